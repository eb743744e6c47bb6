/*
 * Plain pair of an option's text and its kind number; the fields are public and mutable, and the
 * getters only read them.
 */
package com.app.base.ui.edit.mediaconverter.data.models;

/**
 * One choice of the converter: a value such as ".mp4", "128kb/s" or "360p" and its kind (1 video
 * format, 2 audio format, 3 audio quality, 4 video quality).
 */
public class ConvertOption {
    public String value;
    public int type;

    public ConvertOption(String value, int type) {
        this.value = value;
        this.type = type;
    }

    public String getValue() {
        return value;
    }

    public int getType() {
        return type;
    }
}
