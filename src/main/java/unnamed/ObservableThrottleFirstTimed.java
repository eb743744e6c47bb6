package unnamed;

import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

/**
 * Passes the first item, then drops every item until timeout has elapsed. Example: with timeout 1
 * s and items at 0, 0.3 and 1.2 s, only the first and third are emitted.
 */
public final class ObservableThrottleFirstTimed<T> extends tz0<T, T> {
    public final long timeout;
    public final TimeUnit unit;
    public final fw0 scheduler;

    public ObservableThrottleFirstTimed(cw0<T> source, long timeout,
                                        TimeUnit unit, fw0 scheduler) {
        super(source);
        this.timeout = timeout;
        this.unit = unit;
        this.scheduler = scheduler;
    }

    @Override
    public void subscribeActual(ew0<? super T> observer) {
        // Each subscriber gets its own worker, so separate subscribers never share a window timer.
        a_4.subscribe(new ThrottleFirstObserver<T>(new o71<T>(observer), timeout, unit, scheduler.a()));
    }

    /**
     * The object itself holds the timer of the current window as its reference value.
     */
    public static final class ThrottleFirstObserver<T> extends AtomicReference<pw0>
            implements ew0<T>, pw0, Runnable {

        public static final long serialVersionUID = 786994795061867455L;
        public final ew0<? super T> downstream;
        public final long timeout;
        public final TimeUnit unit;
        public final fw0.c worker;

        public pw0 upstream;
        /**
         * Volatile because run() clears it while onNext reads it, possibly on different threads.
         */
        public volatile boolean hasPending;
        public boolean done;

        public ThrottleFirstObserver(ew0<? super T> downstream, long timeout, TimeUnit unit, fw0.c worker) {
            this.downstream = downstream;
            this.timeout = timeout;
            this.unit = unit;
            this.worker = worker;
        }

        @Override
        public void onSubscribe(pw0 d) {
            if (qx0.a(upstream, d)) {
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
                pw0 second = get();
                if (second != null) {
                    second.dispose();
                }
                // cast selects the AtomicReference overload, since this is also a pw0
                qx0.a((AtomicReference<pw0>) this, worker.a(this, timeout, unit));
            }
        }

        @Override
        public void onError(Throwable t) {
            if (done) {
                q71.b(t);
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
        public void run() {
            // Reopens the window, so the next item is emitted.
            hasPending = false;
        }
    }
}
