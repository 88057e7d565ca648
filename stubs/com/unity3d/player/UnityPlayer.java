// Stand-in for the Unity engine's UnityPlayer view (the engine is not rebuilt): a plain dark view that records what the game is sent.
package com.unity3d.player;

import android.app.Activity;
import android.content.res.Configuration;
import android.util.Log;
import android.view.InputEvent;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Hosts no engine: lifecycle calls are accepted and ignored, and every UnitySendMessage is kept
 * as "gameObject/method message" so that runs and tests can show what the game received.
 */
public class UnityPlayer extends FrameLayout {
    public static Activity currentActivity;

    private static final List<String> sMessages = new ArrayList<>();

    public UnityPlayer(Activity activity) {
        super(activity);
        currentActivity = activity;
        setBackgroundColor(0xFF1E1E28);
    }

    public static void UnitySendMessage(String gameObject, String method, String message) {
        String entry = gameObject + "/" + method + " " + message;
        synchronized (sMessages) {
            sMessages.add(entry);
        }
        Log.i("Unity", entry);
    }

    /** A copy of the messages sent so far, oldest first. */
    public static List<String> getMessages() {
        synchronized (sMessages) {
            return new ArrayList<>(sMessages);
        }
    }

    public static void clearMessages() {
        synchronized (sMessages) {
            sMessages.clear();
        }
    }

    public void configurationChanged(Configuration newConfig) {
    }

    public void quit() {
    }

    public void pause() {
    }

    public void resume() {
    }

    public void start() {
    }

    public void stop() {
    }

    public void lowMemory() {
    }

    public void windowFocusChanged(boolean hasFocus) {
    }

    /** Key and motion events: no engine consumes them. */
    public boolean injectEvent(InputEvent event) {
        return false;
    }
}
