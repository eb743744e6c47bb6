package unnamed;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.Observer;
import io.reactivex.Scheduler;
import io.reactivex.disposables.Disposable;
import io.reactivex.internal.disposables.DisposableHelper;
import io.reactivex.observers.SerializedObserver;
import io.reactivex.plugins.RxJavaPlugins;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

/**
 * Passes the first item, then drops every item until timeout has elapsed. Example: with timeout 1
 * s and items at 0, 0.3 and 1.2 s, only the first and third are emitted.
 */
public final class ObservableThrottleFirstTimed<T> extends Observable<T> {
    public final ObservableSource<T> source;
    public final long timeout;
    public final TimeUnit unit;
    public final Scheduler scheduler;

    public ObservableThrottleFirstTimed(ObservableSource<T> source, long timeout,
                                        TimeUnit unit, Scheduler scheduler) {
        this.source = source;
        this.timeout = timeout;
        this.unit = unit;
        this.scheduler = scheduler;
    }

    @Override
    public void subscribeActual(Observer<? super T> observer) {
        // Each subscriber gets its own worker, so separate subscribers never share a window timer.
        source.subscribe(new ThrottleFirstObserver<T>(new SerializedObserver<T>(observer), timeout, unit, scheduler.createWorker()));
    }

    /**
     * The object itself holds the timer of the current window as its reference value.
     */
    public static final class ThrottleFirstObserver<T> extends AtomicReference<Disposable>
            implements Observer<T>, Disposable, Runnable {

        public static final long serialVersionUID = 786994795061867455L;
        public final Observer<? super T> downstream;
        public final long timeout;
        public final TimeUnit unit;
        public final Scheduler.Worker worker;

        public Disposable upstream;
        /**
         * Volatile because run() clears it while onNext reads it, possibly on different threads.
         */
        public volatile boolean hasPending;
        public boolean done;

        public ThrottleFirstObserver(Observer<? super T> downstream, long timeout, TimeUnit unit, Scheduler.Worker worker) {
            this.downstream = downstream;
            this.timeout = timeout;
            this.unit = unit;
            this.worker = worker;
        }

        @Override
        public void onSubscribe(Disposable d) {
            if (DisposableHelper.validate(upstream, d)) {
                upstream = d;

                downstream.onSubscribe(this);
            }
        }

        @Override
        public void onNext(T t) {
            if (!hasPending && !done) {
                // Set before emitting, so an item that arrives during the downstream call is
                // already dropped.
                hasPending = true;

                downstream.onNext(t);
                // Any earlier timer is disposed before the new one is stored.
                Disposable second = get();
                if (second != null) {
                    second.dispose();
                }
                // cast selects the AtomicReference overload, since this is also a pw0
                DisposableHelper.replace((AtomicReference<Disposable>) this, worker.schedule(this, timeout, unit));
            }
        }

        @Override
        public void onError(Throwable t) {
            if (done) {
                RxJavaPlugins.onError(t);
            } else {
                done = true;
                downstream.onError(t);
                worker.dispose();
            }
        }

        @Override
        public void onComplete() {
            // After a terminal event, later onComplete calls are ignored.
            if (!done) {
                done = true;
                downstream.onComplete();
                worker.dispose();
            }
        }

        @Override
        public void dispose() {
            upstream.dispose();
            worker.dispose();
        }

        @Override
        public boolean isDisposed() {
            return worker.isDisposed();
        }

        @Override
        public void run() {
            // Reopens the window, so the next item is emitted.
            hasPending = false;
        }
    }
}
