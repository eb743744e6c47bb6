package unnamed;

import io.reactivex.Flowable;
import io.reactivex.FlowableSubscriber;
import io.reactivex.Single;
import io.reactivex.SingleObserver;
import io.reactivex.disposables.Disposable;
import io.reactivex.exceptions.Exceptions;
import io.reactivex.internal.subscriptions.SubscriptionHelper;
import io.reactivex.internal.util.ArrayListSupplier;
import java.util.Collection;
import java.util.concurrent.Callable;
import org.reactivestreams.Subscription;

public final class ToCollectionOperator extends Single {


	public final Flowable source;

	public final Callable collectionSupplier;

	public ToCollectionOperator(Flowable s) {
		this(s, ArrayListSupplier.asCallable());
	}

	public ToCollectionOperator(Flowable source, Callable collectionSupplier) {
		this.source = source;
		this.collectionSupplier = collectionSupplier;
	}

	@Override
	public void subscribeActual(SingleObserver observer) {
		Collection collection;

		try {
			// The supplier is called for each subscription, so each subscriber gets its own
			// collection; if it returns null or throws, the observer gets an error and upstream is
			// never subscribed.
			Object value = collectionSupplier.call();
			ObjectHelper.requireNonNull(value, "The collectionSupplier returned a null collection. Null values are generally not allowed in 2.x operators and sources.");
			collection = (Collection) value;
		} catch (Throwable ex) {
			// Fatal errors are rethrown instead of being delivered to the observer.
			Exceptions.throwIfFatal(ex);
			EmptyDisposable.error(ex, observer);
			return;
		}

		source.subscribe(new CollectionSubscriber(observer, collection));
	}

	public static final class CollectionSubscriber<T, U extends Collection<? super T>>
		implements FlowableSubscriber<T>, Disposable {


		public final SingleObserver<? super U> downstream;

		public Subscription upstream;

		public U buffer;

		public CollectionSubscriber(SingleObserver<? super U> actual, U collection) {
			this.downstream = actual;
			this.buffer = collection;
		}

		@Override
		public void onSubscribe(Subscription s) {
			if (SubscriptionHelper.validate(this.upstream, s)) {
				this.upstream = s;
				downstream.onSubscribe(this);

				// Requests unbounded, because every item is collected.
				s.request(Long.MAX_VALUE);
			}
		}

		@Override
		public void dispose() {
			upstream.cancel();
			upstream = SubscriptionHelper.CANCELLED;
		}

		@Override
		public boolean isDisposed() {
			return upstream == SubscriptionHelper.CANCELLED;
		}

		@Override
		public void onNext(T t) {
			buffer.add(t);
		}

		@Override
		public void onError(Throwable t) {
			// Drops the buffer on error; only the error reaches downstream.
			buffer = null;
			upstream = SubscriptionHelper.CANCELLED;
			downstream.onError(t);
		}

		@Override
		public void onComplete() {
			upstream = SubscriptionHelper.CANCELLED;
			// Emits the whole collection once, on completion; an empty source yields an empty
			// collection.
			downstream.onSuccess(buffer);
		}

	}
}
