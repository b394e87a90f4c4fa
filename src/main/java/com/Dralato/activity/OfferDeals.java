/*
 * Shows one of two server-backed lists, picked by an integer mode stored in the fragment
 * arguments: mode 0 fetches preferred vendor categories into a grid, and any other mode fetches
 * offers into a vertical RecyclerView that the search box filters. Each fetch is a Volley POST
 * carrying the user id and session token read from shared preferences in onCreateView. The
 * response listener parses the JSON into one of two lists held as fields, then switches the grid,
 * list and empty layouts by whether that list has entries. A session-expired reply logs out after
 * a short delay, and the load runs again on every resume.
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

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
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

public class OfferDeals extends BaseFragment {

    String TAG = "OfferDeals Fragment";
    /**
     * Vertical list that shows offers; it gets a VendorAdapters only after an offers response with
     * at least one entry.
     */
    RecyclerView rec_vendor;
    VendorAdapters vendorAdapters;
    LinearLayoutManager layoutManager;
    /**
     * Grid that shows preferred vendor categories through an OfferAdapter in mode 0.
     */
    GridView grid_view;
    /**
     * Offers parsed from the OfferList array. It is cleared only when a successful response
     * carries that array, so other replies leave the earlier entries in place.
     */
    ArrayList<Ssc_vendor> ssc_vendorArrayList;
    /**
     * Categories parsed from PreferredVendorList. It is refilled under the same rule as the offers
     * list.
     */
    ArrayList<Vendor> arrayList;
    EditText search;
    /**
     * vendor_linear wraps the content, vendor_linear1 is shown only for offers, and
     * ln_empty_vendor is the empty-state view. The response handlers and no_vendors switch these
     * three together with grid_view.
     */
    LinearLayout vendor_linear, vendor_linear1, ln_empty_vendor;
    Shaved_shared_preferences shaved_shared_preferences;

    BaseActivity baseActivity;
    /**
     * Both session strings are filled from preferences in onCreateView and sent in every request.
     * The empty defaults only hold before the view is created.
     */
    String EncryptedSessionToken = "";
    String EncryptedUserId = "";
    /**
     * Mode selector: 0 means categories and anything else means offers. onCreateView overwrites it
     * from the arguments bundle.
     */
    int value = 0;

    /**
     * Set only on the offers branch of set_data, just before OFFER_DEAL posts to it.
     */
    String URL = "";
    OfferAdapter offerAdapter;
    /**
     * Sent as-is in the offers request. Nothing in this class assigns it, so it stays "0". The
     * local CategoryId in the categories parser is a separate variable.
     */
    String CategoryId = "0";
    /**
     * Latitude, Longitude and Radius are sent as empty strings, because the offers parser declares
     * locals with the same names and does not write these fields.
     */
    String Latitude = "";
    String Longitude = "";
    String Radius = "";

    /**
     * The system recreates the fragment through this constructor; value comes back from the
     * arguments and baseActivity from the host in onCreateView.
     */
    public OfferDeals() {
    }

    /**
     * value is also kept in the arguments, so a fragment recreated by the system keeps its mode.
     */
    public OfferDeals(int value, BaseActivity baseActivity) {
        this.value = value;
        this.baseActivity = baseActivity;
        Bundle args = new Bundle();
        args.putInt("value", value);
        setArguments(args);
        Log.e("valuevalue", "--" + value);
    }


    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.activity_offer_deals, container, false);
        // Reading value and baseActivity again here means the constructor arguments matter only
        // through the arguments bundle and the host activity. The cast throws if the host is not a
        // BaseActivity.
        value = getArguments().getInt("value");
        baseActivity = (BaseActivity) getActivity();
        // The preferences are read once per view creation, so a token saved later is picked up
        // only when the view is rebuilt.
        shaved_shared_preferences = new Shaved_shared_preferences(getActivity());
        EncryptedSessionToken = shaved_shared_preferences.get_EncryptedSessionToken();
        EncryptedUserId = shaved_shared_preferences.get_EncryptedUserId();
        Log.e("user_session_UserId", "--" + EncryptedUserId);
        intilize(v);
        return v;
    }

    /**
     * Binds the views, creates empty lists, installs the search watcher and then starts the first
     * load. The lists must exist before set_data, because no_vendors and the response handlers
     * read their sizes.
     */
    private void intilize(View v) {
        vendor_linear = v.findViewById(R.id.vendor_linear);
        vendor_linear1 = v.findViewById(R.id.vendor_linear1);
        ln_empty_vendor = v.findViewById(R.id.ln_empty_vendor);
        search = v.findViewById(R.id.search);
        arrayList = new ArrayList();
        ssc_vendorArrayList = new ArrayList();
        arrayList.clear();
        ssc_vendorArrayList.clear();

        grid_view = v.findViewById(R.id.grid_view);
        rec_vendor = v.findViewById(R.id.rec_vendor);

        // The offers list scrolls vertically. OFFER_DEAL installs a fresh manager of the same kind
        // on each successful response.
        layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rec_vendor.setLayoutManager(layoutManager);

        search.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence cs, int arg1, int arg2, int arg3) {
                // The query is lowercased with the default locale before it goes to the adapter
                // filter. For example, "Pizza" reaches filter as "pizza".
                String text = search.getText().toString().toLowerCase(Locale.getDefault());
                Log.e("filteerr_off", "" + text);

                // An empty query also hides the keyboard; every text, the empty one included,
                // reaches the filter, so clearing the box restores the full list.
                if (text.length() == 0) {
                    InputMethodManager inputManager = (InputMethodManager) getActivity().getSystemService(
                            Context.INPUT_METHOD_SERVICE);
                    inputManager.hideSoftInputFromWindow(search.getWindowToken(), 0);
                }
                // vendorAdapters is assigned only after a successful offers response with at
                // least one entry; in the value == 0 mode there is none to filter.
                if (vendorAdapters != null) {
                    vendorAdapters.filter(text);
                }

            }

            @Override
            public void beforeTextChanged(CharSequence arg0, int arg1,
                                          int arg2, int arg3) {
            }

            @Override
            public void afterTextChanged(Editable arg0) {
            }
        });

        // onResume follows onCreateView in the lifecycle, so on first display set_data runs once
        // from here and once from onResume.
        set_data();
    }

    /**
     * Reloads the current mode each time the fragment comes back to the foreground, so the lists
     * and views reflect the latest server data.
     */
    public void onResume() {
        super.onResume();
        set_data();
    }

    /**
     * value chooses the mode. Zero loads preferred vendor categories into the grid; any other
     * value loads offers into the RecyclerView. Offline, neither request is sent and no_vendors
     * shows whatever lists are already held.
     */
    private void set_data() {

        // The online check decides whether a request is queued at all. Offline, the screen falls
        // back to whatever lists are held from earlier loads.
        if (AppController.getInstance().isOnline()) {

            if (value == 0) {
                GET_PREF_VENDORS();
            } else {

                // OFFER_DEAL reads this URL field, so it must be set before that call.
                URL = Const.URL_getoffersanddeals;

                // Request parameters are only assembled here for logging
                try {
                    JSONObject branching_params = new JSONObject();
                    branching_params.put("UserId", "" + EncryptedUserId);
                    branching_params.put("SessionToken", "" + EncryptedSessionToken);
                    branching_params.put("CategoryId", "" + CategoryId);
                    branching_params.put("Latitude", "" + Latitude);
                    branching_params.put("Longitude", "" + Longitude);
                    branching_params.put("Radius", "" + Radius);
                    Log.e("vendor_det_prms", "--" + branching_params.names());
                    Log.e("vendor_det_URL", "--" + URL);
                } catch (Exception e) {
                    String msg = e.getMessage();
                }
                // OFFER_DEAL builds its own parameter map in getParams when Volley sends the
                // request.
                OFFER_DEAL();
            }
        } else {
            no_vendors();
            // The toast comes after no_vendors, so the visibility state is settled before the
            // message shows.
            Toast.makeText(getActivity(), "No Internet Connection", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Chooses the layout from the held lists and the static Home_Activity.listview_data flag. For
     * example, 3 categories with the flag false shows the grid, and 2 offers with the flag true
     * shows the list container instead. With no match, only vendor_linear and ln_empty_vendor
     * change, and grid_view and vendor_linear1 keep their previous visibility.
     */
    private void no_vendors() {

        Log.e("dataa", "ar_" + arrayList.size() + "-ar_Ss-" + ssc_vendorArrayList.size() + "-bol-" + Home_Activity.listview_data);
        if (arrayList.size() > 0 && !Home_Activity.listview_data) {
            ln_empty_vendor.setVisibility(View.GONE);
            vendor_linear.setVisibility(View.VISIBLE);
            vendor_linear1.setVisibility(View.GONE);
            grid_view.setVisibility(View.VISIBLE);
        } else if (ssc_vendorArrayList.size() > 0 && Home_Activity.listview_data) {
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
     * Loads preferred vendor categories in mode 0. It shows the progress dialog, then posts the
     * user id and token, parses PreferredVendorList into arrayList and binds the grid. Every exit
     * path, including a JSON error or a network error, reaches stopProgressDialog.
     */
    private void GET_PREF_VENDORS() {
        baseActivity.startProgressDialog();
        // The response and error listeners run on the main thread, as Volley delivers them there,
        // so they can touch views directly.
        StringRequest request = new StringRequest(Request.Method.POST, Const.URL_getpreferredvendorCategory, new Response.Listener<String>() {
            @Override
            public void onResponse(final String response) {

                try {
                    JSONObject jsonObject = new JSONObject(response);

                    String ReturnCode, ReturnMessage;
                    // A missing ReturnCode or ReturnMessage becomes an empty string, which fails
                    // every test below. Only the list-size check then decides the layout.
                    if (jsonObject.has("ReturnCode")) {
                        ReturnCode = jsonObject.getString("ReturnCode");
                    } else {
                        ReturnCode = "";
                    }
                    if (jsonObject.has("ReturnMessage")) {
                        ReturnMessage = jsonObject.getString("ReturnMessage");
                    } else {
                        ReturnMessage = "";
                    }

                    Log.e("PREF_VEND", Const.URL_getpreferredvendorCategory);
                    Log.e("PREF_VEND", "" + jsonObject);

                    // This is a substring test, so any code containing the digit 1 counts as
                    // success. "1", "10" and "-1" all match, and "-5" does not.
                    if (ReturnCode.contains("1")) {

                        if (jsonObject.has("PreferredVendorList")) {
                            JSONArray customarray = jsonObject.getJSONArray("PreferredVendorList");

                            // getJSONArray throws JSONException rather than returning null when
                            // the value is not an array, and that exception lands in the catch
                            // below.
                            if (customarray != null) {
                                arrayList.clear();
                                Log.e("events_get_", "---" + customarray.length());

                                for (int j = 0; j < customarray.length(); j++) {
                                    JSONObject jsonArray = customarray.getJSONObject(j);
                                    Log.e("Vendors_get_obj_", "--" + jsonArray);

                                    // Categories reuse the Vendor type: CategoryId goes into the
                                    // vendor id, CategoryName into the name and ImagePath into the
                                    // image path.
                                    Vendor vendor = new Vendor();

                                    // This local shadows the CategoryId field, so parsing
                                    // categories never changes the value sent with offer requests.
                                    String CategoryId;
                                    if (jsonArray.has("CategoryId")) {
                                        CategoryId = jsonArray.getString("CategoryId");
                                    } else {
                                        CategoryId = "";
                                    }

                                    String CategoryName;
                                    if (jsonArray.has("CategoryName")) {
                                        CategoryName = jsonArray.getString("CategoryName");
                                    } else {
                                        CategoryName = "";
                                    }

                                    String ImagePath;
                                    if (jsonArray.has("ImagePath")) {
                                        ImagePath = jsonArray.getString("ImagePath");
                                    } else {
                                        ImagePath = "";
                                    }

                                    vendor.setVendorId(CategoryId);
                                    vendor.setVendorName(CategoryName);
                                    vendor.setImagePath(ImagePath);

                                    arrayList.add(vendor);

                                }
                            }
                            baseActivity.stopProgressDialog();
                        }

                    } else if (ReturnCode.equalsIgnoreCase("-5") || ReturnMessage.contains("Authentication failed")) {

                        // The logout is delayed by 1000 ms after the response arrives. The
                        // fragment may have been detached by then, so the toast uses baseActivity.
                        new Handler().postDelayed(new Runnable() {
                            // Runs 1000 ms after the response on the handler's thread. It still
                            // runs if the fragment has left the screen, since nothing cancels it.
                            @Override
                            public void run() {
                                Toast.makeText(baseActivity, "Session Expired", Toast.LENGTH_LONG).show();
                                baseActivity.logout_app();
                            }
                        }, 1000);
                    }

                    // The layout follows the list size whatever the return code was. A failed or
                    // expired reply therefore still shows the categories from an earlier
                    // successful load.
                    if (arrayList.size() > 0) {
                        baseActivity.stopProgressDialog();
                        ln_empty_vendor.setVisibility(View.GONE);
                        vendor_linear.setVisibility(View.VISIBLE);
                        grid_view.setVisibility(View.VISIBLE);
                        vendor_linear1.setVisibility(View.GONE);
                        // A new adapter is built on every successful load and bound to the grid,
                        // so the grid always reflects the current arrayList contents.
                        offerAdapter = new OfferAdapter(arrayList, getActivity());
                        grid_view.setAdapter(offerAdapter);
                    } else {
                        baseActivity.stopProgressDialog();
                        ln_empty_vendor.setVisibility(View.VISIBLE);
                        vendor_linear.setVisibility(View.GONE);
                        grid_view.setVisibility(View.GONE);
                        vendor_linear1.setVisibility(View.GONE);
                    }

                    // The dialog is stopped again on each path here, so it closes whichever branch
                    // ran.
                    baseActivity.stopProgressDialog();
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                // This call sits outside the try, so a malformed response that throws
                // JSONException still dismisses the progress dialog.
                baseActivity.stopProgressDialog();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                String e = error.getMessage();
                // A network failure or timeout only dismisses the dialog. The lists and visibility
                // stay as the last load left them.
                baseActivity.stopProgressDialog();
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                // Volley sends these as form fields of the POST body. Concatenating with "" turns
                // a null preference value into the text "null" rather than leaving the key out.
                Map<String, String> params = new HashMap<>();
                params.put("UserId", "" + EncryptedUserId);
                params.put("SessionToken", "" + EncryptedSessionToken);
                Log.e("vendor__ssss", "--" + params.keySet());
                return params;
            }
        };
        // A timeout of 30 s is passed as the initial socket timeout. Volley's retry policy grows
        // it by the backoff multiplier on each retry.
        int MY_SOCKET_TIMEOUT_MS = 30000;
        request.setRetryPolicy(new DefaultRetryPolicy(MY_SOCKET_TIMEOUT_MS,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // The request joins the app-wide queue held by AppController. The fragment keeps no
        // reference to it, so it is never cancelled from here.
        AppController.getInstance().addToRequestQueue(request);
    }

    /**
     * Loads offers for any non-zero mode. It follows the same pattern as GET_PREF_VENDORS but
     * posts six fields and fills ssc_vendorArrayList and the RecyclerView. It relies on set_data
     * having assigned URL first.
     */
    private void OFFER_DEAL() {
        baseActivity.startProgressDialog();
        // A new request is built on each call, so one call from intilize and another from onResume
        // produce two independent responses. Each one clears and refills the shared offers list
        // when it succeeds.
        StringRequest request = new StringRequest(Request.Method.POST, URL, new Response.Listener<String>() {
            @Override
            public void onResponse(final String response) {

                try {
                    JSONObject jsonObject = new JSONObject(response);

                    String ReturnCode, ReturnMessage;
                    if (jsonObject.has("ReturnCode")) {
                        ReturnCode = jsonObject.getString("ReturnCode");
                    } else {
                        ReturnCode = "";
                    }
                    if (jsonObject.has("ReturnMessage")) {
                        ReturnMessage = jsonObject.getString("ReturnMessage");
                    } else {
                        ReturnMessage = "";
                    }

                    Log.e("vendor_de_res_offer", "" + jsonObject);

                    // Success is decided by a case-sensitive search for "success" in
                    // ReturnMessage, and ReturnCode is ignored here. A message of "Success" would
                    // not match.
                    if (ReturnMessage.contains("success")) {

                        if (jsonObject.has("OfferList")) {
                            JSONArray customarray = jsonObject.getJSONArray("OfferList");

                            if (customarray != null) {
                                // The list is cleared only inside the success path, right before
                                // refilling, so a reply without OfferList keeps the earlier
                                // offers.
                                ssc_vendorArrayList.clear();
                                Log.e("events_get_", "---" + customarray.length());

                                for (int j = 0; j < customarray.length(); j++) {
                                    JSONObject jsonArray = customarray.getJSONObject(j);
                                    Log.e("Vendors_get_obj_", "--" + jsonArray);

                                    // Each OfferList entry becomes one Ssc_vendor. A missing key
                                    // becomes an empty string rather than failing the entry.
                                    Ssc_vendor ssc_vendor = new Ssc_vendor();

                                    String BusinessId;
                                    if (jsonArray.has("BusinessId")) {
                                        BusinessId = jsonArray.getString("BusinessId");
                                    } else {
                                        BusinessId = "";
                                    }
                                    String BusinessName;
                                    if (jsonArray.has("BusinessName")) {
                                        BusinessName = jsonArray.getString("BusinessName");
                                    } else {
                                        BusinessName = "";
                                    }
                                    String BusinessType;
                                    if (jsonArray.has("BusinessType")) {
                                        BusinessType = jsonArray.getString("BusinessType");
                                    } else {
                                        BusinessType = "";
                                    }
                                    String BusinessDescription;
                                    if (jsonArray.has("BusinessDescription")) {
                                        BusinessDescription = jsonArray.getString("BusinessDescription");
                                    } else {
                                        BusinessDescription = "";
                                    }
                                    String Company;
                                    if (jsonArray.has("Company")) {
                                        Company = jsonArray.getString("Company");
                                    } else {
                                        Company = "";
                                    }
                                    String BusinessLogo;
                                    if (jsonArray.has("BusinessLogo")) {
                                        BusinessLogo = jsonArray.getString("BusinessLogo");
                                    } else {
                                        BusinessLogo = "";
                                    }
                                    String Address1;
                                    if (jsonArray.has("Address1")) {
                                        Address1 = jsonArray.getString("Address1");
                                    } else {
                                        Address1 = "";
                                    }
                                    String Address2;
                                    if (jsonArray.has("Address2")) {
                                        Address2 = jsonArray.getString("Address2");
                                    } else {
                                        Address2 = "";
                                    }
                                    String City;
                                    if (jsonArray.has("City")) {
                                        City = jsonArray.getString("City");
                                    } else {
                                        City = "";
                                    }
                                    String State;
                                    if (jsonArray.has("State")) {
                                        State = jsonArray.getString("State");
                                    } else {
                                        State = "";
                                    }
                                    String CountryName;
                                    if (jsonArray.has("CountryName")) {
                                        CountryName = jsonArray.getString("CountryName");
                                    } else {
                                        CountryName = "";
                                    }
                                    String ZipCode;
                                    if (jsonArray.has("ZipCode")) {
                                        ZipCode = jsonArray.getString("ZipCode");
                                    } else {
                                        ZipCode = "";
                                    }
                                    String BusinessServiceType;
                                    if (jsonArray.has("BusinessServiceType")) {
                                        BusinessServiceType = jsonArray.getString("BusinessServiceType");
                                    } else {
                                        BusinessServiceType = "";
                                    }
                                    String BusinessPhone;
                                    if (jsonArray.has("BusinessPhone")) {
                                        BusinessPhone = jsonArray.getString("BusinessPhone");
                                    } else {
                                        BusinessPhone = "";
                                    }
                                    String BusinessWebsite;
                                    if (jsonArray.has("BusinessWebsite")) {
                                        BusinessWebsite = jsonArray.getString("BusinessWebsite");
                                    } else {
                                        BusinessWebsite = "";
                                    }
                                    String OfferTitle;
                                    if (jsonArray.has("OfferTitle")) {
                                        OfferTitle = jsonArray.getString("OfferTitle");
                                    } else {
                                        OfferTitle = "";
                                    }
                                    String ExpiryDate;
                                    if (jsonArray.has("ExpiryDate")) {
                                        ExpiryDate = jsonArray.getString("ExpiryDate");
                                    } else {
                                        ExpiryDate = "";
                                    }
                                    String ServiceId;
                                    if (jsonArray.has("ServiceId")) {
                                        ServiceId = jsonArray.getString("ServiceId");
                                    } else {
                                        ServiceId = "";
                                    }
                                    // These locals shadow the Latitude and Longitude fields, so
                                    // the per-offer coordinates never reach the request
                                    // parameters.
                                    String Latitude;
                                    if (jsonArray.has("Latitude")) {
                                        Latitude = jsonArray.getString("Latitude");
                                    } else {
                                        Latitude = "";
                                    }
                                    String Longitude;
                                    if (jsonArray.has("Longitude")) {
                                        Longitude = jsonArray.getString("Longitude");
                                    } else {
                                        Longitude = "";
                                    }

                                    // The fields are copied into setters one by one. The adapter
                                    // sees only what is set here.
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


                                    ssc_vendorArrayList.add(ssc_vendor);

                                }
                            }
                            baseActivity.stopProgressDialog();

                            // Inside the anonymous listener, OfferDeals.this names the fragment,
                            // since a bare this would be the listener. A fresh vertical manager
                            // replaces the one installed in intilize.
                            layoutManager = new LinearLayoutManager(OfferDeals.this.getActivity());
                            layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
                            rec_vendor.setLayoutManager(layoutManager);
                            baseActivity.stopProgressDialog();
                        }

                    } else if (ReturnCode.equalsIgnoreCase("-5") || ReturnMessage.contains("Authentication failed")) {
                        // The same delayed logout as in the categories handler. It runs only when
                        // the message lacks "success" and the code is "-5" (any case) or the
                        // message reports an authentication failure.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(baseActivity, "Session Expired", Toast.LENGTH_LONG).show();
                                baseActivity.logout_app();
                            }
                        }, 1000);
                    }

                    // As with categories, the layout follows the list size rather than the return
                    // code. Offers from an earlier load stay visible after a failed reply.
                    if (ssc_vendorArrayList.size() > 0) {
                        baseActivity.stopProgressDialog();
                        ln_empty_vendor.setVisibility(View.GONE);
                        vendor_linear.setVisibility(View.VISIBLE);
                        grid_view.setVisibility(View.GONE);
                        vendor_linear1.setVisibility(View.VISIBLE);
                        // Every successful load builds a new adapter over the shared list and
                        // passes it the RecyclerView and empty-state view. The search watcher then
                        // filters this newest instance, but the current search text is applied
                        // again only when it next changes.
                        vendorAdapters = new VendorAdapters(ssc_vendorArrayList, getActivity(), rec_vendor, ln_empty_vendor);
                        rec_vendor.setAdapter(vendorAdapters);
                    } else {
                        baseActivity.stopProgressDialog();
                        ln_empty_vendor.setVisibility(View.VISIBLE);
                        vendor_linear.setVisibility(View.GONE);
                        grid_view.setVisibility(View.GONE);
                        vendor_linear1.setVisibility(View.GONE);
                    }

                    // The dialog is stopped again on every path, as in the categories handler.
                    baseActivity.stopProgressDialog();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // This call sits outside the try, so a JSONException while parsing offers still
                // closes the dialog.
                baseActivity.stopProgressDialog();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                String e = error.getMessage();
                // A network failure or timeout only dismisses the dialog. Views and lists are left
                // as they were.
                baseActivity.stopProgressDialog();
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                // All six values go into the POST body as strings. CategoryId is "0", and
                // Latitude, Longitude and Radius are empty, because nothing in this class assigns
                // those fields.
                Map<String, String> params = new HashMap<>();
                params.put("UserId", "" + EncryptedUserId);
                params.put("SessionToken", "" + EncryptedSessionToken);
                params.put("CategoryId", "" + CategoryId);
                params.put("Latitude", "" + Latitude);
                params.put("Longitude", "" + Longitude);
                params.put("Radius", "" + Radius);
                Log.e("vendor__ssss", "--" + params.keySet());
                return params;
            }
        };
        // The offers request uses the same timing as the categories request. With Volley's default
        // single retry and backoff multiplier of 1, the retry waits 30000 + 30000 = 60000 ms.
        int MY_SOCKET_TIMEOUT_MS = 30000;
        request.setRetryPolicy(new DefaultRetryPolicy(MY_SOCKET_TIMEOUT_MS,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // The offers request is queued on the same app-wide queue. Its listener updates views only
        // after it is delivered back on the main thread.
        AppController.getInstance().addToRequestQueue(request);
    }

}
