package unnamed;

import android.media.MediaCodec;

import java.io.IOException;
import java.nio.ByteBuffer;

/**
 * One encoder of a recording (ScreenWriter for the screen, AudioCaptureRecorder for the sound): it
 * feeds a MediaCodec and hands the encoded stream to the ScreenRecorder, telling its Callback when
 * it has started and finished. Bare: the recording issue (6) writes the encoding.
 */
public abstract class RecordingSession {
    public final ScreenRecorder recorder;
    public final Callback listener;
    public MediaCodec codec;
    public int trackIndex = -1;
    public boolean started;
    public boolean endOfStream;
    public volatile boolean capturing;
    public volatile boolean stopRequested;

    public RecordingSession(ScreenRecorder recorder, Callback listener) {
        this.recorder = recorder;
        this.listener = listener;
    }

    public abstract void startEncoding() throws IOException;

    public void startCapture() {
        capturing = true;
        stopRequested = false;
    }

    public void stopCapture() {
        stopRequested = true;
    }

    /** Bare: nothing is encoded yet. */
    public void encode(ByteBuffer buffer, int length, long presentationTimeUs) {
    }

    /** Bare: there is no draining side to wake yet. */
    public void notifyFrameAvailable() {
    }

    public long getPresentationTimeUs() {
        return System.nanoTime() / 1000L;
    }

    public interface Callback {
        void onStarted(RecordingSession session);

        void onFinished(RecordingSession session);
    }
}
