/*
 * Turns each incoming Firebase message into a system notification that opens WebViewActivity when
 * tapped. onMessageReceived pulls one value from the data payload plus the optional title and
 * body, and hands them to sendNotification. sendNotification builds the intent, a one-shot
 * PendingIntent and the notification, and registers a channel first on Android O and later.
 * Nothing is kept between messages, so each call stands alone.
 */
package com.tormero.delhibus.gcm;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.graphics.Color;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import com.tormero.delhibus.R;
import com.tormero.delhibus.act.WebViewActivity;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.util.Map;

public class MyFirebaseMessagingService extends FirebaseMessagingService {

    private static final String TAG = "MyFirebaseMessagingService";


    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {

        // The last value in the data payload is passed on to the activity
        String data = "";
        // Each entry overwrites the one before, so with several keys only one value survives, and
        // which one depends on the map's iteration order; an empty payload leaves data as "".
        for (Map.Entry<String, String> entry : remoteMessage.getData().entrySet()) {
            data = entry.getValue();
        }
        // A data-only message has no notification part; it is shown under the app's name.
        RemoteMessage.Notification notification = remoteMessage.getNotification();
        sendNotification(notification != null ? notification.getTitle() : null,
                notification != null ? notification.getBody() : null, data);
    }

    private void sendNotification(String strTitle,String strMsg,String data) {
        Intent intent = new Intent(this, WebViewActivity.class);
        intent.putExtra("data",data);
        intent.putExtra("result",3);
        // If WebViewActivity is already on the back stack, the activities above it are cleared
        // instead of stacking a second copy.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // Each message's intent gets its own request code, the time that also tags its notification
        long when = System.currentTimeMillis();
        // The cast keeps only the low 32 bits of the millisecond time, so the request code can be
        // negative. FLAG_ONE_SHOT lets the PendingIntent be fired just once.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, (int) when /* Request code */, intent,
                PendingIntent.FLAG_ONE_SHOT);

        // A null or empty title falls back to the app name; a null body is passed on as it is.
        if(strTitle == null || strTitle.equals("")) {
            strTitle = getResources().getString(R.string.app_name);
        }
        Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this)
                .setSmallIcon(R.mipmap.ic_launcher)
                .setContentTitle(strTitle)
                .setContentText(strMsg)
                .setAutoCancel(true)
                .setSound(defaultSoundUri)
                .setContentIntent(pendingIntent);

        NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);

        // Since android Oreo notification channel is needed.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            String CHANNEL_ID = "CHANNEL_ID_NEWS";
            String channelName = "NEWS";
            int importance = NotificationManager.IMPORTANCE_HIGH;
            NotificationChannel notificationChannel = new NotificationChannel(CHANNEL_ID, channelName, importance);
            notificationChannel.enableLights(true);
            notificationChannel.setLightColor(Color.RED);
            notificationChannel.enableVibration(true);
            // Creating a channel whose ID already exists keeps that channel, so this can run again
            // for every message.
            notificationManager.createNotificationChannel(notificationChannel);
            notificationBuilder.setChannelId(CHANNEL_ID);
        }

        // A notification is identified by tag and id together; the id is fixed, so the time-string
        // tag keeps each message separate instead of replacing the last one. Two messages in the
        // same millisecond would share a tag and replace each other.
        notificationManager.notify(String.valueOf(when), 1003, notificationBuilder.build());
    }
}
