// Stand-in for the Facebook SDK's LoginButton (sign-in service not served): a plain button whose click reports a cancelled sign-in.
package com.facebook.login.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.Button;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.login.LoginResult;

import java.util.ArrayList;
import java.util.List;

public class LoginButton extends Button {
    private List<String> readPermissions = new ArrayList<>();
    private FacebookCallback<LoginResult> callback;

    public LoginButton(Context context) {
        super(context);
    }

    public LoginButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setReadPermissions(List<String> permissions) {
        readPermissions = new ArrayList<>(permissions);
    }

    public void registerCallback(CallbackManager callbackManager, FacebookCallback<LoginResult> callback) {
        this.callback = callback;
    }

    /**
     * No sign-in service exists, so the attempt ends as cancelled, reported later on the main
     * thread as a real sign-in would be.
     */
    @Override
    public boolean performClick() {
        super.performClick();
        final FacebookCallback<LoginResult> cb = callback;
        Log.i("LoginButton", "sign-in asked for " + readPermissions + ": no sign-in service, cancelled");
        if (cb != null) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    cb.onCancel();
                }
            });
        }
        return true;
    }
}
