/*
 * Robolectric tests that deliver data pushes to PushMessagingService and follow each
 * notification's tap through NotificationActivity to the screen named by the push's TYPE. push
 * delivers the message, checks the posted notification's text and returns the intent its tap would
 * launch. route runs that intent through NotificationActivity and builds whatever screen it
 * starts. The tests then wait on the screen's own views and ask the test backend whether
 * favourites, views and shares were stored. A final test checks that a push tapped while signed
 * out goes to the splash screen without being stored.
 */
package com.Dralato.events;

import static com.Dralato.events.EventsUi.*;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import com.Dralato.Home_Activity;
import com.Dralato.R;
import com.Dralato.SplashScreen;
import com.Dralato.TestBackend;
import com.Dralato.common.Shaved_shared_preferences;
import com.Dralato.notifications.EventsNotifications;
import com.Dralato.notifications.ExculsiveNotification;
import com.Dralato.notifications.MessageNotification;
import com.Dralato.notifications.NewsNotification;
import com.Dralato.notifications.NotificationActivity;
import com.Dralato.notifications.PushMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.function.Supplier;

@RunWith(RobolectricTestRunner.class)
public class PushTest {

    /** Hands the service a push and returns the intent its notification's tap starts. */
    static Intent push(String id, String type, String body) {
        NotificationManager nm = (NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        // Clearing all notifications first makes the one this push posts the only one, so index 0
        // below is the right notification.
        nm.cancelAll();
        PushMessagingService service = Robolectric.setupService(PushMessagingService.class);
        // The message carries the data entries ID, TYPE and BODY, and the assertion below shows
        // BODY becomes the notification's text.
        service.onMessageReceived(new RemoteMessage.Builder("sender@fcm.googleapis.com")
                .addData("ID", id).addData("TYPE", type).addData("BODY", body).build());
        // get(0) throws if the service posted nothing, so a missing notification fails the test
        // here.
        Notification n = shadowOf(nm).getAllNotifications().get(0);
        assertEquals(body, shadowOf(n).getContentText().toString());
        // The saved intent is the one the notification's PendingIntent would launch, read from the
        // shadow without sending it.
        return shadowOf(n.contentIntent).getSavedIntent();
    }

    /** An event push, tapped while signed in, opens the event through NotificationActivity. */
    @Test
    public void eventPushOpensEventDetail() {
        Shaved_shared_preferences prefs = TestBackend.signIn(ASSOCIATE, ASSOCIATE_PW);
        Intent tap = push("3", "Event", "Family Picnic on 06/12/2027");
        // The tap goes to NotificationActivity first rather than straight to the event screen, and
        // it carries the pushed ID unchanged.
        assertEquals(NotificationActivity.class.getName(), tap.getComponent().getClassName());
        assertEquals("3", tap.getStringExtra("ID"));

        EventsNotifications screen = route(tap, EventsNotifications.class);
        // Routing through NotificationActivity stores the pushed ID in the preferences.
        assertEquals("3", prefs.get_PushID());
        TextView title = screen.findViewById(R.id.tv_event_title);
        // The title fills only after the screen's load completes, so the test waits before
        // comparing.
        TestBackend.pump(() -> title.getText().length() > 0);
        assertEquals("Family Picnic", title.getText().toString());
    }

    /** A headline push opens the headline; its favourite and its share reach the server. */
    @Test
    public void headlinePushOpensHeadlineWhoseFavouriteAndShareAreStored() {
        Shaved_shared_preferences prefs = TestBackend.signIn(ASSOCIATE, ASSOCIATE_PW);
        ExculsiveNotification screen = route(push("103", "headline", "Pension fund posts strong year"), ExculsiveNotification.class);
        TextView title = screen.findViewById(R.id.detail_title);
        TestBackend.pump(() -> title.getText().length() > 0);
        assertEquals("Pension fund posts strong year", title.getText().toString());

        // The Supplier asks the backend again on each get, so later reads see changes made after
        // this line.
        Supplier<JSONObject> stored = () -> TestBackend.ask(prefs, "getheadlinedetail", "HeadlineId=103").optJSONObject("HeadlineDetail");
        screen.findViewById(R.id.img_fav_headlines).performClick();
        // The toast signals that the favourite reply arrived; reading the backend earlier could
        // still see the old IsFavorite.
        TestBackend.pump(() -> "Headlines Added To Favourite List".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("true", stored.get().optString("IsFavorite"));
        // The share count is read before the tap so the wait can look for exactly one more.
        int shares = stored.get().optInt("ShareCount");
        screen.findViewById(R.id.share).performClick();
        // next fails unless the share tap started an activity.
        next(screen);
        TestBackend.pump(() -> stored.get().optInt("ShareCount") == shares + 1);
    }

    /** News and message pushes open their screens (the message is stored as viewed, its share counted); a document push goes to Home_Activity. */
    @Test
    public void newsMessageAndDocumentPushesReachTheirScreens() {
        Shaved_shared_preferences prefs = TestBackend.signIn(ASSOCIATE, ASSOCIATE_PW);
        NewsNotification news = route(push("202", "news", "Food drive collects four tonnes"), NewsNotification.class);
        TextView newsTitle = news.findViewById(R.id.tv_news_title);
        TestBackend.pump(() -> "Food drive collects four tonnes".equals(newsTitle.getText().toString()));

        MessageNotification message = route(push("302", "message", "Parking at Union Hall"), MessageNotification.class);
        TextView msgTitle = message.findViewById(R.id.msg_title);
        TestBackend.pump(() -> "Parking at Union Hall".equals(msgTitle.getText().toString()));
        Supplier<JSONObject> stored = () -> TestBackend.ask(prefs, "getmessagedetail", "MessageId=302").optJSONObject("MessageDetail");
        // Opening the message screen is expected to set IsOpen, so the test waits for the stored
        // flag to become true.
        TestBackend.pump(() -> stored.get().optString("IsOpen").equals("true"));
        int shares = stored.get().optInt("ShareCount");
        message.findViewById(R.id.share_msg).performClick();
        // Here a plain ACTION_SEND is expected, with no chooser wrapped around it.
        assertEquals(Intent.ACTION_SEND, next(message).getAction());
        TestBackend.pump(() -> stored.get().optInt("ShareCount") == shares + 1);

        // The document push is not routed to a screen of its own: NotificationActivity hands off
        // to Home_Activity and leaves the type in the preferences.
        NotificationActivity trampoline = Robolectric.buildActivity(NotificationActivity.class, push("501", "document", "New document")).setup().get();
        assertEquals(Home_Activity.class.getName(), next(trampoline).getComponent().getClassName());
        assertEquals("document", prefs.get_PushType());
    }

    /** A push tapped while signed out goes to the splash screen and is not stored. */
    @Test
    public void pushWhenSignedOutGoesToSplash() {
        // start is used instead of signIn, so no member is signed in.
        TestBackend.start();
        Intent tap = push("301", "message", "You have a new message in your inbox.");
        NotificationActivity trampoline = Robolectric.buildActivity(NotificationActivity.class, tap).setup().get();
        assertEquals(SplashScreen.class.getName(), next(trampoline).getComponent().getClassName());
        // A fresh preferences object reads the stored push ID, and the expected "0" shows the
        // tapped push's ID was not saved.
        assertEquals("0", new Shaved_shared_preferences(trampoline).get_PushID());
    }

    /** Taps the notification: NotificationActivity routes it, and the screen it names is started. */
    private static <T extends Activity> T route(Intent tap, Class<T> screen) {
        // The intent NotificationActivity starts must name the expected class before that class is
        // built from it, so the screen receives the extras NotificationActivity passed on.
        NotificationActivity trampoline = Robolectric.buildActivity(NotificationActivity.class, tap).setup().get();
        Intent target = next(trampoline);
        assertEquals(screen.getName(), target.getComponent().getClassName());
        return Robolectric.buildActivity(screen, target).setup().get();
    }

}
