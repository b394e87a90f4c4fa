/*
 * Covers member benefits, shown under the "LLP" title: the list from the drawer, its search and
 * refresh, an expired session, and the detail screen with its share button. List rows and intent
 * extras are checked by index against the getmemberbenefits reply. The detail test also builds
 * MemberDetails with no intent to show that the share button starts nothing when it has no share
 * text.
 */
package com.Dralato.docs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.Dralato.R;
import com.Dralato.TestBackend;
import com.Dralato.activity.MemberDetails;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

/** Issue 7, jobs 3 and 4: member benefits ("LLP") from the drawer and one benefit. */
@RunWith(RobolectricTestRunner.class)
public class MemberBenefitsTest extends DocsTestBase {

    RecyclerView openBenefits() {
        startHome(MEMBER, MEMBER_PW);
        drawer(R.id.ll_memb_benifits);
        // The benefits drawer row sets Home's title to "LLP", and its list reuses the
        // rec_documents id.
        assertEquals("LLP", ((TextView) home.findViewById(R.id.homeTV)).getText().toString());
        RecyclerView rec = frag(R.id.rec_documents);
        waitRows(rec);
        return rec;
    }

    @Test
    public void benefitsListSearchesRefreshesAndOpensABenefit() throws Exception {
        RecyclerView rec = openBenefits();
        JSONArray benefits = server("getmemberbenefits").getJSONArray("MemberBenefits");
        int all = benefits.length();
        assertEquals(all, count(rec));

        EditText search = frag(R.id.search);
        // "frames" is not in the title "Eye care discount", so this single match shows the filter
        // also checks fields other than the title.
        search.setText("frames");
        assertEquals(1, count(rec));
        assertEquals("Eye care discount", ((TextView) row(rec, 0).findViewById(R.id.tv_title_adp)).getText().toString());

        // The benefits screen uses its own swipe container id, swipe_container_min_doc.
        SwipeRefreshLayout swipe = frag(R.id.swipe_container_min_doc);
        ((SwipeRefreshLayout.OnRefreshListener) ReflectionHelpers.getField(swipe, "mListener")).onRefresh();
        TestBackend.pump(() -> count(rec) == all);

        // Row 2 means the reply needs at least three benefits.
        row(rec, 2).performClick();
        Intent intent = next(home);
        JSONObject benefit = benefits.getJSONObject(2);
        assertEquals(MemberDetails.class.getName(), intent.getComponent().getClassName());
        assertEquals(benefit.getString("Title"), intent.getStringExtra("TITLE"));
        // "Descriptiion" is the key exactly as it is spelled in the reply.
        assertEquals(benefit.getString("Descriptiion"), intent.getStringExtra("DESCRIPTION"));
        assertEquals(benefit.getString("Sharelink"), intent.getStringExtra("SHARE"));
    }

    @Test
    public void anEndedSessionLogsOutAfterTheBenefitsAreLeft() {
        startHome(MEMBER, MEMBER_PW);
        // expiredThenLeave covers the session-ended path for the benefits drawer row.
        expiredThenLeave(R.id.ll_memb_benifits);
    }

    @Test
    public void benefitDetailShowsAndSharesTheBenefit() throws Exception {
        RecyclerView rec = openBenefits();
        JSONObject benefit = server("getmemberbenefits").getJSONArray("MemberBenefits").getJSONObject(0);
        row(rec, 0).performClick();
        MemberDetails detail = Robolectric.buildActivity(MemberDetails.class, next(home)).setup().get();
        assertEquals(benefit.getString("Title"), ((TextView) detail.findViewById(R.id.tv_title)).getText().toString());
        assertEquals(benefit.getString("Descriptiion"), ((TextView) detail.findViewById(R.id.tv_content)).getText().toString());

        detail.findViewById(R.id.share_msg).performClick();
        Intent send = next(detail);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        // The share text is exactly the Sharelink value, with nothing added.
        assertEquals(benefit.getString("Sharelink"), send.getStringExtra(Intent.EXTRA_TEXT));

        // Opened without a share text, the share button does nothing.
        MemberDetails bare = Robolectric.buildActivity(MemberDetails.class).setup().get();
        // Earlier started activities are cleared first, so the null check below sees only what the
        // click starts.
        shadowOf(bare).clearNextStartedActivities();
        bare.findViewById(R.id.share_msg).performClick();
        assertNull(shadowOf(bare).getNextStartedActivity());
    }
}
