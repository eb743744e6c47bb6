package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the API 18 and later backend that MediaBackendFactory picks, from a library no served
 * package has (its shape is that of an EGL14/EGL10-style context pair). It keeps the channels it
 * opens: attach and openChannel each open one and return it, close() closes them all, and nothing
 * opens after close().
 */
public class ApiSdk18Backend extends MediaBackendFactory {

    /** The shared state this backend can be created from. */
    public static class Session extends Backend {
    }

    private final List<Channel> channels = new ArrayList<>();
    private boolean closed;

    public ApiSdk18Backend(int idType, Session session, boolean shared, int w, boolean o) {
    }

    @Override
    public synchronized Listener attach(Object obj) {
        return open();
    }

    @Override
    public synchronized void close() {
        closed = true;
        for (Channel channel : channels) {
            channel.onClose();
        }
        channels.clear();
    }

    @Override
    public synchronized Listener openChannel(int channel, int channelFlags) {
        return open();
    }

    private Channel open() {
        if (closed) {
            throw new IllegalStateException("closed");
        }
        Channel channel = new Channel();
        channels.add(channel);
        channel.onOpen();
        return channel;
    }

    /** One opened channel: open from onOpen until onClose or onError. */
    static final class Channel implements Listener {
        boolean open;

        @Override
        public void onClose() {
            open = false;
        }

        @Override
        public void onError() {
            open = false;
        }

        @Override
        public void onOpen() {
            open = true;
        }
    }
}
