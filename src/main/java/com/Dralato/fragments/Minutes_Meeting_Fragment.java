/*
 * Lists the years returned by a POST to Const.URL_GetMin_documents and opens MinMeetingMonth for
 * the tapped year. momDocumentsArrayList and years are filled in the same loop, one MomDocuments
 * and one year string per MOMList entry, so a ListView position indexes both; the click handler
 * relies on that alignment. Each year carries its months as MinDocuments built from the nested
 * MOMDetail array. onCreateView reads the credentials from preferences before intilize triggers
 * the single fetch.
 */
package com.Dralato.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.Dralato.App.AppController;
import com.Dralato.R;
import com.Dralato.Setter_Getter.MinDocuments;
import com.Dralato.Setter_Getter.MomDocuments;
import com.Dralato.activity.MinMeetingMonth;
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
 * Lists the years of getminutesofmeeting (MOMList). A year opens MinMeetingMonth with YEAR and a
 * one-element "arrayList" holding that year's months.
 */
public class Minutes_Meeting_Fragment extends BaseFragment {

    ListView list_years;
    Shaved_shared_preferences shaved_shared_preferences;
    /**
     * Parallel to years: entry i holds the year shown in row i together with that year's month
     * list.
     */
    ArrayList<MomDocuments> momDocumentsArrayList;
    /**
     * Display text only, fed to the ArrayAdapter; clicks read from momDocumentsArrayList instead.
     */
    ArrayList<String> years;
    LinearLayout ln_empty_doc, ln_recv;
    String EncryptedSessionToken = "";
    String EncryptedUserId = "";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_minutes_meeting_, container, false);
        shaved_shared_preferences = new Shaved_shared_preferences(getActivity());
        EncryptedSessionToken = shaved_shared_preferences.get_EncryptedSessionToken();
        EncryptedUserId = shaved_shared_preferences.get_EncryptedUserId();
        intilize(view);
        return view;
    }

    private void intilize(View view) {
        momDocumentsArrayList = new ArrayList<>();
        years = new ArrayList<>();
        ln_empty_doc = view.findViewById(R.id.ln_empty_doc);
        ln_recv = view.findViewById(R.id.ln_recv);
        list_years = view.findViewById(R.id.list_years);
        list_years.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                // The tapped entry is wrapped in a one-element list; putExtra takes the ArrayList
                // as a Serializable, so MomDocuments and MinDocuments must be serializable for the
                // intent to carry them.
                ArrayList<MomDocuments> year = new ArrayList<>();
                year.add(momDocumentsArrayList.get(position));
                Intent intent = new Intent(getActivity(), MinMeetingMonth.class);
                // YEAR is the same string the row displays.
                intent.putExtra("YEAR", momDocumentsArrayList.get(position).getYear());
                intent.putExtra("arrayList", year);
                startActivity(intent);
            }
        });

        if (AppController.getInstance().isOnline()) {
            GET_MIN_DOCUMENTS();
        } else {
            // Nothing has been fetched yet, so this shows the empty-state panel.
            no_mom();
            Toast.makeText(baseActivity, "No Internet Connection", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Shows the list panel when any year was loaded, otherwise the empty-state panel.
     */
    private void no_mom() {
        if (momDocumentsArrayList.size() > 0) {
            ln_empty_doc.setVisibility(View.GONE);
            ln_recv.setVisibility(View.VISIBLE);
        } else {
            ln_recv.setVisibility(View.GONE);
            ln_empty_doc.setVisibility(View.VISIBLE);
        }
    }

    private void GET_MIN_DOCUMENTS() {
        baseActivity.startProgressDialog();
        StringRequest stringRequest = new StringRequest(Request.Method.POST, Const.URL_GetMin_documents,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.e("GET_MOM_YEARS_", response.toString());
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            String ReturnCode = "", ReturnMessage = "";
                            if (jsonObject.has("ReturnCode"))
                                ReturnCode = jsonObject.getString("ReturnCode");
                            if (jsonObject.has("ReturnMessage"))
                                ReturnMessage = jsonObject.getString("ReturnMessage");

                            // Either test counts as success, so a reply with ReturnCode "0" but a
                            // message containing "Success" is still parsed.
                            if (ReturnCode.equalsIgnoreCase("1") || ReturnMessage.contains("success") || ReturnMessage.contains("Success")) {
                                // Both lists are cleared together so their indexes stay aligned.
                                momDocumentsArrayList.clear();
                                years.clear();
                                if (jsonObject.has("MOMList")) {
                                    JSONArray MOMList = jsonObject.getJSONArray("MOMList");
                                    for (int i = 0; i < MOMList.length(); i++) {
                                        JSONObject root = MOMList.getJSONObject(i);
                                        // getString and getJSONArray throw if Year or MOMDetail is
                                        // missing; the catch then skips setting the adapter and
                                        // the panels and only stops the dialog.
                                        String Year = root.getString("Year");
                                        JSONArray mn_array = root.getJSONArray("MOMDetail");
                                        ArrayList<MinDocuments> months = new ArrayList<>();
                                        for (int j = 0; j < mn_array.length(); j++) {
                                            JSONObject object = mn_array.getJSONObject(j);
                                            // Constructor arguments are in the order MOMId, Month,
                                            // DocumentPath, ThumbnailPath; a missing key here also
                                            // ends parsing in the catch.
                                            months.add(new MinDocuments(object.getString("MOMId"), object.getString("Month"),
                                                    object.getString("DocumentPath"), object.getString("ThumbnailPath")));
                                        }
                                        // Appended in the same pass as years: a reply with two
                                        // MOMList entries gives two rows, and tapping row 1 sends
                                        // the second entry with its months.
                                        momDocumentsArrayList.add(new MomDocuments(Year, months));
                                        years.add(Year);
                                    }
                                }
                                // A new ArrayAdapter is set on every success, even an empty one;
                                // each row inflates list_item_textview and puts the year into
                                // tv_id.
                                list_years.setAdapter(new ArrayAdapter<String>(baseActivity, R.layout.list_item_textview, R.id.tv_id, years));
                                no_mom();
                            } else if (ReturnCode.equalsIgnoreCase("-5") || ReturnMessage.contains("Authentication failed")) {
                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        Toast.makeText(getActivity(), "Session Expired", Toast.LENGTH_LONG).show();
                                        baseActivity.logout_app();
                                    }
                                }, 1000);
                            } else {
                                no_mom();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        baseActivity.stopProgressDialog();
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // On a network error only the dialog is closed; the panels keep their last
                        // state.
                        baseActivity.stopProgressDialog();
                    }
                }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("UserId", "" + EncryptedUserId);
                params.put("SessionToken", "" + EncryptedSessionToken);
                return params;
            }
        };
        // 30 s timeout, one retry and a backoff multiplier of 1.0, written out as literals.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(30000, 1, 1.0f));
        AppController.getInstance().addToRequestQueue(stringRequest);
    }
}
