package unnamed;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Stand-in for FlexibleAdapter's adapter class (eu.davidea FlexibleAdapter is not served), the
 * adapter that FlexibleItem's callbacks receive: a RecyclerView adapter of items of type T; nothing
 * here calls into it, so it adds no members.
 */
public abstract class FlexibleAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
}
