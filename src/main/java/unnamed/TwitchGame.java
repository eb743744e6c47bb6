/*
 * Carries a game name, which nothing here sets, only reads.
 */
package unnamed;

/**
 * A game (Twitch category) found by GameSearchManager.
 */
public class TwitchGame {
    private String name;

    public String getName() {
        return name;
    }
}
