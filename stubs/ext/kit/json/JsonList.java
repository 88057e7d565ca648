// Stand-in for the maker's SDK (not served): its JSON array.
package ext.kit.json;

import org.json.JSONArray;

public class JsonList extends JSONArray {
    public void add(Object value) {
        put(value);
    }
}
