/*
 * Shows a full-screen dialog for entering text with a chosen color and font, and hands the result
 * to a listener. newInstance packs the starting text, color, font name and two flags into the
 * fragment arguments and shows the dialog at once. onViewCreated reads them back, configures the
 * input field and two horizontal pickers, and wires the picker callbacks to update colorCode and
 * fontCode and restyle the input live. onResume and onPause move focus and the soft keyboard in
 * and out. Tapping done validates the trimmed text, then delivers font, text and color to the
 * listener.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.KeyboardUtils;
import com.minisoft.screenrecorder.R;

public class AddTextDialog extends BaseDialogFragment {
  public static final String TAG = AddTextDialog.class.getSimpleName();

  public EditText inputEditText;
  public TextView doneTextView;

  public boolean excludeEmoji;
  public boolean multiline;

  public int colorCode;
  public String fontCode;

  public OnTextAddedListener listener;

  public static AddTextDialog newInstance(
      AppCompatActivity activity, ItemState itemState, boolean excludeEmoji, boolean multiline) {
    Bundle bundle = new Bundle();
    bundle.putString("extra_input_text", itemState.text);
    bundle.putInt("extra_color_code", itemState.textColor);
    // A null font is stored as an empty font name, so fontCode is never null when the dialog is
    // built here.
    bundle.putString("extra_font_code", itemState.font == null ? "" : itemState.font.name);
    bundle.putBoolean("extra_exclude_emoji", excludeEmoji);
    bundle.putBoolean("extra_multiline_text", multiline);

    AddTextDialog addTextDialog = new AddTextDialog();
    addTextDialog.setArguments(bundle);
    // The dialog is already shown when the caller receives it, so the caller attaches its listener
    // to the returned instance afterwards.
    addTextDialog.show(activity.getSupportFragmentManager(), TAG);
    return addTextDialog;
  }

  public static AddTextDialog newEmptyInstance(
      AppCompatActivity activity, boolean excludeEmoji, boolean multiline) {
    return newInstance(activity, new ItemState(""), excludeEmoji, multiline);
  }

  @Override
  public View onCreateView(
      LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    return inflater.inflate(R.layout.dialog_add_text, container, false);
  }

  @Override
  public void onPause() {
    super.onPause();
    if (inputEditText != null) {
      inputEditText.clearFocus();
      try {
        KeyboardUtils.hideSoftInput(inputEditText);
        KeyboardUtils.hideSoftInput(getActivity());
      } catch (Exception ex) {
        Logger.log(ex);
      }
    }
  }

  @Override
  public void onResume() {
    super.onResume();
    if (inputEditText != null) {
      inputEditText.requestFocus();
      // Moves the cursor to the end of any prefilled text.
      inputEditText.setSelection(inputEditText.getText().toString().length());
      // The keyboard request goes through the view's queue with a 200 ms delay rather than running
      // during the focus change.
      inputEditText.postDelayed(() -> KeyboardUtils.showSoftInput(inputEditText), 200);
    }
  }

  @Override
  public void onStart() {
    super.onStart();
    Dialog dialog = getDialog();
    if (dialog != null) {
      // Stretching the window and clearing its background lets the inflated layout cover the whole
      // screen.
      dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
      dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);

    // Assumes the arguments bundle set by newInstance; a dialog created another way would have no
    // arguments here.
    excludeEmoji = getArguments().getBoolean("extra_exclude_emoji");
    multiline = getArguments().getBoolean("extra_multiline_text");
    colorCode = getArguments().getInt("extra_color_code");
    fontCode = getArguments().getString("extra_font_code");

    inputEditText = view.findViewById(R.id.add_text_edit_text);
    doneTextView = view.findViewById(R.id.add_text_done_tv);

    // Multiline input uses IME_NULL so the keyboard offers no Done action and shows up to 5 lines;
    // single-line input gets a Done action.
    if (multiline) {
      inputEditText.setSingleLine(false);
      inputEditText.setImeOptions(EditorInfo.IME_NULL);
      inputEditText.setMaxLines(5);
    } else {
      inputEditText.setSingleLine(true);
      inputEditText.setImeOptions(EditorInfo.IME_ACTION_DONE);
      inputEditText.setMaxLines(1);
    }

    RecyclerView rvColor = view.findViewById(R.id.add_text_color_picker_recycler_view);
    RecyclerView rvFont = view.findViewById(R.id.add_text_font_picker_recycler_view);

    LinearLayoutManager layoutManager =
        new LinearLayoutManager(getActivity(), RecyclerView.HORIZONTAL, false);
    LinearLayoutManager layoutManagerFont =
        new LinearLayoutManager(getActivity(), RecyclerView.HORIZONTAL, false);
    rvColor.setLayoutManager(layoutManager);
    rvColor.setHasFixedSize(true);
    rvFont.setLayoutManager(layoutManagerFont);
    rvFont.setHasFixedSize(true);

    // The adapter preselects the swatch only if colorCode equals one of its default colors.
    ColorPickerAdapter colorPickerAdapter =
        new ColorPickerAdapter(getActivity(), colorCode);
    rvColor.setAdapter(colorPickerAdapter);

    colorPickerAdapter.setListener(
        color -> {
          colorCode = color;
          inputEditText.setTextColor(color);
        });

    FontPickerAdapter fontPickerAdapter =
        new FontPickerAdapter(getActivity().getApplicationContext(), fontCode);
    fontPickerAdapter.setListener(
        font -> {
          fontCode = font;
          inputEditText.setTypeface(FontLoader.loadTypeface(getContext(), font));
        });
    rvFont.setAdapter(fontPickerAdapter);

    // A selected index of -1 means the starting font was not found in the list, so no scroll
    // happens.
    if (fontPickerAdapter.getSelectedIndex() != -1) {
      rvFont.scrollToPosition(fontPickerAdapter.getSelectedIndex());
    }

    // The starting text, color and typeface are applied after the pickers exist, so the input
    // matches their preselected entries.
    inputEditText.setText(getArguments().getString("extra_input_text"));
    inputEditText.setTextColor(colorCode);
    inputEditText.setTypeface(FontLoader.loadTypeface(getContext(), fontCode));

    doneTextView.setOnClickListener(
        view1 -> {
          try {
            KeyboardUtils.hideSoftInput(inputEditText);
            KeyboardUtils.hideSoftInput(getActivity());
          } catch (Exception ex) {
            Logger.log(ex);
          }
          // Surrounding whitespace is dropped, so "  hi  " is delivered as "hi".
          String inputText = inputEditText.getText().toString().trim();
          // When emoji are excluded and MediaUtils reports a surrogate pair in the text, a warning
          // is shown and the dialog stays open.
          if (excludeEmoji && MediaUtils.hasSurrogatePair(inputText)) {
            buildAlertDialog(
                getActivity(), "", getString(R.string.warning_input_text_contain_invalid_character))
                .show();
          }
          else {
            // The dialog dismisses itself only after a registered listener has received the
            // values.
            if (listener != null) {
              listener.onTextAdded(fontCode, inputText, colorCode);
              dismiss();
            }
          }
        });
  }

  /**
   * Builds a cancelable alert whose single positive button just dismisses it.
   */
  public final AlertDialog buildAlertDialog(Context context, String title, String message) {
    AlertDialog.Builder builder = new AlertDialog.Builder(context);
    builder.setTitle(title);
    builder.setCancelable(true);
    builder.setMessage(message);
    builder.setPositiveButton(
        android.R.string.yes,
        (dialogInterface, i) -> {
          dialogInterface.dismiss();
        });
    return builder.create();
  }

  public void setListener(OnTextAddedListener listener) {
    this.listener = listener;
  }

  public interface OnTextAddedListener {
    void onTextAdded(String fontCode, String inputText, int colorCode);
  }
}
