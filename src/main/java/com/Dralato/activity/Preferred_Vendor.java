/*
 * Fetches preferred-vendor data from the server with Volley and shows it either as a category grid
 * or as a vendor list, depending on the value argument. onCreateView reads the stored session
 * token and user id, and intilize wires the views and the search box. set_data then sends
 * GET_PREF_VENDORS or GET_VENDORS when online, or redraws from memory through no_vendors when
 * offline; it runs from intilize and again on every resume. Each response handler parses its JSON
 * array into arrayList or ssc_vendorArrayList, switches the grid, list and empty views, and
 * installs a fresh adapter. The search box text goes to the list adapter's filter.
 */
package com.Dralato.activity;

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
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The fragment depends on its host being a BaseActivity, which provides the progress dialog and
 * logout_app.
 */
public class Preferred_Vendor extends BaseFragment {
    String TAG = "Preferred_Vendor Fragment";
    LinearLayout vendor_linear, ln_empty_vendor,vendor_linear1;
    /**
     * Holds the categories for the grid. It is filled only by GET_PREF_VENDORS and read by
     * no_vendors and the grid adapter.
     */
    ArrayList<Vendor> arrayList;
    GridView grid_view;
    RecyclerView rec_vendor;
    /**
     * Defaults to 0, which is the grid mode, until the constructor or the arguments set it.
     */
    int value = 0;
    CategoryAdapter categoryAdapter;
    /**
     * Both values are read once in onCreateView and sent as form fields with every request. They
     * are not reloaded on resume.
     */
    String EncryptedSessionToken = "", EncryptedUserId = "";
    String URL = "";
    /**
     * Nothing in this class assigns CategoryId, Latitude, Longitude or Radius after declaration,
     * so the list request sends CategoryId "0" and three empty strings.
     */
    String CategoryId = "0";
    String Latitude = "";
    String Longitude = "";
    String Radius = "";
    LinearLayoutManager layoutManager;
    /**
     * Holds the vendors for the list. It is filled only by GET_VENDORS and read by no_vendors and
     * SccVendorAdapter.
     */
    ArrayList<Ssc_vendor> ssc_vendorArrayList;
    Shaved_shared_preferences shaved_shared_preferences;
    BaseActivity baseActivity;
    /**
     * The system recreates the fragment through this constructor; value comes back from the
     * arguments and baseActivity from the host in onCreateView.
     */
    public Preferred_Vendor() {
    }

    /**
     * value chooses the mode for this fragment's lifetime: 0 shows the preferred-vendor category
     * grid, and any other value shows the preferred-vendor list. It is also kept in the
     * arguments, so a recreated fragment keeps its mode. baseActivity is used for the
     * progress dialog and logout, so it must be set before any request starts.
     */
    public Preferred_Vendor(int value, BaseActivity baseActivity) {
        this.value = value;
        this.baseActivity = baseActivity;
        Bundle args = new Bundle();
        args.putInt("value", value);
        setArguments(args);
        Log.e("valuevalue", "--" + this.value);
    }

