/*
 * Lets the user pick a vendor category and a search radius, then forwards both to VendorsActivity.
 * On creation it reads the session values from preferences and the category and type from the
 * launching intent. It then fetches the category list with a POST request, fills the spinner and
 * preselects the entry whose name matches the incoming category. The radius and the chosen
 * category are kept in the shared AppController fields mileTo and CATA, so they carry over between
 * visits. Location is gathered on a separate path: a Google API client is built when Play services
 * is available and connected in onStart, and onResume, once both location permissions are granted,
 * writes coordinates into AppController.
 */
package com.Dralato.activity;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.Dralato.App.AppController;
import com.Dralato.R;
import com.Dralato.base.BaseActivity;
import com.Dralato.common.Const;
import com.Dralato.common.GPSTracker;
import com.Dralato.common.MaterialSpinner1;
import com.Dralato.common.Shaved_shared_preferences;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.maps.model.LatLng;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Click handling for the views goes through the onClick override below, and location-client
 * callbacks come back to this same instance.
 */
public class FilterScreen extends BaseActivity implements GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener {

    String TAG = "FilterScreen Fragment";
    /**
     * Debounce window in milliseconds for taps on the category label; a second tap within 1000 ms
     * of the last accepted one is ignored.
     */
    long TAP_DELAY = 1000;
    /**
     * Time of the last accepted category tap. Starting at 0 means the first tap always passes,
     * since the current time is far larger than TAP_DELAY.
     */
    private long lastTappedTimeInMillis = 0;
    String EncryptedSessionToken = "";
    String EncryptedUserId = "";
    String CategoryId = "";
    String Category = "";
    String TYPE = "";
    /**
     * Index in the category list whose name matches Category; -1 means no match yet, so the
     * spinner selection is left alone.
     */
    int poss = -1;
    GPSTracker gps;
    LatLng latLng;
    AppController myApplication;
    Shaved_shared_preferences shaved_shared_preferences;
    ImageView menu_back;
    TextView category;
    MaterialSpinner1 sp_category;
    Button apply_filter;
    LinearLayoutManager layoutManager;
    /**
     * Parallel to arrayList_categoryId: the name at index i belongs to the id at index i, and both
     * clear_all and the adapter's row click rely on that pairing.
     */
    ArrayList<String> arrayList_category;
    ArrayList<String> arrayList_categoryId;
    /**
     * Request code handed to the Play services error dialog.
     */
    private static final int PLAY_SERVICES_RESOLUTION_REQUEST = 1000;
    private GoogleApiClient mGoogleApiClient;
    private Location mLastLocation;
    /**
     * Request codes passed to requestPermissions for the fine and coarse location checks.
     */
    int FINE_PERMISSION_CODE = 1;
    int COURSE_PERMISSION_CODE = 2;
    SeekBar seekBar_Price;
    TextView txt_radius_filter, clear_all;
    /**
     * Current radius in miles, rewritten by the SeekBar listener and by clear_all.
     */
    int radius = 100;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_filter_screen);
        // The cast throws ClassCastException unless the application object is an AppController.
        myApplication = (AppController) getApplicationContext();
        shaved_shared_preferences = new Shaved_shared_preferences(getApplicationContext());
        EncryptedSessionToken = shaved_shared_preferences.get_EncryptedSessionToken();
        EncryptedUserId = shaved_shared_preferences.get_EncryptedUserId();
        Intent i = getIntent();
        // These three extras are forwarded under the same keys when the filter is applied.
        CategoryId = i.getStringExtra("CategoryId");
        Category = i.getStringExtra("CATEGORY");
        TYPE = i.getStringExtra("TYPE");
        Log.e("user_session_UserId", "--" + EncryptedUserId);
        Log.e("user_session_CategoryId", "--" + CategoryId);
        Log.e("user_session_Category", "--" + Category);
        Log.e("user_session_TYPE", "--" + TYPE);
        // Seeds CATA with the incoming category, which is what clear_all later restores.
        myApplication.CATA = Category;
        intilize();
    }

    private void intilize() {
        txt_radius_filter = findViewById(R.id.txt_radius_filter);
        clear_all = findViewById(R.id.clear_all);
        seekBar_Price = findViewById(R.id.seekBar_Price);
        seekBar_Price.setOnSeekBarChangeListener(new SeekBarListener());
        // Restores the saved radius. Exactly 100 shows "100mi". A smaller value such as 35 sets
        // progress 35 and shows "35mi". Values above 100 leave the bar and label as the layout set
        // them.
        if (myApplication.mileTo == 100) {
            txt_radius_filter.setText("100mi");
            seekBar_Price.setProgress(100);
        } else if (myApplication.mileTo < 100) {
            seekBar_Price.setProgress(myApplication.mileTo);
            txt_radius_filter.setText(myApplication.mileTo + "mi");
        }
        apply_filter = findViewById(R.id.apply_filter);
        // Passing this works because the activity, through BaseActivity, acts as the click
        // listener; every tap ends up in onClick.
        apply_filter.setOnClickListener(this);
        category = findViewById(R.id.category);
        category.setOnClickListener(this);
        sp_category = findViewById(R.id.sp_category);
        menu_back = findViewById(R.id.menu_back);
        menu_back.setOnClickListener(this);
        clear_all.setOnClickListener(this);
        arrayList_categoryId = new ArrayList<>();
        arrayList_categoryId.clear();
        arrayList_category = new ArrayList<>();
        arrayList_category.clear();
        // The category list is fetched only when online; offline, the spinner stays empty and
        // clear_all finds no id to look up.
        if (AppController.getInstance().isOnline()) {
            GET_PREF_VENDORS();
        } else {
            Toast.makeText(getApplicationContext(), "No Internet Connection", Toast.LENGTH_LONG).show();
        }
        // checkPlayServices may finish the activity. The client is built only on success, so
        // onStart's null check skips connecting otherwise.
        if (checkPlayServices()) {
            buildGoogleApiClient();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Waits one second after resuming before checking permissions, and skips the check if
        // the screen has finished by then. Fine location must be granted before coarse is even
        // checked, and callApi runs only when both are granted. A denied permission triggers a
        // request, and the check runs again on the next resume.
        Handler handler = new Handler();
        final Runnable r = new Runnable() {
            public void run() {
                if (FilterScreen.this.isFinishing()) {
                    return;
                }
                if (FilterScreen.this.checkPermission(Manifest.permission.ACCESS_FINE_LOCATION, FINE_PERMISSION_CODE)) {
                    if (FilterScreen.this.checkPermission(Manifest.permission.ACCESS_COARSE_LOCATION, COURSE_PERMISSION_CODE)) {
                        callApi();
                    }
                }
            }
        };
        handler.postDelayed(r, 1000);
    }

    private void turnGPSOn() {
        // Reads the comma-separated list of allowed location providers; a broadcast to the system
        // settings widget is sent only when "gps" is absent from it.
        String provider = Settings.Secure.getString(getContentResolver(), Settings.Secure.LOCATION_PROVIDERS_ALLOWED);
        if (!provider.contains("gps")) { //if gps is disabled
            final Intent poke = new Intent();
            poke.setClassName("com.android.settings", "com.android.settings.widget.SettingsAppWidgetProvider");
            poke.addCategory(Intent.CATEGORY_ALTERNATIVE);
            poke.setData(Uri.parse("3"));
            sendBroadcast(poke);
        }
    }

    /**
     * Returns true only when the permission is already granted. When it is denied, a request is
     * fired and false is returned at once; the user's answer arrives later and is not awaited
     * here.
     */
    public Boolean checkPermission(String permission, int code) {
        Boolean check = false;
        if (ContextCompat.checkSelfPermission(FilterScreen.this, permission) == PackageManager.PERMISSION_DENIED) {
            ActivityCompat.requestPermissions(FilterScreen.this, new String[]{permission}, code);
        } else {
            check = true;

        }
        return check;
    }

    /**
     * Returns true only for SUCCESS. A user-resolvable error shows the Play services dialog, and
     * any other error shows a toast and finishes the activity; both of these return false.
     */
    private boolean checkPlayServices() {
        GoogleApiAvailability apiAvailability = GoogleApiAvailability.getInstance();
        int resultCode = apiAvailability.isGooglePlayServicesAvailable(this);
        if (resultCode != ConnectionResult.SUCCESS) {
            if (apiAvailability.isUserResolvableError(resultCode)) {
                apiAvailability.getErrorDialog(this, resultCode, PLAY_SERVICES_RESOLUTION_REQUEST).show();
            } else {
                Toast.makeText(getApplicationContext(), "This device is not supported.", Toast.LENGTH_LONG).show();
                finish();
            }
            return false;
        }
        return true;
    }

    // Build a Google API Client with Location Services Api
    protected synchronized void buildGoogleApiClient() {
        // The client is only built here; onStart connects it, and the callbacks below receive its
        // results.
        mGoogleApiClient = new GoogleApiClient.Builder(this)
                .addConnectionCallbacks(FilterScreen.this)
                .addOnConnectionFailedListener(FilterScreen.this)
                .addApi(LocationServices.API)
                .build();
    }

    /**
     * Connection failures are ignored, so no location dialog appears on this path.
     */
    @Override
    public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {

    }

    // With location permission granted, prompt for location settings when no last location is known
    @Override
    public void onConnected(@Nullable Bundle bundle) {
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED ||
                ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            // The fused last location is null when the device has no cached fix, and only that
            // case shows the settings dialog. The value is not used further; the coordinates the
            // screen stores come from GPSTracker in callApi.
            mLastLocation = LocationServices.FusedLocationApi.getLastLocation(mGoogleApiClient);
            if (mLastLocation == null) {
                android.app.AlertDialog.Builder alertDialogBuilder = new android.app.AlertDialog.Builder(this);
                // Not cancelable and with a single button, so the user can leave it only by
                // opening location settings.
                alertDialogBuilder.setCancelable(false);
                alertDialogBuilder.setTitle("GPS settings");
                alertDialogBuilder
                        .setMessage("Please enabled your Gps network to continue!");

                alertDialogBuilder.setPositiveButton("Open location settings", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        Intent callGPSSettingIntent = new Intent(
                                Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                        startActivity(callGPSSettingIntent);
                    }
                });
                android.app.AlertDialog alert11 = alertDialogBuilder.create();
                alert11.show();
            }
        }
    }

    @Override
    public void onConnectionSuspended(int i) {
        // Reconnects the same client after a suspension.
        mGoogleApiClient.connect();
    }

    /**
     * Runs only once both location permissions are granted. On success the coordinates are stored
     * as strings on AppController, where clear_all can blank them. Otherwise a dialog points the
     * user to location settings.
     */
    private void callApi() {
        turnGPSOn();
        gps = new GPSTracker(FilterScreen.this);
        // check if GPS enabled
        if (gps.canGetLocation()) {
            double latitude = gps.getLatitude();
            double longitude = gps.getLongitude();
            latLng = new LatLng(latitude, longitude);
            // String.valueOf on a double, for example 40.5 gives "40.5".
            myApplication.latitude = String.valueOf(gps.getLatitude());
            myApplication.longitude = String.valueOf(gps.getLongitude());
            Log.e("latlng", myApplication.latitude + "--" + myApplication.longitude);
        } else {
            // can't get location
            // GPS or Network is not enabled
            // Ask user to enable GPS/network in settings
            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
            alertDialogBuilder.setTitle("GPS settings");
            alertDialogBuilder.setCancelable(false);
            alertDialogBuilder
                    .setMessage("Please enabled your Gps network to continue!");

            alertDialogBuilder.setPositiveButton("Open location settings", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                    dialog.cancel();
                    Intent callGPSSettingIntent = new Intent(
                            Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                    startActivity(callGPSSettingIntent);
                }
            });

            AlertDialog alert11 = alertDialogBuilder.create();
            alert11.show();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // The client is null when the Play services check failed, and connecting is then skipped.
        if (FilterScreen.this.mGoogleApiClient != null) {
            FilterScreen.this.mGoogleApiClient.connect();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // onStart connects the client again when the screen comes back.
        if (FilterScreen.this.mGoogleApiClient != null) {
            FilterScreen.this.mGoogleApiClient.disconnect();
        }
    }

    /**
     * Fires for every progress change, including the setProgress calls in intilize and clear_all,
     * not only for drags. For example, setProgress(35) sets radius and mileTo to 35 and the label
     * to "35mi".
     */
    private class SeekBarListener implements SeekBar.OnSeekBarChangeListener {
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            radius = progress;
            Log.e("raaa", seekBar + "--" + progress + "--" + fromUser);
            myApplication.mileTo = radius;
            txt_radius_filter.setText(radius + "mi");
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {

        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {

        }
    }

    /**
     * Posts the user id and session token as form parameters. On success, each PreferredVendorList
     * entry is appended to the parallel name and id lists, with a missing field becoming "". An
     * authentication failure leads to logout after a short delay.
     */
    private void GET_PREF_VENDORS() {
        startProgressDialog();
        StringRequest str_get_vendors = new StringRequest(Request.Method.POST, Const.URL_getpreferredvendorCategory, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject jOBJ = new JSONObject(response);
                    String ReturnCode = "";
                    String ReturnMessage = "";
                    if (jOBJ.has("ReturnCode")) {
                        ReturnCode = jOBJ.getString("ReturnCode");
                    }
                    if (jOBJ.has("ReturnMessage")) {
                        ReturnMessage = jOBJ.getString("ReturnMessage");
                    }
                    Log.e("res_Vendors", "" + jOBJ);
                    // This is a substring test, so any ReturnCode containing the character 1 takes
                    // the success branch.
                    if (ReturnCode.contains("1")) {
                        if (jOBJ.has("PreferredVendorList")) {
                            JSONArray categoryArray = jOBJ.getJSONArray("PreferredVendorList");
                            if (categoryArray != null) {
                                Log.e("events_get_", "---" + categoryArray.length());
                                for (int i = 0; i < categoryArray.length(); i++) {
                                    JSONObject categoryObject = categoryArray.getJSONObject(i);
                                    Log.e("Vendors_get_obj_", "--" + categoryObject);
                                    String CategoryId = "";
                                    String CategoryName = "";
                                    String ImagePath = "";
                                    if (categoryObject.has("CategoryId")) {
                                        CategoryId = categoryObject.getString("CategoryId");
                                    }
                                    if (categoryObject.has("CategoryName")) {
                                        CategoryName = categoryObject.getString("CategoryName");
                                    }
                                    if (categoryObject.has("ImagePath")) {
                                        ImagePath = categoryObject.getString("ImagePath");
                                    }
                                    Log.e("user_session_m ", "" + Category + "--" + CategoryName);
                                    // A case-insensitive name match records the index. If several
                                    // rows match, the last one wins, and poss is never reset to -1
                                    // here.
                                    if (Category.equalsIgnoreCase(CategoryName)) {
                                        poss = i;
                                        Log.e("user_session_match ", "" + poss + "--" + CategoryName);
                                        myApplication.CATA = Category;
                                        category.setText(Category);
                                    }
                                    arrayList_categoryId.add(CategoryId);
                                    arrayList_category.add(CategoryName);
                                }
                                // The id value 1 switches on the row-click handling inside
                                // CustomSpinnerAdapter.
                                CustomSpinnerAdapter adapter = new CustomSpinnerAdapter(getApplicationContext(), 1, R.layout.list_item_textview, arrayList_category);
                                sp_category.setAdapter(adapter);
                                if (poss >= 0) {
                                    sp_category.setSelection(poss);
                                }
                            }
                            stopProgressDialog();
                        }

                    } else if (ReturnCode.equalsIgnoreCase("-5") || ReturnMessage.contains("Authentication failed")) {
                        // Waits one second before showing the toast and logging out.
                        Handler handler = new Handler();
                        final Runnable r = new Runnable() {
                            public void run() {
                                Toast.makeText(getApplicationContext(), "Session Expired", Toast.LENGTH_LONG).show();
                                logout_app();
                            }
                        };
                        handler.postDelayed(r, 1000);
                    }
                    stopProgressDialog();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Runs even after a JSONException, so the progress dialog is closed on a parse
                // failure as well.
                stopProgressDialog();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                error.getMessage();
                stopProgressDialog();
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                // The "" + concatenation turns a null value into the text "null" instead of
                // dropping the entry.
                params.put("UserId", "" + EncryptedUserId);
                params.put("SessionToken", "" + EncryptedSessionToken);
                Log.e("vendor__ssss", "--" + params.keySet());
                return params;
            }
        };
        int socketTimeout = 30000;
        // DefaultRetryPolicy takes the initial timeout in milliseconds, the maximum retry count
        // and the backoff multiplier: here 30000, 1 and 1.0.
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, 1, 1.0f);
        str_get_vendors.setRetryPolicy(policy);
        AppController.getInstance().addToRequestQueue(str_get_vendors);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.menu_back:
                onBackPressed();
                break;
            case R.id.clear_all:
                // Spinner picks change Category but not CATA, so this reverts to the category the
                // screen was opened with or last applied with.
                Category = myApplication.CATA;
                myApplication.latitude = "";
                myApplication.longitude = "";
                if (arrayList_category.size() > 0) {
                    // Looks up the id for that name. If no name matches, CategoryId and poss keep
                    // their previous values.
                    for (int m = 0; m < arrayList_category.size(); m++) {
                        if (Category.equalsIgnoreCase(arrayList_category.get(m))) {
                            CategoryId = arrayList_categoryId.get(m);
                            poss = m;
                        }
                    }
                }
                // setProgress clamps to the bar's maximum; when the progress actually changes, the
                // listener rewrites radius, mileTo and the label with the clamped value.
                radius = 200;
                myApplication.mileTo = radius;
                txt_radius_filter.setText(radius + "mi");
                seekBar_Price.setProgress(myApplication.mileTo);
                Log.e("user_session_clearrr", "" + TYPE + " " + " " + CategoryId + "--" + Category + "--" + poss);
                category.setText(Category);
                break;
            case R.id.category:
                // Example: taps at 5000 ms and 5600 ms, and the second is ignored; a tap at 6100
                // ms is accepted.
                if (System.currentTimeMillis() - lastTappedTimeInMillis > TAP_DELAY) {
                    lastTappedTimeInMillis = System.currentTimeMillis();
                    Handler handler = new Handler();
                    final Runnable r = new Runnable() {
                        public void run() {

                            // Opens the spinner's dropdown as if the spinner itself had been
                            // tapped.
                            sp_category.performClick();

                        }
                    };
                    handler.postDelayed(r, 5);
                }
                break;
            case R.id.apply_filter:
                // Saving the choice here makes it the value clear_all restores on the next visit.
                myApplication.CATA = Category;
                Intent i = new Intent(getApplicationContext(), VendorsActivity.class);
                i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                i.putExtra("CategoryId", CategoryId);
                i.putExtra("CATEGORY", Category);
                i.putExtra("TYPE", TYPE);
                startActivity(i);
                // Finishing removes this screen from the back stack once the vendors screen
                // starts.
                finish();
                // Must follow startActivity and finish directly to replace the default transition.
                overridePendingTransition(R.anim.fade_in_fragment, R.anim.fade_out_fragment);
                break;
        }
    }

    /**
     * An inner class, so its row clicks write the activity's Category, CategoryId and label
     * directly. The same row layout serves both the closed spinner and the dropdown.
     */
    public class CustomSpinnerAdapter extends ArrayAdapter<String> {

        Context _context;
        ArrayList<String> _objects;
        int _id;

        public CustomSpinnerAdapter(final Context context, int id,
                                    final int resource, final ArrayList<String> objects) {
            super(context, resource, objects);

            _context = context;
            _objects = objects;
            _id = id;
        }

        @Override
        public View getDropDownView(final int position, View cnvtView, final ViewGroup prnt) {

            return getCustomView(position, cnvtView, prnt);
        }

        @Override
        public View getView(final int pos, View cnvtView, final ViewGroup prnt) {
            return getCustomView(pos, cnvtView, prnt);

        }

        public View getCustomView(final int position, View convertView,
                                  ViewGroup parent) {

            // A new row is inflated for every call; convertView is not reused.
            View v = LayoutInflater.from(_context).inflate(
                    R.layout.list_item_textview, parent, false);
            final TextView item = v.findViewById(R.id.tv_id);

            item.setText(_objects.get(position));

            // The chosen row is applied in this listener rather than through the spinner's own
            // selection callbacks.
            v.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {

                    if (_id == 1) {
                        category.setText(_objects.get(position));
                        Category = _objects.get(position);
                        // Relies on the name and id lists sharing indices, so position picks the
                        // matching id.
                        CategoryId = arrayList_categoryId.get(position);
                        try {
                            Log.e("SELECT_CATEGORY_ID", "" + CategoryId + "--" + Category);
                            // Closes the spinner's dropdown popup
                            Method method = Spinner.class.getDeclaredMethod("onDetachedFromWindow");
                            // The method is not public, so access must be forced. Any reflection
                            // failure is caught and printed, which leaves the popup open.
                            method.setAccessible(true);
                            method.invoke(sp_category);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            });

            return v;
        }

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

}
