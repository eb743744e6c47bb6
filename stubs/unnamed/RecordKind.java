package unnamed;

/**
 * Stand-in for the enum of DatedRecord kinds, whose constants no served package has and the app
 * does not name: it has none, so a DatedRecord's kind can only be null.
 */
public enum RecordKind {
}
