/*
 * Drives the member directory end to end under Robolectric against the stub backend. It signs in,
 * opens the directory from Home_Activity's drawer and searches by name or nickname. It filters by
 * city, member type and local, and opens a member's detail with its call, message and email
 * actions. It also checks the directory row's visibility by member type and the logout on an
 * expired session. Screens the app starts are taken from Robolectric's started-activity queue and
 * built by hand from those intents, with Home_Activity paused and resumed around them.
 */
package com.Dralato.directory;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.SpinnerAdapter;
import android.widget.TextView;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.Dralato.Home_Activity;
import com.Dralato.R;
import com.Dralato.Setter_Getter.Directory;
import com.Dralato.TestBackend;
import com.Dralato.activity.Directory_details_Activity;
import com.Dralato.activity.FilterLocal;
import com.Dralato.activity.Search_Filter_Activity;
import com.Dralato.adapter.MultiSelectAdapter;
import com.Dralato.common.MaterialSpinner1;
import com.Dralato.common.Shaved_shared_preferences;
import com.Dralato.fragments.Directory_Fragment;
import com.Dralato.startscreen.SwitchScreen;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Issue 9: the member directory, its filters and the member detail, from the drawer. */
@RunWith(RobolectricTestRunner.class)
public class DirectoryTest {

    private static final String PRESIDENT = "president@union.example";
    private static final String PRESIDENT_PASSWORD = "President#2024";

    /**
     * Set by openDirectory and by the session test; openFilter pauses it, and the tests resume it
     * after the filter screen is destroyed.
     */
    private ActivityController<Home_Activity> home;

    /**
     * Each value reset here would otherwise carry an earlier test's search text, filter choices or
     * first-open state into the next directory load.
     */
    @Before
    public void resetStatics() {
        // The app's statics outlive one test in the same class loader.
        Directory_Fragment.CityName = "";
        Directory_Fragment.SelectedLocal_ArrayList.clear();
        Directory_Fragment.SelectedMember_ArrayList.clear();
        Directory_Fragment.SelectMemberCount = 0;
        Home_Activity.initial = true;
        Home_Activity.SEARCH = "";
    }

    @Test
    public void directoryListsMembersAndSearchesByName() {
        Home_Activity ha = openDirectory(PRESIDENT, PRESIDENT_PASSWORD);
        // The stub seeds eight members visible to this account. The list stays empty until the
        // first reply, so the count is polled.
        TestBackend.pump(() -> names(ha).size() == 8);

        EditText search = ha.findViewById(R.id.search_directory);
        // A lower-case surname fragment is expected to narrow the list to the single member with
        // that surname.
        search.setText("carter");
        TestBackend.pump(() -> names(ha).equals(Arrays.asList("Jane Carter")));
        search.setText("liv");   // nickname of Olivia Brown
        TestBackend.pump(() -> names(ha).equals(Arrays.asList("Olivia Brown")));
        // Clearing the search brings back all eight members.
        search.setText("");
        TestBackend.pump(() -> names(ha).size() == 8);
    }

    @Test
    public void filterNarrowsListAndClearingBringsAllBack() {
        Home_Activity ha = openDirectory(PRESIDENT, PRESIDENT_PASSWORD);
        TestBackend.pump(() -> names(ha).size() == 8);

        ActivityController<Search_Filter_Activity> filter = openFilter(ha);
        Search_Filter_Activity f = filter.get();
        // City: a row of the city dropdown writes the label.
        MaterialSpinner1 spinner = f.findViewById(R.id.spinner_city);
        // Each dropdown row is built with the spinner as its parent, and the row whose label
        // matches is clicked, as a user's tap would do.
        SpinnerAdapter cities = spinner.getAdapter();
        for (int i = 0; i < cities.getCount(); i++) {
            View row = cities.getDropDownView(i, null, spinner);
            if ("Riverside".equals(((TextView) row.findViewById(R.id.tv_id)).getText().toString())) {
                row.performClick();
            }
        }
        assertEquals("Riverside", ((TextView) f.findViewById(R.id.selected_city)).getText().toString());
        // Member type: tick the slot named "President".
        int[] names = {R.id.member_name1, R.id.member_name2, R.id.member_name3, R.id.member_name4};
        int[] ticks = {R.id.member_img1, R.id.member_img2, R.id.member_img3, R.id.member_img4};
        for (int i = 0; i < 4; i++) {
            if ("President".equals(((TextView) f.findViewById(names[i])).getText().toString())) {
                f.findViewById(ticks[i]).performClick();
            }
        }
        assertEquals("1 Selected", ((TextView) f.findViewById(R.id.selected_member)).getText().toString());
        // Locals: FilterLocal's list ticks "Local 12".
        f.findViewById(R.id.selected_local).performClick();
        // The local picker is a separate activity, so its start intent is taken from the queue and
        // the filter screen is paused while the picker runs.
        Intent localIntent = TestBackend.started(f, FilterLocal.class);
        filter.pause();
        ActivityController<FilterLocal> locals = Robolectric.buildActivity(FilterLocal.class, localIntent).setup();
        RecyclerView rec = locals.get().findViewById(R.id.rec_local);
        clickRow(rec, "Local 12", R.id.tv_local);
        // The picker is closed with its back button and destroyed. The filter screen is resumed
        // before its label is checked.
        locals.get().findViewById(R.id.menu_back).performClick();
        locals.pause().stop().destroy();
        filter.resume();
        assertEquals("1 Selected", ((TextView) f.findViewById(R.id.selected_local)).getText().toString());

        // Applying the filter finishes the filter screen. Home_Activity is resumed only after that
        // screen is destroyed, as on a device, and then the narrowed list is awaited.
        f.findViewById(R.id.apply_filter).performClick();
        assertTrue(f.isFinishing());
        filter.pause().stop().destroy();
        home.resume();
        // Riverside + Local 12 + President: only Jane Carter (Grace Patel is a Delegate there).
        TestBackend.pump(() -> names(ha).equals(Arrays.asList("Jane Carter")));

        filter = openFilter(ha);
        // Clear all resets every criterion. Leaving with back and resuming home then brings back
        // all eight members.
        filter.get().findViewById(R.id.clear_all).performClick();
        assertEquals("Filter is Cleared", ShadowToast.getTextOfLatestToast());
        filter.get().findViewById(R.id.menu_back).performClick();
        filter.pause().stop().destroy();
        home.resume();
        TestBackend.pump(() -> names(ha).size() == 8);
    }

