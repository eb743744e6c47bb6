package unnamed;

import java.util.concurrent.atomic.AtomicReference;

/**
 * Subscribes to source from a task handed to scheduler; the observer gets onSubscribe on the
 * calling thread first.
 */
public final class SingleSubscribeOn<T> extends gw0<T> {

    public final kw0<? extends T> source;

    public final fw0 scheduler;

    public SingleSubscribeOn(kw0<? extends T> source, fw0 scheduler) {
        this.source = source;
        this.scheduler = scheduler;
    }

    @Override
    public void b(final iw0<? super T> observer) {
        final SubscribeOnObserver<T> parent = new SubscribeOnObserver<T>(observer, source);
        // Called before scheduling, so the observer can dispose before the source is ever
        // subscribed.
        observer.onSubscribe(parent);

        pw0 scheduled = scheduler.a(parent);

        // The scheduled handle goes into task, and dispose() also disposes task, so a subscription
        // that has not started yet is cancelled.
        parent.task.a(scheduled);
    }

    public static final class SubscribeOnObserver<T> extends AtomicReference<pw0> implements iw0<T>, pw0, Runnable {

        public static final long serialVersionUID = 7000911171163930287L;
        public final iw0<? super T> downstream;
        public final kw0<? extends T> source;
        public final ux0 task;

        public SubscribeOnObserver(iw0<? super T> actual, kw0<? extends T> source) {
            this.downstream = actual;
            this.source = source;
            this.task = new ux0();
        }

        @Override
        public void onSubscribe(pw0 d) {
            qx0.c(this, d);
        }

        @Override
        public void a(T value) {
            downstream.a(value);
        }

        @Override
        public void onError(Throwable e) {
            downstream.onError(e);
        }

        @Override
        public void dispose() {
            // cast selects the AtomicReference overload, since this is also a pw0
            qx0.a((AtomicReference<pw0>) this);
            task.dispose();
        }

        @Override
        public void run() {
            // Values and errors from source pass straight to downstream.
            source.a(this);
        }
    }
}
