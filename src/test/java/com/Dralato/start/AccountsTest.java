/*
 * Drives the account screens end to end under Robolectric against the test backend: sign-up gated
 * by a unique-id check, sign-in with its email check and remember me, forgot password, log out and
 * an expired session. Each test builds the real activities and fills their fields through the type
 * and done helpers. It clicks views, then waits with TestBackend.pump until the asynchronous reply
 * shows up as a toast, a field error, a started intent or a stored preference. The prefs field
 * reads the same shared preferences the screens write, so assertions check what the screens
 * persisted.
 */
package com.Dralato.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.Dralato.Home_Activity;
import com.Dralato.R;
import com.Dralato.SplashScreen;
import com.Dralato.TestBackend;
import com.Dralato.activity.WebActivity;
import com.Dralato.common.Const;
import com.Dralato.common.Shaved_shared_preferences;
import com.Dralato.fragments.MyProfile_Fragment;
import com.Dralato.startscreen.Forgot_password;
import com.Dralato.startscreen.Signin_Activity;
import com.Dralato.startscreen.Signup_Activity;
import com.Dralato.startscreen.SwitchScreen;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Issue 4: sign up, sign in with remember me, forgot password, log out, session expiry. */
@RunWith(RobolectricTestRunner.class)
public class AccountsTest {

    /**
     * Wraps the application context the activities also run in, so a test can seed a stored
     * session, as the expiry test does, and read back what a screen saved.
     */
    private Shaved_shared_preferences prefs;

    @Before
    public void setUp() {
        // Started before anything else in each test, since every test's screens send requests that
        // need a running backend to answer them.
        TestBackend.start();
        prefs = new Shaved_shared_preferences(RuntimeEnvironment.getApplication());
    }

