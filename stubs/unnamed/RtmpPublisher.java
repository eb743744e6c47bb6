/*
 * Turns encoder output into an FLV stream on ffmpeg's standard input, which ffmpeg copies
 * unchanged to the RTMP url. Every track must be added before start(), which reads the tracks for
 * the header flags and the AVC or AAC sequence headers. Samples given before start(), after a
 * write failure or after stop() are dropped because out is null. Video samples are split at Annex
 * B start codes and rewritten as 4-byte length-prefixed NAL units.
 */
package unnamed;

import android.media.MediaCodec;
import android.media.MediaFormat;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Stand-in for an RTMP client library (none is served): it takes the encoded tracks as a muxer
 * does, writes them as FLV and hands that to Debian's ffmpeg, which publishes it to the address
 * (`ffmpeg -f flv -i pipe:0 -c copy -f flv rtmp://...`).
 */
public class RtmpPublisher {
    private final String url;
    private final List<MediaFormat> formats = new ArrayList<>();
    private Process ffmpeg;
    private OutputStream out;
    private long firstUs = -1;

    public RtmpPublisher(String url) {
        this.url = url;
    }

    public int addTrack(MediaFormat format) {
        formats.add(format);
        return formats.size() - 1;
    }

    /** Starts ffmpeg and sends the FLV header and each track's codec configuration. */
    public void start() throws IOException {
        ffmpeg = new ProcessBuilder("ffmpeg", "-loglevel", "error", "-f", "flv", "-i", "pipe:0", "-c", "copy", "-f", "flv", url)
                .redirectOutput(ProcessBuilder.Redirect.DISCARD).redirectError(ProcessBuilder.Redirect.INHERIT).start();
        out = ffmpeg.getOutputStream();
        int flags = 0;
        for (MediaFormat format : formats) flags |= isVideo(format) ? (format.containsKey("csd-0") ? 1 : 0) : 4;
        out.write(new byte[]{'F', 'L', 'V', 1, (byte) flags, 0, 0, 0, 9, 0, 0, 0, 0});
        for (MediaFormat format : formats) {
            if (isVideo(format) && format.containsKey("csd-0")) {
                byte[] sps = nal(format.getByteBuffer("csd-0")), pps = nal(format.getByteBuffer("csd-1"));
                ByteArrayOutputStream avcc = new ByteArrayOutputStream();
                avcc.write(new byte[]{0x17, 0, 0, 0, 0, 1, sps[1], sps[2], sps[3], (byte) 0xff, (byte) 0xe1, (byte) (sps.length >> 8), (byte) sps.length});
                avcc.write(sps);
                avcc.write(new byte[]{1, (byte) (pps.length >> 8), (byte) pps.length});
                avcc.write(pps);
                tag(9, 0, avcc.toByteArray());
            } else if (!isVideo(format)) {
                byte[] config = format.containsKey("csd-0") ? bytes(format.getByteBuffer("csd-0")) : audioConfig(format);
                tag(8, 0, concat(new byte[]{(byte) 0xaf, 0}, config));
            }
        }
    }

    /** One encoded sample: AVC as length-prefixed NAL units, AAC as a raw frame. */
    public synchronized void writeSampleData(int track, ByteBuffer data, MediaCodec.BufferInfo info) {
        if (out == null) return;
        if (firstUs < 0) firstUs = info.presentationTimeUs;
        // Every track is timed in milliseconds from the first sample of any track, and a sample
        // earlier than that one is clamped to 0.
        int ms = (int) Math.max(0, (info.presentationTimeUs - firstUs) / 1000);
        ByteBuffer sample = data.duplicate();
        sample.position(info.offset).limit(info.offset + info.size);
        byte[] bytes = bytes(sample);
        try {
            if (isVideo(formats.get(track))) {
                boolean key = (info.flags & MediaCodec.BUFFER_FLAG_KEY_FRAME) != 0;
                ByteArrayOutputStream video = new ByteArrayOutputStream();
                video.write(new byte[]{(byte) (key ? 0x17 : 0x27), 1, 0, 0, 0});
                for (byte[] unit : splitNals(bytes)) {
                    video.write(new byte[]{(byte) (unit.length >> 24), (byte) (unit.length >> 16), (byte) (unit.length >> 8), (byte) unit.length});
                    video.write(unit);
                }
                tag(9, ms, video.toByteArray());
            } else {
                tag(8, ms, concat(new byte[]{(byte) 0xaf, 1}, bytes));
            }
        } catch (IOException e) {
            Logger.e(e);
            out = null; // the server went away
        }
    }

