/*
 * Click handler that opens an upload dialog for the given media models. Each click creates a new
 * dialog fragment and shows it through the fragment manager of the adapter's activity, under the
 * tag "uploadDialog".
 */
package unnamed;

import android.view.View;

import com.app.base.ui.edit.mediaconverter.data.models.MediaModels;
import com.app.base.ui.edit.mediaconverter.ui.media.MediaAdapter;

public class UploadDialogClickListener implements View.OnClickListener {
    public final MediaAdapter adapter;
    public final MediaModels models;

    public UploadDialogClickListener(MediaAdapter adapter, MediaModels models) {
        this.adapter = adapter;
        this.models = models;
    }

    @Override
    public void onClick(View v) {
        UploadDialogFragment.newInstance(models).show(adapter.activity.getSupportFragmentManager(), "uploadDialog");
    }
}
