/*
 * Drives each live-streaming flow as a user would. It covers the platform chooser, custom RTMP,
 * and the Twitch, YouTube and Facebook start and settings screens. setUp points the app's API and
 * ingest prefs at a PlatformServer on localhost, reserves a free port for the ingest, grants the
 * overlay and microphone, and starts a FloatingService whose stop button and screenWriter the
 * tests read later. Each streaming test fills a start screen, picks 854x480 in its settings
 * dialog, and checks the RecordingActivity intent and the objects the server recorded. It then
 * hands that intent to stream, which runs ffmpeg as the listener, waits for data and stops the
 * recording.
 */
package com.app.base.ui.live;

import static com.app.base.RecorderHost.waitFor;
import static com.app.base.RecorderHost.idle;
import static com.app.base.RecorderHost.microphone;
import static com.app.base.RecorderHost.consent;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.app.Application;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;

import androidx.appcompat.app.AlertDialog;

import com.app.base.FloatingService;
import com.app.base.ui.activities.RecordingActivity;
import com.app.base.ui.live.live_facebook.LiveFacebookSettingsActivity;
import com.app.base.ui.live.live_facebook.LiveFacebookStartActivity;
import com.app.base.ui.live.live_rtmp.LiveRtmpSettingsActivity;
import com.app.base.ui.live.live_rtmp.LiveRtmpStartActivity;
import com.app.base.ui.live.live_twitch.LiveTwitchGameListActivity;
import com.app.base.ui.live.live_twitch.LiveTwitchLoginActivity;
import com.app.base.ui.live.live_twitch.LiveTwitchSettingsActivity;
import com.app.base.ui.live.live_twitch.LiveTwitchStartActivity;
import com.app.base.ui.live.live_youtube.LiveYoutubeEnableStreamingActivity;
import com.app.base.ui.live.live_youtube.LiveYoutubeSettingsActivity;
import com.app.base.ui.live.live_youtube.LiveYoutubeStartActivity;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.minisoft.screenrecorder.R;

import butterknife.internal.DebouncingOnClickListener;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.ServerSocket;
import java.net.URL;
import java.nio.file.Files;

import unnamed.PlatformServer;
import unnamed.PrefsManager;
import unnamed.TwitchTarget;
import unnamed.UserSession;
import unnamed.YoutubeTarget;

