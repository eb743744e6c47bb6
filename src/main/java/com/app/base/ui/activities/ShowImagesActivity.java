/*
 * Shows a horizontally paged, full-screen gallery of images and lets the user delete, share or
 * edit the image on screen. initView calls onNewIntent to pick the source: a path list from the
 * extras, a single file resolved from another app's VIEW intent, or, when no list is given, the
 * files of the screenshots folder read on a background thread. Either source becomes a list of
 * MediaModels handed to ImageListAdapter, whose holders load bitmaps with Glide into a zoomable
 * view. Tapping an image toggles the toolbar and system bars, and the menu actions work on the
 * pager's current position.
 */
package com.app.base.ui.activities;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.app.base.ui.edit.imgedit.ImageEditActivity;
import com.app.base.ui.edit.mediaconverter.data.models.MediaModels;
import com.app.base.ui.widget.TouchImageView;
import com.blankj.utilcode.util.AppUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.transition.Transition;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.utils.base.LBaseSupportActivity;
import com.lsjwzh.widget.recyclerviewpager.RecyclerViewPager;
import com.minisoft.screenrecorder.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Flowable;
import io.reactivex.FlowableEmitter;
import io.reactivex.Single;
import io.reactivex.SingleOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.observers.DisposableSingleObserver;
import io.reactivex.schedulers.Schedulers;

import unnamed.ActivityHelper;
import unnamed.MediaUtils;
import unnamed.ToastUtils;
import unnamed.UriPathHelper;
import unnamed.EmptyUtils;
import unnamed.DialogBuilder;

public class ShowImagesActivity extends LBaseSupportActivity {

    /**
     * Null until the asynchronous list load succeeds; the page listener and the edit action check
     * it before use.
     */
    public ImageListAdapter adapter;

    /**
     * Set by onNewIntent when a VIEW intent with data arrives; it hides the delete action and is
     * passed on to the image editor.
     */
    public boolean fromOtherApp = false;
    /**
     * Path of the image to open on; once the adapter is attached, the pager scrolls to its index.
     */
    public String imagePath;
    /**
     * Explicit list of paths to page through; when null, initView lists the screenshots folder
     * instead.
     */
    public ArrayList<String> imagePaths;
    public Toolbar toolbar;
    public RecyclerViewPager pager;
    public AppBarLayout appBarLayout;

    /**
     * Newest first because the operands are swapped: with o1 at 100 and o2 at 200,
     * Long.compare(200, 100) is positive, so o1 sorts after o2.
     */
    public Comparator<MediaModels> dateComparator = (o1, o2) -> Long.compare(o2.dateModified, o1.dateModified);


