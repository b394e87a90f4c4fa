/*
 * Exercises the home shell of a signed-in member under Robolectric: the drawer header and
 * role-dependent rows, drawer and bottom-tab navigation, the favourites star, the settings
 * switches, the contact form, and external links and sharing. home() builds the activity and
 * settles the backend. tap() clicks a view, idles past the delayed fragment swap and waits for the
 * progress dialog to close, and content() and title() read back what the swap produced.
 * TestBackend.signIn picks the account, and with it the role, before the activity is built. Some
 * tests hook the app's Volley queue with RequestEventListeners to watch or fail particular
 * requests.
 */
package com.Dralato.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.Dralato.App.AppController;
import com.Dralato.Home_Activity;
import com.Dralato.R;
import com.Dralato.TestBackend;
import com.Dralato.common.Const;
import com.Dralato.common.Shaved_shared_preferences;
import com.Dralato.fragments.About_Us_Fragment;
import com.Dralato.fragments.Contact_us_fragment;
import com.Dralato.fragments.Directory_Fragment;
import com.Dralato.fragments.Documents_Fragment;
import com.Dralato.fragments.Events_Fragment;
import com.Dralato.fragments.Exclusive_Fragment;
import com.Dralato.fragments.InboxFragment;
import com.Dralato.fragments.MemberBenefitsFragment;
import com.Dralato.fragments.Minutes_Meeting_Fragment;
import com.Dralato.fragments.MyProfile_Fragment;
import com.Dralato.fragments.NotificationsFragment;
import com.Dralato.fragments.OfferDeals;
import com.Dralato.fragments.Preferred_Vendor;
import com.Dralato.fragments.PrivateNews;
import com.Dralato.fragments.ReferVendor;
import com.Dralato.fragments.Restricted_Documents_Fragment;
import com.Dralato.fragments.Settings_Fragment;
import com.Dralato.fragments.WebFragment;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Issue 5: the home shell as a logged-in member uses it. */
@RunWith(RobolectricTestRunner.class)
public class HomeShellTest {

    /** Opens home and waits, as a user would, until its header and headlines have loaded. */
    private static Home_Activity home() {
        // An empty Intent carries no extras, so Home takes its default start-up path.
        Home_Activity home = Robolectric.buildActivity(Home_Activity.class, new Intent()).setup().get();
        TestBackend.settle();
        return home;
    }

    private static Fragment content(Home_Activity home) {
        // Returns whichever fragment currently occupies the content frame, which each navigation
        // below replaces.
        return home.getSupportFragmentManager().findFragmentById(R.id.content_frame);
    }

    private static String title(Home_Activity home) {
        return ((TextView) home.findViewById(R.id.homeTV)).getText().toString();
    }

    /** Clicks a view, lets the app's delayed fragment swap (400 ms) run and waits, as a user would, for the screen's load. */
    private static void tap(Home_Activity home, int id) {
        home.findViewById(id).performClick();
        StartUi.idleFor(500);
        TestBackend.settle();
        // A WebFragment also ends the wait, without requiring the progress dialog to have closed.
        TestBackend.pump(() -> !home.progressDialog.isShowing() || content(home) instanceof WebFragment);
    }

    @Test
    public void headerShowsTheRefreshedProfileAndRoleRows() throws Exception {
        Shaved_shared_preferences prefs = TestBackend.signIn("president@union.example", "President#2024");
        // A stale title, an empty image path and a zero count are stored first so that each one
        // can be seen replaced by the refresh.
        prefs.set_Title("old title");
        prefs.set_Profile("");
        prefs.set_MessageCount("0");
        // Only create runs at first: with the count stored as 0 the badge is hidden before the
        // rest of the lifecycle runs.
        ActivityController<Home_Activity> controller = Robolectric.buildActivity(Home_Activity.class, new Intent()).create();
        Home_Activity home = controller.get();
        View badge = home.findViewById(R.id.count_layout);
        assertEquals(View.GONE, badge.getVisibility());

        controller.start().resume().visible();
        TextView title = home.findViewById(R.id.user_title);
        // The new title is the sign that the profile refresh landed; name, image path and count
        // are then checked without further waiting.
        TestBackend.pump(() -> title.getText().toString().equals("Union President"));
        assertEquals("Jane Carter", ((TextView) home.findViewById(R.id.username)).getText().toString());
        assertEquals("uploads/m1.png", prefs.get_Profile());
        // The expected count is fetched from the backend rather than fixed, and the badge must
        // follow it: hidden for "0", shown otherwise.
        String count = new JSONObject(TestBackend.post(Const.URL_Getprofileinfo, "UserId=" + prefs.get_EncryptedUserId()
                + "&SessionToken=" + prefs.get_EncryptedSessionToken())).getJSONObject("UserDetail").getString("MessageCount");
        assertEquals(count, ((TextView) home.findViewById(R.id.count_message)).getText().toString());
        assertEquals(count.equals("0") ? View.GONE : View.VISIBLE, badge.getVisibility());
        // The president account sees the directory, minutes and restricted-documents rows; the
        // plain member signed in below does not.
        for (int row : new int[] {R.id.ll_directory, R.id.ll_min_meet, R.id.ll_rest_doc}) {
            assertEquals(View.VISIBLE, home.findViewById(row).getVisibility());
        }

        // Signing in again replaces the stored session, so a newly built home reflects the member
        // role.
        TestBackend.signIn("member@union.example", "Member#2024");
        Home_Activity member = home();
        for (int row : new int[] {R.id.ll_directory, R.id.ll_min_meet, R.id.ll_rest_doc}) {
            assertEquals(View.GONE, member.findViewById(row).getVisibility());
        }
    }

