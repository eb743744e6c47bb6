package unnamed;

/**
 * Stand-in for the GPUImage filter with one float setting that VolumeAudioSource drives (GPUImage is
 * not in the build): it keeps the value it is given.
 */
public class VolumeFilter extends DefaultStrategy {
    private float volume = 1f;

    public void setVolume(float volume) {
        this.volume = volume;
    }
}
