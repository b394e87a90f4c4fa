/*
 * Shows one headline opened from a push notification. onCreate reads the stored push ID and
 * session values from Shaved_shared_preferences, and intilize binds the views and, when online,
 * posts a detail request whose response fills the title, date, content, favourite star and up to
 * five pager images. Once the images are known, init attaches the pager adapter and a listener
 * that colours five indicator bars. Clicks share the headline as text or as a capture of the
 * pager, report the share to the server, or flip the favourite flag and post it. Fields such as
 * ID, IsFavorite, shareBody and ImagePath are shared between the network callbacks and the click
 * handler, so a share made before the detail response arrives uses their empty defaults.
 */
package com.Dralato.notifications;

import android.app.Activity;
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
import com.Dralato.Home_Activity;
import com.Dralato.R;
import com.Dralato.activity.Exclusive_Headlines_Activity;
import com.Dralato.adapter.MyAdapter_det;
import com.Dralato.base.BaseActivity;
import com.Dralato.common.Const;
import com.Dralato.common.Shaved_shared_preferences;
import com.Dralato.utils.Utils;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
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
 * BaseActivity supplies startProgressDialog, stopProgressDialog and logout_app, and it must
 * implement View.OnClickListener, since setOnClickListener(this) compiles and onClick below is an
 * override.
 */
