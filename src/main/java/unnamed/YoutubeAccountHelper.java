/*
 * One shared instance whose only state is broadcastId; the account lives in UserSession, so
 * getAccount rebuilds it from the stored name on each call. getYoutube builds a fresh client with
 * that account's OAuth credential every time, and the two notices post broadcast transitions in
 * the background.
 */
package unnamed;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.content.Context;

import com.app.base.utils.youtubeupload.UploadService;
import com.google.api.client.extensions.android.http.AndroidHttp;
import com.google.api.client.googleapis.extensions.android.gms.auth.GoogleAccountCredential;
import com.google.api.client.json.gson.GsonFactory;
import com.google.api.services.youtube.YouTube;
import com.minisoft.screenrecorder.R;

import java.util.Arrays;

import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;

/**
 * The Google account and the YouTube client: the account is the first Google account that the
 * device's AccountManager holds, and its name is kept in UserSession; the YouTube Data API client
 * (at the live_api_url setting) moves the live broadcast to live and to complete.
 */
public class YoutubeAccountHelper {
    private static final YoutubeAccountHelper instance = new YoutubeAccountHelper();
    /** The broadcast that the YouTube start screen made, moved to live and complete by the notices. */
    public String broadcastId;

    public static YoutubeAccountHelper getInstance() {
        return instance;
    }

    /** The signed-in account, or null before a sign-in. */
    public Account getAccount(Context context) {
        String name = UserSession.getInstance().getAccountName();
        // An empty or missing stored name counts as signed out; the context is not used.
        return EmptyUtils.isNullOrEmpty(name) ? null : new Account(name, "com.google");
    }

    /** Emits the chosen account's name, or an error when the device holds no Google account. */
    public Observable<String> requestAccountName(Activity activity) {
        // fromCallable defers the lookup and the write to UserSession until subscription and runs
        // them on the subscribing thread, since no scheduler is set here; the thrown exception
        // reaches the subscriber as onError.
        return Observable.fromCallable(() -> {
            Account[] accounts = AccountManager.get(activity).getAccountsByType("com.google");
            if (accounts.length == 0)
                throw new IllegalStateException("no Google account on this device");
            // With several accounts the first one is always taken, and no choice is offered.
            UserSession.getInstance().setAccountName(accounts[0].name);
            return accounts[0].name;
        });
    }

    /** Emits true once an account is chosen. */
    public Observable<Boolean> signIn(Activity activity) {
        return requestAccountName(activity).map(name -> true);
    }

    public void signOut() {
        UserSession.getInstance().setAccountName(null);
    }

    /** The YouTube Data API client for the signed-in account. */
    public YouTube getYoutube(Context context) {
        // The credential carries UploadService's scopes and the signed-in account; with no
        // sign-in, the selected account is null.
        GoogleAccountCredential credential = GoogleAccountCredential.usingOAuth2(context, Arrays.asList(UploadService.SCOPES));
        credential.setSelectedAccount(getAccount(context));
        return new YouTube.Builder(AndroidHttp.newCompatibleTransport(), new GsonFactory(), credential)
                .setRootUrl(LiveEndpoints.api()).setApplicationName(context.getString(R.string.app_name)).build();
    }

    public void notifyStarted() {
        transition("live");
    }

    public void notifyStopped() {
        transition("complete");
    }

    private void transition(String status) {
        // The id and context are read now, before scheduling, so the request uses the id that is
        // current at the call even if the field changes before the request runs.
        String id = broadcastId;
        Context context = ContextHolder.getContext();
        // Runs on the io scheduler and nothing waits for it; a failure is only logged, so callers
        // never learn whether the transition happened.
        Schedulers.io().scheduleDirect(() -> {
            try {
                getYoutube(context).liveBroadcasts().transition(status, id, Arrays.asList("status")).execute();
            } catch (Exception e) {
                Logger.e(e);
            }
        });
    }
}
