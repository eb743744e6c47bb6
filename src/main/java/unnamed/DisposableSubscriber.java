package unnamed;

import io.reactivex.FlowableSubscriber;
import io.reactivex.disposables.Disposable;
import io.reactivex.internal.subscriptions.SubscriptionHelper;
import io.reactivex.internal.util.EndConsumerHelper;
import java.util.concurrent.atomic.AtomicReference;
import org.reactivestreams.Subscription;

/**
 * An {@link BaseFilter} implementation that manages a {@link Disposable} and
 * provides methods so that the current subscription can be disposed.
 * <p>
 * By default, this class requests {@link Long#MAX_VALUE} in {@link #requestUnbounded()}
 * to disable flow control. Override {@link #requestUnbounded()} to change this behavior.
 *
 * @param <T> the value type
 */
public abstract class DisposableSubscriber<T> implements FlowableSubscriber<T>, Disposable {

    /**
     * Holds the current subscription if any.
     */
    public final AtomicReference<Subscription> subscription = new AtomicReference<>();

    @Override
    public final void onSubscribe(Subscription s) {
        // requestUnbounded runs only when setOnce accepted s, so a rejected subscription never
        // receives a request.
        if (EndConsumerHelper.setOnce(subscription, s, getClass())) {
            requestUnbounded();
        }
    }

    @Override
    public final void dispose() {
        SubscriptionHelper.cancel(subscription);
    }

    /**
     * Called once the subscription has been set on this BaseFilter.
     * By default this requests Long.MAX_VALUE if not overridden.
     */
    public void requestUnbounded() {
        // Depends on onSubscribe having stored the subscription first. Before that, get() returns
        // null.
        subscription.get().request(Long.MAX_VALUE);
    }
}
