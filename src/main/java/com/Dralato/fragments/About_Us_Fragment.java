/*
 * Loads the About Us text once when the view is created, and only when the device is online. It
 * posts the stored encrypted user id and session token, then handles the reply by ReturnCode. A
 * code of 1 fills the two text views. A code of -5, or a message saying authentication failed,
 * logs out after one second. Any other code toasts the server's message. The progress dialog
 * opened before the request is closed on every reply and on every network error.
 */
package com.Dralato.fragments;

import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.Dralato.App.AppController;
import com.Dralato.R;
import com.Dralato.base.BaseFragment;
import com.Dralato.common.Const;
import com.Dralato.common.Shaved_shared_preferences;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The About Us screen: shows the title and text of getaboutus.
 */
public class About_Us_Fragment extends BaseFragment {

    TextView tv_about_title, tv_about_content;
    Shaved_shared_preferences shaved_shared_preferences;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_about_us, container, false);
        // The preferences are read later, inside getParams, when Volley builds the request body.
        shaved_shared_preferences = new Shaved_shared_preferences(getActivity());
        tv_about_title = view.findViewById(R.id.tv_about_title);
        tv_about_content = view.findViewById(R.id.tv_about_content);
        // When offline, the views keep their layout text and no request is sent.
        if (AppController.getInstance().isOnline()) {
            GET_ABOUT_US();
        } else {
            Toast.makeText(baseActivity, "No Internet Connection", Toast.LENGTH_LONG).show();
        }
        return view;
    }

    private void GET_ABOUT_US() {
        baseActivity.startProgressDialog();
        StringRequest stringRequest = new StringRequest(Request.Method.POST, Const.URL_Getaboutus,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.e("GET_ABOUT_US_", response);
                        try {
                            JSONObject jsonObj = new JSONObject(response);
                            // Both values default to empty, so a reply without these keys falls to
                            // the last branch and toasts an empty message.
                            String ReturnCode = "";
                            String ReturnMessage = "";
                            if (jsonObj.has("ReturnCode")) {
                                ReturnCode = jsonObj.getString("ReturnCode");
                            }
                            if (jsonObj.has("ReturnMessage")) {
                                ReturnMessage = jsonObj.getString("ReturnMessage");
                            }
                            // getString coerces a numeric ReturnCode, so a number 1 in the reply
                            // also reads as "1" here.
                            if (ReturnCode.equalsIgnoreCase("1")) {
                                if (jsonObj.has("AboutUs")) {
                                    JSONObject AboutUs = jsonObj.getJSONObject("AboutUs");
                                    // Each field is set only if present. A missing key leaves that
                                    // view's layout text in place.
                                    if (AboutUs.has("Title"))
                                        tv_about_title.setText(AboutUs.getString("Title"));
                                    if (AboutUs.has("Content"))
                                        tv_about_content.setText(AboutUs.getString("Content"));
                                }
                            } else if (ReturnCode.equalsIgnoreCase("-5") || ReturnMessage.contains("Authentication failed")) {
                                // The Handler is bound to the thread that delivers Volley replies,
                                // the main thread, so the toast and logout run there one second
                                // later.
                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        Toast.makeText(getActivity(), "Session Expired", Toast.LENGTH_LONG).show();
                                        baseActivity.logout_app();
                                    }
                                }, 1000);
                            } else {
                                AppController.getInstance().Toast("" + ReturnMessage);
                            }
                        } catch (JSONException e) {
                            // A malformed reply is only logged. The dialog still closes because
                            // stopProgressDialog comes after the catch.
                            e.printStackTrace();
                        }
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
                params.put("UserId", "" + shaved_shared_preferences.get_EncryptedUserId());
                params.put("SessionToken", "" + shaved_shared_preferences.get_EncryptedSessionToken());
                return params;
            }
        };
        // Each attempt may take 30 seconds, with Volley's default retry count and backoff.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(
                30000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        AppController.getInstance().addToRequestQueue(stringRequest);
    }
}