    EditText search;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_preferred__vendor, container, false);
        // This reads the mode back from the arguments, so a fragment rebuilt through the
        // no-argument constructor still gets the value stored by the other constructor.
        // Bundle.getInt returns 0 if the key is absent, which selects grid mode.
        value = getArguments().getInt("value");
        // This replaces any activity given to the constructor with the current host. The cast
        // throws ClassCastException if the host is not a BaseActivity.
        baseActivity = (BaseActivity) getActivity();
        shaved_shared_preferences = new Shaved_shared_preferences(getActivity());
        EncryptedSessionToken = shaved_shared_preferences.get_EncryptedSessionToken();
        EncryptedUserId = shaved_shared_preferences.get_EncryptedUserId();
        Log.e("user_session_UserId", "--" + EncryptedUserId);
        // intilize ends by calling set_data, so the first request is sent while the view is still
        // being created, before onCreateView returns it.
        intilize(view);
        return view;
    }

    private void intilize(View view) {
        vendor_linear = view.findViewById(R.id.vendor_linear);
        vendor_linear1 = view.findViewById(R.id.vendor_linear1);
        ln_empty_vendor = view.findViewById(R.id.ln_empty_vendor);
        search = view.findViewById(R.id.search);
        // Both lists are created fresh for each new view, so items from an earlier view of this
        // fragment are dropped.
        arrayList = new ArrayList<>();
        ssc_vendorArrayList = new ArrayList<>();
        arrayList.clear();
        ssc_vendorArrayList.clear();
        grid_view = view.findViewById(R.id.grid_view);
        rec_vendor = view.findViewById(R.id.rec_vendor);
        // The RecyclerView needs a layout manager before any adapter is attached. GET_VENDORS
        // later replaces this one with a new vertical manager.
        layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rec_vendor.setLayoutManager(layoutManager);
        search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The text is lower-cased with the device locale before filtering, so typing
                // "Pizza" passes "pizza" to the adapter.
                String text = search.getText().toString().toLowerCase(Locale.getDefault());
                // Every text, the empty one included, reaches the filter, so deleting the last
                // character restores the full list and also hides the keyboard.
                // sccVendorAdapter is only created by GET_VENDORS.
                if (sccVendorAdapter != null) {
                    sccVendorAdapter.filter(text);
                }
                if (text.length() == 0) {
                    InputMethodManager inputManager = (InputMethodManager)
                            getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                    inputManager.hideSoftInputFromWindow((null == search.getWindowToken())
                            ? null : search.getWindowToken(), 0);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // This starts the first load. onResume then calls set_data again, so the first display of
        // the fragment triggers it twice.
        set_data();
    }

    /**
     * Reloading on resume refreshes the data after returning from another screen. Each call starts
     * a new request and replaces the adapter when the response arrives.
     */
    public void onResume() {
        super.onResume();
        set_data();
    }
    /**
     * This stays null until a list response contains at least one vendor. The search listener
     * checks for null before filtering.
     */
    SccVendorAdapter sccVendorAdapter;
    private void set_data() {
        // When offline, no request is sent. no_vendors then redraws from the lists already in
        // memory, which are empty on a fresh view.
        if (AppController.getInstance().isOnline()) {
            // Mode 0 asks for the category grid. Any other value asks for the vendor list.
            if (value == 0) {
                GET_PREF_VENDORS();
            } else {
                URL = Const.URL_getpreferredvendors;
                // These parameters are only logged; GET_VENDORS builds the request body itself
                try {
                    JSONObject params = new JSONObject();
                    params.put("UserId", "" + EncryptedUserId);
                    params.put("SessionToken", "" + EncryptedSessionToken);
                    params.put("CategoryId", "" + CategoryId);
                    params.put("Latitude", "" + Latitude);
                    params.put("Longitude", "" + Longitude);
                    params.put("Radius", "" + Radius);
                    Log.e("vendor_det_prms", "--" + params.names());
                    Log.e("vendor_det_URL", "--" + URL);
                } catch (Exception e) {
                    e.getMessage();
                }
                // GET_VENDORS reads the URL field when it builds its request, so URL must be
                // assigned above before this call. Otherwise the request would go to an empty URL.
                GET_VENDORS();
            }
        } else {
            no_vendors();
            Toast.makeText(getActivity(), "No Internet Connection", Toast.LENGTH_LONG).show();
        }
    }

    private void no_vendors() {
        // The layout here is chosen by the static flag Home_Activity.listview_data, not by value.
        // For example, 3 categories with the flag false show the grid, while 0 vendors with the
        // flag true fall through to the empty view.
        Log.e("dataa","ar_"+arrayList.size()+"-ar_Ss-"+ssc_vendorArrayList.size()+"-bol-"+Home_Activity.listview_data);
        if ((arrayList.size() > 0) && !Home_Activity.listview_data) {
            ln_empty_vendor.setVisibility(View.GONE);
            vendor_linear.setVisibility(View.VISIBLE);
            vendor_linear1.setVisibility(View.GONE);
            grid_view.setVisibility(View.VISIBLE);
        }else if((ssc_vendorArrayList.size() > 0) && Home_Activity.listview_data) {
            ln_empty_vendor.setVisibility(View.GONE);
            vendor_linear.setVisibility(View.VISIBLE);
            vendor_linear1.setVisibility(View.VISIBLE);
            grid_view.setVisibility(View.GONE);
        }  else {
            vendor_linear.setVisibility(View.GONE);
            ln_empty_vendor.setVisibility(View.VISIBLE);
        }
    }
    private void GET_PREF_VENDORS() {
        // The dialog is stopped on every path: in each branch, after the try/catch at the end of
        // onResponse, and in the error listener. Repeated calls to stopProgressDialog are
        // expected.
        baseActivity.startProgressDialog();
        StringRequest strReq = new StringRequest(Request.Method.POST, Const.URL_getpreferredvendorCategory, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject jobj = new JSONObject(response);
                    String respcode = "", respmessage = "";
                    if (jobj.has("ReturnCode")) {
                        respcode = jobj.getString("ReturnCode");
                    }
                    if (jobj.has("ReturnMessage")) {
                        respmessage = jobj.getString("ReturnMessage");
                    }
                    Log.e("PREF_VEND", Const.URL_getpreferredvendorCategory);
                    Log.e("PREF_VEND", "" + jobj);
                    // contains is a substring test, so a ReturnCode of "1" or "11" takes this
                    // branch. The -5 session check below runs only when the code has no digit 1.
                    if (respcode.contains("1")) {
                        if (jobj.has("PreferredVendorList")) {
                            JSONArray array = jobj.getJSONArray("PreferredVendorList");
                            if (array != null) {
                                // The list is cleared only when a matching response carries
                                // PreferredVendorList. On any other response, the previous
                                // categories stay and are drawn again below.
                                arrayList.clear();
                                Log.e("events_get_", "---" + array.length());
                                for (int p = 0; p < array.length(); p++) {
                                    JSONObject obj = array.getJSONObject(p);
                                    Log.e("Vendors_get_obj_", "--" + obj);
                                    Vendor vendor = new Vendor();
                                    // This local CategoryId shadows the field of the same name, so
                                    // parsing never changes the CategoryId that GET_VENDORS sends.
                                    // A missing key leaves its value as an empty string.
                                    String CategoryId = "", CategoryName = "", ImagePath = "";
                                    if (obj.has("CategoryId")) {
                                        CategoryId = obj.getString("CategoryId");
                                    }
                                    if (obj.has("CategoryName")) {
                                        CategoryName = obj.getString("CategoryName");
                                    }
                                    if (obj.has("ImagePath")) {
                                        ImagePath = obj.getString("ImagePath");
                                    }
                                    // A category's id and name are stored in the Vendor id and
                                    // name fields. This is the shape CategoryAdapter receives.
                                    vendor.setVendorId(CategoryId);
                                    vendor.setVendorName(CategoryName);
                                    vendor.setImagePath(ImagePath);
                                    arrayList.add(vendor);
                                }
                            }
                            baseActivity.stopProgressDialog();
                        }
                    } else if(respcode.equalsIgnoreCase("-5") || respmessage.contains("Authentication failed")){
                        // The Handler is created on the thread running onResponse. With Volley's
                        // default delivery that is the main thread, so the toast and logout run
                        // there 1000 ms later.
                        Handler hand = new Handler();
                        hand.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(baseActivity, "Session Expired", Toast.LENGTH_LONG).show();
                                baseActivity.logout_app();
                            }
                        }, 1000);
                    }
                    // The layout is chosen from whatever arrayList holds after the branches above.
                    // That makes it the newly parsed list, or the earlier list when the response
                    // was not parsed.
                    if (arrayList.size() > 0) {
                        baseActivity.stopProgressDialog();
                        ln_empty_vendor.setVisibility(View.GONE);
                        vendor_linear.setVisibility(View.VISIBLE);
                        grid_view.setVisibility(View.VISIBLE);
                        vendor_linear1.setVisibility(View.GONE);
                        // A new adapter is built on each successful load instead of notifying the
                        // old one. The grid therefore always reflects the current arrayList.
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
                    e.printStackTrace();
                }
                // This runs after the try/catch, so the dialog also closes when the body is not
                // valid JSON and the JSONException is only printed.
                baseActivity.stopProgressDialog();
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                // On a network or server error, only the dialog is closed. The lists and views
                // keep their previous state, and no message is shown.
                String err = error.getMessage();
                baseActivity.stopProgressDialog();
            }
        }) {
            // Volley sends these entries as a form-encoded POST body. Concatenating with "" turns
            // a null token or id into the text "null".
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("UserId", "" + EncryptedUserId);
                params.put("SessionToken", "" + EncryptedSessionToken);
                // The range is fixed at 0 to 500 and no later page is requested, so the grid shows
                // whatever the server returns for that range.
                params.put("StartIndex", "0");
                params.put("EndIndex", "500");
                Log.e("vendor__ssss", "--" + params.keySet());
                return params;
            }
        };
        // A timeout of 30 s is passed through to the connection. DefaultRetryPolicy(30000, 1, 1.0f)
        // allows one retry, and the 1.0 multiplier keeps the timeout at 30 s on that retry.
        int socketTimeout = 30000;
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, 1, 1.0f);
        strReq.setRetryPolicy(policy);
        // The request is queued and answered asynchronously. Its listeners write to the fields and
        // views of this fragment when they run.
        AppController.getInstance().addToRequestQueue(strReq);
    }
    private void GET_VENDORS() {
        // The same dialog rule applies as in GET_PREF_VENDORS: every branch, the end of onResponse
        // and the error listener stop it.
        baseActivity.startProgressDialog();
        // URL is captured here, when the request object is built. Changing the field after this
        // line does not affect the request.
        StringRequest strReq = new StringRequest(Request.Method.POST, URL, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject jobj = new JSONObject(response);
                    String respcode = "", respmessage = "";
                    if (jobj.has("ReturnCode")) {
                        respcode = jobj.getString("ReturnCode");
                    }
                    if (jobj.has("ReturnMessage")){
                        respmessage = jobj.getString("ReturnMessage");
                    }
                    Log.e("res_Vendors", "" + jobj);
                    // Unlike GET_PREF_VENDORS, success is judged from the message text with a
                    // case-sensitive substring test. A message such as "Fetched success" matches,
                    // but "Success" does not.
                    if (respmessage.contains("success")) {
                        if (jobj.has("PreferredVendorList")) {
                            JSONArray array = jobj.getJSONArray("PreferredVendorList");
                            if (array != null) {
                                // This list is cleared only on a success response with
                                // PreferredVendorList. Other responses leave the previous vendors
                                // in place for the layout step below.
                                ssc_vendorArrayList.clear();
                                Log.e("vendor_de_res_vendors", "---" + array.length());
                                for (int p = 0; p < array.length(); p++) {
                                    JSONObject vendor_obj = array.getJSONObject(p);
                                    Log.e("Vendors_get_obj_", "--" + vendor_obj);
                                    Ssc_vendor vendor = new Ssc_vendor();
                                    // Every field defaults to an empty string, so a vendor object
                                    // that lacks a key still produces an Ssc_vendor, with that
                                    // field empty.
                                    String BusinessId = "", BusinessName = "", BusinessType = "", BusinessDescription = "",
                                            Company = "", BusinessLogo = "", Address1 = "", Address2 = "", City = "",
                                            State = "", ZipCode = "", BusinessServiceType = "", BusinessPhone = "", BusinessEmail = "",
                                            BusinessWebsite = "";
                                    if (vendor_obj.has("BusinessId")) {
                                        BusinessId = vendor_obj.getString("BusinessId");
                                    }
                                    if (vendor_obj.has("BusinessName")) {
                                        BusinessName = vendor_obj.getString("BusinessName");
                                    }
                                    if (vendor_obj.has("BusinessType")) {
                                        BusinessType = vendor_obj.getString("BusinessType");
                                    }
                                    if (vendor_obj.has("BusinessDescription")) {
                                        BusinessDescription = vendor_obj.getString("BusinessDescription");
                                    }
                                    if (vendor_obj.has("Company")) {
                                        Company = vendor_obj.getString("Company");
                                    }
                                    if (vendor_obj.has("BusinessLogo")) {
                                        BusinessLogo = vendor_obj.getString("BusinessLogo");
                                    }
                                    if (vendor_obj.has("Address1")) {
                                        Address1 = vendor_obj.getString("Address1");
                                    }
                                    if (vendor_obj.has("Address2")) {
                                        Address2 = vendor_obj.getString("Address2");
                                    }
                                    if (vendor_obj.has("City")) {
                                        City = vendor_obj.getString("City");
                                    }
                                    if (vendor_obj.has("State")) {
                                        State = vendor_obj.getString("State");
                                    }
                                    if (vendor_obj.has("ZipCode")) {
                                        ZipCode = vendor_obj.getString("ZipCode");
                                    }
                                    if (vendor_obj.has("BusinessServiceType")) {
                                        BusinessServiceType = vendor_obj.getString("BusinessServiceType");
                                    }
                                    if (vendor_obj.has("BusinessPhone")) {
                                        BusinessPhone = vendor_obj.getString("BusinessPhone");
                                    }
                                    if (vendor_obj.has("BusinessEmail")) {
                                        BusinessEmail = vendor_obj.getString("BusinessEmail");
                                    }
                                    if (vendor_obj.has("BusinessWebsite")) {
                                        BusinessWebsite = vendor_obj.getString("BusinessWebsite");
                                    }
                                    vendor.setBusinessId(BusinessId);
                                    vendor.setBusinessName(BusinessName);
                                    vendor.setBusinessType(BusinessType);
                                    vendor.setBusinessDescription(BusinessDescription);
                                    vendor.setCompany(Company);
                                    vendor.setBusinessLogo(BusinessLogo);
                                    vendor.setAddress1(Address1);
                                    vendor.setAddress2(Address2);
                                    vendor.setCity(City);
                                    vendor.setState(State);
                                    vendor.setZipCode(ZipCode);
                                    vendor.setBusinessServiceType(BusinessServiceType);
                                    vendor.setBusinessPhone(BusinessPhone);
                                    vendor.setBusinessEmail(BusinessEmail);
                                    vendor.setBusinessWebsite(BusinessWebsite);
                                    ssc_vendorArrayList.add(vendor);
                                }
                            }
                            baseActivity.stopProgressDialog();
                            // This replaces the manager set in intilize with an equivalent
                            // vertical one. It runs before the adapter is attached below.
                            layoutManager = new LinearLayoutManager(getActivity());
                            layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
                            rec_vendor.setLayoutManager(layoutManager);
                        }
                    }else if(respcode.equalsIgnoreCase("-5") || respmessage.contains("Authentication failed")){
                        Handler hand = new Handler();
                        hand.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(baseActivity, "Session Expired", Toast.LENGTH_LONG).show();
                                baseActivity.logout_app();
                            }
                        }, 1000);
                    }
                    // The layout choice here mirrors the value != 0 branch of no_vendors, so the
                    // offline and online states look the same.
                    if (ssc_vendorArrayList.size() > 0) {
                        baseActivity.stopProgressDialog();
                        ln_empty_vendor.setVisibility(View.GONE);
                        vendor_linear.setVisibility(View.VISIBLE);
                        grid_view.setVisibility(View.GONE);
                        vendor_linear1.setVisibility(View.VISIBLE);
                        // The adapter also receives the RecyclerView and the empty-state view.
                        // From now on, search text typed in intilize's watcher is filtered through
                        // this new instance.
                        sccVendorAdapter = new SccVendorAdapter(ssc_vendorArrayList, getActivity(),rec_vendor,ln_empty_vendor);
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
                // This runs after the try/catch, so the dialog closes even when the body could not
                // be parsed as JSON.
                baseActivity.stopProgressDialog();
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                // As with the category request, an error only closes the dialog, and the current
                // list stays on screen.
                String err = error.getMessage();
                baseActivity.stopProgressDialog();
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("UserId", "" + EncryptedUserId);
                params.put("SessionToken", "" + EncryptedSessionToken);
                // These values come from fields that this class never changes after declaration.
                // The server always receives CategoryId "0" and empty location and radius values.
                params.put("CategoryId", "" + CategoryId);
                params.put("Latitude", "" + Latitude);
                params.put("Longitude", "" + Longitude);
                params.put("Radius", "" + Radius);
                // The same fixed 0 to 500 window applies to the vendor list, with no paging.
                params.put("StartIndex","0");
                params.put("EndIndex","500");
                Log.e("vendor__ssss", "--" + params.keySet());
                return params;
            }
        };
        // This uses the same policy as the category request: a 30 s timeout, one retry, and no
        // back-off growth.
        int socketTimeout = 30000;
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, 1, 1.0f);
        strReq.setRetryPolicy(policy);
        AppController.getInstance().addToRequestQueue(strReq);
    }
}
