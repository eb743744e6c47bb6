package unnamed;

import io.reactivex.ObservableSource;
import io.reactivex.internal.util.ExceptionHelper;
import io.reactivex.internal.util.NotificationLite;
import io.reactivex.observers.DefaultObserver;
import java.util.Iterator;
import java.util.NoSuchElementException;

/**
 * Wraps a normal ObservableSource and provides an Iterable to it.
 *
 * @param <T> the upstream element type
 */
public final class ObservableIterable<T> implements Iterable<T> {

    public final ObservableSource<T> source;

    public final T initialValue;

    public ObservableIterable(ObservableSource<T> source, T initialValue) {
        this.source = source;
        this.initialValue = initialValue;
    }

    @Override
    public Iterator<T> iterator() {
        // Each call subscribes again, so every iterator has its own subscriber and its own latest
        // value.
        ObservableIterable.LatestValueSubscriber<T> lvs = new ObservableIterable.LatestValueSubscriber<T>(initialValue);
        source.subscribe(lvs);
        return lvs.createIterator();
    }

    public static final class LatestValueSubscriber<T> extends DefaultObserver<T> {

        /**
         * Holds a plain value or a NotificationLite error/complete marker. It is volatile so the
         * iterating thread sees writes from the emitting thread.
         */
        public volatile Object latest;

        public LatestValueSubscriber(T initialValue) {
            NotificationLite.next(initialValue);
            latest = initialValue;
        }

        @Override
        public void onNext(T t) {
            NotificationLite.next(t);
            latest = t;
        }

        @Override
        public void onError(Throwable e) {
            latest = NotificationLite.error(e);
        }

        @Override
        public void onComplete() {
            latest = NotificationLite.complete();
        }

        public LatestValueSubscriber<T>.LatestValueIterator createIterator() {
            return new LatestValueIterator();
        }

        public final class LatestValueIterator implements Iterator<T> {

            public Object value;

            @Override
            public boolean hasNext() {
                // Snapshots latest so next returns the item hasNext checked. An error still counts
                // as having a next item, so next can throw it.
                Object o = latest;
                value = o;
                return !NotificationLite.isComplete(o);
            }

            @Override
            public T next() {
                try {
                    Object n = value;

                    // If next is called without hasNext, latest is read directly.
                    if (n == null) {
                        n = latest;
                        value = n;
                    }

                    if (NotificationLite.isComplete(n)) {
                        throw new NoSuchElementException();
                    }
                    if (NotificationLite.isError(n)) {
                        throw ExceptionHelper.wrapOrThrow(NotificationLite.getError(n));
                    }

                    NotificationLite.getValue(n);
                    @SuppressWarnings("unchecked") T v = (T)n;
                    return v;
                } finally {
                    // Clearing the snapshot makes the next call reread latest. Values are never
                    // consumed, so the same item can be returned again.
                    value = null;
                }
            }

            @Override
            public void remove() {
                throw new UnsupportedOperationException("Read only iterator");
            }
        }
    }
}
