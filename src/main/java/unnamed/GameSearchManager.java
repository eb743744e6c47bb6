package unnamed;

import java.util.List;

/**
 * Searches Twitch games by name and keeps the one the user picked for the Twitch start screen.
 * Bare: the live issue (13) writes the search against the Twitch server.
 */
public class GameSearchManager {
    private static final GameSearchManager instance = new GameSearchManager();
    private TwitchGame selectedGame;

    public static GameSearchManager getInstance() {
        return instance;
    }

    /** No search service yet, so every search fails. */
    public void search(String query, SearchCallback callback) {
        callback.onStart();
        callback.onFailure();
    }

    public void setSelectedGame(TwitchGame game) {
        this.selectedGame = game;
    }

    public interface SearchCallback {
        void onFailure();

        void onStart();

        void onResult(List<TwitchGame> games);
    }
}
