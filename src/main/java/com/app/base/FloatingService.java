/*
 * Keeps a floating recorder overlay alive as a foreground service. A draggable bubble opens a
 * radial menu of six pulsating buttons, and broadcasts with the "RunningSerovericeCheck" action
 * drive each recording. actionReceiver reads the action type and extras, may run a countdown, and
 * then calls startRecordingDelayed. That method starts either the AudioRecorder path or
 * startRecording, which wires a ScreenRecorder and ScreenWriter to the shared static
 * mediaProjection. While capturing, setupControlViews adds a record bar whose pause, stop, camera
 * and draw buttons fan out around it, and a "ShowFloating" broadcast tears all of it down.
 * showNotification swaps the one foreground notification to match each state.
 */
package com.app.base;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.app.ActivityOptions;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.ImageFormat;
import android.graphics.Matrix;
import android.graphics.PixelFormat;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.RectF;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.hardware.SensorManager;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraCaptureSession;
import android.hardware.camera2.CameraDevice;
import android.hardware.camera2.CaptureRequest;
import android.hardware.display.VirtualDisplay;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.ImageReader;
import android.media.MediaMetadataRetriever;
import android.media.MediaRecorder;
import android.media.projection.MediaProjection;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Looper;
import android.os.Vibrator;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.OrientationEventListener;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.RemoteViews;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.core.app.NotificationCompat;

import com.app.base.service.receivers.BroadcastReceiverPauseRecord;
import com.app.base.service.receivers.BroadcastReceiverResumeRecord;
import com.app.base.service.receivers.BroadcastReceiverStopBubble;
import com.app.base.service.receivers.BroadcastReceiverStopRecord;
import com.app.base.service.receivers.NotificationActionBroadcastReceiver;
import com.app.base.ui.activities.ExplainerVideoActivity;
import com.app.base.ui.activities.GalleryActivity;
import com.app.base.ui.activities.RecordingActivity;
import com.app.base.ui.activities.SplashActivity;
import com.app.base.ui.edit.imgedit.colorseekbar.ColorSeekBar;
import com.app.base.ui.edit.imgedit.fabric.DrawingView;
import com.app.base.ui.edit.imgedit.sticker.StickerView;
import com.app.base.ui.live.LiveLoginActivity;
import com.app.base.ui.widget.CameraPreview;
import com.app.base.ui.widget.PulsatorLayout;
import com.app.base.ui.widget.StickerCameraView;
import com.google.android.utils.MyUtils;
import com.google.android.utils.server.SimpleObserver;
import com.minisoft.screenrecorder.R;

import java.io.File;
import java.io.IOException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.Semaphore;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Flowable;
import io.reactivex.FlowableEmitter;
import io.reactivex.FlowableOnSubscribe;
import io.reactivex.Observable;
import io.reactivex.Single;
import io.reactivex.SingleObserver;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.observers.DisposableSingleObserver;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.subscribers.DisposableSubscriber;

import unnamed.AppEnvironment;
import unnamed.AudioCaptureRecorder;
import unnamed.DensityUtils;
import unnamed.EmptyUtils;
import unnamed.FacebookLoginManager;
import unnamed.LiveEndpoints;
import unnamed.MainHandler;
import unnamed.MediaFileInfo;
import unnamed.MediaScanHelper;
import unnamed.MediaUtils;
import unnamed.YoutubeAccountHelper;
import unnamed.PrefsManager;
import unnamed.RecordingSession;
import unnamed.ResolutionConfig;
import unnamed.ScreenRecorder;
import unnamed.ScreenWriter;
import unnamed.ToastUtils;
import unnamed.TwitchTarget;
import unnamed.UserSession;
import unnamed.YoutubeTarget;

/**
 * The View.OnClickListener role is used only for the dimmed menu background, which registers this
 * service as its click listener in onCreate; every other view gets its own anonymous listener.
 */