    private static void type(android.app.Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    /**
     * Fires the keyboard's Done action on the field, which is how these tests trigger the
     * unique-id check on sign-up and the email check on sign-in.
     */
    private static void done(android.app.Activity a, int id) {
        ((EditText) a.findViewById(id)).onEditorAction(EditorInfo.IME_ACTION_DONE);
    }

    /**
     * Turns the field's error into a String, or null when no error is set, so it can be compared
     * directly with a string resource.
     */
    private static String error(android.app.Activity a, int id) {
        CharSequence e = ((EditText) a.findViewById(id)).getError();
        return e == null ? null : e.toString();
    }

    /** Runs the action, then waits for the given toast; other toasts (from other screens) may come first. */
    private static void expectToast(String expected, Runnable action) {
        // Clearing the toast record first stops an older toast with the same text from satisfying
        // the wait.
        ShadowToast.reset();
        action.run();
        try {
            // The condition is re-checked on each pump, so a toast from another screen that
            // arrives before the expected one does not end the wait early.
            TestBackend.pump(() -> expected.equals(ShadowToast.getTextOfLatestToast()));
        } catch (AssertionError e) {
            // When pump gives up with an AssertionError, this turns the failure into a comparison
            // that prints the expected text beside the last toast actually shown, or null if none
            // was.
            assertEquals(expected, ShadowToast.getTextOfLatestToast());
        }
    }

    /**
     * Builds a fresh sign-in screen, fills both fields, taps the remember-me row only when asked
     * and presses login; the reply is not awaited, so each caller pumps for its own sign of
     * completion.
     */
    private Signin_Activity signInScreen(String email, String password, boolean remember) {
        Signin_Activity signin = Robolectric.buildActivity(Signin_Activity.class).setup().get();
        type(signin, R.id.et_email, email);
        type(signin, R.id.et_password, password);
        if (remember) signin.findViewById(R.id.ln_remember_me).performClick();
        signin.findViewById(R.id.btn_login).performClick();
        return signin;
    }

    // ---- sign up ----

    @Test
    public void signUpRegistersAndOpensMyProfileAsLoggedInMember() {
        Signup_Activity signup = Robolectric.buildActivity(Signup_Activity.class).setup().get();
        type(signup, R.id.et_unique_id, "RU2002");
        done(signup, R.id.et_unique_id);
        // The sign-up button stays disabled until the unique-id reply has arrived, so the form is
        // filled only after it becomes enabled.
        TestBackend.pump(() -> signup.findViewById(R.id.btn_sign_up).isEnabled());

        type(signup, R.id.et_first_name, "Grace");
        type(signup, R.id.et_last_name, "Patel");
        type(signup, R.id.et_email, "newdelegate@union.example");
        type(signup, R.id.et_mobile, "5551239876");
        // Ten typed digits come back as a bracketed area code and two dash-joined groups, showing
        // that the mobile field formats text as it is entered.
        assertEquals("(555) 123-9876", ((EditText) signup.findViewById(R.id.et_mobile)).getText().toString());
        type(signup, R.id.et_psw, "Grace#2027");
        type(signup, R.id.et_cnf_password, "Grace#2027");
        signup.findViewById(R.id.ln_img_tc).performClick();
        signup.findViewById(R.id.btn_sign_up).performClick();
        // peek leaves the intent queued, so the following getNextStartedActivity still returns it.
        TestBackend.pump(() -> shadowOf(signup).peekNextStartedActivity() != null);

        Intent next = shadowOf(signup).getNextStartedActivity();
        assertEquals(Home_Activity.class.getName(), next.getComponent().getClassName());
        // A session token is stored, while the stored password stays empty because remember me was
        // never chosen on this path.
        assertTrue(prefs.get_EncryptedSessionToken().length() > 0);
        assertEquals("", prefs.get_Password());

        // Home honours openProfile1 and its profile refresh marks the member as logged in
        Home_Activity home = Robolectric.buildActivity(Home_Activity.class, next).setup().get();
        // Half a second of looper time lets Home's delayed work place its fragment in the content
        // frame before it is checked.
        StartUi.idleFor(500);
        assertTrue(home.getSupportFragmentManager().findFragmentById(R.id.content_frame) instanceof MyProfile_Fragment);
        assertEquals("My Profile", ((TextView) home.findViewById(R.id.homeTV)).getText().toString());
        // The login flag and member type come from the profile refresh, so they are awaited rather
        // than read straight away.
        TestBackend.pump(() -> prefs.get_user_login() == 1);
        assertEquals("Delegate", prefs.get_MemberType());
    }

    @Test
    public void uniqueIdUnlocksTheFormOnlyWhenKnown() {
        Signup_Activity signup = Robolectric.buildActivity(Signup_Activity.class).setup().get();
        type(signup, R.id.et_unique_id, "RU9999");
        // An id the backend does not know leaves the button disabled and puts a red cross in the
        // verify mark.
        expectToast("Incorrect Unique Id", () -> done(signup, R.id.et_unique_id));
        assertFalse(signup.findViewById(R.id.btn_sign_up).isEnabled());
        assertEquals(R.drawable.close_red, StartUi.drawableOf((ImageView) signup.findViewById(R.id.img_veryfy)));

        // A known id enables the form, makes the name fields focusable, shows a tick and stores
        // the email the backend holds for that id.
        type(signup, R.id.et_unique_id, "RU2001");
        done(signup, R.id.et_unique_id);
        TestBackend.pump(() -> signup.findViewById(R.id.btn_sign_up).isEnabled());
        assertTrue(signup.findViewById(R.id.et_first_name).isFocusable());
        assertEquals(R.drawable.tick, StartUi.drawableOf((ImageView) signup.findViewById(R.id.img_veryfy)));
        assertEquals("newmember@union.example", prefs.get_Email());
    }

    @Test
    public void signUpRefusesDetailsThatDoNotMatchTheUniqueId() {
        Signup_Activity signup = Robolectric.buildActivity(Signup_Activity.class).setup().get();
        type(signup, R.id.et_unique_id, "RU2001");
        done(signup, R.id.et_unique_id);
        TestBackend.pump(() -> signup.findViewById(R.id.btn_sign_up).isEnabled());

        // These names differ from the record behind the id, so the check fails on the first name
        // with match_Fname, and even after 300 ms of idling no next activity is started.
        type(signup, R.id.et_first_name, "Evan");
        type(signup, R.id.et_last_name, "Walker");
        type(signup, R.id.et_email, "newmember@union.example");
        type(signup, R.id.et_psw, "Ethan#2027");
        type(signup, R.id.et_cnf_password, "Ethan#2027");
        signup.findViewById(R.id.ln_img_tc).performClick();
        signup.findViewById(R.id.btn_sign_up).performClick();

        assertEquals(signup.getString(R.string.match_Fname), error(signup, R.id.et_first_name));
        StartUi.idleFor(300);
        assertNull(shadowOf(signup).getNextStartedActivity());
    }

    @Test
    public void termsLinkOpensWebActivityWithTitleAndAddress() {
        Signup_Activity signup = Robolectric.buildActivity(Signup_Activity.class).setup().get();
        TextView tc = signup.findViewById(R.id.tv_tc);
        // Takes the first ClickableSpan in the terms text and invokes it on the TextView, as a
        // touch on the link would.
        ClickableSpan[] links = ((Spanned) tc.getText()).getSpans(0, tc.getText().length(), ClickableSpan.class);
        links[0].onClick(tc);

        Intent web = shadowOf(signup).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
        // The captured intent is replayed into a real WebActivity to check its title and the URL
        // its WebView last loaded.
        WebActivity page = Robolectric.buildActivity(WebActivity.class, web).setup().get();
        assertEquals("Terms of Service", ((TextView) page.findViewById(R.id.txt_title)).getText().toString());
        assertEquals("https://portal.example/about/termsandcondition",
                shadowOf((WebView) page.findViewById(R.id.web_view)).getLastLoadedUrl());
    }

    // ---- sign in ----

    @Test
    public void emailCheckOnDoneTicksKnownAndCrossesUnknownEmail() {
        Signin_Activity signin = Robolectric.buildActivity(Signin_Activity.class).setup().get();
        ImageView mark = signin.findViewById(R.id.img_veryfy);
        type(signin, R.id.et_email, "member@union.example");
        done(signin, R.id.et_email);
        // Done on a known email makes the mark visible with a tick; typing again hides it, and an
        // unknown email then brings a cross plus the not-registered toast.
        TestBackend.pump(() -> mark.getVisibility() == View.VISIBLE);
        assertEquals(R.drawable.tick, StartUi.drawableOf(mark));

        type(signin, R.id.et_email, "nobody@union.example");
        assertEquals(View.GONE, mark.getVisibility());
        expectToast("This email is not registered with us.", () -> done(signin, R.id.et_email));
        assertEquals(R.drawable.close_red, StartUi.drawableOf(mark));
    }

    @Test
    public void signInStoresTheMemberAndOpensHome() {
        Signin_Activity signin = signInScreen("member@union.example", "Member#2024", false);
        // Because signInScreen does not wait, a queued activity start is the sign that the login
        // reply arrived and was stored.
        TestBackend.pump(() -> shadowOf(signin).peekNextStartedActivity() != null);

        assertEquals(Home_Activity.class.getName(), shadowOf(signin).getNextStartedActivity().getComponent().getClassName());
        assertEquals(1, prefs.get_user_login());
        assertEquals("Olivia", prefs.get_FirstName());
        assertEquals("member@union.example", prefs.get_Email());
        assertTrue(prefs.get_EncryptedUserId().length() > 0);
        assertEquals("", prefs.get_Password()); // kept only for remember me
    }

    @Test
    public void signInRefusesShortAndWrongPasswords() {
        Signin_Activity signin = Robolectric.buildActivity(Signin_Activity.class).setup().get();
        type(signin, R.id.et_email, "member@union.example");
        type(signin, R.id.et_password, "short");
        signin.findViewById(R.id.btn_login).performClick();
        // A five-character password is refused by the screen itself: the error is set within the
        // click, before any pumping.
        assertEquals(signin.getString(R.string.invalid_pass), error(signin, R.id.et_password));

        // A well-formed but wrong password reaches the backend, whose toast is awaited; no screen
        // starts and the login flag stays 0.
        type(signin, R.id.et_password, "Member#2025");
        expectToast("Invalid email or password.", () -> signin.findViewById(R.id.btn_login).performClick());
        assertNull(shadowOf(signin).getNextStartedActivity());
        assertEquals(0, prefs.get_user_login());
    }

    @Test
    public void rememberMeKeepsEmailAndPasswordAfterLogoutAndOtherwiseClearsThem() {
        // Runs the same sign-in and logout twice on the same prefs, first without and then with
        // remember me, and reopens sign-in each time to see whether the fields come back
        // prefilled.
        for (boolean remember : new boolean[] {false, true}) {
            Signin_Activity signin = signInScreen("member@union.example", "Member#2024", remember);
            TestBackend.pump(() -> prefs.get_user_login() == 1);
            // logout_app is called directly on the sign-in activity, so no confirmation dialog is
            // involved here.
            signin.logout_app();

            Signin_Activity again = Robolectric.buildActivity(Signin_Activity.class).setup().get();
            String email = ((EditText) again.findViewById(R.id.et_email)).getText().toString();
            String password = ((EditText) again.findViewById(R.id.et_password)).getText().toString();
            assertEquals(remember ? "member@union.example" : "", email);
            assertEquals(remember ? "Member#2024" : "", password);
        }
    }

    // ---- forgot password ----

    @Test
    public void forgotPasswordShowsTheServerAnswer() {
        Signin_Activity signin = Robolectric.buildActivity(Signin_Activity.class).setup().get();
        signin.findViewById(R.id.tv_forget_password).performClick();
        // The forgot-password link starts a new activity; its intent is replayed into a real
        // Forgot_password screen.
        Intent next = shadowOf(signin).getNextStartedActivity();
        assertEquals(Forgot_password.class.getName(), next.getComponent().getClassName());
        Forgot_password forgot = Robolectric.buildActivity(Forgot_password.class, next).setup().get();

        type(forgot, R.id.et_email, "nobody@union.example");
        // The backend's refusal is shown as a toast and the screen stays put; for a registered
        // email the reset toast is followed by a return to sign-in.
        expectToast("This email is not registered with us.", () -> forgot.findViewById(R.id.btn_submit).performClick());
        assertNull(shadowOf(forgot).getNextStartedActivity());

        type(forgot, R.id.et_email, "member@union.example");
        expectToast("A link to reset your password has been sent to your email.", () -> forgot.findViewById(R.id.btn_submit).performClick());
        assertEquals(Signin_Activity.class.getName(), shadowOf(forgot).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void forgotPasswordRefusesEmptyAndMalformedEmail() {
        Forgot_password forgot = Robolectric.buildActivity(Forgot_password.class).setup().get();
        forgot.findViewById(R.id.btn_submit).performClick();
        // An empty field gets the email error and an address ending right after the host name gets
        // invalid_email; both are refused locally, so after idling no toast has appeared.
        assertEquals(forgot.getString(R.string.email), error(forgot, R.id.et_email));
        type(forgot, R.id.et_email, "member@union");
        forgot.findViewById(R.id.btn_submit).performClick();
        assertEquals(forgot.getString(R.string.invalid_email), error(forgot, R.id.et_email));
        StartUi.idleFor(300);
        assertNull(ShadowToast.getTextOfLatestToast());
    }

    // ---- log out and session expiry ----

    @Test
    public void logoutEndsTheSessionAndLeadsToSwitchScreen() throws Exception {
        // TestBackend.signIn stores a session in prefs directly, so Home opens logged in; the id
        // and token are kept to replay a request after logout.
        TestBackend.signIn("member@union.example", "Member#2024");
        String userId = prefs.get_EncryptedUserId(), token = prefs.get_EncryptedSessionToken();
        Home_Activity home = Robolectric.buildActivity(Home_Activity.class, new Intent()).setup().get();

        home.findViewById(R.id.ln_sign_out).performClick();
        // The sign-out row opens a confirmation dialog, and its yes button performs the logout.
        Dialog dialog = ShadowDialog.getLatestDialog();
        expectToast("Logged out successfully", () -> dialog.findViewById(R.id.btn_yes).performClick());
        // One second of idling lets the delayed move to SwitchScreen run.
        StartUi.idleFor(1000);
        assertEquals(SwitchScreen.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        assertEquals(0, prefs.get_user_login());
        assertEquals("", prefs.get_EncryptedSessionToken());

        // Replaying the old id and token must now get the "-5" status, showing that the server
        // ended the session and not only the app.
        String reply = TestBackend.post(Const.URL_Getprofileinfo, "UserId=" + userId + "&SessionToken=" + token);
        assertTrue(reply, reply.contains("\"-5\""));
        // A fresh splash screen built after logout leads to SwitchScreen once 2.5 seconds of
        // idling have passed.
        SplashScreen splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
        StartUi.idleFor(2500);
        assertEquals(SwitchScreen.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void expiredSessionShowsSessionExpiredAndLogsOut() throws Exception {
        // Seeds a logged-in state whose id and token the backend cannot match, so Home's first
        // requests come back expired.
        prefs.set_user_login(1);
        prefs.set_EncryptedUserId("unknown-user");
        prefs.set_EncryptedSessionToken("ended-session");
        Home_Activity home = Robolectric.buildActivity(Home_Activity.class, new Intent()).setup().get();

        TestBackend.pump(() -> {
            // Each poll idles the main looper for 100 ms so delayed work posted by the reply can
            // run between checks.
            StartUi.idleFor(100);
            return "Session Expired".equals(ShadowToast.getTextOfLatestToast());
        });
        assertEquals(SwitchScreen.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        assertEquals(0, prefs.get_user_login());
        // let the other screens' "-5" replies and their delayed logouts finish inside this test
        for (int i = 0; i < 10; i++) {
            StartUi.idleFor(1000);
            // The short real sleep gives replies on other threads time to arrive before the next
            // round of idling processes them.
            Thread.sleep(100);
        }
    }
}
