/*
 * Draws one Track as a row of PieceView children, each placed start * timeRatio pixels from the
 * left and (end - start) * timeRatio pixels wide. Touches go to the row's PieceSliderHelper, which
 * is given the row's track before each event, so a helper must be set before the row receives a
 * touch. refreshPieces discards and recreates all piece views. findPieceView and setPieceText
 * locate views through the piece id stored as each view's tag.
 */
package com.app.base.ui.edit.mediaconverter.media.tool.toolview;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.app.base.ui.edit.mediaconverter.media.tool.toolview.piece.PieceView;

import java.util.Iterator;
import java.util.List;

import unnamed.EmptyUtils;
import unnamed.PieceData;
import unnamed.PieceSliderHelper;
import unnamed.Track;

public class TrackBar extends FrameLayout {
    private Track track;
    private PieceSliderHelper pieceSliderDragHelper;
    private double timeRatio;

    public TrackBar(Context context) {
        super(context);
    }

    public static TrackBar create(Context context, Track track, double timeRatio, int height) {
        TrackBar trackBar = new TrackBar(context);
        trackBar.setTrack(track, timeRatio);
        trackBar.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
        return trackBar;
    }

    public Track getTrack() {
        return track;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        pieceSliderDragHelper.setTrack(track);
        return pieceSliderDragHelper.onInterceptTouch(event, this);
    }

    /**
     * Always returns true, so this row keeps the rest of any gesture that reaches it.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        pieceSliderDragHelper.setTrack(track);
        pieceSliderDragHelper.onTouch(event, this);
        return true;
    }

    /**
     * A zero ratio is not forwarded, so the helper keeps its own value until setTimeRatio is
     * called.
     */
    public void setPieceSliderDragHelper(PieceSliderHelper helper) {
        pieceSliderDragHelper = helper;
        if (timeRatio != 0) {
            pieceSliderDragHelper.setTimeRatio(timeRatio);
        }
    }

    /**
     * Only stores and forwards the ratio; existing piece views keep their positions until
     * refreshPieces runs.
     */
    public void setTimeRatio(double ratio) {
        timeRatio = ratio;
        if (pieceSliderDragHelper != null) {
            pieceSliderDragHelper.setTimeRatio(ratio);
        }
    }

    private void setTrack(Track track, double timeRatio) {
        this.track = track;
        this.timeRatio = timeRatio;
    }

    public void setPieceText(long id, String text) {
        if (EmptyUtils.isNullOrEmpty(text)) {
            return;
        }

        PieceView pieceView = findPieceView(id);
        if (pieceView != null) {
            pieceView.setText(text);
        }
    }

    /**
     * Matches a child whose tag is a Long equal to id, as set by refreshPieces; returns null if
     * none matches.
     */
    public PieceView findPieceView(long id) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child instanceof PieceView) {
                PieceView view = (PieceView) child;
                if (view.getTag() instanceof Long && ((Long) view.getTag()) == id) {
                    return view;
                }
            }
        }
        return null;
    }

    /**
     * Example at ratio 0.1: a piece from 2000 to 5000 gets a 200-pixel left margin and a 300-pixel
     * width. Text set on a view survives this rebuild only if it is also stored in the PieceData.
     */
    public void refreshPieces() {
        Track track = this.track;
        double ratio = this.timeRatio;

        List<PieceData> pieces = track.getPieces();
        removeAllViews();
        Iterator<PieceData> iterator = pieces.iterator();
        while (iterator.hasNext()) {
            PieceData piece = iterator.next();
            long start = piece.start;
            long end = piece.end;
            int left = (int) (start * ratio);
            int width = (int) ((end - start) * ratio);
            PieceView pieceView = new PieceView(getContext());
            if (!EmptyUtils.isNullOrEmpty(piece.getText())) {
                pieceView.setText(piece.getText());
            }
            // Slide width is PieceData.slideUnit converted to pixels with the same ratio.
            pieceView.setSlideWidth((int) (PieceData.slideUnit * ratio));
            pieceView.setTag(piece.getId());
            pieceView.invalidate();
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(width, ViewGroup.LayoutParams.MATCH_PARENT);
            layoutParams.setMargins(left, 0, 0, 0);
            addView(pieceView, layoutParams);
        }
    }
}
