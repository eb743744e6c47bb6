/*
 * Carries only a stream key, fixed at construction and read through its getter; it is Serializable
 * so it can go in an Intent extra.
 */
package unnamed;

import java.io.Serializable;

/**
 * The YouTube live stream to send to, handed from the YouTube start screen to the recorder
 * (extra live_vid_stream_url of action 1349).
 */
public class YoutubeTarget implements Serializable {
    private String streamKey;

    public YoutubeTarget(String streamKey) {
        this.streamKey = streamKey;
    }

    public String getStreamKey() {
        return streamKey;
    }
}
