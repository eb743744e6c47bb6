/*
 * Plain holder for a picked audio file's type, path, title and duration; the fields are public and
 * can also be set directly, and only path and title have getters.
 */
package unnamed;

/**
 * An audio file picked for the background-music tool.
 */
public class AudioFile {
    public int type;
    public String path;
    public String title;
    public long duration;

    public void setType(int type) {
        this.type = type;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }
}
