/*
 * Runs the sign-up screen, in two stages. First the user enters a unique id and presses Done.
 * CHECK_UNIQUE_ID posts it to the server; a success unlocks the form and keeps the returned name
 * and e-mail, and a failure clears and locks the form. The sign-up button then calls
 * REGISTER_SERVER, which checks every field and requires the names and e-mail to match the kept
 * values and the id to equal VERIFIED_UID, before USER_REGISTER posts the details. The Volley
 * callbacks, text watchers and click handlers all share state through the activity's fields, so a
 * successful id check must come before registration can go ahead.
 */
package com.Dralato.startscreen;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.provider.Settings;
import android.telephony.PhoneNumberFormattingTextWatcher;
import android.text.Editable;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.LinkMovementMethod;
import android.text.method.PasswordTransformationMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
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
import com.Dralato.activity.WebActivity;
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

/**
 * onClick overrides a handler inherited through BaseActivity, which is why views can pass this
 * activity to setOnClickListener; startProgressDialog and stopProgressDialog also come from
 * BaseActivity.
 */
public class Signup_Activity extends BaseActivity {


    /**
     * Terms checkbox state, inverted: true means not accepted and false means accepted.
     * REGISTER_SERVER only proceeds when it is false.
     */
    Boolean bultc;
    Boolean Click_me;
    String emailPattern = "[a-zA-Z0-9._-]+@[a-zA-Z0-9._-]+\\.+[a-zA-Z0-9._-]+";
    /**
     * FirstName, LastName, Email, Status and IsAlreadySignup are filled from the UserDetail object
     * of a successful unique-id check. They stay "" until then, so the match checks in
     * REGISTER_SERVER fail for any non-empty entry. Mi holds the typed middle initial.
     */
    String FirstName="", Email = "", Mi="",LastName="", Status="",IsAlreadySignup="";
    /**
     * Sent as the ISDCode parameter of the sign-up request. The same-named local in
     * USER_REGISTER's response handler does not touch this field.
     */
    String ISDCode = "+1";

    /**
     * The upper-case strings are trimmed copies of the inputs, taken in REGISTER_SERVER and read
     * later by the request parameter builders. VERIFIED_UID is the last id the server accepted,
     * and it gates registration.
     */
    String unq_id ="",FNAME = "", MNAME = "",LNAME = "", EMAIL = "",
            MOBILE = "",PASSWORD = "", CPASSWORD = "",VERIFIED_UID ="";

    /**
     * Sent with the sign-up request. DeviceType is fixed, and the other two are filled in
     * onCreate.
     */
    String DeviceToken = "", DeviceType = "Android", DeviceId = "";

