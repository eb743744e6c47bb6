/*
 * Builds each item in code as a centred TextView as tall as the list, and reports taps by position
 * only; what a position means is left to the caller. typefaces is optional, but when given it must
 * be at least as long as names.
 */
package com.app.base.ui.edit.imgedit;

import android.graphics.Typeface;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * A row of named choices of the image editor (filters, masks, fonts); a tap tells the listener
 * which one. Fonts show their names in their own typeface.
 */
public class OptionAdapter extends RecyclerView.Adapter<OptionAdapter.Holder> {
    public interface Listener {
        void onOptionClick(int position);
    }

    private final String[] names;
    private final Typeface[] typefaces;
    private final Listener listener;

    public OptionAdapter(String[] names, Typeface[] typefaces, Listener listener) {
        this.names = names;
        this.typefaces = typefaces;
        this.listener = listener;
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        TextView view = new TextView(parent.getContext());
        // 12 dp of side padding turned into pixels by the screen density, for example 36 px at
        // density 3.
        int padding = Math.round(12 * parent.getResources().getDisplayMetrics().density);
        view.setPadding(padding, 0, padding, 0);
        view.setGravity(Gravity.CENTER);
        view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
        Holder holder = new Holder(view);
        // The position is read at tap time rather than at bind time, so a recycled holder reports
        // the row it shows now.
        view.setOnClickListener(v -> listener.onOptionClick(holder.getAdapterPosition()));
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        TextView view = (TextView) holder.itemView;
        view.setText(names[position]);
        // Null typefaces leaves every row in the default typeface.
        if (typefaces != null)
            view.setTypeface(typefaces[position]);
    }

    @Override
    public int getItemCount() {
        return names.length;
    }

    public static class Holder extends RecyclerView.ViewHolder {
        Holder(TextView view) {
            super(view);
        }
    }
}
