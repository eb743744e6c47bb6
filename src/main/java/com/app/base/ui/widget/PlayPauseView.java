/*
 * Circular play/pause button: it draws a filled circle in the current color with a
 * PlayPauseDrawable icon on top, measured as a square and clipped to an oval. toggle animates the
 * icon and fades the circle between colorOn for play and colorOff for pause over 200 ms, while
 * toggleWithAnimation(false) switches at once. The icon's play flag is saved and restored with
 * instance state, and restoring reapplies the matching color.
 */
package com.app.base.ui.widget;

import android.animation.AnimatorSet;
import android.animation.ArgbEvaluator;
import android.animation.ObjectAnimator;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Outline;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.util.Property;
import android.view.View;
import android.view.ViewOutlineProvider;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;

import com.minisoft.screenrecorder.R;

import unnamed.PlayPauseDrawable;

/**
 * 播放暂停按钮
 */
public class PlayPauseView extends FrameLayout {
    /**
     * Circle colors for play and pause, from ppv_play_color and ppv_pause_color, or blue and cyan
     * by default.
     */
    public final int colorOn;
    public final int colorOff;

    public final Paint paint = new Paint();
    /**
     * Color the circle is currently drawn with; animated through colorProperty.
     */
    public int color;
    public AnimatorSet animatorSet;
    public int viewWidth, viewHeight;

    public final PlayPauseDrawable iconDrawable;

    /**
     * Lets ObjectAnimator read and write the circle color through getColor and setColor, so each
     * animation frame redraws.
     */
    public static final Property<PlayPauseView, Integer> colorProperty = new Property<PlayPauseView, Integer>(Integer.class, "color") {
        @Override
        public Integer get(PlayPauseView object) {
            return object.getColor();
        }

        @Override
        public void set(PlayPauseView object, Integer value) {
            object.setColor(value);
        }
    };

    public PlayPauseView(Context context) {
        super(context);
        colorOn = Color.BLUE;
        colorOff = Color.CYAN;
        iconDrawable = new PlayPauseDrawable(Color.WHITE);//fillColor
        init(context);
    }