    @Test
    public void memberDetailShowsMemberAndStartsCallMessageEmail() {
        Home_Activity ha = openDirectory(PRESIDENT, PRESIDENT_PASSWORD);
        TestBackend.pump(() -> names(ha).size() == 8);
        Directory_details_Activity d = openDetail(ha, "Jane Carter");

        assertEquals("Jane Carter", text(d, R.id.user_name_dt));
        assertEquals("(Jay)", text(d, R.id.nick_name));
        assertEquals("President", text(d, R.id.title_dt));
        assertEquals("president@union.example", text(d, R.id.user_email_dt));
        assertEquals("+1 (555) 123-0001", text(d, R.id.user_mobile_dt));
        // The unique id first shows masked, with only its last two characters visible; the eye
        // button reveals the full value.
        assertEquals("****01", text(d, R.id.unique_id_dt));
        d.findViewById(R.id.img_hide_eye_pass).performClick();   // own entry: the id may be shown
        assertEquals("RU1001", text(d, R.id.unique_id_dt));
        // The picture comes from the stub; the spinner goes once Picasso is done.
        TestBackend.pump(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return d.findViewById(R.id.loading_dt).getVisibility() == View.GONE;
        });
        assertEquals(64, ((ImageView) d.findViewById(R.id.img_profile_pic_dt)).getDrawable().getIntrinsicWidth());

        d.findViewById(R.id.phone_directory).performClick();
        Intent dial = shadowOf(d).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        // The tel: URI is compared as the app builds it, which lacks the space the displayed
        // number has after the country code.
        assertEquals("tel:+1(555) 123-0001", dial.getData().toString());

