/*
 * Callbacks that the host screen fires at each of its lists; onTaskCompleted carries a success
 * flag and onSearchQuery the typed query.
 */
package unnamed;

/**
 * A media list as its MediaActionHost speaks to it.
 */
public interface MediaActionListener {
    void onBackPressed();

    /** Something changed the files (a screen's result, a new sort order): show them again. */
    void onRequestResult(int requestCode);

    void onTaskCompleted(boolean completed);

    void onSearchQuery(String query);

    void onSelectAll();
}
