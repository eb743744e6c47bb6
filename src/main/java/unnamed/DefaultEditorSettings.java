package unnamed;

import android.content.Context;

public class DefaultEditorSettings extends BaseEditorSettings {
  public DefaultEditorSettings(Context context) {
    // Uses the settings store from the app-wide container for this context.
    this(context, AppContainer.getInstance(context).getSettingsStore());
  }

  public DefaultEditorSettings(Context context, SettingsStore settingsStore) {
    super(context, settingsStore, new DefaultStrategy());
  }
}
