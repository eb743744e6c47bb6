package unnamed;

import io.reactivex.MaybeObserver;
import io.reactivex.Observer;
import io.reactivex.SingleObserver;
import io.reactivex.internal.fuseable.QueueDisposable;

/**
 * Always empty and disposal is a no-op; both constants behave alike here.
 */
public enum EmptyDisposable implements QueueDisposable<Object> {
    INSTANCE,
    NEVER;

    @Override
    public void clear() {
    }

    @Override
    public void dispose() {
    }

    @Override
    public boolean isDisposed() {
        return true;
    }

    @Override
    public boolean isEmpty() {
        return true;
    }

    @Override
    public boolean offer(Object obj) {
        // Nothing may be queued into this placeholder.
        throw new UnsupportedOperationException("Should not be called!");
    }

    @Override
    public boolean offer(Object v1, Object v2) {
        throw new UnsupportedOperationException("Should not be called!");
    }

    @Override
    public Object poll() throws Exception {
        return null;
    }

    @Override
    public int requestFusion(int mode) {
        // Grants only bit 2 of the requested fusion mode; for example, 3 yields 2 and 1 yields 0.
        return mode & 2;
    }

    public static void complete(Observer<?> observer) {
        // onSubscribe is always delivered before the terminal event.
        observer.onSubscribe(INSTANCE);
        observer.onComplete();
    }

    public static void error(Throwable error, Observer<?> observer) {
        observer.onSubscribe(INSTANCE);
        observer.onError(error);
    }

    public static void complete(MaybeObserver observer) {
        observer.onSubscribe(INSTANCE);
        observer.onComplete();
    }

    public static void error(Throwable error, MaybeObserver observer) {
        observer.onSubscribe(INSTANCE);
        observer.onError(error);
    }

    public static void error(Throwable error, SingleObserver<?> observer) {
        observer.onSubscribe(INSTANCE);
        observer.onError(error);
    }
}
