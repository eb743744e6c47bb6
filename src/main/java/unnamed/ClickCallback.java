package unnamed;

import butterknife.internal.DebouncingOnClickListener;

/**
 * ButterKnife's debounced click listener under the name the ViewBinding classes use.
 */
public abstract class ClickCallback extends DebouncingOnClickListener {
}
