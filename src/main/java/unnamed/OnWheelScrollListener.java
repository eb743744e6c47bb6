/*
 * A pair of callbacks, one for each end of a user's turn of a wheel.
 */
package unnamed;

import com.app.base.ui.edit.mediaconverter.media.tool.toolview.wheel.WheelView;

/**
 * Told when the user starts and stops turning a wheel.
 */
public interface OnWheelScrollListener {
    void onScrollingStarted(WheelView wheel);

    void onScrollingFinished(WheelView wheel);
}
