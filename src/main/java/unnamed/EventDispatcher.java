/*
 * Keeps a process-wide list of subscriber objects and delivers named events to them by reflection.
 * register and unregister change the list under the class lock. post copies the list under that
 * lock and then calls each handleEvent outside it, so a handler may register or unregister during
 * delivery without disturbing the loop.
 */
package unnamed;

import com.google.android.utils.bus.MessageEvent;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

/**
 * The app's event bus: an event posted under a name reaches every registered subscriber that has a
 * public handleEvent(String, MessageEvent) method, on the caller's thread.
 */
public final class EventDispatcher {
    private static final List<Object> subscribers = new ArrayList<>();

    private EventDispatcher() {
    }

    public static synchronized void register(Object subscriber) {
        // Duplicates are skipped, so a subscriber registered twice still gets each event only
        // once; equality follows the subscriber's equals.
        if (!subscribers.contains(subscriber))
            subscribers.add(subscriber);
    }

    public static synchronized void unregister(Object subscriber) {
        subscribers.remove(subscriber);
    }

    public static void post(String name, MessageEvent event) {
        List<Object> targets;
        synchronized (EventDispatcher.class) {
            targets = new ArrayList<>(subscribers);
        }
        for (Object target : targets) {
            try {
                // getMethod finds public methods only, inherited ones included; a handler that
                // throws is logged, and the remaining subscribers still get the event.
                Method handler = target.getClass().getMethod("handleEvent", String.class, MessageEvent.class);
                handler.invoke(target, name, event);
            } catch (NoSuchMethodException ignored) {
                // this subscriber handles no named events
            } catch (Exception e) {
                Logger.e(e);
            }
        }
    }
}
