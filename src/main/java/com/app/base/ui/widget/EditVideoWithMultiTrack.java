/*
 * Builds an abstract timeline editor that pairs a thumbnail strip (or, for audio, a waveform in a
 * scroll view) with a MultiTrackBar and a video player. initView inflates the subclass layout,
 * looks up the timeline views and wires the bar's drag, move, position and space-check callbacks,
 * forwarding drags and moves to the abstract onPiece hooks. setPreview stores the path, then
 * loadPreviewWhenReady probes the duration when it is unknown before loadThumbnails sizes the
 * strip and the bar. Bar movement seeks or pauses the player, and the player's progress and seek
 * events scroll the bar back, so playhead and playback stay in step.
 */
package com.app.base.ui.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.app.base.ui.edit.mediaconverter.media.tool.toolview.MultiTrackBar;
import com.app.base.ui.edit.mediaconverter.media.tool.toolview.PictureWallRecyclerView;
import com.app.base.ui.widget.player.IjkVideoView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.github.scrobot.audiovisualizer.SoundWaveView;
import com.google.android.utils.MyUtils;
import com.minisoft.screenrecorder.R;

import java.util.List;

import unnamed.Logger;
import unnamed.MediaProbe;
import unnamed.PlayerListener;
import unnamed.PlayerListenerDefaults;
import unnamed.SnippetDrag;
import unnamed.PieceSliderHelper;

/**
 * 多轨道编辑视图：由缩略图墙 PictureWallRecyclerView 和 MultiTrackBar 组成，具体布局和片段操作由子类实现。
 */
public abstract class EditVideoWithMultiTrack extends EditView implements PlayerListener {

    /**
     * Playhead marker; updateCursorState enables or disables it together with the add button.
     */
    public ImageView pointer;
    public TextView timeText;
    public View pointerLine;
    public MultiTrackBar multiTrackBar;//底板MultiTrack
    public PictureWallRecyclerView recyclerView;//上卷RecyclerView
    public ImageView addButton;
    public TextView rightTimeText;
    /**
     * Id of the first piece under the playhead as reported by updateProgress, or -1 when there is
     * none; updateCursorState counts only values above 0 as a selection.
     */
    public long selectedPieceId;

    public EditVideoWithMultiTrack(Context context) {
        this(context, null);
    }

