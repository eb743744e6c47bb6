/*
 * Maps each touch x to a time on the track by dividing by timeRatio. The down event picks the
 * piece and the part taken, and snapshots its span. Each move recomputes the span from that
 * snapshot, clamps it, redraws the lane, and calls the drag or move listener. The up event reports
 * a tap as a selection and forgets the piece. setTrack and setTimeRatio must be called first, or
 * every touch is ignored.
 */
package unnamed;

import android.view.MotionEvent;

import com.app.base.ui.edit.mediaconverter.media.tool.toolview.MultiTrackBar;
import com.app.base.ui.edit.mediaconverter.media.tool.toolview.TrackBar;

/**
 * Touch handling of one lane of the multi-track timeline: moving a piece and dragging its edges
 * (within its neighbours and the duration) and reporting it. A finger that goes down within the
 * grab zone (PieceData.slideUnit) of a piece's end drags that edge, elsewhere on the piece it moves
 * the whole piece; a tap without moving selects the piece.
 */
public class PieceSliderHelper {
    public Track track;
    /**
     * Pixels per unit of time: time = x / timeRatio, so 0.1 means 10 units per pixel.
     */
    public double timeRatio;
    public int width;
    public MultiTrackBar multiTrackBar;
    public DragListener dragListener;
    public MoveListener moveListener;
    public SelectListener selectListener;
    /** The piece under the finger, the part taken (1 left edge, 2 right edge, 3 whole piece). */
    public SnippetDrag piece;
    public int mode;
    /**
     * Whether any move happened since down. It separates a tap from a drag, and makes the start
     * callbacks fire once per gesture.
     */
    public boolean moved;
    /**
     * Snapshot taken at down. Every move measures from here rather than from the last move, so
     * rounding of each step does not add up.
     */
    public float downX;
    public long downStart, downEnd;

    public void setTrack(Track track) {
        this.track = track;
    }

    public void setTimeRatio(double timeRatio) {
        this.timeRatio = timeRatio;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public void setMultiTrackBar(MultiTrackBar multiTrackBar) {
        this.multiTrackBar = multiTrackBar;
    }

    public void setDragListener(DragListener dragListener) {
        this.dragListener = dragListener;
    }

    public void setMoveListener(MoveListener moveListener) {
        this.moveListener = moveListener;
    }

    public void setSelectListener(SelectListener selectListener) {
        this.selectListener = selectListener;
    }

    /** True would take the gesture from the lane's children. */
    public boolean onInterceptTouch(MotionEvent event, TrackBar trackBar) {
        // Always false, so the lane's children keep the gesture and touches come through onTouch.
        return false;
    }

    public void onTouch(MotionEvent event, TrackBar trackBar) {
        // With no track or a zero ratio there is nothing to hit, and division by zero is avoided.
        if (track == null || timeRatio <= 0) return;
        long time = (long) (event.getX() / timeRatio);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                piece = track.findPieceAtTime(time);
                moved = false;
                if (piece == null) return;
                // The left zone is checked first. For a piece 1000–5000 with slideUnit 500, a
                // touch at 1300 gives 1, at 4600 gives 2 and at 3000 gives 3. On a piece shorter
                // than two zones, an overlapping point takes the left edge.
                mode = time - piece.start <= PieceData.slideUnit ? 1 : piece.end - time <= PieceData.slideUnit ? 2 : 3;
                downX = event.getX();
                downStart = piece.start;
                downEnd = piece.end;
                // the timeline's own scrolling must not take the gesture from the piece
                trackBar.getParent().requestDisallowInterceptTouchEvent(true);
                break;
            case MotionEvent.ACTION_MOVE:
                if (piece == null) return;
                // Start callbacks fire on the first move only, never on down, so a plain tap
                // starts no drag.
                if (!moved) {
                    moved = true;
                    if (mode == 3 && moveListener != null) moveListener.onMoveStart();
                    if (mode != 3 && dragListener != null) dragListener.onPieceDragStart(piece);
                }
                // Finger distance in time: 50 px right at ratio 0.1 gives a delta of 500.
                long delta = (long) ((event.getX() - downX) / timeRatio);
                // the free span between the neighbouring pieces (or 0 and the duration)
                long min = 0, max = track.duration;
                for (PieceData other : track.getPieces()) {
                    // Neighbours are judged against the span at down, so the limits stay fixed for
                    // the whole gesture.
                    if (other != piece && other.end <= downStart) min = Math.max(min, other.end);
                    if (other != piece && other.start >= downEnd) max = Math.min(max, other.start);
                }
                if (mode == 1) {
                    // The start stays between the left neighbour and 100 before the end. With min
                    // 800, downStart 1000 and delta −500, the start stops at 800.
                    piece.start = Math.max(min, Math.min(downStart + delta, piece.end - 100));
                } else if (mode == 2) {
                    // The end stays between 100 after the start and the right neighbour, mirroring
                    // the left edge.
                    piece.end = Math.min(max, Math.max(downEnd + delta, piece.start + 100));
                } else {
                    // The whole piece slides as one, so delta is clamped to keep both ends in the
                    // free span. Piece 1000–3000 with min 500, max 4000 and delta +2000 gets delta
                    // 1000 and ends at 2000–4000.
                    delta = Math.max(min - downStart, Math.min(delta, max - downEnd));
                    piece.start = downStart + delta;
                    piece.end = downEnd + delta;
                }
                // The lane redraws before the listeners hear, so they see the moved piece on
                // screen.
                trackBar.refreshPieces();
                if (mode == 1 && dragListener != null) dragListener.onPieceStartDragged(piece, piece.start);
                if (mode == 2 && dragListener != null) dragListener.onPieceEndDragged(piece, piece.end);
                if (mode == 3 && moveListener != null) moveListener.onPieceMoved(piece);
                break;
            case MotionEvent.ACTION_UP:
                // Selection needs no listener-side check of movement; any move since down cancels
                // it.
                if (piece != null && !moved && selectListener != null) selectListener.onPieceSelected(piece);
                piece = null;
                break;
        }
    }

    /**
     * A drag of a piece's edge: it starts, the left edge is at a time (the new start), the right
     * edge is at a time (the new end).
     */
    public interface DragListener {
        void onPieceDragStart(SnippetDrag piece);

        void onPieceStartDragged(SnippetDrag piece, long start);

        void onPieceEndDragged(SnippetDrag piece, long end);
    }

    /**
     * onMoveStart fires once per gesture, then onPieceMoved after every clamped step.
     */
    public interface MoveListener {
        void onMoveStart();

        void onPieceMoved(SnippetDrag piece);
    }

    /**
     * Called on a finger up with no move since down on a piece.
     */
    public interface SelectListener {
        void onPieceSelected(SnippetDrag piece);
    }
}
