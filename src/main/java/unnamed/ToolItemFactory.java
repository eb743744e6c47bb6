/*
 * Builds the tool list shown by ToolAdapter. When enableTools is true it uses the six-item edit
 * set, otherwise the two-item trim set. Each ToolItem gets an icon, a label localized through the
 * stored context, and an integer id that the listener receives.
 */
package unnamed;

import android.content.Context;

import androidx.recyclerview.widget.RecyclerView;

import com.minisoft.screenrecorder.R;

import java.util.ArrayList;
import java.util.List;

public class ToolItemFactory {

    public Context context;

    public ToolItemFactory(Context context) {
        this.context = context;
    }

    public RecyclerView.Adapter createAdapter(ToolAdapter.Listener toolItemListener, boolean enableTools) {
        return new ToolAdapter(enableTools ? getEditTools() : getTrimTools(), toolItemListener);
    }

    public final List<ToolItem> getEditTools() {
        List<ToolItem> tools = new ArrayList<>();

        // Ids follow no display order. The list order decides placement, so crop, with id 2,
        // appears fifth.
        tools.add(new ToolItem(R.drawable.ic_trim, context.getString(R.string.trim), 1));
        tools.add(new ToolItem(R.drawable.ic_rotate, context.getString(R.string.rotate), 3));
        tools.add(new ToolItem(R.drawable.ic_add_music, context.getString(R.string.music), 4));
        tools.add(new ToolItem(R.drawable.ic_add_text, context.getString(R.string.text), 5));
        tools.add(new ToolItem(R.drawable.ic_crop, context.getString(R.string.crop), 2));
        tools.add(new ToolItem(R.drawable.ic_speed, context.getString(R.string.speed), 6));

        return tools;
    }

    public void clear() {

    }

    public final List<ToolItem> getTrimTools() {
        List<ToolItem> tools = new ArrayList<>();

        // Trim and speed get ids 7 and 8 here, distinct from their edit-set ids 1 and 6, so the
        // same tool yields a different id in each list.
        tools.add(new ToolItem(R.drawable.ic_trim, context.getString(R.string.trim), 7));
        tools.add(new ToolItem(R.drawable.ic_speed, context.getString(R.string.speed), 8));

        return tools;
    }
}
