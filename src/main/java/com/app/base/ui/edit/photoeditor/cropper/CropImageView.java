package com.app.base.ui.edit.photoeditor.cropper;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

/**
 * An image with a crop window over it. Bare: the window is the whole image, or the largest centred
 * window of a fixed aspect ratio; moving and resizing it by touch is the editor issues' (11, 12).
 */
public class CropImageView extends View {
    private final Paint framePaint = new Paint();
    private Bitmap bitmap;
    private Rect cropRect = new Rect();
    private boolean autoZoomEnabled = true;
    private boolean fixedAspectRatio;
    private int aspectX = 1, aspectY = 1;

    public CropImageView(Context context) {
        this(context, null);
    }

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        framePaint.setStyle(Paint.Style.STROKE);
        framePaint.setStrokeWidth(3);
        framePaint.setColor(Color.WHITE);
    }

    public void setImageBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        updateCropRect();
    }

    public void setAutoZoomEnabled(boolean autoZoomEnabled) {
        this.autoZoomEnabled = autoZoomEnabled;
    }

    public void setFixedAspectRatio(boolean fixedAspectRatio) {
        this.fixedAspectRatio = fixedAspectRatio;
        updateCropRect();
    }

    /** Fixes the window's ratio to x:y. */
    public void setAspectRatio(int x, int y) {
        aspectX = x;
        aspectY = y;
        fixedAspectRatio = true;
        updateCropRect();
    }

    /** The window in the image's pixels. */
    public Rect getCropRect() {
        return new Rect(cropRect);
    }

    /** True while the window covers the whole image, so nothing would be cut. */
    public boolean isWholeImage() {
        return bitmap == null || (cropRect.left == 0 && cropRect.top == 0
                && cropRect.width() == bitmap.getWidth() && cropRect.height() == bitmap.getHeight());
    }

    private void updateCropRect() {
        if (bitmap == null) return;
        int w = bitmap.getWidth(), h = bitmap.getHeight();
        if (fixedAspectRatio && aspectX > 0 && aspectY > 0) {
            int cw = Math.min(w, h * aspectX / aspectY);
            int ch = cw * aspectY / aspectX;
            cropRect = new Rect((w - cw) / 2, (h - ch) / 2, (w - cw) / 2 + cw, (h - ch) / 2 + ch);
        } else {
            cropRect = new Rect(0, 0, w, h);
        }
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (bitmap == null) return;
        float sx = getWidth() * 1f / bitmap.getWidth();
        float sy = getHeight() * 1f / bitmap.getHeight();
        canvas.drawBitmap(bitmap, null, new Rect(0, 0, getWidth(), getHeight()), null);
        canvas.drawRect(cropRect.left * sx, cropRect.top * sy, cropRect.right * sx, cropRect.bottom * sy, framePaint);
    }
}
