/*
 * Records audio into an AAC encoder as one recording session. startEncoding configures a mono 44.1
 * kHz AAC-LC encoder at 64 kbps and notifies the listener. startCapture then launches a thread
 * that opens an AudioRecord, reads PCM in chunks of up to 1024 bytes and passes each chunk, with a
 * timestamp, to the inherited encode method. The thread reads while capturing is set and neither
 * stopRequested nor endOfStream is. stopCapture drops the thread reference, so a later
 * startCapture creates a fresh thread.
 */
package unnamed;

import android.media.AudioAttributes;
import android.media.AudioFormat;
import android.media.AudioPlaybackCaptureConfiguration;
import android.media.AudioRecord;
import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaCodecList;
import android.media.MediaFormat;
import android.media.MediaRecorder;
import android.media.projection.MediaProjection;
import android.os.Build;
import android.os.Process;

import java.io.IOException;
import java.nio.ByteBuffer;

public class AudioCaptureRecorder extends RecordingSession {

    public AudioCaptureThread recordThread = null;
    /**
     * Tried in this order when playback capture is not used; the first source that yields an
     * initialized AudioRecord is kept.
     */
    public static final int[] AUDIO_SOURCES = new int[]{
            MediaRecorder.AudioSource.CAMCORDER,
            MediaRecorder.AudioSource.MIC,
            MediaRecorder.AudioSource.DEFAULT,
            MediaRecorder.AudioSource.VOICE_COMMUNICATION,
            MediaRecorder.AudioSource.VOICE_RECOGNITION,
    };
    /**
     * Only the value 1 selects playback capture, and only on Android Q or later; any other value
     * falls back to the sources in AUDIO_SOURCES.
     */
    public int resultCode;
    public MediaProjection projection;

    public AudioCaptureRecorder(int resultCode, MediaProjection projection, ScreenRecorder config, Callback listener) {
        super(config, listener);
        this.resultCode = resultCode;
        this.projection = projection;
    }

