/*
 * Shows one image full screen from a path passed in the intent extra ImgPath. initView loads that
 * path with Glide as a bitmap, puts the result into the zoomable image view, and sets a tap
 * handler that hides the status and navigation bars. onStart fires that handler, so the bars are
 * hidden each time the activity becomes visible.
 */
package com.app.base.ui.activities;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;

import butterknife.BindView;

import com.app.base.ui.widget.TouchImageView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.google.android.utils.base.LBaseSupportActivity;
import com.minisoft.screenrecorder.R;

import unnamed.ToastUtils;

public class ShowImageActivity extends LBaseSupportActivity {

    @BindView(R.id.img_touch_image)
    public TouchImageView mTouchImageView;

    @Override
    public int getLayoutId() {
        return R.layout.activity_show_image;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        if (getIntent() == null) {
            ToastUtils.show(R.string.id_error_view_image_message);
            finish();
        }

        // On API 19 and up, the window may lay out beyond the screen limits, behind the system
        // bars.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS, WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);

        RequestBuilder<Bitmap> builder = Glide.with(this).asBitmap();
        builder.load(getIntent().getStringExtra("ImgPath"));
        // A CustomTarget receives the decoded bitmap directly instead of handing the view to
        // Glide; onResourceReady is where the image is shown.
        builder.into(new CustomTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                mTouchImageView.setImageBitmap(resource);
            }

            @Override
            public void onLoadCleared(Drawable placeholder) {
            }
        });
        // Hiding the navigation bar without an immersive flag is undone by the next user touch, so
        // each tap on the image sets both flags again.
        mTouchImageView.setOnClickListener(v -> {
            mTouchImageView.setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                            | View.SYSTEM_UI_FLAG_FULLSCREEN);
        });
    }

    @Override
    public void onStart() {
        super.onStart();
        mTouchImageView.callOnClick();
    }
}
