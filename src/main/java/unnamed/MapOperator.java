package unnamed;

import io.reactivex.Single;
import io.reactivex.SingleObserver;
import io.reactivex.SingleSource;
import io.reactivex.disposables.Disposable;
import io.reactivex.exceptions.Exceptions;
import io.reactivex.functions.Function;
import io.reactivex.internal.functions.ObjectHelper;

/**
 * Maps each upstream value to another value.
 * 
 * @param <T> the upstream value type
 * @param <R> the downstream value type
 */
public final class MapOperator<T, R> extends Single<R> {

    public final SingleSource<? extends T> source;

    public final Function<? super T, ? extends R> mapper;

    public MapOperator(SingleSource<? extends T> source, Function<? super T, ? extends R> mapper) {
        this.source = source;
        this.mapper = mapper;
    }

    /**
     * Each subscriber gets its own MapObserver wrapped around the source.
     */
    @Override
    public void subscribeActual(SingleObserver<? super R> t) {
        source.subscribe(new MapObserver<>(t, mapper));
    }

    public static final class MapObserver<T, R> implements SingleObserver<T> {
        public final SingleObserver<? super R> downstream;

        public final Function<? super T, ? extends R> mapper;

        public MapObserver(SingleObserver<? super R> actual, Function<? super T, ? extends R> mapper) {
            this.downstream = actual;
            this.mapper = mapper;
        }

        @Override
        public void onSubscribe(Disposable d) {
            // The upstream Disposable is passed straight through, so disposing downstream reaches
            // the source.
            downstream.onSubscribe(d);
        }

        @Override
        public void onSuccess(T t) {
            R v;

            // A throwing mapper or a null result ends in onError. The return keeps onSuccess from
            // also being sent.
            try {
                v = mapper.apply(t);
                ObjectHelper.requireNonNull(v, "The mapper function returned a null value.");
            } catch (Throwable ex) {
                Exceptions.throwIfFatal(ex);
                onError(ex);
                return;
            }

            downstream.onSuccess(v);
        }

        @Override
        public void onError(Throwable t) {
            downstream.onError(t);
        }
    }

}
