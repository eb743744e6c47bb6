/*
 * Lets the user pick a video crop region on a blank bitmap shown in the photo editor's crop
 * overlay, then turns that rectangle into a crop effect of type 2. The constructor sizes the
 * overlay to the preview and posts setupCropImage, which also fixes the preview-to-source scale.
 * The ratio buttons set the overlay's aspect lock. prepareContent reports whether the crop differs
 * from the full frame, and releaseContent scales the chosen rectangle to source pixels and hands
 * it to the action listener. Detaching from the window hides the cropper again.
 */
package com.app.base.ui.edit.mediaconverter.media.tool.crop;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.app.base.ui.edit.photoeditor.photoeditor.PhotoEditorView;
import com.app.base.ui.widget.EditView;
import com.minisoft.screenrecorder.R;

import unnamed.CropLayoutHelper;
import unnamed.CropRect;
import unnamed.EditEffects;
import unnamed.Logger;
import unnamed.ToastUtils;

@SuppressLint("ViewConstructor")
public class CropVideoView extends EditView implements View.OnClickListener {
    /**
     * The six ratio buttons share one click handler; onClick resets all of them to the default
     * style, then highlights only the one pressed.
     */
    public Button ratioFreeButton;
    public Button ratio34Button;
    public Button ratio43Button;
    public Button ratio11Button;
    public Button ratio169Button;
    public Button ratio916Button;
    public PhotoEditorView photoEditorView;

    public AppCompatActivity activity;
    /**
     * Only index 0, the source width, is ever read; it is the numerator of every scale
     * computation.
     */
    public int [] sourceSize;
    /**
     * Source pixels per preview pixel. Zero means not yet computed: setupCropImage sets it, and
     * releaseContent computes it when it is still zero.
     */
    public float scaleRatio = 0.0F;
    public int videoWidth;
    public int videoHeight;


    /**
     * sourceSize[0] must be the source width. previewWidth and previewHeight are the on-screen
     * video size, and the crop overlay is built at that size.
     */
    public CropVideoView(AppCompatActivity activity, PhotoEditorView photoEditor, FrameLayout videoContainer, int[] sourceSize, int previewWidth, int previewHeight){
        super(activity);

        this.activity = activity;
        photoEditorView = photoEditor;
        this.sourceSize = sourceSize;
        this.videoWidth = previewWidth;
        videoHeight = previewHeight;

        CropLayoutHelper layoutHelper = new CropLayoutHelper(getContext());
        layoutHelper.attach(videoContainer, photoEditorView);
        layoutHelper.setSize(previewWidth, previewHeight);
        // Posting defers the bitmap and cropper setup until the editor view has been laid out at
        // the size set just above.
        photoEditorView.post(() -> setupCropImage());
    }


    /**
     * Reports to the listener, under type 2, whether the crop rectangle differs from the whole
     * image.
     */
    @Override
    public void prepareContent() {
        if (actionListener != null) {
            actionListener.onEnabledChanged(2 , hasCropChanges());
        }
    }

