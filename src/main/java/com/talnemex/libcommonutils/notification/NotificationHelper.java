/*
 * Creates Android notification channels and notification builders through one lazily created
 * shared instance. createDefaultChannel registers a channel named after the app_name string under
 * the id held in channelId, and createNotificationBuilder builds notifications for that same id.
 * On API 26 and later that channel must exist before notifications built this way can show.
 */
package com.talnemex.libcommonutils.notification;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import com.talnemex.tv5.R;

public class NotificationHelper {
    private static NotificationHelper instance;
    private static String channelId = "common_channel";

    public static NotificationHelper getInstance() {
        if (instance == null) {
            instance = new NotificationHelper();
        }
        return instance;
    }

    public void createDefaultChannel(Context context) {
        final String channelName = context.getString(R.string.app_name);
        createChannel(context, channelId, channelName);
    }

    public void createChannel(Context context, String channelId, String channelName) {
        // The description is always the empty string on this path.
        createChannelWithDescription(context, channelId, channelName, "");
    }

    public void createChannelWithDescription(Context context,
                                             String channelId,
                                             String channelName,
                                             String channelDescription) {
        // Channels exist only from API 26 (O); on older versions every create call does nothing.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            int importance = NotificationManager.IMPORTANCE_DEFAULT;
            NotificationChannel channel = new NotificationChannel(channelId, channelName, importance);
            channel.setDescription(channelDescription);
            NotificationManager notificationManager = context.getSystemService(NotificationManager.class);
            // Without a NotificationManager the channel is silently not registered.
            if (notificationManager != null) {
                notificationManager.createNotificationChannel(channel);
            }
        }
    }

    public NotificationCompat.Builder createNotificationBuilder(Context context) {
        // Always targets the default channelId field, whatever id was passed to createChannel.
        return new NotificationCompat.Builder(context, channelId);
    }
}
