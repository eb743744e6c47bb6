package unnamed;

import java.util.UUID;

/**
 * Stand-in for the IAB Open Measurement SDK's ad session, which is not served: an ad-measurement
 * service that is not rebuilt here, so the session only keeps its own state. It has a random id, an
 * impression owner and a started flag (start() also enters it in AdSessionRegistry); nothing is
 * reported anywhere.
 */
public class AdSession {
    private final String id = UUID.randomUUID().toString();
    private final BridgeType impressionOwner;
    private final StatePublisher statePublisher = new StatePublisher();
    private boolean started;

    public AdSession(BridgeType impressionOwner) {
        this.impressionOwner = impressionOwner;
    }

    public String getId() {
        return id;
    }

    public StatePublisher getStatePublisher() {
        return statePublisher;
    }

    public boolean isNativeImpressionOwner() {
        return impressionOwner == BridgeType.NATIVE;
    }

    public boolean isStarted() {
        return started;
    }

    public void start() {
        if (!started) {
            started = true;
            AdSessionRegistry.getInstance().add(this);
        }
    }

    public void sendImpression() {
    }

    /**
     * The session's side of the SDK's state publisher: the AdEvents bound to the session; a state
     * published to it goes nowhere.
     */
    public static class StatePublisher {
        private AdEvents adEvents;

        public AdEvents getAdEvents() {
            return adEvents;
        }

        public void setAdEvents(AdEvents adEvents) {
            this.adEvents = adEvents;
        }

        public void publishState(String state, double time) {
        }
    }
}
