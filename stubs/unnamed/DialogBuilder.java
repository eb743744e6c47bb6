package unnamed;

import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import java.util.Arrays;
import java.util.List;

/**
 * Stand-in for the material-dialogs library (its MaterialDialog and Builder): Maven Central serves
 * it only for the old support library, which this app does not use. It builds the same dialogs on
 * androidx's AlertDialog, with the members the app calls.
 */
public class DialogBuilder {
    public enum GravityEnum {START, CENTER, END}

    public interface ButtonCallback {
        void onClick(DialogBuilder dialog, DialogAction which);
    }

    public interface TextInputListener {
        void onInput(DialogBuilder dialog, CharSequence input);
    }

    public interface ListCallbackSingleChoice {
        boolean onSelection(DialogBuilder dialog, View itemView, int which, CharSequence text);
    }

    private final Builder builder;
    private final AlertDialog dialog;
    private EditText inputView;
    private ImageView iconView;

    DialogBuilder(Builder builder) {
        this.builder = builder;
        Context context = builder.context;
        AlertDialog.Builder b = new AlertDialog.Builder(context)
                .setTitle(builder.title)
                .setCancelable(builder.cancelable);
        LinearLayout body = new LinearLayout(context);
        body.setOrientation(LinearLayout.VERTICAL);
        int pad = (int) (20 * context.getResources().getDisplayMetrics().density);
        body.setPadding(pad, pad / 2, pad, 0);
        // This ImageView is never added to the dialog, so an image set on it shows nowhere, unlike
        // material-dialogs, whose icon view is the one shown beside the title.
        iconView = new ImageView(context);
        if (builder.items != null) {
            if (builder.content != null)
                b.setMessage(builder.content);
            // Material-dialogs by default calls the single-choice callback when the positive
            // button is pressed, and lets its boolean answer refuse the choice; here it runs on
            // every tap, with a null item view, and its answer is ignored. A tap on a disabled
            // index still checks that radio button and only skips the callback, where the library
            // shows such items disabled and blocks them.
            b.setSingleChoiceItems(builder.items, builder.selectedIndex, (d, which) -> {
                if (builder.disabledIndices.contains(which))
                    return;
                if (builder.singleChoiceCallback != null)
                    builder.singleChoiceCallback.onSelection(this, null, which, builder.items[which]);
            });
        } else if (builder.content != null) {
            TextView content = new TextView(context);
            content.setText(builder.content);
            body.addView(content);
        }
        if (builder.inputCallback != null) {
            inputView = new EditText(context);
            inputView.setHint(builder.inputHint);
            inputView.setText(builder.inputPrefill);
            body.addView(inputView);
        }
        if (builder.customView != null)
            body.addView(builder.customView);
        if (builder.checkBoxPrompt != null) {
            CheckBox checkBox = new CheckBox(context);
            checkBox.setText(builder.checkBoxPrompt);
            checkBox.setChecked(builder.checkBoxChecked);
            checkBox.setOnCheckedChangeListener(builder.checkBoxListener);
            body.addView(checkBox);
        }
        if (body.getChildCount() > 0)
            b.setView(body);
        if (builder.positiveText != null)
            b.setPositiveButton(builder.positiveText, (d, w) -> {
                if (inputView != null)
                    builder.inputCallback.onInput(this, inputView.getText());
                if (builder.onPositive != null)
                    builder.onPositive.onClick(this, DialogAction.POSITIVE);
            });
        if (builder.negativeText != null)
            b.setNegativeButton(builder.negativeText, (d, w) -> {
                if (builder.onNegative != null)
                    builder.onNegative.onClick(this, DialogAction.NEGATIVE);
            });
        if (builder.dismissListener != null)
            b.setOnDismissListener(builder.dismissListener);
        dialog = b.create();
        if (builder.titleGravity == GravityEnum.CENTER)
            dialog.setOnShowListener(d -> {
                TextView title = dialog.findViewById(androidx.appcompat.R.id.alertTitle);
                if (title != null)
                    title.setGravity(Gravity.CENTER);
            });
    }