    @Test
    public void drawerRowsOpenTheirScreensWithTitlesAndHighlightTheirRow() {
        TestBackend.signIn("president@union.example", "President#2024");
        Home_Activity home = home();
        // Tapping the premium row expands its sub-list, which must be visible before its rows can
        // be tapped.
        tap(home, R.id.ll_premium);
        assertEquals(View.VISIBLE, home.findViewById(R.id.ll_premiumlist).getVisibility());
        Object[][] premium = {
                {R.id.ll_premiumlist, "Preferred Businesses", Preferred_Vendor.class},
                {R.id.ll_offerdeals, "Offers & Deals", OfferDeals.class},
                {R.id.ll_benefits, "Refer A Business", ReferVendor.class},
        };
        for (Object[] row : premium) {
            // Each premium sub-row sets the title and replaces the content fragment with its own
            // class.
            tap(home, (int) row[0]);
            assertEquals(row[1], title(home));
            assertEquals(row[2], content(home).getClass());
        }

        Object[][] rows = {
                {R.id.ll_inbox, "Inbox", InboxFragment.class},
                {R.id.ll_directory, "Directory", Directory_Fragment.class},
                {R.id.ll_myprofile, "My Profile", MyProfile_Fragment.class},
                {R.id.ll_documents, "Documents", Documents_Fragment.class},
                {R.id.ll_rest_doc, "Restricted Documents", Restricted_Documents_Fragment.class},
                {R.id.ll_min_meet, "Minutes of Meeting", Minutes_Meeting_Fragment.class},
                {R.id.ll_memb_benifits, "LLP", MemberBenefitsFragment.class},
                {R.id.ll_settings, "Settings", Settings_Fragment.class},
                {R.id.ll_about, "About Us", About_Us_Fragment.class},
                {R.id.ll_contact, "Contact Us", Contact_us_fragment.class},
                {R.id.ll_pvendor, "Riverside Union", WebFragment.class},
                {R.id.ll_offers, "Riverside Union", WebFragment.class},
        };
        // colorSeparator is the background a tapped row receives; each row's background is read as
        // a ColorDrawable right after its tap.
        int selected = home.getColor(R.color.colorSeparator);
        // The last two rows both open a WebFragment under the same title.
        for (Object[] row : rows) {
            tap(home, (int) row[0]);
            assertEquals(row[1], title(home));
            assertEquals(row[2], content(home).getClass());
            assertEquals(selected, ((ColorDrawable) home.findViewById((int) row[0]).getBackground()).getColor());
        }

        // the premium row, highlighted by its own tap, is cleared by every other row
        assertEquals(home.getColor(R.color.white), ((ColorDrawable) home.findViewById(R.id.ll_premium).getBackground()).getColor());

        // The home row starts Home_Activity again instead of swapping a fragment.
        tap(home, R.id.ll_home);
        assertEquals(Home_Activity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void bottomTabsSwitchListsAndTheStarTogglesFavourites() {
        TestBackend.signIn("member@union.example", "Member#2024");
        Home_Activity home = home();
        ImageView star = home.findViewById(R.id.get_fav);
        Object[][] tabs = {
                {R.id.icon_private_news, "News", PrivateNews.class, View.VISIBLE},
                {R.id.icon_events, "Events", Events_Fragment.class, View.GONE},
                {R.id.icon_notification, "Notifications", NotificationsFragment.class, View.GONE},
                {R.id.icon_home, "Riverside Union", Exclusive_Fragment.class, View.VISIBLE},
        };
        // The star is visible only on the news and home tabs; events and notifications hide it.
        for (Object[] tab : tabs) {
            tap(home, (int) tab[0]);
            assertEquals(tab[1], title(home));
            assertEquals(tab[2], content(home).getClass());
            assertEquals(tab[3], star.getVisibility());
        }

        // The star on the home list clears the static favv flag, switches the star drawable and
        // replaces the list with a new Exclusive_Fragment instance.
        Fragment list = content(home);
        tap(home, R.id.get_fav);
        assertFalse(Home_Activity.favv);
        assertEquals(R.drawable.star_fav, StartUi.drawableOf(star));
        assertNotSame(list, content(home));
        assertTrue(content(home) instanceof Exclusive_Fragment);

        // Moving to the news tab sets favv back to true; the star there clears it again and
        // rebuilds PrivateNews in its place.
        tap(home, R.id.icon_private_news);
        assertTrue(Home_Activity.favv);
        tap(home, R.id.get_fav);
        assertFalse(Home_Activity.favv);
        assertTrue(content(home) instanceof PrivateNews);
    }

    @Test
    public void settingsSwitchStoresTheFlagOnTheServerAndLocally() throws Exception {
        Shaved_shared_preferences prefs = TestBackend.signIn("delegate@union.example", "Delegate#2024");
        Home_Activity home = home();
        tap(home, R.id.ll_settings);
        Switch headlines = home.findViewById(R.id.top_story);
        // the delegate's stored flags: headlines on, news off, events on
        assertTrue(headlines.isChecked());
        assertFalse(((Switch) home.findViewById(R.id.top_new_update)).isChecked());
        assertTrue(((Switch) home.findViewById(R.id.events)).isChecked());

        // A click saves the change; the local flag is awaited, then the profile endpoint confirms
        // the server stored headlines off while leaving events on.
        headlines.performClick();
        TestBackend.pump(() -> prefs.get_IsHeadlineNotify().equals("false"));
        String profile = TestBackend.post(Const.URL_Getprofileinfo,
                "UserId=" + prefs.get_EncryptedUserId() + "&SessionToken=" + prefs.get_EncryptedSessionToken());
        assertTrue(profile, profile.contains("\"IsHeadlineNotify\":\"false\""));
        assertTrue(profile, profile.contains("\"IsEventNotify\":\"true\""));

        // Leaving and reopening Settings rebuilds the fragment, so the switch is looked up again
        // and must show the saved off state.
        tap(home, R.id.ll_about);
        tap(home, R.id.ll_settings);
        assertFalse(((Switch) home.findViewById(R.id.top_story)).isChecked());
        headlines = home.findViewById(R.id.top_story);
        headlines.performClick();
        TestBackend.pump(() -> prefs.get_IsHeadlineNotify().equals("true"));

        // a save that fails on the network puts the stored flag back on the switch and says so
        RequestQueue.RequestEventListener offline = (r, e) -> {
            // Only the settings request is caught as it is queued: it is cancelled so no reply
            // arrives, and the app's own error listener gets a VolleyError on the main looper, as
            // a network failure would deliver it.
            if (e == RequestQueue.RequestEvent.REQUEST_QUEUED && r.getUrl().equals(Const.URL_Settings)) {
                Response.ErrorListener app = r.getErrorListener();
                r.cancel();
                new Handler(Looper.getMainLooper()).post(() -> app.onErrorResponse(new VolleyError("no network")));
            }
        };
        // The queue is shared across the app, so the listener is added just for this click and
        // removed after settling, leaving later requests untouched.
        AppController.getInstance().getRequestQueue().addRequestEventListener(offline);
        headlines.performClick();
        TestBackend.settle();
        AppController.getInstance().getRequestQueue().removeRequestEventListener(offline);
        assertTrue(headlines.isChecked());
        assertEquals("true", prefs.get_IsHeadlineNotify());
        assertEquals("Settings not saved, please try again", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void contactUsRefusesAShortMessageThenSendsAndLeadsHome() {
        TestBackend.signIn("member@union.example", "Member#2024");
        Home_Activity home = home();
        tap(home, R.id.ll_contact);
        // The form is prefilled from the stored member; a digit inserted into the first name is
        // rejected, and a space in the last name is dropped, so the appended text joins into one
        // word.
        assertEquals("Olivia", ((EditText) home.findViewById(R.id.ed_first_name)).getText().toString());
        assertEquals("member@union.example", ((EditText) home.findViewById(R.id.ed_email)).getText().toString());
        EditText first = home.findViewById(R.id.ed_first_name), last = home.findViewById(R.id.ed_last_name);
        first.getText().insert(2, "1");
        assertEquals("Olivia", first.getText().toString());
        last.setText("Van");
        last.getText().insert(3, " ");
        last.getText().insert(last.getSelectionStart(), "Dyke");
        assertEquals("VanDyke", last.getText().toString());
        ((EditText) home.findViewById(R.id.ed_Mi)).setText("J");
        // A one-element array lets the lambda append every contact request body; this listener
        // stays registered for the rest of the test.
        String[] sent = {""};
        AppController.getInstance().getRequestQueue().addRequestEventListener((r, e) -> {
            try {
                boolean contact = e == RequestQueue.RequestEvent.REQUEST_QUEUED && r.getUrl().equals(Const.URL_Contact_us);
                sent[0] += contact ? new String(r.getBody()) : "";
            } catch (Exception x) {
                // Volley's getBody declares AuthFailureError, a checked exception the listener
                // cannot throw, so it is wrapped in an AssertionError.
                throw new AssertionError(x);
            }
        });

        EditText message = home.findViewById(R.id.ed_message);
        message.setText("Too short");
        home.findViewById(R.id.submit_contact).performClick();
        // A message below the required length is refused locally with the message_length error.
        assertEquals(home.getString(R.string.message_length), message.getError().toString());

        message.setText("Please tell me when the next membership meeting takes place.");
        home.findViewById(R.id.submit_contact).performClick();
        // The latest dialog may still be the progress dialog, so the wait also requires the view
        // that only the success dialog has.
        TestBackend.pump(() -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.txt_dia) != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("Thank you for contacting us. Your message has been sent successfully.",
                ((TextView) dialog.findViewById(R.id.txt_dia)).getText().toString());
        // The captured body shows that the middle initial was sent in the form-encoded request.
        assertTrue(sent[0], sent[0].contains("MI=J"));
        // Closing the success dialog starts Home again and finishes the current activity.
        dialog.findViewById(R.id.close_).performClick();
        assertEquals(Home_Activity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        assertTrue(home.isFinishing());
    }

    @Test
    public void contactUsReplyAfterTheMemberLeftIsDropped() {
        TestBackend.signIn("member@union.example", "Member#2024");
        ActivityController<Home_Activity> controller = Robolectric.buildActivity(Home_Activity.class, new Intent()).setup();
        Home_Activity home = controller.get();
        TestBackend.settle();
        tap(home, R.id.ll_contact);
        ((EditText) home.findViewById(R.id.ed_message)).setText("Please tell me when the next membership meeting takes place.");
        home.findViewById(R.id.submit_contact).performClick();
        // The activity is destroyed while the contact reply is still pending; after settling, the
        // progress dialog must not be left showing.
        controller.pause().stop().destroy();
        TestBackend.settle();
        assertFalse(home.progressDialog.isShowing());
    }

    @Test
    public void linksOpenTheirPagesAndShareStartsAShare() {
        Shaved_shared_preferences prefs = TestBackend.signIn("member@union.example", "Member#2024");
        Home_Activity home = home();
        Object[][] links = {
                {R.id.facebook_link, "https://www.facebook.com/example"},
                {R.id.twitter_link, "https://twitter.com/example"},
                {R.id.webpage_link, "http://www.union.example"},
                {R.id.ll_pvendor, prefs.get_VendorLink()},
                {R.id.ll_offers, prefs.get_DealsLink()},
        };
        // The vendor link stored at sign-in points at the local test backend, so the last two rows
        // are expected to load the stored links.
        assertTrue(prefs.get_VendorLink(), prefs.get_VendorLink().startsWith("http://127.0.0.1:"));
        for (Object[] link : links) {
            tap(home, (int) link[0]);
            assertEquals("Riverside Union", title(home));
            Fragment page = content(home);
            assertTrue(page instanceof WebFragment);
            // Each link reaches the WebFragment as its WEBSITE argument and is also the URL its
            // WebView last loaded.
            assertEquals(link[1], page.getArguments().getString("WEBSITE"));
            assertEquals(link[1], shadowOf((android.webkit.WebView) home.findViewById(R.id.web_view_)).getLastLoadedUrl());
        }

        // Share starts an ACTION_SEND intent whose text includes the app's download link.
        home.findViewById(R.id.share_link).performClick();
        Intent share = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("http://onelink.to/example"));
    }
}
