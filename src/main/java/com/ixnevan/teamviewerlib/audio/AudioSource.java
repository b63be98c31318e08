package com.ixnevan.teamviewerlib.audio;

/** base class of the audio sources created in the native library */
public class AudioSource {
    /** ID of the source */
    private final long sourceId;
    /**
     * Stays false until a subclass constructor confirms that the native source was created.
     */
    private boolean created;
    /**
     * Kept as given; subclasses may pass null.
     */
    private final AudioParams params;

    public AudioSource(long sourceId, AudioParams params) {
        this.created = false;
        this.sourceId = sourceId;
        this.params = params;
    }

    public final long getSourceId() {
        return this.sourceId;
    }

    protected void setCreated(final boolean created) {
        this.created = created;
    }
}
