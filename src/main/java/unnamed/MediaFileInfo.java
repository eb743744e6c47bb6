/*
 * Serializable so the whole object can travel in an intent extra; the receiver gets a copy, so
 * changing its fields does not reach the sender's object.
 */
package unnamed;

import java.io.Serializable;

/**
 * A recorded file as the gallery opens it after an audio recording (extra key_file_audio_model).
 */
public class MediaFileInfo implements Serializable {
    private String name;
    private String path;
    private long lastModified;
    private long size;
    private long duration;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setLastModified(long lastModified) {
        this.lastModified = lastModified;
    }

    public long getSize() {
        return size;
    }

    public void setSize(long size) {
        this.size = size;
    }

    /** Milliseconds. */
    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }
}
