/*
 * Checks restricted documents for a president: the drawer row is visible, the list matches the
 * getrestricteddocuments reply, and the viewer loads the first document through the online viewer
 * URL and records the view. A second test starts a refresh and scrolls the list while the reload
 * runs, and the list must end with its full count. A third test covers an ended session through
 * expiredThenLeave.
 */
package com.Dralato.docs;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.Dralato.R;
import com.Dralato.TestBackend;
import com.Dralato.activity.RestrictedDocumentsView;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

/** Issue 8, job 3: restricted documents, a drawer row for presidents, delegates and superadmins only. */
@RunWith(RobolectricTestRunner.class)
public class RestrictedDocumentsTest extends DocsTestBase {

    @Test
    public void aPresidentListsOpensAndViewsARestrictedDocument() throws Exception {
        startHome(PRESIDENT, PRESIDENT_PW);
        // For a president the restricted documents drawer row is shown.
        assertEquals(View.VISIBLE, home.findViewById(R.id.ll_rest_doc).getVisibility());
        drawer(R.id.ll_rest_doc);
        RecyclerView rec = frag(R.id.rec_documents);
        waitRows(rec);
        JSONArray documents = server("getrestricteddocuments").getJSONArray("Documents");
        assertEquals(documents.length(), count(rec));

        JSONObject document = documents.getJSONObject(0);
        int views = document.getInt("ViewCount");
        row(rec, 0).performClick();
        Intent intent = next(home);
        assertEquals(RestrictedDocumentsView.class.getName(), intent.getComponent().getClassName());
        assertEquals(document.getString("DocumentId"), intent.getStringExtra("DocumentId"));

        RestrictedDocumentsView viewer = Robolectric.buildActivity(RestrictedDocumentsView.class, intent).setup().get();
        assertEquals(document.getString("DocumentName"), ((TextView) viewer.findViewById(R.id.txt_detail_doc)).getText().toString());
        // The first restricted document goes to the web view as the viewer prefix plus its
        // Uri.encoded path.
        assertEquals("https://docs.google.com/gview?embedded=true&url=" + Uri.encode(document.getString("DocumentPath")),
                shadowOf((WebView) viewer.findViewById(R.id.doc_view)).getLastLoadedUrl());
        // Polls until the backend's ViewCount for document 0 is one higher than before the click.
        until(() -> server("getrestricteddocuments").optJSONArray("Documents").optJSONObject(0).optInt("ViewCount") == views + 1);

        // a signed link reaches the online viewer whole, its own parameters included
        String signed = document.getString("DocumentPath") + "?sig=a1&exp=2";
        // With a signed LINK extra set, the decoded url query parameter must equal the whole
        // signed link, its own "?sig=a1&exp=2" included.
        viewer = Robolectric.buildActivity(RestrictedDocumentsView.class, intent.putExtra("LINK", signed)).setup().get();
        assertEquals(signed, Uri.parse(shadowOf((WebView) viewer.findViewById(R.id.doc_view)).getLastLoadedUrl()).getQueryParameter("url"));
    }

    @Test
    public void scrollingWhileAPullToRefreshLoadsKeepsTheList() {
        startHome(PRESIDENT, PRESIDENT_PW);
        drawer(R.id.ll_rest_doc);
        RecyclerView rec = frag(R.id.rec_documents);
        waitRows(rec);
        // The row count before the refresh, which the list must reach again at the end.
        int all = count(rec);
        // laid out one pixel high, so the scroll binds rows not yet shown
        rec.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1, View.MeasureSpec.EXACTLY));
        // With the list one pixel high, the scroll below has to bind rows that were never shown.
        rec.layout(0, 0, 1080, 1);
        // The refresh is started through the private mListener field, and the scroll follows while
        // its reload is still running.
        SwipeRefreshLayout swipe = frag(R.id.swipe_container_rdoc);
        ((SwipeRefreshLayout.OnRefreshListener) ReflectionHelpers.getField(swipe, "mListener")).onRefresh();
        rec.scrollBy(0, 2000);
        // The test passes if scrolling during the reload throws nothing and the list ends with
        // every row again.
        TestBackend.pump(() -> count(rec) == all);
    }

    @Test
    public void anEndedSessionLogsOutAfterTheListIsLeft() {
        startHome(PRESIDENT, PRESIDENT_PW);
        expiredThenLeave(R.id.ll_rest_doc);
    }
}
