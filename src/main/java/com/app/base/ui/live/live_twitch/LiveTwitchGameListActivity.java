/*
 * Lets the user search Twitch games by name and pick one for the caller. A search starts from the
 * search icon or the keyboard's search key and goes through GameSearchManager. Its callbacks
 * toggle the progress bar and, when a result is non-empty, set up the list lazily and replace its
 * rows. The outer games list is shared state: the adapter creates it and draws rows from it, and
 * the row holder reads the tapped game from it. Selecting a game stores it in GameSearchManager
 * and finishes with RESULT_OK and an empty intent, so the caller reads the choice from the
 * manager.
 */
package com.app.base.ui.live.live_twitch;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnEditorAction;

import com.app.base.ui.activities.BaseToolbarActivity;
import com.minisoft.screenrecorder.R;

import java.util.ArrayList;
import java.util.List;

import unnamed.EmptyUtils;
import unnamed.GameSearchManager;
import unnamed.TwitchGame;

public class LiveTwitchGameListActivity extends BaseToolbarActivity implements View.OnClickListener {


    @BindView(R.id.id_live_twitch_game_list_progress_view)
    public ProgressBar progressBar;

    @BindView(R.id.id_live_twitch_game_list_recycler_view)
    public RecyclerView recyclerView;

    @BindView(R.id.id_live_twitch_game_list_search_edit_text)
    public AppCompatEditText searchEditText;

    /**
     * Stays null until the first non-empty result creates the adapter, whose constructor assigns
     * it. Both the adapter and the row holders index into it by adapter position.
     */
    public List<TwitchGame> games;
    public GameListAdapter adapter;

    @Override
    public int getLayoutId() {
        return R.layout.activity_live_twitch_game_list;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
    }

    /**
     * Both ids share this handler and the switch chooses the action by id; any other id does
     * nothing.
     */
    @OnClick({R.id.id_live_twitch_game_list_close_image_view, R.id.id_live_twitch_game_list_search_image_view})
    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.id_live_twitch_game_list_close_image_view:
                finish();
                break;
            case R.id.id_live_twitch_game_list_search_image_view:
                search();
                break;
        }

    }

    @OnEditorAction(R.id.id_live_twitch_game_list_search_edit_text)
    public boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
        // Returns true only for the search action, which consumes it; other editor actions keep
        // their default handling.
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            search();
            return true;
        }
        return false;
    }

    public final void search(){
        // Blank or whitespace-only text starts no search and triggers no callback, so the list
        // keeps its last results. The query is trimmed, so "  dota " is sent as "dota".
        if (searchEditText.getText() != null && !EmptyUtils.isNullOrEmpty(searchEditText.getText().toString().trim())) {
            GameSearchManager.getInstance().search(searchEditText.getText().toString().trim(), new GameSearchManager.SearchCallback() {
                @Override
                public void onFailure() {
                    showProgress(false);
                }

                @Override
                public void onStart() {
                    showProgress(true);
                }

                @Override
                public void onResult(List<TwitchGame> twitchGames) {
                    showProgress(false);

                    // A null or empty result only hides the progress bar, and the previous rows
                    // stay on screen.
                    if(twitchGames != null && twitchGames.size()>0) {
                        // The adapter, the layout manager and the adapter attachment are each
                        // created only once, on the first non-empty result; later searches only
                        // swap the data.
                        if(adapter == null) {
                            adapter = new GameListAdapter();
                        }

                        if(recyclerView.getLayoutManager() == null) {
                            recyclerView.setLayoutManager(new LinearLayoutManager(getApplicationContext(), RecyclerView.VERTICAL, false));
                        }

                        if(recyclerView.getAdapter() == null) {
                            recyclerView.setAdapter(adapter);
                        }

                        adapter.updateGames(twitchGames);

                    }
                }

            });
        }
    }

    public class GameListAdapter extends RecyclerView.Adapter<TwitchGameListViewHolder> {

        /**
         * Each new adapter replaces the activity's games list with a fresh empty one. The null
         * check in onResult creates only one adapter, so rows and holders keep reading the same
         * list.
         */
        public GameListAdapter(){
            games = new ArrayList<>();
        }

        public void updateGames(List<TwitchGame> newGames){
            // Clearing and then copying keeps the list instance the holders read from.
            // notifyDataSetChanged then rebinds every visible row.
            games.clear();
            games.addAll(newGames);
            notifyDataSetChanged();
        }

        @Override
        public TwitchGameListViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // The row is inflated with the parent for layout params but is not attached, because
            // RecyclerView attaches rows itself.
            return new TwitchGameListViewHolder(getLayoutInflater().inflate(R.layout.custom_live_twitch_game_list_item, parent, false));
        }

        @Override
        public int getItemCount() {
            return games.size();
        }

        @Override
        public void onBindViewHolder(TwitchGameListViewHolder holder, int position) {
            if(position != RecyclerView.NO_POSITION) {
                holder.gameName.setText(games.get(position).getName());
            }
        }
    }

    public class TwitchGameListViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        @BindView(R.id.id_custom_live_twitch_game_list_item_game_name_text_view)
        public AppCompatTextView gameName;

        public TwitchGameListViewHolder(View itemView) {
            super(itemView);
            // Binding installs the add-icon listener through the generated binder, and the next
            // line also makes the whole row clickable. Both paths end in this holder's onClick.
            ButterKnife.bind(this, itemView);
            itemView.setOnClickListener(this);
        }


        @OnClick(R.id.id_custom_live_twitch_game_list_item_add_image_view)
        @Override
        public void onClick(View view) {
            // NO_POSITION is returned when the row has been removed, or the data changed and
            // layout has not run yet. Such taps are dropped instead of selecting a game at a stale
            // index.
            int position = getAdapterPosition();

            if(position != RecyclerView.NO_POSITION) {
                selectGame(games.get(position));
            }
        }
    }

    public final void selectGame(TwitchGame twitchGame){
        // Ignores a second selection once the activity is finishing, for example two quick taps on
        // different rows.
        if(!isFinishing()) {
            GameSearchManager.getInstance().setSelectedGame(twitchGame);
            setResult(RESULT_OK, new Intent());
            finish();
        }
    }

    public final void showProgress(boolean isShow) {
        // Hiding always applies. Showing only switches from GONE and leaves any other visibility,
        // such as INVISIBLE, unchanged.
        if (!isShow) {
            progressBar.setVisibility(View.GONE);
        } else if(progressBar.getVisibility() == View.GONE){
            progressBar.setVisibility(View.VISIBLE);
        }
    }


}
