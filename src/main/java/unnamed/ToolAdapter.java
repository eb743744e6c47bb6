/*
 * Binds a list of ToolItems into RecyclerView rows of icon and title; a tap on a row passes that
 * item's id to the listener.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.minisoft.screenrecorder.R;

import java.util.List;

/**
 * The editor's tool list: icon and title per tool; a tap hands the tool's id to the listener.
 */
public class ToolAdapter extends RecyclerView.Adapter<ToolAdapter.ToolHolder> {
    public final List<ToolItem> items;
    public final Listener listener;

    public interface Listener {
        void onToolSelected(int toolId);
    }

    public ToolAdapter(List<ToolItem> items, Listener listener) {
        this.items = items;
        this.listener = listener;
    }

    @Override
    public ToolHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The row is inflated without attaching it, as RecyclerView adds it to the parent itself.
        return new ToolHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_tool, parent, false));
    }

    @Override
    public void onBindViewHolder(ToolHolder holder, int position) {
        ToolItem item = items.get(position);
        holder.icon.setImageResource(item.iconRes);
        holder.title.setText(item.title);
        // The click listener is reset on every bind, capturing the item now at this position, so a
        // recycled row reports its current tool.
        holder.itemView.setOnClickListener(v -> {
            // A null listener is allowed; taps are then ignored.
            if (listener != null) listener.onToolSelected(item.id);
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public static class ToolHolder extends RecyclerView.ViewHolder {
        public final ImageView icon;
        public final TextView title;

        public ToolHolder(View itemView) {
            super(itemView);
            icon = itemView.findViewById(R.id.iv_tool_icon);
            title = itemView.findViewById(R.id.tv_tool_title);
        }
    }
}