    public EditVideoWithMultiTrack(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public EditVideoWithMultiTrack(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Layout resource inflated by initView; it must contain the merge_bgm_* views looked up there,
     * otherwise setupTrackListeners throws and later calls that use those views fail.
     */
    public abstract int getLayoutView();

    public void setRightTimeText(String rightTime) {
        rightTimeText.setText(rightTime);
    }

    @Override
    public void initView() {
        // Inflating with this view as root attaches the layout as its children, so the
        // findViewById calls below search inside it.
        RelativeLayout.inflate(getContext(), getLayoutView(), this);
        selectedPieceId = -1L;
        multiTrackBar = findViewById(R.id.merge_bgm_multi_track_bar);
        timeText = findViewById(R.id.merge_bgm_time);
        rightTimeText = findViewById(R.id.merge_bgm_right_time);
        addButton = findViewById(R.id.merge_bgm_add_btn);

        pointerLine = findViewById(R.id.merge_bgm_pointer_line);
        pointer = findViewById(R.id.merge_bgm_pointer);
        // The thumbnail strip is created in code rather than taken from the layout;
        // setupTrackListeners hands it to the bar as its background.
        recyclerView = new PictureWallRecyclerView(getContext());

        // Must come after the lookups above, because it throws when multiTrackBar is still null.
        setupTrackListeners();
    }


    /** Turns the tool's timeline and add button on or off. */
    public void setActive(boolean active) {
        setEnabled(active);
        multiTrackBar.setEnabled(active);
        addButton.setEnabled(active);
    }

    /**
     * Does nothing until setVideoView has supplied a player.
     */
    public void pausePlayback() {
        if (videoView != null) {
            videoView.pause();
        }
    }

    /**
     * Attaches the thumbnail strip as the bar's background at the snippet background height and
     * routes bar events: position changes go to updateProgress, edge drags and moves go to the
     * abstract hooks, and space checks go to updateCursorState. Throws NullPointerException when
     * the layout had no MultiTrackBar.
     */
    @SuppressLint("ClickableViewAccessibility")
    public void setupTrackListeners() {
        if (multiTrackBar != null) {
            multiTrackBar.setPictureWall(recyclerView, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, getResources().getDimensionPixelSize(R.dimen.edit_video_snippet_bg_height)));// 设置背景演示
            multiTrackBar.setMultiTrackMoveListener(this::updateProgress);
            multiTrackBar.setDragListener(new PieceSliderHelper.DragListener() {

                @Override
                public void onPieceDragStart(SnippetDrag piece) {
                    Logger.log("onDrag - piece: " + selectedPieceId);
                    onPieceDrag(piece);
                }

                @Override
                public void onPieceStartDragged(SnippetDrag piece, long time) {
                    Logger.log("onDragLeft - piece: " + selectedPieceId);
                    // Only the start-edge drag rewrites the centre time text, formatting the
                    // dragged time against the total duration.
                    if (timeText != null) {
                        timeText.setText(RangeSeekBarContainer.formatRange(time, duration));
                    }
                    onPieceDragLeft(piece, time);
                }

                @Override
                public void onPieceEndDragged(SnippetDrag piece, long time) {
                    Logger.log("onDragRight - piece: " + selectedPieceId);
                    onPieceDragRight(piece, time);
                }
            });
            multiTrackBar.setMoveListener(new PieceSliderHelper.MoveListener() {
                @Override
                public void onPieceMoved(SnippetDrag piece) {
                    Logger.log("onMove - piece: " + selectedPieceId);
                    onPieceMove(piece);
                }

                @Override
                public void onMoveStart() {
                    onMoveStarted();
                }
            });
            multiTrackBar.setSpaceCheckListener(this::updateCursorState);
        } else {
            throw new NullPointerException("can't find multitrackBar");
        }
    }

    /**
     * Subclass hooks fed by the bar's drag listener: onPieceDrag when a drag begins,
     * onPieceDragLeft as the start edge moves to time, onPieceDragRight as the end edge moves to
     * time.
     */
    public abstract void onPieceDrag(SnippetDrag piece);

    public abstract void onPieceDragLeft(SnippetDrag piece, long time);

    public abstract void onPieceDragRight(SnippetDrag piece, long time);

    /**
     * Subclass hooks fed by the bar's move listener: onMoveStarted when a move begins, onPieceMove
     * as the piece is moved.
     */
    public abstract void onPieceMove(SnippetDrag piece);

    public abstract void onMoveStarted();

    @Override
    public void setPreview(String previewPath) {
        super.setPreview(previewPath);
        loadPreviewWhenReady(previewPath);//加载缩略图
    }

    /**
     * Sets the audio file as the preview and replaces the bar's background with a waveform inside
     * a horizontal scroll view. The waveform is as wide as the bar's track, with empty spacers of
     * half the bar's width on each side, so it can scroll until either end sits at the bar's
     * midpoint. Any exception is logged and the waveform is skipped.
     */
    @SuppressLint("ClickableViewAccessibility")
    public void setPreviewAudio(String previewPath) {
        try {
            // 加载缩略图片
            setPreview(previewPath);
            // 设置背景演示
            int screenWidth = multiTrackBar.getWidth();
            // The bar's width was read just above, so the bar must already be laid out; a width of
            // 0 gives zero-width spacers.
            int height = getResources().getDimensionPixelSize(R.dimen.edit_video_snippet_bg_height);
            SoundWaveView currentSoundWaveView = new SoundWaveView(getContext());
            currentSoundWaveView.setLayoutParams(new RelativeLayout.LayoutParams(multiTrackBar.getTrackWidth(), ViewGroup.LayoutParams.MATCH_PARENT));
            currentSoundWaveView.setAudioData(MyUtils.readBytes(previewPath));

            LinearLayout audioLayout = new LinearLayout(getContext());
            audioLayout.setOrientation(LinearLayout.HORIZONTAL);
            audioLayout.setGravity(Gravity.CENTER_VERTICAL);

            HorizontalScrollView horizontalScroll = new HorizontalScrollView(getContext());
            horizontalScroll.addView(audioLayout, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, height));
            horizontalScroll.setHorizontalScrollBarEnabled(false);

            View dummyViewStart = new View(getContext());
            FrameLayout.LayoutParams startParams = new FrameLayout.LayoutParams(screenWidth / 2, height);
            audioLayout.addView(dummyViewStart, startParams);
            audioLayout.addView(currentSoundWaveView);

            View dummyViewEnd = new View(getContext());
            FrameLayout.LayoutParams endParams = new FrameLayout.LayoutParams(screenWidth / 2, height);
            audioLayout.addView(dummyViewEnd, endParams);

            multiTrackBar.setHorizontalScroll(horizontalScroll, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));// 设置背景演示
        } catch (Exception e) {
            Logger.log(e);
        }
    }

    /**
     * 按时长生成缩略图墙，并设置 MultiTrackBar 的比例和最大时长。
     */
    public final void loadThumbnails(String previewPath) {
        // Nothing is built while the duration is unknown; loadPreviewWhenReady calls back here
        // once a probe has set it.
        if (duration <= 0L) {
            return;
        }
        // Plain black 50×50 frame used for .vob and .mpg files and when starting a Glide request
        // throws.
        Bitmap blankFrame = Bitmap.createBitmap(50, 50, Bitmap.Config.RGB_565);
        Canvas canvas = new Canvas(blankFrame);
        canvas.drawColor(getContext().getResources().getColor(R.color.black));

        // 绑定图片，每 2000 毫秒一张
        int count = (int) Math.ceil((double) duration / 2000.0);
        // count is one thumbnail per started 2,000 ms, e.g. a 5,000 ms clip gives ceil(2.5) = 3
        // items and a 2,000 ms clip gives 1.
        recyclerView.setBinder(new PictureWallRecyclerView.PictureWallBinder() {
            @Override
            public int getCount() {
                return count;
            }

            @Override
            public void bindItem(PictureWallRecyclerView.ImageHolder holder, int position) {
                // These two extensions are matched case-insensitively and get the blank frame
                // instead of a decoded one.
                if (previewPath.toLowerCase().endsWith(".vob") || previewPath.toLowerCase().endsWith(".mpg")) {
                    holder.image.setImageBitmap(blankFrame);
                } else {
                    // Glide's frame option takes microseconds, so item 3 asks for the frame at 3 ×
                    // 2,000 ms = 6,000,000 µs; the long arithmetic avoids int overflow.
                    long frameAtTime = position * 2000L * 1000;
                    try {
                        RequestBuilder<Bitmap> thumbnail = Glide.with(getContext()).asBitmap();
                        thumbnail.load(previewPath);
                        thumbnail.apply(new RequestOptions()
                                .frame(frameAtTime)
                                .centerCrop()
                                .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                                .placeholder(new ColorDrawable(getResources().getColor(R.color.black)))
                                .error(new ColorDrawable(getResources().getColor(R.color.black)))
                        ).into(holder.image);
                    } catch (Exception e) {
                        e.printStackTrace();
                        holder.image.setImageBitmap(blankFrame);
                    }
                }

            }
        });

        // 设置背景演示
        if (multiTrackBar != null) {
            // Pixels per millisecond of the strip: count frames of the frame-width dimension
            // spread over the duration, e.g. 3 frames of 60 px over 5,000 ms give 180 / 5,000 =
            // 0.036 px/ms.
            float ratio = 1f * count * getResources().getDimensionPixelSize(R.dimen.edit_video_snippet_bg_frame_width) / duration;
            multiTrackBar.setRatio(ratio);
            multiTrackBar.setMaxDuration(duration);
            multiTrackBar.notifySelectionChanged(true);
            Logger.log("multiTrackBar width: " + multiTrackBar.getWidth());
            // The right-hand label shows the total duration measured against itself.
            setRightTimeText(RangeSeekBarContainer.formatRange(duration, duration));
        } else {
            throw new NullPointerException(" must have MultiTrackBar in layout");
        }
        // Each horizontal scroll delta x of the strip is passed on to the bar's
        // scrollHorizontally.
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int x, int y) {
                super.onScrolled(recyclerView, x, y);
                if (multiTrackBar != null) {
                    multiTrackBar.scrollHorizontally(x);
                }
            }
        });

    }

    /**
     * 展示缩略图，时长未知时先读取时长
     *
     * @param previewPath : fpath/string
     */
    public void loadPreviewWhenReady(String previewPath) {
        if (duration <= 0L) {
            // The probe reads the stored previewPath field, which setPreview has already assigned;
            // its callback stores the length and then builds thumbnails from the argument path.
            MediaProbe.probeDuration(getContext(), this.previewPath, new MediaProbe.DurationCallback() {
                @Override// 设置时长
                public void onResult(long length) {
                    duration = length;
                    loadThumbnails(previewPath);
                }
            });
        } else {
            loadThumbnails(previewPath);
        }
    }

    /**
     * Called by the bar as its position moves. A paused player seeks to the new position with this
     * view as listener; a playing one pauses only when the bar is more than 1,000 ms from it, e.g.
     * bar at 5,000 ms pauses a player at 3,500 ms but not one at 4,200 ms. The first touched piece
     * becomes the selection and switches the add button to the edit icon; no touched piece resets
     * the selection to -1 and restores the add icon.
     */
    public void updateProgress(long currentDuration, List<SnippetDrag> touchPieces, boolean isDrawMode) {
        if (videoView != null && !videoView.isPlaying()) {
            videoView.seekTo(currentDuration, this);
        } else if (videoView != null && Math.abs(currentDuration - videoView.getCurrentPosition()) > 1000L) {
            videoView.pause();
        }

        if (touchPieces.size() > 0) {
            addButton.setImageResource(R.drawable.merge_edit_icon);
            SnippetDrag piece = touchPieces.get(0);
            selectedPieceId = piece.getId();
        } else {
            addButton.setImageResource(R.drawable.caption_editor_add_icon_bg);
            selectedPieceId = -1;
        }
        timeText.setText(RangeSeekBarContainer.formatRange(currentDuration, duration));// 显示时长
    }

    /**
     * Player pause and completion need no timeline update here.
     */
    @Override
    public void onPause() {
    }

    @Override
    public void onComplete() {
    }

    /**
     * true: add button and pointer are enabled, anchor line and center time use the primary color
     * false: add button and pointer are disabled, anchor line and center time use the "no space to add" colors
     */
    public void updateCursorState(boolean hasSpace) {
        // A selected piece keeps the cursor enabled even when hasSpace is false; an id of 0 or below
        // counts as no selection.
        boolean availableToAdd = selectedPieceId > 0 || hasSpace;
        int anchorLineColor = availableToAdd ? getResources().getColor(R.color.colorPrimary) : getResources().getColor(R.color.no_space_to_add_anchor_line_color);
        pointerLine.setBackgroundColor(anchorLineColor);
        int centerTimeColor = availableToAdd ? getResources().getColor(R.color.colorPrimary) : getResources().getColor(R.color.no_space_to_add_center_time_color);
        timeText.setTextColor(centerTimeColor);
        pointer.setEnabled(availableToAdd);
        addButton.setEnabled(availableToAdd);
    }

    @Override
    public void setVideoView(IjkVideoView ijkVideoView) {
        super.setVideoView(ijkVideoView);
        if (videoView != null) {
            videoView.setPlayerListener(this);
        }
    }

    @Override
    public void onStart() {
        // Start and play-state changes use the shared default handling.
        PlayerListenerDefaults.onStart(this);
    }

    @Override
    public void onPlayStateChanged(boolean playing) {
        PlayerListenerDefaults.onPlayStateChanged(this, playing);
    }

    // 播放进度变化时同步移动 MultiTrackBar
    @Override
    public void onProgress(long position) {
        // Positions of 0 or less are ignored. The second scrollToTime argument is true only while
        // more than 50 ms remain, e.g. 9,960 of 10,000 ms leaves 40 ms and passes false.
        if (position <= 0L) {
            return;
        }
        multiTrackBar.scrollToTime(position, duration - position > 50L);
    }

    @Override
    public void onSeekTo(long position, PlayerListener listener) {
        // Negative positions are ignored; a seek moves the bar with false as the second argument
        // and pauses a playing player.
        if (position < 0L) {
            return;
        }
        multiTrackBar.scrollToTime(position, false);
        if (videoView != null && videoView.isPlaying()) {
            videoView.pause();
        }
    }
}
