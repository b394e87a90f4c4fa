/*
 * Fetches the user's restricted documents with a POST to Const.URL_GetRes_documents and shows them
 * in a vertical list, or an empty-state layout when there are none. The request starts once the
 * view is built, and pull-to-refresh clears the list and sends it again. Replies append to
 * documents_lists, so clearing before each refresh is what keeps items from doubling. A 5 s timer
 * after setup brings the empty view in line with the list, and an authentication-failure reply
 * logs the user out after 1 s.
 */
package com.Dralato.fragments;

import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.Dralato.App.AppController;
import com.Dralato.R;
import com.Dralato.Setter_Getter.Documents;
import com.Dralato.adapter.Restricted_Documents_Adapter;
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

public class Restricted_Documents_Fragment extends BaseFragment {


    RecyclerView rec_documents;
    Shaved_shared_preferences shaved_shared_preferences;
    Restricted_Documents_Adapter restricted_documents_adapter;
    LinearLayoutManager layoutManager;
    /**
     * Created once per view in intilize; GET_RES_DOCUMENTS only adds to it, and only the refresh
     * handler clears it.
     */
    ArrayList<Documents> documents_lists;
    SwipeRefreshLayout mSwipeRefreshLayout;
    /**
     * ln_recv wraps the list and ln_empty_doc the empty state; each branch below shows one and
     * hides the other.
     */
    LinearLayout ln_empty_doc, ln_recv;
    /**
     * Same refresh guard as the news screen: set when a refresh request is sent and cleared 10 s
     * after any swipe.
     */
    Boolean pull = false;
    /**
     * Read once when the view is created and sent unchanged with every request, so a token stored
     * later is not used until the view is recreated.
     */
    String EncryptedSessionToken = "";
    String EncryptedUserId = "";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_restricted__documents_, container, false);
        shaved_shared_preferences = new Shaved_shared_preferences(getActivity());
        EncryptedSessionToken = shaved_shared_preferences.get_EncryptedSessionToken();
        EncryptedUserId = shaved_shared_preferences.get_EncryptedUserId();
        intilize(view);
        return view;
    }

    private void intilize(View view) {
        documents_lists = new ArrayList<>();
        documents_lists.clear();
        ln_empty_doc = view.findViewById(R.id.ln_empty_doc);
        ln_recv = view.findViewById(R.id.ln_recv);
        rec_documents = view.findViewById(R.id.rec_documents);
        // The layout manager is set once here; each reply only swaps the adapter.
        layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rec_documents.setLayoutManager(layoutManager);
        mSwipeRefreshLayout = view.findViewById(R.id.swipe_container_rdoc);
        /**
         * Handles pull-to-refresh.
         */
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {

                // The spinner hides after 2.1 s whether or not the reply has arrived.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mSwipeRefreshLayout.setRefreshing(false);
                    }
                }, 2100);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mSwipeRefreshLayout.setRefreshing(false);
                        pull = false;
                    }
                }, 10000);
                if (!pull) {
                    pull = true;
                    if (AppController.getInstance().isOnline()) {
                        // Cleared, and the adapter notified, before the fetch, because the reply
                        // appends to the list rather than replacing it.
                        documents_lists.clear();
                        if (restricted_documents_adapter != null) {
                            restricted_documents_adapter.notifyDataSetChanged();
                        }
                        GET_RES_DOCUMENTS();
                    } else {
                        Toast.makeText(baseActivity, "No Internet Connection", Toast.LENGTH_LONG).show();
                    }
                }
            }
        });
        // The first load runs here, once per created view; onResume does not fetch again.
        if (AppController.getInstance().isOnline()) {
            GET_RES_DOCUMENTS();
        } else {
            // Offline, no request is made, so the empty layout is shown right away.
            no_rdoc();
            Toast.makeText(baseActivity, "No Internet Connection", Toast.LENGTH_LONG).show();
        }

        // After 5 s the visibility is set from the list whatever the request did, which covers a
        // network error, since that path changes no views.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                no_rdoc();
            }
        }, 5000);

    }

    /**
     * Shows ln_recv when the list holds documents and ln_empty_doc otherwise.
     */
    private void no_rdoc() {
        if (documents_lists.size() > 0) {
            ln_empty_doc.setVisibility(View.GONE);
            ln_recv.setVisibility(View.VISIBLE);
        } else {
            ln_recv.setVisibility(View.GONE);
            ln_empty_doc.setVisibility(View.VISIBLE);
        }

    }

    private void GET_RES_DOCUMENTS() {
        // Does not clear documents_lists; the first call runs on a fresh list and refresh clears
        // it first.
        baseActivity.startProgressDialog();
        StringRequest stringRequest = new StringRequest(Request.Method.POST, Const.URL_GetRes_documents,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.e("GET_DOCUMENTS_", response.toString());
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

                            // Success is ReturnCode 1 or a message containing success or Success;
                            // e.g. a reply with ReturnCode 0 and message "Success" still takes
                            // this branch.
                            if (ReturnCode.equalsIgnoreCase("1") || ReturnMessage.contains("success") || ReturnMessage.contains("Success")) {
                                String DocumentId = "";
                                String DocumentPath = "";
                                String DocumentName = "";
                                String ThumbnailPath = "";
                                String ModifiedBy = "";
                                String ModifiedByDate = "";

                                if (jsonObj.has("Documents")) {
                                    JSONArray Documents = jsonObj.getJSONArray("Documents");
                                    if (Documents.length() > 0) {
                                        for (int i = 0; i < Documents.length(); i++) {
                                            JSONObject Doc = Documents.getJSONObject(i);
                                            // getString throws when a key is missing, which ends
                                            // the loop; items added before that stay in the list
                                            // and the catch shows them.
                                            DocumentId = Doc.getString("DocumentId");
                                            DocumentPath = Doc.getString("DocumentPath");
                                            ThumbnailPath = Doc.getString("ThumbnailPath");
                                            DocumentName = Doc.getString("DocumentName");
                                            ModifiedBy = Doc.getString("ModifiedBy");
                                            ModifiedByDate = Doc.getString("ModifiedByDate");

                                            Documents documents = new Documents(DocumentId, DocumentPath, ThumbnailPath, DocumentName, ModifiedBy, ModifiedByDate);
                                            documents_lists.add(documents);
                                        }
                                    }
                                    // Each non-empty reply builds a new adapter over the same list
                                    // object.
                                    if (documents_lists.size() > 0) {
                                        ln_empty_doc.setVisibility(View.GONE);
                                        ln_recv.setVisibility(View.VISIBLE);
                                        restricted_documents_adapter = new Restricted_Documents_Adapter(documents_lists, getActivity(), baseActivity);
                                        rec_documents.setAdapter(restricted_documents_adapter);
                                    } else {
                                        ln_empty_doc.setVisibility(View.VISIBLE);
                                        ln_recv.setVisibility(View.GONE);
                                    }
                                    baseActivity.stopProgressDialog();
                                } else {
                                    ln_empty_doc.setVisibility(View.VISIBLE);
                                    ln_recv.setVisibility(View.GONE);
                                }
                            } else if (ReturnCode.equalsIgnoreCase("-5") || ReturnMessage.contains("Authentication failed")) {
                                // After 1 s a toast is shown and logout_app is called; the views
                                // are left as they were.
                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        Toast.makeText(baseActivity, "Session Expired", Toast.LENGTH_LONG).show();
                                        baseActivity.logout_app();
                                    }
                                }, 1000);
                            } else {
                                ln_empty_doc.setVisibility(View.VISIBLE);
                                ln_recv.setVisibility(View.GONE);

                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            // On a parse failure an adapter is still attached over whatever the
                            // list holds, and no_rdoc picks which layout is visible.
                            restricted_documents_adapter = new Restricted_Documents_Adapter(documents_lists, getActivity(), baseActivity);
                            rec_documents.setAdapter(restricted_documents_adapter);
                            no_rdoc();
                        }
                        // Stops the dialog after each parsed or failed parse; the success branch
                        // has already stopped it once above.
                        baseActivity.stopProgressDialog();
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // A network error leaves the views alone; for the first load the 5 s timer
                        // in intilize sets them.
                        baseActivity.stopProgressDialog();
                    }
                }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("UserId", "" + EncryptedUserId);
                params.put("SessionToken", "" + EncryptedSessionToken);
                return params;
            }
        };
        // A 30 s initial timeout, passed on to Volley as the socket timeout, as on the news screen.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(
                30000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        AppController.getInstance().addToRequestQueue(stringRequest);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Hides the keyboard 2 s after each resume; no data is fetched here.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                AppController.hideKeyboard(baseActivity);
            }
        }, 2000);

    }
}
