/*
 * Editor settings that own a VolumeFilter and keep its volume equal to the volume field. The two
 * shorter constructors fill in Glide's shared bitmap pool and a volume of 1. setVolume updates the
 * field and the filter together.
 */
package unnamed;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;

public class VolumeAudioSource extends BaseEditorSettings {

    public float volume;


    public VolumeAudioSource(Context context) {
        this(context, Glide.get(context).getBitmapPool());
    }

    public VolumeAudioSource(Context context, BitmapPool bitmapPool) {
        this(context, bitmapPool, 1f);
    }

    public VolumeAudioSource(Context context, BitmapPool bitmapPool, float volume) {
        super(context, bitmapPool, new VolumeFilter());
        this.volume = volume;

        ((VolumeFilter) getFilter()).setVolume(this.volume);
    }

    public void setVolume(float volume) {
        this.volume = volume;

        ((VolumeFilter) getFilter()).setVolume(this.volume);
    }
}