    @Override
    public int getLayoutId() {
        return R.layout.activity_show_images;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_show_images, menu);
        return true;
    }

    /**
     * Reads the intent first so imagePath and imagePaths are known, then sets up the toolbar and
     * pager and starts one of two asynchronous loads that end by attaching the adapter.
     */
    @Override
    public void initView(Bundle savedInstanceState) {
        if (getIntent() == null) {
            ToastUtils.show(R.string.id_error_view_image_message);
            finish();
            return;
        }

        // Must run before the load below, since it fills imagePaths and so decides which branch is
        // taken.
        onNewIntent(getIntent());
        // FLAG_LAYOUT_NO_LIMITS lets the window extend past the screen decorations, so images can
        // fill the area under the status and navigation bars.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS,
                WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);

        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        pager = findViewById(com.google.android.material.R.id.container);
        // Keeps the toolbar title in step with the page. getItem returns null for a negative index
        // and List.get throws past the end; the catch absorbs the exception either case produces.
        pager.addOnPageChangedListener((oldPosition, newPosition) -> {
            try {
                if (adapter != null) {
                    getSupportActionBar().setTitle(adapter.getItem(newPosition).title);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        });

        // A horizontal layout manager makes the RecyclerViewPager page sideways.
        pager.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        appBarLayout = findViewById(R.id.appbar);

        if (imagePaths != null) {
            // Each path serves as both the data and the title of its model. The list is built on
            // the computation scheduler and delivered on the main thread, where the adapter and
            // pager may be touched.
            Flowable.fromIterable(imagePaths)
                    .map(path -> new MediaModels(path, path))
                    .toList()
                    .subscribeOn(Schedulers.computation())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new DisposableSingleObserver<List<MediaModels>>() {
                        @Override
                        public void onError(Throwable e) {
                            e.printStackTrace();
                            ToastUtils.show(R.string.id_server_error_msg);
                            finish();
                        }

                        @Override
                        public void onSuccess(List<MediaModels> models) {
                            adapter = new ImageListAdapter(models);
                            pager.setAdapter(adapter);

                            // Posting defers the scroll until the pager has taken the new adapter.
                            // indexOfPath returns 0 when the path is absent, so that case opens
                            // the first page.
                            pager.post(() -> {
                                int index = adapter.indexOfPath(imagePath);
                                if (index >= 0) {
                                    pager.scrollToPosition(index);
                                }
                            });
                        }
                    });
        } else {
            // Used when no path list was given: it lists the screenshots folder on the io
            // scheduler and emits one model per regular file, with BUFFER keeping every model
            // until toList collects them. An empty path or a missing folder emits nothing, which
            // gives an empty list.
            Flowable.create((FlowableEmitter<MediaModels> emitter) -> {
                File screenShotFolder = null;
                String path = MediaUtils.getScreenShotsDir();
                if (!EmptyUtils.isNullOrEmpty(path)) {
                    screenShotFolder = new File(path);
                }

                if (screenShotFolder != null && screenShotFolder.isDirectory()) {

                    // If listFiles returns null, the sort below throws, and Flowable.create routes
                    // the exception to onError, which shows an error and closes the activity.
                    File[] files = screenShotFolder.listFiles();
                    // Orders the files by last-modified time, newest first, so models are emitted
                    // in that order.
                    Arrays.sort(files, (o1, o2) -> Long.compare(o2.lastModified(), o1.lastModified()));

                    for (File f : files) {
                        if (!f.isDirectory()) {
                            MediaModels model = new MediaModels();
                            model.data = f.getAbsolutePath();
                            model.title = f.getName();
                            model.mediaType = 2;
                            model.dateModified = f.lastModified();
                            model.fileSize = f.length();

                            emitter.onNext(model);
                        }
                    }
                }

                // Completion is what lets toList deliver the collected list; with no files it
                // delivers an empty one.
                emitter.onComplete();
            }, BackpressureStrategy.BUFFER)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread()).toList()
                    .subscribe(new DisposableSingleObserver<List<MediaModels>>() {
                        @Override
                        public void onError(Throwable e) {
                            e.printStackTrace();
                            ToastUtils.show(R.string.id_server_error_msg);
                            finish();
                        }

                        @Override
                        public void onSuccess(List<MediaModels> models) {
                            // Sorts the whole emitted list newest first.
                            Collections.sort(models, dateComparator);
                            adapter = new ImageListAdapter(models);
                            pager.setAdapter(adapter);
                            pager.post(() -> {
                                int index = adapter.indexOfPath(imagePath);
                                if (index >= 0) {
                                    pager.scrollToPosition(index);
                                }
                            });
                        }
                    });
        }
    }

    /**
     * Works out what to display from the intent. External VIEW intents take priority over the
     * in-app extras; initView relies on the fields set here.
     */
    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        if (intent != null) {
            // A VIEW intent carrying a URI means another app asked to open an image; UriPathHelper
            // resolves that URI to a file path.
            if (intent.getAction() != null && intent.getAction().equals(Intent.ACTION_VIEW) && intent.getData() != null) {
                fromOtherApp = true;
                imagePath = UriPathHelper.getInstance().getPath(getApplicationContext(), intent.getData());
            }
            if (!fromOtherApp) {
                // In-app launches pass the start path under "ImgPath" and the list under "files2".
                this.imagePath = intent.getStringExtra("ImgPath");
                this.imagePaths = intent.getStringArrayListExtra("files2");
            } else {
                // A URI that cannot be resolved to a path ends the activity with an error toast.
                if (EmptyUtils.isNullOrEmpty(imagePath)) {
                    ToastUtils.show(R.string.id_error_view_image_message);
                    finish();
                } else {
                    if (imagePaths == null) {
                        imagePaths = new ArrayList<>();
                    }

                    // The resolved path is appended to imagePaths, which is created if needed, so
                    // initView takes the path-list branch.
                    imagePaths.add(imagePath);
                    // Also starts SplashActivity with started_from_other_apps set to true.
                    Intent startIntent = new Intent(getApplicationContext(), SplashActivity.class);
                    startIntent.putExtra("started_from_other_apps", true);
                    startActivity(startIntent);
                }
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home: {
                onBackPressed();
                return true;
            }
            // Asks for confirmation first. The current position is read only when OK is pressed,
            // so it is the page on screen at that moment.
            case R.id.abc_delete: {

                DialogBuilder.Builder builder = new DialogBuilder.Builder(this);
                builder.content(R.string.delete_screenshot);
                builder.negativeText(android.R.string.cancel);
                builder.positiveText(android.R.string.ok);
                builder.onPositive((dialog, which) -> {
                    final int currentPosition = pager.getCurrentPosition();

                    // With no scheduler, Single.create runs the delete on the thread that
                    // subscribes, here the dialog callback. File.delete's boolean arrives as the
                    // first argument of the callback.
                    Single.create((SingleOnSubscribe<Boolean>) emitter -> emitter.onSuccess(new File(adapter.getItem(currentPosition).data).delete()))
                            .subscribe((deleted, throwable) -> {
                                if (deleted) {
                                    // With one image left, deleting it closes the viewer instead
                                    // of leaving an empty pager.
                                    if (adapter.getItemCount() == 1) {
                                        finish();
                                    } else {
                                        adapter.removeItem(currentPosition);
                                        // Indexes are in the shortened list. Deleting position 3
                                        // of 5 leaves 4 items and shows position 2; deleting
                                        // position 0 shows the next image, now at 0.
                                        if (currentPosition == 0) {
                                            pager.scrollToPosition(0);
                                        } else {
                                            pager.scrollToPosition(currentPosition - 1);
                                        }
                                    }
                                } else {
                                    ToastUtils.show(R.string.error_delete_screenshot);
                                }
                            });
                });
                builder.show();
                return true;
            }
            case R.id.action_share: {
                // getItem returns null for a negative position or an empty list; the action is
                // then reported as unhandled.
                if (adapter.getItem(pager.getCurrentPosition()) == null) {
                    return false;
                }
                final Intent intent = new Intent(Intent.ACTION_SEND);
                intent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.share_image));
                // The file is scanned first and the share intent finished in the scan callback,
                // using the path the scanner reports. FileProvider turns that path into a content
                // URI under the package's ".provider" authority, and read permission is granted to
                // the receiving app.
                MediaScannerConnection.scanFile(getApplicationContext(),
                        new String[]{adapter.getItem(pager.getCurrentPosition()).data},
                        null,
                        new MediaScannerConnection.OnScanCompletedListener() {
                            public void onScanCompleted(String path, Uri uri) {
                                intent.setType("image/jpeg");
                                intent.putExtra(android.content.Intent.EXTRA_TEXT, getString(R.string.share_image_txt) + "http://play.google.com/store/apps/details?id=" + AppUtils.getAppPackageName());
                                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                                intent.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(getApplicationContext(),
                                        getPackageName() + ".provider", new File(path)));
                                startActivity(Intent.createChooser(intent, getString(R.string.share_image)));
                            }
                        });
                // Returns before the scan finishes; the chooser opens later, from the callback.
                return true;
            }
            case R.id.action_img_edit: {
                // -1 marks the case with no pager; then nothing is opened.
                int currentPosition = -1;
                if (pager != null) {
                    currentPosition = pager.getCurrentPosition();
                }
                if (currentPosition != -1) {
                    String path = "";
                    if (adapter != null) {
                        path = adapter.getItem(currentPosition).data;
                    }
                    if (!EmptyUtils.isNullOrEmpty(path)) {
                        Intent intent = new Intent(getApplicationContext(), ImageEditActivity.class);
                        intent.putExtra("image", path);
                        intent.putExtra("ImageFromOtherApp", fromOtherApp);
                        // FLAG_ACTIVITY_FORWARD_RESULT hands this activity's result target to the
                        // editor, so a result set there goes to whoever started this viewer.
                        intent.addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT);
                        startActivity(intent);
                        ActivityHelper.onActivityLaunched(this);
                    }
                }
                // Unlike the other cases, this one falls through to the superclass after launching
                // the editor.
                break;
            }
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Delete is hidden for images opened from another app, so files can be removed only when the
     * viewer was opened within the app.
     */
    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        MenuItem item = menu.findItem(R.id.abc_delete);
        if (item != null) {
            if (fromOtherApp) {
                item.setVisible(false);
            } else {
                item.setVisible(true);
            }
        }
        return super.onPrepareOptionsMenu(menu);
    }

    /**
     * On every start, if the action bar is showing, it is hidden and the window enters immersive
     * full-screen mode with navigation and status bars hidden.
     */
    @Override
    public void onStart() {
        super.onStart();
        if (getSupportActionBar().isShowing()) {
            hideActionBar();
            getWindow().getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_IMMERSIVE
                            | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                            | View.SYSTEM_UI_FLAG_FULLSCREEN);
        }
    }

    /**
     * With a toolbar, the toolbar slides up by 112 over 80 ms, and only when the animation ends
     * are the bar hidden and the app bar layout collapsed. Without a toolbar, the bar is hidden at
     * once.
     */
    public void hideActionBar() {
        final ActionBar bar = getSupportActionBar();
        if (bar != null && bar.isShowing()) {
            if (toolbar != null) {
                toolbar.animate()
                        .translationY(-112)
                        .setDuration(80)
                        .withEndAction(() -> {
                            bar.hide();
                            appBarLayout.setVisibility(View.GONE);
                        })
                        .start();
            } else {
                bar.hide();
            }
        }
    }

    /**
     * Reverses hideActionBar in the opposite order: the layout is made visible and the bar shown
     * before the toolbar slides back to offset 0.
     */
    public void showActionBar() {
        final ActionBar bar = getSupportActionBar();
        if (bar != null && !bar.isShowing()) {
            appBarLayout.setVisibility(View.VISIBLE);
            bar.show();

            if (toolbar != null) {
                toolbar.animate()
                        .translationY(0)
                        .setDuration(80)
                        .start();
            }
        }
    }

    /**
     * Pages one model per item. It keeps its own ArrayList copy, so removeItem never changes the
     * list it was built from.
     */
    public class ImageListAdapter extends RecyclerView.Adapter<ImageListAdapter.ImageListViewHolder> {

        public List<MediaModels> items;
        public final View decorView;

        public ImageListAdapter(List<MediaModels> items) {
            this.items = new ArrayList<>(items);
            // Captured once; the tap handler uses it to reset the system UI flags.
            decorView = getWindow().getDecorView();
        }

        @NonNull
        @Override
        public ImageListViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new ImageListViewHolder(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.fragment_show_images, parent, false));
        }

        /**
         * A file that exists on disk is decoded straight into LocalImageTarget. Otherwise the data
         * string itself is the Glide model: the view is cleared, progress is shown, and two
         * requests start, one into DataImageTarget and one into PlaceholderImageTarget.
         */
        @Override
        public void onBindViewHolder(@NonNull final ImageListViewHolder holder, int position) {
            MediaModels model = items.get(position);

            File fromFile = new File(model.data);

            if (fromFile.exists()) {
                Glide.with(ShowImagesActivity.this)
                        .asBitmap()
                        .load(fromFile)
                        .into(new LocalImageTarget(holder));
                // Binding sets the title from the bound file's name; the page listener sets it
                // again when the page changes.
                getSupportActionBar().setTitle(fromFile.getName());
            } else {
                // Clear the previous image and show progress while loading
                holder.mTouchImageView.setImageDrawable(null);
                holder.mProgressWheel.setVisibility(View.VISIBLE);

                if (model.data != null) {
                    Glide.with(ShowImagesActivity.this)
                            .asBitmap()
                            .load(model.data)
                            .into(new DataImageTarget(holder));
                }

                // The listener hides the progress view on either outcome and shows a toast on
                // failure. Returning false lets Glide still deliver the result or failure to the
                // target.
                Glide.with(ShowImagesActivity.this)
                        .asBitmap()
                        .load(model.data)
                        .listener(new RequestListener<Bitmap>() {
                            @Override
                            public boolean onLoadFailed(GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                                holder.mProgressWheel.setVisibility(View.GONE);
                                Toast.makeText(getApplicationContext(), R.string.id_error_view_image_message, Toast.LENGTH_LONG).show();
                                return false;
                            }

                            @Override
                            public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource source, boolean isFirstResource) {
                                holder.mProgressWheel.setVisibility(View.GONE);
                                return false;
                            }
                        })
                        .into(new PlaceholderImageTarget(holder));

                getSupportActionBar().setTitle("Title Pending");
            }

            // Posted so it runs after layout; this resets the zoom a recycled holder may still
            // carry from the page it showed before.
            holder.mTouchImageView.post(() -> holder.mTouchImageView.setZoom(1.f));

            getWindow().getDecorView();
            // A tap toggles the bars: it hides them when showing, otherwise it shows them and sets
            // layout flags so the content still lays out full-screen behind them.
            holder.mTouchImageView.setOnClickListener(v -> {
                if (getSupportActionBar().isShowing()) {
                    hideActionBar();
                } else {
                    showActionBar();
                    decorView.setSystemUiVisibility(
                            View.SYSTEM_UI_FLAG_IMMERSIVE
                                    | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
                }
            });
        }

        /**
         * Returns null for a negative position or an empty list, but a position at or past the
         * size still throws from List.get: with 3 items, getItem(3) raises
         * IndexOutOfBoundsException.
         */
        public MediaModels getItem(int position) {
            if (position < 0 || items.size() == 0) {
                return null;
            }
            return items.get(position);
        }

        /**
         * Positions after the removed one shift down by one, so every page is rebound.
         */
        public void removeItem(int position) {
            this.items.remove(position);
            notifyDataSetChanged();
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        /**
         * A linear search that matches the data path exactly, returning 0, not -1, when nothing
         * matches. With items a, b, c: path b gives 1, and path z gives 0.
         */
        public int indexOfPath(@NonNull String path) {
            for (int i = 0; i < items.size(); i++) {
                if (path.equals(items.get(i).data)) {
                    return i;
                }
            }
            return 0;
        }

        /**
         * ButterKnife.bind fills the three annotated fields through the generated binding class,
         * using the inflated page view.
         */
        public class ImageListViewHolder extends RecyclerView.ViewHolder {

            @BindView(R.id.img_place_holder)
            public ImageView mImgPlaceHolder;
            @BindView(R.id.progress_view)
            public LinearLayout mProgressWheel;
            @BindView(R.id.img_touch_image)
            public TouchImageView mTouchImageView;

            public ImageListViewHolder(@NonNull View itemView) {
                super(itemView);
                ButterKnife.bind(this, itemView);
            }
        }

        /**
         * Target for files found on disk. It sets the decoded bitmap and posts a zoom reset, so
         * the reset runs after the view has taken the new image.
         */
        private class LocalImageTarget extends CustomTarget<Bitmap> {

            private final ImageListViewHolder holder;

            public LocalImageTarget(ImageListViewHolder holder) {
                this.holder = holder;
            }

            @Override
            public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                holder.mTouchImageView.setImageBitmap(resource);
                holder.mTouchImageView.post(new ZoomRunnable(LocalImageTarget.this));
            }

            @Override
            public void onLoadCleared(Drawable placeholder) {

            }

            private class ZoomRunnable implements Runnable {

                private final LocalImageTarget target;

                private ZoomRunnable(LocalImageTarget target) {
                    this.target = target;
                }

                @Override
                public void run() {
                    target.holder.mTouchImageView.setZoom(1.f);
                }
            }
        }

        /**
         * Target for the request with the listener. It hides the placeholder image once the bitmap
         * arrives, then sets the bitmap and posts the same zoom reset.
         */
        private class PlaceholderImageTarget extends CustomTarget<Bitmap> {

            private final ImageListViewHolder holder;

            public PlaceholderImageTarget(ImageListViewHolder holder) {
                this.holder = holder;
            }

            @Override
            public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                holder.mImgPlaceHolder.setVisibility(View.GONE);
                holder.mTouchImageView.setImageBitmap(resource);

                holder.mTouchImageView.post(new ZoomRunnable(PlaceholderImageTarget.this));
            }

            @Override
            public void onLoadCleared(Drawable placeholder) {

            }

            private class ZoomRunnable implements Runnable {

                private final PlaceholderImageTarget target;

                private ZoomRunnable(PlaceholderImageTarget target) {
                    this.target = target;
                }

                @Override
                public void run() {
                    target.holder.mTouchImageView.setZoom(1.f);
                }
            }
        }

        /**
         * Target for the string-model request. It sets the bitmap and posts a zoom reset; the
         * placeholder stays as it is.
         */
        private class DataImageTarget extends CustomTarget<Bitmap> {

            private final ImageListViewHolder holder;

            DataImageTarget(ImageListViewHolder holder) {
                this.holder = holder;
            }

            @Override
            public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                holder.mTouchImageView.setImageBitmap(resource);
                holder.mTouchImageView.post(new ZoomRunnable(DataImageTarget.this));
            }

            @Override
            public void onLoadCleared(Drawable placeholder) {

            }

            private class ZoomRunnable implements Runnable {

                private final DataImageTarget target;

                private ZoomRunnable(DataImageTarget target) {
                    this.target = target;
                }

                @Override
                public void run() {
                    target.holder.mTouchImageView.setZoom(1.f);
                }
            }
        }
    }
}
