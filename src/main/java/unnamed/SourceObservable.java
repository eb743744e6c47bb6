package unnamed;

import io.reactivex.SingleObserver;

public interface SourceObservable<T> {

	/**
	 * Single entry point: implementations push their signals to the observer passed in.
	 */
	void subscribe(SingleObserver<? super T> observer);
}
