// Stand-in for the maker's SDK (not served): a request builder whose build() gives the response side.
package ext.kit.http.call;

import base.sdk.net.ResponseParser;
import net.http.request.core.RequestBuilder;

public class HttpRequest extends RequestBuilder {
    public HttpRequest(String url) {
        super(url);
    }

    public void setParser(ResponseParser parser) {
        setConverter(parser);
    }

    @Override
    public HttpResponse build() {
        return new HttpResponse(this);
    }
}
