/*
 * Robolectric tests of the headline and news lists, their favourites mode, their detail screens
 * and their shares, driven through Home_Activity's tabs and the standalone list screens against
 * the in-process test backend. Each test signs in, builds an activity, taps views and then waits
 * with until, which idles the main looper in 50 ms steps while TestBackend.pump polls a condition.
 * Results are checked on screen, through row lookups that force a layout so that rows are bound,
 * and on the backend, by asking it directly for favourites and share counts. openTab sets prefs,
 * home and ctl, so it must run before any helper that uses home or ctl.
 */
package com.Dralato.news;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import com.Dralato.Home_Activity;
import com.Dralato.R;
import com.Dralato.TestBackend;
import com.Dralato.activity.Exclusive_Headlines_Activity;
import com.Dralato.activity.Exclusive_details_Activity;
import com.Dralato.activity.News_Activity;
import com.Dralato.activity.NewsDetailActivity;
import com.Dralato.common.Shaved_shared_preferences;
import com.Dralato.common.TouchImageView;
import com.Dralato.fragments.Home_Fragment;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/** Issue 6: headlines and news from Home_Activity's tabs, against the in-process stub. */
@RunWith(RobolectricTestRunner.class)
public class NewsTest {

    /**
     * The signed-in member's preferences, used by shareCount and server to query the backend; set
     * by openTab or by tests that sign in themselves.
     */
    private Shaved_shared_preferences prefs;
    private Home_Activity home;
    /**
     * The controller for home, kept so a test can drive home's pause and resume.
     */
    private ActivityController<Home_Activity> ctl;

    // ------------------------------------------------------------------ headlines

    @Test
    public void headlineListLoadsFiltersRefreshesAndOpensDetail() {
        RecyclerView rec = openTab(R.id.icon_home, R.id.rec_exclusive_headlines);
        // The headline list holds six rows here; openTab only waited for at least six.
        assertEquals(6, count(rec));
        View first = row(rec, 0);
        assertEquals("Contract ratified by a wide margin", text(first, R.id.tv_title_adp));
        assertEquals("12/17/2026 | 06:45 PM", text(first, R.id.ln_date));
        assertEquals("Riverside", text(first, R.id.ln_location));
        // The first row shows the updated marker, while the pension row further down shows it
        // GONE.
        assertEquals(View.VISIBLE, first.findViewById(R.id.updated).getVisibility());

        ((EditText) frag(R.id.search)).setText("pension");
        assertEquals(1, count(rec));
        assertEquals("Pension fund posts strong year", text(row(rec, 0), R.id.tv_title_adp));
        ((EditText) frag(R.id.search)).setText("");
        assertEquals(6, count(rec));
        ((EditText) frag(R.id.search)).setText("the");
        // With "the" as the filter, the pension headline sits at index 2 of the filtered list.
        assertEquals("Pension fund posts strong year", text(row(rec, 2), R.id.tv_title_adp));
        assertEquals(View.GONE, row(rec, 2).findViewById(R.id.updated).getVisibility());
        // two resumes while the first load is pending: one list, not two appended
        ctl.pause().resume().pause().resume();
        // settle lets the pending loads finish, so a second list appended to the first would show
        // in the count.
        TestBackend.settle();
        assertEquals(6, count(rec));

        // The refresh also empties the search field, so the full list comes back.
        refresh(frag(R.id.swipe_container_headlines));
        assertEquals("", ((EditText) frag(R.id.search)).getText().toString());
        // The refresh reply arrives asynchronously, so the count is awaited rather than checked at
        // once.
        until(() -> count(rec) == 6);

        row(rec, 2).findViewById(R.id.ln_exclusive_head).performClick();
        Intent detail = next(home);
        assertEquals(Exclusive_details_Activity.class.getName(), detail.getComponent().getClassName());
        assertEquals("103", detail.getStringExtra("ID"));
        // The detail intent carries the headline ID and the row's position, both as strings.
        assertEquals("2", detail.getStringExtra("position"));
    }

