/*
 * A tour step is built by create and then adjusted with chained setters, each of which writes one
 * public field and returns the same step. The target, title and description are fixed at creation,
 * while the look and behaviour fields stay open to direct reads and writes.
 */
package unnamed;

import android.view.View;

/**
 * One step of a guided tour: the view it points at, its title and description, and how it looks.
 */
public class TourStep {
    public final View target;
    public final String title;
    public final String description;
    /**
     * circleColor and titleTextColor start at 0 and targetTouchable at false until their setters
     * run, while drawShadow and cancelable start true.
     */
    public int circleColor;
    public int titleTextColor;
    public boolean targetTouchable;
    public boolean drawShadow = true;
    public boolean cancelable = true;

    private TourStep(View target, String title, String description) {
        this.target = target;
        this.title = title;
        this.description = description;
    }

    public static TourStep create(View target, String title, String description) {
        return new TourStep(target, title, description);
    }

    /** A colour resource. */
    public TourStep setCircleColor(int colorRes) {
        this.circleColor = colorRes;
        return this;
    }

    /** A colour resource. */
    public TourStep setTitleTextColor(int colorRes) {
        this.titleTextColor = colorRes;
        return this;
    }

    public TourStep setTargetTouchable(boolean targetTouchable) {
        this.targetTouchable = targetTouchable;
        return this;
    }

    public TourStep setDrawShadow(boolean drawShadow) {
        this.drawShadow = drawShadow;
        return this;
    }

    public TourStep setCancelable(boolean cancelable) {
        this.cancelable = cancelable;
        return this;
    }
}
