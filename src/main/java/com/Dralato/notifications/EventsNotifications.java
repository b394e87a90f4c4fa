/*
 * Shows one event's details, lets the member sign up for it, and returns to Home_Activity on
 * leaving. onCreate reads the session token, user id and event id from stored preferences before
 * intilize, because both requests put these fields into their POST parameters. GET_EVENT_DETAIL
 * fills the text views, the image and the attend state from the EventDetail object. ATTEND_EVENT
 * posts the same three parameters and, on code 1 or 2, calls GET_EVENT_DETAIL again. Session
 * expiry in either reply logs the member out after one second.
 */
package com.Dralato.notifications;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.Dralato.App.AppController;
import com.Dralato.Home_Activity;
import com.Dralato.R;
import com.Dralato.base.BaseActivity;
import com.Dralato.common.Const;
import com.Dralato.common.Shaved_shared_preferences;
import com.Dralato.utils.Utils;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.squareup.picasso.Picasso;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Shows one event: like the other push screens it reads the id from the stored push id. Attend
 * registers the member and reloads the event. Leaving stores the push type "Eventsback", so
 * Home_Activity opens on the Events tab.
 */
public class EventsNotifications extends BaseActivity {
    TextView menu_back, tv_event_title, tv_event_date, tv_event_location, tv_event_attendees, tv_event_description, btn_attend, tv_event_attending;
    ImageView img_event_detail;
    /**
     * Identifies the event for both requests; set in onCreate from preferences, not from the
     * Intent.
     */
    String EventId = "";
    String EncryptedSessionToken = "";
    String EncryptedUserId = "";
    Shaved_shared_preferences shaved_shared_preferences;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_events_notifications);
        new Utils().setStatusBarGradiant(EventsNotifications.this);
        shaved_shared_preferences = new Shaved_shared_preferences(getApplicationContext());
        EncryptedSessionToken = shaved_shared_preferences.get_EncryptedSessionToken();
        EncryptedUserId = shaved_shared_preferences.get_EncryptedUserId();
        EventId = shaved_shared_preferences.get_PushID();
        // Must follow the three reads above: intilize can start GET_EVENT_DETAIL at once, and its
        // getParams sends EventId and the two credentials.
        intilize();
    }

    private void intilize() {
        menu_back = findViewById(R.id.menu_back);
        img_event_detail = findViewById(R.id.img_event_detail);
        tv_event_title = findViewById(R.id.tv_event_title);
        tv_event_date = findViewById(R.id.tv_event_date);
        tv_event_location = findViewById(R.id.tv_event_location);
        tv_event_attendees = findViewById(R.id.tv_event_attendees);
        tv_event_description = findViewById(R.id.tv_event_description);
        btn_attend = findViewById(R.id.btn_attend);
        tv_event_attending = findViewById(R.id.tv_event_attending);
        // Both clicks are routed to onClick below, which tells them apart by view id.
        menu_back.setOnClickListener(this);
        btn_attend.setOnClickListener(this);
        if (AppController.getInstance().isOnline()) {
            GET_EVENT_DETAIL();
        } else {
            // Offline, no request is made and the views keep their layout defaults; pressing
            // attend checks the connection again.
            AppController.getInstance().Toast("No Internet Connection");
        }
    }

    @Override
    public void onClick(View view) {
        // Ids other than the two handled are ignored.
        switch (view.getId()) {
            case R.id.menu_back:
                onBackPressed();
                break;
            case R.id.btn_attend:
                if (AppController.getInstance().isOnline()) {
                    ATTEND_EVENT();
                } else {
                    AppController.getInstance().Toast("No Internet Connection");
                }
                break;
        }
    }

    private void GET_EVENT_DETAIL() {
        startProgressDialog();
        StringRequest req = new StringRequest(Request.Method.POST,
                Const.URL_getEventsDetails,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.e("GET_EVENT_DETAIL_", response);
                        try {
                            JSONObject jsonObject_response = new JSONObject(response);
                            String ReturnCode = "";
                            String ReturnMessage = "";
                            if (jsonObject_response.has("ReturnCode")) {
                                ReturnCode = jsonObject_response.getString("ReturnCode");
                            }
                            if (jsonObject_response.has("ReturnMessage")) {
                                ReturnMessage = jsonObject_response.getString("ReturnMessage");
                            }
                            // Both 1 and 2 count as a usable reply here. A missing EventDetail
                            // object throws JSONException, so nothing is filled in and the catch
                            // only logs it.
                            if (ReturnCode.equalsIgnoreCase("1") || ReturnCode.equalsIgnoreCase("2")) {
                                JSONObject EventDetail = jsonObject_response.getJSONObject("EventDetail");
                                // Each field is optional; a missing key leaves that view's text as
                                // the layout set it.
                                if (EventDetail.has("Title"))
                                    tv_event_title.setText(EventDetail.getString("Title"));
                                String EventDate = "";
                                if (EventDetail.has("EventDate"))
                                    EventDate = EventDetail.getString("EventDate");
                                String EventTime = "";
                                if (EventDetail.has("EventTime"))
                                    EventTime = EventDetail.getString("EventTime");
                                // Always set, even when both parts are missing: EventDate "D" and
                                // EventTime "T" show "D | T", and neither shows " | ".
                                tv_event_date.setText(EventDate + " | " + EventTime);
                                if (EventDetail.has("Location"))
                                    tv_event_location.setText(EventDetail.getString("Location"));
                                if (EventDetail.has("AttendeeCount"))
                                    tv_event_attendees.setText("Attendees: " + EventDetail.getString("AttendeeCount"));
                                if (EventDetail.has("Description"))
                                    tv_event_description.setText(EventDetail.getString("Description"));
                                String ImagePath = "";
                                if (EventDetail.has("ImagePath"))
                                    ImagePath = EventDetail.getString("ImagePath");
                                // An empty or absent path skips loading, so the layout's own image
                                // stays. Otherwise the path is appended to Const.URL_BASE_PROFILE,
                                // and the events drawable shows while loading and if the load
                                // fails.
                                if (!ImagePath.equalsIgnoreCase("")) {
                                    Picasso.with(EventsNotifications.this)
                                            .load(Const.URL_BASE_PROFILE + ImagePath)
                                            .placeholder(R.drawable.events)
                                            .error(R.drawable.events)
                                            .into(img_event_detail);
                                }
                                String IsAttending = "";
                                if (EventDetail.has("IsAttending"))
                                    IsAttending = EventDetail.getString("IsAttending");
                                // Only the text "true", in any letter case, counts as attending; a
                                // missing key or any other value shows the attend button. One of
                                // the two views is always hidden, so they never show together.
                                if (IsAttending.equalsIgnoreCase("true")) {
                                    btn_attend.setVisibility(View.GONE);
                                    tv_event_attending.setVisibility(View.VISIBLE);
                                } else {
                                    tv_event_attending.setVisibility(View.GONE);
                                    btn_attend.setVisibility(View.VISIBLE);
                                }
                            } else if (ReturnCode.equalsIgnoreCase("-5") || ReturnMessage.contains("Authentication failed")) {
                                // postDelayed returns at once, so the dialog is stopped below
                                // before the one-second delay ends, and only then do the toast and
                                // logout_app run.
                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        Toast.makeText(getApplicationContext(), "Session Expired", Toast.LENGTH_LONG).show();
                                        logout_app();
                                    }
                                }, 1000);
                            } else {
                                // Any other code shows the server's message; an absent message
                                // gives an empty toast.
                                AppController.getInstance().Toast("" + ReturnMessage);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // Runs after every branch, including a JSONException, because the catch
                        // does not rethrow; the error listener covers network failures.
                        stopProgressDialog();
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // A network error or timeout only closes the dialog; the screen keeps
                        // whatever it showed.
                        stopProgressDialog();
                    }
                }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("UserId", "" + EncryptedUserId);
                params.put("SessionToken", "" + EncryptedSessionToken);
                // The "" + prefix sends a null id as the text "null".
                params.put("EventId", "" + EventId);
                return params;
            }
        };
        // 30000 ms is the timeout for the first try; retry count and backoff come from Volley's
        // defaults.
        req.setRetryPolicy(new DefaultRetryPolicy(
                30000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        AppController.getInstance().addToRequestQueue(req);
    }

    /**
     * Registers the member for the event; on a reply the event is loaded again so the screen
     * shows the stored attendance.
     */
    private void ATTEND_EVENT() {
        startProgressDialog();
        StringRequest req = new StringRequest(Request.Method.POST,
                Const.URL_AttendEvents,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.e("ATTEND_EVENT_", response);
                        // Stopped before parsing so that GET_EVENT_DETAIL, called below on
                        // success, opens its own dialog rather than sharing this one.
                        stopProgressDialog();
                        try {
                            JSONObject jsonObject_response = new JSONObject(response);
                            String ReturnCode = "";
                            String ReturnMessage = "";
                            if (jsonObject_response.has("ReturnCode")) {
                                ReturnCode = jsonObject_response.getString("ReturnCode");
                            }
                            if (jsonObject_response.has("ReturnMessage")) {
                                ReturnMessage = jsonObject_response.getString("ReturnMessage");
                            }
                            // The auth check comes first here; every other reply, success or not,
                            // shows its ReturnMessage.
                            if (ReturnCode.equalsIgnoreCase("-5") || ReturnMessage.contains("Authentication failed")) {
                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        Toast.makeText(getApplicationContext(), "Session Expired", Toast.LENGTH_LONG).show();
                                        logout_app();
                                    }
                                }, 1000);
                            } else {
                                AppController.getInstance().Toast("" + ReturnMessage);
                                // Only codes 1 and 2 trigger the reload; other codes leave the
                                // button visible, so the member can try again.
                                if (ReturnCode.equalsIgnoreCase("1") || ReturnCode.equalsIgnoreCase("2")) {
                                    GET_EVENT_DETAIL();
                                }
                            }
                        } catch (JSONException e) {
                            // With a malformed reply no message is shown and nothing reloads; the
                            // dialog has already been stopped.
                            e.printStackTrace();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // A network failure closes the dialog and leaves the screen unchanged.
                        stopProgressDialog();
                    }
                }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("UserId", "" + EncryptedUserId);
                params.put("SessionToken", "" + EncryptedSessionToken);
                params.put("EventId", "" + EventId);
                return params;
            }
        };
        req.setRetryPolicy(new DefaultRetryPolicy(
                30000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        AppController.getInstance().addToRequestQueue(req);
    }

    /**
     * Clears the push state like the other push screens, but with the type "Eventsback", which
     * Home_Activity answers by opening the Events tab.
     */
    @Override
    public void onBackPressed() {
        // Push 0 and id "0" replace the values this screen was opened with. super.onBackPressed is
        // not called, since finish below closes the activity.
        shaved_shared_preferences.set_Push(0);
        shaved_shared_preferences.set_PushType("Eventsback");
        shaved_shared_preferences.set_PushID("0");
        startActivity(new Intent(getApplicationContext(), Home_Activity.class));
        finish();
        // Called right after finish so the fade animations replace the default transition for this
        // exit.
        overridePendingTransition(R.anim.fade_in_fragment, R.anim.fade_out_fragment);
    }
}
