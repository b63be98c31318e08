/*
 * Holds one participant's id, type, stream features, name and visibility, and moves them between
 * this object and meeting commands. One constructor reads an incoming command field by field, with
 * defaults for missing fields. applyTo writes the fields out under the participant-manager keys
 * that ParticipantManager.handleParticipantProperties reads back.
 */
package com.ixnevan.teamviewerlib.meeting;

import com.ixnevan.teamviewerlib.BoolResult;
import com.ixnevan.teamviewerlib.BytesResult;
import com.ixnevan.teamviewerlib.IntResult;
import com.ixnevan.teamviewerlib.LongResult;
import com.ixnevan.teamviewerlib.StringResult;

/**
 * This class contains all properties of participants
 */
public class ParticipantProperties {

    /**
     * The id, type and feature vector are fixed after construction; name and visible are public
     * and mutable.
     */
    public final DyngateSessionId participantId;
    public final ParticipantType type;
    public final FeatureVector streamFeatures;
    public String name;
    public boolean visible;

    public ParticipantProperties(DyngateSessionId pid, String name, ParticipantType ptype, boolean visible, FeatureVector features) {

        this.name = name;
        this.participantId = pid;
        this.type = ptype;
        this.visible = visible;
        this.streamFeatures = features;
    }

    /**
     * Each field is optional: a missing name stays empty, the id stays 0, the type UNKNOWN,
     * visibility false, and the features an empty vector.
     */
    public ParticipantProperties(MeetingCommand cmd) {

        DyngateSessionId participantId = new DyngateSessionId(0);
        ParticipantType type = ParticipantType.ParticipantType_UNKNOWN;
        String name = "";
        boolean visible = false;
        FeatureVector streamFeatures = new FeatureVector();

        StringResult sName = cmd.getStringParam(ParticipantInfoField.Name);
        if (sName.length > 0) {
            name = (String)sName.value;
        }

        // The id comes from the packet's Source header as one long, so it already holds both the
        // dyngate and session halves.
        LongResult source = cmd.getLongParam(PacketHeaderField.Source);
        if (source.length > 0) {
            participantId = new DyngateSessionId(source.value);
        }

        IntResult t = cmd.getIntParam(ParticipantInfoField.Type);
        if (t.length > 0) {
            type = ParticipantType.fromCode(t.value);
        }

        BoolResult vis = cmd.getBoolParam(ParticipantInfoField.Visible);
        if (vis.length > 0) {
            visible = (Boolean)vis.value;
        }

        BytesResult rawStreamFeatures = cmd.getRawParam(ParticipantInfoField.KnownStreamFeatures);
        if (rawStreamFeatures.length > 0) {
            streamFeatures.deserialize((byte[])rawStreamFeatures.value);
        }

        this.name = name;
        this.participantId = participantId;
        this.type = type;
        this.visible = visible;
        this.streamFeatures = streamFeatures;
    }

    public final MeetingCommand applyTo(MeetingCommand cmd) {
        // The id is written as 8 little-endian bytes, matching the form DyngateSessionId.fromBytes
        // reads back.
        cmd.setBytes(PmCommand.UpdatePM_ModifyParticipantProperties_ParticipantID, participantId.toBytes());
        cmd.setString(PmCommand.UpdatePM_ModifyParticipantProperties_Name, name);
        cmd.setInt(PmCommand.UpdatePM_ModifyParticipantProperties_NewType, type.getCode());
        cmd.setBoolean(PmCommand.UpdatePM_ModifyParticipantProperties_Visibility, visible);
        // ShowDesktopStatus is always written as 0.
        cmd.setInt(PmCommand.UpdatePM_ModifyParticipantProperties_ShowDesktopStatus, 0);
        cmd.setBytes(PmCommand.UpdatePM_ModifyParticipantProperties_StreamFeatures, streamFeatures.serialize());

        // Returns the same command so calls can be chained.
        return cmd;
    }

    @Override
    protected Object clone() {
        // Passes the same id and feature vector references, so the copy shares its FeatureVector
        // with the original.
        return new ParticipantProperties(participantId, name, type, visible, streamFeatures);
    }

    @Override
    public final boolean equals(Object obj) {
        boolean isEqual = false;
        if (obj != null && obj instanceof ParticipantProperties) {
            ParticipantProperties other = (ParticipantProperties) obj;
            // Stream features are not compared, so two objects that differ only in features are
            // equal.
            isEqual = (participantId.matches(other.participantId) && type.equals(other.type) && name.equals(other.name) && visible == other.visible);
        }
        return isEqual;
    }

    @Override
    public final int hashCode() {
        // Uses only the id's hash, which stays consistent with equals because equal objects have
        // matching ids.
        return participantId.hashCode();
    }

    @Override
    public final String toString() {
        return "name: " + name + " pid: " + participantId + " Type: " + type
                + " FlagVisible: " + visible;
    }
}
