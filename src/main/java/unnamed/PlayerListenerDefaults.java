/*
 * Both methods take the listener and ignore it, so calling them has no effect.
 */
package unnamed;

/**
 * What a PlayerListener does by default on start and on a play-state change: nothing.
 */
public final class PlayerListenerDefaults {
    private PlayerListenerDefaults() {
    }

    public static void onStart(PlayerListener listener) {
    }

    public static void onPlayStateChanged(PlayerListener listener, boolean playing) {
    }
}
