/*
 * Robolectric tests that walk the vendor area from the home drawer. openPremium signs a user in,
 * expands the premium submenu and taps one entry; openCategory then taps a grid cell and returns
 * the intent for VendorsActivity. Each later screen is built from the intent the previous one
 * started, so the tests follow a user's path through list, search, detail, filter, map and
 * referral form. Lists fill asynchronously, so checks wait in TestBackend.pump until rows() reads
 * the expected texts. Home_Activity keeps state in static fields, which resetStatics restores
 * before every test.
 */
package com.Dralato.vendors;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.SpinnerAdapter;
import android.widget.TextView;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.Dralato.App.AppController;
import com.Dralato.Home_Activity;
import com.Dralato.R;
import com.Dralato.TestBackend;
import com.Dralato.activity.FilterScreen;
import com.Dralato.activity.MapActivity;
import com.Dralato.activity.VendorDetails;
import com.Dralato.activity.VendorOfferDetail;
import com.Dralato.activity.VendorsActivity;
import com.Dralato.activity.WebActivity;
import com.Dralato.adapter.VendorAdapters;
import com.Dralato.common.Shaved_shared_preferences;
import com.Dralato.startscreen.SwitchScreen;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Issue 10: preferred businesses, offers & deals, their lists, filter, map, details and referral. */
@RunWith(RobolectricTestRunner.class)
public class VendorsTest {

    /**
     * Two accounts are used. The delegate account appears only in the offer-detail test, because
     * the deal likes checked there belong to it.
     */
    private static final String MEMBER = "member@union.example";
    private static final String MEMBER_PASSWORD = "Member#2024";
    private static final String DELEGATE = "delegate@union.example";
    private static final String DELEGATE_PASSWORD = "Delegate#2024";

    /**
     * Building a new activity does not reset static fields. Without this, a list-view flag,
     * initial flag or search text left by one test would change which view the next test opens and
     * how it filters.
     */
    @Before
    public void resetStatics() {
        Home_Activity.listview_data = false;
        Home_Activity.initial = true;
        Home_Activity.SEARCH = "";
    }

    @Test
    public void preferredCategoryOpensItsBusinessesWithSearch() {
        // The intent is checked before use: category id, the title shown in titlename, and the
        // TYPE value that separates preferred businesses from offers.
        Intent intent = openCategory(R.id.ll_premiumlist, "Restaurant");
        assertEquals("1", intent.getStringExtra("CategoryId"));
        assertEquals("Restaurant", intent.getStringExtra("CATEGORY"));
        assertEquals("PREFERRED_VENDORS", intent.getStringExtra("TYPE"));

        VendorsActivity va = Robolectric.buildActivity(VendorsActivity.class, intent).setup().get();
        assertEquals("Restaurant", ((TextView) va.findViewById(R.id.titlename)).getText().toString());
        RecyclerView rec = va.findViewById(R.id.rec_vendor);
        // The rows are compared as an ordered list, so both the names and their order must match.
        TestBackend.pump(() -> rows(rec, R.id.vendor_name).equals(Arrays.asList("Harborview Diner", "Liberty Pizza Co.")));
        EditText search = va.findViewById(R.id.search);
        // The lowercase term still finds the capitalised name. A term with no match shows the
        // empty panel, and clearing the text brings both rows back and hides the panel again.
        search.setText("liberty");
        assertEquals(Arrays.asList("Liberty Pizza Co."), rows(rec, R.id.vendor_name));
        search.setText("sushi");
        assertEquals(View.VISIBLE, va.findViewById(R.id.ln_empty_vendor).getVisibility());
        search.setText("");
        assertEquals(Arrays.asList("Harborview Diner", "Liberty Pizza Co."), rows(rec, R.id.vendor_name));
        assertEquals(View.GONE, va.findViewById(R.id.ln_empty_vendor).getVisibility());
    }

