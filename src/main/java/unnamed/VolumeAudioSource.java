package unnamed;

import android.content.Context;

public class VolumeAudioSource extends BaseEditorSettings {

    public float volume;


    public VolumeAudioSource(Context context) {
        this(context, AppContainer.get(context).getSettingsStore());
    }

    public VolumeAudioSource(Context context, SettingsStore settingsStore) {
        this(context, settingsStore, 1f);
    }

    /**
     * The shorter constructors pass a default volume of 1f. The filter given to super must stay a
     * VolumeFilter because getFilter is cast to it.
     */
    public VolumeAudioSource(Context context, SettingsStore settingsStore, float volume) {
        super(context, settingsStore, new VolumeFilter());
        this.volume = volume;

        ((VolumeFilter) getFilter()).setVolume(this.volume);
    }

    /**
     * Stores the new value and pushes it to the filter, keeping the two in step.
     */
    public void setVolume(float volume) {
        this.volume = (float) volume;

        ((VolumeFilter) getFilter()).setVolume(this.volume);
    }
}
