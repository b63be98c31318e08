/*
 * Routes incoming meeting commands to per-class handlers that keep stream and participant state in
 * step with the server. Registering an outgoing stream takes two steps: registerOutgoingStream or
 * registerPrivateStream stamps a StreamInfo with a fresh command number and returns a register
 * command for the caller to send. When a register-stream command later arrives from the local
 * session, handleStreamRegistered matches its response number to that StreamInfo, registers an
 * OutboundStream and flushes the commands buffered in the StreamInfo. Register commands from other
 * sessions create InboundStreams instead, which may be subscribed depending on their type. Close,
 * subscribe, participant, PM, end-session and license-limit commands update the CmdHandlerStream,
 * ParticipantManager or SessionManager and raise EventHub events.
 */
package com.ixnevan.teamviewerlib.meeting;

import android.content.res.Resources;
import android.os.Build;

import com.ixnevan.teamviewerlib.BinaryCommand;
import com.ixnevan.teamviewerlib.BoolResult;
import com.ixnevan.teamviewerlib.ByteResult;
import com.ixnevan.teamviewerlib.CommandParameter;
import com.ixnevan.teamviewerlib.IntResult;
import com.ixnevan.teamviewerlib.Logging;
import com.ixnevan.teamviewerlib.LongResult;
import com.ixnevan.teamviewerlib.PacketHandler;
import com.ixnevan.teamviewerlib.StringResourceIds;
import com.ixnevan.teamviewerlib.TVApplication;
import com.ixnevan.teamviewerlib.audio.AudioManager2;
import com.ixnevan.teamviewerlib.connection.CmdHandlerStream;
import com.ixnevan.teamviewerlib.connection.SessionType;
import com.ixnevan.teamviewerlib.event.EventHub;
import com.ixnevan.teamviewerlib.event.EventProperties;
import com.ixnevan.teamviewerlib.event.EventPropertyKey;
import com.ixnevan.teamviewerlib.event.EventType;
import com.ixnevan.teamviewerlib.lifecycle.SessionManager;
import com.ixnevan.teamviewerlib.connection2.ConnectionState;

import java.util.Collection;
import java.util.HashMap;
import java.util.IllegalFormatException;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Receives its work only through handle(); each private handler returns a success flag that
 * handle() discards, so the flags matter only to code that calls the handlers directly.
 */
public class StreamManager implements PacketHandler
{
  /**
   * Set by the constructor and nulled by reset; the stream handlers check it for null before use,
   * and skip their controller work while it is null.
   */
  private CmdHandlerStream streamController;
  private ParticipantManager participantManager;
  /**
   * Maps each default StreamKind to its StreamInfo; the constructor fills seven entries. A
   * StreamInfo's streamId stays 0 until the server confirms registration, and its commandNumber is
   * nonzero while a register request is outstanding.
   */
  private final Map streamsByType = new HashMap();
  /**
   * Private outgoing streams, one StreamInfo per participant, added by registerPrivateStream; only
   * reset removes entries, so a participant can be given at most one private stream between
   * resets.
   */
  private final Map streamsByParticipant = new HashMap();

  public StreamManager(CmdHandlerStream paramCmdHandlerStream)
  {
    this.streamController = paramCmdHandlerStream;
    // The singleton is cached here; reset nulls this reference.
    this.participantManager = ParticipantManager.getInstance();
    // One StreamInfo is created per default stream type and stored under the matching
    // DefaultStream kind, so getStreamByType answers for these seven kinds until reset.
    StreamInfo localStreamInfo = StreamInfo.createForStreamType(StreamType.StreamType_Misc);
    this.streamsByType.put(StreamKind.DefaultStream_Misc, localStreamInfo);
    localStreamInfo = StreamInfo.createForStreamType(StreamType.StreamType_Screen);
    this.streamsByType.put(StreamKind.DefaultStream_Screen, localStreamInfo);
    localStreamInfo = StreamInfo.createForStreamType(StreamType.StreamType_Audio);
    this.streamsByType.put(StreamKind.DefaultStream_Audio, localStreamInfo);
    localStreamInfo = StreamInfo.createForStreamType(StreamType.StreamType_Video);
    this.streamsByType.put(StreamKind.DefaultStream_Video, localStreamInfo);
    localStreamInfo = StreamInfo.createForStreamType(StreamType.StreamType_Chat);
    this.streamsByType.put(StreamKind.DefaultStream_Chat, localStreamInfo);
    localStreamInfo = StreamInfo.createForStreamType(StreamType.StreamType_File);
    this.streamsByType.put(StreamKind.DefaultStream_File, localStreamInfo);
    localStreamInfo = StreamInfo.createForStreamType(StreamType.StreamType_VPN);
    this.streamsByType.put(StreamKind.DefaultStream_VPN, localStreamInfo);
  }

