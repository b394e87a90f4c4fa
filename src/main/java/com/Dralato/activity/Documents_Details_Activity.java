/*
 * Displays one document whose link arrives in the launching intent and records on the server that
 * the user viewed it. initial binds the views, adds a scheme to the link if it has none, and calls
 * openFile. openFile either rewrites the link to an embedded online viewer for office, PDF and
 * text files or loads images into a zoomable image view, and in both cases loads the WebView. When
 * the device is online, VIEW_DOCUMENTS then posts the user id, session token and document id. A
 * pinch anywhere the activity receives touches rescales the image view through ScaleListener.
 */
package com.Dralato.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.Dralato.App.AppController;
import com.Dralato.R;
import com.Dralato.base.BaseActivity;
import com.Dralato.common.Const;
import com.Dralato.common.Shaved_shared_preferences;
import com.Dralato.common.TouchImageView;
import com.Dralato.utils.Utils;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class Documents_Details_Activity extends BaseActivity
{
    /**
     * The encrypted token and user id from preferences are only sent with the view record; LINK is
     * rewritten in place by initial and openFile before loading.
     */
    String EncryptedSessionToken="",EncryptedUserId="",DocumentId="",DOC_NAME="",LINK="";
    /**
     * Running product of every pinch step across gestures, starting at 1, i.e. unscaled.
     */
    private float mScaleFactor = 1.f;
    private ScaleGestureDetector mScaleGestureDetector;
    Shaved_shared_preferences shaved_shared_preferences;
    ImageView menu_back;
    WebView doc_view;
    TextView txt_detail_doc;
    ProgressBar progressBar;
    TouchImageView img_show;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_documents__details_);

        new Utils().setStatusBarGradiant(this);

        shaved_shared_preferences = new Shaved_shared_preferences(getApplicationContext());
        EncryptedSessionToken=shaved_shared_preferences.get_EncryptedSessionToken();
        EncryptedUserId=shaved_shared_preferences.get_EncryptedUserId();

        Intent i=getIntent();
        DocumentId=i.getStringExtra("DocumentId");
        DOC_NAME=i.getStringExtra("DOC_NAME");
        LINK=i.getStringExtra("LINK");

        initial();
    }

    private void initial()
    {
        progressBar=findViewById(R.id.progressBar);
        img_show =findViewById(R.id.img_show);
        menu_back =findViewById(R.id.menu_back);menu_back.setOnClickListener(this);
        txt_detail_doc =findViewById(R.id.txt_detail_doc);
        doc_view =findViewById(R.id.doc_view);
        // Fed from onTouchEvent below, so it only sees touches that reach the activity itself.
        mScaleGestureDetector =new ScaleGestureDetector(getApplicationContext(),new ScaleListener());

        // The title keeps its layout text when the intent has no DOC_NAME. LINK has no such guard
        // and must be present.
        if (DOC_NAME!=null)
        {
            txt_detail_doc.setText(DOC_NAME);
        }

        if (!(LINK.contains("https://")) && !(LINK.contains("http://")))
        {
            LINK="https://"+LINK;
        }

        Log.e("webiosyee","--"+LINK);

        // The check below runs whether or not the device is online, so the document still loads
        // from the link when offline.
        openFile(LINK);

        if (AppController.getInstance().isOnline())
        {
            VIEW_DOCUMENTS();
        } else
        {
            Toast.makeText(getApplicationContext(), "No Internet Connection",Toast.LENGTH_LONG).show();
        }

    }

    private void openFile(String link)
    {
        if (link.toString().contains(".doc") || link.toString().contains(".docx"))
        {
            // Word document
            LINK="https://docs.google.com/gview?embedded=true&url="+Uri.encode(LINK);

        } else if(link.toString().contains(".pdf"))
        {
            // PDF file
             LINK="https://docs.google.com/gview?embedded=true&url="+Uri.encode(LINK);

        } else if(link.toString().contains(".ppt") || link.toString().contains(".pptx"))
        {
            // Powerpoint file
            LINK="https://docs.google.com/gview?embedded=true&url="+Uri.encode(LINK);

        } else if(link.toString().contains(".xls") || link.toString().contains(".xlsx"))
        {
            // Excel file
             LINK="https://docs.google.com/gview?embedded=true&url="+Uri.encode(LINK);

       } else if (link.toString().contains(".jpg") || link.toString().contains(".jpeg") || link.toString().contains(".png"))
        {
            // Images are shown in the touch image view instead of the WebView, with the spinner
            // visible until Picasso reports success or error.
            img_show.setVisibility(View.VISIBLE);
            doc_view.setVisibility(View.GONE);
            progressBar.setVisibility(View.VISIBLE);

            if (!LINK.equalsIgnoreCase(""))
            {
                Picasso.with(getApplicationContext()).load(LINK).placeholder(R.drawable.home_no_exclusive)
                        .error(R.drawable.home_no_exclusive)
                        .into(img_show,new Callback() {
                            @Override
                            public void onSuccess() {
                                progressBar.setVisibility(View.GONE);
                            }

                            @Override
                            public void onError() {
                                progressBar.setVisibility(View.GONE);

                            }});

            }else
            {
                progressBar.setVisibility(View.GONE);
                Picasso.with(getApplicationContext()).load(R.drawable.home_no_exclusive)
                        .placeholder(R.drawable.home_no_exclusive).error(R.drawable.home_no_exclusive).into(img_show);
            }

        } else if(link.toString().contains(".txt"))
        {
            // Text file
             LINK="https://docs.google.com/gview?embedded=true&url="+Uri.encode(LINK);
        }

        // The WebView is configured and loaded for every link, including images, where it stays
        // hidden. JavaScript is enabled for the embedded viewer, and the plain WebViewClient keeps
        // page navigation inside this view.
        Log.e("webiosyee","--"+LINK);

        doc_view.setWebViewClient(new WebViewClient());
        doc_view.getSettings().setSupportZoom(true);
        doc_view.getSettings().setJavaScriptEnabled(true);
        doc_view.getSettings().setBuiltInZoomControls(true);
        doc_view.getSettings().setDisplayZoomControls(false);
        doc_view.loadUrl(""+LINK);
    }

    /**
     * Posts the view record with a progress dialog up. The dialog is closed on every outcome
     * except session expiry, which waits one second before showing a toast and calling logout_app.
     */
    private void VIEW_DOCUMENTS()
    {
        startProgressDialog();

        StringRequest viewRequest=new StringRequest(Request.Method.POST,Const.URL_Viewdocuments, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

                Log.e("VIEW_DOCUMENTS",response.toString());

                try {
                    JSONObject jsonObject=new JSONObject(response);

                    String ReturnCode="",ReturnMessage="";
                    if (jsonObject.has("ReturnCode")){
                        ReturnCode=jsonObject.getString("ReturnCode");
                    }if (jsonObject.has("ReturnMessage")){
                        ReturnMessage=jsonObject.getString("ReturnMessage");
                    }

                    // A response counts as success when ReturnCode is "1" or the message contains
                    // "success" or "Success"; missing keys stay empty strings.
                    if (ReturnCode.equalsIgnoreCase("1") || ReturnMessage.contains("success") || ReturnMessage.contains("Success"))
                    {

                        stopProgressDialog();
                        Log.e("VIEW_DOCUMENTS_reponse",""+ReturnMessage);

                    }else if (ReturnCode.equalsIgnoreCase("-5")||ReturnMessage.contains("Authentication failed"))
                    {
                        // ReturnCode "-5" or an authentication-failure message is treated as an
                        // expired session.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(getApplicationContext(), "Session Expired", Toast.LENGTH_LONG).show();
                                logout_app();
                            }
                        }, 1000);


                    }else
                    {
                        stopProgressDialog();
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Runs after every parse outcome, including a JSONException, so the dialog closes
                // even when the body is not JSON.
                stopProgressDialog();
            }

        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error)
            {
                stopProgressDialog();
            }
        }){
            @Override
            protected Map<String, String> getParams()
            {
                // Values are concatenated onto "", so a null field is sent as the text "null"
                // rather than dropped.
                Map<String, String> params = new HashMap<>();

                params.put("UserId",""+EncryptedUserId);
                params.put("SessionToken",""+EncryptedSessionToken);
                params.put("DocumentId",""+DocumentId);

                Log.e("paramsparams","-DocumentId="+DocumentId);

                return params;
            }

        };
        // Sets the initial timeout to 30 s and keeps Volley's default retry count and backoff
        // multiplier.
        viewRequest.setRetryPolicy(new DefaultRetryPolicy(30000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        AppController.getInstance().addToRequestQueue(viewRequest);

    }

    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.menu_back:

                onBackPressed();

                break;

        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * The detector's return value decides whether the activity reports the touch as handled.
     */
    @Override
    public boolean onTouchEvent(MotionEvent motionEvent) {
        // Let the ScaleGestureDetector inspect all events.
        return mScaleGestureDetector.onTouchEvent(motionEvent);
    }

    /**
     * Each scale step multiplies the running factor and applies it to both axes of img_show, with
     * no bounds. For example, pinches of 1.5 and then 2.0 leave the image at 3.0.
     */
    public class ScaleListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {
        @Override
        public boolean onScale(ScaleGestureDetector detector) {
            mScaleFactor *= detector.getScaleFactor();

            img_show.setScaleX(mScaleFactor);
            img_show.setScaleY(mScaleFactor);
            return true;
        }

    }
}
