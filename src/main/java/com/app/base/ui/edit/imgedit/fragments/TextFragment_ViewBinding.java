/*
 * Binds a TextFragment's views from an inflated layout root and wires a text watcher to its hidden
 * edit text, then undoes all of it in unbind. The constructor looks up each required view by id,
 * casts it and assigns it directly into the fragment's fields. It also keeps the edit text view
 * and its watcher so that unbind can detach the listener later. unbind can run only once: it
 * clears the target first, so a second call throws.
 */
package com.app.base.ui.edit.imgedit.fragments;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import com.app.base.ui.edit.imgedit.colorseekbar.ColorSeekBar;
import com.minisoft.screenrecorder.R;

import butterknife.internal.Utils;

public class TextFragment_ViewBinding implements Unbinder {
    /**
     * Set by the constructor and nulled by unbind; a null value marks the bindings as already
     * cleared.
     */
    public TextFragment target;
    public View editTextView;
    public TextWatcher textWatcher;

    public TextFragment_ViewBinding(TextFragment fragment, View source) {
        this.target = fragment;
        fragment.colorSeekBar = Utils.findRequiredViewAsType(source, R.id.color_seek_bar, "field 'colorSeekBar'", ColorSeekBar.class);
        fragment.backgroundColorSeekBar = Utils.findRequiredViewAsType(source, R.id.color_seek_bar1, "field 'backgroundColorSeekBar'", ColorSeekBar.class);
        fragment.drawLayout = Utils.findRequiredViewAsType(source, R.id.draw_layout, "field 'drawLayout'", FrameLayout.class);
        // The description string names both the field and the handler method, so a failed lookup
        // reports both uses of the view.
        View editTextView = Utils.findRequiredView(source, R.id.ed_hide, "field 'editText' and method 'afterTextChanged'");
        fragment.editText = Utils.castView(editTextView, R.id.ed_hide, "field 'editText'", EditText.class);
        // Kept in fields so that unbind can remove exactly this listener from exactly this view.
        this.editTextView = editTextView;
        TextWatcher textWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Each change forwards the whole current text to the fragment's afterTextChanged,
                // cast to Editable; the watcher's other two callbacks do nothing.
                fragment.afterTextChanged(Utils.castParam(s, "onTextChanged", 0, "afterTextChanged", 0, Editable.class));
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        };
        this.textWatcher = textWatcher;
        ((TextView) editTextView).addTextChangedListener(textWatcher);
        fragment.btnFont = Utils.findRequiredViewAsType(source, R.id.btn_font, "field 'btnFont'", Button.class);
        fragment.imgView = Utils.findRequiredViewAsType(source, R.id.img_view, "field 'imgView'", ImageView.class);
        fragment.btnColor = Utils.findRequiredViewAsType(source, R.id.btn_color, "field 'btnColor'", Button.class);
        fragment.btnBackground = Utils.findRequiredViewAsType(source, R.id.btn_background, "field 'btnBackground'", Button.class);
        fragment.canvasView = Utils.findRequiredViewAsType(source, R.id.canvasView, "field 'canvasView'", ViewGroup.class);
        fragment.keyboardBtn = Utils.findRequiredViewAsType(source, R.id.btn_keyboard, "field 'keyboardBtn'", Button.class);
        fragment.recyclerViewFontList = Utils.findRequiredViewAsType(source, R.id.rcyl_font_list, "field 'recyclerViewFontList'", RecyclerView.class);
    }

    @Override
    public void unbind() {
        TextFragment fragment = this.target;
        // A second unbind finds target null and throws instead of clearing the fields twice.
        if (fragment == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Cleared before the field resets so the guard above trips on any later call.
        this.target = null;
        fragment.colorSeekBar = null;
        fragment.backgroundColorSeekBar = null;
        fragment.drawLayout = null;
        fragment.editText = null;
        fragment.btnFont = null;
        fragment.imgView = null;
        fragment.btnColor = null;
        fragment.btnBackground = null;
        fragment.canvasView = null;
        fragment.keyboardBtn = null;
        fragment.recyclerViewFontList = null;
        ((TextView) this.editTextView).removeTextChangedListener(this.textWatcher);
        // Dropping these after removal releases the view and the watcher, whose anonymous class
        // captures the fragment.
        this.textWatcher = null;
        this.editTextView = null;
    }
}
