/*
 * Holds the handle state for one target DecorationItem and paints it. draw strokes the target's
 * bounds in white and places a square icon of handleSize centred on three of its corners. The
 * three Active flags pick the pressed icon for each corner, and the rect getters give touch code
 * the same squares for hit tests. Nothing is drawn, and isTouched stays false, unless visible,
 * active and a target are all set.
 */
package unnamed;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

import androidx.core.content.ContextCompat;

/**
 * Draws the frame and the three handles of the focused decoration: close at its top-left corner,
 * edit at its top-right, scale at its bottom-right, each with a normal and a pressed icon.
 */
public class HandleDrawer {
    public final Context context;
    public final Paint framePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final int handleSize;
    public DecorationItem target;
    public boolean visible;
    public boolean active = true;
    public boolean scaleActive, leftTopActive, rightTopActive;
    public Drawable[] closeIcons, editIcons, scaleIcons;

    public HandleDrawer(Context context) {
        this.context = context;
        // 24 dp in pixels; at density 3 this gives 72 px, so each handle reaches 36 px on each
        // side of its corner.
        handleSize = (int) (24 * context.getResources().getDisplayMetrics().density);
        framePaint.setStyle(Paint.Style.STROKE);
        // A 2 px stroke, not scaled with density.
        framePaint.setStrokeWidth(2);
        framePaint.setColor(Color.WHITE);
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    public void setTarget(DecorationItem target) {
        this.target = target;
    }

    /** True while the handles are shown on an item, so touches go to them. */
    public boolean isTouched() {
        return visible && active && target != null;
    }

    public void setCloseIcon(int normal, int pressed) {
        closeIcons = icons(normal, pressed);
    }

    public void setEditIcon(int normal, int pressed) {
        editIcons = icons(normal, pressed);
    }

    public void setScaleIcon(int normal, int pressed) {
        scaleIcons = icons(normal, pressed);
    }

    private Drawable[] icons(int normal, int pressed) {
        // Index 0 is the normal icon and index 1 the pressed one, the order drawIcon relies on.
        return new Drawable[]{ContextCompat.getDrawable(context, normal), ContextCompat.getDrawable(context, pressed)};
    }

    public void setScaleActive(boolean scaleActive) {
        this.scaleActive = scaleActive;
    }

    public void setLeftTopActive(boolean leftTopActive) {
        this.leftTopActive = leftTopActive;
    }

    public void setRightTopActive(boolean rightTopActive) {
        this.rightTopActive = rightTopActive;
    }

    private RectF handleAt(float cx, float cy) {
        if (target == null) return new RectF();
        // A square centred on the point; corner (100, 50) with handleSize 72 gives left 64, top
        // 14, right 136, bottom 86.
        return new RectF(cx - handleSize / 2f, cy - handleSize / 2f, cx + handleSize / 2f, cy + handleSize / 2f);
    }

    public RectF getLeftTopRect() {
        return target == null ? new RectF() : handleAt(target.getBounds().left, target.getBounds().top);
    }

    public RectF getRightTopRect() {
        return target == null ? new RectF() : handleAt(target.getBounds().right, target.getBounds().top);
    }

    public RectF getScaleRect() {
        return target == null ? new RectF() : handleAt(target.getBounds().right, target.getBounds().bottom);
    }

    public void draw(Canvas canvas) {
        if (!visible || !active || target == null) return;
        // The frame uses the bounds as given, with no padding around them.
        canvas.drawRect(target.getBounds(), framePaint);
        drawIcon(canvas, closeIcons, leftTopActive, getLeftTopRect());
        drawIcon(canvas, editIcons, rightTopActive, getRightTopRect());
        drawIcon(canvas, scaleIcons, scaleActive, getScaleRect());
    }

    private void drawIcon(Canvas canvas, Drawable[] icons, boolean pressed, RectF rect) {
        // A missing icon pair or a missing single icon is skipped, so a handle without icons
        // simply does not appear.
        if (icons == null) return;
        Drawable icon = icons[pressed ? 1 : 0];
        if (icon == null) return;
        // Float edges are truncated to ints for setBounds.
        icon.setBounds((int) rect.left, (int) rect.top, (int) rect.right, (int) rect.bottom);
        icon.draw(canvas);
    }
}
