/*
 * Builds its list once, in the constructor, from the font files that MediaUtils finds, and marks
 * as selected the one whose file name equals fontCode. Each bound row shows its name in its own
 * typeface. A tap moves the selection, informs the listener and redraws every row, so only the new
 * choice looks selected.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.minisoft.screenrecorder.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Horizontal list of the app's fonts (files in <files>/fonts), each name drawn in its font; a tap
 * selects it and tells the listener its name.
 */
public class FontPickerAdapter extends RecyclerView.Adapter<FontPickerAdapter.FontHolder> {
    public final Context context;
    public final List<String> fonts = new ArrayList<>();
    /**
     * -1 means no font is selected, as when fontCode matches no file.
     */
    public int selectedIndex = -1;
    public OnFontSelectedListener listener;

    public interface OnFontSelectedListener {
        void onFontSelected(String fontName);
    }

    public FontPickerAdapter(Context context, String fontCode) {
        this.context = context;
        // Creates the fonts folder before listing, so a first run lists an empty folder rather
        // than a missing one.
        new File(context.getFilesDir(), "fonts").mkdirs();
        for (String path : MediaUtils.listFontFiles(context)) {
            String name = new File(path).getName();
            // The size is read before the add, so it equals the index the name is about to get;
            // with duplicate names, the last match wins.
            if (name.equals(fontCode)) selectedIndex = fonts.size();
            fonts.add(name);
        }
    }

    public void setListener(OnFontSelectedListener listener) {
        this.listener = listener;
    }

    public int getSelectedIndex() {
        return selectedIndex;
    }

    @Override
    public FontHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new FontHolder(LayoutInflater.from(context).inflate(R.layout.item_font_picker, parent, false));
    }

    @Override
    public void onBindViewHolder(FontHolder holder, int position) {
        String name = fonts.get(position);
        holder.name.setText(name);
        // Loads the typeface from disk on every bind.
        holder.name.setTypeface(FontLoader.loadTypeface(context, name));
        holder.itemView.setSelected(position == selectedIndex);
        holder.itemView.setOnClickListener(v -> {
            // The holder's current position is read at tap time rather than the position captured
            // at bind.
            selectedIndex = holder.getAdapterPosition();
            if (listener != null) listener.onFontSelected(name);
            // Redraws all rows so the previous selection also loses its selected state.
            notifyDataSetChanged();
        });
    }

    @Override
    public int getItemCount() {
        return fonts.size();
    }

    public static class FontHolder extends RecyclerView.ViewHolder {
        public final TextView name;

        public FontHolder(View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.tv_font_name);
        }
    }
}
