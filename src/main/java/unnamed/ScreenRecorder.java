/*
 * Collects the encoded streams of several RecordingSessions into one output, either an MP4 through
 * MediaMuxer or a live stream through RtmpPublisher. The calls go in this order: addSession for
 * each session, prepare to create the output and encoders, start to begin capture, then pause and
 * resume as needed, and release to finish. Each session's draining thread calls addTrack, then
 * writeSampleData for every encoded buffer, then onSessionFinished. The output starts only once
 * every prepared session has added a track, and stop runs once, when the last running session
 * finishes. Track, pause and start state is shared across those threads under this object's
 * monitor.
 */
package unnamed;

import android.media.MediaCodec;
import android.media.MediaFormat;
import android.media.MediaMuxer;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

/**
 * The muxer of a recording: it takes the encoded screen and sound of its RecordingSessions and
 * writes them as an MP4 to the given path, leaving out the paused time. Given an RTMP address it
 * streams them there instead (through RtmpPublisher), going on while paused with the pause image.
 */
public class ScreenRecorder {
    public final String outputPath;
    public final boolean saveToFile;
    public final String streamUrl;
    public Listener listener;
    public boolean paused;
    public final List<RecordingSession> sessions = new ArrayList<>();
    public MediaMuxer muxer;
    public RtmpPublisher publisher;
    /**
     * Number of sessions whose encoder was created in prepare; addTrack starts the output when
     * tracks reaches it.
     */
    public int expectedTracks;
    public int tracks;
    public boolean muxerStarted;
    /**
     * Sessions started but not yet finished; onSessionFinished counts it down and the last one
     * stops the output.
     */
    public int running;
    public boolean started;
    public boolean stopped;
    /**
     * Pause bookkeeping in microseconds of System.nanoTime: pausedUs is the total paused time, and
     * pauseStartUs is when the current pause began.
     */
    public long pauseStartUs;
    public long pausedUs;

    public ScreenRecorder(String outputPath, boolean saveToFile, String streamUrl) {
        this.outputPath = outputPath;
        this.saveToFile = saveToFile;
        this.streamUrl = streamUrl;
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public synchronized void addSession(RecordingSession session) {
        sessions.add(session);
    }

    /** Opens the output and prepares each session's encoder. */
    public void prepare() throws IOException {
        if (saveToFile)
            muxer = new MediaMuxer(outputPath, MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4);
        else
            publisher = new RtmpPublisher(streamUrl);
        for (RecordingSession session : sessions) {
            session.startEncoding();
            // A session left without a codec is not waited for, so it can never hold back the
            // output start.
            if (session.codec != null) expectedTracks++;
        }
    }

    public synchronized void start() {
        for (RecordingSession session : sessions) {
            running++;
            session.startCapture();
        }
        started = true;
        if (listener != null) listener.onStarted();
    }

    public synchronized void pause() {
        // Only the first of repeated pause calls records a start, so calling pause twice does not
        // lose paused time.
        if (!paused) pauseStartUs = System.nanoTime() / 1000L;
        paused = true;
    }

    public synchronized void resume() {
        // Example: pause at 10,000,000 µs and resume at 13,000,000 µs adds 3,000,000 to pausedUs.
        if (paused) pausedUs += System.nanoTime() / 1000L - pauseStartUs;
        paused = false;
    }

    /** Ends the recording: each session drains to the end of its stream, then the file is closed. */
    public void release() {
        for (RecordingSession session : sessions) session.stopCapture();
        // With no session running (start never called), nothing will call onSessionFinished, so
        // stop runs here; otherwise the last finishing session stops the output.
        if (running == 0) stop();
    }

    /** A session's track: the muxer starts when every prepared session has one, and they wait for it. */
    public synchronized int addTrack(RecordingSession session, MediaFormat format) {
        int track = muxer != null ? muxer.addTrack(format) : publisher.addTrack(format);
        // The last expected track starts the muxer or publisher and wakes the other sessions
        // waiting below.
        if (++tracks == expectedTracks) {
            if (muxer != null) muxer.start();
            else try {
                publisher.start();
            } catch (IOException e) {
                Logger.e(e);
            }
            muxerStarted = true;
            notifyAll();
        }
        // Each caller blocks until the output has started, rechecking every 100 ms, so an early
        // session cannot write samples first; a stop request or an interrupt ends the wait.
        while (!muxerStarted && !session.stopRequested) {
            try {
                wait(100L);
            } catch (InterruptedException e) {
                break;
            }
        }
        return track;
    }

    public synchronized void writeSampleData(int track, ByteBuffer data, MediaCodec.BufferInfo info) {
        // The stream gets every sample, paused or not, with its original timestamp.
        if (publisher != null && muxerStarted) publisher.writeSampleData(track, data, info);
        if (paused || muxer == null || !muxerStarted) return;
        // The file skips paused samples and shifts the later ones back by the paused total, so
        // with 3,000,000 µs paused, a sample at 15,000,000 µs is written at 12,000,000 µs and the
        // file has no gap.
        info.presentationTimeUs -= pausedUs;
        muxer.writeSampleData(track, data, info);
    }

    public synchronized void onSessionFinished(RecordingSession session) {
        if (--running <= 0) stop();
    }

    public void stop() {
        synchronized (this) {
            // The stopped flag makes stop run once, whether release or the last onSessionFinished
            // calls it.
            if (stopped) return;
            stopped = true;
            if (muxer != null) {
                try {
                    // MediaMuxer.stop is only valid after start, so a muxer that never got all its
                    // tracks is only released.
                    if (muxerStarted) muxer.stop();
                } catch (Exception e) {
                    Logger.e(e);
                }
                muxer.release();
                muxer = null;
            }
            if (publisher != null) publisher.stop();
        }
        // The callbacks run outside the lock, and only when start was called.
        if (!started) return;
        for (RecordingSession session : sessions)
            if (session.listener != null) session.listener.onFinished(session);
        if (listener != null) listener.onStopped();
    }

    public interface Listener {
        void onStarted();

        void onStopped();
    }
}