  /**
   * Makes the local session the admin and pushes the initial participant-manager state to the
   * target: admin info and own name first, then a PM command marked Validated with change type
   * Initilaisation, no error, mode 2 and the target as destination.
   */
  private void sendUpdatePm(DyngateSessionId paramDyngateSessionId)
  {
    ParticipantManager localParticipantManager = ParticipantManager.getInstance();
    // The admin id is taken from the local session info before anything is sent, so the admin data
    // sent next refers to it.
    localParticipantManager.setAdminId(SessionManager.sessionInfo);
    localParticipantManager.sendAdminParticipantManager(paramDyngateSessionId);
    localParticipantManager.sendOwnParticipantName(paramDyngateSessionId);
    MeetingCommand localMeetingCommand = new MeetingCommand(MeetingCommandType.MeetingPMCommand);
    localMeetingCommand.setInt(PmCommand.MeetingPMCommand_UpdateState, EpmRequestState.EPMRequestState_Validated.getValue());
    localMeetingCommand.setByte(PmCommand.MeetingPMCommand_ChangeType, PmCommand.UpdatePM_Initilaisation.getId());
    localMeetingCommand.setInt(PacketHeaderField.Error, MeetingError.MeetingError_None.getCode());
    localMeetingCommand.setInt(PmCommand.UpdatePM_Initilaisation_Mode, 2);
    localMeetingCommand.setBytes(PacketHeaderField.Destination, paramDyngateSessionId.toBytes());
    SessionManager.getInstance().sendCommand(localMeetingCommand);
    Logging.logInfo("StreamManager", "update pm sent");
  }