    @Test
    public void preferredListSearchesAndOpensVendorDetail() {
        Home_Activity ha = openPremium(MEMBER, MEMBER_PASSWORD, R.id.ll_premiumlist);
        // img_listview switches home to its list view. idle() lets pending main-thread work, such
        // as a fragment change, finish before rec_vendor is looked up.
        ha.findViewById(R.id.img_listview).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView rec = ha.findViewById(R.id.rec_vendor);
        // Nine rows can be counted because rows() lays the recycler out 4000 pixels tall; a taller
        // list would report only the rows that fit.
        TestBackend.pump(() -> rows(rec, R.id.vendor_name).size() == 9);
        EditText search = ha.findViewById(R.id.search);
        // The term matches two of the nine names, and clearing it must restore all nine.
        search.setText("dental");
        assertEquals(Arrays.asList("Bright Smile Dental", "Pacific Dental Studio"), rows(rec, R.id.vendor_name));
        search.setText("");
        assertEquals(9, rows(rec, R.id.vendor_name).size());

        clickRow(rec, R.id.vendor_name, "Bright Smile Dental");
        // The detail screen is built from the intent the list row started, not from a hand-made
        // one.
        Intent intent = TestBackend.started(ha, VendorDetails.class);
        VendorDetails d = Robolectric.buildActivity(VendorDetails.class, intent).setup().get();
        assertEquals("Bright Smile Dental", text(d, R.id.vendor_name));
        assertEquals("www.brightsmile.example", text(d, R.id.web_link));
        // page_vedor starts hidden and must be visible once five seconds of main-looper time have
        // run, so it is checked before and after idleFor.
        assertEquals(View.GONE, d.findViewById(R.id.page_vedor).getVisibility());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals(View.VISIBLE, d.findViewById(R.id.page_vedor).getVisibility());
        // The website button passes on the web_link text unchanged. The title "Vendor Website"
        // tells it apart from the offer detail's "Business Website".
        d.findViewById(R.id.website_btn).performClick();
        Intent web = TestBackend.started(d, WebActivity.class);
        assertEquals("Vendor Website", web.getStringExtra("TITLE"));
        assertEquals("www.brightsmile.example", web.getStringExtra("WEBSITE"));
    }

