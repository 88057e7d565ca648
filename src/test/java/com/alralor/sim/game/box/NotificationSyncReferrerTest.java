/*
 * Robolectric tests for the app's background behaviour: notification checks posted on EventBus,
 * the notification type chosen from recorded status, launches from a notification, the scheduled
 * sync job and its online log to GameServer, install referrer handling in RftReceiver, SDK events
 * turned into Unity messages, and mission state read from the player prefs. On top of the base
 * class's reset of Unity messages and the bus, each test clears the static running and referrer
 * flags. Results are read back from the notification manager's shadow, the player prefs,
 * GameServer.received(), the Analytics log tag and the messages UnityPlayer recorded.
 */
package com.alralor.sim.game.box;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static com.alralor.sim.game.box.notification.NotificationUtil.*;
import static com.alralor.sim.game.box.notification.UserNotificationManager.*;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.alralor.sim.game.box.notification.NotificationBroadcastReceiver;
import com.alralor.sim.game.box.notification.UserNotificationManager;
import com.alralor.sim.game.box.pt.R;
import com.alralor.sim.game.box.receiver.RftReceiver;
import com.alralor.sim.game.box.service.SyncService;
import com.alralor.sim.game.box.service.SyncServiceJbS;
import com.unity3d.player.UnityPlayer;

import core.sdk.ads.event.AdClickEvent;
import core.sdk.ads.event.AdImpressionEvent;
import core.sdk.base.event.UserReadyEvent;
import core.sdk.base.util.TimeUtils;
import core.sdk.notify.config.remote.NotificationConfig;
import core.sdk.notify.event.ConfigUpdateEvent;
import core.sdk.notify.event.LevelConfigEvent;
import core.sdk.notify.event.NotificationCheckEvent;
import de.greenrobot.event.EventBus;
import de.greenrobot.event.NoSubscriberEvent;
import de.greenrobot.event.SubscriberExceptionEvent;
import gameserver.GameServer;
import lib.core.util.referrer.ReferrerUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Notifications, background sync, install referrer and the SDK's EventBus events. */
@RunWith(RobolectricTestRunner.class)
public class NotificationSyncReferrerTest extends AppTestBase {
    /**
     * One hour in milliseconds, used to backdate last_play_time.
     */
    private static final long HOUR = 3600_000L;

    /** What EventBus reports when an event has no handler or a handler throws. */
    public static class BusFailures {
        /**
         * Registered in the SDK event test; an event with no subscriber, or a subscriber that
         * throws, lands here, so an empty list means every posted event was handled without error.
         */
        final List<Object> seen = new ArrayList<>();
        public void onEvent(NoSubscriberEvent e) { seen.add(e.originalEvent); }
        public void onEvent(SubscriberExceptionEvent e) { seen.add(e.throwable); }
    }

    @Before
    public void freshState() throws Exception {
        // Both flags are static and outlive a test: while the activity counts as running no
        // notification is shown, and a set referrerHandled drops every referrer.
        UnityPlayerActivity.mIsRunning = false;
        RftReceiver.referrerHandled = false;
    }

    private static Intent referrer(String referrer) {
        // The Play install-referrer broadcast; a null referrer leaves the extra null.
        return new Intent("com.android.vending.INSTALL_REFERRER").putExtra("referrer", referrer);
    }

    private static SharedPreferences prefs() {
        return app().getPlayerPrefs();
    }

    private static NotificationManager nm() {
        return app().getSystemService(NotificationManager.class);
    }

    /** Quiet hours from hoursFromNow after the current hour, for one hour. */
    private static NotificationConfig check(int hoursFromNow, int targetLevel, int hoursBelow, int hoursAtOrAbove) {
        // Clears earlier notifications so the posted count reflects this check alone; e.g. at
        // 14:00 with hoursFromNow 1 the quiet window is 15 to 16, and now lies outside it.
        nm().cancelAll();
        int hour = TimeUtils.getHourOfDay(System.currentTimeMillis()) + hoursFromNow;
        return post(new NotificationConfig(hour, hour + 1, targetLevel, hoursBelow, hoursAtOrAbove));
    }

    private static NotificationConfig post(NotificationConfig config) {
        EventBus.getDefault().post(new NotificationCheckEvent(config));
        // Idling the main looper lets any work the handler queued finish before the config's
        // counters are read.
        shadowOf(Looper.getMainLooper()).idle();
        return config;
    }

