package com.app.base.ui.edit.imgedit.sticker;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

/**
 * A frame around a main view (the face-cam's TextureView) that the user moves and resizes, with
 * close and switch-camera controls; it reports to its OnScaleViewListener. Bare: the face-cam
 * issue (7) writes the controls and the touch handling.
 */
public abstract class StickerView extends FrameLayout {
    public OnScaleViewListener onScaleViewListener;
    public boolean controlItemsHidden;
    public boolean switchButtonShown;

    public StickerView(Context context) {
        this(context, null);
    }

    public StickerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public StickerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        addView(getMainView());
    }

    public abstract View getMainView();

    public void setOnScaleView(OnScaleViewListener listener) {
        this.onScaleViewListener = listener;
    }

    public void showSwitchButton() {
        switchButtonShown = true;
    }

    public boolean isControlItemsHidden() {
        return controlItemsHidden;
    }

    public void setControlItemsHidden(boolean hidden) {
        this.controlItemsHidden = hidden;
    }

    public interface OnScaleViewListener {
        boolean onMove(float dx, float dy);

        void onTouchDown();

        void onClose();

        void onSwitchCamera();

        void onResize(int height, int width);

        void onTouchUp();

        boolean onRotate(double degrees);
    }
}
