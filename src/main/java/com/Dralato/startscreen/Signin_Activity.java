/*
 * Drives a sign-in screen. It reads the device id and Firebase token once, restores any remembered
 * email and password from Shaved_shared_preferences, and wires the views so that finishing the
 * email field or focusing the password field posts the email to a validation endpoint. The login
 * button validates both fields locally, then posts the credentials plus device data with Volley.
 * EMAIL, PASS and rememberUnticked are shared between the listeners, the request bodies and the
 * response handlers. A verified login writes the user profile to preferences and replaces the task
 * with Home_Activity, while code -5 or an "Authentication failed" message runs logout_app after
 * one second.
 */
package com.Dralato.startscreen;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.text.Editable;
import android.text.Html;
import android.text.SpannableString;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.text.style.UnderlineSpan;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import com.google.firebase.iid.FirebaseInstanceId;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class Signin_Activity extends BaseActivity {

    /**
     * Created in onCreate and again in initilize; every read and write in this class goes through
     * whichever instance was assigned last.
     */
    Shaved_shared_preferences shaved_shared_preferences;
    ImageView img_hide_eye_pass,img_veryfy,img_check_rem;
    LinearLayout ln_remember;
    TextView tv_forgot,txt_sign_up;
    EditText ed_psw,ed_email;
    Button btn_sign_in;

    /**
     * Inverted flag: true means "remember me" is not ticked. check_store_value sets it from the
     * stored preference, taps on ln_remember flip it, and a verified login reads it to decide
     * whether the password is saved and what Remember is set to.
     */
    Boolean rememberUnticked;
    String remember="false",emailPattern = "[a-zA-Z0-9._-]+@[a-zA-Z0-9._-]+\\.+[a-zA-Z0-9._-]+";
    /**
     * True while the password is masked; the eye icon toggles it in onClick.
     */
    Boolean bulOpass=true;
    /**
     * Last trimmed email and untrimmed password read from the fields. EMAIL also serves the
     * TextWatcher as the address last checked, and both are read at the moment Volley builds each
     * request body.
     */
    String EMAIL="",PASS="";


    /**
     * Sent with every login request; DeviceType is fixed and onCreate fills in the other two.
     */
    String DeviceToken="",DeviceType="Android",DeviceId="";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_signin_);

        //status bar
        new Utils().setStatusBarGradiant(Signin_Activity.this);

        //init class
        shaved_shared_preferences=new Shaved_shared_preferences(getApplicationContext());

        //Device id
        DeviceId = Settings.Secure.getString(getContentResolver(),
                Settings.Secure.ANDROID_ID);

        Log.e("DeviceId","--"+DeviceId);

        // If the token lookup throws, the exception is only printed and DeviceToken keeps its
        // empty default, so login still goes ahead.
        try {
            //Device token
            DeviceToken = FirebaseInstanceId.getInstance().getToken();
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        Log.e("DeviceToken","--"+DeviceToken);



        //init views
        initilize();

    }

    /**
     * Finds the views and attaches listeners, then loads the stored email and password and applies
     * the remember state. check_store_value must run after img_check_rem, ed_email and ed_psw are
     * found and after EMAIL and PASS are loaded, or it would touch null views or show stale
     * values.
     */
    private void initilize(){

        // Default until check_store_value reads the stored preference.
        rememberUnticked=true;

        shaved_shared_preferences=new Shaved_shared_preferences(getApplicationContext());
        img_hide_eye_pass=findViewById(R.id.img_hide_eye_pass);
        // Clicks on the eye icon, the remember row, the sign-up text and the login button all go
        // to this activity's onClick, which switches on the view id.
        img_hide_eye_pass.setOnClickListener(this);

        // Shows the email check result: a tick on code 1 and a red cross otherwise. The
        // TextWatcher hides it again once the text moves away from the checked address.
        img_veryfy=findViewById(R.id.img_veryfy);

        ln_remember=findViewById(R.id.ln_remember_me);
        ln_remember.setOnClickListener(this);
        img_check_rem=findViewById(R.id.img_check_rem);

        // Read before check_store_value, which compares it to "true".
        remember=shaved_shared_preferences.get_Remember();

        tv_forgot=findViewById(R.id.tv_forget_password);

        btn_sign_in=findViewById(R.id.btn_login);
        ed_psw=findViewById(R.id.et_password);
        ed_email=findViewById(R.id.et_email);
        txt_sign_up=findViewById(R.id.txt_sign_up);
        txt_sign_up.setOnClickListener(this);

        btn_sign_in.setOnClickListener(this);

        //underline forgot
        String forgotText="Forgot Password?";
        // Html.fromHtml gets plain text here, so the characters stay the same; the underline span
        // then covers the whole string, from index 0 to its length.
        SpannableString underlinedForgot = new SpannableString(Html.fromHtml(forgotText));
        underlinedForgot.setSpan(new UnderlineSpan(), 0, underlinedForgot.length(), 0);
        tv_forgot.setText(underlinedForgot);

        //forgot Click
        tv_forgot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {



                // Intent,Then goto the next Activity
                Intent intent = new Intent(Signin_Activity.this, Forgot_password.class);
                // finish() takes sign-in off the back stack, so back on the forgot-password screen
                // does not land on this instance.
                startActivity(intent);
                finish();

            }
        });



        // Loaded before check_store_value, which either puts them into the fields or, when nothing
        // is remembered, blanks them in preferences.
        EMAIL=shaved_shared_preferences.get_Email();
        PASS=shaved_shared_preferences.get_Password();
        check_store_value();



        //on touch done unique id
        ed_email.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the keyboard's Done action triggers the check. Returning true consumes it,
                // while other actions return false so default handling continues. The empty,
                // pattern and online checks are the same as on password focus, and only a
                // well-formed address reaches SEND_SERVER_VERIFY.
                if (actionId == EditorInfo.IME_ACTION_DONE) {

                    Log.d("done_action", "Here you can write the code");

                    EMAIL = ed_email.getText().toString().trim();

                    if (EMAIL.equalsIgnoreCase("")) {
                        ed_email.setError(getString(R.string.email));
                    } else if (!EMAIL.matches(emailPattern)) {
                        ed_email.setError(getString(R.string.invalid_email));
                    } else {

                        // Offline, no request is made; a toast is shown and the verification icon
                        // is left unchanged.
                        if (AppController.getInstance().isOnline()) {

                            SEND_SERVER_VERIFY();
                        } else {
                            AppController.getInstance().Toast("No Internet Connection");
                        }
                    }
                    return true;
                }
                return false;
            }
        });



        // Only onTextChanged has an effect; the other two callbacks just log.
        ed_email.addTextChangedListener(new TextWatcher() {

            public void afterTextChanged(Editable s) {

                Log.e("uniquee","-after-"+s);

            }

            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {

                Log.e("uniquee","-before-"+s);


            }

            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {

                Log.e("uniquee","-change-"+s);

                if (s.toString().equalsIgnoreCase("")){

                    img_veryfy.setVisibility(View.GONE);

                }else if (!EMAIL.equalsIgnoreCase(""+s)){

                    img_veryfy.setVisibility(View.GONE);

                }
            }
        });



        //onfocuschnage serverside
        ed_psw.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Acts only when the password field gains focus, so moving from email to password
                // checks the email with the server before the password is typed; losing focus does
                // nothing.
                if (hasFocus) {
                    EMAIL = ed_email.getText().toString().trim();

                    if (EMAIL.equalsIgnoreCase("")) {
                        ed_email.setError(getString(R.string.email));
                    } else if (!EMAIL.matches(emailPattern)) {
                        ed_email.setError(getString(R.string.invalid_email));
                    } else {

                        if (AppController.getInstance().isOnline()) {

                            SEND_SERVER_VERIFY();
                        } else {
                            AppController.getInstance().Toast("No Internet Connection");
                        }
                    }
                }
            }
        });


    }


    /**
     * Shows the progress dialog and posts EMAIL to Const.URL_ValidateEmail, and the reply sets the
     * icon. A missing ReturnCode or ReturnMessage defaults to an empty string, so a reply without
     * a code falls into the last branch with an empty toast.
     */
    private void SEND_SERVER_VERIFY() {

        startProgressDialog();

        StringRequest stringRequest_federation = new StringRequest(Request.Method.POST, Const.URL_ValidateEmail, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.e("unique_id_response", response.toString());


                try {
                    JSONObject jsonObject = new JSONObject(response);


                    String ReturnCode="";
                    if (jsonObject.has("ReturnCode")) {
                        ReturnCode = jsonObject.getString("ReturnCode");
                    }

                    String ReturnMessage="";
                    if (jsonObject.has("ReturnMessage")) {
                        ReturnMessage = jsonObject.getString("ReturnMessage");
                    }



                    // "1" means the address was accepted and gets the tick.
                    if (ReturnCode.equalsIgnoreCase("1")){

                        stopProgressDialog();

                        img_veryfy.setVisibility(View.VISIBLE);
                        img_veryfy.setImageResource(R.drawable.tick);



                    }else    if (ReturnCode.equalsIgnoreCase("-5") || ReturnMessage.contains("Authentication failed")) {

                        // Code -5, or a message containing "Authentication failed", counts as an
                        // expired session: after 1000 ms a toast is shown and logout_app runs,
                        // posted on a Handler for the current thread.
                        new Handler().postDelayed(new Runnable() {

                            @Override
                            public void run() {

                                Toast.makeText(getApplicationContext(),"Session Expired",Toast.LENGTH_LONG).show();

                                logout_app();

                            }
                        }, 1000);

                    }else {

                        // Any other code shows the red cross and the server's message.
                        stopProgressDialog();
                        img_veryfy.setVisibility(View.VISIBLE);
                        img_veryfy.setImageResource(R.drawable.close_red);

                        AppController.getInstance().Toast(""+ReturnMessage);
                    }


                } catch(JSONException e) {

                    e.printStackTrace();

                }


                // Reached after every parsed or unparsable reply, so the dialog also closes when
                // JSON parsing fails and in the expired-session branch.
                stopProgressDialog();
            }
        }, new com.android.volley.Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                // Network errors and timeouts only close the dialog; the icon stays as it was.
                stopProgressDialog();
            }
        }) {
            // Volley calls this when it builds the body, so it sends EMAIL as it stands then, not
            // as it was when the request was created.
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();

                params.put("Email","" + EMAIL);

                Log.e("URL_ValidateEmail_PRMS", "" + params);

                return params;
            }

        };


        // Initial timeout 30000 ms, one retry, multiplier 1.0. Volley grows the timeout by timeout
        // × multiplier on a retry, so the second attempt waits up to 60000 ms.
        stringRequest_federation.setRetryPolicy(new DefaultRetryPolicy(
                30000,
                1,
                (float) 1.0));

        // Runs on AppController's queue; the listeners above are called back once it completes.
        AppController.getInstance().addToRequestQueue(stringRequest_federation);



    }





    /**
     * Dispatches the clicks registered in initilize by view id.
     */
    @Override
    public void onClick(View arg0) {
        switch (arg0.getId()){
            case R.id.txt_sign_up:

                // finish() makes sign-up replace this screen rather than stack on top of it.
                Intent i=new Intent(this,Signup_Activity.class);
                startActivity(i);
                finish();

                break;


            case R.id.img_hide_eye_pass:



                // Show password
                if (bulOpass){
                    // bulOpass true means masked, so the first tap reveals the text. setSelection
                    // puts the cursor back at the end after the transformation changes.
                    ed_psw.setTransformationMethod(HideReturnsTransformationMethod.getInstance ());
                    ed_psw.setSelection(ed_psw.getText().length());

                    img_hide_eye_pass.setImageResource(R.drawable.eye);


                    bulOpass=false;

                    // Hide password
                }else{
                    ed_psw.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    ed_psw.setSelection(ed_psw.getText().length());

                    img_hide_eye_pass.setImageResource(R.drawable.hide_view);

                    bulOpass=true;

                }

                break;
            case R.id.ln_remember_me:

                // Only the in-memory flag and icon change here. Preferences are written only after
                // a verified login in SEND_SERVER_LOGIN, so ticking and leaving without logging in
                // stores nothing.
                if (rememberUnticked){

                    img_check_rem.setImageResource(R.drawable.login_tick);

                    rememberUnticked=false;

                }else{

                    img_check_rem.setImageResource(R.drawable.un_tick);

                    rememberUnticked=true;
                }

                break;
            case R.id.btn_login:

                // Local validation runs first; a request is sent only if it passes and the device
                // is online.
                LOGIN_SERVER();

                break;
        }

    }



    /**
     * Applies the stored remember setting. When it is "true", the tick is shown and the saved
     * email and password fill the fields. Otherwise the saved email and password are blanked in
     * preferences as well as on screen.
     */
    private void check_store_value() {

        // rememberUnticked is false while "remember me" is ticked
        if (remember.equalsIgnoreCase("true")) {

            rememberUnticked=false;

            img_check_rem.setImageResource(R.drawable.login_tick);

            ed_email.setText(EMAIL);
            ed_psw.setText(PASS);

        } else {

            rememberUnticked=true;

            img_check_rem.setImageResource(R.drawable.un_tick);

            shaved_shared_preferences.set_Email("");
            shaved_shared_preferences.set_Password("");

            ed_email.setText("");
            ed_psw.setText("");

        }

    }



    /**
     * Reads both fields into EMAIL and PASS, trimming only the email. Both fields are checked
     * before deciding, so both errors can show at once. The password must be non-empty and at
     * least 8 characters: "abc1234" has 7 and gets invalid_pass, while "abc12345" passes.
     */
    private void LOGIN_SERVER() {


        Boolean hasError = false;

        // Email
        EMAIL = ed_email.getText().toString().trim();
        PASS = ed_psw.getText().toString();

        if (EMAIL.equalsIgnoreCase("")) {
            ed_email.setError(getString(R.string.email));
            hasError = true;
        } else if (!EMAIL.matches(emailPattern)) {
            ed_email.setError(getString(R.string.invalid_email));
            hasError = true;
        }
        // Password
        if (PASS.equalsIgnoreCase("")) {
            ed_psw.setError(getString(R.string.pass));
            hasError = true;
        } else if (PASS.length() < 8) {
            ed_psw.setError(getString(R.string.invalid_pass));
            hasError = true;
        }

        // Nothing is sent while any error remains; offline, only a toast is shown.
        if (hasError == false) {
            if (AppController.getInstance().isOnline()) {

                SEND_SERVER_LOGIN();
            } else {
                AppController.getInstance().Toast("No Internet Connection");
            }
        }


    }

    /**
     * Posts the credentials and device data to Const.URL_login. On code 1 it reads UserDetail, and
     * each absent key leaves its value empty. If UserDetail itself is missing, getJSONObject
     * throws, the JSONException handler catches it, and nothing is stored.
     */
    private void SEND_SERVER_LOGIN() {


        startProgressDialog();

        StringRequest stringRequest_federation = new StringRequest(Request.Method.POST, Const.URL_login, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.e("login_resoponce", response.toString());


                try {
                    JSONObject jsonObject = new JSONObject(response);


                    String ReturnCode="";
                    if (jsonObject.has("ReturnCode")) {
                        ReturnCode = jsonObject.getString("ReturnCode");
                    }

                    String ReturnMessage="";
                    if (jsonObject.has("ReturnMessage")) {
                        ReturnMessage = jsonObject.getString("ReturnMessage");
                    }


                    if (ReturnCode.equalsIgnoreCase("1")) {

                        stopProgressDialog();

                        //get data
                        JSONObject jsonObject_get_info = jsonObject.getJSONObject("UserDetail");

                        String UniqueID = "";
                        if (jsonObject_get_info.has("UniqueID")) {
                            UniqueID = jsonObject_get_info.getString("UniqueID");
                        }

                        String FirstName = "";
                        if (jsonObject_get_info.has("FirstName")) {
                            FirstName = jsonObject_get_info.getString("FirstName");
                        }

                        String MI = "";
                        if (jsonObject_get_info.has("MI")) {
                            MI = jsonObject_get_info.getString("MI");
                        }

                        String LastName = "";
                        if (jsonObject_get_info.has("LastName")) {
                            LastName = jsonObject_get_info.getString("LastName");
                        }

                        String Email = "";
                        if (jsonObject_get_info.has("Email")) {
                            Email = jsonObject_get_info.getString("Email");
                        }

                        String MobileNumber = "";
                        if (jsonObject_get_info.has("MobileNumber")) {
                            MobileNumber = jsonObject_get_info.getString("MobileNumber");
                        }

                        String ISDCode = "";
                        if (jsonObject_get_info.has("ISDCode")) {
                            ISDCode = jsonObject_get_info.getString("ISDCode");
                        }

                        String Title = "";
                        if (jsonObject_get_info.has("Title")) {
                            Title = jsonObject_get_info.getString("Title");
                        }

                        String MemberType = "";
                        if (jsonObject_get_info.has("MemberType")) {
                            MemberType = jsonObject_get_info.getString("MemberType");
                        }

                        String EncryptedSessionToken = "";
                        if (jsonObject_get_info.has("EncryptedSessionToken")) {
                            EncryptedSessionToken = jsonObject_get_info.getString("EncryptedSessionToken");
                        }

                        String EncryptedUserId = "";
                        if (jsonObject_get_info.has("EncryptedUserId")) {
                            EncryptedUserId = jsonObject_get_info.getString("EncryptedUserId");
                        }

                        String IsHeadlineNotify = "";
                        if (jsonObject_get_info.has("IsHeadlineNotify")) {
                            IsHeadlineNotify = jsonObject_get_info.getString("IsHeadlineNotify");
                        }

                        String IsNewsNotify = "";
                        if (jsonObject_get_info.has("IsNewsNotify")) {
                            IsNewsNotify = jsonObject_get_info.getString("IsNewsNotify");
                        }

                        String IsEventNotify = "";
                        if (jsonObject_get_info.has("IsEventNotify")) {
                            IsEventNotify = jsonObject_get_info.getString("IsEventNotify");
                        }

                        // Starts as a single space; any value other than "true" in any case,
                        // including this default, takes the please-verify branch.
                        String IsVerified = " ";
                        if (jsonObject_get_info.has("IsVerified")) {
                            IsVerified = jsonObject_get_info.getString("IsVerified");
                        }

                        String NickName = "";
                        if (jsonObject_get_info.has("NickName")) {
                            NickName = jsonObject_get_info.getString("NickName");
                        }

                        String ProfilePic = "";
                        if (jsonObject_get_info.has("ProfilePic")) {
                            ProfilePic = jsonObject_get_info.getString("ProfilePic");
                        }

                        String MessageCount = "";
                        if (jsonObject_get_info.has("MessageCount")) {
                            MessageCount = jsonObject_get_info.getString("MessageCount");
                        }

                        String VendorLink = "";
                        if (jsonObject_get_info.has("VendorLink")) {
                            VendorLink = jsonObject_get_info.getString("VendorLink");
                        }

                        String DealsLink = "";
                        if (jsonObject_get_info.has("DealsLink")) {
                            DealsLink = jsonObject_get_info.getString("DealsLink");
                        }




                        // Only a verified account is signed in. Otherwise a toast asks for email
                        // verification and the user stays on this screen with the fields as
                        // entered.
                        if (IsVerified.equalsIgnoreCase("true")) {


                            // Stores the login flag and profile for later screens; the email saved
                            // is EMAIL as typed, not the Email returned by the server.
                            shaved_shared_preferences.set_user_login(1);
                            shaved_shared_preferences.set_UniqueID("" + UniqueID);
                            shaved_shared_preferences.set_FirstName(FirstName);
                            shaved_shared_preferences.set_MName(MI);
                            shaved_shared_preferences.set_LastName(LastName);
                            shaved_shared_preferences.set_Email(EMAIL);
                            // The password is kept on the device only for remember me (rememberUnticked false while ticked)
                            shaved_shared_preferences.set_Password(rememberUnticked ? "" : PASS);
                            shaved_shared_preferences.set_MobileNumber(MobileNumber);
                            shaved_shared_preferences.set_ISDCode(ISDCode);
                            shaved_shared_preferences.set_Title(Title);
                            shaved_shared_preferences.set_MemberType(MemberType);
                            shaved_shared_preferences.set_VendorLink(VendorLink);
                            shaved_shared_preferences.set_DealsLink(DealsLink);
                            shaved_shared_preferences.set_EncryptedSessionToken(EncryptedSessionToken);
                            shaved_shared_preferences.set_EncryptedUserId(EncryptedUserId);
                            shaved_shared_preferences.set_IsHeadlineNotify(IsHeadlineNotify);
                            shaved_shared_preferences.set_IsNewsNotify(IsNewsNotify);
                            shaved_shared_preferences.set_IsEventNotify(IsEventNotify);
                            shaved_shared_preferences.set_IsVerified(IsVerified);
                            shaved_shared_preferences.set_NickName(NickName);
                            shaved_shared_preferences.set_MessageCount(MessageCount);
                            shaved_shared_preferences.set_Profile(""+ProfilePic);
                            // The same picture value goes to both Profile and NewProfile.
                            shaved_shared_preferences.set_NewProfile(""+ProfilePic);


                            // Kept in step with the password line above, so check_store_value on
                            // the next visit refills only what was actually saved.
                            if (!rememberUnticked) {
                                shaved_shared_preferences.set_Remember("true");
                            } else {
                                shaved_shared_preferences.set_Remember("false");
                            }



                            // finishAffinity after starting Home_Activity closes this activity and
                            // those below it in the task, so back from home does not return to the
                            // start screens. The fade animation applies to the switch.
                            Intent intent = new Intent(getApplicationContext(), Home_Activity.class);
                            startActivity(intent);
                            finish();

                            overridePendingTransition(R.anim.fade_in_fragment, R.anim.fade_out_fragment);
                            finishAffinity();


                        } else {

                            Toast.makeText(getApplicationContext(), "Please verify your Email", Toast.LENGTH_LONG).show();
                        }



                    }else  if (ReturnCode.equalsIgnoreCase("-5") || ReturnMessage.contains("Authentication failed")) {

                        // Same expired-session handling as the email check.
                        new Handler().postDelayed(new Runnable() {

                            @Override
                            public void run() {

                                Toast.makeText(getApplicationContext(),"Session Expired",Toast.LENGTH_LONG).show();

                                logout_app();

                            }
                        }, 1000);

                    }else {

                        // Any other code closes the dialog and shows the server's message.
                        stopProgressDialog();

                        AppController.getInstance().Toast(""+ReturnMessage);
                    }



                } catch(JSONException e) {

                    e.printStackTrace();

                }


                stopProgressDialog();
            }
        }, new com.android.volley.Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                String errormsg = error.getMessage();

                // Network failures only close the dialog, and the user can tap login again.
                stopProgressDialog();

            }
        }) {
            // Built when Volley writes the body, so it sends EMAIL and PASS from the latest
            // LOGIN_SERVER call. loggedParams is a separate HashMap copy, so removing a key from
            // it leaves the sent map intact.
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();

                params.put("Email","" + EMAIL);
                params.put("Password","" + PASS);
                params.put("DeviceToken","" + DeviceToken);
                params.put("DeviceType","" + DeviceType);
                params.put("DeviceId","" + DeviceId);

                // log without the password
                Map<String, String> loggedParams = new HashMap<String, String>(params);
                loggedParams.remove("Password");
                Log.e("paakaa","--"+loggedParams);

                return params;
            }

        };


        // Same timeout and single retry as the email check, so a slow server can keep the dialog
        // up for about 90 seconds across both attempts.
        stringRequest_federation.setRetryPolicy(new DefaultRetryPolicy(
                30000,
                1,
                (float) 1.0));

        AppController.getInstance().addToRequestQueue(stringRequest_federation);

    }












}
