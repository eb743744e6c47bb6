package unnamed;

public class EmailSource implements OnSubscribe<String> {

    public final UploadClickListener clickListener;

    public EmailSource(UploadClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public final void subscribe(Emitter<String> emitter) {

        // A stored account name is emitted at once. Otherwise emission is left to
        // PermissionCallback after a contacts permission request.
        if (UserSession.getInstance().getAccountName() != null) {
            emitter.onNext(UserSession.getInstance().getAccountName());
            emitter.onComplete();
        } else {

            PermissionRequest permissionRequest = PermissionRequest.create(new String[]{"CONTACTS"});

            permissionRequest.setListener(new PermissionCallback(EmailSource.this, emitter));

            permissionRequest.request();
        }
    }
}
