/*
 * Receives the account name from the upload observable and starts UploadService with the video
 * file and the upload details as intent extras. It reads the duration from the file's metadata
 * only when the model holds 0, and keeps any value it finds in the model. The sheet is dismissed
 * when the stream completes or fails.
 */
package unnamed;

import android.accounts.Account;
import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.net.Uri;

import com.app.base.utils.youtubeupload.UploadService;
import com.minisoft.screenrecorder.R;

import java.io.File;

import io.reactivex.observers.DisposableObserver;

public class UploadSubscriber extends DisposableObserver<String> {

    public final UploadClickListener clickListener;

    public UploadSubscriber(UploadClickListener uploadClickListener) {
        this.clickListener = uploadClickListener;
    }

    @Override
    public void onNext(String email) {
        // Gives the credential built by UploadClickListener the chosen account.
        clickListener.uploadDialogFragment.uploadCredential.setSelectedAccount(new Account(email, "com.google"));

        Intent intent = new Intent(clickListener.uploadDialogFragment.getContext(), UploadService.class);
        intent.setData(Uri.fromFile(new File(clickListener.mediaModels.data)));
        intent.putExtra("accountName", email);
        intent.putExtra("name", clickListener.videoNameEditText.getText().toString());
        // Appends a fixed string resource to the user's description, after a blank line.
        intent.putExtra("desc",
                clickListener.videoDescriptionEditText.getText().toString() + "\n\n"+ clickListener.uploadDialogFragment.getString(R.string.you_tube_desc1));
        intent.putExtra("categoryId", clickListener.uploadDialogFragment.categoryId);

        // Zero means unknown. Any failure, such as a missing duration key making parseLong fail,
        // is printed and leaves the duration at 0.
        if (clickListener.mediaModels.duration == 0) {
            try {
                MediaMetadataRetriever retriever = new MediaMetadataRetriever();

                retriever.setDataSource(clickListener.uploadDialogFragment.getContext(),
                        Uri.fromFile(new File(clickListener.mediaModels.data)));
                long time = Long.parseLong(retriever.
                        extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
                retriever.release();

                clickListener.mediaModels.duration = time;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // The metadata duration is in milliseconds and is sent in whole seconds; for example
        // 125400 ms becomes 125.
        intent.putExtra("duration", clickListener.mediaModels.duration / 1000L);

        clickListener.uploadDialogFragment.getActivity().startService(intent);

        ToastUtils.show(R.string.upload_started_my);
    }

    @Override
    public void onComplete() {
        // Runs after onNext because the source emits once and then completes, so the sheet closes
        // after the service has started.
        clickListener.bottomSheetDialog.dismiss();
    }

    @Override
    public void onError(Throwable e) {
        e.printStackTrace();
        clickListener.bottomSheetDialog.dismiss();
    }
}