    Shaved_shared_preferences shaved_shared_preferences;
    EditText ed_mi, ed_f_name, ed_lname, ed_email, ed_psw, ed_cnf_psw, ed_mobile,ed_unq_id;
    LinearLayout ln_email_veryfy,ln_img_tc;
    ImageView img_tick, img_hide_eye_ps, img_hide_eye_cf,img_veryfy,img_veryfy_email;
    /**
     * True means the matching password field is currently masked; each eye-icon tap flips it.
     */
    Boolean bulOpass = true, bulCpass = true;
    Button btn_sign_up;
    TextView txt_sign_up,tv_tc;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sign_up_);
        new Utils().setStatusBarGradiant(Signup_Activity.this);
        shaved_shared_preferences = new Shaved_shared_preferences(getApplicationContext());
        // ANDROID_ID from the secure settings identifies this device and is sent as DeviceId.
        DeviceId = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
        Log.e("DeviceId", "--" + DeviceId);
        // If the Firebase token lookup throws, the exception is only printed and DeviceToken keeps
        // its "" default, so sign-up still proceeds.
        try {
            DeviceToken = FirebaseInstanceId.getInstance().getToken();
        } catch (Exception e) {
            e.printStackTrace();
        }
        Log.e("DeviceToken", "--" + DeviceToken);
        initilize();
    }


    /**
     * Looks up the views, registers the click listeners, attaches the Done-key handlers for e-mail
     * and unique id, and builds the linked terms text. It runs once from onCreate, after the
     * preferences object exists, because the e-mail handler reads from it.
     */
    private void initilize() {

        bultc = true;
        ed_mi = findViewById(R.id.et_mi);
        ln_email_veryfy = findViewById(R.id.ln_email_veryfy);
        tv_tc = findViewById(R.id.tv_tc);

        btn_sign_up = findViewById(R.id.btn_sign_up);
        img_veryfy_email = findViewById(R.id.img_veryfy_email);
        // The activity handles these clicks itself in onClick, which switches on the view id.
        btn_sign_up.setOnClickListener(this);

        img_hide_eye_ps = findViewById(R.id.img_hide_eye_ps);
        img_hide_eye_ps.setOnClickListener(this);
        img_hide_eye_cf = findViewById(R.id.img_hide_eye_cf);
        img_hide_eye_cf.setOnClickListener(this);
        img_veryfy = findViewById(R.id.img_veryfy);

        ed_mobile = findViewById(R.id.et_mobile);
        // The formatting watcher has to be attached right after ed_mobile is looked up, because it
        // reads ed_mobile inside its callbacks.
        set_mobile_format();
        ed_unq_id = findViewById(R.id.et_unique_id);
        ln_img_tc = findViewById(R.id.ln_img_tc);
        ln_img_tc.setOnClickListener(this);
        // The terms row starts out unclickable; only a successful unique-id check turns it on.
        ln_img_tc.setClickable(false);
        ed_f_name = findViewById(R.id.et_first_name);
        ed_lname = findViewById(R.id.et_last_name);
        ed_email = findViewById(R.id.et_email);
        ed_psw = findViewById(R.id.et_psw);

        ed_cnf_psw = findViewById(R.id.et_cnf_password);


        // On Done, compares the typed e-mail, ignoring case, with the e-mail saved from the last
        // successful unique-id check. It shows a tick on a match and a red cross otherwise. No
        // request is sent from here.
        ed_email.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean handled = false;
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    Log.d("done_action", "Here you can write the code");
                    EMAIL = ed_email.getText().toString().trim();
                    if (!EMAIL.equalsIgnoreCase("")) {

                        // The e-mail matches the one returned for the verified unique id
                        if(shaved_shared_preferences.get_Email().equalsIgnoreCase(EMAIL)) {

                            ln_email_veryfy.setVisibility(View.VISIBLE);
                            img_veryfy_email.setVisibility(View.VISIBLE);
                            img_veryfy_email.setImageResource(R.drawable.tick);

                        }else {

                            ln_email_veryfy.setVisibility(View.VISIBLE);
                            img_veryfy_email.setVisibility(View.VISIBLE);
                            img_veryfy_email.setImageResource(R.drawable.close_red);

                        }
                    } else {
                        AppController.getInstance().Toast("Enter Email");

                    }
                    // Returning true consumes the Done action. Any other action returns false and
                    // falls through to the default editor handling.
                    handled = true;
                }
                return handled;
            }
        });

        img_tick = findViewById(R.id.img_tick);


        // On Done, trims the id into unq_id and, if it is non-empty and a connection exists,
        // starts the server check. An empty id gets an inline error instead.
        ed_unq_id.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean handled = false;
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    Log.d("done_action", "Here you can write the code");
                    unq_id =  ed_unq_id.getText().toString().trim();
                    if (unq_id.length()>0){
                        if (AppController.getInstance().isOnline()){
                            CHECK_UNIQUE_ID();
                        }else {
                            AppController.getInstance().Toast("No Internet Connection");
                        }
                    }else {
                        ed_unq_id.setError(getString(R.string.invalid_count));
                    }
                    handled = true;
                }
                return handled;
            }
        });



        // Only onTextChanged acts; the other two callbacks just log. The tick is tied to the exact
        // verified id, so any edit that changes the id hides it.
        ed_unq_id.addTextChangedListener(new  TextWatcher() {

            @Override
            public void afterTextChanged(Editable arg0) {
                Log.e("uniquee","-after-"+arg0);

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
                Log.e("uniquee","-before-"+s);
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                Log.e("uniquee","-change-"+s);

                // For an empty field or any id other than VERIFIED_UID, the icon is hidden, which
                // also clears a red cross left by a failed check. Typing the verified id back, in
                // any letter case, brings the tick back.
                if (s.toString().equalsIgnoreCase("")){

                    img_veryfy.setVisibility(View.GONE);

                }else if (!VERIFIED_UID.equalsIgnoreCase(""+s)){

                    img_veryfy.setVisibility(View.GONE);
                }else if(VERIFIED_UID.equalsIgnoreCase(""+s)){
                    img_veryfy.setVisibility(View.VISIBLE);
                    img_veryfy.setImageResource(R.drawable.tick);
                }
            }
        });


        txt_sign_up = findViewById(R.id.txt_sign_in);
        txt_sign_up.setOnClickListener(this);



        // Html.fromHtml turns "&amp;" into "&", so the span offsets below count a single character
        // there.
        SpannableString ss = new SpannableString( Html.fromHtml("I agree to Terms of Service, Privacy Policy &amp; EULA."));
        Log.e("Length","-----"+ss.length());
        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(View textView) {
                newActivity("https://portal.example/about/termsandcondition","Terms of Service");


            }
        };
        ClickableSpan clickableSpan1 = new ClickableSpan() {
            @Override
            public void onClick(View textView) {
                newActivity("https://portal.example/about/privacypolicy","Privacy Policy");


            }
        };
        ClickableSpan clickableSpan2 = new ClickableSpan() {
            @Override
            public void onClick(View textView) {
                newActivity("https://portal.example/about/eula","EULA");

            }
        };

        ss.setSpan(new UnderlineSpan(),11, 27, 0);
        ss.setSpan(new UnderlineSpan(),29, 43, 0);
        ss.setSpan(new UnderlineSpan(),46, ss.length()-1, 0);

        ss.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.dark_blue)),11, 27, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        ss.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.dark_blue)),29, 43, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        ss.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.dark_blue)),46, ss.length()-1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        ss.setSpan(new StyleSpan(Typeface.BOLD),11, 27, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        ss.setSpan(new StyleSpan(Typeface.BOLD),29, 43, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        ss.setSpan(new StyleSpan(Typeface.BOLD),46, ss.length()-1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        // Each clickable span uses the same range as its underline, colour and bold spans, so the
        // styled text is exactly what opens the matching page in WebActivity.
        ss.setSpan(clickableSpan, 11, 27, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        ss.setSpan(clickableSpan1, 29, 43, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        ss.setSpan(clickableSpan2, 46, ss.length()-1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        tv_tc.setText(ss);
        // Without LinkMovementMethod the TextView would not pass taps to the ClickableSpans.
        tv_tc.setMovementMethod(LinkMovementMethod.getInstance());


    }

    /**
     * Posts the typed e-mail to the e-mail validation endpoint and shows a tick or a red cross in
     * the verification row. A failure also toasts the server message.
     */
    private void SEND_SERVER_VERIFY() {

        startProgressDialog();
        StringRequest request = new StringRequest(Request.Method.POST, Const.URL_ValidateEmail, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

                Log.e("response_email_verify", response.toString());

                try {
                    String RETURN_CODE = "", RETURN_MESSAGE = "";

                    JSONObject obj_bhaskar = new JSONObject(response);

                    if (obj_bhaskar.has("ReturnCode")) {
                        RETURN_CODE = obj_bhaskar.getString("ReturnCode");
                    }

                    if (obj_bhaskar.has("ReturnMessage")) {
                        RETURN_MESSAGE = obj_bhaskar.getString("ReturnMessage");
                    }


                    // ReturnCode is compared as a string, and a missing key leaves it "", so the
                    // failure branch runs.
                    if (RETURN_CODE.equalsIgnoreCase("1")) {

                        stopProgressDialog();

                        ln_email_veryfy.setVisibility(View.VISIBLE);
                        img_veryfy_email.setVisibility(View.VISIBLE);
                        img_veryfy_email.setImageResource(R.drawable.tick);


                    } else{
                        stopProgressDialog();
                        ln_email_veryfy.setVisibility(View.VISIBLE);
                        img_veryfy_email.setVisibility(View.VISIBLE);
                        img_veryfy_email.setImageResource(R.drawable.close_red);


                        AppController.getInstance().Toast(""+RETURN_MESSAGE);
                    }




                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // The dialog is stopped again after the try block, so it also closes when the JSON
                // cannot be parsed. The earlier stops in each branch make this repeat call
                // harmless to the flow.
                stopProgressDialog();

            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                stopProgressDialog();


            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                // getParams runs when Volley builds the request body, so it sends whatever EMAIL
                // holds at that moment.
                params.put("Email", "" + EMAIL);

                Log.e("URL_ValidateEmail_PRMS", "" + params);
                return params;
            }
        };
        // 30 000 ms timeout, one retry and a backoff multiplier of 1. Volley grows the timeout by
        // timeout × multiplier on a retry, so the retry waits 60 000 ms.
        request.setRetryPolicy(new DefaultRetryPolicy(30000, 1, 1.f));
        AppController.getInstance().addToRequestQueue(request);
    }

    /**
     * Posts unq_id to the id verification endpoint. On ReturnCode "1" it unlocks the form and
     * keeps the returned user details; on any other code it clears and locks the form.
     * REGISTER_SERVER also calls this when the entered id differs from VERIFIED_UID.
     */
    private void CHECK_UNIQUE_ID() {

        startProgressDialog();
        StringRequest request = new StringRequest(Request.Method.POST, Const.URL_Varifyuniqueid, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

                Log.e("response_uid", response.toString());

                try {
                    String RETURN_CODE = "", RETURN_MESSAGE = "";

                    JSONObject obj_bhaskar = new JSONObject(response);

                    if (obj_bhaskar.has("ReturnCode")) {
                        RETURN_CODE = obj_bhaskar.getString("ReturnCode");
                    }

                    if (obj_bhaskar.has("ReturnMessage")) {
                        RETURN_MESSAGE = obj_bhaskar.getString("ReturnMessage");
                    }

                    // Both branches call Set_new, so fields filled for an earlier id never carry
                    // over to a new one.
                    if (RETURN_CODE.equalsIgnoreCase("1")) {

                        stopProgressDialog();

                        img_veryfy.setVisibility(View.VISIBLE);
                        img_veryfy.setImageResource(R.drawable.tick);
                        Set_new();

                        ln_email_veryfy.setVisibility(View.VISIBLE);

                        // Lets the user edit every form field again. A failed check switches them
                        // off in the other branch.
                        ed_f_name.setFocusableInTouchMode(true);
                        ed_f_name.setFocusable(true);

                        ed_mi.setFocusable(true);
                        ed_mi.setFocusableInTouchMode(true);

                        ed_lname.setFocusable(true);
                        ed_lname.setFocusableInTouchMode(true);

                        ed_mobile.setFocusable(true);
                        ed_mobile.setFocusableInTouchMode(true);

                        ed_email.setFocusable(true);
                        ed_email.setFocusableInTouchMode(true);

                        ed_psw.setFocusable(true);
                        ed_psw.setFocusableInTouchMode(true);

                        ed_cnf_psw.setFocusable(true);
                        ed_cnf_psw.setFocusableInTouchMode(true);

                        btn_sign_up.setClickable(true);
                        btn_sign_up.setEnabled(true);

                        ln_img_tc.setClickable(true);
                        ln_img_tc.setEnabled(true);


                        // getJSONObject throws if UserDetail is missing. The catch then skips the
                        // rest of this block, so VERIFIED_UID is not updated and a sign-up tap
                        // will run the check again.
                        JSONObject json_user_detail = obj_bhaskar.getJSONObject("UserDetail");
                        if (json_user_detail.has("FirstName")) {
                            FirstName = json_user_detail.getString("FirstName");
                        }

                        if (json_user_detail.has("LastName")) {
                            LastName = json_user_detail.getString("LastName");
                        }

                        if (json_user_detail.has("Email")) {
                            Email = json_user_detail.getString("Email");
                        }

                        if (json_user_detail.has("Status")) {
                            Status = json_user_detail.getString("Status");
                        }

                        if (json_user_detail.has("IsAlreadySignup")) {
                            IsAlreadySignup = json_user_detail.getString("IsAlreadySignup");
                        }

                        // This is recorded only after UserDetail has been read, and the id text
                        // watcher and REGISTER_SERVER both compare against it.
                        VERIFIED_UID = unq_id;

                        // The saved e-mail is what the Done handler on the e-mail field compares
                        // against.
                        shaved_shared_preferences.set_FirstName(FirstName);
                        shaved_shared_preferences.set_LastName(LastName);
                        shaved_shared_preferences.set_Email(Email);



                    } else{

                        // An id the server rejects shows the red cross and leaves the form cleared
                        // and locked until a later check succeeds.
                        stopProgressDialog();
                        ln_email_veryfy.setVisibility(View.VISIBLE);
                        img_veryfy.setVisibility(View.VISIBLE);
                        img_veryfy.setImageResource(R.drawable.close_red);

                        Set_new();

                        // Making the fields unfocusable stops input into them; the sign-up button
                        // and the terms row are disabled as well.
                        ed_f_name.setFocusableInTouchMode(false);
                        ed_f_name.setFocusable(false);

                        ed_mi.setFocusable(false);
                        ed_mi.setFocusableInTouchMode(false);

                        ed_lname.setFocusable(false);
                        ed_lname.setFocusableInTouchMode(false);

                        ed_mobile.setFocusable(false);
                        ed_mobile.setFocusableInTouchMode(false);

                        ed_email.setFocusable(false);
                        ed_email.setFocusableInTouchMode(false);

                        ed_psw.setFocusable(false);
                        ed_psw.setFocusableInTouchMode(false);

                        ed_cnf_psw.setFocusable(false);
                        ed_cnf_psw.setFocusableInTouchMode(false);

                        btn_sign_up.setClickable(false);
                        btn_sign_up.setEnabled(false);

                        ln_img_tc.setClickable(false);
                        ln_img_tc.setEnabled(false);

                        AppController.getInstance().Toast("Incorrect Unique Id");
                    }




                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // The same duplicate stop as in SEND_SERVER_VERIFY, so the dialog also closes when
                // parsing fails.
                stopProgressDialog();

            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                stopProgressDialog();


            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                // unq_id is read when Volley builds the body, and read again when the response
                // sets VERIFIED_UID.
                params.put("UniqueId", "" + unq_id);

                Log.e("unique_id_prms", "" + params);
                return params;
            }
        };
        request.setRetryPolicy(new DefaultRetryPolicy(30000, 1, 1.f));
        AppController.getInstance().addToRequestQueue(request);
    }

    /**
     * Empties every form input, resets the terms checkbox to not accepted (bultc true with the
     * un-ticked image), and hides the e-mail verification row and icon.
     */
    private void Set_new() {

        ed_f_name.setText("");
        ed_mi.setText("");
        ed_lname.setText("");
        ed_mobile.setText("");
        ed_email.setText("");
        ed_psw.setText("");
        ed_cnf_psw.setText("");
        img_tick.setImageResource(R.drawable.un_tick);
        bultc = true;
        ln_email_veryfy.setVisibility(View.GONE);
        img_veryfy_email.setVisibility(View.GONE);

    }

    // Formats the typed digits as "(XXX) XXX-XXXX" while keeping the cursor position
    private void set_mobile_format() {

        // All three callbacks are overridden without calling the superclass, so the formatting
        // comes only from this code.
        ed_mobile.addTextChangedListener(new PhoneNumberFormattingTextWatcher() {

            private boolean backspacingFlag = false;
            private boolean editedFlag = false;
            private int cursorComplement;

            @Override
            public void beforeTextChanged(final CharSequence s, final int start, final int count, final int after) {

                // cursorComplement is the cursor's distance from the end of the text. Restoring
                // that distance after reformatting keeps the cursor in the same place relative to
                // the end; when typing at the end it is 0, so the cursor stays at the end.
                cursorComplement = s.length() - ed_mobile.getSelectionStart();
                // A change that removes more characters than it adds counts as backspacing.
                // Formatting is then skipped, so deleting a bracket or dash is not undone at once.
                if ( count > after ) {
                    backspacingFlag = true;
                } else {
                    backspacingFlag = false;
                }

            }

            @Override
            public void onTextChanged(final CharSequence s, final int start, final int before, final int count) {

            }

            @Override
            public void afterTextChanged(final Editable s) {

                // Only digits are kept, so the text is rebuilt from scratch each time rather than
                // adjusted.
                String digits = s.toString().replaceAll("[^\\d]","");

                // editedFlag skips the callback triggered by our own setText
                if ( !editedFlag ) {

                    // With six or more digits, for example "5551234", the result is "(555) 123-4".
                    // Ten digits, "5551234567", give "(555) 123-4567", which is 14 characters, the
                    // length REGISTER_SERVER requires.
                    if ( digits.length () >= 6  && !backspacingFlag) {

                        editedFlag = true;
                        String phone = "(" + digits.substring(0, 3) + ") " + digits.substring(3, 6) + "-" + digits.substring(6);
                        ed_mobile.setText(phone);
                        // Sets the cursor to the new length minus the saved distance from the end.
                        ed_mobile.setSelection(ed_mobile.getText().length() - cursorComplement);

                    } else if ( digits.length () >= 3 && !backspacingFlag ) {

                        editedFlag = true;
                        // With three to five digits, for example "55512", the result is "(555)
                        // 12". Exactly three digits give "(555) " with a trailing space.
                        String phone = "(" + digits.substring(0, 3) + ") " + digits.substring(3);

                        ed_mobile.setText(phone);
                        ed_mobile.setSelection(ed_mobile.getText().length() - cursorComplement);

                    }

                } else {
                    // setText calls the watcher again inside the outer call. That nested call only
                    // clears the flag, so formatting does not run a second time.
                    editedFlag = false;
                }

            }

        });

    }

    @Override
    public void onClick(View v) {
        // Dispatches on the clicked view's id. The listener is registered in initilize for the
        // sign-in link, both eye icons, the terms row and the sign-up button.
        switch (v.getId()) {

            // Goes to the sign-in screen and finishes this one, so Back does not return here.
            case R.id.txt_sign_in:
                Intent i = new Intent(Signup_Activity.this, Signin_Activity.class);
                startActivity(i);
                finish();
                break;


            case R.id.img_hide_eye_ps:

                if (bulOpass) {
                    // HideReturnsTransformationMethod shows the password as plain text.
                    ed_psw.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    // Puts the cursor back at the end of the text after the display mode changes.
                    ed_psw.setSelection(ed_psw.getText().length());
                    img_hide_eye_ps.setImageResource(R.drawable.eye);
                    bulOpass = false;

                } else {
                    ed_psw.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    ed_psw.setSelection(ed_psw.getText().length());
                    img_hide_eye_ps.setImageResource(R.drawable.hide_view);
                    bulOpass = true;

                }
                break;
            case R.id.img_hide_eye_cf:
                if (bulCpass) {
                    ed_cnf_psw.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    ed_cnf_psw.setSelection(ed_cnf_psw.getText().length());
                    img_hide_eye_cf.setImageResource(R.drawable.eye);
                    bulCpass = false;

                } else {
                    ed_cnf_psw.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    ed_cnf_psw.setSelection(ed_cnf_psw.getText().length());
                    img_hide_eye_cf.setImageResource(R.drawable.hide_view);
                    bulCpass = true;

                }
                break;
            case R.id.ln_img_tc:
                // Flips the inverted flag and swaps the checkbox image: login_tick means accepted
                // (bultc false) and un_tick means not accepted.
                if (bultc) {
                    img_tick.setImageResource(R.drawable.login_tick);
                    bultc = false;

                } else {
                    img_tick.setImageResource(R.drawable.un_tick);
                    bultc = true;

                }
                break;
            case R.id.btn_sign_up:
                // The connection is checked here and again in REGISTER_SERVER before the final
                // request.
                if (AppController.getInstance().isOnline()){
                    REGISTER_SERVER();
                }else {
                    AppController.getInstance().Toast("No Internet Connection");
                }


                break;


        }
    }

    /**
     * Reads and trims all inputs, then runs every check and collects failures in bul_forword, so
     * several field errors can show at once. Registration starts only when the entered id equals
     * VERIFIED_UID, no check failed and the terms are accepted. If the entered id is not the
     * verified one, the id check is run again instead.
     */
    private void REGISTER_SERVER() {

        // The flag is true when at least one check failed, which blocks the request.
        Boolean bul_forword = false;
        unq_id =  ed_unq_id.getText().toString().trim();
        FNAME =  ed_f_name.getText().toString().trim();
        Mi = ed_mi.getText().toString().trim();
        LNAME = ed_lname.getText().toString().trim();
        EMAIL = ed_email.getText().toString().trim();
        PASSWORD = ed_psw.getText().toString().trim();
        CPASSWORD = ed_cnf_psw.getText().toString().trim();
        MOBILE = ed_mobile.getText().toString().trim();

        Log.e("matching",FirstName+"--"+FNAME);
        Log.e("matching",LastName+"--"+LNAME);
        Log.e("matching",Email+"--"+EMAIL);

        // Emptiness is tested on trimmed text, so a field of only spaces counts as empty.
        if (FNAME.equalsIgnoreCase("")) {
            ed_f_name.setError(getString(R.string.first));
            bul_forword = true;
        }

        if (LNAME.equalsIgnoreCase("")) {
            ed_lname.setError(getString(R.string.last));
            bul_forword = true;
        }

        if (unq_id.equalsIgnoreCase("")) {
            ed_unq_id.setError(getString(R.string.unq_id));
            bul_forword = true;
        }

        if (EMAIL.equalsIgnoreCase("")) {
            ed_email.setError(getString(R.string.email));
            img_veryfy.setVisibility(View.GONE);
            ln_email_veryfy.setVisibility(View.GONE);

            bul_forword = true;
        } else if (!EMAIL.matches(emailPattern)) {
            ed_email.setError(getString(R.string.invalid_email));
            bul_forword = true;
        }

        // The mobile number is optional. A non-empty one must be at least 14 characters, the
        // length of a full formatted number such as "(555) 123-4567".
        if (!MOBILE.equalsIgnoreCase("")&&MOBILE.length()<14) {
            ed_mobile.setError(getString(R.string.invalid_mobile));
            bul_forword = true;
        }

        if (PASSWORD.equalsIgnoreCase("")) {
            ed_psw.setError(getString(R.string.pass));
            bul_forword = true;
        }
        // An empty password fails both this check and the one above. The later setError replaces
        // the earlier message, so "invalid_pass" is what shows.
        if (PASSWORD.length() < 8) {
            ed_psw.setError(getString(R.string.invalid_pass));
            bul_forword = true;
        }

        if (CPASSWORD.equalsIgnoreCase("")) {
            ed_cnf_psw.setError(getString(R.string.cpass));
            bul_forword = true;
        }

        // Compares exactly, with case, unlike the name and e-mail checks.
        if (!CPASSWORD.equals(PASSWORD)) {
            ed_cnf_psw.setError(getString(R.string.match_pass));
            bul_forword = true;
        }



        // Entered details must match those returned for the verified unique id
        if (!FNAME.toLowerCase().equalsIgnoreCase(FirstName.toLowerCase())) {
            ed_f_name.setError(getString(R.string.match_Fname));
            bul_forword = true;
        }else if (!LNAME.toLowerCase().equalsIgnoreCase(LastName.toLowerCase())) {
            ed_lname.setError(getString(R.string.match_Lname));
            bul_forword = true;
        }else if (!EMAIL.toLowerCase().equalsIgnoreCase(Email.toLowerCase())) {
            ed_email.setError(getString(R.string.match_Email));
            bul_forword = true;
        }


        // In the match chain above, the else-ifs mean only the first mismatch among first name,
        // last name and e-mail gets an error. Since the kept values stay "" before a successful id
        // check, any typed first name fails at that point.
        if (!unq_id.equalsIgnoreCase("")){


            // The id must be the one the server last accepted, ignoring case; this is what ties
            // the form to the verified record.
            if ((VERIFIED_UID.equalsIgnoreCase(unq_id))){



                if (!bul_forword) {
                    // bultc false means the terms were accepted.
                    if (!bultc) {

                        if (AppController.getInstance().isOnline()) {
                            USER_REGISTER();

                        } else {
                            Toast.makeText(getApplicationContext(), "No Internet Connection", Toast.LENGTH_LONG).show();
                        }

                    } else {
                        Toast.makeText(getApplicationContext(), "Please Agree to Terms and Condition.", Toast.LENGTH_LONG).show();
                    }
                }


            }else {
                // Reached when the id was edited after verification or never checked. It re-runs
                // the check even when other field errors are shown, and the user must tap sign-up
                // again afterwards.
                if (unq_id.length()>0){
                    if (AppController.getInstance().isOnline()){
                        CHECK_UNIQUE_ID();
                    }else {
                        AppController.getInstance().Toast("No Internet Connection");
                    }
                }else {
                    ed_unq_id.setError(getString(R.string.invalid_count));
                }
            }
        }


    }

    /**
     * Posts the validated form to the sign-up endpoint. On ReturnCode "1" with IsVerified "true",
     * it saves the returned profile and session data and opens the home screen. Other outcomes
     * leave the user here with a toast.
     */
    private void USER_REGISTER() {

        startProgressDialog();
        StringRequest request = new StringRequest(Request.Method.POST, Const.URL_SignUp, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

                Log.e("sign_up_respince", response.toString());

                try {


                    // These locals hide the same-named fields for the rest of this handler.
                    // getParams is outside the handler, so it still uses the fields, for example
                    // ISDCode "+1".
                    String  FirstName ="",  MI ="",  LastName ="", Email="",MobileNumber="",
                            RETURN_CODE = "", UniqueID = "",RETURN_MESSAGE = "", EncryptedSessionToken = "",
                            EncryptedUserId = "",IsHeadlineNotify="",IsNewsNotify="",IsEventNotify="",IsVerified="",
                            MemberType="",ISDCode="",Title="",NickName="",ProfilePic="",MessageCount="";
                    JSONObject obj_bhaskar = new JSONObject(response);

                    if (obj_bhaskar.has("ReturnCode")) {
                        RETURN_CODE = obj_bhaskar.getString("ReturnCode");
                    }

                    if (obj_bhaskar.has("ReturnMessage")) {
                        RETURN_MESSAGE = obj_bhaskar.getString("ReturnMessage");
                    }


                    // A code other than "1" toasts the server message; a missing ReturnCode also
                    // lands there, with an empty message.
                    if (RETURN_CODE.equalsIgnoreCase("1")) {

                        stopProgressDialog();

                        // A missing UserDetail throws, and the catch skips saving and navigation.
                        JSONObject json_user_detail = obj_bhaskar.getJSONObject("UserDetail");
                        if (json_user_detail.has("UniqueID")) {
                            UniqueID = json_user_detail.getString("UniqueID");
                        }

                        if (json_user_detail.has("FirstName")) {
                            FirstName = json_user_detail.getString("FirstName");
                        }

                        if (json_user_detail.has("MI")) {
                            MI = json_user_detail.getString("MI");
                        }

                        if (json_user_detail.has("LastName")) {
                            LastName = json_user_detail.getString("LastName");
                        }
                        if (json_user_detail.has("Email")) {
                            Email = json_user_detail.getString("Email");
                        }

                        if (json_user_detail.has("MobileNumber")) {
                            MobileNumber = json_user_detail.getString("MobileNumber");
                        }

                        if (json_user_detail.has("ISDCode")) {
                            ISDCode = json_user_detail.getString("ISDCode");
                        }

                        if (json_user_detail.has("Title")) {
                            Title = json_user_detail.getString("Title");
                        }

                        if (json_user_detail.has("MemberType")) {
                            MemberType = json_user_detail.getString("MemberType");
                        }

                        if (json_user_detail.has("EncryptedSessionToken")) {
                            EncryptedSessionToken = json_user_detail.getString("EncryptedSessionToken");
                        }

                        if (json_user_detail.has("EncryptedUserId")) {
                            EncryptedUserId = json_user_detail.getString("EncryptedUserId");
                        }

                        if (json_user_detail.has("IsHeadlineNotify")) {
                            IsHeadlineNotify = json_user_detail.getString("IsHeadlineNotify");
                        }

                        if (json_user_detail.has("IsNewsNotify")) {
                            IsNewsNotify = json_user_detail.getString("IsNewsNotify");
                        }

                        if (json_user_detail.has("IsEventNotify")) {
                            IsEventNotify = json_user_detail.getString("IsEventNotify");
                        }

                        if (json_user_detail.has("IsVerified")) {
                            IsVerified = json_user_detail.getString("IsVerified");
                        }else {
                            // A single space is used when IsVerified is missing, so the "true"
                            // check below fails and the user is asked to verify their e-mail.
                            IsVerified =" ";
                        }

                        if (json_user_detail.has("NickName")) {
                            NickName = json_user_detail.getString("NickName");
                        }

                        if (json_user_detail.has("ProfilePic")) {
                            ProfilePic = json_user_detail.getString("ProfilePic");
                        }

                        if (json_user_detail.has("MessageCount")) {
                            MessageCount = json_user_detail.getString("MessageCount");
                        }


                        // Only a verified account gets a saved session. Otherwise nothing is
                        // stored and the screen stays open.
                        if (IsVerified.equalsIgnoreCase("true"))
                        {
                            shaved_shared_preferences.set_UniqueID(""+UniqueID);
                            shaved_shared_preferences.set_FirstName(FirstName);
                            shaved_shared_preferences.set_MName(MI);
                            shaved_shared_preferences.set_LastName(LastName);
                            // Stores the e-mail the user typed (the EMAIL field), not the Email
                            // value in the response.
                            shaved_shared_preferences.set_Email(EMAIL);
                            // Sign-up has no remember me, so no password is kept on the device
                            shaved_shared_preferences.set_Password("");
                            shaved_shared_preferences.set_MobileNumber(MobileNumber);
                            shaved_shared_preferences.set_ISDCode(ISDCode);
                            shaved_shared_preferences.set_Title(Title);
                            shaved_shared_preferences.set_MemberType(MemberType);
                            shaved_shared_preferences.set_EncryptedSessionToken(EncryptedSessionToken);
                            shaved_shared_preferences.set_EncryptedUserId(EncryptedUserId);
                            shaved_shared_preferences.set_IsHeadlineNotify(IsHeadlineNotify);
                            shaved_shared_preferences.set_IsNewsNotify(IsNewsNotify);
                            shaved_shared_preferences.set_IsEventNotify(IsEventNotify);
                            shaved_shared_preferences.set_IsVerified(IsVerified);
                            shaved_shared_preferences.set_NickName(NickName);
                            shaved_shared_preferences.set_MessageCount(MessageCount);

                            shaved_shared_preferences.set_Profile(""+ProfilePic);
                            shaved_shared_preferences.set_NewProfile(""+ProfilePic);

                            // The "openProfile1" extra is passed to Home_Activity along with the
                            // start request.
                            Intent intent1 = new Intent(getApplicationContext(), Home_Activity.class);
                            intent1.putExtra("openProfile1","openProfile");
                            startActivity(intent1);
                            finish();
                            overridePendingTransition(R.anim.fade_in_fragment,
                                    R.anim.fade_out_fragment);
                            // finishAffinity also closes the earlier activities in this task, so
                            // Back from the home screen does not return to the sign-up screens.
                            finishAffinity();

                        }else
                        {
                            Toast.makeText(getApplicationContext(),"Please verify your Email",Toast.LENGTH_LONG).show();

                        }


                    } else {

                        stopProgressDialog();
                        AppController.getInstance().Toast(""+RETURN_MESSAGE);

                    }




                } catch (JSONException e) {
                    e.printStackTrace();
                }
                stopProgressDialog();

            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                stopProgressDialog();


            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                // Every value is prefixed with "" so that a null field is sent as the text "null"
                // rather than failing inside the map.
                params.put("FirstName", "" + FNAME);
                params.put("MI", "" + Mi);
                params.put("LastName", "" +LNAME);
                params.put("Email", "" + EMAIL);
                params.put("Password", "" + PASSWORD);
                params.put("MobileNumber", "" + MOBILE);
                params.put("DeviceToken", "" + DeviceToken);
                params.put("DeviceType", "" + DeviceType);
                params.put("DeviceId", "" + DeviceId);
                params.put("UniqueID", "" + unq_id);
                params.put("ISDCode", "" + ISDCode);

                // Mask the password before logging
                Map<String, String> logParams = new HashMap<>(params);
                // Only the logged copy is masked; the returned map still carries the real password
                // for the request body.
                logParams.put("Password", "***");
                Log.d("sign_up_prms", "" + logParams);
                return params;
            }
        };
        // The same policy as the other requests: a 30 000 ms first attempt and one retry at 60 000
        // ms.
        request.setRetryPolicy(new DefaultRetryPolicy(30000, 1, 1.f));
        AppController.getInstance().addToRequestQueue(request);
    }

    /**
     * Opens WebActivity with the page address in the "WEBSITE" extra and its heading in "TITLE".
     * Each of the three terms links calls this with its own pair.
     */
    void newActivity(String url,String title){

        Intent intent = new Intent(getApplicationContext(), WebActivity.class);
        intent.putExtra("TITLE",""+title);
        intent.putExtra("WEBSITE",""+url);
        startActivity(intent);
    }


}
