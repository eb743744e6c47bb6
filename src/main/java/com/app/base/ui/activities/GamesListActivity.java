package com.app.base.ui.activities;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.utils.base.LBaseSupportActivity;
import com.minisoft.screenrecorder.R;

/**
 * Lists the games to record. Bare: issue 7 loads them into a GameListAdapter.
 */
public class GamesListActivity extends LBaseSupportActivity {
    public SwipeRefreshLayout swipeRefreshLayout;
    public AppCompatTextView emptyTextView;
    public RecyclerView recyclerView;

    @Override
    public int getLayoutId() {
        return R.layout.activity_games_list;
    }
}
