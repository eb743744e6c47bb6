/*
 * A SnippetDrag built from an id and a start and end time, which also records the index of the
 * lane that holds it.
 */
package unnamed;

/**
 * A piece stored on a Track, with the lane it sits in.
 */
public class PieceData extends SnippetDrag {
    /** The time (ms) of the grab zone at each end of a piece view. */
    public static long slideUnit = 500;
    public int trackIndex;

    public PieceData(long id, long start, long end) {
        this.id = id;
        this.start = start;
        this.end = end;
    }

    public String getText() {
        return text;
    }

    /**
     * Only stores the index; moving the piece between lanes is left to the caller.
     */
    public void setTrackIndex(int trackIndex) {
        this.trackIndex = trackIndex;
    }
}
