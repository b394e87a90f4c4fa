/*
 * Notification maps keyed Title, Body, CreatedDate, IsRead, NotificationId, ReferenceId and Type
 * are bound into rows. On a tap, and only when online, a POST marks the notification read.
 * NotificationActivity then opens at once without waiting for that reply, and the tap does not
 * restyle the row. The reply is used only for a session check: a ReturnCode of -5 or an
 * "Authentication failed" message logs the user out through BaseActivity after a one-second delay.
 */
package com.Dralato.adapter;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.Dralato.App.AppController;
import com.Dralato.R;
import com.Dralato.base.BaseActivity;
import com.Dralato.common.Const;
import com.Dralato.common.Shaved_shared_preferences;
import com.Dralato.notifications.NotificationActivity;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Rows of the Notifications tab; unread rows are bold with a dot. A tap posts notificationread
 * and opens the target through NotificationActivity with the ID, TYPE and BODY extras a push tap
 * carries.
 */
public class Notifications_Adapter extends RecyclerView.Adapter<Notifications_Adapter.MyViewHolder> {
    private ArrayList<HashMap<String, String>> arrayList;
    /**
     * The type is BaseActivity rather than Activity because the session check calls logout_app on
     * it.
     */
    BaseActivity activity;

    public Notifications_Adapter(ArrayList<HashMap<String, String>> arrayList, BaseActivity activity) {
        this.arrayList = arrayList;
        this.activity = activity;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View listItem = LayoutInflater.from(parent.getContext()).inflate(R.layout.notifications_adp_view, parent, false);
        return new MyViewHolder(listItem);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int listPosition) {
        final HashMap<String, String> notification = arrayList.get(listPosition);
        holder.tv_notification_title.setText(notification.get("Title"));
        holder.tv_notification_body.setText(notification.get("Body"));
        holder.tv_notification_date.setText(notification.get("CreatedDate"));
        // Prefixing "" turns a missing IsRead into the text "null". Anything other than "true" in
        // any case, including absence, therefore counts as unread.
        if (("" + notification.get("IsRead")).equalsIgnoreCase("true")) {
            // INVISIBLE keeps the dot's space in the layout, while GONE would remove it.
            holder.view_unread.setVisibility(View.INVISIBLE);
            // Both branches set the typeface and visibility, because a recycled holder may still
            // carry the other state.
            holder.tv_notification_title.setTypeface(null, Typeface.NORMAL);
        } else {
            holder.view_unread.setVisibility(View.VISIBLE);
            holder.tv_notification_title.setTypeface(null, Typeface.BOLD);
        }
        holder.ln_notification_row.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Offline taps still open the target; only the read request is skipped.
                if (AppController.getInstance().isOnline()) {
                    READ_NOTIFICATION(notification.get("NotificationId"));
                }
                Intent intent = new Intent(activity, NotificationActivity.class);
                intent.putExtra("ID", notification.get("ReferenceId"));
                intent.putExtra("TYPE", notification.get("Type"));
                intent.putExtra("BODY", notification.get("Body"));
                activity.startActivity(intent);
                // This call comes after startActivity so the fade animations apply to that
                // transition.
                activity.overridePendingTransition(R.anim.fade_in_fragment, R.anim.fade_out_fragment);
            }
        });
    }

    private void READ_NOTIFICATION(final String NotificationId) {
        // The encrypted user id and session token are read from this when Volley builds the
        // request body, not at tap time.
        final Shaved_shared_preferences shaved_shared_preferences = new Shaved_shared_preferences(activity);
        StringRequest req = new StringRequest(Request.Method.POST, Const.URL_ReadNotifications,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.e("READ_NOTIFICATION_", response);
                        try {
                            JSONObject jsonObject_response = new JSONObject(response);
                            // Both values default to empty, so a reply lacking either field does
                            // not trigger the session check.
                            String ReturnCode = "";
                            String ReturnMessage = "";
                            if (jsonObject_response.has("ReturnCode")) {
                                ReturnCode = jsonObject_response.getString("ReturnCode");
                            }
                            if (jsonObject_response.has("ReturnMessage")) {
                                ReturnMessage = jsonObject_response.getString("ReturnMessage");
                            }
                            // Either signal alone triggers logout. Any other reply, whatever its
                            // code, is only logged.
                            if (ReturnCode.equalsIgnoreCase("-5") || ReturnMessage.contains("Authentication failed")) {
                                // Handler() binds to the current thread's looper. Volley delivers
                                // responses on the main thread, so the toast and logout run there
                                // one second later.
                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        Toast.makeText(activity, "Session Expired", Toast.LENGTH_LONG).show();
                                        activity.logout_app();
                                    }
                                }, 1000);
                            }
                        } catch (JSONException e) {
                            // A reply that is not JSON is printed and causes no logout.
                            e.printStackTrace();
                        }
                    }
                },
                new Response.ErrorListener() {
                    // Network errors are ignored, so a failed read mark has no visible effect.
                    @Override
                    public void onErrorResponse(VolleyError error) {
                    }
                }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                // Concatenating with "" sends the text "null" for a missing value instead of
                // failing.
                params.put("UserId", "" + shaved_shared_preferences.get_EncryptedUserId());
                params.put("SessionToken", "" + shaved_shared_preferences.get_EncryptedSessionToken());
                params.put("NotificationId", "" + NotificationId);
                return params;
            }
        };
        // This sets a 30-second timeout with Volley's default retry count and backoff, so the POST
        // can be sent again after a timeout.
        req.setRetryPolicy(new DefaultRetryPolicy(
                30000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        AppController.getInstance().addToRequestQueue(req);
    }

    @Override
    public int getItemCount() {
        return arrayList.size();
    }

    public static class MyViewHolder extends RecyclerView.ViewHolder {
        LinearLayout ln_notification_row;
        View view_unread;
        TextView tv_notification_title, tv_notification_body, tv_notification_date;

        public MyViewHolder(View itemView) {
            super(itemView);
            ln_notification_row = itemView.findViewById(R.id.ln_notification_row);
            view_unread = itemView.findViewById(R.id.view_unread);
            tv_notification_title = itemView.findViewById(R.id.tv_notification_title);
            tv_notification_body = itemView.findViewById(R.id.tv_notification_body);
            tv_notification_date = itemView.findViewById(R.id.tv_notification_date);
        }
    }
}
