/*
 * The Application named in the manifest. It holds the app's one Volley request queue, the
 * online check and the toast every screen uses, and the filter state that FilterScreen writes
 * and VendorsActivity reads (location, radius in miles and category).
 */
package com.Dralato.App;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

/**
 * Only one instance exists per process, and the Android framework creates it; screens reach it
 * through getInstance rather than constructing it.
 */
public class AppController extends Application {

    /**
     * Set in onCreate, so getInstance returns null if it is called before the Application has been
     * created.
     */
    private static AppController mInstance;
    private RequestQueue mRequestQueue;

    /**
     * The location, radius and category below are plain public fields with no synchronization, so
     * writers and readers are expected to use them from the main thread.
     */
    public String latitude = "";
    public String longitude = "";
    public int mileTo = 100;
    public String CATA = "";

    @Override
    public void onCreate() {
        super.onCreate();
        mInstance = this;
    }

    public static synchronized AppController getInstance() {
        return mInstance;
    }

    /**
     * The queue is built on the first call and reused after that; the application context ties it
     * to the process rather than to any one Activity.
     */
    public RequestQueue getRequestQueue() {
        if (mRequestQueue == null) {
            mRequestQueue = Volley.newRequestQueue(getApplicationContext());
        }
        return mRequestQueue;
    }

    public <T> void addToRequestQueue(Request<T> req) {
        getRequestQueue().add(req);
    }

    public boolean isOnline() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        // If there is no connectivity service or no active network, this yields false instead of
        // throwing.
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public void Toast(String message) {
        Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT).show();
    }

    public static void hideKeyboard(Activity activity) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        View view = activity.getCurrentFocus();
        // With nothing focused, a new View is created so that getWindowToken still has an object
        // to call.
        if (view == null) {
            view = new View(activity);
        }
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }
}
