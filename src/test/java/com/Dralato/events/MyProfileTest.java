/*
 * Edits the signed-in member's profile from the drawer. One test saves new first and last names,
 * uploads a small picture through the content-picker result and opens the drawer. The drawer's
 * profile refresh must then show the new name and a stored picture whose download matches the
 * uploaded bytes. The second test saves an empty and a blank name and expects field errors from
 * string resources, no toast and unchanged stored names. Each step waits on a toast or a
 * preference before the next one starts.
 */
package com.Dralato.events;

import static com.Dralato.events.EventsUi.*;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.widget.EditText;
import android.widget.TextView;

import com.Dralato.Home_Activity;
import com.Dralato.R;
import com.Dralato.TestBackend;
import com.Dralato.common.Const;
import com.Dralato.common.Shaved_shared_preferences;
import com.Dralato.fragments.MyProfile_Fragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class MyProfileTest {

    /** Edits and saves the names, changes the picture; the drawer header shows both after its profile refresh. */
    @Test
    public void editProfileAndPictureShowInDrawerAfterRefresh() throws Exception {
        Shaved_shared_preferences prefs = TestBackend.signIn(NOAH, NOAH_PW);
        Home_Activity home = home();
        assertTrue(open(home, R.id.ll_myprofile) instanceof MyProfile_Fragment);
        EditText first = home.findViewById(R.id.ed_first_name);
        EditText last = home.findViewById(R.id.ed_last_name);
        assertEquals(prefs.get_FirstName(), first.getText().toString());
        assertEquals(prefs.get_LastName(), last.getText().toString());
        // The email line must contain the account address, but may hold other text as well.
        assertTrue(((TextView) home.findViewById(R.id.tv_email)).getText().toString().contains(NOAH));

        first.setText("Noel");
        last.setText("Jensen");
        home.findViewById(R.id.btn_save).performClick();
        // Waits for the success toast; after it, the stored first name is already "Noel".
        TestBackend.pump(() -> "Profile updated successfully".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("Noel", prefs.get_FirstName());

        home.findViewById(R.id.tv_change_pic).performClick();
        // The change-picture click starts a picker for a result; the request intent is read so a
        // reply can be delivered to it.
        Intent pick = shadowOf(home).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        File picture = File.createTempFile("pick", ".jpg");
        // Ten bytes with a .jpg name; the final check downloads the stored picture and compares it
        // with these bytes, so the upload must keep them unchanged.
        byte[] bytes = {(byte) 0xFF, (byte) 0xD8, (byte) 0xFF, 1, 2, 3, 4, 5, (byte) 0xFF, (byte) 0xD9};
        Files.write(picture.toPath(), bytes);
        // Delivers the temp file's Uri as the picker's result.
        shadowOf(home).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        TestBackend.pump(() -> "Profile picture updated".equals(ShadowToast.getTextOfLatestToast()));

        // Read after the upload but before the drawer refresh, so the wait below ends only when
        // the refresh stores a new picture name.
        String oldPicture = prefs.get_Profile();
        // Opening the drawer triggers its profile refresh; 300 ms runs the opening before the
        // wait.
        home.findViewById(R.id.fl_menu_btn).performClick();
        idleFor(300);
        TestBackend.pump(() -> !prefs.get_Profile().equals(oldPicture));
        assertEquals("Noel Jensen", ((TextView) home.findViewById(R.id.username)).getText().toString());
        // Downloads the picture from the profile base URL joined with the stored name.
        try (InputStream in = new URL(Const.URL_BASE_PROFILE + prefs.get_Profile()).openStream()) {
            assertArrayEquals(bytes, in.readAllBytes());
        }
    }

    /** Empty first and last names are refused with the sign-up screen's messages; nothing is sent. */
    @Test
    public void emptyNamesAreRefused() {
        Shaved_shared_preferences prefs = TestBackend.signIn(NOAH, NOAH_PW);
        Home_Activity home = home();
        open(home, R.id.ll_myprofile);
        String stored = prefs.get_FirstName();
        EditText first = home.findViewById(R.id.ed_first_name);
        EditText last = home.findViewById(R.id.ed_last_name);
        first.setText("");
        // A last name of only a space is refused just like an empty one.
        last.setText(" ");
        // Earlier toasts are cleared so the null check below means the save showed none.
        ShadowToast.reset();
        home.findViewById(R.id.btn_save).performClick();
        idleFor(500);
        // Each field's error text equals the string resource first or last.
        assertEquals(home.getString(R.string.first), first.getError().toString());
        assertEquals(home.getString(R.string.last), last.getError().toString());
        assertNull(ShadowToast.getLatestToast());
        // The stored first name is unchanged, which supports that nothing was sent.
        assertEquals(stored, prefs.get_FirstName());
    }
}
