package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Date;

/**
 * Parcelable record with a date, a {@link RecordKind} and a starred flag.
 * <p>
 * The date is parceled as epoch millis and the kind as its enum ordinal;
 * {@code -1} stands for null in both.
 */
public class DatedRecord implements Parcelable {
    public String title;
    public String author;
    public String summary;
    public Date date;
    public RecordKind kind;
    public String tag;
    public String source;
    public boolean starred;

    public DatedRecord() { }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The constructor reads fields in this exact order, so any added or moved field must
        // change both places.
        dest.writeString(title);
        dest.writeString(author);
        dest.writeString(summary);
        dest.writeLong(date != null ? date.getTime() : -1);
        // Stored by ordinal, so reordering RecordKind constants changes which kind a parcel reads
        // back.
        dest.writeInt(kind == null ? -1 : kind.ordinal());
        dest.writeString(tag);
        dest.writeString(source);
        // The boolean is written as byte 1 or 0; any nonzero byte reads back as true.
        dest.writeByte((byte) (starred ? 1 : 0));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<DatedRecord> CREATOR = new Parcelable.Creator<DatedRecord>() {
        @Override
        public DatedRecord createFromParcel(Parcel in) {
            return new DatedRecord(in);
        }

        @Override
        public DatedRecord[] newArray(int size) {
            return new DatedRecord[size];
        }
    };

    // For recreation from parcel
    public DatedRecord(Parcel in) {
        title = in.readString();
        author = in.readString();
        summary = in.readString();

        // Handle nullable date safely
        long dateMillis = in.readLong();
        date = dateMillis == -1 ? null : new Date(dateMillis);

        // Handle nullable enum safely (-1 represents null)
        int idx = in.readInt();
        // Only -1 maps to null; any other index must be a valid RecordKind ordinal.
        kind = idx == -1 ? null : RecordKind.values()[idx];

        tag = in.readString();
        source = in.readString();
        starred = in.readByte() != 0;
    }
}