    @Test
    public void headlineFavouritesShowInFavouritesModeAndAnUnstarredRowLeaves() {
        RecyclerView rec = openTab(R.id.icon_home, R.id.rec_exclusive_headlines);
        // The row is found by its title rather than a fixed index, so the test does not depend on
        // the order the backend returns.
        int row = indexOf(rec, R.id.tv_title_adp, "Holiday schedule for the union office");
        row(rec, row).findViewById(R.id.is_fav).performClick();
        until(() -> "News Added To Favorite List".equals(ShadowToast.getTextOfLatestToast()));
        // The backend, not only the star icon, must now list headline 105 as a favourite.
        assertTrue(ids(server("getfavheadlines"), "Headlines", "HeadlineId").contains("105"));

        // A second favourite is added straight on the backend, so favourites mode has the two rows
        // that waitList waits for.
        TestBackend.ask(prefs, "headlinefavunfav", "HeadlineId=106&IsFav=true");
        // get_fav switches the tab into favourites mode, and the same list id then shows the
        // favourites.
        home.findViewById(R.id.get_fav).performClick();
        RecyclerView favs = waitList(R.id.rec_exclusive_headlines, 2);
        int fav = indexOf(favs, R.id.tv_title_adp, "Holiday schedule for the union office");
        int before = count(favs);
        // two stars tapped before the first reply: each reply drops its own row
        row(favs, fav).findViewById(R.id.is_fav).performClick();
        // The tap on fav + 1 relies on the row after the starred one being the other favourite
        // checked below.
        row(favs, fav + 1).findViewById(R.id.is_fav).performClick();
        until(() -> count(favs) == before - 2);
        assertEquals("News Removed From Favorite List", ShadowToast.getTextOfLatestToast());
        // Both titles must be gone: had a reply removed a row at a stale index, a wrong neighbour
        // would go and one of these titles would remain.
        assertEquals(-1, indexOf(favs, R.id.tv_title_adp, "Holiday schedule for the union office"));
        assertEquals(-1, indexOf(favs, R.id.tv_title_adp, "New steward orientation dates announced"));
        assertFalse(ids(server("getfavheadlines"), "Headlines", "HeadlineId").contains("105"));
        ((EditText) frag(R.id.search)).setText("holiday");
        // Searching the favourites must not bring the unstarred row back.
        assertEquals(-1, indexOf(favs, R.id.tv_title_adp, "Holiday schedule for the union office"));
    }

