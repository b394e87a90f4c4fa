/*
 * Turns each incoming push message into a notification that, when tapped, opens
 * NotificationActivity. ID, TYPE and BODY come from the message's data map. The notification part
 * of the message supplies the title, and supplies the body only when the data map has no BODY; the
 * title otherwise defaults to the app name. The three values travel as extras on the intent inside
 * a PendingIntent whose request code is also the notification's id.
 */
package com.Dralato.notifications;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import com.Dralato.R;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.util.Map;

/**
 * Receives the push messages and posts a notification; its tap opens NotificationActivity with
 * the message's ID, TYPE and BODY, which routes it to its screen.
 */
public class PushMessagingService extends FirebaseMessagingService {
    private static final String CHANNEL_ID = "push";

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        super.onMessageReceived(remoteMessage);
        Map<String, String> data = remoteMessage.getData();
        // Concatenating with "" turns a missing key into the text "null" rather than a null
        // reference, so none of these three values is ever null.
        String ID = "" + data.get("ID");
        String TYPE = "" + data.get("TYPE");
        String BODY = "" + data.get("BODY");
        String TITLE = getString(R.string.app_name);
        if (remoteMessage.getNotification() != null) {
            if (remoteMessage.getNotification().getTitle() != null)
                TITLE = remoteMessage.getNotification().getTitle();
            // The raw map is tested here because BODY can no longer be null after the
            // concatenation above.
            if (data.get("BODY") == null && remoteMessage.getNotification().getBody() != null)
                BODY = remoteMessage.getNotification().getBody();
        }
        Log.e("push_received", "--" + ID + "-" + TYPE + "-" + BODY);

        Intent intent = new Intent(this, NotificationActivity.class);
        // NEW_TASK is set because a service, not an activity, starts this intent.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("ID", ID);
        intent.putExtra("TYPE", TYPE);
        intent.putExtra("BODY", BODY);
        // The clock, cut to an int, gives each message its own request code and notification id. A
        // later message then neither replaces the earlier notification nor overwrites its extras
        // through FLAG_UPDATE_CURRENT.
        int requestCode = (int) System.currentTimeMillis();
        PendingIntent pendingIntent = PendingIntent.getActivity(this, requestCode, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            notificationManager.createNotificationChannel(new NotificationChannel(CHANNEL_ID,
                    getString(R.string.app_name), NotificationManager.IMPORTANCE_DEFAULT));
        }
        NotificationCompat.Builder builder = new NotificationCompat.Builder(this, CHANNEL_ID)
                .setSmallIcon(R.drawable.notification)
                .setContentTitle(TITLE)
                .setContentText(BODY)
                .setStyle(new NotificationCompat.BigTextStyle().bigText(BODY))
                .setAutoCancel(true)
                .setContentIntent(pendingIntent);
        notificationManager.notify(requestCode, builder.build());
    }
}
