/*
 * Lists add themselves to receive the toolbar's actions and remove themselves to stop receiving
 * them.
 */
package unnamed;

/**
 * A screen whose toolbar (back, search, select all, sort) speaks to the media lists it shows.
 */
public interface MediaActionHost {
    void addActionListener(MediaActionListener listener);

    void removeActionListener(MediaActionListener listener);
}
