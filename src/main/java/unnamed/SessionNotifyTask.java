/*
 * Turns its JSON extras into a string in doInBackground; onPostExecute then publishes that string
 * with its weight to every registered ad session whose id is in its tag set, and finally hands it
 * to the parent's notifySessions. A missing registry skips the publishing, but the parent call
 * still happens.
 */
package unnamed;

import java.util.HashSet;

import org.json.JSONObject;

public final class SessionNotifyTask extends TagSetRequest {
    @Override
    public final void notifySessions(String s) {
        AdSessionRegistry registry = AdSessionRegistry.getInstance();
        if (registry != null) {
            for (AdSession session : registry.getSessions()) {
                if (tags.contains(session.getId())) {
                    session.getStatePublisher().publishState(s, weight);
                }
            }
        }
        super.notifySessions(s);
    }

    public SessionNotifyTask(RequestBase.Builder callback, HashSet<String> hashSet, JSONObject jSONObject, double d) {
        super(callback, hashSet, jSONObject, d);
    }

    @Override
    public final Object doInBackground(Object[] objArr) {
        return extras.toString();
    }

    @Override
    public final void onPostExecute(Object obj) {
        notifySessions((String) obj);
    }
}
