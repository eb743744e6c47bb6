package com.app.base;

import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.hardware.display.DisplayManager;
import android.media.Image;
import android.media.ImageReader;
import android.media.projection.MediaProjection;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.View;

import java.io.FileOutputStream;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.functions.Function;

/**
 * Takes a screenshot of the projection: the first frame of a VirtualDisplay mirrored into an
 * ImageReader is written as a JPEG into the file that captureScreenshot() names. Outside a
 * recording it then shows notification 2 (which opens the image), lets the projection go and shows
 * the bubble again; duringRecording keeps the recording's projection and notification.
 */
public class FloatingService$StartCaptureFunction implements Function<Long, ObservableSource<String>> {
    public final FloatingService service;
    public final boolean duringRecording;

    public FloatingService$StartCaptureFunction(FloatingService service, boolean duringRecording) {
        this.service = service;
        this.duringRecording = duringRecording;
    }

    @Override
    public ObservableSource<String> apply(Long tick) throws Exception {
        final String path = service.captureScreenshot();
        final DisplayMetrics metrics = new DisplayMetrics();
        service.windowManager.getDefaultDisplay().getRealMetrics(metrics);
        final MediaProjection projection = FloatingService.mediaProjection;
        return Observable.create(emitter -> {
            Handler handler = new Handler(Looper.getMainLooper());
            service.imageReader = ImageReader.newInstance(metrics.widthPixels, metrics.heightPixels, PixelFormat.RGBA_8888, 2);
            service.imageReader.setOnImageAvailableListener(reader -> {
                Image image = reader.acquireNextImage();
                if (image == null) return;
                reader.setOnImageAvailableListener(null, null);
                Image.Plane plane = image.getPlanes()[0];
                Bitmap bitmap = Bitmap.createBitmap(plane.getRowStride() / plane.getPixelStride(), metrics.heightPixels, Bitmap.Config.ARGB_8888);
                bitmap.copyPixelsFromBuffer(plane.getBuffer());
                image.close();
                service.releaseVirtualDisplay();
                reader.close();
                try (FileOutputStream out = new FileOutputStream(path)) {
                    Bitmap.createBitmap(bitmap, 0, 0, metrics.widthPixels, metrics.heightPixels).compress(Bitmap.CompressFormat.JPEG, 100, out);
                } catch (Exception e) {
                    emitter.onError(e);
                    return;
                }
                if (!duringRecording) {
                    service.recordingPath = path;
                    service.showNotification(2);
                    if (FloatingService.mediaProjection != null) FloatingService.mediaProjection.stop();
                    FloatingService.mediaProjection = null;
                    service.bubbleView.setVisibility(View.VISIBLE);
                }
                emitter.onNext(path);
                emitter.onComplete();
            }, handler);
            projection.registerCallback(new MediaProjection.Callback() {
            }, handler);
            service.virtualDisplay = projection.createVirtualDisplay("ScreenShot", metrics.widthPixels, metrics.heightPixels,
                    metrics.densityDpi, DisplayManager.VIRTUAL_DISPLAY_FLAG_AUTO_MIRROR, service.imageReader.getSurface(), null, handler);
        });
    }
}