/**
 * The live jobs as a user runs them, against the platforms' local stand-in (PlatformServer) and
 * Debian's ffmpeg as the RTMP ingest. The host's encoders give no video frames: the sound is what
 * streams.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
public class LiveStreamingTest {
    /**
     * The Robolectric application, whose shadow queues every activity and service the screens
     * start; nextActivity and the tests consume that queue.
     */
    private Application app;
    /**
     * Created fresh in each setUp; stream stops the recording through its stopButton, and the
     * checks read the encoder size from its screenWriter.
     */
    private FloatingService service;
    /**
     * Stopped in tearDown; its games, tokens, channel, broadcasts, streams and liveVideos are what
     * the assertions inspect or seed.
     */
    private PlatformServer server;
    /**
     * The ffmpeg process that stream starts; it stays null in tests that never stream, which is
     * why tearDown checks it.
     */
    private Process listener;
    /**
     * Temporary FLV file that ffmpeg writes the received stream into; its length turning nonzero
     * is the sign that data arrived.
     */
    private File received;
    /**
     * ffmpeg's merged output, read after the stream ends to look for mismatch warnings.
     */
    private File listenerLog;

    @Before
    public void setUp() throws IOException {
        app = RuntimeEnvironment.getApplication();
        int rtmpPort;
        try (ServerSocket socket = new ServerSocket(0)) {
            rtmpPort = socket.getLocalPort();
        }
        // The ingest address ends in a slash, so tests append an app path straight onto it, as in
        // server.ingest + "live".
        server = new PlatformServer("tester", "rtmp://127.0.0.1:" + rtmpPort + "/").start();
        // Both prefs are written before any live screen is built in a test, so they are already in
        // place whenever a screen reads them.
        PrefsManager.getInstance().putString("live_api_url", server.url());
        PrefsManager.getInstance().putString("live_ingest_url", server.ingest);

        // Clears the static projection so no capture session from an earlier test carries into
        // this one.
        FloatingService.mediaProjection = null;
        ShadowSettings.setCanDrawOverlays(true);
        // A zero countdown, so recording begins without a delay while stream waits for the first
        // bytes.
        PrefsManager.getInstance().putInt("example_list_count_down", 0);
        microphone();
        // Audio must be on: without it the received file would never grow and stream's first wait
        // would not end.
        UserSession.getInstance().setRecordAudio(true);
        // Flags 0 and start id 1; the started instance is kept so its stop button and screenWriter
        // stay reachable.
        service = Robolectric.buildService(FloatingService.class).create().startCommand(0, 1).get();
        // ButterKnife takes one click a frame: a frame that a test before this one left unfinished
        // would keep the bound buttons from taking clicks
        ReflectionHelpers.setStaticField(DebouncingOnClickListener.class, "enabled", true);
    }

    @After
    public void tearDown() {
        // Runs even when a test fails. The listener is killed forcibly because it may still be
        // waiting for a publisher that never connected.
        server.stop();
        if (listener != null)
            listener.destroyForcibly();
    }

    /**
     * Waits for the next started activity, takes it off the queue and checks its class; it returns
     * the intent so a test can pass it to open.
     */
    private Intent nextActivity(Class<?> type) throws InterruptedException {
        // A screen may start the next one only after background work, so the queue is polled
        // rather than read once.
        waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /**
     * setup() runs create, start and resume, so the returned screen is ready for clicks and field
     * access.
     */
    private static <T extends Activity> T open(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Picks 854x480 in a live settings screen's resolution dialog. */
    private static void chooseResolution(View row) {
        row.performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 2, 2);
        idle(20);
    }

    /**
     * Debian's ffmpeg listens as the platform's ingest at the address where the stream is
     * expected; the job that a live screen started goes through the capture consent to the
     * recorder, which streams until the listener holds data from it, and is then stopped.
     */
    private void stream(Intent job, String expectedUrl, Runnable whileStreaming) throws Exception {
        // New files on every call, so bytes from an earlier stream cannot satisfy the length
        // check.
        received = File.createTempFile("received", ".flv");
        listenerLog = File.createTempFile("listener", ".log");
        // With -listen 1 ffmpeg acts as the RTMP server at expectedUrl for one publisher; -c copy
        // stores the packets unchanged as FLV, and -y lets it overwrite the empty temp file.
        listener = new ProcessBuilder("ffmpeg", "-y", "-loglevel", "warning", "-listen", "1", "-i", expectedUrl,
                "-c", "copy", "-f", "flv", received.getPath()).redirectErrorStream(true).redirectOutput(listenerLog).start();
        // Gives ffmpeg half a second to open its port before the recorder connects; an earlier
        // connect would find nothing listening.
        Thread.sleep(500);
        RecordingActivity activity = open(RecordingActivity.class, job);
        // The recording screen asks for capture consent with a start-for-result request; that
        // request is kept so it can be answered.
        Intent ask = shadowOf(activity).getNextStartedActivityForResult().intent;
        // Taking the same start off the application's queue lets the closing assertNull see only
        // what the stream itself starts.
        shadowOf(app).getNextStartedActivity(); // the consent screen
        // A RESULT_OK answer gives the recorder its capture grant, and the stream begins.
        shadowOf(activity).receiveResult(ask, Activity.RESULT_OK, consent());
        // Blocks until ffmpeg has written received bytes, which shows the app connected to
        // expectedUrl and sent data.
        waitFor(() -> received.length() > 0);
        // Checks that must run while the stream is live, such as the encoder size or the broadcast
        // state.
        whileStreaming.run();
        service.stopButton.performClick();
        // Waits both for ffmpeg to exit, which happens once the publisher disconnects, and for the
        // success toast. Checking only one could pass before the other happened.
        waitFor(() -> !listener.isAlive() && app.getString(R.string.id_live_end_success_msg).equals(ShadowToast.getTextOfLatestToast()));
        String log = new String(Files.readAllBytes(listenerLog.toPath()));
        // ffmpeg logs these when the publisher's app or stream name differs from the listening
        // URL; the log becomes the failure message.
        assertFalse(log, log.contains("Unexpected stream") || log.contains("don't match"));
        assertNull(shadowOf(app).peekNextStartedActivity()); // a stream opens no video
    }

    @Test
    public void chooserOpensEachPlatformAndNeedsTheNetwork() throws Exception {
        // Saved so the real network info can be restored after the offline part.
        NetworkInfo network = app.getSystemService(ConnectivityManager.class).getActiveNetworkInfo();
        // With no active network the chooser must show the no-network toast, stay open and start
        // nothing.
        shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        LiveLoginActivity offline = open(LiveLoginActivity.class, null);
        offline.findViewById(R.id.id_live_login_rtmp).performClick();
        assertEquals(app.getString(R.string.abc_network_not_available), ShadowToast.getTextOfLatestToast());
        assertFalse(offline.isFinishing());
        assertNull(shadowOf(app).peekNextStartedActivity());
        shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(network);

        LiveLoginActivity login = open(LiveLoginActivity.class, null);
        login.findViewById(R.id.id_live_login_rtmp).performClick();
        nextActivity(LiveRtmpStartActivity.class);
        // After routing the user onward, the chooser finishes itself.
        assertTrue(login.isFinishing());
        open(LiveLoginActivity.class, null).findViewById(R.id.id_live_login_twitch).performClick();
        nextActivity(LiveTwitchLoginActivity.class);

        // YouTube signs in with the device's Google account once the contacts permission is granted
        shadowOf(AccountManager.get(app)).addAccount(new Account("tester@gmail.com", "com.google"));
        // Both permissions are granted before the click, so no permission screen comes between the
        // chooser and the YouTube start screen.
        shadowOf(app).grantPermissions(Manifest.permission.GET_ACCOUNTS, Manifest.permission.READ_CONTACTS);
        open(LiveLoginActivity.class, null).findViewById(R.id.id_live_login_youtube).performClick();
        nextActivity(LiveYoutubeStartActivity.class);
        // The device's account becomes the session's account name.
        assertEquals("tester@gmail.com", UserSession.getInstance().getAccountName());

        login = open(LiveLoginActivity.class, null);
        login.findViewById(R.id.id_live_login_facebook).performClick();
        nextActivity(LiveFacebookStartActivity.class);
        // The chooser's login button container stays visible after the Facebook click.
        assertEquals(View.VISIBLE, login.loginButtonContainer.getVisibility());
    }

    @Test
    public void customRtmpStreamsToThePastedAddressInItsResolution() throws Exception {
        String address = server.ingest + "live";
        // Puts the address on the clipboard so the paste link has something to offer.
        app.getSystemService(ClipboardManager.class).setPrimaryClip(ClipData.newPlainText("url", address));
        LiveRtmpStartActivity start = open(LiveRtmpStartActivity.class, null);
        start.mStartStream_btn.performClick();
        // With both fields empty, starting is refused with the fill-fields toast.
        assertEquals(app.getString(R.string.txt_msg_fill_fields), ShadowToast.getTextOfLatestToast());
        // An http address is refused as not a correct stream address, even though it is filled in.
        start.mStreamAddress_et.setText("http://127.0.0.1/live");
        start.mStartStream_btn.performClick();
        assertEquals(app.getString(R.string.txt_msg_fill_correct_address), ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, start.mClipBoard_tv.getVisibility());
        start.mClipBoard_tv.performClick();
        assertEquals(address, start.mStreamAddress_et.getText().toString());
        start.mStreamKey_et.setText("key1");

        shadowOf(start).clickMenuItem(R.id.action_settings);
        // Started activities are only queued, so the settings screen is built from the intent that
        // the menu click produced.
        chooseResolution(open(LiveRtmpSettingsActivity.class, nextActivity(LiveRtmpSettingsActivity.class))
                .findViewById(R.id.id_live_rtmp_resolution_settings));
        start.mStartStream_btn.performClick();
        Intent job = nextActivity(RecordingActivity.class);
        // Each flow tags its job with its own action code; the four streaming tests expect 1351,
        // 1348, 1349 and 1350.
        assertEquals(1351, job.getIntExtra("main_floating_action_type", -1));
        // The publish URL is the address, a slash and the key. The encoder size is compared as a
        // product with 854*480, so either orientation of the picked resolution passes.
        stream(job, address + "/key1", () -> assertEquals(854 * 480, service.screenWriter.width * service.screenWriter.height));
    }

    @Test
    public void twitchSignsInSetsTitleAndGameAndStreamsWithTheStreamKey() throws Exception {
        // Two games, so that a search for "craft" matches exactly one.
        server.games.add("Minecraft");
        server.games.add("Chess");
        // the sign-in page: the WebView loads it and the stand-in's redirect carries the token
        WebView page = open(LiveTwitchLoginActivity.class, null).webView;
        // a denial comes back with an error in the query and no token
        shadowOf(page).getWebViewClient().onPageStarted(page, "https://redirect.example/?error=access_denied&error_description=denied", null);
        assertEquals("", UserSession.getInstance().getAccessToken());
        // The WebView's last loaded URL is the authorize page; its spaces are escaped so URL
        // accepts it.
        HttpURLConnection authorize = (HttpURLConnection) new URL(shadowOf(page).getLastLoadedUrl().replace(" ", "%20")).openConnection();
        // Redirects are not followed, so the Location header can be handed to the client as the
        // next page the WebView would start.
        authorize.setInstanceFollowRedirects(false);
        shadowOf(page).getWebViewClient().onPageStarted(page, authorize.getHeaderField("Location"), null);
        // The token taken from the redirect must be one the server issued.
        assertTrue(server.tokens.contains(UserSession.getInstance().getAccessToken()));

        LiveTwitchStartActivity start = open(LiveTwitchStartActivity.class, nextActivity(LiveTwitchStartActivity.class));
        // The channel arrives in the background; waiting for it keeps the game click from running
        // before the screen has it.
        waitFor(() -> start.channel != null);
        start.gameType.performClick();
        Intent pick = shadowOf(start).getNextStartedActivityForResult().intent;
        // Clears the same start from the application's queue, as stream does for the consent
        // screen.
        shadowOf(app).getNextStartedActivity();
        LiveTwitchGameListActivity games = open(LiveTwitchGameListActivity.class, pick);
        games.searchEditText.setText("craft");
        games.searchEditText.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // Polls until the search results are bound and only Minecraft is listed.
        waitFor(() -> games.recyclerView.getAdapter() != null && games.recyclerView.getChildCount() == 1);
        games.recyclerView.getChildAt(0).performClick();
        assertTrue(games.isFinishing());
        // The picker finishes itself and its result is delivered by hand. With an empty result
        // intent, the game name asserted next reaches the start screen through something other
        // than the returned data.
        shadowOf(start).receiveResult(pick, Activity.RESULT_OK, new Intent());
        idle(20);
        assertEquals("Minecraft", start.gameType.getText().toString());

        shadowOf(start).clickMenuItem(R.id.action_settings);
        chooseResolution(open(LiveTwitchSettingsActivity.class, nextActivity(LiveTwitchSettingsActivity.class))
                .findViewById(R.id.id_live_twitch_resolution_settings));
        start.streamTitleET.setText("Building");
        start.startLiveButton.performClick();
        Intent job = nextActivity(RecordingActivity.class);
        assertEquals(1348, job.getIntExtra("main_floating_action_type", -1));
        // Starting has already pushed the title and game to the server's channel when the
        // recording job appears.
        assertEquals("Building", server.channel.get("status").getAsString());
        assertEquals("Minecraft", server.channel.get("game").getAsString());
        // The key comes from the job's serialized target, so the listener's URL, under app path
        // "app/", matches what the recorder publishes.
        String key = ((TwitchTarget) job.getSerializableExtra("live_vid_stream_url")).getStreamInfo().getStreamKey();
        stream(job, server.ingest + "app/" + key, () -> assertEquals(854 * 480, service.screenWriter.width * service.screenWriter.height));
    }

    @Test
    public void youtubeAsksToEnableStreamingThenMakesTheBroadcastAndNoticesItsStartAndStop() throws Exception {
        // Sets the account name directly instead of signing in through the chooser.
        UserSession.getInstance().setAccountName("tester@gmail.com");
        LiveYoutubeStartActivity start = open(LiveYoutubeStartActivity.class, null);
        start.streamTitleET.setText("Speedrun");
        // Privacy position 1 is expected to be stored as "unlisted", as asserted below.
        start.privacySpinner.setSelection(1);
        start.startLiveButton.performClick();
        nextActivity(LiveYoutubeEnableStreamingActivity.class);
        // While the server reports streaming disabled, the start button opens the enable screen
        // and creates no broadcast.
        assertTrue(server.broadcasts.isEmpty());

        server.liveStreamingEnabled = true;
        shadowOf(start).clickMenuItem(R.id.action_settings);
        chooseResolution(open(LiveYoutubeSettingsActivity.class, nextActivity(LiveYoutubeSettingsActivity.class))
                .findViewById(R.id.id_live_youtube_resolution_settings));
        start.startLiveButton.performClick();
        Intent job = nextActivity(RecordingActivity.class);
        assertEquals(1349, job.getIntExtra("main_floating_action_type", -1));
        // Only one broadcast and one stream exist at this point, so the first value of each is the
        // pair the app created.
        JsonObject broadcast = server.broadcasts.values().iterator().next();
        JsonObject liveStream = server.streams.values().iterator().next();
        assertEquals("Speedrun", broadcast.getAsJsonObject("snippet").get("title").getAsString());
        assertEquals("unlisted", broadcast.getAsJsonObject("status").get("privacyStatus").getAsString());
        // The broadcast must be bound to the stream whose ingestion name is used as the key.
        assertEquals(liveStream.get("id"), broadcast.getAsJsonObject("contentDetails").get("boundStreamId"));
        String key = ((YoutubeTarget) job.getSerializableExtra("live_vid_stream_url")).getStreamKey();
        assertEquals(liveStream.getAsJsonObject("cdn").getAsJsonObject("ingestionInfo").get("streamName").getAsString(), key);
        stream(job, server.ingest + "live2/" + key, () -> {
            assertEquals(854 * 480, service.screenWriter.width * service.screenWriter.height);
            // The broadcast is live while data flows; after the stop it is polled until it reports
            // complete, because that change can come after stream returns.
            assertEquals("live", broadcast.getAsJsonObject("status").get("lifeCycleStatus").getAsString());
        });
        waitFor(() -> broadcast.getAsJsonObject("status").get("lifeCycleStatus").getAsString().equals("complete"));
    }

    @Test
    public void facebookStreamsOnAPageAndEndsTheLiveVideo() throws Exception {
        // A page with id 42, which the page spinner is expected to list.
        server.addPage("42", "Tester's games");
        LiveFacebookStartActivity start = open(LiveFacebookStartActivity.class, null);
        start.streamTitleET.setText("Friday night");
        // Choosing position 1 shows the page list, which fills from the server; the wait covers
        // that load.
        start.streamOnSpinner.setSelection(1);
        waitFor(() -> start.pageSpinner.getSelectedItem() != null);
        assertEquals(View.VISIBLE, start.pageListContainer.getVisibility());

        shadowOf(start).clickMenuItem(R.id.action_settings);
        chooseResolution(open(LiveFacebookSettingsActivity.class, nextActivity(LiveFacebookSettingsActivity.class))
                .findViewById(R.id.id_live_facebook_resolution_settings));
        start.startLiveButton.performClick();
        Intent job = nextActivity(RecordingActivity.class);
        assertEquals(1350, job.getIntExtra("main_floating_action_type", -1));
        JsonObject liveVideo = server.liveVideos.values().iterator().next();
        assertEquals("Friday night", liveVideo.get("title").getAsString());
        // The live video targets the page's id, not the user's own feed.
        assertEquals("42", liveVideo.get("target").getAsString());
        // The job carries its target as a JSON string, and its full stream_url is used as the
        // listening address.
        String url = JsonParser.parseString(job.getStringExtra("live_vid_stream_url")).getAsJsonObject().get("stream_url").getAsString();
        stream(job, url, () -> assertEquals(854 * 480, service.screenWriter.width * service.screenWriter.height));
        // After the stop the live video gains a VOD status; it is polled because the update comes
        // after stream returns.
        waitFor(() -> liveVideo.has("status") && liveVideo.get("status").getAsString().equals("VOD"));
    }

    @Test
    public void settingsLogOutOfEachPlatformAndShareTheTwitchChannel() throws Exception {
        // The token is registered on the server and saved in the session, so the settings screen
        // opens signed in.
        server.tokens.add("token1");
        UserSession.getInstance().saveAccessToken("token1");
        LiveTwitchSettingsActivity twitch = open(LiveTwitchSettingsActivity.class, null);
        waitFor(() -> twitch.channel != null);
        assertEquals("tester", twitch.profileName.getText().toString());
        twitch.findViewById(R.id.id_live_twitch_share_stream).performClick();
        Intent share = shadowOf(app).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        // The shared text is the server URL followed by the channel name.
        assertEquals(server.url() + "tester", share.getStringExtra(Intent.EXTRA_TEXT));
        idle(20); // a click is taken once a frame
        twitch.findViewById(R.id.id_live_twitch_logout).performClick();
        nextActivity(LiveLoginActivity.class);
        // Logging out of Twitch clears the saved token and returns to the chooser.
        assertEquals("", UserSession.getInstance().getAccessToken());

        UserSession.getInstance().setAccountName("tester@gmail.com");
        LiveYoutubeSettingsActivity youtube = open(LiveYoutubeSettingsActivity.class, null);
        assertEquals("tester@gmail.com", youtube.profileName.getText().toString());
        assertEquals("tester@gmail.com", youtube.profileEmail.getText().toString());
        youtube.logoutButton.performClick();
        nextActivity(LiveLoginActivity.class);
        // Logging out of YouTube clears the account name to null.
        assertNull(UserSession.getInstance().getAccountName());

        // Signs in to Facebook through the chooser first, so its settings screen has a profile to
        // show and to log out of.
        open(LiveLoginActivity.class, null).findViewById(R.id.id_live_login_facebook).performClick();
        nextActivity(LiveFacebookStartActivity.class);
        LiveFacebookSettingsActivity facebook = open(LiveFacebookSettingsActivity.class, null);
        assertEquals("tester", facebook.profileName.getText().toString());
        facebook.logoutButton.performClick();
        nextActivity(LiveLoginActivity.class);
    }
}
