/*
 * Shows the signed-in member's stored profile and lets them edit names and mobile number or
 * replace the picture. onCreateView fills every view from Shaved_shared_preferences and registers
 * the fragment as click listener for Save and Change Picture, and onClick routes between them.
 * Save validates the form, copies the trimmed inputs into fields, and UPDATE_PROFILE sends them
 * through Volley, writing them back to preferences only when the server returns code "1". Change
 * Picture opens a content picker; onActivityResult reads the chosen file into memory, and
 * UPLOAD_PROFILE_PIC posts it as multipart on a plain thread, handing the reply to the UI thread.
 */
package com.Dralato.fragments;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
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
import com.squareup.picasso.Picasso;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

import de.hdodenhof.circleimageview.CircleImageView;

/**
 * My Profile: shows the stored member details and picture. Save sends the edited names and
 * mobile number to profileupdate and stores them; Change Picture uploads the chosen image to
 * uploadprofilepic. The drawer header picks both up on its next profile refresh.
 */
public class MyProfile_Fragment extends BaseFragment {

    /**
     * Request code that onActivityResult matches to pick out the result of the image picker.
     */
    private static final int PICK_IMAGE = 2;
    CircleImageView img_profile;
    TextView tv_change_pic, tv_unique_id, tv_member_type, tv_email, btn_save;
    EditText ed_first_name, ed_mi, ed_last_name, ed_nick_name, ed_mobile;
    Shaved_shared_preferences shaved_shared_preferences;
    /**
     * These five hold the form values captured on Save; getParams and the success handler both
     * read them, so a success stores exactly what was sent unless Save is pressed again before the
     * reply.
     */
    String FirstName = "";
    String MI = "";
    String LastName = "";
    String NickName = "";
    String MobileNumber = "";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_my_profile, container, false);
        shaved_shared_preferences = new Shaved_shared_preferences(getActivity());
        img_profile = view.findViewById(R.id.img_profile);
        tv_change_pic = view.findViewById(R.id.tv_change_pic);
        tv_unique_id = view.findViewById(R.id.tv_unique_id);
        tv_member_type = view.findViewById(R.id.tv_member_type);
        tv_email = view.findViewById(R.id.tv_email);
        ed_first_name = view.findViewById(R.id.ed_first_name);
        ed_mi = view.findViewById(R.id.ed_mi);
        ed_last_name = view.findViewById(R.id.ed_last_name);
        ed_nick_name = view.findViewById(R.id.ed_nick_name);
        ed_mobile = view.findViewById(R.id.ed_mobile);
        btn_save = view.findViewById(R.id.btn_save);
        tv_change_pic.setOnClickListener(this);
        btn_save.setOnClickListener(this);

        // Unique ID, member type and email are only displayed with a label; the editable fields
        // below are filled with the raw stored values.
        tv_unique_id.setText("Unique ID: " + shaved_shared_preferences.get_UniqueID());
        tv_member_type.setText("Member Type: " + shaved_shared_preferences.get_MemberType());
        tv_email.setText("Email: " + shaved_shared_preferences.get_Email());
        ed_first_name.setText(shaved_shared_preferences.get_FirstName());
        ed_mi.setText(shaved_shared_preferences.get_MName());
        ed_last_name.setText(shaved_shared_preferences.get_LastName());
        ed_nick_name.setText(shaved_shared_preferences.get_NickName());
        ed_mobile.setText(shaved_shared_preferences.get_MobileNumber());
        // An empty stored picture name leaves the layout's default image in place.
        set_image(shaved_shared_preferences.get_Profile());
        return view;
    }

    /**
     * Loads Const.URL_BASE_PROFILE followed by the picture name with Picasso, showing profile_img
     * while loading and on error; an empty name skips the load.
     */
    private void set_image(String profile) {
        if (!profile.equalsIgnoreCase("")) {
            Picasso.with(getActivity())
                    .load(Const.URL_BASE_PROFILE + profile)
                    .placeholder(R.drawable.profile_img)
                    .error(R.drawable.profile_img)
                    .into(img_profile);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_save:
                FirstName = ed_first_name.getText().toString().trim();
                MI = ed_mi.getText().toString().trim();
                LastName = ed_last_name.getText().toString().trim();
                NickName = ed_nick_name.getText().toString().trim();
                MobileNumber = ed_mobile.getText().toString().trim();
                // Both names are checked before stopping, so each empty one gets its own error
                // mark; the other three fields may be empty.
                boolean error = false;
                if (FirstName.equalsIgnoreCase("")) {
                    ed_first_name.setError(getString(R.string.first));
                    error = true;
                }
                if (LastName.equalsIgnoreCase("")) {
                    ed_last_name.setError(getString(R.string.last));
                    error = true;
                }
                if (!error) {
                    // The request is sent only when both names are filled and the device is
                    // online.
                    if (AppController.getInstance().isOnline()) {
                        UPDATE_PROFILE();
                    } else {
                        Toast.makeText(baseActivity, "No Internet Connection", Toast.LENGTH_LONG).show();
                    }
                }
                break;
            case R.id.tv_change_pic:
                // Any app that serves images can answer this pick; its result arrives in
                // onActivityResult under PICK_IMAGE.
                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                intent.setType("image/*");
                startActivityForResult(intent, PICK_IMAGE);
                break;
        }
    }

    private void UPDATE_PROFILE() {
        baseActivity.startProgressDialog();
        StringRequest stringRequest = new StringRequest(Request.Method.POST, Const.URL_Profile,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.e("UPDATE_PROFILE_", response);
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
                            // Only code "1" counts as success here; unlike the list screens, the
                            // message text alone is not enough.
                            if (ReturnCode.equalsIgnoreCase("1")) {
                                // Stores the values captured at click time, not what the form
                                // shows now.
                                shaved_shared_preferences.set_FirstName(FirstName);
                                shaved_shared_preferences.set_MName(MI);
                                shaved_shared_preferences.set_LastName(LastName);
                                shaved_shared_preferences.set_NickName(NickName);
                                shaved_shared_preferences.set_MobileNumber(MobileNumber);
                                AppController.getInstance().Toast("" + ReturnMessage);
                            } else if (ReturnCode.equalsIgnoreCase("-5") || ReturnMessage.contains("Authentication failed")) {
                                // Session expiry waits one second, then logs out.
                                session_expired();
                            } else {
                                // Any other code shows the server's message; the "" + prefix shows
                                // "null" when no message was sent.
                                AppController.getInstance().Toast("" + ReturnMessage);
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
                        baseActivity.stopProgressDialog();
                    }
                }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                // Credentials are read from preferences at send time rather than cached in fields.
                params.put("UserId", "" + shaved_shared_preferences.get_EncryptedUserId());
                params.put("SessionToken", "" + shaved_shared_preferences.get_EncryptedSessionToken());
                params.put("FirstName", "" + FirstName);
                params.put("MI", "" + MI);
                params.put("LastName", "" + LastName);
                params.put("NickName", "" + NickName);
                params.put("MobileNumber", "" + MobileNumber);
                // ISDCode cannot be edited on this screen; the stored value is resent unchanged.
                params.put("ISDCode", "" + shaved_shared_preferences.get_ISDCode());
                return params;
            }
        };
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(
                30000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        AppController.getInstance().addToRequestQueue(stringRequest);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Other request codes, cancelled picks and results without a content Uri are ignored.
        if (requestCode == PICK_IMAGE && resultCode == Activity.RESULT_OK && data != null && data.getData() != null) {
            try {
                // Copies the whole file into memory in 8 KB chunks, so the full image is held as
                // one byte array before upload.
                InputStream is = baseActivity.getContentResolver().openInputStream(data.getData());
                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                byte[] buffer = new byte[8192];
                int n;
                while ((n = is.read(buffer)) != -1) {
                    bytes.write(buffer, 0, n);
                }
                is.close();
                // Connectivity is checked only after the file has been read.
                if (AppController.getInstance().isOnline()) {
                    UPLOAD_PROFILE_PIC(bytes.toByteArray());
                } else {
                    Toast.makeText(baseActivity, "No Internet Connection", Toast.LENGTH_LONG).show();
                }
            } catch (Exception e) {
                // Any read failure is logged and nothing is uploaded; no dialog has been started
                // yet at this point.
                e.printStackTrace();
            }
        }
    }

    /**
     * Posts the picture as a multipart form (part "ProfilePic") to Const.URL_Profile_Pic plus the
     * user id, on a background thread; the reply is handled on the main thread.
     */
    private void UPLOAD_PROFILE_PIC(final byte[] image) {
        baseActivity.startProgressDialog();
        // The encrypted user id is appended directly to the URL, with no separator added here.
        final String url = Const.URL_Profile_Pic + shaved_shared_preferences.get_EncryptedUserId();
        new Thread(new Runnable() {
            @Override
            public void run() {
                String json = "";
                try {
                    // The current time in milliseconds makes the boundary differ per upload.
                    String boundary = "----Dralato" + System.currentTimeMillis();
                    ByteArrayOutputStream body = new ByteArrayOutputStream();
                    // Part header: it always names the file profile.jpg with type image/jpeg,
                    // whatever file was picked.
                    body.write(("--" + boundary + "\r\n"
                            + "Content-Disposition: form-data; name=\"ProfilePic\"; filename=\"profile.jpg\"\r\n"
                            + "Content-Type: image/jpeg\r\n\r\n").getBytes("UTF-8"));
                    body.write(image);
                    // The boundary followed by two dashes closes the form.
                    body.write(("\r\n--" + boundary + "--\r\n").getBytes("UTF-8"));
                    DefaultHttpClient httpClient = new DefaultHttpClient();
                    HttpPost httpPost = new HttpPost(url);
                    httpPost.setHeader("Content-Type", "multipart/form-data; boundary=" + boundary);
                    httpPost.setEntity(new ByteArrayEntity(body.toByteArray()));
                    // A blocking call, which is why this runs on its own thread; any exception
                    // here leaves json empty.
                    HttpResponse httpResponse = httpClient.execute(httpPost);
                    json = EntityUtils.toString(httpResponse.getEntity(), "UTF-8");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // A final copy, because the UI-thread runnable can only capture final locals.
                final String response = json;
                baseActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Log.e("UPLOAD_PROFILE_PIC_", response);
                        // The dialog is stopped before parsing, so it closes even when the reply
                        // is empty; an empty reply makes JSONObject throw, and that is only
                        // logged.
                        baseActivity.stopProgressDialog();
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
                            if (ReturnCode.equalsIgnoreCase("1")) {
                                // The image is updated only while the fragment is still attached,
                                // since the upload may finish after it has left the screen.
                                if (jsonObj.has("ProfilePic") && isAdded())
                                    set_image(jsonObj.getString("ProfilePic"));
                                AppController.getInstance().Toast("" + ReturnMessage);
                            } else if (ReturnCode.equalsIgnoreCase("-5") || ReturnMessage.contains("Authentication failed")) {
                                // Code "-5" or an "Authentication failed" message leads to the
                                // delayed logout.
                                session_expired();
                            } else {
                                AppController.getInstance().Toast("" + ReturnMessage);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
        }).start();
    }

    /**
     * Waits one second, then shows a toast and logs out through the activity; both the profile
     * update and the picture upload use it.
     */
    private void session_expired() {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(baseActivity, "Session Expired", Toast.LENGTH_LONG).show();
                baseActivity.logout_app();
            }
        }, 1000);
    }
}
