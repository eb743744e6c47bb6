/*
 * Keeps one working bitmap that every tool shares. Each tool fragment reads it through getBitmap,
 * and Done replaces it with the tool's getEditedBitmap before the main fragment comes back, so
 * edits stack one on another. Only one fragment sits in the container at a time and none goes on
 * the back stack, so Cancel and Back step out of a tool by hand. Save is reached only from the
 * main fragment and ends the activity with RESULT_OK.
 */
package com.app.base.ui.edit.imgedit;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.media.MediaScannerConnection;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;

import com.app.base.ui.edit.imgedit.fragments.CropFragment;
import com.app.base.ui.edit.imgedit.fragments.DrawFragment;
import com.app.base.ui.edit.imgedit.fragments.FiltersFragment;
import com.app.base.ui.edit.imgedit.fragments.MainImageFragment;
import com.app.base.ui.edit.imgedit.fragments.TextFragment;
import com.google.android.utils.base.LBaseSupportActivity;
import com.minisoft.screenrecorder.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import unnamed.MediaUtils;
import unnamed.ToastUtils;

/**
 * The image editor: opens the image of its "image" extra (ImageFromOtherApp when another app sent
 * it) in the main fragment; the crop, draw, filters and text tools each work on the image and
 * Done takes their result back to the main fragment. Save on the main fragment writes the edited
 * image as a new JPEG into the screenshots folder, lets the MediaStore know, and returns its path
 * (and, for another app, a content Uri it may read) as the result.
 */
public class ImageEditActivity extends LBaseSupportActivity implements View.OnClickListener {
    /** A tool fragment: the image as its tool has changed it. */
    public interface EditTool {
        /**
         * Every tool fragment implements this; onClick and onBackPressed use it to tell a tool
         * from the main fragment.
         */
        Bitmap getEditedBitmap();
    }

    /**
     * Names the saved file by the local time to the second, plus a fixed _edit.jpg ending;
     * Locale.US keeps the digits ASCII whatever the device language.
     */
    private final DateFormat jpgFormat = new SimpleDateFormat("yyyyMMdd-HHmmss'_edit.jpg'", Locale.US);
    /**
     * The image as edited so far; it is never null once initView has passed its check.
     */
    private Bitmap bitmap;
    private boolean fromOtherApp;
    private TextView doneView;
    private View toolsView;

    @Override
    public int getLayoutId() {
        return R.layout.activity_image_edit;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        fromOtherApp = getIntent().getBooleanExtra("ImageFromOtherApp", false);
        String path = getIntent().getStringExtra("image");
        // A missing extra, or a file that can't be opened or decoded, leaves null here.
        bitmap = path == null ? null : decode(path);
        if (bitmap == null) {
            ToastUtils.show(R.string.id_error_view_image_message);
            finish();
            // Returns before the views are looked up, so no fragment is shown for an image that
            // isn't there.
            return;
        }
        doneView = findViewById(R.id.txt_edit_done);
        toolsView = findViewById(R.id.lay_edit_tools);
        for (int id : new int[]{R.id.txt_edit_cancel, R.id.txt_edit_done, R.id.txt_tool_crop, R.id.txt_tool_draw,
                R.id.txt_tool_filters, R.id.txt_tool_text})
            findViewById(id).setOnClickListener(this);
        // The editor always opens on the main fragment, so Done starts out reading Save.
        show(new MainImageFragment());
    }

    private static Bitmap decode(String path) {
        try (FileInputStream in = new FileInputStream(path)) {
            return BitmapFactory.decodeStream(in);
        } catch (IOException e) {
            return null;
        }
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    private Fragment current() {
        // Whatever sits in the container, so instanceof EditTool tells a tool from the main
        // fragment.
        return getSupportFragmentManager().findFragmentById(R.id.fl_image_edit);
    }

    private void show(Fragment fragment) {
        boolean main = fragment instanceof MainImageFragment;
        toolsView.setVisibility(main ? View.VISIBLE : View.GONE);
        // On the main fragment the tools row shows and the button reads Save; inside a tool the
        // row hides and it reads Done.
        doneView.setText(main ? R.string.save : R.string.action_done);
        // replace without addToBackStack keeps tools off the back stack, which is why
        // onBackPressed handles leaving a tool.
        getSupportFragmentManager().beginTransaction().replace(R.id.fl_image_edit, fragment).commit();
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.txt_edit_cancel) {
            // Cancel behaves exactly like the Back key.
            onBackPressed();
        } else if (id == R.id.txt_edit_done) {
            if (current() instanceof EditTool) {
                // The tool's result becomes the shared image before the main fragment is created,
                // so the main fragment works on it.
                bitmap = ((EditTool) current()).getEditedBitmap();
                show(new MainImageFragment());
            } else {
                save();
            }
        } else if (id == R.id.txt_tool_crop) {
            show(new CropFragment());
        } else if (id == R.id.txt_tool_draw) {
            show(new DrawFragment());
        } else if (id == R.id.txt_tool_filters) {
            show(new FiltersFragment());
        } else if (id == R.id.txt_tool_text) {
            show(new TextFragment());
        }
    }

    /** Back leaves an open tool without its changes, else the editor without saving. */
    @Override
    public void onBackPressed() {
        if (current() instanceof EditTool)
            show(new MainImageFragment());
        else
            super.onBackPressed();
    }

    private void save() {
        // Saved into the screenshots folder, next to the captures.
        String dir = MediaUtils.getScreenShotsDir();
        File file = new File(dir, jpgFormat.format(new Date()));
        try (FileOutputStream out = new FileOutputStream(file)) {
            // JPEG at quality 95 keeps no transparency; the write runs on the main thread.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 95, out);
        } catch (IOException e) {
            e.printStackTrace();
            ToastUtils.show(R.string.no_permission_allow_save_img);
            // On failure the editor stays open with no result set, so the user can try again.
            return;
        }
        // Lets the MediaStore index the new file so galleries list it; the null callback means
        // nothing waits for the scan.
        MediaScannerConnection.scanFile(getApplicationContext(), new String[]{file.getAbsolutePath()},
                new String[]{"image/jpeg"}, null);
        Intent result = new Intent();
        result.putExtra("image", file.getAbsolutePath());
        if (fromOtherApp) {
            // A content Uri under the authority packageName + ".provider", with read leave granted
            // through the intent, for the calling app to open.
            result.setData(FileProvider.getUriForFile(getApplicationContext(), getPackageName() + ".provider", file));
            result.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        }
        setResult(RESULT_OK, result);
        ToastUtils.show(R.string.msg_edit_successfully);
        finish();
    }

    /**
     * The image with a layer drawn in, at the image's own size: the layer lies over imageView,
     * which shows the image fitted, so the view's image matrix is undone.
     */
    public static Bitmap drawOver(Bitmap image, ImageView imageView, View layer) {
        // A mutable ARGB_8888 copy, so the image passed in is left as it was.
        Bitmap out = image.copy(Bitmap.Config.ARGB_8888, true);
        Matrix toImage = new Matrix();
        // Maps view coordinates to image pixels. For example, a 2000 px wide image fitted into a
        // 1000 px view has a scale of 0.5 and an inverse of 2, so a stroke at x = 100 in the view
        // lands at x = 200 in the image.
        imageView.getImageMatrix().invert(toImage);
        Canvas canvas = new Canvas(out);
        canvas.concat(toImage);
        // The layer draws in its own coordinates, so it must lie over imageView from the same
        // origin for this mapping to hold.
        layer.draw(canvas);
        return out;
    }
}