    @Test
    public void headlineDetailShowsImagesTogglesFavouriteAndCountsAShare() {
        RecyclerView rec = openTab(R.id.icon_home, R.id.rec_exclusive_headlines);
        row(rec, 0).findViewById(R.id.ln_exclusive_head).performClick();
        // The detail screen is built from the intent that the row click started, so it receives
        // that row's extras.
        Exclusive_details_Activity detail = Robolectric.buildActivity(Exclusive_details_Activity.class, next(home)).setup().get();
        TextView title = detail.findViewById(R.id.detail_title);
        until(() -> title.getText().length() > 0);
        // A further second of idle time lets delayed view work, such as the image pager, settle
        // before the checks.
        later(1000);
        assertEquals("Contract ratified by a wide margin", title.getText().toString());
        assertEquals("12/17/2026 | 06:45 PM", ((TextView) detail.findViewById(R.id.detail_date)).getText().toString());
        assertEquals("Riverside, Jefferson County", ((TextView) detail.findViewById(R.id.ln_location)).getText().toString());
        // With images present, the pager frame and its container are visible and the empty-image
        // placeholder is GONE.
        assertEquals(View.VISIBLE, detail.findViewById(R.id.flayout).getVisibility());
        assertEquals(View.VISIBLE, detail.findViewById(R.id.pager_linear).getVisibility());
        assertEquals(View.GONE, detail.findViewById(R.id.ln_empty_img).getVisibility());
        ViewPager pager = detail.findViewById(R.id.sider_pager);
        // This headline's pager holds three images.
        assertEquals(3, pager.getAdapter().getCount());
        opensGallery(pager);

        detail.findViewById(R.id.img_fav_headlines).performClick();
        until(() -> "News Added To Favorite List".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(ids(server("getfavheadlines"), "Headlines", "HeadlineId").contains("101"));

        // The share count is read before the tap so the wait can look for exactly one more.
        int shares = shareCount("getheadlinedetail", "HeadlineId", "101");
        detail.findViewById(R.id.share).performClick();
        assertShare(detail);
        until(() -> shareCount("getheadlinedetail", "HeadlineId", "101") == shares + 1);
    }

    // ------------------------------------------------------------------ news

    @Test
    public void newsListLoadsFiltersCountsARowShareAndOpensDetail() {
        RecyclerView rec = openTab(R.id.icon_private_news, R.id.rec_news);
        assertEquals(6, count(rec));
        View first = row(rec, 0);
        assertEquals("Union Hall renovation finished", text(first, R.id.news_title));
        assertEquals("12/16/2026 | 08:30 AM", text(first, R.id.news_date));
        assertEquals("Riverside", text(first, R.id.ln_location));
        // Row 3 shows a different location from row 0, so the location text is bound per row.
        assertEquals("Jefferson County", text(row(rec, 3), R.id.ln_location));

        ((EditText) frag(R.id.search)).setText("food drive");
        assertEquals(1, count(rec));
        ((EditText) frag(R.id.search)).setText("");
        assertEquals(6, count(rec));
        refresh(frag(R.id.swipe_container_news));
        until(() -> count(rec) == 6);

        // the share is recorded for the shared row, whatever row was starred before
        int shares = shareCount("getnewsdetail", "NewsId", "203");
        // Row 2 is the item with ID 203, and its share button is tapped from the list itself.
        row(rec, 2).findViewById(R.id.share_adp).performClick();
        // Half a second of idle time lets the share start before assertShare looks for the started
        // intent.
        later(500);
        assertShare(home);
        until(() -> shareCount("getnewsdetail", "NewsId", "203") == shares + 1);

        row(rec, 1).findViewById(R.id.ln_news).performClick();
        Intent detail = next(home);
        assertEquals(NewsDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("202", detail.getStringExtra("ID"));
        // Besides the ID, the detail intent carries a serialized list, here holding one element.
        assertEquals(1, ((List<?>) detail.getSerializableExtra("arrayList")).size());
    }

    @Test
    public void newsFavouritesShowInFavouritesModeAndAnUnstarredRowLeaves() {
        RecyclerView rec = openTab(R.id.icon_private_news, R.id.rec_news);
        int row = indexOf(rec, R.id.news_title, "Retirees luncheon a success");
        row(rec, row).findViewById(R.id.is_fav).performClick();
        // The news toasts spell "Favourite" while the headline ones spell "Favorite", so each test
        // waits on its own spelling.
        until(() -> "News Added To Favourite List".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(ids(server("getfavnews"), "News", "NewsId").contains("205"));

        // A second favourite is added straight on the backend, so favourites mode shows at least
        // two rows.
        TestBackend.ask(prefs, "newsfavunfav", "NewsId=206&IsFav=true");
        home.findViewById(R.id.get_fav).performClick();
        RecyclerView favs = waitList(R.id.rec_news, 2);
        int fav = indexOf(favs, R.id.news_title, "Retirees luncheon a success");
        int before = count(favs);
        row(favs, fav).findViewById(R.id.is_fav).performClick();
        // Both stars are tapped before either reply returns, as in the headline test.
        row(favs, fav + 1).findViewById(R.id.is_fav).performClick();
        until(() -> count(favs) == before - 2);
        assertEquals("News Removed From Favourite List", ShadowToast.getTextOfLatestToast());
        assertEquals(-1, indexOf(favs, R.id.news_title, "Retirees luncheon a success"));
        assertEquals(-1, indexOf(favs, R.id.news_title, "Delegates elected for the regional council"));
        // The backend must no longer list item 205 among the favourites.
        assertFalse(ids(server("getfavnews"), "News", "NewsId").contains("205"));
    }

    @Test
    public void newsDetailShowsImagesTogglesFavouriteAndCountsAShare() {
        RecyclerView rec = openTab(R.id.icon_private_news, R.id.rec_news);
        row(rec, 0).findViewById(R.id.ln_news).performClick();
        NewsDetailActivity detail = Robolectric.buildActivity(NewsDetailActivity.class, next(home)).setup().get();
        TextView title = detail.findViewById(R.id.tv_news_title);
        until(() -> title.getText().length() > 0);
        assertEquals("Union Hall renovation finished", title.getText().toString());
        assertEquals("12/16/2026 | 08:30 AM", ((TextView) detail.findViewById(R.id.date_news)).getText().toString());
        // On this detail screen, the updated marker is shown for the first news item.
        assertEquals(View.VISIBLE, detail.findViewById(R.id.updated).getVisibility());
        assertEquals("Riverside", ((TextView) detail.findViewById(R.id.location_news)).getText().toString());
        ViewPager pager = detail.findViewById(R.id.sider_pager);
        // This news item's pager holds two images.
        assertEquals(2, pager.getAdapter().getCount());
        opensGallery(pager);

        detail.findViewById(R.id.mark_fav).performClick();
        until(() -> "News Added To Favourite List".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(ids(server("getfavnews"), "News", "NewsId").contains("201"));

        int shares = shareCount("getnewsdetail", "NewsId", "201");
        detail.findViewById(R.id.share_news).performClick();
        assertShare(detail);
        until(() -> shareCount("getnewsdetail", "NewsId", "201") == shares + 1);
    }

    // ------------------------------------------------------------------ the separate screens

    @Test
    public void headlineScreenDropsARowUnstarredInDetailOnceOnResume() {
        // This test signs in directly instead of calling openTab, because it drives the standalone
        // headline screen rather than Home_Activity.
        prefs = TestBackend.signIn("noah.johnson@union.example", "Johnson#2024");
        // Two extra favourites make sure favourites mode has rows besides the one unstarred below.
        TestBackend.ask(prefs, "headlinefavunfav", "HeadlineId=102&IsFav=true");
        TestBackend.ask(prefs, "headlinefavunfav", "HeadlineId=104&IsFav=true");
        ActivityController<Exclusive_Headlines_Activity> screen = Robolectric.buildActivity(Exclusive_Headlines_Activity.class).setup();
        RecyclerView rec = screen.get().findViewById(R.id.rec_exclusive_headlines);
        // The full list of six is awaited before switching mode, so the favourites load does not
        // race the first load.
        until(() -> count(rec) == 6);
        screen.get().findViewById(R.id.get_fav).performClick();
        // The expected favourites count comes from the backend itself, whatever it already held.
        int favs = ids(server("getfavheadlines"), "Headlines", "HeadlineId").size();
        until(() -> count(rec) == favs);
        row(rec, indexOf(rec, R.id.tv_title_adp, "Scholarship applications open")).findViewById(R.id.ln_exclusive_head).performClick();
        Exclusive_details_Activity detail = Robolectric.buildActivity(Exclusive_details_Activity.class, next(screen.get())).setup().get();
        until(() -> ((TextView) detail.findViewById(R.id.detail_title)).getText().length() > 0);
        detail.findViewById(R.id.img_fav_headlines).performClick();
        until(() -> "News Removed From Favorite List".equals(ShadowToast.getTextOfLatestToast()));
        // The first resume after the detail screen unstarred the row must drop that row.
        screen.pause().resume();
        assertEquals(-1, indexOf(rec, R.id.tv_title_adp, "Scholarship applications open"));
        // A second resume must not drop another row, so the count falls by exactly one in total.
        screen.pause().resume();
        assertEquals(favs - 1, count(rec));
    }

    @Test
    public void newsScreenDropsARowUnstarredInDetailOnceOnResume() {
        // The same sequence as the headline screen test, run on News_Activity and the news
        // endpoints.
        prefs = TestBackend.signIn("noah.johnson@union.example", "Johnson#2024");
        TestBackend.ask(prefs, "newsfavunfav", "NewsId=202&IsFav=true");
        TestBackend.ask(prefs, "newsfavunfav", "NewsId=204&IsFav=true");
        ActivityController<News_Activity> screen = Robolectric.buildActivity(News_Activity.class).setup();
        RecyclerView rec = screen.get().findViewById(R.id.rec_news);
        until(() -> count(rec) == 6);
        screen.get().findViewById(R.id.get_fav).performClick();
        int favs = ids(server("getfavnews"), "News", "NewsId").size();
        until(() -> count(rec) == favs);
        row(rec, indexOf(rec, R.id.news_title, "Health plan enrolment reminder")).findViewById(R.id.ln_news).performClick();
        NewsDetailActivity detail = Robolectric.buildActivity(NewsDetailActivity.class, next(screen.get())).setup().get();
        until(() -> ((TextView) detail.findViewById(R.id.tv_news_title)).getText().length() > 0);
        detail.findViewById(R.id.mark_fav).performClick();
        until(() -> "News Removed From Favourite List".equals(ShadowToast.getTextOfLatestToast()));
        screen.pause().resume();
        assertEquals(-1, indexOf(rec, R.id.news_title, "Health plan enrolment reminder"));
        screen.pause().resume();
        assertEquals(favs - 1, count(rec));
    }

    @Test
    public void homeNewsRowShareCountsThatRow() {
        openTab(R.id.icon_home, R.id.rec_exclusive_headlines);
        // Home_Fragment is placed into content_frame directly, after openTab has signed in and
        // built home, to reach its news list.
        home.getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, new Home_Fragment()).commitNow();
        // Three rows are awaited here, not six.
        RecyclerView rec = waitList(R.id.rec_news_main, 3);
        int shares = shareCount("getnewsdetail", "NewsId", "203");
        // The row is found by title, and the share must then be counted for item 203.
        row(rec, indexOf(rec, R.id.news_title, "Apprenticeship class graduates")).findViewById(R.id.share_adp).performClick();
        assertShare(home);
        until(() -> shareCount("getnewsdetail", "NewsId", "203") == shares + 1);
    }

    // ------------------------------------------------------------------ steps

    /** Signs a member in, starts Home_Activity and taps a bottom tab; returns its filled list. */
    private RecyclerView openTab(int tab, int list) {
        // The member is signed in before the activity is built, so Home_Activity starts signed in.
        prefs = TestBackend.signIn("noah.johnson@union.example", "Johnson#2024");
        ctl = Robolectric.buildActivity(Home_Activity.class, new Intent()).setup();
        home = ctl.get();
        // 600 ms of idle time lets Home_Activity's delayed startup work run before the tab is
        // tapped.
        later(600);
        home.findViewById(tab).performClick();
        return waitList(list, 6);
    }

    private RecyclerView waitList(int list, int rows) {
        // A short idle lets the newly shown fragment create its view before frag looks the list
        // up; the wait then lasts until at least rows entries are counted.
        later(100);
        RecyclerView rec = frag(list);
        until(() -> count(rec) >= rows);
        return rec;
    }

    /**
     * Looks inside whichever fragment currently fills content_frame, so it must be called after
     * that fragment has its view; without one it throws a NullPointerException.
     */
    private <T extends View> T frag(int id) {
        return home.getSupportFragmentManager().findFragmentById(R.id.content_frame).getView().findViewById(id);
    }

    /** Pulls the list down as a swipe would: the layout's refresh listener runs. */
    private static void refresh(SwipeRefreshLayout swipe) {
        try {
            // The listener is read from the private mListener field by reflection and called
            // directly; if the field cannot be found or read, the test fails with an
            // AssertionError wrapping the cause.
            Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
            listener.setAccessible(true);
            ((SwipeRefreshLayout.OnRefreshListener) listener.get(swipe)).onRefresh();
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** Taps the first pager image: the full-screen gallery opens on it. */
    private static void opensGallery(ViewPager pager) {
        // Idle time lets the pager create its first page before child 0 is read.
        later(100);
        pager.getChildAt(0).findViewById(R.id.image_).performClick();
        later(800);
        // The gallery is taken as the latest dialog shown, after time for it to open.
        Dialog gallery = ShadowDialog.getLatestDialog();
        assertTrue(gallery.isShowing());
        assertTrue(gallery.findViewById(R.id.image_set) instanceof TouchImageView);
        // Closing through the dialog's own button, with time to finish, must leave it hidden.
        gallery.findViewById(R.id.closeDialogImg).performClick();
        later(800);
        assertFalse(gallery.isShowing());
    }

    /** A share was started once the picture had loaded, with the picture (through the chooser) or as text, carrying the share text. */
    private static void assertShare(Activity activity) {
        // A one-slot array lets the lambda keep the intent it polled, since locals used in a
        // lambda must be effectively final.
        Intent[] next = {null};
        // Each poll takes the next started intent, so ones without an action, such as screen
        // launches, are consumed and skipped until a share intent appears.
        until(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null && next[0].getAction() != null);
        Intent share = next[0];
        // A chooser wraps the real send intent in EXTRA_INTENT and must carry the picture as
        // EXTRA_STREAM; the text-only path starts ACTION_SEND directly.
        if (Intent.ACTION_CHOOSER.equals(share.getAction())) {
            share = share.getParcelableExtra(Intent.EXTRA_INTENT);
            assertNotNull("the picture", share.getParcelableExtra(Intent.EXTRA_STREAM));
        }
        assertEquals(Intent.ACTION_SEND, share.getAction());
        // On either path, the share text must contain the share link prefix.
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("https://portal.exampleorg.example/share/"));
    }

    private static View row(RecyclerView rec, int i) {
        // Measuring and laying out at 1080 by 8000 pixels binds the rows that fit in that height,
        // so findViewHolderForAdapterPosition can return them; a row past that height gives null
        // and fails the assert.
        rec.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(8000, View.MeasureSpec.EXACTLY));
        rec.layout(0, 0, 1080, 8000);
        RecyclerView.ViewHolder holder = rec.findViewHolderForAdapterPosition(i);
        assertNotNull("row " + i, holder);
        return holder.itemView;
    }

    private static int indexOf(RecyclerView rec, int id, String text) {
        // Scans the rows in order and returns the first whose text in view id equals text exactly,
        // or -1 if none does; each row call lays the list out again.
        for (int i = 0; i < count(rec); i++) {
            if (text.equals(text(row(rec, i), id))) {
                return i;
            }
        }
        return -1;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private static int count(RecyclerView rec) {
        // A list with no adapter, or one that is not VISIBLE, counts as zero, so a hidden list
        // never satisfies a wait for rows.
        return rec.getAdapter() == null || rec.getVisibility() != View.VISIBLE ? 0 : rec.getAdapter().getItemCount();
    }

    private static Intent next(Activity activity) {
        // Takes the next started intent off the shadow's queue, so each call consumes one intent
        // and fails if none is left.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertNotNull("an activity was started", intent);
        return intent;
    }

    private static void later(long ms) {
        // Advances the main looper's clock by ms, running every task posted to fall due by then.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** Pumps until the condition holds, letting delayed handlers run too. */
    private static void until(BooleanSupplier done) {
        // Each poll idles 50 ms before checking, so the looper's clock keeps moving while the
        // condition is awaited.
        TestBackend.pump(() -> {
            later(50);
            return done.getAsBoolean();
        });
    }

    // ------------------------------------------------------------------ the stub's record

    private int shareCount(String endpoint, String key, String id) {
        // Reads ShareCount from the detail reply: any endpoint other than getnewsdetail is read as
        // a headline reply, and a missing ShareCount gives 0 through optInt.
        JSONObject reply = TestBackend.ask(prefs, endpoint, key + "=" + id);
        return reply.optJSONObject(endpoint.equals("getnewsdetail") ? "NewsDetail" : "HeadlineDetail").optInt("ShareCount");
    }

    private static List<String> ids(JSONObject reply, String list, String key) {
        List<String> ids = new ArrayList<>();
        // Collects the key's value from each object in the named array; a missing array gives an
        // empty list, so a contains check on it is simply false.
        JSONArray rows = reply.optJSONArray(list);
        for (int i = 0; rows != null && i < rows.length(); i++) {
            ids.add(rows.optJSONObject(i).optString(key));
        }
        return ids;
    }

    /** Asks the stub directly, as the signed-in member, what it has recorded. */
    private JSONObject server(String endpoint) {
        // Asks for entries 1 to 500 of the endpoint's list in a single reply.
        return TestBackend.ask(prefs, endpoint, "StartIndex=1&EndIndex=500");
    }
}