    private static void assertShown(boolean shown, NotificationConfig config) {
        // Packs shownCount, skippedCount and the number of posted notifications into one string:
        // "1 0 1" when shown, "0 1 0" when skipped, so a failure shows all three.
        assertEquals(shown ? "1 0 1" : "0 1 0", config.shownCount + " " + config.skippedCount + " " + shadowOf(nm()).size());
    }

    private static int count(List<String> lines, String prefix) {
        return (int) lines.stream().filter(line -> line.startsWith(prefix)).count();
    }

    private static int onlineLogs() {
        // Each online log GameServer received is a line starting with "log/online ".
        return count(GameServer.received(), "log/online ");
    }

    private static int analytics(String prefix) {
        // Counts Analytics log lines by prefix, such as "report online" from AnalyticsReporter.
        return (int) ShadowLog.getLogsForTag("Analytics").stream().filter(item -> item.msg.startsWith(prefix)).count();
    }

    @Test
    public void checkOutsideQuietHoursPostsNotificationOfTheRecordedType() {
        // 13 hours without play is more than the 12 this config asks for at either level, so the
        // check should show.
        prefs().edit().putLong("last_play_time", System.currentTimeMillis() - 13 * HOUR).commit();
        recordCurrentStatus(10, 10, 99999, 0, 5, 99999);
        NotificationConfig config = check(1, 10, 12, 12);

        assertShown(true, config);
        // The check posts under id 211, and its channel must exist for it to appear on Android 8
        // and later.
        Notification n = shadowOf(nm()).getNotification(211);
        assertNotNull(nm().getNotificationChannel(n.getChannelId()));
        assertEquals(R.layout.notify_custom, n.contentView.getLayoutId());
        View view = n.contentView.apply(app(), new FrameLayout(app()));
        String shown = ((TextView) view.findViewById(R.id.title)).getText() + "/" + ((TextView) view.findViewById(R.id.summary)).getText();
        // Title and summary must be one of the two coin pairs, never a mix of the two.
        assertTrue(shown, Arrays.asList(app().getString(R.string.nt_coin_title1) + "/" + app().getString(R.string.nt_coin_content1),
                app().getString(R.string.nt_coin_title2) + "/" + app().getString(R.string.nt_coin_content2)).contains(shown));
        int image = shadowOf(((ImageView) view.findViewById(R.id.img)).getDrawable()).getCreatedFromResId();
        // Relies on ntf_t1 to ntf_t5 having consecutive resource ids.
        assertTrue(image >= R.drawable.ntf_t1 && image <= R.drawable.ntf_t5);

        // Tapping reopens UnityPlayerActivity marked as opened from a notification with the coin
        // category; dismissing goes to NotificationBroadcastReceiver.
        Intent open = shadowOf(n.contentIntent).getSavedIntent();
        assertEquals(UnityPlayerActivity.class.getName(), open.getComponent().getClassName());
        assertTrue(open.getBooleanExtra(UnityPlayerActivity.EXTRA_FROM_NTF, false));
        assertEquals(NTF_CATEGORY_COIN_AUTOFILL, open.getIntExtra(UnityPlayerActivity.EXTRA_NOTIFICATION_CATEGORY, 0));
        assertEquals(NotificationBroadcastReceiver.class.getName(), shadowOf(n.deleteIntent).getSavedIntent().getComponent().getClassName());
        assertTrue(getLastNotificationShowTime() > 0);

        // without a config the 12 hours apply
        nm().cancelAll();
        // post does not cancel first, so the cancelAll above is what makes the expected count 1.
        post(null);
        assertEquals(1, shadowOf(nm()).size());
    }

    @Test
    public void checkIsSkippedInQuietHoursOrTooSoonAndLeftAloneWhenOff() {
        prefs().edit().putInt("notif_cur_level", 5).putLong("last_play_time", System.currentTimeMillis() - 3 * HOUR).commit();
        // Level 5 with 3 hours since play, but hoursFromNow 0 puts now inside quiet hours, so this
        // check is skipped.
        assertShown(false, check(0, 10, 2, 5));
        // below level 10 two hours without play are enough; at level 10 it takes five
        assertShown(true, check(1, 10, 2, 5));
        prefs().edit().putInt("notif_cur_level", 10).commit();
        // At level 10 the five-hour rule applies, and 3 hours is too soon.
        assertShown(false, check(1, 10, 2, 5));
        UnityPlayerActivity.mIsRunning = true;
        // While the game runs nothing is shown, even though 2 hours would be enough.
        assertShown(false, check(1, 10, 2, 2));
        UnityPlayerActivity.mIsRunning = false;
        // quiet hours across midnight: from this hour to the one before it (23 to 1 at midnight)
        int hour = TimeUtils.getHourOfDay(System.currentTimeMillis());
        nm().cancelAll();
        assertShown(false, post(new NotificationConfig(hour == 0 ? 23 : hour, hour == 0 ? 1 : hour - 1, 10, 2, 2)));
        UserNotificationManager.setIsNotificationOn(0);
        NotificationConfig off = check(1, 10, 2, 2);
        // With notifications off the check neither shows nor counts a skip.
        assertEquals("0 0 0", off.shownCount + " " + off.skippedCount + " " + shadowOf(nm()).size());
    }

