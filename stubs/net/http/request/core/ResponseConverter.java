// Stand-in for the maker's network SDK (not served): turns a response body into the result.
package net.http.request.core;

public class ResponseConverter {
    /** The body text as it came. */
    public Object convert(String body) {
        return body;
    }
}
