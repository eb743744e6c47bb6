package unnamed;

import android.os.AsyncTask;

/**
 * Stand-in for the IAB Open Measurement SDK's background task base, which is not served: an
 * AsyncTask that keeps the state provider it is given ({@link Builder}). The SDK's base hands a
 * finished task back to its task queue; there is no queue here, so {@link #notifySessions} ends
 * the task with nothing more to do.
 */
public abstract class RequestBase extends AsyncTask<Object, Void, Object> {

    /** The SDK's state provider, given to each task. */
    public interface Builder {
    }

    protected final Builder builder;

    public RequestBase(Builder builder) {
        this.builder = builder;
    }

    public void notifySessions(String state) {
    }
}
