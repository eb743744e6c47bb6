/*
 * Lets the user lay a draggable text label over a copy of the editor's image and have it merged
 * in. initViews puts the label into canvasView above imgView, then wires the font list, the two
 * colour bars and the keyboard button to it. The three controls share one slot, and showOnly keeps
 * exactly one of them visible. afterTextChanged copies typed text into the label. getEditedBitmap
 * passes the host's bitmap and both views to ImageEditActivity.drawOver, so the label's place and
 * style at that moment are what gets merged.
 */
package com.app.base.ui.edit.imgedit.fragments;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Editable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.base.ui.edit.imgedit.ImageEditActivity;
import com.app.base.ui.edit.imgedit.OptionAdapter;
import com.app.base.ui.edit.imgedit.colorseekbar.ColorSeekBar;
import com.google.android.utils.base.LBaseFragment;
import com.minisoft.screenrecorder.R;

/**
 * Puts typed text on the image, in a font and colours of choice: what is typed into the hidden
 * editText shows in a label over the image, which a finger moves. Font shows the font list, colour
 * the text's colour bar, background the label's colour bar, keyboard the keyboard. The label is
 * drawn into the image when the editor's Done is pressed.
 */
public class TextFragment extends LBaseFragment implements ImageEditActivity.EditTool {
    public ColorSeekBar colorSeekBar;
    public ColorSeekBar backgroundColorSeekBar;
    public FrameLayout drawLayout;
    public EditText editText;
    public Button btnFont;
    public Button btnColor;
    public Button btnBackground;
    public Button keyboardBtn;
    public ImageView imgView;
    public ViewGroup canvasView;
    public RecyclerView recyclerViewFontList;
    private TextView label;
    /**
     * Gap between the finger's raw screen position and the label's translation, taken on
     * ACTION_DOWN so a drag moves the label by the finger's travel and it does not jump under the
     * finger.
     */
    private float touchX, touchY;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_image_edit_text;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public void initViews(LayoutInflater inflater, ViewGroup container, Bundle state) {
        imgView.setImageBitmap(((ImageEditActivity) getActivity()).getBitmap());
        // The label is created in code rather than inflated, so there is exactly one per initViews
        // call; it starts in the text bar's current colour.
        label = new TextView(getContext());
        label.setTextSize(32);
        label.setTextColor(colorSeekBar.getColor());
        // Gravity centres the label in canvasView; dragging changes only its translation, so its
        // layout position stays centred.
        canvasView.addView(label, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        label.setOnTouchListener((v, event) -> {
            if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
                // Example: with the label already moved 50 px right and the finger down at raw x
                // 300, touchX is 250; a move to raw x 320 then sets translation 70.
                touchX = event.getRawX() - v.getTranslationX();
                touchY = event.getRawY() - v.getTranslationY();
            } else if (event.getActionMasked() == MotionEvent.ACTION_MOVE) {
                v.setTranslationX(event.getRawX() - touchX);
                v.setTranslationY(event.getRawY() - touchY);
            }
            // Consumes every event so the label keeps receiving the MOVE events of its own
            // gesture.
            return true;
        });
        // Indexed in step with R.array.image_fonts: the adapter's position selects from this
        // array, so both must have the same length and order.
        Typeface[] typefaces = {Typeface.DEFAULT, Typeface.DEFAULT_BOLD, Typeface.SERIF, Typeface.MONOSPACE};
        recyclerViewFontList.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false));
        recyclerViewFontList.setAdapter(new OptionAdapter(getResources().getStringArray(R.array.image_fonts), typefaces,
                position -> label.setTypeface(typefaces[position])));
        // Both bars apply the colour they report straight to the label; the bar and alpha
        // positions are ignored.
        colorSeekBar.setOnColorChangeListener((colorBarPosition, alphaBarPosition, color) -> label.setTextColor(color));
        backgroundColorSeekBar.setOnColorChangeListener((colorBarPosition, alphaBarPosition, color) -> label.setBackgroundColor(color));
        btnFont.setOnClickListener(v -> showOnly(recyclerViewFontList));
        btnColor.setOnClickListener(v -> showOnly(colorSeekBar));
        btnBackground.setOnClickListener(v -> showOnly(backgroundColorSeekBar));
        keyboardBtn.setOnClickListener(v -> {
            // Focus must move to editText first, because the keyboard is shown for the focused
            // field.
            editText.requestFocus();
            ((InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE)).showSoftInput(editText, 0);
        });
        // Opens with the text-colour bar as the visible control.
        showOnly(colorSeekBar);
    }

    /**
     * Hides every control except the given one; a view that is not one of the three hides all of
     * them.
     */
    private void showOnly(View control) {
        for (View view : new View[]{recyclerViewFontList, colorSeekBar, backgroundColorSeekBar})
            view.setVisibility(view == control ? View.VISIBLE : View.GONE);
    }

    /**
     * Mirrors the typed text into the label, which stays empty until this is called.
     */
    public void afterTextChanged(Editable text) {
        label.setText(text);
    }

    @Override
    public Bitmap getEditedBitmap() {
        // The label's position exists only as its view translation, so this must run while imgView
        // and canvasView still hold the edited layout.
        return ImageEditActivity.drawOver(((ImageEditActivity) getActivity()).getBitmap(), imgView, canvasView);
    }
}
