/*
 * Receives the contacts permission result for EmailSource. On grant it requests an account name
 * using the upload dialog's activity and routes the result to SuccessConsumer or ErrorConsumer,
 * which finish the stored emitter.
 */
package unnamed;

import io.reactivex.ObservableEmitter;

public class PermissionCallback implements PermissionRequest.PermissionListener {

    public final EmailSource emailSource;

    public final ObservableEmitter<String> emitter;

    public PermissionCallback(EmailSource emailSource, ObservableEmitter<String> emitter) {
        this.emailSource = emailSource;
        this.emitter = emitter;
    }

    @Override
    public void onGranted() {
        YoutubeAccountHelper.getInstance().requestAccountName(emailSource.clickListener.uploadDialogFragment.getActivity())
                .subscribe(new SuccessConsumer(this), new ErrorConsumer(this));
    }

    @Override
    public void onDenied() {
    }
}
