/*
 * Shared helpers for the events-area tests. They cover two sign-in accounts, advancing
 * Robolectric's main looper clock, building Home, clicking a tab or drawer row, waiting for rows
 * from the backend, reaching a laid-out row, and reading the next started activity. Tests call
 * home() after TestBackend.signIn, then open, rows and row in turn. row lays the list out on every
 * call, so it can be used right after the data changes.
 */
package com.Dralato.events;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.Dralato.Home_Activity;
import com.Dralato.R;
import com.Dralato.TestBackend;

import org.robolectric.Robolectric;

import java.time.Duration;

/** Small helpers for the events-area tests. */
final class EventsUi {

    /**
     * Credentials for the associate account used by the events and about tests.
     */
    static final String ASSOCIATE = "associate@union.example", ASSOCIATE_PW = "Associate#2024";
    /**
     * Credentials for the account used by the profile tests.
     */
    static final String NOAH = "noah.johnson@union.example", NOAH_PW = "Johnson#2024";

    private EventsUi() {
    }

    /**
     * Moves the main looper's clock forward by millis and runs every task that falls due.
     */
    static void idleFor(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    static Home_Activity home() {
        Home_Activity home = Robolectric.buildActivity(Home_Activity.class).setup().get();
        // 100 ms lets Home's posted startup work run before a test touches it.
        idleFor(100);
        return home;
    }

    /** Clicks a bottom tab or drawer row and runs the app's delayed fragment swap. */
    static Fragment open(Home_Activity home, int id) {
        home.findViewById(id).performClick();
        // One second of looper time covers the app's delayed fragment swap; a shorter wait could
        // read the old fragment.
        idleFor(1000);
        return home.getSupportFragmentManager().findFragmentById(R.id.content_frame);
    }

    static int count(RecyclerView rec) {
        // Zero while no adapter is set, so a list that is still loading counts as empty instead of
        // throwing.
        return rec.getAdapter() == null ? 0 : rec.getAdapter().getItemCount();
    }

    /** Waits until the list holds several rows from the stub. */
    static RecyclerView rows(Activity activity, int recId) {
        RecyclerView rec = activity.findViewById(recId);
        // pump runs the looper until at least two rows are present.
        TestBackend.pump(() -> count(rec) >= 2);
        return rec;
    }

    /** Lays the list out so its rows exist, then returns row i. */
    static View row(RecyclerView rec, int i) {
        // 1080 by 8000 px gives room to lay out many rows, because
        // findViewHolderForAdapterPosition only finds rows that are laid out; a row beyond that
        // height fails the assert.
        rec.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(8000, View.MeasureSpec.EXACTLY));
        rec.layout(0, 0, 1080, 8000);
        RecyclerView.ViewHolder holder = rec.findViewHolderForAdapterPosition(i);
        assertNotNull("row " + i, holder);
        return holder.itemView;
    }

    static Intent next(Activity activity) {
        // Takes the activity's next started intent without launching it and fails the test if
        // there is none.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertNotNull("an activity was started", intent);
        return intent;
    }
}
