/*
 * Single callback that receives the AudioFile the user chose.
 */
package unnamed;

/**
 * The background-music tool, told of the audio file the user picked.
 */
public interface BgmToolCallback {
    void onAudioPicked(AudioFile audioFile);
}
