// Stand-in for the maker's SDK (not served): Base64 encoding of the data sent to Unity.
package com.common.sdk.core.device;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

public class StringEncoder {
    public static String encode(String text) {
        return Base64.encodeToString(text.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
    }
}
