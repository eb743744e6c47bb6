/*
 * Reactive Flowable subscriber that can also test whether an item matches.
 */
package unnamed;

import io.reactivex.FlowableSubscriber;

public interface ItemFilter<T> extends FlowableSubscriber<T> {
  boolean matches(T model);
}
