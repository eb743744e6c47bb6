/*
 * Parcelable so a snippet can be passed between screens. The Parcel constructor reads the fields
 * in exactly the order writeToParcel writes them, so a new field must be added at the same place
 * in both. needTrim compares the clip against trackStart, which serves as the file's length.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One piece of background music: the clip clipStart..clipEnd (ms) of the audio file at path, whose
 * length is trackStart, placed on the video's timeline from timelineStart to timelineEnd, with the
 * music volume (volumeLeft) and the video's own volume (volumeRight), 0..2, and looped to fill its
 * timeline span when loop is set.
 */
public class MusicSnippet implements Parcelable {
    public long id;
    public String path;
    public String title;
    public long trackStart;
    public long clipStart;
    public long clipEnd;
    public long timelineStart;
    public long timelineEnd;
    /**
     * 1 means unchanged volume, so a new snippet keeps both sources at full level.
     */
    public float volumeLeft = 1f;
    public float volumeRight = 1f;
    public boolean loop;

    public MusicSnippet(long id) {
        this.id = id;
    }

    protected MusicSnippet(Parcel in) {
        id = in.readLong();
        path = in.readString();
        title = in.readString();
        trackStart = in.readLong();
        clipStart = in.readLong();
        clipEnd = in.readLong();
        timelineStart = in.readLong();
        timelineEnd = in.readLong();
        volumeLeft = in.readFloat();
        volumeRight = in.readFloat();
        // The boolean travels as a byte, 1 or 0.
        loop = in.readByte() != 0;
    }

    /** True when only a part of the audio file is used. */
    public boolean needTrim() {
        // With trackStart 60000, a clip of 0..60000 needs no trim, while 0..45000 or 5000..60000
        // does.
        return clipStart > 0 || clipEnd < trackStart;
    }

    public long getTrimEnd() {
        return clipEnd;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(id);
        dest.writeString(path);
        dest.writeString(title);
        dest.writeLong(trackStart);
        dest.writeLong(clipStart);
        dest.writeLong(clipEnd);
        dest.writeLong(timelineStart);
        dest.writeLong(timelineEnd);
        dest.writeFloat(volumeLeft);
        dest.writeFloat(volumeRight);
        dest.writeByte((byte) (loop ? 1 : 0));
    }

    @Override
    public int describeContents() {
        // 0 because no file descriptors are written.
        return 0;
    }

    public static final Creator<MusicSnippet> CREATOR = new Creator<MusicSnippet>() {
        @Override
        public MusicSnippet createFromParcel(Parcel in) {
            return new MusicSnippet(in);
        }

        @Override
        public MusicSnippet[] newArray(int size) {
            return new MusicSnippet[size];
        }
    };

    @Override
    public String toString() {
        return "MusicSnippet{id=" + id + ", path=" + path + ", clip=" + clipStart + ".." + clipEnd
                + ", timeline=" + timelineStart + ".." + timelineEnd + ", volume=" + volumeLeft + "/" + volumeRight
                + ", loop=" + loop + "}";
    }
}
