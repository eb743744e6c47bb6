/*
 * Each test builds an EditEffects of one numeric type through effect(), sets that tool's inputs,
 * and compares the array from buildCommands word for word, so any change in the order or the text
 * of an argument fails here. Times are set in milliseconds and appear in seconds (1500 gives
 * "1.5"), and speeds appear with two decimals. isNoAudio is the other input that changes the
 * branch: it adds -an to a copied trim and picks the video-only speed graph.
 */
package unnamed;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;

/** The ffmpeg arguments that each tool's effect becomes (EditEffects.buildCommands), per branch. */
@RunWith(RobolectricTestRunner.class)
public class VideoCommandBuilderTest {

    /**
     * Sets only the type and the two paths; every other option keeps EditEffects' default, so a
     * test sets just what its branch reads.
     */
    static EditEffects effect(int type, String in, String out) {
        EditEffects effects = new EditEffects(type);
        effects.setInputPath(in);
        effects.outputPath = out;
        return effects;
    }

    /**
     * The array becomes a list so that a mismatch reports both argument lists.
     */
    static List<String> args(EditEffects effects, boolean isNoAudio) {
        return Arrays.asList(effects.buildCommands(isNoAudio));
    }

    static SpeedSegment segment(long start, long end, float speed) {
        SpeedSegment segment = new SpeedSegment(start + 1);
        segment.startTime = start;
        segment.endTime = end;
        segment.speed = speed;
        return segment;
    }

    @Test
    public void trimCopiesOrEncodesFlacAndDropsMissingSound() {
        EditEffects audio = effect(7, "/a.flac", "/o.flac");
        LongPair range = new LongPair();
        range.setStart(1500);
        range.setEnd(4000);
        audio.setTrimEffect(range);
        // 1500 and 4000 ms show as 1.5 and 4.0 s, and the audio is encoded as flac rather than
        // copied.
        assertEquals(Arrays.asList("-i", "/a.flac", "-ss", "1.5", "-to", "4.0", "-acodec", "flac", "/o.flac"), args(audio, false));

        EditEffects video = effect(1, "/v.mp4", "/o.mp4");
        video.setTrimEffect(range);
        // The video is stream-copied, and with isNoAudio -an leaves the sound out.
        assertEquals(Arrays.asList("-i", "/v.mp4", "-ss", "1.5", "-to", "4.0", "-codec", "copy", "-an", "/o.mp4"), args(video, true));
    }

    @Test
    public void rotateTransposesByTheDegreesAndPicksTheCodec() {
        EditEffects half = effect(3, "/v.mp4", "/o.mp4");
        // -180 becomes two transpose=2 passes and -270 below becomes a single one; the sound is
        // copied in both cases.
        half.setRotation(-180);
        half.setSize(new int[]{320, 240});
        assertEquals(Arrays.asList("-noautorotate", "-i", "/v.mp4", "-vf", "transpose=2,transpose=2", "-acodec", "copy",
                "-vcodec", "libx264", "/o.mp4"), args(half, false));

        EditEffects threeQuarters = effect(3, "/v.flv", "/o.flv");
        threeQuarters.setRotation(-270);
        // The .flv pair gets flv1 where .mp4 got libx264; input and output share the extension
        // here, so this does not show which of them decides.
        assertEquals(Arrays.asList("-noautorotate", "-i", "/v.flv", "-vf", "transpose=2", "-acodec", "copy",
                "-vcodec", "flv1", "/o.flv"), args(threeQuarters, false));

        // no turn leaves the frames as they are
        EditEffects none = effect(3, "/v.mp4", "/o.mp4");
        none.setSize(new int[]{320, 240});
        // With the rotation left at its default, the filter is ffmpeg's pass-through null.
        assertEquals(Arrays.asList("-noautorotate", "-i", "/v.mp4", "-vf", "null", "-acodec", "copy",
                "-vcodec", "libx264", "/o.mp4"), args(none, false));
    }

