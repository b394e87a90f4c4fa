/*
 * Checks the inbox list and the message detail screen for a member, including search,
 * pull-to-refresh, an expired session, the view record, the unread badge and sharing. Expected
 * values come from the getmessages reply read with server, compared with rows by index. The unread
 * test needs a first message whose IsOpen is not "true". It opens that message, waits for the
 * backend count to drop, and then pauses and resumes Home so the lower count reaches the stored
 * preference and the badge.
 */
package com.Dralato.docs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.Dralato.R;
import com.Dralato.Setter_Getter.Inbox_Lists;
import com.Dralato.TestBackend;
import com.Dralato.activity.Message_Detail_Activity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;

/** Issue 7, jobs 1 and 2: the inbox from the drawer and one message. */
@RunWith(RobolectricTestRunner.class)
public class InboxTest extends DocsTestBase {

    /**
     * Signs in as a member, opens the inbox from the drawer and returns its list once rows have
     * arrived.
     */
    RecyclerView openInbox() {
        startHome(MEMBER, MEMBER_PW);
        drawer(R.id.ll_inbox);
        RecyclerView rec = frag(R.id.rec_inbox);
        waitRows(rec);
        return rec;
    }

    @Test
    public void inboxListsSearchesRefreshesAndOpensAMessage() throws Exception {
        RecyclerView rec = openInbox();
        JSONObject reply = server("getmessages");
        JSONArray messages = reply.getJSONArray("Messages");
        int all = messages.length();
        assertEquals(all, count(rec));
        // The stored unread count is compared as text with the reply's MessageCount string.
        assertEquals(reply.getString("MessageCount"), prefs.get_MessageCount());

        EditText search = frag(R.id.search);
        // Upper-case "PARKING" still finds "Parking at Union Hall", so the filter ignores case and
        // leaves one row.
        search.setText("PARKING");
        assertEquals(1, count(rec));
        assertEquals("Parking at Union Hall", ((TextView) row(rec, 0).findViewById(R.id.msg_title_adp)).getText().toString());

        SwipeRefreshLayout swipe = frag(R.id.swipe_container_inbox);
        ((SwipeRefreshLayout.OnRefreshListener) ReflectionHelpers.getField(swipe, "mListener")).onRefresh();
        // The refresh clears the search field at once, before the reload has finished.
        assertEquals("", search.getText().toString());
        // pump runs the looper until the reloaded list holds every message again.
        TestBackend.pump(() -> count(rec) == all);

        row(rec, 1).performClick();
        Intent intent = next(home);
        assertEquals(Message_Detail_Activity.class.getName(), intent.getComponent().getClassName());
        assertEquals(messages.getJSONObject(1).getString("MessageId"), intent.getStringExtra("ID"));
        // The extra is a serializable list holding only the clicked message, not the whole inbox.
        ArrayList<Inbox_Lists> list = (ArrayList<Inbox_Lists>) intent.getSerializableExtra("arrayList");
        assertEquals(1, list.size());
        assertEquals(messages.getJSONObject(1).getString("Title"), list.get(0).getTitle());
    }

    @Test
    public void anEndedSessionLogsOutAfterTheInboxIsLeft() {
        startHome(MEMBER, MEMBER_PW);
        // expiredThenLeave covers the session-ended path for the inbox drawer row.
        expiredThenLeave(R.id.ll_inbox);
    }

    @Test
    public void openingAMessageRecordsTheViewLowersTheUnreadCountAndShares() throws Exception {
        RecyclerView rec = openInbox();
        JSONArray messages = server("getmessages").getJSONArray("Messages");
        int unread = 0;
        // Stops at the first message whose IsOpen is not the text "true"; if every message is
        // open, the index passes the end and getJSONObject throws.
        while (messages.getJSONObject(unread).getString("IsOpen").equals("true")) {
            unread++;
        }
        JSONObject message = messages.getJSONObject(unread);
        // Parsed so the expected count can be computed, for example 3 unread before becomes 2
        // after.
        int before = Integer.parseInt(prefs.get_MessageCount());

        row(rec, unread).performClick();
        Message_Detail_Activity detail = Robolectric.buildActivity(Message_Detail_Activity.class, next(home)).setup().get();
        assertEquals(message.getString("Title"), ((TextView) detail.findViewById(R.id.msg_title)).getText().toString());
        // The date line joins PublishedDate and PublishedTime with " | " between them.
        assertEquals(message.getString("PublishedDate") + " | " + message.getString("PublishedTime"),
                ((TextView) detail.findViewById(R.id.msg_date)).getText().toString());

        // messageview reaches the server; back on the inbox the reload stores the lower count (Home's badge)
        until(() -> server("getmessages").optInt("MessageCount") == before - 1);
        // Cycling homeController through pause and resume stands in for coming back to Home after
        // the detail screen.
        homeController.pause().resume();
        String after = String.valueOf(before - 1);
        // At zero the whole count_layout badge must be gone rather than showing "0"; otherwise
        // count_message must read the new count, for example "2".
        until(() -> prefs.get_MessageCount().equals(after) && (after.equals("0")
                ? home.findViewById(R.id.count_layout).getVisibility() == View.GONE
                : ((TextView) home.findViewById(R.id.count_message)).getText().toString().equals(after)));

        int shares = message.getInt("ShareCount");
        detail.findViewById(R.id.share_msg).performClick();
        Intent send = next(detail);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        // startsWith allows the share text to continue after the content.
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).startsWith(message.getString("Title") + "\n\nContent: " + message.getString("Content")));
        // A final copy of unread for the lambda, since unread changes in the loop above.
        int row = unread;
        until(() -> server("getmessages").optJSONArray("Messages").optJSONObject(row).optInt("ShareCount") == shares + 1);
    }
}
