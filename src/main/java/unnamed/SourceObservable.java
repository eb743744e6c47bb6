package unnamed;

public interface SourceObservable<T> {

	/**
	 * Single entry point: implementations push their signals to the observer passed in.
	 */
	void subscribe(Observer2<? super T> observer);
}
