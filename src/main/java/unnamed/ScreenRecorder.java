package unnamed;

import java.io.IOException;

/**
 * The muxer of a recording: it takes the encoded screen and sound of its RecordingSessions and
 * writes them as an MP4 to the given path, or, given an RTMP address, streams them there instead;
 * it pauses and resumes. Bare: the recording issue (6) and the live issue (13) write it.
 */
public class ScreenRecorder {
    public final String outputPath;
    public final boolean saveToFile;
    public final String streamUrl;
    public Listener listener;
    public boolean paused;

    public ScreenRecorder(String outputPath, boolean saveToFile, String streamUrl) {
        this.outputPath = outputPath;
        this.saveToFile = saveToFile;
        this.streamUrl = streamUrl;
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public void prepare() throws IOException {
    }

    public void start() {
    }

    public void pause() {
        paused = true;
    }

    public void resume() {
        paused = false;
    }

    public void release() {
    }

    public interface Listener {
        void onStarted();

        void onStopped();
    }
}
