// Stand-in for the maker's network SDK (not served): its JSON object, with the SDK's method names.
package net.http.json;

import org.json.JSONException;
import org.json.JSONObject;

public class SyncResult extends JSONObject {
    public SyncResult() {
    }

    public SyncResult(String json) throws JSONException {
        super(json);
    }

    /** The nested object under name, or null when there is none. */
    public SyncResult getObject(String name) throws JSONException {
        JSONObject object = optJSONObject(name);
        return object == null ? null : new SyncResult(object.toString());
    }

    /** The text under name, "" when there is none. */
    @Override
    public String getString(String name) {
        return optString(name);
    }

    public SyncResult putInt(String name, int value) throws JSONException {
        put(name, value);
        return this;
    }
}