public class ExculsiveNotification extends BaseActivity {
    ViewPager mPager;
    /**
     * Holds at most five absolute image URLs, each built as Const.URL_BASE_PROFILE plus a response
     * ImagePath. The same list instance is handed to MyAdapter_det, and the shown code only
     * appends to it.
     */
    private ArrayList<String> imageUrls = new ArrayList<>();
    TextView detail_date, updated, detail_title, detail_;
    ImageView news_img, img_share;
    LinearLayout pager_linear, ln_empty_img, ll_view;
    ImageView img_fav_headlines, menu_back;
    /**
     * ID is the headline id sent in every request. IsFavorite starts as "false" and is always
     * compared case-insensitively against "true". The two encrypted values are read once in
     * onCreate and are used only by SHARE_SERVER, because the other requests reread preferences
     * inside getParams.
     */
    String ID = "", Title = "", Content = "", TAG = " Exclusive_Detail_Activity", PublishDate = "", PublishTime = "", ShareLink = "", IsUpdated = "", IsFavorite = "false", EncryptedHeadlineId = "", EncryptedSessionToken = "", EncryptedUserId = "";
    FrameLayout flayout;
    /**
     * Five indicator bars, one per pager page; bar n+1 is highlighted when the pager reports
     * position n.
     */
    View view_item1, view_item2, view_item3, view_item4, view_item5;
    /**
     * Set by storeImage2 to the file returned by getOutputMediaFile.
     */
    private File pictureFile;
    String shareBody = "";
    Shaved_shared_preferences shaved_shared_preferences;
    /**
     * URL of the first image, or "" when none arrived. onClick uses the empty value to choose a
     * plain-text share over a captured-image share.
     */
    String ImagePath = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exclusive_details_);
        new Utils().setStatusBarGradiant(this);
        shaved_shared_preferences = new Shaved_shared_preferences(getApplicationContext());
        EncryptedSessionToken = shaved_shared_preferences.get_EncryptedSessionToken();
        EncryptedUserId = shaved_shared_preferences.get_EncryptedUserId();
        // Headline id stored for the push; onBackPressed resets it to "0".
        ID = shaved_shared_preferences.get_PushID();
        Log.e("on_resume_DATA_DET_exc", "-" + ID);
        // Runs last because it may start the detail request, whose getParams reads ID and the
        // session values loaded above.
        intilize();
    }

    private void intilize() {
        flayout = findViewById(R.id.flayout);
        view_item1 = findViewById(R.id.view_item1);
        view_item2 = findViewById(R.id.view_item2);
        view_item3 = findViewById(R.id.view_item3);
        view_item4 = findViewById(R.id.view_item4);
        view_item5 = findViewById(R.id.view_item5);
        menu_back = findViewById(R.id.menu_back);
        // Passing this routes the click to onClick, which switches on the view id.
        menu_back.setOnClickListener(this);
        pager_linear = findViewById(R.id.pager_linear);
        ln_empty_img = findViewById(R.id.ln_empty_img);
        ll_view = findViewById(R.id.ll_view);
        detail_date = findViewById(R.id.detail_date);
        updated = findViewById(R.id.updated);
        detail_title = findViewById(R.id.detail_title);
        detail_ = findViewById(R.id.detail_);
        img_share = findViewById(R.id.share);
        img_share.setOnClickListener(this);
        img_fav_headlines = findViewById(R.id.img_fav_headlines);
        img_fav_headlines.setOnClickListener(this);
        mPager = findViewById(R.id.sider_pager);
        // When offline, only a toast is shown and nothing is retried later, so the views keep
        // their layout defaults.
        if (AppController.getInstance().isOnline()) {
            SEND_HEADLINES_DETAIL();
        } else {
            Toast.makeText(getApplicationContext(), "No Internet Connection", Toast.LENGTH_LONG).show();
        }
        // The no-argument Handler binds to the main thread's looper, so flayout is shown 1000 ms
        // later on the UI thread, whether or not the detail request has finished.
        new android.os.Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                flayout.setVisibility(View.VISIBLE);
            }
        }, 1000);
    }

    /**
     * Called from the detail response only after imageUrls is filled, so the adapter is built with
     * the final list; it is reached only when the response has an "Images" key.
     */
    private void init() {
        mPager.setAdapter(new MyAdapter_det(ExculsiveNotification.this, imageUrls));
        mPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(final int position, float v, int i1) {
                // onPageScrolled reports the index of the leftmost visible page. While dragging
                // from page 0 toward page 1, position stays 0, and bar 1 stays highlighted until
                // page 1 fully fills the pager. A position above 4 matches no branch, but the list
                // is capped at five pages.
                if (position == 0) {
                    view_item1.setBackgroundColor(getResources().getColor(R.color.brow));
                    view_item2.setBackgroundColor(getResources().getColor(R.color.colorGray));
                    view_item3.setBackgroundColor(getResources().getColor(R.color.colorGray));
                    view_item4.setBackgroundColor(getResources().getColor(R.color.colorGray));
                    view_item5.setBackgroundColor(getResources().getColor(R.color.colorGray));
                } else if (position == 1) {
                    view_item1.setBackgroundColor(getResources().getColor(R.color.colorGray));
                    view_item2.setBackgroundColor(getResources().getColor(R.color.brow));
                    view_item3.setBackgroundColor(getResources().getColor(R.color.colorGray));
                    view_item4.setBackgroundColor(getResources().getColor(R.color.colorGray));
                    view_item5.setBackgroundColor(getResources().getColor(R.color.colorGray));
                } else if (position == 2) {
                    view_item1.setBackgroundColor(getResources().getColor(R.color.colorGray));
                    view_item2.setBackgroundColor(getResources().getColor(R.color.colorGray));
                    view_item3.setBackgroundColor(getResources().getColor(R.color.brow));
                    view_item4.setBackgroundColor(getResources().getColor(R.color.colorGray));
                    view_item5.setBackgroundColor(getResources().getColor(R.color.colorGray));
                } else if (position == 3) {
                    view_item1.setBackgroundColor(getResources().getColor(R.color.colorGray));
                    view_item2.setBackgroundColor(getResources().getColor(R.color.colorGray));
                    view_item3.setBackgroundColor(getResources().getColor(R.color.colorGray));
                    view_item4.setBackgroundColor(getResources().getColor(R.color.brow));
                    view_item5.setBackgroundColor(getResources().getColor(R.color.colorGray));
                } else if (position == 4) {
                    view_item1.setBackgroundColor(getResources().getColor(R.color.colorGray));
                    view_item2.setBackgroundColor(getResources().getColor(R.color.colorGray));
                    view_item3.setBackgroundColor(getResources().getColor(R.color.colorGray));
                    view_item4.setBackgroundColor(getResources().getColor(R.color.colorGray));
                    view_item5.setBackgroundColor(getResources().getColor(R.color.brow));
                }

            }

            // Left empty; the indicator colours are driven only by onPageScrolled.
            @Override
            public void onPageSelected(int position) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * Posts UserId, SessionToken and HeadlineId. The progress dialog started here is stopped on
     * each path of the two callbacks.
     */
    private void SEND_HEADLINES_DETAIL() {
        startProgressDialog();
        // Set Request parameters
        StringRequest postRequest = new StringRequest(Request.Method.POST,
                Const.URL_headlinedetail,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.e("Exc_detail_response", response.toString());
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            String ReturnCode = "", ReturnMessage = "";
                            if (jsonObject.has("ReturnCode")) {
                                ReturnCode = jsonObject.getString("ReturnCode");
                            }
                            if (jsonObject.has("ReturnMessage")) {
                                ReturnMessage = jsonObject.getString("ReturnMessage");
                            }
                            // Return codes are read with getString, which coerces a numeric JSON
                            // value to text, so both "1" and 1 match; codes 1 and 2 are both
                            // treated as success.
                            if (ReturnCode.equalsIgnoreCase("1") || ReturnCode.equalsIgnoreCase("2")) {
                                // getJSONObject throws JSONException when HeadlineDetail is
                                // missing or not an object, so that case ends in the catch block
                                // with the load-failure toast.
                                JSONObject jsnObject = jsonObject.getJSONObject("HeadlineDetail");
                                if (jsnObject != null) {
                                    String HeadlineId = "";
                                    if (jsnObject.has("HeadlineId")) {
                                        HeadlineId = jsnObject.getString("HeadlineId");
                                    }
                                    if (jsnObject.has("EncryptedHeadlineId")) {
                                        EncryptedHeadlineId = jsnObject.getString("EncryptedHeadlineId");
                                    }
                                    if (jsnObject.has("Title")) {
                                        Title = jsnObject.getString("Title");
                                    }
                                    // Each field is taken only when its key is present; a missing
                                    // key leaves the field at its previous value, which is "" (or
                                    // "false" for IsFavorite) on the first load.
                                    if (jsnObject.has("IsFavorite")) {
                                        IsFavorite = jsnObject.getString("IsFavorite");
                                    }
                                    if (jsnObject.has("PublishDate")) {
                                        PublishDate = jsnObject.getString("PublishDate");
                                    }
                                    if (jsnObject.has("PublishTime")) {
                                        PublishTime = jsnObject.getString("PublishTime");
                                    }
                                    if (jsnObject.has("Content")) {
                                        Content = jsnObject.getString("Content");
                                    }
                                    if (jsnObject.has("IsUpdated")) {
                                        IsUpdated = jsnObject.getString("IsUpdated");
                                    }
                                    if (jsnObject.has("ShareLink")) {
                                        ShareLink = jsnObject.getString("ShareLink");
                                    }
                                    // Only a true flag changes the icon; otherwise the star keeps
                                    // the image set in the layout.
                                    if (IsFavorite.equalsIgnoreCase("true")) {
                                        img_fav_headlines.setImageDrawable(getResources().getDrawable(R.drawable.star_fav));
                                    }
                                    // Both branches write the same "date | time" text, for example
                                    // "D | T" from PublishDate "D" and PublishTime "T"; only the
                                    // visibility of the updated label depends on IsUpdated.
                                    if (IsUpdated.equalsIgnoreCase("true")) {
                                        detail_date.setText(PublishDate + " | " + PublishTime);
                                        updated.setVisibility(View.VISIBLE);
                                    } else {
                                        detail_date.setText(PublishDate + " | " + PublishTime);
                                        updated.setVisibility(View.GONE);
                                    }
                                    detail_title.setText(Title);
                                    detail_.setText(Content);
                                    // The share link and the encrypted headline id are joined with
                                    // no separator, followed by a blank line and a fixed
                                    // promotional sentence.
                                    shareBody = "View the latest news from Lakeside Guild App. News Link: " + ShareLink + EncryptedHeadlineId + "\n" +
                                            "\n" +
                                            "Download the Official app of Lakeside Officers Guild to stay updated with latest news, events and more: http://onelink.to/ctezvk via \"Lakeside Officers Guild App";
                                    // The empty-image placeholder is hidden whenever the key
                                    // exists, even for an empty array. When the key is absent,
                                    // init never runs and pager_linear keeps its layout
                                    // visibility.
                                    if (jsnObject.has("Images")) {
                                        ln_empty_img.setVisibility(View.GONE);
                                        JSONArray imagesArray = jsnObject.getJSONArray("Images");
                                        if (imagesArray != null) {
                                            // The cap matches the five indicator bars: an array of
                                            // 8 images gives l = 5, so only the first five URLs
                                            // are added.
                                            int l = imagesArray.length();
                                            if (l > 5) {
                                                l = 5;
                                            }
                                            for (int i = 0; i < l; i++) {
                                                JSONObject ob = imagesArray.getJSONObject(i);
                                                // This local ImagePath shadows the field, which is
                                                // set only below from the first URL. getString
                                                // throws when an entry lacks ImagePath, which sends
                                                // the whole response to the catch block.
                                                String ImagePath = ob.getString("ImagePath");
                                                imageUrls.add(Const.URL_BASE_PROFILE + ImagePath);
                                                Log.e("ImagePath__head_details", "--https://media.lakeside-guild.example/" + ImagePath);
                                            }
                                            Log.e("ImagePath__head_details", "--" + imageUrls.size());
                                            if (imageUrls.size() > 0) {
                                                // A non-empty ImagePath switches the share button to
                                                // the captured-image path.
                                                ImagePath = imageUrls.get(0);
                                                // One image hides every bar, since there is nothing
                                                // to page between; n images from 2 to 5 show the
                                                // first n bars. For example, 3 images leave bars 1
                                                // to 3 visible and bars 4 and 5 gone.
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
                                            // Runs even when the list is empty, leaving the pager
                                            // with an adapter of zero pages.
                                            init();
                                            // With zero images, the whole pager block is hidden.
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
                                    @Override
                                    public void run() {
                                        Toast.makeText(getApplicationContext(), "Session Expired", Toast.LENGTH_LONG).show();
                                        logout_app();
                                    }
                                }, 1000);
                            }
                            // Reached on every path that did not throw, including unrecognised
                            // return codes, so the dialog is dismissed even when neither branch
                            // above ran.
                            stopProgressDialog();
                        } catch (JSONException e) {
                            e.printStackTrace();
                            stopProgressDialog();
                            Toast.makeText(getApplicationContext(), "Could not load the headline", Toast.LENGTH_LONG).show();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // The message is read and discarded; a network error only dismisses the
                        // dialog, and no toast is shown.
                        error.getMessage();
                        stopProgressDialog();
                    }
                }) {
            @Override
            protected Map<String, String> getParams() {
                // Volley calls getParams when it builds the request body, so the preferences are
                // read at send time. The "" + prefix turns a null value into the text "null"
                // rather than failing.
                Map<String, String> params = new HashMap<String, String>();
                params.put("UserId", "" + shaved_shared_preferences.get_EncryptedUserId());
                params.put("SessionToken", "" + shaved_shared_preferences.get_EncryptedSessionToken());
                params.put("HeadlineId", "" + ID);
                Log.d("exc_det_prms", "HeadlineId=" + ID);
                return params;
            }
        };
        // A 30 s initial timeout, one retry, and a backoff multiplier of 1.0, so the retry gets no
        // longer timeout than the first try.
        postRequest.setRetryPolicy(new DefaultRetryPolicy(30000,
                1,
                1.0f));
        // The app-wide queue, which SHARE_SERVER uses too.
        RequestQueue queue = AppController.getInstance().getRequestQueue();
        queue.add(postRequest);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Runs when the share chooser started with request code 1 returns, and for any other
        // request code as well. The keyboard is hidden 300 ms later through the window token of
        // img_share.
        super.onActivityResult(requestCode, resultCode, data);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                InputMethodManager inputMethodManager = (InputMethodManager) getApplicationContext().getSystemService(Activity.INPUT_METHOD_SERVICE);
                inputMethodManager.hideSoftInputFromWindow(img_share.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);

            }
        }, 300);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.menu_back:
                onBackPressed();
                break;
            case R.id.share:
                // With no image, a plain-text ACTION_SEND is started. Otherwise the pager block is
                // captured and passed to SaveAndShare.save with shareBody, and any exception there
                // falls back to the same text share.
                if (ImagePath.equalsIgnoreCase("")) {
                    Intent shareIntent = new Intent();
                    shareIntent.setAction(Intent.ACTION_SEND);
                    shareIntent.setType("text/plain");
                    shareIntent.putExtra(android.content.Intent.EXTRA_TEXT, shareBody);
                    startActivityForResult(shareIntent, 1);
                } else {
                    try {
                        // buildDrawingCache is called first so that getDrawingCache returns the
                        // pager as currently drawn, including the visible page and its indicator
                        // bars.
                        pager_linear.buildDrawingCache();
                        Bitmap drawingCache = pager_linear.getDrawingCache();
                        // The name is the current time in milliseconds plus a fixed suffix, so
                        // each share gets a distinct name.
                        SaveAndShare.save(ExculsiveNotification.this, drawingCache, String.valueOf(System.currentTimeMillis()) + "_fansfolio", "Lakeside Guild App", shareBody);
                    } catch (Exception e) {
                        e.getMessage();
                        Intent shareIntent = new Intent();
                        shareIntent.setAction(Intent.ACTION_SEND);
                        shareIntent.setType("text/plain");
                        shareIntent.putExtra(android.content.Intent.EXTRA_TEXT, shareBody);
                        startActivityForResult(shareIntent, 1);
                    }
                }
                // The share count is posted on both paths when online, whether or not the user
                // completes the share in the chooser.
                if (AppController.getInstance().isOnline()) {
                    SHARE_SERVER();
                }
                break;
            case R.id.img_fav_headlines:
                // The toggle is applied before the request: the flag and icon flip first, and
                // SEND_HEADLINES_FAV sends the new value. For example, "true" becomes "false", the
                // white star is shown, and IsFav=false is posted. When offline, the local flip
                // stays even though nothing is sent.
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
     * Posts the already flipped IsFavorite. On success, it copies the flag into
     * Exclusive_Headlines_Activity.FAVV and toasts which way it changed. A server refusal shows
     * its message but leaves the icon and the flag flipped.
     */
    private void SEND_HEADLINES_FAV() {
        startProgressDialog();
        // Set Request parameters
        StringRequest postRequest = new StringRequest(Request.Method.POST,
                Const.URL_HeadlinesFAV_UNFAV,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.e("Exc_detail_response", response.toString());
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            String ReturnCode = "", ReturnMessage = "";
                            if (jsonObject.has("ReturnCode")) {
                                ReturnCode = jsonObject.getString("ReturnCode");
                            }
                            if (jsonObject.has("ReturnMessage")) {
                                ReturnMessage = jsonObject.getString("ReturnMessage");
                            }
                            if (ReturnCode.equalsIgnoreCase("1") || ReturnCode.equalsIgnoreCase("2")) {
                                // The static field carries the new state to
                                // Exclusive_Headlines_Activity, and it is written only after the
                                // server accepted the change.
                                Exclusive_Headlines_Activity.FAVV = IsFavorite;
                                if (IsFavorite.equalsIgnoreCase("true")) {
                                    Toast.makeText(getApplicationContext(), "Headlines Added To Favourite List", Toast.LENGTH_LONG).show();
                                } else {
                                    Toast.makeText(getApplicationContext(), "Headlines Removed From Favourite List", Toast.LENGTH_LONG).show();
                                }
                            } else if (ReturnCode.equalsIgnoreCase("-5") || ReturnMessage.contains("Authentication failed")) {
                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        Toast.makeText(getApplicationContext(), "Session Expired", Toast.LENGTH_LONG).show();
                                        logout_app();
                                    }
                                }, 1000);
                            } else {
                                // Any code other than success or session expiry shows the server's
                                // message as is.
                                Toast.makeText(getApplicationContext(), "" + ReturnMessage, Toast.LENGTH_LONG).show();
                            }
                            stopProgressDialog();
                        } catch (JSONException e) {
                            e.printStackTrace();
                            stopProgressDialog();
                            Toast.makeText(getApplicationContext(), "Could not update the favourite list", Toast.LENGTH_LONG).show();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        error.getMessage();
                        stopProgressDialog();
                    }
                }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("UserId", "" + shaved_shared_preferences.get_EncryptedUserId());
                params.put("SessionToken", "" + shaved_shared_preferences.get_EncryptedSessionToken());
                params.put("HeadlineId", "" + ID);
                // IsFav is read from the field at send time, so it carries the state set by the
                // click that queued this request.
                params.put("IsFav", "" + IsFavorite);
                Log.d("exc_det_prms", "HeadlineId=" + ID + ", IsFav=" + IsFavorite);
                return params;
            }
        };
        postRequest.setRetryPolicy(new DefaultRetryPolicy(30000,
                1,
                1.0f));
        RequestQueue queue = AppController.getInstance().getRequestQueue();
        queue.add(postRequest);
    }

    /**
     * The bitmap takes the view's current size, so the view must already be laid out; a width or
     * height of 0 makes createBitmap throw IllegalArgumentException.
     */
    public Bitmap screenShot(View view) {
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        view.draw(canvas);
        return bitmap;
    }

    private void storeImage2(Bitmap image) {
        Log.e("String_shareBody", "-" + shareBody);
        pictureFile = getOutputMediaFile();
        if (pictureFile == null) {
            Log.d(TAG,
                    "Error creating media file, check storage permissions: ");
            return;
        }
        try {
            FileOutputStream fos = new FileOutputStream(pictureFile);
            image.compress(Bitmap.CompressFormat.PNG, 90, fos);
            // The stream is closed before the Uri is handed out, so the file is fully written
            // before any receiving app reads it.
            fos.close();
            Uri imageUri = Uri.fromFile(pictureFile);
            Intent shareIntent = new Intent();
            shareIntent.setAction(Intent.ACTION_SEND);
            shareIntent.setType("image/*");
            shareIntent.putExtra(android.content.Intent.EXTRA_TEXT, shareBody);
            shareIntent.putExtra(android.content.Intent.EXTRA_STREAM, imageUri);
            startActivityForResult(shareIntent, 1);
        } catch (FileNotFoundException e) {
            Log.d(TAG, "File not found: " + e.getMessage());
        } catch (IOException e) {
            Log.d(TAG, "Error accessing file: " + e.getMessage());
        }
    }

    /**
     * Builds a path under external storage at Android/data/<package>/Files, and returns null only
     * when the directory is missing and mkdirs fails. The creation of the file itself is left to
     * the caller.
     */
    private File getOutputMediaFile() {
        File mediaStorageDir = new File(Environment.getExternalStorageDirectory() + "/Android/data/"
                + getApplicationContext().getPackageName()
                + "/Files");

// Create the storage directory if it does not exist
        if (!mediaStorageDir.exists()) {
            if (!mediaStorageDir.mkdirs()) {
                return null;
            }
        }
// Create a media file name
        String timeStamp = new SimpleDateFormat("ddMMyyyy_HHmm").format(new Date());
        File mediaFile;
        String fname = "MI_" + timeStamp + ".jpg";
        mediaFile = new File(mediaStorageDir.getPath() + File.separator + fname);
        return mediaFile;
    }

    /**
     * Reports a share to the server. The response is logged and parsed, but its values change
     * nothing on screen. It is queued through addToRequestQueue rather than getRequestQueue().add.
     */
    private void SHARE_SERVER() {
// Set Request parameters
        StringRequest postRequest = new StringRequest(Request.Method.POST,
                Const.URL_ShareHeadlinecount,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.e("-Response_headline-", response.toString());
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            if (jsonObject.has("ReturnCode")) {
                                String ReturnCode = jsonObject.getString("ReturnCode");
                            }
                            if (jsonObject.has("ReturnMessage")) {
                                String ReturnMessage = jsonObject.getString("ReturnMessage");
                            }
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
                Map<String, String> params = new HashMap<String, String>();
                // Uses the token and user id captured in onCreate, with the user id sent as
                // FollowerId, instead of rereading preferences at send time as the other two
                // requests do.
                params.put("SessionToken", "" + EncryptedSessionToken);
                params.put("FollowerId", "" + EncryptedUserId);
                params.put("HeadlineId", "" + ID);
                return params;
            }
        };
        postRequest.setRetryPolicy(new DefaultRetryPolicy(30000,
                1,
                1.0f));
        AppController.getInstance().addToRequestQueue(postRequest);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Hides the keyboard 1000 ms after each resume, which also covers returning from the share
        // chooser.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                hideSoftKeyBoardOnTabClicked(menu_back);
            }
        },1000);
    }

    /**
     * Does nothing for a null view. getApplicationWindowToken gives the token of the top-level
     * window holding the view, so any focused field in this screen loses the keyboard.
     */
    private void hideSoftKeyBoardOnTabClicked(View v) {
        Log.e("keyboard_news","-close-view-"+v);
        if (v != null && getApplicationContext() != null) {
            InputMethodManager imm = (InputMethodManager) getApplicationContext().getSystemService(Activity.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(v.getApplicationWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }
    @Override
    public void onBackPressed() {
        // Resets the stored push flag, type and id so that the preferences no longer point at this
        // headline.
        shaved_shared_preferences.set_Push(0);
        shaved_shared_preferences.set_PushType("Home");
        shaved_shared_preferences.set_PushID("0");
        // super.onBackPressed is never called, so back always opens Home_Activity and finishes
        // this screen, whatever was below it in the task.
        startActivity(new Intent(getApplicationContext(), Home_Activity.class));
        finish();
        // Called right after finish so that the fade animations apply to this transition.
        overridePendingTransition(R.anim.fade_in_fragment, R.anim.fade_out_fragment);
    }
}
