/*
 * Loads the signed-in member's notifications from the server and shows either the list or an
 * empty-state layout. onCreateView reads the encrypted user id and session token from stored
 * preferences, then intilize wires the views and, when online, starts GET_NOTIFICATIONS. That
 * POST's getParams reads those two fields, so they must be set first. The reply becomes one string
 * map per notification in notifications_lists, which is handed to a fresh Notifications_Adapter.
 * no_notifications picks the visible layout from the list's size and runs after every outcome,
 * including offline, parse failure and network error.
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

import com.Dralato.App.AppController;
import com.Dralato.R;
import com.Dralato.adapter.Notifications_Adapter;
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
 * The Notifications tab: lists the member's notifications of getnotifications. A row is marked
 * read and opened through NotificationActivity (see Notifications_Adapter).
 */
public class NotificationsFragment extends BaseFragment {

    RecyclerView rec_notifications;
    LinearLayout ln_empty_notifications, ln_recv_notifications;
    Shaved_shared_preferences shaved_shared_preferences;
    /**
     * One map per notification, keyed NotificationId, Title, Body, Type, ReferenceId, CreatedDate
     * and IsRead; the adapter shows it, and its size decides the empty state.
     */
    ArrayList<HashMap<String, String>> notifications_lists;
    Notifications_Adapter notifications_adapter;
    /**
     * Both stay "" until onCreateView reads the stored values; the request sends whatever they
     * hold when Volley calls getParams.
     */
    String EncryptedSessionToken = "";
    String EncryptedUserId = "";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_notifications, container, false);
        shaved_shared_preferences = new Shaved_shared_preferences(getActivity());
        EncryptedSessionToken = shaved_shared_preferences.get_EncryptedSessionToken();
        EncryptedUserId = shaved_shared_preferences.get_EncryptedUserId();
        intilize(view);
        return view;
    }

    private void intilize(View view) {
        // Created before anything else because no_notifications reads its size even on the offline
        // path, where it is still empty and so the empty layout is shown.
        notifications_lists = new ArrayList<>();
        ln_empty_notifications = view.findViewById(R.id.ln_empty_notifications);
        ln_recv_notifications = view.findViewById(R.id.ln_recv_notifications);
        rec_notifications = view.findViewById(R.id.rec_notifications);
        rec_notifications.setLayoutManager(new LinearLayoutManager(getActivity()));
        if (AppController.getInstance().isOnline()) {
            GET_NOTIFICATIONS();
        } else {
            no_notifications();
            Toast.makeText(baseActivity, "No Internet Connection", Toast.LENGTH_LONG).show();
        }
    }

    private void no_notifications() {
        // Exactly one layout ends up visible: for example 3 parsed rows show the list, while 0
        // rows (offline, failure, empty array) show the empty layout.
        if (notifications_lists.size() > 0) {
            ln_empty_notifications.setVisibility(View.GONE);
            ln_recv_notifications.setVisibility(View.VISIBLE);
        } else {
            ln_recv_notifications.setVisibility(View.GONE);
            ln_empty_notifications.setVisibility(View.VISIBLE);
        }
    }

    private void GET_NOTIFICATIONS() {
        baseActivity.startProgressDialog();
        StringRequest stringRequest = new StringRequest(Request.Method.POST, Const.URL_GetNotifications,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.e("GET_NOTIFICATIONS_", response);
                        try {
                            JSONObject jsonObj = new JSONObject(response);
                            String ReturnCode = "";
                            String ReturnMessage = "";
                            // Absent keys leave both strings as "", which matches no branch below
                            // except the final else.
                            if (jsonObj.has("ReturnCode")) {
                                ReturnCode = jsonObj.getString("ReturnCode");
                            }
                            if (jsonObj.has("ReturnMessage")) {
                                ReturnMessage = jsonObj.getString("ReturnMessage");
                            }
                            // Success comes from either the code "1" or the message text, so a
                            // reply with message "Success" but no code still fills the list.
                            if (ReturnCode.equalsIgnoreCase("1") || ReturnMessage.contains("success") || ReturnMessage.contains("Success")) {
                                // Cleared before refilling so a repeated load replaces rows rather
                                // than appending duplicates.
                                notifications_lists.clear();
                                if (jsonObj.has("Notifications")) {
                                    JSONArray Notifications = jsonObj.getJSONArray("Notifications");
                                    for (int i = 0; i < Notifications.length(); i++) {
                                        JSONObject Notification = Notifications.getJSONObject(i);
                                        HashMap<String, String> notification = new HashMap<>();
                                        // Each of the seven keys is required: a missing one makes
                                        // getString throw JSONException, which ends parsing in the
                                        // catch below. Android's org.json getString turns numbers
                                        // or booleans into their text.
                                        notification.put("NotificationId", Notification.getString("NotificationId"));
                                        notification.put("Title", Notification.getString("Title"));
                                        notification.put("Body", Notification.getString("Body"));
                                        notification.put("Type", Notification.getString("Type"));
                                        notification.put("ReferenceId", Notification.getString("ReferenceId"));
                                        notification.put("CreatedDate", Notification.getString("CreatedDate"));
                                        notification.put("IsRead", Notification.getString("IsRead"));
                                        notifications_lists.add(notification);
                                    }
                                }
                                // A new adapter is built on the same list on each successful load.
                                notifications_adapter = new Notifications_Adapter(notifications_lists, baseActivity);
                                rec_notifications.setAdapter(notifications_adapter);
                                no_notifications();
                            } else if (ReturnCode.equalsIgnoreCase("-5") || ReturnMessage.contains("Authentication failed")) {
                                // The toast and logout run 1000 ms later; postDelayed returns at
                                // once, so the progress dialog is still stopped at the end of
                                // onResponse.
                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        Toast.makeText(getActivity(), "Session Expired", Toast.LENGTH_LONG).show();
                                        baseActivity.logout_app();
                                    }
                                }, 1000);
                            } else {
                                no_notifications();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            // A malformed reply falls through to the layout check, which goes by
                            // whatever rows the list holds.
                            no_notifications();
                        }
                        // Reached on every path of onResponse, since the catch does not rethrow.
                        baseActivity.stopProgressDialog();
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Network failures and timeouts leave the list as it was, so the view
                        // reflects the last successful load or the empty state.
                        no_notifications();
                        baseActivity.stopProgressDialog();
                    }
                }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                // The "" + prefix sends a null value as the text "null".
                params.put("UserId", "" + EncryptedUserId);
                params.put("SessionToken", "" + EncryptedSessionToken);
                return params;
            }
        };
        // 30000 ms is the timeout for the first attempt; retries and their backoff use Volley's
        // defaults.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(
                30000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        AppController.getInstance().addToRequestQueue(stringRequest);
    }
}
