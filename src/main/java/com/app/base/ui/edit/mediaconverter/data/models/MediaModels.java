/*
 * Carries one media row between screens through Parcelable and serves as an identity key in
 * collections. The constructor that takes a Parcel and writeToParcel must keep the same field
 * order, because the parcel has no field names. copy() reuses that round trip to clone all stored
 * fields. equals and hashCode use the database id when there is one, and otherwise the file path.
 */
package com.app.base.ui.edit.mediaconverter.data.models;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import unnamed.EditEffects;

/**
 * One media file or conversion task: the row of DatabaseProvider's media table. mediaType is 0 for
 * video, 1 for audio and 2 for images; dateModified is in seconds; commands are ffmpeg's arguments.
 */
public class MediaModels implements Parcelable {
    /**
     * Boxed so that null means not yet stored; equals and copy both depend on that.
     */
    public Long id;
    public String data;
    public String title;
    public int mediaType;
    public long duration;
    public long dateModified;
    public long fileSize;
    public int taskState;
    public int progress;
    public String oldPath;
    public String[] commands;
    public boolean isNoSound;
    /** The editor's effect that makes this file; it is not stored or parcelled. */
    public EditEffects effect;

    public MediaModels() {
    }

    public MediaModels(String data, String title) {
        this.data = data;
        this.title = title;
    }

    protected MediaModels(Parcel in) {
        // readValue pairs with writeValue, which keeps a null id; readLong could not.
        id = (Long) in.readValue(Long.class.getClassLoader());
        data = in.readString();
        title = in.readString();
        mediaType = in.readInt();
        duration = in.readLong();
        dateModified = in.readLong();
        fileSize = in.readLong();
        taskState = in.readInt();
        progress = in.readInt();
        oldPath = in.readString();
        // Pairs with writeStringArray, and a null array comes back as null.
        commands = in.createStringArray();
        isNoSound = in.readByte() != 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(id);
        dest.writeString(data);
        dest.writeString(title);
        dest.writeInt(mediaType);
        dest.writeLong(duration);
        dest.writeLong(dateModified);
        dest.writeLong(fileSize);
        dest.writeInt(taskState);
        dest.writeInt(progress);
        dest.writeString(oldPath);
        dest.writeStringArray(commands);
        dest.writeByte((byte) (isNoSound ? 1 : 0));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<MediaModels> CREATOR = new Creator<MediaModels>() {
        @Override
        public MediaModels createFromParcel(Parcel in) {
            return new MediaModels(in);
        }

        @Override
        public MediaModels[] newArray(int size) {
            return new MediaModels[size];
        }
    };

    /**
     * A copy that is stored as a new row: the id is left out.
     */
    public MediaModels copy() {
        // A parcel round trip copies every parcelled field in one place, so a field added to both
        // parcel methods is copied here too.
        Parcel parcel = Parcel.obtain();
        writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        MediaModels copy = new MediaModels(parcel);
        parcel.recycle();
        // Dropping the id makes the copy compare by data, and not equal to the original, until it
        // is stored.
        copy.id = null;
        // effect is set by hand because it does not go through the parcel; both objects share the
        // same instance.
        copy.effect = effect;
        return copy;
    }

    public Long getId() {
        return id;
    }

    public String getData() {
        return data;
    }

    public int getTaskState() {
        return taskState;
    }

    public void setTaskState(int taskState) {
        this.taskState = taskState;
    }

    public String[] getCommands() {
        return commands;
    }

    public void setCommands(String[] commands) {
        this.commands = commands;
    }

    public String getCommand() {
        // Example: ["-i", "a.mp4", "b.mp3"] gives "-i a.mp4 b.mp3"; null gives an empty string.
        // Arguments that contain spaces cannot be split back out.
        return commands == null ? "" : TextUtils.join(" ", commands);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o)
            return true;
        if (!(o instanceof MediaModels))
            return false;
        MediaModels other = (MediaModels) o;
        // If this id is set, only ids are compared. If it is null, the other's id must also be
        // null and the paths must match, so a stored row never equals an unstored one.
        return id != null ? id.equals(other.id) : other.id == null && TextUtils.equals(data, other.data);
    }

    @Override
    public int hashCode() {
        // Follows equals: the id when set, otherwise the path, otherwise 0, so equal objects share
        // a hash.
        return id != null ? id.hashCode() : data != null ? data.hashCode() : 0;
    }
}
