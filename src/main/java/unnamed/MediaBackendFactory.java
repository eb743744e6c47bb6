/*
 * Chooses a media backend implementation by platform level and session type, and declares the
 * abstract attach, close and openChannel operations that each backend provides. create returns
 * ApiSdk18Backend on API 18 or newer when the session is null or an ApiSdk18Backend.Session, and
 * returns LegacyBackend otherwise.
 */
package unnamed;

import android.os.Build;

public abstract class MediaBackendFactory {

    public interface Listener {
        void onClose();

        void onError();

        void onOpen();
    }

    public static abstract class Options {
    }

    public static abstract class Backend {
    }

    public static MediaBackendFactory create(int idType, Backend backend, boolean shared, int w, boolean o) {
        if (isAtLeastApi18() && (backend == null || (backend instanceof ApiSdk18Backend.Session))) {
            return new ApiSdk18Backend(idType, (ApiSdk18Backend.Session) backend, shared, w, o);
        }
        // Reached on older platforms or with another session type. A non-null backend must then be
        // a LegacyBackend.Session, because it is cast to that type.
        return new LegacyBackend(idType, (LegacyBackend.Session) backend, shared, w, o);
    }

    public static boolean isAtLeastApi18() {
        return Build.VERSION.SDK_INT >= 18;
    }

    public abstract Listener attach(Object obj);

    public abstract void close();

    public abstract Listener openChannel(int channel, int channelFlags);
}
