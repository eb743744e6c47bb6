/*
 * Fills a GalleryEditAdapter.GalleryEditVH holder's image and text fields from one gallery edit
 * row and nulls them again in unbind.
 */
package com.app.base.data.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;

import com.minisoft.screenrecorder.R;

import butterknife.internal.Utils;

public class GalleryEditAdapter$GalleryEditVH_ViewBinding implements Unbinder {
  public GalleryEditAdapter.GalleryEditVH target;

  public GalleryEditAdapter$GalleryEditVH_ViewBinding(GalleryEditAdapter.GalleryEditVH target,
      View source) {
    this.target = target;

    // Both lookups throw if the row layout lacks the id or the view has the wrong type.
    target.imageView = Utils.findRequiredViewAsType(source, R.id.id_gallery_edit_row_img, "field 'imageView'", ImageView.class);
    target.textView = Utils.findRequiredViewAsType(source, R.id.id_gallery_edit_row_txt_view, "field 'textView'", TextView.class);
  }

  @Override
  public void unbind() {
    GalleryEditAdapter.GalleryEditVH target = this.target;
    // Unbinding twice throws, because target is already null after the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imageView = null;
    target.textView = null;
  }
}
