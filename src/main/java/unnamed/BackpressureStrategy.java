package unnamed;

/**
 * Reordering constants changes their ordinal() values and anything keyed on them.
 */
public enum BackpressureStrategy {
	MISSING,
	
	ERROR,
	
	BUFFER,
	
	DROP,
	
	LATEST
}
