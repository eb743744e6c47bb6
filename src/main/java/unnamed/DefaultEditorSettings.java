/*
 * Supplies BaseEditorSettings with a DefaultStrategy and a bitmap pool; the one-argument
 * constructor delegates to the two-argument one.
 */
package unnamed;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;

public class DefaultEditorSettings extends BaseEditorSettings {
  public DefaultEditorSettings(Context context) {
    // Uses Glide's bitmap pool for this context.
    this(context, Glide.get(context).getBitmapPool());
  }

  public DefaultEditorSettings(Context context, BitmapPool bitmapPool) {
    super(context, bitmapPool, new DefaultStrategy());
  }
}
