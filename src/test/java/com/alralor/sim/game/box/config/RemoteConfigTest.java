/*
 * Checks RemoteConfigHelper's static getters in two states. After a UnityPlayerActivity start they
 * must serve the XML defaults. With mFirebaseRemoteConfig cleared they must give coded fallbacks
 * until fetchConfig runs. Each test clears that static field first, so neither depends on what an
 * earlier test left there.
 */
package com.alralor.sim.game.box.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.alralor.sim.game.box.AppTestBase;
import com.alralor.sim.game.box.UnityPlayerActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Remote config: the activity's start serves the XML defaults; before init the code's fallbacks. */
@RunWith(RobolectricTestRunner.class)
public class RemoteConfigTest extends AppTestBase {

    @Test
    public void activityStartServesTheXmlDefaults() {
        RemoteConfigHelper.mFirebaseRemoteConfig = null;
        Robolectric.buildActivity(UnityPlayerActivity.class).setup();
        // Runs the work posted during startup so the config is in place before the getters are
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        // These values differ from the fallbacks in the next test (3 vs 0, 30 vs 0, 0 vs 1), which
        // is how the test tells the XML defaults from the fallbacks.
        assertEquals(3, RemoteConfigHelper.getAdLimitCount());
        assertEquals(30, RemoteConfigHelper.getAdLimitTime());
        assertEquals(0, RemoteConfigHelper.getAdTestType());
        assertEquals(0, RemoteConfigHelper.getIapGuideTestType());
        assertEquals(0, RemoteConfigHelper.getPurchasedGuideTestType());
        assertEquals(3600, RemoteConfigHelper.getValueByKey("cache_expiration"));
        assertEquals("{}", RemoteConfigHelper.getStringByKey("evt_maps"));
        assertFalse(RemoteConfigHelper.isKeyEnable("user_behavior_log_enable"));
        assertFalse(UnityPlayerActivity.isUserBehaviorLogEnable());
    }

    @Test
    public void fallbacksBeforeInitThenFetchInits() {
        RemoteConfigHelper.mFirebaseRemoteConfig = null;
        assertEquals(0, RemoteConfigHelper.getAdLimitCount());
        assertEquals(0, RemoteConfigHelper.getAdLimitTime());
        assertEquals(1, RemoteConfigHelper.getAdTestType());
        assertEquals(1, RemoteConfigHelper.getIapGuideTestType());
        assertEquals(1, RemoteConfigHelper.getPurchasedGuideTestType());
        assertEquals(0, RemoteConfigHelper.getValueByKey("adv_cnt"));
        // With the config cleared, getValueByKey returns the default passed in, or 0 when none is
        // passed.
        assertEquals(7, RemoteConfigHelper.getValueByKey("adv_cnt", 7));
        assertEquals("", RemoteConfigHelper.getStringByKey("evt_maps"));
        assertFalse(RemoteConfigHelper.isKeyEnable("user_behavior_log_enable"));
        assertFalse(RemoteConfigHelper.isUserBehaviorLogEnable());

        RemoteConfigHelper.fetchConfig();
        // fetchConfig alone, with no activity and no looper idle, makes adv_cnt read 3 instead of
        // the passed 7.
        assertEquals(3, RemoteConfigHelper.getValueByKey("adv_cnt", 7));
    }
}
