/*
 * Robolectric tests for the start of the app. launch() builds SplashScreen and advances the main
 * looper by 2.5 seconds so its delayed routing runs, then returns the class the splash started.
 * The two launcher tests therefore differ only in the login values they write to
 * Shaved_shared_preferences beforehand. The other tests build SwitchScreen or Home_Activity
 * directly and check their text, the screens their buttons start, the permission callback, the
 * image dialog and the home drawer.
 */
package com.Dralato.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.drawerlayout.widget.DrawerLayout;

import com.Dralato.Home_Activity;
import com.Dralato.R;
import com.Dralato.SplashScreen;
import com.Dralato.TestBackend;
import com.Dralato.base.BaseActivity;
import com.Dralato.common.ImageOpen;
import com.Dralato.common.Shaved_shared_preferences;
import com.Dralato.fragments.Exclusive_Fragment;
import com.Dralato.startscreen.Signin_Activity;
import com.Dralato.startscreen.Signup_Activity;
import com.Dralato.startscreen.SwitchScreen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Issue 2, start of the app: the launcher's routing, the welcome screen and the home shell. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    /**
     * setup() drives the splash to resumed, and idleFor(2500) runs main-looper work posted up to
     * 2.5 seconds ahead. The splash must then be finishing. The name comes from the next intent
     * the shadow recorded; if no activity was started, getComponent() is called on null and throws
     * instead of failing an assertion.
     */
    private static String launch() {
        SplashScreen splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
        StartUi.idleFor(2500);
        assertTrue(splash.isFinishing());
        return shadowOf(splash).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void launcherSendsAnyoneNotLoggedInToSwitchScreen() {
        // The values go through the application context, the same context launch() builds
        // SplashScreen in.
        Shaved_shared_preferences prefs = new Shaved_shared_preferences(RuntimeEnvironment.getApplication());
        prefs.set_user_login(1);
        prefs.set_EncryptedUserId("u");
        // the session token is missing, so this is not a login
        assertEquals(SwitchScreen.class.getName(), launch());
    }

    @Test
    public void launcherSendsLoggedInMemberToHome() {
        Shaved_shared_preferences prefs = new Shaved_shared_preferences(RuntimeEnvironment.getApplication());
        prefs.set_user_login(1);
        prefs.set_EncryptedUserId("u");
        // The only difference from the previous test is this token, and it changes the route to
        // Home_Activity.
        prefs.set_EncryptedSessionToken("t");
        assertEquals(Home_Activity.class.getName(), launch());
    }

    @Test
    public void switchScreenShowsItsTextAndOpensSignInAndSignUp() {
        SwitchScreen screen = Robolectric.buildActivity(SwitchScreen.class).setup().get();
        assertEquals("The official app of Sample Union Federation for sharing updates and keeping members posted.",
                ((TextView) screen.findViewById(R.id.tv_content)).getText().toString());

        // Each click is checked straight after it, because getNextStartedActivity removes the
        // intent it returns; the second check therefore sees only the sign-up launch.
        screen.findViewById(R.id.btn_sign_in).performClick();
        assertEquals(Signin_Activity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        screen.findViewById(R.id.btn_sign_up).performClick();
        assertEquals(Signup_Activity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void permissionResultReachesTheCallback() {
        SwitchScreen screen = Robolectric.buildActivity(SwitchScreen.class).setup().get();
        StringBuilder answers = new StringBuilder();
        String[] call = {Manifest.permission.CALL_PHONE};
        // This is BaseActivity's overload, which takes an array and a callback. The results are
        // then fed in directly, denied before granted, and the builder records the order in which
        // the callback fired.
        screen.checkSelfPermission(call, new BaseActivity.PermissionCallback() {
            public void permGranted() { answers.append("granted "); }
            public void permDenied() { answers.append("denied "); }
        });
        screen.onRequestPermissionsResult(99, call, new int[] {PackageManager.PERMISSION_DENIED});
        screen.onRequestPermissionsResult(99, call, new int[] {PackageManager.PERMISSION_GRANTED});
        assertEquals("denied granted ", answers.toString());
    }

    @Test
    public void imageViewerOpensOnAnEmptyImage() {
        SwitchScreen screen = Robolectric.buildActivity(SwitchScreen.class).setup().get();
        // An empty image string is the edge case here: the dialog must still be created and
        // showing.
        new ImageOpen(screen).showDiag(new ImageView(screen), "");
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void homeShowsDrawerHeaderAndHeadlines() {
        // Signing in before the activity is built lets its setup find a signed-in member for the
        // header and headlines.
        TestBackend.signIn("member@union.example", "Member#2024");
        Home_Activity home = Robolectric.buildActivity(Home_Activity.class, new Intent()).setup().get();

        assertEquals("Riverside Union", ((TextView) home.findViewById(R.id.homeTV)).getText().toString());
        // The home screen opens with Exclusive_Fragment in content_frame and the bottom bar
        // visible.
        assertTrue(home.getSupportFragmentManager().findFragmentById(R.id.content_frame) instanceof Exclusive_Fragment);
        assertEquals(View.VISIBLE, home.findViewById(R.id.ln_bottom).getVisibility());

        // The menu click alone is not relied on. The drawer is then opened without animation, so
        // isDrawerOpen is true at once, and only after that are the header name and inbox row
        // read.
        home.findViewById(R.id.fl_menu_btn).performClick();
        ((DrawerLayout) home.findViewById(R.id.drawer_layout)).openDrawer(Gravity.START, false);
        assertTrue(((DrawerLayout) home.findViewById(R.id.drawer_layout)).isDrawerOpen(Gravity.START));
        assertEquals("Olivia Brown", ((TextView) home.findViewById(R.id.username)).getText().toString());
        assertEquals(View.VISIBLE, home.findViewById(R.id.ll_inbox).getVisibility());
    }
}
