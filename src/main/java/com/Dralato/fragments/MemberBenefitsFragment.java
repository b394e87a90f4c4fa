/*
 * Shows a searchable list of member benefits, fetched by POSTing the stored encrypted user id and
 * session token through Volley to the member-benefits endpoint. onCreateView reads both values
 * from shared preferences and then calls intilize, which binds the views, wires search and
 * pull-to-refresh, starts a fetch at once when online and schedules a list-or-empty check after 5
 * s. The response handler clears and refills memberBenefitsArrayList, builds a new adapter and
 * shows either ln_recv or ln_empty_doc. Data is fetched on creation and on pull only; onResume
 * just hides the keyboard. The pull flag is shared between the refresh listener and the search
 * watcher.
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
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.Dralato.App.AppController;
import com.Dralato.R;
import com.Dralato.Setter_Getter.MemberBenefits;
import com.Dralato.adapter.Members_benifits_Adapter;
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

public class MemberBenefitsFragment extends BaseFragment {

    EditText search;
    /**
     * The list that the refresh listener and the response handler clear and refill, and that each
     * new adapter receives; no_mem_bft reads its size to pick the visible container.
     */
    ArrayList<MemberBenefits> memberBenefitsArrayList;
    RecyclerView rec_documents;
    LinearLayout ln_empty_doc, ln_recv;
    SwipeRefreshLayout mSwipeRefreshLayout;
    /**
     * True from the moment a refresh sends a request until the 10 s handler resets it; while true,
     * swipes send nothing and the search watcher does not filter.
     */
    Boolean pull = false;
    /**
     * Filled in onCreateView before intilize runs, so the immediate fetch in intilize already has
     * them.
     */
    String EncryptedSessionToken = "", EncryptedUserId = "";
    LinearLayoutManager layoutManager;
    Members_benifits_Adapter membersBenifitsAdapter;
    Shaved_shared_preferences shaved_shared_preferences;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_member_benefits, container, false);
        shaved_shared_preferences = new Shaved_shared_preferences(getActivity());
        EncryptedSessionToken = shaved_shared_preferences.get_EncryptedSessionToken();
        EncryptedUserId = shaved_shared_preferences.get_EncryptedUserId();
        intilize(v);
        return v;
    }


    private void intilize(View v) {
        memberBenefitsArrayList = new ArrayList<>();
        memberBenefitsArrayList = new ArrayList<>();
        search = v.findViewById(R.id.search);
        ln_empty_doc = v.findViewById(R.id.ln_empty_doc);
        ln_recv = v.findViewById(R.id.ln_recv);
        rec_documents = v.findViewById(R.id.rec_documents);
        layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        // The default LinearLayoutManager orientation is vertical.
        rec_documents.setLayoutManager(layoutManager);

        /*search*/
        search.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Skipped during a pull's 10 s window, so clearing the box in onRefresh does not
                // filter then.
                if (!pull) {

                    // Lowercased with the device locale, e.g. "Gym" is passed as "gym".
                    String text = search.getText().toString().toLowerCase(Locale.getDefault());
                    // Null until the first non-empty response creates an adapter, so typing before
                    // then filters nothing.
                    if (membersBenifitsAdapter != null) {
                        membersBenifitsAdapter.filter(text);
                    }

                    // An empty box hides the soft keyboard.
                    if (text.length() == 0) {
                        ((InputMethodManager) baseActivity.getSystemService(Context.INPUT_METHOD_SERVICE))
                                .hideSoftInputFromWindow(search.getWindowToken(), 0);
                    }
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });


        /*swipe to refresh*/
        mSwipeRefreshLayout = v.findViewById(R.id.swipe_container_min_doc);
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Runs before pull is set, so on a first swipe the watcher still calls filter("")
                // and hides the keyboard.
                search.setText("");
                // Hides the spinner after 2.1 s whether or not the response has arrived.
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        mSwipeRefreshLayout.setRefreshing(false);
                    }
                }, 2100);

                // The only place pull returns to false, e.g. swipes at 0 s and 11 s send requests,
                // while one at 5 s only clears the search box.
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        mSwipeRefreshLayout.setRefreshing(false);
                        pull = false;
                    }
                }, 10000);


                if (!pull) {
                    pull = true;
                    if (AppController.getInstance().isOnline()) {
                        // Emptied before the request, so a failed response leaves the list empty
                        // while the views still show their earlier state.
                        memberBenefitsArrayList.clear();
                        GET_MEMBER_BENFIT();
                    } else {
                        // Offline, only a toast is shown; unlike the offline path at start-up, the
                        // views are not switched.
                        Toast.makeText(baseActivity, "No Internet Connection", Toast.LENGTH_LONG).show();
                    }
                }

            }
        });

        // The first load happens here, when the view is created, not in onResume.
        if (AppController.getInstance().isOnline()) {
            GET_MEMBER_BENFIT();
        } else {
            no_mem_bft();
            Toast.makeText(baseActivity, "No Internet Connection", Toast.LENGTH_LONG).show();
        }

        // After 5 s, shows the list or the empty view from the list's size at that moment; a later
        // response switches the views itself.
        new Handler().postDelayed(new Runnable() {
            public void run() {
                /*show list or empty view*/
                no_mem_bft();
            }
        }, 5000);


    }

    /**
     * Only toggles visibility and never creates an adapter, so rows appear only after a successful
     * response has set one.
     */
    private void no_mem_bft() {
        if (memberBenefitsArrayList.size() > 0) {
            ln_empty_doc.setVisibility(View.GONE);
            ln_recv.setVisibility(View.VISIBLE);
        } else {
            ln_recv.setVisibility(View.GONE);
            ln_empty_doc.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Shows the progress dialog, then queues a POST whose listeners each close it again.
     */
    private void GET_MEMBER_BENFIT() {
        /*starting progress dialog*/
        baseActivity.startProgressDialog();
        StringRequest strReq = new StringRequest(Request.Method.POST,
                Const.URL_Getmemberbenefits, new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                Log.e("GET_MEMBER_BENFIT_", response.toString());
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    String ReturnValue = "", ReturnMessage = "";
                    if (jsonObject.has("ReturnCode")) {
                        ReturnValue = jsonObject.getString("ReturnCode");
                    }
                    if (jsonObject.has("ReturnMessage")) {
                        ReturnMessage = jsonObject.getString("ReturnMessage");
                    }

                    // Any one test is enough: ReturnCode "1", or a message containing "success" or
                    // "Success".
                    if (ReturnValue.equalsIgnoreCase("1") || ReturnMessage.contains("success") || ReturnMessage.contains("Success")) {
                        if (jsonObject.has("MemberBenefits")) {
                            // Cleared only when the MemberBenefits key is present; without it the
                            // empty view is shown but older entries stay in the list, and the 5 s
                            // check could then show the list again.
                            memberBenefitsArrayList.clear();
                            JSONArray jsonArray = jsonObject.getJSONArray("MemberBenefits");
                            if (jsonArray.length() > 0) {
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                                    Log.e("GET_MEMBER_BENFITs_", "" + jsonObject1);
                                    // Each getString throws if its key is absent, ending the loop;
                                    // entries already added stay in the list, but no adapter is
                                    // set.
                                    String EncryptedMemberBenefitId = jsonObject1.getString("EncryptedMemberBenefitId");
                                    String MemberBenefitId = jsonObject1.getString("MemberBenefitId");
                                    String Title = jsonObject1.getString("Title");
                                    String Descriptiion = jsonObject1.getString("Descriptiion");
                                    String AddedBy = jsonObject1.getString("AddedBy");
                                    String AddedByDate = jsonObject1.getString("AddedByDate");
                                    String Sharelink = jsonObject1.getString("Sharelink");

                                    // Built through setters, one per field read above, with keys
                                    // passed exactly as the server spells them.
                                    MemberBenefits memberBenefits = new MemberBenefits();
                                    memberBenefits.setEncryptedMemberBenefitId(EncryptedMemberBenefitId);
                                    memberBenefits.setMemberBenefitId(MemberBenefitId);
                                    memberBenefits.setTitle(Title);
                                    memberBenefits.setDescriptiion(Descriptiion);
                                    memberBenefits.setAddedBy(AddedBy);
                                    memberBenefits.setAddedByDate(AddedByDate);
                                    memberBenefits.setSharelink(Sharelink);

                                    memberBenefitsArrayList.add(memberBenefits);
                                }
                            }
                            // Builds a new adapter over the same list on each success, replacing
                            // the previous one.
                            if (memberBenefitsArrayList.size() > 0) {
                                ln_empty_doc.setVisibility(View.GONE);
                                ln_recv.setVisibility(View.VISIBLE);
                                membersBenifitsAdapter = new Members_benifits_Adapter(memberBenefitsArrayList, getActivity());
                                rec_documents.setAdapter(membersBenifitsAdapter);
                            } else {
                                ln_empty_doc.setVisibility(View.VISIBLE);
                                ln_recv.setVisibility(View.GONE);
                            }
                            baseActivity.stopProgressDialog();
                        } else {
                            ln_empty_doc.setVisibility(View.VISIBLE);
                            ln_recv.setVisibility(View.GONE);
                        }

                    } else {
                        // ReturnCode "-5" or a message containing "Authentication failed" means an
                        // expired session: after 1 s a toast is shown and logout_app is called.
                        if (ReturnValue.equalsIgnoreCase("-5") || ReturnMessage.contains("Authentication failed")) {
                            /*logout user*/
                            new Handler().postDelayed(new Runnable() {
                                public void run() {
                                    Toast.makeText(baseActivity, "Session Expired", Toast.LENGTH_LONG).show();
                                    baseActivity.logout_app();
                                }
                            }, 1000);

                        } else {
                            // Other failures show the empty view but keep the list contents.
                            ln_empty_doc.setVisibility(View.VISIBLE);
                            ln_recv.setVisibility(View.GONE);
                        }
                    }

                } catch (JSONException e) {
                    // On malformed JSON only the stack trace is printed; the views are not
                    // changed.
                    e.printStackTrace();
                }
                /*stopping progress dialog*/
                baseActivity.stopProgressDialog();

            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                /*stopping progress dialog*/
                baseActivity.stopProgressDialog();
            }
        }) {

            /**
             * Passing the POST parameters
             */

            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                // The encrypted values are sent under the keys UserId and SessionToken.
                params.put("UserId", "" + EncryptedUserId);
                params.put("SessionToken", "" + EncryptedSessionToken);
                return params;
            }

        };

        // Milliseconds, i.e. 30 s for each try.
        int socketTimeout = 30000;
        // A 30 s initial timeout, one retry, backoff multiplier 1.0.
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, 1, 1.0f);
        strReq.setRetryPolicy(policy);
        // Adding request to request queue
        AppController.getInstance().addToRequestQueue(strReq);

    }


    @Override
    public void onResume() {
        super.onResume();
        // Waits 2 s before hiding the keyboard.
        new Handler().postDelayed(new Runnable() {
            public void run() {
                AppController.hideKeyboard(baseActivity);
            }
        }, 2000);

    }


}
