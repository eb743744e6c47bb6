/*
 * A single-method callback, so a lambda can serve as the listener.
 */
package unnamed;

import com.app.base.ui.edit.mediaconverter.media.tool.toolview.wheel.WheelView;

/**
 * Told when a wheel's current item changes, with the old and the new item index.
 */
public interface OnWheelChangedListener {
    void onChanged(WheelView wheel, int oldValue, int newValue);
}
