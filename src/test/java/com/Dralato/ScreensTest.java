/*
 * Smoke-tests that each activity in the app's manifest can be created, started and resumed under
 * Robolectric after a real sign-in against the stub backend. Each activity gets the same intent,
 * which carries a wide set of extras; the screens that need their caller's list are skipped.
 * Failures are gathered and reported together at the end.
 */
package com.Dralato;

import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ScreensTest {

    /** These read the list their caller's row hands on; the area tests open them from that row. */
    private static final List<String> WITH_CALLERS_LIST = Arrays.asList(
            "com.Dralato.activity.MinMeetingMonth", "com.Dralato.activity.Min_of_meeting_detail_Activity",
            "com.Dralato.activity.Message_Detail_Activity", "com.Dralato.activity.Directory_details_Activity",
            "com.Dralato.activity.NewsDetailActivity");

    /** Every activity the manifest registers opens, as a logged-in member, with the extras its callers give. */
    @Test
    public void everyRegisteredActivityOpens() throws Exception {
        // Signing in first stores a session, so screens that expect a logged-in member find one.
        TestBackend.signIn("president@union.example", "President#2024");
        PackageManager pm = RuntimeEnvironment.getApplication().getPackageManager();
        // GET_ACTIVITIES fills the activities array from the manifest, so a newly registered
        // screen is tried without changing this test.
        ActivityInfo[] activities = pm.getPackageInfo("com.Dralato", PackageManager.GET_ACTIVITIES).activities;
        List<String> failed = new ArrayList<>();
        for (ActivityInfo info : activities) {
            if (WITH_CALLERS_LIST.contains(info.name)) {
                continue;
            }
            // The ID, TYPE and BODY extras match the keys the push service puts on its
            // notification intent.
            Intent intent = new Intent()
                    .putExtra("ID", "101").putExtra("TYPE", "news").putExtra("BODY", "Body")
                    .putExtra("TITLE", "Title").putExtra("WEBSITE", "http://127.0.0.1/")
                    .putExtra("LINK", "http://127.0.0.1/uploads/d1.png").putExtra("DOC_NAME", "Doc")
                    .putExtra("DocumentId", "501").putExtra("MOMId", "701").putExtra("YEAR", "2026")
                    .putExtra("DESCRIPTION", "Text").putExtra("SHARE", "http://127.0.0.1/")
                    .putExtra("CategoryId", "1").putExtra("CATEGORY", "Dental").putExtra("VendorId", "801")
                    .putExtra("Websitelink", "http://127.0.0.1/").putExtra("position", "0")
                    .putExtra("ServiceId", "901").putExtra("VENDOR", "Vendor").putExtra("ImagePath", "uploads/v1.png")
                    .putExtra("VendorName", "Vendor").putExtra("Description", "Text").putExtra("SERVICE", "Service")
                    .putExtra("CALL", "5551234567").putExtra("LOCATION", "Newark").putExtra("COMMENT", "Text");
            // Throwable is caught so that a crash in one screen, Errors included, does not stop
            // the other screens from being tried.
            try {
                Activity activity = Robolectric.buildActivity(
                        Class.forName(info.name).asSubclass(Activity.class), intent).setup().get();
                assertNotNull(activity.getWindow().getDecorView());
            } catch (Throwable t) {
                failed.add(info.name + ": " + t);
            }
        }
        // A single assertion lists every failing activity with its exception, one per line.
        if (!failed.isEmpty()) {
            throw new AssertionError(String.join("\n", failed));
        }
    }
}
