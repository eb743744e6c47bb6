/*
 * Shows a full-screen bottom sheet where the user enters a title, description and category before
 * a video upload. newInstance stores the media model in the arguments, and onCreateDialog reads it
 * back and builds the views. When the session already has an account, onCreateDialog also fetches
 * video categories on a background thread and fills the spinner on the UI thread. The chosen
 * category id and the upload credential are public fields that UploadClickListener and
 * UploadSubscriber read and write; starting the upload is left to UploadClickListener.
 */
package unnamed;

import android.accounts.Account;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.app.base.ui.edit.mediaconverter.data.models.MediaModels;
import com.app.base.utils.youtubeupload.UploadService;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.google.api.client.extensions.android.http.AndroidHttp;
import com.google.api.client.googleapis.extensions.android.gms.auth.GoogleAccountCredential;
import com.google.api.client.json.gson.GsonFactory;
import com.google.api.services.youtube.YouTube;
import com.google.api.services.youtube.model.VideoCategory;
import com.google.api.services.youtube.model.VideoCategoryListResponse;
import com.google.common.collect.Lists;
import com.minisoft.screenrecorder.R;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class UploadDialogFragment extends BottomSheetDialogFragment {

    /**
     * Credential for the category request; it is set only when the session has an account name.
     */
    public GoogleAccountCredential accountCredential;

    public Spinner categorySpinner;

    /**
     * Category list behind the spinner; index 0 is a blank placeholder, so spinner positions match
     * list indexes.
     */
    public List<VideoCategory> categories;

    /**
     * Sent with the upload; it stays "0" until the user picks a real category.
     */
    public String categoryId = "0";

    /**
     * Created by UploadClickListener on each valid click and given its account by
     * UploadSubscriber.
     */
    public GoogleAccountCredential uploadCredential;

    /**
     * Set in onCreateDialog, which runs before onStart, so onStart can expand the sheet.
     */
    public BottomSheetBehavior behavior;

    /**
     * The model goes into the argument bundle under "videoData" so it is restored with the
     * fragment; onCreateDialog reads the same key.
     */
    public static UploadDialogFragment newInstance(MediaModels models) {
        UploadDialogFragment fragment = new UploadDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable("videoData", models);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only request code 1124 reaches dismiss(). The result code and data are ignored.
        if (requestCode == 1124) {
            dismiss();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Expands the sheet fully each time the fragment starts, instead of leaving it half open.
        this.behavior.setState(BottomSheetBehavior.STATE_EXPANDED);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The superclass builds the BottomSheetDialog; the rest of this method fills it with the
        // upload form.
        BottomSheetDialog bottomSheetDialog = (BottomSheetDialog) super.onCreateDialog(savedInstanceState);

        //Set content view.
        View contentView = View.inflate(getContext(), R.layout.fragment_upload_youtube_dialog, null);

        MediaModels mediaModels = getArguments().getParcelable("videoData");

        String userAccountId = UserSession.getInstance().getAccountName();

        // Categories are fetched only for a known account; otherwise the spinner gets no adapter
        // and categoryId stays "0".
        if (!EmptyUtils.isNullOrEmpty(userAccountId)) {
            accountCredential = GoogleAccountCredential.usingOAuth2(
                    ContextHolder.getContext(), Lists.newArrayList(UploadService.SCOPES));
            // The account type "com.google" marks this as a Google account for the credential.
            accountCredential.setSelectedAccount(new Account(userAccountId, "com.google"));

            // The network request runs off the main thread; AsyncTask.execute queues it on the
            // serial background executor.
            AsyncTask.execute(new Runnable() {
                @Override
                public void run() {
                    // Builds the YouTube client from the account credential, an endpoint root
                    // taken from LiveEndpoints and the app name.
                    YouTube youtubeService =
                            new YouTube.Builder(AndroidHttp.newCompatibleTransport(), new GsonFactory(),
                                    accountCredential).setRootUrl(LiveEndpoints.api()).setApplicationName(getResources().getString(R.string.app_name)).build();

                    try {
                        YouTube.VideoCategories.List videoCategoriesListRequest =
                                youtubeService.videoCategories().list(Lists.newArrayList("snippet"));

                        // Categories are listed for one fixed region code.
                        videoCategoriesListRequest.setRegionCode("IN");

                        final VideoCategoryListResponse response =
                                videoCategoriesListRequest.execute();

                        // An empty result leaves the spinner without an adapter.
                        if (response.getItems().size() > 0) {
                            // Skips the update when the activity is gone or finishing, because the
                            // response can arrive after the sheet has closed.
                            if (getActivity() != null && !getActivity().isFinishing()) {
                                getActivity().runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        // The list is rebuilt with a blank VideoCategory at index
                                        // 0; the adapter shows a prompt there and the selection
                                        // listener ignores it.
                                        categories = new ArrayList<>();
                                        categories.addAll(response.getItems());
                                        categories.add(0, new VideoCategory());
                                        categorySpinner.setAdapter(
                                                new CategoryAdapter(ContextHolder.getContext(), R.layout.layout_category_list_item, R.id.title, categories));
                                    }
                                });
                            }
                        }

                    } catch (IOException e) {
                        // Network or authorization failures are only printed, so the spinner stays
                        // empty.
                        e.printStackTrace();
                    }
                }
            });
        }
        LinearLayout linearLayout = contentView.findViewById(R.id.parent);
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) linearLayout.getLayoutParams();
        // Sets the content height to the full display height so the sheet covers the screen.
        layoutParams.height = getScreenHeight();
        linearLayout.setLayoutParams(layoutParams);
        bottomSheetDialog.setContentView(contentView);
        // The behavior comes from the content view's parent, which exists only after
        // setContentView.
        behavior = BottomSheetBehavior.from((View) contentView.getParent());
        ((View) contentView.getParent()).setBackgroundColor(getResources().getColor(android.R.color.transparent));


        EditText videoNameEditText = contentView.findViewById(R.id.video_name_tv);
        EditText videoDescriptionEditText = contentView.findViewById(R.id.video_description_tv);
        categorySpinner = contentView.findViewById(R.id.category_spn);

        categorySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // Position 0 is the placeholder, so choosing it keeps the previous categoryId;
                // picking position 3 stores the id of categories.get(3).
                if (i != 0) {
                    categoryId = categories.get(i).getId();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
        // The description is prefilled only when a media model was passed.
        if (mediaModels != null) {
            videoDescriptionEditText.setText(R.string.youtube_uploading_description);
        }

        contentView.findViewById(R.id.upload_cancel_tv).setOnClickListener(view -> dismiss());

        // One listener instance serves every click of the upload button and carries the views and
        // model the upload chain needs.
        final UploadClickListener uploadClickListener = new UploadClickListener(
                this,
                videoNameEditText,
                videoDescriptionEditText,
                mediaModels,
                bottomSheetDialog
        );

        contentView.findViewById(R.id.upload_tv).setOnClickListener(uploadClickListener);

        //Return
        return bottomSheetDialog;
    }

    /**
     * Uses the system display metrics, so this is the full device display height in pixels, not
     * the window height.
     */
    public static int getScreenHeight() {
        return Resources.getSystem().getDisplayMetrics().heightPixels;
    }

    /**
     * Spinner adapter that shows a select-category prompt at position 0 and each category's
     * snippet title elsewhere, both in the closed spinner and in its dropdown.
     */
    public class CategoryAdapter extends ArrayAdapter<VideoCategory> {


        public LayoutInflater layoutInflater;

        public CategoryAdapter(Context context, int resource, int textViewResourceId, List<VideoCategory> objects) {
            super(context, resource, textViewResourceId, objects);
        }

        /**
         * Reuses convertView and its tagged holder when one is given. Otherwise it inflates a new
         * row, hides the icon and sets black title text once. A null item or position 0 shows the
         * prompt.
         */
        public final View buildItemView(View convertView, int position) {

            CategoryViewHolder categoryViewHolder;

            VideoCategory videoCategory = getItem(position);

            if (convertView == null) {
                categoryViewHolder = new CategoryViewHolder();
                layoutInflater = (LayoutInflater) getContext()
                        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                convertView = layoutInflater.inflate(R.layout.layout_category_list_item,
                        null, false);
                categoryViewHolder.title = convertView.findViewById(R.id.title);
                categoryViewHolder.icon = convertView.findViewById(R.id.icon);
                categoryViewHolder.title.setTextColor(Color.BLACK);
                categoryViewHolder.icon.setVisibility(View.GONE);
                convertView.setTag(categoryViewHolder);
            } else {
                categoryViewHolder = (CategoryViewHolder) convertView.getTag();
            }

            if (videoCategory == null || position == 0) {
                categoryViewHolder.title.setText(R.string.txt_select_video_category);
            } else {
                categoryViewHolder.title.setText(videoCategory.getSnippet().getTitle());
            }

            return convertView;
        }

        @Override
        public View getDropDownView(int position, View convertView, ViewGroup parent) {

            // Shares the builder with getView, so dropdown rows and the selected row look the
            // same.
            return buildItemView(convertView, position);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            return buildItemView(convertView, position);
        }

        public class CategoryViewHolder {

            public ImageView icon;

            public TextView title;
        }
    }
}
