/*
 * Wires GalleryEditFragment's recyclerView field to the view with id recycler_view in the inflated
 * layout. unbind later clears that field and the stored target; binding must happen before unbind.
 */
package com.app.base.ui.fragments;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import com.minisoft.screenrecorder.R;

import butterknife.internal.Utils;

public class GalleryEditFragment_ViewBinding implements Unbinder {
  public GalleryEditFragment target;

  public GalleryEditFragment_ViewBinding(GalleryEditFragment target, View source) {
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    GalleryEditFragment target = this.target;
    // A second unbind call finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
  }
}
