package unnamed;

import io.reactivex.Scheduler;
import io.reactivex.Single;
import io.reactivex.SingleObserver;
import io.reactivex.SingleSource;
import io.reactivex.disposables.Disposable;
import io.reactivex.internal.disposables.DisposableHelper;
import io.reactivex.internal.disposables.SequentialDisposable;
import java.util.concurrent.atomic.AtomicReference;

/**
 * Subscribes to source from a task handed to scheduler; the observer gets onSubscribe on the
 * calling thread first.
 */
public final class SingleSubscribeOn<T> extends Single<T> {

    public final SingleSource<? extends T> source;

    public final Scheduler scheduler;

    public SingleSubscribeOn(SingleSource<? extends T> source, Scheduler scheduler) {
        this.source = source;
        this.scheduler = scheduler;
    }

    @Override
    public void subscribeActual(final SingleObserver<? super T> observer) {
        final SubscribeOnObserver<T> parent = new SubscribeOnObserver<T>(observer, source);
        // Called before scheduling, so the observer can dispose before the source is ever
        // subscribed.
        observer.onSubscribe(parent);

        Disposable scheduled = scheduler.scheduleDirect(parent);

        // The scheduled handle goes into task, and dispose() also disposes task, so a subscription
        // that has not started yet is cancelled.
        parent.task.replace(scheduled);
    }

    public static final class SubscribeOnObserver<T> extends AtomicReference<Disposable> implements SingleObserver<T>, Disposable, Runnable {

        public static final long serialVersionUID = 7000911171163930287L;
        public final SingleObserver<? super T> downstream;
        public final SingleSource<? extends T> source;
        public final SequentialDisposable task;

        public SubscribeOnObserver(SingleObserver<? super T> actual, SingleSource<? extends T> source) {
            this.downstream = actual;
            this.source = source;
            this.task = new SequentialDisposable();
        }

        @Override
        public void onSubscribe(Disposable d) {
            DisposableHelper.setOnce(this, d);
        }

        @Override
        public void onSuccess(T value) {
            downstream.onSuccess(value);
        }

        @Override
        public void onError(Throwable e) {
            downstream.onError(e);
        }

        @Override
        public void dispose() {
            // cast selects the AtomicReference overload, since this is also a pw0
            DisposableHelper.dispose((AtomicReference<Disposable>) this);
            task.dispose();
        }

        @Override
        public boolean isDisposed() {
            return DisposableHelper.isDisposed(get());
        }

        @Override
        public void run() {
            // Values and errors from source pass straight to downstream.
            source.subscribe(this);
        }
    }
}
