/*
 * Channel details are exposed through getters only, and no constructor or setter here fills them.
 * The class and its nested StreamInfo both implement Serializable, so the whole object can be
 * placed in an Intent extra.
 */
package unnamed;

import java.io.Serializable;

/**
 * The signed-in account's Twitch channel (title, game, link and stream key), handed from the
 * Twitch start screen to the recorder (extra live_vid_stream_url of action 1348).
 */
public class TwitchTarget implements Serializable {
    private String id;
    private String displayName;
    private String email;
    private String url;
    private String status;
    private String game;
    private StreamInfo streamInfo;

    public String getId() {
        return id;
    }

    public String getDisplayName() {
        return displayName;
    }

    public String getEmail() {
        return email;
    }

    public String getUrl() {
        return url;
    }

    public String getStatus() {
        return status;
    }

    public String getGame() {
        return game;
    }

    public StreamInfo getStreamInfo() {
        return streamInfo;
    }

    /**
     * The stream key sits in this nested object, so getStreamInfo() returns null whenever no
     * stream info was filled in.
     */
    public static class StreamInfo implements Serializable {
        private String streamKey;

        public String getStreamKey() {
            return streamKey;
        }
    }
}
