/*
 * Looks up each view of one media list row by id and stores it in the holder's public fields. A
 * lookup fails with an exception that quotes the field description when a view is missing or has
 * the wrong type. unbind clears the same fields and may run only once; a second call throws
 * because target is already null.
 */
package com.app.base.ui.edit.mediaconverter.ui.media;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;

import butterknife.Unbinder;

import com.minisoft.screenrecorder.R;

import butterknife.internal.Utils;

public class MediaAdapter$MediaHolder_ViewBinding implements Unbinder {
  public MediaAdapter.MediaHolder target;

  public MediaAdapter$MediaHolder_ViewBinding(MediaAdapter.MediaHolder target, View source) {
    this.target = target;

    // Looked up without a type check, because the holder uses the row container only as a plain
    // View for its click and long-click listeners.
    target.itemContainer = Utils.findRequiredView(source, R.id.item_container, "field 'itemContainer'");
    target.ivAvatar = Utils.findRequiredViewAsType(source, R.id.iv_avatar, "field 'ivAvatar'", ImageView.class);
    target.tvDuration = Utils.findRequiredViewAsType(source, R.id.tv_duration, "field 'tvDuration'", TextView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvPublishedTime = Utils.findRequiredViewAsType(source, R.id.tv_published_time, "field 'tvPublishedTime'", TextView.class);
    target.pbTaskProgress = Utils.findRequiredViewAsType(source, R.id.pb_task_progress, "field 'pbTaskProgress'", ProgressBar.class);
    target.ivClose = Utils.findRequiredViewAsType(source, R.id.iv_close, "field 'ivClose'", ImageView.class);
    target.ivCheck = Utils.findRequiredViewAsType(source, R.id.iv_check, "field 'ivCheck'", ImageView.class);
    target.ivMore = Utils.findRequiredViewAsType(source, R.id.iv_more, "field 'ivMore'", ImageView.class);
    target.ivPlayIcon = Utils.findRequiredViewAsType(source, R.id.iv_play_icon, "field 'ivPlayIcon'", ImageView.class);
    target.llPlayMedia = Utils.findRequiredViewAsType(source, R.id.ll_play_media, "field 'llPlayMedia'", LinearLayout.class);
    // These two are cast to AppCompatImageView, so every row layout used with this holder must
    // declare these ids with that widget type or a subclass.
    target.ivPlay = Utils.findRequiredViewAsType(source, R.id.iv_play, "field 'ivPlay'", AppCompatImageView.class);
    target.ivAdd = Utils.findRequiredViewAsType(source, R.id.iv_add, "field 'ivAdd'", AppCompatImageView.class);
  }

  @Override
  public void unbind() {
    MediaAdapter.MediaHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields so that a later call hits the check above instead of clearing
    // twice.
    this.target = null;

    target.itemContainer = null;
    target.ivAvatar = null;
    target.tvDuration = null;
    target.tvTitle = null;
    target.tvPublishedTime = null;
    target.pbTaskProgress = null;
    target.ivClose = null;
    target.ivCheck = null;
    target.ivMore = null;
    target.ivPlayIcon = null;
    target.llPlayMedia = null;
    target.ivPlay = null;
    target.ivAdd = null;
  }
}
