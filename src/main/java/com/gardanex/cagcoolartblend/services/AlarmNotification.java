/*
 * Runs when the scheduled alarm fires. It draws a random picture index and stores it in the
 * default shared preferences under RandomValue, where the home screen reads it. It then posts one
 * notification whose tap launches PermissionActivity in a new task. The channel is created on
 * every run before the notification is built, so the builder's channel id always names a channel
 * that exists.
 */
package com.gardanex.cagcoolartblend.services;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.preference.PreferenceManager;
import android.support.v4.app.NotificationCompat;

import com.gardanex.cagcoolartblend.PermissionActivity;
import com.gardanex.cagcoolartblend.adapter.ThumbnailAdapter;
import com.vicart.pencildrawingartidea.R;

import java.util.Random;

/**
 * Reached by the one-time alarm that HomeActivity schedules. It picks a new picture of the day,
 * stored as the index RandomValue into ThumbnailAdapter.thumbIds, and posts a notification whose
 * tap opens the app's launcher activity.
 */
public class AlarmNotification extends BroadcastReceiver {

    private static final String CHANNEL_ID = "daily";

    @Override
    public void onReceive(Context context, Intent intent) {
        // nextInt(n) returns 0 to n-1, so the stored index is always valid for thumbIds. An empty
        // thumbIds would make nextInt throw IllegalArgumentException.
        int randomValue = new Random().nextInt(ThumbnailAdapter.thumbIds.length);
        PreferenceManager.getDefaultSharedPreferences(context).edit().putInt("RandomValue", randomValue).apply();

        String title = context.getString(R.string.app_name);
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // From Android O a notification is shown only through a channel.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, title, NotificationManager.IMPORTANCE_DEFAULT));
        }
        Intent open = new Intent(context, PermissionActivity.class);
        // FLAG_ACTIVITY_NEW_TASK is needed because a receiver's context has no activity task to
        // start into.
        open.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, open, PendingIntent.FLAG_UPDATE_CURRENT);

        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(R.drawable.ic_folder)
                .setContentTitle(title)
                .setContentText("A new picture of the day is waiting for you.")
                .setContentIntent(pendingIntent)
                .setAutoCancel(true);
        // The fixed id 0 makes each run replace the previous notification rather than add another.
        manager.notify(0, builder.build());
    }
}
