/*
 * Implements every Observer callback as a no-op; an error is swallowed unless a subclass overrides
 * onError, and the Disposable is not kept.
 */
package com.google.android.utils.server;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

/**
 * An Observer that ignores everything; subclasses override what they need.
 */
public class SimpleObserver<T> implements Observer<T> {
    @Override
    public void onSubscribe(Disposable d) {
    }

    @Override
    public void onNext(T t) {
    }

    @Override
    public void onError(Throwable e) {
    }

    @Override
    public void onComplete() {
    }
}
