/*
 * Hosts the trim tool in the editor: it inflates a layout holding a RangeSeekBarTrim and a sound
 * wave view, scales the seek bar to the probed media duration, fills it with thumbnails and turns
 * the selected range into a trim effect. For video, setPreview probes the duration, then
 * loadFrameThumbnail fetches ten frames with Glide one after another, each finished load starting
 * the next. For audio, the raw file bytes feed the waveform and ten transparent bitmaps fill the
 * thumbnail slots. releaseContent calls performTrim, which checks the range and passes an
 * EditEffects of type 1 to the action listener.
 */
package com.app.base.ui.edit.mediaconverter.media.tool.trim;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import com.app.base.ui.widget.EditView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.github.scrobot.audiovisualizer.SoundWaveView;
import com.google.android.utils.MyUtils;
import com.minisoft.screenrecorder.R;

import java.io.IOException;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;
import unnamed.EditEffects;
import unnamed.LongPair;
import unnamed.Logger;
import unnamed.MediaProbe;
import unnamed.ToastUtils;

public class TrimVideoView extends EditView {
    public RangeSeekBarTrim rangeSeekBar;
    public SoundWaveView soundWaveView;

    public TrimVideoView(Context context) {
        this(context, null);
    }

    public TrimVideoView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Inflates the trim layout into this view and keeps references to the seek bar and waveform
     * views it contains.
     */
    @Override
    public void initView() {
        Logger.log("initView");
        View.inflate(getContext(), R.layout.layout_edit_video_trim, this);
        rangeSeekBar = findViewById(R.id.merge_trim_tools_seek_bar);
        soundWaveView = findViewById(R.id.sound_wave_view);
    }

    /**
     * Reports the trim action's enabled state as soon as the content is prepared.
     */
    @Override
    public void prepareContent() {
        dispatchRangeChanged();
    }

    @Override
    public void releaseContent() {
        // The editor's Done button commits the current range as a trim.
        performTrim();
    }

    public TrimVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Tells the action listener, as type 1, whether the selection differs from the full length;
     * does nothing without a listener.
     */
    public void dispatchRangeChanged() {
        if (actionListener != null) {
            actionListener.onEnabledChanged(1, isTrimmed());
        }
    }

    @Override
    public int getType() {
        return 1;
    }

    /**
     * Builds a start/end pair from the cursor values without validation; getTrimRange returns the
     * same two values as an array.
     */
    public LongPair getTrimEffect() {
        long trimStart = rangeSeekBar.getLeftCursorValue();
        long trimEnd = rangeSeekBar.getRightCursorValue();

        LongPair trimEffect = new LongPair();
        trimEffect.setStart(trimStart);
        trimEffect.setEnd(trimEnd);
        return trimEffect;
    }


    public long[] getTrimRange() {
        long[] arr = new long[2];
        long trimStart = rangeSeekBar.getLeftCursorValue();
        long trimEnd = rangeSeekBar.getRightCursorValue();
        arr[0] = trimStart;
        arr[1] = trimEnd;
        return arr;
    }

    /**
     * Rejects an empty or reversed range, and a full-length range, with a toast; otherwise sends
     * the range, path and duration as an EditEffects of type 1.
     */
    public void performTrim() {

        long trimStart = rangeSeekBar.getLeftCursorValue();
        long trimEnd = rangeSeekBar.getRightCursorValue();
        if (trimEnd <= trimStart) {
            ToastUtils.show(getContext().getString(R.string.error_ranger_trim_wrong));
            return;
        }
        // Full length means a start at or below 0 and an end at or past the seek bar's max, the
        // same test isTrimmed uses.
        if (trimStart <= 0 && trimEnd >= rangeSeekBar.getMax()) {
            ToastUtils.show(getContext().getString(R.string.error_no_ranger_trim_selected));
            return;
        }
        if (actionListener != null) {

            LongPair trimEffect = new LongPair();
            trimEffect.setStart(trimStart);
            trimEffect.setEnd(trimEnd);
            EditEffects effects = new EditEffects(1);
            effects.setInputPath(previewPath);
            effects.setDuration(duration);
            effects.setTrimEffect(trimEffect);
            actionListener.onDataChanged(1, effects);
        }
    }

    /**
     * False only for the full range: 0..60000 on a max of 60000 is untrimmed, while 1000..60000
     * counts as trimmed.
     */
    public boolean isTrimmed() {
        long trimStart = rangeSeekBar.getLeftCursorValue();
        long trimEnd = rangeSeekBar.getRightCursorValue();
        if (trimStart <= 0 && trimEnd >= rangeSeekBar.getMax()) {
            return false;
        }
        return true;
    }

    /**
     * The seek bar's scale and the thumbnails wait for the duration probe's callback.
     */
    @Override
    public void setPreview(final String path) {
        super.setPreview(path);

        MediaProbe.probeDuration(getContext(), path, new MediaProbe.DurationCallback() {
            @Override
            public void onResult(long durationMs) {
                duration = durationMs;
                restartThumbnails(path);
            }
        });
    }

