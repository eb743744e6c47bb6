package unnamed;

import android.app.Activity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * A guided tour over the steps in the order given: show() starts at the first, next() moves on and
 * the listener hears each step shown and the end. It does not move on by itself. Bare: issue 5
 * draws each step's highlight over the activity and reports taps and skips.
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
    public int current = -1;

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
        current++;
        if (listener == null)
            return;
        if (current < steps.size())
            listener.onStepShown(steps.get(current));
        else if (current == steps.size())
            listener.onCompleted();
    }
}
