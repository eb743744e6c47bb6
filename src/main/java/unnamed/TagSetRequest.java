/*
 * Abstract request that carries a set of string tags, a JSON extras object and a weight in
 * addition to what RequestBase holds.
 */
package unnamed;

import java.util.HashSet;

import org.json.JSONObject;

public abstract class TagSetRequest extends RequestBase {
    public final JSONObject extras;
    public final double weight;
    public final HashSet<String> tags;

    public TagSetRequest(RequestBase.Builder builder, HashSet<String> tags, JSONObject extras, double weight) {
        super(builder);
        // The tags are copied, so later changes to the caller's set do not reach this request;
        // extras is kept as the same object.
        this.tags = new HashSet<>(tags);
        this.extras = extras;
        this.weight = weight;
    }
}
