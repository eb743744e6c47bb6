/*
 * Shows several tracks of timed pieces stacked vertically inside a vertical scroll view, with one
 * horizontal RecyclerView that scrolls all of them together under a fixed center line. The
 * recycler holds a half-width spacer, a container of TrackBar rows and another spacer, so the
 * horizontal scroll accumulated in centerX is the track pixel at the view's center, and centerX /
 * timeRatio is the current time. Each horizontal scroll is copied to the picture wall and to the
 * optional horizontal scroll view. The pieces under the center are then recomputed and reported.
 * setPictureWall has to come before any scroll, and setRatio before setMaxDuration, because the
 * track width is derived from the ratio.
 */
package com.app.base.ui.edit.mediaconverter.media.tool.toolview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.minisoft.screenrecorder.R;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import unnamed.EmptyUtils;
import unnamed.PieceData;
import unnamed.PieceSliderHelper;
import unnamed.SnippetDrag;
import unnamed.Track;

public class MultiTrackBar extends ScrollView {
    /**
     * Pixel width of the middle recycler item, set from timeRatio * duration in setMaxDuration or
     * directly through setTrackWidth.
     */
    private int trackWidth;
    /**
     * Sum of every horizontal dx the recycler has reported; because of the leading half-width
     * spacer, 0 means the track start sits at the view's center.
     */
    private int centerX;
    /**
     * Height of the recycler, enough for all bars plus padding and margins; computed once in init.
     */
    private int totalHeight;
    private int itemMarginBottom;
    private int itemPadding;
    private int barHeight;
    /**
     * False until the first onScrolled, so only that first scroll reports its selection with
     * changed set to false.
     */
    private boolean scrollSettled;
    /**
     * Pixels per unit of time: a time t is drawn at t * timeRatio pixels. It stays 0 until
     * setRatio is called.
     */
    private double timeRatio;
    private PictureWallRecyclerView pictureWall;
    private HorizontalScrollView horizontalScroll;
    private List<Track> tracks;
    private AvoidNestScrollRecyclerView recycler;
    private TrackAdapter trackAdapter;
    /**
     * Pieces under the center line, at most one per track; cleared and refilled in place by
     * notifySelectionChanged.
     */
    private List<SnippetDrag> selectedPieces;
    private PieceSliderHelper.DragListener dragListener;
    private PieceSliderHelper.MoveListener moveListener;
    private PieceSliderHelper.SelectListener selectListener;
    private MultiTrackMoveListener multiTrackMoveListener;
    private SpaceCheckListener spaceCheckListener;
    private LinearLayout container;
    /**
     * Row container built by TrackAdapter for the middle item; null until that holder is created,
     * and replaced if it is created again.
     */
    private LinearLayout trackContainer;

    public MultiTrackBar(Context context) {
        super(context);
        tracks = new ArrayList<>();
        selectedPieces = new ArrayList<>();
        init(context, null);
    }

