/*
 * Shows short toasts with the application context, running on the main thread directly or posted
 * to the main looper from any other thread.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

/**
 * Short toasts from any thread.
 */
public final class ToastUtils {
    private ToastUtils() {
    }

    public static void show(int resId) {
        show(ContextHolder.getContext().getString(resId));
    }

    public static void show(String text) {
        Runnable toast = () -> Toast.makeText(ContextHolder.getContext(), text, Toast.LENGTH_SHORT).show();
        // Toast needs a thread with a Looper, so calls from other threads are posted to the main
        // one.
        if (Looper.myLooper() == Looper.getMainLooper())
            toast.run();
        else
            new Handler(Looper.getMainLooper()).post(toast);
    }
}
