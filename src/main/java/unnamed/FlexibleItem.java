/*
 * The contract for an item in a FlexibleAdapter. Each item creates, binds (fully or with payloads)
 * and unbinds its own ViewHolder, and handles its own clicks. It also carries selected, hidden and
 * expanded state, and reports its view type and whether it matches another item.
 */
package unnamed;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

public interface FlexibleItem<VH extends RecyclerView.ViewHolder> {

    /*Operate with Views*/
    VH createViewHolder(View view, FlexibleAdapter<FlexibleItem> adapter);

    void bindViewHolder(FlexibleAdapter<FlexibleItem> adapter, VH holder, int position);

    /**
     * The payloads list lets a rebind update only the parts that changed instead of redrawing the
     * whole holder.
     */
    void bindViewHolderWithPayloads(FlexibleAdapter<FlexibleItem> adapter, VH holder, int position,
                                        List<Object> payloads);

    void unbindViewHolder(FlexibleAdapter<FlexibleItem> adapter, VH holder, int position);

    boolean isSelected();
    void setSelected(boolean selected);

    boolean isEnabled();
    boolean isHidden();
    boolean isExpanded();
    boolean isDraggable();

    void setHidden(boolean hidden);
    void setExpanded(boolean expanded);

     int getPosition() ;

    /*Logic operations*/
    boolean isSameAs(FlexibleItem otherItem);

    int getItemType();

	void onItemClick(FlexibleAdapter<FlexibleItem> adapter, VH holder, int position);
}
