package unnamed;

import io.reactivex.Single;
import io.reactivex.SingleObserver;
import io.reactivex.disposables.Disposables;

public final class l51<T> extends Single<T> {

    public final T a;

    public l51(T value) {
        this.a = value;
    }

    @Override
    public void subscribeActual(SingleObserver<? super T> observer) {

        // Calls onSubscribe before passing the value. Keep this order.
        observer.onSubscribe(Disposables.disposed());

        observer.onSuccess(a);
    }

}
