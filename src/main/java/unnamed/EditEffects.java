/*
 * Holds one editor tool's settings for one source file and turns them into an ffmpeg argument
 * array. Callers fill the fields through the setters and then call buildCommands, which picks the
 * builder for type and names the output on first use through getOutputPath. The output path is
 * cached, so repeated builds write to the same file until reset clears it. Fields that a type does
 * not use may stay null, because each case reads only what its own builder needs.
 */
package unnamed;

import java.io.File;
import java.util.List;

/**
 * The effect of one editor tool on one file: the tool's type (1 trim video, 2 crop, 3 rotate,
 * 4 background music, 5 text, 6 speed video, 7 trim audio, 8 speed audio), the input and output
 * paths, the source's size, rotation and duration, and the tool's data; buildCommands turns it
 * into ffmpeg's arguments through VideoCommandBuilder.
 */
public class EditEffects {
    public int type;
    /**
     * Source width and height, passed to the rotate, text and speed-video builders; the getter
     * hands out this array itself, not a copy.
     */
    public int[] size;
    public int rotation;
    /**
     * Source length, read only by the music-mix builder and both speed builders.
     */
    public long duration;
    public String inputPath;
    /**
     * Cached by getOutputPath; null means the next call builds a new name.
     */
    public String outputPath;
    public String previewPath;
    /** 0 video, 1 audio, as MediaModels.mediaType. */
    public int mediaType;
    public LongPair trimEffect;
    public CropRect cropRect;
    public List<SpeedSegment> speedSegments;
    public List<MusicSnippet> musicSnippets;
    public List<ItemState> textEffects;

    public EditEffects(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int[] getSize() {
        return size;
    }

    public void setSize(int[] size) {
        this.size = size;
    }

    public void setRotation(int rotation) {
        this.rotation = rotation;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public String getInputPath() {
        return inputPath;
    }

    /**
     * Returns this so the input can be set while creating the object, as in new
     * EditEffects(1).setInputPath(path).
     */
    public EditEffects setInputPath(String inputPath) {
        this.inputPath = inputPath;
        return this;
    }

    public void setMediaType(int mediaType) {
        this.mediaType = mediaType;
    }

    public void setPreviewPath(String previewPath) {
        this.previewPath = previewPath;
    }

    public LongPair getTrimEffect() {
        return trimEffect;
    }

    public void setTrimEffect(LongPair trimEffect) {
        this.trimEffect = trimEffect;
    }

    public List<SpeedSegment> getSpeedSegments() {
        return speedSegments;
    }

    public void setSpeedEffects(List<SpeedSegment> speedSegments) {
        this.speedSegments = speedSegments;
    }

    public void setMusicSnippets(List<MusicSnippet> musicSnippets) {
        this.musicSnippets = musicSnippets;
    }

    public void setCropRect(CropRect cropRect) {
        this.cropRect = cropRect;
    }

    public void setTextEffects(List<ItemState> textEffects) {
        this.textEffects = textEffects;
    }

    /** Forgets the output path, so that the next getOutputPath names a new file. */
    public void reset() {
        outputPath = null;
    }

    /**
     * A new file in the converter's folder for the media type (the one the settings chose, as
     * OptionActivity does): the input's name with the time appended, and the input's extension.
     */
    public String getOutputPath() {
        // Computed once and reused, so every later caller gets the same file name; the timestamp
        // is fixed at this first call.
        if (outputPath == null) {
            // Audio (1) and every other media type read separate folder settings, and each setting
            // falls back to OutputFolders' folder when unset.
            String dir = mediaType == 1
                    ? PrefsManager.getInstance().getString("PREF_CONVERTED_AUDIO_LOCATION", OutputFolders.audioDir())
                    : PrefsManager.getInstance().getString("PREF_CONVERTED_VIDEO_LOCATION", OutputFolders.videoDir());
            // Creates the folder and any missing parents; the result is not checked here, so a
            // failure shows only when the output is written.
            new File(dir).mkdirs();
            // For input /a/clip.mp4 and a clock reading of 12345 this gives <dir>/clip_12345.mp4;
            // the extension follows the input, so the output keeps the same container.
            outputPath = dir + File.separator + FileUtils.getNameWithoutExtension(inputPath) + "_"
                    + System.currentTimeMillis() + "." + MediaUtils.getFileExtension(inputPath);
        }
        return outputPath;
    }

    /**
     * ffmpeg's arguments for this effect; isNoAudio tells that the input has no sound, which is then
     * neither copied nor mixed. Rotate (3) takes its degrees from rotation (PlaybackController hands
     * the rotate tool's value over).
     */
    public String[] buildCommands(boolean isNoAudio) {
        // Trim video (1) and trim audio (7) share the cut builder; any unknown type yields an
        // empty array with no arguments.
        switch (type) {
            case 1:
            case 7:
                return VideoCommandBuilder.buildCutCommand(trimEffect, inputPath, isNoAudio, getOutputPath());
            case 2:
                return VideoCommandBuilder.buildCropCommand(cropRect, inputPath, getOutputPath());
            case 3:
                // Wraps the plain degree value in RotationInfo for the builder.
                return VideoCommandBuilder.buildRotateCommand(new RotationInfo(rotation), inputPath, getOutputPath(), size);
            case 4:
                return VideoCommandBuilder.buildMixAudioCommand(musicSnippets, inputPath, getOutputPath(), isNoAudio, duration);
            case 5:
                return VideoCommandBuilder.buildDrawTextCommand(textEffects, inputPath, getOutputPath(), size);
            case 6:
                return VideoCommandBuilder.buildSpeedVideoCommand(speedSegments, inputPath, getOutputPath(), duration, isNoAudio, size);
            case 8:
                return VideoCommandBuilder.buildSpeedAudioCommand(speedSegments, inputPath, getOutputPath(), duration);
            default:
                return new String[0];
        }
    }
}
