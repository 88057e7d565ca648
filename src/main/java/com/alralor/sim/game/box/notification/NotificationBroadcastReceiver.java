/*
 * Builds a broadcast PendingIntent that targets this receiver with the action
 * "notification_cancelled" and the notification id as an extra; onReceive matches that action and
 * reads the id, getting -1 when it is absent.
 */
package com.alralor.sim.game.box.notification;

import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * 通知删除广播
 */
public class NotificationBroadcastReceiver extends BroadcastReceiver {
    public static PendingIntent createCancelIntent(Context context, int notificationId) {
        // 删除notification的监听
        Intent intent = new Intent(context, NotificationBroadcastReceiver.class);
        intent.setAction("notification_cancelled");
        intent.putExtra("notification_id" , notificationId);
        // Request code 0 and the same action make every call match one PendingIntent, since extras
        // are ignored in the match, so FLAG_CANCEL_CURRENT cancels the earlier one.
        return PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_CANCEL_CURRENT);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent.getAction().equals("notification_cancelled")) {
            int notificationId = intent.getIntExtra("notification_id", -1);
        }
    }
}
