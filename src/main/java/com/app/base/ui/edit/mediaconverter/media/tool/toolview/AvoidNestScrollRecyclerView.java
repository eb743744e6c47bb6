/*
 * A RecyclerView that wraps each scroll listener it is given, so that while that listener's
 * onScrolled runs, calls to scrollBy and smoothScrollBy on this view do nothing. A map from each
 * original listener to its wrapper lets removal unregister the object that was actually added.
 */
package com.app.base.ui.edit.mediaconverter.media.tool.toolview;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.HashMap;
import java.util.Map;

public class AvoidNestScrollRecyclerView extends RecyclerView {
    /**
     * True only while a wrapped onScrolled call runs, and set back to false when it returns.
     */
    public boolean suppressScroll = false;
    public Map<RecyclerView.OnScrollListener, RecyclerView.OnScrollListener> wrappedListeners = new HashMap<>();

    public AvoidNestScrollRecyclerView(@NonNull Context context) {
        super(context);
    }

    @Override
    public void addOnScrollListener(@NonNull final RecyclerView.OnScrollListener listener) {
        RecyclerView.OnScrollListener wrappedListener = new RecyclerView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                listener.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                suppressScroll = true;
                listener.onScrolled(recyclerView, dx, dy);
                suppressScroll = false;
            }
        };
        // Adding the same listener twice replaces its map entry, so only the later wrapper can be
        // removed through this method.
        wrappedListeners.put(listener, wrappedListener);
        super.addOnScrollListener(wrappedListener);
    }

    @Override
    public void removeOnScrollListener(@NonNull RecyclerView.OnScrollListener listener) {
        RecyclerView.OnScrollListener wrapped = wrappedListeners.get(listener);
        wrappedListeners.remove(listener);
        // Removing a listener that is not registered is ignored, as in RecyclerView.
        if (wrapped != null) super.removeOnScrollListener(wrapped);
    }

    @Override
    public void scrollBy(int x, int y) {
        if (!suppressScroll) {
            super.scrollBy(x, y);
        }
    }

    @Override
    public void smoothScrollBy(int dx, int dy) {
        if (!suppressScroll) {
            super.smoothScrollBy(dx, dy);
        }
    }
}