  /**
   * Creates and registers a stream from a register-stream command. Returns false on a reported
   * error, a missing source, a source with a zero half, a missing stream id or type, a
   * command-number mismatch or a duplicate registration; once the type is read it returns true
   * even when no stream object is created.
   */
  private boolean handleStreamRegistered(MeetingCommand paramMeetingCommand)
  {
    boolean bool = false;
    // An absent error parameter counts as success; only a present code other than
    // MeetingError_None aborts the command.
    IntResult localIntResult = paramMeetingCommand.getIntParam(PacketHeaderField.Error);
    if (localIntResult.length > 0)
    {
      MeetingError localMeetingError = MeetingError.fromCode(localIntResult.value);
      if (localMeetingError != MeetingError.MeetingError_None)
      {
        Logging.logError("StreamManager", "handleStreamRegistered: skip command: meeting error:" + localMeetingError);
        return false;
      }
    }
    // A missing source returns false without any log entry, unlike the other rejections below.
    LongResult localLongResult = paramMeetingCommand.getLongParam(PacketHeaderField.Source);
    if (localLongResult.length > 0)
    {
      DyngateSessionId localDyngateSessionId = new DyngateSessionId(localLongResult.value);
      // Both the Dyngate id and the session id must be nonzero; for example a source whose session
      // part is 0 is logged as invalid and the method returns false.
      if ((localDyngateSessionId.getDyngateId() != 0) && (localDyngateSessionId.getSessionId() != 0))
      {
        boolean localDefaultEnabled = false;
        boolean localIsPrivate = false;
        boolean localIsCached = false;
        boolean localToleratesLoss = false;
        long localRequiredFeatures = 0L;
        StreamType localStreamType = StreamType.StreamType_Unknown;
        CompressionType localCompressionType = CompressionType.Compression_Undefined;
        // Stream id and type are the only mandatory properties; compression, priority,
        // default-enabled and tolerates-loss fall back to defaults with a log entry, while
        // private, cached and required features fall back silently.
        localIntResult = paramMeetingCommand.getIntParam(PacketHeaderField.StreamIdentifier);
        if (localIntResult.length > 0)
        {
          int localStreamId = localIntResult.value;
          localIntResult = paramMeetingCommand.getIntParam(StreamProperty.Type);
          if (localIntResult.length > 0)
          {
            localStreamType = StreamType.fromValue(localIntResult.value);
            localIntResult = paramMeetingCommand.getIntParam(StreamProperty.Compression);
            if (localIntResult.length > 0)
              localCompressionType = CompressionType.fromValue(localIntResult.value);
            else
              Logging.logError("StreamManager", "streamRegistered no compression");
            ByteResult localByteResult = paramMeetingCommand.getByteParam(StreamProperty.Priority);
            byte localPriority;
            if (localByteResult.length > 0)
            {
              localPriority = localByteResult.value;
            }
            else
            {
              Logging.logError("StreamManager", "streamRegistered no priority");
              // A missing priority becomes 0.
              localPriority = 0;
            }
            BoolResult localBoolResult = paramMeetingCommand.getBoolParam(StreamProperty.DefaultEnabled);
            if (localBoolResult.length > 0)
              localDefaultEnabled = ((Boolean)localBoolResult.value).booleanValue();
            else
              Logging.logError("StreamManager", "streamRegistered no defaultEnabled flag");
            localBoolResult = paramMeetingCommand.getBoolParam(StreamProperty.Private);
            if (localBoolResult.length > 0)
              localIsPrivate = ((Boolean)localBoolResult.value).booleanValue();
            localBoolResult = paramMeetingCommand.getBoolParam(StreamProperty.Cached);
            if (localBoolResult.length > 0)
              localIsCached = ((Boolean)localBoolResult.value).booleanValue();
            LongResult localFeaturesResult = paramMeetingCommand.getLongParam(StreamProperty.RequiredFeatures);
            if (localFeaturesResult.length > 0)
              localRequiredFeatures = localFeaturesResult.value;
            localBoolResult = paramMeetingCommand.getBoolParam(StreamProperty.ToleratesLoss);
            if (localBoolResult.length > 0)
              localToleratesLoss = ((Boolean)localBoolResult.value).booleanValue();
            else
              Logging.logWarning("StreamManager", "streamRegistered no tolerateLoss flag");
            Logging.logDebug("StreamManager", "streamRegistered: streamID=" + localStreamId + " type=" + localStreamType + " compression=" + localCompressionType + " prio=" + localPriority + " defaultEnabled=" + localDefaultEnabled + " private=" + localIsPrivate + " cached=" + localIsCached + " tolerateLoss=" + localToleratesLoss + " requiredFeatures=" + localRequiredFeatures);
            Stream localStream;
            // A stream id the controller already knows, or an absent controller, leaves
            // localStream null; the method still reaches the success flag below.
            if ((this.streamController != null) && (!this.streamController.hasStream(localStreamId)))
            {
              // A source equal to the local session means the server is confirming a register
              // request this side sent, so an outgoing stream is built; any other source is a
              // remote participant's stream.
              if (localDyngateSessionId.matches(SessionManager.sessionInfo))
              {
                // The response number ties this confirmation to the commandNumber stamped by
                // registerOutgoingStream or registerPrivateStream; when it is absent, 0 is used,
                // which can only match a StreamInfo whose commandNumber is also 0.
                localIntResult = paramMeetingCommand.getIntParam(CommandParameter.ResponseToCommandNr);
                int localCommandNumber;
                if (localIntResult.length > 0)
                  localCommandNumber = localIntResult.value;
                else
                  localCommandNumber = 0;
                StreamInfo localStreamInfo = null;
                if (localIsPrivate)
                {
                  // the last private stream whose pending register command matches wins
                  for (Map.Entry localEntry : (Set<Map.Entry>)this.streamsByParticipant.entrySet())
                  {
                    localStreamInfo = ((StreamInfo)localEntry.getValue()).commandNumber == localCommandNumber ? getStreamByParticipant((DyngateSessionId)localEntry.getKey()) : localStreamInfo;
                  }
                }
                else
                {
                  // default stream kinds are the stream type values shifted by one
                  localStreamInfo = getStreamByType(StreamKind.fromValue(localStreamType.getValue() + 1));
                }
                // Null here means no private StreamInfo carried this command number, or the
                // derived kind has no entry in streamsByType; the branch below then records no
                // stream.
                if (localStreamInfo != null)
                {
                  // For private streams this check always passes because the StreamInfo was chosen
                  // by its number; for a default stream it rejects a confirmation that does not
                  // answer the current request, for example a StreamInfo stamped 42 receiving a
                  // response to 41.
                  if (localCommandNumber != localStreamInfo.commandNumber)
                  {
                    Logging.logError("StreamManager", "handleStreamRegistered : command number doesn't match" + localCommandNumber + " " + localStreamInfo.commandNumber);
                    return bool;
                  }
                  localStream = new OutboundStream();
                  localStream.isReady = localDefaultEnabled;
                  localStream.isActive = localIsPrivate;
                  localStream.streamId = localStreamId;
                  localStream.settings = localDyngateSessionId;
                  localStream.priority = localPriority;
                  localStream.streamType = localStreamType;
                  localStream.isRemote = localIsCached;
                  localStream.isPrivate = localToleratesLoss;
                  localStream.compression = localCompressionType;
                  localStream.lastTimestamp = localRequiredFeatures;
                  // Recording the id marks the StreamInfo as registered, so registerOutgoingStream
                  // refuses it from now on and handleStreamClosed can find it by id.
                  localStreamInfo.streamId = localStreamId;
                  // A false result from the controller means the id was already taken; the
                  // StreamInfo keeps the new streamId and its pending items stay queued.
                  if (!this.streamController.registerCommandStream((OutboundStream)localStream))
                  {
                    Logging.logError("StreamManager", "output stream already registered:" + localStreamId);
                    return bool;
                  }
                  // The list itself is the lock, so any code that synchronizes on the same list
                  // waits until the buffered commands have been sent and the list cleared, which
                  // keeps their order intact.
                  synchronized (localStreamInfo.pendingItems)
                  {
                    for (BinaryCommand localBinaryCommand : (List<BinaryCommand>)localStreamInfo.pendingItems)
                    {
                      // Buffered commands are sent in list order, and only after
                      // registerCommandStream has succeeded for this stream.
                      this.streamController.sendBCommand(localBinaryCommand);
                    }
                    localStreamInfo.pendingItems.clear();
                  }
                }
                else
                {
                  localStream = null;
                }
              }
              else
              {
                // Remote participants' streams become inbound streams that decode with the
                // announced compression type.
                localStream = new InboundStream(this.streamController, localCompressionType);
                localStream.streamId = localStreamId;
                localStream.isReady = localDefaultEnabled;
                localStream.isActive = localIsPrivate;
                localStream.settings = localDyngateSessionId;
                localStream.priority = localPriority;
                localStream.streamType = localStreamType;
                localStream.isRemote = localIsCached;
                localStream.isPrivate = localToleratesLoss;
                localStream.compression = localCompressionType;
                localStream.lastTimestamp = localRequiredFeatures;
                boolean localSubscribe = false;
                // Chat and Audio are always wanted, the two remote-audio types are wanted only if
                // AudioManager2 accepts the new stream, and every other type is not subscribed.
                switch (localStreamType)
                {
                case StreamType_Chat:
                  localSubscribe = true;
                  break;
                case StreamType_Audio:
                  localSubscribe = true;
                  break;
                case StreamType_RemoteAudio:
                case StreamType_RemoteAudioControl:
                  localSubscribe = AudioManager2.getInstance().onNewStream(localStream);
                  break;
                default:
                  break;
                }
                // Subscribing needs all four: the type is wanted, its feature check passes against
                // requiredFeatures, it is not Misc, and, when isPrivate is set, API level 9 or
                // higher. For example, an accepted RemoteAudio stream with isPrivate set on API
                // level 8 is not subscribed and only the warning is logged.
                if ((localSubscribe) && (StreamTypeFeatures.hasFeature(localStreamType, localRequiredFeatures)) && (localStreamType != StreamType.StreamType_Misc) && ((!localStream.isPrivate) || (Build.VERSION.SDK_INT >= 9)))
                  this.streamController.sendSubscribeStream(localDyngateSessionId, localStreamId, localSubscribe);
                else if ((Build.VERSION.SDK_INT < 9) && (localStream.isPrivate))
                  Logging.logWarning("StreamManager", "skipping loss tolerant subscription because Android major version is less than 2.3 " + localStream);
                // The inbound stream is registered whether or not a subscription was sent.
                if (!this.streamController.registerStream((InboundStream)localStream))
                {
                  Logging.logError("StreamManager", "input stream already registered:" + localStreamId);
                  return bool;
                }
              }
            }
            else
            {
              localStream = null;
            }
            if (localStream == null)
              Logging.logError("StreamManager", "ds is null");
            // Reached for every stream that had a type, including the cases where localStream
            // stayed null.
            bool = true;
          }
          else
          {
            Logging.logError("StreamManager", "streamRegistered no type");
          }
        }
        else
        {
          Logging.logError("StreamManager", "streamRegistered no stream id");
        }
      }
      else
      {
        Logging.logError("StreamManager", "streamRegistered invalid source: " + localDyngateSessionId);
      }
    }
    else
    {
      bool = false;
    }
    return bool;
  }

