/*
 * Callback with two notifications: one delivers a finished Bitmap, the other delivers a
 * BitmapResult.
 */
package unnamed;

import android.graphics.Bitmap;

public interface BitmapCallback {
    void onBitmapReady(Bitmap bitmap);

    void onResultReceived(BitmapResult bitmapResult);
}
