/*
 * A Gson request model for updating a channel. Each exposed field maps to a form-style key such as
 * "channel[status]". The setters fill fields one at a time; channelFeedEnabled is a Boolean
 * wrapper, so it can stay null when unset.
 */
package unnamed;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ChannelUpdateRequest implements Serializable {

    public static final long serialVersionUID = 2301455313739879287L;

    @Expose
    @SerializedName("channel[game]")
    public String game;
    @Expose
    @SerializedName("channel[status]")
    public String status;
    @Expose
    @SerializedName("channel[channel_feed_enabled]")
    public Boolean channelFeedEnabled;

    public void setGame(String game) {
        this.game = game;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setChannelFeedEnabled(Boolean channelFeedEnabled) {
        this.channelFeedEnabled = channelFeedEnabled;
    }
}
