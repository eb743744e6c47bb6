/*
 * Mutable holder for one text overlay. Its fields are public and most have no accessors, so
 * callers set them directly. When font is set it supplies the values of getFontName and
 * getFontPath; otherwise both return null.
 */
package unnamed;

import android.graphics.Color;
import android.graphics.Typeface;

/**
 * One subtitle of the text tool: its text, colour, size, typeface and font, its place on the video
 * (x, y in source pixels, rotation) and the time it shows, start to end (ms).
 */
public class ItemState {
    public long id;
    public String text;
    /**
     * New items start white.
     */
    public int textColor = Color.WHITE;
    public float textSize;
    public Typeface textStyle;
    public FontItem font;
    public long start;
    public long end;
    public float x;
    public float y;
    public int rotation;

    public ItemState() {
    }

    public ItemState(String text) {
        this.text = text;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public long getStart() {
        return start;
    }

    public long getEnd() {
        return end;
    }

    public String getFontName() {
        return font == null ? null : font.name;
    }

    public String getFontPath() {
        return font == null ? null : font.path;
    }

    @Override
    public String toString() {
        // Colour, size, typeface, font and rotation are left out of this text.
        return "ItemState{id=" + id + ", text=" + text + ", start=" + start + ", end=" + end + ", x=" + x + ", y=" + y + "}";
    }
}
