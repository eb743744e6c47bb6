/*
 * Handles a failed account-name request started by PermissionCallback. It prints the error and
 * forwards it to the waiting emitter, so the subscriber's onError runs and dismisses the sheet.
 */
package unnamed;

import io.reactivex.functions.Consumer;

public class ErrorConsumer implements Consumer<Throwable> {

    public final PermissionCallback permissionCallback;

    public ErrorConsumer(PermissionCallback permissionCallback) {
        this.permissionCallback = permissionCallback;
    }

    @Override
    public final void accept(Throwable throwable) {
        throwable.printStackTrace();
        permissionCallback.emitter.onError(throwable);
    }
}
