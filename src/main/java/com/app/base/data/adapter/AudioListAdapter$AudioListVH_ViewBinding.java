/*
 * Connects one audio row's views to an AudioListAdapter.AudioListVH holder. The constructor looks
 * up each view by id, stores it in the holder's fields and routes the delete, rename and share
 * icons to the holder's onClick. unbind undoes this by clearing the holder's fields and the three
 * click listeners, and it may run only once per binding.
 */
package com.app.base.data.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;

import com.minisoft.screenrecorder.R;

import butterknife.internal.Utils;
import butterknife.internal.DebouncingOnClickListener;

public class AudioListAdapter$AudioListVH_ViewBinding implements Unbinder {
  public AudioListAdapter.AudioListVH target;

  /**
   * The three clickable views are kept here, apart from the holder, so unbind can remove their
   * listeners after the holder's fields are nulled.
   */
  public View fileDeleteView;

  public View fileRenameView;

  public View fileShareView;

  public AudioListAdapter$AudioListVH_ViewBinding(AudioListAdapter.AudioListVH target,
      View source) {
    this.target = target;

    // ButterKnife's required-view helpers throw if the layout lacks the id or the view has another
    // type. The quoted text only names the field in that error.
    target.fileCreatedTime = Utils.findRequiredViewAsType(source, R.id.id_file_created_time_txt, "field 'fileCreatedTime'", TextView.class);
    View deleteView;
    deleteView = Utils.findRequiredView(source, R.id.id_file_delete_image_view, "field 'fileDelete' and method 'onClick'");
    target.fileDelete = Utils.castView(deleteView, R.id.id_file_delete_image_view, "field 'fileDelete'", ImageView.class);
    fileDeleteView = deleteView;
    // All three icons call the same target.onClick, so the view passed in is the only thing that
    // says which icon was tapped. The debouncing listener drops rapid repeat clicks.
    deleteView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.fileDuration = Utils.findRequiredViewAsType(source, R.id.id_file_duration_txt, "field 'fileDuration'", TextView.class);
    target.fileImage = Utils.findRequiredViewAsType(source, R.id.id_file_image_view, "field 'fileImage'", ImageView.class);
    target.fileName = Utils.findRequiredViewAsType(source, R.id.id_file_name_txt, "field 'fileName'", TextView.class);
    View renameView;
    renameView = Utils.findRequiredView(source, R.id.id_file_rename_image_view, "field 'fileRename' and method 'onClick'");
    target.fileRename = Utils.castView(renameView, R.id.id_file_rename_image_view, "field 'fileRename'", ImageView.class);
    fileRenameView = renameView;
    renameView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    View shareView;
    shareView = Utils.findRequiredView(source, R.id.id_file_share_image_view, "field 'fileShare' and method 'onClick'");
    target.fileShare = Utils.castView(shareView, R.id.id_file_share_image_view, "field 'fileShare'", ImageView.class);
    fileShareView = shareView;
    shareView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.fileSize = Utils.findRequiredViewAsType(source, R.id.id_file_size_txt, "field 'fileSize'", TextView.class);
  }

  @Override
  public void unbind() {
    AudioListAdapter.AudioListVH target = this.target;
    // A second unbind finds target already null and throws, so each binding must be unbound
    // exactly once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.fileCreatedTime = null;
    target.fileDelete = null;
    target.fileDuration = null;
    target.fileImage = null;
    target.fileName = null;
    target.fileRename = null;
    target.fileShare = null;
    target.fileSize = null;

    // Removing the listeners breaks the reference from each icon back to the holder, whose fields
    // were just cleared.
    fileDeleteView.setOnClickListener(null);
    fileDeleteView = null;
    fileRenameView.setOnClickListener(null);
    fileRenameView = null;
    fileShareView.setOnClickListener(null);
    fileShareView = null;
  }
}