    /**
     * Converts the current crop rectangle to source coordinates and emits it as an effect. A
     * missing rectangle shows an error toast and emits nothing.
     */
    @Override
    public void releaseContent() {
        Rect cropRect = photoEditorView.getCropRectIfAvailable();

        if (cropRect == null){
            ToastUtils.show(getContext().getString(R.string.error_chose_info_crop));
            return;
        }

        // When isWholeImage() is true, no effect is emitted; only the enabled state is reported
        // again.
        if (photoEditorView.getCropImageView().isWholeImage()) {
            prepareContent();
            return;
        }

        // Scale from preview coordinates to the source video size
        if (scaleRatio == 0){
            // Zero here means the body of setupCropImage did not run, so the preview width is
            // tried first.
            if (videoWidth > 0){
                scaleRatio = sourceSize[0] * 1f / (videoWidth * 1f);
            }
        }

        // If the preview width was zero as well, the crop rectangle's own width becomes the
        // divisor, so the scaled crop width comes out equal to the source width.
        if (scaleRatio == 0){
            scaleRatio = sourceSize[0] * 1f / (cropRect.width() * 1f);
        }


        EditEffects effect = new EditEffects(2);

        Logger.log("CROP VIDEO INFO : heigh : "+cropRect.height()+" | width : "+cropRect.width() + " | x : " + cropRect.left + " | y:" + cropRect.top);

        // The single width-based ratio scales both axes, heights and the top edge included.
        // Example: a source width of 1920 over a preview width of 960 gives 2.0, so a preview crop
        // at left 100, top 50, size 300 by 200 becomes left 200, top 100, width 600, height 400.
        // The long casts drop any fraction.
        CropRect cr = new CropRect();
        cr.setHeight((long) (cropRect.height() * scaleRatio));
        cr.setWidth((long) (cropRect.width() * scaleRatio));
        cr.setLeft((long) (cropRect.left * scaleRatio));
        cr.setTop((long) (cropRect.top * scaleRatio));

        effect.setCropRect(cr);
        effect.setDuration(duration);
        actionListener.onDataChanged(2 , effect);
    }

    /**
     * Inflates the crop layout into this view and wires each ratio button to onClick. The button
     * fields stay null until this runs, and onClick styles all six of them.
     */
    @Override
    public void initView() {
        View layout = RelativeLayout.inflate(getContext(), R.layout.layout_video_edit_crop, this);
        ratioFreeButton = layout.findViewById(R.id.btn_ratio_free);
        ratio11Button = layout.findViewById(R.id.btn_ratio_1_1);
        ratio43Button = layout.findViewById(R.id.btn_ratio_4_3);
        ratio34Button = layout.findViewById(R.id.btn_ratio_3_4);
        ratio169Button = layout.findViewById(R.id.btn_ratio_16_9);
        ratio916Button = layout.findViewById(R.id.btn_ratio_9_16);

        ratioFreeButton.setOnClickListener(this);
        ratio11Button.setOnClickListener(this);
        ratio43Button.setOnClickListener(this);
        ratio34Button.setOnClickListener(this);
        ratio169Button.setOnClickListener(this);
        ratio916Button.setOnClickListener(this);
    }

    /**
     * Does nothing when no editor was given; onDetachedFromWindow calls it.
     */
    public void releaseEditor() {
        if (photoEditorView != null) {
            photoEditorView.hideCropper();
        }
    }

    /**
     * Skips everything when either preview dimension is zero, which leaves scaleRatio at zero for
     * releaseContent to resolve.
     */
    public final void setupCropImage() {
        if (photoEditorView != null && videoWidth > 0 && videoHeight > 0) {
            photoEditorView.setLayoutInflater(LayoutInflater.from(activity));
            // Example: a source width of 1920 over a preview width of 960 gives 2.0.
            scaleRatio = sourceSize[0] * 1f / (videoWidth * 1f);

            // Blank bitmap sized to the preview so the crop overlay matches the video
            Bitmap dummyBitmap = Bitmap.createBitmap(this.videoWidth, this.videoHeight, Bitmap.Config.ARGB_8888);
            photoEditorView.setImgBitmap(dummyBitmap);
            photoEditorView.showCropper();
            photoEditorView.getCropImageView().setAutoZoomEnabled(false);
            // The overlay starts unlocked, the same state the free button selects.
            photoEditorView.getCropImageView().setFixedAspectRatio(false);

        }
    }

    /**
     * False when the editor or its crop view is null, so prepareContent then reports the crop as
     * not applicable.
     */
    public boolean hasCropChanges() {
        return photoEditorView != null
                && photoEditorView.getCropImageView() != null
                && !photoEditorView.getCropImageView().isWholeImage();
    }

