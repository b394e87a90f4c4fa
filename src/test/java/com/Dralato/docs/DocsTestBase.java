package com.Dralato.docs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.Dralato.Home_Activity;
import com.Dralato.R;
import com.Dralato.TestBackend;
import com.Dralato.common.Shaved_shared_preferences;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.function.BooleanSupplier;

/** Shared steps of the docs tests: sign in, open Home_Activity, use its drawer, read the stub back. */
abstract class DocsTestBase {

    static final String MEMBER = "member@union.example", MEMBER_PW = "Member#2024";
    static final String PRESIDENT = "president@union.example", PRESIDENT_PW = "President#2024";

    Shaved_shared_preferences prefs;
    ActivityController<Home_Activity> homeController;
    Home_Activity home;

    void startHome(String email, String password) {
        prefs = TestBackend.signIn(email, password);
        homeController = Robolectric.buildActivity(Home_Activity.class).setup();
        home = homeController.get();
        settle();
    }

    /** Runs the main looper 600 ms ahead: the drawer rows swap the fragment after 400 ms. */
    static void later(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    static void settle() {
        later(600);
    }

    void drawer(int rowId) {
        home.findViewById(rowId).performClick();
        settle();
    }

    /** Lays the list out so its rows exist, then returns row i. */
    static View row(RecyclerView rec, int i) {
        rec.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        rec.layout(0, 0, 1080, 1920);
        RecyclerView.ViewHolder holder = rec.findViewHolderForAdapterPosition(i);
        assertNotNull("row " + i, holder);
        return holder.itemView;
    }

    static int count(RecyclerView rec) {
        return rec.getAdapter() == null ? 0 : rec.getAdapter().getItemCount();
    }

    /** Waits for the list to be filled from the stub. */
    static void waitRows(RecyclerView rec) {
        TestBackend.pump(() -> count(rec) >= 2);
    }

    static Intent next(android.app.Activity activity) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertNotNull("an activity was started", intent);
        return intent;
    }

    /** A view of the fragment Home_Activity shows in its content frame. */
    <T extends View> T frag(int id) {
        return home.getSupportFragmentManager().findFragmentById(R.id.content_frame).getView().findViewById(id);
    }

    /** Pumps until the condition holds, running delayed handlers too (50 ms steps of the clock). */
    static void until(BooleanSupplier done) {
        TestBackend.pump(() -> {
            later(50);
            return done.getAsBoolean();
        });
    }

    /** Opens a drawer row with an ended session and leaves it for Settings before its 1 s delayed logout, which still comes. */
    void expiredThenLeave(int rowId) {
        TestBackend.settle();
        prefs.set_EncryptedSessionToken("ended-session");
        drawer(rowId);
        TestBackend.settle();
        drawer(R.id.ll_settings);
        until(() -> prefs.get_user_login() == 0);
        assertEquals("Session Expired", ShadowToast.getTextOfLatestToast());
    }

    /** Asks the stub directly (as the signed-in member), to check what it has recorded. */
    JSONObject server(String endpoint) {
        return TestBackend.ask(prefs, endpoint, "");
    }
}
