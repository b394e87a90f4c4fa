/*
 * Shows a contact form prefilled from stored profile values, keeps the name and mobile fields in a
 * fixed shape as the user types, checks the fields on submit, and posts them to the contact
 * endpoint with Volley. onCreateView reads the stored values and formats a 10-digit mobile number.
 * initilize then binds the views and fills them, and only afterwards attaches the input watchers,
 * so the prefilled text is not filtered again. A submit click runs SEND_CONTACT, which validates
 * and, if nothing failed, calls SEND_CONTACT_SERVER, whose getParams reads the fields SEND_CONTACT
 * just wrote. A success reply opens CustomDialog, whose close button moves on to Home_Activity;
 * CustomSpinnerAdapter1 renders string rows and, for id 1, copies a tapped entry into the country
 * code view.
 */
package com.Dralato.fragments;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.telephony.PhoneNumberFormattingTextWatcher;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.Dralato.App.AppController;
import com.Dralato.Home_Activity;
import com.Dralato.R;
import com.Dralato.base.BaseFragment;
import com.Dralato.common.Const;
import com.Dralato.common.MaterialSpinner1;
import com.Dralato.common.Shaved_shared_preferences;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

public class Contact_us_fragment extends BaseFragment {
    String TAG = "Contact_us";
    /**
     * Fields start as empty strings, so the equalsIgnoreCase("") checks and the concatenations
     * never meet null for values this class does not load; the ones read from
     * Shaved_shared_preferences are overwritten in onCreateView.
     */
    String FirstName = "", MI = "", LastName = "", MobileNumber = "", CountryId = "", Country = "", UserId = "", SessionToken = "", State = "", StateId = "", CityName = "", AddressLine1 = "", AddressLine2 = "", Zipcode = "", EncryptedSessionToken = "", EncryptedUserId = "", IsHeadlineNotify = "", IsNewsNotify = "", IsEventNotify = "", Message = "", IsSkip = "", ISDCode = "", IsEmailVerified = "", isEmailResponce = "false";
    String Email;
    private long lastTappedTimeInMillis = 0;
    /**
     * postDelayed reads this as milliseconds, so 5,000,000 ms is about 83 minutes before a
     * validation error is cleared.
     */
    long ERROR_CLEAR_DELAY = 5000000;

    ArrayList<String> arraylist, arrayList_state, arrayList_stateId, counry_list, counry_listID;

    Shaved_shared_preferences shaved_shared_preferences;
    EditText ed_first_name, ed_Mi, ed_last_name, ed_mobile, ed_email, ed_message;
    TextView ed_country_code, ed_country_list, update_involved, submit_contact;

    MaterialSpinner1 sp_country_list, sp_state_list, sp_country_code;

    ImageView img_check_contact;

    boolean check, IsEditable;
    String emailPattern = "[a-zA-Z0-9._-]+@[a-zA-Z0-9._-]+\\.+[a-zA-Z0-9._-]+";

    /**
     * Builds the fragment with the given text stored in its arguments under the key "text".
     */
    public static Contact_us_fragment newInstance(String text) {

        Contact_us_fragment f = new Contact_us_fragment();
        Bundle b = new Bundle();
        b.putString("text", text);

        f.setArguments(b);

        return f;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View rootview = inflater.inflate(R.layout.fragment_contact_us_fragment, container, false);

        shaved_shared_preferences = new Shaved_shared_preferences(getActivity());

        FirstName = shaved_shared_preferences.get_FirstName();
        MI = shaved_shared_preferences.get_MName();
        LastName = shaved_shared_preferences.get_LastName();
        MobileNumber = shaved_shared_preferences.get_MobileNumber();
        Email = shaved_shared_preferences.get_Email();
        EncryptedSessionToken = shaved_shared_preferences.get_EncryptedSessionToken();
        EncryptedUserId = shaved_shared_preferences.get_EncryptedUserId();
        IsHeadlineNotify = shaved_shared_preferences.get_IsHeadlineNotify();
        IsNewsNotify = shaved_shared_preferences.get_IsNewsNotify();
        IsEventNotify = shaved_shared_preferences.get_IsEventNotify();
        IsSkip = shaved_shared_preferences.get_IsSkip();
        ISDCode = shaved_shared_preferences.get_ISDCode();
        IsEmailVerified = shaved_shared_preferences.get_IsEmailVerified();

        // A stored 10-digit number is shown as "(123) 456-7890", the same 14-character shape the
        // mobile watcher produces and SEND_CONTACT expects; a number of any other length is shown
        // as stored.
        if (!MobileNumber.equalsIgnoreCase("") && MobileNumber.length() == 10) {
            MobileNumber = "(" + MobileNumber.substring(0, 3) + ") " + MobileNumber.substring(3, 6) + "-" +
                    MobileNumber.substring(6);
        }

        initilize(rootview);
        return rootview;
    }

