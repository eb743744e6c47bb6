/*
 * Binds at most one event reporter to an ad session and reports impressions through it. create
 * rejects a null session or one whose state publisher already holds a reporter, checks the
 * session, then stores the new reporter in that publisher. impressionOccurred accepts only
 * sessions that own native impressions.
 */
package unnamed;

public final class AdEvents {

    public final AdSession session;
    public AdEvents(AdSession session) {
        super();
        this.session = session;
    }
    public static AdEvents create(AdSession adSession) {
        AdChecks.checkNotNull(adSession, "AdSession is null");
        if (adSession.getStatePublisher().getAdEvents() != null)
            throw new IllegalStateException("AdEvents already exists for AdSession");

        AdChecks.checkSession(adSession);

        AdEvents adEvents = new AdEvents(adSession);
        adSession.getStatePublisher().setAdEvents(adEvents);

        return adEvents;
    }
    /**
     * Reports an impression, starting the session first if it has not been started.
     */
    public final void impressionOccurred() {
        AdChecks.checkSession(session);

        if (!session.isNativeImpressionOwner())
            throw new IllegalStateException(
                    "Impression event is not expected from the Native AdSession");

        if (!session.isStarted()) {
            try {
                session.start();
            } catch (Exception ignored) {
            }
        }
        // The failed start above is swallowed, so this second check decides whether anything is
        // sent; if start threw and the session is still not started, the impression is dropped
        // silently.
        if (session.isStarted()) {
            session.sendImpression();
        }
    }
}
