/*
 * Displays one minutes-of-meeting document and records that it was viewed. onCreate takes MOMId,
 * document name and link from the intent. initial binds the views, gives the link a scheme if it
 * has none and calls openFile. openFile turns office, PDF and text links into an embedded viewer
 * URL, or loads image links into the zoomable image view. The WebView then loads the resulting
 * link, and when online a POST reports the view while a progress dialog stays up until the reply
 * or error arrives. Pinch gestures that reach the activity scale the image view.
 */
package com.Dralato.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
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

public class MinMeeting_Details_Activity extends BaseActivity {
    ImageView menu_back;
    TouchImageView img_show;
    TextView txt_detail_doc;
    WebView doc_view;
    ProgressBar progressBar;
    Shaved_shared_preferences shaved_shared_preferences;
    String EncryptedSessionToken = "", EncryptedUserId = "";

    /**
     * Fed from onTouchEvent; its ScaleListener multiplies mScaleFactor on every scale step.
     */
    private ScaleGestureDetector mScaleGestureDetector;
    /**
     * Cumulative zoom applied to img_show; it starts at 1.0, which is unscaled, and no upper or
     * lower bound is applied.
     */
    private float mScaleFactor = 1.0f;

    String MOMId = "", DOC_NAME = "", LINK = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_min_meeting__details_);
        new Utils().setStatusBarGradiant(this);
        shaved_shared_preferences = new Shaved_shared_preferences(getApplicationContext());
        EncryptedSessionToken = shaved_shared_preferences.get_EncryptedSessionToken();
        EncryptedUserId = shaved_shared_preferences.get_EncryptedUserId();

        Intent intent = getIntent();
        MOMId = intent.getStringExtra("MOMId");
        DOC_NAME = intent.getStringExtra("DOC_NAME");
        // LINK must be present: initial calls contains on it with no null check, unlike DOC_NAME.
        LINK = intent.getStringExtra("LINK");

        initial();
    }

    private void initial() {
        progressBar = findViewById(R.id.progressBar);
        img_show = findViewById(R.id.img_show);
        menu_back = findViewById(R.id.menu_back);
        menu_back.setOnClickListener(this);
        mScaleGestureDetector = new ScaleGestureDetector(getApplicationContext(), new ScaleListener());
        txt_detail_doc = findViewById(R.id.txt_detail_doc);
        doc_view = findViewById(R.id.doc_view);

        if (DOC_NAME != null) {
            txt_detail_doc.setText(DOC_NAME);
        }
        if (!LINK.contains("https://") && !LINK.contains("http://")) {
            LINK = "https://" + LINK;
        }

        Log.e("webiosyee", "--" + LINK);
        openFile(LINK);
    }

    // Office, PDF and text files go through the Google Docs viewer; images are loaded into the image view
    private void openFile(String url) {
        // Tests the url argument but rewrites the LINK field; initial passes LINK, so both hold
        // the same text. Branches are substring tests in order, so any URL containing ".doc",
        // ".docx" included, takes this first branch, and one containing both ".pdf" and ".png"
        // becomes a viewer URL.
        if (url.toString().contains(".doc") || url.toString().contains(".docx")) {
            // Uri.encode percent-encodes the original link, slashes and colons included, so the
            // whole link survives as the viewer's url query parameter.
            LINK = "https://docs.google.com/gview?embedded=true&url=" + Uri.encode(LINK);
        } else if (url.toString().contains(".pdf")) {
            LINK = "https://docs.google.com/gview?embedded=true&url=" + Uri.encode(LINK);
        } else if (url.toString().contains(".ppt") || url.toString().contains(".pptx")) {
            LINK = "https://docs.google.com/gview?embedded=true&url=" + Uri.encode(LINK);
        } else if (url.toString().contains(".xls") || url.toString().contains(".xlsx")) {
            LINK = "https://docs.google.com/gview?embedded=true&url=" + Uri.encode(LINK);
        } else if (url.toString().contains(".jpg") || url.toString().contains(".jpeg") || url.toString().contains(".png")) {
            // Images skip the viewer: the image view is shown, the web view hidden, and the
            // progress bar stays until Picasso's callback reports success or error.
            img_show.setVisibility(View.VISIBLE);
            doc_view.setVisibility(View.GONE);
            progressBar.setVisibility(View.VISIBLE);
            // An empty link loads only the placeholder drawable, and the bar is hidden at once
            // because that load has no callback.
            if (!LINK.equalsIgnoreCase("")) {
                Picasso.with(getApplicationContext())
                        .load(LINK)
                        .placeholder(R.drawable.home_no_exclusive)   // optional
                        .error(R.drawable.home_no_exclusive)
                        .into(img_show, new Callback() {
                            @Override
                            public void onSuccess() {
                                progressBar.setVisibility(View.GONE);
                            }

                            @Override
                            public void onError() {
                                progressBar.setVisibility(View.GONE);
                            }
                        });
            } else {
                progressBar.setVisibility(View.GONE);
                Picasso.with(getApplicationContext())
                        .load(R.drawable.home_no_exclusive)
                        .placeholder(R.drawable.home_no_exclusive)   // optional
                        .error(R.drawable.home_no_exclusive)
                        .into(img_show);
            }
        } else if (url.toString().contains(".txt")) {
            LINK = "https://docs.google.com/gview?embedded=true&url=" + Uri.encode(LINK);
        }
        Log.e("webiosyee", "--" + LINK);
        // These steps run after every branch, so an image link is also loaded, unchanged, into the
        // hidden web view, as is any link with no matched extension. The plain WebViewClient keeps
        // navigation inside this WebView.
        doc_view.setWebViewClient(new WebViewClient());
        doc_view.getSettings().setJavaScriptEnabled(true);
        doc_view.getSettings().setBuiltInZoomControls(true);
        doc_view.getSettings().setDisplayZoomControls(true);
        // The page starts at 30 percent zoom; built-in and on-screen zoom controls let the user
        // enlarge it.
        doc_view.setInitialScale(30);
        doc_view.loadUrl("" + LINK);

        // The view record is sent only when online, after the content load has already started;
        // offline only a toast appears.
        if (AppController.getInstance().isOnline()) {
            VIEW_DOCUMENTS();
        } else {
            Toast.makeText(getApplicationContext(), "No Internet Connection", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Shows the progress dialog, then posts user id, session token and MOMId to
     * Const.URL_ViewMin_documents with a 30 s timeout and one retry; both the listener and the
     * error handler stop the dialog.
     */
    private void VIEW_DOCUMENTS() {
        startProgressDialog();
        StringRequest strReq = new StringRequest(Request.Method.POST, Const.URL_ViewMin_documents, listener, error) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("UserId", "" + EncryptedUserId);
                params.put("SessionToken", "" + EncryptedSessionToken);
                params.put("MOMId", "" + MOMId);
                return params;
            }
        };
        strReq.setRetryPolicy(new DefaultRetryPolicy(
                30000,
                1,
                1.0f));
        AppController.getInstance().addToRequestQueue(strReq);
    }

    Response.Listener<String> listener = new Response.Listener<String>() {
        @Override
        public void onResponse(String response) {
            Log.e("VIEW_MOM_DOCUMENTS", response.toString());
            String ReturnMessage = "";
            String ReturnCode = "";
            try {
                JSONObject mainObj1 = new JSONObject(response);
                if (mainObj1.has("ReturnCode")) {
                    ReturnCode = mainObj1.getString("ReturnCode");
                }
                if (mainObj1.has("ReturnMessage")) {
                    ReturnMessage = mainObj1.getString("ReturnMessage");
                }

                // A reply counts as success either by code "1" or by "success" or "Success"
                // anywhere in the message; success is only logged.
                if (ReturnCode.equalsIgnoreCase("1") || ReturnMessage.contains("success") || ReturnMessage.contains("Success")) {
                    stopProgressDialog();
                    Log.e("VIEW_DOCUMENTS_reponse", ReturnMessage + "");
                } else if (ReturnCode.equalsIgnoreCase("-5") || ReturnMessage.contains("Authentication failed")) {
                    new Handler().postDelayed(new Runnable() {
                        @Override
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
            // Runs after every branch and after a JSON parse failure, so the dialog also closes on
            // the expired-session path before the delayed logout.
            stopProgressDialog();
        }
    };

    Response.ErrorListener error = new Response.ErrorListener() {
        @Override
        public void onErrorResponse(VolleyError e) {
            stopProgressDialog();
        }
    };


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.menu_back:
                onBackPressed();
                break;
        }
    }

    /**
     * Two seconds after each resume the keyboard is hidden, using menu_back only for its window
     * token.
     */
    @Override
    protected void onResume() {
        super.onResume();
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                hideSoftKeyBoardOnTabClicked(menu_back);
            }
        }, 2000);
    }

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

    /**
     * The activity only gets touches that no child view consumed, so pinches reach the detector
     * only then; its result is returned as the handled flag.
     */
    @Override
    public boolean onTouchEvent(MotionEvent motionEvent) {
        return mScaleGestureDetector.onTouchEvent(motionEvent);
    }

    /**
     * Each scale step multiplies the factor, e.g. steps of 1.1 then 1.2 give 1.0 × 1.1 × 1.2 =
     * 1.32 on both axes of img_show. Returning true tells the detector the step was consumed, so
     * the next factor is measured from this point.
     */
    public class ScaleListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {
        public boolean onScale(ScaleGestureDetector scaleGestureDetector) {
            mScaleFactor *= scaleGestureDetector.getScaleFactor();
            img_show.setScaleX(mScaleFactor);
            img_show.setScaleY(mScaleFactor);

            return true;
        }
    }
}
