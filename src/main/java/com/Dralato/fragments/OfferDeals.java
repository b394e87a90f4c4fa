/*
 * Shows one of two lists, chosen by the int value kept in the fragment arguments: preferred vendor
 * categories in a grid when it is 0, and offers and deals in a searchable vertical list for any
 * other value. Every onResume runs set_data, which either posts a Volley request for the current
 * mode or, when offline, shows whatever the two lists still hold through no_vendors. The listener
 * of each request parses the JSON reply into its own list, shows or hides the same four layouts
 * and closes the host activity's progress dialog. The session token and user id come from shared
 * preferences in onCreateView, so onCreateView must run before any request is sent.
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
import com.Dralato.adapter.OfferAdapter;
import com.Dralato.adapter.VendorAdapters;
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

/**
 * Host fragment for both modes; the mode flag, the request parameters and the two lists are all
 * fields, shared by the view setup, the text watcher and both response listeners.
 */
public class OfferDeals extends BaseFragment {
    String TAG = "OfferDeals Fragment";
    GridView grid_view;
    RecyclerView rec_vendor;
    LinearLayoutManager layoutManager;
    EditText search;
    BaseActivity baseActivity;
    /**
     * Mode flag: 0 selects the category request and grid, anything else the offers request and
     * list.
     */
    int value = 0;

    /**
     * Both are read once per view creation in onCreateView and sent with every request; they start
     * empty, so a request built earlier would carry empty strings.
     */
    String EncryptedSessionToken = "";
    String EncryptedUserId = "";
    String URL = "";
    ArrayList<Vendor> arrayList;
    ArrayList<Ssc_vendor> ssc_vendorArrayList;
    VendorAdapters vendorAdapters;
    OfferAdapter offerAdapter;
    /**
     * These four are the offers filter; the shown code never reassigns them, so every offers
     * request sends CategoryId 0 and empty latitude, longitude and radius.
     */
    String CategoryId="0";
    String Latitude="";
    String Longitude="";
    String Radius="";
    /**
     * vendor_linear wraps the content; vendor_linear1 holds the offers list and grid_view the
     * categories, while ln_empty_vendor is the empty state shown instead of vendor_linear.
     */
    LinearLayout vendor_linear, ln_empty_vendor, vendor_linear1;
    Shaved_shared_preferences shaved_shared_preferences;

    /**
     * The system recreates the fragment through this constructor; value comes back from the
     * arguments and baseActivity from the host in onCreateView.
     */
    public OfferDeals() {
    }

    /**
     * value fixes the mode for the life of this fragment: 0 means categories, anything else means
     * offers. It is also kept in the arguments, so a recreated fragment keeps its mode.
     * baseActivity supplies the progress dialog and logout used by both requests, so it must be
     * non-null.
     */
    public OfferDeals(int value, BaseActivity baseActivity) {
        this.value = value;
        this.baseActivity = baseActivity;
        Bundle args = new Bundle();
        args.putInt("value", value);
        setArguments(args);
        Log.e("valuevalue", "--" + this.value);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.activity_offer_deals, container, false);
        // The arguments come from the two-argument constructor and are restored by the system on
        // recreation, so the mode survives a rotation even though the field starts at 0.
        value = getArguments().getInt("value");
        // Overwrites the instance passed to the constructor with the current host, so a recreated
        // fragment still has a progress dialog and logout; a host that is not a BaseActivity makes
        // this cast throw.
        baseActivity = (BaseActivity) getActivity();

