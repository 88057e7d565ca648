package com.alralor.sim.game.box.util;

import android.app.Activity;
import android.view.View;
import android.widget.Toast;

import com.alralor.sim.game.box.UnityPlayerActivity;
import com.alralor.sim.game.box.analytics.AnalyticsHelper;
import com.facebook.AccessToken;
import com.facebook.login.widget.LoginButton;

public class FacebookLoginHelper {
    /** A live token logs the player in: the button goes away and the callback hears success. */
    public static void loginWithToken(Activity activity, AccessToken token, LoginButton button,
                                      UnityPlayerActivity.FbInfoCallback callback) {
        if (token == null || token.isExpired()) {
            showLoginFailure(activity, button, false);
            callback.onFailure();
            return;
        }
        button.setVisibility(View.GONE);
        callback.onSuccess();
    }

    /** Asks for the player's friends; the sign-in service stand-in answers none, so it is logged. */
    public static void fetchFriends(Activity activity, AccessToken token) {
        AnalyticsHelper.sendEvents("fb", "fetch_friends", token == null ? "" : token.getUserId());
    }

    public static void showLoginFailure(Activity activity, LoginButton button, boolean cancelled) {
        if (button != null) {
            button.setVisibility(View.VISIBLE);
        }
        Toast.makeText(activity, cancelled ? "Facebook login cancelled" : "Facebook login failed", Toast.LENGTH_SHORT).show();
    }
}