  /**
   * Tears down one stream by id and always returns false. A matching default StreamInfo goes back
   * to the unregistered state so it can be requested again; private StreamInfos in
   * streamsByParticipant are not searched.
   */
  private boolean handleStreamClosed(MeetingCommand paramMeetingCommand)
  {
    IntResult localIntResult = paramMeetingCommand.getIntParam(PacketHeaderField.Error);
    if (localIntResult.length > 0)
    {
      MeetingError localMeetingError = MeetingError.fromCode(localIntResult.value);
      if (localMeetingError != MeetingError.MeetingError_None)
      {
        Logging.logError("StreamManager", "handleStreamRegistered: skip command: meeting error:" + localMeetingError);
        return false;
      }
    }
    localIntResult = paramMeetingCommand.getIntParam(PacketHeaderField.StreamIdentifier);
    if (localIntResult.length > 0)
    {
      int i = localIntResult.value;
      Logging.logInfo("StreamManager", "handle close stream: " + i);
      for (StreamInfo localStreamInfo : (Collection<StreamInfo>)this.streamsByType.values())
      {
        // More than one default StreamInfo could hold the same id, and the loop resets every one
        // that does.
        if (localStreamInfo.streamId == i)
        {
          // Zeroing both fields is what lets registerOutgoingStream issue a new register request
          // for this kind.
          localStreamInfo.streamId = 0;
          localStreamInfo.commandNumber = 0;
          // Buffered commands are normally flushed when registration is confirmed; any still
          // queued at close are discarded and logged.
          if (!localStreamInfo.pendingItems.isEmpty())
          {
            localStreamInfo.pendingItems.clear();
            Logging.logError("StreamManager", "buffered commands not empty");
          }
        }
      }
      if (this.streamController != null)
      {
        this.streamController.removeCommandStream(i);
        // Remote-audio streams are also reported to AudioManager2 so the audio side can release
        // its state for this id.
        StreamType localStreamType = this.streamController.getStreamType(i);
        if ((localStreamType == StreamType.StreamType_RemoteAudioControl) || (localStreamType == StreamType.StreamType_RemoteAudio))
          AudioManager2.getInstance().onStreamClosed(i, localStreamType);
      }
    }
    return false;
  }

