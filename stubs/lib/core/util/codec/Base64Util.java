// Stand-in for the maker's SDK (not served): its Base64 helpers.
package lib.core.util.codec;

import android.util.Base64;

public class Base64Util {
    /**
     * Called only on the app's own hidden literals (a header name, paths): the stand-in returns
     * the text as it stands and decodes nothing.
     */
    public static String decode(String text, String charset) {
        return text;
    }

    public static String encode(byte[] data) {
        return Base64.encodeToString(data, Base64.NO_WRAP);
    }
}
