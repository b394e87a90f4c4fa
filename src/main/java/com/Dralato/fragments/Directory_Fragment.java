/*
 * Requests the member directory on every onResume and on every edit of the search box. The by-name
 * address is used whenever Home_Activity.SEARCH is non-empty. Every request carries the same tag
 * and first cancels any earlier ones still pending, so only the latest request can refill the
 * list. A successful reply does three things: it replaces the static option lists, rebuilds
 * directory_lists, and sets a new MultiSelectAdapter on the list. no_directory then shows either
 * the list or the empty view. The static fields belong to the class rather than to this screen, so
 * a chosen filter and the fetched options stay in place for the life of the process.
 */
package com.Dralato.fragments;

import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.Dralato.App.AppController;
import com.Dralato.Home_Activity;
import com.Dralato.R;
import com.Dralato.Setter_Getter.Contacts;
import com.Dralato.adapter.MultiSelectAdapter;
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
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Member directory. Lists the members from getdirectories, or from getdirectoriesbyname while the
 * search box holds text (Home_Activity.SEARCH). Both requests carry the filter that
 * Search_Filter_Activity and FilterLocal keep in the static lists below; the replies also bring the
 * cities, locals and member types those screens offer.
 */
public class Directory_Fragment extends BaseFragment {

    /**
     * Chosen member types, sent comma-joined as MemberType.
     */
    public static ArrayList<String> SelectedMember_ArrayList = new ArrayList<>();
    /**
     * Chosen locals, sent comma-joined as Local.
     */
    public static ArrayList<String> SelectedLocal_ArrayList = new ArrayList<>();
    /**
     * This list, Cities_ArrayList and Local_ArrayList hold the options from the last successful
     * reply, refreshed by set_list.
     */
    public static ArrayList<String> MemberType_ArrayList = new ArrayList<>();
    public static ArrayList<String> Cities_ArrayList = new ArrayList<>();
    public static ArrayList<String> Local_ArrayList = new ArrayList<>();
    public static int SelectMemberCount = 0;
    /**
     * An empty string means no city is chosen. It is one of the three tests for filter_data in
     * onResume.
     */
    public static String CityName = "";