    /** Ends the stream: ffmpeg gets the end of its input and closes the connection. */
    public synchronized void stop() {
        try {
            if (ffmpeg == null) return;
            ffmpeg.getOutputStream().close();
            if (!ffmpeg.waitFor(5, TimeUnit.SECONDS)) ffmpeg.destroy();
        } catch (Exception e) {
            Logger.e(e);
        }
        out = null;
    }

    private void tag(int type, int ms, byte[] data) throws IOException {
        int n = data.length;
        out.write(new byte[]{(byte) type, (byte) (n >> 16), (byte) (n >> 8), (byte) n,
                (byte) (ms >> 16), (byte) (ms >> 8), (byte) ms, (byte) (ms >> 24), 0, 0, 0});
        out.write(data);
        int size = n + 11;
        out.write(new byte[]{(byte) (size >> 24), (byte) (size >> 16), (byte) (size >> 8), (byte) size});
        out.flush();
    }

    private static boolean isVideo(MediaFormat format) {
        return format.getString(MediaFormat.KEY_MIME).startsWith("video/");
    }

    /** AudioSpecificConfig of AAC LC for the format's rate and channels. */
    private static byte[] audioConfig(MediaFormat format) {
        int[] rates = {96000, 88200, 64000, 48000, 44100, 32000, 24000, 22050, 16000, 12000, 11025, 8000, 7350};
        int index = 4;
        for (int i = 0; i < rates.length; i++)
            if (rates[i] == format.getInteger(MediaFormat.KEY_SAMPLE_RATE)) index = i;
        int config = (2 << 11) | (index << 7) | (format.getInteger(MediaFormat.KEY_CHANNEL_COUNT) << 3);
        return new byte[]{(byte) (config >> 8), (byte) config};
    }

    private static byte[] bytes(ByteBuffer buffer) {
        ByteBuffer copy = buffer.duplicate();
        byte[] bytes = new byte[copy.remaining()];
        copy.get(bytes);
        return bytes;
    }

    private static byte[] concat(byte[] a, byte[] b) {
        byte[] all = new byte[a.length + b.length];
        System.arraycopy(a, 0, all, 0, a.length);
        System.arraycopy(b, 0, all, a.length, b.length);
        return all;
    }

    /** The NAL unit of a codec configuration, without its start code. */
    private static byte[] nal(ByteBuffer csd) {
        return splitNals(bytes(csd)).get(0);
    }

    /** Splits an Annex B stream at its start codes (00 00 01 or 00 00 00 01). */
    private static List<byte[]> splitNals(byte[] stream) {
        List<byte[]> units = new ArrayList<>();
        int start = -1;
        for (int i = 0; i + 2 < stream.length; i++) {
            if (stream[i] == 0 && stream[i + 1] == 0 && stream[i + 2] == 1) {
                if (start >= 0) units.add(trim(stream, start, i));
                start = i + 3;
                i += 2;
            }
        }
        units.add(start < 0 ? stream : trim(stream, start, stream.length));
        return units;
    }

    private static byte[] trim(byte[] stream, int from, int to) {
        while (to > from && stream[to - 1] == 0) to--;
        byte[] unit = new byte[to - from];
        System.arraycopy(stream, from, unit, 0, unit.length);
        return unit;
    }
}
