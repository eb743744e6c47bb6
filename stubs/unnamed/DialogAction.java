package unnamed;

/**
 * Stand-in for material-dialogs' DialogAction (see DialogBuilder): which button was pressed.
 */
public enum DialogAction {
    POSITIVE, NEUTRAL, NEGATIVE
}
