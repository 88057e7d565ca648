/*
 * Supplies localized titles and bodies for egg, coin and wakeup notifications, and posts a
 * custom-layout notification with a randomly picked image. showCustomNotification picks a layout
 * by SDK level and fills in the image, title and summary. On Android O and later it hands the view
 * to the channel path, and on older versions to the plain path; it then logs a show event. Both
 * posting paths attach two intents: a tap intent that opens the game activity with the notify id
 * and a category, and a delete intent from the broadcast receiver. Both post under id 211.
 */
package com.alralor.sim.game.box.notification;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.widget.RemoteViews;

import androidx.core.app.NotificationCompat;

import com.alralor.sim.game.box.UnityPlayerActivity;
import com.alralor.sim.game.box.analytics.AnalyticsHelper;
import com.alralor.sim.game.box.pt.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class NotificationHelper {
    /**
     * Index 0 and 1 pick the two egg titles. Any other index, including negatives, falls back to
     * the first.
     */
    public static String getEggTitle(Context context, int index) {
        String result;
        switch (index) {
            case 0:
                result = context.getString(R.string.nt_egy_title1);
                break;
            case 1:
                result = context.getString(R.string.nt_egy_title2);
                break;
            default:
                result = context.getString(R.string.nt_egy_title1);
                break;
        }

        return result;
    }

    /**
     * Same fallback rule as the titles: anything but 1 yields the first egg body.
     */
    public static String getEggContent(Context context, int index) {
        String result;
        switch (index) {
            case 0:
                result = context.getString(R.string.nt_egy_content1);
                break;
            case 1:
                result = context.getString(R.string.nt_egy_content2);
                break;
            default:
                result = context.getString(R.string.nt_egy_content1);
                break;
        }

        return result;
    }

    /**
     * Index 1 gives the second coin title. Every other value gives the first.
     */
    public static String getCoinTitle(Context context, int index) {
        String result;
        switch (index) {
            case 0:
                result = context.getString(R.string.nt_coin_title1);
                break;
            case 1:
                result = context.getString(R.string.nt_coin_title2);
                break;
            default:
                result = context.getString(R.string.nt_coin_title1);
                break;
        }

        return result;
    }

    /**
     * Index 1 gives the second coin body. Every other value gives the first.
     */
    public static String getCoinContent(Context context, int index) {
        String result;
        switch (index) {
            case 0:
                result = context.getString(R.string.nt_coin_content1);
                break;
            case 1:
                result = context.getString(R.string.nt_coin_content2);
                break;
            default:
                result = context.getString(R.string.nt_coin_content1);
                break;
        }

        return result;
    }

    /**
     * Only one wakeup title exists, so every index returns it.
     */
    public static String getWakeupTitle(Context context, int index) {
        String result;
        switch (index) {
            case 0:
                result = context.getString(R.string.notify_wakeup_title1);
                break;
            default:
                result = context.getString(R.string.notify_wakeup_title1);
                break;
        }

        return result;
    }

    /**
     * Like the title, every index returns the single wakeup body.
     */
    public static String getWakeupContent(Context context, int index) {
        String result;
        switch (index) {
            case 0:
                result = context.getString(R.string.notify_wakeup_content1);
                break;
            default:
                result = context.getString(R.string.notify_wakeup_content1);
                break;
        }

        return result;
    }

    public static void showCustomNotification(Context context, int notifyId, String title, String summary) {
        // The five drawables match the positions 0 to 4 that nextInt(5) below can return. Adding
        // an image also needs that bound raised.
        List<Integer> customResIds = new ArrayList<>();
        customResIds.add(R.drawable.ntf_t1);
        customResIds.add(R.drawable.ntf_t2);
        customResIds.add(R.drawable.ntf_t3);
        customResIds.add(R.drawable.ntf_t4);
        customResIds.add(R.drawable.ntf_t5);
        // The low layout is the default. From Android N (API 24) it is replaced by the full
        // layout.
        RemoteViews contentView = new RemoteViews(context.getPackageName(), R.layout.notify_custom_low);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            contentView = new RemoteViews(context.getPackageName(), R.layout.notify_custom);
        }
        Random random = new Random();
        // imageIndex is 0 to 4, and the category passed on is imageIndex + 5, so 5 to 9. For
        // example, index 2 gives category 7 and the analytics label "<notifyId>_custom_7".
        int imageIndex = random.nextInt(5);
        contentView.setImageViewResource(R.id.img, customResIds.get(imageIndex));
        contentView.setTextViewText(R.id.title, title);
        contentView.setTextViewText(R.id.summary, summary);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // The notify id, as text, serves as channel id, name and description, so each distinct
            // notify id gets its own channel.
            showChannelNotification(context, String.valueOf(notifyId),String.valueOf(notifyId), String.valueOf(notifyId), contentView, notifyId, imageIndex + 5);
        } else {
            showNotification(context, contentView, notifyId, imageIndex + 5);
        }
        // The event label repeats the category number that went into the tap intent, so taps and
        // shows can be matched.
        AnalyticsHelper.sendRealTimeEvents("ws_ntf", notifyId + "_" + "custom_" + (imageIndex + 5), "show");
    }

    private static void showNotification(Context context, RemoteViews contentView, int notifyId, int category) {
        // The builder without a channel id is reached only below Android O, where channels do not
        // exist.
        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context);
        mBuilder.setSmallIcon(R.drawable.notify_icon);
        mBuilder.setAutoCancel(true);
        // setCustomContentView exists from N on; older versions set the RemoteViews through
        // setContent.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            mBuilder.setCustomContentView(contentView);
        } else {
            mBuilder.setContent(contentView);
        }
        Intent intent = UnityPlayerActivity.createIntentFromNtf(context, notifyId, category);
        // Request code 0 with FLAG_UPDATE_CURRENT means every call shares one PendingIntent slot.
        // Its extras are replaced by the latest notify id and category.
        PendingIntent resultPendingIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        mBuilder.setContentIntent(resultPendingIntent);
        // Dismissing the notification fires the receiver's cancel intent for this notify id.
        mBuilder.setDeleteIntent(NotificationBroadcastReceiver.createCancelIntent(context, notifyId));
        Notification notification = mBuilder.build();
        notification.priority = Notification.PRIORITY_MAX;
        NotificationManager mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // The posted id is the constant 211, so a new notification replaces any earlier one shown
        // from here. notifyId travels only inside the intents.
        mNotificationManager.notify(211, notification);
    }

    private static void showChannelNotification(Context context, String channelId, String channelName, String channelDescription, RemoteViews contentView,  int notifyId, int category) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager mNotificationManager = context.getSystemService(NotificationManager.class);
            // Creating a channel with an id that already exists does not change its importance, so
            // IMPORTANCE_DEFAULT applies only the first time.
            NotificationChannel channel = new NotificationChannel(channelId, channelName, NotificationManager.IMPORTANCE_DEFAULT);
            channel.setDescription(channelDescription);
            mNotificationManager.createNotificationChannel(channel);
            NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context, channelId);
            mBuilder.setSmallIcon(R.drawable.notify_icon);
            mBuilder.setAutoCancel(true);
            mBuilder.setCustomContentView(contentView);
            Intent intent = UnityPlayerActivity.createIntentFromNtf(context, notifyId, category);
            PendingIntent resultPendingIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
            mBuilder.setContentIntent(resultPendingIntent);
            mBuilder.setDeleteIntent(NotificationBroadcastReceiver.createCancelIntent(context, notifyId));
            Notification notification = mBuilder.build();
            // The lights flag is OR-ed in so the flags the builder already set, such as
            // auto-cancel, are kept.
            notification.flags |= Notification.FLAG_SHOW_LIGHTS;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                notification.priority = Notification.PRIORITY_MAX;
            }
            mNotificationManager.notify(211, notification);
        }
    }
}
