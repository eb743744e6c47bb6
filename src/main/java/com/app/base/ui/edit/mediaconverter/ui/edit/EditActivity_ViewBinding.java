/*
 * Binds the edit screen's views to the activity's fields by id and sends taps on the done button
 * to the activity's onViewClicked, and unbind undoes all of it. The constructor runs the parent
 * binding first and then looks up each required view. unbind may run only once; afterwards the
 * fields are null and the done view has no listener. The parent's unbind is called last, after
 * this class's own fields are cleared.
 */
package com.app.base.ui.edit.mediaconverter.ui.edit;

import android.view.View;
import android.widget.FrameLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.app.base.ui.edit.photoeditor.photoeditor.PhotoEditorView;
import com.app.base.ui.widget.player.IjkVideoView;
import com.google.android.utils.base.LBaseSupportActivity_ViewBinding;
import com.minisoft.screenrecorder.R;

import butterknife.internal.Utils;
import butterknife.internal.DebouncingOnClickListener;

public class EditActivity_ViewBinding extends LBaseSupportActivity_ViewBinding {
  /**
   * Held until unbind so the fields can be cleared, then set to null, which is how a second unbind
   * is detected.
   */
  public EditActivity target;

  /**
   * Kept apart from target.ivDone so its click listener can still be removed in unbind after the
   * target's field has been nulled.
   */
  public View doneView;

  public EditActivity_ViewBinding(final EditActivity target, View source) {
    super(target, source);

    this.target = target;

    // Each required lookup fails with an exception quoting the given field description when the id
    // is not in the layout or the view has a different type.
    target.mVideoView = Utils.findRequiredViewAsType(source, R.id.exo_player_view, "field 'mVideoView'", IjkVideoView.class);
    target.rvListControl = Utils.findRequiredViewAsType(source, R.id.rv_list_control, "field 'rvListControl'", RecyclerView.class);
    target.frEditContainer = Utils.findRequiredViewAsType(source, R.id.fr_edit_container, "field 'frEditContainer'", FrameLayout.class);
    target.effectOverlayContainer = Utils.findRequiredViewAsType(source, R.id.effect_overlay_container, "field 'effectOverlayContainer'", FrameLayout.class);
    target.frFragmentContainer = Utils.findRequiredViewAsType(source, R.id.fr_fragment_container, "field 'frFragmentContainer'", FrameLayout.class);
    target.mPhotoEditorView = Utils.findRequiredViewAsType(source, R.id.photo_editor_view, "field 'mPhotoEditorView'", PhotoEditorView.class);
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    View view = Utils.findRequiredView(source, R.id.iv_done, "field 'ivDone' and method 'onViewClicked'");
    target.ivDone = Utils.castView(view, R.id.iv_done, "field 'ivDone'", AppCompatImageView.class);
    doneView = view;
    // The debouncing listener ignores repeat taps that arrive in quick succession, so
    // onViewClicked is not run twice for a double tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  public void unbind() {
    EditActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mVideoView = null;
    target.rvListControl = null;
    target.frEditContainer = null;
    target.effectOverlayContainer = null;
    target.frFragmentContainer = null;
    target.mPhotoEditorView = null;
    target.mToolbar = null;
    target.ivDone = null;

    // Uses the saved view because target.ivDone was already set to null above.
    doneView.setOnClickListener(null);
    doneView = null;

    super.unbind();
  }
}