    @Test
    public void offerCategoryListsItsOffersAndKeepsTheOfferAdapter() {
        Intent intent = openCategory(R.id.ll_offerdeals, "Dental");
        assertEquals("OFFER_DEAL", intent.getStringExtra("TYPE"));

        VendorsActivity va = Robolectric.buildActivity(VendorsActivity.class, intent).setup().get();
        RecyclerView rec = va.findViewById(R.id.rec_vendor);
        // Offer rows carry offer_title rather than vendor_name, so the same rows() helper reads a
        // different view id here.
        TestBackend.pump(() -> rows(rec, R.id.offer_title).equals(Arrays.asList("Free first check-up", "20% off cosmetic dentistry")));
        ((EditText) va.findViewById(R.id.search)).setText("pacific");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));   // the delayed redraw keeps the search
        // After the delay and with "pacific" still in the box, the adapter must still be
        // VendorAdapters and only one of the two offers may show.
        assertTrue(rec.getAdapter() instanceof VendorAdapters);
        assertEquals(Arrays.asList("20% off cosmetic dentistry"), rows(rec, R.id.offer_title));
        ((EditText) va.findViewById(R.id.search)).setText("");
        assertEquals(2, rows(rec, R.id.offer_title).size());
    }

    @Test
    public void offerListOpensOfferDetailWhoseLikeShowsOnReload() {
        Home_Activity ha = openPremium(DELEGATE, DELEGATE_PASSWORD, R.id.ll_offerdeals);
        ha.findViewById(R.id.img_listview).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView rec = ha.findViewById(R.id.rec_vendor);
        TestBackend.pump(() -> rows(rec, R.id.offer_title).size() == 6);
        EditText search = ha.findViewById(R.id.search);
        // Searching and then clearing must return all six offers before the second search narrows
        // the list to the diner.
        search.setText("pacific");
        search.setText("");
        assertEquals(6, rows(rec, R.id.offer_title).size());
        search.setText("harbor");
        // Offer rows also show vendor_name, so the row is picked by business. The detail intent
        // carries that business's service id.
        clickRow(rec, R.id.vendor_name, "Harborview Diner");
        Intent intent = TestBackend.started(ha, VendorOfferDetail.class);
        assertEquals("901", intent.getStringExtra("ServiceId"));

        VendorOfferDetail d = Robolectric.buildActivity(VendorOfferDetail.class, intent).setup().get();
        RecyclerView deals = d.findViewById(R.id.rcv_offer);
        // Deals load separately into rcv_offer, and the wait ends when both are laid out.
        TestBackend.pump(() -> rows(deals, R.id.deal_title).size() == 2);
        assertEquals("03/31/2027", text(d, R.id.expire_date));
        assertEquals(Arrays.asList("UNION10", "FRIDESSERT"), rows(deals, R.id.deal_code));
        assertEquals(R.drawable.fav_filled, likeIcon(deals, 0));   // the delegate likes deal 951
        // Tapping the liked first deal sends a dislike. The toast shows the answer came back, and
        // only then is the icon expected to be the outline star.
        deals.getChildAt(0).findViewById(R.id.like_img).performClick();
        TestBackend.pump(() -> "Offer disliked successfully".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(R.drawable.ic_star_outline, likeIcon(deals, 0));

        // Both buttons start intents read straight from the shadow: a tel: URI with the phone
        // number, and a maps URL whose address has each space encoded as %20.
        d.findViewById(R.id.call_now).performClick();
        Intent dial = shadowOf(d).getNextStartedActivity();
        assertEquals("tel:+12015550101", dial.getData().toString());
        d.findViewById(R.id.map_view).performClick();
        assertEquals("http://maps.google.com/maps?daddr=210%20River%20Street,%20Hoboken,%20New%20Jersey,%2007030",
                shadowOf(d).getNextStartedActivity().getData().toString());
        d.findViewById(R.id.website_btn).performClick();
        assertEquals("Business Website", TestBackend.started(d, WebActivity.class).getStringExtra("TITLE"));

        // A second activity built from the same intent loads the deals again. The outline star
        // there shows that the dislike was stored and not just redrawn.
        VendorOfferDetail again = Robolectric.buildActivity(VendorOfferDetail.class, intent).setup().get();
        RecyclerView deals2 = again.findViewById(R.id.rcv_offer);
        TestBackend.pump(() -> rows(deals2, R.id.deal_title).size() == 2);
        assertEquals(R.drawable.ic_star_outline, likeIcon(deals2, 0));
    }

    @Test
    public void filterKeepsBusinessesWithinTheRadiusOfTheDevice() {
        // Location is granted and a fix is supplied before the list opens, so FilterScreen can
        // read the device position later.
        grantLocation(40.7357, -74.1724);   // Newark
        VendorsActivity va = Robolectric.buildActivity(VendorsActivity.class, openCategory(R.id.ll_premiumlist, "Dental")).setup().get();
        RecyclerView rec = va.findViewById(R.id.rec_vendor);
        TestBackend.pump(() -> rows(rec, R.id.vendor_name).size() == 2);
        // The filter button starts FilterScreen and finishes the list, so the filtered list
        // returns as a new activity.
        va.findViewById(R.id.filter_img).performClick();
        assertTrue(va.isFinishing());

        FilterScreen f = Robolectric.buildActivity(FilterScreen.class, TestBackend.started(va, FilterScreen.class)).setup().get();
        TestBackend.pump(() -> "Dental".equals(text(f, R.id.category)));
        // The extra second gives the location lookup time to finish. The app controller then holds
        // the latitude as a decimal string.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        AppController app = (AppController) f.getApplicationContext();
        assertEquals("40.7357", app.latitude);
        ((SeekBar) f.findViewById(R.id.seekBar_Price)).setProgress(50);
        assertEquals("50mi", text(f, R.id.txt_radius_filter));
        // Applying the filter starts VendorsActivity again with the same category id 3. The
        // rebuilt list keeps one of the two dental businesses.
        f.findViewById(R.id.apply_filter).performClick();
        Intent intent = TestBackend.started(f, VendorsActivity.class);
        assertEquals("3", intent.getStringExtra("CategoryId"));

        VendorsActivity filtered = Robolectric.buildActivity(VendorsActivity.class, intent).setup().get();
        RecyclerView rec2 = filtered.findViewById(R.id.rec_vendor);
        TestBackend.pump(() -> rows(rec2, R.id.vendor_name).equals(Arrays.asList("Bright Smile Dental")));
    }

    @Test
    public void filterPicksAnotherCategoryAndClearAllRestoresIt() {
        // The screen is opened directly from listIntent, without going through a list, with
        // category id 3.
        FilterScreen f = Robolectric.buildActivity(FilterScreen.class, listIntent(FilterScreen.class, "3", "Dental", "PREFERRED_VENDORS")).setup().get();
        TestBackend.pump(() -> "Dental".equals(text(f, R.id.category)));
        // pick clicks the dropdown row as the popup would, and the category text follows at once.
        // clear_all restores the category the screen was opened with and empties the stored
        // latitude.
        pick(f.findViewById(R.id.sp_category), "Grocery");
        assertEquals("Grocery", text(f, R.id.category));
        f.findViewById(R.id.clear_all).performClick();
        assertEquals("Dental", text(f, R.id.category));
        assertEquals("", ((AppController) f.getApplicationContext()).latitude);
        pick(f.findViewById(R.id.sp_category), "Grocery");
        // After picking Grocery and applying, no location permission may be requested, and the new
        // intent must carry Grocery's id 5 and its name.
        f.findViewById(R.id.apply_filter).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));   // the finished screen asks for nothing
        assertNull(shadowOf(f).getLastRequestedPermission());
        Intent intent = TestBackend.started(f, VendorsActivity.class);
        assertEquals("5", intent.getStringExtra("CategoryId"));
        assertEquals("Grocery", intent.getStringExtra("CATEGORY"));
    }

    @Test
    public void mapShowsTheListsRowsAsMarkersAndLeadsToTheFilter() throws Exception {
        VendorsActivity va = Robolectric.buildActivity(VendorsActivity.class, openCategory(R.id.ll_premiumlist, "Restaurant")).setup().get();
        TestBackend.pump(() -> rows(va.findViewById(R.id.rec_vendor), R.id.vendor_name).size() == 2);
        va.findViewById(R.id.map_image).performClick();
        Intent intent = TestBackend.started(va, MapActivity.class);
        assertEquals("Restaurant", intent.getStringExtra("CATEGORY"));

        // Play services' map never calls onMapReady in this host; a recording map stands in for it.
        MapActivity map = Robolectric.buildActivity(MapActivity.class, intent).setup().get();
        // tv_title stays empty until a map is delivered, so onMapReady is called by hand with
        // FakeMap's recording map.
        assertEquals("", text(map, R.id.tv_title));
        FakeMap fake = new FakeMap();
        map.onMapReady(fake.map());
        // Each list row becomes one pin, and the card shows the first row's name, category and
        // address.
        TestBackend.pump(() -> fake.pins.size() == 2);
        assertEquals("Harborview Diner", text(map, R.id.tv_title));
        assertEquals("Restaurant", text(map, R.id.tv_name));
        assertEquals("210 River Street, Hoboken, New Jersey, 07030", text(map, R.id.tv_location));
        // Pins are added in row order, so the second pin holds the second business's position.
        assertEquals(new LatLng(40.9168, -74.1718), fake.pins.get(1).options.getPosition());
        // Reporting the map as loaded must cause exactly one camera animation, with bounds around
        // both pins. The second pin's (40.9168, -74.1718) supplies the north edge and west edge,
        // so the first pin supplies the south edge 40.744 and east edge -74.0324.
        fake.loaded();
        assertEquals(1, fake.animations);
        assertEquals(new LatLngBounds(new LatLng(40.744, -74.1718), new LatLng(40.9168, -74.0324)), fake.bounds);
        // Tapping the second pin moves the card to that business without adding markers again, so
        // the count stays two.
        fake.tap(fake.pins.get(1));
        assertEquals("Liberty Pizza Co.", text(map, R.id.tv_title));
        assertEquals(2, fake.pins.size());
        // The map's filter button passes on the list TYPE and finishes the map.
        map.findViewById(R.id.filter_img).performClick();
        Intent filter = TestBackend.started(map, FilterScreen.class);
        assertEquals("PREFERRED_VENDORS", filter.getStringExtra("TYPE"));
        assertTrue(map.isFinishing());
    }

    @Test
    public void premiumListsSurviveRecreation() {
        // There are no assertions. The test passes if neither recreation throws: first with the
        // offers list showing, then with the preferred list in list view.
        TestBackend.signIn(MEMBER, MEMBER_PASSWORD);
        ActivityController<Home_Activity> home = Robolectric.buildActivity(Home_Activity.class).setup();
        home.get().findViewById(R.id.ll_offerdeals).performClick();
        TestBackend.settle();
        home.recreate();   // the system builds the shown fragment again without arguments to its constructor
        TestBackend.settle();
        home.get().findViewById(R.id.ll_premiumlist).performClick();
        home.get().findViewById(R.id.img_listview).performClick();
        TestBackend.settle();
        home.recreate();
        TestBackend.settle();
    }

    @Test
    public void referralPickersChecksSendAndClearedForm() {
        // The referral form opens from the benefits entry. The category spinner has ten entries,
        // and state and country start preset.
        Home_Activity ha = openPremium(MEMBER, MEMBER_PASSWORD, R.id.ll_benefits);
        Spinner category = ha.findViewById(R.id.sp_category);
        TestBackend.pump(() -> category.getAdapter() != null && category.getAdapter().getCount() == 10);
        assertEquals("New Jersey", text(ha, R.id.state));
        assertEquals("United States", text(ha, R.id.country));

        setText(ha, R.id.busname, "Corner Bakery");
        // With only the business name filled, submitting sets an error on the website field.
        ha.findViewById(R.id.btn_submit).performClick();
        assertEquals("Enter Business Website", ((EditText) ha.findViewById(R.id.buswebsite)).getError().toString());

        // The remaining fields are filled, including both spinner picks. The success toast names
        // the business that was referred.
        setText(ha, R.id.buswebsite, "www.cornerbakery.example");
        pick(category, "Grocery");
        setText(ha, R.id.person_name, "Ann Baker");
        pick(ha.findViewById(R.id.sp_service_type), "Physical Store");
        setText(ha, R.id.address1, "5 Elm Street");
        setText(ha, R.id.city, "Hoboken");
        setText(ha, R.id.zip, "07030");
        ha.findViewById(R.id.btn_submit).performClick();
        TestBackend.pump(() -> "Thank you for referring Corner Bakery. Our team will review it shortly."
                .equals(ShadowToast.getTextOfLatestToast()));
        // After success the form is reset: texts and picked values are emptied, and the phone code
        // goes back to "+1".
        assertEquals("", text(ha, R.id.busname));
        assertEquals("", text(ha, R.id.category));
        assertEquals("", text(ha, R.id.state));
        assertEquals("+1", text(ha, R.id.code));
    }

    @Test
    public void referralCountryRebuildsItsStates() {
        Home_Activity ha = openPremium(MEMBER, MEMBER_PASSWORD, R.id.ll_benefits);
        Spinner country = ha.findViewById(R.id.sp_country);
        // There are four countries. Picking one clears the state text and rebuilds the state list,
        // which must now hold that country's states and no longer the default one.
        TestBackend.pump(() -> country.getAdapter() != null && country.getAdapter().getCount() == 4);
        pick(country, "Canada");
        assertEquals("", text(ha, R.id.state));
        Spinner state = ha.findViewById(R.id.sp_state);
        assertTrue(labels(state.getAdapter()).contains("Ontario"));
        assertTrue(!labels(state.getAdapter()).contains("New Jersey"));
    }

    @Test
    public void expiredSessionOnTheOfferListLogsOut() {
        Intent intent = listIntent(VendorsActivity.class, "3", "Dental", "OFFER_DEAL");
        Shaved_shared_preferences prefs = new Shaved_shared_preferences(RuntimeEnvironment.getApplication());
        // The token written here replaces the one signIn stored, so the list's request is refused.
        // pump idles 200 ms per round until the toast appears. The app must then have started
        // SwitchScreen and set the login flag back to 0.
        prefs.set_EncryptedSessionToken("no-such-session");
        VendorsActivity va = Robolectric.buildActivity(VendorsActivity.class, intent).setup().get();
        TestBackend.pump(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            return "Session Expired".equals(ShadowToast.getTextOfLatestToast());
        });
        TestBackend.started(va, SwitchScreen.class);
        assertEquals(0, prefs.get_user_login());
    }

    // ---- helpers ----

    private static Home_Activity openPremium(String email, String password, int item) {
        // The drawer is opened without animation so the clicks land on an open drawer. The premium
        // entry expands its submenu, and the chosen item is tapped. 500 ms of looper time lets the
        // chosen screen appear.
        TestBackend.signIn(email, password);
        Home_Activity ha = Robolectric.buildActivity(Home_Activity.class).setup().get();
        ((DrawerLayout) ha.findViewById(R.id.drawer_layout)).openDrawer(GravityCompat.START, false);
        ha.findViewById(R.id.ll_premium).performClick();
        ha.findViewById(item).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        return ha;
    }

    /** Opens the submenu entry's category grid and taps the category; returns the intent it starts. */
    private static Intent openCategory(int item, String category) {
        Home_Activity ha = openPremium(MEMBER, MEMBER_PASSWORD, item);
        GridView grid = ha.findViewById(R.id.grid_view);
        // The wait ends only when the grid holds all ten categories, before any cell is searched.
        TestBackend.pump(() -> grid.getAdapter() != null && grid.getAdapter().getCount() == 10);
        clickCell(grid, category);
        return TestBackend.started(ha, VendorsActivity.class);
    }

    /** Signs the member in and returns the intent with the three extras the list screens pass on. */
    private static Intent listIntent(Class<?> target, String categoryId, String category, String type) {
        TestBackend.signIn(MEMBER, MEMBER_PASSWORD);
        Intent i = new Intent(RuntimeEnvironment.getApplication(), target);
        i.putExtra("CategoryId", categoryId);
        i.putExtra("CATEGORY", category);
        i.putExtra("TYPE", type);
        return i;
    }

    private static void grantLocation(double latitude, double longitude) {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        // Both location permissions are granted, and both providers are marked enabled through the
        // platform's allowed-providers setting.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.LOCATION_PROVIDERS_ALLOWED, "gps,network");
        LocationManager lm = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        // The fix gets the current time. simulateLocation then hands it to the location manager's
        // shadow as the latest position.
        location.setTime(System.currentTimeMillis());
        shadowOf(lm).simulateLocation(location);
    }

    /** Texts of the given view in the recycler's laid-out rows. */
    private static List<String> rows(RecyclerView rec, int textId) {
        List<String> texts = new ArrayList<>();
        // A missing adapter or a hidden recycler reads as no rows, which is how an empty search
        // result looks to callers.
        if (rec.getAdapter() == null || rec.getVisibility() != View.VISIBLE) {
            return texts;
        }
        // Measuring and laying out at a fixed 480 by 4000 pixels makes the recycler bind its rows,
        // so the child views exist. Only rows that fit in that height are returned, in display
        // order.
        rec.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        rec.layout(0, 0, 480, 4000);
        for (int i = 0; i < rec.getChildCount(); i++) {
            texts.add(((TextView) rec.getChildAt(i).findViewById(textId)).getText().toString());
        }
        return texts;
    }

    private static void clickRow(RecyclerView rec, int textId, String label) {
        // A child's index matches its place in rows() because both come from the same layout pass.
        int index = rows(rec, textId).indexOf(label);
        assertTrue("no row " + label, index >= 0);
        rec.getChildAt(index).performClick();
    }

    private static int likeIcon(RecyclerView deals, int row) {
        // The rows() call is made only to force a layout, so the row's child exists before its
        // icon is read.
        rows(deals, R.id.deal_title);
        return shadowOf(((android.widget.ImageView) deals.getChildAt(row).findViewById(R.id.like_img)).getDrawable())
                .getCreatedFromResId();
    }

    private static void clickCell(GridView grid, String name) {
        ListAdapter adapter = grid.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            // Each cell is inflated fresh from the adapter and clicked directly, so the grid is
            // never laid out. The click works only through a handler that getView sets on the cell
            // itself.
            View cell = adapter.getView(i, null, grid);
            if (name.equals(((TextView) cell.findViewById(R.id.cat_name)).getText().toString())) {
                cell.performClick();
                return;
            }
        }
        throw new AssertionError("no cell " + name);
    }

    /** Taps the dropdown row of the spinner that shows the label, as the user does in its popup. */
    private static void pick(Spinner spinner, String label) {
        SpinnerAdapter adapter = spinner.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            // Dropdown rows are built with getDropDownView and matched on tv_id. Clicking a row
            // works only through a listener the adapter sets on it, not through the spinner's own
            // selection.
            View row = adapter.getDropDownView(i, null, spinner);
            if (label.equals(((TextView) row.findViewById(R.id.tv_id)).getText().toString())) {
                row.performClick();
                return;
            }
        }
        throw new AssertionError("no entry " + label);
    }

    private static List<String> labels(SpinnerAdapter adapter) {
        List<String> labels = new ArrayList<>();
        for (int i = 0; i < adapter.getCount(); i++) {
            // String.valueOf turns each item into its label through toString, and a null item
            // becomes "null".
            labels.add(String.valueOf(adapter.getItem(i)));
        }
        return labels;
    }

    private static void setText(Activity a, int id, String value) {
        ((EditText) a.findViewById(id)).setText(value);
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }
}
