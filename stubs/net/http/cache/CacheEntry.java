// Stand-in for the maker's network SDK (not served): one cached message, as protobuf-micro bytes.
package net.http.cache;

import com.google.protobuf.micro.MessageMicro;

public class CacheEntry {
    private final byte[] data;
    final long expiresAt;

    CacheEntry(byte[] data, long expiresAt) {
        this.data = data;
        this.expiresAt = expiresAt;
    }

    /** The cached message read back as the given type, or null when it does not parse. */
    public <M extends MessageMicro> M parse(Class<M> type) {
        try {
            M message = type.getDeclaredConstructor().newInstance();
            message.mergeFrom(data);
            return message;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
