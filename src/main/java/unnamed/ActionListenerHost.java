/*
 * Declares the one callback through which the video view reports its size and whether it changed.
 */
package unnamed;

/**
 * Listeners that IjkVideoView reports to.
 */
public interface ActionListenerHost {
    interface OnActionListener {
        /** The video's size (w by h) is known; updated is true when it changed. */
        void onAspectRatioUpdated(float w, float h, boolean updated);
    }
}
