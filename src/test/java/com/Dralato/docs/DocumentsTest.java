/*
 * Drives the documents list, the document viewer and push-type routing in Robolectric, checking
 * each screen against the backend reply read with server. Each list test starts Home, opens a
 * drawer row, waits for rows, then reads the matching JSON array so that counts, row positions and
 * intent extras can be compared by index. This relies on the list showing rows in the reply's
 * order. Viewer tests build the detail activity from the intent Home started, so a row must be
 * clicked before next(home) can return that intent.
 */
package com.Dralato.docs;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.Dralato.Home_Activity;
import com.Dralato.R;
import com.Dralato.TestBackend;
import com.Dralato.activity.Documents_Details_Activity;
import com.Dralato.fragments.Documents_Fragment;
import com.Dralato.fragments.Minutes_Meeting_Fragment;
import com.Dralato.fragments.Restricted_Documents_Fragment;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

/** Issue 8, jobs 1 and 2: documents from the drawer (or a push) and the document viewer. */
@RunWith(RobolectricTestRunner.class)
public class DocumentsTest extends DocsTestBase {

    /**
     * Signs in as a member, opens Documents from the drawer and returns the list once waitRows
     * sees it filled; every test here then indexes its rows against the getdocuments reply.
     */
    RecyclerView openDocuments() {
        startHome(MEMBER, MEMBER_PW);
        drawer(R.id.ll_documents);
        RecyclerView rec = frag(R.id.rec_documents);
        waitRows(rec);
        return rec;
    }

    @Test
    public void documentsListSearchesRefreshesAndOpensADocument() throws Exception {
        RecyclerView rec = openDocuments();
        JSONArray documents = server("getdocuments").getJSONArray("Documents");
        int all = documents.length();
        assertEquals(all, count(rec));

        EditText search = frag(R.id.search);
        // The filter applies as the text is set, with no submit step; lower-case "pension"
        // matching "Pension fund annual report" shows the match ignores case.
        search.setText("pension");
        assertEquals(1, count(rec));
        assertEquals("Pension fund annual report", ((TextView) row(rec, 0).findViewById(R.id.doc_name_adp)).getText().toString());

        // The refresh listener is taken from SwipeRefreshLayout's private mListener field and
        // called directly, which skips the pull gesture.
        SwipeRefreshLayout swipe = frag(R.id.swipe_container_doc);
        ((SwipeRefreshLayout.OnRefreshListener) ReflectionHelpers.getField(swipe, "mListener")).onRefresh();
        // Back to every document, so the refresh no longer applies the "pension" filter set above.
        TestBackend.pump(() -> count(rec) == all);

        // Clicked after the refresh, so row 1 matches documents index 1 only if the reloaded list
        // keeps the reply's order.
        row(rec, 1).performClick();
        Intent intent = next(home);
        JSONObject document = documents.getJSONObject(1);
        assertEquals(Documents_Details_Activity.class.getName(), intent.getComponent().getClassName());
        assertEquals(document.getString("DocumentId"), intent.getStringExtra("DocumentId"));
        assertEquals(document.getString("DocumentName"), intent.getStringExtra("DOC_NAME"));
        assertEquals(document.getString("DocumentPath"), intent.getStringExtra("LINK"));
    }

    @Test
    public void viewerShowsAPictureOrTheWebViewAndRecordsTheView() throws Exception {
        RecyclerView rec = openDocuments();
        JSONArray documents = server("getdocuments").getJSONArray("Documents");
        // Scans for the first .png and the first .pdf path; if either is missing, the index runs
        // past the end and getJSONObject throws.
        int picture = 0, other = 0;
        while (!documents.getJSONObject(picture).getString("DocumentPath").endsWith(".png")) picture++;
        while (!documents.getJSONObject(other).getString("DocumentPath").endsWith(".pdf")) other++;
        // Read before the click so the wait below expects exactly one more view, for example 4
        // becoming 5.
        int views = documents.getJSONObject(picture).getInt("ViewCount");

        row(rec, picture).performClick();
        // setup runs create, start and resume, so the viewer's choice between image and web view
        // has been made when the asserts read visibility.
        Documents_Details_Activity picture_viewer = Robolectric.buildActivity(Documents_Details_Activity.class, next(home)).setup().get();
        assertEquals(documents.getJSONObject(picture).getString("DocumentName"),
                ((TextView) picture_viewer.findViewById(R.id.txt_detail_doc)).getText().toString());
        assertEquals(View.VISIBLE, picture_viewer.findViewById(R.id.img_show).getVisibility());
        assertEquals(View.GONE, picture_viewer.findViewById(R.id.doc_view).getVisibility());
        // A final copy of picture for the lambda, since picture is reassigned in the loop and
        // cannot be captured.
        int row = picture;
        // until keeps polling the backend reply until this document's ViewCount has risen by one.
        until(() -> server("getdocuments").optJSONArray("Documents").optJSONObject(row).optInt("ViewCount") == views + 1);
        until(() -> picture_viewer.findViewById(R.id.progressBar).getVisibility() == View.GONE);

        row(rec, other).performClick();
        Intent opened = next(home);
        Documents_Details_Activity viewer = Robolectric.buildActivity(Documents_Details_Activity.class, opened).setup().get();
        assertEquals(View.GONE, viewer.findViewById(R.id.img_show).getVisibility());
        // For a non-picture file the expected URL is the viewer prefix plus the path passed
        // through Uri.encode, so characters such as ":" and "/" in the path arrive
        // percent-encoded.
        assertEquals("https://docs.google.com/gview?embedded=true&url=" + Uri.encode(documents.getJSONObject(other).getString("DocumentPath")),
                shadowOf((WebView) viewer.findViewById(R.id.doc_view)).getLastLoadedUrl());
        // a signed link reaches the online viewer whole, its own parameters included
        String signed = opened.getStringExtra("LINK") + "?sig=a1&exp=2";
        // getQueryParameter decodes the url parameter, so the equality holds only if the whole
        // signed link, "?sig=a1&exp=2" included, was encoded into that one parameter instead of
        // splitting into the outer query.
        viewer = Robolectric.buildActivity(Documents_Details_Activity.class, opened.putExtra("LINK", signed)).setup().get();
        assertEquals(signed, Uri.parse(shadowOf((WebView) viewer.findViewById(R.id.doc_view)).getLastLoadedUrl()).getQueryParameter("url"));
    }

    @Test
    public void pushedDocumentRestrictedAndMinutesTypesOpenTheirLists() {
        startHome(PRESIDENT, PRESIDENT_PW);
        String[] types = {"document", "restricteddocument", "mom"};
        Class<?>[] screens = {Documents_Fragment.class, Restricted_Documents_Fragment.class, Minutes_Meeting_Fragment.class};
        // types and screens pair by index; each round stores a push type, builds a fresh Home and
        // checks which fragment fills the content frame.
        for (int i = 0; i < types.length; i++) {
            prefs.set_PushType(types[i]);
            home = Robolectric.buildActivity(Home_Activity.class).setup().get();
            // settle lets Home's startup work run before the content frame is read.
            settle();
            assertEquals(screens[i], home.getSupportFragmentManager().findFragmentById(R.id.content_frame).getClass());
            // After routing, the stored push type has been reset to "Home" in each of the three
            // rounds.
            assertEquals("Home", prefs.get_PushType());
        }
    }
}
