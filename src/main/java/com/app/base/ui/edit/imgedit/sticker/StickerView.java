/*
 * Hosts a main view with three round controls and turns the user's gestures into calls on its
 * OnScaleViewListener. The frame itself never moves or resizes: a drag on the frame reports the
 * finger's travel since ACTION_DOWN through onMove, and a drag on the corner handle reports a
 * proposed size through onResize. The listener applies both. Control visibility is derived from
 * two flags, controlItemsHidden and switchButtonShown, and setControlItemsHidden recomputes all
 * three buttons from them. Subclasses supply the main view through getMainView, which is called
 * from the constructor.
 */
package com.app.base.ui.edit.imgedit.sticker;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.minisoft.screenrecorder.R;

/**
 * A frame around a main view (the face-cam's TextureView) that the user moves and resizes, with
 * close and switch-camera controls; it reports to its OnScaleViewListener. A drag of the frame
 * reports how far it went since the touch came down; a drag of the corner handle reports the new
 * size.
 */
public abstract class StickerView extends FrameLayout {
    public OnScaleViewListener onScaleViewListener;
    public boolean controlItemsHidden;
    public boolean switchButtonShown;
    public ImageView closeButton;
    public ImageView switchButton;
    public ImageView resizeButton;
    /**
     * Raw screen position at ACTION_DOWN. It is shared by the frame drag and the resize handle;
     * both set it on their own ACTION_DOWN, so one gesture's values never carry into the other.
     */
    private float downX;
    private float downY;
    /**
     * Frame size when the resize gesture started; each move adds the finger's travel to this, not
     * to the current size.
     */
    private int downWidth;
    private int downHeight;

    public StickerView(Context context) {
        this(context, null);
    }

    public StickerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    @SuppressLint("ClickableViewAccessibility")
    public StickerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Added first so it is drawn beneath the controls. getMainView runs before the subclass
        // constructor body, so it must not depend on subclass fields set there.
        addView(getMainView());
        closeButton = addControl(R.drawable.ic_close, Gravity.TOP | Gravity.START);
        closeButton.setOnClickListener(v -> {
            if (onScaleViewListener != null)
                onScaleViewListener.onClose();
        });
        switchButton = addControl(R.drawable.camera_bottom, Gravity.TOP | Gravity.END);
        switchButton.setOnClickListener(v -> {
            if (onScaleViewListener != null)
                onScaleViewListener.onSwitchCamera();
        });
        resizeButton = addControl(R.drawable.focused_decor_handle_scale, Gravity.BOTTOM | Gravity.END);
        // The handle consumes its own touches, so a resize never also reaches onTouchEvent and
        // moves the frame.
        resizeButton.setOnTouchListener((v, event) -> {
            if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
                downX = event.getRawX();
                downY = event.getRawY();
                downWidth = getWidth();
                downHeight = getHeight();
            } else if (event.getActionMasked() == MotionEvent.ACTION_MOVE && onScaleViewListener != null) {
                // The frame is never reported smaller than twice the handle's width on either
                // side; with a 32 dp handle at density 2, that floor is 128 px.
                int min = 2 * v.getWidth();
                // Note the argument order is height first, then width. Example: started at 400×300
                // (width×height), the finger moves 50 px right and 20 px down, so onResize(320,
                // 450).
                onScaleViewListener.onResize(Math.max(min, downHeight + (int) (event.getRawY() - downY)),
                        Math.max(min, downWidth + (int) (event.getRawX() - downX)));
            }
            return true;
        });
        // Called last, once all three buttons exist; the switch button stays hidden until
        // showSwitchButton is called.
        setControlItemsHidden(false);
    }

    private ImageView addControl(int icon, int gravity) {
        // 32 dp converted to pixels, so the controls keep the same physical size on every screen
        // density.
        int size = (int) (32 * getResources().getDisplayMetrics().density);
        ImageView control = new ImageView(getContext());
        control.setImageResource(icon);
        control.setBackgroundResource(R.drawable.circle_color_back);
        addView(control, new LayoutParams(size, size, gravity));
        return control;
    }

    public abstract View getMainView();

    public void setOnScaleView(OnScaleViewListener listener) {
        this.onScaleViewListener = listener;
    }

    public void showSwitchButton() {
        switchButtonShown = true;
        // Reapplies the current hidden state, so if the controls are hidden now, the switch button
        // only appears once they are shown again.
        setControlItemsHidden(controlItemsHidden);
    }

    public boolean isControlItemsHidden() {
        return controlItemsHidden;
    }

    public void setControlItemsHidden(boolean hidden) {
        this.controlItemsHidden = hidden;
        closeButton.setVisibility(hidden ? GONE : VISIBLE);
        resizeButton.setVisibility(hidden ? GONE : VISIBLE);
        // The switch button needs both conditions: controls not hidden and showSwitchButton
        // already called.
        switchButton.setVisibility(hidden || !switchButtonShown ? GONE : VISIBLE);
    }

    @Override
    @SuppressLint("ClickableViewAccessibility")
    public boolean onTouchEvent(MotionEvent event) {
        // Without a listener the frame does not claim touches, so they pass to views below it.
        if (onScaleViewListener == null)
            return false;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getRawX();
                downY = event.getRawY();
                // The listener is told at the start so it can note the frame's current position;
                // the offsets from onMove are relative to this moment.
                onScaleViewListener.onTouchDown();
                return true;
            case MotionEvent.ACTION_MOVE:
                // These are total offsets since ACTION_DOWN, not per-event steps, so the listener
                // must add them to the position it saved in onTouchDown.
                onScaleViewListener.onMove(event.getRawX() - downX, event.getRawY() - downY);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                onScaleViewListener.onTouchUp();
                return true;
            default:
                return false;
        }
    }

    public interface OnScaleViewListener {
        boolean onMove(float dx, float dy);

        void onTouchDown();

        void onClose();

        void onSwitchCamera();

        void onResize(int height, int width);

        void onTouchUp();

        /**
         * Not called from this class.
         */
        boolean onRotate(double degrees);
    }
}
