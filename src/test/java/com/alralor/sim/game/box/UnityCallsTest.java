/*
 * Calls the static methods UnityPlayerActivity offers the game and reads the results from
 * Robolectric shadows: logged events, device values, started intents, toasts, the vibrator and
 * haptic pulses, plus the EUD/EUDD text codec. JUnit runs launch before every test, so each test
 * gets a freshly set-up activity. idleFor from AppTestBase advances time wherever a result is
 * expected only after posted work has run.
 */
package com.alralor.sim.game.box;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Vibrator;
import android.view.HapticFeedbackConstants;
import android.view.View;

import com.common.sdk.core.device.DeviceInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;

/** Facebook app events and the device and share calls the game makes. */
@RunWith(RobolectricTestRunner.class)
public class UnityCallsTest extends AppTestBase {
    /**
     * The package id that the share text and store link must carry. It ends in .pt, unlike this
     * test's own package.
     */
    private static final String PKG = "com.alralor.sim.game.box.pt";
    private UnityPlayerActivity activity;

    @Before
    public void launch() {
        // Intents started by the static calls are read from this instance's shadow, and the haptic
        // test swaps its hiddenView.
        activity = Robolectric.buildActivity(UnityPlayerActivity.class).setup().get();
        idleFor(10);
    }

    @Test
    public void facebookEventsReachTheLogger() {
        UnityPlayerActivity.logEvent("level_start");
        UnityPlayerActivity.logEvent("level_end", "level", "5");
        List<String> logged = new ArrayList<>();
        // Entries are read in log order, so the check covers both call order and format. A bare
        // event logs only its name, and a key and value pair is appended as "{level=5}".
        ShadowLog.getLogsForTag("AppEventsLogger").forEach(l -> logged.add(l.msg));
        assertEquals(List.of("level_start", "level_end {level=5}"), logged);
    }

    @Test
    public void deviceFacts() {
        String uuid = UnityPlayerActivity.getAndroidUuid();
        // The id must not change between calls and must never be the literal "null". That literal
        // is what comes back once device_id in sdk_device is blanked.
        assertEquals(uuid, UnityPlayerActivity.getAndroidUuid());
        assertNotEquals("null", uuid);
        SharedPreferences device = app().getSharedPreferences("sdk_device", Context.MODE_PRIVATE);
        device.edit().putString("device_id", "").commit();
        assertEquals("null", UnityPlayerActivity.getAndroidUuid());
        device.edit().putString("device_id", uuid).commit();

        assertEquals("1.0", UnityPlayerActivity.getVersionName());
        assertEquals(activity.getFilesDir().getAbsolutePath(), UnityPlayerActivity.getDataFilesDir());
        long boot = UnityPlayerActivity.getBootTimestamp();
        // Idling 3000 moves the timestamp by exactly 3, so the timestamp counts units a thousand
        // times larger than idleFor's and follows the same clock.
        idleFor(3000);
        assertEquals(boot + 3, UnityPlayerActivity.getBootTimestamp());
    }

    @Test
    public void feedbackShareAndRateOpenTheirIntents() {
        UnityPlayerActivity.sendFeedback();
        Intent mail = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        // The subject is "Feedback ", then the id's first 8 characters, then a bracketed part:
        // brand and model joined by a space, then release, 1.0 and the device tag, joined by
        // underscores.
        assertEquals("Feedback " + UnityPlayerActivity.getAndroidUuid().substring(0, 8) + "(" + Build.BRAND + " "
                        + Build.MODEL + "_" + Build.VERSION.RELEASE + "_1.0_" + DeviceInfo.getDeviceTag(activity) + ")",
                mail.getStringExtra(Intent.EXTRA_SUBJECT));

        UnityPlayerActivity.shareApp();
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The share intent travels inside a chooser as its EXTRA_INTENT.
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("text/plain", share.getType());
        assertEquals("Come and play Sim Game Box with me! https://play.google.com/store/apps/details?id=" + PKG,
                share.getStringExtra(Intent.EXTRA_TEXT));

        UnityPlayerActivity.rateUs();
        Intent rate = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, rate.getAction());
        assertEquals("market://details?id=" + PKG, rate.getDataString());
    }

    @Test
    public void toastVibrationAndHaptics() {
        UnityPlayerActivity.showToast("hello");
        assertEquals("hello", ShadowToast.getTextOfLatestToast());

        UnityPlayerActivity.vibrate(40);
        idleFor(10);
        // The vibrator is checked only after a 10 idle, and it must report the 40 passed in.
        assertEquals(40, shadowOf((Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE)).getMilliseconds());

        List<Integer> pulses = new ArrayList<>();
        // Records each haptic request by type instead of performing it.
        activity.hiddenView = new View(activity) {
            @Override
            public boolean performHapticFeedback(int type) {
                pulses.add(type);
                return true;
            }
        };
        UnityPlayerActivity.performHapticFeedback();
        // Nothing has pulsed by 29, the first pulse comes at 30, and there are six by 180, which
        // fits one pulse every 30 (30, 60, ..., 180). The sixth pulse is VIRTUAL_KEY.
        idleFor(29);
        assertEquals(0, pulses.size());
        idleFor(1);
        assertEquals(1, pulses.size());
        idleFor(150);
        assertEquals(6, pulses.size());
        assertEquals(HapticFeedbackConstants.VIRTUAL_KEY, (int) pulses.get(5));
    }

    @Test
    public void eudDecodesUnityDataAndEuddEncodesIt() {
        String text = "Lead 42";
        // EUD's input is the text shifted up 15 and then Base64-encoded. EUDD's output, shifted
        // down 15 and then Base64-decoded, gives the text back. Input that is not Base64 gives "".
        String unity = Base64.getEncoder().encodeToString(shift(text, 15).getBytes(StandardCharsets.UTF_8));
        assertEquals(text, UnityPlayerActivity.EUD(unity));
        assertEquals(text, new String(Base64.getDecoder().decode(shift(UnityPlayerActivity.EUDD(text), -15)),
                StandardCharsets.UTF_8));
        assertEquals("", UnityPlayerActivity.EUD("%%not base64%%"));
    }

    /**
     * Adds by to each UTF-16 char with no wrap, so shifting by 15 and then by -15 restores the
     * input; for example, 'L' becomes '['.
     */
    private static String shift(String s, int by) {
        StringBuilder sb = new StringBuilder();
        for (char c : s.toCharArray()) {
            sb.append((char) (c + by));
        }
        return sb.toString();
    }
}