    public MultiTrackBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        tracks = new ArrayList<>();
        selectedPieces = new ArrayList<>();
        init(context, attrs);
    }

    public MultiTrackBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        tracks = new ArrayList<>();
        selectedPieces = new ArrayList<>();
        init(context, attrs);
    }

    /**
     * Reads the track count (default 3), creates one empty Track per row and gives the recycler a
     * fixed height. Example: 3 tracks with padding 4, margin 2 and bar height 30 give 2*4 + 2*2 +
     * 3*30 = 102 pixels, which matches the margins TrackAdapter puts on the rows.
     */
    private void init(Context context, AttributeSet attrs) {
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.MultiTrackBar);
        int trackCount = typedArray.getInteger(R.styleable.MultiTrackBar_mtbTrackCount, 3);
        typedArray.recycle();
        itemMarginBottom = context.getResources().getDimensionPixelOffset(R.dimen.caption_multi_track_item_margin_bottom);
        itemPadding = context.getResources().getDimensionPixelOffset(R.dimen.caption_multi_track_item_padding);
        barHeight = getResources().getDimensionPixelSize(R.dimen.caption_multi_track_bar_height);
        totalHeight = itemPadding * 2 + (trackCount - 1) * itemMarginBottom + trackCount * barHeight;
        for (int i = 0; i < trackCount; i++) {
            tracks.add(new Track());
        }
        container = new LinearLayout(context);
        container.setOrientation(LinearLayout.VERTICAL);
        // Bottom gravity keeps the stacked children against the bottom edge when they are shorter
        // than the viewport that setFillViewport stretches the container to.
        container.setGravity(Gravity.BOTTOM);
        recycler = new AvoidNestScrollRecyclerView(context);
        recycler.setLayoutManager(new LinearLayoutManager(context, RecyclerView.HORIZONTAL, false));
        trackAdapter = new TrackAdapter();
        recycler.setAdapter(trackAdapter);
        // The listener keeps centerX and the other strips in step with every horizontal scroll.
        recycler.addOnScrollListener(scrollListener);
        container.addView(recycler, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, totalHeight));
        addView(container, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        setFillViewport(true);
    }

    /**
     * Appends the picture wall below the recycler. It must be set before the recycler scrolls,
     * since onScrolled throws when it is missing.
     */
    public void setPictureWall(PictureWallRecyclerView pictureWallView, ViewGroup.LayoutParams layoutParams) {
        pictureWall = pictureWallView;
        container.addView(pictureWallView, layoutParams);
    }

    /**
     * If the picture wall is already attached, it is taken out and stacked with the given scroll
     * view in one FrameLayout. The wall is added last, so it draws on top. Otherwise the scroll
     * view is simply appended, so call setPictureWall first to get the overlay.
     */
    public void setHorizontalScroll(HorizontalScrollView scrollView, ViewGroup.LayoutParams layoutParams) {
        horizontalScroll = scrollView;
        if (pictureWall != null && pictureWall.getParent() != null) {
            container.removeView(pictureWall);
            FrameLayout overlay = new FrameLayout(getContext());
            overlay.addView(scrollView, layoutParams);
            overlay.addView(pictureWall, layoutParams);
            container.addView(overlay, layoutParams);
        } else {
            container.addView(scrollView, layoutParams);
        }
    }

    private final RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            // The first spacer is half the view wide, so the accumulated offset is the track pixel
            // now under the center.
            centerX += dx;
            if (pictureWall == null) {
                throw new NullPointerException("wallRecyclerView is null");
            }
            // Apply the same dx so the picture wall and the extra strip stay aligned with the
            // tracks.
            pictureWall.scrollBy(dx, dy);
            if (horizontalScroll != null) {
                horizontalScroll.scrollBy(dx, dy);
            }
            // The first scroll reports changed as false, and every later one reports it as true.
            notifySelectionChanged(scrollSettled);
            if (!scrollSettled) {
                scrollSettled = true;
            }
        }
    };

    /**
     * Time at the center line. While timeRatio is still 0, the double division is not finite (NaN
     * for centerX 0, infinity otherwise), so call setRatio first.
     */
    public long getCurrentTime() {
        return (long) (centerX / timeRatio);
    }

    public List<Track> getTracks() {
        return tracks;
    }

    /**
     * Builds a new list on each call, with the pieces of track 0 first.
     */
    public List<SnippetDrag> getAllPieces() {
        List<SnippetDrag> allPieces = new ArrayList<>();
        for (Track track : tracks) {
            allPieces.addAll(track.getPieces());
        }
        return allPieces;
    }

    public double getTimeRatio() {
        return timeRatio;
    }

    public int getTrackWidth() {
        return trackWidth;
    }

    public int getCenterX() {
        return centerX;
    }

    public void setDragListener(PieceSliderHelper.DragListener dragListener) {
        this.dragListener = dragListener;
    }

    public void setMoveListener(PieceSliderHelper.MoveListener moveListener) {
        this.moveListener = moveListener;
    }

    public void setMultiTrackMoveListener(MultiTrackMoveListener multiTrackMoveListener) {
        this.multiTrackMoveListener = multiTrackMoveListener;
    }

    public void setSelectListener(PieceSliderHelper.SelectListener selectListener) {
        this.selectListener = selectListener;
    }

    public void setSpaceCheckListener(SpaceCheckListener spaceCheckListener) {
        this.spaceCheckListener = spaceCheckListener;
    }

    public static class SpacerHolder extends RecyclerView.ViewHolder {
        public SpacerHolder(View itemView) {
            super(itemView);
        }
    }

    public static class TrackContainerHolder extends RecyclerView.ViewHolder {
        public TrackContainerHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Finds the row for a track by equals among the container's children. Returns null before the
     * middle holder exists or when no row matches.
     */
    private TrackBar findTrackBar(Track track) {
        if (trackContainer != null) {
            int childCount = trackContainer.getChildCount();
            for (int index = 0; index < childCount; index++) {
                View childAt = trackContainer.getChildAt(index);
                if ((childAt instanceof TrackBar)
                        && ((TrackBar) childAt).getTrack().equals(track)) {
                    return (TrackBar) childAt;
                }
            }
        }
        return null;
    }

    /**
     * Serves exactly three items: a spacer, the track rows, and a spacer.
     */
    public class TrackAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        // Half-width spacers at both ends, the track container in the middle
        private final int VIEW_TYPE_SPACER = 1;
        private final int VIEW_TYPE_TRACKS = 2;

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int itemType) {
            // Sizes are read from this view when the holder is created. A spacer is half its width
            // so that both the start and the end of the track can reach the center line.
            int viewGroupHeight = MultiTrackBar.this.getHeight();
            int viewGroupWidth = MultiTrackBar.this.getWidth();
            int topMargin = itemPadding;
            int bottomMargin = itemMarginBottom;
            if (itemType == VIEW_TYPE_SPACER) {
                View spacer = new View(viewGroup.getContext());
                spacer.setLayoutParams(new FrameLayout.LayoutParams(viewGroupWidth / 2, totalHeight));
                return new SpacerHolder(spacer);
            } else if (itemType != VIEW_TYPE_TRACKS) {
                throw new IllegalStateException();
            }
            // The field is reassigned here, so findTrackBar, setRatio and setPieceText act on the
            // most recently created rows.
            trackContainer = new LinearLayout(getContext());
            trackContainer.setVerticalGravity(Gravity.BOTTOM);
            trackContainer.setOrientation(LinearLayout.VERTICAL);
            trackContainer.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

            for (int index = 0; index < tracks.size(); index++) {
                // Rows take the ratio current at creation; later changes reach them through
                // setRatio.
                TrackBar view = TrackBar.create(getContext(), tracks.get(index), timeRatio, barHeight);
                // Each row gets its own helper. Drag starts and piece moves first recompute the
                // selection with changed set to true, then forward to the outer listeners if they
                // are set.
                PieceSliderHelper pieceSliderDragHelper = new PieceSliderHelper();
                pieceSliderDragHelper.setDragListener(new PieceSliderHelper.DragListener() {
                    @Override
                    public void onPieceDragStart(SnippetDrag piece) {
                        notifySelectionChanged(true);
                        if (dragListener != null) {
                            dragListener.onPieceDragStart(piece);
                        }
                    }

                    @Override
                    public void onPieceStartDragged(SnippetDrag piece, long start) {
                        if (dragListener != null) {
                            dragListener.onPieceStartDragged(piece, start);
                        }
                    }

                    @Override
                    public void onPieceEndDragged(SnippetDrag piece, long end) {
                        if (dragListener != null) {
                            dragListener.onPieceEndDragged(piece, end);
                        }
                    }
                });
                pieceSliderDragHelper.setSelectListener(new PieceSliderHelper.SelectListener() {
                    @Override
                    public void onPieceSelected(SnippetDrag piece) {
                        TrackAdapter.this.onPieceSelected(piece);
                    }
                });
                pieceSliderDragHelper.setWidth(viewGroupWidth);
                pieceSliderDragHelper.setMoveListener(new PieceSliderHelper.MoveListener() {
                    @Override
                    public void onMoveStart() {
                        if (moveListener != null) {
                            moveListener.onMoveStart();
                        }
                    }

                    @Override
                    public void onPieceMoved(SnippetDrag piece) {
                        notifySelectionChanged(true);
                        if (moveListener != null) {
                            moveListener.onPieceMoved(piece);
                        }
                    }
                });
                pieceSliderDragHelper.setMultiTrackBar(MultiTrackBar.this);
                view.setBackgroundColor(Color.WHITE);
                view.setPieceSliderDragHelper(pieceSliderDragHelper);
                // Copies only width and height (MATCH_PARENT and barHeight) from the params set by
                // TrackBar.create, so the margins below start from zero.
                FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(view.getLayoutParams());
                // Rows are inserted at index 0, so track 0 ends up at the bottom with itemPadding
                // below it. Rows above it get itemMarginBottom on top, and the top row gets
                // itemPadding on top. With one track, index 0 is also the last and gets
                // itemPadding on both sides.
                if (index == 0) {
                    layoutParams.bottomMargin = topMargin;
                }
                if (index < tracks.size() - 1) {
                    layoutParams.topMargin = bottomMargin;
                } else {
                    layoutParams.topMargin = topMargin;
                }
                trackContainer.addView(view, 0, layoutParams);
            }
            return new TrackContainerHolder(trackContainer);
        }

        /**
         * If the tapped piece is not already under the center, scroll smoothly to 50 past its end.
         * For example, end 3000 at ratio 0.1 targets pixel 305.
         */
        private void onPieceSelected(SnippetDrag piece) {
            if (selectListener != null) {
                selectListener.onPieceSelected(piece);
            }
            if (!selectedPieces.contains(piece)) {
                scrollToTime(piece.getEnd() + 50L, true);
            }
        }

        @Override
        public int getItemCount() {
            return 3;
        }

        @Override
        public int getItemViewType(int position) {
            // Positions 0 and 2 are spacers; position 1 holds the track rows.
            return position == 0 || position == getItemCount() - 1 ? VIEW_TYPE_SPACER : VIEW_TYPE_TRACKS;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            View itemView = holder.itemView;
            // The middle item holds the tracks and spans the whole track width
            if (position == 1) {
                ViewGroup.LayoutParams layoutParams = itemView.getLayoutParams();
                layoutParams.width = trackWidth;
                itemView.setLayoutParams(layoutParams);
                // Every rebind of the rows, which follows each notifyDataSetChanged, also scrolls
                // the outer view down by a fixed dimension and then rebuilds the piece views from
                // the Track data.
                MultiTrackBar.this.scrollBy(0, getResources().getDimensionPixelSize(R.dimen.caption_multi_track_bar_scroll_y));
                refreshTracks();
            }
        }

        /**
         * Rebuilds every row that exists and skips tracks that have no row.
         */
        private void refreshTracks() {
            for (Track track : tracks) {
                TrackBar trackBar = findTrackBar(track);
                if (trackBar != null) {
                    trackBar.refreshPieces();
                }
            }
        }
    }

    /**
     * Ignores empty text and ids <= 0. Only the first track holding the id is updated, first in
     * its data and then in its visible view, without a rebind.
     */
    public void setPieceText(long id, String text) {
        if (EmptyUtils.isNullOrEmpty(text) || id <= 0) {
            return;
        }

        Track track = null;
        for (Track item : tracks) {
            SnippetDrag piece = item.findPieceById(id);
            if (piece != null) {
                piece.setText(text);
                track = item;
                break;
            }
        }

        if (track != null) {
            TrackBar trackBar = findTrackBar(track);
            if (trackBar != null) {
                trackBar.setPieceText(id, text);
            }
        }
    }

    /**
     * Returns 0 when trackIndex is not below the track count. Otherwise it adds the piece, records
     * its track index and rebinds, which redraws all rows, then returns the id held by the new
     * PieceData.
     */
    public long addPiece(int trackIndex, long id, String text, long start, long end) {
        if (trackIndex >= tracks.size()) {
            return 0;
        }

        PieceData piece = new PieceData(id, start, end);
        piece.setText(text);
        tracks.get(trackIndex).addPiece(piece);
        piece.setTrackIndex(trackIndex);
        trackAdapter.notifyDataSetChanged();
        return piece.id;
    }

    /**
     * Removes only the first piece with that id, searching the tracks in order, and rebinds once;
     * an unknown id changes nothing.
     */
    public void removePiece(long pieceId) {
        for (Track track : tracks) {
            Iterator<PieceData> iterator = track.getPieces().iterator();
            while (iterator.hasNext()) {
                PieceData piece = iterator.next();
                if (piece.id == pieceId) {
                    iterator.remove();
                    trackAdapter.notifyDataSetChanged();
                    return;
                }
            }
        }
    }

    /**
     * Uses the current timeRatio, so setRatio must come first. For example, ratio 0.1 and duration
     * 60000 give a 6000-pixel track.
     */
    public void setMaxDuration(long duration) {
        for (Track track : tracks) {
            track.setDuration(duration);
        }
        setTrackWidth((int) (timeRatio * duration));
    }

    /**
     * Stores the ratio and passes it to existing rows and their helpers. It neither repositions
     * piece views nor changes trackWidth; those follow on the next setMaxDuration, setTrackWidth
     * or other rebind.
     */
    public void setRatio(double ratio) {
        timeRatio = ratio;
        if (trackContainer != null) {
            int childCount = trackContainer.getChildCount();
            for (int index = 0; index < childCount; index++) {
                View child = trackContainer.getChildAt(index);
                if (child instanceof TrackBar) {
                    ((TrackBar) child).setTimeRatio(timeRatio);
                }
            }
        }
    }

    /**
     * Rebinds so the middle item takes the new width and its rows are rebuilt.
     */
    public void setTrackWidth(int width) {
        trackWidth = width;
        trackAdapter.notifyDataSetChanged();
    }

    /**
     * Rebuilds selectedPieces with at most one piece per track, namely the one under the center.
     * The list instance is reused and handed to the listener. The space check reports true when
     * any track has no piece at that time, so there is room to add one.
     */
    public void notifySelectionChanged(boolean changed) {
        // Same time value as getCurrentTime.
        long timeAtCenter = (long) (centerX / timeRatio);
        selectedPieces.clear();
        for (Track track : tracks) {
            SnippetDrag piece = track.findPieceAtTime(timeAtCenter);
            if (piece != null) {
                selectedPieces.add(piece);
            }
        }

        if (multiTrackMoveListener != null) {
            multiTrackMoveListener.onPiecesChanged(timeAtCenter, selectedPieces, changed);
        }

        if (spaceCheckListener != null) {
            int count = 0;
            for (Track track : tracks) {
                if (!track.hasPieceAtTime(timeAtCenter)) {
                    count++;
                }
            }
            boolean hasSpace = count > 0;
            spaceCheckListener.onSpaceChecked(hasSpace);
        }
    }

    /**
     * Converts the target time to pixels and scrolls by the difference from centerX, which
     * onScrolled then updates. For example, time 5000 at ratio 0.1 is pixel 500, so from centerX
     * 320 the recycler scrolls by 180.
     */
    public void scrollToTime(long timeMillis, boolean smooth) {
        int dx = (int) (timeMillis * timeRatio) - centerX;
        if (smooth) {
            recycler.smoothScrollBy(dx, 0);
        } else {
            recycler.scrollBy(dx, 0);
        }
    }

    /**
     * Goes through the recycler so onScrolled keeps centerX and the copied strips in step.
     */
    public void scrollHorizontally(int dx) {
        recycler.scrollBy(dx, 0);
    }

    /**
     * Scrolls this outer vertical view and leaves centerX unchanged.
     */
    public void scrollVertically(int dy) {
        scrollBy(0, dy);
    }

    /**
     * Receives the center time, the shared selectedPieces list (cleared and refilled on the next
     * call) and the changed flag.
     */
    public interface MultiTrackMoveListener {
        void onPiecesChanged(long time, List<SnippetDrag> pieces, boolean scroll);
    }

    /**
     * Told whether at least one track has no piece at the center time.
     */
    public interface SpaceCheckListener {
        void onSpaceChecked(boolean hasSpace);
    }
}
