/*
 * Shows a form for referring a vendor business and sends it to the server. When the view is
 * created, the fragment reads the encrypted user id and session token from preferences and fills
 * the service-type picker with fixed choices. If the device is online, it also fetches categories
 * and a country and state tree to fill the other pickers. Each picker is a hidden MaterialSpinner1
 * that opens when its label is tapped; a row click in CustomSpinnerAdapter writes the choice into
 * both the label and a matching string field, and picking a country rebuilds the state list from
 * the cached tree. Submitting copies the typed text into the same string fields, checks them in a
 * fixed order and, when every required one is filled and the device is online, posts them as form
 * parameters; on success the form is reset.
 */
package com.Dralato.fragments;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.Dralato.App.AppController;
import com.Dralato.R;
import com.Dralato.base.BaseFragment;
import com.Dralato.common.MaterialSpinner1;
import com.Dralato.common.Const;
import com.Dralato.common.Shaved_shared_preferences;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Picked values and typed text live in the upper-case string fields, which the submit request
 * reads; the views only display them.
 */
public class ReferVendor extends BaseFragment {

    String TAG = "ReferVendor Fragment";
    Shaved_shared_preferences shaved_shared_preferences;
    /**
     * Loaded once in onCreateView and sent with both POST requests; they stay empty until then.
     */
    String EncryptedSessionToken = "";
    String EncryptedUserId = "";


    EditText busname, buswebsite, established_year, description, person_name;
    EditText city, zip, address1, address2;
    EditText email, phone;

    TextView category_name, service_type;
    TextView country, state, code;

    /**
     * Hidden dropdowns; each one opens when the TextView of the matching name above is clicked.
     */
    MaterialSpinner1 sp_category, sp_service_type;
    MaterialSpinner1 sp_country, sp_state, sp_code;

    ArrayList<String> arrayList_type = new ArrayList<>();
    /**
     * Id lists run parallel to their name lists: the same index in arrayList_categoryId and
     * arrayList_category, or in arrayList_stateId and arrayList_state, describes one entry,
     * because the adapter passes only a row position back.
     */
    ArrayList<String> arrayList_categoryId = new ArrayList<>();
    ArrayList<String> arrayList_category = new ArrayList<>();
    /**
     * arrayList_countryId, arrayList_country and arrayList_countryCode grow together, one entry
     * per country in server order, so the country and code pickers share indexes.
     */
    ArrayList<String> arrayList_countryId = new ArrayList<>();
    ArrayList<String> arrayList_country = new ArrayList<>();
    ArrayList<String> arrayList_stateId = new ArrayList<>();
    ArrayList<String> arrayList_state = new ArrayList<>();
    ArrayList<String> arrayList_countryCode = new ArrayList<>();
    /**
     * One map per state, keyed CountryId, Country, StateId, StateName and ISDCode, so a country's
     * data repeats on each of its states; a country with no states adds no map.
     */
    ArrayList<HashMap<String, String>> arrayList_common = new ArrayList<>();

    Button btn_submit;

    /**
     * Form values as last captured; picker clicks write CATEGORY, SERVICE_TYPE, COUNTRY, STATE and
     * their ids directly, while SIGNUP_SSC_VENDOR overwrites the typed ones just before
     * validation.
     */
    String BUSINESS_NAME = "";
    String BUSINESS_WEBSITE = "";
    String CATEGORY = "";
    String CATEGORY_ID = "";
    String ESTABLISHED_YEAR = "";
    String SERVICE_TYPE = "";
    String DESCRIPTION = "";
    String STATE_ID = "";
    String STATE = "";
    String COUNTRY_ID = "";
    String COUNTRY = "";
    String CITY = "";
    /**
     * Dialling prefix used until a code is picked; clear_fields puts it back.
     */
    String CODE = "+1";
    String ADDRESS1 = "";
    String ADDRESS2 = "";
    String ZIP = "";
    String EMAIL = "";
    String PHONE = "";
    String PERSON_NAME = "";

    /**
     * Minimum gap in milliseconds between two accepted label taps. The timestamp is shared by all
     * five labels, so a tap on one blocks the others too: tapping country at 0 ms and state at 600
     * ms opens only the country list, while state at 1200 ms opens.
     */
    long TAP_DELAY = 1000;
    private long lastTappedTimeInMillis = 0;

    /**
     * An empty public constructor lets the framework recreate the fragment; arguments go through
     * newInstance instead.
     */
    public ReferVendor() {
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_refer_vendor, container, false);

