/*
 * Shows the detail screen for one headline. onCreate reads the headline ID and list position from
 * the launching Intent and publishes the position through the static
 * Exclusive_Headlines_Activity.POSS. It then calls intilize, which binds the views and, when
 * online, posts the detail request. The response handler fills the title, content, date, location
 * and favourite star, builds shareBody, and collects up to five image URLs before calling init,
 * which attaches the pager adapter and the indicator bars. Clicks go through onClick: share sends
 * text or an image of the pager and then reports the share, and the star flips IsFavorite and
 * posts it.
 */
package com.Dralato.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.viewpager.widget.ViewPager;

import com.Dralato.App.AppController;
import com.Dralato.R;
import com.Dralato.adapter.MyAdapter_det;
import com.Dralato.base.BaseActivity;
import com.Dralato.common.Const;
import com.Dralato.common.Shaved_shared_preferences;
import com.Dralato.utils.Utils;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import in.myinnos.savebitmapandsharelib.SaveAndShare;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Passes itself to setOnClickListener for the back, share and star views, so every click on them
 * lands in onClick below; startProgressDialog, stopProgressDialog and logout_app come from
 * BaseActivity.
 */
public class Exclusive_details_Activity extends BaseActivity {
    TextView updated;
    ImageView img_share, img_fav_headlines, menu_back,news_img;
    LinearLayout pager_linear, ln_empty_img, ll_view, location_view;
    FrameLayout flayout;
    ViewPager mPager;
    /**
     * Written by storeImage2 with the file returned by getOutputMediaFile, then shared through a
     * file Uri.
     */
    private File pictureFile;
    /**
     * Five indicator bars, one per pager page. The detail response shows the first n of them for n
     * images, and onPageScrolled colours the bar of the current page brow and the rest colorGray.
     */
    View view_item1, view_item2, view_item3, view_item4, view_item5;
    /**
     * Filled once by the detail response with Const.URL_BASE_PROFILE plus each ImagePath, capped
     * at five entries, and handed to MyAdapter_det in init.
     */
    private ArrayList<String> imageUrls = new ArrayList<>();
    /**
     * Comes from the "ID" Intent extra and is posted as HeadlineId by all three requests; the
     * response handler declares its own local ID, so the server's HeadlineId never overwrites this
     * field.
     */
    String ID = "";
    String Title = "";
    String Content = "";
    /**
     * Parsed from a string extra, so a missing or non-numeric "position" extra makes
     * Integer.parseInt throw in onCreate.
     */
    int position = 0;
    String TAG = " Exclusive_Detail_Activity";
    String PublishDate = "";
    String PublishTime = "";
    TextView detail_date, detail_title, detail_, ln_location;
    String ShareLink = "";
    String IsUpdated = "";
    /**
     * Kept as the text "true" or "false". It starts as "false", is replaced by the server value,
     * is flipped by the star click, and is posted as IsFav.
     */
    String IsFavorite = "false";
    /**
     * Appended directly after ShareLink, with no separator, when shareBody is built.
     */
    String EncryptedHeadlineId = "";
    String Location = "";
    String County = "";
    Shaved_shared_preferences shaved_shared_preferences;
    /**
     * Read once in onCreate; SHARE_SERVER posts these cached copies, while the detail and
     * favourite requests read the preferences again inside getParams.
     */
    String EncryptedSessionToken = "", EncryptedUserId = "";
    /**
     * Stays empty until the detail response arrives, so a share tapped before then carries empty
     * text.
     */
    String shareBody = "";
    /**
     * Holds the first full image URL; while it is empty, the share click sends plain text instead
     * of a picture of the pager.
     */
    String ImagePath = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exclusive_details_);
        new Utils().setStatusBarGradiant(this);

        // Preferences are read from the application context, so the stored token and user ID do
        // not depend on this activity instance.
        shaved_shared_preferences = new Shaved_shared_preferences(getApplicationContext());
        EncryptedSessionToken = shaved_shared_preferences.get_EncryptedSessionToken();
        EncryptedUserId = shaved_shared_preferences.get_EncryptedUserId();
        Intent intent = getIntent();
        ID = intent.getStringExtra("ID");
        // Intent extras arrive as strings, so the position is converted here; a null extra makes
        // parseInt throw NumberFormatException before any view is bound.
        position = Integer.parseInt(intent.getStringExtra("position"));
        Log.e("on_resume_DATA_DET_exc", "-" + ID);
        Log.e("on_resume_DATA_DET_exc", "-" + position);
        // Sets the static POSS on Exclusive_Headlines_Activity as soon as the screen opens, before
        // any network call.
        Exclusive_Headlines_Activity.POSS = position;
        // Views must be bound before the request starts, because the response listener writes
        // straight into them.
        intilize();
    }

    /**
     * Binds every view field, registers this activity as click listener for back, share and star,
     * and starts the detail request only when AppController reports a connection; offline, only a
     * toast is shown and the views keep their layout defaults.
     */
    private void intilize() {
        flayout = findViewById(R.id.flayout);
        view_item1 = findViewById(R.id.view_item1);
        view_item2 = findViewById(R.id.view_item2);
        view_item3 = findViewById(R.id.view_item3);
        view_item4 = findViewById(R.id.view_item4);
        view_item5 = findViewById(R.id.view_item5);
        menu_back = findViewById(R.id.menu_back);
        menu_back.setOnClickListener(this);
        pager_linear = findViewById(R.id.pager_linear);
        ln_empty_img = findViewById(R.id.ln_empty_img);
        ll_view = findViewById(R.id.ll_view);
        location_view = findViewById(R.id.location_view);
        detail_date = findViewById(R.id.detail_date);
        detail_title = findViewById(R.id.detail_title);
        ln_location = findViewById(R.id.ln_location);
        updated = findViewById(R.id.updated);
        detail_ = findViewById(R.id.detail_);
        img_share = findViewById(R.id.share);
        img_share.setOnClickListener(this);
        img_fav_headlines = findViewById(R.id.img_fav_headlines);
        img_fav_headlines.setOnClickListener(this);
        mPager = findViewById(R.id.sider_pager);
        // Offline there is no retry; the screen remains empty until it is reopened.
        if (AppController.getInstance().isOnline()) {
            SEND_HEADLINES_DETAIL();
        } else {
            Toast.makeText(getApplicationContext(), "No Internet Connection", Toast.LENGTH_LONG).show();
        }
        // Shows flayout one second later whatever the request outcome, so the frame appears even
        // while the request is still running or after it failed.
        new Handler().postDelayed(new Runnable() {
            public void run() {
                flayout.setVisibility(View.VISIBLE);
            }
        }, 1000);
    }

    /**
     * Attaches the adapter to the list already filled by the response, then listens for scrolling
     * to move the highlighted indicator bar.
     */
    private void init() {

        mPager.setAdapter(new MyAdapter_det(this, imageUrls));
        mPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {
                // The first argument is the index of the leftmost visible page. While swiping from
                // page 0 to page 1 it stays 0 until page 1 settles, so bar 2 turns brow only when
                // the swipe completes. Indexes above 4 match no branch, which the five-image cap
                // keeps from happening.
                if (i == 0) {
                    view_item1.setBackgroundColor(getResources().getColor(R.color.brow));
                    view_item2.setBackgroundColor(getResources().getColor(R.color.colorGray));
                    view_item3.setBackgroundColor(getResources().getColor(R.color.colorGray));
                    view_item4.setBackgroundColor(getResources().getColor(R.color.colorGray));
                    view_item5.setBackgroundColor(getResources().getColor(R.color.colorGray));
                } else if (i == 1) {
                    view_item1.setBackgroundColor(getResources().getColor(R.color.colorGray));
                    view_item2.setBackgroundColor(getResources().getColor(R.color.brow));
                    view_item3.setBackgroundColor(getResources().getColor(R.color.colorGray));
                    view_item4.setBackgroundColor(getResources().getColor(R.color.colorGray));
                    view_item5.setBackgroundColor(getResources().getColor(R.color.colorGray));
                } else if (i == 2) {
                    view_item1.setBackgroundColor(getResources().getColor(R.color.colorGray));
                    view_item2.setBackgroundColor(getResources().getColor(R.color.colorGray));
                    view_item3.setBackgroundColor(getResources().getColor(R.color.brow));
                    view_item4.setBackgroundColor(getResources().getColor(R.color.colorGray));
                    view_item5.setBackgroundColor(getResources().getColor(R.color.colorGray));
                } else if (i == 3) {
                    view_item1.setBackgroundColor(getResources().getColor(R.color.colorGray));
                    view_item2.setBackgroundColor(getResources().getColor(R.color.colorGray));
                    view_item3.setBackgroundColor(getResources().getColor(R.color.colorGray));
                    view_item4.setBackgroundColor(getResources().getColor(R.color.brow));
                    view_item5.setBackgroundColor(getResources().getColor(R.color.colorGray));
                } else if (i == 4) {
                    view_item1.setBackgroundColor(getResources().getColor(R.color.colorGray));
                    view_item2.setBackgroundColor(getResources().getColor(R.color.colorGray));
                    view_item3.setBackgroundColor(getResources().getColor(R.color.colorGray));
                    view_item4.setBackgroundColor(getResources().getColor(R.color.colorGray));
                    view_item5.setBackgroundColor(getResources().getColor(R.color.brow));
                }
            }

            @Override
            public void onPageSelected(int i) {

            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });

    }

    /**
     * Posts UserId, SessionToken and HeadlineId to Const.URL_headlinedetail and fills the whole
     * screen from the reply; the progress dialog started here is stopped on every path, including
     * errors.
     */
    private void SEND_HEADLINES_DETAIL() {
        startProgressDialog();
        String URL = Const.URL_headlinedetail;

        StringRequest strreq = new StringRequest(Request.Method.POST, URL,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.e("Exc_detail_response", response.toString());
                        try {
                            // A reply that is not a JSON object throws JSONException here and goes
                            // straight to the catch, leaving the screen unfilled.
                            JSONObject jObj = new JSONObject(response);
                            String ReturnCode = "";
                            if (jObj.has("ReturnCode")) {
                                ReturnCode = jObj.getString("ReturnCode");
                            }
                            String ReturnMessage = "";
                            if (jObj.has("ReturnMessage")) {
                                ReturnMessage = jObj.getString("ReturnMessage");
                            }
                            // Both "1" and "2" count as success; the comparison ignores case, and
                            // a missing ReturnCode stays empty and matches neither branch.
                            if (ReturnCode.equalsIgnoreCase("1") || ReturnCode.equalsIgnoreCase("2")) {
                                // getJSONObject throws JSONException when "HeadlineDetail" is
                                // missing or not an object, which also sends control to the catch.
                                JSONObject JArray = jObj.getJSONObject("HeadlineDetail");
                                if (JArray != null) {

                                    {
                                        // Local variable that shadows the ID field; only the field
                                        // is ever posted.
                                        String ID = "";
                                        if (JArray.has("HeadlineId")) {
                                            ID = JArray.getString("HeadlineId");
                                        }
                                        if (JArray.has("EncryptedHeadlineId")) {
                                            EncryptedHeadlineId = JArray.getString("EncryptedHeadlineId");
                                        }
                                        if (JArray.has("Title")) {
                                            Title = JArray.getString("Title");
                                        }
                                        if (JArray.has("IsFavorite")) {
                                            IsFavorite = JArray.getString("IsFavorite");
                                        }
                                        if (JArray.has("PublishDate")) {
                                            PublishDate = JArray.getString("PublishDate");
                                        }
                                        if (JArray.has("PublishTime")) {
                                            PublishTime = JArray.getString("PublishTime");
                                        }
                                        if (JArray.has("Content")) {
                                            Content = JArray.getString("Content");
                                        }
                                        if (JArray.has("IsUpdated")) {
                                            IsUpdated = JArray.getString("IsUpdated");
                                        }
                                        // Content is set as plain text, so any markup in it is
                                        // shown as typed.
                                        detail_.setText(Content);
                                        if (JArray.has("ShareLink")) {
                                            ShareLink = JArray.getString("ShareLink");
                                        }
                                        if (JArray.has("Location")) {
                                            Location = JArray.getString("Location");
                                        }
                                        if (JArray.has("County")) {
                                            County = JArray.getString("County");
                                        }
                                        // The star is only ever switched to the filled drawable
                                        // here; for any other value the layout's default image
                                        // stays.
                                        if (IsFavorite.equalsIgnoreCase("true")) {
                                            img_fav_headlines.setImageDrawable(getResources().getDrawable(R.drawable.star_fav));
                                        }

                                        // The location row appears only when Location is not
                                        // empty. Location "Springfield" with County "" shows
                                        // "Springfield"; with County "Clark" it shows
                                        // "Springfield, Clark".
                                        if (!Location.equalsIgnoreCase("")) {
                                            if (County.equalsIgnoreCase("")) {
                                                ln_location.setText("" + Location);
                                            } else {
                                                ln_location.setText(Location + ", " + County);
                                            }
                                            location_view.setVisibility(View.VISIBLE);
                                        }
                                        // Both branches write the same "date | time" text, for
                                        // example "D | T"; only the visibility of the updated
                                        // badge differs.
                                        if (IsUpdated.equalsIgnoreCase("true")) {
                                            detail_date.setText(PublishDate + " | " + PublishTime);
                                            updated.setVisibility(View.VISIBLE);
                                        } else {
                                            detail_date.setText(PublishDate + " | " + PublishTime);
                                            updated.setVisibility(View.GONE);
                                        }
                                        detail_title.setText(Title);

                                        // The link is ShareLink immediately followed by
                                        // EncryptedHeadlineId, then fixed invitation text; this
                                        // string is reused by every share path.
                                        shareBody = "View the latest news from Harbor Union App. News Link: " + ShareLink + EncryptedHeadlineId+"\n\nDownload the Official app of Harbor Union to stay updated with latest news, events and more: http://get.harborunion.example/app via \"Harbor Union App";
                                    }

                                    // The empty-image placeholder is hidden as soon as the key
                                    // exists, even when the array turns out to be empty.
                                    if (JArray.has("Images")) {
                                        ln_empty_img.setVisibility(View.GONE);
                                        JSONArray images = JArray.getJSONArray("Images");
                                        if (images != null) {

                                            int imageCount = images.length();
                                            // Capped because there are only five indicator bars; a
                                            // headline with 7 images keeps the first 5.
                                            if (imageCount > 5) {
                                                imageCount = 5;
                                            }
                                            for (int j = 0; j < imageCount; j++) {
                                                JSONObject image = images.getJSONObject(j);
                                                // getString throws when an image lacks ImagePath,
                                                // which abandons the loop, init and the pager
                                                // visibility change below.
                                                String ImagePath = image.getString("ImagePath");
                                                imageUrls.add(Const.URL_BASE_PROFILE + ImagePath);
                                                Log.e("ImagePath__head_details", "--https://media.harborunion.example/" + ImagePath);
                                            }
                                            Log.e("ImagePath__head_details", "--" + imageUrls.size());
                                            if (imageUrls.size() > 0) {
                                                // Setting the field to the first URL switches the
                                                // share click to the image branch.
                                                ImagePath = imageUrls.get(0);
                                                // A single image needs no indicator, so all bars are
                                                // hidden; for 2 to 5 images exactly the first n bars
                                                // are shown.
                                                if (imageUrls.size() == 1) {
                                                    view_item1.setVisibility(View.GONE);
                                                    view_item2.setVisibility(View.GONE);
                                                    view_item3.setVisibility(View.GONE);
                                                    view_item4.setVisibility(View.GONE);
                                                    view_item5.setVisibility(View.GONE);
                                                } else if (imageUrls.size() == 2) {
                                                    view_item1.setVisibility(View.VISIBLE);
                                                    view_item2.setVisibility(View.VISIBLE);
                                                    view_item3.setVisibility(View.GONE);
                                                    view_item4.setVisibility(View.GONE);
                                                    view_item5.setVisibility(View.GONE);
                                                } else if (imageUrls.size() == 3) {
                                                    view_item1.setVisibility(View.VISIBLE);
                                                    view_item2.setVisibility(View.VISIBLE);
                                                    view_item3.setVisibility(View.VISIBLE);
                                                    view_item4.setVisibility(View.GONE);
                                                    view_item5.setVisibility(View.GONE);
                                                } else if (imageUrls.size() == 4) {
                                                    view_item1.setVisibility(View.VISIBLE);
                                                    view_item2.setVisibility(View.VISIBLE);
                                                    view_item3.setVisibility(View.VISIBLE);
                                                    view_item4.setVisibility(View.VISIBLE);
                                                    view_item5.setVisibility(View.GONE);
                                                } else if (imageUrls.size() == 5) {
                                                    view_item1.setVisibility(View.VISIBLE);
                                                    view_item2.setVisibility(View.VISIBLE);
                                                    view_item3.setVisibility(View.VISIBLE);
                                                    view_item4.setVisibility(View.VISIBLE);
                                                    view_item5.setVisibility(View.VISIBLE);
                                                }
                                            }

                                            // The adapter is set only after imageUrls is filled,
                                            // so the pager never starts empty; a headline without
                                            // an "Images" key never calls init and the pager stays
                                            // without an adapter.
                                            init();
                                            // The pager block is shown only when at least one URL
                                            // was collected; an empty "Images" array hides it.
                                            if (imageUrls.size() > 0) {
                                                pager_linear.setVisibility(View.VISIBLE);
                                            } else {
                                                pager_linear.setVisibility(View.GONE);
                                            }
                                        }
                                    }
                                    stopProgressDialog();
                                } else {
                                    stopProgressDialog();
                                    Toast.makeText(getApplicationContext(), "" + ReturnMessage, Toast.LENGTH_LONG).show();
                                }
                            } else if (ReturnCode.equalsIgnoreCase("-5") || ReturnMessage.contains("Authentication failed")) {
                                new Handler().postDelayed(new Runnable() {
                                    public void run() {
                                        Toast.makeText(getApplicationContext(), "Session Expired", Toast.LENGTH_LONG).show();
                                        logout_app();
                                    }
                                }, 1000);
                            }
                            stopProgressDialog();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        stopProgressDialog();
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Network failures and timeouts land here after the retry policy is exhausted; the
                // user gets no message, only the dialog is closed.
                String err = error.getMessage();
                stopProgressDialog();
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();

                params.put("UserId", "" + shaved_shared_preferences.get_EncryptedUserId());
                params.put("SessionToken", "" + shaved_shared_preferences.get_EncryptedSessionToken());
                params.put("HeadlineId", "" + ID);
                return params;
            }
        };
        // A timeout of 30 s is passed to DefaultRetryPolicy as the initial socket timeout, with
        // Volley's default retry count and backoff.
        int socketTimeout = 30000;
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
        strreq.setRetryPolicy(policy);

        // Uses the shared AppController queue, as SHARE_SERVER does.
        RequestQueue requestQueue = AppController.getInstance().getRequestQueue();
        requestQueue.add(strreq);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Waits 300 ms so the returning window is in place, then hides the keyboard using the
        // share button's window token.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                InputMethodManager imm = (InputMethodManager) getApplicationContext().getSystemService(INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(img_share.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }, 300);
    }

    @Override
    public void onClick(View v) {
        // Dispatches on the view ID registered in intilize; other IDs fall through with no effect.
        switch (v.getId()) {
            case R.id.share:
                // With no image URL the share is a plain-text ACTION_SEND started for result code
                // 1.
                if (ImagePath.equalsIgnoreCase("")) {
                    Intent sharingIntent = new Intent();
                    sharingIntent.setAction(Intent.ACTION_SEND);
                    sharingIntent.setType("text/plain");
                    sharingIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
                    startActivityForResult(sharingIntent, 1);
                } else {
                    try {
                        // The drawing cache captures pager_linear as currently rendered, i.e. the
                        // visible image page with its bars, and SaveAndShare saves it under a name
                        // built from the current milliseconds plus a suffix before sharing with
                        // shareBody.
                        pager_linear.buildDrawingCache();
                        SaveAndShare.save(Exclusive_details_Activity.this, pager_linear.getDrawingCache(), String.valueOf(System.currentTimeMillis()) + "_fansfolio", "Harbor Union App", shareBody);
                    } catch (Exception e) {
                        String err = e.getMessage();
                        Intent sharingIntent = new Intent();
                        sharingIntent.setAction(Intent.ACTION_SEND);
                        sharingIntent.setType("text/plain");
                        sharingIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
                        startActivityForResult(sharingIntent, 1);
                    }
                }
                // The share count is posted whenever the device is online, before and regardless
                // of whether the user completes the share in the chooser.
                if (AppController.getInstance().isOnline()) {
                    SHARE_SERVER();
                }
                break;
            case R.id.menu_back:
                onBackPressed();
                break;
            case R.id.img_fav_headlines:
                // The star toggles locally first: the field and icon flip before the request, and
                // when offline or on a failed request the flipped state remains on screen.
                if (IsFavorite.equalsIgnoreCase("true")) {
                    IsFavorite = "false";
                    img_fav_headlines.setImageDrawable(getResources().getDrawable(R.drawable.ic_star_head_white));
                    if (AppController.getInstance().isOnline()) {
                        SEND_HEADLINES_FAV();
                    } else {
                        Toast.makeText(getApplicationContext(), "No Internet Connection", Toast.LENGTH_LONG).show();
                    }
                } else {
                    IsFavorite = "true";
                    img_fav_headlines.setImageDrawable(getResources().getDrawable(R.drawable.star_fav));
                    if (AppController.getInstance().isOnline()) {
                        SEND_HEADLINES_FAV();
                    } else {
                        Toast.makeText(getApplicationContext(), "No Internet Connection", Toast.LENGTH_LONG).show();
                    }
                }
                break;
        }
    }

    /**
     * Posts the current favourite state for this headline to Const.URL_HeadlinesFAV_UNFAV; IsFav
     * is read from IsFavorite when Volley builds the body, so it carries the value set by the
     * click.
     */
    private void SEND_HEADLINES_FAV() {
        startProgressDialog();
        String URL = Const.URL_HeadlinesFAV_UNFAV;

        StringRequest strreq = new StringRequest(Request.Method.POST, URL,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.e("Exc_detail_response", response.toString());
                        try {
                            JSONObject jObj = new JSONObject(response);
                            String ReturnCode = "";
                            if (jObj.has("ReturnCode")) {
                                ReturnCode = jObj.getString("ReturnCode");
                            }
                            String ReturnMessage = "";
                            if (jObj.has("ReturnMessage")) {
                                ReturnMessage = jObj.getString("ReturnMessage");
                            }
                            if (ReturnCode.equalsIgnoreCase("1") || ReturnCode.equalsIgnoreCase("2")) {
                                // Only on success is the new state copied into the static
                                // Exclusive_Headlines_Activity.FAVV, together with a toast
                                // matching the direction of the change.
                                Exclusive_Headlines_Activity.FAVV = IsFavorite;
                                if (IsFavorite.equalsIgnoreCase("true")) {
                                    Toast.makeText(getApplicationContext(), "News Added To Favorite List", Toast.LENGTH_LONG).show();
                                } else {
                                    Toast.makeText(getApplicationContext(), "News Removed From Favorite List", Toast.LENGTH_LONG).show();
                                }
                            } else if (ReturnCode.equalsIgnoreCase("-5") || ReturnMessage.contains("Authentication failed")) {
                                // Same session-expired handling as the detail request: toast and
                                // logout_app after one second.
                                new Handler().postDelayed(new Runnable() {
                                    public void run() {
                                        Toast.makeText(getApplicationContext(), "Session Expired", Toast.LENGTH_LONG).show();
                                        logout_app();
                                    }
                                }, 1000);

                            } else {
                                // Any other code shows the server's message as it is, or an empty
                                // toast when none was sent.
                                Toast.makeText(getApplicationContext(), "" + ReturnMessage, Toast.LENGTH_LONG).show();
                            }
                            stopProgressDialog();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }



                        stopProgressDialog();
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Errors only close the dialog; the star keeps the state set by the click.
                String err = error.getMessage();
                stopProgressDialog();
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();

                params.put("UserId", "" + shaved_shared_preferences.get_EncryptedUserId());
                params.put("SessionToken", "" + shaved_shared_preferences.get_EncryptedSessionToken());
                params.put("HeadlineId", "" + ID);
                // "IsFav" carries the text "true" or "false", exactly as stored in the field.
                params.put("IsFav", "" + IsFavorite);
                return params;
            }
        };
        int socketTimeout = 30000;
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
        strreq.setRetryPolicy(policy);

        RequestQueue requestQueue = AppController.getInstance().getRequestQueue();
        requestQueue.add(strreq);
    }

    /**
     * Draws the view into a new ARGB_8888 bitmap of its current size; Bitmap.createBitmap throws
     * IllegalArgumentException when the view has not been laid out and its width or height is 0.
     */
    public Bitmap screenShot(View view) {
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(),
                Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        view.draw(canvas);
        return bitmap;
    }

    /**
     * Writes the bitmap as PNG to the file from getOutputMediaFile, then opens an ACTION_SEND
     * chooser with the file Uri and shareBody for result code 1.
     */
    private void storeImage2(Bitmap image) {
        Log.e("String_shareBody", "-" + shareBody);
        pictureFile = getOutputMediaFile();
        // A null file means the storage directory could not be created, so nothing is written or
        // shared.
        if (pictureFile == null) {
            Log.d(TAG,
                    "Error creating media file, check storage permissions: ");
            return;
        }
        try {
            FileOutputStream fos = new FileOutputStream(pictureFile);
            // PNG is lossless, so the quality value 90 has no effect on the output.
            image.compress(Bitmap.CompressFormat.PNG, 90, fos);
            fos.close();

            //sharing implementation
            Uri uri = Uri.fromFile(pictureFile);
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_SEND);
            intent.setType("image/*");
            intent.putExtra(Intent.EXTRA_TEXT, shareBody);
            intent.putExtra(Intent.EXTRA_STREAM, uri);
            startActivityForResult(intent, 1);
        } catch (FileNotFoundException e) {
            Log.d(TAG, "File not found: " + e.getMessage());
        } catch (IOException e) {
            Log.d(TAG, "Error accessing file: " + e.getMessage());
        }
    }

    /**
     * Builds a path under the app's folder in external storage and returns null only when that
     * directory is missing and mkdirs fails.
     */
    private File getOutputMediaFile() {
        File mediaStorageDir = new File(Environment.getExternalStorageDirectory()
                + "/Android/data/"
                + getApplicationContext().getPackageName()
                + "/Files");
        // Create the storage directory if it does not exist
        if (!mediaStorageDir.exists()) {
            if (!mediaStorageDir.mkdirs()) {
                return null;
            }
        }
        // The timestamp has minute resolution, so two calls within the same minute yield the same
        // name and the second write replaces the first.
        String timeStamp = new SimpleDateFormat("ddMMyyyy_HHmm").format(new Date());
        File mediaFile;
        String mImageName = "MI_" + timeStamp + ".jpg";
        mediaFile = new File(mediaStorageDir.getPath() + File.separator + mImageName);
        return mediaFile;
    }

    private void SHARE_SERVER() {

        // Posts to Const.URL_ShareHeadlinecount without starting a progress dialog; the reply is
        // parsed but no branch acts on its code or message.
        String URL = Const.URL_ShareHeadlinecount;

        StringRequest strReq = new StringRequest(Request.Method.POST,
                URL, new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                Log.e("-Response_headline-", response.toString());
                try {
                    JSONObject jObj = new JSONObject(response);
                    String ReturnCode = "";
                    if (jObj.has("ReturnCode")) {
                        ReturnCode = jObj.getString("ReturnCode");
                    }
                    String ReturnMessage = "";
                    if (jObj.has("ReturnMessage")) {
                        ReturnMessage = jObj.getString("ReturnMessage");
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

                // Uses the copies cached in onCreate and sends the user ID under the key
                // FollowerId instead of UserId.
                params.put("SessionToken", "" + EncryptedSessionToken);
                params.put("FollowerId", "" + EncryptedUserId);
                params.put("HeadlineId", "" + ID);
                return params;
            }
        };


        // Adding request to request queue
        int socketTimeout = 30000;
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
        strReq.setRetryPolicy(policy);

        // Added through AppController.addToRequestQueue rather than by fetching the queue as the
        // other two requests do.
        AppController.getInstance().addToRequestQueue(strReq);
    }

    /**
     * Runs on first open and on each return, for example from the share chooser.
     */
    @Override
    protected void onResume() {
        super.onResume();
        // After one second hides any open keyboard, using the back button as the view that
        // supplies the window token.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                hideSoftKeyBoardOnTabClicked(menu_back);
            }
        }, 1000);
    }

    private void hideSoftKeyBoardOnTabClicked(View v) {
        Log.e("keyboard_news", "-close-view-" + v);
        // The check skips the call when the view is null, so the delayed runnable does nothing in
        // that case.
        if (v != null && getApplicationContext() != null) {
            InputMethodManager imm = (InputMethodManager) getApplicationContext().getSystemService(INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(v.getApplicationWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * Only delegates to the default behaviour, which finishes the activity; the back button also
     * calls this method.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }


}