    @Test
    public void typeIsCoinBeforeEnergyBeforeWakeup() {
        // later is 3600 past the boot timestamp. Coin comes when the first two values are equal
        // (10 and 10), or when the third is now rather than later even with the fourth at 0; with
        // neither, a fourth value of 5 of 5 gives LIVE_FULL and 0 of 5 gives WAKEUP.
        int now = (int) UnityPlayerActivity.getBootTimestamp(), later = now + 3600;
        recordCurrentStatus(10, 10, later, 5, 5, later);
        assertEquals(NTF_CATEGORY_COIN_AUTOFILL, getNtfType());
        recordCurrentStatus(1, 10, now, 0, 5, later);
        assertEquals(NTF_CATEGORY_COIN_AUTOFILL, getNtfType());
        recordCurrentStatus(1, 10, later, 5, 5, later);
        assertEquals(NTF_CATEGORY_LIVE_FULL, getNtfType());
        recordCurrentStatus(1, 10, later, 0, 5, later);
        assertEquals(NTF_CATEGORY_WAKEUP, getNtfType());
    }

    @Test
    public void launchFromNotificationMarksItAndIgnoringLowersTheChance() {
        // The intent carries the category, and launching with it sets the static mIsFromNtf and
        // mNtfId that UserNotificationManager reads.
        Intent intent = UnityPlayerActivity.createIntentFromNtf(app(), NTF_CATEGORY_LIVE_FULL, 7);
        Robolectric.buildActivity(UnityPlayerActivity.class, intent).setup();
        assertTrue(UnityPlayerActivity.mIsFromNtf);
        assertEquals(NTF_CATEGORY_LIVE_FULL, UnityPlayerActivity.mNtfId);
        assertTrue(UserNotificationManager.isFromNotification());

        UserNotificationManager.Init();
        UserNotificationManager.ignoreNotification();
        // Each ignore lowers notif_probability: from its value after Init it becomes 0.7, and from
        // 0.12 it ends at 0.1.
        assertEquals(0.7f, prefs().getFloat("notif_probability", 0), 1e-6f);
        prefs().edit().putFloat("notif_probability", 0.12f).commit();
        UserNotificationManager.Init();
        UserNotificationManager.ignoreNotification();
        assertEquals(0.1f, prefs().getFloat("notif_probability", 0), 1e-6f);
    }

    @Test
    public void appSchedulesSyncJobThatSendsOnlineLogAndReports() throws Exception {
        // MyApplication has already scheduled the sync as job 8888, run by SyncServiceJbS.
        JobInfo job = shadowOf(app().getSystemService(JobScheduler.class)).getPendingJob(8888);
        assertEquals(SyncServiceJbS.class.getName(), job.getService().getClassName());
        final int logs = onlineLogs();
        Robolectric.setupService(SyncServiceJbS.class).onStartJob(null);
        // the second report comes when the online log has been sent
        await(() -> onlineLogs() == logs + 1 && analytics("report online") == 2);
        // The same run sends exactly one reach report with the package name, the line
        // AnalyticsHelper.sendReachAnalytics writes.
        assertEquals(1, analytics("event reach " + app().getPackageName()));
    }

    @Test
    public void onlineLogIsSentAtMostOnceInTenMinutes() throws Exception {
        final int logs = onlineLogs();
        SyncService.sendOnlineLogIfDue(app());
        await(() -> onlineLogs() == logs + 1);
        // The last send time is kept in the "cash" prefs as ONLINE_LOG_LAST_TIME: this second call
        // right away sends nothing, and backdating it by 11 minutes lets the next call through.
        SyncService.sendOnlineLogIfDue(app());
        SharedPreferences cash = app().getSharedPreferences("cash", 0);
        cash.edit().putLong("ONLINE_LOG_LAST_TIME", System.currentTimeMillis() - 11 * 60_000L).commit();
        SyncService.sendOnlineLogIfDue(app());
        await(() -> onlineLogs() >= logs + 2);
        // Waits a little longer so that a late extra send from the blocked call would be caught.
        Thread.sleep(300);
        assertEquals(logs + 2, onlineLogs());
    }