    /**
     * Used both to tag each request and to cancel the pending ones before a new request is sent.
     */
    String TAG = "Directory_Fragment";
    RecyclerView rec_directory;
    LinearLayoutManager layoutManager;
    LinearLayout ln_empty_directory, ln_recv;
    EditText search_directory;
    Shaved_shared_preferences shaved_shared_preferences;
    MultiSelectAdapter multiSelectAdapter;
    /**
     * Both lists are created once per view in intilize. Every adapter built in GET_DIRECTORIES
     * receives these same two list objects.
     */
    ArrayList<Contacts> directory_lists, selected_usersList;
    /**
     * Read once in onCreateView and sent as-is by getParams.
     */
    String EncryptedSessionToken = "";
    String EncryptedUserId = "";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_directory_, container, false);
        shaved_shared_preferences = new Shaved_shared_preferences(getActivity());
        EncryptedSessionToken = shaved_shared_preferences.get_EncryptedSessionToken();
        EncryptedUserId = shaved_shared_preferences.get_EncryptedUserId();
        intilize(view);
        return view;
    }

    private void intilize(View view) {
        directory_lists = new ArrayList<>();
        selected_usersList = new ArrayList<>();
        ln_empty_directory = view.findViewById(R.id.ln_empty_directory);
        ln_recv = view.findViewById(R.id.ln_recv);
        rec_directory = view.findViewById(R.id.rec_directory);
        layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rec_directory.setLayoutManager(layoutManager);

        // A new directory screen starts with an empty search box.
        Home_Activity.SEARCH = "";
        search_directory = view.findViewById(R.id.search_directory);
        search_directory.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Each change asks the server again; an empty box brings back the full list.
                Home_Activity.SEARCH = search_directory.getText().toString().trim();
                // While offline, typing still updates SEARCH but sends nothing. The next resume
                // sends that text.
                if (AppController.getInstance().isOnline()) {
                    GET_DIRECTORIES();
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
    }

    @Override
    public void onResume() {
        // For example, an empty CityName, no member types and one local still make filter_data
        // true.
        super.onResume();
        // Reloads on every resume, so the filter applied in Search_Filter_Activity shows on return.
        Home_Activity.filter_data = !CityName.equalsIgnoreCase("") || SelectedLocal_ArrayList.size() > 0 || SelectedMember_ArrayList.size() > 0;
        Log.e("filter_data", "--" + Home_Activity.filter_data);
        if (AppController.getInstance().isOnline()) {
            GET_DIRECTORIES();
        } else {
            // The list keeps whatever was loaded before, and the visibility is recomputed from it.
            no_directory();
            Toast.makeText(baseActivity, "No Internet Connection", Toast.LENGTH_LONG).show();
        }
    }

    private void no_directory() {
        // A non-empty directory_lists shows the ln_recv container. An empty one shows the empty
        // view.
        if (directory_lists.size() > 0) {
            ln_empty_directory.setVisibility(View.GONE);
            ln_recv.setVisibility(View.VISIBLE);
        } else {
            ln_recv.setVisibility(View.GONE);
            ln_empty_directory.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The list is replaced only when the key is present. An absent key keeps the previous options,
     * and an empty array clears them.
     */
    private void set_list(JSONObject jsonObj, String key, ArrayList<String> list) throws JSONException {
        if (jsonObj.has(key)) {
            JSONArray array = jsonObj.getJSONArray(key);
            list.clear();
            for (int i = 0; i < array.length(); i++) {
                list.add(array.getString(i));
            }
        }
    }

    private void GET_DIRECTORIES() {
        // The search text is captured once, so getParams sends the same text that chose the URL,
        // even if the box changes before the request is sent.
        final String Name = Home_Activity.SEARCH;
        String URL = Const.URL_Getdirectories;
        // The progress dialog is shown only for full loads, not for each keystroke's search.
        if (!Name.equalsIgnoreCase("")) {
            URL = Const.URL_Getdirectoriesbyname;
        } else {
            baseActivity.startProgressDialog();
        }
        // Only the answer to the latest search text may fill the list.
        AppController.getInstance().getRequestQueue().cancelAll(TAG);
        StringRequest stringRequest = new StringRequest(Request.Method.POST, URL,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.e("GET_DIRECTORIES_", response.toString());
                        try {
                            JSONObject jsonObj = new JSONObject(response);
                            String ReturnCode = "";
                            String ReturnMessage = "";
                            if (jsonObj.has("ReturnCode")) {
                                ReturnCode = jsonObj.getString("ReturnCode");
                            }
                            if (jsonObj.has("ReturnMessage")) {
                                ReturnMessage = jsonObj.getString("ReturnMessage");
                            }

                            // Success is also accepted when ReturnCode is not 1 but the message
                            // contains "success" or "Success".
                            if (ReturnCode.equalsIgnoreCase("1") || ReturnMessage.contains("success") || ReturnMessage.contains("Success")) {
                                set_list(jsonObj, "Cities", Cities_ArrayList);
                                set_list(jsonObj, "Locals", Local_ArrayList);
                                set_list(jsonObj, "MemberTypes", MemberType_ArrayList);

                                // The list is cleared first, so it holds only this reply's
                                // members. A reply without Directories leaves it empty and shows
                                // the empty view.
                                directory_lists.clear();
                                if (jsonObj.has("Directories")) {
                                    JSONArray Directories = jsonObj.getJSONArray("Directories");
                                    for (int i = 0; i < Directories.length(); i++) {
                                        JSONObject Member = Directories.getJSONObject(i);
                                        // getString throws if any of these keys is missing. One
                                        // incomplete member therefore ends the loop in the catch
                                        // below, leaving the list partly filled and no new adapter
                                        // set.
                                        directory_lists.add(new Contacts(Member.getString("UniqueID"), Member.getString("FirstName"),
                                                Member.getString("MI"), Member.getString("LastName"), Member.getString("NickName"),
                                                Member.getString("MemberType"), Member.getString("Email"), Member.getString("ISDCode"),
                                                Member.getString("MobileNumber"), Member.getString("ProfilePic")));
                                    }
                                }
                                // A new adapter is set on each success, reusing the same
                                // directory_lists and selected_usersList objects.
                                multiSelectAdapter = new MultiSelectAdapter(getActivity(), directory_lists, selected_usersList, rec_directory);
                                rec_directory.setAdapter(multiSelectAdapter);
                                no_directory();
                            } else if (ReturnCode.equalsIgnoreCase("-5") || ReturnMessage.contains("Authentication failed")) {
                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        Toast.makeText(getActivity(), "Session Expired", Toast.LENGTH_LONG).show();
                                        baseActivity.logout_app();
                                    }
                                }, 1000);
                            } else {
                                // The existing adapter holds this same directory_lists object, so
                                // the notify shows it empty.
                                directory_lists.clear();
                                if (multiSelectAdapter != null) {
                                    multiSelectAdapter.notifyDataSetChanged();
                                }
                                no_directory();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // Runs after every reply, including one that failed to parse.
                        baseActivity.stopProgressDialog();
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        baseActivity.stopProgressDialog();
                    }
                }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("UserId", "" + EncryptedUserId);
                params.put("SessionToken", "" + EncryptedSessionToken);
                // Name is sent only for the by-name search.
                if (!Name.equalsIgnoreCase("")) {
                    params.put("Name", "" + Name);
                }
                // Home_Activity.initial turns false when the filter screen is first opened; until
                // then no filter has been chosen and none is sent.
                if (!Home_Activity.initial) {
                    // Lists are comma-joined, for example ["A","B"] becomes "A,B". An empty list
                    // sends "".
                    params.put("CityName", "" + CityName);
                    params.put("Local", TextUtils.join(",", SelectedLocal_ArrayList));
                    params.put("MemberType", TextUtils.join(",", SelectedMember_ArrayList));
                }
                return params;
            }
        };
        // The tag lets the next call's cancelAll find this request while it is still pending.
        stringRequest.setTag(TAG);
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(
                30000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        AppController.getInstance().addToRequestQueue(stringRequest);
    }
}
