/*
 * Carries a timeline piece's id, start and end in milliseconds and an optional text label for drag
 * listeners, with a debug toString.
 */
package unnamed;

/**
 * A piece of the multi-track timeline as its listeners see it: its id and its span (ms).
 */
public class SnippetDrag {
    public long id;
    public long start;
    public long end;
    /**
     * Null until setText is called; toString prints it as null.
     */
    public String text;

    public long getId() {
        return id;
    }

    public long getStart() {
        return start;
    }

    public long getEnd() {
        return end;
    }

    public void setText(String text) {
        this.text = text;
    }

    @Override
    public String toString() {
        return "SnippetDrag{id=" + id + ", start=" + start + ", end=" + end + ", text=" + text + "}";
    }
}