  /**
   * Adds the participant described by the command and, on success, dispatches a participant-added
   * event. In remote-control and file-transfer sessions, an organizer joining while no admin is
   * set becomes the default target and receives the initial PM update.
   */
  private boolean handleParticipantAdded(MeetingCommand paramMeetingCommand)
  {
    boolean bool = false;
    IntResult localIntResult = paramMeetingCommand.getIntParam(PacketHeaderField.Error);
    if (localIntResult.length > 0)
    {
      MeetingError localMeetingError = MeetingError.fromCode(localIntResult.value);
      if (localMeetingError != MeetingError.MeetingError_None)
      {
        Logging.logError("StreamManager", "handleStreamRegistered: skip command: meeting error:" + localMeetingError);
        return bool;
      }
    }
    ParticipantProperties localParticipantProperties = new ParticipantProperties(paramMeetingCommand);
    if (localParticipantProperties != null)
    {
      // The event and the default-target logic run only when ParticipantManager accepts the
      // participant.
      bool = this.participantManager.addParticipant(localParticipantProperties);
      if (bool)
      {
        EventProperties localEventProperties = new EventProperties();
        localEventProperties.setLong(EventPropertyKey.EP_PARTICIPANT_ID, localParticipantProperties.participantId.toLong());
        EventHub.getInstance().dispatchWithProperties(EventType.EVENT_MEETING_PARTICIPANT_ADDED, localEventProperties);
        SessionType localSessionType = SessionManager.getInstance().getConnectionMode();
        // The first organizer participant to join a remote-control session while no admin is
        // set becomes the default target and receives the initial PM update.
        if ((localSessionType == SessionType.RemoteControl) && (ParticipantManager.getInstance().getAdminId().matches(DyngateSessionId.NONE)) && (localParticipantProperties.type.isOrganizer()))
        {
          // StreamDefaults.defaultSettings is static, so the chosen target is shared beyond this
          // instance.
          StreamDefaults.defaultSettings = localParticipantProperties.participantId;
          sendUpdatePm(StreamDefaults.defaultSettings);
        }
        else if (((localSessionType != SessionType.Meeting) || (!StreamDefaults.defaultSettings.matches(DyngateSessionId.NONE))) && (localSessionType == SessionType.Filetransfer) && (ParticipantManager.getInstance().getAdminId().matches(DyngateSessionId.NONE)) && (localParticipantProperties.type.isOrganizer()))
        {
          // This branch can only run in a Filetransfer session, since Filetransfer is not Meeting
          // and so the first clause of the condition holds; it then applies the same
          // organizer-without-admin rule as the remote-control branch.
          StreamDefaults.defaultSettings = localParticipantProperties.participantId;
          sendUpdatePm(StreamDefaults.defaultSettings);
        }
      }
      else
      {
        Logging.logError("StreamManager", "handleParticipantAdded: error adding participant  " + localParticipantProperties);
      }
    }
    return bool;
  }

  /**
   * Removes the participant named by the source parameter and dispatches a removal event carrying
   * its id; a missing source or a failed removal returns false and dispatches nothing.
   */
  private boolean handleParticipantRemoved(MeetingCommand paramMeetingCommand)
  {
    boolean bool = false;
    IntResult localIntResult = paramMeetingCommand.getIntParam(PacketHeaderField.Error);
    if (localIntResult.length > 0)
    {
      MeetingError localMeetingError = MeetingError.fromCode(localIntResult.value);
      if (localMeetingError != MeetingError.MeetingError_None)
      {
        Logging.logError("StreamManager", "handleStreamRegistered: skip command: meeting error:" + localMeetingError);
        return bool;
      }
    }
    LongResult localLongResult = paramMeetingCommand.getLongParam(PacketHeaderField.Source);
    if (localLongResult.length > 0)
    {
      DyngateSessionId localDyngateSessionId = new DyngateSessionId(localLongResult.value);
      bool = this.participantManager.removeParticipant(localDyngateSessionId);
      if (bool)
      {
        EventProperties localEventProperties = new EventProperties();
        localEventProperties.setLong(EventPropertyKey.EP_PARTICIPANT_ID, localDyngateSessionId.toLong());
        EventHub.getInstance().dispatchWithProperties(EventType.EVENT_MEETING_PARTICIPANT_REMOVED, localEventProperties);
      }
    }
    return bool;
  }

