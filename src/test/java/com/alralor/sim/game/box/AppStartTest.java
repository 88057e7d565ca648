/*
 * Boots the app the way the launcher would: resolves the MAIN/LAUNCHER activity from the manifest
 * and runs it through Robolectric's full lifecycle. It then checks that the splash shows and that
 * the UnityPlayer view is the first child of unity_player_layout. After the timestamp sync reaches
 * Unity, hideAndroidSplash is called twice and the looper advanced until the splash is gone and
 * the progress text reads 100%. Each step and every Unity message is printed, so a run shows the
 * start-up sequence.
 */
package com.alralor.sim.game.box;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.alralor.sim.game.box.pt.R;
import com.unity3d.player.UnityPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The start: MyApplication is created from the manifest, the launcher activity it names is
 * launched and resumed against the game-server stand-in, and what Unity received is printed.
 * Run alone with: mvn -B -q test -Dtest=AppStartTest
 */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest extends AppTestBase {

    @Test
    public void launcherShowsSplashHostsUnityAndHidesSplash() throws Exception {
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(app().getPackageName());
        ResolveInfo launcher = app().getPackageManager().resolveActivity(main, 0);
        @SuppressWarnings("unchecked")
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(launcher.activityInfo.name);
        Activity activity = Robolectric.buildActivity(type, main).setup().get();
        System.out.println("MyApplication created: " + (MyApplication.instance == app()));
        System.out.println("launched and resumed: " + launcher.activityInfo.name);

        View splash = activity.findViewById(R.id.splash);
        FrameLayout playerLayout = activity.findViewById(R.id.unity_player_layout);
        assertEquals(View.VISIBLE, splash.getVisibility());
        assertSame(UnityPlayerActivity.sPlayerActivity.mUnityPlayer, playerLayout.getChildAt(0));
        System.out.println("splash shows: " + (splash.getVisibility() == View.VISIBLE));

        awaitMessage("SyncData(Clone)/OnTimestampSynced 1");
        UnityPlayerActivity.hideAndroidSplash();
        // the game may ask again while the bar is still closing
        UnityPlayerActivity.hideAndroidSplash();
        // One second of looper time lets the closing progress finish, so the splash ends GONE at
        // 100% even though hiding was asked for twice.
        idleFor(1000);
        assertEquals(View.GONE, splash.getVisibility());
        assertEquals("100%", ((TextView) activity.findViewById(R.id.progress_text)).getText().toString());
        System.out.println("splash gone after hideAndroidSplash(): " + (splash.getVisibility() == View.GONE));
        for (String message : UnityPlayer.getMessages()) {
            System.out.println("Unity received: " + message);
        }
    }
}
