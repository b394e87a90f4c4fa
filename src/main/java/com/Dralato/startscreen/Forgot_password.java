/*
 * Sends a password-reset request for one email address and reacts to the server's JSON answer. A
 * click on the submit button checks the trimmed email for emptiness, then against a pattern, then
 * for a connection. Only then is the email posted as a form field through the app's shared Volley
 * queue, with a progress dialog showing. Any reply that parses as JSON has its message toasted,
 * and a ReturnCode of "1" replaces this screen with the sign-in screen.
 */
package com.Dralato.startscreen;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.Dralato.App.AppController;
import com.Dralato.R;
import com.Dralato.base.BaseActivity;
import com.Dralato.common.Const;
import com.Dralato.utils.Utils;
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
 * Asks the server for a password reset of the entered email (Const.URL_Forget). The email is
 * checked as the sign-in screen checks it. The server's answer is shown; on success the sign-in
 * screen opens again (Signin_Activity finished itself to come here).
 */
public class Forgot_password extends BaseActivity {

    EditText ed_email;
    Button btn_submit;

    String EMAIL = "", emailPattern = "[a-zA-Z0-9._-]+@[a-zA-Z0-9._-]+\\.+[a-zA-Z0-9._-]+";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forgot_password);

        //status bar
        new Utils().setStatusBarGradiant(Forgot_password.this);

        ed_email = findViewById(R.id.et_email);
        btn_submit = findViewById(R.id.btn_submit);
        btn_submit.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_submit:
                FORGOT_SERVER();
                break;
        }
    }

    private void open_sign_in() {
        Intent intent = new Intent(Forgot_password.this, Signin_Activity.class);
        startActivity(intent);
        // Finishing keeps this screen off the back stack once the sign-in screen is open again.
        finish();
    }

    private void FORGOT_SERVER() {
        EMAIL = ed_email.getText().toString().trim();

        // Checks run in this order: empty, then pattern, then connectivity. A request is sent only
        // when all three pass.
        if (EMAIL.equalsIgnoreCase("")) {
            ed_email.setError(getString(R.string.email));
        } else if (!EMAIL.matches(emailPattern)) {
            ed_email.setError(getString(R.string.invalid_email));
        } else {
            if (AppController.getInstance().isOnline()) {
                SEND_SERVER_FORGOT();
            } else {
                AppController.getInstance().Toast("No Internet Connection");
            }
        }
    }

    private void SEND_SERVER_FORGOT() {

        // The success and the error listener both stop this dialog, and the success listener stops
        // it before parsing, so a reply that is not JSON also stops it.
        startProgressDialog();

        StringRequest request = new StringRequest(Request.Method.POST, Const.URL_Forget, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.e("forgot_response", response.toString());
                stopProgressDialog();
                try {
                    JSONObject jsonObject = new JSONObject(response);

                    // A missing ReturnCode stays empty and so counts as a failure, which leaves
                    // the screen open.
                    String ReturnCode = "";
                    if (jsonObject.has("ReturnCode")) {
                        ReturnCode = jsonObject.getString("ReturnCode");
                    }

                    String ReturnMessage = "";
                    if (jsonObject.has("ReturnMessage")) {
                        ReturnMessage = jsonObject.getString("ReturnMessage");
                    }

                    AppController.getInstance().Toast("" + ReturnMessage);

                    if (ReturnCode.equalsIgnoreCase("1")) {
                        open_sign_in();
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                stopProgressDialog();
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("Email", "" + EMAIL);
                Log.e("URL_Forget_PRMS", "" + params);
                return params;
            }
        };

        // The timeout is 30 s, with one retry and a backoff multiplier of 1.0. Volley grows the
        // timeout by itself times the multiplier, so the retry waits 60 s.
        request.setRetryPolicy(new DefaultRetryPolicy(30000, 1, 1.0f));
        AppController.getInstance().addToRequestQueue(request);
    }
}
