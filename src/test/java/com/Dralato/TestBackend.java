package com.Dralato;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.Dralato.App.AppController;
import com.Dralato.common.Const;
import com.Dralato.common.Shaved_shared_preferences;
import com.Dralato.startscreen.Signin_Activity;

import com.android.volley.RequestQueue;

import org.json.JSONObject;
import org.robolectric.Robolectric;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;

import stubserver.StubServer;

/** Starts the replacement backend for the tests and drives the app's own sign-in. */
public final class TestBackend {

    /** Requests of the app's shared Volley queue not yet delivered; its screens share one progress dialog. */
    private static final AtomicInteger inFlight = new AtomicInteger();
    private static RequestQueue counted;
    /** The URL of a request queued with no timeout (0 waits forever), if any. */
    private static volatile String untimed;

    private TestBackend() {
    }

    /** Starts the stub once per JVM on a free port and points Const's setting at it. */
    public static synchronized void start() {
        if (System.getProperty("app.url.base") != null) {
            return;
        }
        StubServer server = StubServer.start(0);
        System.setProperty("app.url.base", "http://127.0.0.1:" + server.port() + "/apis/1/user/");
        System.setProperty("app.url.profile", "http://127.0.0.1:" + server.port() + "/");
    }

    /** Runs the main looper until the condition holds, while Volley's replies arrive; fails after 10 s. */
    public static void pump(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("condition not reached in 10 s");
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Signs a seeded member in through Signin_Activity and returns the stored preferences. */
    public static Shaved_shared_preferences signIn(String email, String password) {
        start();
        settle();
        Signin_Activity signin = Robolectric.buildActivity(Signin_Activity.class).setup().get();
        Shaved_shared_preferences prefs = new Shaved_shared_preferences(signin.getApplicationContext());
        prefs.set_user_login(0);
        ((EditText) signin.findViewById(R.id.et_email)).setText(email);
        ((EditText) signin.findViewById(R.id.et_password)).setText(password);
        signin.findViewById(R.id.btn_login).performClick();
        pump(() -> prefs.get_user_login() == 1);
        return prefs;
    }

    /** Runs the main looper until every request of the app's shared queue has been answered and delivered. */
    public static void settle() {
        RequestQueue queue = AppController.getInstance().getRequestQueue();
        if (queue != counted) {
            counted = queue;
            inFlight.set(0);
            queue.addRequestEventListener((request, event) -> {
                if (queue != counted) {
                    return; // a late reply of an earlier test's queue
                }
                if (event == RequestQueue.RequestEvent.REQUEST_QUEUED) {
                    inFlight.incrementAndGet();
                    if (request.getTimeoutMs() <= 0) {
                        untimed = request.getUrl();
                    }
                } else if (event == RequestQueue.RequestEvent.REQUEST_FINISHED) {
                    inFlight.decrementAndGet();
                }
            });
        }
        pump(() -> inFlight.get() == 0);
        if (untimed != null) {
            throw new AssertionError("request with no timeout: " + untimed);
        }
    }

    /** Posts a form to the stub directly (to look at what it has recorded) and returns the body. */
    public static String post(String url, String form) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        try (OutputStream out = c.getOutputStream()) {
            out.write(form.getBytes(StandardCharsets.UTF_8));
        }
        try (InputStream in = c.getInputStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    /** Asks the stub an endpoint as the member whose session prefs hold; extra is more form fields. */
    public static JSONObject ask(Shaved_shared_preferences prefs, String endpoint, String extra) {
        try {
            String form = "UserId=" + URLEncoder.encode(prefs.get_EncryptedUserId(), "UTF-8")
                    + "&SessionToken=" + URLEncoder.encode(prefs.get_EncryptedSessionToken(), "UTF-8")
                    + (extra.isEmpty() ? "" : "&" + extra);
            return new JSONObject(post(Const.URL_BASE + endpoint, form));
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** The next activity that from started whose class is target; fails when there is none. */
    public static Intent started(Activity from, Class<?> target) {
        Intent intent;
        while ((intent = shadowOf(from).getNextStartedActivity()) != null) {
            if (intent.getComponent() != null && target.getName().equals(intent.getComponent().getClassName())) {
                return intent;
            }
        }
        throw new AssertionError("not started: " + target.getSimpleName());
    }
}
