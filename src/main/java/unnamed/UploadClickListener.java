/*
 * Handles the upload button of the upload sheet. It checks that the title and then the description
 * hold non-blank text, and shows a toast and stops at the first field that fails. When both pass
 * it creates a new OAuth2 credential on the fragment. It then subscribes UploadSubscriber to an
 * observable that gets the account name through EmailSource and passes it on unchanged. The fields
 * hold the fragment, inputs, media and sheet so the later stages can reach them.
 */
package unnamed;

import android.view.View;
import android.widget.EditText;

import com.app.base.ui.edit.mediaconverter.data.models.MediaModels;
import com.app.base.utils.youtubeupload.UploadService;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.api.client.googleapis.extensions.android.gms.auth.GoogleAccountCredential;
import com.google.api.client.util.ExponentialBackOff;
import com.minisoft.screenrecorder.R;

import java.util.Arrays;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.functions.Function;

public class UploadClickListener implements View.OnClickListener {

    public final UploadDialogFragment uploadDialogFragment;

    public final EditText videoNameEditText;

    public final EditText videoDescriptionEditText;

    public final MediaModels mediaModels;

    public final BottomSheetDialog bottomSheetDialog;

    public UploadClickListener(UploadDialogFragment uploadDialogFragment,
                               EditText videoNameEditText,
                               EditText videoDescriptionEditText,
                               MediaModels mediaModels, BottomSheetDialog bottomSheetDialog) {
        this.uploadDialogFragment = uploadDialogFragment;
        this.videoNameEditText = videoNameEditText;
        this.videoDescriptionEditText = videoDescriptionEditText;
        this.mediaModels = mediaModels;
        this.bottomSheetDialog = bottomSheetDialog;
    }

    @Override
    public final void onClick(View view) {

        // trim makes whitespace-only input count as empty; for example "   " shows the title
        // error.
        if (videoNameEditText.getText() == null || videoNameEditText.getText().toString().trim().length() == 0) {
            ToastUtils.show(R.string.id_enter_valid_title_error_msg);
        } else if (videoDescriptionEditText.getText() == null || videoDescriptionEditText.getText().toString().trim().length() == 0) {
            ToastUtils.show(R.string.id_enter_valid_desc_error_msg);
        } else {
            // The credential is stored on the fragment before subscribing, because
            // UploadSubscriber.onNext later sets its selected account.
            uploadDialogFragment.uploadCredential = GoogleAccountCredential.usingOAuth2(uploadDialogFragment.getContext(),
                    Arrays.asList(UploadService.SCOPES));
            // The back-off policy makes token requests that fail with an I/O error retry after
            // growing delays.
            uploadDialogFragment.uploadCredential.setBackOff(new ExponentialBackOff());

            Observable.create(new EmailSource(this))
                    .flatMap(new Function<String, Observable<String>>() {
                        @Override
                        public Observable<String> apply(String source) {
                            // Wraps the name in a new observable that emits it once and completes,
                            // so the string reaching UploadSubscriber is the one EmailSource gave.
                            return Observable.create(new ObservableOnSubscribe<String>() {
                                @Override
                                public void subscribe(ObservableEmitter<String> emitter) {
                                    emitter.onNext(source);
                                    emitter.onComplete();
                                }
                            });
                        }
                    }).subscribe(new UploadSubscriber(this));

        }
    }
}
