/*
 * Shows three notification switches (headline, news, events), sets them from stored preference
 * strings, and posts all three flags to the server whenever any one is toggled. onCreateView loads
 * the session token, user id and three flags into fields. initilize then binds the switches, calls
 * set_switches to set their state and tint, and only after that attaches the listeners. Each
 * listener overwrites its own flag field and calls SAVE, which checks connectivity before
 * SAVE_SETTINGS sends a Volley POST. The flags are written back to preferences only when the
 * server replies with a success code, so the three flag fields are the state shared by listeners,
 * request parameters and response handler. A failed request or an unreadable reply puts the stored
 * flags back into the fields and onto the switches.
 */
package com.Dralato.fragments;

import android.graphics.PorterDuff;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.Switch;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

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

public class Settings_Fragment extends BaseFragment {

    /**
     * Track tint follows checked state: light_green when checked, colorGray when unchecked.
     */
    Switch top_story, top_new_update, events;

    String TAG = "SETTINGS";
    Shaved_shared_preferences shaved_shared_preferences;
    /**
     * Flags are compared only as the strings "true" or "false". Each listener replaces just its
     * own flag, so every POST carries all three current values.
     */
    String EncryptedSessionToken = "", EncryptedUserId = "", IsHeadlineNotify = "", IsNewsNotify = "", IsEventNotify = "";
    /** True while not_saved puts the stored flags back on the switches, so their listeners send nothing. */
    boolean restoring;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_settings_, container, false);
        shaved_shared_preferences = new Shaved_shared_preferences(getActivity());

        // Read once here for the field. getParams re-reads the user id and token from preferences
        // when the request is built, so these two fields are not what gets posted.
        EncryptedSessionToken = shaved_shared_preferences.get_EncryptedSessionToken();
        EncryptedUserId = shaved_shared_preferences.get_EncryptedUserId();
        IsHeadlineNotify = shaved_shared_preferences.get_IsHeadlineNotify();
        IsNewsNotify = shaved_shared_preferences.get_IsNewsNotify();
        IsEventNotify = shaved_shared_preferences.get_IsEventNotify();

        // Must run after the flags are loaded, because set_switches reads them to set the switches.
        initilize(view);
        return view;
    }

    private void initilize(View view) {
        top_story = view.findViewById(R.id.top_story);
        top_new_update = view.findViewById(R.id.top_new_update);
        events = view.findViewById(R.id.events);

        // Runs before any listener is attached, so its setChecked calls restore stored state
        // without firing onCheckedChanged and sending a request.
        set_switches();
        top_story.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean ischecked) {
                // Both branches assign ischecked + "", which yields "true" or "false", the same
                // strings set_switches matches. The branches differ only in the tint colour.
                Log.e("ischecked", "-" + ischecked);
                if (compoundButton.isChecked()) {
                    top_story.getTrackDrawable().setColorFilter(ContextCompat.getColor(getActivity(), R.color.light_green), PorterDuff.Mode.SRC_IN);
                    IsHeadlineNotify = ischecked + "";
                    SAVE();
                } else if (!compoundButton.isChecked()) {
                    top_story.getTrackDrawable().setColorFilter(ContextCompat.getColor(getActivity(), R.color.colorGray), PorterDuff.Mode.SRC_IN);
                    IsHeadlineNotify = ischecked + "";
                    SAVE();
                }
            }
        });

        // Same pattern as the headline switch, driving IsNewsNotify.
        top_new_update.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (compoundButton.isChecked()) {
                    top_new_update.getTrackDrawable().setColorFilter(ContextCompat.getColor(getActivity(), R.color.light_green), PorterDuff.Mode.SRC_IN);
                    IsNewsNotify = b + "";
                    SAVE();
                } else if (!compoundButton.isChecked()) {
                    top_new_update.getTrackDrawable().setColorFilter(ContextCompat.getColor(getActivity(), R.color.colorGray), PorterDuff.Mode.SRC_IN);
                    IsNewsNotify = b + "";
                    SAVE();
                }
            }
        });

        // Same pattern again, driving IsEventNotify.
        events.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (compoundButton.isChecked()) {
                    events.getTrackDrawable().setColorFilter(ContextCompat.getColor(getActivity(), R.color.light_green), PorterDuff.Mode.SRC_IN);
                    IsEventNotify = b + "";
                    SAVE();
                } else if (!compoundButton.isChecked()) {
                    events.getTrackDrawable().setColorFilter(ContextCompat.getColor(getActivity(), R.color.colorGray), PorterDuff.Mode.SRC_IN);
                    IsEventNotify = b + "";
                    SAVE();
                }
            }
        });
    }

    /**
     * Offline, the flag field and switch keep the new value, but nothing is sent and preferences
     * are not updated. Nothing is sent either while not_saved restores the switches.
     */
    private void SAVE() {
        if (restoring) {
            return;
        }
        if (AppController.getInstance().isOnline()) {
            SAVE_SETTINGS();
        } else {
            Toast.makeText(getActivity(), "No Internet Connection", Toast.LENGTH_LONG).show();
        }
    }

    private void SAVE_SETTINGS() {
        Log.e("save__IsHeadlineNotify", "--" + IsHeadlineNotify);
        Log.e("save__IsNewsNotify", "--" + IsNewsNotify);
        Log.e("save__IsEventNotify", "--" + IsEventNotify);
        // The dialog is dismissed at the end of onResponse or by not_saved.
        baseActivity.startProgressDialog();
        StringRequest strReq = new StringRequest(Request.Method.POST,
                Const.URL_Settings, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.e("asm" + TAG + "_Response_settings", response.toString());
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    String ReturnCode = "", ReturnMessage = "";
                    // Absent keys leave ReturnCode and ReturnMessage empty. That falls through to
                    // the final else, which shows an empty toast.
                    if (jsonObject.has("ReturnCode")) {
                        ReturnCode = jsonObject.getString("ReturnCode");
                    }
                    if (jsonObject.has("ReturnMessage")) {
                        ReturnMessage = jsonObject.getString("ReturnMessage");
                    }
                    // Codes "1", "2" and "12" are all handled as success. Only here are the three
                    // flags persisted, so a rejected update leaves preferences at their previous
                    // values while the fields keep the toggled ones.
                    if (ReturnCode.equalsIgnoreCase("1") || ReturnCode.equalsIgnoreCase("2") || ReturnCode.equalsIgnoreCase("12")) { //sucess


                        shaved_shared_preferences.set_IsHeadlineNotify(IsHeadlineNotify);
                        shaved_shared_preferences.set_IsNewsNotify(IsNewsNotify);
                        shaved_shared_preferences.set_IsEventNotify(IsEventNotify);

                        baseActivity.stopProgressDialog();
                    } else if (ReturnCode.equalsIgnoreCase("-5") || ReturnMessage.contains("Authentication failed")) {
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(getActivity(), "Session Expired", Toast.LENGTH_LONG).show();
                                baseActivity.logout_app();
                            }
                        }, 1000);
                    } else {
                        baseActivity.stopProgressDialog();
                        Toast.makeText(getActivity(), "" + ReturnMessage, Toast.LENGTH_LONG).show();
                    }
                    // Runs after every branch of a parsed response, so the dialog is dismissed on
                    // the session-expired path too, before the delayed logout fires.
                    baseActivity.stopProgressDialog();
                } catch (JSONException e) {
                    e.printStackTrace();
                    not_saved();
                }
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                error.getMessage();
                not_saved();
            }
        }) {

            //Pass Your Parameters here
            @Override
            protected Map<String, String> getParams() {
                // Volley calls getParams when it builds the form body, so the flag fields are read
                // at send time. The "" + prefix turns a null into the text "null". Parameter keys
                // such as IsHeadLineNotify and IsnewsNotify are posted exactly as spelled, so
                // renaming them changes the request.
                Map<String, String> params = new HashMap<>();
                params.put("UserId", "" + shaved_shared_preferences.get_EncryptedUserId());
                params.put("SessionToken", "" + shaved_shared_preferences.get_EncryptedSessionToken());
                params.put("IsHeadLineNotify", "" + IsHeadlineNotify);
                params.put("IsnewsNotify", "" + IsNewsNotify);
                params.put("IsEventNotify", "" + IsEventNotify);
                return params;
            }
        };
        // DefaultRetryPolicy arguments: initial timeout 30 s, one retry, backoff multiplier 1.0.
        strReq.setRetryPolicy(new DefaultRetryPolicy(30000, 1, 1.0f));
        AppController.getInstance().addToRequestQueue(strReq);
    }

    /**
     * A save that failed or got no readable answer: the stored flags go back into the fields and
     * onto the switches, and the user is told.
     */
    private void not_saved() {
        baseActivity.stopProgressDialog();
        if (!isAdded()) {
            return;
        }
        IsHeadlineNotify = shaved_shared_preferences.get_IsHeadlineNotify();
        IsNewsNotify = shaved_shared_preferences.get_IsNewsNotify();
        IsEventNotify = shaved_shared_preferences.get_IsEventNotify();
        restoring = true;
        set_switches();
        restoring = false;
        Toast.makeText(getActivity(), "Settings not saved, please try again", Toast.LENGTH_LONG).show();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        }
    }

    /**
     * Maps the three stored flags onto switch state and tint. Its eight branches cover every
     * true/false combination, ignoring case. Example: "true", "false", "true" selects the fourth
     * branch, which checks top_story and events in light_green and leaves top_new_update unchecked
     * in colorGray.
     */
    private void set_switches() {
        Log.e("saved__IsHeadlineNotify", "--" + IsHeadlineNotify);
        Log.e("saved__IsNewsNotify", "--" + IsNewsNotify);
        Log.e("saved__IsEventNotify", "--" + IsEventNotify);
        // Every branch sets all three switches and all three tints, so the result does not depend
        // on the layout's initial state once a branch matches.
        if (IsHeadlineNotify.equalsIgnoreCase("true") && IsNewsNotify.equalsIgnoreCase("true") && IsEventNotify.equalsIgnoreCase("true")) {
            Log.e("saved__IsHeadline true", "--" + IsHeadlineNotify);
            top_story.setChecked(true);
            top_new_update.setChecked(true);
            events.setChecked(true);
            top_story.getTrackDrawable().setColorFilter(ContextCompat.getColor(getActivity(), R.color.light_green), PorterDuff.Mode.SRC_IN);
            top_new_update.getTrackDrawable().setColorFilter(ContextCompat.getColor(getActivity(), R.color.light_green), PorterDuff.Mode.SRC_IN);
            events.getTrackDrawable().setColorFilter(ContextCompat.getColor(getActivity(), R.color.light_green), PorterDuff.Mode.SRC_IN);
        } else if (IsHeadlineNotify.equalsIgnoreCase("false") && IsNewsNotify.equalsIgnoreCase("false") && IsEventNotify.equalsIgnoreCase("false")) {
            top_story.setChecked(false);
            top_new_update.setChecked(false);
            events.setChecked(false);
            top_story.getTrackDrawable().setColorFilter(ContextCompat.getColor(getActivity(), R.color.colorGray), PorterDuff.Mode.SRC_IN);
            top_new_update.getTrackDrawable().setColorFilter(ContextCompat.getColor(getActivity(), R.color.colorGray), PorterDuff.Mode.SRC_IN);
            events.getTrackDrawable().setColorFilter(ContextCompat.getColor(getActivity(), R.color.colorGray), PorterDuff.Mode.SRC_IN);
        } else if (IsHeadlineNotify.equalsIgnoreCase("true") && IsNewsNotify.equalsIgnoreCase("true") && IsEventNotify.equalsIgnoreCase("false")) {
            Log.e("saved__IsHeadline true", "--" + IsHeadlineNotify);
            top_story.setChecked(true);
            top_new_update.setChecked(true);
            events.setChecked(false);
            top_story.getTrackDrawable().setColorFilter(ContextCompat.getColor(getActivity(), R.color.light_green), PorterDuff.Mode.SRC_IN);
            top_new_update.getTrackDrawable().setColorFilter(ContextCompat.getColor(getActivity(), R.color.light_green), PorterDuff.Mode.SRC_IN);
            events.getTrackDrawable().setColorFilter(ContextCompat.getColor(getActivity(), R.color.colorGray), PorterDuff.Mode.SRC_IN);
        } else if (IsHeadlineNotify.equalsIgnoreCase("true") && IsNewsNotify.equalsIgnoreCase("false") && IsEventNotify.equalsIgnoreCase("true")) {
            top_story.setChecked(true);
            top_new_update.setChecked(false);
            events.setChecked(true);
            top_story.getTrackDrawable().setColorFilter(ContextCompat.getColor(getActivity(), R.color.light_green), PorterDuff.Mode.SRC_IN);
            top_new_update.getTrackDrawable().setColorFilter(ContextCompat.getColor(getActivity(), R.color.colorGray), PorterDuff.Mode.SRC_IN);
            events.getTrackDrawable().setColorFilter(ContextCompat.getColor(getActivity(), R.color.light_green), PorterDuff.Mode.SRC_IN);
        } else if (IsHeadlineNotify.equalsIgnoreCase("false") && IsNewsNotify.equalsIgnoreCase("true") && IsEventNotify.equalsIgnoreCase("true")) {
            top_story.setChecked(false);
            top_new_update.setChecked(true);
            events.setChecked(true);
            top_story.getTrackDrawable().setColorFilter(ContextCompat.getColor(getActivity(), R.color.colorGray), PorterDuff.Mode.SRC_IN);
            top_new_update.getTrackDrawable().setColorFilter(ContextCompat.getColor(getActivity(), R.color.light_green), PorterDuff.Mode.SRC_IN);
            events.getTrackDrawable().setColorFilter(ContextCompat.getColor(getActivity(), R.color.light_green), PorterDuff.Mode.SRC_IN);
        } else if (IsHeadlineNotify.equalsIgnoreCase("true") && IsNewsNotify.equalsIgnoreCase("false") && IsEventNotify.equalsIgnoreCase("false")) {
            top_story.setChecked(true);
            top_new_update.setChecked(false);
            events.setChecked(false);
            top_story.getTrackDrawable().setColorFilter(ContextCompat.getColor(getActivity(), R.color.light_green), PorterDuff.Mode.SRC_IN);
            top_new_update.getTrackDrawable().setColorFilter(ContextCompat.getColor(getActivity(), R.color.colorGray), PorterDuff.Mode.SRC_IN);
            events.getTrackDrawable().setColorFilter(ContextCompat.getColor(getActivity(), R.color.colorGray), PorterDuff.Mode.SRC_IN);
        } else if (IsHeadlineNotify.equalsIgnoreCase("false") && IsNewsNotify.equalsIgnoreCase("true") && IsEventNotify.equalsIgnoreCase("false")) {
            top_story.setChecked(false);
            top_new_update.setChecked(true);
            events.setChecked(false);
            top_story.getTrackDrawable().setColorFilter(ContextCompat.getColor(getActivity(), R.color.colorGray), PorterDuff.Mode.SRC_IN);
            top_new_update.getTrackDrawable().setColorFilter(ContextCompat.getColor(getActivity(), R.color.light_green), PorterDuff.Mode.SRC_IN);
            events.getTrackDrawable().setColorFilter(ContextCompat.getColor(getActivity(), R.color.colorGray), PorterDuff.Mode.SRC_IN);
        } else if (IsHeadlineNotify.equalsIgnoreCase("false") && IsNewsNotify.equalsIgnoreCase("false") && IsEventNotify.equalsIgnoreCase("true")) {
            top_story.setChecked(false);
            top_new_update.setChecked(false);
            events.setChecked(true);
            top_story.getTrackDrawable().setColorFilter(ContextCompat.getColor(getActivity(), R.color.colorGray), PorterDuff.Mode.SRC_IN);
            top_new_update.getTrackDrawable().setColorFilter(ContextCompat.getColor(getActivity(), R.color.colorGray), PorterDuff.Mode.SRC_IN);
            events.getTrackDrawable().setColorFilter(ContextCompat.getColor(getActivity(), R.color.light_green), PorterDuff.Mode.SRC_IN);
        }
    }
}