    @Override
    public void onClick(View view) {
        // The lock is switched on before the switch for every click; only the free case turns it
        // off. An id no case matches leaves it on with no button highlighted.
        photoEditorView.getCropImageView().setFixedAspectRatio(true);

        ratioFreeButton.setTextColor(getContext().getResources().getColor(R.color.text_color_default));
        ratioFreeButton.setBackground(getContext().getResources().getDrawable(R.drawable.bg_stroke_dark_white_background));
        ratio11Button.setTextColor(getContext().getResources().getColor(R.color.text_color_default));
        ratio11Button.setBackground(getContext().getResources().getDrawable(R.drawable.bg_stroke_dark_white_background));
        ratio34Button.setTextColor(getContext().getResources().getColor(R.color.text_color_default));
        ratio34Button.setBackground(getContext().getResources().getDrawable(R.drawable.bg_stroke_dark_white_background));
        ratio43Button.setTextColor(getContext().getResources().getColor(R.color.text_color_default));
        ratio43Button.setBackground(getContext().getResources().getDrawable(R.drawable.bg_stroke_dark_white_background));
        ratio169Button.setTextColor(getContext().getResources().getColor(R.color.text_color_default));
        ratio169Button.setBackground(getContext().getResources().getDrawable(R.drawable.bg_stroke_dark_white_background));
        ratio916Button.setTextColor(getContext().getResources().getColor(R.color.text_color_default));
        ratio916Button.setBackground(getContext().getResources().getDrawable(R.drawable.bg_stroke_dark_white_background));

        // The highlighted button always matches the ratio just applied, because both are set in
        // the same case.
        switch (view.getId()) {
            case R.id.btn_ratio_free:
                photoEditorView.getCropImageView().setFixedAspectRatio(false);
                ratioFreeButton.setTextColor(getContext().getResources().getColor(R.color.colorPrimary));
                ratioFreeButton.setBackground(getContext().getResources().getDrawable(R.drawable.bg_stroke_primary_white_background));
                break;
            case R.id.btn_ratio_1_1:
                photoEditorView.getCropImageView().setAspectRatio(1, 1);
                ratio11Button.setTextColor(getContext().getResources().getColor(R.color.colorPrimary));
                ratio11Button.setBackground(getContext().getResources().getDrawable(R.drawable.bg_stroke_primary_white_background));
                break;
            case R.id.btn_ratio_3_4:
                photoEditorView.getCropImageView().setAspectRatio(3, 4);
                ratio34Button.setTextColor(getContext().getResources().getColor(R.color.colorPrimary));
                ratio34Button.setBackground(getContext().getResources().getDrawable(R.drawable.bg_stroke_primary_white_background));
                break;
            case R.id.btn_ratio_4_3:
                photoEditorView.getCropImageView().setAspectRatio(4, 3);
                ratio43Button.setTextColor(getContext().getResources().getColor(R.color.colorPrimary));
                ratio43Button.setBackground(getContext().getResources().getDrawable(R.drawable.bg_stroke_primary_white_background));
                break;
            case R.id.btn_ratio_9_16:
                photoEditorView.getCropImageView().setAspectRatio(9, 16);
                ratio916Button.setTextColor(getContext().getResources().getColor(R.color.colorPrimary));
                ratio916Button.setBackground(getContext().getResources().getDrawable(R.drawable.bg_stroke_primary_white_background));
                break;
            case R.id.btn_ratio_16_9:
                photoEditorView.getCropImageView().setAspectRatio(16, 9);
                ratio169Button.setTextColor(getContext().getResources().getColor(R.color.colorPrimary));
                ratio169Button.setBackground(getContext().getResources().getDrawable(R.drawable.bg_stroke_primary_white_background));
                break;
            default:
                break;
        }
    }

    /**
     * Hides the cropper of the editor passed in when this view leaves the window.
     */
    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        releaseEditor();
    }

    /**
     * Stores the listener that prepareContent and releaseContent report to. It must be set before
     * releaseContent runs with a usable crop.
     */
    @Override
    public void setOnAction(EditViewActionListener listener) {
        actionListener = listener;
    }

    /**
     * The 2 returned here is the same type code passed with each enabled-state and data callback
     * and to EditEffects.
     */
    @Override
    public int getType(){
        return 2;
    }
}
