/*
 * Fills a dialog fragment's three ad container fields by id, leaving a field null when the layout
 * lacks that view, and sets them back to null on unbind.
 */
package com.google.android.utils.base;

import android.view.View;
import android.view.ViewGroup;

import butterknife.Unbinder;

import com.google.android.utils.R;

import butterknife.internal.Utils;

public class LBaseDialogFragment_ViewBinding implements Unbinder {

  public LBaseDialogFragment target;

  public LBaseDialogFragment_ViewBinding(LBaseDialogFragment target, View source) {
    this.target = target;
    target.adView = Utils.findOptionalViewAsType(source, R.id.adView, "field 'adView'", ViewGroup.class);
    target.nadView = Utils.findOptionalViewAsType(source, R.id.nadView, "field 'nadView'", ViewGroup.class);
    target.madView = Utils.findOptionalViewAsType(source, R.id.madView, "field 'madView'", ViewGroup.class);
  }

  @Override
  public void unbind() {
    LBaseDialogFragment target = this.target;
    // target is set to null on the first unbind, so calling it a second time throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.adView = null;
    target.nadView = null;
    target.madView = null;
  }
}
