// Stand-in for the Facebook SDK's CallbackManager (sign-in service not served): no sign-in screen is ever started, so no result is its own.
package com.facebook;

import android.content.Intent;

public interface CallbackManager {

    /** Returns whether the activity result belonged to a Facebook request. */
    boolean onActivityResult(int requestCode, int resultCode, Intent data);

    class Factory {
        public static CallbackManager create() {
            return new CallbackManager() {
                @Override
                public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
                    return false;
                }
            };
        }
    }
}