    private void initilize(View rootview) {
        check = true;
        ed_first_name = rootview.findViewById(R.id.ed_first_name);
        ed_Mi = rootview.findViewById(R.id.ed_Mi);
        ed_last_name = rootview.findViewById(R.id.ed_last_name);
        ed_email = rootview.findViewById(R.id.ed_email);
        ed_mobile = rootview.findViewById(R.id.ed_mobile);
        ed_message = rootview.findViewById(R.id.ed_message);

        submit_contact = rootview.findViewById(R.id.submit_contact);
        // Both clickable views send their clicks to this fragment's onClick, where only
        // submit_contact has a case.
        submit_contact.setOnClickListener(this);

        ed_country_code = rootview.findViewById(R.id.ed_country_code);
        ed_country_code.setOnClickListener(this);

        sp_country_code = rootview.findViewById(R.id.sp_country_code);

        Log.e("ISDCodeISDCode", "--" + ISDCode);

        ed_first_name.setText(FirstName);
        ed_Mi.setText(MI);
        ed_last_name.setText(LastName);
        ed_mobile.setText(MobileNumber);
        ed_email.setText(Email);
        // An empty stored code falls back to "+1", which is then also the value getParams sends as
        // IsdCode.
        if (ISDCode.equalsIgnoreCase("")) {
            ISDCode = "+1";
        }
        ed_country_code.setText(ISDCode);


        // The name watchers are attached after the names are filled in, so stored names are shown
        // unchanged even if they hold spaces or other characters the watchers would strip.
        validation();


        arraylist = new ArrayList<>();
        counry_listID = new ArrayList<>();
        arrayList_stateId = new ArrayList<>();
        arrayList_state = new ArrayList<>();
        counry_list = new ArrayList<>();

        arraylist.clear();
        counry_listID.clear();
        arrayList_stateId.clear();
        arrayList_state.clear();
        counry_list.clear();
        // Attached last, after the mobile text is set, so the number already formatted in
        // onCreateView is not formatted a second time.
        set_mobile_format();
    }

