/*
 * Shows a list of ConvertOption values as buttons in a RecyclerView and tracks one selected
 * option. Each bind sets the button text to the option's value. The button is styled blue with
 * white text when that value matches the selected option's value, and gets the unselected look
 * otherwise. A click stores the clicked option as selected, redraws every row so the old selection
 * loses its highlight, and then tells the listener if one is set. setSelectedOption changes the
 * selection from outside and redraws the rows the same way.
 */
package com.app.base.ui.edit.mediaconverter.ui.options;

import android.content.Context;
import android.content.res.ColorStateList;
import android.os.Build;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.appcompat.widget.AppCompatButton;
import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.app.base.ui.edit.mediaconverter.data.models.ConvertOption;
import com.minisoft.screenrecorder.R;

import java.util.List;


public class ItemOptionAdapter extends RecyclerView.Adapter<ItemOptionAdapter.ViewHolder> {

    public Context context;
    public List<ConvertOption> options;
    public ConvertOption selectedOption;
    public OnOptionClickListener optionClickListener;

    public ItemOptionAdapter(Context context, List<ConvertOption> options, ConvertOption selectedOption) {
        this.context = context;
        this.options = options;
        this.selectedOption = selectedOption;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(context).inflate(R.layout.item_option, parent, false);
        return new ViewHolder(v);
    }

    /**
     * May be null; clicks then still change the selection but notify no one.
     */
    public void setOptionClickListener(OnOptionClickListener optionClickListener) {
        this.optionClickListener = optionClickListener;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        final ConvertOption option = options.get(position);
        holder.btnOption.setText(option.getValue());
        // Matching is by value string, not by object identity, so an equal option from another
        // list still highlights; TextUtils.equals also treats two null values as equal.
        if (selectedOption != null && TextUtils.equals(selectedOption.getValue(), option.getValue())) {
            tintButton(holder.btnOption, context.getResources().getColor(R.color.blue));
            holder.btnOption.setTextColor(context.getResources().getColor(R.color.white));
        } else {
            // A recycled or formerly selected row gets the unselected look back.
            holder.styleButton();
        }
        holder.btnOption.setOnClickListener(view -> {
            selectedOption = option;
            // Refreshing all rows, not only the clicked one, is what clears the highlight on the
            // previously selected row.
            notifyDataSetChanged();
            if (optionClickListener != null) {
                optionClickListener.onOptionSelected(option);
            }
        });
    }

    @Override
    public int getItemCount() {
        return options.size();
    }

    public ConvertOption getSelectedOption() {
        return selectedOption;
    }

    public void setSelectedOption(ConvertOption selectedOption) {
        this.selectedOption = selectedOption;
        notifyDataSetChanged();
    }

    /**
     * On Lollipop and later an AppCompatButton takes the tint through its support tint API; any
     * other case goes through ViewCompat.
     */
    public final void tintButton(Button button, int color) {
        final ColorStateList colorStateList = ColorStateList.valueOf(color);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && button instanceof AppCompatButton) {
            ((AppCompatButton) button).setSupportBackgroundTintList(colorStateList);
        } else {
            ViewCompat.setBackgroundTintList(button, colorStateList);
        }
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.btn_option)
        public AppCompatButton btnOption;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            // Styled once at creation, so a new holder starts unselected before its first bind.
            styleButton();
        }

        /**
         * Applies the unselected look: when the holder is created and whenever its row is not the
         * selected one.
         */
        public void styleButton() {
            tintButton(btnOption, context.getResources().getColor(R.color.white));
            btnOption.setTextColor(context.getResources().getColor(R.color.timecode_shadow));
        }
    }

    public interface OnOptionClickListener {
        void onOptionSelected(ConvertOption option);
    }
}
