/*
 * Robolectric tests of the notification list and of NotificationActivity, which receives a
 * notification tap and starts a screen chosen from the tap's extras. The first test signs in and
 * finds a message row. It checks the intent the row's click starts, runs that intent through
 * NotificationActivity and MessageNotification, then reopens the tab and expects the row's unread
 * marker to be hidden. The second test checks where NotificationActivity goes when it is given no
 * TYPE extra.
 */
package com.Dralato.events;

import static com.Dralato.events.EventsUi.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.Dralato.Home_Activity;
import com.Dralato.R;
import com.Dralato.TestBackend;
import com.Dralato.common.Shaved_shared_preferences;
import com.Dralato.fragments.NotificationsFragment;
import com.Dralato.notifications.MessageNotification;
import com.Dralato.notifications.NotificationActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class NotificationsTest {

    /** Notifications tab → an unread message row → NotificationActivity opens the message; on reload the row is read. */
    @Test
    public void openingNotificationMarksItReadAndRoutesToItsTarget() {
        Shaved_shared_preferences prefs = TestBackend.signIn(NOAH, NOAH_PW);
        Home_Activity home = home();
        assertTrue(open(home, R.id.icon_notification) instanceof NotificationsFragment);
        RecyclerView rec = rows(home, R.id.rec_notifications);
        // pos stays -1 until a row whose title starts with "New message" is found; the loop
        // condition stops at the first match, so the earliest such row is used.
        int pos = -1;
        for (int i = 0; i < count(rec) && pos < 0; i++) {
            View row = row(rec, i);
            if (((TextView) row.findViewById(R.id.tv_notification_title)).getText().toString().startsWith("New message")) pos = i;
        }
        assertTrue("a message notification", pos >= 0);
        // The unread marker must be visible before the click, or the later INVISIBLE check would
        // show no change.
        assertEquals(View.VISIBLE, row(rec, pos).findViewById(R.id.view_unread).getVisibility());
        row(rec, pos).performClick();

        Intent tap = next(home);
        assertEquals(NotificationActivity.class.getName(), tap.getComponent().getClassName());
        assertEquals("message", tap.getStringExtra("TYPE"));
        assertEquals("301", tap.getStringExtra("ID"));
        assertEquals("You have a new message in your inbox.", tap.getStringExtra("BODY"));
        NotificationActivity trampoline = Robolectric.buildActivity(NotificationActivity.class, tap).setup().get();
        Intent target = next(trampoline);
        assertEquals(MessageNotification.class.getName(), target.getComponent().getClassName());
        // Once NotificationActivity has started its target, the tapped notification's ID is held
        // in the shared preferences.
        assertEquals("301", prefs.get_PushID());
        MessageNotification message = Robolectric.buildActivity(MessageNotification.class, target).setup().get();
        TextView msgTitle = message.findViewById(R.id.msg_title);
        // Waiting for the message title to fill lets the message screen finish loading before the
        // list is reloaded.
        TestBackend.pump(() -> msgTitle.getText().length() > 0);

        // The lambda below needs an effectively final copy of pos.
        final int p = pos;
        open(home, R.id.icon_notification);
        RecyclerView rec2 = rows(home, R.id.rec_notifications);
        // The reopened tab has a new list, so rec2 is fetched afresh, and the wait lasts until the
        // same row's marker turns INVISIBLE.
        TestBackend.pump(() -> row(rec2, p).findViewById(R.id.view_unread).getVisibility() == View.INVISIBLE);
    }

    /** A notification row that carries no type still opens the app's home screen. */
    @Test
    public void notificationWithoutATypeOpensHome() {
        TestBackend.signIn(NOAH, NOAH_PW);
        // Only an ID extra is given and no TYPE, and the expected target is Home_Activity.
        NotificationActivity trampoline = Robolectric.buildActivity(NotificationActivity.class, new Intent().putExtra("ID", "301")).setup().get();
        assertEquals(Home_Activity.class.getName(), next(trampoline).getComponent().getClassName());
    }
}
