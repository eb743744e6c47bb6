/*
 * Hostname verifier whose answer can be forced to false. When the flag is true it defers to the
 * platform default verifier, and when it is false it rejects every host. The outcome, hostname and
 * session are passed to UtilLib.a before the outcome is returned.
 */
package unnamed;

import com.google.android.utils.UtilLib;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

public final class ConfigurableHostnameVerifier implements HostnameVerifier {
    private final boolean result;
    private final HostnameVerifier defaultVerifier;

    /**
     * The default verifier is captured once here, so a default installed later is not seen by this
     * instance.
     */
    public ConfigurableHostnameVerifier(boolean result) {
        this.result = result;
        this.defaultVerifier = HttpsURLConnection.getDefaultHostnameVerifier();
    }

    @Override // javax.net.ssl.HostnameVerifier
    public final boolean verify(String hostname, SSLSession session) {
        // The && short-circuits, so when the flag is false the default verifier is never called
        // and the answer is false.
        boolean result = this.result && this.defaultVerifier.verify(hostname, session);
        UtilLib.a(result, hostname, session);
        return result;
    }
}