  /**
   * Applies a subscribe or unsubscribe notice. When the target is the local session, it changes
   * the subscription flag of one of our inbound streams; otherwise another participant has
   * subscribed to one of our outgoing streams, which is only reported as an event.
   */
  private boolean handleSubscribeStream(MeetingCommand paramMeetingCommand)
  {
    boolean bool = false;
    IntResult localIntResult1 = paramMeetingCommand.getIntParam(PacketHeaderField.Error);
    if (localIntResult1.length > 0)
    {
      MeetingError localMeetingError = MeetingError.fromCode(localIntResult1.value);
      if (localMeetingError != MeetingError.MeetingError_None)
      {
        Logging.logError("StreamManager", "handleStreamRegistered: skip command: meeting error:" + localMeetingError);
        return bool;
      }
    }
    localIntResult1 = paramMeetingCommand.getIntParam(PacketHeaderField.StreamIdentifier);
    // Stream id and the enable flag are required; without either the method logs and returns
    // false.
    BoolResult localBoolResult = paramMeetingCommand.getBoolParam(MeetingStreamSubscribeFlag.MeetingStreamSubscribe_Enable);
    LongResult localLongResult = paramMeetingCommand.getLongParam(PacketHeaderField.Destination);
    if (localIntResult1.length > 0)
    {
      int m = localIntResult1.value;
      if (localBoolResult.length > 0)
      {
        boolean localEnable = ((Boolean)localBoolResult.value).booleanValue();
        long l2;
        // The target comes from the destination parameter, then from the source, and is 0 if
        // neither is present.
        if (localLongResult.length > 0)
        {
          l2 = localLongResult.value;
        }
        else
        {
          LongResult localLongResult2 = paramMeetingCommand.getLongParam(PacketHeaderField.Source);
          if (localLongResult2.length > 0)
            l2 = localLongResult2.value;
          else
            l2 = 0L;
        }
        // A target of 0 is treated as no target, so the method logs and returns false.
        if (l2 == 0L)
        {
          Logging.logError("StreamManager", "subscribeStream: no target");
        }
        else
        {
          DyngateSessionId localDyngateSessionId = new DyngateSessionId(l2);
          if ((localDyngateSessionId.matches(SessionManager.sessionInfo)) && (this.streamController != null))
          {
            // Only a successful change in the controller leads to the inbound-subscribed event.
            bool = this.streamController.setStreamSubscribed(m, localEnable);
            if (bool)
            {
              StreamType localStreamType = this.streamController.getStreamType(m);
              // A subscribed stream whose type the controller cannot report is logged and not
              // announced, but the method still returns true.
              if (localStreamType != null)
              {
                EventProperties localEventProperties = new EventProperties();
                localEventProperties.setLong(EventPropertyKey.EP_PARTICIPANT_ID, localDyngateSessionId.toLong());
                localEventProperties.setInt(EventPropertyKey.EP_STREAM_ID, m);
                localEventProperties.setBool(EventPropertyKey.EP_STREAM_ENABLE, localEnable);
                localEventProperties.setEnumValue(EventPropertyKey.EP_STREAM_TYPE, localStreamType);
                EventHub.getInstance().dispatchWithProperties(EventType.EVENT_STREAM_IN_SUBSCRIBED, localEventProperties);
              }
              else
              {
                Logging.logError("StreamManager", "handleSubscribeStream: type of incoming stream not found " + m);
              }
            }
          }
          else if (this.streamController != null)
          {
            // Outgoing streams live in the controller's command-stream table, so the type is
            // looked up there instead of among inbound streams.
            StreamType localStreamType = this.streamController.getCommandStreamType(m);
            if (localStreamType != null)
            {
              EventProperties localEventProperties = new EventProperties();
              localEventProperties.setLong(EventPropertyKey.EP_PARTICIPANT_ID, localDyngateSessionId.toLong());
              localEventProperties.setInt(EventPropertyKey.EP_STREAM_ID, m);
              localEventProperties.setBool(EventPropertyKey.EP_STREAM_ENABLE, localEnable);
              localEventProperties.setEnumValue(EventPropertyKey.EP_STREAM_TYPE, localStreamType);
              EventHub.getInstance().dispatchWithProperties(EventType.EVENT_STREAM_OUT_SUBSCRIBED, localEventProperties);
              Logging.logDebug("StreamManager", "out stream audio subscribed by:" + m + " " + localDyngateSessionId);
              // This path always returns false, even after dispatching the event.
              bool = false;
            }
            else
            {
              Logging.logError("StreamManager", "handleSubscribeStream: type of outgoing stream not found " + m);
              bool = false;
            }
          }
        }
      }
      else
      {
        Logging.logError("StreamManager", "subscribeStream: enableStream not found: ");
      }
    }
    else
    {
      Logging.logError("StreamManager", "subscribeStream: streamID not found: " + 0);
    }
    return bool;
  }

