package unnamed;

import android.view.MotionEvent;

import com.app.base.ui.edit.mediaconverter.media.tool.toolview.MultiTrackBar;
import com.app.base.ui.edit.mediaconverter.media.tool.toolview.TrackBar;

/**
 * Touch handling of one lane of the multi-track timeline: moving a piece and dragging its edges
 * (within its neighbours and the duration) and reporting it. Bare: a tap on a piece selects it;
 * the editor-tools issue (11) writes the moving and dragging.
 */
public class PieceSliderHelper {
    public Track track;
    public double timeRatio;
    public int width;
    public MultiTrackBar multiTrackBar;
    public DragListener dragListener;
    public MoveListener moveListener;
    public SelectListener selectListener;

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
        return false;
    }

    public void onTouch(MotionEvent event, TrackBar trackBar) {
        if (event.getActionMasked() == MotionEvent.ACTION_UP && track != null && timeRatio > 0 && selectListener != null) {
            SnippetDrag piece = track.findPieceAtTime((long) (event.getX() / timeRatio));
            if (piece != null) selectListener.onPieceSelected(piece);
        }
    }

    /**
     * A drag of a piece's edge: it starts, the left edge is at a time (the new start), the right
     * edge is at a time (the new end).
     */
    public interface DragListener {
        void onPieceDragStart(SnippetDrag piece);

        void onPieceDragMove(SnippetDrag piece, long start);

        void onPieceDragEnd(SnippetDrag piece, long end);
    }

    public interface MoveListener {
        void onMoveStart();

        void onPieceMoved(SnippetDrag piece);
    }

    public interface SelectListener {
        void onPieceSelected(SnippetDrag piece);
    }
}
