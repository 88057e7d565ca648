/*
 * Routes a Facebook login result back into the activity. On success it logs in with the returned
 * access token and fetches friends; on cancel or error it shows a failure, passing true only for a
 * cancel.
 */
package com.alralor.sim.game.box;

import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.login.LoginResult;
import com.alralor.sim.game.box.util.FacebookLoginHelper;

class FacebookLoginCallback implements FacebookCallback<LoginResult> {
    final UnityPlayerActivity activity;

    FacebookLoginCallback(UnityPlayerActivity unityPlayerActivity) {
        this.activity = unityPlayerActivity;
    }

    public void onSuccess(LoginResult loginResult) {
        // If the activity has no login button, the token is not used and the attempt is reported
        // as a plain failure, just as an error would be.
        if (this.activity.loginButton != null) {
            FacebookLoginHelper.loginWithToken(this.activity, loginResult.getAccessToken(), this.activity.loginButton, this.activity.gotFbInfoCallback);
            FacebookLoginHelper.fetchFriends(this.activity, loginResult.getAccessToken());
            return;
        }
        FacebookLoginHelper.showLoginFailure(this.activity, this.activity.loginButton, false);
    }

    public void onCancel() {
        FacebookLoginHelper.showLoginFailure(this.activity, this.activity.loginButton, true);
    }

    public void onError(FacebookException throwable) {
        throwable.printStackTrace();
        FacebookLoginHelper.showLoginFailure(this.activity, this.activity.loginButton, false);
    }
}