    /**
     * Same flow for audio, except that the callback fills the waveform and blank thumbnail slots.
     */
    public void setPreviewAudio(String audioPath) {
        super.setPreview(audioPath);
        MediaProbe.probeDuration(getContext(), audioPath, new MediaProbe.DurationCallback() {
            @Override
            public void onResult(long durationMs) {
                duration = durationMs;
                loadAudioThumbnails(audioPath);
            }
        });
    }

    /**
     * Number of frames loaded or replaced so far in the current chain; the chain stops at ten.
     */
    public int thumbCount = 0;

    /**
     * Resets the count, and the seek bar's scale to the new duration, before starting the frame
     * chain at the first slot.
     */
    public final void restartThumbnails(String videoPath) {
        thumbCount = 0;
        rangeSeekBar.setMax(duration);
        loadFrameThumbnail(videoPath);
    }

    public final void loadAudioThumbnails(String audioPath) {
        rangeSeekBar.setMax(duration);
        try {
            // The whole file is read into memory for the waveform; a read failure is printed and
            // the thumbnails still load.
            soundWaveView.setAudioData(MyUtils.readBytes(audioPath));
        } catch (IOException e1) {
            e1.printStackTrace();
        }

        // Size is read at call time, so a seek bar not yet laid out gives 0.
        final int height = rangeSeekBar.getHeight();
        final int width = rangeSeekBar.getWidth() / 10;

        // One transparent bitmap is created on an IO thread and emitted ten times, so every slot
        // shares the same instance; each addThumbnail runs on the main thread.
        Observable<Bitmap> observable = Observable.create(emitter -> {

            Bitmap bmp = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bmp);
            canvas.drawColor(getContext().getResources().getColor(R.color.transparent));

            for (int i = 0; i < 10; i++) {
                emitter.onNext(bmp);
            }
            emitter.onComplete();

        });

        observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Bitmap>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(Bitmap bitmap) {
                        rangeSeekBar.addThumbnail(bitmap);
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });

    }

    /**
     * Loads one frame per call and continues from Glide's callbacks, so frames arrive in slot
     * order. For a duration of 60000 the times are 1000, 6000, 12000 ... 48000, then 60000 for the
     * tenth.
     */
    @SuppressLint("CheckResult")
    public final void loadFrameThumbnail(final String videoPath) {
        if (thumbCount >= 10) {
            return;
        }
        long frameTime = thumbCount * (duration / 10);
        //ensuring using lastFrame.
        if (thumbCount == 9 && frameTime != duration) {
            frameTime = duration;
        }
        // position 0 is replaced by 1000 ms
        if (frameTime == 0) frameTime = 1000;

        // Each frame is cropped to a tenth of the seek bar's current width and to its full height.
        final int w = rangeSeekBar.getWidth() / 10;
        final int h = rangeSeekBar.getHeight();
        RequestBuilder<Bitmap> builder = Glide.with(getContext()).asBitmap();
        builder.load(videoPath);
        // Glide's frame option takes microseconds, hence the * 1000; a failed load falls back to a
        // black ColorDrawable.
        builder.override(w, h).centerCrop().error(new ColorDrawable(Color.BLACK)).apply(new RequestOptions().frame(frameTime * 1000)).into(new CustomTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                // Counting before the recursive call is what moves the chain on to the next frame
                // time.
                thumbCount++;
                if (rangeSeekBar != null) {
                    rangeSeekBar.addThumbnail(resource);
                    loadFrameThumbnail(videoPath);
                }
            }

            @Override
            public void onLoadCleared(Drawable placeholder) {

            }

            // A failure still fills its slot with the error drawable, drawn into a w x h bitmap;
            // if no error drawable arrives, the chain ends here.
            @Override
            public void onLoadFailed(Drawable errorDrawable) {
                super.onLoadFailed(errorDrawable);
                if (errorDrawable != null) {
                    thumbCount++;
                    if (rangeSeekBar != null) {
                        rangeSeekBar.addThumbnail(toBitmap(errorDrawable, w, h));
                        loadFrameThumbnail(videoPath);
                    }
                }
            }
        });
    }

    /**
     * Lets callers receive the seek bar's per-move notifications.
     */
    public void addTrimListener(RangeSeekBarTrim.CursorMoveListener l) {
        rangeSeekBar.addCursorMoveListener(l);
    }

    /**
     * A ColorDrawable has no intrinsic size, so it is drawn at the given size; other drawables use
     * their own size. Running out of memory returns null, which addThumbnail ignores.
     */
    public final Bitmap toBitmap(Drawable drawable, int width, int height) {
        if (drawable == null) {
            return null;
        }

        if (drawable instanceof BitmapDrawable) {
            return ((BitmapDrawable) drawable).getBitmap();
        }

        Bitmap bitmap = null;
        try {
            if (drawable instanceof ColorDrawable) {
                bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            } else {
                bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(),
                        Bitmap.Config.ARGB_8888);
            }

            Canvas canvas = new Canvas(bitmap);
            drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
            drawable.draw(canvas);
        } catch (OutOfMemoryError e) {
            return null;
        }

        return bitmap;
    }
}
