/*
 * Shows a list of businesses or offers for one category, fetched from a server by POST and
 * filtered live by a search box. onCreate reads the session values and the CategoryId, CATEGORY
 * and TYPE extras, then intilize binds the views. Every onResume reads the location from
 * AppController and, when online, picks the endpoint from TYPE and sends the request through
 * GET_VENDORS or OFFER_DEAL. Both response callbacks refill the shared arrayList and attach a
 * fresh adapter, while no_vendors, posted again five seconds after each onResume, redraws from
 * whatever the list holds by then. The filter and map icons open other screens with the same three
 * extras and finish this one.
 */
package com.Dralato.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.Dralato.App.AppController;
import com.Dralato.R;
import com.Dralato.Setter_Getter.Ssc_vendor;
import com.Dralato.adapter.SccVendorAdapter;
import com.Dralato.adapter.VendorAdapters;
import com.Dralato.base.BaseActivity;
import com.Dralato.common.Const;
import com.Dralato.common.Shaved_shared_preferences;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class VendorsActivity extends BaseActivity {

    /**
     * Source of the encrypted user id and session token, read once in onCreate and sent as form
     * fields with every request.
     */
    Shaved_shared_preferences shaved_shared_preferences;

    /**
     * Application object whose latitude, longitude and mileTo fields onResume copies into the
     * request fields on each resume.
     */
    AppController myApplication;
    String TAG = "Vendor Fragment";

    /**
     * Sent as the SessionToken form field; stays empty until onCreate reads it from preferences.
     */
    String EncryptedSessionToken = "";
    String EncryptedUserId = "";
    /**
     * Set from the launching intent. If the extra is absent this holds null, and the "" +
     * concatenations in getParams then send the text "null".
     */
    String CategoryId = "";
    /**
     * Rows shared by both request callbacks, no_vendors, the adapters and the map button; the map
     * button acts only while it holds rows.
     */
    ArrayList<Ssc_vendor> arrayList;
    /**
     * Chooses the endpoint in onResume, which request method runs and which adapter no_vendors
     * builds. onResume calls equalsIgnoreCase on it, so the launching intent must carry the TYPE
     * extra.
     */
    String TYPE = "";
    /**
     * Endpoint picked in onResume. A TYPE matching none of the three known values leaves the
     * previous value here, which is empty on the first resume.
     */
    String URL = "";
    /**
     * Adapter for OFFER_DEAL rows; null until offers arrive, which is why onTextChanged checks it
     * before filtering.
     */
    VendorAdapters vendorAdapter;
    /**
     * Adapter for vendor rows, built by GET_VENDORS or by no_vendors whenever TYPE is not
     * OFFER_DEAL.
     */
    SccVendorAdapter sccVendorAdapter;
    LinearLayoutManager layoutManager;

    /**
     * Shown as the screen title and passed on unchanged to FilterScreen and MapActivity.
     */
    String CATEGORY = "";


    EditText search;
    TextView titlename;
    /**
     * Location strings are refreshed on every onResume. Radius is blanked when either coordinate
     * is empty, so the server does not get a radius without both coordinates.
     */
    String Latitude = "";
    String Longitude = "";
    String Radius = "";

    /**
     * vendor_linear is hidden together with the list when a request returns no rows;
     * ln_empty_vendor is the empty view shown in their place.
     */
    LinearLayout vendor_linear, ln_empty_vendor;
    ImageView map_image, menu_back, filter_img;
    RecyclerView rec_vendor;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // setContentView must run before intilize, because every findViewById there looks in this
        // layout.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_vendors);
        myApplication = (AppController) getApplicationContext();

        // Session values are read only here, so a token stored while this screen is open is not
        // used until the screen is created again.
        shaved_shared_preferences = new Shaved_shared_preferences(getApplicationContext());
        EncryptedSessionToken = shaved_shared_preferences.get_EncryptedSessionToken();
        EncryptedUserId = shaved_shared_preferences.get_EncryptedUserId();

        // The three extras decide what is loaded and are forwarded when the filter or map screen
        // is opened.
        Intent i = getIntent();
        CategoryId = i.getStringExtra("CategoryId");
        CATEGORY = i.getStringExtra("CATEGORY");
        TYPE = i.getStringExtra("TYPE");

        Log.e("user_session_UserId", "--" + EncryptedUserId);
        Log.e("user_session_CategoryId", "--" + CategoryId);
        Log.e("user_session_TYPE", "--" + TYPE);
        Log.e("user_session_CATEGORY", "--" + CATEGORY);

        // Views are bound only after the extras are read, because intilize puts CATEGORY into the
        // title.
        intilize();
    }

    private void intilize() {

        search = findViewById(R.id.search);
        titlename = findViewById(R.id.titlename);
        vendor_linear = findViewById(R.id.vendor_linear);
        menu_back = findViewById(R.id.menu_back);
        filter_img = findViewById(R.id.filter_img);
        map_image = findViewById(R.id.map_image);
        ln_empty_vendor = findViewById(R.id.ln_empty_vendor);

        // The list is created here, before onResume's first request can add to it, so the
        // callbacks and the delayed no_vendors always find a list.
        arrayList = new ArrayList<>();
        arrayList.clear();

        // The RecyclerView gets a vertical LinearLayoutManager; the success branches of both
        // callbacks later replace it with a new one set up the same way.
        rec_vendor = findViewById(R.id.rec_vendor);
        layoutManager = new LinearLayoutManager(getApplicationContext());
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        rec_vendor.setLayoutManager(layoutManager);

        // The activity itself handles the three icon clicks; onClick tells them apart by view id.
        menu_back.setOnClickListener(this);
        filter_img.setOnClickListener(this);
        map_image.setOnClickListener(this);
        titlename.setText(CATEGORY);
        search.addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            // Filtering reaches the adapter showing the list: sccVendorAdapter for vendors,
            // vendorAdapter for offers. The text is lower-cased with the device locale before it
            // is handed over.
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The text is read from the EditText, which at this point holds the same text as
                // the s argument.
                String text = search.getText().toString()
                        .toLowerCase(Locale.getDefault());
                // An empty query shows every row again.
                if (sccVendorAdapter != null) {
                    // Either adapter may still be null before its first load, so each is filtered
                    // only if it exists.
                    sccVendorAdapter.filter(text);
                }
                if (vendorAdapter != null) {
                    vendorAdapter.filter(text);
                }
                // Clearing the box also dismisses the soft keyboard, using the search field's
                // window token.
                if (text.length() == 0) {
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(search.getWindowToken(), 0);
                }
            }

            public void afterTextChanged(Editable s) {
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Copied on every resume so that a location or distance changed while this screen was in
        // the background is used for the next request.
        Latitude = myApplication.latitude;
        Longitude = myApplication.longitude;
        // mileTo is turned into text with String.valueOf and sent as the Radius field.
        Radius = String.valueOf(myApplication.mileTo);

        // For example, a latitude of "" with a longitude of "-73.9" sends Radius as "" along with
        // the two coordinates.
        if (Latitude.equalsIgnoreCase("") || Longitude.equalsIgnoreCase("")) {
            Radius = "";
        }

        // Offline, no request is made and the else branch below runs instead.
        if (AppController.getInstance().isOnline()) {

            // Matching ignores case, so "ssc_vendor" selects the same endpoint as "SSC_VENDOR".
            if (TYPE.equalsIgnoreCase("SSC_VENDOR")) {
                URL = Const.URL_getsccvendors;
            } else if (TYPE.equalsIgnoreCase("PREFERRED_VENDORS")) {
                URL = Const.URL_getpreferredvendors;
            } else if (TYPE.equalsIgnoreCase("OFFER_DEAL")) {
                URL = Const.URL_getoffersanddeals;
            }

            // This JSON object is only written to the log; the real request body comes from
            // getParams in the two request methods. Any exception here is caught and its message
            // discarded.
            try {
                JSONObject obj_vendor_prm = new JSONObject();
                obj_vendor_prm.put("UserId", "" + EncryptedUserId);
                obj_vendor_prm.put("CategoryId", "" + CategoryId);
                obj_vendor_prm.put("Latitude", "" + Latitude);
                obj_vendor_prm.put("Longitude", "" + Longitude);
                obj_vendor_prm.put("Radius", "" + Radius);

                Log.e("vendor_det_prms", "--" + obj_vendor_prm);
                Log.e("vendor_det_URL", "--" + URL);
            } catch (Exception e) {
                e.getMessage();
            }

            // OFFER_DEAL has its own method because its reply lists rows under OfferList and is
            // shown with VendorAdapters; every other TYPE, including an unknown one, goes through
            // GET_VENDORS.
            if (TYPE.equalsIgnoreCase("OFFER_DEAL")) {
                OFFER_DEAL();
            } else {
                GET_VENDORS();
            }

        } else {
            // Offline, the screen shows whatever rows an earlier load left in arrayList, or the
            // empty view if there are none.
            no_vendors();
            Toast.makeText(getApplicationContext(), "No Internet Connection", Toast.LENGTH_LONG).show();
        }

        // Show the list or the empty view again after five seconds
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // Runs on the thread that posted it, the main thread here. Each resume posts one
                // more of these, and by the time it fires a reply may have refilled arrayList, so
                // the list or the empty view is drawn from that.
                no_vendors();
            }
        }, 5000);
    }

    /**
     * Switches between the list and the empty view based only on arrayList. With rows present it
     * always builds a fresh adapter of the kind the TYPE uses, filtered by the search box text.
     */
    private void no_vendors() {
        // Rows present means the list is shown; an empty list shows the empty view.
        if (arrayList.size() > 0) {
            ln_empty_vendor.setVisibility(View.GONE);
            rec_vendor.setVisibility(View.VISIBLE);

            if (TYPE.equalsIgnoreCase("OFFER_DEAL")) {
                // Each call builds a new adapter over the same list rather than reusing the old
                // one, then reapplies the current search text so a typed query stays in force.
                // Here the text is passed as typed, while onTextChanged lower-cases it first.
                vendorAdapter = new VendorAdapters(arrayList, this, rec_vendor, ln_empty_vendor);
                rec_vendor.setAdapter(vendorAdapter);
                vendorAdapter.filter(search.getText().toString());
            } else {
                sccVendorAdapter = new SccVendorAdapter(arrayList,
                        this, rec_vendor, ln_empty_vendor);
                rec_vendor.setAdapter(sccVendorAdapter);
                sccVendorAdapter.filter(search.getText().toString());
            }
        } else {
            // Only the list and the empty view are toggled here; vendor_linear keeps whatever
            // visibility a callback last gave it.
            rec_vendor.setVisibility(View.GONE);
            ln_empty_vendor.setVisibility(View.VISIBLE);
        }
    }

    private void GET_VENDORS() {
        // The progress dialog opens before the request is queued; each path through the callbacks
        // calls stopProgressDialog, several of them more than once.
        startProgressDialog();
        // A POST whose form fields come from getParams below; the reply is handled as a string and
        // parsed as JSON in the listener.
        StringRequest stringRequest = new StringRequest(Request.Method.POST, URL,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {

                        try {
                            // A body that is not JSON throws JSONException, which the catch below
                            // handles, leaving the list and views as they were.
                            JSONObject jsonObject = new JSONObject(response);
                            // Both start empty, so a reply missing these keys fails both the
                            // success test and the session-expiry test.
                            String ReturnCode = "", ReturnMessage = "";

                            if (jsonObject.has("ReturnCode")) {
                                ReturnCode = jsonObject.getString("ReturnCode");
                            }
                            if (jsonObject.has("ReturnMessage")) {
                                ReturnMessage = jsonObject.getString("ReturnMessage");
                            }
                            Log.e("res_Vendors", "" + jsonObject);

                            // A case-sensitive substring test: "Request success" passes, while
                            // "Success" does not.
                            if (ReturnMessage.contains("success")) {

                                // If a successful reply has no PreferredVendorList, the list is
                                // not cleared, so rows from an earlier load stay and are shown
                                // below.
                                if (jsonObject.has("PreferredVendorList")) {
                                    JSONArray jsonArray = jsonObject.getJSONArray("PreferredVendorList");
                                    // getJSONArray throws JSONException when the value is not an
                                    // array, which goes straight to the catch.
                                    if (jsonArray != null) {
                                        // Clearing before refilling keeps repeat resumes from
                                        // appending the same rows twice.
                                        arrayList.clear();
                                        Log.e("vendor_de_res_vendors", "---" + jsonArray.length());

                                        for (int i = 0; i < jsonArray.length(); i++) {
                                            JSONObject object = jsonArray.getJSONObject(i);

                                            Log.e("Vendors_get_obj_", "--" + object);
                                            Ssc_vendor ssc_vendor = new Ssc_vendor();

                                            // Every field starts as "", so a key missing from a
                                            // row leaves an empty string on the Ssc_vendor rather
                                            // than null.
                                            String BusinessId = "", BusinessName = "",
                                                    BusinessType = "", BusinessDescription = "",
                                                    Company = "", BusinessLogo = "",
                                                    Address1 = "", Address2 = "",
                                                    City = "", State = "",
                                                    ZipCode = "", BusinessServiceType = "",
                                                    BusinessPhone = "", BusinessEmail = "",
                                                    BusinessWebsite = "";

                                            if (object.has("BusinessId")) {
                                                BusinessId = object.getString("BusinessId");
                                            }
                                            if (object.has("BusinessName")) {
                                                BusinessName = object.getString("BusinessName");
                                            }
                                            if (object.has("BusinessType")) {
                                                BusinessType = object.getString("BusinessType");
                                            }
                                            if (object.has("BusinessDescription")) {
                                                BusinessDescription = object.getString("BusinessDescription");
                                            }
                                            if (object.has("Company")) {
                                                Company = object.getString("Company");
                                            }
                                            if (object.has("BusinessLogo")) {
                                                BusinessLogo = object.getString("BusinessLogo");
                                            }
                                            if (object.has("Address1")) {
                                                Address1 = object.getString("Address1");
                                            }
                                            if (object.has("Address2")) {
                                                Address2 = object.getString("Address2");
                                            }
                                            if (object.has("City")) {
                                                City = object.getString("City");
                                            }
                                            if (object.has("State")) {
                                                State = object.getString("State");
                                            }
                                            if (object.has("ZipCode")) {
                                                ZipCode = object.getString("ZipCode");
                                            }
                                            if (object.has("BusinessServiceType")) {
                                                BusinessServiceType = object.getString("BusinessServiceType");
                                            }
                                            if (object.has("BusinessPhone")) {
                                                BusinessPhone = object.getString("BusinessPhone");
                                            }
                                            if (object.has("BusinessEmail")) {
                                                BusinessEmail = object.getString("BusinessEmail");
                                            }
                                            if (object.has("BusinessWebsite")) {
                                                BusinessWebsite = object.getString("BusinessWebsite");
                                            }

                                            ssc_vendor.setBusinessId(BusinessId);
                                            ssc_vendor.setBusinessName(BusinessName);
                                            ssc_vendor.setBusinessType(BusinessType);
                                            ssc_vendor.setBusinessDescription(BusinessDescription);
                                            ssc_vendor.setCompany(Company);
                                            ssc_vendor.setBusinessLogo(BusinessLogo);
                                            ssc_vendor.setAddress1(Address1);
                                            ssc_vendor.setAddress2(Address2);
                                            ssc_vendor.setCity(City);
                                            ssc_vendor.setState(State);
                                            ssc_vendor.setZipCode(ZipCode);
                                            ssc_vendor.setBusinessServiceType(BusinessServiceType);
                                            ssc_vendor.setBusinessPhone(BusinessPhone);
                                            ssc_vendor.setBusinessEmail(BusinessEmail);
                                            ssc_vendor.setBusinessWebsite(BusinessWebsite);

                                            // Rows are added in the order the server returned
                                            // them.
                                            arrayList.add(ssc_vendor);
                                        }
                                    }
                                    stopProgressDialog();
                                    // Replaces the layout manager with a new vertical one, the
                                    // same setup intilize made.
                                    layoutManager = new LinearLayoutManager(getApplicationContext());
                                    layoutManager.setOrientation(RecyclerView.VERTICAL);
                                    rec_vendor.setLayoutManager(layoutManager);
                                    stopProgressDialog();
                                }

                            } else if (ReturnCode.equalsIgnoreCase("-5") || ReturnMessage.contains("Authentication failed")) {

                                // Expiry is recognised by ReturnCode "-5" or by the message text.
                                // The toast and logout_app run one second later, while the code
                                // below still draws the list from arrayList in this same pass.
                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        Toast.makeText(getApplicationContext(), "Session Expired", Toast.LENGTH_LONG).show();
                                        logout_app();
                                    }
                                }, 1000);
                            }

                            // Reached after any reply that parsed, whether success, expiry or
                            // another failure. With rows, the list and vendor_linear are shown and
                            // a new SccVendorAdapter is attached and filtered by the current
                            // search text.
                            if (arrayList.size() > 0) {
                                stopProgressDialog();

                                ln_empty_vendor.setVisibility(View.GONE);
                                vendor_linear.setVisibility(View.VISIBLE);
                                rec_vendor.setVisibility(View.VISIBLE);

                                sccVendorAdapter = new SccVendorAdapter(arrayList,
                                        VendorsActivity.this, rec_vendor, ln_empty_vendor);
                                rec_vendor.setAdapter(sccVendorAdapter);
                                sccVendorAdapter.filter(search.getText().toString());

                            } else {
                                // With no rows, vendor_linear is hidden as well, which no_vendors
                                // does not do.
                                stopProgressDialog();
                                vendor_linear.setVisibility(View.GONE);
                                rec_vendor.setVisibility(View.GONE);
                                ln_empty_vendor.setVisibility(View.VISIBLE);
                            }
                            stopProgressDialog();

                        } catch (JSONException e) {
                            // A parse failure only prints the stack trace; the views keep their
                            // state until the delayed no_vendors redraws them.
                            e.printStackTrace();
                        }
                        // Called again after the try, so the dialog is also closed when parsing
                        // fails.
                        stopProgressDialog();
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // On a network or HTTP error the message is read and discarded; only the dialog is
                // closed, and arrayList and the views are left as they were.
                error.getMessage();
                stopProgressDialog();
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> parameters = new HashMap<String, String>();
                parameters.put("UserId", "" + EncryptedUserId);
                parameters.put("SessionToken", "" + EncryptedSessionToken);
                parameters.put("CategoryId", "" + CategoryId);
                parameters.put("Latitude", "" + Latitude);
                parameters.put("Longitude", "" + Longitude);
                parameters.put("Radius", "" + Radius);
                // The window is fixed at start 0 and end 500 and is never paged further.
                parameters.put("StartIndex", "" + 0);
                parameters.put("EndIndex", "" + 500);
                return parameters;
            }
        };
        // Each attempt may wait up to 30 seconds, with Volley's default retry count and backoff
        // multiplier.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(30000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // Queued on the application-wide request queue held by AppController.
        AppController.getInstance().addToRequestQueue(stringRequest);
    }

    private void OFFER_DEAL() {
        // Same flow as GET_VENDORS, but rows come from OfferList, carry offer fields, and are
        // shown with VendorAdapters.
        startProgressDialog();
        StringRequest stringRequest = new StringRequest(Request.Method.POST, URL,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {

                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            String ReturnCode = "", ReturnMessage = "";

                            if (jsonObject.has("ReturnCode")) {
                                ReturnCode = jsonObject.getString("ReturnCode");
                            }
                            if (jsonObject.has("ReturnMessage")) {
                                ReturnMessage = jsonObject.getString("ReturnMessage");
                            }
                            Log.e("vendor_de_res_offer", "" + jsonObject);

                            if (ReturnMessage.contains("success")) {

                                if (jsonObject.has("OfferList")) {
                                    JSONArray jsonArray = jsonObject.getJSONArray("OfferList");
                                    if (jsonArray != null) {
                                        arrayList.clear();
                                        Log.e("events_get_", "---" + jsonArray.length());

                                        for (int i = 0; i < jsonArray.length(); i++) {
                                            JSONObject object = jsonArray.getJSONObject(i);

                                            Log.e("Vendors_get_obj_", "--" + object);
                                            Ssc_vendor ssc_vendor = new Ssc_vendor();

                                            // The local Latitude and Longitude shadow the activity
                                            // fields inside this listener, so each offer's own
                                            // coordinates go into its row and the request location
                                            // set in onResume is left untouched.
                                            String BusinessId = "", BusinessName = "",
                                                    BusinessType = "", BusinessDescription = "",
                                                    Company = "", BusinessLogo = "",
                                                    Address1 = "", Address2 = "",
                                                    City = "", State = "",
                                                    ZipCode = "", BusinessServiceType = "",
                                                    BusinessPhone = "",
                                                    BusinessWebsite = "", OfferTitle = "",
                                                    ExpiryDate = "", CountryName = "",
                                                    ServiceId = "", Longitude = "", Latitude = "";

                                            if (object.has("BusinessId")) {
                                                BusinessId = object.getString("BusinessId");
                                            }
                                            if (object.has("BusinessName")) {
                                                BusinessName = object.getString("BusinessName");
                                            }
                                            if (object.has("BusinessType")) {
                                                BusinessType = object.getString("BusinessType");
                                            }
                                            if (object.has("BusinessDescription")) {
                                                BusinessDescription = object.getString("BusinessDescription");
                                            }
                                            if (object.has("Company")) {
                                                Company = object.getString("Company");
                                            }
                                            if (object.has("BusinessLogo")) {
                                                BusinessLogo = object.getString("BusinessLogo");
                                            }
                                            if (object.has("Address1")) {
                                                Address1 = object.getString("Address1");
                                            }
                                            if (object.has("Address2")) {
                                                Address2 = object.getString("Address2");
                                            }
                                            if (object.has("City")) {
                                                City = object.getString("City");
                                            }
                                            if (object.has("State")) {
                                                State = object.getString("State");
                                            }
                                            if (object.has("CountryName")) {
                                                CountryName = object.getString("CountryName");
                                            }
                                            if (object.has("ZipCode")) {
                                                ZipCode = object.getString("ZipCode");
                                            }
                                            if (object.has("BusinessServiceType")) {
                                                BusinessServiceType = object.getString("BusinessServiceType");
                                            }
                                            if (object.has("BusinessPhone")) {
                                                BusinessPhone = object.getString("BusinessPhone");
                                            }
                                            if (object.has("BusinessWebsite")) {
                                                BusinessWebsite = object.getString("BusinessWebsite");
                                            }
                                            if (object.has("OfferTitle")) {
                                                OfferTitle = object.getString("OfferTitle");
                                            }
                                            if (object.has("ExpiryDate")) {
                                                ExpiryDate = object.getString("ExpiryDate");
                                            }
                                            if (object.has("ServiceId")) {
                                                ServiceId = object.getString("ServiceId");
                                            }
                                            if (object.has("Latitude")) {
                                                Latitude = object.getString("Latitude");
                                            }
                                            if (object.has("Longitude")) {
                                                Longitude = object.getString("Longitude");
                                            }

                                            // Offer rows take no BusinessEmail, since it is not
                                            // read from OfferList entries; instead they carry
                                            // title, expiry date, service id and coordinates.
                                            ssc_vendor.setBusinessId(BusinessId);
                                            ssc_vendor.setBusinessName(BusinessName);
                                            ssc_vendor.setBusinessType(BusinessType);
                                            ssc_vendor.setBusinessDescription(BusinessDescription);
                                            ssc_vendor.setCompany(Company);
                                            ssc_vendor.setBusinessLogo(BusinessLogo);
                                            ssc_vendor.setAddress1(Address1);
                                            ssc_vendor.setAddress2(Address2);
                                            ssc_vendor.setCity(City);
                                            ssc_vendor.setState(State);
                                            ssc_vendor.setZipCode(ZipCode);
                                            ssc_vendor.setBusinessServiceType(BusinessServiceType);
                                            ssc_vendor.setBusinessPhone(BusinessPhone);
                                            ssc_vendor.setBusinessWebsite(BusinessWebsite);
                                            ssc_vendor.setOfferTitle(OfferTitle);
                                            ssc_vendor.setExpiryDate(ExpiryDate);
                                            ssc_vendor.setServiceId(ServiceId);
                                            ssc_vendor.setLatitude(Latitude);
                                            ssc_vendor.setLongitude(Longitude);

                                            arrayList.add(ssc_vendor);
                                        }
                                    }
                                    stopProgressDialog();
                                    layoutManager = new LinearLayoutManager(getApplicationContext());
                                    layoutManager.setOrientation(RecyclerView.VERTICAL);
                                    rec_vendor.setLayoutManager(layoutManager);
                                    stopProgressDialog();
                                }

                            } else if (ReturnCode.equalsIgnoreCase("-5") || ReturnMessage.contains("Authentication failed")) {

                                // Same session-expiry handling as in GET_VENDORS: toast and
                                // logout_app after one second.
                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        Toast.makeText(getApplicationContext(), "Session Expired", Toast.LENGTH_LONG).show();
                                        logout_app();
                                    }
                                }, 1000);
                            }

                            // When offers load, the list uses VendorAdapters, which the search
                            // box filters.
                            if (arrayList.size() > 0) {
                                stopProgressDialog();

                                ln_empty_vendor.setVisibility(View.GONE);
                                vendor_linear.setVisibility(View.VISIBLE);
                                rec_vendor.setVisibility(View.VISIBLE);

                                vendorAdapter = new VendorAdapters(arrayList,
                                        VendorsActivity.this, rec_vendor, ln_empty_vendor);
                                rec_vendor.setAdapter(vendorAdapter);
                                vendorAdapter.filter(search.getText().toString());

                            } else {
                                // With no rows, vendor_linear, the list and the empty view are set
                                // as in GET_VENDORS.
                                stopProgressDialog();
                                vendor_linear.setVisibility(View.GONE);
                                rec_vendor.setVisibility(View.GONE);
                                ln_empty_vendor.setVisibility(View.VISIBLE);
                            }
                            stopProgressDialog();

                        } catch (JSONException e) {
                            // A parse failure only prints the stack trace; the dialog is closed
                            // just after the catch.
                            e.printStackTrace();
                        }
                        stopProgressDialog();
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // On a network or HTTP error only the dialog is closed; the list keeps its earlier
                // rows.
                error.getMessage();
                stopProgressDialog();
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> parameters = new HashMap<String, String>();
                // These are the activity fields, not the shadowing locals of the response
                // listener, so the request uses the location read in onResume.
                parameters.put("UserId", "" + EncryptedUserId);
                parameters.put("SessionToken", "" + EncryptedSessionToken);
                parameters.put("CategoryId", "" + CategoryId);
                parameters.put("Latitude", "" + Latitude);
                parameters.put("Longitude", "" + Longitude);
                parameters.put("Radius", "" + Radius);
                parameters.put("StartIndex", "" + 0);
                parameters.put("EndIndex", "" + 500);
                return parameters;
            }
        };
        // Same 30-second timeout and default retry settings as GET_VENDORS.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(30000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        AppController.getInstance().addToRequestQueue(stringRequest);
    }

    @Override
    public void onBackPressed() {
        // Only delegates; the menu_back icon reaches the same path.
        super.onBackPressed();
    }

    @Override
    public void onClick(View v) {
        // Dispatches by the id of the tapped view; only the three icons wired in intilize reach
        // here.
        switch (v.getId()) {
            case R.id.menu_back:
                onBackPressed();
                break;

            case R.id.filter_img:
                // FilterScreen receives the same three extras. FLAG_ACTIVITY_NEW_TASK is set
                // because the intent is started with the application context, which Android
                // requires for launches outside an Activity context.
                Intent in_main = new Intent(getApplicationContext(), com.Dralato.activity.FilterScreen.class);
                in_main.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                in_main.putExtra("CategoryId", CategoryId);
                in_main.putExtra("CATEGORY", CATEGORY);
                in_main.putExtra("TYPE", TYPE);
                startActivity(in_main);
                // finish removes this screen, so it is not left on the back stack under the screen
                // just opened.
                finish();
                // The fade transition is applied right after startActivity and finish so that it
                // covers this switch.
                overridePendingTransition(R.anim.fade_in_fragment, R.anim.fade_out_fragment);
                break;

            case R.id.map_image:
                // The map opens only when rows are loaded; with an empty list the tap does
                // nothing. MapActivity gets the three extras, not the rows themselves.
                if (arrayList.size() > 0) {
                    Intent mapin = new Intent(getApplicationContext(), MapActivity.class);
                    mapin.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    mapin.putExtra("CategoryId", CategoryId);
                    mapin.putExtra("CATEGORY", CATEGORY);
                    mapin.putExtra("TYPE", TYPE);
                    startActivity(mapin);
                    finish();
                    overridePendingTransition(R.anim.fade_in_fragment, R.anim.fade_out_fragment);
                }

                break;
        }
    }
}
