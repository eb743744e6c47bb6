/*
 * A subclass sets up codec in startEncoding. startCapture then launches a thread running run(),
 * which sleeps on sync until notifyFrameAvailable or stopCapture wakes it, and then drains encoder
 * output into the recorder. On stop it drains, queues an end-of-stream input, drains once more
 * until the end flag, then releases the codec and tells the recorder. The capturing and
 * stopRequested flags, the drainRequests counter and the sync lock are what the caller's threads
 * and the draining thread share.
 */
package unnamed;

import android.media.MediaCodec;

import java.io.IOException;
import java.nio.ByteBuffer;

/**
 * One encoder of a recording (ScreenWriter for the screen, AudioCaptureRecorder for the sound): it
 * feeds a MediaCodec and hands the encoded stream to the ScreenRecorder, telling its Callback when
 * it has started and (once the file is closed) finished. A session joins its recorder when it is
 * made, so the recorder prepares, starts and stops it with the others.
 */
public abstract class RecordingSession implements Runnable {
    public final ScreenRecorder recorder;
    public final Callback listener;
    public MediaCodec codec;
    /**
     * Stays −1 until the encoder reports its output format and the recorder assigns a track.
     */
    public int trackIndex = -1;
    /**
     * Output that arrives before the format has been handed to the recorder is released without
     * being written.
     */
    public boolean started;
    /**
     * Set once an empty input has been queued. From then on, drain keeps polling for the
     * end-of-stream flag instead of returning at the first empty poll.
     */
    public boolean endOfStream;
    /**
     * Volatile because the caller's threads write these and the draining thread reads them.
     */
    public volatile boolean capturing;
    public volatile boolean stopRequested;
    public final Object sync = new Object();
    /**
     * Counts wake-ups under sync. run resets it to 0, so several notifies before the thread wakes
     * cause one drain, and a notify sent while it was draining is not lost.
     */
    public int drainRequests;
    public final MediaCodec.BufferInfo bufferInfo = new MediaCodec.BufferInfo();

    public RecordingSession(ScreenRecorder recorder, Callback listener) {
        this.recorder = recorder;
        this.listener = listener;
        recorder.addSession(this);
    }

    public abstract void startEncoding() throws IOException;

    /** Starts the thread that drains the encoder into the recorder, first with what it has already. */
    public void startCapture() {
        // The flags are set before the thread starts, so its drain loop runs at once. The notify
        // then makes its first pass drain without waiting.
        capturing = true;
        stopRequested = false;
        new Thread(this, getClass().getSimpleName()).start();
        notifyFrameAvailable();
    }

    public void stopCapture() {
        // Only sets the flag and wakes the thread; the final drains and the release happen on the
        // draining thread.
        stopRequested = true;
        notifyFrameAvailable();
    }

    /** Feeds input to the encoder; no buffer (or no length) marks the end of the stream. */
    public void encode(ByteBuffer buffer, int length, long presentationTimeUs) {
        if (!capturing || codec == null) return;
        // Waits up to 10 ms (10000 µs) for a free input buffer. If none frees, the call returns
        // without queuing this data.
        int index = codec.dequeueInputBuffer(10000L);
        if (index >= 0) {
            ByteBuffer input = codec.getInputBuffer(index);
            input.clear();
            if (buffer != null) input.put(buffer);
            if (length <= 0) endOfStream = true;
            // A length of 0 or less queues an empty buffer flagged as end of stream.
            codec.queueInputBuffer(index, 0, Math.max(length, 0), presentationTimeUs, length <= 0 ? MediaCodec.BUFFER_FLAG_END_OF_STREAM : 0);
        }
    }

    /** Wakes the draining thread: the encoder has new output soon. */
    public void notifyFrameAvailable() {
        synchronized (sync) {
            drainRequests++;
            sync.notifyAll();
        }
    }

    public long getPresentationTimeUs() {
        // nanoTime is monotonic, so timestamps only grow, even if the wall clock changes.
        return System.nanoTime() / 1000L;
    }

    public void signalEndOfStream() {
        encode(null, 0, getPresentationTimeUs());
    }

    @Override
    public void run() {
        while (true) {
            boolean stop;
            synchronized (sync) {
                // Waits only when there is neither a stop nor a pending request, so a notify sent
                // before this point is not missed.
                if (!stopRequested && drainRequests == 0) {
                    try {
                        sync.wait();
                    } catch (InterruptedException e) {
                        break;
                    }
                }
                // The stop flag is read under the lock, so the final pass matches a stopCapture
                // that came in before the reset.
                stop = stopRequested;
                drainRequests = 0;
            }
            try {
                drain();
                // On stop: drain what is pending, queue the end of input, then drain until the end
                // flag or the idle limit.
                if (stop) {
                    signalEndOfStream();
                    drain();
                }
            } catch (Exception e) {
                Logger.e(e);
                // Any failure ends the loop, and the encoder is still released below.
                stop = true;
            }
            if (stop) break;
        }
        // Reached on every exit, including an interrupt during the wait.
        releaseEncoder();
    }

    /** Hands the encoder's output to the recorder; after the end of input it waits for the end of stream a little while. */
    public void drain() {
        if (codec == null) return;
        int idle = 0;
        while (capturing) {
            int index = codec.dequeueOutputBuffer(bufferInfo, 10000L);
            if (index == MediaCodec.INFO_TRY_AGAIN_LATER) {
                // Before the end of input, an empty poll means no output yet, so return. After it,
                // poll up to 10 more times, about 100 ms, for the end flag.
                if (!endOfStream || ++idle > 10) break;
            } else if (index == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
                // Each encoder reports its format once; the recorder's returned index is what
                // samples are written under.
                trackIndex = recorder.addTrack(this, codec.getOutputFormat());
                started = true;
            } else if (index >= 0) {
                // Codec-config buffers get size 0 so they are not written as samples; the format
                // given to addTrack already carries them.
                if ((bufferInfo.flags & MediaCodec.BUFFER_FLAG_CODEC_CONFIG) != 0) bufferInfo.size = 0;
                if (bufferInfo.size != 0 && started)
                    recorder.writeSampleData(trackIndex, codec.getOutputBuffer(index), bufferInfo);
                // Every dequeued buffer goes back to the codec, whether written or not, or the
                // encoder would run out of output buffers.
                codec.releaseOutputBuffer(index, false);
                if ((bufferInfo.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0) break;
            }
        }
    }

    public void releaseEncoder() {
        // Cleared first, so any concurrent encode or drain stops touching the codec.
        capturing = false;
        try {
            if (codec != null) {
                codec.stop();
                codec.release();
            }
        } catch (Exception e) {
            Logger.e(e);
        }
        // With codec null, later encode and drain calls return at once.
        codec = null;
        // The recorder is told last, after the codec is gone, whether the loop ended normally or
        // by failure.
        recorder.onSessionFinished(this);
    }

    public interface Callback {
        void onStarted(RecordingSession session);

        void onFinished(RecordingSession session);
    }
}
