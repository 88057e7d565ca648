// Stand-in for the maker's SDK (not served): server kinds of its API requests.
package base.sdk.net;

public class ApiConfig {
    public enum Server {
        BASE_IF
    }
}