  /**
   * Hands the PM command to ParticipantManager and, when that reports a change, dispatches a
   * rights-changed event with empty properties.
   */
  private boolean handlePmCommand(MeetingCommand paramMeetingCommand)
  {
    IntResult localIntResult = paramMeetingCommand.getIntParam(PacketHeaderField.Error);
    if (localIntResult.length > 0)
    {
      MeetingError localMeetingError = MeetingError.fromCode(localIntResult.value);
      if (localMeetingError != MeetingError.MeetingError_None)
      {
        Logging.logError("StreamManager", "handleStreamRegistered: skip command: meeting error:" + localMeetingError);
        return false;
      }
    }
    boolean bool = this.participantManager.handlePMCommand(paramMeetingCommand);
    if (bool)
    {
      EventProperties localEventProperties = new EventProperties();
      EventHub.getInstance().dispatchWithProperties(EventType.EVENT_MEETING_PARTICIPANT_RIGHT_CHANGED, localEventProperties);
    }
    return bool;
  }

  /**
   * Switch-role commands are accepted and ignored.
   */
  private boolean handleSwitchRole(MeetingCommand paramMeetingCommand)
  {
    return false;
  }

  /**
   * Always tells SessionManager that the current session has ended and returns false; a
   * license-limit reason only adds a toast beforehand.
   */
  private boolean handleEndSession(MeetingCommand paramMeetingCommand)
  {
    Logging.logInfo("StreamManager", "End Session Received");
    SessionManager localSessionManager = SessionManager.getInstance();
    IntResult localIntResult = paramMeetingCommand.getIntParam(SessionEndAttribute.Reason);
    if ((localIntResult.length > 0) && (localIntResult.value == SessionEndAttribute.REASON_LICENSE_LIMIT))
    {
      Logging.logInfo("StreamManager", "End Session license limit reached");
      TVApplication.showToastById(StringResourceIds.meeting_message_license_participant_limit_reached, null);
    }
    localSessionManager.handleConnectionState(localSessionManager.getSessionId(), ConnectionState.ACTION_SESSION_ENDED);
    return false;
  }

  /**
   * Returns null for a participant without a private stream, and for every participant after
   * reset.
   */
  public final StreamInfo getStreamByParticipant(DyngateSessionId paramDyngateSessionId)
  {
    return (StreamInfo)this.streamsByParticipant.get(paramDyngateSessionId);
  }

  /**
   * Returns null for kinds not seeded by the constructor, and for every kind after reset.
   */
  public final StreamInfo getStreamByType(StreamKind paramStreamKind)
  {
    return (StreamInfo)this.streamsByType.get(paramStreamKind);
  }

  /**
   * Drops both references and empties both maps; afterwards the lookups return null and the
   * register methods log and return null.
   */
  public void reset()
  {
    this.streamController = null;
    this.participantManager = null;
    this.streamsByType.clear();
    this.streamsByParticipant.clear();
  }

  /**
   * Dispatches on the command class; CommitControl and RestartCachedStream commands are ignored,
   * and unknown classes are only logged.
   */
  @Override
  public final void handle(MeetingCommand paramMeetingCommand)
  {
    switch (paramMeetingCommand.getCommandClass())
    {
    case MeetingRegisterStream:
      handleStreamRegistered(paramMeetingCommand);
      break;
    case MeetingCloseStream:
      handleStreamClosed(paramMeetingCommand);
      break;
    case MeetingAddParticipant:
      handleParticipantAdded(paramMeetingCommand);
      break;
    case MeetingRemoveParticipant:
      handleParticipantRemoved(paramMeetingCommand);
      break;
    case MeetingCommitControl:
    case MeetingRestartCachedStream:
      break;
    case MeetingSubscribeStream:
      handleSubscribeStream(paramMeetingCommand);
      break;
    case MeetingPMCommand:
      handlePmCommand(paramMeetingCommand);
      break;
    case MeetingSwitchRole:
      handleSwitchRole(paramMeetingCommand);
      break;
    case MeetingEndSession:
      handleEndSession(paramMeetingCommand);
      break;
    case MeetingLicenseLimitReached:
      handleSessionLimitReached(paramMeetingCommand);
      break;
    default:
      Logging.logError("StreamManager", "unknown meeting command: " + paramMeetingCommand.getCommandClass());
      break;
    }
  }

