/*
 * Shows the events list from a POST to Const.URL_getEvents, sending the encrypted user id and
 * session token that onCreateView reads from preferences. intilize sets up the RecyclerView and,
 * when online, calls GET_EVENTS once; there is no refresh or search. Each event is kept as a map
 * of seven string fields, and events_lists is the single list that no_events and Events_Adapter
 * read. A success reply clears the list before refilling it, and every outcome except a session
 * expiry ends by choosing between the empty panel and the list panel.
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
import com.Dralato.adapter.Events_Adapter;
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
 * The Events tab: lists the events of getevents. A row opens the event in EventsNotifications.
 */
public class Events_Fragment extends BaseFragment {

    RecyclerView rec_events;
    LinearLayout ln_empty_events, ln_recv_events;
    Shaved_shared_preferences shaved_shared_preferences;
    /**
     * Each map holds EventId, Title, EventDate, EventTime, Location, ImagePath and IsAttending
     * exactly as the server sent them, all as strings, IsAttending included.
     */
    ArrayList<HashMap<String, String>> events_lists;
    Events_Adapter events_adapter;
    String EncryptedSessionToken = "";
    /**
     * Cached once in onCreateView; getParams sends these values, not fresh preference reads.
     */
    String EncryptedUserId = "";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_events, container, false);
        shaved_shared_preferences = new Shaved_shared_preferences(getActivity());
        EncryptedSessionToken = shaved_shared_preferences.get_EncryptedSessionToken();
        EncryptedUserId = shaved_shared_preferences.get_EncryptedUserId();
        intilize(view);
        return view;
    }

    private void intilize(View view) {
        events_lists = new ArrayList<>();
        ln_empty_events = view.findViewById(R.id.ln_empty_events);
        ln_recv_events = view.findViewById(R.id.ln_recv_events);
        rec_events = view.findViewById(R.id.rec_events);
        rec_events.setLayoutManager(new LinearLayoutManager(getActivity()));
        if (AppController.getInstance().isOnline()) {
            GET_EVENTS();
        } else {
            // The list is still empty here, so the empty-state panel shows.
            no_events();
            Toast.makeText(baseActivity, "No Internet Connection", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Shows the list panel when events_lists has any entry, otherwise the empty-state panel.
     */
    private void no_events() {
        if (events_lists.size() > 0) {
            ln_empty_events.setVisibility(View.GONE);
            ln_recv_events.setVisibility(View.VISIBLE);
        } else {
            ln_recv_events.setVisibility(View.GONE);
            ln_empty_events.setVisibility(View.VISIBLE);
        }
    }

    private void GET_EVENTS() {
        baseActivity.startProgressDialog();
        StringRequest stringRequest = new StringRequest(Request.Method.POST, Const.URL_getEvents,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.e("GET_EVENTS_", response);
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
                            // Either test counts as success, so a reply with ReturnCode "0" but a
                            // message containing "Success" is still parsed.
                            if (ReturnCode.equalsIgnoreCase("1") || ReturnMessage.contains("success") || ReturnMessage.contains("Success")) {
                                // Cleared only on success, so any failed reply keeps the rows
                                // loaded before it.
                                events_lists.clear();
                                if (jsonObj.has("Events")) {
                                    JSONArray Events = jsonObj.getJSONArray("Events");
                                    for (int i = 0; i < Events.length(); i++) {
                                        // A missing key in any event throws JSONException; the
                                        // catch then picks a panel from the rows added so far,
                                        // without attaching a new adapter.
                                        JSONObject Event = Events.getJSONObject(i);
                                        HashMap<String, String> event = new HashMap<>();
                                        event.put("EventId", Event.getString("EventId"));
                                        event.put("Title", Event.getString("Title"));
                                        event.put("EventDate", Event.getString("EventDate"));
                                        event.put("EventTime", Event.getString("EventTime"));
                                        event.put("Location", Event.getString("Location"));
                                        event.put("ImagePath", Event.getString("ImagePath"));
                                        event.put("IsAttending", Event.getString("IsAttending"));
                                        events_lists.add(event);
                                    }
                                }
                                // Rebuilt even when the list is empty, so the RecyclerView never
                                // keeps rows from an earlier reply.
                                events_adapter = new Events_Adapter(events_lists, getActivity());
                                rec_events.setAdapter(events_adapter);
                                no_events();
                            } else if (ReturnCode.equalsIgnoreCase("-5") || ReturnMessage.contains("Authentication failed")) {
                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        Toast.makeText(getActivity(), "Session Expired", Toast.LENGTH_LONG).show();
                                        baseActivity.logout_app();
                                    }
                                }, 1000);
                            } else {
                                no_events();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            no_events();
                        }
                        baseActivity.stopProgressDialog();
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Network failure: the panel reflects whatever events_lists already holds,
                        // which is nothing on a first load.
                        no_events();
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
}
