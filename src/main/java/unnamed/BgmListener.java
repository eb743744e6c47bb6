/*
 * Single-method contract: the host receives the callback to call once the user has chosen an audio
 * file.
 */
package unnamed;

/**
 * The screen hosting the background-music tool: it lets the user pick an audio file and hands it
 * to the tool's callback.
 */
public interface BgmListener {
    void onChooseAudio(BgmToolCallback callback);
}