  /**
   * Starts registration of a default stream and returns the register command for the caller to
   * send, or null. The kind must be known and unregistered (streamId 0) with no request
   * outstanding (commandNumber 0); a kind missing from the map takes the same path as one already
   * registered.
   */
  public final BinaryCommand registerOutgoingStream(StreamKind paramStreamKind)
  {
    MeetingCommand localMeetingCommand = null;
    StreamInfo localStreamInfo = getStreamByType(paramStreamKind);
    if ((localStreamInfo != null) && (localStreamInfo.streamId == 0))
    {
      if (localStreamInfo.commandNumber == 0)
      {
        // In this class the number is cleared again only by handleStreamClosed, so while a
        // confirmation is outstanding further requests for this kind are refused.
        localStreamInfo.commandNumber = BinaryCommand.nextCommandId();
        localMeetingCommand = localStreamInfo.buildRegisterStreamCommand();
      }
      else
      {
        Logging.logError("StreamManager", "registerOutgoingStream: CommandNumber != 0");
      }
    }
    else
    {
      Logging.logError("StreamManager", "registerOutgoingStream: stream already registerd");
    }
    return localMeetingCommand;
  }

  /**
   * Starts registration of a private stream for one participant and returns its register command,
   * or null if that participant already has one.
   */
  public final MeetingCommand registerPrivateStream(DyngateSessionId paramDyngateSessionId)
  {
    MeetingCommand localMeetingCommand = null;
    if (getStreamByParticipant(paramDyngateSessionId) == null)
    {
      StreamInfo localStreamInfo = StreamInfo.createForKnownStream(StreamKind.PrivateStream);
      if (localStreamInfo != null)
      {
        localStreamInfo.commandNumber = BinaryCommand.nextCommandId();
        localMeetingCommand = localStreamInfo.buildRegisterStreamCommand();
        // The StreamInfo is stored before the server answers, so handleStreamRegistered can find
        // it by its command number when the confirmation arrives.
        this.streamsByParticipant.put(paramDyngateSessionId, localStreamInfo);
      }
      else
      {
        Logging.logError("StreamManager", "registerOutgoingStream: CommandNumber != 0");
      }
    }
    else
    {
      Logging.logError("StreamManager", "registerOutgoingStream: stream already registerd");
    }
    return localMeetingCommand;
  }

  /**
   * Reports license-limit effects to the user. Returns false when an error is reported or the
   * limit is missing or 0, and true otherwise, even if showing a toast failed.
   */
  public boolean handleSessionLimitReached(MeetingCommand paramMeetingCommand)
  {
    boolean bool = false;
    IntResult localIntResult1 = paramMeetingCommand.getIntParam(PacketHeaderField.Error);
    if (localIntResult1.length > 0)
    {
      MeetingError localMeetingError = MeetingError.fromCode(localIntResult1.value);
      if (localMeetingError != MeetingError.MeetingError_None)
      {
        Logging.logError("StreamManager", "handleStreamRegistered: skip command: meeting error:" + localMeetingError);
        return bool;
      }
    }
    localIntResult1 = paramMeetingCommand.getIntParam(MeetingNotification.LicenseLimit);
    int j;
    // The limit and both participant counts default to 0 when absent.
    if (localIntResult1.length > 0)
      j = localIntResult1.value;
    else
      j = 0;
    IntResult localIntResult2 = paramMeetingCommand.getIntParam(MeetingNotification.AddParticipantsDeclined);
    int k = localIntResult2.length > 0 ? localIntResult2.value : 0;
    localIntResult2 = paramMeetingCommand.getIntParam(MeetingNotification.ParticipantsKicked);
    int m;
    if (localIntResult2.length > 0)
      m = localIntResult2.value;
    else
      m = 0;
    if (j == 0)
    {
      Logging.logError("StreamManager", "handleSessionLimitReached: license limit 0");
    }
    else
    {
      // A resource string whose placeholders do not fit two integers throws
      // IllegalFormatException, and any NullPointerException in the block is also caught; both are
      // logged so the method still returns true.
      try
      {
        Resources localResources = TVApplication.getInstance().getResources();
        // Each toast is formatted with the affected count first and the limit second; for example
        // 3 participants kicked with a limit of 10 formats the kicked message with 3 and 10. A
        // count of 0 shows no toast, so zero, one or two toasts appear.
        if (m > 0)
          TVApplication.showToastOnUiThread(String.format(localResources.getString(StringResourceIds.meeting_message_license_limit_participants_kicked), new Object[] { Integer.valueOf(m), Integer.valueOf(j) }), null);
        if (k > 0)
          TVApplication.showToastOnUiThread(String.format(localResources.getString(StringResourceIds.meeting_message_license_limit_participants_declined), new Object[] { Integer.valueOf(k), Integer.valueOf(j) }), null);
      }
      catch (IllegalFormatException localIllegalFormatException)
      {
        Logging.logError("StreamManager", "handleSessionLimitReached: " + localIllegalFormatException.getMessage());
        localIllegalFormatException.printStackTrace();
      }
      catch (NullPointerException localNullPointerException)
      {
        Logging.logError("StreamManager", "handleSessionLimitReached: " + localNullPointerException.getMessage());
        localNullPointerException.printStackTrace();
      }
      bool = true;
    }
    return bool;
  }
}
