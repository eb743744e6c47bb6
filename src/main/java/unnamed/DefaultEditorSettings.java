package unnamed;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;

public class DefaultEditorSettings extends BaseEditorSettings {
  public DefaultEditorSettings(Context context) {
    // Uses the settings store from the app-wide container for this context.
    this(context, Glide.get(context).getBitmapPool());
  }

  public DefaultEditorSettings(Context context, BitmapPool settingsStore) {
    super(context, settingsStore, new DefaultStrategy());
  }
}
