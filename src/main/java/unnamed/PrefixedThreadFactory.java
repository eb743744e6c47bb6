package unnamed;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicLong;

/**
 * A {@link ThreadFactory} that names each created thread as a concatenation
 * of a prefix, a dash ({@code '-'}) and an incrementing serial number.
 */
public final class PrefixedThreadFactory extends AtomicLong
implements ThreadFactory {
  /**
   * Needed because AtomicLong is Serializable.
   */
  public static final long serialVersionUID = -7789753024099756196L;

  public final String namePrefix;

  public final int priority;

  public final boolean daemon;

  /**
   * The AtomicLong state is the serial counter, starting at 0.
   */
  public PrefixedThreadFactory(String namePrefix) {
    this(namePrefix, Thread.NORM_PRIORITY, false);
  }

  public PrefixedThreadFactory(String namePrefix, int priority) {
    this(namePrefix, priority, false);
  }

  public PrefixedThreadFactory(String namePrefix, int priority, boolean nonBlocking) {
    this.namePrefix = namePrefix;
    this.priority = priority;
    this.daemon = nonBlocking;
  }

  @Override
  public Thread newThread(Runnable r) {
    // For example, prefix "io" gives "io-1", then "io-2", and so on.
    String name = namePrefix + '-' + incrementAndGet();
    Thread t;
    if (daemon) {
      t = new NonBlockingThread(r, name);
    } else {
      t = new Thread(r, name);
    }
    t.setPriority(priority);
    // Every thread is a daemon. The third constructor argument only selects the NonBlockingThread
    // class.
    t.setDaemon(true);
    return t;
  }

  @Override
  public String toString() {
    return "RxThreadFactory[" + namePrefix + "]";
  }

  /**
   * Thread marked with the {@link NonBlocking} interface.
   */
  public static final class NonBlockingThread extends Thread implements io.reactivex.internal.schedulers.NonBlockingThread {

    /**
     * Creates an instance with the given Runnable and name.
     * @param run the Runnable to execute
     * @param name the name of the thread
     */
    public NonBlockingThread(Runnable run, String name) {
      super(run, name);
    }
  }
}
