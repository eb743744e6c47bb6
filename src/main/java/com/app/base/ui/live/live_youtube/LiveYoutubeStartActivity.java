/*
 * Checks the entered title, locks the screen's button and runs createStream on an io thread.
 * createStream makes three API calls in a fixed order and leaves the broadcast id in the
 * YoutubeAccountHelper singleton. The result comes back on the main thread, where it either opens
 * RecordingActivity or restores the controls and reports the error.
 */
package com.app.base.ui.live.live_youtube;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ProgressBar;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatSpinner;

import com.app.base.ui.activities.BaseToolbarActivity;
import com.app.base.ui.activities.RecordingActivity;
import com.google.api.client.googleapis.json.GoogleJsonResponseException;
import com.google.api.client.util.DateTime;
import com.google.api.services.youtube.YouTube;
import com.google.api.services.youtube.model.CdnSettings;
import com.google.api.services.youtube.model.LiveBroadcast;
import com.google.api.services.youtube.model.LiveBroadcastSnippet;
import com.google.api.services.youtube.model.LiveBroadcastStatus;
import com.google.api.services.youtube.model.LiveStream;
import com.google.api.services.youtube.model.LiveStreamSnippet;
import com.minisoft.screenrecorder.R;

import java.io.IOException;
import java.util.Arrays;

import de.hdodenhof.circleimageview.CircleImageView;
import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import unnamed.Logger;
import unnamed.YoutubeAccountHelper;
import unnamed.ToastUtils;
import unnamed.YoutubeTarget;

/**
 * Sets the YouTube broadcast's title and privacy, makes the broadcast and its stream and starts
 * streaming (action 1349). An account not enabled for live streaming is sent to the enable screen.
 */
public class LiveYoutubeStartActivity extends BaseToolbarActivity {
    /** The privacy statuses, in the order of R.array.live_youtube_privacy. */
    public static final String[] PRIVACY = {"public", "unlisted", "private"};
    public ProgressBar loadingProgress;
    public AppCompatSpinner privacySpinner;
    public CircleImageView profileImage;
    public AppCompatButton startLiveButton;
    public AppCompatEditText streamTitleET;

    @Override
    public int getLayoutId() {
        return R.layout.activity_live_youtube_start;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        setupToolbar();
        // onClick uses the spinner's position directly as an index into PRIVACY, so the resource
        // array's entries must stay in the same order and count as that constant.
        privacySpinner.setAdapter(ArrayAdapter.createFromResource(this, R.array.live_youtube_privacy, android.R.layout.simple_spinner_dropdown_item));
    }

    public void onClick(View view) {
        // Whitespace is trimmed first, so a title of only spaces counts as empty and stops here
        // with a toast before any network work.
        String title = streamTitleET.getText().toString().trim();
        if (title.isEmpty()) {
            ToastUtils.show(R.string.txt_msg_fill_title);
            return;
        }
        String privacy = PRIVACY[privacySpinner.getSelectedItemPosition()];
        // The spinner is shown and the button disabled so that a second tap cannot start a second
        // broadcast. Only the error path turns them back, because success finishes the screen.
        loadingProgress.setVisibility(View.VISIBLE);
        startLiveButton.setEnabled(false);
        // The three API calls block, so they run on an io thread. The result and any error come
        // back on the main thread, where views and startActivity may be touched.
        disposables.add(Single.fromCallable(() -> createStream(title, privacy))
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(target -> {
                    startActivity(new Intent(getApplicationContext(), RecordingActivity.class)
                            .putExtra("main_floating_action_type", 1349)
                            .putExtra("live_vid_stream_url", target));
                    finish();
                }, e -> {
                    Logger.e(e);
                    loadingProgress.setVisibility(View.GONE);
                    startLiveButton.setEnabled(true);
                    // Only a JSON error with details is inspected, and only the reason of its
                    // first error decides the branch. String.valueOf below turns a null message
                    // into the text null rather than throwing.
                    if (e instanceof GoogleJsonResponseException && ((GoogleJsonResponseException) e).getDetails() != null
                            && "liveStreamingNotEnabled".equals(((GoogleJsonResponseException) e).getDetails().getErrors().get(0).getReason()))
                        startActivity(new Intent(this, LiveYoutubeEnableStreamingActivity.class));
                    else
                        ToastUtils.show(String.valueOf(e.getMessage()));
                }));
    }

    /** A broadcast and a stream bound to it; the broadcast is kept for the start and stop notices. */
    public YoutubeTarget createStream(String title, String privacy) throws IOException {
        // Each step needs the one before it: bind takes both the broadcast id and the stream id,
        // so the order broadcast, stream, bind cannot change. Any execute that fails throws out of
        // this method into the caller's error handler.
        YouTube youtube = YoutubeAccountHelper.getInstance().getYoutube(this);
        // The scheduled start is the current time, so the broadcast is set to begin at once.
        LiveBroadcast broadcast = youtube.liveBroadcasts().insert(Arrays.asList("snippet", "status"), new LiveBroadcast()
                .setSnippet(new LiveBroadcastSnippet().setTitle(title).setScheduledStartTime(new DateTime(System.currentTimeMillis())))
                .setStatus(new LiveBroadcastStatus().setPrivacyStatus(privacy))).execute();
        LiveStream stream = youtube.liveStreams().insert(Arrays.asList("snippet", "cdn"), new LiveStream()
                .setSnippet(new LiveStreamSnippet().setTitle(title))
                .setCdn(new CdnSettings().setIngestionType("rtmp").setResolution("variable").setFrameRate("variable"))).execute();
        youtube.liveBroadcasts().bind(broadcast.getId(), Arrays.asList("id", "contentDetails")).setStreamId(stream.getId()).execute();
        YoutubeAccountHelper.getInstance().broadcastId = broadcast.getId();
        // Only the stream name from the ingestion info is handed on. The ingestion address is not
        // passed from here.
        return new YoutubeTarget(stream.getCdn().getIngestionInfo().getStreamName());
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_live_settings, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only the settings item is handled here. Any other item goes to the base class.
        if (item.getItemId() == R.id.action_settings) {
            startActivity(new Intent(this, LiveYoutubeSettingsActivity.class));
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
