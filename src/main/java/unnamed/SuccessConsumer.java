/*
 * Passes the account name obtained after the permission grant to the emitter held by
 * PermissionCallback, then completes it, so the upload observable ends after a single value.
 */
package unnamed;

import io.reactivex.functions.Consumer;

public class SuccessConsumer implements Consumer<String> {

    public final PermissionCallback permissionCallback;

    public SuccessConsumer(PermissionCallback permissionCallback) {
        this.permissionCallback = permissionCallback;
    }

    @Override
    public final void accept(String email) {
        permissionCallback.emitter.onNext(email);
        permissionCallback.emitter.onComplete();
    }
}
