/*
 * Binds PlayerActivity's video view, toolbar and title to their layout views and routes the share,
 * back and edit taps to its actionShare, actionBack and actionEdit methods. The constructor runs
 * all lookups at once, and any missing view fails there; unbind clears the fields and listeners it
 * set in the same groups.
 */
package com.app.base.ui.video;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.app.base.ui.widget.player.IjkVideoView;
import com.google.android.utils.base.LBaseSupportActivity_ViewBinding;
import com.minisoft.screenrecorder.R;

import butterknife.internal.Utils;
import butterknife.internal.DebouncingOnClickListener;

/**
 * Connects the player's views and click handlers to a PlayerActivity. Calling unbind() undoes all
 * of it.
 */
public class PlayerActivity_ViewBinding extends LBaseSupportActivity_ViewBinding {
    /**
     * Set to null by unbind, which marks the binding as cleared so a second unbind throws.
     */
    public PlayerActivity target;

    /**
     * The click views are kept so unbind() can detach their listeners.
     */
    public View shareButton;
    public View backButton;
    public View editButton;



    public PlayerActivity_ViewBinding(final PlayerActivity target, View source) {
        super(target, source);
        this.target = target;
        // findRequiredViewAsType fails with the quoted field name if the id is absent or of the
        // wrong type.
        target.mVideoView = Utils.findRequiredViewAsType(source, R.id.exo_player_view, "field 'mVideoView'", IjkVideoView.class);
        target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
        target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);

        View view = Utils.findRequiredView(source, R.id.iv_share, "method 'actionShare'");
        shareButton = view;
        // The debouncing listener ignores a tap that arrives right after another, so each action
        // runs once per burst.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.actionShare();
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_back, "method 'actionBack'");
        backButton = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.actionBack();
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_edit, "method 'actionEdit'");
        editButton = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.actionEdit();
            }
        });
    }

    @Override
    public void unbind() {
        PlayerActivity target = this.target;
        if (target == null) {
            // A second unbind fails fast instead of silently dereferencing already-cleared views.
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.mVideoView = null;
        target.mToolbar = null;
        target.mTvTitle = null;

        shareButton.setOnClickListener(null);
        shareButton = null;
        backButton.setOnClickListener(null);
        backButton = null;
        editButton.setOnClickListener(null);
        editButton = null;


        // The superclass unbinds its own views last, after this class has cleared everything it
        // set.
        super.unbind();
    }
}