    @Test
    public void installReferrerKeywordReachesTheGame() throws Exception {
        Robolectric.buildActivity(UnityPlayerActivity.class).setup();
        final String referrer = "utm_source=google&utm_term=red%20car";
        // utm_term is URL-decoded, "red%20car" to "red car", and sent to Unity as the refer
        // keyword, while the raw string is backed up in the default prefs.
        app().sendBroadcast(referrer(referrer));
        awaitMessage("GameMaster(Clone)/BridgeChecker/OnReferKeyword red car");
        assertEquals("red car", UnityPlayerActivity.getUserKeyword());
        assertEquals(referrer, PreferenceManager.getDefaultSharedPreferences(app()).getString("INSTALL_REFERRER_BACKUP", null));
        // ReferrerUtil's copy is written asynchronously, so it is polled rather than read once.
        await(() -> referrer.equals(ReferrerUtil.getReferrer(app())));
    }

    @Test
    public void referrerIsHandledOncePerProcessEvenWhenEmpty() {
        RftReceiver receiver = new RftReceiver();
        // A null referrer still uses up the one handling per process, so the later real one is
        // ignored and no backup is written.
        receiver.onReceive(app(), referrer(null));
        receiver.onReceive(app(), referrer("utm_term=late"));
        SharedPreferences defaults = PreferenceManager.getDefaultSharedPreferences(app());
        assertNull(defaults.getString("INSTALL_REFERRER_BACKUP", null));

        // Clearing the static flag is like a new process: the first referrer is kept and the
        // second dropped.
        RftReceiver.referrerHandled = false;
        receiver.onReceive(app(), referrer("utm_term=first"));
        receiver.onReceive(app(), referrer("utm_term=second"));
        assertEquals("utm_term=first", defaults.getString("INSTALL_REFERRER_BACKUP", null));
    }

    private static String sdkMessages() {
        List<String> got = UnityPlayer.getMessages();
        // Counts click, re-update and impression-with-bid messages, in that order, as "a b c".
        return count(got, "PaymentController(Clone)/OnAdClk ") + " " + count(got, "GameMaster(Clone)/BridgeChecker/OnReUpdate ")
                + " " + count(got, "PaymentController(Clone)/OnAdImpressionWithBid ");
    }

    @Test
    public void sdkEventsReachTheGame() {
        BusFailures failures = new BusFailures();
        EventBus bus = EventBus.getDefault();
        bus.register(failures);
        for (Object event : new Object[] {new AdImpressionEvent(0.5), new AdImpressionEvent(0), new AdClickEvent(1),
                new AdClickEvent(2), new AdClickEvent(0), new ConfigUpdateEvent(), new UserReadyEvent(), new LevelConfigEvent(true)}) {
            bus.post(event);
        }
        // The bid message is delayed: none at 1.9 s, one by 2.1 s. The 0.5 impression arrives as
        // 50, that is times 100, the 0 one sends nothing, and the three clicks give one OnAdClk.
        idleFor(1900);
        assertEquals("1 1 0", sdkMessages());
        idleFor(200);
        assertEquals("1 1 1", sdkMessages());
        assertTrue(UnityPlayer.getMessages().contains("PaymentController(Clone)/OnAdImpressionWithBid 50"));
        // No event went unhandled, so UserReadyEvent and LevelConfigEvent have subscribers too.
        assertEquals(new ArrayList<>(), failures.seen);
    }

    private static String mission() {
        return isMissionStarted() + " " + isMissionProgress() + " " + isMissionFinished();
    }

    @Test
    public void missionStateFollowsThePlayerPrefsTheGameWrites() {
        // Level 20 opens the mission: 19 passed gives nothing, 20 with progress 0 is started, 3 of
        // 5 is in progress and 5 of 5 is finished.
        prefs().edit().putInt("max_passed_level", 19).putInt("cur_ms_progress", 0).putInt("cur_ms_goal", 5).commit();
        assertEquals(19, getMaxPassedLevel());
        assertEquals("false false false", mission());
        prefs().edit().putInt("max_passed_level", 20).commit();
        assertEquals("true false false", mission());
        prefs().edit().putInt("cur_ms_progress", 3).commit();
        assertEquals("false true false", mission());
        prefs().edit().putInt("cur_ms_progress", 5).commit();
        assertEquals("false false true", mission());
        // Resetting puts nt_ms_pbl back to 40 in the player prefs.
        resetNotificationShowProbility();
        assertEquals(40, prefs().getInt("nt_ms_pbl", 0));
    }
}
