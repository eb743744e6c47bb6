/*
 * Binds ChooseActivity's toolbar, menu anchor, tab layout and pager to views found in the given
 * root, and clears them again on unbind. The toolbar and ivMenu are required lookups, while the
 * tab layout and pager are optional and may be left null.
 */
package com.app.base.ui.edit.mediaconverter.ui.choose;

import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.google.android.utils.base.LBaseSupportActivity_ViewBinding;
import com.minisoft.screenrecorder.R;

import butterknife.internal.Utils;

public class ChooseActivity_ViewBinding extends LBaseSupportActivity_ViewBinding {
    public ChooseActivity target;

    public ChooseActivity_ViewBinding(ChooseActivity chooseActivity, View view) {
        super(chooseActivity, view);
        this.target = chooseActivity;
        chooseActivity.mToolbar = Utils.findRequiredViewAsType(view, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
        chooseActivity.ivMenu = Utils.findRequiredView(view, R.id.iv_menu, "field 'ivMenu'");
        // Optional lookups may leave these fields null; ChooseActivity uses them only in the
        // tabbed branch of initView.
        chooseActivity.mTabLayout = Utils.findOptionalViewAsType(view, R.id.mTabLayout, "field 'mTabLayout'", TabLayout.class);
        chooseActivity.mViewPager = Utils.findOptionalViewAsType(view, R.id.mViewPager, "field 'mViewPager'", ViewPager.class);
    }

    @Override
    public void unbind() {
        ChooseActivity chooseActivity = this.target;
        // target is cleared on the first call, so a second unbind throws IllegalStateException.
        if (chooseActivity != null) {
            this.target = null;
            chooseActivity.mToolbar = null;
            chooseActivity.ivMenu = null;
            chooseActivity.mTabLayout = null;
            chooseActivity.mViewPager = null;
            super.unbind();
            return;
        }
        throw new IllegalStateException("Bindings already cleared.");
    }
}
