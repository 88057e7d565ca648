// Stand-in for the maker's SDK (not served): a request once sent, and its parsed body.
package ext.kit.http.call;

public class HttpResponse extends net.http.request.core.HttpRequest {
    HttpResponse(HttpRequest spec) {
        super(spec);
    }

    public Object getBody() {
        return getResult();
    }
}
