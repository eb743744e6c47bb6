/*
 * Holds one lane's pieces in the order they were added and answers time queries by scanning them
 * all: which piece covers a time, and how much free time lies around a time that no piece covers.
 */
package unnamed;

import android.util.Pair;

import java.util.ArrayList;
import java.util.List;

/**
 * One lane of the multi-track timeline: its pieces and the length (ms) they lie in.
 */
public class Track {
    public List<PieceData> pieces = new ArrayList<>();
    public long duration;

    public List<PieceData> getPieces() {
        return pieces;
    }

    public void addPiece(PieceData piece) {
        pieces.add(piece);
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    /**
     * Returns the first matching piece, typed as a SnippetDrag, or null; with duplicate ids the
     * piece added earlier wins.
     */
    public SnippetDrag findPieceById(long id) {
        for (PieceData piece : pieces) {
            if (piece.id == id) return piece;
        }
        return null;
    }

    /** The piece whose span holds the time, ends included, or null. */
    public SnippetDrag findPieceAtTime(long time) {
        for (PieceData piece : pieces) {
            if (piece.start <= time && time <= piece.end) return piece;
        }
        return null;
    }

    public boolean hasPieceAtTime(long time) {
        return findPieceAtTime(time) != null;
    }

    /**
     * The empty span around the time: from the end of the piece before it (or 0) to the start of
     * the piece after it (or the duration); null when a piece lies at the time.
     */
    public Pair<Long, Long> getFreeRange(long time) {
        // A time inside a piece has no free range, so the loop below only meets pieces lying
        // wholly before or wholly after the time.
        if (hasPieceAtTime(time)) return null;
        long min = 0;
        long max = duration;
        for (PieceData piece : pieces) {
            // Keeps the latest end before the time and the earliest start after it; e.g. pieces
            // 100 to 200 and 500 to 700 with duration 1000 give (200, 500) for time 300 and (0,
            // 100) for time 50.
            if (piece.end < time && piece.end > min) min = piece.end;
            if (piece.start > time && piece.start < max) max = piece.start;
        }
        return new Pair<>(min, max);
    }
}
