/*
 * Probes media files for audio presence, duration and video size with rotation, mostly by running
 * ffmpeg through the shared FfmpegExecutor and reading its log text. Each async probe first checks
 * that the executor is loaded and, if it is not, reports default values at once. When it is
 * loaded, the probe passes an anonymous callback that keeps a result field, updates it from
 * progress or failure text, and hands that value to the caller's callback in onFinish.
 * getDurationMs instead reads the duration synchronously from the platform metadata retriever.
 */
package unnamed;

import android.content.Context;
import android.media.MediaMetadataRetriever;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class MediaProbe {

    /**
     * Reports true when the file has no audio. False is also the answer when ffmpeg is not loaded,
     * so false does not prove that audio exists.
     */
    public static void checkHasNoAudio(Context context, String srcPath, final AudioCheckCallback callback) {
        if (!FfmpegExecutor.getInstance(context).isLoaded()) {
            callback.onResult(false);
            return;
        }

        // Maps only the input's audio streams, copies them without re-encoding and writes to the
        // null muxer, so no output file is produced; the no-streams message handled in onFailure
        // comes from this map.
        FfmpegExecutor.getInstance(context).execute(new String[]{"-i", srcPath, "-map", "0:a", "-c", "copy", "-f", "null", "-"},
                new FfmpegCallback() {
                    // Starts false and becomes true only on a zero audio size or the no-streams
                    // message; onFinish reports whatever value it holds then.
                    public boolean noAudio = false; //有音频

                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onSuccess(String text) {
                        Logger.d("onSuccess: " + text);
                    }

                    @Override
                    public void onProgress(String text) {
                        Logger.d("onProgress: " + text);

                        //时刻判断当前视频流是否有音频
                        //  Stream map '0:a' matches no streams.
                        //  Stream map '0:a' matches no streams.
                        //  [AVIOContext @ 0xb54b6aa0] Statistics: 3371754 bytes written, 0 seeks, 24 writeouts
                        //  [AVIOContext @ 0xb4b11080] Statistics: 123 bytes read, 1 seeks
                        //  frame= 1971 fps=1.4k q=-0.0 Lsize=N/A time=00:01:21.97 bitrate=N/A speed=59.2x
                        //  video:4354kB audio:0kB subtitle:0kB other streams:0kB global headers:0kB muxing overhead: unknown
                        //  [AVIOContext @ 0xb54b35c0] Statistics: 3371720 bytes read, 24 seeks
                        if (text.contains("video") && text.contains("audio") && text.contains("subtitle") && text.contains("other streams")) {
                            //视频流已经写完，可以开始判断是否有音频了  "frame= 1971 fps=1.4k q=-0.0 Lsize=N/A time=00:01:21.97 bitrate=N/A speed=59.2x"
                            String[] splits = text.split("kB");
                            // Runs only on the final size summary line that names video, audio,
                            // subtitle and other streams. Splitting on kB gives segments such as "
                            // audio:0", so "video:4354kB audio:0kB ..." yields an audio size of 0
                            // and noAudio becomes true.
                            for (String message : splits) {
                                if (message.contains("audio:")) {
                                    // Removing every non-digit turns " audio:0" into 0 and "
                                    // audio:128" into 128.
                                    long audioSize = Long.valueOf(message.replaceAll("(\\D)", ""));
                                    noAudio = audioSize <= 0;
                                    // Stops at the first audio segment, so later segments are not
                                    // examined.
                                    return;
                                }
                            }
                        }
                    }

                    @Override
                    public void onFailure(String text) {
                        Logger.d(text);
                        //Stream map '0:a' matches no streams.
                        //前面没有匹配的流的时候
                        if (text.contains("Stream map '0:a' matches no streams.")) {
                            noAudio = true;
                        }
                    }

                    @Override
                    public void onFinish() {
                        // Delivers the value built up across the earlier progress and failure
                        // calls.
                        callback.onResult(noAudio);
                    }
                });
    }

    /**
     * Reports the input duration in milliseconds, or 0 when ffmpeg is not loaded or no Duration
     * line is parsed.
     */
    public static void probeDuration(Context context, String srcPath, final DurationCallback callback) {
        if (!FfmpegExecutor.getInstance(context).isLoaded()) {
            callback.onResult(0);
            return;
        }

        // Only the input header printed for -i is needed; the Duration line is read from the log
        // text.
        FfmpegExecutor.getInstance(context).execute(new String[]{"-i", srcPath, "-f", "ffmetadata"},
                new FfmpegCallback() {
                    public long durationMs = 0;

                    @Override
                    public void onStart() {
                    }

                    @Override
                    public void onSuccess(String text) {
                        Logger.d("onSuccess: " + text);
                    }

                    @Override
                    public void onProgress(String text) {
                        Logger.d("onProgress: " + text);
                        // Group 2 captures the digits, colons and dots after "Duration: " up to
                        // the comma, for example 00:01:21.97.
                        Pattern p = Pattern.compile("(.*)Duration: ([0-9:.]*),(.*)");
                        Matcher matcher = p.matcher(text);
                        if (matcher.find()) {
                            String timeString = matcher.group(2);

                            String[] times = timeString.split(":");
                            // Only the hours:minutes:seconds form is converted; any other shape
                            // leaves the previous value, which starts at 0.
                            if (times.length == 3) {
                                long durationH = Long.parseLong(times[0]);
                                long durationM = Long.parseLong(times[1]);
                                float durationS = Float.parseFloat(times[2]);
                                // For 00:01:21.97, the 0 hours add nothing, 1 minute gives 60000
                                // ms and 21.97 s gives 21970 ms, so durationMs becomes 81970.
                                durationMs = (long) (durationH * 60 * 60 * 1000 + durationM * 60 * 1000 + durationS * 1000);
                            }
                        }
                    }

                    @Override
                    public void onFailure(String text) {
                        Logger.d(text);
                    }

                    @Override
                    public void onFinish() {
                        callback.onResult(durationMs);
                    }
                });
    }

    /**
     * Reads the duration through MediaMetadataRetriever on a file descriptor. Any failure,
     * including a missing duration key that makes parseLong throw, is caught and printed, and 0 is
     * returned.
     */
    public static long getDurationMs(String path) throws IOException {
        MediaMetadataRetriever mediaMetadataRetriever = new MediaMetadataRetriever();
        FileInputStream fis = null;
        long duration = 0;
        try {
            fis = new FileInputStream(new File(path).getAbsolutePath());
            mediaMetadataRetriever.setDataSource(fis.getFD());
            duration = Long.parseLong(
                    mediaMetadataRetriever
                            .extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)
            );
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Releases the retriever and closes the stream on both the success and the failure
            // path.
            mediaMetadataRetriever.release();
            if (fis != null) {
                try {
                    fis.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return duration;
    }

    /**
     * Reports {width, height, rotation}; every slot stays 0 when ffmpeg is not loaded or no line
     * matches.
     */
    public static void probeVideoInfo(Context context, String srcPath, final VideoInfoCallback callback) {
        if (!FfmpegExecutor.getInstance(context).isLoaded()) {
            callback.onResult(new int[]{0, 0, 0});
            return;
        }

        FfmpegExecutor.getInstance(context).execute(new String[]{"-i", srcPath, "-f", "ffmetadata"},
                new FfmpegCallback() {
                    // Index 0 holds the width, 1 the height and 2 the rotation in degrees, each
                    // filled in separately as matching text arrives.
                    public int[] info = new int[]{0, 0, 0};

                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onSuccess(String text) {
                        Logger.d("onSuccess: " + text);
                    }

                    @Override
                    public void onProgress(String text) {
                        Logger.d("onProgress: " + text);

                        //分辨率 Stream #0:0(und): Video: h264 (High) (avc1 / 0x31637661), yuv420p, 1080x1920, 14399 kb/s, 59.94 fps, 60 tbr, 60k tbn, 120k tbc (default)
                        Pattern pattern = Pattern.compile("(.*)Video:.*?(\\d{3,5}x\\d{3,5})(,|\\s+)(.*)");
                        // Takes width and height from the first token of 3 to 5 digits on each
                        // side of "x" on the Video stream line (all four digits of 1920x1080).
                        Matcher matcher = pattern.matcher(text);
                        // For the sample stream line, group 2 is 1080x1920, so width becomes 1080
                        // and height 1920.
                        if (matcher.find()) {
                            String resolution = matcher.group(2);
                            String[] wh = resolution.split("x");
                            if (wh.length == 2) {
                                info[0] = Integer.parseInt(wh[0]);
                                info[1] = Integer.parseInt(wh[1]);
                            }
                        }

                        //旋转角度
                        Pattern rotatePattern = Pattern.compile("(.*)rotate\\s*:\\s*(\\d+)(.*)");
                        // Matches text such as "rotate : 90" and stores 90 in info[2].
                        Matcher rotateMatcher = rotatePattern.matcher(text);
                        if (rotateMatcher.find()) {
                            info[2] = Integer.parseInt(rotateMatcher.group(2));
                        }
                    }

                    @Override
                    public void onFailure(String text) {
                        Logger.d(text);

                        // Scans the failure text line by line with the same resolution pattern
                        // used in onProgress.
                        String[] messages = text.split("\n");

                        for (String message : messages) {
                            //分辨率 Stream #0:0(und): Video: h264 (High) (avc1 / 0x31637661), yuv420p, 1080x1920, 14399 kb/s, 59.94 fps, 60 tbr, 60k tbn, 120k tbc (default)
                            Pattern pattern = Pattern.compile("(.*)Video:.*?(\\d{3,5}x\\d{3,5})(,|\\s+)(.*)");
                            Matcher matcher = pattern.matcher(message);
                            if (matcher.find()) {
                                String resolution = matcher.group(2);
                                String[] wh = resolution.split("x");
                                if (wh.length == 2) {
                                    info[0] = Integer.parseInt(wh[0]);
                                    info[1] = Integer.parseInt(wh[1]);
                                    // Returns at the first line with a resolution, so later lines
                                    // are not scanned.
                                    return;
                                }
                            }

                            //旋转角度
                            Pattern rotatePattern = Pattern.compile("(.*)rotate\\s*:\\s*(\\d+)(.*)");
                            // Searches the whole failure text, not only the current line, for a
                            // rotate entry.
                            Matcher rotateMatcher = rotatePattern.matcher(text);
                            if (rotateMatcher.find()) {
                                info[2] = Integer.parseInt(rotateMatcher.group(2));
                            }
                        }
                    }

                    @Override
                    public void onFinish() {
                        // Passes the array that the progress and failure handlers filled in.
                        callback.onResult(info);
                    }
                });
    }

    /**
     * Receives true when no audio was detected.
     */
    public interface AudioCheckCallback {
        void onResult(boolean noAudio);
    }

    /**
     * Receives the duration in milliseconds, or 0 when it is unknown.
     */
    public interface DurationCallback {
        void onResult(long durationMs);
    }

    /**
     * Receives {width, height, rotation}, with 0 in any slot that was not found.
     */
    public interface VideoInfoCallback {
        void onResult(int[] info);
    }
}
