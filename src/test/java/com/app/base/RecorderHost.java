/*
 * Static helpers standing in for what a device would supply: consent() builds the result a capture
 * consent returns, microphone() registers an AAC encoder and an audio source with Robolectric's
 * shadows, answerPermissions() completes a blankj permission screen, and idle and waitFor move the
 * main looper's clock. The microphone registrations are static shadow state, so a test calls
 * microphone() before it turns audio on.
 */
package com.app.base;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.MediaFormat;
import android.media.projection.IMediaProjection;
import android.media.projection.MediaProjectionManager;
import android.os.Binder;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;

import com.blankj.utilcode.util.UtilsTransActivity;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.MediaCodecInfoBuilder;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowMediaCodec;
import org.robolectric.shadows.ShadowMediaCodecList;
import org.robolectric.util.ReflectionHelpers;

import java.nio.ByteBuffer;
import java.time.Duration;
import java.util.Arrays;
import java.util.function.BooleanSupplier;

/**
 * What the tests need from the host: the capture consent, a microphone, the user's answer to a
 * permission prompt, and waits on the main looper.
 */
public final class RecorderHost {
    private RecorderHost() {
    }

    /** The consent screen's answer with a projection (the host's MediaProjectionManager needs its binder). */
    public static Intent consent() {
        // The binder carries a null proxy of IMediaProjection as its local interface under the
        // stub's descriptor, so code asking the binder for that interface gets the proxy
        // in-process instead of a remote one.
        Binder binder = new Binder();
        binder.attachInterface(ReflectionHelpers.createNullProxy(IMediaProjection.class), IMediaProjection.Stub.DESCRIPTOR);
        Bundle extras = new Bundle();
        extras.putBinder(MediaProjectionManager.EXTRA_MEDIA_PROJECTION, binder);
        return new Intent().putExtras(extras);
    }

    /** The host's AAC encoder (its output is its input) and a microphone at 44.1 kHz. */
    public static void microphone() {
        ShadowMediaCodecList.addCodec(MediaCodecInfoBuilder.newBuilder().setName("aac").setIsEncoder(true)
                .setCapabilities(MediaCodecInfoBuilder.CodecCapabilitiesBuilder.newBuilder().setIsEncoder(true)
                        .setMediaFormat(MediaFormat.createAudioFormat("audio/mp4a-latm", 44100, 1)).build()).build());
        // Input and output buffers of 1024 bytes; the codec copies each input buffer to its output
        // unchanged.
        ShadowMediaCodec.addEncoder("audio/mp4a-latm", new ShadowMediaCodec.CodecConfig(1024, 1024, (in, out) -> out.put(in)));
        // Each read sleeps 12 ms and reports the full requested size without writing to the
        // buffer, so the recorder receives data at a steady pace.
        ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
            @Override
            public int readInDirectBuffer(ByteBuffer buffer, int size, boolean blocking) {
                SystemClock.sleep(12);
                return size;
            }
        });
    }

    /** The user answers the system's prompt that blankj's permission screen asked for, and the screen closes. */
    public static void answerPermissions(ActivityController<UtilsTransActivity> screen, boolean allow) {
        ShadowActivity.PermissionsRequest asked = shadowOf(screen.get()).getLastRequestedPermission();
        // Granting first makes later permission checks agree with the answer delivered below.
        if (allow)
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(asked.requestedPermissions);
        // One answer per requested permission, all the same.
        int[] answers = new int[asked.requestedPermissions.length];
        Arrays.fill(answers, allow ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED);
        screen.get().onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, answers);
        // Runs the screen's remaining lifecycle, then the main looper, so its closing callbacks
        // run.
        screen.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Waits (real and main-looper time, ten seconds at most) for the app's threads and timers. */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // The condition is checked before each round, so one already true returns at once;
        // otherwise up to 500 rounds of 20 ms sleep plus 20 ms looper time, after which the
        // assertion fails the test.
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            Thread.sleep(20);
            idle(20);
        }
        assertTrue(condition.getAsBoolean());
    }
}