    @Override
    public void startEncoding() throws IOException {
        // Resets the track index and stream flags so a restarted session does not carry state from
        // a previous run.
        trackIndex = -1;
        endOfStream = false;
        started = false;
        MediaCodecInfo audioCodecInfo = selectAudioCodec("audio/mp4a-latm");
        // With no AAC encoder, this returns without a codec and onStarted is never called.
        if (audioCodecInfo == null) {
            return;
        }

        // setup media format
        MediaFormat format = MediaFormat.createAudioFormat("audio/mp4a-latm",
                44100,
                1);
        format.setInteger(MediaFormat.KEY_AAC_PROFILE, MediaCodecInfo.CodecProfileLevel.AACObjectLC);
        format.setInteger(MediaFormat.KEY_CHANNEL_MASK, AudioFormat.CHANNEL_IN_MONO);
        format.setInteger(MediaFormat.KEY_BIT_RATE, 64000);
        format.setInteger(MediaFormat.KEY_CHANNEL_COUNT, 1);

        // The encoder is created by MIME type, not from audioCodecInfo, so the lookup above acts
        // only as a check that some AAC encoder exists.
        codec = MediaCodec.createEncoderByType("audio/mp4a-latm");
        codec.configure(format, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
        codec.start();
        // Read into a local so the null check and the call use the same reference; any exception
        // from the listener is swallowed.
        final Callback listener = this.listener;
        if (listener != null) {
            try {
                listener.onStarted(this);
            } catch (final Exception e) {
            }
        }
    }

    @Override
    public void stopCapture() {
        // Clearing the reference lets the next startCapture start a new thread; the old thread
        // keeps running until its loop condition fails.
        recordThread = null;
        super.stopCapture();
    }

    @Override
    public void startCapture() {
        super.startCapture();
        if (recordThread == null) {
            recordThread = new AudioCaptureThread();
            recordThread.start();
        }
    }

    /**
     * Skips decoders and compares MIME types ignoring case; returns null when no encoder on the
     * device supports the type.
     */
    public static final MediaCodecInfo selectAudioCodec(final String mimeType) {

        // get the list of available codecs
        final int numCodecs = MediaCodecList.getCodecCount();
        for (int i = 0; i < numCodecs; i++) {
            MediaCodecInfo codecInfo = MediaCodecList.getCodecInfoAt(i);

            if (!codecInfo.isEncoder()) {
                continue;
            }

            // select the first encoder that supports the MIME type
            final String[] types = codecInfo.getSupportedTypes();
            for (int j = 0; j < types.length; j++) {
                if (types[j].equalsIgnoreCase(mimeType)) {
                    return codecInfo;
                }
            }
        }
        return null;
    }

    public class AudioCaptureThread extends Thread {

        @Override
        public void run() {
            Process.setThreadPriority(Process.THREAD_PRIORITY_URGENT_AUDIO);
            AudioRecord record = null;
            try {
                final int min_buffer_size = AudioRecord.getMinBufferSize(
                        44100,
                        AudioFormat.CHANNEL_IN_MONO,
                        AudioFormat.ENCODING_PCM_16BIT);
                // 25600 bytes is used unless the platform minimum is larger; then the minimum is
                // rounded up to the next multiple of 1024 and doubled, e.g. a minimum of 30000
                // gives (29 + 1) * 1024 * 2 = 61440. A negative error result from getMinBufferSize
                // leaves 25600.
                int buffer_size = 25600;
                if (buffer_size < min_buffer_size)
                    buffer_size = ((min_buffer_size / 1024) + 1) * 1024 * 2;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q && resultCode == 1) {
                    // capture the audio played by other apps
                    record = new AudioRecord.Builder()
                            .setAudioPlaybackCaptureConfig(new AudioPlaybackCaptureConfiguration.Builder(projection)
                                    .addMatchingUsage(AudioAttributes.USAGE_MEDIA)
                                    .addMatchingUsage(AudioAttributes.USAGE_GAME)
                                    .addMatchingUsage(AudioAttributes.USAGE_UNKNOWN)
                                    .build())
                            .setAudioFormat(new AudioFormat.Builder()
                                    .setEncoding(AudioFormat.ENCODING_PCM_16BIT)
                                    .setSampleRate(44100)
                                    .setChannelMask(AudioFormat.CHANNEL_IN_MONO)
                                    .build())
                            .setBufferSizeInBytes(buffer_size)
                            .build();
                } else {
                    // A source that throws or leaves the record uninitialized is released and
                    // skipped; if none works, record stays null and the thread ends without
                    // encoding anything.
                    for (final int source : AUDIO_SOURCES) {
                        try {
                            record = new AudioRecord(source, 44100,
                                    AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT,
                                    buffer_size);
                            if (record != null) {
                                if (record.getState() != AudioRecord.STATE_INITIALIZED) {
                                    record.release();
                                    record = null;
                                }
                            }
                        } catch (final Exception e) {
                            record = null;
                        }
                        if (record != null) {
                            break;
                        }
                    }
                }
                if (record != null) {
                    try {
                        // If capturing was already cleared when the record opened, nothing is read
                        // and the record is only released.
                        if (capturing) {
                            // One direct buffer is reused for every read; position then flip sets
                            // the limit to the bytes just read, so encode sees exactly those
                            // bytes.
                            final ByteBuffer buf = ByteBuffer.allocateDirect(1024);
                            int readBytes;
                            record.startRecording();
                            while (capturing && !stopRequested && !endOfStream) {
                                buf.clear();
                                readBytes = record.read(buf, 1024);
                                // Zero or negative results, including error codes, are skipped and
                                // the loop polls again.
                                if (readBytes > 0) {
                                    buf.position(readBytes);
                                    buf.flip();
                                    encode(buf, readBytes, getPresentationTimeUs());
                                    notifyFrameAvailable();
                                }
                            }
                            // A final notification follows the loop, so the frame signal is also
                            // sent once reading has stopped.
                            notifyFrameAvailable();
                            record.stop();
                        }
                    } catch (final Exception e) {
                        e.printStackTrace();
                    } finally {
                        // Release runs whether the loop ends normally or throws; failures outside
                        // this block, such as a failing playback-capture builder, are dropped by
                        // the outer catch.
                        record.release();
                    }
                }
            } catch (final Exception e) {

            }
        }
    }
}
