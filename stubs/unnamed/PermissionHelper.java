package unnamed;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.content.Context;

import io.reactivex.Observable;

/**
 * Stand-in for Google account sign-in and the YouTube live notices, which are not rebuilt here
 * (bare: the live issue completes it). The account is the first Google account that the host's
 * AccountManager holds; its name is kept in UserSession.
 */
public class PermissionHelper {
    private static final PermissionHelper instance = new PermissionHelper();

    public static PermissionHelper getInstance() {
        return instance;
    }

    /** The signed-in account, or null before a sign-in. */
    public Account getAccount(Context context) {
        String name = UserSession.getInstance().getAccountName();
        return EmptyUtils.isNullOrEmpty(name) ? null : new Account(name, "com.google");
    }

    /** Emits the chosen account's name, or an error when the device holds no Google account. */
    public Observable<String> requestAccountName(Activity activity) {
        return Observable.fromCallable(() -> {
            Account[] accounts = AccountManager.get(activity).getAccountsByType("com.google");
            if (accounts.length == 0)
                throw new IllegalStateException("no Google account on this device");
            UserSession.getInstance().setAccountName(accounts[0].name);
            return accounts[0].name;
        });
    }

    /** Emits true once an account is chosen. */
    public Observable<Boolean> signIn(Activity activity) {
        return requestAccountName(activity).map(name -> true);
    }

    public void notifyStarted() {
    }

    public void notifyStopped() {
    }
}
