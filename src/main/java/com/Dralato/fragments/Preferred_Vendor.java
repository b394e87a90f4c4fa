/*
 * Shows a user's preferred vendors in one of two modes, chosen by an int passed at construction
 * and kept in the fragment arguments. Mode 0 posts to a category endpoint and fills a grid of
 * categories; any other mode posts to a vendor endpoint and fills a searchable vertical list.
 * onCreateView reads the mode plus the encrypted user id and session token from shared
 * preferences, then intilize binds the views and the search box. onResume calls set_data, which
 * picks the request, so data is fetched again on every resume. Both callbacks parse the JSON reply
 * into field-held lists and toggle the same containers between content and empty state; offline,
 * no_vendors picks the layout from lists already loaded.
 */
package com.Dralato.fragments;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.Dralato.App.AppController;
import com.Dralato.Home_Activity;
import com.Dralato.R;
import com.Dralato.Setter_Getter.Ssc_vendor;
import com.Dralato.Setter_Getter.Vendor;
import com.Dralato.adapter.CategoryAdapter;
import com.Dralato.adapter.SccVendorAdapter;
import com.Dralato.base.BaseActivity;
import com.Dralato.base.BaseFragment;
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

public class Preferred_Vendor extends BaseFragment {

    /**
     * vendor_linear wraps the content and is shown whenever either list has items; vendor_linear1
     * is shown only in vendor-list mode; ln_empty_vendor is the empty state shown instead of
     * vendor_linear.
     */
    LinearLayout vendor_linear, vendor_linear1, ln_empty_vendor;
    String TAG = "Preferred_Vendor Fragment";
    Shaved_shared_preferences shaved_shared_preferences;
    /**
     * CategoryId starts at "0" and the location fields start empty, and nothing in this class
     * assigns them again, so GET_VENDORS sends those values from here. URL is set by set_data just
     * before GET_VENDORS reads it.
     */
    String EncryptedSessionToken = "", EncryptedUserId = "", URL = "",
            CategoryId = "0", Latitude = "", Longitude = "", Radius = "";

    GridView grid_view;
    /**
     * Category rows for the grid, filled by GET_PREF_VENDORS; each Vendor carries a category's id,
     * name and image in its vendor id, name and image fields.
     */
    ArrayList<Vendor> arrayList;
    CategoryAdapter categoryAdapter;
    /**
     * Mode flag: 0 for categories, anything else for vendors; onCreateView sets it again from the
     * arguments.
     */
    int value = 0;
    EditText search;

    RecyclerView rec_vendor;
    SccVendorAdapter sccVendorAdapter;
    /**
     * Vendor rows for rec_vendor, filled by GET_VENDORS and also read by no_vendors to choose the
     * offline layout.
     */
    ArrayList<Ssc_vendor> ssc_vendorArrayList;

    BaseActivity baseActivity;

    /**
     * Set up in intilize and replaced with a new vertical manager after each successful vendor
     * load.
     */
    LinearLayoutManager layoutManager;
    /**
     * The system recreates the fragment through this constructor; value comes back from the
     * arguments and baseActivity from the host in onCreateView.
     */
    public Preferred_Vendor() {
    }

    /**
     * val selects the mode used in set_data: 0 for categories, anything else for vendors. It is
     * also kept in the arguments, so a recreated fragment keeps its mode.
     * baseActivity supplies the progress dialog and logout.
     */
    public Preferred_Vendor(int val, BaseActivity baseActivity) {
        value = val;
        this.baseActivity = baseActivity;
        Bundle args = new Bundle();
        args.putInt("value", value);
        setArguments(args);
        Log.e("valuevalue", "--" + value);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_preferred__vendor, container, false);
        // getArguments() is read without a null check, so the fragment must come from the
        // two-argument constructor or be restored by the system with those arguments.
        value = getArguments().getInt("value");
        // The cast needs the host to extend BaseActivity; it replaces the reference passed to the
        // constructor, which a system-recreated fragment does not have.
        baseActivity = (BaseActivity) getActivity();
        // Token and user id are read once per view creation; both requests' getParams read these
        // fields when the request is sent.
        shaved_shared_preferences = new Shaved_shared_preferences(getActivity());
        EncryptedSessionToken = shaved_shared_preferences.get_EncryptedSessionToken();
        EncryptedUserId = shaved_shared_preferences.get_EncryptedUserId();
        Log.e("user_session_UserId", "--" + EncryptedUserId);

        intilize(view);

