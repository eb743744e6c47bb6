package unnamed;

public final class BlockingObserver<T> extends BlockingBaseObserver<T> {

	@Override
	public void onNext(T t) {
		// Each onNext overwrites value, so the last emitted item is kept.
		value = t;
	}

	@Override
	public void onError(Throwable t) {
		value = null;
		error = t;
		countDown();
	}

}
