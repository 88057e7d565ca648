// Stand-in for the maker's SDK (not served): Base64 decoding of the data Unity sends.
package com.common.sdk.core.codec;

import android.util.Base64;

public class TextDecoder {
    /** Throws IllegalArgumentException when the text is not Base64. */
    public static byte[] decode(String text) {
        return Base64.decode(text, Base64.NO_WRAP);
    }
}