        return view;
    }

    /**
     * Binds the views, creates both empty model lists and gives rec_vendor a vertical layout
     * manager. It must run before set_data, because the callbacks and no_vendors use all of these
     * fields.
     */
    private void intilize(View view) {
        vendor_linear = view.findViewById(R.id.vendor_linear);
        vendor_linear1 = view.findViewById(R.id.vendor_linear1);
        ln_empty_vendor = view.findViewById(R.id.ln_empty_vendor);

        search = view.findViewById(R.id.search);

        arrayList = new ArrayList<>();
        ssc_vendorArrayList = new ArrayList<>();

        arrayList.clear();
        ssc_vendorArrayList.clear();

        grid_view = view.findViewById(R.id.grid_view);

        rec_vendor = view.findViewById(R.id.rec_vendor);

        layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rec_vendor.setLayoutManager(layoutManager);

        // Only onTextChanged does work; the other two callbacks are empty.
        search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                // The text is lower-cased with the device locale before it reaches the adapter's
                // filter.
                String text = search.getText().toString().toLowerCase(Locale.getDefault());

                // Filtering runs once the vendor list has loaded; clearing the box shows every
                // vendor again and hides the keyboard.
                if (sccVendorAdapter != null) {
                    sccVendorAdapter.filter(text);
                }
                if (text.length() == 0) {
                    InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(search.getWindowToken(), 0);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so returning to the fragment reloads the data and rebuilds the
        // adapter.
        set_data();
    }

    /**
     * Checks connectivity first. Online, it dispatches on value; offline, it shows what was loaded
     * earlier and a toast.
     */
    private void set_data() {
        if (AppController.getInstance().isOnline()) {
            if (value == 0) {
                GET_PREF_VENDORS();
            } else {
                // URL must be set before GET_VENDORS, which reads the field when it builds its
                // request.
                URL = Const.URL_getpreferredvendors;

                try {
                    // Request parameters built for logging only; the session token is left out
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("UserId", "" + EncryptedUserId);
                    jsonObject.put("CategoryId", "" + CategoryId);
                    jsonObject.put("Latitude", "" + Latitude);
                    jsonObject.put("Longitude", "" + Longitude);
                    jsonObject.put("Radius", "" + Radius);

                    Log.e("vendor_det_prms", "--" + jsonObject);
                    Log.e("vendor_det_URL", "--" + URL);
                } catch (Exception e) {
                    // Errors while building the log object are swallowed, and the request below is
                    // sent either way.
                    e.getMessage();
                }
                GET_VENDORS();
            }
        } else {
            no_vendors();
            Toast.makeText(getActivity(), "No Internet Connection", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Chooses the layout without a network call. For example, after a vendor load of 3 items with
     * Home_Activity.listview_data true, the vendor list shows. On a first offline resume both
     * lists are empty, so the empty state shows; that branch leaves grid_view and vendor_linear1
     * visibility as they were.
     */
    private void no_vendors() {
        Log.e("dataa", "ar_" + arrayList.size() + "-ar_Ss-" + ssc_vendorArrayList.size()+ "-bol-" +
                Home_Activity.listview_data);
        // Grid case: categories are present and the static flag is false.
        if (arrayList.size() > 0 && Home_Activity.listview_data == false) {
            ln_empty_vendor.setVisibility(View.GONE);
            vendor_linear.setVisibility(View.VISIBLE);
            vendor_linear1.setVisibility(View.GONE);
            grid_view.setVisibility(View.VISIBLE);
        } else if (ssc_vendorArrayList.size() > 0 && Home_Activity.listview_data == true){
            ln_empty_vendor.setVisibility(View.GONE);
            vendor_linear.setVisibility(View.VISIBLE);
            vendor_linear1.setVisibility(View.VISIBLE);
            grid_view.setVisibility(View.GONE);
        } else {
            vendor_linear.setVisibility(View.GONE);
            ln_empty_vendor.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Posts for the category list, fills arrayList and binds a new CategoryAdapter to grid_view.
     * The progress dialog started here is stopped on the success, parse-failure and error paths.
     */
    private void GET_PREF_VENDORS() {
        baseActivity.startProgressDialog();

        String url = Const.URL_getpreferredvendorCategory;
        final StringRequest strReq = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                String ReturnCode = "", ReturnMessage = "";
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // A missing key becomes an empty string, so the tests below always work on
                    // strings.
                    if (jsonObject.has("ReturnCode")){
                        ReturnCode = jsonObject.getString("ReturnCode");
                    } else {
                        ReturnCode = "";
                    }
                    if (jsonObject.has("ReturnMessage")){
                        ReturnMessage = jsonObject.getString("ReturnMessage");
                    } else {
                        ReturnMessage = "";
                    }

                    Log.e("PREF_VEND", url);
                    Log.e("PREF_VEND", "" + jsonObject);
                    // This is a substring test: a code of "1" passes, as does any code containing
                    // the digit 1.
                    if (ReturnCode.contains("1")) {
                        if (jsonObject.has("PreferredVendorList")) {
                            JSONArray Vendor_Arr = jsonObject.getJSONArray("PreferredVendorList");

                            // Cleared only once the reply holds a list, so a failed reply keeps
                            // the previous categories.
                            arrayList.clear();

                            if (Vendor_Arr != null) {
                                Log.e("events_get_", "---" + Vendor_Arr.length());
                                for (int i = 0; i < Vendor_Arr.length(); i++) {
                                    JSONObject Category_Object = Vendor_Arr.getJSONObject(i);
                                    Log.e("Vendors_get_obj_", "--" + Category_Object);
                                    Vendor vendor = new Vendor();

                                    String VendorId = "", VendorName = "", ImagePath = "";

                                    // A missing key becomes an empty string; the category id, name
                                    // and image go into the Vendor's id, name and image fields.
                                    if (Category_Object.has("CategoryId")) {
                                        VendorId = Category_Object.getString("CategoryId");
                                    } else {
                                        VendorId = "";
                                    }
                                    if (Category_Object.has("CategoryName")) {
                                        VendorName = Category_Object.getString("CategoryName");
                                    } else {
                                        VendorName = "";
                                    }
                                    if (Category_Object.has("ImagePath")) {
                                        ImagePath = Category_Object.getString("ImagePath");
                                    } else {
                                        ImagePath = "";
                                    }

                                    vendor.setVendorId(VendorId);
                                    vendor.setVendorName(VendorName);
                                    vendor.setImagePath(ImagePath);

                                    arrayList.add(vendor);
                                }
                            }
                            baseActivity.stopProgressDialog();
                        }
                    } else if (ReturnCode.equalsIgnoreCase("-5") || ReturnMessage.contains("Authentication failed")) {
                        // Reached for code -5 or a message containing the authentication-failure
                        // text. The toast and logout run 1000 ms later on the main thread, where
                        // Volley delivers responses.
                        new Handler().postDelayed(new Runnable() {
                            public void run() {
                                Toast.makeText(baseActivity, "Session Expired", Toast.LENGTH_LONG).show();
                                baseActivity.logout_app();
                            }
                        }, 1000);
                    }
                    // Runs after every branch above, so visibility follows what arrayList holds
                    // now, including items kept from an earlier load when the reply failed. For
                    // example, a reply with 4 categories shows the grid and hides the vendor list.
                    if (arrayList.size() > 0) {
                        baseActivity.stopProgressDialog();
                        ln_empty_vendor.setVisibility(View.GONE);
                        vendor_linear.setVisibility(View.VISIBLE);
                        grid_view.setVisibility(View.VISIBLE);
                        vendor_linear1.setVisibility(View.GONE);
                        Log.e("arrayList_prf_ven", "--" + arrayList.size());
                        // A new adapter is built on each load instead of updating the old one.
                        categoryAdapter = new CategoryAdapter(arrayList, getActivity());
                        grid_view.setAdapter(categoryAdapter);
                    } else {
                        baseActivity.stopProgressDialog();
                        ln_empty_vendor.setVisibility(View.VISIBLE);
                        vendor_linear.setVisibility(View.GONE);
                        grid_view.setVisibility(View.GONE);
                        vendor_linear1.setVisibility(View.GONE);
                    }
                    baseActivity.stopProgressDialog();
                } catch (JSONException e) {
                    // On malformed JSON the lists and views stay as they were; only the dialog is
                    // stopped below.
                    e.printStackTrace();
                }
                baseActivity.stopProgressDialog();
            }
        },
                new Response.ErrorListener() {

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Network or HTTP errors leave the lists and views unchanged and only stop
                        // the dialog.
                        error.getMessage();
                        baseActivity.stopProgressDialog();
                    }
                }) {

            @Override
            protected Map<String, String> getParams() {
                // Form fields for the POST. StartIndex 0 and EndIndex 500 are fixed, so every call
                // asks for the same range.
                Map<String, String> params = new HashMap<String, String>();
                params.put("UserId", "" + EncryptedUserId);
                params.put("SessionToken", "" + EncryptedSessionToken);
                params.put("StartIndex", "" + 0);
                params.put("EndIndex", "" + 500);
                // The logged copy drops SessionToken; params itself is returned with the token.
                Map<String, String> loggedParams = new HashMap<String, String>(params);
                loggedParams.remove("SessionToken");
                Log.e("vendor__ssss", "--" + loggedParams);
                return params;
            }
        };
        // An initial timeout of 30 s with one retry and a backoff multiplier of 1 is used here;
        // Volley grows each retry's timeout by the multiplier, so the retry gets the same 30 s
        // value.
        strReq.setRetryPolicy(new DefaultRetryPolicy(30000, 1, 1));
        // Queued on the app-wide Volley queue; the callbacks run later, after this method has
        // returned.
        AppController.getInstance().addToRequestQueue(strReq);
    }

    /**
     * Posts to URL for the vendor list, fills ssc_vendorArrayList and binds a new SccVendorAdapter
     * to rec_vendor. The search watcher filters through that adapter once it exists.
     */
    private void GET_VENDORS() {
        baseActivity.startProgressDialog();

        StringRequest strReq = new StringRequest(Request.Method.POST, URL, new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                String ReturnCode = "", ReturnMessage = "";
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    if (jsonObject.has("ReturnCode")){
                        ReturnCode = jsonObject.getString("ReturnCode");
                    } else {
                        ReturnCode = "";
                    }
                    if (jsonObject.has("ReturnMessage")){
                        ReturnMessage = jsonObject.getString("ReturnMessage");
                    } else {
                        ReturnMessage = "";
                    }

                    Log.e("res_Vendors", "" + jsonObject);

                    // Success is judged from the message text, not the code: it is a
                    // case-sensitive substring test for "success".
                    if (ReturnMessage.contains("success")) {
                        if (jsonObject.has("PreferredVendorList")) {
                            JSONArray Vendor_Arr = jsonObject.getJSONArray("PreferredVendorList");

                            if (Vendor_Arr != null) {
                                // Cleared only when the reply holds a list, so a failed reply
                                // keeps the earlier vendors.
                                ssc_vendorArrayList.clear();
                                Log.e("vendor_de_res_vendors", "---" + Vendor_Arr.length());
                                for (int i = 0; i < Vendor_Arr.length(); i++) {
                                    JSONObject Vendor_Object = Vendor_Arr.getJSONObject(i);
                                    Log.e("Vendors_get_obj_", "--" + Vendor_Object);

                                    Ssc_vendor ssc_vendor = new Ssc_vendor();

                                    String BusinessId = "", BusinessName = "", BusinessType = "",
                                            BusinessDescription = "", Company = "", BusinessLogo = "",
                                            Address1 = "", Address2 = "", City = "", State = "",
                                            ZipCode = "",
                                            BusinessServiceType = "",
                                            BusinessPhone = "", BusinessEmail = "", BusinessWebsite = "";

                                    // Each of the fifteen fields falls back to an empty string
                                    // when its key is absent, so every Ssc_vendor gets a value for
                                    // each setter.
                                    if (Vendor_Object.has("BusinessId")) {
                                        BusinessId = Vendor_Object.getString("BusinessId");
                                    } else {
                                        BusinessId = "";
                                    }
                                    if (Vendor_Object.has("BusinessName")) {
                                        BusinessName = Vendor_Object.getString("BusinessName");
                                    } else {
                                        BusinessName = "";
                                    }
                                    if (Vendor_Object.has("BusinessType")) {
                                        BusinessType = Vendor_Object.getString("BusinessType");
                                    } else {
                                        BusinessType = "";
                                    }
                                    if (Vendor_Object.has("BusinessDescription")) {
                                        BusinessDescription = Vendor_Object.getString("BusinessDescription");
                                    } else {
                                        BusinessDescription = "";
                                    }
                                    if (Vendor_Object.has("Company")) {
                                        Company = Vendor_Object.getString("Company");
                                    } else {
                                        Company = "";
                                    }
                                    if (Vendor_Object.has("BusinessLogo")) {
                                        BusinessLogo = Vendor_Object.getString("BusinessLogo");
                                    } else {
                                        BusinessLogo = "";
                                    }
                                    if (Vendor_Object.has("Address1")) {
                                        Address1 = Vendor_Object.getString("Address1");
                                    } else {
                                        Address1 = "";
                                    }
                                    if (Vendor_Object.has("Address2")) {
                                        Address2 = Vendor_Object.getString("Address2");
                                    } else {
                                        Address2 = "";
                                    }
                                    if (Vendor_Object.has("City")) {
                                        City = Vendor_Object.getString("City");
                                    } else {
                                        City = "";
                                    }
                                    if (Vendor_Object.has("State")) {
                                        State = Vendor_Object.getString("State");
                                    } else {
                                        State = "";
                                    }
                                    if (Vendor_Object.has("ZipCode")) {
                                        ZipCode = Vendor_Object.getString("ZipCode");
                                    } else {
                                        ZipCode = "";
                                    }
                                    if (Vendor_Object.has("BusinessServiceType")) {
                                        BusinessServiceType = Vendor_Object.getString("BusinessServiceType");
                                    } else {
                                        BusinessServiceType = "";
                                    }
                                    if (Vendor_Object.has("BusinessPhone")) {
                                        BusinessPhone = Vendor_Object.getString("BusinessPhone");
                                    } else {
                                        BusinessPhone = "";
                                    }
                                    if (Vendor_Object.has("BusinessEmail")) {
                                        BusinessEmail = Vendor_Object.getString("BusinessEmail");
                                    } else {
                                        BusinessEmail = "";
                                    }
                                    if (Vendor_Object.has("BusinessWebsite")) {
                                        BusinessWebsite = Vendor_Object.getString("BusinessWebsite");
                                    } else {
                                        BusinessWebsite = "";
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

                                    ssc_vendorArrayList.add(ssc_vendor);

                                    Log.e("vendor_xcd__", "-->Address1-" + Address1 + "-\nAddress2-" + Address2
                                            + "-\nCity-" + City + "-\nState-" + State + "-\nZipcode-" + ZipCode);
                                }
                            }
                            baseActivity.stopProgressDialog();

                            // A fresh vertical manager replaces the one set in intilize before the
                            // adapter is attached below.
                            layoutManager = new LinearLayoutManager(getActivity());
                            layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
                            rec_vendor.setLayoutManager(layoutManager);
                        }
                    } else if (ReturnCode.equalsIgnoreCase("-5") || ReturnMessage.contains("Authentication failed")) {
                        // Same session-expiry handling as the category request: toast and logout
                        // after 1000 ms.
                        new Handler().postDelayed(new Runnable() {
                            public void run() {
                                Toast.makeText(baseActivity, "Session Expired", Toast.LENGTH_LONG).show();
                                baseActivity.logout_app();
                            }
                        }, 1000);
                    }
                    // As in the category path, this runs after every branch, so a failed reply can
                    // still show vendors from an earlier load. With zero vendors the empty state
                    // shows and both containers are hidden.
                    if (ssc_vendorArrayList.size() > 0) {
                        baseActivity.stopProgressDialog();
                        ln_empty_vendor.setVisibility(View.GONE);
                        vendor_linear.setVisibility(View.VISIBLE);
                        grid_view.setVisibility(View.GONE);
                        vendor_linear1.setVisibility(View.VISIBLE);

                        // The adapter also receives rec_vendor and ln_empty_vendor. Replacing it
                        // here means later search text filters the newest list.
                        sccVendorAdapter = new SccVendorAdapter(ssc_vendorArrayList, getActivity(), rec_vendor, ln_empty_vendor);
                        rec_vendor.setAdapter(sccVendorAdapter);

                    } else {
                        baseActivity.stopProgressDialog();
                        ln_empty_vendor.setVisibility(View.VISIBLE);
                        vendor_linear.setVisibility(View.GONE);
                        grid_view.setVisibility(View.GONE);
                        vendor_linear1.setVisibility(View.GONE);
                    }
                    baseActivity.stopProgressDialog();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                baseActivity.stopProgressDialog();
            }
        },
                new Response.ErrorListener() {

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Errors leave the lists and views unchanged and only stop the dialog.
                        error.getMessage();
                        baseActivity.stopProgressDialog();
                    }
                }) {

            @Override
            protected Map<String, String> getParams() {
                // Sends the category and location fields on top of the same user, token and range
                // fields that the category request uses.
                Map<String, String> params = new HashMap<String, String>();
                params.put("UserId", "" + EncryptedUserId);
                params.put("SessionToken", "" + EncryptedSessionToken);
                params.put("CategoryId", "" + CategoryId);
                params.put("Latitude", "" + Latitude);
                params.put("Longitude", "" + Longitude);
                params.put("Radius", "" + Radius);
                params.put("StartIndex", "" + 0);
                params.put("EndIndex", "" + 500);
                Map<String, String> loggedParams = new HashMap<String, String>(params);
                loggedParams.remove("SessionToken");
                Log.e("vendor__ssss", "--" + loggedParams);
                return params;
            }
        };
        // Same retry policy as the category request: 30 s initial timeout, one retry, multiplier
        // 1.
        strReq.setRetryPolicy(new DefaultRetryPolicy(30000, 1, 1));
        AppController.getInstance().addToRequestQueue(strReq);
    }

}
