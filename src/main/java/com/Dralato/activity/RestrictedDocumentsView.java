/*
 * Shows one document in a WebView and reports the view to the server. onCreate reads the user id
 * and session token from shared preferences and the document id, title and address from the Intent
 * extras. initial sets the title and gives the address a scheme, then openFile picks how to load
 * it: Office, PDF and text addresses go through the embedded viewer, and images load as they are.
 * Once loading has started, VIEW_DOCUMENTS posts the view if the device is online. A -5 reply or
 * an authentication failure logs the user out one second later.
 */
package com.Dralato.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.Dralato.App.AppController;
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

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class RestrictedDocumentsView extends BaseActivity {

    ImageView menu_back;
    TextView txt_detail_doc;
    /**
     * Filled in onCreate. LINK can be rewritten twice, first to add a scheme and then to wrap it
     * in the viewer address, and openFile loads whatever it holds last.
     */
    String EncryptedSessionToken = "", EncryptedUserId = "", DocumentId="",DOC_NAME="",LINK="";
    WebView doc_view;
    Shaved_shared_preferences shaved_shared_preferences;

    // doc,docx,pdf,pptx,ppt,xls,xlsx,txt,jpg,jpeg,png
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_restricted_documents_view);
        new Utils().setStatusBarGradiant(RestrictedDocumentsView.this);

        shaved_shared_preferences = new Shaved_shared_preferences(getApplicationContext());
        EncryptedSessionToken = shaved_shared_preferences.get_EncryptedSessionToken();
        EncryptedUserId = shaved_shared_preferences.get_EncryptedUserId();
        Intent intent = getIntent();
        // The three extras are read without defaults. LINK must be present, since initial calls
        // contains on it, while a missing DocumentId is later sent as the text null.
        DocumentId = intent.getStringExtra("DocumentId");
        DOC_NAME = intent.getStringExtra("DOC_NAME");
        LINK = intent.getStringExtra("LINK");
        initial();
    }

    private void initial() {
        menu_back = findViewById(R.id.menu_back);
        menu_back.setOnClickListener(this);
        txt_detail_doc = findViewById(R.id.txt_detail_doc);
        doc_view = findViewById(R.id.doc_view);
        txt_detail_doc.setText(DOC_NAME);
        if(!LINK.contains("https://") && !LINK.contains("http://")) {
            LINK = "https://" + LINK;
        }
        Log.e("webiosyee","--"+LINK);
        openFile(LINK);
    }

    /**
     * The branches test substrings anywhere in the address, in order, so the first extension found
     * wins and a host or query containing .pdf also counts. An address matching none of them, like
     * an image, is loaded unchanged.
     */
    private void openFile(String link) {
        if(link.toString().contains(".doc") || link.toString().contains(".docx")){
            // Office, PDF and text files are wrapped in the Google Docs viewer URL because a
            // WebView cannot render them itself. The document URL is encoded into the viewer's
            // url parameter, so its own query parameters stay part of it.
            LINK = "https://docs.google.com/gview?embedded=true&url="+Uri.encode(LINK);
        }else if(link.toString().contains(".pdf")){
            LINK = "https://docs.google.com/gview?embedded=true&url="+Uri.encode(LINK);
        }else if(link.toString().contains(".ppt") || link.toString().contains(".pptx")){
            LINK = "https://docs.google.com/gview?embedded=true&url="+Uri.encode(LINK);
        }else if(link.toString().contains(".xls") || link.toString().contains(".xlsx")){
            LINK = "https://docs.google.com/gview?embedded=true&url="+Uri.encode(LINK);
        }else if(link.toString().contains(".jpg") || link.toString().contains(".jpeg") || link.toString().contains(".png")){
            // images are loaded directly
        }else if(link.toString().contains(".txt")){
            LINK = "https://docs.google.com/gview?embedded=true&url="+Uri.encode(LINK);
        }
        Log.e("webiosyee","--"+LINK);
        // A plain WebViewClient keeps links and redirects inside this WebView instead of handing
        // them to another app. JavaScript is enabled for whatever page is loaded, including the
        // viewer.
        doc_view.setWebViewClient(new WebViewClient());
        doc_view.getSettings().setSupportZoom(true);
        doc_view.getSettings().setJavaScriptEnabled(true);
        doc_view.loadUrl(LINK+"");

        // Loading starts before this check, so offline the WebView still tries the address, and
        // only the server record of the view is skipped, with a toast.
        if (AppController.getInstance().isOnline()) {
            VIEW_DOCUMENTS();
        } else {
            AppController.getInstance().Toast("No Internet Connection");
        }
    }

    /**
     * Posts UserId, SessionToken and DocumentId as form fields to Const.URL_ViewRes_documents and
     * reacts to the reply's ReturnCode and ReturnMessage. Both are optional in the JSON and
     * default to empty strings.
     */
    private void VIEW_DOCUMENTS() {
        startProgressDialog();

        StringRequest jsonObjReq = new StringRequest(Request.Method.POST, Const.URL_ViewRes_documents,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.e("VIEW_RES_DOC_",response.toString());
                        try {
                            JSONObject jsonObj = new JSONObject(response);

                            String ReturnCode = "";
                            if (jsonObj.has("ReturnCode")) {
                                ReturnCode = jsonObj.getString("ReturnCode");
                            }

                            String ReturnMessage = "";
                            if (jsonObj.has("ReturnMessage")) {
                                ReturnMessage = jsonObj.getString("ReturnMessage");
                            }

                            // Success is tested first, so a reply with ReturnCode 1 counts as
                            // success even if its message mentions an authentication failure.
                            // Success only stops the progress dialog and logs; the document is
                            // already loading.
                            if (ReturnCode.equalsIgnoreCase("1") || ReturnMessage.contains("success") || ReturnMessage.contains("Success")) {
                                stopProgressDialog();
                                Log.e("VIEW_RES_DOC_reponse",""+ReturnMessage);
                            } else if (ReturnCode.equalsIgnoreCase("-5") || ReturnMessage.contains("Authentication failed")) {
                                // The toast and logout_app run one second later on the main
                                // looper. By then the final stopProgressDialog below has already
                                // closed the dialog.
                                Handler handler = new Handler();
                                handler.postDelayed(new Runnable() {
                                    public void run() {
                                        Toast.makeText(getApplicationContext(), "Session Expired", Toast.LENGTH_LONG).show();
                                        logout_app();
                                    }
                                }, 1000);
                            } else {
                                stopProgressDialog();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // Runs after every branch and after a JSON error, so the dialog is closed
                        // whatever parsed or unparsable reply arrives.
                        stopProgressDialog();
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // A network failure or timeout, after the retry, only closes the dialog,
                        // and nothing is shown to the user.
                        stopProgressDialog();
                    }
                })

        {
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                // Concatenating with the empty string turns a null value into the text null
                // instead of a null map entry.
                params.put("UserId", "" + EncryptedUserId);
                params.put("SessionToken", "" + EncryptedSessionToken);
                params.put("DocumentId", "" + DocumentId);
                Log.e("paramsparams","-"+DocumentId);

                return params;
            }
        };

        // Timeout 30 s and one retry. Volley uses the timeout per attempt, so a retried POST can
        // record the same view twice.
        jsonObjReq.setRetryPolicy(new DefaultRetryPolicy(
                30000,
                1,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

        AppController.getInstance().addToRequestQueue(jsonObjReq);
    }

    /**
     * BaseActivity is the click listener registered in initial, so back arrow clicks arrive here.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.menu_back) {
            onBackPressed();
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

}
