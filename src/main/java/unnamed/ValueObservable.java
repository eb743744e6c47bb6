package unnamed;

import io.reactivex.Observer;

/**
 * A subscriber typed for any supertype of T may subscribe, since it only receives values.
 */
public interface ValueObservable<T> {
    /**
     * Subscribe and observe values of this ValueObservable.
     * @param subscriber the subscriber to use
     */
    void subscribe(Observer<? super T> subscriber);
}