    public Object getTag() {
        return builder.tag;
    }

    public boolean isShowing() {
        return dialog.isShowing();
    }

    public void show() {
        dialog.show();
    }

    public void dismiss() {
        dialog.dismiss();
    }

    public ImageView getIconView() {
        return iconView;
    }

    public EditText getInputEditText() {
        return inputView;
    }

    public static class Builder {
        final Context context;
        CharSequence title;
        GravityEnum titleGravity = GravityEnum.START;
        CharSequence content;
        CharSequence positiveText;
        CharSequence negativeText;
        ButtonCallback onPositive;
        ButtonCallback onNegative;
        CharSequence[] items;
        int selectedIndex = -1;
        ListCallbackSingleChoice singleChoiceCallback;
        List<Integer> disabledIndices = Arrays.asList();
        View customView;
        CharSequence inputHint;
        CharSequence inputPrefill;
        TextInputListener inputCallback;
        boolean cancelable = true;
        CharSequence checkBoxPrompt;
        boolean checkBoxChecked;
        CompoundButton.OnCheckedChangeListener checkBoxListener;
        DialogInterface.OnDismissListener dismissListener;
        Object tag;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder title(int titleRes) {
            return title(context.getText(titleRes));
        }

        public Builder title(CharSequence title) {
            this.title = title;
            return this;
        }

        public Builder titleGravity(GravityEnum gravity) {
            this.titleGravity = gravity;
            return this;
        }

        public Builder content(int contentRes) {
            return content(context.getText(contentRes));
        }

        public Builder content(CharSequence content) {
            this.content = content;
            return this;
        }

        public Builder items(int itemsRes) {
            return items(context.getResources().getTextArray(itemsRes));
        }

        public Builder items(CharSequence... items) {
            this.items = items;
            return this;
        }

        public Builder itemsCallbackSingleChoice(int selectedIndex, ListCallbackSingleChoice callback) {
            this.selectedIndex = selectedIndex;
            this.singleChoiceCallback = callback;
            return this;
        }

        public Builder itemsDisabledIndices(Integer... indices) {
            this.disabledIndices = Arrays.asList(indices);
            return this;
        }

        public Builder positiveText(int textRes) {
            this.positiveText = context.getText(textRes);
            return this;
        }

        public Builder negativeText(int textRes) {
            this.negativeText = context.getText(textRes);
            return this;
        }

        public Builder onPositive(ButtonCallback callback) {
            this.onPositive = callback;
            return this;
        }

        public Builder onNegative(ButtonCallback callback) {
            this.onNegative = callback;
            return this;
        }

        /**
         * wrapInScrollView is ignored and the view goes into the body as it is, where
         * material-dialogs puts it inside a ScrollView when the flag is true.
         */
        public Builder customView(View view, boolean wrapInScrollView) {
            this.customView = view;
            return this;
        }

        public Builder input(CharSequence hint, CharSequence prefill, TextInputListener callback) {
            this.inputHint = hint;
            this.inputPrefill = prefill;
            this.inputCallback = callback;
            return this;
        }

        public Builder cancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        public Builder checkBoxPromptRes(int promptRes, boolean checked, CompoundButton.OnCheckedChangeListener listener) {
            this.checkBoxPrompt = context.getText(promptRes);
            this.checkBoxChecked = checked;
            this.checkBoxListener = listener;
            return this;
        }

        public Builder dismissListener(DialogInterface.OnDismissListener listener) {
            this.dismissListener = listener;
            return this;
        }

        public Builder tag(Object tag) {
            this.tag = tag;
            return this;
        }

        public DialogBuilder build() {
            return new DialogBuilder(this);
        }

        public DialogBuilder show() {
            DialogBuilder dialog = build();
            dialog.show();
            return dialog;
        }
    }
}
