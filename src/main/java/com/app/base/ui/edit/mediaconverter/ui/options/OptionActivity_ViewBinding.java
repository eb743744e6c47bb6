/*
 * Connects OptionActivity to its layout. It finds each required view by id, stores it in the
 * matching activity field, and routes clicks on the convert button and the format and quality rows
 * to the activity's handlers. The three clickable views are also kept here so unbind can detach
 * their listeners. unbind sets the activity's view fields to null, removes the click listeners,
 * and then lets the base class clear its own bindings.
 */
package com.app.base.ui.edit.mediaconverter.ui.options;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.app.base.ui.widget.player.IjkVideoView;
import com.google.android.utils.base.LBaseSupportActivity_ViewBinding;
import com.minisoft.screenrecorder.R;

import butterknife.internal.Utils;
import butterknife.internal.DebouncingOnClickListener;

public class OptionActivity_ViewBinding
extends LBaseSupportActivity_ViewBinding {
    public OptionActivity target;
    public View btnConvertView;
    public View outputFormatView;
    public View outputQualityView;

    public OptionActivity_ViewBinding(OptionActivity optionActivity, View view) {
        // The base class binds its own views first, so its fields are set before the ones below.
        super(optionActivity, view);
        this.target = optionActivity;
        optionActivity.mVideoView = Utils.findRequiredViewAsType(view, R.id.exo_player_view, "field 'mVideoView'", IjkVideoView.class);
        optionActivity.frEditContainer = Utils.findRequiredViewAsType(view, R.id.fr_edit_container, "field 'frEditContainer'", FrameLayout.class);
        // findRequiredView fails with an error naming the field and method when the id is missing
        // from the layout, instead of returning null.
        View view2 = Utils.findRequiredView(view, R.id.btn_convert, "field 'btnConvert' and method 'onClick'");
        optionActivity.btnConvert = view2;
        this.btnConvertView = view2;
        // ButterKnife's debouncing listener drops a second click that arrives before the first one
        // has been handled, so a quick double tap calls onClick once.
        view2.setOnClickListener(new DebouncingOnClickListener(){

            @Override
            public void doClick(View view) {
                optionActivity.onClick(view);
            }
        });
        optionActivity.frFragmentContainer = Utils.findRequiredViewAsType(view, R.id.fr_fragment_container, "field 'frFragmentContainer'", FrameLayout.class);
        optionActivity.tvMediaName = Utils.findRequiredViewAsType(view, R.id.tv_media_name, "field 'tvMediaName'", TextView.class);
        optionActivity.tvOutputFormat = Utils.findRequiredViewAsType(view, R.id.tv_output_format, "field 'tvOutputFormat'", TextView.class);
        optionActivity.tvAudioQuality = Utils.findRequiredViewAsType(view, R.id.tv_output_quality_audio, "field 'tvAudioQuality'", TextView.class);
        optionActivity.tvVideoQuality = Utils.findRequiredViewAsType(view, R.id.tv_output_quality_video, "field 'tvVideoQuality'", TextView.class);
        View view3 = Utils.findRequiredView(view, R.id.ll_output_format, "method 'onChangeOutputFormat'");
        this.outputFormatView = view3;
        view3.setOnClickListener(new DebouncingOnClickListener(){

            @Override
            public void doClick(View view) {
                optionActivity.onChangeOutputFormat();
            }
        });
        View view4 = Utils.findRequiredView(view, R.id.ll_output_quality, "method 'onChangeOutputQuality'");
        this.outputQualityView = view4;
        view4.setOnClickListener(new DebouncingOnClickListener(){

            @Override
            public void doClick(View view) {
                optionActivity.onChangeOutputQuality();
            }
        });
    }

    @Override
    public void unbind() {
        OptionActivity optionActivity = this.target;
        // Calling unbind twice throws, because target is cleared on the first call.
        if (optionActivity == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        optionActivity.mVideoView = null;
        optionActivity.frEditContainer = null;
        optionActivity.btnConvert = null;
        optionActivity.frFragmentContainer = null;
        optionActivity.tvMediaName = null;
        optionActivity.tvOutputFormat = null;
        optionActivity.tvAudioQuality = null;
        optionActivity.tvVideoQuality = null;
        // Listeners are removed before the references are dropped, so the detached views no longer
        // call into the activity.
        this.btnConvertView.setOnClickListener(null);
        this.btnConvertView = null;
        this.outputFormatView.setOnClickListener(null);
        this.outputFormatView = null;
        this.outputQualityView.setOnClickListener(null);
        this.outputQualityView = null;
        // The base class is unbound last, after this class's fields are cleared.
        super.unbind();
    }
}
