/*
 * Gives StickerView a full-size, centred TextureView as its main view, created on the first call
 * and kept in the public textureView field.
 */
package com.app.base.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.app.base.ui.edit.imgedit.sticker.StickerView;

public class StickerCameraView extends StickerView {
	public TextureView textureView;
	public StickerCameraView(Context context) {
		super(context);
	}

	public StickerCameraView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public StickerCameraView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	public View getMainView() {
		// Later calls return the same instance, so callers reading textureView and the base class
		// always deal with one view.
		if (textureView != null) {
			return textureView;
		}

		textureView = new TextureView(getContext());
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
			ViewGroup.LayoutParams.MATCH_PARENT,
			ViewGroup.LayoutParams.MATCH_PARENT);
		params.gravity = Gravity.CENTER;
		textureView.setLayoutParams(params);
		return textureView;
	}

}
