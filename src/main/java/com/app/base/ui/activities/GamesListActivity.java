package com.app.base.ui.activities;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.app.base.data.adapter.GameListAdapter;
import com.google.android.utils.base.LBaseSupportActivity;
import com.minisoft.screenrecorder.R;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import unnamed.GameItem;

/**
 * Lists the installed games (PackageManager) to record; the search box filters them, a swipe
 * loads them again. A row's Record or Install goes through MyUtils.a (GameListAdapter).
 */
public class GamesListActivity extends LBaseSupportActivity {
    public SwipeRefreshLayout swipeRefreshLayout;
    public AppCompatTextView emptyTextView;
    public RecyclerView recyclerView;
    public GameListAdapter adapter;

    @Override
    public int getLayoutId() {
        return R.layout.activity_games_list;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        adapter = new GameListAdapter(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
        swipeRefreshLayout.setOnRefreshListener(this::loadGames);
        ((SearchView) findViewById(R.id.id_games_search_view)).setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                return false;
            }

            @Override
            public boolean onQueryTextChange(String text) {
                adapter.filter(text);
                showEmptyText();
                return true;
            }
        });
        loadGames();
    }

    public void loadGames() {
        swipeRefreshLayout.setRefreshing(true);
        disposables.add(Single.fromCallable(this::findGames)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(games -> {
                    adapter.clear();
                    adapter.addAll(games);
                    swipeRefreshLayout.setRefreshing(false);
                    showEmptyText();
                }));
    }

    public List<GameItem> findGames() {
        PackageManager pm = getPackageManager();
        List<GameItem> games = new ArrayList<>();
        for (ApplicationInfo info : pm.getInstalledApplications(0)) {
            if ((info.flags & ApplicationInfo.FLAG_IS_GAME) != 0
                    || Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && info.category == ApplicationInfo.CATEGORY_GAME) {
                games.add(new GameItem(info.loadLabel(pm).toString(), null, info.packageName, true, info.loadIcon(pm), null));
            }
        }
        return games;
    }

    public void showEmptyText() {
        emptyTextView.setVisibility(adapter.getItemCount() == 0 ? View.VISIBLE : View.GONE);
    }
}
