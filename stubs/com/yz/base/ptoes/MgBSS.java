// Stand-in for the maker's SDK install-referrer handler: posts the referrer's keyword (its utm_term) as a KeywordEvent.
package com.yz.base.ptoes;

import android.content.Context;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import com.common.sdk.events.model.KeywordEvent;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

import de.greenrobot.event.EventBus;

public class MgBSS {

    /** Reads the referrer stored under INSTALL_REFERRER_BACKUP and posts its keyword, if any. */
    public static void handleReferrer(Context context) {
        String referrer = PreferenceManager.getDefaultSharedPreferences(context)
                .getString("INSTALL_REFERRER_BACKUP", null);
        String keyword = keyword(referrer);
        if (!TextUtils.isEmpty(keyword)) {
            EventBus.getDefault().post(new KeywordEvent(keyword));
        }
    }

    /** The utm_term of a referrer query string, itself URL-encoded or not; null when absent. */
    static String keyword(String referrer) {
        if (TextUtils.isEmpty(referrer)) {
            return null;
        }
        try {
            String query = referrer.contains("=") ? referrer : URLDecoder.decode(referrer, "UTF-8");
            for (String pair : query.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0 && "utm_term".equals(pair.substring(0, eq))) {
                    return URLDecoder.decode(pair.substring(eq + 1), "UTF-8");
                }
            }
        } catch (UnsupportedEncodingException | IllegalArgumentException e) {
            // A malformed referrer has no keyword.
        }
        return null;
    }
}
