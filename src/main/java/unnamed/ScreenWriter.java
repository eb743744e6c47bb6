package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.projection.MediaProjection;

/**
 * The screen's encoder: a VirtualDisplay of the projection drawn into a surface encoder, with the
 * watermark and, while paused, the pause image, in the chosen orientation. Bare: the recording
 * issue (6) writes it.
 */
public class ScreenWriter extends RecordingSession {
    public final MediaProjection projection;
    public final int width;
    public final int height;
    public final int densityDpi;
    public final int bitRate;
    public final int frameRate;
    public int configOrientation;
    public final Context context;
    public final int orientationMode;
    public final String streamUrl;
    public Bitmap watermark;
    public Bitmap pauseImage;

    public ScreenWriter(ScreenRecorder recorder, Callback callback, MediaProjection projection, int width, int height,
                        int densityDpi, int bitRate, int frameRate, int configOrientation, Context context,
                        int orientationMode, String streamUrl) {
        super(recorder, callback);
        this.projection = projection;
        this.width = width;
        this.height = height;
        this.densityDpi = densityDpi;
        this.bitRate = bitRate;
        this.frameRate = frameRate;
        this.configOrientation = configOrientation;
        this.context = context;
        this.orientationMode = orientationMode;
        this.streamUrl = streamUrl;
    }

    @Override
    public void startEncoding() {
    }

    public void onOrientationChanged(int orientation) {
        this.configOrientation = orientation;
    }

    public void setWatermark(Bitmap watermark) {
        this.watermark = watermark;
    }

    public void setPauseImage(Bitmap pauseImage) {
        this.pauseImage = pauseImage;
    }

    public void stop() {
        stopCapture();
    }

    public void release() {
    }
}