    public PlayPauseView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Attributes come from the theme with no default style; the TypedArray is recycled in
        // finally even if reading throws.
        TypedArray array = context.getTheme().obtainStyledAttributes(attrs, R.styleable.PlayPauseView, 0, 0);
        try {
            colorOn = array.getColor(R.styleable.PlayPauseView_ppv_play_color, Color.BLUE);
            colorOff = array.getColor(R.styleable.PlayPauseView_ppv_pause_color, Color.CYAN);
            iconDrawable = new PlayPauseDrawable(array.getColor(R.styleable.PlayPauseView_ppv_fill_color, Color.WHITE));

            init(context);
        } finally {
            array.recycle();
        }
    }


    public final void init(Context context) {
        // ViewGroups skip onDraw by default; clearing that flag makes the circle and icon draw.
        setWillNotDraw(false);

        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.FILL);

        // The callback lets the drawable's own invalidations redraw this view, and verifyDrawable
        // accepts it for the same reason.
        iconDrawable.setCallback(this);
        color = colorOn;
    }

    /**
     * Toggle play/pause state.
     */
    public void toggle() {
        toggleWithAnimation(true);
    }

    /**
     * @return Whether the drawable is displaying Play or Pause.
     */
    public boolean isPlaying() {
        return iconDrawable.isPlay();
    }


    public int getColor() {
        return color;
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        paint.setColor(color);
        // The circle is centered with a radius of half the smaller side.
        canvas.drawCircle(viewWidth / 2f, viewHeight / 2f, Math.min(viewWidth, viewHeight) / 2f, paint);
        iconDrawable.draw(canvas);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        final int minWidth = MeasureSpec.getSize(widthMeasureSpec);
        final int minHeight = MeasureSpec.getSize(heightMeasureSpec);
        final int minSize = Math.min(minWidth, minHeight);
        final int squareSpec = MeasureSpec.makeMeasureSpec(minSize, MeasureSpec.EXACTLY);
        setMeasuredDimension(squareSpec, squareSpec);
    }

    @Override
    public void onRestoreInstanceState(Parcelable state) {
        // Expects state produced by onSaveInstanceState below; the cast fails for any other
        // Parcelable.
        PlayPauseSavedState savedState = (PlayPauseSavedState) state;
        super.onRestoreInstanceState(savedState.getSuperState());
        updateIcon(savedState.playing);
        invalidate();
    }

    @Override
    public Parcelable onSaveInstanceState() {
        Parcelable superState = super.onSaveInstanceState();
        PlayPauseSavedState savedState = new PlayPauseSavedState(superState);
        savedState.playing = iconDrawable.isPlay();
        return savedState;
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The icon covers the whole view.
        iconDrawable.setBounds(0, 0, w, h);
        viewWidth = w;
        viewHeight = h;

        // On API 21 and later the view is clipped to an oval of its own size.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            setOutlineProvider(new ViewOutlineProvider() {
                @TargetApi(Build.VERSION_CODES.LOLLIPOP)
                @Override
                public void getOutline(View view, Outline outline) {
                    outline.setOval(0, 0, view.getWidth(), view.getHeight());
                }
            });
            setClipToOutline(true);
        }
    }

    public void setColor(int color) {
        this.color = color;
        invalidate();
    }

    @Override
    public boolean verifyDrawable(Drawable who) {
        return who == iconDrawable || super.verifyDrawable(who);
    }

    /**
     * Toggle play/pause state.
     *
     * @param withAnimation Whether or not to animate the toggle transition.
     */
    public void toggleWithAnimation(boolean withAnimation) {
        // A running toggle animation is cancelled before a new one starts, so two never drive the
        // color at once.
        if (withAnimation) {
            if (animatorSet != null) {
                animatorSet.cancel();
            }
            animatorSet = new AnimatorSet();

            // The target color follows the icon's state before the toggle: showing play heads to
            // colorOff, showing pause to colorOn; with one value the animator starts from the
            // current color read through colorProperty.
            final ObjectAnimator colorAnimator = ObjectAnimator.ofInt(
                    this,
                    colorProperty,
                    iconDrawable.isPlay() ? colorOff : colorOn
            );
            colorAnimator.setEvaluator(new ArgbEvaluator());

            animatorSet.setInterpolator(new DecelerateInterpolator());
            animatorSet.setDuration(200);
            // The color animator and the icon's own toggle animator share the 200 ms duration and
            // decelerate interpolator.
            animatorSet.playTogether(colorAnimator, iconDrawable.getToggleAnimator());
            animatorSet.start();
        } else {
            // Without animation the icon and color flip immediately.
            updateIcon(!iconDrawable.isPlay());
            invalidate();
        }
    }

    public final void updateIcon(boolean play) {
        if (play) {
            iconDrawable.setPlay();
            setColor(colorOn);
        } else {
            iconDrawable.setPause();
            setColor(colorOff);
        }
    }

    /**
     * Saved state writes the play flag as one byte after the parent's state, and the parcel
     * constructor reads it back in the same order.
     */
    public static class PlayPauseSavedState extends BaseSavedState {
        public static final Creator<PlayPauseSavedState> CREATOR =
                new Creator<PlayPauseSavedState>() {
                    @Override
                    public PlayPauseSavedState createFromParcel(Parcel in) {
                        return new PlayPauseSavedState(in);
                    }

                    @Override
                    public PlayPauseSavedState[] newArray(int size) {
                        return new PlayPauseSavedState[size];
                    }
                };
        public boolean playing;

        public PlayPauseSavedState(Parcelable superState) {
            super(superState);
        }

        public PlayPauseSavedState(Parcel in) {
            super(in);
            playing = in.readByte() > 0;
        }

        @Override
        public void writeToParcel(Parcel out, int flags) {
            super.writeToParcel(out, flags);
            out.writeByte((byte) (playing ? 1 : 0));
        }
    }


}
