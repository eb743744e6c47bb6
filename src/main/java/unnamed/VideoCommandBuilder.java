/*
 * Builds ffmpeg argument arrays, without the program name, for cutting, rotating, cropping,
 * captioning, changing speed and mixing audio of media files. Each public build method adds
 * options to a list in order and returns it as a String array: inputs first, then filters and
 * codec choices, and the output path last. Filter graphs are built as text whose streams are
 * joined by numbered labels such as [a0] or [v1], and the shared helpers keep those labels and
 * their times in step. Times arrive in milliseconds and formatTime turns them into seconds before
 * they reach ffmpeg.
 */
package unnamed;

import android.annotation.SuppressLint;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class VideoCommandBuilder {

    /**
     * 基于ffmpeg的剪切视频命令
     *
     * @param clipTimePair    剪切时间范围
     * @param inputPath       待剪切视频
     * @param deleteAudio     是否移除音频
     * @param outputPath      输出路径
     */
    public static String[] buildCutCommand(LongPair clipTimePair, String inputPath, boolean deleteAudio, String outputPath) {

        List<String> command = new ArrayList<>();

        // Because they come after -i, -ss and -to act as output options. A pair of 1500 and 4000
        // ms gives "-ss 1.5 -to 4.0".
        String[] rangeCommand = {"-ss", formatTime(clipTimePair.getStart()), "-to",
                formatTime(clipTimePair.getEnd())};

        Collections.addAll(command, "-i", inputPath);
        command.addAll(Arrays.asList(rangeCommand));

        // 输出flac时使用flac编码，其余直接复制流
        if (outputPath.endsWith(".flac")) {
            Collections.addAll(command, "-acodec", "flac");
        } else {
            // With stream copy nothing is re-encoded, so the streams keep the input's codecs. Only
            // a .flac output forces an audio encoder.
            Collections.addAll(command, "-codec", "copy");
        }

        if (deleteAudio) {
            // -an drops the audio streams from the output, whichever codec branch was taken.
            Collections.addAll(command, "-an");
        }

        // ffmpeg takes the last bare argument as the output file, so it has to stay after all
        // options.
        command.add(outputPath);
        return command.toArray(new String[0]);
    }

    /**
     * 基于ffmpeg的旋转视频命令
     *
     * @param info  旋转角度
     * @param inputPath       待旋转视频路径
     * @param outputPath      输出视频路径
     * @param videoWH         视频宽高
     */
    public static String[] buildRotateCommand(RotationInfo info, String inputPath, String outputPath, int[] videoWH) {

        String[] command = null;

        // Only -90, -180 and -270 are matched. Every other value, including 0 and positive angles,
        // takes the default branch, whose null filter leaves the frames as they are.
        int degree = info.getDegree();
        // -noautorotate stops ffmpeg from applying the input's rotation metadata, so only the
        // transpose filter below turns the frames. Audio is copied in every case.
        switch (degree) {
            case -90:
                // 顺时针旋转90°
                command = new String[]{"-noautorotate", "-i", inputPath, "-vf", "transpose=1", "-acodec", "copy"};
                break;
            case -180:
                // 旋转180°，需要2次transpose=2实现
                command = new String[]{"-noautorotate", "-i", inputPath, "-vf", "transpose=2,transpose=2", "-acodec", "copy"};
                break;
            case -270:
                // 逆时针旋转90°
                command = new String[]{"-noautorotate", "-i", inputPath, "-vf", "transpose=2", "-acodec", "copy"};
                break;
            default:
                command = new String[]{"-noautorotate", "-i", inputPath, "-vf", "null", "-acodec", "copy"};
                break;
        }

        // Copying into an ArrayList turns the fixed-size array into a list that can grow, so the
        // codec and output can be added.
        List<String> commandList = new ArrayList<>(Arrays.asList(command));
        // A .flv output gets the flv1 encoder. Any other extension gets libx264 or mpeg4 from
        // addVideoCodec, chosen by the frame size.
        if (outputPath.endsWith(".flv")) {
            Collections.addAll(commandList, "-vcodec", "flv1");
        } else {
            addVideoCodec(commandList, videoWH);
        }
        commandList.add(outputPath);
        return commandList.toArray(new String[0]);
    }

    /**
     * 基于ffmpeg视频的混音命令
     *
     * @param isOriginMute        true-不混入视频原声
     * @param videoDuration       视频时长(毫秒)
     */
    @SuppressLint("DefaultLocale")
    public static String[] buildMixAudioCommand(
        List<MusicSnippet> snippets, String videoPath, String outputPath,
        boolean isOriginMute, long videoDuration) {

        // formatTime turns the millisecond duration into seconds, so 15000 becomes "15.0". The
        // same text later trims the original audio and caps the output with -t.
        String videoDurationText = formatTime(videoDuration);
        Logger.debug("videoDuration: " + videoDurationText);

        String[] startCommand = new String[0];
        // One -i pair is added per snippet, so snippet i is ffmpeg input i and the video, added
        // after the loop, is input snippets.size(). filters collects one chain per snippet,
        // labelled [a0], [a1] and so on.
        List<String> audioInputCommands = new ArrayList<>();
        // 循环补齐音轨的滤镜及其输出标签
        List<String> audioFilters = new ArrayList<>();
        List<String> audioLabels = new ArrayList<>();
        StringBuilder filters = new StringBuilder();

        // 拼接音轨文件输入命令及所有变换处理命令
        for (int i = 0; i < snippets.size(); i ++) {

            MusicSnippet t = snippets.get(i);
            audioInputCommands.add("-i");
            audioInputCommands.add(t.path);

            // Loop-fill labels are numbered after all snippet labels and after every loop piece
            // added so far, so none clash. With 2 snippets where snippet 0 needs two repeats,
            // those get [a2] and [a3], and snippet 1's repeats would start at [a4].
            int labelIndex = snippets.size() + audioFilters.size();
            // The optional steps each add a trailing comma, and every chain ends with asetpts. So
            // the commas always fall between steps.
            filters.append(String.format("[%d:a]", i));

            // 需要裁剪时使用atrim
            if (t.needTrim()) {
                String startText = formatTime(t.clipStart);
                String endText = formatTime(t.getTrimEnd());
                filters.append(String.format("atrim=%s:%s", startText, endText));
                filters.append(",");
            }

            // 延时播放
            if (t.timelineStart > 0) {
                // adelay takes one delay in milliseconds per channel, separated by '|'. The value
                // is given twice so that two channels start together at timelineStart.
                filters.append(String.format("adelay=%d|%d", t.timelineStart, t.timelineStart));
                filters.append(",");
            }

            filters.append("asetpts=PTS-STARTPTS");
            if (t.volumeLeft != 1f) {
                filters.append(",");
                // 将小数点中的逗号替换为点，防止语言环境导致格式异常
                filters.append(String.format("volume=%.2f", t.volumeLeft).replaceAll(",", "."));
            }
            filters.append(String.format("[a%d]", i));

            // Snippet chains are separated by ';', except after the last one. That separator is
            // added after the loop, before the next parts of the graph.
            if (i < snippets.size() - 1) {
                filters.append(";");
            }

            // snippetDur is the length played from the source in one pass. It decides how much of
            // the timeline span is still empty afterwards.
            long snippetDur = (t.clipEnd - t.clipStart); // 剪切音频时长

            if (!t.loop) {
                continue;
            }

            // Example: clip 0–4000 and timeline 1000–11000 leave 10000 − 4000 = 6000 ms, so the
            // repeats begin at 1000 + 4000 = 5000 ms.
            long originRemaining = t.timelineEnd - t.timelineStart - snippetDur;

            if (originRemaining > 0) { // 循环补齐剩余时长
                appendAudioDelay(t, audioFilters, audioLabels, labelIndex, i, t.timelineStart + snippetDur);
            }
        }

        // The video is added after every snippet input, so its index is snippets.size(). The
        // "[n:a]" and "n:v" references below depend on this order.
        List<String> commands = new ArrayList<>(audioInputCommands);
        commands.add("-i");
        commands.add(videoPath);
        StringBuilder allVideoFilters = filters;

        // Closes the last snippet chain. Each loop chain that follows carries its own trailing
        // ';'.
        allVideoFilters.append(";");

        // appendAudioDelay always adds to audioFilters and audioLabels together, so checking the
        // labels is enough to know whether any loop chains exist.
        if (!EmptyUtils.isNullOrEmpty(audioLabels)) {
            for (String audioFilter : audioFilters) {
                allVideoFilters.append(audioFilter);
            }
        }

        // -threads 0 lets ffmpeg choose the thread count. -filter_complex must be followed
        // directly by the graph text, which is added as endCommand.
        startCommand = new String[]{"-preset", "ultrafast", "-threads", "0", "-filter_complex"};
        // 是否需要原音
        String outputLabel = "[out]";
        String endCommand;

        // Unless muted, the video's own audio is trimmed to the video length, gets its timestamps
        // reset and is labelled [main]. It then becomes the first amix input.
        if (!isOriginMute) {
            allVideoFilters.append(String.format("[%d:a]", snippets.size()));
            allVideoFilters.append(String.format("atrim=%d:%s,asetpts=PTS-STARTPTS[main];", 0, videoDurationText));
            allVideoFilters.append("[main]");
        }

        // 拼接每一条音乐
        for (int k = 0; k < snippets.size(); k ++) {
            allVideoFilters.append(String.format("[a%d]", k));
        }

        if (!EmptyUtils.isNullOrEmpty(audioLabels)) {
            for (String audioLabel : audioLabels) {
                allVideoFilters.append(audioLabel);
            }
        }

        // The count must equal the number of labels listed before amix. For example, 2 snippets
        // with original sound kept and 2 loop pieces give inputs=5.
        int n = snippets.size() + (isOriginMute ? 0 : 1); // 原音轨
        n += EmptyUtils.isNullOrEmpty(audioLabels) ? 0 : audioLabels.size(); // 循环补齐的音轨
        endCommand = allVideoFilters.append(String.format("amix=inputs=%d", n)).append(outputLabel).toString();

        // 先映射视频，再映射音频 的 Map指令
        String[] fixedCommand = {"-map", snippets.size() + ":v", "-map", outputLabel, "-c:v", "copy",
                "-vsync", "2", "-t", videoDurationText, outputPath};

        commands.addAll(Arrays.asList(startCommand));
        commands.add(endCommand);

        // 输出3gp时使用aac编码
        if (outputPath.endsWith("3gp")) {
            commands.add("-acodec");
            commands.add("aac");
        }

        // 输出ogg时使用libvorbis编码
        if (outputPath.endsWith("ogg")) {
            commands.add("-c:a");
            commands.add("libvorbis");
        }

        // The codec options must come before fixedCommand, because fixedCommand ends with the
        // output path.
        commands.addAll(Arrays.asList(fixedCommand));
        String cmdSource = "getMusicCmd - cmdSource:\n" + commands.toString();
        return commands.toArray(new String[0]);
    }

    /**
     * 循环使用同一音轨补齐剩余时长，每一段延时到上一段结束处
     */
    @SuppressLint("DefaultLocale")
    public static void appendAudioDelay(MusicSnippet t, List<String> audioFilters,
        List<String> audioLabels, int labelIndex, int inputIndex, long offsetStartDur) {

        // Each call adds one repeat of the clip, delayed to offsetStartDur. It then recurses with
        // the offset moved on by one clip length, while time is left before timelineEnd. Trace:
        // clip 0–4000, timelineEnd 11000, first call at 5000 leaves 6000 ms, so a full clip plays
        // there; the second call at 9000 leaves 2000 ms and adds a shortened repeat, then stops.
        long realTrimDuration = (t.clipEnd - t.clipStart); // 实际的裁剪时长
        long originRemaining = t.timelineEnd - offsetStartDur;
        if (originRemaining > 0) {
            StringBuilder filter = new StringBuilder();
            filter.append(String.format("[%d:a]", inputIndex));

            String startText = formatTime(t.clipStart); // 裁剪音频开始时间
            String endText = formatTime(t.getTrimEnd()); // 裁剪音频结束时间
            // When less than a full clip fits, the trim ends early. With clipStart 0 and 2000 ms
            // left, the end becomes formatTime(2000) = "2.0"; otherwise the snippet's normal trim
            // end is used.
            String endTime = originRemaining >= realTrimDuration ? endText : formatTime(t.clipStart + originRemaining);
            filter.append(String.format("atrim=%s:%s", startText, endTime));
            filter.append(",");
            filter.append(String.format("adelay=%d|%d", offsetStartDur, offsetStartDur));

            filter.append(",");
            filter.append("asetpts=PTS-STARTPTS");
            if (t.volumeLeft != 1f) {
                filter.append(",");
                filter.append(String.format("volume=%.2f", t.volumeLeft).replaceAll(",", "."));
            }

            // labelIndex starts at the first free label passed in by the caller and rises by one
            // for each recursion, so the repeats of one snippet get consecutive labels.
            String audioTag = String.format("[a%d]", labelIndex);
            // Each chain carries its own ';', because buildMixAudioCommand joins these strings
            // with no separator.
            filter.append(audioTag).append(";");
            audioFilters.add(filter.toString());
            audioLabels.add(audioTag);

            if (originRemaining - realTrimDuration > 0) {
                appendAudioDelay(t, audioFilters, audioLabels, labelIndex + 1, inputIndex, offsetStartDur + realTrimDuration);
            }
        }
    }

    /**
     * 基于ffmpeg 绘制 多个字幕
     */
    public static String[] buildDrawTextCommand(List<ItemState> list, String inputPath, String outputPath, int[] videoWH) {
        // A single -vf chain holds one drawtext per item. The audio is copied.
        List<String> command = new ArrayList<>();
        Collections.addAll(command, "-i", inputPath, "-vf");

        String textCommand = buildDrawTextFilter(list);
        command.add(textCommand);
        command.add("-c:a"); // copy音频
        command.add("copy");

        if (outputPath.endsWith(".flv")) {
            Collections.addAll(command, "-vcodec", "flv1");
        } else {
            addVideoCodec(command, videoWH);
        }

        // -max_muxing_queue_size 9999 raises how many packets ffmpeg may buffer before every
        // output stream has started.
        Collections.addAll(command, "-vsync", "2");
        Collections.addAll(command, "-preset", "ultrafast");
        Collections.addAll(command, "-max_muxing_queue_size", "9999");
        command.add(outputPath);
        return command.toArray(new String[0]);
    }

    /**
     * 拼接drawtext滤镜，每条字幕一个drawtext
     */
    public static String buildDrawTextFilter(List<ItemState> list) {
        StringBuilder filter = new StringBuilder();

        for (ItemState item: list) {

            // A null or empty font path falls back to the system DroidSans font file.
            String fontPath = item.getFontPath();
            // Masking with 0xFFFFFF drops the alpha byte, so 0x80FF0000 becomes "#FF0000".
            String fontColor = String.format("#%06X", 0xFFFFFF & item.textColor);
            // Times are cut to whole seconds: 1500 to 3900 ms shows the text from t=1 to t=3. Each
            // drawtext ends with ':' and then ','. The text's backslashes and '%' are escaped for
            // drawtext, then its backslashes, ':' and quotes for the option list, and the filter's
            // quote is closed around each quote: "it's" is written 'it\'\''s'.
            filter.append("drawtext=")
                    .append("fontfile='")
                    .append(EmptyUtils.isNullOrEmpty(fontPath) ? "/system/fonts/DroidSans.ttf" : fontPath).append("':")
                    .append("text='").append(item.text.replace("\\", "\\\\\\\\").replace("%", "\\\\%")
                            .replace(":", "\\:").replace("'", "\\'\\''")).append("':")
                    .append("enable='").append("between(t,").append((int) (item.getStart() / 1000)).append(",").append((int) (item.getEnd() / 1000)).append(")'")
                    .append(":")
                    .append("x=").append(item.x).append(":")
                    .append("y=").append(item.y).append(":")
                    .append("fontcolor=").append(fontColor).append(":")
                    .append("fontsize=").append(item.textSize).append(":");
            filter.append(",");
        }
        // substring drops the final ',', and the chain is wrapped in the [in] and [out] labels.
        // Two items give "[in]drawtext=…:,drawtext=…:[out]".
        return "[in]" + filter.substring(0, filter.length() - 1) + "[out]";
    }

    /**
     * 基于ffmpeg的裁剪指定x,y,w,h参数的宫格内容
     */
    public static String[] buildCropCommand(CropRect cropData, String inputPath, String outputPath) {
        List<String> command = new ArrayList<>();
        Collections.addAll(command, "-i", inputPath, "-vf");

        // ffmpeg's crop takes width:height:x:y, so a 640×480 area at (10, 20) becomes
        // crop=640:480:10:20.
        final String cropCommand = "crop=" + cropData.getWidth() + ":" + cropData.getHeight() + ":" + cropData.getX() + ":" + cropData.getY();
        command.add(cropCommand);

        // 宽高均为正偶数时使用libx264，否则使用mpeg4
        command.add("-vcodec");
        // This is the same rule as addVideoCodec, but it uses the crop size, because that is the
        // size of the output frames.
        if (cropData.getWidth() > 0 && cropData.getWidth() % 2 == 0 && cropData.getHeight() > 0 && cropData.getHeight() % 2 == 0) {
            command.add("libx264");
        } else {
            command.add("mpeg4");
        }

        Collections.addAll(command, "-vsync", "2");
        // -strict -2 lets ffmpeg use encoders it marks as experimental. -threads 4 sets four
        // threads.
        Collections.addAll(command, "-c:a", "copy", "-threads", "4", "-preset", "ultrafast", "-strict", "-2");
        command.add(outputPath);
        return command.toArray(new String[0]);
    }

    /**
     * 基于FFmpeg的倍速视频（含音频）
     *
     * @param list            倍速时间范围
     * @param inputPath       输入的视频路径
     * @param outputPath      输出的视频路径
     * @param durationMs      此处输入视频的时长
     * @param muteOriginAudio true-表示原声静音，只输出视频画面
     * @param videoWH         视频宽高
     */
    @SuppressLint("DefaultLocale")
    public static String[] buildSpeedVideoCommand(List<SpeedSegment> list, String inputPath, String outputPath, long durationMs, boolean muteOriginAudio, int[] videoWH) {

        // The input is split into pieces that each run trim then setpts (and atrim then asetpts
        // and atempo for audio unless muted), and one concat joins them. Gaps and the tail play at
        // original speed, and each segment plays at its own speed.
        List<String> command = new ArrayList<>();
        String[] startCommand = {"-preset", "ultrafast", "-threads", "0", "-filter_complex"};
        command.add("-i");
        command.add(inputPath);
        command.addAll(Arrays.asList(startCommand));

        List<String> videoSegmentList = new ArrayList<>();
        List<String> audioSegmentList = new ArrayList<>();
        StringBuilder filter = new StringBuilder();

        // 第一个分段的开始时间为0; 而 >0的 前面的分段的开始时间为前一个片段的结束时间
        long prevClipEndTime = 0L;
        int i, segmentListSize = list.size();

        for (i = 0; i < segmentListSize; i ++) {

            SpeedSegment seg = list.get(i);
            // When the gap before seg is 100 ms or more, appendVideoSegment adds an original-speed
            // piece and the sped piece starts at seg.startTime. Otherwise the sped piece starts at
            // prevClipEndTime and absorbs the gap. With prev 0: a segment at 2000 gives
            // trim=0:2.0, then a sped 2.0 onward; a segment at 50 is sped from 0.
            boolean videoRet = appendVideoSegment(seg, prevClipEndTime, filter, videoSegmentList, audioSegmentList, muteOriginAudio);
            prevClipEndTime = videoRet ? seg.startTime : prevClipEndTime;

            // The label is taken before the list grows, so pieces are numbered v0, v1 and so on in
            // the order they are added. The audio labels follow the same rule.
            String vLabel = String.format("[v%d]", videoSegmentList.size());

            StringBuilder splitVideo = new StringBuilder();
            // setpts scales timestamps by 1/speed. Speed 2 gives 0.50 and halves the piece; speed
            // 3 gives 0.33.
            float rate = reciprocal(seg.speed);

            // 先trim裁剪，再用setpts变速
            splitVideo.append("[0:v]");
            splitVideo.append(String.format("trim=%s:%s", formatTime(prevClipEndTime), formatTime(seg.endTime)));
            splitVideo.append(",");
            splitVideo.append(String.format("setpts=(PTS-STARTPTS)*%s", String.format("%.2f", rate).replace(",", ".")));
            splitVideo.append(vLabel);
            splitVideo.append(";"); // 语句结尾分号

            videoSegmentList.add(vLabel);

            // 原声未静音时，才需要处理音频
            if (!muteOriginAudio) {
                String aLabel = String.format("[a%d]", audioSegmentList.size());
                splitVideo.append("[0:a]");
                splitVideo.append(String.format("atrim=%s:%s", formatTime(prevClipEndTime), formatTime(seg.endTime)));
                splitVideo.append(",");
                // atempo takes the speed itself, so the audio shortens by the same factor as the
                // video.
                splitVideo.append(String.format("asetpts=PTS-STARTPTS,atempo=%s", String.format("%.2f", seg.speed).replace(",", ".")));
                splitVideo.append(aLabel);
                splitVideo.append(";"); // 语句结尾分号
                audioSegmentList.add(aLabel);
            }

            filter.append(splitVideo);
            // The next segment's gap check and trim start from this end. The list must therefore
            // be in time order for the pieces to follow one another.
            prevClipEndTime = seg.endTime;

            // After the last segment, a remainder of 100 ms or more plays at original speed, and a
            // shorter one is dropped. With durationMs 10000, an end of 9900 adds a tail but an end
            // of 9950 does not.
            if (i == segmentListSize - 1 && durationMs - seg.endTime >= 100L) { // 最后一段原速播放部分
                String vLabel_1 = String.format("[v%d]", videoSegmentList.size());
                StringBuilder splitOriginVideo = new StringBuilder();

                splitOriginVideo.append("[0:v]");
                splitOriginVideo.append(String.format("trim=%s:%s", formatTime(prevClipEndTime), formatTime(durationMs)));
                splitOriginVideo.append(",");
                splitOriginVideo.append("setpts=PTS-STARTPTS");
                splitOriginVideo.append(vLabel_1);
                splitOriginVideo.append(";"); // 语句结尾分号

                videoSegmentList.add(vLabel_1);
                filter.append(splitOriginVideo);

                if (!muteOriginAudio) {
                    String aLabel_1 = String.format("[a%d]", audioSegmentList.size());
                    StringBuilder splitOriginAudio = new StringBuilder();

                    splitOriginAudio.append("[0:a]");
                    splitOriginAudio.append(String.format("atrim=%s:%s", formatTime(prevClipEndTime), formatTime(durationMs)));
                    splitOriginAudio.append(",");
                    splitOriginAudio.append("asetpts=PTS-STARTPTS");
                    splitOriginAudio.append(aLabel_1);
                    splitOriginAudio.append(";"); // 语句结尾分号

                    audioSegmentList.add(aLabel_1);
                    filter.append(splitOriginAudio);
                }
            }
        }

        // concat needs each piece's video label and then its audio label: [v0][a0][v1][a1]. When
        // audio is kept, every piece adds to both lists, so they have equal length.
        for (i = 0; i < videoSegmentList.size(); i ++) {

            // 视频标签在前, 音频标签在后
            filter.append(videoSegmentList.get(i));

            if (audioSegmentList.size() > 0) {
                filter.append(audioSegmentList.get(i));
            }
        }

        // A gap, a sped segment and a tail give "concat=n=3:v=1:a=1[v][a]"; muted audio gives
        // "concat=n=3:v=1[v]".
        filter.append(String.format("concat=n=%d", videoSegmentList.size()));
        filter.append(":v=1");

        if (audioSegmentList.size() > 0) {
            filter.append(":a=1");
        }

        filter.append("[v]");

        if (audioSegmentList.size() > 0) {
            filter.append("[a]");
        }

        command.add(filter.toString());
        command.add("-map");

        command.add("[v]");
        if (audioSegmentList.size() > 0) {
            command.add("-map");
            command.add("[a]");
        }

        if (outputPath.endsWith(".flv")) {
            Collections.addAll(command, "-vcodec", "flv1");
        } else {
            addVideoCodec(command, videoWH);
        }

        // 输出3gp时使用aac编码
        if (outputPath.endsWith("3gp")) {
            command.add("-acodec");
            command.add("aac");
        }

        // 输出ogg时使用libvorbis编码
        if (outputPath.endsWith("ogg")) {
            command.add("-c:a");
            command.add("libvorbis");
        }

        Collections.addAll(command, "-vsync", "2");

        command.add(outputPath);

        Logger.info("ffmpeg - buildSpeedCmd - cmdSource:\n" + command.toString());
        return command.toArray(new String[0]);
    }

    /**
     * 基于FFmpeg的倍速音频
     */
    @SuppressLint("DefaultLocale")
    public static String[] buildSpeedAudioCommand(List<SpeedSegment> list, String audioPath, String outputPath, long durationMs) {

        // This is the audio-only form of buildSpeedVideoCommand, with the same gap, segment and
        // tail rules. atempo alone sets the speed, so no reciprocal is needed.
        List<String> command = new ArrayList<>();
        String[] startCommand = {"-preset", "ultrafast", "-threads", "0", "-filter_complex"};
        command.add("-i");
        command.add(audioPath);
        command.addAll(Arrays.asList(startCommand));

        List<String> audioSegmentList = new ArrayList<>();
        StringBuilder filter = new StringBuilder();

        long prevClipEndTime = 0L;
        int i, segmentListSize = list.size();

        for (i = 0; i < segmentListSize; i ++) {

            SpeedSegment seg = list.get(i);
            // When appendAudioSegment added a gap piece of 100 ms or more, the sped piece starts
            // at seg.startTime. Otherwise a shorter gap is included in the sped piece.
            boolean audioRet = appendAudioSegment(seg, prevClipEndTime, filter, audioSegmentList);
            prevClipEndTime = audioRet ? seg.startTime : prevClipEndTime;

            String aLabel = String.format("[a%d]", audioSegmentList.size());
            StringBuilder splitAudio = new StringBuilder();
            String rate = String.format("%.2f", seg.speed).replace(",", ".");

            splitAudio.append("[0:a]");
            splitAudio.append(String.format("atrim=%s:%s", formatTime(prevClipEndTime), formatTime(seg.endTime)));
            splitAudio.append(",");
            splitAudio.append(String.format("asetpts=PTS-STARTPTS,atempo=%s", rate));
            splitAudio.append(aLabel);
            splitAudio.append(";"); // 语句结尾分号

            audioSegmentList.add(aLabel);
            filter.append(splitAudio);
            prevClipEndTime = seg.endTime;

            if (i == segmentListSize - 1 && durationMs - seg.endTime >= 100L) {
                String aLabel_1 = String.format("[a%d]", audioSegmentList.size());
                StringBuilder splitAudio_1 = new StringBuilder();

                splitAudio_1.append("[0:a]");
                splitAudio_1.append(String.format("atrim=%s:%s", formatTime(prevClipEndTime), formatTime(durationMs)));
                splitAudio_1.append(",");
                splitAudio_1.append("asetpts=PTS-STARTPTS");
                splitAudio_1.append(aLabel_1);
                splitAudio_1.append(";"); // 语句结尾分号

                audioSegmentList.add(aLabel_1);
                filter.append(splitAudio_1);
            }
        }

        // Audio labels are listed in the order the pieces were added, a0, a1 and so on, so concat
        // joins them in time order.
        for (i = 0; i < audioSegmentList.size(); i ++) {
            filter.append(audioSegmentList.get(i));
        }

        filter.append(String.format("concat=n=%d", audioSegmentList.size()));
        filter.append(":" + "v=0:a=1");

        if (audioSegmentList.size() > 0) {
            filter.append("[a]");
        }

        command.add(filter.toString());
        command.add("-map");
        command.add("[a]");

        if (outputPath.endsWith(".aac")) {
            command.add("-c:a");
            command.add("aac");
        }

        // -y lets ffmpeg overwrite an existing output file without asking.
        command.add("-y");
        command.add(outputPath);

        Logger.info("ffmpeg - buildSpeedAudioCmd - cmdSource:\n" + command.toString());
        return command.toArray(new String[0]);
    }

    /**
     * Adds an original-speed piece from prevClipEndTime to seg.startTime, with its audio unless
     * muted, but only when that gap is at least 100 ms, and returns whether it did. With prev 0
     * and a start of 2000 it writes "trim=0:2.0" under the next free [vN] label.
     */
    @SuppressLint("DefaultLocale")
    public static boolean appendVideoSegment(SpeedSegment seg, long prevClipEndTime, StringBuilder filter, List<String> videoSegmentList, List<String> audioSegmentList, boolean muteOriginAudio) {

        if (seg.startTime - prevClipEndTime >= 100L) {

            String vLabel_1 = String.format("[v%d]", videoSegmentList.size());
            StringBuilder splitOriginVideo = new StringBuilder();

            splitOriginVideo.append("[0:v]");
            splitOriginVideo.append(String.format("trim=%s:%s", formatTime(prevClipEndTime), formatTime(seg.startTime)));
            splitOriginVideo.append(",");
            splitOriginVideo.append("setpts=PTS-STARTPTS");
            splitOriginVideo.append(vLabel_1);
            splitOriginVideo.append(";"); // 语句结尾分号

            videoSegmentList.add(vLabel_1);
            filter.append(splitOriginVideo);

            if (!muteOriginAudio) {

                String aLabel_1 = String.format("[a%d]", audioSegmentList.size());
                StringBuilder splitOriginAudio = new StringBuilder();

                splitOriginAudio.append("[0:a]");
                splitOriginAudio.append(String.format("atrim=%s:%s", formatTime(prevClipEndTime), formatTime(seg.startTime)));
                splitOriginAudio.append(",");
                splitOriginAudio.append("asetpts=PTS-STARTPTS");
                splitOriginAudio.append(aLabel_1);
                splitOriginAudio.append(";"); // 语句结尾分号

                audioSegmentList.add(aLabel_1);
                filter.append(splitOriginAudio);
            }

            return true;
        } else {
            return false;
        }
    }

    /**
     * This is the audio counterpart of appendVideoSegment. It writes an "atrim" for a gap of 100
     * ms or more, labels it with the next free [aN], and returns whether it did.
     */
    @SuppressLint("DefaultLocale")
    public static boolean appendAudioSegment(SpeedSegment seg, long prevClipEndTime, StringBuilder filter, List<String> audioSegmentList) {

        if (seg.startTime - prevClipEndTime >= 100L) {

            String aLabel_1 = String.format("[a%d]", audioSegmentList.size());
            StringBuilder splitAudio_1 = new StringBuilder();

            splitAudio_1.append("[0:a]");
            splitAudio_1.append(String.format("atrim=%s:%s", formatTime(prevClipEndTime), formatTime(seg.startTime)));
            splitAudio_1.append(",");
            splitAudio_1.append("asetpts=PTS-STARTPTS");
            splitAudio_1.append(aLabel_1);
            splitAudio_1.append(";"); // 语句结尾分号

            audioSegmentList.add(aLabel_1);
            filter.append(splitAudio_1);
            return true;
        } else {
            return false;
        }
    }

    /**
     * Chooses libx264 only for a positive, even width and height, taken from elements 0 and 1.
     * 1080×1920 gets libx264, while 1081×1920, a null array or an empty array gets mpeg4.
     */
    public static void addVideoCodec(List<String> commandList, final int[] widthAndHeight) {
        int w = -1, h = -1;
        if (widthAndHeight != null && widthAndHeight.length > 0) {
            w = widthAndHeight[0];
            h = widthAndHeight[1];
        }

        commandList.add("-vcodec");
        if (w > 0 && w % 2 == 0 && h > 0 && h % 2 == 0) {
            commandList.add("libx264");
        } else {
            commandList.add("mpeg4");
        }
    }

    // 毫秒转为秒的字符串
    public static String formatTime(long timeMs) {

        // Converts with float division, so 1500 gives "1.5" and 60000 gives "60.0". Zero and
        // negative values give "0".
        return timeMs <= 0 ? String.valueOf(0) :
                String.valueOf(timeMs / 1000.0f).replaceAll(",", ".");
    }

    /**
     * Used to turn a speed into a setpts factor: 2.0 becomes 0.5 and 0.5 becomes 2.0.
     */
    public static float reciprocal(float val) {
        return (1.0f / val);
    }
}
