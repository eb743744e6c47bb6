/*
 * Walks through TourSteps in the order they were added, showing one StepView at a time over the
 * activity's decor view. show() resets the index and calls next(), which removes the current view,
 * advances, adds the next step's view and tells the listener. After the last step, onCompleted is
 * called once. The StepView computes its target's rectangle during layout, draws a circle around
 * it and places the texts below the circle. The view catches every touch, so the listener decides
 * when to call next().
 */
package unnamed;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * A guided tour over the steps in the order given: show() starts at the first, next() moves on and
 * the listener hears each step shown and the end. It does not move on by itself. Each step is
 * drawn over the activity: a circle of its colour around its target, with its title and description
 * below. A tap on a touchable target is reported as a click, any other tap as a skip when the tour
 * or the step is cancelable.
 */
public class TourController {
    public interface Listener {
        void onStepShown(TourStep step);

        void onStepClicked(TourStep step);

        void onSkipped();

        void onCompleted();
    }

    public final Activity activity;
    public final List<TourStep> steps = new ArrayList<>();
    public Listener listener;
    public boolean cancelable;
    /**
     * -1 before the tour starts; equal to steps.size() once it has completed.
     */
    public int current = -1;
    /** The step shown, over the activity's window. */
    public StepView stepView;

    public TourController(Activity activity) {
        this.activity = activity;
    }

    public TourController addSteps(TourStep... steps) {
        this.steps.addAll(Arrays.asList(steps));
        return this;
    }

    public TourController setListener(Listener listener) {
        this.listener = listener;
        return this;
    }

    public TourController setCancelable(boolean cancelable) {
        this.cancelable = cancelable;
        return this;
    }

    public void show() {
        current = -1;
        next();
    }

    public void next() {
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        // The current view is removed before advancing, so only one step is ever shown.
        decor.removeView(stepView);
        stepView = null;
        current++;
        if (current < steps.size()) {
            stepView = new StepView(steps.get(current));
            decor.addView(stepView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
        if (listener == null)
            return;
        // Reaching exactly steps.size() is the end; any further next() call goes past it and
        // reports nothing.
        if (current < steps.size())
            listener.onStepShown(steps.get(current));
        else if (current == steps.size())
            listener.onCompleted();
    }

    public class StepView extends LinearLayout {
        public final TourStep step;
        public final Rect targetRect = new Rect();
        private final Paint circle = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final LinearLayout texts;

        StepView(TourStep step) {
            super(activity);
            this.step = step;
            // LinearLayout skips onDraw by default, so without this the circle would never be
            // drawn.
            setWillNotDraw(false);
            circle.setColor(ColorResolver.getColor(activity, step.circleColor));
            if (step.drawShadow)
                circle.setShadowLayer(12f, 0f, 4f, Color.BLACK);
            texts = new LinearLayout(activity);
            texts.setOrientation(VERTICAL);
            texts.addView(text(step.title, 20, ColorResolver.getColor(activity, step.titleTextColor)));
            texts.addView(text(step.description, 16, Color.WHITE));
            addView(texts, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        }

        private TextView text(String text, int sp, int color) {
            TextView view = new TextView(activity);
            view.setText(text);
            view.setTextSize(sp);
            view.setTextColor(color);
            view.setGravity(Gravity.CENTER);
            return view;
        }

        /** The target's bounds in this view, and the texts put below its circle. */
        @Override
        protected void onLayout(boolean changed, int l, int t, int r, int b) {
            super.onLayout(changed, l, t, r, b);
            int[] at = new int[2], own = new int[2];
            step.target.getLocationInWindow(at);
            getLocationInWindow(own);
            // Both locations are window coordinates, so subtracting this view's own location gives
            // the target's bounds in this view's coordinates.
            targetRect.set(at[0] - own[0], at[1] - own[1], at[0] - own[0] + step.target.getWidth(), at[1] - own[1] + step.target.getHeight());
            // The texts start at the circle's bottom edge, its centre plus its radius.
            texts.setY(targetRect.centerY() + radius());
        }

        private float radius() {
            // The radius is the larger side, not half of it, so the circle extends well past the
            // target; a 100×40 target gets a circle 200 across.
            return Math.max(targetRect.width(), targetRect.height());
        }

        @Override
        protected void onDraw(Canvas canvas) {
            canvas.drawCircle(targetRect.exactCenterX(), targetRect.exactCenterY(), radius(), circle);
        }

        @SuppressLint("ClickableViewAccessibility")
        @Override
        public boolean onTouchEvent(MotionEvent event) {
            // Every event is consumed so nothing reaches the views underneath; only the finger
            // lifting acts, and nothing happens without a listener.
            if (event.getActionMasked() != MotionEvent.ACTION_UP || listener == null)
                return true;
            // The hit test uses the target's rectangle, not the drawn circle.
            if (step.targetTouchable && targetRect.contains((int) event.getX(), (int) event.getY()))
                listener.onStepClicked(step);
            else if (cancelable || step.cancelable)
                listener.onSkipped();
            return true;
        }
    }
}
