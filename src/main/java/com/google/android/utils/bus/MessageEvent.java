/*
 * Keeps the varargs array as given, without copying it; readers pick values out of params by
 * position.
 */
package com.google.android.utils.bus;

/**
 * An event of the app's bus: its values, in the order they were given.
 */
public class MessageEvent {
    public final Object[] params;

    public MessageEvent(Object... params) {
        this.params = params;
    }
}
