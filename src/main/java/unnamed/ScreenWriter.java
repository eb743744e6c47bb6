/*
 * Encodes the screen for a ScreenRecorder as H.264 with surface input. startEncoding creates the
 * encoder and its input Surface. startCapture mirrors the MediaProjection into an ImageReader on
 * its own handler thread. Each frame that arrives is copied into a reused Bitmap and redrawn onto
 * the encoder's surface, with the watermark at the bottom right, or with the pause image while the
 * recorder is paused. The session's draining thread then gets notified. signalEndOfStream ends the
 * input; release frees the display, thread and reader; releaseEncoder also frees the surface.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.hardware.display.DisplayManager;
import android.hardware.display.VirtualDisplay;
import android.media.Image;
import android.media.ImageReader;
import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaFormat;
import android.media.projection.MediaProjection;
import android.os.Handler;
import android.os.HandlerThread;
import android.view.Surface;

import java.io.IOException;

/**
 * The screen's encoder: a VirtualDisplay of the projection, in the size chosen for the orientation,
 * whose frames are drawn into a surface encoder with the watermark over them, or the pause image
 * while the recording is paused.
 */
public class ScreenWriter extends RecordingSession implements ImageReader.OnImageAvailableListener {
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
    public Surface inputSurface;
    public ImageReader imageReader;
    public VirtualDisplay virtualDisplay;
    public HandlerThread frameThread;
    public Bitmap frame;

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
    public void startEncoding() throws IOException {
        MediaFormat format = MediaFormat.createVideoFormat(MediaFormat.MIMETYPE_VIDEO_AVC, width, height);
        format.setInteger(MediaFormat.KEY_COLOR_FORMAT, MediaCodecInfo.CodecCapabilities.COLOR_FormatSurface);
        format.setInteger(MediaFormat.KEY_BIT_RATE, bitRate);
        format.setInteger(MediaFormat.KEY_FRAME_RATE, frameRate);
        // One key frame per second, which makes the stream easier to join and the file easier to
        // seek.
        format.setInteger(MediaFormat.KEY_I_FRAME_INTERVAL, 1);
        codec = MediaCodec.createEncoderByType(MediaFormat.MIMETYPE_VIDEO_AVC);
        codec.configure(format, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
        // The input surface has to be created after configure and before start, which is the order
        // MediaCodec requires.
        inputSurface = codec.createInputSurface();
        codec.start();
        if (listener != null) listener.onStarted(this);
    }

    /** Mirrors the screen into an ImageReader of the video's size; each frame is drawn into the encoder. */
    @Override
    public void startCapture() {
        super.startCapture();
        // Image callbacks, projection callbacks and the virtual display all use this thread,
        // keeping frame copying and drawing off the main thread.
        frameThread = new HandlerThread("ScreenWriterFrames");
        frameThread.start();
        Handler handler = new Handler(frameThread.getLooper());
        // Two buffers let one frame be read while the display writes the next.
        imageReader = ImageReader.newInstance(width, height, PixelFormat.RGBA_8888, 2);
        imageReader.setOnImageAvailableListener(this, handler);
        // The callback does nothing, but newer Android versions refuse createVirtualDisplay unless
        // a callback has been registered on the projection.
        projection.registerCallback(new MediaProjection.Callback() {
        }, handler);
        virtualDisplay = projection.createVirtualDisplay("ScreenWriter", width, height, densityDpi,
                DisplayManager.VIRTUAL_DISPLAY_FLAG_AUTO_MIRROR, imageReader.getSurface(), null, handler);
    }

    @Override
    public void onImageAvailable(ImageReader reader) {
        // acquireLatestImage drops any older pending frames, so a slow draw skips frames instead
        // of queueing them.
        Image image = reader.acquireLatestImage();
        if (image == null) return;
        Image.Plane plane = image.getPlanes()[0];
        if (frame == null)
            frame = Bitmap.createBitmap(plane.getRowStride() / plane.getPixelStride(), height, Bitmap.Config.ARGB_8888);
        frame.copyPixelsFromBuffer(plane.getBuffer());
        // The image is closed right after copying, freeing one of the reader's two buffers for the
        // display.
        image.close();
        // After a stop request no more frames reach the encoder, though the reader still delivers
        // them.
        if (inputSurface == null || stopRequested) return;
        Canvas canvas = inputSurface.lockHardwareCanvas();
        Rect screen = new Rect(0, 0, width, height);
        // While paused, the pause image, stretched to the whole frame, replaces the screen.
        // Without a pause image the live screen keeps being drawn.
        if (recorder.paused && pauseImage != null) {
            canvas.drawBitmap(pauseImage, null, screen, null);
        } else {
            canvas.drawBitmap(frame, screen, screen, null);
            if (watermark != null)
                canvas.drawBitmap(watermark, width - watermark.getWidth(), height - watermark.getHeight(), null);
        }
        inputSurface.unlockCanvasAndPost(canvas);
        notifyFrameAvailable();
    }

    @Override
    public void signalEndOfStream() {
        endOfStream = true;
        // With surface input there is no buffer to flag, so end of stream is signalled on the
        // codec itself.
        if (codec != null) codec.signalEndOfInputStream();
    }

    /** Keeps the display's orientation (Configuration.orientation) as it turns while recording. */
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

    /** Lets go of the display and its frames; the encoder is released by its draining thread. */
    public void release() {
        // The display is released first so no new frames reach the reader, then the thread ends
        // once its queue is done, then the reader closes.
        if (virtualDisplay != null) virtualDisplay.release();
        if (frameThread != null) frameThread.quitSafely();
        if (imageReader != null) imageReader.close();
    }

    @Override
    public void releaseEncoder() {
        super.releaseEncoder();
        // The surface is released after the encoder that owns its consumer.
        if (inputSurface != null) inputSurface.release();
    }
}
