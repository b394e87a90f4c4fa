/*
 * Shows one inbox message handed over through the launching intent, then reports to the server
 * that it was viewed and, on request, shared. onCreate reads the encrypted session token and user
 * id from shared preferences. It then takes title, content, date, time and share link from one
 * element of the serialized list extra. intilize binds the views, fills them and, when online,
 * posts a view record. The share button starts a plain-text send intent and posts a share record.
 * Both server calls are Volley POSTs whose listeners only parse and log the reply.
 */
package com.Dralato.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.Dralato.App.AppController;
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

public class Message_Detail_Activity extends BaseActivity {
    String TAG = Message_Detail_Activity.class.getSimpleName();
    LinearLayoutManager layoutManager;
    ImageView menu_back, share_msg;
    Shaved_shared_preferences shaved_shared_preferences;
    /**
     * onCreate replaces this with the intent's serialized list, so the empty list created here is
     * discarded.
     */
    ArrayList<Inbox_Lists> arrayList = new ArrayList<>();
    TextView msg_title, msg_content, msg_date;
    String MessageId = "", TITLE = "", CONTENT = "", DATE = "", TIME = "", Share_Link = "";
    /**
     * Index into arrayList of the message to show; nothing here reassigns it, so element 0 is the
     * one displayed.
     */
    int position = 0;
    /**
     * The session token and user id come from shared preferences and go with both requests;
     * EncryptedMessageId comes from the list item and is used only to build Share_Link.
     */
    String EncryptedSessionToken = "", EncryptedUserId = "", EncryptedMessageId = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message__detail_);
        new Utils().setStatusBarGradiant(this);
        shaved_shared_preferences = new Shaved_shared_preferences(getApplicationContext());
        EncryptedSessionToken = shaved_shared_preferences.get_EncryptedSessionToken();
        EncryptedUserId = shaved_shared_preferences.get_EncryptedUserId();
        arrayList = new ArrayList<>();
        arrayList.clear();

        Intent intent = getIntent();
        // Both server requests send this plain "ID" extra as MessageId, not the list item's
        // encrypted id.
        MessageId = intent.getStringExtra("ID");
        // The "arrayList" extra must be present and hold more than position items, or
        // get(position) throws before any view is filled.
        arrayList = (ArrayList<Inbox_Lists>) intent.getSerializableExtra("arrayList");
        EncryptedMessageId = arrayList.get(position).getEncryptedMessageId();

        TITLE = arrayList.get(position).getTitle();
        CONTENT = arrayList.get(position).getContent();

        DATE = arrayList.get(position).getPublishedDate();
        TIME = arrayList.get(position).getPublishedTime();
        // The share link is the item's link with its encrypted message id appended directly, with
        // no separator.
        Share_Link = arrayList.get(position).getShareLink() + EncryptedMessageId;
        Log.e("MessageId_", "--" + MessageId);
        Log.e("MessageId_", "--" + EncryptedMessageId);
        Log.e("MessageId_", "--" + Share_Link);
        // Runs only after every field above is read, because intilize writes those fields into the
        // views.
        intilize();
    }

    private void intilize() {
        msg_date = findViewById(R.id.msg_date);
        msg_title = findViewById(R.id.msg_title);
        msg_content = findViewById(R.id.msg_content);

        share_msg = findViewById(R.id.share_msg);
        // The activity itself is the click listener, so onClick has to tell the buttons apart by
        // view id.
        share_msg.setOnClickListener(this);

        menu_back = findViewById(R.id.menu_back);
        menu_back.setOnClickListener(this);

        // Capitalizes only the first character, e.g. "meeting notes" becomes "Meeting notes" and a
        // one-letter "a" becomes "A"; an empty title leaves the view's text untouched.
        if (!TITLE.equalsIgnoreCase("")) {
            if (TITLE.length() > 1) {
                msg_title.setText(TITLE.substring(0, 1).toUpperCase() + TITLE.substring(1));
            } else {
                msg_title.setText(TITLE.toUpperCase());
            }
        }
        // Date and time are joined as "DATE | TIME"; a null from either getter shows up as the
        // text "null" through string concatenation.
        msg_date.setText(DATE + " | " + TIME);
        // The trailing newline leaves one empty line under the message body.
        msg_content.setText(CONTENT + "\n");

        // Offline, only a toast is shown; no view request is queued or sent later.
        if (AppController.getInstance().isOnline()) {
            // for recording the view
            VIEW_MSG_SERVER();
        } else {
            AppController.getInstance().Toast("No Internet Connection");
        }
    }

    /**
     * Handles the two buttons registered in intilize, back and share.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.menu_back:
                onBackPressed();
                break;
            case R.id.share_msg:
                // Title, content, publish date and time each sit in their own block separated by a
                // blank line, and a fixed app link closes the text.
                String shareText = "" + TITLE + "\n" + "\nContent: " + CONTENT + "\n" + "\nPublished On: " + DATE + " " + TIME + "\n" + "\nApp Link: http://onelink.to/ctezvk";
                Intent txtIntent = new Intent();
                txtIntent.setAction(Intent.ACTION_SEND);
                txtIntent.setType("text/plain");
                txtIntent.putExtra(Intent.EXTRA_TEXT, shareText);
                // The share record below is posted as soon as the send intent starts, whether or
                // not the user completes the share.
                startActivityForResult(txtIntent, 1);

                if (AppController.getInstance().isOnline()) {
                    // for adding Share
                    SHARE_SERVER();
                } else {
                    AppController.getInstance().Toast("No Internet Connection");
                }
                break;
        }
    }

    /**
     * Posts session token, user id and MessageId as form fields to Const.URL_Sharemessages; the
     * reply only reaches shareListener, which logs it.
     */
    private void SHARE_SERVER() {
        StringRequest strReq = new StringRequest(Request.Method.POST, Const.URL_Sharemessages, shareListener, shareError) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("SessionToken", "" + EncryptedSessionToken);
                params.put("UserId", "" + EncryptedUserId);
                params.put("MessageId", "" + MessageId);
                return params;
            }
        };
        // A 30 s initial timeout, one retry, and a backoff multiplier of 1.0, so the timeout does
        // not grow between attempts.
        strReq.setRetryPolicy(new DefaultRetryPolicy(
                30000,
                1,
                1.0f));
        AppController.getInstance().addToRequestQueue(strReq);
    }

    /**
     * Reads ReturnCode and ReturnMessage only when present, so missing keys leave them empty, and
     * logs the message; a body that is not JSON is caught and its stack trace printed.
     */
    Response.Listener<String> shareListener = new Response.Listener<String>() {
        @Override
        public void onResponse(String response) {
            try {
                JSONObject mainObj = new JSONObject(response);
                String ReturnCode = "";
                String ReturnMessage = "";

                if (mainObj.has("ReturnCode")) {
                    ReturnCode = mainObj.getString("ReturnCode");
                }
                if (mainObj.has("ReturnMessage")) {
                    ReturnMessage = mainObj.getString("ReturnMessage");
                }

                Log.e("-Response_share_msg", "" + ReturnMessage);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * On a network or server error it only calls the base activity's stopProgressDialog; no
     * message is shown and nothing is retried beyond the retry policy.
     */
    Response.ErrorListener shareError = new Response.ErrorListener() {
        @Override
        public void onErrorResponse(VolleyError e) {
            stopProgressDialog();
        }
    };

    /**
     * Records that the message was opened, sending the same three form fields and using the same
     * retry settings as SHARE_SERVER.
     */
    private void VIEW_MSG_SERVER() {
        StringRequest strReq = new StringRequest(Request.Method.POST, Const.URL_Viewmessages, Message_Detail_Activity.this.listener, Message_Detail_Activity.this.error) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("SessionToken", "" + EncryptedSessionToken);
                params.put("UserId", "" + EncryptedUserId);
                params.put("MessageId", "" + MessageId);
                return params;
            }
        };
        strReq.setRetryPolicy(new DefaultRetryPolicy(
                30000,
                1,
                1.0f));
        AppController.getInstance().addToRequestQueue(strReq);
    }

    /**
     * Handles the view reply the same way shareListener handles the share reply: parse, read both
     * keys if present, log the message.
     */
    Response.Listener<String> listener = new Response.Listener<String>() {
        @Override
        public void onResponse(String response) {
            try {
                JSONObject mainObj = new JSONObject(response);
                String ReturnCode = "";
                String ReturnMessage = "";

                if (mainObj.has("ReturnCode")) {
                    ReturnCode = mainObj.getString("ReturnCode");
                }
                if (mainObj.has("ReturnMessage")) {
                    ReturnMessage = mainObj.getString("ReturnMessage");
                }

                Log.e("-Response_share_msg", "" + ReturnMessage);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * Same handling as shareError: only the progress dialog is stopped.
     */
    Response.ErrorListener error = new Response.ErrorListener() {
        @Override
        public void onErrorResponse(VolleyError e) {
            stopProgressDialog();
        }
    };

    @Override
    protected void onResume() {
        super.onResume();
        // One second after each resume the keyboard is hidden; menu_back is passed only for its
        // window token.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                hideSoftKeyBoardOnTabClicked(menu_back);
            }
        }, 1000);
    }

    /**
     * A null view is skipped; otherwise the input method manager hides the keyboard for v's
     * window, except when it was shown with SHOW_FORCED, because of HIDE_NOT_ALWAYS.
     */
    private void hideSoftKeyBoardOnTabClicked(View v) {
        Log.e("keyboard_news", "-close-view-" + v);
        if (v != null && getApplicationContext() != null) {
            InputMethodManager imm = (InputMethodManager) getApplicationContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(v.getApplicationWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }
}