public class FloatingService extends Service implements View.OnClickListener {
    /**
     * Static and shared: onClick, onStartCommand and the orientation listener all treat a non-null
     * value as a capture in progress. Every stop or failure path (recordingCallback,
     * removeAllViews, onDestroy, the catch in startRecording, the AudioRecorder failure branch)
     * calls stop() and sets it back to null, so later starts see an idle state.
     */
    public static MediaProjection mediaProjection;
    public static int captureOrientation;
    /**
     * The collapsed bubble window. toggleMenu removes it while the menu is open and re-adds it
     * with bubbleParams when the menu closes; the action broadcasts hide it with GONE while a
     * capture runs and show it again on "ShowFloating".
     */
    public View bubbleView;
    public View closeView;
    public ScreenRecorder screenRecorder;
    public String targetPackage;
    public View spareView;
    public ImageView bubbleIcon;
    /**
     * When true, the next onClick only clears the flag instead of toggling the menu, so one click
     * is swallowed; onStartCommand resets it to false.
     */
    public boolean clickSuppressed;
    public TextView tipTextOne;
    /**
     * Set by moveAllViews when the record bar's left edge is past half the screen width. The snap
     * on finger release uses it to pick an edge, and the timer click uses it to choose mirrored
     * fan-out angles.
     */
    public boolean isRightSide;
    public TextView tipTextTwo;
    public String liveUrl;
    public TextView tipTextThree;
    public TextView firstRunTip;
    /**
     * Handler on cameraThread's looper, created by startCameraThread and nulled by
     * stopCameraThread. The Camera2 session creation and its repeating request pass it as their
     * callback handler.
     */
    public Handler backgroundHandler;
    public TextView tipTextFour;
    public HandlerThread cameraThread;
    public TwitchTarget twitchTarget;
    public Camera camera;
    public TextView timerText;
    public CameraDevice cameraDevice;
    /**
     * Copied from the "NoCameraAccess" extra of a "ShowFloating" broadcast, and later passed to
     * the gallery screen as "isUnAspected" when a recording finishes.
     */
    public boolean noCameraAccess;
    public View pauseButton;
    public StickerCameraView cameraView;
    /**
     * Absolute path of the current video file, set by createVideoFile at each startRecording. The
     * finish handler passes it on, and the image and video notifications read it.
     */
    public String recordingPath;
    public View stopButton;
    public View cameraButton;
    public View drawButton;
    public ImageReader imageReader;
    /**
     * Full side length in pixels that expandPulsator grows each menu button to and
     * collapsePulsator shrinks it from; read once from the button_width dimension in onCreate.
     */
    public int buttonSizePx;
    public WindowManager windowManager;
    /**
     * Built fresh in each startRecording and handed to ScreenWriter and, when audio is captured,
     * to AudioCaptureRecorder, so both share one finish handler.
     */
    public RecordingSession.Callback recordingCallback;
    public Animation countdownInAnim;
    public MediaRecorder mediaRecorder;
    public Animation countdownOutAnim;
    public View menuBackground;
    /**
     * Taken from the "main_floating_action_type" extra. Later code switches on it to choose the
     * resolution key, the stream URL, which control buttons show, the audio-only path and what
     * happens when a recording ends.
     */
    public int actionType;
    public ImageView overlayIcon;
    public boolean captureAudio;
    public OrientationEventListener orientationListener;
    public AudioRecorder audioRecorder;
    public CaptureRequest.Builder captureBuilder;
    /**
     * While true, a long press on the bubble does nothing. No code in this class sets it.
     */
    public boolean inputLocked;
    public CameraCaptureSession captureSession;
    public WindowManager.LayoutParams recordBackParams;
    /**
     * Chosen by configureCameraSize. While it is null, applyPreviewTransform and
     * createCameraPreviewSession return without doing anything.
     */
    public Camera.Size previewSize;
    public View recordBackView;
    public TextureView cameraTexture;
    public YoutubeTarget youtubeTarget;
    public VirtualDisplay virtualDisplay;
    public String customStreamUrl;
    /**
     * Window params for the four record-bar buttons. setupControlViews creates them and
     * removeAllViews sets them to null, which is why the animation and touch callbacks check them
     * for null before use.
     */
    public WindowManager.LayoutParams pauseParams;
    public WindowManager.LayoutParams stopParams;
    public WindowManager.LayoutParams cameraParams;
    /**
     * The six menu buttons created by createPulsators and placed inside menuBackground's
     * floating_lay; index 0 is also the one that pulses for the first-run hint.
     */
    public PulsatorLayout[] pulsators;
    public WindowManager.LayoutParams drawParams;
    public Camera previewCamera;
    /**
     * Set when the user closes the camera bubble. The Camera2 failure callbacks read it so that a
     * dismissal does not trigger the "ShowFloating" re-show broadcast.
     */
    public boolean userDismissed;
    public int cameraId;
    /**
     * Becomes true once the device turns between the portrait and landscape bands during a
     * capture, and stays true until the next start or "ShowFloating" resets it; the gallery
     * receives it as "changeOrientation".
     */
    public boolean orientationChanged;
    public ScreenWriter screenWriter;
    /**
     * Most recent angle in degrees reported by the orientation listener; startRecording copies it
     * into lastOrientationAngle as the reference for later turns.
     */
    public int lastOrientation;
    public Camera.Parameters cameraParameters;
    public WindowManager.LayoutParams bubbleParams;
    public WindowManager.LayoutParams closeParams;
    /**
     * Seconds left in the countdown. actionReceiver seeds it from preferences and
     * CountdownFadeListener decrements it after each fade.
     */
    public int countdownValue;
    public WindowManager.LayoutParams centerParams;
    public View countdownView;
    /**
     * After setupControlViews this is the same object as bubbleParams, so dragging the record bar
     * also moves the coordinates the bubble later reuses; removeAllViews drops only the alias.
     */
    public WindowManager.LayoutParams recordBarParams;
    public TextView countdownText;
    /**
     * Set when a pause broadcast arrives and cleared by startRecording. removeAllViews uses it to
     * choose a 50 ms rather than 400 ms delay before releasing the ScreenRecorder.
     */
    public boolean recordingPaused;
    /**
     * Elapsed time shown on the record bar, advanced 1000 per tick by timerTick; it is reset to 0
     * in setupControlViews and is not touched while paused.
     */
    public int elapsedMillis;
    /**
     * Final centres of the six menu buttons, filled by createPulsators and used as the far end of
     * the expand and collapse animations.
     */
    public Point[] pulsatorPositions;
    public int buttonCornerRadius;
    /**
     * Orientation angle captured when a recording starts; the orientation listener compares the
     * current band against this angle's band.
     */
    public int lastOrientationAngle;
    public String liveStreamUrl;
    public View recordBarView;
    /**
     * Central command channel for the "RunningSerovericeCheck" action. Exactly one branch runs per
     * broadcast, checked in this order: showGallery, PauseRecording, ResumeRecording,
     * ShowFloating, and finally any broadcast without NeShowFloatingBubble, which hides the bubble
     * and may start a capture flow.
     */
    public BroadcastReceiver actionReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A null intent is ignored entirely, so the broadcast has no effect.
            if (intent != null) {
                // This branch only swaps the foreground notification back to the idle layout;
                // recording state is untouched.
                if (intent.getBooleanExtra("showGallery", false)) {
                    FloatingService.this.showNotification(0);
                } else if (intent.getBooleanExtra("PauseRecording", false)) {
                    // Pausing stops the ScreenRecorder, swaps the button to the play image with
                    // tag "Resume" (read by the pause button's click handler), blinks the timer,
                    // and removes timerTick so elapsedMillis freezes at its current value.
                    if (FloatingService.this.screenRecorder != null)
                        FloatingService.this.screenRecorder.pause();
                    FloatingService.this.recordingPaused = true;
                    if (FloatingService.this.pauseButton != null) {
                        ((ImageView) FloatingService.this.pauseButton.findViewById(R.id.img_option)).setImageResource(R.drawable.play_recorder_selector);
                        FloatingService.this.pauseButton.findViewById(R.id.img_option).setTag("Resume");
                        // Fades the timer text from invisible to visible and back, 450 ms each way
                        // with a 20 ms offset, forever, until resume calls clearAnimation.
                        AlphaAnimation blink = new AlphaAnimation(0.0f, 1.0f);
                        blink.setDuration(450L);
                        blink.setStartOffset(20L);
                        blink.setRepeatMode(Animation.REVERSE);
                        blink.setRepeatCount(Animation.INFINITE);
                        FloatingService.this.timerText.startAnimation(blink);
                    }
                    FloatingService.this.showNotification(4);
                    FloatingService.this.handler.removeCallbacks(FloatingService.this.timerTick);
                } else if (intent.getBooleanExtra("ResumeRecording", false)) {
                    // Closes the notification shade and other system dialogs, since resume is
                    // usually triggered from the notification's Resume action.
                    FloatingService.this.sendCloseSystemDialogs();
                    if (FloatingService.this.screenRecorder != null)
                        FloatingService.this.screenRecorder.resume();
                    if (FloatingService.this.pauseButton != null) {
                        ((ImageView) FloatingService.this.pauseButton.findViewById(R.id.img_option)).setImageResource(R.drawable.pause_recorder_selector);
                        FloatingService.this.pauseButton.findViewById(R.id.img_option).setTag("Pause");
                        // Restarts the once-per-second tick after 10 ms; it is posted only when
                        // the pause button exists, so the timer keeps its frozen value otherwise.
                        FloatingService.this.handler.postDelayed(FloatingService.this.timerTick, 10L);
                    }
                    FloatingService.this.showNotification(1);
                    if (FloatingService.this.timerText != null)
                        FloatingService.this.timerText.clearAnimation();
                    // If the button fan is open, a programmatic timer click runs its collapse
                    // branch so the menu closes on resume.
                    if (FloatingService.this.timerText != null && FloatingService.this.menuExpanded)
                        FloatingService.this.timerText.callOnClick();
                } else if (intent.getBooleanExtra("ShowFloating", false)) {
                    // Full stop of the current session: the hook runs first, then the
                    // NoCameraAccess flag is recorded before removeAllViews tears down overlays
                    // and recorders, and then releaseResources, the camera thread and the camera
                    // are released in turn.
                    FloatingService.this.onShowFloating();
                    FloatingService.this.noCameraAccess = intent.getBooleanExtra("NoCameraAccess", false);
                    FloatingService.this.removeAllViews();
                    FloatingService.this.lastOrientationAngle = 0;
                    FloatingService.this.orientationChanged = false;
                    FloatingService.this.releaseResources();
                    FloatingService.this.stopCameraThread();
                    FloatingService.this.releaseCamera();
                    try {
                        // The bubble may be detached at this point; updateViewLayout then throws
                        // and the exception is only logged before the bubble is made visible.
                        FloatingService.this.windowManager.updateViewLayout(FloatingService.this.bubbleView, FloatingService.this.bubbleParams);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if (FloatingService.this.bubbleView != null)
                        FloatingService.this.bubbleView.setVisibility(View.VISIBLE);
                } else if (!intent.getBooleanExtra("NeShowFloatingBubble", false)) {
                    if (FloatingService.this.bubbleView != null)
                        FloatingService.this.bubbleView.setVisibility(View.GONE);
                    if (intent.hasExtra("main_floating_action_type")) {
                        FloatingService.this.actionType = intent.getIntExtra("main_floating_action_type", -1);
                        // Closes an open radial menu first, so its dimmed full-screen window does
                        // not cover the capture.
                        if (FloatingService.this.menuState == 1)
                            FloatingService.this.toggleMenu();
                        UserSession.getInstance().reset();
                        // Clears any package left from an earlier flow so startRecordingDelayed
                        // does not launch a stale app.
                        FloatingService.this.targetPackage = null;
                        int type = FloatingService.this.actionType;
                        switch (type) {
                            // This type skips the countdown and goes straight to scheduleStart
                            // with duringRecording false, which waits 700 ms before its capture
                            // function runs.
                            case 1340:
                                FloatingService.this.scheduleStart(false);
                                break;
                            case 1341:
                            case 1342:
                            case 1343:
                            case 1345:
                            case 1347:
                            case 1348:
                            case 1349:
                            case 1350:
                            case 1351:
                                // The nested switch only copies the type-specific extra into its
                                // field; every type in this group then shares the countdown below.
                                switch (type) {
                                    case 1345:
                                        // An empty package extra is turned back into null, so
                                        // startRecordingDelayed only launches an app when a real
                                        // package name was given.
                                        if (intent.hasExtra("extra_pakg_name")) {
                                            FloatingService.this.targetPackage = intent.getStringExtra("extra_pakg_name");
                                            if (EmptyUtils.isNullOrEmpty(FloatingService.this.targetPackage))
                                                FloatingService.this.targetPackage = null;
                                        }
                                        break;
                                    case 1347:
                                    case 1350:
                                        if (intent.hasExtra("live_vid_stream_url")) {
                                            FloatingService.this.liveStreamUrl = intent.getStringExtra("live_vid_stream_url");
                                        }
                                        break;
                                    case 1348:
                                        if (intent.hasExtra("live_vid_stream_url")) {
                                            // The same "live_vid_stream_url" key carries a
                                            // Serializable target object for these types and a
                                            // plain string for the others, so the cast depends on
                                            // the action type matching the sender.
                                            FloatingService.this.twitchTarget = (TwitchTarget) intent.getSerializableExtra("live_vid_stream_url");
                                        }
                                        break;
                                    case 1349:
                                        if (intent.hasExtra("live_vid_stream_url")) {
                                            FloatingService.this.youtubeTarget = (YoutubeTarget) intent.getSerializableExtra("live_vid_stream_url");
                                        }
                                        break;
                                    case 1351:
                                        if (intent.hasExtra("live_vid_stream_url")) {
                                            FloatingService.this.customStreamUrl = intent.getStringExtra("live_vid_stream_url");
                                        }
                                        break;
                                    default:
                                        break;
                                }

                                // Countdown length in seconds, default 3. Zero, or no overlay
                                // permission, skips the visual countdown and starts after 100 ms
                                // instead.
                                FloatingService.this.countdownValue = PrefsManager.getInstance().getInt("example_list_count_down", 3);
                                if (FloatingService.this.countdownValue != 0 && MyUtils.canDrawOverlays()) {
                                    try {
                                        // The countdown view and its text view are inflated once
                                        // and cached; later runs re-add the same view, and
                                        // CountdownFadeListener removes it at the end.
                                        if (FloatingService.this.countdownView == null)
                                            FloatingService.this.countdownView = LayoutInflater.from(FloatingService.this).inflate(R.layout.layout_count_down_timer, null);
                                        FloatingService.this.windowManager.addView(FloatingService.this.countdownView, FloatingService.this.centerParams);
                                        if (FloatingService.this.countdownText == null)
                                            FloatingService.this.countdownText = FloatingService.this.countdownView.findViewById(R.id.txt_count_down);

                                        FloatingService.this.countdownText.setText(String.valueOf(FloatingService.this.countdownValue));

                                        // The scale-up and fade-out animations chain through their
                                        // listeners: the scale end starts the fade, and the fade
                                        // end either decrements and restarts the scale or
                                        // finishes. With a value of 3 the text shows 3, 2, 1
                                        // before recording starts.
                                        FloatingService.this.countdownInAnim = AnimationUtils.loadAnimation(FloatingService.this, R.anim.scale_up);
                                        FloatingService.this.countdownOutAnim = AnimationUtils.loadAnimation(FloatingService.this, R.anim.fade_out_200);
                                        FloatingService.this.countdownInAnim.setAnimationListener(new CountdownScaleListener());
                                        FloatingService.this.countdownOutAnim.setAnimationListener(new CountdownFadeListener());
                                        FloatingService.this.countdownText.startAnimation(FloatingService.this.countdownInAnim);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                        // If adding the overlay or loading the animations fails,
                                        // recording starts at once without a countdown.
                                        FloatingService.this.startRecordingDelayed();
                                    }
                                } else {
                                    // The 100 ms timer runs on RxJava's computation scheduler, so
                                    // startRecordingDelayed is entered off the main thread here;
                                    // it only schedules its own main-thread work or builds an
                                    // AudioRecorder.
                                    Single.timer(100L, TimeUnit.MILLISECONDS).subscribe(new SingleObserver<Long>() {
                                        @Override
                                        public void onSuccess(Long value) {
                                            FloatingService.this.startRecordingDelayed();
                                        }

                                        @Override
                                        public void onError(Throwable e) {
                                        }

                                        @Override
                                        public void onSubscribe(Disposable disposable) {
                                        }
                                    });
                                }
                                break;
                            case 1344: {
                                // This type opens ExplainerVideoActivity as a fresh task and
                                // starts recording immediately, without reading extras or running
                                // the countdown.
                                Intent videoIntent = new Intent(FloatingService.this.getApplicationContext(), ExplainerVideoActivity.class);
                                videoIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                FloatingService.this.sendPendingIntent(videoIntent);
                                FloatingService.this.startRecordingDelayed();
                                break;
                            }
                            default:
                                break;
                        }
                        // Records in UserSession that the recorder has been used, but only for
                        // this subset of action types; the live-stream types do not set it.
                        switch (FloatingService.this.actionType) {
                            case 1340:
                            case 1341:
                            case 1342:
                            case 1343:
                            case 1344:
                            case 1345:
                                if (!UserSession.getInstance().hasUsedRecorder())
                                    UserSession.getInstance().setUsedRecorder(true);
                                break;
                            default:
                                break;
                        }
                    }
                }
            }
        }
    };
    /**
     * Registered by startRecording only while the screen-off preference is on. When the screen
     * turns off it sends the same "ShowFloating" broadcast as the stop button, which ends the
     * recording; SCREEN_ON is in the filter but falls through without action.
     */
    public BroadcastReceiver screenOffReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("android.intent.action.SCREEN_OFF")) {
                try {
                    Intent showIntent = new Intent("RunningSerovericeCheck");
                    showIntent.putExtra("ShowFloating", true);
                    context.sendBroadcast(showIntent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    };
    public CompositeDisposable disposables = new CompositeDisposable();
    /**
     * Start delays in ms per button index, so the six buttons do not move in lockstep. On expand
     * index 4 leaves first (0 ms) and index 5 last (50 ms); on collapse index 2 leaves first.
     */
    public int[] pulsatorDelaysIn = {20, 30, 40, 10, 0, 50};
    public int[] pulsatorDelaysOut = {20, 10, 0, 30, 40, 50};
    /**
     * Produces file names made of date and time digits followed by the literal extension in
     * quotes; Locale.US keeps the digits ASCII whatever the device language.
     */
    public final DateFormat mp4Format = new SimpleDateFormat("yyyyMMdd-HHmmss'.mp4'", Locale.US);
    public final DateFormat jpgFormat = new SimpleDateFormat("yyyyMMdd-HHmmss'.jpg'", Locale.US);
    /**
     * Created on the thread that constructs the service, which Android does on the main thread, so
     * every runnable posted here touches views safely.
     */
    public Handler handler = new Handler();
    /**
     * Gate for onClick. toggleMenu clears it while its animations run (490 ms on open, 250 ms on
     * close) so a quick second tap cannot start a competing toggle.
     */
    public boolean ready = true;
    public boolean noStreamUrl = true;
    /**
     * One permit shared by releaseResources and the Camera2 callbacks. releaseResources takes the
     * permit and returns it in finally, and each callback returns one, so a camera release does
     * not overlap an open or close still in progress.
     */
    public Semaphore cameraLock = new Semaphore(1);
    public final Point screenSize = new Point();
    /**
     * True while the four control buttons are fanned out around the record bar. Drag, snap and the
     * edge-hide task all check it so buttons follow the bar only while collapsed.
     */
    public boolean menuExpanded = false;
    /**
     * Raw touch position at ACTION_DOWN on the timer; ACTION_MOVE subtracts it to get the drag
     * distance.
     */
    public final PointF touchOffset = new PointF();
    /**
     * Record-bar window position at ACTION_DOWN; the drag distance is added to it to get the new
     * position.
     */
    public final Point windowOrigin = new Point();
    public Runnable timerTick;
    public Runnable hideToEdgeTask;
    public Runnable hideBubbleTask;
    public int centerX;
    public int centerY;
    public Point displaySize;
    public int menuState;

    /**
     * Wires the runnables and listeners that need the outer instance. Nothing here touches the
     * window manager or resources, since those are only usable after onCreate.
     */
    public FloatingService() {
        // Camera2 state callback; it is built here but not handed to any camera.
        new CameraDevice.StateCallback() {
            @Override
            public void onDisconnected(CameraDevice device) {
                // Returning the permit here keeps releaseResources from blocking forever when the
                // device drops while a session is open.
                FloatingService.this.cameraLock.release();
                device.close();
                FloatingService.this.releaseCamera();
                FloatingService.this.cameraDevice = null;
                if (!FloatingService.this.userDismissed) {
                    // The re-show broadcast goes out 20 ms later on RxJava's computation
                    // scheduler, which moves it out of the camera callback's thread.
                    Single.just(true).delay(20L, TimeUnit.MILLISECONDS).subscribe(new Consumer<Boolean>() {
                        @Override
                        public void accept(Boolean value) throws Exception {
                            Intent showIntent = new Intent("RunningSerovericeCheck");
                            showIntent.putExtra("ShowFloating", true);
                            showIntent.putExtra("NoCameraAccess", true);
                            FloatingService.this.sendBroadcast(showIntent);
                        }
                    });
                }
            }

            @Override
            public void onError(CameraDevice device, int error) {
                FloatingService.this.cameraLock.release();
                device.close();
                FloatingService.this.releaseCamera();
                FloatingService.this.cameraDevice = null;
                if (!FloatingService.this.userDismissed) {
                    Single.just(true).delay(20L, TimeUnit.MILLISECONDS).subscribe(new Consumer<Boolean>() {
                        @Override
                        public void accept(Boolean value) throws Exception {
                            Intent showIntent = new Intent("RunningSerovericeCheck");
                            showIntent.putExtra("ShowFloating", true);
                            showIntent.putExtra("NoCameraAccess", true);
                            FloatingService.this.sendBroadcast(showIntent);
                        }
                    });
                }
            }

            @Override
            public void onOpened(CameraDevice device) {
                FloatingService.this.cameraDevice = device;
                FloatingService.this.createCameraPreviewSession();
                // The permit is returned only after createCameraPreviewSession has requested the
                // session, so a concurrent releaseResources waits until that request exists.
                FloatingService.this.cameraLock.release();
                if (FloatingService.this.cameraTexture != null) {
                    FloatingService.this.applyPreviewTransform(FloatingService.this.windowManager.getDefaultDisplay().getRotation(),
                            FloatingService.this.cameraTexture.getWidth(), FloatingService.this.cameraTexture.getHeight());
                }
            }
        };
        // Runs once per second on the main handler. It prints elapsedMillis as minutes and
        // seconds, then adds 1000 and reposts itself. For 125000 ms it shows 125000/60000%60 = 2
        // and 125000/1000%60 = 5, giving "02:05"; after setupControlViews resets to 0 the first
        // frame reads "00:00".
        this.timerTick = new Runnable() {
            @Override
            public void run() {
                FloatingService.this.timerText.setText(String.format("%02d:%02d", elapsedMillis / 60000 % 60, elapsedMillis / 1000 % 60));
                elapsedMillis += 1000;
                handler.postDelayed(this, 1000L);
            }
        };
        // Shrinks the collapsed record bar to 70 percent toward its nearer edge. Left of the
        // midpoint the pivot is the left edge; otherwise it sits 6 percent in from the right. On a
        // 1080 px display with a 160 px bar the midpoint is 460, and a right-side pivot is 160 - 9
        // = 151.
        this.hideToEdgeTask = new Runnable() {
            @Override
            public void run() {
                if (!FloatingService.this.menuExpanded && FloatingService.this.recordBarParams != null) {
                    if (FloatingService.this.recordBarParams.x < (FloatingService.this.windowManager.getDefaultDisplay().getWidth() - FloatingService.this.recordBarView.getWidth()) / 2) {
                        FloatingService.this.recordBarView.setPivotX(0.0f);
                    } else {
                        FloatingService.this.recordBarView.setPivotX(FloatingService.this.recordBarView.getWidth() - ((int) (FloatingService.this.recordBarView.getWidth() * 0.06)));
                    }
                    FloatingService.this.recordBarView.animate().scaleX(0.7f).scaleY(0.7f).setDuration(400L).start();
                }
            }
        };
        // Same edge shrink for the idle bubble, followed by fading its icon to half opacity.
        // toggleMenu schedules it 1500 ms after the bubble snaps to an edge and cancels any
        // pending run before re-snapping.
        this.hideBubbleTask = new Runnable() {
            @Override
            public void run() {
                if (FloatingService.this.bubbleParams.x < (FloatingService.this.windowManager.getDefaultDisplay().getWidth() - FloatingService.this.bubbleView.getWidth()) / 2) {
                    FloatingService.this.bubbleView.setPivotX(0.0f);
                } else {
                    FloatingService.this.bubbleView.setPivotX(FloatingService.this.bubbleView.getWidth() - ((int) (FloatingService.this.bubbleView.getWidth() * 0.06)));
                }
                FloatingService.this.bubbleView.animate().scaleX(0.7f).scaleY(0.7f).setDuration(400L).setListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationEnd(Animator animator) {
                        FloatingService.this.bubbleIcon.setAlpha(0.5f);
                    }

                    @Override
                    public void onAnimationCancel(Animator animator) {
                    }

                    @Override
                    public void onAnimationRepeat(Animator animator) {
                    }

                    @Override
                    public void onAnimationStart(Animator animator) {
                    }
                }).start();
            }
        };
        this.centerX = 0;
        this.centerY = 0;
        this.displaySize = new Point();
        this.menuState = 0;
    }

    /**
     * Negated because screen y grows downward, so positive angles place items above the centre.
     * For 90 degrees and a distance of 120 the result is -120, i.e. 120 px up; the cast truncates
     * toward zero.
     */
    public int computeOffsetY(float degrees, int distance) {
        return (int) (-distance * Math.sin(Math.toRadians(degrees)));
    }

    /**
     * Horizontal part of a polar offset. For 20 degrees and a distance of 360, cos gives 338.3 and
     * the cast yields 338; angles above 90 degrees give negative x, which the right-side fan uses.
     */
    public int computeOffsetX(float degrees, int distance) {
        return (int) (distance * Math.cos(Math.toRadians(degrees)));
    }

    /**
     * Releases the display if one is set but keeps the reference in the field; removeAllViews and
     * onDestroy both call it.
     */
    public final void releaseVirtualDisplay() {
        VirtualDisplay display = virtualDisplay;
        if (display != null)
            display.release();
    }

    /**
     * Called from the session's onConfigured callback, so captureSession is set by then. The
     * request is rebuilt from captureBuilder with auto control mode and repeated on
     * backgroundHandler; access errors are only logged.
     */
    public void startPreviewRepeating() {
        if (this.cameraDevice != null) {
            try {
                applyAutoControlMode(this.captureBuilder);
                HandlerThread thread = new HandlerThread("CameraPreview");
                thread.start();
                this.captureSession.setRepeatingRequest(this.captureBuilder.build(), null, this.backgroundHandler);
            } catch (CameraAccessException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Builds the draggable, resizable camera window at 300 by 300 px in the top-left corner. The
     * camera opens only once the TextureView reports its surface, and the background camera thread
     * starts before that callback can arrive.
     */
    @SuppressLint("ClickableViewAccessibility")
    public void showCameraBubble() {
        try {
            final WindowManager.LayoutParams params = new WindowManager.LayoutParams(300, 300, this.getOverlayWindowType(),
                    WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT);
            params.gravity = Gravity.LEFT | Gravity.TOP;
            params.x = 0;
            params.y = 0;

            this.cameraView = (StickerCameraView) LayoutInflater.from(this).inflate(R.layout.camera_layout, null);
            this.cameraView.setOnScaleView(new StickerView.OnScaleViewListener() {
                // Touch-down time and window position captured at the start of a gesture; moves
                // are applied relative to this point, not incrementally.
                private long downTime;
                private final Point downPoint = new Point();

                @Override
                public boolean onMove(float dx, float dy) {
                    // The window-token check skips updates after the view has been removed,
                    // because updateViewLayout throws for a detached view.
                    if (FloatingService.this.cameraView.getWindowToken() != null) {
                        params.x = downPoint.x + (int) dx;
                        params.y = downPoint.y + (int) dy;
                        FloatingService.this.windowManager.updateViewLayout(FloatingService.this.cameraView, params);
                    }

                    return false;
                }

                @Override
                public void onTouchDown() {
                    downTime = System.currentTimeMillis();
                    downPoint.set(params.x, params.y);
                }

                @Override
                public void onClose() {
                    FloatingService.this.userDismissed = true;
                    FloatingService.this.releaseCamera();
                }

                @Override
                public void onSwitchCamera() {
                    // The held camera must be released before openCamera, since Camera.open fails
                    // while the device is still held. findCameraId then picks an index different
                    // from the current cameraId.
                    if (FloatingService.this.previewCamera != null) {
                        FloatingService.this.previewCamera.release();
                        FloatingService.this.cameraParameters = null;
                        FloatingService.this.previewCamera = null;
                    }

                    try {
                        FloatingService.this.openCamera(
                                FloatingService.this.cameraTexture.getWidth(), FloatingService.this.cameraTexture.getHeight());
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onResize(int height, int width) {
                    // The width and height arrive in the listener's (height, width) order and are
                    // stored as given.
                    if (FloatingService.this.cameraView.getWindowToken() != null) {
                        params.width = width;
                        params.height = height;
                        FloatingService.this.windowManager.updateViewLayout(FloatingService.this.cameraView, params);
                    }
                }

                @Override
                public void onTouchUp() {
                    // A short touch toggles the control items
                    if (System.currentTimeMillis() - downTime < 300L) {
                        FloatingService.this.cameraView.setControlItemsHidden(!FloatingService.this.cameraView.isControlItemsHidden());
                    }
                }

                @Override
                public boolean onRotate(double degrees) {
                    return false;
                }
            });
            this.cameraTexture = (TextureView) this.cameraView.getMainView();
            // The switch control appears only when both a back and a front camera exist; with a
            // single camera, findCameraId would return the same id anyway.
            if (this.hasCameraFacing(Camera.CameraInfo.CAMERA_FACING_BACK) && this.hasCameraFacing(Camera.CameraInfo.CAMERA_FACING_FRONT)) {
                this.cameraView.showSwitchButton();
            }

            try {
                this.windowManager.addView(cameraView, params);
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Sets the view's own layout params to match the 300 px window, after addView has
            // attached it.
            this.cameraView.getLayoutParams().width = 300;
            this.cameraView.getLayoutParams().height = 300;
            // Starting from 0 makes the first open pick another index. With back camera 0 and
            // front camera 1, findCameraId returns 1 first, then alternates 0 and 1 on each
            // switch.
            this.cameraId = 0;
            this.cameraTexture.setSurfaceTextureListener(new TextureView.SurfaceTextureListener() {
                @Override
                public void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture, int w, int h) {
                    try {
                        // The surface size passed here sets the buffer size and is the minimum for
                        // the preview size search in configureCameraSize.
                        FloatingService.this.openCamera(w, h);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onSurfaceTextureSizeChanged(SurfaceTexture surfaceTexture, int w, int h) {
                    FloatingService.this.applyPreviewTransform(
                            FloatingService.this.windowManager.getDefaultDisplay().getRotation(), w, h);
                }

                @Override
                public boolean onSurfaceTextureDestroyed(SurfaceTexture surfaceTexture) {
                    // Returning true lets the TextureView release the SurfaceTexture itself; the
                    // camera is not stopped here.
                    return true;
                }

                @Override
                public void onSurfaceTextureUpdated(SurfaceTexture surface) {
                }
            });

            // The thread is started here because backgroundHandler must exist before any Camera2
            // session uses it.
            this.startCameraThread();
            this.cameraView.setControlItemsHidden(!this.cameraView.isControlItemsHidden());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Places all five record-bar windows at the same origin, which keeps the collapsed buttons
     * stacked under the bar. The side flag compares the left edge with half of screenSize.x: on a
     * 1080 px screen x = 600 counts as the right side. Throws if any view is detached; the touch
     * handler that calls it catches this.
     */
    public void moveAllViews(int x, int y) {
        this.isRightSide = x > this.screenSize.x / 2;

        this.recordBarParams.x = x;
        this.recordBarParams.y = y;

        this.pauseParams.x = x;
        this.pauseParams.y = y;

        this.stopParams.x = x;
        this.stopParams.y = y;

        this.cameraParams.x = x;
        this.cameraParams.y = y;

        this.drawParams.x = x;
        this.drawParams.y = y;

        this.windowManager.updateViewLayout(this.recordBarView, this.recordBarParams);
        this.windowManager.updateViewLayout(this.pauseButton, this.pauseParams);
        this.windowManager.updateViewLayout(this.stopButton, this.stopParams);
        this.windowManager.updateViewLayout(this.cameraButton, this.cameraParams);
        this.windowManager.updateViewLayout(this.drawButton, this.drawParams);
    }

    /**
     * Two-state toggle driven by menuState. From 0 it adds a dimmed full-screen window, swaps the
     * bubble for an icon at the same spot and fans the six buttons out from it. From 1 it
     * collapses them, re-adds the bubble and snaps it to the nearer edge after 250 ms.
     */
    public void toggleMenu() {
        WindowManager.LayoutParams item;
        if (this.menuState == 0) {
            // Full-screen, not focusable window that still receives touches, so taps on the dim
            // background reach onClick and close the menu.
            item = new WindowManager.LayoutParams(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT, this.getOverlayWindowType(),
                    WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS
                            | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                    PixelFormat.TRANSLUCENT);
            item.x = 0;
            item.y = 0;
            // The overlay icon copies the bubble's window coordinates so the menu appears to grow
            // out of the bubble.
            this.overlayIcon.setX(this.bubbleParams.x);
            this.overlayIcon.setY(this.bubbleParams.y);
            this.menuBackground.setBackgroundColor(Color.parseColor("#AA000000"));
            try {
                this.windowManager.addView(this.menuBackground, item);
            } catch (Exception e) {
                e.printStackTrace();
            }

            try {
                // removeViewImmediate takes the bubble out at once, so the bubble and the menu
                // icon are never drawn together.
                this.windowManager.removeViewImmediate(this.bubbleView);
            } catch (Exception e) {
                e.printStackTrace();
            }

            this.overlayIcon.setVisibility(View.VISIBLE);
            // The menu centre is the icon position plus 50 px on each axis; expand starts from it
            // and collapse returns to it.
            this.centerX = (int) this.overlayIcon.getX() + 50;
            this.centerY = (int) this.overlayIcon.getY() + 50;
            for (PulsatorLayout pulsator : this.pulsators) {
                pulsator.setX(this.centerX);
                pulsator.setY(this.centerY);
                pulsator.setVisibility(View.VISIBLE);
            }
            // Removes a hint left from an earlier opening; removeView simply does nothing if the
            // view is no longer a child.
            if (this.firstRunTip != null)
                ((RelativeLayout) this.menuBackground.findViewById(R.id.floating_lay)).removeView(this.firstRunTip);
            this.pulsators[0].stopPulse();
            for (int i = 0; i < this.pulsators.length; i++) {
                this.expandPulsator(this.pulsators[i], i);
            }
            // Clicks are ignored for 490 ms, longer than the 200 ms animations plus their 50 ms
            // maximum start delay.
            this.ready = false;
            MainHandler.runDelayed(new Runnable() {
                @Override
                public void run() {
                    FloatingService.this.ready = true;
                    // First launch shows a hint above the first button and pulses it
                    if (PrefsManager.getInstance().contains("first_time") && !PrefsManager.getInstance().getBoolean("first_time", false)) {
                        // The hint sits 140 px above the first button and spans the layout width.
                        int firstY = (int) FloatingService.this.pulsators[0].getY();
                        FloatingService.this.firstRunTip = new TextView(FloatingService.this);
                        FloatingService.this.firstRunTip.setText(R.string.tap_start_recording);
                        FloatingService.this.firstRunTip.setTextColor(Color.WHITE);
                        FloatingService.this.firstRunTip.setPadding(5, 5, 5, 5);
                        FloatingService.this.firstRunTip.setBackgroundColor(Color.parseColor("#20000000"));
                        FloatingService.this.firstRunTip.setX(0.0f);
                        FloatingService.this.firstRunTip.setGravity(Gravity.CENTER);
                        FloatingService.this.firstRunTip.setY(firstY - 140);
                        RelativeLayout.LayoutParams item = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                        item.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
                        ((RelativeLayout) FloatingService.this.menuBackground.findViewById(R.id.floating_lay)).addView(FloatingService.this.firstRunTip, item);
                        FloatingService.this.pulsators[0].startPulse();
                        // The hint only appears while the key exists with value false; writing
                        // true here means it is shown once at most.
                        PrefsManager.getInstance().put("first_time", true);
                        return;
                    }
                    // Outside the first run, the first button is kept still.
                    FloatingService.this.pulsators[0].stopPulse();
                }
            }, 490L);

            this.menuState = 1;
            return;
        }
        // Each button runs back to the centre with its own delay from pulsatorDelaysOut.
        for (int i = 0; i < this.pulsators.length; i++) {
            this.collapsePulsator(this.pulsators[i], i);
        }

        this.menuState = 0;
        // Stays false until the delayed runnable below finishes, which blocks clicks during the
        // close animation.
        this.ready = false;
        this.overlayIcon.setVisibility(View.INVISIBLE);

        try {
            // The bubble may still be attached, for example when onStartCommand forced menuState
            // to 1; the resulting exception is only logged.
            this.windowManager.addView(this.bubbleView, this.bubbleParams);
        } catch (Exception e) {
            e.printStackTrace();
        }

        MainHandler.runDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    // Cancels an edge shrink queued from an earlier snap so it cannot fire in the
                    // middle of this animation.
                    FloatingService.this.handler.removeCallbacks(FloatingService.this.hideBubbleTask);

                    try {
                        FloatingService.this.windowManager.removeViewImmediate(FloatingService.this.menuBackground);
                    } catch (IllegalArgumentException e) {
                        e.printStackTrace();
                    }
                    // Snaps to the right edge when the bubble's x is at or past the midpoint of
                    // the free width, otherwise to 0. On a 1080 px display with a 150 px bubble
                    // the midpoint is 465, so x = 500 animates to 930.
                    ValueAnimator xAnim = ValueAnimator.ofInt(FloatingService.this.bubbleParams.x,
                            FloatingService.this.bubbleParams.x >= (FloatingService.this.displaySize.x - FloatingService.this.bubbleView.getWidth()) / 2 ?
                                    FloatingService.this.displaySize.x - FloatingService.this.bubbleView.getWidth() : 0);
                    xAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                        @Override
                        public void onAnimationUpdate(ValueAnimator valueAnimator) {
                            // The listener writes each animated value back into bubbleParams and
                            // relayouts; failures while the window is detached are ignored.
                            FloatingService.this.bubbleParams.x = (Integer) valueAnimator.getAnimatedValue();
                            try {
                                FloatingService.this.windowManager.updateViewLayout(FloatingService.this.bubbleView, FloatingService.this.bubbleParams);
                            } catch (Exception e) {
                            }
                        }
                    });
                    xAnim.addListener(new Animator.AnimatorListener() {
                        @Override
                        public void onAnimationEnd(Animator animator) {
                            // Once the snap ends, the bubble shrinks toward the edge after 1.5 s
                            // of no interaction.
                            FloatingService.this.handler.postDelayed(FloatingService.this.hideBubbleTask, 1500L);
                        }

                        @Override
                        public void onAnimationCancel(Animator animator) {
                        }

                        @Override
                        public void onAnimationRepeat(Animator animator) {
                        }

                        @Override
                        public void onAnimationStart(Animator animator) {
                        }
                    });
                    xAnim.setDuration(370L);
                    xAnim.start();
                    // Saved position that onCreate's delayed runnable reads to restore the bubble;
                    // the x stored is the value at the moment the animation starts.
                    PrefsManager.getInstance().put("posX", FloatingService.this.bubbleParams.x);
                    PrefsManager.getInstance().put("posY", FloatingService.this.bubbleParams.y);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                FloatingService.this.ready = true;
            }
        }, 250L);
    }

    /**
     * Releases the Camera2 session and device, the MediaRecorder and the ScreenRecorder under
     * cameraLock, so no camera callback releases the same objects at the same time. finally always
     * returns the permit, even when a release throws.
     */
    public void releaseResources() {
        try {
            this.cameraLock.acquire();
            this.closeCaptureSession();
            if (this.cameraDevice != null) {
                this.cameraDevice.close();
                this.cameraDevice = null;
            }
            if (this.mediaRecorder != null) {
                this.mediaRecorder.reset();
                this.mediaRecorder = null;
            }
            if (this.screenRecorder != null) {
                this.screenRecorder.release();
                this.screenRecorder = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            this.cameraLock.release();
        }
    }

    /**
     * Closing also nulls the field, so a second call is harmless.
     */
    public final void closeCaptureSession() {
        if (this.captureSession != null) {
            this.captureSession.close();
            this.captureSession = null;
        }
    }

    /**
     * Builds a timestamped .jpg path in the screenshot directory and registers a MediaStore row
     * for it; no image bytes are written here. On a failed insert it shows a permission toast but
     * still returns the path.
     */
    public String captureScreenshot() throws PackageManager.NameNotFoundException {
        File outputFile = new File(MediaUtils.getScreenShotsDir() + this.jpgFormat.format(new Date()));
        try {
            this.insertImage(outputFile, outputFile.getPath());
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtils.show(R.string.no_permission_allow_save_img);
        }

        return outputFile.getAbsolutePath();
    }

    /**
     * The title column gets the full path. putFile chooses between the scoped-storage columns and
     * the legacy _data column.
     */
    public Uri insertImage(File file, String title) throws Exception {
        ContentValues values = new ContentValues(3);
        values.put("title", title);
        values.put("mime_type", "image/jpeg");
        putFile(values, file);
        return getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
    }

    // Android 10 and later (scoped storage) take no _data: the row names the file's folder and name
    public static void putFile(ContentValues values, File file) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            // Strips the storage root and its separator from the parent folder. With root
            // "/storage/emulated/0" and parent "/storage/emulated/0/Movies/Rec" the stored value
            // is "Movies/Rec"; a parent outside the root gives a wrong or failing substring.
            values.put(MediaStore.MediaColumns.RELATIVE_PATH, file.getParent().substring(AppEnvironment.getInstance().getStorageRoot().length() + 1));
            values.put(MediaStore.MediaColumns.DISPLAY_NAME, file.getName());
        } else {
            values.put("_data", file.getAbsolutePath());
        }
    }

    // Tries a short microphone read to find out whether audio can be captured
    public final boolean canRecordAudio() {
        boolean available = false;
        AudioRecord recorder = null;
        int minSize;
        int state;

        try {
            // Probes with 44.1 kHz mono 16-bit PCM, the same rate the audio path later uses, with
            // the smallest buffer the platform allows.
            minSize = AudioRecord.getMinBufferSize(44100, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT);
            recorder = new AudioRecord(MediaRecorder.AudioSource.MIC, 44100, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT, minSize);
            recorder.startRecording();
            state = recorder.read(new short[minSize], 0, minSize);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        } finally {
            // The probe recorder is always released in finally, even after a successful read, so
            // the microphone is free for the real recorder.
            if (recorder != null) {
                recorder.release();
            }
        }
        // read returns a sample count or a negative error code. Zero samples or
        // ERROR_INVALID_OPERATION count as unavailable, and any other value counts as available.
        if (state != AudioRecord.ERROR_INVALID_OPERATION && state != 0) {
            available = true;
        }

        return available;
    }

    /**
     * Creates the channel only if it is missing. It uses IMPORTANCE_LOW and no badge, and later
     * calls leave the existing channel untouched.
     */
    public final void createNotificationChannel() {
        NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        if (manager.getNotificationChannel("com.mascreenrecorder.APP_CHANNEL_ID") == null) {
            NotificationChannel channel = new NotificationChannel("com.mascreenrecorder.APP_CHANNEL_ID",
                    this.getString(R.string.notification_channel), NotificationManager.IMPORTANCE_LOW);
            channel.setDescription(this.getString(R.string.notification_channel_description));
            channel.setShowBadge(false);
            manager.createNotificationChannel(channel);
        }
    }

    /**
     * Builds a timestamped .mp4 path in the recorder directory and registers it in MediaStore
     * before any frames exist. The path string is also the title.
     */
    public final String createVideoFile() throws PackageManager.NameNotFoundException {
        File outputFile = new File(MediaUtils.getRecorderDir() + this.mp4Format.format(new Date()));
        outputFile.setReadable(true);
        outputFile.setWritable(true);
        this.insertVideo(outputFile, outputFile.getPath());
        return outputFile.getAbsolutePath();
    }

    /**
     * Returns the first camera whose index differs from cameraId, front or back; only those two
     * facings are accepted. With one camera the current id comes back, and with none the result is
     * -1, which makes Camera.open throw in openCamera.
     */
    public final int findCameraId() {
        Camera.CameraInfo info = new Camera.CameraInfo();
        for (int index = 0; index < Camera.getNumberOfCameras(); index++) {
            Camera.getCameraInfo(index, info);
            if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT && index != this.cameraId)
                return index;
            if (info.facing == Camera.CameraInfo.CAMERA_FACING_BACK && index != this.cameraId)
                return index;
        }

        // the only camera is the one in use
        return Camera.getNumberOfCameras() > 0 ? this.cameraId : -1;
    }

    /**
     * Maps the action type to the key that MediaUtils.getResolutionOption looks up; types not
     * listed, including plain recording, use 1071.
     */
    public final int getResolutionKey() {
        switch (this.actionType) {
            case 1347:
            case 1350:
                return 1072;
            case 1348:
                return 1074;
            case 1349:
                return 1073;
            case 1351:
                return 1075;
            default:
                return 1071;
        }
    }

    /**
     * Returns the stream target for live types, or null, which startRecording treats as a
     * local-only recording. Malformed JSON in liveStreamUrl throws JSONException, and
     * startRecording's catch then aborts the whole capture with a toast.
     */
    public final String buildStreamUrl() throws Exception {
        JSONObject jsonObject;
        switch (this.actionType) {
            case 1347:
            case 1350:
                if (TextUtils.isEmpty(this.liveStreamUrl)) return null;

                // For these types the extra holds a JSON object, and only its "stream_url" string
                // is used; a JSON object without that key yields null.
                jsonObject = new JSONObject(this.liveStreamUrl);
                if (jsonObject.has("stream_url"))
                    return jsonObject.getString("stream_url");

                break;
            case 1348:
                if (this.twitchTarget != null && this.twitchTarget.getStreamInfo() != null)
                    return LiveEndpoints.ingest() + "app/" + this.twitchTarget.getStreamInfo().getStreamKey().trim();

                break;
            case 1349:
                if (this.youtubeTarget != null)
                    return LiveEndpoints.ingest() + "live2/" + this.youtubeTarget.getStreamKey();

                break;
            case 1351:
                if (!TextUtils.isEmpty(this.customStreamUrl))
                    return this.customStreamUrl;

                break;
            default:
                break;
        }

        return null;
    }

    /**
     * Overlay windows need TYPE_APPLICATION_OVERLAY from Android 8.0 on, and the older TYPE_PHONE
     * below it.
     */
    public int getOverlayWindowType() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            return WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
        }
        return WindowManager.LayoutParams.TYPE_PHONE;
    }

    /**
     * Audio-only recorder that drives the outer MediaRecorder field. Constructing it is enough to
     * start recording, since the constructor schedules the start.
     */
    public class AudioRecorder {
        public final DateFormat audioFormat = new SimpleDateFormat("yyyyMMdd-HHmmss'.aac'", Locale.US);
        /**
         * Stays empty until prepareRecorder builds a path; removeAllViews skips the gallery
         * hand-off while it is empty.
         */
        public String outputPath = "";

        public AudioRecorder() {
            // After 110 ms on the main thread it starts recording and then adds the record-bar
            // controls. Because startAudioRecording runs synchronously, the controls appear only
            // after its 200 ms sleep and the recorder start.
            Observable.timer(110L, TimeUnit.MILLISECONDS)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new DisposableObserver<Long>() {
                        @Override
                        public void onNext(Long tick) {
                            try {
                                AudioRecorder.this.startAudioRecording();
                                FloatingService.this.setupControlViews();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onComplete() {
                        }

                        @Override
                        public void onError(Throwable e) {
                        }
                    });
        }

        public final String buildAudioPath() throws PackageManager.NameNotFoundException {
            String date = this.audioFormat.format(new Date());
            // An explicit separator is added between the directory and the name, unlike the video
            // and screenshot paths.
            File file = new File(MediaUtils.getAudioRecorderDir() + File.separator + date);
            file.setWritable(true);
            file.setReadable(true);
            this.insertAudio(file, file.getPath());
            return file.getAbsolutePath();
        }

        public String getOutputPath() {
            return this.outputPath;
        }

        /**
         * Configures the outer MediaRecorder in the order it requires: source, output format,
         * encoder settings, output file, prepare. The microphone settings are applied only when
         * the canRecordAudio probe succeeds.
         */
        public void prepareRecorder() {
            boolean audioAvailable = FloatingService.this.canRecordAudio();
            if (audioAvailable) {
                FloatingService.this.mediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            }

            FloatingService.this.mediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
            if (audioAvailable) {
                FloatingService.this.mediaRecorder.setAudioSamplingRate(44100);
                // AAC at 44.1 kHz and 96000 bit/s, matching the probe's sample rate.
                FloatingService.this.mediaRecorder.setAudioEncodingBitRate(96000);
                FloatingService.this.mediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
            }

            try {
                this.outputPath = this.buildAudioPath();
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
            if (this.outputPath == null) {
                ToastUtils.show(R.string.id_output_path_error_msg);
                return;
            }

            FloatingService.this.mediaRecorder.setOutputFile(this.outputPath);
            try {
                FloatingService.this.mediaRecorder.prepare();
            } catch (IllegalStateException e) {
                e.printStackTrace();
            } catch (IOException e) {
                // An IOException from prepare usually means the file could not be opened, so it is
                // reported as a storage permission toast; an IllegalStateException is only logged.
                e.printStackTrace();
                ToastUtils.show(R.string.no_permission_allow_save);
            }
        }

        public void startAudioRecording() {
            // Without subscribeOn, the body runs on the subscribing thread, which is the main
            // thread from the constructor's timer. The emitter never emits or completes, so the
            // subscriber only logs errors.
            Flowable.create(new FlowableOnSubscribe<Void>() {
                @Override
                public void subscribe(FlowableEmitter<Void> emitter) throws Exception {
                    try {
                        FloatingService.this.mediaRecorder = new MediaRecorder();
                        AudioRecorder.this.prepareRecorder();
                        // The 200 ms pause between prepare and start blocks the calling thread for
                        // that time.
                        Thread.sleep(200L);
                        FloatingService.this.mediaRecorder.start();
                        // Switches the foreground notification to the audio-recording layout with
                        // a Stop action.
                        FloatingService.this.showNotification(5);
                    } catch (Exception e) {
                        e.printStackTrace();
                        // On any failure the bubble is shown again and the projection is stopped
                        // and cleared, so the service returns to an idle state.
                        if (FloatingService.this.bubbleView != null) {
                            FloatingService.this.bubbleView.setVisibility(View.VISIBLE);
                        }
                        if (FloatingService.mediaProjection != null) {
                            FloatingService.mediaProjection.stop();
                        }
                        FloatingService.mediaProjection = null;
                        FloatingService.this.mediaRecorder = null;
                    }
                }
            }, BackpressureStrategy.BUFFER).subscribe(new DisposableSubscriber<Void>() {
                @Override
                public void onError(Throwable e) {
                    e.printStackTrace();
                }

                @Override
                public void onNext(Void value) {
                }

                @Override
                public void onComplete() {
                }
            });
        }

        /**
         * Registers the audio file in MediaStore with its path as title; unlike images and video,
         * no MIME type is set.
         */
        public Uri insertAudio(File file, String title) {
            ContentValues values = new ContentValues(2);
            values.put("title", title);
            putFile(values, file);
            return FloatingService.this.getContentResolver().insert(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, values);
        }
    }

    /**
     * Ends each countdown step. While countdownValue is above 1 it decrements, shows the new
     * number and replays the scale-up animation. At 1 it removes the overlay and starts recording.
     */
    public class CountdownFadeListener implements Animation.AnimationListener {
        @Override
        public void onAnimationStart(Animation animation) {
        }

        @Override
        public void onAnimationEnd(Animation animation) {
            if (FloatingService.this.countdownValue > 1) {
                FloatingService.this.countdownValue = FloatingService.this.countdownValue - 1;
                FloatingService.this.countdownText.setText(String.valueOf(FloatingService.this.countdownValue));
                FloatingService.this.countdownText.startAnimation(FloatingService.this.countdownInAnim);
                return;
            }
            FloatingService.this.windowManager.removeView(FloatingService.this.countdownView);
            // For this type the explainer video activity opens first, and recording begins 200 ms
            // later on RxJava's computation scheduler.
            if (FloatingService.this.actionType == 1344) {
                Intent videoIntent = new Intent(FloatingService.this.getApplicationContext(), ExplainerVideoActivity.class);
                videoIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                FloatingService.this.sendPendingIntent(videoIntent);
                Single.timer(200L, TimeUnit.MILLISECONDS).subscribe(new SingleObserver<Long>() {
                    @Override
                    public void onSuccess(Long value) {
                        FloatingService.this.startRecordingDelayed();
                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onSubscribe(Disposable disposable) {
                    }
                });
            } else {
                FloatingService.this.startRecordingDelayed();
            }
        }

        @Override
        public void onAnimationRepeat(Animation animation) {
        }
    }

    /**
     * Makes the number visible as it starts scaling up, then hands off to the fade-out that
     * CountdownFadeListener ends.
     */
    public class CountdownScaleListener implements Animation.AnimationListener {
        @Override
        public void onAnimationStart(Animation animation) {
            FloatingService.this.countdownText.setVisibility(View.VISIBLE);
        }

        @Override
        public void onAnimationEnd(Animation animation) {
            FloatingService.this.countdownText.startAnimation(FloatingService.this.countdownOutAnim);
        }

        @Override
        public void onAnimationRepeat(Animation animation) {
        }
    }

    /**
     * Only the dimmed menu background uses this listener. Nothing happens while an animation holds
     * ready false, and no menu toggles while a capture runs.
     */
    @Override
    public void onClick(View view) {
        if (!ready) {
            return;
        }
        if (!clickSuppressed && mediaProjection == null) {
            toggleMenu();
        } else {
            clickSuppressed = false;
        }
    }

    /**
     * Refreshes the display size used by the bubble snap, closes an open menu, and rebuilds the
     * button positions for the new display size. The new configuration's orientation value is then
     * forwarded to the ScreenWriter and to the orientation listener.
     */
    @Override
    public void onConfigurationChanged(Configuration config) {
        super.onConfigurationChanged(config);
        displaySize.set(windowManager.getDefaultDisplay().getWidth(), windowManager.getDefaultDisplay().getHeight());
        if (menuState != 0) {
            toggleMenu();
        }

        this.createPulsators(this.buttonCornerRadius, 11, menuBackground);
        if (this.screenWriter != null) {
            this.screenWriter.onOrientationChanged(config.orientation);
        }

        if (this.orientationListener != null) {
            this.orientationListener.onOrientationChanged(config.orientation);
        }
    }

    /**
     * Calls startForeground through showNotification(0) first, then registers the command receiver
     * and builds the bubble, the close view, the radial menu and the orientation listener. Any
     * failure in this chain shows the bubble error toast, and the rest of setup is skipped.
     */
    @Override
    @SuppressLint("ClickableViewAccessibility")
    public void onCreate() {
        super.onCreate();
        try {
            this.showNotification(0);
            IntentFilter actionFilter = new IntentFilter("RunningSerovericeCheck");
            // From Android 13 a runtime receiver must declare its export state;
            // RECEIVER_NOT_EXPORTED limits delivery to broadcasts from this app. Below that, the
            // permission argument limits senders to those holding the package-scoped permission.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                this.registerReceiver(this.actionReceiver, actionFilter, Context.RECEIVER_NOT_EXPORTED);
            } else {
                this.registerReceiver(this.actionReceiver, actionFilter,
                        getPackageName() + ".DYNAMIC_RECEIVER_NOT_EXPORTED_PERMISSION", null);
            }
            this.windowManager = (WindowManager) this.getSystemService(Context.WINDOW_SERVICE);
            bubbleView = LayoutInflater.from(this).inflate(R.layout.floating_layout22, null);
            // A 52 dp square bubble that never takes focus, so keyboard input stays with the app
            // underneath.
            bubbleParams = new WindowManager.LayoutParams(dpToPx(52), dpToPx(52), getOverlayWindowType(),
                    WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT);
            bubbleParams.gravity = Gravity.TOP | Gravity.RIGHT;
            bubbleParams.x = 0;
            bubbleParams.y = windowManager.getDefaultDisplay().getHeight() / 2 - 50;
            try {
                windowManager.addView(bubbleView, bubbleParams);
                // Restores the saved position 20 ms after the window is added. If addView throws,
                // this runnable is never posted, because both calls share one try block.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        bubbleParams.x = PrefsManager.getInstance().getInt("posX", 0);
                        bubbleParams.y = PrefsManager.getInstance().getInt("posY", windowManager.getDefaultDisplay().getHeight() / 2 - 50);
                        windowManager.updateViewLayout(bubbleView, bubbleParams);
                    }
                }, 20L);
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Centred wrap-content params that the countdown overlay reuses.
            this.centerParams = new WindowManager.LayoutParams(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT, this.getOverlayWindowType(),
                    WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT);
            this.centerParams.gravity = Gravity.CENTER;
            this.addCloseView();
            // The close target is added at once but kept hidden; the bubble touch listener decides
            // when to show it.
            this.closeView.setVisibility(View.GONE);
            this.bubbleIcon = this.bubbleView.findViewById(R.id.img_float);
            this.displaySize.set(this.windowManager.getDefaultDisplay().getWidth(), this.windowManager.getDefaultDisplay().getHeight());
            this.bubbleIcon.setOnTouchListener(new FloatingService$BubbleTouchListener(this));
            this.bubbleIcon.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    if (!FloatingService.this.inputLocked) {
                        // The long-press preference picks a shortcut: 0 disables it, 1 to 3 open
                        // RecordingActivity with an action type, 4 opens the gallery, and 5 opens
                        // the gallery with its settings flag.
                        int longClickIndex = PrefsManager.getInstance().getInt("example_list_long_click", 0);
                        if (longClickIndex != 0) {
                            ((Vibrator) FloatingService.this.getSystemService(Context.VIBRATOR_SERVICE)).vibrate(100L);
                            if (longClickIndex == 1) {
                                Intent videoIntent = new Intent(FloatingService.this, RecordingActivity.class);
                                videoIntent.putExtra("main_floating_action_type", 1341);
                                videoIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                FloatingService.this.sendPendingIntent(videoIntent);
                            } else if (longClickIndex == 2) {
                                Intent videoIntent = new Intent(FloatingService.this, RecordingActivity.class);
                                videoIntent.putExtra("main_floating_action_type", 1341);
                                videoIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                FloatingService.this.sendPendingIntent(videoIntent);
                            } else if (longClickIndex == 3) {
                                Intent videoIntent = new Intent(FloatingService.this, RecordingActivity.class);
                                videoIntent.putExtra("main_floating_action_type", 1340);
                                videoIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                FloatingService.this.sendPendingIntent(videoIntent);
                            } else if (longClickIndex == 4) {
                                Intent galleryIntent = new Intent(FloatingService.this, GalleryActivity.class);
                                galleryIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                FloatingService.this.sendPendingIntent(galleryIntent);
                            } else if (longClickIndex == 5) {
                                Intent settingsIntent = new Intent(FloatingService.this, GalleryActivity.class);
                                settingsIntent.putExtra("Settings", true);
                                settingsIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                FloatingService.this.sendPendingIntent(settingsIntent);
                            }
                        }
                    }
                    // Returning true consumes the long press, so no click follows it.
                    return true;
                }
            });
            this.buttonSizePx = (int) this.getResources().getDimension(R.dimen.button_width);
            this.buttonCornerRadius = (int) this.getResources().getDimension(R.dimen.radius);
            this.menuBackground = LayoutInflater.from(this).inflate(R.layout.floating_layout2, null);
            this.overlayIcon = this.menuBackground.findViewById(R.id.img_float);
            // The menu background is inflated once here and reused by every toggleMenu; its six
            // buttons are attached to floating_lay at this point.
            this.createPulsators(this.buttonCornerRadius, 11, this.menuBackground);
            this.menuBackground.setOnClickListener(this);
            // Keeps the camera preview rotated with the device and tracks whether a capture has
            // switched between portrait and landscape.
            this.orientationListener = new OrientationEventListener(this, SensorManager.SENSOR_DELAY_NORMAL) {
                @Override
                public void onOrientationChanged(int orientation) {
                    // The preview transform only runs once the TextureView has a surface, because
                    // applyPreviewTransform needs real view dimensions.
                    TextureView texture = FloatingService.this.cameraTexture;
                    if (texture != null && texture.isAvailable()) {
                        FloatingService.this.applyPreviewTransform(
                                FloatingService.this.windowManager.getDefaultDisplay().getRotation(),
                                FloatingService.this.cameraTexture.getWidth(),
                                FloatingService.this.cameraTexture.getHeight());
                    }
                    FloatingService.this.lastOrientation = orientation;
                    // Marks a switch between portrait and landscape compared to the angle at recording start
                    boolean changed = true;
                    // Bands in degrees: portrait is above 310, 0 up to 59, or 131 to 239;
                    // landscape is 241 to 309 or 61 to 129. The boundary angles 60, 130, 240 and
                    // 310, and the unknown value -1, fall in neither band and leave the flag
                    // unchanged.
                    if ((orientation > 310 && orientation < 360) || (orientation >= 0 && orientation < 60) || (orientation > 130 && orientation < 240)) {
                        if (!FloatingService.this.orientationChanged && FloatingService.mediaProjection != null) {
                            int startAngle = FloatingService.this.lastOrientationAngle;
                            // Now in the portrait band: the flag stays false unless the start
                            // angle was strictly inside a landscape band. A start angle of 0 keeps
                            // it false; a start angle of 90 sets it true.
                            if ((startAngle <= 240 || startAngle >= 310) && (startAngle <= 60 || startAngle >= 130)) {
                                changed = false;
                            }
                            FloatingService.this.orientationChanged = changed;
                        }
                    } else if ((orientation > 240 && orientation < 310) || (orientation > 60 && orientation < 130)) {
                        if (!FloatingService.this.orientationChanged && FloatingService.mediaProjection != null) {
                            int startAngle = FloatingService.this.lastOrientationAngle;
                            // Now in the landscape band: the flag stays false only when the start
                            // angle was not in a portrait band. Starting at 90 keeps it false;
                            // starting at 0 sets it true, since 0 falls in the 0 to 59 portrait
                            // band.
                            if ((startAngle <= 310 || startAngle >= 360) && (startAngle < 0 || startAngle >= 60)
                                    && (startAngle <= 130 || startAngle >= 240)) {
                                changed = false;
                            }
                            FloatingService.this.orientationChanged = changed;
                        }
                    }

                    // Once a turn is flagged, the orientation is applied to the camera field with
                    // id 0 on every later sensor event.
                    if (FloatingService.this.orientationChanged && FloatingService.this.camera != null) {
                        CameraPreview.setCameraDisplayOrientation(FloatingService.this.getApplicationContext(), 0, FloatingService.this.camera);
                    }
                }
            };
            // Some devices have no suitable sensor; the listener is enabled only where orientation
            // can be detected.
            if (this.orientationListener.canDetectOrientation()) {
                this.orientationListener.enable();
            }
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtils.show(R.string.show_bubble_error);
        }
    }

    /**
     * Stops the orientation listener and receivers, removes the menu and bubble windows, and
     * releases the recorders and the shared projection. Each removal is guarded separately, so one
     * detached view does not stop the rest of the cleanup.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (this.orientationListener != null) {
            this.orientationListener.disable();
        }
        disposables.dispose();
        // Unregistered first, before any view removal, so no command broadcast arrives halfway
        // through teardown.
        unregisterReceiver(this.actionReceiver);

        try {
            if (this.menuBackground != null) {
                this.windowManager.removeView(this.menuBackground);
            }
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }

        try {
            if (this.bubbleView != null) {
                this.windowManager.removeView(this.bubbleView);
            }
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
        try {
            if (screenRecorder != null) {
                screenRecorder.release();
                screenRecorder = null;
            }
            if (mediaRecorder != null) {
                // stop() throws if the recorder never started; the catch then also skips the
                // nulling that follows.
                mediaRecorder.stop();
                this.mediaRecorder.reset();
                this.releaseVirtualDisplay();
            }
            mediaRecorder = null;
        } catch (Exception e) {
            e.printStackTrace();
        }
        this.screenWriter = null;

        if (mediaProjection != null) {
            mediaProjection.stop();
            mediaProjection = null;
        }
        try {
            // The screen-off receiver is registered only during some recordings, so unregistering
            // it may throw IllegalArgumentException, which is caught.
            this.unregisterReceiver(this.screenOffReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Called on every start request. While a capture runs it only defers to super. Otherwise it
     * puts the bubble back at the left edge, 10 px in and near mid-height, and toggles the menu
     * after 500 ms.
     */
    @Override
    public int onStartCommand(final Intent intent, int flags, int startId) {
        if (mediaProjection != null)
            return super.onStartCommand(intent, flags, startId);

        // bubbleParams is normally built in onCreate; it is recreated here only if onCreate failed
        // before reaching that point.
        if (this.bubbleParams == null) {
            this.bubbleParams = new WindowManager.LayoutParams(this.dpToPx(52), this.dpToPx(52), this.getOverlayWindowType(),
                    WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT);
        }
        this.bubbleParams.gravity = Gravity.LEFT | Gravity.TOP;
        this.bubbleParams.x = 10;
        this.bubbleParams.y = this.windowManager.getDefaultDisplay().getHeight() / 2 - 50;
        try {
            // addView throws when the bubble is already attached; the following updateViewLayout
            // then applies the new gravity and position to the existing window.
            this.windowManager.addView(this.bubbleView, this.bubbleParams);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            this.windowManager.updateViewLayout(this.bubbleView, this.bubbleParams);
        } catch (Exception e) {
            e.printStackTrace();
        }
        this.ready = true;
        this.clickSuppressed = false;
        MainHandler.runDelayed(new Runnable() {
            @Override
            public void run() {
                // Forcing menuState to 1 makes the toggle below run its close branch, so starts
                // from other apps end with the bubble snapped to an edge instead of an open menu.
                if (intent != null && intent.hasExtra("started_from_other_apps") && intent.getBooleanExtra("started_from_other_apps", false)) {
                    FloatingService.this.menuState = 1;
                }

                FloatingService.this.toggleMenu();
            }
        }, 500L);
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Start-only service; returning null means clients cannot bind to it.
        return null;
    }

    /**
     * Empty hook run first in the "ShowFloating" branch, before any teardown.
     */
    public void onShowFloating() {
    }

    public void sendCloseSystemDialogs() {
        // Sends the platform close-system-dialogs action, which collapses the notification shade
        // so the shade is not in the capture.
        this.sendBroadcast(new Intent("android.intent.action.CLOSE_SYSTEM_DIALOGS"));
    }

    /**
     * Releases both legacy camera objects and removes the camera window. removeView throws
     * IllegalArgumentException when the window is already gone; the catch only logs it, since the
     * cameras were released before that call.
     */
    public void releaseCamera() {
        try {
            if (this.camera != null) {
                this.camera.release();
                this.camera = null;
            }

            if (this.previewCamera != null) {
                this.previewCamera.release();
                this.cameraParameters = null;
                this.previewCamera = null;
            }

            if (cameraView != null) {
                windowManager.removeView(cameraView);
            }
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads the stored option as "WxH" or a bare width and sets a fixed width and height pair:
     * "1280x720" gives 1280 by 720, and "854" gives 854 by 480. Unlisted widths leave
     * ResolutionConfig unchanged. A non-numeric option throws NumberFormatException out of
     * startRecording, since this call sits before its try block.
     */
    public final void applyCaptureResolution() {
        String resolution = MediaUtils.getResolutionOption(getResolutionKey());
        int width;
        if (resolution.contains("x")) {
            width = Integer.parseInt(resolution.split("x")[0]);
        } else {
            width = Integer.parseInt(resolution);
        }
        if (width == 426) {
            ResolutionConfig.width = 426;
            ResolutionConfig.height = 240;
        } else if (width == 640) {
            ResolutionConfig.width = 640;
            ResolutionConfig.height = 360;
        } else if (width == 854) {
            ResolutionConfig.width = 854;
            ResolutionConfig.height = 480;
        } else if (width == 1024) {
            ResolutionConfig.width = 1024;
            ResolutionConfig.height = 600;
        } else if (width == 1280) {
            ResolutionConfig.width = 1280;
            ResolutionConfig.height = 720;
        } else if (width == 1920) {
            ResolutionConfig.width = 1920;
            ResolutionConfig.height = 1080;
        } else if (width == 2048) {
            ResolutionConfig.width = 2048;
            ResolutionConfig.height = 1536;
        } else if (width == 2220) {
            ResolutionConfig.width = 2220;
            ResolutionConfig.height = 1080;
        } else if (width == 2560) {
            ResolutionConfig.width = 2560;
            ResolutionConfig.height = 1440;
        } else if (width == 2960) {
            ResolutionConfig.width = 2960;
            ResolutionConfig.height = 1440;
        }
    }

    /**
     * Builds the in-recording controls: a transparent back window, four buttons stacked under the
     * timer bar, and the bar itself. The buttons stay invisible until a tap on the timer fans them
     * out.
     */
    public void setupControlViews() {
        try {
            this.elapsedMillis = 0;
            this.menuExpanded = false;

            // The bar reuses the bubble's params object, so it appears where the bubble was.
            this.recordBarParams = this.bubbleParams;

            // Every control window is non-focusable and laid out in screen coordinates; the
            // buttons start at the left edge near mid-height, and a timer tap moves them.
            int flags = WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
            this.recordBackParams = new WindowManager.LayoutParams(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT, this.getOverlayWindowType(), flags, PixelFormat.TRANSLUCENT);
            this.pauseParams = new WindowManager.LayoutParams(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT, this.getOverlayWindowType(), flags, PixelFormat.TRANSLUCENT);
            this.stopParams = new WindowManager.LayoutParams(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT, this.getOverlayWindowType(), flags, PixelFormat.TRANSLUCENT);
            this.cameraParams = new WindowManager.LayoutParams(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT, this.getOverlayWindowType(), flags, PixelFormat.TRANSLUCENT);
            this.drawParams = new WindowManager.LayoutParams(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT, this.getOverlayWindowType(), flags, PixelFormat.TRANSLUCENT);
            this.pauseParams.gravity = Gravity.LEFT | Gravity.TOP;
            this.pauseParams.x = 0;
            this.pauseParams.y = this.windowManager.getDefaultDisplay().getHeight() / 2 - 50;
            this.stopParams.gravity = Gravity.LEFT | Gravity.TOP;
            this.stopParams.x = 0;
            this.stopParams.y = this.windowManager.getDefaultDisplay().getHeight() / 2 - 50;
            this.cameraParams.gravity = Gravity.LEFT | Gravity.TOP;
            this.cameraParams.x = 0;
            this.cameraParams.y = this.windowManager.getDefaultDisplay().getHeight() / 2 - 50;
            this.drawParams.gravity = Gravity.LEFT | Gravity.TOP;
            this.drawParams.x = 0;
            this.drawParams.y = this.windowManager.getDefaultDisplay().getHeight() / 2 - 50;
            this.recordBarView = LayoutInflater.from(this).inflate(R.layout.lay_record, null);
            this.recordBackView = LayoutInflater.from(this).inflate(R.layout.lay_record_back, null);
            this.recordBackView.setBackgroundColor(Color.TRANSPARENT);
            // The back window fills the screen only while the buttons are fanned out, so tapping
            // anywhere outside them collapses the menu through the timer's click handler.
            this.recordBackView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    recordBackView.setBackgroundColor(Color.TRANSPARENT);
                    timerText.callOnClick();
                }
            });
            // Screen size is fixed at this point for moveAllViews' side test; it is refreshed on
            // every finger release.
            this.windowManager.getDefaultDisplay().getSize(this.screenSize);
            this.timerText = this.recordBarView.findViewById(R.id.txt_timer);
            this.pauseButton = LayoutInflater.from(this).inflate(R.layout.lay_float1, null);
            ((ImageView) this.pauseButton.findViewById(R.id.img_option)).setImageResource(R.drawable.pause_recorder_selector);
            this.pauseButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (FloatingService.this.timerText != null) {
                        FloatingService.this.timerText.callOnClick();
                    }
                    if (FloatingService.this.pauseButton != null) {
                        // The tag written by the pause and resume branches of actionReceiver
                        // selects which receiver class is broadcast; actionReceiver then updates
                        // the tag again.
                        String tag = (String) FloatingService.this.pauseButton.findViewById(R.id.img_option).getTag();
                        if (tag.equalsIgnoreCase("Pause")) {
                            FloatingService.this.sendBroadcast(new Intent(FloatingService.this, BroadcastReceiverPauseRecord.class));
                        } else if (tag.equalsIgnoreCase("Resume")) {
                            FloatingService.this.sendBroadcast(new Intent(FloatingService.this, BroadcastReceiverResumeRecord.class));
                        }
                    }
                }
            });
            this.pauseButton.findViewById(R.id.img_option).setTag("Pause");
            this.stopButton = LayoutInflater.from(this).inflate(R.layout.lay_float1, null);
            ((ImageView) this.stopButton.findViewById(R.id.img_option)).setImageResource(R.drawable.stop_recorder_selector);
            this.stopButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Stopping goes through the same "ShowFloating" broadcast that the screen-off
                    // receiver uses, so both paths share one teardown.
                    Intent showIntent = new Intent("RunningSerovericeCheck");
                    showIntent.putExtra("ShowFloating", true);
                    FloatingService.this.sendBroadcast(showIntent);
                }
            });
            this.cameraButton = LayoutInflater.from(this).inflate(R.layout.lay_float1, null);
            ((ImageView) this.cameraButton.findViewById(R.id.img_option)).setImageResource(R.drawable.ic_floating_camera_selector);
            this.cameraButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (FloatingService.this.timerText != null) {
                        FloatingService.this.timerText.callOnClick();
                    }
                    // duringRecording is true here, unlike the type 1340 start in actionReceiver;
                    // the timer click above collapses the menu first.
                    FloatingService.this.scheduleStart(true);
                }
            });
            this.drawButton = LayoutInflater.from(this).inflate(R.layout.lay_float1, null);
            ((ImageView) this.drawButton.findViewById(R.id.img_option)).setImageResource(R.drawable.ic_pencil_selector);
            this.drawButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (FloatingService.this.timerText != null) {
                        FloatingService.this.timerText.callOnClick();
                    }
                    FloatingService.this.showDrawOverlay();
                }
            });
            // For this type the pause, camera and draw icons are hidden, and only stop stays
            // usable. For 1344 only drawing is hidden.
            if (this.actionType == 1343) {
                this.pauseButton.findViewById(R.id.img_option).setVisibility(View.GONE);
                this.cameraButton.findViewById(R.id.img_option).setVisibility(View.GONE);
                this.drawButton.findViewById(R.id.img_option).setVisibility(View.GONE);
            } else if (this.actionType == 1344) {
                this.drawButton.findViewById(R.id.img_option).setVisibility(View.GONE);
            }
            // Drags the bar and its stacked buttons, then snaps them to an edge on release.
            // Returning false lets the click still fire, so a tap both snaps the bar and toggles
            // the menu.
            this.timerText.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent motionEvent) {
                    try {
                        int action = motionEvent.getActionMasked();
                        switch (action) {
                            case MotionEvent.ACTION_DOWN:
                                // Restores full size at once, undoing any pending or finished edge
                                // shrink.
                                recordBarView.animate().scaleX(1.0f).scaleY(1.0f).setDuration(100L).start();
                                if (recordBarParams != null) {
                                    windowOrigin.set(recordBarParams.x, recordBarParams.y);
                                    touchOffset.set(motionEvent.getRawX(), motionEvent.getRawY());
                                }
                                break;
                            case MotionEvent.ACTION_UP:
                            case MotionEvent.ACTION_CANCEL:
                                // Snap the record bar to the nearest side
                                windowManager.getDefaultDisplay().getSize(screenSize);
                                // Target is the right edge minus the bar width or 0, chosen by
                                // isRightSide from the last drag. An undragged bar uses the
                                // default false and snaps left.
                                ValueAnimator snapAnim = ValueAnimator.ofInt(recordBarParams.x, isRightSide ? screenSize.x - recordBarView.getWidth() : 0);
                                snapAnim.setDuration(300L);
                                snapAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                                    @Override
                                    public void onAnimationUpdate(ValueAnimator valueAnimator) {
                                        int value = (Integer) valueAnimator.getAnimatedValue();
                                        if (recordBarParams != null) {
                                            recordBarParams.x = value;
                                            windowManager.updateViewLayout(recordBarView, recordBarParams);
                                            if (!menuExpanded) {
                                                // While collapsed, the buttons follow the bar frame
                                                // by frame, so they stay hidden under it.
                                                pauseParams.x = value;
                                                stopParams.x = value;
                                                cameraParams.x = value;
                                                drawParams.x = value;
                                                windowManager.updateViewLayout(pauseButton, pauseParams);
                                                windowManager.updateViewLayout(stopButton, stopParams);
                                                windowManager.updateViewLayout(cameraButton, cameraParams);
                                                windowManager.updateViewLayout(drawButton, drawParams);
                                            }
                                        }
                                    }
                                });
                                snapAnim.start();
                                if (!menuExpanded) {
                                    // After 600 ms without interaction the collapsed bar shrinks
                                    // toward its edge.
                                    handler.postDelayed(hideToEdgeTask, 600L);
                                }
                                break;
                            case MotionEvent.ACTION_MOVE:
                                if (!menuExpanded) {
                                    // The offset is relative to the touch-down point. With the bar
                                    // at (0, 800) and a touch at (40, 820), moving the finger to
                                    // (640, 900) places all windows at (600, 880).
                                    int deltaX = (int) (motionEvent.getRawX() - touchOffset.x);
                                    int deltaY = (int) (motionEvent.getRawY() - touchOffset.y);
                                    moveAllViews(windowOrigin.x + deltaX, windowOrigin.y + deltaY);
                                }
                                break;
                            default:
                                break;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    return false;
                }
            });
            // 150 dp keeps the fanned buttons clear of the top and bottom edges, and 120 dp is the
            // fan radius; both go through dpToPx.
            final int verticalMargin = this.dpToPx(150);
            final int itemDistance = this.dpToPx(120);
            // Three cases. An open fan collapses. A bar inside the vertical band fans out at once.
            // A bar outside it first animates down to the band, then fans out when that animation
            // ends.
            this.timerText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    recordBackView.setBackgroundColor(Color.TRANSPARENT);
                    int height = windowManager.getDefaultDisplay().getHeight();
                    int minY = verticalMargin;
                    int maxY = height - minY;
                    if (recordBarParams != null) {
                        if (menuExpanded) {
                            // Left side uses angles 20, 60, -20 and -60; the right side mirrors
                            // them to 160, 125, -160 and -125. With a 360 px radius and the bar at
                            // (0, 800), item 1 lands at (338, 677).
                            int mn_x1 = computeOffsetX(isRightSide ? 160.0f : 20.0f, itemDistance) + recordBarParams.x;
                            int mn_y1 = computeOffsetY(isRightSide ? 160.0f : 20.0f, itemDistance) + recordBarParams.y;
                            int mn_x2 = computeOffsetX(isRightSide ? 125.0f : 60.0f, itemDistance) + recordBarParams.x;
                            int mn_y2 = computeOffsetY(isRightSide ? 125.0f : 60.0f, itemDistance) + recordBarParams.y;
                            int mn_x3 = computeOffsetX(isRightSide ? -160.0f : -20.0f, itemDistance) + recordBarParams.x;
                            int mn_y3 = computeOffsetY(isRightSide ? -160.0f : -20.0f, itemDistance) + recordBarParams.y;
                            int mn_x4 = computeOffsetX(isRightSide ? -125.0f : -60.0f, itemDistance) + recordBarParams.x;
                            int mn_y4 = computeOffsetY(isRightSide ? -125.0f : -60.0f, itemDistance) + recordBarParams.y;
                            // animateMenuItem takes the destination first, so these calls run each
                            // button from its fanned spot back to the bar.
                            animateMenuItem(1, recordBarParams.x, recordBarParams.y, mn_x1, mn_y1);
                            animateMenuItem(2, recordBarParams.x, recordBarParams.y, mn_x2, mn_y2);
                            animateMenuItem(3, recordBarParams.x, recordBarParams.y, mn_x3, mn_y3);
                            animateMenuItem(4, recordBarParams.x, recordBarParams.y, mn_x4, mn_y4);
                            // Buttons are hidden only after the 100 ms return animation has
                            // finished, so they do not vanish in mid-flight.
                            MainHandler.runDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    if (pauseButton != null)
                                        pauseButton.setVisibility(View.INVISIBLE);
                                    if (stopButton != null)
                                        stopButton.setVisibility(View.INVISIBLE);
                                    if (cameraButton != null)
                                        cameraButton.setVisibility(View.INVISIBLE);
                                    if (drawButton != null)
                                        drawButton.setVisibility(View.INVISIBLE);
                                    if (recordBarView != null)
                                        recordBarView.findViewById(R.id.back_lay_record).setBackgroundResource(R.drawable.circle_color_opacity_back);
                                    menuExpanded = false;
                                }
                            }, 250L);

                            if (recordBackParams != null && recordBackView != null) {
                                // Shrinking the back window to zero size stops it from catching
                                // taps over the rest of the screen.
                                recordBackParams.height = 0;
                                recordBackParams.width = 0;
                                recordBackView.setBackgroundColor(Color.TRANSPARENT);
                                windowManager.updateViewLayout(recordBackView, recordBackParams);
                            }

                            menuExpanded = false;
                            // Tip windows are removed only while still attached, since removeView
                            // throws for a detached view.
                            if (tipTextThree != null && tipTextThree.getWindowToken() != null) {
                                windowManager.removeView(tipTextThree);
                                tipTextThree = null;
                            }

                            if (tipTextFour != null && tipTextFour.getWindowToken() != null) {
                                windowManager.removeView(tipTextFour);
                                tipTextFour = null;
                            }

                            if (tipTextOne != null && tipTextOne.getWindowToken() != null) {
                                windowManager.removeView(tipTextOne);
                                tipTextOne = null;
                            }

                            if (tipTextTwo != null && tipTextTwo.getWindowToken() != null) {
                                windowManager.removeView(tipTextTwo);
                                tipTextTwo = null;
                            }

                            // menuExpanded was just cleared, so the edge shrink is always
                            // scheduled here.
                            if (!menuExpanded) {
                                handler.postDelayed(hideToEdgeTask, 600L);
                            }
                        } else if (recordBarParams.y <= maxY && recordBarParams.y >= minY) {
                            int mn_x1 = computeOffsetX(isRightSide ? 160.0f : 20.0f, itemDistance) + recordBarParams.x;
                            int mn_y1 = computeOffsetY(isRightSide ? 160.0f : 20.0f, itemDistance) + recordBarParams.y;
                            int mn_x2 = computeOffsetX(isRightSide ? 125.0f : 60.0f, itemDistance) + recordBarParams.x;
                            int mn_y2 = computeOffsetY(isRightSide ? 125.0f : 60.0f, itemDistance) + recordBarParams.y;
                            int mn_x3 = computeOffsetX(isRightSide ? -160.0f : -20.0f, itemDistance) + recordBarParams.x;
                            int mn_y3 = computeOffsetY(isRightSide ? -160.0f : -20.0f, itemDistance) + recordBarParams.y;
                            int mn_x4 = computeOffsetX(isRightSide ? -125.0f : -60.0f, itemDistance) + recordBarParams.x;
                            int mn_y4 = computeOffsetY(isRightSide ? -125.0f : -60.0f, itemDistance) + recordBarParams.y;
                            recordBarView.findViewById(R.id.back_lay_record).setBackgroundResource(R.drawable.circle_color_back);
                            pauseButton.setVisibility(View.VISIBLE);
                            stopButton.setVisibility(View.VISIBLE);
                            cameraButton.setVisibility(View.VISIBLE);
                            drawButton.setVisibility(View.VISIBLE);
                            // The back window grows to full screen so any outside tap collapses
                            // the fan.
                            recordBackParams.height = WindowManager.LayoutParams.MATCH_PARENT;
                            recordBackParams.width = WindowManager.LayoutParams.MATCH_PARENT;
                            windowManager.updateViewLayout(recordBackView, recordBackParams);
                            // With the bar passed as the start, each button travels out from the
                            // bar to its fan position in 100 ms.
                            animateMenuItem(1, mn_x1, mn_y1, recordBarParams.x, recordBarParams.y);
                            animateMenuItem(2, mn_x2, mn_y2, recordBarParams.x, recordBarParams.y);
                            animateMenuItem(3, mn_x3, mn_y3, recordBarParams.x, recordBarParams.y);
                            animateMenuItem(4, mn_x4, mn_y4, recordBarParams.x, recordBarParams.y);
                            menuExpanded = true;
                        } else {
                            // Move the bar away from the top edge before opening the menu
                            int toY = recordBarParams.y < verticalMargin ? verticalMargin : recordBarParams.y;
                            // toY only raises a bar sitting above minY, for example 200 to a 450
                            // px margin; a bar below maxY keeps its y and the animation has no
                            // distance to cover.
                            ValueAnimator yAnim = ValueAnimator.ofInt(recordBarParams.y, toY);
                            yAnim.setDuration(300L);
                            yAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                                @Override
                                public void onAnimationUpdate(ValueAnimator valueAnimator) {
                                    int value = (Integer) valueAnimator.getAnimatedValue();
                                    if (recordBarParams != null) {
                                        recordBarParams.y = value;
                                        windowManager.updateViewLayout(recordBarView, recordBarParams);
                                        if (!menuExpanded) {
                                            pauseParams.y = value;
                                            stopParams.y = value;
                                            cameraParams.y = value;
                                            drawParams.y = value;
                                            windowManager.updateViewLayout(pauseButton, pauseParams);
                                            windowManager.updateViewLayout(stopButton, stopParams);
                                            windowManager.updateViewLayout(cameraButton, cameraParams);
                                            windowManager.updateViewLayout(drawButton, drawParams);
                                        }
                                    }
                                }
                            });
                            yAnim.addListener(new Animator.AnimatorListener() {
                                @Override
                                public void onAnimationEnd(Animator animator) {
                                    // The fan positions are computed after the move, so they use
                                    // the bar's new y.
                                    if (recordBarParams != null) {
                                        int mn_x1 = computeOffsetX(isRightSide ? 160.0f : 20.0f, itemDistance) + recordBarParams.x;
                                        int mn_y1 = computeOffsetY(isRightSide ? 160.0f : 20.0f, itemDistance) + recordBarParams.y;
                                        int mn_x2 = computeOffsetX(isRightSide ? 125.0f : 60.0f, itemDistance) + recordBarParams.x;
                                        int mn_y2 = computeOffsetY(isRightSide ? 125.0f : 60.0f, itemDistance) + recordBarParams.y;
                                        int mn_x3 = computeOffsetX(isRightSide ? -160.0f : -20.0f, itemDistance) + recordBarParams.x;
                                        int mn_y3 = computeOffsetY(isRightSide ? -160.0f : -20.0f, itemDistance) + recordBarParams.y;
                                        int mn_x4 = computeOffsetX(isRightSide ? -125.0f : -60.0f, itemDistance) + recordBarParams.x;
                                        int mn_y4 = computeOffsetY(isRightSide ? -125.0f : -60.0f, itemDistance) + recordBarParams.y;
                                        recordBarView.findViewById(R.id.back_lay_record).setBackgroundResource(R.drawable.circle_color_back);
                                        pauseButton.setVisibility(View.VISIBLE);
                                        stopButton.setVisibility(View.VISIBLE);
                                        cameraButton.setVisibility(View.VISIBLE);
                                        drawButton.setVisibility(View.VISIBLE);
                                        animateMenuItem(1, mn_x1, mn_y1, recordBarParams.x, recordBarParams.y);
                                        animateMenuItem(2, mn_x2, mn_y2, recordBarParams.x, recordBarParams.y);
                                        animateMenuItem(3, mn_x3, mn_y3, recordBarParams.x, recordBarParams.y);
                                        animateMenuItem(4, mn_x4, mn_y4, recordBarParams.x, recordBarParams.y);
                                        recordBackParams.height = WindowManager.LayoutParams.MATCH_PARENT;
                                        recordBackParams.width = WindowManager.LayoutParams.MATCH_PARENT;
                                        windowManager.updateViewLayout(recordBackView, recordBackParams);
                                        menuExpanded = true;
                                    }
                                }

                                @Override
                                public void onAnimationCancel(Animator animator) {
                                }

                                @Override
                                public void onAnimationRepeat(Animator animator) {
                                }

                                @Override
                                public void onAnimationStart(Animator animator) {
                                }
                            });
                            yAnim.start();
                        }
                    }
                }
            });
            try {
                // Added back to front: the back window first so it sits under everything, then the
                // buttons, and the bar last so it covers the stacked buttons.
                this.windowManager.addView(this.recordBackView, this.recordBackParams);
                this.windowManager.addView(this.pauseButton, this.pauseParams);
                this.windowManager.addView(this.stopButton, this.stopParams);
                this.windowManager.addView(this.cameraButton, this.cameraParams);
                this.windowManager.addView(this.drawButton, this.drawParams);
                this.windowManager.addView(this.recordBarView, this.recordBarParams);
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Invisible rather than gone, so the windows keep their size for the first fan
            // animation.
            this.pauseButton.setVisibility(View.INVISIBLE);
            this.stopButton.setVisibility(View.INVISIBLE);
            this.cameraButton.setVisibility(View.INVISIBLE);
            this.drawButton.setVisibility(View.INVISIBLE);
            this.elapsedMillis = 0;
            // Removing before posting keeps a single tick loop; two loops would advance the timer
            // twice per second.
            this.handler.removeCallbacks(this.timerTick);
            this.handler.post(this.timerTick);
            if (!this.menuExpanded)
                this.handler.postDelayed(this.hideToEdgeTask, 600L);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A fresh thread is created on every call, and stopCameraThread quits and joins the one
     * currently referenced.
     */
    public final void startCameraThread() {
        this.cameraThread = new HandlerThread("CameraBackground");
        this.cameraThread.start();
        this.backgroundHandler = new Handler(this.cameraThread.getLooper());
    }

    /**
     * Sets the resolution, releases any previous recorder, creates the output file and optional
     * stream URL, and wires a ScreenRecorder, a ScreenWriter and optional audio capture to the
     * shared projection. Everything up to the foreground notification runs inside one try; a
     * failure releases whatever was created and shows the bubble again.
     */
    public void startRecording() {
        this.applyCaptureResolution();
        this.recordingPaused = false;
        try {
            if (screenRecorder != null) {
                screenRecorder.release();
            }
            screenRecorder = null;
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            this.captureAudio = false;
            DisplayMetrics metrics = this.getResources().getDisplayMetrics();
            // Snapshots the current device angle so the orientation listener can tell whether the
            // capture later turns.
            this.lastOrientationAngle = this.lastOrientation;
            this.orientationChanged = false;
            // Creating the file also inserts its MediaStore row, before any frame is written.
            this.recordingPath = this.createVideoFile();
            int orientationMode = UserSession.getInstance().getOrientation();
            liveUrl = buildStreamUrl();
            // True when no live target exists, which the recorder constructor receives along with
            // the local path.
            noStreamUrl = EmptyUtils.isNullOrEmpty(liveUrl);
            screenRecorder = new ScreenRecorder(this.recordingPath, noStreamUrl, liveUrl);
            screenRecorder.setListener(new ScreenRecorder.Listener() {
                @Override
                public void onStarted() {
                    // Only this action type reports the start to YoutubeAccountHelper; failures
                    // there are logged and do not stop the capture.
                    if (FloatingService.this.actionType == 1349) {
                        try {
                            YoutubeAccountHelper.getInstance().notifyStarted();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }

                @Override
                public void onStopped() {
                }
            });
            this.recordingCallback = new RecordingSession.Callback() {
                public boolean finished = false;

                @Override
                public void onFinished(RecordingSession recordingSession) {
                    // The callback goes to both ScreenWriter and AudioCaptureRecorder. The first
                    // call always runs; when audio was captured, later calls are skipped after
                    // finished is set. Without audio, every call repeats the cleanup.
                    if (!finished || !FloatingService.this.captureAudio) {
                        this.finished = true;
                        if (mediaProjection != null) {
                            mediaProjection.stop();
                            mediaProjection = null;
                        }
                        try {
                            // The screen-off receiver may never have been registered if its
                            // preference was off, so a failed unregister is only logged.
                            unregisterReceiver(screenOffReceiver);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        screenWriter = null;
                        if (mediaRecorder != null) {
                            mediaRecorder.reset();
                            mediaRecorder = null;
                        }
                        switch (FloatingService.this.actionType) {
                            case 1347:
                            case 1350:
                                // Ends the live video on the login manager's side, then resets the
                                // notification; errors from that call are only logged.
                                FacebookLoginManager.getInstance().endLiveVideo(FloatingService.this.actionType).subscribe(new DisposableSingleObserver<Boolean>() {
                                    @Override
                                    public void onError(Throwable e) {
                                        e.printStackTrace();
                                    }

                                    @Override
                                    public void onSuccess(Boolean value) {
                                    }
                                });
                                showNotification(0);
                                // The toast is posted to the main looper, so it shows from the
                                // main thread whatever thread delivers onFinished.
                                new Handler(Looper.getMainLooper()).post(new Runnable() {
                                    @Override
                                    public void run() {
                                        ToastUtils.show(R.string.id_live_end_success_msg);
                                    }
                                });
                                break;
                            case 1348:
                            case 1351:
                                showNotification(0);
                                new Handler(Looper.getMainLooper()).post(new Runnable() {
                                    @Override
                                    public void run() {
                                        ToastUtils.show(R.string.id_live_end_success_msg);
                                    }
                                });
                                break;

                            case 1349:
                                try {
                                    YoutubeAccountHelper.getInstance().notifyStopped();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                showNotification(0);
                                new Handler(Looper.getMainLooper()).post(new Runnable() {
                                    @Override
                                    public void run() {
                                        ToastUtils.show(R.string.id_live_end_success_msg);
                                    }
                                });
                                break;

                            default:
                                // Plain recordings open the gallery as a new task with the file
                                // path and the camera and orientation flags, then ask the media
                                // scanner to index the new file.
                                Intent galleryIntent = new Intent(FloatingService.this, GalleryActivity.class);
                                ActivityOptions options = ActivityOptions.makeCustomAnimation(FloatingService.this.getApplicationContext(), R.anim.fade_in_200, R.anim.fade_out_200);
                                galleryIntent.putExtra("main_floating_action_type", FloatingService.this.actionType);
                                galleryIntent.putExtra("VideoPath", FloatingService.this.recordingPath);
                                galleryIntent.putExtra("isVideo", true);
                                galleryIntent.putExtra("isUnAspected", FloatingService.this.noCameraAccess);
                                galleryIntent.putExtra("changeOrientation", FloatingService.this.orientationChanged);
                                galleryIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                FloatingService.this.startActivity(galleryIntent, options.toBundle());
                                MediaScanHelper.getInstance().scanFile(FloatingService.this.getApplicationContext(), FloatingService.this.recordingPath);
                                break;
                        }
                    }
                }

                @Override
                public void onStarted(RecordingSession recordingSession) {
                }
            };

            // Encoder settings from preferences, with defaults of 1000000 bit/s and 30 frames per
            // second.
            int bitRate = PrefsManager.getInstance().getInt("example_list_bit_rate", 1000000);
            int frameRate = PrefsManager.getInstance().getInt("example_list_frame_rate", 30);
            // Mode 0 follows the device: live streams and landscape use width by height, while
            // portrait and other configurations swap to height by width. Mode 2 always uses width
            // by height, and other modes use height by width. For 1280 by 720 in portrait with no
            // stream, ScreenWriter receives 720 by 1280.
            switch (orientationMode) {
                case 0:
                    if (liveUrl != null) {
                        this.screenWriter = new ScreenWriter(this.screenRecorder, this.recordingCallback, mediaProjection,
                                ResolutionConfig.width, ResolutionConfig.height, metrics.densityDpi, bitRate, frameRate, this.getResources().getConfiguration().orientation, this, orientationMode, liveUrl);
                    } else if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                        this.screenWriter = new ScreenWriter(this.screenRecorder, this.recordingCallback, mediaProjection,
                                ResolutionConfig.height, ResolutionConfig.width, metrics.densityDpi, bitRate, frameRate, this.getResources().getConfiguration().orientation, this, orientationMode, liveUrl);
                    } else if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                        this.screenWriter = new ScreenWriter(this.screenRecorder, this.recordingCallback, mediaProjection,
                                ResolutionConfig.width, ResolutionConfig.height, metrics.densityDpi, bitRate, frameRate, this.getResources().getConfiguration().orientation, this, orientationMode, liveUrl);
                    } else {
                        this.screenWriter = new ScreenWriter(this.screenRecorder, this.recordingCallback, mediaProjection,
                                ResolutionConfig.height, ResolutionConfig.width, metrics.densityDpi, bitRate, frameRate, this.getResources().getConfiguration().orientation, this, orientationMode, liveUrl);
                    }
                    break;

                case 2:
                    this.screenWriter = new ScreenWriter(this.screenRecorder, this.recordingCallback, mediaProjection,
                            ResolutionConfig.width, ResolutionConfig.height, metrics.densityDpi, bitRate, frameRate, this.getResources().getConfiguration().orientation, this, orientationMode, liveUrl);
                    break;

                default:
                    this.screenWriter = new ScreenWriter(this.screenRecorder, this.recordingCallback, mediaProjection,
                            ResolutionConfig.height, ResolutionConfig.width, metrics.densityDpi, bitRate, frameRate, this.getResources().getConfiguration().orientation, this, orientationMode, liveUrl);
                    break;
            }
            // With the watermark setting on, the stored image is used only if its file exists.
            // With it off, a blank 10 by 10 ARGB bitmap goes in instead.
            if (UserSession.getInstance().isWatermarkEnabled()) {
                File watermarkFile = new File(MediaUtils.getWatermarkPath());
                if (watermarkFile.exists()) {
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    options.inPreferredConfig = Bitmap.Config.ARGB_8888;
                    this.screenWriter.setWatermark(BitmapFactory.decodeFile(watermarkFile.getAbsolutePath(), options));
                }
            } else {
                this.screenWriter.setWatermark(Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888));
            }

            // The pause image matches the orientation at start and is not swapped if the device
            // turns later.
            if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                this.screenWriter.setPauseImage(BitmapFactory.decodeResource(this.getResources(), R.drawable.id_live_pause_image_land));
            } else {
                this.screenWriter.setPauseImage(BitmapFactory.decodeResource(this.getResources(), R.drawable.id_live_pause_image_port));
            }

            // Audio needs both the user setting and a successful microphone probe. The
            // AudioCaptureRecorder is created without keeping a reference; it shares the recorder
            // and callback.
            if (UserSession.getInstance().isRecordAudio() && canRecordAudio()) {
                this.captureAudio = true;
                new AudioCaptureRecorder(UserSession.getInstance().getAudioSource(), mediaProjection, this.screenRecorder, this.recordingCallback);
            }

            // prepare must come before start, and the notification switches to the recording
            // layout only after both succeed.
            this.screenRecorder.prepare();
            this.screenRecorder.start();
            this.showNotification(1);
            // With the preference on (the default), turning the screen off sends "ShowFloating"
            // and ends the recording.
            if (PrefsManager.getInstance().getBoolean("notifications_screen_off", true)) {
                IntentFilter intentFilter = new IntentFilter();
                intentFilter.addAction("android.intent.action.SCREEN_ON");
                intentFilter.addAction("android.intent.action.SCREEN_OFF");
                this.registerReceiver(this.screenOffReceiver, intentFilter);
            }

        } catch (Exception e) {
            e.printStackTrace();
            ToastUtils.show(this.getString(R.string.recorder_type_desc2));
            if (this.bubbleView != null)
                this.bubbleView.setVisibility(View.VISIBLE);
            // Rollback releases the recorder, the projection, the writer and any MediaRecorder, in
            // that order, so the next start begins from nothing.
            if (this.screenRecorder != null) {
                this.screenRecorder.release();
                this.screenRecorder = null;
            }

            if (mediaProjection != null) {
                mediaProjection.stop();
                mediaProjection = null;
            }

            if (this.screenWriter != null) {
                this.screenWriter.stop();
                this.screenWriter = null;
            }

            if (this.mediaRecorder != null) {
                this.mediaRecorder.reset();
                this.mediaRecorder = null;
            }
        }
    }

    /**
     * Camera2 preview setup. It needs an open device, an available texture and a chosen
     * previewSize, and returns silently otherwise. The session is configured on backgroundHandler,
     * and onConfigured starts the repeating request.
     */
    public void createCameraPreviewSession() {
        if (this.cameraDevice != null && this.cameraTexture.isAvailable() && this.previewSize != null) {
            try {
                // Closes any previous session first, because a device supports only one active
                // capture session.
                this.closeCaptureSession();
                SurfaceTexture surfaceTexture = this.cameraTexture.getSurfaceTexture();
                // The buffer size must match the chosen preview size before the Surface is
                // created, or frames are scaled to the view's size.
                surfaceTexture.setDefaultBufferSize(this.previewSize.width, this.previewSize.height);
                this.captureBuilder = this.cameraDevice.createCaptureRequest(CameraDevice.TEMPLATE_PREVIEW);
                Surface surface = new Surface(surfaceTexture);
                this.captureBuilder.addTarget(surface);
                this.cameraDevice.createCaptureSession(Arrays.asList(surface),
                        new CameraCaptureSession.StateCallback() {
                            @Override
                            public void onConfigured(CameraCaptureSession session) {
                                FloatingService.this.captureSession = session;
                                FloatingService.this.startPreviewRepeating();
                            }

                            @Override
                            public void onConfigureFailed(CameraCaptureSession session) {
                            }
                        }, this.backgroundHandler);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Resets the orientation tracking, then branches. For type 1343 it builds an AudioRecorder,
     * which starts itself. Otherwise, after 110 ms on the main thread, it starts screen recording,
     * adds the camera bubble or control views when needed, and launches the target app.
     */
    public void startRecordingDelayed() {
        this.lastOrientationAngle = 0;
        this.orientationChanged = false;
        if (this.actionType == 1343) {
            this.audioRecorder = new AudioRecorder();
        } else {
            Observable.timer(110L, TimeUnit.MILLISECONDS)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new DisposableObserver<Long>() {
                        @Override
                        public void onNext(Long tick) {
                            try {
                                // The start angle is sampled again right before startRecording,
                                // which samples it once more itself.
                                FloatingService.this.lastOrientationAngle = FloatingService.this.lastOrientation;
                                FloatingService.this.orientationChanged = false;
                                FloatingService.this.startRecording();
                                if (FloatingService.this.actionType == 1342) {
                                    // The camera bubble needs overlay permission; without it the
                                    // capture continues without a camera window and a toast points
                                    // to the settings.
                                    if (MyUtils.canDrawOverlays()) {
                                        FloatingService.this.showCameraBubble();
                                    } else {
                                        ToastUtils.show(R.string.overlay_permission_msg_settings);
                                    }
                                }

                                // Controls are added only when the pause feature is enabled in the
                                // session; otherwise the capture runs with only the notification
                                // to stop it.
                                if (UserSession.getInstance().isPauseEnabled()) {
                                    FloatingService.this.setupControlViews();
                                }
                                // a game chosen from the list (1345) opens once its recording runs
                                if (FloatingService.this.targetPackage != null) {
                                    // getLaunchIntentForPackage returns null for a package with no
                                    // launcher entry, and the resulting NullPointerException is
                                    // caught and logged by the catch below.
                                    FloatingService.this.startActivity(FloatingService.this.getPackageManager()
                                            .getLaunchIntentForPackage(FloatingService.this.targetPackage).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onComplete() {
                        }

                        @Override
                        public void onError(Throwable e) {
                        }
                    });
        }
    }

    /**
     * quitSafely lets queued camera callbacks finish before join waits for the thread to end, so
     * no callback runs against released objects. The handler is always nulled, even when no thread
     * existed.
     */
    public void stopCameraThread() {
        try {
            if (this.cameraThread != null) {
                this.cameraThread.quitSafely();
                this.cameraThread.join();
                this.cameraThread = null;
            }
            this.backgroundHandler = null;
        } catch (InterruptedException | NullPointerException e) {
            e.printStackTrace();
        }
    }

    /**
     * Ends a capture session. It removes every control and tip window one by one, nulls their
     * references and params, stops the recorders, projection and writer, and unregisters the
     * screen-off receiver. For the audio-only type it then opens the gallery on the new file.
     */
    public void removeAllViews() {
        try {
            this.sendCloseSystemDialogs();
            this.releaseVirtualDisplay();
            // The audio-only type used the audio notification, so the idle one is restored here;
            // other types restore it in their finish callback.
            if (this.actionType == 1343) {
                this.showNotification(0);
            }

            if (this.recordBarView != null) {
                try {
                    this.windowManager.removeView(this.recordBarView);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if (this.pauseButton != null) {
                try {
                    this.windowManager.removeView(this.pauseButton);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if (this.stopButton != null) {
                try {
                    this.windowManager.removeView(this.stopButton);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if (this.cameraButton != null) {
                try {
                    this.windowManager.removeView(this.cameraButton);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if (this.drawButton != null) {
                try {
                    this.windowManager.removeView(this.drawButton);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if (this.recordBackView != null) {
                try {
                    this.windowManager.removeView(this.recordBackView);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if (this.tipTextThree != null) {
                try {
                    this.windowManager.removeView(this.tipTextThree);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if (this.tipTextFour != null) {
                try {
                    this.windowManager.removeView(this.tipTextFour);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if (this.tipTextOne != null) {
                try {
                    this.windowManager.removeView(this.tipTextOne);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if (this.tipTextTwo != null) {
                try {
                    this.windowManager.removeView(this.tipTextTwo);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            this.recordBarParams = null;
            this.tipTextThree = null;
            this.tipTextFour = null;
            this.tipTextOne = null;
            this.tipTextTwo = null;
            this.pauseParams = null;
            this.stopParams = null;
            this.cameraParams = null;
            this.drawParams = null;
            this.recordBarView = null;
            this.pauseButton = null;
            this.stopButton = null;
            this.cameraButton = null;
            this.drawButton = null;
            if (this.mediaRecorder != null) {
                this.mediaRecorder.reset();
                this.mediaRecorder = null;
            }
            if (this.screenRecorder != null) {
                // The recorder is paused first and released after a short delay: 50 ms if it was
                // already paused, 400 ms otherwise.
                this.screenRecorder.pause();
                this.handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (FloatingService.this.screenRecorder != null) {
                            FloatingService.this.screenRecorder.release();
                        }
                        FloatingService.this.screenRecorder = null;
                    }
                }, this.recordingPaused ? 50L : 400L);
            }
            if (mediaProjection != null) {
                mediaProjection.stop();
                mediaProjection = null;
            }

            if (this.screenWriter != null) {
                // The writer is stopped before release; both run after the projection has been
                // stopped.
                this.screenWriter.stop();
                this.screenWriter.release();
                this.screenWriter = null;
            }

            try {
                this.unregisterReceiver(this.screenOffReceiver);
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (this.actionType == 1343) {
                // After 40 ms the audio file's name, path, time, size and duration are collected
                // and the gallery opens with them; this only happens when an output path was set.
                MainHandler.runDelayed(new Runnable() {
                    @Override
                    public void run() {
                        AudioRecorder recorder = FloatingService.this.audioRecorder;
                        if (recorder != null && !EmptyUtils.isNullOrEmpty(recorder.getOutputPath())) {
                            File outputFile = new File(FloatingService.this.audioRecorder.getOutputPath());
                            MediaFileInfo audioFileModel = new MediaFileInfo();
                            audioFileModel.setName(outputFile.getName());
                            audioFileModel.setPath(outputFile.getAbsolutePath());
                            audioFileModel.setLastModified(outputFile.lastModified());
                            audioFileModel.setSize(outputFile.length());
                            MediaMetadataRetriever retriever = new MediaMetadataRetriever();
                            try {
                                // Three ways to open the file are tried in turn: a content URI
                                // from the file, the raw path, and the path with empty headers;
                                // the last can still throw into the outer catch.
                                retriever.setDataSource(FloatingService.this.getApplicationContext(), Uri.fromFile(outputFile));
                            } catch (Exception e3) {
                                try {
                                    retriever.setDataSource(outputFile.getAbsolutePath());
                                } catch (Exception e4) {
                                    retriever.setDataSource(outputFile.getAbsolutePath(), new HashMap<String, String>());
                                }
                            }
                            String duration = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
                            try {
                                retriever.release();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                            // A missing duration is stored as 0; the value is in milliseconds, as
                            // MediaMetadataRetriever reports it.
                            audioFileModel.setDuration(duration == null ? 0 : Long.parseLong(duration));
                            Intent gallery = new Intent(FloatingService.this, GalleryActivity.class);
                            gallery.putExtra("main_floating_action_type", FloatingService.this.actionType);
                            gallery.putExtra("key_file_audio_model", audioFileModel);
                            gallery.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            FloatingService.this.startActivity(gallery,
                                    ActivityOptions.makeCustomAnimation(FloatingService.this.getApplicationContext(), R.anim.fade_in_200, R.anim.fade_out_200).toBundle());
                        }
                    }
                }, 40L);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Registers the video path with title, MIME type video/mp4, and either a relative path or
     * _data, depending on the Android version.
     */
    public Uri insertVideo(File file, String title) {
        ContentValues values = new ContentValues(3);
        values.put("title", title);
        values.put("mime_type", "video/mp4");
        putFile(values, file);
        return this.getContentResolver().insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values);
    }

    /**
     * Full-screen drawing layer above the capture with pen, eraser, colour and size controls. It
     * is not focusable, so the keyboard never attaches to it. Each call adds a new window, removed
     * only by its own close button.
     */
    public void showDrawOverlay() {
        if (this.windowManager != null) {
            WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams(
                    WindowManager.LayoutParams.MATCH_PARENT,
                    WindowManager.LayoutParams.MATCH_PARENT,
                    this.getOverlayWindowType(),
                    WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                    PixelFormat.TRANSLUCENT);
            final View overlay = LayoutInflater.from(this.getApplicationContext())
                    .inflate(R.layout.custom_draw_on_recording, null, false);
            final DrawingView drawingView = overlay.findViewById(R.id.id_recording_drawing_view);
            final ImageButton pencilButton = overlay.findViewById(R.id.id_draw_on_recording_pencil_button);
            final ImageButton eraseButton = overlay.findViewById(R.id.id_draw_on_recording_erase_button);
            final ColorSeekBar colorBar = overlay.findViewById(R.id.id_draw_on_rec_brush_color_seek_bar);
            final SeekBar sizeBar = overlay.findViewById(R.id.id_draw_on_rec_brush_size_seek_bar);
            final ImageButton closeButton = overlay.findViewById(R.id.id_draw_on_rec_close_seek_bar_view);

            overlay.findViewById(R.id.id_draw_on_recording_close_button).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (FloatingService.this.windowManager != null && overlay != null) {
                        FloatingService.this.windowManager.removeView(overlay);
                    }
                }
            });

            // Choosing the eraser deselects the pen and closes the settings panel through the
            // close button's handler.
            eraseButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    pencilButton.setSelected(false);
                    closeButton.callOnClick();
                    eraseButton.setSelected(true);
                    drawingView.enableEraser();
                }
            });

            // Each pencil tap re-enables the pen with the current bar colour and toggles the
            // settings panel, marking the pencil selected when the panel opens.
            pencilButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    eraseButton.setSelected(false);
                    drawingView.enablePen();
                    drawingView.setPenColor(colorBar.getColor());

                    if (overlay.findViewById(R.id.id_draw_on_rec_seek_bar_container).getVisibility() == View.GONE) {
                        overlay.findViewById(R.id.id_draw_on_rec_seek_bar_container).setVisibility(View.VISIBLE);
                        pencilButton.setSelected(true);
                        return;
                    }
                    overlay.findViewById(R.id.id_draw_on_rec_seek_bar_container).setVisibility(View.GONE);
                }
            });

            closeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (overlay.findViewById(R.id.id_draw_on_rec_seek_bar_container).getVisibility() == View.VISIBLE) {
                        overlay.findViewById(R.id.id_draw_on_rec_seek_bar_container).setVisibility(View.GONE);
                    }
                }
            });

            sizeBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                    // Progress 0 is bumped to 1, so the brush never reaches zero size; the
                    // setProgress call re-enters this listener with 1.
                    if (progress == 0) {
                        seekBar.setProgress(1);
                        return;
                    }
                    float size = progress;
                    // Pen and eraser share one size, taken directly from the progress value.
                    drawingView.setEraserSize(size);
                    drawingView.setPenSize(size);
                    drawingView.setPenColor(colorBar.getColor());
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {
                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {
                }
            });

            colorBar.setOnColorChangeListener(new ColorSeekBar.OnColorChangeListener() {
                @Override
                public void onColorChange(int colorPosition, int alphaPosition, int color) {
                    drawingView.setPenColor(colorBar.getColor());
                    // The size bar's thumb and track are tinted with the chosen colour as a
                    // preview.
                    sizeBar.getThumb().setColorFilter(colorBar.getColor(), PorterDuff.Mode.SRC_ATOP);
                    sizeBar.getProgressDrawable().setColorFilter(colorBar.getColor(), PorterDuff.Mode.SRC_ATOP);
                }
            });

            // The listeners are set before these initial values, so setting progress 15 already
            // pushes size 15 and the bar colour into the drawing view.
            sizeBar.setProgress(15);
            pencilButton.setSelected(true);
            colorBar.setColor(Color.WHITE);
            this.windowManager.addView(overlay, layoutParams);
        }
    }

    /**
     * Adds the close target near the bottom of the screen. getWidth is 0 before layout, so x
     * equals half the display width and y is 100 px above the bottom.
     */
    public final void addCloseView() {
        this.closeView = LayoutInflater.from(this).inflate(R.layout.floating_close_lay, null);
        this.closeParams = new WindowManager.LayoutParams(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT, this.getOverlayWindowType(), WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT);
        this.closeParams.gravity = Gravity.LEFT | Gravity.TOP;
        this.closeParams.x = this.windowManager.getDefaultDisplay().getWidth() / 2 - this.closeView.getWidth();
        this.closeParams.y = this.windowManager.getDefaultDisplay().getHeight() - 100;
        try {
            this.windowManager.addView(this.closeView, this.closeParams);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Places six buttons on a circle around the screen centre
    public final void createPulsators(int radius, int startAngle, View view) {
        // Places each button 60 degrees apart on a circle of the given radius, centred 100 px
        // above the screen centre; startAngle is added directly in radians. With radius 200 on a
        // 1080 by 2000 display, index 0 lands near (540, 700).
        this.pulsatorPositions = new Point[6];
        Display display = this.windowManager.getDefaultDisplay();
        int width = display.getWidth() / 2;
        int height = display.getHeight() / 2;
        for (int index = 0; index < 6; index++) {
            double distance = radius;
            double angle = startAngle + index * 2 * Math.PI / 6.0;
            this.pulsatorPositions[index] = new Point((int) (Math.cos(angle) * distance) + width, (int) (distance * Math.sin(angle)) + height - 100);
        }
        this.pulsators = new PulsatorLayout[this.pulsatorPositions.length];
        for (int index = 0; index < this.pulsators.length; index++) {
            this.pulsators[index] = new PulsatorLayout(this);
            // Buttons start 20 dp square, hidden at the origin; expandPulsator moves and grows
            // them when the menu opens.
            this.pulsators[index].setLayoutParams(new RelativeLayout.LayoutParams(DensityUtils.dp2px(20.0f), DensityUtils.dp2px(20.0f)));
            this.pulsators[index].setX(0.0f);
            this.pulsators[index].setY(0.0f);
            this.pulsators[index].setTag(index);
            this.pulsators[index].getImageView().setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            this.pulsators[index].setVisibility(View.INVISIBLE);
            ((RelativeLayout) view.findViewById(R.id.floating_lay)).addView(this.pulsators[index]);
            // Each index gets its icon and a click that closes the menu and then launches its
            // target 260 ms later, after the 200 ms collapse has run.
            if (index == 0) {
                this.pulsators[index].getImageView().setImageResource(R.drawable.ic_floating_video_selector);
                this.pulsators[index].setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        FloatingService.this.toggleMenu();
                        MainHandler.runDelayed(new Runnable() {
                            @Override
                            public void run() {
                                Intent videoIntent = new Intent(FloatingService.this, RecordingActivity.class);
                                videoIntent.putExtra("main_floating_action_type", 1341);
                                videoIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                FloatingService.this.sendPendingIntent(videoIntent);
                            }
                        }, 260L);
                    }
                });
            } else if (index == 1) {
                this.pulsators[index].getImageView().setImageResource(R.drawable.ic_floating_camera_selector);
                this.pulsators[index].setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        FloatingService.this.toggleMenu();
                        MainHandler.runDelayed(new Runnable() {
                            @Override
                            public void run() {
                                Intent videoIntent = new Intent(FloatingService.this, RecordingActivity.class);
                                videoIntent.putExtra("main_floating_action_type", 1340);
                                videoIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                FloatingService.this.sendPendingIntent(videoIntent);
                            }
                        }, 260L);
                    }
                });
            } else if (index == 2) {
                this.pulsators[index].getImageView().setImageResource(R.drawable.ic_floating_gallery_selector);
                this.pulsators[index].setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        FloatingService.this.toggleMenu();
                        MainHandler.runDelayed(new Runnable() {
                            @Override
                            public void run() {
                                Intent galleryIntent = new Intent(FloatingService.this, GalleryActivity.class);
                                galleryIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                FloatingService.this.sendPendingIntent(galleryIntent);
                            }
                        }, 260L);
                    }
                });
            } else if (index == 3) {
                this.pulsators[index].getImageView().setImageResource(R.drawable.ic_floating_more_selector);
                this.pulsators[index].setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        FloatingService.this.toggleMenu();
                        MainHandler.runDelayed(new Runnable() {
                            @Override
                            public void run() {
                                Intent homeIntent = new Intent(FloatingService.this, RecordingActivity.class);
                                homeIntent.putExtra("main_floating_action_type", 1346);
                                homeIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                FloatingService.this.sendPendingIntent(homeIntent);
                            }
                        }, 260L);
                    }
                });
            } else if (index == 4) {
                this.pulsators[index].getImageView().setImageResource(R.drawable.ic_floating_explainer_video_record_selector);
                this.pulsators[index].setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        FloatingService.this.toggleMenu();
                        MainHandler.runDelayed(new Runnable() {
                            @Override
                            public void run() {
                                Intent explainerIntent = new Intent(FloatingService.this, RecordingActivity.class);
                                explainerIntent.putExtra("main_floating_action_type", 1344);
                                explainerIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                FloatingService.this.sendPendingIntent(explainerIntent);
                            }
                        }, 260L);
                    }
                });
            } else if (index == 5) {
                this.pulsators[index].getImageView().setImageResource(R.drawable.ic_floating_go_live_selector);
                this.pulsators[index].setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        FloatingService.this.toggleMenu();
                        MainHandler.runDelayed(new Runnable() {
                            @Override
                            public void run() {
                                Intent liveLoginIntent = new Intent(FloatingService.this, LiveLoginActivity.class);
                                liveLoginIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                FloatingService.this.sendPendingIntent(liveLoginIntent);
                            }
                        }, 260L);
                    }
                });
            }
        }
    }

    /**
     * Launches through a PendingIntent built from the service context. Request code 0 with
     * FLAG_CANCEL_CURRENT replaces any earlier PendingIntent for the same component and action,
     * since extras do not count in that match, so the new extras always arrive.
     */
    public final void sendPendingIntent(Intent intent) {
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_CANCEL_CURRENT);
        try {
            pendingIntent.send();
        } catch (PendingIntent.CanceledException e) {
            e.printStackTrace();
        }
    }

    /**
     * Runs x, y and size together for 200 ms after the per-index delay, moving the button from its
     * circle spot to the menu centre and shrinking it to 5 px. The x start subtracts half the
     * current width to match where expandPulsator placed it.
     */
    public final void collapsePulsator(final PulsatorLayout pulsatorLayout, int index) {
        AnimatorSet animatorSet = new AnimatorSet();
        ValueAnimator xAnimator = ValueAnimator.ofFloat(this.pulsatorPositions[index].x - pulsatorLayout.getLayoutParams().width / 2, this.centerX);
        xAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                pulsatorLayout.setX((Float) valueAnimator.getAnimatedValue());
                pulsatorLayout.requestLayout();
            }
        });
        xAnimator.setDuration(200L);
        ValueAnimator yAnimator = ValueAnimator.ofFloat(this.pulsatorPositions[index].y, this.centerY + 5);
        yAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                pulsatorLayout.setY((Float) valueAnimator.getAnimatedValue());
                pulsatorLayout.requestLayout();
            }
        });
        yAnimator.setDuration(200L);
        ValueAnimator sizeAnimator = ValueAnimator.ofInt(this.buttonSizePx, 5);
        sizeAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                pulsatorLayout.getLayoutParams().width = (Integer) valueAnimator.getAnimatedValue();
                pulsatorLayout.getLayoutParams().height = (Integer) valueAnimator.getAnimatedValue();
                pulsatorLayout.requestLayout();
            }
        });
        sizeAnimator.setDuration(200L);
        animatorSet.play(xAnimator).with(yAnimator).with(sizeAnimator);
        animatorSet.setStartDelay(this.pulsatorDelaysOut[index]);
        animatorSet.start();
    }

    /**
     * Scans every camera for the requested facing; a camera whose info cannot be read is skipped.
     */
    public final boolean hasCameraFacing(int facing) {
        int numberOfCameras = Camera.getNumberOfCameras();
        Camera.CameraInfo info = new Camera.CameraInfo();
        int index = 0;
        while (index < numberOfCameras) {
            try {
                Camera.getCameraInfo(index, info);
                if (facing == info.facing) {
                    return true;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            index++;
        }
        return false;
    }

    /**
     * Scales by the physical horizontal dpi rather than the logical density. With an xdpi of 320,
     * 52 dp gives 104 px; with 420, 52 dp gives 136.5, rounded to 137.
     */
    public int dpToPx(int dp) {
        return Math.round(dp * (this.getResources().getDisplayMetrics().xdpi / DisplayMetrics.DENSITY_DEFAULT));
    }

    /**
     * Parameters go destination first, then start. Each of the four buttons is chosen by index: 1
     * pause, 2 stop, 3 camera, 4 draw. The null checks turn updates after removeAllViews into
     * no-ops, and each move lasts 100 ms.
     */
    public void animateMenuItem(final int which, float toX, float toY, float fromX, float fromY) {
        ValueAnimator animator = ValueAnimator.ofPropertyValuesHolder(PropertyValuesHolder.ofFloat("posX", fromX, toX), PropertyValuesHolder.ofFloat("posY", fromY, toY));
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                float x = (Float) valueAnimator.getAnimatedValue("posX");
                float y = (Float) valueAnimator.getAnimatedValue("posY");
                if (cameraParams != null && cameraButton != null && which == 3) {
                    cameraParams.x = (int) x;
                    cameraParams.y = (int) y;
                    windowManager.updateViewLayout(cameraButton, cameraParams);
                }

                if (drawParams != null && drawButton != null && which == 4) {
                    drawParams.x = (int) x;
                    drawParams.y = (int) y;
                    windowManager.updateViewLayout(drawButton, drawParams);
                }

                if (stopParams != null && stopButton != null && which == 2) {
                    stopParams.x = (int) x;
                    stopParams.y = (int) y;
                    windowManager.updateViewLayout(stopButton, stopParams);
                }

                if (pauseParams != null && pauseButton != null && which == 1) {
                    pauseParams.x = (int) x;
                    pauseParams.y = (int) y;
                    windowManager.updateViewLayout(pauseButton, pauseParams);
                }
            }
        });
        animator.setDuration(100L);
        animator.start();
    }

    /**
     * The largest supported picture size by area fixes the aspect ratio; chooseCameraSize then
     * picks a size no smaller than the view. Picture and preview sizes are set the same, and
     * continuous video focus is enabled where supported.
     */
    public final void configureCameraSize(int width, int height) {
        if (this.previewCamera != null) {
            this.cameraParameters = this.previewCamera.getParameters();
            this.cameraParameters.setPictureFormat(ImageFormat.JPEG);
            Camera.Size largest = Collections.max(this.cameraParameters.getSupportedPictureSizes(),
                    new Comparator<Camera.Size>() {
                        @Override
                        public int compare(Camera.Size size, Camera.Size size2) {
                            // Areas are compared as longs so a large width times height cannot
                            // overflow int.
                            return Long.compare((long) size.width * size.height, (long) size2.width * size2.height);
                        }
                    });
            Camera.CameraInfo info = new Camera.CameraInfo();

            try {
                Camera.getCameraInfo(this.cameraId, info);
                Point point = new Point();
                this.windowManager.getDefaultDisplay().getSize(point);
                // The screen height, capped at 1080, becomes the width limit and the screen width,
                // capped at 1920, the height limit. A 1080 by 2340 portrait screen gives limits of
                // 1080 and 1080.
                Camera.Size chosenSize = this.chooseCameraSize(this.cameraParameters.getSupportedPictureSizes(),
                        width, height,
                        point.y <= 1080 ? point.y : 1080,
                        point.x <= 1920 ? point.x : 1920,
                        largest);

                this.cameraParameters.setPictureSize(chosenSize.width, chosenSize.height);
                this.previewSize = chosenSize;
                this.cameraParameters.setPreviewSize(chosenSize.width, chosenSize.height);
                if (this.cameraParameters.getSupportedFocusModes().contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO))
                    this.cameraParameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Every type posts under the same id through startForeground, so each call replaces the
     * current notification and keeps the service in the foreground. Type 0 is the idle layout with
     * shortcut buttons, 1 recording, 2 image capture, 3 video recorded, 4 paused and 5 audio
     * recording; any other type changes nothing.
     */
    public void showNotification(int type) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
            this.createNotificationChannel();

        NotificationCompat.Builder notificationBuilder;
        if (type == 0) {
            // Request codes 51 to 57 keep these PendingIntents apart. Several of them target the
            // same receiver and differ only in extras, which PendingIntent matching ignores, so a
            // shared code would overwrite them.
            PendingIntent moreIntent = PendingIntent.getBroadcast(this, 51, new Intent(this, NotificationActionBroadcastReceiver.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK).putExtra("is_from_noti_option", true).putExtra("action_from_notification", 1346), PendingIntent.FLAG_UPDATE_CURRENT);
            PendingIntent videoPending = PendingIntent.getBroadcast(this, 52, new Intent(this, NotificationActionBroadcastReceiver.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK).putExtra("action_from_notification", 1341), PendingIntent.FLAG_CANCEL_CURRENT);
            PendingIntent camPending = PendingIntent.getBroadcast(this, 53, new Intent(this, NotificationActionBroadcastReceiver.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK).putExtra("action_from_notification", 1340), PendingIntent.FLAG_CANCEL_CURRENT);
            PendingIntent livePending = PendingIntent.getActivity(this, 54, new Intent(this, LiveLoginActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP), PendingIntent.FLAG_UPDATE_CURRENT);
            PendingIntent galleryPending = PendingIntent.getActivity(this, 55, new Intent(this, GalleryActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP), PendingIntent.FLAG_UPDATE_CURRENT);
            PendingIntent stopBubblePending = PendingIntent.getBroadcast(this, 56, new Intent(this, BroadcastReceiverStopBubble.class), 0);
            PendingIntent splashPending = PendingIntent.getActivity(this, 57, new Intent(this, SplashActivity.class), 0);
            RemoteViews bigView = new RemoteViews(this.getPackageName(), R.layout.custom_notifcation_buttons);
            bigView.setOnClickPendingIntent(R.id.btn_camera, camPending);
            bigView.setOnClickPendingIntent(R.id.btn_video, videoPending);
            bigView.setOnClickPendingIntent(R.id.btn_gallery, galleryPending);
            bigView.setOnClickPendingIntent(R.id.btn_close, stopBubblePending);
            bigView.setOnClickPendingIntent(R.id.btn_more_button, moreIntent);
            bigView.setOnClickPendingIntent(R.id.btn_go_live, livePending);
            bigView.setOnClickPendingIntent(R.id.img_app_icon, splashPending);
            bigView.setOnClickPendingIntent(R.id.lay_show_bubble, splashPending);
            bigView.setImageViewBitmap(R.id.iv_camera, MyUtils.getTintedBitmap(this, R.drawable.camera_bottom, R.color.colorPrimary));
            bigView.setImageViewBitmap(R.id.iv_video, MyUtils.getTintedBitmap(this, R.drawable.video_bottom, R.color.colorPrimary));
            bigView.setImageViewBitmap(R.id.iv_gallery, MyUtils.getTintedBitmap(this, R.drawable.ic_default_image, R.color.colorPrimary));
            bigView.setImageViewBitmap(R.id.iv_close, MyUtils.getTintedBitmap(this, com.google.android.utils.R.drawable.ic_close, R.color.colorPrimary));
            bigView.setImageViewBitmap(R.id.iv_more_button, MyUtils.getTintedBitmap(this, com.google.android.utils.R.drawable.ic_more, R.color.colorPrimary));
            bigView.setImageViewBitmap(R.id.iv_go_live, MyUtils.getTintedBitmap(this, R.drawable.ic_noti_go_live_img, R.color.colorPrimary));
            // The collapsed layout has the same shortcuts except close, and its tinted icons are
            // set on the buttons themselves.
            RemoteViews smallView = new RemoteViews(getPackageName(), R.layout.custom_notifcation_buttons_small);
            smallView.setOnClickPendingIntent(R.id.btn_camera, camPending);
            smallView.setOnClickPendingIntent(R.id.btn_video, videoPending);
            smallView.setOnClickPendingIntent(R.id.btn_gallery, galleryPending);
            smallView.setOnClickPendingIntent(R.id.btn_go_live, livePending);
            smallView.setOnClickPendingIntent(R.id.btn_more_button, moreIntent);
            smallView.setImageViewBitmap(R.id.btn_camera, MyUtils.getTintedBitmap(this, R.drawable.camera_bottom, R.color.colorPrimary));
            smallView.setImageViewBitmap(R.id.btn_video, MyUtils.getTintedBitmap(this, R.drawable.video_bottom, R.color.colorPrimary));
            smallView.setImageViewBitmap(R.id.btn_gallery, MyUtils.getTintedBitmap(this, R.drawable.ic_default_image, R.color.colorPrimary));
            smallView.setImageViewBitmap(R.id.btn_more_button, MyUtils.getTintedBitmap(this, com.google.android.utils.R.drawable.ic_more, R.color.colorPrimary));
            smallView.setImageViewBitmap(R.id.btn_go_live, MyUtils.getTintedBitmap(this, R.drawable.ic_noti_go_live_img, R.color.colorPrimary));
            notificationBuilder = new NotificationCompat.Builder(this, "com.mascreenrecorder.APP_CHANNEL_ID");
            notificationBuilder.setSmallIcon(R.drawable.ic_notification);
            notificationBuilder.setLargeIcon(BitmapFactory.decodeResource(this.getResources(), R.drawable.app_icon));
            notificationBuilder.setContentTitle(this.getString(R.string.app_name));
            notificationBuilder.setContentText(this.getString(R.string.app_started));
            notificationBuilder.setCustomBigContentView(bigView);
            notificationBuilder.setCustomContentView(smallView);
            notificationBuilder.setAutoCancel(false);
        } else if (type == 1) {
            // Tapping the body and the Stop action both send the stop broadcast. The Pause action
            // also uses request code 0 but targets another receiver class, so the two do not
            // replace each other.
            PendingIntent stopPending = PendingIntent.getBroadcast(this, 0, new Intent(this, BroadcastReceiverStopRecord.class), PendingIntent.FLAG_CANCEL_CURRENT);
            notificationBuilder = new NotificationCompat.Builder(this, "com.mascreenrecorder.APP_CHANNEL_ID");
            notificationBuilder.setSmallIcon(R.drawable.ic_notification);
            notificationBuilder.setLargeIcon(BitmapFactory.decodeResource(this.getResources(), R.drawable.app_icon));
            notificationBuilder.setContentTitle(this.getString(R.string.app_name));
            notificationBuilder.setContentText(this.getString(R.string.record_start));
            notificationBuilder.setTicker(this.getString(R.string.record_start));
            notificationBuilder.setPriority(NotificationCompat.PRIORITY_HIGH);
            notificationBuilder.setContentIntent(stopPending);
            notificationBuilder.setAutoCancel(false);
            notificationBuilder.setContentIntent(stopPending);
            notificationBuilder.addAction(R.drawable.ic_pause, this.getString(R.string.pause_recording),
                    PendingIntent.getBroadcast(this, 0, new Intent(this, BroadcastReceiverPauseRecord.class), PendingIntent.FLAG_CANCEL_CURRENT));
            notificationBuilder.addAction(R.drawable.ic_stop, this.getString(R.string.stop_recording), stopPending);
        } else if (type == 2) {
            notificationBuilder = new NotificationCompat.Builder(this, "com.mascreenrecorder.APP_CHANNEL_ID");
            notificationBuilder.setSmallIcon(R.drawable.ic_notification);
            notificationBuilder.setLargeIcon(BitmapFactory.decodeResource(this.getResources(), R.drawable.app_icon));
            notificationBuilder.setContentTitle(this.getString(R.string.app_name));
            notificationBuilder.setContentText(this.getString(R.string.image_capture));
            notificationBuilder.setTicker(this.getString(R.string.image_capture));
            notificationBuilder.setPriority(NotificationCompat.PRIORITY_HIGH);
            notificationBuilder.setAutoCancel(false);
            // The gallery intent carries the current recording path under the "VideopPlay" key,
            // with a flag for the image gallery.
            notificationBuilder.setContentIntent(PendingIntent.getActivity(this, 0, new Intent(this, GalleryActivity.class).putExtra("Imagegallery", true).putExtra("VideopPlay", this.recordingPath).addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP), PendingIntent.FLAG_UPDATE_CURRENT));
        } else if (type == 3) {
            notificationBuilder = new NotificationCompat.Builder(this, "com.mascreenrecorder.APP_CHANNEL_ID");
            notificationBuilder.setSmallIcon(R.drawable.ic_notification);
            notificationBuilder.setLargeIcon(BitmapFactory.decodeResource(this.getResources(), R.drawable.app_icon));
            notificationBuilder.setContentTitle(this.getString(R.string.app_name));
            notificationBuilder.setContentText(this.getString(R.string.video_recorded));
            notificationBuilder.setTicker(this.getString(R.string.video_recorded));
            notificationBuilder.setPriority(NotificationCompat.PRIORITY_HIGH);
            notificationBuilder.setAutoCancel(false);
            notificationBuilder.setContentIntent(PendingIntent.getActivity(this, 0, new Intent(this, GalleryActivity.class).putExtra("Imagegallery", false).putExtra("VideopPlay", this.recordingPath).addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP), PendingIntent.FLAG_UPDATE_CURRENT));
        } else if (type == 4) {
            // While paused, a tap on the body resumes, the same as the Resume action, and Stop
            // stays available.
            PendingIntent resumePending = PendingIntent.getBroadcast(this, 0,
                    new Intent(this, BroadcastReceiverResumeRecord.class), PendingIntent.FLAG_CANCEL_CURRENT);
            notificationBuilder = new NotificationCompat.Builder(this, "com.mascreenrecorder.APP_CHANNEL_ID");
            notificationBuilder.setSmallIcon(R.drawable.ic_notification);
            notificationBuilder.setLargeIcon(BitmapFactory.decodeResource(this.getResources(), R.drawable.app_icon));
            notificationBuilder.setContentTitle(this.getString(R.string.app_name));
            notificationBuilder.setContentText(this.getString(R.string.id_noti_recording_paused_msg));
            notificationBuilder.setTicker(this.getString(R.string.id_noti_recording_paused_msg));
            notificationBuilder.setPriority(NotificationCompat.PRIORITY_HIGH);
            notificationBuilder.setContentIntent(resumePending);
            notificationBuilder.addAction(R.drawable.ic_play, "Resume", resumePending);
            notificationBuilder.addAction(R.drawable.ic_stop, this.getString(R.string.stop_recording),
                    PendingIntent.getBroadcast(this, 0, new Intent(this, BroadcastReceiverStopRecord.class), PendingIntent.FLAG_CANCEL_CURRENT));
            notificationBuilder.setAutoCancel(false);
            notificationBuilder.setContentIntent(resumePending);
        } else if (type == 5) {
            PendingIntent stopPending = PendingIntent.getBroadcast(this, 0,
                    new Intent(this, BroadcastReceiverStopRecord.class), PendingIntent.FLAG_CANCEL_CURRENT);
            notificationBuilder = new NotificationCompat.Builder(this, "com.mascreenrecorder.APP_CHANNEL_ID");
            notificationBuilder.setSmallIcon(R.drawable.ic_notification);
            notificationBuilder.setLargeIcon(BitmapFactory.decodeResource(this.getResources(), R.drawable.app_icon));
            notificationBuilder.setContentTitle(this.getString(R.string.app_name));
            notificationBuilder.setContentText(this.getString(R.string.id_noti_audio_record_start_message));
            notificationBuilder.setTicker(this.getString(R.string.id_noti_audio_record_start_message));
            notificationBuilder.setPriority(NotificationCompat.PRIORITY_HIGH);
            notificationBuilder.setContentIntent(stopPending);
            notificationBuilder.setAutoCancel(false);
            notificationBuilder.setContentIntent(stopPending);
            notificationBuilder.addAction(R.drawable.ic_stop, this.getString(R.string.stop_recording), stopPending);
        } else {
            notificationBuilder = null;
        }

        if (notificationBuilder != null) {
            // All states share one notification id, so calling this while already in the
            // foreground updates the notification in place.
            this.startForeground(3411, notificationBuilder.build());
        }
    }

    /**
     * Runs the empty hook, then waits 700 ms on the io scheduler before running the capture
     * function on the main thread; the flag passes whether a recording is already in progress.
     */
    public void scheduleStart(boolean duringRecording) {
        beforeScheduleStart();
        Observable.timer(700L, TimeUnit.MILLISECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .flatMap(new FloatingService$StartCaptureFunction(this, duringRecording))
                .subscribeWith(new SimpleObserver<>());
    }

    /**
     * Opens a legacy camera on the other lens, sizes it for the view, posts the rotation
     * transform, and starts the preview on the texture. A null surface, an invalid camera id or
     * any other failure removes the camera window and sends "ShowFloating" with NoCameraAccess 20
     * ms later, which stops the session.
     */
    public void openCamera(final int width, final int height) throws IOException {
        try {
            SurfaceTexture surfaceTexture = this.cameraTexture.getSurfaceTexture();
            if (surfaceTexture == null) {
                throw new RuntimeException("Texture NULL");
            }

            this.cameraId = this.findCameraId();
            this.previewCamera = Camera.open(this.cameraId);
            if (this.previewCamera != null) {
                this.configureCameraSize(width, height);
                // The texture buffer takes the view size while the camera uses previewSize;
                // applyPreviewTransform reconciles the two with a matrix.
                surfaceTexture.setDefaultBufferSize(width, height);
                this.handler.post(new Runnable() {
                    @Override
                    public void run() {
                        FloatingService.this.applyPreviewTransform(FloatingService.this.windowManager.getDefaultDisplay().getRotation(), width, height);
                    }
                });

                try {
                    // Rejected parameters are tolerated: the camera keeps its defaults and the
                    // preview still starts.
                    this.previewCamera.setParameters(this.cameraParameters);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                this.previewCamera.setPreviewTexture(surfaceTexture);
                this.cameraParameters = this.previewCamera.getParameters();
                this.previewCamera.startPreview();
            }
        } catch (Exception e) {
            e.printStackTrace();
            try {
                this.windowManager.removeViewImmediate(this.cameraView);
            } catch (Exception e2) {
                e2.printStackTrace();
            }
            Single.just(true).delay(20L, TimeUnit.MILLISECONDS).subscribe(new Consumer<Boolean>() {
                @Override
                public void accept(Boolean value) throws Exception {
                    Intent showIntent = new Intent("RunningSerovericeCheck");
                    showIntent.putExtra("ShowFloating", true);
                    showIntent.putExtra("NoCameraAccess", true);
                    FloatingService.this.sendBroadcast(showIntent);
                }
            });
        }
    }

    /**
     * Mirror of collapsePulsator: grows a button from 5 px to buttonSizePx while moving it from
     * the menu centre to its circle spot. setX subtracts half the current width, so the button's
     * centre follows the animated value as it grows.
     */
    public final void expandPulsator(final PulsatorLayout pulsatorLayout, int index) {
        AnimatorSet animatorSet = new AnimatorSet();
        ValueAnimator xAnimator = ValueAnimator.ofFloat(this.centerX + pulsatorLayout.getLayoutParams().width / 2, this.pulsatorPositions[index].x);
        xAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                pulsatorLayout.setX((Float) valueAnimator.getAnimatedValue() - pulsatorLayout.getLayoutParams().width / 2);
                pulsatorLayout.requestLayout();
            }
        });
        xAnimator.setDuration(200L);
        ValueAnimator yAnimator = ValueAnimator.ofFloat(this.centerY + 5, this.pulsatorPositions[index].y);
        yAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                pulsatorLayout.setY((Float) valueAnimator.getAnimatedValue());
                pulsatorLayout.requestLayout();
            }
        });
        yAnimator.setDuration(200L);
        ValueAnimator sizeAnimator = ValueAnimator.ofInt(5, this.buttonSizePx);
        sizeAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                pulsatorLayout.getLayoutParams().width = (Integer) valueAnimator.getAnimatedValue();
                pulsatorLayout.getLayoutParams().height = (Integer) valueAnimator.getAnimatedValue();
                pulsatorLayout.requestLayout();
            }
        });
        sizeAnimator.setDuration(200L);
        animatorSet.play(xAnimator).with(yAnimator).with(sizeAnimator);
        animatorSet.setStartDelay(this.pulsatorDelaysIn[index]);
        animatorSet.start();
    }

    /**
     * Standard legacy camera display rotation. A front camera with sensor orientation 270 at 90
     * degrees gives (360 - 0) % 360 = 0. A back camera with sensor orientation 90 at 0 degrees
     * gives 90. If the info call fails, the defaults of a fresh CameraInfo are used.
     */
    public final int getDisplayOrientation(int degrees, int id) {
        Camera.CameraInfo info = new Camera.CameraInfo();
        try {
            Camera.getCameraInfo(id, info);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
            return (360 - (info.orientation + degrees) % 360) % 360;
        }
        return (info.orientation - degrees + 360) % 360;
    }

    // Rotates and scales the texture so the camera preview fills the view
    public void applyPreviewTransform(int rotation, int viewWidth, int viewHeight) {
        // All three checks are needed: the texture to transform, the preview size to fit, and the
        // camera whose display orientation is set.
        if (this.cameraTexture != null && this.previewSize != null && this.previewCamera != null) {
            int degrees = rotationToDegrees(rotation);
            try {
                this.previewCamera.setDisplayOrientation(getDisplayOrientation(degrees, this.cameraId));
            } catch (Exception e) {
                e.printStackTrace();
            }
            Matrix matrix = new Matrix();
            float width = viewWidth;
            float height = viewHeight;
            RectF viewRect = new RectF(0.0f, 0.0f, width, height);
            RectF bufferRect;
            // At 0 or 180 degrees the buffer's sides are swapped to compare with the view. A 640
            // by 480 preview becomes a 480 by 640 rectangle centred on the view.
            if (90 != degrees && 270 != degrees) {
                bufferRect = new RectF(0.0f, 0.0f, this.previewSize.height, this.previewSize.width);
            } else {
                bufferRect = new RectF(0.0f, 0.0f, this.previewSize.width, this.previewSize.height);
            }
            float viewCenterX = viewRect.centerX();
            float viewCenterY = viewRect.centerY();
            bufferRect.offset(viewCenterX - bufferRect.centerX(), viewCenterY - bufferRect.centerY());
            matrix.setRectToRect(viewRect, bufferRect, Matrix.ScaleToFit.FILL);
            // Scaling by the larger ratio fills the view and crops the overflow. For a 300 px
            // square view and a 640 by 480 preview the scale is max(0.625, 0.469) = 0.625; the
            // width then fits exactly and the height overflows by a third.
            float scale = Math.max(height / this.previewSize.height, width / this.previewSize.width);
            matrix.postScale(scale, scale, viewCenterX, viewCenterY);
            this.cameraTexture.setTransform(matrix);
        }
    }

    /**
     * Keeps sizes within the maxima whose height matches aspectSize by integer arithmetic. For a
     * 4000 by 3000 aspect, 1280 by 960 matches and 1280 by 720 does not. It returns the smallest
     * match at least minWidth by minHeight, else the largest smaller match, else the first listed
     * size.
     */
    public final Camera.Size chooseCameraSize(List<Camera.Size> sizes, int minWidth, int minHeight, int maxWidth, int maxHeight, Camera.Size aspectSize) {
        ArrayList<Camera.Size> bigEnough = new ArrayList<>();
        ArrayList<Camera.Size> notBigEnough = new ArrayList<>();
        for (Camera.Size size : sizes) {
            int width = size.width;
            if (width <= maxWidth) {
                int height = size.height;
                if (height <= maxHeight && height == aspectSize.height * width / aspectSize.width) {
                    if (width >= minWidth && height >= minHeight) {
                        bigEnough.add(size);
                        continue;
                    }
                    notBigEnough.add(size);
                }
            }
        }
        if (bigEnough.size() > 0) {
            return Collections.min(bigEnough, new Comparator<Camera.Size>() {
                @Override
                public int compare(Camera.Size size, Camera.Size size2) {
                    return Long.compare((long) size.width * size.height, (long) size2.width * size2.height);
                }
            });
        }
        if (notBigEnough.size() > 0) {
            return Collections.max(notBigEnough, new Comparator<Camera.Size>() {
                @Override
                public int compare(Camera.Size size, Camera.Size size2) {
                    return Long.compare((long) size.width * size.height, (long) size2.width * size2.height);
                }
            });
        }
        return sizes.get(0);
    }

    public final void applyAutoControlMode(CaptureRequest.Builder builder) {
        // Lets the camera run its own auto-exposure, focus and white-balance routines for the
        // preview request.
        builder.set(CaptureRequest.CONTROL_MODE, CaptureRequest.CONTROL_MODE_AUTO);
    }

    /**
     * Maps Surface rotation constants to degrees; any value other than 90, 180 or 270 counts as 0.
     */
    public final int rotationToDegrees(int rotation) {
        if (rotation != Surface.ROTATION_90) {
            if (rotation != Surface.ROTATION_180) {
                if (rotation != Surface.ROTATION_270) {
                    return 0;
                }
                return 270;
            }
            return 180;
        }
        return 90;
    }

    /**
     * Empty hook run at the start of scheduleStart, before its 700 ms timer.
     */
    public final void beforeScheduleStart() {
    }
}
