/*
 * Keeps a list of speed segments in step with the pieces on track 0 of a multi-track timeline. The
 * segments and pieces are linked only by a shared id. Pausing playback opens a speed dialog. The
 * dialog is seeded from the segment under the playhead, or else from the free gap around it, and
 * confirming it either rewrites that segment or adds a new one. Drag and move callbacks copy a
 * piece's new bounds back into its segment. releaseContent sorts the segments and passes them to
 * the action listener inside an EditEffects.
 */
package com.app.base.ui.edit.mediaconverter.media.tool.speed;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Pair;

import androidx.appcompat.app.AppCompatActivity;

import com.app.base.ui.widget.EditVideoWithMultiTrack;
import com.minisoft.screenrecorder.R;

import java.util.ArrayList;
import java.util.List;

import unnamed.EditEffects;
import unnamed.EmptyUtils;
import unnamed.SnippetDrag;
import unnamed.SpeedDialog;
import unnamed.SpeedSegment;
import unnamed.ToastUtils;

public class ChangeSpeedTool extends EditVideoWithMultiTrack implements SpeedDialog.SpeedListener {

    /**
     * Each segment's id equals the id of its piece on the bar, so every timeline callback finds
     * its segment through findSpeedEffect.
     */
    public List<SpeedSegment> speedEffects = new ArrayList<>();

    public ChangeSpeedTool(Context context) {
        this(context, null);
    }