        // The token and id must be read before intiail, which starts the request whose parameters
        // include them.
        shaved_shared_preferences = new Shaved_shared_preferences(getActivity());
        EncryptedSessionToken = shaved_shared_preferences.get_EncryptedSessionToken();
        EncryptedUserId = shaved_shared_preferences.get_EncryptedUserId();

        intiail(view);


        return view;
    }


    /**
     * Binds the views, routes label and submit clicks to onClick, resets the lists and starts the
     * first network load.
     */
    private void intiail(View view) {

        person_name = view.findViewById(R.id.person_name);
        busname = view.findViewById(R.id.busname);
        buswebsite = view.findViewById(R.id.buswebsite);
        category_name = view.findViewById(R.id.category);
        established_year = view.findViewById(R.id.established_year);
        description = view.findViewById(R.id.description);

        city = view.findViewById(R.id.city);
        zip = view.findViewById(R.id.zip);
        address1 = view.findViewById(R.id.address1);
        address2 = view.findViewById(R.id.address2);

        email = view.findViewById(R.id.email);
        phone = view.findViewById(R.id.phone);

        service_type = view.findViewById(R.id.service_type);
        service_type.setOnClickListener(this);
        sp_service_type = view.findViewById(R.id.sp_service_type);

        code = view.findViewById(R.id.code);
        // The code label, like the other four picker labels, is handled in onClick, which opens
        // its hidden spinner.
        code.setOnClickListener(this);
        sp_code = view.findViewById(R.id.sp_code);

        category_name = view.findViewById(R.id.category);
        category_name.setOnClickListener(this);
        sp_category = view.findViewById(R.id.sp_category);

        country = view.findViewById(R.id.country);
        country.setOnClickListener(this);
        sp_country = view.findViewById(R.id.sp_country);

        // sp_state gets no adapter while the view is set up or loaded; its list is built only when
        // a country row is clicked, so the state dropdown stays empty until then.
        state = view.findViewById(R.id.state);
        state.setOnClickListener(this);
        sp_state = view.findViewById(R.id.sp_state);

        btn_submit = view.findViewById(R.id.btn_submit);
        btn_submit.setOnClickListener(this);


        // The fragment object can outlive its view, so clearing here keeps a recreated view from
        // appending a second copy of every service type, category, country and state.
        arrayList_type.clear();
        arrayList_categoryId.clear();
        arrayList_category.clear();
        arrayList_countryId.clear();
        arrayList_country.clear();
        arrayList_stateId.clear();
        arrayList_state.clear();
        arrayList_countryCode.clear();
        arrayList_common.clear();


        // Fixed service types; their adapter uses id 0, whose row click stores the text itself as
        // SERVICE_TYPE.
        arrayList_type.add("Online Store");
        arrayList_type.add("Physical Store");
        arrayList_type.add("Both");


        sp_service_type.setAdapter(new CustomSpinnerAdapter(getActivity(), 0, R.layout.list_item_textview, arrayList_type));


        // Offline, the category, country and code pickers stay empty and only the service type can
        // be chosen; nothing in this class starts the load again.
        if (AppController.getInstance().isOnline()) {
            GET_PREF_VENDORS();
        } else {
            Toast.makeText(getActivity(), "No Internet Connection", Toast.LENGTH_LONG).show();
        }


    }

    /**
     * Factory that stores the given text in the arguments bundle under the key "text".
     */
    public static ReferVendor newInstance(String text) {
        ReferVendor f = new ReferVendor();
        Bundle b = new Bundle();
        b.putString("text", text);

        f.setArguments(b);

        return f;
    }

    /**
     * Label taps open the matching hidden spinner; the submit button runs validation and, if it
     * passes, sending.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.code:
                // Accepted only if more than TAP_DELAY ms have passed since the last accepted
                // label tap; the time is recorded before the spinner is opened.
                if (System.currentTimeMillis() - lastTappedTimeInMillis > TAP_DELAY) {
                    lastTappedTimeInMillis = System.currentTimeMillis();
                    // The Handler is created on the main thread, where click callbacks run, so the
                    // spinner opens there 5 ms later rather than inside this click handler.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            sp_code.performClick();
                        }
                    }, 5);
                }
                break;
            case R.id.category:
                if (System.currentTimeMillis() - lastTappedTimeInMillis > TAP_DELAY) {
                    lastTappedTimeInMillis = System.currentTimeMillis();
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            sp_category.performClick();
                        }
                    }, 5);
                }
                break;

            case R.id.country:
                if (System.currentTimeMillis() - lastTappedTimeInMillis > TAP_DELAY) {
                    lastTappedTimeInMillis = System.currentTimeMillis();
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            sp_country.performClick();
                        }
                    }, 5);
                }
                break;
            case R.id.state:
                if (System.currentTimeMillis() - lastTappedTimeInMillis > TAP_DELAY) {
                    lastTappedTimeInMillis = System.currentTimeMillis();
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            sp_state.performClick();
                        }
                    }, 5);
                }
                break;
            case R.id.service_type:
                if (System.currentTimeMillis() - lastTappedTimeInMillis > TAP_DELAY) {
                    lastTappedTimeInMillis = System.currentTimeMillis();
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            sp_service_type.performClick();
                        }
                    }, 5);
                }
                break;

            // Submit has no tap delay, so each press runs validation again and, if it passes,
            // queues another request.
            case R.id.btn_submit:
                SIGNUP_SSC_VENDOR();
                break;


            default:
                break;
        }


    }

    /**
     * Adapter shared by all five pickers. The int id chooses what a row click does: 0 service
     * type, 1 category, 2 country, 3 state, 4 dialling code. The res layout also goes to
     * ArrayAdapter, but rows are built in getCustomView.
     */
    public class CustomSpinnerAdapter extends ArrayAdapter<String> {

        Context _context;
        int _id;
        ArrayList<String> _objects;

        /**
         * _objects is the caller's list itself, so later changes to that list show up in the row
         * texts.
         */
        public CustomSpinnerAdapter(Context con, int id, int res, ArrayList<String> itemName) {
            super(con, res, itemName);
            _context = con;
            _objects = itemName;
            _id = id;
        }


        /**
         * Both the dropdown rows and the closed spinner view come from getCustomView, so each
         * carries the row click handler.
         */
        @Override
        public View getDropDownView(int position, View convertView, ViewGroup parent) {
            return getCustomView(position, convertView, parent);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            return getCustomView(position, convertView, parent);
        }


        /**
         * Inflates a new row on every call without reusing convertView, sets its text from the
         * position, and attaches the selection logic for this adapter's id.
         */
        public View getCustomView(final int position, View convertView, ViewGroup parent) {
            LayoutInflater inflater = LayoutInflater.from(_context);
            View row = inflater.inflate(R.layout.list_item_textview, parent, false);

            TextView value = row.findViewById(R.id.tv_id);
            value.setText(_objects.get(position));
            row.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // position indexes both _objects and, for ids 1 and 3, the parallel id list,
                    // so the stored id matches the clicked name only while those lists are kept in
                    // step.
                    switch (_id) {
                        case 0:
                            service_type.setText(_objects.get(position));
                            // The service types have no ids, so the row text itself is what gets
                            // sent.
                            SERVICE_TYPE = _objects.get(position);

                            try {
                                Log.e("SELECT_SERVICE_TYPE", "--" + SERVICE_TYPE);
                                // closes the open dropdown through the hidden Spinner method
                                Method method = Spinner.class.getDeclaredMethod("onDetachedFromWindow");
                                method.setAccessible(true);
                                method.invoke(sp_service_type);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            break;

                        case 1:
                            // Name and id come from the same position: a click on row 2 stores
                            // arrayList_category.get(2) and arrayList_categoryId.get(2).
                            category_name.setText(_objects.get(position));
                            CATEGORY = _objects.get(position);
                            CATEGORY_ID = arrayList_categoryId.get(position);
                            try {
                                Log.e("SELECT_CATEGORY_ID", CATEGORY_ID + "--" + SERVICE_TYPE);
                                Method method = Spinner.class.getDeclaredMethod("onDetachedFromWindow");
                                method.setAccessible(true);
                                method.invoke(sp_category);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            break;
                        case 2:
                            // Choosing a country fills the label and ids, closes the list, then
                            // drops any chosen state, because that state may belong to the
                            // previous country.
                            country.setText(_objects.get(position));
                            COUNTRY = _objects.get(position);
                            COUNTRY_ID = arrayList_countryId.get(position);
                            try {
                                Log.e("SELECT_COUNTRY", COUNTRY_ID + "--" + COUNTRY);
                                Method method = Spinner.class.getDeclaredMethod("onDetachedFromWindow");
                                method.setAccessible(true);
                                method.invoke(sp_country);

                                // These resets sit inside the try after the reflective close, so
                                // they run only if that call did not throw.
                                state.setText("");
                                STATE = "";
                                STATE_ID = "";

                                // With no cached tree, the state lists and the state adapter are
                                // left as they were.
                                if (arrayList_common.size() > 0) {
                                    arrayList_stateId.clear();
                                    arrayList_state.clear();
                                    // Keeps only states whose CountryId equals the chosen id,
                                    // ignoring case, in server order; if the tree holds two states
                                    // for country 7 and three for country 9, picking 9 leaves
                                    // three entries in both state lists.
                                    for (int i = 0; i < arrayList_common.size(); i++) {
                                        String cont_id_search, state_id_search, state_name_search;

                                        cont_id_search = arrayList_common.get(i).get("CountryId");

                                        if (cont_id_search.equalsIgnoreCase(COUNTRY_ID)) {
                                            state_id_search = arrayList_common.get(i).get("StateId");
                                            state_name_search = arrayList_common.get(i).get("StateName");
                                            arrayList_stateId.add(state_id_search);
                                            arrayList_state.add(state_name_search);
                                        }
                                    }
                                    // A new adapter with id 3 replaces the old one, so the
                                    // dropdown shows the filtered list.
                                    sp_state.setAdapter(new CustomSpinnerAdapter(getActivity(), 3, R.layout.list_item_textview, arrayList_state));
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            break;
                        case 3:
                            state.setText(_objects.get(position));
                            STATE = _objects.get(position);
                            // The id comes from arrayList_stateId at the same position, which
                            // matches the name because the country click above rebuilt both lists
                            // together.
                            STATE_ID = arrayList_stateId.get(position);
                            try {
                                Log.e("SELECT_STATE", STATE_ID + "--" + STATE);
                                Method method = Spinner.class.getDeclaredMethod("onDetachedFromWindow");
                                method.setAccessible(true);
                                method.invoke(sp_state);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            break;
                        case 4:
                            code.setText(_objects.get(position));
                            // The chosen code replaces CODE and is put in front of the typed phone
                            // number at submit time; it is not linked to the chosen country.
                            CODE = _objects.get(position);
                            try {
                                Log.e("SELECT_COUNTRY_CODE", "--" + CODE);
                                Method method = Spinner.class.getDeclaredMethod("onDetachedFromWindow");
                                method.setAccessible(true);
                                method.invoke(sp_code);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            break;
                    }
                }
            });
            return row;
        }
    }

    /**
     * Captures the typed fields, checks the required ones in order and, only when all pass and the
     * device is online, starts the request.
     */
    private void SIGNUP_SSC_VENDOR() {
        // Stays true unless every check passes, so the first empty field ends validation with a
        // single message.
        Boolean errorFound = true;

        BUSINESS_NAME = busname.getText().toString();
        BUSINESS_WEBSITE = buswebsite.getText().toString();
        // CATEGORY is re-read from the label text here, so the check below tests what the label
        // shows.
        CATEGORY = category_name.getText().toString();
        ESTABLISHED_YEAR = established_year.getText().toString();
        DESCRIPTION = description.getText().toString();
        PERSON_NAME = person_name.getText().toString();

        ADDRESS1 = address1.getText().toString();
        ADDRESS2 = address2.getText().toString();
        CITY = city.getText().toString();
        ZIP = zip.getText().toString();
        EMAIL = email.getText().toString();

        // The code is joined to the number with no separator: "+1" and "5550100" give "+15550100";
        // an empty number still yields "+1".
        PHONE = CODE + phone.getText().toString();


        // Checks run in order: business name, website, category, person name, service type,
        // address 1, country, state, city, zip. Only the first empty one is reported, either as a
        // field error or as a toast. Established year, description, address 2, email and phone are
        // not required.
        if (BUSINESS_NAME.equalsIgnoreCase("")) {
            busname.setError(getString(R.string.business_name_));

        } else if (BUSINESS_WEBSITE.equalsIgnoreCase("")) {
            buswebsite.setError(getString(R.string.business_website_));

        } else if (CATEGORY.equalsIgnoreCase("")) {
            category_name.setError(getString(R.string.category_));

        } else if (PERSON_NAME.equalsIgnoreCase("")) {
            person_name.setError(getString(R.string.person_name));

        } else if (SERVICE_TYPE.equalsIgnoreCase("")) {
            Toast.makeText(getActivity(), "Select Service Type", Toast.LENGTH_SHORT).show();

        } else if (ADDRESS1.equalsIgnoreCase("")) {
            address1.setError(getString(R.string.address1));

        } else if (COUNTRY.equalsIgnoreCase("")) {
            // Country and state are tested through the values set by picker clicks or by the
            // preselection in GET_PREF_VENDORS, not through the label text.
            Toast.makeText(getActivity(), "Select Country", Toast.LENGTH_SHORT).show();

        } else if (CATEGORY.equalsIgnoreCase("")) {
            Toast.makeText(getActivity(), "Select Category", Toast.LENGTH_SHORT).show();

        } else if (STATE.equalsIgnoreCase("")) {
            Toast.makeText(getActivity(), "Select State", Toast.LENGTH_SHORT).show();

        } else if (CITY.equalsIgnoreCase("")) {
            city.setError(getString(R.string.city));

        } else if (ZIP.equalsIgnoreCase("")) {
            zip.setError(getString(R.string.zip));

        } else {
            errorFound = false;
        }

        if (!errorFound) {

            if (AppController.getInstance().isOnline()) {
                try {
                    JSONObject jo = new JSONObject();
                    jo.put("UserId", "" + EncryptedUserId);
                    jo.put("BusinessName", "" + BUSINESS_NAME);
                    jo.put("BusinessWebsite", "" + BUSINESS_WEBSITE);
                    jo.put("EstablishedYear", "" + ESTABLISHED_YEAR);
                    jo.put("CategoryId", "" + CATEGORY_ID);
                    jo.put("BusinessServiceType", "" + SERVICE_TYPE);
                    jo.put("BusinessDescription", "" + DESCRIPTION);
                    jo.put("CountryId", "" + COUNTRY_ID);
                    jo.put("StateId", "" + STATE_ID);
                    jo.put("Address1", "" + ADDRESS1);
                    jo.put("Address2", "" + ADDRESS2);
                    jo.put("City", "" + CITY);
                    jo.put("BusinessPhone", "" + PHONE);
                    jo.put("ZipCode", "" + ZIP);
                    jo.put("BusinessEmail", "" + EMAIL);

                    Log.e("refervendor_prms", "" + jo);
                } catch (Exception e) {
                    e.getMessage();
                }
                // The request reads the fields captured above; Volley takes its parameters from
                // them when it builds the body.
                SSC_VENDOR_SIGNUP();
            } else {
                Toast.makeText(getActivity(), "No Internet Connection", Toast.LENGTH_LONG).show();
            }
        }

    }

    /**
     * Loads the country and state tree from Const.URL_Common with a GET and fills the country and
     * dialling-code pickers the same way GET_PREF_VENDORS does, but without the preselection. It
     * also stores the donation URL in preferences.
     */
    private void FETCH_COMMON_DATA() {
        // Each request shows baseActivity's progress dialog; every listener path stops it, some
        // paths more than once.
        baseActivity.startProgressDialog();
        StringRequest strreq = new StringRequest(Request.Method.GET, Const.URL_Common, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.e("asm_common" + TAG + "-Response", response.toString());
                try {
                    String return_cntn_code = "", return_msg = "", Staticdonation = "";

                    JSONObject jobj = new JSONObject(response);
                    if (jobj.has("ReturnCode")) {
                        return_cntn_code = jobj.getString("ReturnCode");
                    }
                    if (jobj.has("ReturnMessage")) {
                        return_msg = jobj.getString("ReturnMessage");
                    }
                    // Absent keys leave the defaults empty, so a missing donationURL stores an
                    // empty string; it is stored before the return code is checked.
                    if (jobj.has("donationURL")) {
                        Staticdonation = jobj.getString("donationURL");
                    }
                    shaved_shared_preferences.set_user_donationURL(Staticdonation);


                    // Only a code of exactly "1", ignoring case, counts as success; any other code
                    // shows the server message.
                    if (return_cntn_code.equalsIgnoreCase("1")) {
                        if (jobj.has("Countries")) {
                            JSONArray jobjArr = jobj.getJSONArray("Countries");
                            if (jobjArr != null) {

                                for (int j = 0; j < jobjArr.length(); j++) {
                                    JSONObject obj = jobjArr.getJSONObject(j);
                                    String country, state, cont_id, state_id, isd_code;

                                    // getString and getJSONArray throw JSONException when a key is
                                    // missing, which ends the whole loop in the catch below, with
                                    // the lists filled only up to that country.
                                    country = obj.getString("CountryName");
                                    isd_code = obj.getString("ISDCode");
                                    cont_id = obj.getString("CountryId");


                                    JSONArray jobjArr1 = obj.getJSONArray("States");
                                    if (jobjArr1 != null) {
                                        for (int k = 0; k < jobjArr1.length(); k++) {
                                            JSONObject obj1 = jobjArr1.getJSONObject(k);
                                            state = obj1.getString("StateName");
                                            state_id = obj1.getString("StateId");

                                            HashMap<String, String> map = new HashMap<>();
                                            map.put("CountryId", cont_id);
                                            map.put("Country", country);
                                            map.put("StateId", state_id);
                                            map.put("StateName", state);

                                            map.put("ISDCode", isd_code);

                                            arrayList_common.add(map);
                                            Log.e("asm_common", "CountryName " + cont_id + "::" + country + "--StateName " + state_id + "::" + state + "--Zipcode " + isd_code);
                                        }
                                    }

                                    // Each country is added after its states, one entry per
                                    // country, so the three country lists stay index-aligned for
                                    // the country and code adapters.
                                    arrayList_countryId.add(cont_id);
                                    arrayList_country.add(country);
                                    arrayList_countryCode.add(isd_code);
                                }

                                sp_country.setAdapter(new CustomSpinnerAdapter(getActivity(), 2, R.layout.list_item_textview, arrayList_country));
                                sp_code.setAdapter(new CustomSpinnerAdapter(getActivity(), 4, R.layout.list_item_textview, arrayList_countryCode));

                            }
                        }
                    } else {
                        // Shows ReturnMessage, which is an empty string when the key is absent.
                        Toast.makeText(getActivity(), "" + return_msg, Toast.LENGTH_LONG).show();
                    }
                    // The dialog is stopped again after the try, so a parse failure also closes
                    // it.
                    baseActivity.stopProgressDialog();
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                baseActivity.stopProgressDialog();
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                // A network or HTTP error closes the dialog with no message and leaves the pickers
                // empty.
                baseActivity.stopProgressDialog();
            }
        }) {

            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                return params;
            }

        };
        // The policy is set with an initial timeout of 30 s, 1 retry and a backoff multiplier of
        // 1.0.
        strreq.setRetryPolicy(new DefaultRetryPolicy(30000, 1, 1.0f));// set request time out
        AppController.getInstance().getRequestQueue().add(strreq);
    }

    /**
     * Loads categories and the country and state tree in one POST, authenticated by the user id
     * and session token, and fills the category, country and code pickers. It also preselects a
     * country and state, and logs the user out when the session is rejected.
     */
    private void GET_PREF_VENDORS() {
        baseActivity.startProgressDialog();
        StringRequest strreq = new StringRequest(Request.Method.POST, Const.URL_getpreferredvendorCategory, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject jobj = new JSONObject(response);
                    String return_cntn_code = "", return_msg = "";
                    if (jobj.has("ReturnCode")) {
                        return_cntn_code = jobj.getString("ReturnCode");
                    }
                    if (jobj.has("ReturnMessage")) {
                        return_msg = jobj.getString("ReturnMessage");
                    }

                    Log.e("res_Vendorsxx", "" + jobj.optString("Countries"));
                    Log.e("res_Vendorsxx", "" + jobj.optString("PreferredVendorList"));

                    // This is a substring test: any ReturnCode containing the digit 1 takes this
                    // branch, so such a code never reaches the session branch below.
                    if (return_cntn_code.contains("1")) {
                        if (jobj.has("Countries")) {
                            JSONArray jobjArr = jobj.getJSONArray("Countries");
                            Log.e("res_Vendorsxxv", "" + jobjArr);
                            if (jobjArr != null) {
                                for (int j = 0; j < jobjArr.length(); j++) {
                                    JSONObject obj = jobjArr.getJSONObject(j);
                                    String country, state, cont_id, state_id, isd_code;

                                    country = obj.getString("CountryName");
                                    isd_code = obj.getString("ISDCode");
                                    cont_id = obj.getString("CountryId");


                                    // A country object without States throws and ends parsing in
                                    // the catch, so categories later in the response are not
                                    // loaded either.
                                    JSONArray jobjArr1 = obj.getJSONArray("States");
                                    if (jobjArr1 != null) {
                                        for (int k = 0; k < jobjArr1.length(); k++) {
                                            JSONObject obj1 = jobjArr1.getJSONObject(k);
                                            state = obj1.getString("StateName");
                                            state_id = obj1.getString("StateId");

                                            HashMap<String, String> map = new HashMap<>();
                                            map.put("CountryId", cont_id);
                                            map.put("Country", country);
                                            map.put("StateId", state_id);
                                            map.put("StateName", state);

                                            map.put("ISDCode", isd_code);

                                            arrayList_common.add(map);

                                            // preselect the state whose name contains "Jersey"
                                            if(state.contains("Jersey")){
                                                // ReferVendor.this is needed because the local
                                                // strings country and state hide the TextView
                                                // fields. When several states match, the last one in
                                                // response order wins.
                                                ReferVendor.this.country.setText(country);
                                                COUNTRY = country;
                                                COUNTRY_ID = cont_id;

                                                ReferVendor.this.state.setText(state);
                                                STATE = state;
                                                STATE_ID = state_id;
                                            }
                                            Log.e("asm_common", "CountryName " + cont_id + "::" + country + "--StateName " + state_id + "::" + state + "--Zipcode " + isd_code);
                                        }
                                    }

                                    arrayList_countryId.add(cont_id);
                                    arrayList_country.add(country);
                                    arrayList_countryCode.add(isd_code);
                                }


                                // The country and code adapters are built once, after all
                                // countries are read, from the lists filled above.
                                sp_country.setAdapter(new CustomSpinnerAdapter(getActivity(), 2, R.layout.list_item_textview, arrayList_country));
                                sp_code.setAdapter(new CustomSpinnerAdapter(getActivity(), 4, R.layout.list_item_textview, arrayList_countryCode));

                            }
                        }
                        // Categories are read even when Countries is absent, but only on the
                        // success branch.
                        if (jobj.has("PreferredVendorList")) {
                            JSONArray jobjArr = jobj.getJSONArray("PreferredVendorList");
                            if (jobjArr != null) {

                                Log.e("events_get_", "---" + jobjArr.length());
                                for (int k = 0; k < jobjArr.length(); k++) {

                                    JSONObject obj = jobjArr.getJSONObject(k);
                                    Log.e("Vendors_get_obj_", "--" + obj);

                                    // A missing CategoryId or CategoryName becomes an empty
                                    // string, so both lists still gain one entry and stay aligned.
                                    String CategoryId = "", CategoryName = "";
                                    if (obj.has("CategoryId")) {
                                        CategoryId = obj.getString("CategoryId");
                                    }
                                    if (obj.has("CategoryName")) {
                                        CategoryName = obj.getString("CategoryName");
                                    }
                                    if (obj.has("ImagePath")) {
                                        obj.getString("ImagePath");
                                    }
                                    arrayList_categoryId.add(CategoryId);
                                    arrayList_category.add(CategoryName);
                                }
                                sp_category.setAdapter(new CustomSpinnerAdapter(getActivity(), 1, R.layout.list_item_textview, arrayList_category));
                            }

                            baseActivity.stopProgressDialog();
                        }
                    } else if (return_cntn_code.equalsIgnoreCase("-5") || return_msg.contains("Authentication failed")) {

                        // Only for code -5 or a message containing that text: after 1000 ms, shows
                        // a toast and calls baseActivity.logout_app.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(baseActivity, "Session Expired", Toast.LENGTH_LONG).show();
                                baseActivity.logout_app();
                            }
                        }, 1000);

                    }
                    // Reached on every parsed response, so the dialog closes whether or not a
                    // branch already closed it.
                    baseActivity.stopProgressDialog();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                baseActivity.stopProgressDialog();
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {

                error.getMessage();
                // On failure the dialog closes and the pickers stay empty.
                baseActivity.stopProgressDialog();
            }
        }) {

            // Sent as form parameters with the POST; the "" prefix turns each value into a String.
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("UserId", "" + EncryptedUserId);
                params.put("SessionToken", "" + EncryptedSessionToken);
                return params;
            }
        };
        strreq.setRetryPolicy(new DefaultRetryPolicy(30000, 1, 1.0f));// set request time out
        AppController.getInstance().addToRequestQueue(strreq);
    }

    /**
     * Posts the captured form to Const.URL_Refervendor. A ReturnCode of exactly "1" shows the
     * server message and resets the form; any other code shows the message and keeps the entries.
     */
    private void SSC_VENDOR_SIGNUP() {
        baseActivity.startProgressDialog();
        StringRequest strreq = new StringRequest(Request.Method.POST, Const.URL_Refervendor, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.e("refervendor_Response-", response.toString());
                try {
                    String return_cntn_code = "", return_msg = "";

                    JSONObject jobj = new JSONObject(response);
                    if (jobj.has("ReturnCode")) {
                        return_cntn_code = jobj.getString("ReturnCode");
                    }
                    if (jobj.has("ReturnMessage")) {
                        return_msg = jobj.getString("ReturnMessage");
                    }
                    if (return_cntn_code.equalsIgnoreCase("1")) {
                        baseActivity.stopProgressDialog();
                        Toast.makeText(getActivity(), "" + return_msg, Toast.LENGTH_LONG).show();
                        // The form resets only on success, so after a rejection the user can
                        // correct the entries and send again.
                        clear_fields();
                    } else {
                        baseActivity.stopProgressDialog();
                        Toast.makeText(getActivity(), "" + return_msg, Toast.LENGTH_LONG).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                // Also stops the dialog when the response is not valid JSON; in that case no
                // message is shown.
                baseActivity.stopProgressDialog();
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                // A failed submit closes the dialog and says so; the form keeps its entries.
                baseActivity.stopProgressDialog();
                Toast.makeText(baseActivity, "Referral not sent, please try again.", Toast.LENGTH_LONG).show();
            }
        }) {

            @Override
            protected Map<String, String> getParams() {
                // Built when Volley asks for the body, so the values are those the fields hold at
                // that moment.
                Map<String, String> params = new HashMap<String, String>();

                params.put("UserId", "" + EncryptedUserId);
                params.put("SessionToken", "" + EncryptedSessionToken);

                params.put("BusinessName", "" + BUSINESS_NAME);
                params.put("BusinessWebsite", "" + BUSINESS_WEBSITE);
                params.put("EstablishedYear", "" + ESTABLISHED_YEAR);
                params.put("CategoryId", "" + CATEGORY_ID);
                params.put("BusinessServiceType", "" + SERVICE_TYPE);
                params.put("BusinessDescription", "" + DESCRIPTION);
                params.put("CountryId", "" + COUNTRY_ID);
                params.put("StateId", "" + STATE_ID);
                params.put("Address1", "" + ADDRESS1);
                params.put("Address2", "" + ADDRESS2);
                params.put("City", "" + CITY);
                params.put("BusinessPhone", "" + PHONE);
                params.put("ZipCode", "" + ZIP);
                params.put("PersonName", "" + PERSON_NAME);
                params.put("BusinessEmail", "" + EMAIL);

                return params;
            }

        };
        // 30 s timeout with one retry; a retried POST sends the same parameters again.
        strreq.setRetryPolicy(new DefaultRetryPolicy(30000, 1, 1.0f));// set request time out
        // Each submit goes to the app-wide queue.
        AppController.getInstance().getRequestQueue().add(strreq);
    }

    /**
     * Returns every view and value field to its starting state, including the "+1" code, so a new
     * referral can begin. The picker lists and their adapters are kept, so the choices stay
     * available without another load.
     */
    private void clear_fields() {

        busname.setText("");
        buswebsite.setText("");
        category_name.setText("");
        established_year.setText("");
        description.setText("");
        person_name.setText("");
        service_type.setText("");
        state.setText("");
        country.setText("");
        code.setText("+1");
        city.setText("");
        zip.setText("");
        phone.setText("");
        email.setText("");
        address1.setText("");
        address2.setText("");
        // Removes focus from the phone field once it has been emptied.
        phone.clearFocus();

        BUSINESS_NAME = "";
        BUSINESS_WEBSITE = "";
        CATEGORY = "";
        CATEGORY_ID = "";
        ESTABLISHED_YEAR = "";
        SERVICE_TYPE = "";
        DESCRIPTION = "";
        STATE_ID = "";
        STATE = "";
        COUNTRY_ID = "";
        COUNTRY = "";
        CITY = "";
        CODE = "+1";
        ADDRESS1 = "";
        ADDRESS2 = "";
        ZIP = "";
        EMAIL = "";
        PHONE = "";
        PERSON_NAME = "";
    }
}
