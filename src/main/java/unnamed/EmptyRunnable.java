/*
 * Abstract Runnable that adds no state; subclasses supply run.
 */
package unnamed;

public abstract class EmptyRunnable implements Runnable {
    public EmptyRunnable() {
        super();
    }
}
