/*
 * Shows one pushed inbox message whose id comes from the push id in shared preferences, not from
 * the launching intent. onCreate reads the encrypted session token, the user id and that id, then
 * intilize binds the views and, when online, GET_INBOX_MSG_DETAILS posts all three values to the
 * details endpoint behind a progress dialog. A successful reply fills the title, date and content
 * views and the share fields, then VIEW_MSG_SERVER posts the same three values to record the view.
 * Sharing hands the text to an ACTION_SEND handler and posts a share record through SHARE_SERVER,
 * and back clears the stored push state before opening Home_Activity.
 */
package com.Dralato.notifications;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.Dralato.App.AppController;
import com.Dralato.Home_Activity;
import com.Dralato.R;
import com.Dralato.Setter_Getter.Inbox_Lists;
import com.Dralato.base.BaseActivity;
import com.Dralato.common.Const;
import com.Dralato.common.Shaved_shared_preferences;
import com.Dralato.utils.Utils;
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

public class MessageNotification extends BaseActivity {
    String TAG = "Message_Detail_Activity";
    TextView msg_date, msg_title, msg_content;
    LinearLayoutManager layoutManager;
    ArrayList<Inbox_Lists> arrayList = new ArrayList<>();
    /**
     * Id of the message to load, read from the push id preference in onCreate; all three request
     * bodies post this field, so it must be set before any request is queued.
     */
    String MessageId = "";
    /**
     * TITLE, CONTENT, DATE and TIME start empty and are filled only by a successful details reply,
     * so a share tapped before that reply sends a body built from empty strings.
     */
    String TITLE = "";
    String CONTENT = "";
    String DATE = "";
    String TIME = "";
    ImageView share_msg, menu_back;
    String Share_Link = "";
    /**
     * Encrypted session token and user id copied from preferences in onCreate and posted as
     * SessionToken and UserId by every request this screen makes.
     */
    String EncryptedSessionToken = "";
    String EncryptedUserId = "";
    String EncryptedMessageId = "";
    Shaved_shared_preferences shaved_shared_preferences;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message__detail_);
        new Utils().setStatusBarGradiant(MessageNotification.this);
        shaved_shared_preferences = new Shaved_shared_preferences(getApplicationContext());
        EncryptedSessionToken = shaved_shared_preferences.get_EncryptedSessionToken();
        EncryptedUserId = shaved_shared_preferences.get_EncryptedUserId();
        arrayList = new ArrayList<>();
        arrayList.clear();
        // The message shown is chosen by the push id NotificationActivity stores before launching
        // this screen, not by intent extras.
        MessageId = shaved_shared_preferences.get_PushID();
        // intilize must run after the preference reads above, because it may queue the details
        // request whose parameters read these fields.
        intilize();

    }

    private void intilize() {
        msg_date = findViewById(R.id.msg_date);
        msg_title = findViewById(R.id.msg_title);
        msg_content = findViewById(R.id.msg_content);
        share_msg = findViewById(R.id.share_msg);
        // The activity itself is the click listener for both buttons; onClick dispatches on the
        // view id.
        share_msg.setOnClickListener(this);

        menu_back = findViewById(R.id.menu_back);
        menu_back.setOnClickListener(this);
        // Offline, only a toast appears: the text views are never filled and no view record is
        // sent.
        if (AppController.getInstance().isOnline()) {
            GET_INBOX_MSG_DETAILS();
        } else {
            AppController.getInstance().Toast("No Internet Connection");
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.menu_back:
                onBackPressed();
                break;
            case R.id.share_msg:
                // The share text is assembled from the fields the details reply filled; DATE and
                // TIME are joined by a single space here, unlike the " | " used in the date view.
                String BODY = TITLE + "\n\n" + "Content: " + CONTENT + "\n\n"
                        + "Published On: " + DATE + " " + TIME + "\n\n" + "App Link: http://onelink.to/example";
                Intent shareIntent = new Intent();
                shareIntent.setAction(Intent.ACTION_SEND);
                shareIntent.setType("text/plain");
                shareIntent.putExtra(Intent.EXTRA_TEXT, BODY);
                // The share record below is posted straight after launching the share intent,
                // without waiting for its result, so it is sent even if the user backs out of
                // sharing.
                startActivityForResult(shareIntent, 1);
                if (AppController.getInstance().isOnline()) {
                    SHARE_SERVER();
                } else {
                    AppController.getInstance().Toast("No Internet Connection");
                }
                break;

        }
    }

    /**
     * Posts SessionToken, UserId and MessageId to the share endpoint; the reply's ReturnMessage
     * only reaches the log and the screen does not change on success or failure.
     */
    private void SHARE_SERVER() {
        StringRequest req = new StringRequest(Request.Method.POST,
                Const.URL_Sharemessages,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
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
                            Log.e("-Response_share_msg", "" + ReturnMessage);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                },

                new Response.ErrorListener() {

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        stopProgressDialog();
                    }
                }) {

            @Override
            protected Map<String, String> getParams() {
                // Posting parameters to url
                Map<String, String> params = new HashMap<>();
                // Prefixing with "" turns a null field into the text "null" rather than a null map
                // value.
                params.put("SessionToken", "" + EncryptedSessionToken);
                params.put("UserId", "" + EncryptedUserId);
                params.put("MessageId", "" + MessageId);
                return params;
            }

        };

        // A timeout of 30 s is passed straight to Volley; the retry count and backoff keep Volley's
        // defaults.
        req.setRetryPolicy(new DefaultRetryPolicy(
                30000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        AppController. getInstance().addToRequestQueue(req);
    }

    /**
     * Starts the progress dialog and posts the three values to the details endpoint; every parsed
     * reply, including one that throws JSONException, reaches the stopProgressDialog after the
     * catch, and a Volley error stops it in the error listener.
     */
    private void GET_INBOX_MSG_DETAILS() {
        startProgressDialog();
        StringRequest req = new StringRequest(Request.Method.POST,
                Const.URL_GetmessagesDetails,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONObject jsonObject_response = new JSONObject(response);

                            String ReturnCode = "";
                            String ReturnMessage = "";
                            if (jsonObject_response.has("ReturnCode")) {
                                ReturnCode = jsonObject_response.getString("ReturnCode");
                            }
                            if (jsonObject_response.has("ReturnMessage")) {
                                // ReturnMessage is lowered here so the "success" and
                                // "authentication failed" checks below match any capitalisation.
                                ReturnMessage = jsonObject_response.getString("ReturnMessage").toLowerCase();
                            }
                            // Example: ReturnCode "0" with ReturnMessage "Request Success" is
                            // lowered to "request success" and still takes this branch; a
                            // ReturnCode of "1" passes whatever the message says.
                            if (ReturnCode.equalsIgnoreCase("1") || ReturnMessage.contains("success") || ReturnMessage.contains("success")) {

                                if (jsonObject_response.has("MessageDetail")) {
                                    JSONObject jsonObject = jsonObject_response.getJSONObject("MessageDetail");
                                    Log.e("GET_INBOX_MSG_details_", "" + jsonObject);
                                    // This local MessageId shadows the field and is only logged;
                                    // the view record below still posts the id taken from
                                    // preferences.
                                    String MessageId = jsonObject.getString("MessageId");
                                    // getString throws JSONException when a key is absent, which
                                    // jumps to the catch and skips filling the views and sending
                                    // the view record.
                                    EncryptedMessageId = jsonObject.getString("EncryptedMessageId");
                                    TITLE = jsonObject.getString("Title");
                                    CONTENT = jsonObject.getString("Content");
                                    DATE = jsonObject.getString("PublishedDate");
                                    TIME = jsonObject.getString("PublishedTime");
                                    Share_Link = jsonObject.getString("ShareLink") + EncryptedMessageId;
                                    String IsOpen = jsonObject.getString("IsOpen");
                                    String IsUpdated = jsonObject.getString("IsUpdated");

                                    msg_title.setText(TITLE);
                                    msg_date.setText(DATE + " | " + TIME);
                                    // The content view gets a fixed sign-off appended below the
                                    // body, while the shared text uses CONTENT without it.
                                    msg_content.setText(CONTENT + "\n\n" + "Best" + "," + "\n" + "Member Services");

                                    msg_title.setText(TITLE);

                                    Log.e("MessageId_", "--" + MessageId);
                                    Log.e("MessageId_", "--" + EncryptedMessageId);
                                    Log.e("MessageId_", "--" + Share_Link);
                                }
                                // The view record is sent on any success reply, even one without a
                                // MessageDetail object, and not on the session-expired or any
                                // other reply code.
                                VIEW_MSG_SERVER();
                                stopProgressDialog();
                            }

                            else if (ReturnCode.equalsIgnoreCase("-5") || ReturnMessage.contains("authentication failed")) {
                                //session expired
                                new Handler().postDelayed(new Runnable() {
                                    // Either ReturnCode "-5" or a message containing
                                    // "authentication failed" counts as an expired session: after
                                    // one second a toast shows and logout_app runs. Any other
                                    // reply code leaves the screen unchanged with no message to
                                    // the user.
                                    @Override
                                    public void run() {
                                        Toast.makeText(getApplicationContext(), "Session Expired",
                                                Toast.LENGTH_LONG).show();
                                        logout_app();
                                    }
                                }, 1000);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        stopProgressDialog();
                    }
                },

                new Response.ErrorListener() {

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        stopProgressDialog();
                    }
                }) {

            @Override
            protected Map<String, String> getParams() {
                // Posting parameters to url
                Map<String, String> params = new HashMap<>();
                params.put("UserId", "" + EncryptedUserId);
                params.put("SessionToken", "" + EncryptedSessionToken);
                params.put("MessageId", "" + MessageId);
                Log.e("paramsparams", "-" + params.get("MessageId"));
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
     * Posts the same three values to the view endpoint once the details have loaded; as with the
     * share request, its reply only reaches the log.
     */
    private void VIEW_MSG_SERVER() {
        StringRequest req = new StringRequest(Request.Method.POST,
                Const.URL_Viewmessages,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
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
                            Log.e("-Response_share_msg", "" + ReturnMessage);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                },

                new Response.ErrorListener() {

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        stopProgressDialog();
                    }
                }) {

            @Override
            protected Map<String, String> getParams() {
                // Posting parameters to url
                Map<String, String> params = new HashMap<>();
                params.put("SessionToken", "" + EncryptedSessionToken);
                params.put("UserId", "" + EncryptedUserId);
                params.put("MessageId", "" + MessageId);
                return params;
            }

        };

        req.setRetryPolicy(new DefaultRetryPolicy(
                30000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        AppController. getInstance().addToRequestQueue(req);
    }


    @Override
    protected void onResume() {
        super.onResume();
        // The keyboard is hidden one second after each resume using the back button's window
        // token; menu_back is bound during onCreate, so it exists by then.
        new Handler().postDelayed(new Runnable()
        {
            @Override
            public void run()
            {
                hideSoftKeyBoardOnTabClicked(menu_back);
            }
        }, 1000);
    }
    private void hideSoftKeyBoardOnTabClicked(View v) {
        Log.e("keyboard_news", "-close-view-" + v);
        // Hide Keyboard
        if (v != null && getApplicationContext() != null)
        {
            InputMethodManager imm = (InputMethodManager) getApplicationContext().getSystemService(INPUT_METHOD_SERVICE);
            // HIDE_NOT_ALWAYS leaves the keyboard up if it was shown with SHOW_FORCED.
            imm.hideSoftInputFromWindow(v.getApplicationWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    @Override
    public void onBackPressed() {
        // Resets the push flag, type and id that NotificationActivity stored, so the saved state
        // no longer names this message.
        shaved_shared_preferences.set_Push(0);
        shaved_shared_preferences.set_PushType("Home");
        shaved_shared_preferences.set_PushID("0");
        Log.e("backk_data", "--" + shaved_shared_preferences.get_PushID());
        Log.e("backk_data", "--" + shaved_shared_preferences.get_Push());
        Log.e("backk_data", "--" + shaved_shared_preferences.get_PushType());
        // Back starts Home_Activity and finishes this screen instead of returning to whatever was
        // below it in the stack.
        startActivity(new Intent(getApplicationContext(), Home_Activity.class));
        finish();
        overridePendingTransition(R.anim.fade_in_fragment, R.anim.fade_out_fragment);
    }
}