    private void set_mobile_format() {

        // All three TextWatcher methods are overridden without calling super, so the formatting of
        // PhoneNumberFormattingTextWatcher does not run and only the digit-based formatting below
        // applies.
        ed_mobile.addTextChangedListener(new PhoneNumberFormattingTextWatcher() {

            // Distance from the cursor to the end of the text, recorded in each beforeTextChanged
            // call; the setSelection calls below subtract it from the new length to place the
            // cursor.
            private int cursorComplement;
            private boolean backspacingFlag = false;
            private boolean editedFlag = false;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                cursorComplement = s.length() - ed_mobile.getSelectionStart();
                //detects if the user is backspacing
                if (count > after) {
                    // While set, afterTextChanged does no reformatting, so deleting a bracket,
                    // space or hyphen is not undone at once.
                    backspacingFlag = true;
                } else {
                    backspacingFlag = false;
                }
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

                String string = s.toString();
                // Only digits are kept and the text is rebuilt from them each time: "(123) 4567"
                // reduces to "1234567" and becomes "(123) 456-7".
                String phone = string.replaceAll("[^\\d]", "");

                // editedFlag skips the change caused by our own setText below
                if (!editedFlag) {
                    // formats as "(123) 456-..."
                    if (phone.length() >= 6 && !backspacingFlag) {
                        // Set before setText because setText fires afterTextChanged again at once;
                        // that nested call only clears the flag, so formatting runs once per user
                        // edit.
                        editedFlag = true;
                        String ans = "(" + phone.substring(0, 3) + ") " + phone.substring(3, 6) + "-" + phone.substring(6);
                        ed_mobile.setText(ans);
                        // Example: "(123) 456-7" has length 11, so with a cursorComplement of 0
                        // the cursor lands at 11, the end.
                        ed_mobile.setSelection(ed_mobile.getText().length() - cursorComplement);
                    }
                    // formats as "(123) ..."
                    else if (phone.length() >= 3 && !backspacingFlag) {
                        editedFlag = true;
                        String ans = "(" + phone.substring(0, 3) + ") " + phone.substring(3);
                        ed_mobile.setText(ans);
                        ed_mobile.setSelection(ed_mobile.getText().length() - cursorComplement);
                    }
                } else {
                    // Reached for the change made by setText above; clearing the flag lets the
                    // next user edit be formatted.
                    editedFlag = false;
                }
            }
        });
    }

    private void validation() {
        // CAP_WORDS only asks the keyboard to capitalise each word; it does not alter text that is
        // pasted or typed with caps off.
        ed_first_name.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_WORDS);
        ed_Mi.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_WORDS);
        ed_last_name.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_WORDS);
        ed_first_name.addTextChangedListener(new TextWatcher() {


            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }


            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String text = s.toString();
                // Removing spaces with setText fires this watcher again with the cleaned text,
                // which then reaches the letter check; the recursion stops once the text has no
                // space and only letters. Example: "Jo hn" becomes "John".
                if (text.length() > 0 && text.contains(" ")) {
                    ed_first_name.setError("Space not allowed");
                    ed_first_name.setText(text.replace(" ", ""));
                    ed_first_name.setSelection(ed_first_name.getText().length());
                } else if (text.length() > 0) {
                    // Reapplied on each non-empty change to the first name; the middle and last
                    // name fields keep the type set at the top of validation().
                    ed_first_name.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_WORDS);

                    Pattern pattern = Pattern.compile("^[a-zA-Z ]+$");
                    Matcher matcher = pattern.matcher(text);

                    // Every character outside the pattern is dropped, wherever it was typed or
                    // pasted. The pattern allows spaces, but the branch above has already removed
                    // them.
                    if (!matcher.matches()) {

                        ed_first_name.setError("Invalid Character");
                        ed_first_name.setText(text.replaceAll("[^a-zA-Z ]", ""));
                        // The cursor is put at the end of the shorter text, so "J0hn" becomes
                        // "Jhn" with the cursor after "n".
                        ed_first_name.setSelection(ed_first_name.getText().length());
                    }
                }

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        ed_Mi.addTextChangedListener(new TextWatcher() {


            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }


            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String text = s.toString();
                // Same space and letter rules as the first name.
                if (text.length() > 0 && text.contains(" ")) {
                    ed_Mi.setError("Space not allowed");
                    ed_Mi.setText(text.replace(" ", ""));
                    ed_Mi.setSelection(ed_Mi.getText().length());


                } else if (text.length() > 0) {

                    Pattern pattern = Pattern.compile("^[a-zA-Z ]+$");
                    Matcher matcher = pattern.matcher(text);

                    if (!matcher.matches()) {

                        ed_Mi.setError("Invalid Character");
                        // Same cleanup as the first name, so "A." becomes "A".
                        ed_Mi.setText(text.replaceAll("[^a-zA-Z ]", ""));
                        ed_Mi.setSelection(ed_Mi.getText().length());
                    }
                }

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        ed_last_name.addTextChangedListener(new TextWatcher() {


            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }


            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String text = s.toString();
                // Same rules as the first name.
                if (text.length() > 0 && text.contains(" ")) {
                    ed_last_name.setError("Space not allowed");
                    ed_last_name.setText(text.replace(" ", ""));
                    ed_last_name.setSelection(ed_last_name.getText().length());


                } else if (text.length() > 0) {
                    Pattern pattern = Pattern.compile("^[a-zA-Z ]+$");
                    Matcher matcher = pattern.matcher(text);

                    if (!matcher.matches()) {
                        ed_last_name.setError("Invalid Character");
                        // Pasting "O'Neil" leaves "ONeil", with the cursor at the end.
                        ed_last_name.setText(text.replaceAll("[^a-zA-Z ]", ""));
                        ed_last_name.setSelection(ed_last_name.getText().length());
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

    }

    @Override
    public void onClick(View view) {
        int id = view.getId();

        switch (id) {
            // ed_country_code also sends its clicks here but has no case, so tapping it does
            // nothing in this method.
            case R.id.submit_contact:
                SEND_CONTACT();
                break;

        }
    }

    private void SEND_CONTACT() {
        // Every check below runs even after one fails, so all invalid fields show their errors
        // together; failed only decides whether the request is sent.
        Boolean failed = false;
        // Names are read without trim while mobile, message and email are trimmed; the watchers
        // already keep spaces out of the names.
        FirstName = ed_first_name.getText().toString();
        MI = ed_Mi.getText().toString();
        LastName = ed_last_name.getText().toString();
        MobileNumber = ed_mobile.getText().toString().trim();
        Message = ed_message.getText().toString().trim();
        Email = ed_email.getText().toString().trim();


        if (Email.equalsIgnoreCase("")) {
            ed_email.setError(getString(R.string.email));
            // Each error is cleared by a posted Runnable after ERROR_CLEAR_DELAY, which postDelayed reads
            // as milliseconds.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    ed_email.setError(null);
                }
            }, ERROR_CLEAR_DELAY);
            failed = true;
        } else if (!(Email.matches(emailPattern))) {
            ed_email.setError(getString(R.string.invalid_email));
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    ed_email.setError(null);
                }
            }, ERROR_CLEAR_DELAY);
            failed = true;
        }
        if (Message.equalsIgnoreCase("")) {
            ed_message.setError(getString(R.string.message_error));
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    ed_message.setError(null);
                }
            }, ERROR_CLEAR_DELAY);
            failed = true;
        } else if (Message.length() < 25) {
            ed_message.setError(getString(R.string.message_length));
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    ed_message.setError(null);
                }
            }, ERROR_CLEAR_DELAY);
            failed = true;
        }
        // Mobile is optional and an empty value passes; a non-empty one needs the full
        // 14-character "(123) 456-7890" shape, so "(123) 456-78" with 12 characters fails.
        if (!MobileNumber.equalsIgnoreCase("") && MobileNumber.length() < 14) {
            ed_mobile.setError(getString(R.string.invalid_mobile));
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    ed_mobile.setError(null);
                }
            }, ERROR_CLEAR_DELAY);
            failed = true;
        }

        if (!failed) {

            // Only the 14-character form is reduced to digits, "(123) 456-7890" becoming
            // "1234567890"; any other non-empty value is sent as it stands.
            if (!MobileNumber.equalsIgnoreCase("") && MobileNumber.length() == 14) {
                MobileNumber = MobileNumber.replace("(", "");
                MobileNumber = MobileNumber.replace(")", "");
                MobileNumber = MobileNumber.replace("-", "");
                MobileNumber = MobileNumber.replace(" ", "");
            }
            // Zipcode holds the entry last tapped through CustomSpinnerAdapter1 and is emptied
            // when no mobile number was given.
            if (MobileNumber.equalsIgnoreCase("")) {
                Zipcode = "";
            }
            if (FirstName.equalsIgnoreCase("")) {
                // An empty first name is sent as "Guest", while the field on screen stays empty.
                FirstName = "Guest";
            }


            Log.e("asm" + TAG, "-FirstName-" + FirstName);
            Log.e("asm" + TAG, "-MI-" + MI);
            Log.e("asm" + TAG, "-LastName-" + LastName);
            Log.e("asm" + TAG, "-Email-" + Email);
            Log.e("asm" + TAG, "-MobileNumber-" + MobileNumber);
            Log.e("asm" + TAG, "---" + CountryId);
            Log.e("asm" + TAG, "---" + Country);
            Log.e("asm" + TAG, "---" + StateId);
            Log.e("asm" + TAG, "---" + State);
            Log.e("asm" + TAG, "---" + CityName);
            Log.e("asm" + TAG, "---" + AddressLine1);
            Log.e("asm" + TAG, "---" + AddressLine2);
            Log.e("asm" + TAG, "---" + Zipcode);
            Log.e("asm" + TAG, "-IsHeadlineNotify-" + IsHeadlineNotify);
            Log.e("asm" + TAG, "-IsNewsNotify-" + IsNewsNotify);
            Log.e("asm" + TAG, "-IsEventNotify-" + IsEventNotify);
            Log.e("asm" + TAG, "-ISDCode-" + ISDCode);
            Log.e("asm" + TAG, "-IsEmailVerified-" + IsEmailVerified);


            // Without a connection only a toast is shown; the form keeps its contents and nothing
            // is queued for later.
            if (AppController.getInstance().isOnline()) {
                SEND_CONTACT_SERVER();
            } else {
                Toast.makeText(getActivity(), "No Internet Connection", Toast.LENGTH_LONG).show();
            }
        }
    }

    private void SEND_CONTACT_SERVER() {
        // Stopped in the error listener, in the early return for a detached fragment, and at the
        // end of onResponse.
        baseActivity.startProgressDialog();


        // Volley sends the map from getParams as a form-encoded POST body and delivers both
        // listeners on the main thread, so they can touch views and dialogs directly.
        StringRequest stringRequest = new StringRequest(Request.Method.POST, Const.URL_Contact_us,
                new Response.Listener<String>() {

                    @Override
                    public void onResponse(String response) {

                        Log.e("cnts", response.toString());
                        // The user may have left this screen before the reply came: nothing is left to show it on
                        if (getActivity() == null) {
                            // Stopped before returning so the dialog is not left showing on the
                            // host activity.
                            baseActivity.stopProgressDialog();
                            return;
                        }
                        int returnCode = 0;
                        String ReturnMessage = "";

                        try {
                            JSONObject obj = new JSONObject(response);
                            String ReturnCode1 = "";
                            if (obj.has("ReturnCode")) {
                                ReturnCode1 = obj.getString("ReturnCode");
                                // The code is read as a string and then parsed, so both "1" and a
                                // numeric 1 in the JSON give returnCode 1.
                                returnCode = Integer.parseInt(ReturnCode1);
                            }
                            if (obj.has("ReturnMessage")) {
                                ReturnMessage = obj.getString("ReturnMessage");

                            }
                            // Success when any one test holds: the message contains "success"
                            // (case-sensitive), the parsed code is above 0, or the code string is
                            // "1". Example: a code of "0" with the message "Message sent
                            // successfully" still counts through the message alone.
                            if (ReturnMessage.contains("success") || returnCode > 0 || ReturnCode1.equalsIgnoreCase("1")) {



                                baseActivity.stopProgressDialog();


                                CustomDialog dialog = new CustomDialog(getActivity(), ReturnMessage);
                                // Not cancelable, so the user leaves only through its close
                                // button.
                                dialog.setCancelable(false);
                                dialog.show();


                            } else if (ReturnCode1.equalsIgnoreCase("-5") || ReturnMessage.contains("Authentication failed")) {
                                // A code of "-5" or an "Authentication failed" message ends the
                                // session: after 1 second a toast is shown and logout_app runs on
                                // the host activity.
                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        Toast.makeText(baseActivity, "Session Expired", Toast.LENGTH_LONG).show();
                                        baseActivity.logout_app();
                                    }
                                }, 1000);
                            } else {
                                baseActivity.stopProgressDialog();
                                Toast.makeText(getActivity(), "" + ReturnMessage, Toast.LENGTH_LONG).show();

                            }


                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                        // Runs after each branch above and after a JSONException, so a reply that
                        // is not JSON still stops the progress dialog, with no message shown.
                        baseActivity.stopProgressDialog();

                    }
                },
                new Response.ErrorListener() {

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // A timeout or HTTP error only stops the progress dialog; nothing is shown
                        // and the form keeps its contents.
                        baseActivity.stopProgressDialog();

                    }
                }
        )

        {
            @Override
            protected Map<String, String> getParams() {
                // Read when Volley builds the body, after SEND_CONTACT has stored the cleaned
                // values; the + "" turns a null field into the text "null" rather than putting
                // null in the map.
                Map<String, String> params = new HashMap<>();

                params.put("FirstName", FirstName + "");
                params.put("MI", MI + "");
                params.put("LastName", LastName + "");
                params.put("Email", Email + "");
                params.put("Mobile", MobileNumber + "");
                params.put("IsdCode", ISDCode + "");
                params.put("SessionToken", EncryptedSessionToken + "");
                params.put("UserId", EncryptedUserId + "");
                params.put("Message", Message + "");

                return params;


            }
        };


        // Initial timeout of 30 s, at most 1 retry, and the default backoff multiplier.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(
                30000,
                1,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));


        // Adding request to volley request queue
        AppController.getInstance().addToRequestQueue(stringRequest);
    }

    /**
     * A non-static inner class, so its close button can call the fragment's getActivity and
     * startActivity and reach baseActivity.
     */
    class CustomDialog extends Dialog {
        String ReturnMessage = "";
        public Activity c;
        public Dialog d;
        public Button btn_close;
        TextView txt_dia;

        /**
         * The message is kept until onCreate, which runs when show() is first called, and is then
         * put into txt_dia.
         */
        public CustomDialog(Activity a, String ReturnMessage) {
            super(a);
            this.c = a;
            this.ReturnMessage = ReturnMessage;
        }

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // Must come before setContentView, since a window feature cannot be requested once
            // content is set.
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            setContentView(R.layout.custom_dialogs);
            btn_close = findViewById(R.id.close_);
            txt_dia = findViewById(R.id.txt_dia);

            txt_dia.setText(ReturnMessage);


            btn_close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The dialog is dismissed first, then Home_Activity is started and
                    // baseActivity is finished.
                    dismiss();
                    Intent intent = new Intent(getActivity(), Home_Activity.class);
                    startActivity(intent);
                    baseActivity.finish();

                }
            });


        }

    }

    /**
     * Renders string rows for a spinner; _id picks what a tap on a row does, and only 1 has an
     * action here.
     */
    public class CustomSpinnerAdapter1 extends ArrayAdapter<String> {
        Context _context;
        ArrayList<String> _objects;
        int _id = 0;

        public CustomSpinnerAdapter1(Context context, int id, int textViewResourceId, ArrayList<String> objects) {
            super(context, textViewResourceId, objects);
            _context = context;
            _objects = objects;
            _id = id;
        }

        @Override
        public View getDropDownView(int position, View cnvtView, ViewGroup prnt) {
            // The dropdown and the closed spinner use the same row view.
            return getCustomView(position, cnvtView, prnt);
        }

        @Override
        public View getView(int pos, View cnvtView, ViewGroup prnt) {
            return getCustomView(pos, cnvtView, prnt);
        }

        public View getCustomView(final int position, View convertView, ViewGroup parent) {
            LayoutInflater inflater = LayoutInflater.from(_context);
            // A new row is inflated on each call and convertView is not reused, so each row gets a
            // fresh click listener bound to its own position.
            View row = inflater.inflate(R.layout.list_item_textview, parent, false);
            TextView main_text = row.findViewById(R.id.tv_id);
            main_text.setText(_objects.get(position));


            row.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // For id 1 the tapped entry replaces the text of ed_country_code and is stored
                    // in Zipcode.
                    if (_id == 1) {
                        ed_country_code.setText(_objects.get(position));
                        Zipcode = _objects.get(position);


                        try {

                            Log.e("ZIP", "--" + Zipcode);

                            // closes the spinner's dropdown via its hidden onDetachedFromWindow
                            Method method = Spinner.class.getDeclaredMethod("onDetachedFromWindow");
                            method.setAccessible(true);
                            method.invoke(sp_country_code);
                        } catch (Exception e) {
                            // A failure of the reflective call is only logged; the chosen code is
                            // already set, and the dropdown may stay open.
                            e.printStackTrace();
                        }
                    }

                }
            });


            return row;
        }
    }

}
