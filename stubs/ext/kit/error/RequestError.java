// Stand-in for the maker's SDK (not served): why a request failed.
package ext.kit.error;

public class RequestError extends Exception {
    public RequestError(Throwable cause) {
        super(cause);
    }
}
