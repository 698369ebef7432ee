/*
 * Checks that the push-message service turns each incoming message into a posted notification
 * whose tap opens the in-app web page at the message's url. Messages are built as RemoteMessage
 * bundles and handed straight to onMessageReceived on a service that Robolectric creates. The
 * shadowed NotificationManager is then read back for what was posted.
 */
package com.tormero.delhibus.gcm;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;

import com.google.firebase.messaging.RemoteMessage;
import com.tormero.delhibus.act.WebViewActivity;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MyFirebaseMessagingServiceTest {

    @Test
    public void eachPushMessageBecomesANotificationThatOpensItsOwnPage() {
        MyFirebaseMessagingService service = Robolectric.setupService(MyFirebaseMessagingService.class);
        service.onMessageReceived(message("Metro news", "Blue Line runs late tonight", "https://example.com/news/blue-line"));
        // Robolectric's clock does not move on its own, so this sleep advances simulated time by a
        // second and the two messages arrive at different times.
        SystemClock.sleep(1000);
        service.onMessageReceived(message("Bus news", "Route 522 is diverted", "https://example.com/news/522"));

        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        List<Notification> notifications = shadowOf(manager).getAllNotifications();
        // Both messages must stay as separate notifications; if one replaced the other, the count
        // would be 1.
        assertEquals(2, notifications.size());
        Map<String, String> pageByMessage = new HashMap<>();
        for (Notification notification : notifications) {
            // getSavedIntent gives the Intent wrapped by the PendingIntent, so its target and
            // extras can be checked without sending it.
            Intent opens = shadowOf(notification.contentIntent).getSavedIntent();
            assertEquals(WebViewActivity.class.getName(), opens.getComponent().getClassName());
            // Each notification's intent carries the same result extra of 3; the default 0 would
            // show the extra missing.
            assertEquals(3, opens.getIntExtra("result", 0));
            // Keying each page by "title: text" makes the check independent of the order in which
            // getAllNotifications returns the notifications.
            pageByMessage.put(notification.extras.getString(Notification.EXTRA_TITLE) + ": "
                    + notification.extras.getString(Notification.EXTRA_TEXT), opens.getStringExtra("data"));
        }
        assertEquals("https://example.com/news/blue-line", pageByMessage.get("Metro news: Blue Line runs late tonight"));
        assertEquals("https://example.com/news/522", pageByMessage.get("Bus news: Route 522 is diverted"));
    }

    @Test
    public void aMessageWithDataAloneIsShownUnderTheAppsName() {
        Bundle message = new Bundle();
        message.putString("url", "https://example.com/news/metro-fares");
        // Only a url data entry is set, with none of the gcm.n. title or body keys that the first
        // test uses.
        Robolectric.setupService(MyFirebaseMessagingService.class).onMessageReceived(new RemoteMessage(message));

        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        // Robolectric gives each test a fresh environment, so this message's notification is the
        // only one posted, at index 0.
        Notification notification = shadowOf(manager).getAllNotifications().get(0);
        assertEquals("Delhi Bus", notification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("https://example.com/news/metro-fares", shadowOf(notification.contentIntent).getSavedIntent().getStringExtra("data"));
    }

    /**
     * Builds a message whose title and body sit under gcm.n. keys, with gcm.n.e set to "1", and
     * whose page address is the url data entry the notification must open.
     */
    private static RemoteMessage message(String title, String body, String url) {
        Bundle message = new Bundle();
        message.putString("gcm.n.e", "1");
        message.putString("gcm.n.title", title);
        message.putString("gcm.n.body", body);
        message.putString("url", url);
        return new RemoteMessage(message);
    }
}
