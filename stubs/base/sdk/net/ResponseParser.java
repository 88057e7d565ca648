// Stand-in for the maker's SDK (not served): reads a JSON response body.
package base.sdk.net;

import net.http.json.SyncResult;
import net.http.request.core.ResponseConverter;

import org.json.JSONException;

public class ResponseParser extends ResponseConverter {
    /** The body as a SyncResult, or null when it is not a JSON object. */
    @Override
    public Object convert(String body) {
        try {
            return new SyncResult(body);
        } catch (JSONException e) {
            return null;
        }
    }
}