        shaved_shared_preferences = new Shaved_shared_preferences(getActivity());
        // Read before intilize and before onResume, which sends the first request, so getParams
        // always sees the stored values.
        EncryptedSessionToken = shaved_shared_preferences.get_EncryptedSessionToken();
        EncryptedUserId = shaved_shared_preferences.get_EncryptedUserId();
        Log.e("user_session_UserId", "--" + EncryptedUserId);
        intilize(rootView);
        return rootView;
    }

    /**
     * Binds the views, resets both lists and wires the search box; it runs once per view creation,
     * so data from an earlier view of this fragment is dropped here.
     */
    private void intilize(View rootView) {
        vendor_linear = rootView.findViewById(R.id.vendor_linear);
        vendor_linear1 = rootView.findViewById(R.id.vendor_linear1);
        ln_empty_vendor = rootView.findViewById(R.id.ln_empty_vendor);
        search = rootView.findViewById(R.id.search);

        // Fresh empty lists mean that when the device is offline on the first resume, no_vendors
        // always falls through to the empty state.
        arrayList = new ArrayList<>();
        ssc_vendorArrayList = new ArrayList<>();
        arrayList.clear();
        ssc_vendorArrayList.clear();

        grid_view = rootView.findViewById(R.id.grid_view);
        rec_vendor = rootView.findViewById(R.id.rec_vendor);
        // Offers are laid out vertically; OFFER_DEAL sets a new manager of the same kind again
        // after each successful reply.
        layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rec_vendor.setLayoutManager(layoutManager);

        search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // The text is lowercased with the default locale before filtering, so "Pizza" and
                // "pizza" reach the adapter as the same string.
                String text = search.getText().toString().toLowerCase(Locale.getDefault());
                Log.e("filteerr_off", "" + text);
                // An emptied search box also hides the keyboard; every text, the empty one
                // included, is passed to vendorAdapters.filter.
                if (text.length() == 0) {
                    InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(search.getWindowToken(), 0);
                }
                // The offers adapter only exists once offers have been loaded
                if (vendorAdapters != null) {
                    vendorAdapters.filter(text);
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
        // Runs on every resume, so coming back to the fragment always refetches the current mode's
        // list rather than reusing what is shown.
        set_data();
    }

    private void set_data() {
        // When offline no request is made; the screen is rebuilt from the lists held in memory and
        // a long toast reports the lost connection.
        if (AppController.getInstance().isOnline()) {
            if (value == 0) {
                GET_PREF_VENDORS();
            } else {
                // The endpoint is stored in the URL field because OFFER_DEAL reads it from there
                // when it builds the request.
                URL = Const.URL_getoffersanddeals;
                // Parameters are only logged here; the request builds its own in getParams()
                JSONObject js_param = new JSONObject();
                try {
                    js_param.put("UserId", "" + EncryptedUserId);
                    js_param.put("SessionToken", "" + EncryptedSessionToken);

                    js_param.put("CategoryId", "" + CategoryId);
                    js_param.put("Latitude", "" + Latitude);
                    js_param.put("Longitude", "" + Longitude);
                    js_param.put("Radius", "" + Radius);

                    Log.e("vendor_det_prms", "--" + js_param.names());
                    Log.e("vendor_det_URL", "--" + URL);
                } catch (Exception e) {
                    e.getMessage();
                }
                // Sent after the URL is set; the logging block above never aborts this call, since
                // any exception is swallowed.
                OFFER_DEAL();
            }
        } else {
            no_vendors();
            // Shown after no_vendors has already chosen the layout, so the cached list, if any,
            // stays visible under the toast.
            Toast.makeText(getActivity(), "No Internet Connection", Toast.LENGTH_LONG).show();
        }

    }

    /**
     * Picks the layout from the cached lists and Home_Activity.listview_data, not from value; for
     * example, 3 cached categories with the flag false show the grid, while 5 cached offers with
     * the flag true show the offers list.
     */
    private void no_vendors() {
        Log.e("dataa", "ar_" + arrayList.size() + "-ar_Ss-" + ssc_vendorArrayList.size()+"-bol-"+Home_Activity.listview_data);
        // The flag decides which list counts: categories only when it is false, offers only when
        // it is true.
        if (arrayList.size() > 0 && Home_Activity.listview_data == false) {
            ln_empty_vendor.setVisibility(View.GONE);
            vendor_linear.setVisibility(View.VISIBLE);
            vendor_linear1.setVisibility(View.GONE);
            grid_view.setVisibility(View.VISIBLE);
        } else if (ssc_vendorArrayList.size() > 0 && Home_Activity.listview_data == true) {
            ln_empty_vendor.setVisibility(View.GONE);
            vendor_linear.setVisibility(View.VISIBLE);
            vendor_linear1.setVisibility(View.VISIBLE);
            grid_view.setVisibility(View.GONE);
        } else {
            // Reached when the list matching the flag is empty, including both lists empty; only
            // the empty state stays visible.
            vendor_linear.setVisibility(View.GONE);
            ln_empty_vendor.setVisibility(View.VISIBLE);
        }

    }

    // GET PREF_VENDORS
    private void GET_PREF_VENDORS() {
        // The dialog opened here is closed on every exit path of both listeners, including after a
        // JSON parse failure.
        baseActivity.startProgressDialog();
        String my_URL = Const.URL_getpreferredvendorCategory;
        StringRequest postRequest = new StringRequest(Request.Method.POST, my_URL,
            new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    try {
                        String ReturnCode = "";
                        String ReturnMessage = "";
                        JSONObject jsonObject = new JSONObject(response);
                        // Missing keys leave the code and message as empty strings, which match
                        // neither the success test nor the session test, so the screen then shows
                        // whatever arrayList already holds.
                        if (jsonObject.has("ReturnCode")) {
                            ReturnCode = jsonObject.getString("ReturnCode");
                        }
                        if (jsonObject.has("ReturnMessage")) {
                            ReturnMessage = jsonObject.getString("ReturnMessage");
                        }
                        Log.e("PREF_VEND", "" + my_URL);
                        Log.e("PREF_VEND", "" + jsonObject);


                        // Success is any ReturnCode containing the character 1, so "1" and "10"
                        // both count; the list is only replaced when PreferredVendorList is
                        // present.
                        if (ReturnCode.contains("1")) {
                            if (jsonObject.has("PreferredVendorList")) {
                                JSONArray jsonArray = jsonObject.getJSONArray("PreferredVendorList");
                                if (jsonArray != null) {
                                    // Cleared only once a new array has arrived, so a failed or
                                    // session-expired reply leaves the previous categories in
                                    // place and they are shown again below.
                                    arrayList.clear();
                                    Log.e("events_get_", "---" + jsonArray.length());
                                    for (int i = 0; i < jsonArray.length(); i++) {
                                        JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                                        Log.e("Vendors_get_obj_", "--" + jsonObject1);
                                        Vendor vendor = new Vendor();
                                        // These locals shadow the fields of the same name, so
                                        // parsing a category never changes the CategoryId sent
                                        // with the offers request.
                                        String CategoryId = "";
                                        String CategoryName = "";
                                        String ImagePath = "";

                                        if (jsonObject1.has("CategoryId")) {
                                            CategoryId = jsonObject1.getString("CategoryId");
                                        }//CategoryId
                                        if (jsonObject1.has("CategoryName")) {
                                            CategoryName = jsonObject1.getString("CategoryName");
                                        }//CategoryName
                                        if (jsonObject1.has("ImagePath")) {
                                            ImagePath = jsonObject1.getString("ImagePath");
                                        }//ImagePath
                                        // Category data is stored in the general Vendor holder:
                                        // the category id goes into the vendor id and the category
                                        // name into the vendor name.
                                        vendor.setVendorId(CategoryId);
                                        vendor.setVendorName(CategoryName);
                                        vendor.setImagePath(ImagePath);
                                        arrayList.add(vendor);

                                    }
                                }
                                baseActivity.stopProgressDialog();
                            }
                        } else if (ReturnCode.equalsIgnoreCase("-5") || ReturnMessage.contains("Authentication failed")) {
                            // The one-second delay lets the toast appear before logout_app runs;
                            // this branch is only checked when the success test above fails.
                            new Handler().postDelayed(() -> {
                                Toast.makeText(baseActivity, "Session Expired", Toast.LENGTH_LONG).show();
                                baseActivity.logout_app();
                            }, 1000);
                        }


                        // The layout follows the list contents rather than the return code, so for
                        // example 4 categories kept from an earlier reply are still shown after a
                        // reply with an unknown code.
                        if (arrayList.size() > 0) {
                            baseActivity.stopProgressDialog();
                            ln_empty_vendor.setVisibility(View.GONE);
                            vendor_linear.setVisibility(View.VISIBLE);
                            grid_view.setVisibility(View.VISIBLE);
                            vendor_linear1.setVisibility(View.GONE);
                            // A new adapter is built on every successful display instead of
                            // updating the old one, so the grid always shows the current
                            // arrayList.
                            offerAdapter = new OfferAdapter(arrayList, getActivity());
                            grid_view.setAdapter(offerAdapter);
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
                    // Runs after the catch as well, so a reply that is not valid JSON still closes
                    // the dialog, although the layout is then left unchanged.
                    baseActivity.stopProgressDialog();
                }
            },
            new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // On a network error or a timeout after the retry, only the dialog is closed;
                    // the layouts keep their previous state.
                    error.getMessage();
                    baseActivity.stopProgressDialog();
                }
            }
        ) {
            @Override
            protected Map<String, String> getParams() {
                // Sent as form fields of the POST body; the page window is fixed at indexes 0 to
                // 500, so any later categories are never asked for.
                Map<String, String> params = new HashMap<>();
                params.put("UserId", "" + EncryptedUserId);
                params.put("SessionToken", "" + EncryptedSessionToken);
                params.put("StartIndex", "0");
                params.put("EndIndex", "500");

                Log.e("vendor__ssss", "--" + params.keySet());

                return params;
            }
        };
        // Initial timeout of 30 s, one retry, and the default backoff multiplier. The same policy
        // is used for the offers request.
        postRequest.setRetryPolicy(new DefaultRetryPolicy(30000, 1,
            DefaultRetryPolicy.DEFAULT_BACKOFF_MULT)
        );
        AppController.getInstance().addToRequestQueue(postRequest);
    }

    //OFFER_DEAL
    private void OFFER_DEAL() {
        // Same dialog handling as the category request: every path through the listeners below
        // ends with stopProgressDialog.
        baseActivity.startProgressDialog();
        // Copied from the field that set_data filled, so the request uses the offers endpoint set
        // just before this call.
        String my_URL = URL;
        StringRequest postRequest = new StringRequest(Request.Method.POST, my_URL,
            new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    try {
                        String ReturnCode = "";
                        String ReturnMessage = "";
                        JSONObject jsonObject = new JSONObject(response);
                        if (jsonObject.has("ReturnCode")) {
                            ReturnCode = jsonObject.getString("ReturnCode");
                        }
                        if (jsonObject.has("ReturnMessage")) {
                            ReturnMessage = jsonObject.getString("ReturnMessage");
                        }
                        Log.e("vendor_de_res_offer", "" + jsonObject);

                        // Unlike the category request, success is decided by the message: it must
                        // contain "success" in lower case; a ReturnCode alone does not count.
                        if (ReturnMessage.contains("success")) {

                            if (jsonObject.has("OfferList")) {
                                JSONArray jsonArray = jsonObject.getJSONArray("OfferList");
                                if (jsonArray != null) {
                                    // Cleared only when OfferList arrives, so on other replies the
                                    // earlier offers stay in the list and are shown again below.
                                    ssc_vendorArrayList.clear();
                                    Log.e("events_get_", "---" + jsonArray.length());
                                    for (int j = 0; j < jsonArray.length(); j++) {

                                        JSONObject jsonObject1 = jsonArray.getJSONObject(j);
                                        Log.e("Vendors_get_obj_", "--" + jsonObject1);
                                        Ssc_vendor vendor = new Ssc_vendor();

                                        String BusinessId = "";
                                        String BusinessName = "";
                                        String BusinessType = "";
                                        String BusinessDescription = "";
                                        String Company = "";
                                        String BusinessLogo = "";
                                        String Address1 = "";
                                        String Address2 = "";
                                        String City = "";
                                        String State = "";
                                        String CountryName = "";
                                        String ZipCode = "";
                                        String BusinessServiceType = "";
                                        String BusinessPhone = "";
                                        String BusinessWebsite = "";
                                        String OfferTitle = "";
                                        String ExpiryDate = "";
                                        String ServiceId = "";
                                        // These locals shadow the latitude and longitude fields,
                                        // so each offer's coordinates go only to its Ssc_vendor
                                        // and the next request still sends the field values.
                                        String Latitude = "";
                                        String Longitude = "";


                                        if (jsonObject1.has("BusinessId")) {
                                            BusinessId = jsonObject1.getString("BusinessId");
                                        }
                                        if (jsonObject1.has("BusinessName")) {
                                            BusinessName = jsonObject1.getString("BusinessName");
                                        }
                                        if (jsonObject1.has("BusinessType")) {
                                            BusinessType = jsonObject1.getString("BusinessType");
                                        }
                                        if (jsonObject1.has("BusinessDescription")) {
                                            BusinessDescription = jsonObject1.getString("BusinessDescription");
                                        }
                                        if (jsonObject1.has("Company")) {
                                            Company = jsonObject1.getString("Company");
                                        }
                                        if (jsonObject1.has("BusinessLogo")) {
                                            BusinessLogo = jsonObject1.getString("BusinessLogo");
                                        }
                                        if (jsonObject1.has("Address1")) {
                                            Address1 = jsonObject1.getString("Address1");
                                        }
                                        if (jsonObject1.has("Address2")) {
                                            Address2 = jsonObject1.getString("Address2");
                                        }
                                        if (jsonObject1.has("City")) {
                                            City = jsonObject1.getString("City");
                                        }
                                        if (jsonObject1.has("State")) {
                                            State = jsonObject1.getString("State");
                                        }
                                        if (jsonObject1.has("CountryName")) {
                                            CountryName = jsonObject1.getString("CountryName");
                                        }
                                        if (jsonObject1.has("ZipCode")) {
                                            ZipCode = jsonObject1.getString("ZipCode");
                                        }
                                        if (jsonObject1.has("BusinessServiceType")) {
                                            BusinessServiceType = jsonObject1.getString("BusinessServiceType");
                                        }
                                        if (jsonObject1.has("BusinessPhone")) {
                                            BusinessPhone = jsonObject1.getString("BusinessPhone");
                                        }
                                        if (jsonObject1.has("BusinessWebsite")) {
                                            BusinessWebsite = jsonObject1.getString("BusinessWebsite");
                                        }
                                        if (jsonObject1.has("OfferTitle")) {
                                            OfferTitle = jsonObject1.getString("OfferTitle");
                                        }
                                        if (jsonObject1.has("ExpiryDate")) {
                                            ExpiryDate = jsonObject1.getString("ExpiryDate");
                                        }
                                        if (jsonObject1.has("ServiceId")) {
                                            ServiceId = jsonObject1.getString("ServiceId");
                                        }
                                        if (jsonObject1.has("Latitude")) {
                                            Latitude = jsonObject1.getString("Latitude");
                                        }
                                        if (jsonObject1.has("Longitude")) {
                                            Longitude = jsonObject1.getString("Longitude");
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
                                        vendor.setBusinessWebsite(BusinessWebsite);
                                        vendor.setOfferTitle(OfferTitle);
                                        vendor.setExpiryDate(ExpiryDate);
                                        vendor.setServiceId(ServiceId);
                                        vendor.setLatitude(Latitude);
                                        vendor.setLongitude(Longitude);
                                        ssc_vendorArrayList.add(vendor);
                                    }
                                }
                                baseActivity.stopProgressDialog();
                                // The layout manager is replaced before the adapter is set further
                                // down, so the list is laid out again from the top.
                                layoutManager = new LinearLayoutManager(getActivity());
                                layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
                                rec_vendor.setLayoutManager(layoutManager);
                                baseActivity.stopProgressDialog();
                            }
                        } else if (ReturnCode.equalsIgnoreCase("-5") || ReturnMessage.contains("Authentication failed")) {
                            // Session expiry is handled the same way as in the category request: a
                            // toast, then logout after one second.
                            new Handler().postDelayed(() -> {
                                Toast.makeText(baseActivity, "Session Expired", Toast.LENGTH_LONG).show();
                                baseActivity.logout_app();
                            }, 1000);
                        }


                        // The offers list is shown only while ssc_vendorArrayList has entries; the
                        // grid is hidden in this mode whatever arrayList holds.
                        if (ssc_vendorArrayList.size() > 0) {
                            baseActivity.stopProgressDialog();
                            ln_empty_vendor.setVisibility(View.GONE);
                            vendor_linear.setVisibility(View.VISIBLE);
                            grid_view.setVisibility(View.GONE);
                            vendor_linear1.setVisibility(View.VISIBLE);
                            // This is the only place vendorAdapters is set, so the search box
                            // filters only after offers have been shown; the adapter also gets the
                            // list and empty-state views.
                            vendorAdapters = new VendorAdapters(ssc_vendorArrayList, getActivity(), rec_vendor, ln_empty_vendor);
                            rec_vendor.setAdapter(vendorAdapters);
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
                    // Closing the dialog once more here covers the JSONException path, where the
                    // layout code above is skipped.
                    baseActivity.stopProgressDialog();
                }
            },
            new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    error.getMessage();
                    // As in the category request, a failed or timed-out call only closes the
                    // dialog.
                    baseActivity.stopProgressDialog();
                }
            }
        ) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("UserId", "" + EncryptedUserId);
                params.put("SessionToken", "" + EncryptedSessionToken);
                // The offers filter fields are sent as strings; with the shown code they are
                // always "0" and empty, so the filter comes from these fixed values.
                params.put("CategoryId", "" + CategoryId);
                params.put("Latitude", "" + Latitude);
                params.put("Longitude", "" + Longitude);
                params.put("Radius", "" + Radius);
                // Same fixed window as the category request: at most indexes 0 to 500 are
                // requested, and no later page is ever fetched.
                params.put("StartIndex", "0");
                params.put("EndIndex", "500");
                Log.e("vendor__ssss", "--" + params.keySet());
                return params;
            }
        };
        postRequest.setRetryPolicy(new DefaultRetryPolicy(30000, 1,
            DefaultRetryPolicy.DEFAULT_BACKOFF_MULT)
        );
        // Queued on the shared application queue; the reply arrives later on the main thread,
        // where the listeners above update the views.
        AppController.getInstance().addToRequestQueue(postRequest);
    }
}