    /** What EditToolsTest's looping music on a silent video does not reach: cuts, delays, two pieces and the video's sound. */
    @Test
    public void musicIsCutDelayedAndMixedWithTheVideoSound() {
        MusicSnippet cut = new MusicSnippet(1);
        cut.path = "/m1.m4a";
        cut.trackStart = 3000;
        cut.clipStart = 500;
        cut.clipEnd = 1500;
        cut.timelineStart = 1000;
        cut.timelineEnd = 2000;
        MusicSnippet whole = new MusicSnippet(2);
        whole.path = "/m2.m4a";
        whole.trackStart = 2000;
        whole.clipEnd = 2000;
        whole.timelineStart = 5000;
        whole.timelineEnd = 7000;
        EditEffects music = effect(4, "/v.mp4", "/o.mp4");
        music.setMusicSnippets(Arrays.asList(cut, whole));
        music.setDuration(8000);

        // cut's clipStart 500 and clipEnd 1500 give atrim=0.5:1.5, and its timelineStart 1000
        // gives adelay=1000|1000, one value per channel in ms. whole starts its clip at 0, so it
        // gets no atrim, only adelay 5000. The video's own sound, input 2, is trimmed to the 8000
        // ms duration as [main], and amix takes it plus the two pieces.
        String filter = "[0:a]atrim=0.5:1.5,adelay=1000|1000,asetpts=PTS-STARTPTS[a0];"
                + "[1:a]adelay=5000|5000,asetpts=PTS-STARTPTS[a1];"
                + "[2:a]atrim=0:8.0,asetpts=PTS-STARTPTS[main];[main][a0][a1]amix=inputs=3[out]";
        // The music files come first in -i order, so the video is input 2: its picture is copied
        // from 2:v, and -t 8.0 caps the output at the duration.
        assertEquals(Arrays.asList("-i", "/m1.m4a", "-i", "/m2.m4a", "-i", "/v.mp4", "-preset", "ultrafast", "-threads", "0",
                "-filter_complex", filter, "-map", "2:v", "-map", "[out]", "-c:v", "copy", "-vsync", "2", "-t", "8.0", "/o.mp4"),
                args(music, false));
    }

    @Test
    public void speedKeepsGapsAndTailAtNormalSpeedForAudioAndSilentVideo() {
        // a gap under 100 ms (2000..2050) goes with the next segment
        List<SpeedSegment> segments = Arrays.asList(segment(1000, 2000, 2f), segment(2050, 3000, 0.5f));
        EditEffects audio = effect(8, "/a.m4a", "/o.aac");
        audio.setSpeedEffects(segments);
        audio.setDuration(5000);
        // Traced with duration 5000: 0 to 1.0 s at normal speed; 1.0 to 2.0 with atempo 2.00; the
        // second segment starts at 2.0 rather than 2.05, taking the 50 ms gap, at 0.50; then the
        // tail from 3.0 to 5.0 at normal speed. concat joins the four pieces in order.
        String filter = "[0:a]atrim=0:1.0,asetpts=PTS-STARTPTS[a0];[0:a]atrim=1.0:2.0,asetpts=PTS-STARTPTS,atempo=2.00[a1];"
                + "[0:a]atrim=2.0:3.0,asetpts=PTS-STARTPTS,atempo=0.50[a2];[0:a]atrim=3.0:5.0,asetpts=PTS-STARTPTS[a3];"
                + "[a0][a1][a2][a3]concat=n=4:v=0:a=1[a]";
        assertEquals(Arrays.asList("-i", "/a.m4a", "-preset", "ultrafast", "-threads", "0", "-filter_complex", filter,
                "-map", "[a]", "-c:a", "aac", "-y", "/o.aac"), args(audio, false));

        EditEffects video = effect(6, "/v.mp4", "/o.mp4");
        video.setSpeedEffects(segments);
        video.setDuration(5000);
        video.setSize(new int[]{320, 240});
        // Video changes speed by multiplying timestamps by the inverse of the speed, so 2x gives
        // *0.50 and 0.5x gives *2.00, on the same four pieces.
        filter = "[0:v]trim=0:1.0,setpts=PTS-STARTPTS[v0];[0:v]trim=1.0:2.0,setpts=(PTS-STARTPTS)*0.50[v1];"
                + "[0:v]trim=2.0:3.0,setpts=(PTS-STARTPTS)*2.00[v2];[0:v]trim=3.0:5.0,setpts=PTS-STARTPTS[v3];"
                + "[v0][v1][v2][v3]concat=n=4:v=1[v]";
        // With isNoAudio only [v] is mapped, and there is no audio chain.
        assertEquals(Arrays.asList("-i", "/v.mp4", "-preset", "ultrafast", "-threads", "0", "-filter_complex", filter,
                "-map", "[v]", "-vcodec", "libx264", "-vsync", "2", "/o.mp4"), args(video, true));
    }
}
