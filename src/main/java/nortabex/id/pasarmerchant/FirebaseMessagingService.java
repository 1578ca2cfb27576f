/*
 * Handles incoming push messages. onMessageReceived takes title, message and channel from the
 * message's data map and passes them on. When the channel matches the single accepted name, a
 * high-priority notification is built, and tapping it opens the Bungkus login screen. On Android
 * 8.0 and up the notification channel is created before posting. Below that version the
 * notification is posted directly. Both paths use notification id 0, so a newer notification
 * replaces the one shown.
 */
package nortabex.id.pasarmerchant;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import nortabex.id.pasarmerchant.Bungkus.LoginBungkus;

import com.google.firebase.messaging.RemoteMessage;

/**
 * Turns data messages into notifications. Only the "NORTABEX_BUNGKUS" channel produces one.
 */
public class FirebaseMessagingService extends com.google.firebase.messaging.FirebaseMessagingService {
    NotificationManagerCompat notificationManagerCompat;

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        // Keys missing from the data map come back as null. A null channel matches nothing, so no
        // notification is posted.
        showNotificationNortabexBisnis(remoteMessage.getData().get("title"), remoteMessage.getData().get("message"), remoteMessage.getData().get("channel"));
    }

    private void showNotificationNortabexBisnis(String title, String body, String channel) {
        System.out.println("CHANNEL => " + channel);
        // Calling equals on the literal makes a null channel compare false instead of throwing.
        if ("NORTABEX_BUNGKUS".equals(channel)) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                Intent intent = new Intent(this, LoginBungkus.class);
                // If LoginBungkus is already in the task, it is brought forward and the activities
                // above it are removed.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                // With request code 0 and FLAG_UPDATE_CURRENT, every notification reuses the same
                // PendingIntent for this intent.
                PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
                // The channel string is both the id and the user-visible name. Re-creating an
                // existing channel does not change its importance.
                NotificationChannel notificationChannel = new NotificationChannel(channel, channel, NotificationManager.IMPORTANCE_HIGH);
                Notification notification = new NotificationCompat.Builder(this, channel).setAutoCancel(true).setContentTitle(title).setContentText(body).setChannelId(channel).setSmallIcon(R.drawable.icon_nortabex_bisnis).setPriority(NotificationCompat.PRIORITY_HIGH).setCategory(NotificationCompat.CATEGORY_MESSAGE).setContentIntent(pendingIntent).build();
                NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
                // On API 26 and up, the channel must exist before notify, or the notification is
                // not shown.
                notificationManager.createNotificationChannel(notificationChannel);
                notificationManager.notify(0, notification);
            } else {
                Intent intent = new Intent(this, LoginBungkus.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
                // Channels do not exist below API 26. There, the priority decides how intrusive
                // the notification is.
                NotificationCompat.Builder builder = new NotificationCompat.Builder(this, channel).setAutoCancel(true).setContentTitle(title).setContentText(body).setChannelId(channel).setSmallIcon(R.drawable.icon_nortabex_bisnis).setPriority(NotificationCompat.PRIORITY_HIGH).setCategory(NotificationCompat.CATEGORY_MESSAGE).setContentIntent(pendingIntent);
                NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
                notificationManager.notify(0, builder.build());
            }
        }
    }
}
