package unnamed;

import java.io.Serializable;

/**
 * The Twitch channel to stream to, handed from the Twitch start screen to the recorder (extra
 * live_vid_stream_url of action 1348).
 */
public class TwitchTarget implements Serializable {
    private StreamInfo streamInfo;

    public StreamInfo getStreamInfo() {
        return streamInfo;
    }

    public static class StreamInfo implements Serializable {
        private String streamKey;

        public String getStreamKey() {
            return streamKey;
        }
    }
}
