package unnamed;

import io.reactivex.disposables.Disposable;
import java.util.concurrent.atomic.AtomicReference;

/**
 * Holds one non-null value; a null value means disposed.
 */
public abstract class SingleValueDisposable<T> extends AtomicReference<T> implements Disposable {
    public static final long serialVersionUID = 6537757548749041217L;

    public SingleValueDisposable(T t) {
        super(ObjectHelper.requireNonNull(t, "value is null"));
    }

    @Override
    public final void dispose() {
        T andSet;
        // getAndSet ensures that only one of several concurrent dispose calls receives the value,
        // so onDispose runs at most once.
        if (get() != null && (andSet = getAndSet(null)) != null) {
            onDispose(andSet);
        }
    }

    public final boolean isDisposed() {
        return get() == null;
    }

    public abstract void onDispose(T t);
}