    public ChangeSpeedTool(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ChangeSpeedTool(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void updateCursorState(boolean enabled) {
        // a selected piece always keeps the cursor usable
        enabled = selectedPieceId > 0 || enabled;
        // The pointer line and time text switch between the primary color and the "no space"
        // colors, and the pointer and add button follow the same flag.
        pointerLine.setBackgroundColor(enabled
                ? getResources().getColor(R.color.colorPrimary)
                : getResources().getColor(R.color.no_space_to_add_anchor_line_color));
        timeText.setTextColor(enabled
                ? getResources().getColor(R.color.colorPrimary)
                : getResources().getColor(R.color.no_space_to_add_center_time_color));
        pointer.setEnabled(enabled);
        addButton.setEnabled(enabled);
    }

    /**
     * This is a linear search by id. It returns null for a null or empty list, or for an id of
     * zero or below, so the -1 "nothing selected" id never matches.
     */
    public final SpeedSegment findSpeedEffect(long id) {
        if (EmptyUtils.isNullOrEmpty(speedEffects) || id <= 0) return null;

        for (SpeedSegment speedSegment : speedEffects) {
            if (speedSegment.id == id) return speedSegment;
        }

        return null;
    }

    @Override
    public void onPieceDrag(SnippetDrag sp) {
        SpeedSegment speedSegment = findSpeedEffect(sp.id);
        if (speedSegment != null) {
            speedSegment.startTime = sp.start;
            speedSegment.endTime = sp.end;
        }
    }

    @Override
    public void onPieceDragLeft(SnippetDrag sp, long currentPicPos) {
        SpeedSegment speedSegment = findSpeedEffect(sp.id);
        if (speedSegment != null) {
            // A position of -1 leaves the start unchanged; only the left edge moves here.
            if (currentPicPos > -1) {
                speedSegment.startTime = currentPicPos;
            }
        }
    }

    @Override
    public void onPieceDragRight(SnippetDrag item, long currentPicPos) {
        SpeedSegment speedSegment = findSpeedEffect(item.id);
        if (speedSegment != null) {
            // Same rule for the right edge: -1 keeps the current end.
            if (currentPicPos > -1) {
                speedSegment.endTime = currentPicPos;
            }
        }
    }

    @Override
    public void prepareContent() {
        if (actionListener != null) {
            // Tells the host whether this tool has anything to save.
            actionListener.onEnabledChanged(getType(), hasSpeedEffects());
        }
    }

    @Override
    public void releaseContent() {
        // With no segments, only a warning toast is shown and the listener receives nothing.
        if (speedEffects == null || speedEffects.isEmpty()) {
            ToastUtils.show(getContext().getString(R.string.warning_add_speed_before_save));
            return;
        }
        // the builder and the output length take the segments in time order
        speedEffects.sort((a, b) -> Long.compare(a.startTime, b.startTime));
        EditEffects delta = new EditEffects(getType());
        delta.setDuration(duration);
        delta.setSpeedEffects(speedEffects);
        actionListener.onDataChanged(getType(), delta);
    }

    @Override
    public void initView() {
        super.initView();
        // The add button goes through pausePlayback, and that override always opens the dialog, so
        // every pause of this tool ends in the speed dialog.
        findViewById(R.id.merge_bgm_add_btn).setOnClickListener(v -> pausePlayback());
    }

    @Override
    public void pausePlayback() {
        super.pausePlayback();
        openSpeedDialog(selectedPieceId);
    }

    public List<SpeedSegment> getSpeedEffects() {
        return speedEffects;
    }

    public boolean hasSpeedEffects() {
        return speedEffects != null && !speedEffects.isEmpty();
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    @Override
    public int getLayoutView() {
        return R.layout.layout_bgm_tool;
    }

    /**
     * Starts from the free range around the playhead on track 0, or from 0..duration when there is
     * none. If the piece under the playhead has a segment, its speed and bounds replace those
     * defaults. For example, a playhead at 4000 inside a segment spanning 3000..6000 at speed 2
     * opens the dialog with speed 2, bounds 3000..6000 and a current time of 3000. An id other
     * than -1 marks the dialog as an edit.
     */
    public final void openSpeedDialog(final long id) {
        long currentTime = multiTrackBar.getCurrentTime();
        Pair<Long, Long> minMax = multiTrackBar.getTracks().get(0).getFreeRange(currentTime);
        if (minMax == null) minMax = new Pair<>(0L, this.duration);
        SnippetDrag currentSegment = multiTrackBar.getTracks().get(0).findPieceAtTime(currentTime);
        float speed = 1;
        if (currentSegment != null) {
            SpeedSegment speedSegment = findSpeedEffect(currentSegment.id);
            if (speedSegment != null) {
                speed = speedSegment.getSpeed();
                minMax = new Pair<>(speedSegment.startTime, speedSegment.endTime);
                currentTime = speedSegment.startTime;
            }
        }
        SpeedDialog dlg = SpeedDialog.newInstance(id != -1, speed, minMax.first, minMax.second, currentTime, this);

        // The view's context must be an AppCompatActivity for this cast to succeed.
        dlg.showDialog(((AppCompatActivity) getContext()).getSupportFragmentManager(), "");
    }

    @Override
    public void onPieceMove(SnippetDrag sp) {
        if (sp != null) {
            SpeedSegment speedSegment = findSpeedEffect(sp.getId());
            if (speedSegment != null) {
                speedSegment.startTime = sp.getStart();
                speedSegment.endTime = sp.getEnd();
            }
        }
    }

    @Override
    public void onMoveStarted() {

    }

    @Override
    public void onDelete(long id) {
        // The piece is removed at once, while the selection refresh is posted 50 ms later.
        multiTrackBar.removePiece(selectedPieceId);
        postDelayed(() -> multiTrackBar.notifySelectionChanged(true), 50);

        for (SpeedSegment speedSegment : speedEffects) {
            if (speedSegment.id == selectedPieceId) {
                speedEffects.remove(speedSegment);
                // Leaving the loop right after remove stops the for-each from continuing over a
                // list it has just changed.
                break;
            }
        }
    }

    @Override
    public int getType() {
        // This type code tags the EditEffects and listener calls made by this tool.
        return 6;
    }

    @Override
    public void onConfirm(long start, long end, float speed) {
        // Edit versus add is decided again here, by whether a piece lies under the playhead when
        // the dialog is confirmed.
        SnippetDrag currentSnippet = multiTrackBar.getTracks().get(0).findPieceAtTime(multiTrackBar.getCurrentTime());
        if (currentSnippet != null) {
            applySpeed(currentSnippet.id, start, end, speed);
        } else {
            addSpeedEffect(start, end, speed);
        }
    }

    public final void applySpeed(long id, long startMs, long endMs, float speed) {
        // The old piece is dropped first and then re-added with new bounds and an "x" plus speed
        // label. If no segment has this id, the piece is removed and a new segment is added
        // instead.
        multiTrackBar.removePiece(id);

        SpeedSegment speedSegment = findSpeedEffect(id);
        if (speedSegment == null) {
            addSpeedEffect(startMs, endMs, speed);
        } else {
            speedSegment.endTime = endMs;
            speedSegment.startTime = startMs;
            speedSegment.speed = speed;
            multiTrackBar.addPiece(speedSegment.track, speedSegment.id, "x" + speedSegment.getSpeed(), startMs, endMs);
        }

        multiTrackBar.notifySelectionChanged(true);
    }

    public final void addSpeedEffect(long startMs, long endMs, float speed) {
        // The new id comes from the wall-clock time in milliseconds, and every new segment goes on
        // track 0.
        SpeedSegment speedSegment = new SpeedSegment(System.currentTimeMillis());
        speedSegment.endTime = endMs;
        speedSegment.startTime = startMs;
        speedSegment.speed = speed;
        speedSegment.track = 0;
        speedEffects.add(speedSegment);
        multiTrackBar.addPiece(speedSegment.track, speedSegment.id, "x" + speedSegment.getSpeed(), startMs, endMs);
        multiTrackBar.notifySelectionChanged(true);
    }
}