        d.findViewById(R.id.message_directory).performClick();
        // The message action goes through a chooser, so the SENDTO intent is read from the
        // chooser's EXTRA_INTENT.
        Intent sms = shadowOf(d).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SENDTO, sms.getAction());
        assertEquals("smsto:+1(555) 123-0001", sms.getData().toString());

        d.findViewById(R.id.email_directory).performClick();
        Intent email = shadowOf(d).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, email.getAction());
        assertEquals(Arrays.asList("president@union.example"), Arrays.asList(email.getStringArrayExtra(Intent.EXTRA_EMAIL)));
        // With checkActivities on, Robolectric throws ActivityNotFoundException when no activity
        // resolves the intent. The second tap therefore takes the no-email-app path.
        shadowOf(d.getApplication()).checkActivities(true);   // a device with no app to send it
        d.findViewById(R.id.email_directory).performClick();
        assertEquals("No app found to send email", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void memberWithoutMobileShowsNotAvailableAndDialsNothing() {
        Home_Activity ha = openDirectory(PRESIDENT, PRESIDENT_PASSWORD);
        TestBackend.pump(() -> names(ha).size() == 8);
        Directory_details_Activity d = openDetail(ha, "Ethan Walker");

        // With no mobile stored, the mobile field reads N.A, and the call and message buttons
        // start nothing.
        assertEquals("N.A", text(d, R.id.user_mobile_dt));
        assertEquals(View.GONE, d.findViewById(R.id.nick_name).getVisibility());
        d.findViewById(R.id.phone_directory).performClick();
        d.findViewById(R.id.message_directory).performClick();
        // null means the two clicks added nothing to the started-activity queue, which openDetail
        // emptied beforehand.
        assertNull(shadowOf(d).getNextStartedActivity());
    }

    @Test
    public void directoryRowShowsOnlyForPrivilegedMemberTypes() {
        TestBackend.signIn("member@union.example", "Member#2024");
        Home_Activity member = Robolectric.buildActivity(Home_Activity.class).setup().get();
        // For a plain member the drawer's directory row is not visible; for a delegate it is, and
        // the list loads.
        assertNotEquals(View.VISIBLE, member.findViewById(R.id.ll_directory).getVisibility());

        Home_Activity delegate = openDirectory("delegate@union.example", "Delegate#2024");
        assertEquals(View.VISIBLE, delegate.findViewById(R.id.ll_directory).getVisibility());
        TestBackend.pump(() -> names(delegate).size() == 8);
    }

    @Test
    public void expiredSessionOnDirectoryLogsOut() {
        Shaved_shared_preferences prefs = TestBackend.signIn(PRESIDENT, PRESIDENT_PASSWORD);
        home = Robolectric.buildActivity(Home_Activity.class).setup();
        Home_Activity ha = home.get();
        // The token is replaced only after this wait. The expired-session reply then comes from
        // the directory request, not from the profile request made at start-up.
        long until = System.currentTimeMillis() + 1000;   // let the profile reply land first
        TestBackend.pump(() -> System.currentTimeMillis() > until);
        prefs.set_EncryptedSessionToken("no-such-session");
        clickDirectory(ha);

        TestBackend.pump(() -> {
            // Advancing the clock 200 ms per step runs delayed handlers between network pumps.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            return "Session Expired".equals(ShadowToast.getTextOfLatestToast());
        });
        // The logout shows as two effects: SwitchScreen is started from Home_Activity, and the
        // stored login flag is reset to 0.
        assertEquals(SwitchScreen.class.getName(), TestBackend.started(ha, SwitchScreen.class).getComponent().getClassName());
        assertEquals(0, prefs.get_user_login());
    }

    // ---- helpers ----

    private Home_Activity openDirectory(String email, String password) {
        TestBackend.signIn(email, password);
        home = Robolectric.buildActivity(Home_Activity.class).setup();
        clickDirectory(home.get());
        return home.get();
    }

    private void clickDirectory(Home_Activity ha) {
        ((DrawerLayout) ha.findViewById(R.id.drawer_layout)).openDrawer(GravityCompat.START, false);
        // The drawer is opened without animation first. The 500 ms idle after the click lets the
        // row's delayed fragment swap run.
        ha.findViewById(R.id.ll_directory).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    private ActivityController<Search_Filter_Activity> openFilter(Home_Activity ha) {
        ha.findViewById(R.id.img_filter).performClick();
        Intent intent = TestBackend.started(ha, Search_Filter_Activity.class);
        // Home is paused because the filter screen now covers it. The caller resumes home once the
        // filter screen is destroyed.
        home.pause();
        return Robolectric.buildActivity(Search_Filter_Activity.class, intent).setup();
    }

    /** Searches the member by name, taps its row and opens the detail screen with the row's intent. */
    private Directory_details_Activity openDetail(Home_Activity ha, String name) {
        ((EditText) ha.findViewById(R.id.search_directory)).setText(name);
        // Searching by full name first leaves exactly one row, so the row to click is unique and
        // laid out.
        TestBackend.pump(() -> names(ha).equals(Arrays.asList(name)));
        RecyclerView rec = ha.findViewById(R.id.rec_directory);
        clickRow(rec, name, R.id.tv_contact_name);
        Intent intent = TestBackend.started(ha, Directory_details_Activity.class);
        ArrayList<?> member = (ArrayList<?>) intent.getSerializableExtra("arrayList");
        // The row's intent carries a serialized list whose first entry is the member, and that
        // entry's unique id must equal the ID extra.
        assertEquals(((Directory) member.get(0)).getUniqueId(), intent.getStringExtra("ID"));
        Directory_details_Activity detail = Robolectric.buildActivity(Directory_details_Activity.class, intent).setup().get();
        // The empty loop body drains the queue; getNextStartedActivity returns null once the queue
        // is empty.
        while (shadowOf(detail).getNextStartedActivity() != null) {
            // the started-activity queue is shared by all activities: start the detail's own clicks afresh
        }
        return detail;
    }

    /** Names of the members the directory's adapter holds (empty until the first reply). */
    private static List<String> names(Home_Activity ha) {
        List<String> names = new ArrayList<>();
        RecyclerView rec = ha.findViewById(R.id.rec_directory);
        if (rec != null && rec.getAdapter() != null) {
            // Reads the adapter's backing list instead of the laid-out views, so rows that are off
            // screen still count.
            for (int i = 0; i < ((MultiSelectAdapter) rec.getAdapter()).arrayList.size(); i++) {
                names.add(((MultiSelectAdapter) rec.getAdapter()).arrayList.get(i).getName());
            }
        }
        return names;
    }

    private static void clickRow(RecyclerView rec, String label, int textId) {
        // Under Robolectric the RecyclerView has no child views until it is measured and laid out.
        // Only rows that fit in the 2000 px height are searched, and a label that is not found
        // fails the test.
        rec.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        rec.layout(0, 0, 480, 2000);
        for (int i = 0; i < rec.getChildCount(); i++) {
            View row = rec.getChildAt(i);
            if (label.equals(((TextView) row.findViewById(textId)).getText().toString())) {
                row.performClick();
                return;
            }
        }
        throw new AssertionError("no row " + label);
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }
}
