package com.Dralato.events;

import static com.Dralato.events.EventsUi.*;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import com.Dralato.R;
import com.Dralato.SplashScreen;
import com.Dralato.TestBackend;
import com.Dralato.common.Shaved_shared_preferences;
import com.Dralato.notifications.EventsNotifications;
import com.Dralato.notifications.NotificationActivity;
import com.Dralato.notifications.PushMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PushTest {

    /** Hands the service a push and returns the intent its notification's tap starts. */
    static Intent push(String id, String type, String body) {
        PushMessagingService service = Robolectric.setupService(PushMessagingService.class);
        service.onMessageReceived(new RemoteMessage.Builder("sender@fcm.googleapis.com")
                .addData("ID", id).addData("TYPE", type).addData("BODY", body).build());
        NotificationManager nm = (NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        Notification n = shadowOf(nm).getAllNotifications().get(0);
        assertEquals(body, shadowOf(n).getContentText().toString());
        return shadowOf(n.contentIntent).getSavedIntent();
    }

    /** An event push, tapped while signed in, opens the event through NotificationActivity. */
    @Test
    public void eventPushOpensEventDetail() {
        Shaved_shared_preferences prefs = TestBackend.signIn(ASSOCIATE, ASSOCIATE_PW);
        Intent tap = push("3", "Event", "Family Picnic on 06/12/2027");
        assertEquals(NotificationActivity.class.getName(), tap.getComponent().getClassName());
        assertEquals("3", tap.getStringExtra("ID"));

        NotificationActivity trampoline = Robolectric.buildActivity(NotificationActivity.class, tap).setup().get();
        Intent target = next(trampoline);
        assertEquals(EventsNotifications.class.getName(), target.getComponent().getClassName());
        assertEquals("3", prefs.get_PushID());
        EventsNotifications screen = Robolectric.buildActivity(EventsNotifications.class, target).setup().get();
        TextView title = screen.findViewById(R.id.tv_event_title);
        TestBackend.pump(() -> title.getText().length() > 0);
        assertEquals("Family Picnic", title.getText().toString());
    }

    /** A push tapped while signed out goes to the splash screen and is not stored. */
    @Test
    public void pushWhenSignedOutGoesToSplash() {
        TestBackend.start();
        Intent tap = push("301", "message", "You have a new message in your inbox.");
        NotificationActivity trampoline = Robolectric.buildActivity(NotificationActivity.class, tap).setup().get();
        assertEquals(SplashScreen.class.getName(), next(trampoline).getComponent().getClassName());
        assertEquals("0", new Shaved_shared_preferences(trampoline).get_PushID());
    }
}
