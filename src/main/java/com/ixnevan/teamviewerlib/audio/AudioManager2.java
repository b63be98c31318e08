/*
 * A single shared instance manages this app's voice and remote-sound audio on top of a native
 * audio layer, driven by multimedia commands and session events. Incoming init, quit, data, adjust
 * and noise-gate commands are keyed by the sender's participant id: each sender gets a native
 * audio source that is fed into mixer source 1, and a separate remote-sound source 2 is fed from
 * one chosen remote participant. For each area it keeps two states: an external state (what
 * callers requested) and an internal state (what the native player last accepted); sync methods
 * bring the internal side back in line with the external one. Remote audio playback needs several
 * steps in order: handleRemoteInit marks the remote sound initialized, onNewStream records the
 * stream id, a subscribe request goes out, and the first data packet after that starts playback.
 * The native interface must be loaded before any native call; every such call checks it for null
 * first.
 */
package com.ixnevan.teamviewerlib.audio;

import android.os.Build;
import android.provider.Settings;

import com.ixnevan.teamviewerlib.AudioField;
import com.ixnevan.teamviewerlib.BoolResult;
import com.ixnevan.teamviewerlib.BytesResult;
import com.ixnevan.teamviewerlib.CaptureField;
import com.ixnevan.teamviewerlib.CommandParameter;
import com.ixnevan.teamviewerlib.CommandType;
import com.ixnevan.teamviewerlib.DeviceSettings;
import com.ixnevan.teamviewerlib.IntResult;
import com.ixnevan.teamviewerlib.Logging;
import com.ixnevan.teamviewerlib.LongResult;
import com.ixnevan.teamviewerlib.MMAdjustField;
import com.ixnevan.teamviewerlib.MMCodecField;
import com.ixnevan.teamviewerlib.MMDataField;
import com.ixnevan.teamviewerlib.TVApplication;
import com.ixnevan.teamviewerlib.TVCommand;
import com.ixnevan.teamviewerlib.event.EventHub;
import com.ixnevan.teamviewerlib.event.EventListener;
import com.ixnevan.teamviewerlib.event.EventType;
import com.ixnevan.teamviewerlib.meeting.DyngateSessionId;
import com.ixnevan.teamviewerlib.meeting.ParticipantManager;
import com.ixnevan.teamviewerlib.meeting.Stream;
import com.ixnevan.teamviewerlib.meeting.StreamKind;
import com.ixnevan.teamviewerlib.meeting.StreamType;
import com.ixnevan.teamviewerlib.meeting.StreamTypeFeatures;
import com.ixnevan.teamviewerlib.lifecycle.CodecType;
import com.ixnevan.teamviewerlib.lifecycle.SessionManager;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AudioManager2
{
  /**
   * Created on the first getInstance call; release tears it down and clears it, so a later
   * getInstance builds a new instance.
   */
  private static AudioManager2 instance = null;
  /**
   * Stays null until initNativeInterface loads it. Every native call below checks it first, and
   * cleanup sets it back to null.
   */
  private NativeAudioInterface nativeInterface = null;
  /**
   * Changed only through setAudioState: UNKNOWN at start, INITIALIZED after VOIP init, and
   * SHUTDOWN or ERROR after shutdown.
   */
  private ManagerState audioState = ManagerState.UNKNOWN;
  private CaptureState recordState = CaptureState.UNKNOWN;
  /**
   * External states hold what callers asked for through playAudio; the internal ones below hold
   * what the native player last accepted.
   */
  private RecorderState externalRecordState = RecorderState.UNKNOWN;
  private PlaybackState externalPlaybackState = PlaybackState.UNKNOWN;
  private PlayerState internalPlaybackState = PlayerState.UNKNOWN;
  /**
   * Playback state of the remote-sound source 2. It is tracked apart from the mixed voice
   * playback.
   */
  private PlayerState raPlaybackState = PlayerState.UNKNOWN;
  /**
   * Registered on system settings in the constructor and unregistered in cleanup.
   */
  private VolumeObserver settingsObserver = new VolumeObserver(this, null);
  /**
   * Maps a Long source id to its AudioSource: 1 for the mixer, 2 for remote sound, and participant
   * ids for voice sources. Entries are added by createAudioSource and removed by
   * removeAudioSource.
   */
  private final Map audioSources = new HashMap();
  private final Map streamSources = new HashMap();
  /**
   * Listening flags of the other participants, filled in the constructor without the own session
   * id. handleMMAdjust updates them and updateSendAudioState reads them.
   */
  final Map<Long, AudioSourceProperties> participantMuteStates = new HashMap();
  /**
   * Default Speex parameters that restartStream sends in the init command while recording.
   */
  private final AudioParamsSpeex initCommandBuilder = new AudioParamsSpeex();
  /**
   * A stream id of 0 means no stream; each subscription update skips the stream while its id is 0.
   */
  private int remoteAudioStreamId = 0;
  private boolean remoteAudioSubscribed = false;
  private int remoteControlStreamId = 0;
  private boolean remoteControlActive = false;
  /**
   * Target of the subscribe requests. Remote audio data from any other sender is dropped.
   */
  private DyngateSessionId remoteParticipantId = DyngateSessionId.NONE;
  /**
   * Set only after handleRemoteInit has created source 2 and bound it as the remote sound source.
   * Subscription waits for it.
   */
  private boolean remoteAudioInitialized = false;
  /**
   * Keeps native VOIP init and mixer creation in initAudioVoip to a single run.
   */
  private boolean voipInitialized = false;
  private boolean localAudioEnabled = true;
  private boolean muted = false;
  /**
   * Set when a subscribe request goes out. The next remote data packet clears it and starts remote
   * playback.
   */
  private boolean pendingRemoteSubscribe = false;
  /**
   * Taken when the instance is constructed; cleanup sets it to null.
   */
  private SessionManager commandSender = SessionManager.getInstance();
  /**
   * The six listeners are registered in the constructor and unregistered in cleanup with the same
   * references, so these fields must not be replaced in between.
   */
  private EventListener meetingAddedListener = new ParticipantAddedHandler(this);
  private EventListener meetingRemovedListener = new ParticipantRemovedHandler(this);
  private EventListener streamOutSubscribedListener = new AudioStreamStartHandler(this);
  private EventListener streamInSubscribedListener = new AudioStreamStateHandler(this);
  private EventListener sessionResumeListener = new SessionStartHandler(this);
  private EventListener sessionPauseListener = new SessionStopHandler(this);
  
  public static AudioManager2 getInstance()
  {
    if (instance == null) {
      instance = new AudioManager2();
    }
    return instance;
  }
  
  /**
   * This and the other state setters accept any transition with no checks. They log and assign
   * only when the value actually changes.
   */
  private void setAudioState(ManagerState nextState)
  {
    if (nextState != audioState)
    {
      Logging.logInfo("AudioManager", "new audio state: " + nextState);
      audioState = nextState;
    }
  }
  
  private void setExternalPlaybackState(PlaybackState nextState)
  {
    if (nextState != externalPlaybackState)
    {
      Logging.logInfo("AudioManager", "new external playback state: " + nextState);
      externalPlaybackState = nextState;
    }
  }
  
  private void setExternalRecordState(RecorderState nextState)
  {
    if (nextState != externalRecordState)
    {
      Logging.logInfo("AudioManager", "new extrenal record state: " + nextState);
      externalRecordState = nextState;
    }
  }
  
  private void setInternalPlaybackState(PlayerState nextState)
  {
    if (nextState != internalPlaybackState)
    {
      Logging.logInfo("AudioManager", "new internal playback state: " + nextState);
      internalPlaybackState = nextState;
    }
  }
  
  private void setInternalRecordState(CaptureState nextState)
  {
    if (nextState != recordState)
    {
      Logging.logInfo("AudioManager", "new internal record state: " + nextState);
      recordState = nextState;
    }
  }
  
  /**
   * Builds an MMInit command on the audio stream with StreamFlags 1, then lets the parameters add
   * their codec fields. The command returned by toCommand is the one sent.
   */
  private void sendInitCommand(AudioParamsSpeex audioParams)
  {
    Logging.logInfo("AudioManager", "sending own audio init command");
    TVCommand new_cmd = new TVCommand(CommandType.TVCmdMMInit, StreamKind.DefaultStream_Audio);
    new_cmd.setShort(CommandParameter.StreamFlags, (short)1);
    TVCommand tmp = audioParams.toCommand(new_cmd);
    commandSender.sendCommand(tmp);
  }
  
  /**
   * Calls cleanup before clearing the field so native audio is shut down and listeners are removed
   * while the instance can still reach them.
   */
  public static void release()
  {
    if (instance != null)
    {
      instance.cleanup();
      instance = null;
    }
  }
  
  private void setRaPlaybackState(PlayerState nextState)
  {
    if (nextState != raPlaybackState)
    {
      Logging.logInfo("AudioManager", "new internal ra playback state: " + nextState);
      raPlaybackState = nextState;
    }
  }
  
  /**
   * Calls the native player only for a real transition: start from PAUSED or UNKNOWN, or stop from
   * PLAYING. Any other case, for example start while PLAYING or ERROR, leaves success false, so
   * both playback states become ERROR. On success, peers are told whether this side is listening.
   * Returns false without changes when no native interface is loaded.
   */
  final boolean playLocalAudio(boolean startPlay)
  {
    boolean success = false;
    if (nativeInterface != null)
    {
      PlayerState curState = getInternalPlaybackState();
      if (((startPlay) && (curState == PlayerState.PAUSED)) || ((startPlay) && (curState == PlayerState.UNKNOWN)) || ((!startPlay) && (curState == PlayerState.PLAYING))) {
        success = nativeInterface.playAudio(startPlay);
      }
      if (success)
      {
        if (startPlay) {
          setInternalPlaybackState(PlayerState.PLAYING);
        } else {
          setInternalPlaybackState(PlayerState.PAUSED);
        }
        sendAudioActive(startPlay);
      }
      else
      {
        setInternalPlaybackState(PlayerState.ERROR);
        setExternalPlaybackState(PlaybackState.ERROR);
        Logging.logError("AudioManager", "playAudio set failed");
      }
    }
    return success;
  }
  
  /**
   * Unlike playLocalAudio, this calls the native side whatever the current state; the checks below
   * only log. A failed call leaves the remote state unchanged.
   */
  private final boolean playRemoteAudio(boolean startPlay)
  {
    boolean success = false;
    if (nativeInterface != null)
    {
      PlayerState curState = getRaPlaybackState();
      if ((startPlay) && (curState == PlayerState.PLAYING)) {
        Logging.logWarning("AudioManager", "play internal: already playing");
      } else if ((!startPlay) && (curState == PlayerState.PAUSED)) {
        Logging.logWarning("AudioManager", "play internal: already paused");
      }
      success = nativeInterface.playRemoteAudio(startPlay);
      if (success)
      {
        if (startPlay) {
          setRaPlaybackState(PlayerState.PLAYING);
        } else {
          setRaPlaybackState(PlayerState.PAUSED);
        }
      }
    }
    return success;
  }
  
  /**
   * Has no transition check. A native failure marks both the internal and external record states
   * ERROR.
   */
  boolean recordAudio(boolean startRecord)
  {
    boolean success = false;
    if (nativeInterface != null)
    {
      success = nativeInterface.recordAudio(startRecord);
      if (success)
      {
        if (startRecord) {
          setInternalRecordState(CaptureState.RECORDING);
        } else {
          setInternalRecordState(CaptureState.PAUSED);
        }
      }
      else
      {
        setInternalRecordState(CaptureState.ERROR);
        setExternalRecordState(RecorderState.ERROR);
        Logging.logWarning("AudioManager", "recordAudio set failed");
      }
    }
    return success;
  }
  
  /**
   * Peers read this same AudioActive field in their handleMMAdjust to update this participant's
   * listening flag.
   */
  void sendAudioActive(boolean active)
  {
    TVCommand cmd = new TVCommand(CommandType.TVCmdMMAdjust, StreamKind.DefaultStream_Misc);
    cmd.setBoolean(MMAdjustField.TVCmdMMAdjustAudioActive, active);
    commandSender.sendCommand(cmd);
  }
  
  /**
   * Synchronized together with updateRemoteAudioSubscription. Only a real change triggers a new
   * subscription decision; for example, muting while subscribed unsubscribes and pauses remote
   * playback.
   */
  synchronized void setMuted(boolean isMuted)
  {
    if (muted != isMuted)
    {
      muted = isMuted;
      Logging.logInfo("AudioManager", "mute audio: " + isMuted);
      updateRemoteAudioSubscription();
    }
  }
  
  /**
   * shutdownAudio must run first, while nativeInterface is still set, because it uses it to
   * destroy source 2. The references are nulled last.
   */
  private void cleanup()
  {
    Logging.logInfo("AudioManager", "shutdown");
    shutdownAudio();
    TVApplication.getInstance().getContentResolver().unregisterContentObserver(settingsObserver);
    EventHub hub = EventHub.getInstance();
    hub.unregister(meetingAddedListener);
    hub.unregister(meetingRemovedListener);
    hub.unregister(streamOutSubscribedListener);
    hub.unregister(streamInSubscribedListener);
    hub.unregister(sessionResumeListener);
    hub.unregister(sessionPauseListener);
    
    audioSources.clear();
    streamSources.clear();
    participantMuteStates.clear();
    

    nativeInterface = null;
    commandSender = null;
  }
  
  private final PlayerState getInternalPlaybackState()
  {
    return internalPlaybackState;
  }
  
  private final PlayerState getRaPlaybackState()
  {
    return raPlaybackState;
  }
  
  /**
   * When recording, it resends the own init command. Otherwise it sends an adjust command that
   * carries the current external playback flag, even when that flag is false.
   */
  final void restartStream()
  {
    if (getExternalRecordState() == RecorderState.RECORDING)
    {
      sendInitCommand(initCommandBuilder);
    }
    else
    {
      boolean activate = getExternalPlaybackState() == PlaybackState.PLAYING;
      TVCommand new_cmd = new TVCommand(CommandType.TVCmdMMAdjust, StreamKind.DefaultStream_Misc);
      if (!activate) {
        Logging.logError("AudioManager", "restartStream: playback not active");
      }
      
      new_cmd.setBoolean(MMAdjustField.TVCmdMMAdjustAudioActive, activate);
      
      new_cmd.setShort(CommandParameter.StreamFlags, (short)1);
      
      commandSender.sendCommand(new_cmd);
    }
  }
  
  /**
   * Clears the remote audio data stream along with the control stream, so a replaced control
   * stream also drops the audio subscription state.
   */
  private void resetRemoteControlStream()
  {
    remoteControlStreamId = 0;
    remoteControlActive = false;
    remoteAudioStreamId = 0;
    remoteAudioSubscribed = false;
  }
  
  /**
   * Sends a request only when the wanted state differs from the current one and a control stream
   * is known. The flag is updated before sending, so a repeated call does not send again.
   */
  private void updateRemoteControlSubscription()
  {
    boolean controlShouldStart = localAudioEnabled;
    if ((controlShouldStart != remoteControlActive) && (remoteControlStreamId != 0))
    {
      remoteControlActive = controlShouldStart;
      SessionManager.getInstance().sendSubscribeStream(remoteParticipantId, remoteControlStreamId, controlShouldStart);
    }
  }
  
  /**
   * Subscribes when local audio is enabled and not muted. This happens only if source 2 exists,
   * handleRemoteInit has completed and a stream id is known. Because onNewStream and
   * handleRemoteInit both call this method, the second of them to arrive triggers the request. For
   * example, with the mute flag false, subscribed false and stream 5, it sends subscribe true and
   * sets the pending flag. Playback starts with the first data packet; unsubscribing pauses
   * playback right away.
   */
  private synchronized void updateRemoteAudioSubscription()
  {
    // source 2 carries the remote sound
    AudioSource ra = getAudioSource(2L);
    if (ra != null)
    {
      boolean controlShouldStart = (localAudioEnabled) && (!muted);
      if ((controlShouldStart != remoteAudioSubscribed) && (remoteAudioInitialized) && (remoteAudioStreamId != 0))
      {
        remoteAudioSubscribed = (controlShouldStart) && (localAudioEnabled) && (!muted);
        Logging.logInfo("AudioManager", "subscribe ra: " + remoteAudioSubscribed);
        
        SessionManager.getInstance().sendSubscribeStream(remoteParticipantId, remoteAudioStreamId, remoteAudioSubscribed);
        if (remoteAudioSubscribed) {
          pendingRemoteSubscribe = true;
        } else {
          playRemoteAudio(false);
        }
      }
      else
      {
        Logging.logError("AudioManager", "updateRemoteAudioDataStreamSubscription: skipping state change");
      }
    }
    else
    {
      Logging.logError("AudioManager", "updateRemoteAudioDataStreamSubscription: src not found");
    }
  }
  
  /**
   * Keeps recording while at least one participant is listening. An empty map counts as all muted,
   * so recording pauses. Nothing happens unless the external record state is RECORDING.
   */
  final void updateSendAudioState()
  {
    boolean allUsersMuted = true;
    for (Object props : participantMuteStates.values()) {
      if (((AudioSourceProperties)props).isListening())
      {
        allUsersMuted = false;
        break;
      }
    }
    Logging.logInfo("AudioManager", "updateSendAudioState: all muted : " + allUsersMuted);
    if (getExternalRecordState() == RecorderState.RECORDING) {
      if (allUsersMuted)
      {
        Logging.logInfo("AudioManager", "updateSendAudioState: pause recording - no listeners");
        recordAudio(false);
      }
      else
      {
        Logging.logInfo("AudioManager", "updateSendAudioState: resume recording - listeners");
        recordAudio(true);
      }
    }
  }
  
  /**
   * Starts or stops local playback only when the internal state differs from the requested
   * external state. UNKNOWN and ERROR external states are left as they are.
   */
  final void syncPlayback()
  {
    if ((getExternalPlaybackState() == PlaybackState.PLAYING) && (getInternalPlaybackState() != PlayerState.PLAYING))
    {
      playLocalAudio(true);
    }
    else if ((getExternalPlaybackState() == PlaybackState.PAUSED) && (getInternalPlaybackState() != PlayerState.PAUSED))
    {
      playLocalAudio(false);
    }
  }
  
  /**
   * Remote playback follows remoteAudioSubscribed: it starts when subscribed and not playing, and
   * pauses when playing and not subscribed.
   */
  final void syncRemotePlayback()
  {
    if (getRaPlaybackState() != PlayerState.PLAYING)
    {
      if (remoteAudioSubscribed) {
        playRemoteAudio(true);
      }
    }
    else if (!remoteAudioSubscribed) {
      playRemoteAudio(false);
    }
  }
  
  /**
   * Returns null for any id that has no source.
   */
  public final AudioSource getAudioSource(long pid)
  {
    return (AudioSource)audioSources.get(Long.valueOf(pid));
  }
  
  /**
   * Chooses the source class from the runtime type of params. Speex, Opus and Mixed parameters
   * reach this method typed as AudioParams, so the generic check must stay last or it would catch
   * them. Null params match nothing, so an error is logged and null returned. A second source with
   * the same id replaces the map entry.
   */
  public final AudioSource createAudioSource(long pid, AudioParams params)
  {
    AudioSource src = null;
    if (nativeInterface != null)
    {
      if ((params instanceof AudioParamsSpeex)) {
        src = new AudioSourceSpeex(nativeInterface, pid, params);
      } else if ((params instanceof AudioParamsOpus)) {
        src = new AudioSourceOpus(nativeInterface, pid, params);
      } else if ((params instanceof AudioParamsMixed)) {
        src = new AudioSourceMixed(nativeInterface, pid, params);
      } else if ((params instanceof AudioParamsRaw)) {
        src = new AudioSourceFile(nativeInterface, pid, params);
      } else if ((params instanceof AudioParams)) {
        src = new AudioSourcePcm(nativeInterface, pid, params);
      } else {
        Logging.logError("AudioManager", "createAudioSource: unknown params for source:" + pid + " " + params);
      }
      if (src != null) {
        audioSources.put(Long.valueOf(pid), src);
      }
    }
    else
    {
      Logging.logError("AudioManager", "createAudioSource: audio interface is null");
    }
    return src;
  }
  
  /**
   * Only the two remote stream types are handled; closing any other stream type only logs.
   */
  public final void onStreamClosed(int streamId, StreamType type)
  {
    Logging.logInfo("AudioManager", "handle close audio stream: " + streamId);
    switch (type)
    {
    case StreamType_RemoteAudioControl: 
      resetRemoteControlStream();
      break;
    case StreamType_RemoteAudio: 
      // The data stream is reset only when source 2 exists. Otherwise its id stays set.
      if (getAudioSource(2L) != null)
      {
        playRemoteAudio(false);
        remoteAudioSubscribed = false;
        remoteAudioStreamId = 0;
      }
      break;
    }
  }
  
  /**
   * Only Speex is handled. VOIP is initialized on demand, which is a no-op after the first run. A
   * source for the sender is created and added to mixer 1, and playback is started unless it is
   * already requested. A missing codec field leaves CodNul, which falls to the default branch.
   */
  public final void handleMMInit(TVCommand new_cmd)
  {
    CodecType ctype = CodecType.CodNul;
    DyngateSessionId pid = DyngateSessionId.NONE;
    
    IntResult ires = new_cmd.getIntParam(MMCodecField.TVCmdMMChangeCodec_type);
    BytesResult res = new_cmd.getRawParam(CommandParameter.SenderParticipantID);
    if (res.length > 0)
    {
      pid = DyngateSessionId.fromBytes((byte[])res.value);
      if (ires.length > 0) {
        ctype = CodecType.fromCode(ires.value);
      }
      switch (ctype)
      {
      case CodAudSpeex: 
        initAudioVoip();
        AudioParamsSpeex params = new AudioParamsSpeex(new_cmd);
        if (params.isEnabled()) {
          if (createAudioSource(pid.toLong(), params) != null) {
            // The mixer id 1 goes first and the participant id second. This matches the order
            // removeAudioSource uses for removeAudioSourceFromMixedSource.
            if (addToMixedSource(1L, pid.toLong()))
            {
              Logging.logInfo("AudioManager", "source added: " + pid.toLong());
              if (getExternalPlaybackState() != PlaybackState.PLAYING) {
                playAudio(true);
              }
            }
            else
            {
              Logging.logError("AudioManager", "handleMMInit: source added failed: " + pid.toLong());
            }
          } else {
            Logging.logError("AudioManager", "handleMMInit: createAudioSource failed");
          }
        }
        break;
      default: 
        Logging.logError("AudioManager", "handleMMInit : codec not implemented " + ctype);
      }
    }
    else
    {
      Logging.logError("AudioManager", "handleMMInit: sender pid missing");
    }
  }
  
  /**
   * Only the first id is looked up in the source map; the second is passed to the native layer
   * unchecked.
   */
  public final boolean addToMixedSource(long srcId, long mixedId)
  {
    boolean success = false;
    AudioSource src = getAudioSource(srcId);
    if ((src != null) && (nativeInterface != null)) {
      success = nativeInterface.addAudioSourceToMixedSource(srcId, mixedId);
    } else if (src == null) {
      Logging.logError("AudioManager", "addToMixedSource: src not found");
    } else if (nativeInterface == null) {
      Logging.logError("AudioManager", "addToMixedSource: audio interface is null");
    }
    return success;
  }
  
  /**
   * Loads the native interface on demand, then sets up remote sound from the sample rate, bits per
   * sample and channel count of the parameters.
   */
  public final boolean initRemoteSound(AudioParams raParams)
  {
    boolean success = false;
    if (nativeInterface == null) {
      initNativeInterface();
    }
    if (nativeInterface != null) {
      success = nativeInterface.initAudioRemoteSound(raParams.sampleRate, raParams.bitsPerSample, raParams.channelCount);
    }
    if (success) {
      Logging.logInfo("AudioManager", " remote sound init done");
    } else {
      Logging.logError("AudioManager", "remote sound init failed");
    }
    return success;
  }
  
  /**
   * Returns false on every path. A second control stream first resets the old stream state.
   * stream.settings is stored as the remote participant id, and streams whose features fail the
   * check are not recorded.
   */
  public final boolean onNewStream(Stream stream)
  {
    Logging.logInfo("AudioManager", "handle new audio stream: " + stream.streamId);
    switch (stream.streamType)
    {
    case StreamType_RemoteAudioControl: 
      Logging.logInfo("AudioManager", "Remote audio control stream registered: " + stream.streamId + " from: " + stream.settings);
      if (remoteControlStreamId != 0) {
        resetRemoteControlStream();
      }
      if (StreamTypeFeatures.hasFeature(stream.streamType, stream.lastTimestamp))
      {
        remoteControlStreamId = stream.streamId;
        remoteParticipantId = stream.settings;
        updateRemoteControlSubscription();
      }
      else
      {
        Logging.logError("AudioManager", "!!! requested stream features not supported - please update App !!!");
      }
      break;
    case StreamType_RemoteAudio: 
      Logging.logInfo("AudioManager", "Remote audio data stream registered: " + stream.streamId + " from: " + stream.settings);
      if (StreamTypeFeatures.hasFeature(stream.streamType, stream.lastTimestamp))
      {
        remoteAudioStreamId = stream.streamId;
        updateRemoteAudioSubscription();
      }
      else
      {
        Logging.logError("AudioManager", "!!! requested stream features not supported - please update App !!!");
      }
      break;
    default: 
      break;
    }
    return false;
  }
  
  /**
   * An ERROR state is logged but the attempt is still made. The external state changes only when
   * the local player accepted the change.
   */
  public final boolean playAudio(boolean startPlay)
  {
    if (getExternalPlaybackState() == PlaybackState.ERROR) {
      Logging.logError("AudioManager", "playAudio: play state invalid");
    }
    boolean success = playLocalAudio(startPlay);
    if ((success) && (startPlay)) {
      setExternalPlaybackState(PlaybackState.PLAYING);
    } else if ((success) && (!startPlay)) {
      setExternalPlaybackState(PlaybackState.PAUSED);
    }
    return success;
  }
  
  /**
   * Removes the sender's source, including its native source and mixer entry.
   */
  public final void handleMMQuit(TVCommand new_cmd)
  {
    DyngateSessionId pid = DyngateSessionId.NONE;
    
    BytesResult res = new_cmd.getRawParam(CommandParameter.SenderParticipantID);
    if (res.length > 0)
    {
      pid = DyngateSessionId.fromBytes((byte[])res.value);
      removeAudioSource(pid.toLong());
    }
    else
    {
      Logging.logError("AudioManager", "handleMMQuit: sender pid missing");
    }
  }
  
  /**
   * The map entry is removed even when native destroy fails, and the result reports only that
   * destroy. Source 2 is excluded from the mixer removal since it is never added to mixer 1.
   */
  public final boolean removeAudioSource(long pid)
  {
    boolean success = false;
    if (getAudioSource(pid) != null)
    {
      if (nativeInterface != null)
      {
        success = nativeInterface.destroyAudioSource(pid);
        if (!success) {
          Logging.logError("AudioManager", "removeAudioSourceVOIP: destroy native source failed");
        }
        audioSources.remove(Long.valueOf(pid));
        if (pid != 2L) {
          nativeInterface.removeAudioSourceFromMixedSource(1L, pid);
        }
      }
      else
      {
        Logging.logError("AudioManager", "removeAudioSourceVOIP: audio interface is null");
      }
    }
    else {
      Logging.logError("AudioManager", "removeAudioSourceVOIP: source not found: " + pid);
    }
    return success;
  }
  
  /**
   * Forwards the encoded payload to the sender's native source. An empty payload or a missing
   * native interface drops the packet without logging.
   */
  public final void handleMMAudioData(TVCommand new_cmd)
  {
    DyngateSessionId pid = DyngateSessionId.NONE;
    
    BytesResult res = new_cmd.getRawParam(CommandParameter.SenderParticipantID);
    if (res.length > 0)
    {
      pid = DyngateSessionId.fromBytes((byte[])res.value);
      
      res = new_cmd.getRawParam(MMDataField.TVCmdMMData_data);
      if ((res.length > 0) && 
        (nativeInterface != null)) {
        nativeInterface.updateAudioSourceVOIP(pid.toLong(), (byte[])res.value);
      }
    }
    else
    {
      Logging.logError("AudioManager", "handleMMAudioData: sender pid missing");
    }
  }
  
  /**
   * Returns true only when this call loaded the interface; it returns false when the interface
   * already exists. For that reason callers check nativeInterface afterwards instead of the
   * result. The catch covers linkage errors such as UnsatisfiedLinkError, so a missing native
   * library leaves the interface null without ending the app.
   */
  public final boolean initNativeInterface()
  {
    boolean success = false;
    if (nativeInterface == null) {
      if (Build.VERSION.SDK_INT >= 9)
      {
        try
        {
          nativeInterface = new NativeAudioInterface();
          success = true;
        }
        catch (LinkageError e)
        {
          Logging.logError("AudioManager", "NativeAudioInterface failed to load native lib!");
          e.printStackTrace();
        }
      }
      else {
        Logging.logWarning("AudioManager", "skipping loading native audio lib Android >= 2.3 required");
      }
    }
    return success;
  }
  
  /**
   * The native side receives the id that the source itself reports, not the map key.
   */
  public final boolean setAudioSourceVoip(long srcId)
  {
    boolean success = false;
    AudioSource src = getAudioSource(srcId);
    if ((src != null) && (nativeInterface != null)) {
      success = nativeInterface.setAudioSourceVOIP(src.getSourceId());
    } else if (src == null) {
      Logging.logError("AudioManager", "setAudioSourceVOIP - voip : src not found");
    } else if (nativeInterface == null) {
      Logging.logError("AudioManager", "setAudioSourceVOIP - voip :  audio interface is null");
    }
    return success;
  }
  
  /**
   * Synchronized with the subscription update because both use pendingRemoteSubscribe. Missing
   * number, time or data fields default to 0, 0 and null. A packet is processed only while a
   * remote stream id is known. The first one after a subscribe starts playback, provided the
   * remote sound is initialized.
   */
  public final synchronized void handleRemoteAudioData(TVCommand new_cmd)
  {
    DyngateSessionId senderParticipantId = DyngateSessionId.NONE;
    
    BytesResult res = new_cmd.getRawParam(CommandParameter.SenderParticipantID);
    if (res.length > 0)
    {
      senderParticipantId = DyngateSessionId.fromBytes((byte[])res.value);
      if (!senderParticipantId.matches(remoteParticipantId)) {
        Logging.logError("AudioManager", "skipping remote audio data - wrong source: " + senderParticipantId);
        return;
      }
      int number = 0;
      long time = 0L;
      byte[] data = null;
      
      IntResult res_i = new_cmd.getIntParam(CaptureField.Number);
      if (res_i.length > 0) {
        number = res_i.value;
      }
      LongResult res_l = new_cmd.getLongParam(CaptureField.CaptureTime);
      if (res_l.length > 0) {
        time = res_l.value;
      }
      BytesResult res_b = new_cmd.getRawParam(CaptureField.Data);
      if (res_b.length > 0) {
        data = (byte[])res_b.value;
      }
      if ((nativeInterface != null) && (remoteAudioStreamId != 0))
      {
        if (!nativeInterface.updateAudioSourceRemoteSound(2L, number, time, data)) {
          Logging.logError("AudioManager", "process remote data failed");
        }
        if ((pendingRemoteSubscribe) && (remoteAudioInitialized))
        {
          pendingRemoteSubscribe = false;
          playRemoteAudio(true);
        }
      }
    }
    else
    {
      Logging.logError("AudioManager", "handleRemoteAudioData: sender pid missing");
    }
  }
  
  /**
   * Returns true only on the call that actually initialized VOIP; later calls return false.
   * Creating mixer 1 here is required before handleMMInit can add participant sources. If mixer
   * creation fails, VOIP still counts as initialized.
   */
  public final boolean initAudioVoip()
  {
    boolean success = false;
    if (nativeInterface == null) {
      initNativeInterface();
    }
    if ((!voipInitialized) && (nativeInterface != null))
    {
      success = nativeInterface.initAudioVOIP();
      if (success)
      {
        voipInitialized = true;
        setAudioState(ManagerState.INITIALIZED);
        setExternalPlaybackState(PlaybackState.UNKNOWN);
        // source 1 is the VOIP mixer the participant sources are added to
        if (createAudioSource(1L, new AudioParamsMixed()) != null)
        {
          Logging.logInfo("AudioManager", "init audio success");
          setAudioSourceVoip(1L);
        }
        else
        {
          Logging.logError("AudioManager", "init audio failed - mixer");
        }
      }
      else
      {
        Logging.logError("AudioManager", "init audio failed");
        setAudioState(ManagerState.ERROR);
      }
    }
    return success;
  }
  
  public final boolean setAudioSourceRemoteSound(long sourceId)
  {
    boolean success = false;
    AudioSource src = getAudioSource(sourceId);
    if ((src != null) && (nativeInterface != null)) {
      success = nativeInterface.setAudioSourceRemoteSound(src.getSourceId());
    } else if (src == null) {
      Logging.logError("AudioManager", "setAudioSource - rs : src not found");
    } else if (nativeInterface == null) {
      Logging.logError("AudioManager", "setAudioSource - rs  audio interface is null");
    }
    return success;
  }
  
  /**
   * Accepts only the Opus codec. A missing codec field defaults to 0 and is handled like any other
   * code. On success it creates source 2, binds it as the remote sound source, and then re-runs
   * the subscription decision, which needs remoteAudioInitialized.
   */
  public final void handleRemoteInit(TVCommand new_cmd)
  {
    DyngateSessionId senderParticipantId = DyngateSessionId.NONE;
    
    BytesResult res = new_cmd.getRawParam(CommandParameter.SenderParticipantID);
    if (res.length > 0)
    {
      senderParticipantId = DyngateSessionId.fromBytes((byte[])res.value);
      
      IntResult res_i = new_cmd.getIntParam(AudioField.Codec);
      int codec = 0;
      if (res_i.length > 0) {
        codec = res_i.value;
      }
      Logging.logInfo("AudioManager", "received init remote audio from: " + senderParticipantId);
      if (codec == CodecType.CodAudOpus1.getCode())
      {
        AudioParamsOpus params = new AudioParamsOpus(new_cmd);
        if ((params.isEnabled()) && (initRemoteSound(params)))
        {
          if (createAudioSource(2L, params) != null)
          {
            Logging.logInfo("AudioManager", "init audio success");
            if (setAudioSourceRemoteSound(2L)) {
              remoteAudioInitialized = true;
            }
            updateRemoteAudioSubscription();
          }
          else
          {
            Logging.logError("AudioManager", "init audio src opus failed");
          }
        }
        else {
          Logging.logError("AudioManager", "init remote sound failed ");
        }
      }
      else
      {
        Logging.logError("AudioManager", "unsupported audio codec requested: " + codec);
      }
    }
    else
    {
      Logging.logError("AudioManager", "handleRemoteAudioData: sender pid missing");
    }
  }
  
  /**
   * Native shutdown runs first, then source 2 is removed if it was set up. The record and external
   * playback states are reset to UNKNOWN whether or not shutdown succeeded.
   */
  public final boolean shutdownAudio()
  {
    boolean success = false;
    if (nativeInterface != null)
    {
      success = nativeInterface.shutdownAudio();
      if (remoteAudioInitialized) {
        removeAudioSource(2L);
      }
      if (success)
      {
        setAudioState(ManagerState.SHUTDOWN);
      }
      else
      {
        Logging.logError("AudioManager", "shutdown audio failed");
        setAudioState(ManagerState.ERROR);
      }
      setExternalRecordState(RecorderState.UNKNOWN);
      setInternalRecordState(CaptureState.UNKNOWN);
      setExternalPlaybackState(PlaybackState.UNKNOWN);
    }
    else
    {
      Logging.logError("AudioManager", "shutDownAudio: interface is null");
    }
    return success;
  }
  
  public final PlaybackState getExternalPlaybackState()
  {
    return externalPlaybackState;
  }
  
  /**
   * Enables the noise gate for the sender's source; this method never disables it.
   */
  public final void handleNoiseGateEnable(TVCommand new_cmd)
  {
    DyngateSessionId pid = DyngateSessionId.NONE;
    
    BytesResult res = new_cmd.getRawParam(CommandParameter.SenderParticipantID);
    if (res.length > 0)
    {
      pid = DyngateSessionId.fromBytes((byte[])res.value);
      if (nativeInterface != null) {
        nativeInterface.handleNoiseGate(pid.toLong(), true);
      } else {
        Logging.logError("AudioManager", "handleNoiseGateEnable: audio interface is null");
      }
    }
    else
    {
      Logging.logError("AudioManager", "handleMMAudioData: sender pid missing");
    }
  }
  
  public final RecorderState getExternalRecordState()
  {
    return externalRecordState;
  }
  
  /**
   * Adjust commands from the own session id are ignored. For a known participant it stores the
   * listening flag and re-evaluates recording. A flag from an unknown participant is logged and
   * dropped.
   */
  public final void handleMMAdjust(TVCommand new_cmd)
  {
    Logging.logInfo("AudioManager", "mm adjust received");
    DyngateSessionId pid = DyngateSessionId.NONE;
    
    BytesResult res = new_cmd.getRawParam(CommandParameter.SenderParticipantID);
    if (res.length > 0)
    {
      pid = DyngateSessionId.fromBytes((byte[])res.value);
      
      BoolResult bres = new_cmd.getBoolParam(MMAdjustField.TVCmdMMAdjustAudioActive);
      if ((bres.length > 0) && (!pid.matches(SessionManager.sessionInfo)))
      {
        AudioSourceProperties props = (AudioSourceProperties)participantMuteStates.get(Long.valueOf(pid.toLong()));
        if (props != null)
        {
          props.setListening(((Boolean)bres.value).booleanValue());
          updateSendAudioState();
        }
        else
        {
          Logging.logError("AudioManager", "handleMMAdjust source properties not found");
        }
      }
    }
    else
    {
      Logging.logError("AudioManager", "handleMMAudioData: sender pid missing");
    }
  }
  
  /**
   * All setup is skipped when the device cannot play audio. A meeting app initializes VOIP right
   * away; otherwise initialization waits for the first Speex init.
   */
  private AudioManager2()
  {
    Logging.logInfo("AudioManager", "create");
    setAudioState(ManagerState.UNKNOWN);
    if (DeviceSettings.getInstance().canPlayAudio())
    {
      if (TVApplication.isMeetingApp()) {
        initAudioVoip();
      }
      EventHub hub = EventHub.getInstance();
      hub.register(meetingAddedListener, EventType.EVENT_MEETING_PARTICIPANT_ADDED);
      hub.register(meetingRemovedListener, EventType.EVENT_MEETING_PARTICIPANT_REMOVED);
      hub.register(streamOutSubscribedListener, EventType.EVENT_STREAM_OUT_SUBSCRIBED);
      hub.register(streamInSubscribedListener, EventType.EVENT_STREAM_IN_SUBSCRIBED);
      hub.register(sessionResumeListener, EventType.EVENT_SESSION_RESUME);
      hub.register(sessionPauseListener, EventType.EVENT_SESSION_PAUSE);
      
      // Seeds default properties for each participant known at construction, except the own
      // session.
      for (DyngateSessionId participant_id : (List<DyngateSessionId>)ParticipantManager.getInstance().getParticipantIds().getIds()) {
        if (!participant_id.matches(SessionManager.sessionInfo)) {
          participantMuteStates.put(Long.valueOf(participant_id.toLong()), new AudioSourceProperties());
        }
      }
      // notifyForDescendants is true, so changes under any system setting URI reach the observer.
      TVApplication.getInstance().getContentResolver().registerContentObserver(Settings.System.CONTENT_URI, true, settingsObserver);
    }
    else
    {
      Logging.logError("AudioManager", "skipping audio init - sound not supported on this device");
    }
  }
}
