/*
 * Builds a searchable, pull-to-refresh list of documents fetched by a POST to
 * Const.URL_Getdocuments, sending the encrypted user id and session token. onCreateView reads
 * those credentials before intilize wires the search box, the refresh gesture and the first fetch,
 * so GET_DOCUMENTS sends the values cached in the fields. GET_DOCUMENTS appends parsed rows to
 * documents_lists, which no_doc, the search watcher and the adapter all share. The list is emptied
 * only on the refresh path, just before a refetch. The pull flag blocks further refresh fetches
 * and search filtering while a refresh window is open.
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
import com.Dralato.Setter_Getter.Documents;
import com.Dralato.activity.Documents_Details_Activity;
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
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Lists the documents from getdocuments (the twin of Restricted_Documents_Fragment), with local
 * search and pull-to-refresh. A row opens Documents_Details_Activity.
 */
public class Documents_Fragment extends BaseFragment {

    RecyclerView rec_documents;
    Shaved_shared_preferences shaved_shared_preferences;
    Restricted_Documents_Adapter documents_adapter;
    LinearLayoutManager layoutManager;
    /**
     * Backing rows for the adapter; GET_DOCUMENTS only appends, so a refetch must clear this
     * first, as onRefresh does, or each document would be listed again.
     */
    ArrayList<Documents> documents_lists;
    SwipeRefreshLayout mSwipeRefreshLayout;
    LinearLayout ln_empty_doc, ln_recv;
    EditText search;
    /**
     * Set when a refresh starts and cleared by that refresh's 10-second timer; while it is true,
     * extra pulls start no fetch and typing does not filter.
     */
    Boolean pull = false;
    /**
     * Read once in onCreateView; getParams sends these cached values rather than rereading
     * preferences.
     */
    String EncryptedSessionToken = "";
    String EncryptedUserId = "";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_documents_, container, false);
        shaved_shared_preferences = new Shaved_shared_preferences(getActivity());
        EncryptedSessionToken = shaved_shared_preferences.get_EncryptedSessionToken();
        EncryptedUserId = shaved_shared_preferences.get_EncryptedUserId();
        // Must run after the credentials are loaded, because it may call GET_DOCUMENTS straight
        // away.
        intilize(view);
        return view;
    }

    private void intilize(View view) {
        documents_lists = new ArrayList<>();
        search = view.findViewById(R.id.search);
        ln_empty_doc = view.findViewById(R.id.ln_empty_doc);
        ln_recv = view.findViewById(R.id.ln_recv);
        rec_documents = view.findViewById(R.id.rec_documents);
        layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rec_documents.setLayoutManager(layoutManager);

        /*search*/
        search.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // While a refresh holds pull true, edits neither filter the adapter nor hide the
                // keyboard.
                if (!pull) {
                    // Lowercased with the device locale before being handed to filter, so typing
                    // "Report" passes "report".
                    String text = search.getText().toString().toLowerCase(Locale.getDefault());
                    // The adapter exists only after a successful fetch that returned at least one
                    // row, so typing before then filters nothing.
                    if (documents_adapter != null) {
                        documents_adapter.filter(text);
                    }
                    // An emptied box hides the soft keyboard, including when a refresh clears it.
                    if (text.length() == 0) {
                        ((InputMethodManager) baseActivity.getSystemService(Context.INPUT_METHOD_SERVICE))
                                .hideSoftInputFromWindow(search.getWindowToken(), 0);
                    }
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        mSwipeRefreshLayout = view.findViewById(R.id.swipe_container_doc);
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Runs before pull is set, so on a first refresh the watcher sees empty text and
                // hides the keyboard.
                search.setText("");
                // The spinner is stopped after 2.1 s whether or not the request has returned.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mSwipeRefreshLayout.setRefreshing(false);
                    }
                }, 2100);
                // A second timer at 10 s stops the spinner again and clears pull; every pull
                // schedules its own pair of timers, even when it starts no fetch.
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
                        // Emptied here because GET_DOCUMENTS only appends.
                        documents_lists.clear();
                        GET_DOCUMENTS();
                    } else {
                        // Offline, pull stays true until the 10-second timer clears it, so pulls
                        // in that window do nothing but clear the search.
                        Toast.makeText(baseActivity, "No Internet Connection", Toast.LENGTH_LONG).show();
                    }
                }
            }
        });

        if (AppController.getInstance().isOnline()) {
            GET_DOCUMENTS();
        } else {
            // Nothing is loaded yet, so this shows the empty-state panel.
            no_doc();
            Toast.makeText(baseActivity, "No Internet Connection", Toast.LENGTH_LONG).show();
        }

        // Five seconds after setup, no_doc picks a panel from whatever documents_lists holds then;
        // if the fetch is still running, the empty panel shows until onResponse switches it.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                no_doc();
            }
        }, 5000);
    }

    /**
     * Shows exactly one of the two panels: the list when documents_lists has any row, otherwise
     * the empty-state panel.
     */
    private void no_doc() {
        if (documents_lists.size() > 0) {
            ln_empty_doc.setVisibility(View.GONE);
            ln_recv.setVisibility(View.VISIBLE);
        } else {
            ln_recv.setVisibility(View.GONE);
            ln_empty_doc.setVisibility(View.VISIBLE);
        }
    }

    private void GET_DOCUMENTS() {
        // Stopped again in both onResponse and onErrorResponse.
        baseActivity.startProgressDialog();
        StringRequest stringRequest = new StringRequest(Request.Method.POST, Const.URL_Getdocuments,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.e("GET_DOCUMENTS_", response.toString());
                        try {
                            JSONObject jsonObj = new JSONObject(response);
                            String ReturnCode = "";
                            String ReturnMessage = "";
                            // Missing keys leave empty strings, so the checks below fall through
                            // to later branches instead of throwing.
                            if (jsonObj.has("ReturnCode")) {
                                ReturnCode = jsonObj.getString("ReturnCode");
                            }
                            if (jsonObj.has("ReturnMessage")) {
                                ReturnMessage = jsonObj.getString("ReturnMessage");
                            }

                            // Either test is enough: a reply with ReturnCode "0" but ReturnMessage
                            // "Success" is still handled as success.
                            if (ReturnCode.equalsIgnoreCase("1") || ReturnMessage.contains("success") || ReturnMessage.contains("Success")) {
                                if (jsonObj.has("Documents")) {
                                    JSONArray Documents = jsonObj.getJSONArray("Documents");
                                    for (int i = 0; i < Documents.length(); i++) {
                                        JSONObject Doc = Documents.getJSONObject(i);
                                        // getString throws JSONException if any of these six keys
                                        // is missing; the catch then skips the panel and adapter
                                        // updates, keeps the rows added before that entry, and
                                        // still stops the dialog.
                                        String DocumentId = Doc.getString("DocumentId");
                                        String DocumentPath = Doc.getString("DocumentPath");
                                        String ThumbnailPath = Doc.getString("ThumbnailPath");
                                        String DocumentName = Doc.getString("DocumentName");
                                        String ModifiedBy = Doc.getString("ModifiedBy");
                                        String ModifiedByDate = Doc.getString("ModifiedByDate");

                                        Documents documents = new Documents(DocumentId, DocumentPath, ThumbnailPath, DocumentName, ModifiedBy, ModifiedByDate);
                                        documents_lists.add(documents);
                                    }
                                    // Each successful non-empty fetch builds a new adapter, which
                                    // replaces the one the search watcher filters.
                                    if (documents_lists.size() > 0) {
                                        ln_empty_doc.setVisibility(View.GONE);
                                        ln_recv.setVisibility(View.VISIBLE);
                                        documents_adapter = new Restricted_Documents_Adapter(documents_lists, getActivity(), baseActivity, Documents_Details_Activity.class);
                                        rec_documents.setAdapter(documents_adapter);
                                    } else {
                                        // With an empty array the earlier adapter stays attached,
                                        // but its panel is hidden.
                                        ln_empty_doc.setVisibility(View.VISIBLE);
                                        ln_recv.setVisibility(View.GONE);
                                    }
                                } else {
                                    ln_empty_doc.setVisibility(View.VISIBLE);
                                    ln_recv.setVisibility(View.GONE);
                                }
                            } else if (ReturnCode.equalsIgnoreCase("-5") || ReturnMessage.contains("Authentication failed")) {
                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        Toast.makeText(getActivity(), "Session Expired", Toast.LENGTH_LONG).show();
                                        baseActivity.logout_app();
                                    }
                                }, 1000);
                            } else {
                                ln_empty_doc.setVisibility(View.VISIBLE);
                                ln_recv.setVisibility(View.GONE);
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
                        // On a network error only the dialog is closed; the panels keep whatever
                        // the 5-second no_doc check or an earlier reply set.
                        baseActivity.stopProgressDialog();
                    }
                }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                // The "" + prefix turns a null value into the text "null" rather than a null map
                // entry.
                params.put("UserId", "" + EncryptedUserId);
                params.put("SessionToken", "" + EncryptedSessionToken);
                return params;
            }
        };
        // 30 s timeout per attempt, with Volley's default retry count and backoff multiplier.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(
                30000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        AppController.getInstance().addToRequestQueue(stringRequest);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Two seconds after every resume the keyboard is hidden through AppController, even if the
        // search box has taken focus by then.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                AppController.hideKeyboard(baseActivity);
            }
        }, 2000);
    }
}
