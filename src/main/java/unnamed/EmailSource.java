/*
 * Supplies the Google account name for an upload as a one-item observable. It emits the stored
 * session account at once, or else asks for the contacts permission and leaves emission to
 * PermissionCallback.
 */
package unnamed;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

public class EmailSource implements ObservableOnSubscribe<String> {

    public final UploadClickListener clickListener;

    public EmailSource(UploadClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public final void subscribe(ObservableEmitter<String> emitter) {

        if (UserSession.getInstance().getAccountName() != null) {
            emitter.onNext(UserSession.getInstance().getAccountName());
            emitter.onComplete();
        } else {

            PermissionRequest permissionRequest = PermissionRequest.permission(new String[]{"CONTACTS"});

            // The callback keeps this source and the emitter, so a later grant can still finish
            // this subscription.
            permissionRequest.callback(new PermissionCallback(this, emitter));

            permissionRequest.request();
        }
    }
}
