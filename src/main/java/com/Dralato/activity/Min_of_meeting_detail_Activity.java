/*
 * Shows the meeting-minute documents for one year. onCreate first reads the stored encrypted user
 * id and session token, then intilize wires the views and reads YEAR and a serialized list from
 * the launching intent. If the first entry of that list has documents and the device is online,
 * GET_MIN_DOCUMENTS posts the credentials; its response handler picks the MOMList entry whose Year
 * matches YEAR, rebuilds minDocumentsArrayList from it and gives it to a new adapter. A check
 * posted five seconds after setup and the response handler both switch between the list container
 * and the empty view according to the size of minDocumentsArrayList.
 */
package com.Dralato.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.Dralato.App.AppController;
import com.Dralato.R;
import com.Dralato.Setter_Getter.MinDocuments;
import com.Dralato.Setter_Getter.MomDocuments;
import com.Dralato.adapter.Min_Meet_Detail_Adapter;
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

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * menu_back registers this activity as its click listener, so the base class must accept a
 * View.OnClickListener, and onClick below handles the press.
 */
public class Min_of_meeting_detail_Activity extends BaseActivity {

    TextView title;
    ImageView menu_back;
    RecyclerView rec_documents;
    /**
     * ln_recv holds the list and ln_empty_doc the empty message; each path below shows one and
     * hides the other. lin_progress is only handed to the adapter.
     */
    LinearLayout ln_empty_doc,ln_recv,lin_progress;
    String TAG = "Min_of_meeting_detail_Activity";
    Shaved_shared_preferences shaved_shared_preferences;
    LinearLayoutManager layoutManager;
    ArrayList<MomDocuments> momDocumentsArrayList;
    ArrayList<MinDocuments> minDocumentsArrayList;
    /**
     * position is never changed in this class, so the size check in intilize always reads the
     * first entry of the intent list.
     */
    String YEAR="";int position=0;
    Min_Meet_Detail_Adapter minutes_meeting_adapter;
    /**
     * Read once in onCreate and sent as form parameters by getParams on every request.
     */
    String EncryptedSessionToken = "", EncryptedUserId = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_min_of_meeting_detail_);

        new Utils().setStatusBarGradiant(this);

        // The credentials must be loaded before intilize, because intilize can start the request
        // whose getParams reads them.
        shaved_shared_preferences = new Shaved_shared_preferences(getApplicationContext());
        EncryptedSessionToken = shaved_shared_preferences.get_EncryptedSessionToken();
        EncryptedUserId = shaved_shared_preferences.get_EncryptedUserId();

        intilize();
    }

    private void intilize() {

        // Created here so the delayed runnable can call size() even when no request is made or it
        // fails.
        minDocumentsArrayList =new ArrayList<>();
        minDocumentsArrayList.clear();

        momDocumentsArrayList =new ArrayList<>();
        momDocumentsArrayList.clear();

        lin_progress=findViewById(R.id.lin_progress);

        ln_empty_doc=findViewById(R.id.ln_empty_doc);
        ln_recv=findViewById(R.id.ln_recv);
        rec_documents=findViewById(R.id.rec_documents);

        layoutManager = new LinearLayoutManager(getApplicationContext());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rec_documents.setLayoutManager(layoutManager);

        title=findViewById(R.id.title);
        menu_back = findViewById(R.id.menu_back);
        menu_back.setOnClickListener(this);

        Intent intent = getIntent();
        YEAR = intent.getStringExtra("YEAR");
        // The caller must put a non-empty serializable list under "arrayList"; the get(position)
        // on the next line needs at least one element.
        momDocumentsArrayList = (ArrayList<MomDocuments>)intent.getSerializableExtra("arrayList");
        int size = momDocumentsArrayList.get(position).getMinDocumentsArrayList().size();
        Log.e("DATA_DET_dmin", "-" + YEAR);
        Log.e("DATA_DET_dmin_pos", "-" + position);
        Log.e("DATA_DET_dmin_size", "-" + size);
        title.setText(YEAR +"");
        // With no documents in the first entry no request is sent, and the delayed check then
        // shows the empty view. Offline only shows a toast, with the same result.
        if(size > 0){
            if (AppController.getInstance().isOnline()) {
                GET_MIN_DOCUMENTS();
            }else{
                Toast.makeText(getApplicationContext(), "No Internet Connection", Toast.LENGTH_LONG).show();
            }
        }

        // Show either the list or the empty view after the load has had time to finish
        Handler handler = new Handler();
        // The 5000 ms delay does not wait for the request. If the response comes after five
        // seconds, this shows the empty view first and the response handler switches to the list
        // later.
        handler.postDelayed(new Runnable() {
            public void run() {
                if(minDocumentsArrayList.size() > 0){
                    ln_empty_doc.setVisibility(View.GONE);
                    ln_recv.setVisibility(View.VISIBLE);
                }else{
                    ln_recv.setVisibility(View.GONE);
                    ln_empty_doc.setVisibility(View.VISIBLE);
                }
            }
        }, 5000);
    }

    /**
     * Starts the base class's progress dialog, then queues a POST whose listeners parse the reply
     * and stop the dialog on every path except the session-expired branch, which leaves it to
     * logout_app.
     */
    private void GET_MIN_DOCUMENTS() {
        startProgressDialog();

        StringRequest stringRequest = new StringRequest(Request.Method.POST, Const.URL_GetMin_documents,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.e("GET_MIN_DOCUMENTS_", response.toString());
                        try {
                            JSONObject jsonObject = new JSONObject(response);

                            String ReturnCode = "", ReturnMessage = "";
                            if (jsonObject.has("ReturnCode"))
                                ReturnCode = jsonObject.getString("ReturnCode");
                            if (jsonObject.has("ReturnMessage"))
                                ReturnMessage = jsonObject.getString("ReturnMessage");

                            // Either test is enough. For example ReturnCode "0" with ReturnMessage
                            // "Success" still counts as success.
                            if (ReturnCode.equalsIgnoreCase("1") || ReturnMessage.contains("success") || ReturnMessage.contains("Success")){

                                // This empties the list taken from the intent; nothing below
                                // refills momDocumentsArrayList.
                                minDocumentsArrayList.clear();
                                momDocumentsArrayList.clear();

                                if (jsonObject.has("MOMList")) {
                                    JSONArray MOMList = jsonObject.getJSONArray("MOMList");

                                    if(MOMList.length() > 0){
                                        for(int i=0;i<MOMList.length();i++){
                                            JSONObject root = MOMList.getJSONObject(i);
                                            String year_EVENT = root.getString("Year");
                                            // The match ignores case. When several entries match,
                                            // the clear below keeps only the last matching entry
                                            // whose MOMDetail is non-empty.
                                            if(year_EVENT.equalsIgnoreCase(YEAR)){

                                                JSONArray mn_array = root.getJSONArray("MOMDetail");
                                                if(mn_array.length() > 0){
                                                    minDocumentsArrayList.clear();
                                                    for(int j=0;j<mn_array.length();j++) {
                                                        // getString throws JSONException if any of these
                                                        // four keys is missing, and control jumps to the
                                                        // catch with the entries added so far.
                                                        JSONObject object = mn_array.getJSONObject(j);
                                                        String MOMId = object.getString("MOMId");
                                                        String Month = object.getString("Month");
                                                        String DocumentPath = object.getString("DocumentPath");
                                                        String ThumbnailPath = object.getString("ThumbnailPath");

                                                        minDocumentsArrayList.add(new MinDocuments(MOMId,Month,DocumentPath,ThumbnailPath));
                                                    }

                                                }

                                            }

                                        }
                                    }

                                    // Switches views at once, so the later delayed check gives the
                                    // same result unless the list changes before it runs.
                                    if(minDocumentsArrayList.size() > 0){
                                        ln_empty_doc.setVisibility(View.GONE);
                                        ln_recv.setVisibility(View.VISIBLE);
                                        // A fresh adapter is built for each successful response
                                        // rather than updating an existing one.
                                        minutes_meeting_adapter = new Min_Meet_Detail_Adapter(minDocumentsArrayList, Min_of_meeting_detail_Activity.this, lin_progress);
                                        rec_documents.setAdapter(minutes_meeting_adapter);

                                    }else{
                                        ln_empty_doc.setVisibility(View.VISIBLE);
                                        ln_recv.setVisibility(View.GONE);
                                    }

                                    stopProgressDialog();
                                } else {
                                    // A success reply without a MOMList key is shown as empty.
                                    ln_empty_doc.setVisibility(View.VISIBLE);
                                    ln_recv.setVisibility(View.GONE);
                                }
                            }else if(ReturnCode.equalsIgnoreCase("-5") || ReturnMessage.contains("Authentication failed")) {
                                // Waits one second, then shows the toast and calls the base
                                // class's logout_app.
                                Handler handler = new Handler();
                                handler.postDelayed(new Runnable() {
                                    public void run() {
                                        Toast.makeText(getApplicationContext(), "Session Expired", Toast.LENGTH_LONG).show();
                                        logout_app();
                                    }
                                }, 1000);
                            }else {
                                // Any other return code is shown as empty.
                                ln_empty_doc.setVisibility(View.VISIBLE);
                                ln_recv.setVisibility(View.GONE);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            // After a parse error, the documents parsed so far are shown.
                            // Visibility is not changed here, so the delayed check decides which
                            // view appears.
                            minutes_meeting_adapter = new Min_Meet_Detail_Adapter(minDocumentsArrayList, Min_of_meeting_detail_Activity.this, lin_progress);
                            rec_documents.setAdapter(minutes_meeting_adapter);
                        }
                        stopProgressDialog();
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // After a network error or timeout only the dialog is stopped, and the
                        // delayed check shows the empty view if nothing was loaded.
                        stopProgressDialog();
                    }
                }) {
            @Override
            protected Map<String, String> getParams() {
                // Prefixing with "" means a null stored value is sent as the text "null".
                Map<String, String> params = new HashMap<>();
                params.put("UserId", "" + EncryptedUserId);
                params.put("SessionToken", "" + EncryptedSessionToken);
                // Logs only the parameter names, not the token or id values.
                Log.e("paramsparams", "-" + params.keySet());
                return params;
            }
        };

        // A timeout of 30 s with 1 retry and backoff 1.0; each retry waits as long as the last,
        // since the multiplier is 1.0.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(30000, 1, 1.0f));
        AppController.getInstance().addToRequestQueue(stringRequest);
    }

    @Override
    public void onClick(View view) {
        // menu_back is the only view handled; other ids fall through with no action.
        switch (view.getId()) {
            case R.id.menu_back:
                onBackPressed();
                break;
        }
    }

    @Override
    protected void onStart() {
        // The base class's hideSoftKeyboard runs before super.onStart, as it does in onRestart.
        hideSoftKeyboard();
        Log.e("zzzzzzzzzzzz", "-onStart-");
        super.onStart();
    }

    @Override
    protected void onPostResume() {
        Log.e("zzzzzzzzzzzz", "-onPostResume-");
        super.onPostResume();
    }

    @Override
    protected void onRestart() {
        hideSoftKeyboard();
        Log.e("zzzzzzzzzzzz", "-onRestart-");
        super.onRestart();
    }

    public void onDestroy() {
        super.onDestroy();
    }

    protected void onResume() {
        super.onResume();
        // The one-second delay lets the window settle before its token is used to close the
        // keyboard.
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            public void run() {
                hideSoftKeyBoardOnTabClicked(menu_back);
            }
        }, 1000);
    }

    private void hideSoftKeyBoardOnTabClicked(View view) {
        Log.e("keyboard_news", "-close-view-" + view);
        // Skips the call when menu_back has not been found, so imm is only used with a real view.
        if (view != null && getApplicationContext() != null) {
            // HIDE_NOT_ALWAYS leaves the keyboard open if it was shown with SHOW_FORCED.
            InputMethodManager imm = (InputMethodManager) getApplicationContext().getSystemService(Activity.INPUT_METHOD_SERVICE);
            // hide the keyboard
            imm.hideSoftInputFromWindow(view.getApplicationWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

}
