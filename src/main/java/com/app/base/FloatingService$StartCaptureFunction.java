package com.app.base;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.functions.Function;

/**
 * Takes a screenshot of the projection into the file that captureScreenshot() names and shows
 * notification 2; duringRecording tells a screenshot taken while recording. Bare: the screenshot
 * issue (6) writes it, so nothing is captured yet.
 */
public class FloatingService$StartCaptureFunction implements Function<Long, ObservableSource<String>> {
    public final FloatingService service;
    public final boolean duringRecording;

    public FloatingService$StartCaptureFunction(FloatingService service, boolean duringRecording) {
        this.service = service;
        this.duringRecording = duringRecording;
    }

    @Override
    public ObservableSource<String> apply(Long tick) {
        return Observable.empty();
    }
}
