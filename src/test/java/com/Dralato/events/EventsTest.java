/*
 * Follows one event round trip for the associate. It opens the Events tab, picks the first event
 * whose attending marker is hidden and opens it in EventsNotifications. It then attends, checking
 * the toast, the hidden button and the attendee count. Back sets the push type "Eventsback" and
 * starts Home, and the Home built from that intent must land on Events_Fragment, reset the push
 * type to "Home" and show the same row as attended.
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
import com.Dralato.fragments.Events_Fragment;
import com.Dralato.notifications.EventsNotifications;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class EventsTest {

    /** Events tab → an event not yet attended → Attend → Back lands on the Events tab, which shows it attended. */
    @Test
    public void attendEventFromEventsTabAndReturnToIt() {
        // signIn returns the preferences that are read later to check the push type.
        Shaved_shared_preferences prefs = TestBackend.signIn(ASSOCIATE, ASSOCIATE_PW);
        Home_Activity home = home();
        assertTrue(open(home, R.id.icon_events) instanceof Events_Fragment);
        RecyclerView rec = rows(home, R.id.rec_events);
        // -1 means nothing found yet; the loop condition stops at the first row whose attending
        // marker is not visible.
        int pos = -1;
        for (int i = 0; i < count(rec) && pos < 0; i++) {
            if (row(rec, i).findViewById(R.id.tv_event_attending).getVisibility() != View.VISIBLE) pos = i;
        }
        assertTrue("an event the member does not attend", pos >= 0);
        String title = ((TextView) row(rec, pos).findViewById(R.id.tv_event_title)).getText().toString();
        row(rec, pos).performClick();

        Intent detail = next(home);
        assertEquals(EventsNotifications.class.getName(), detail.getComponent().getClassName());
        EventsNotifications screen = Robolectric.buildActivity(EventsNotifications.class, detail).setup().get();
        TextView tvTitle = screen.findViewById(R.id.tv_event_title);
        // The detail screen loads the event from the backend, so the test waits for the title to
        // appear.
        TestBackend.pump(() -> tvTitle.getText().length() > 0);
        assertEquals(title, tvTitle.getText().toString());
        String before = ((TextView) screen.findViewById(R.id.tv_event_attendees)).getText().toString();

        screen.findViewById(R.id.btn_attend).performClick();
        TestBackend.pump(() -> screen.findViewById(R.id.tv_event_attending).getVisibility() == View.VISIBLE);
        assertEquals("You are registered for this event", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, screen.findViewById(R.id.btn_attend).getVisibility());
        // Removes every non-digit from a line such as "Attendees: 12", leaving 12, so the expected
        // line is "Attendees: 13".
        int n = Integer.parseInt(before.replaceAll("\\D", ""));
        assertEquals("Attendees: " + (n + 1), ((TextView) screen.findViewById(R.id.tv_event_attendees)).getText().toString());

        screen.findViewById(R.id.menu_back).performClick();
        // Back stores the "Eventsback" push type before starting Home.
        assertEquals("Eventsback", prefs.get_PushType());
        Intent back = next(screen);
        assertEquals(Home_Activity.class.getName(), back.getComponent().getClassName());
        Home_Activity home2 = Robolectric.buildActivity(Home_Activity.class, back).setup().get();
        // 100 ms of looper time lets the new Home route by push type before the frame is read.
        idleFor(100);
        assertTrue(home2.getSupportFragmentManager().findFragmentById(R.id.content_frame) instanceof Events_Fragment);
        assertEquals("Home", prefs.get_PushType());
        RecyclerView rec2 = rows(home2, R.id.rec_events);
        // The same index pos must now show the attending marker, which relies on the reloaded list
        // keeping its order.
        assertEquals(View.VISIBLE, row(rec2, pos).findViewById(R.id.tv_event_attending).getVisibility());
    }
}
