/*
 * Shows one news item whose id comes from get_PushID in preferences. On create it posts that id to
 * the news-detail endpoint, and the response fills the title, date, location, content, favourite
 * star and an image pager of up to five pictures. The favourite star posts the toggled state to
 * the server and copies it into News_Activity.FAV. Share sends text, or a captured image of the
 * pager, and then posts a share record. Fields set by the detail response (ImagePath, shareBody,
 * IsFavorite, imageUrls) drive the click handlers, so a tap before the response arrives sees their
 * initial values.
 */
package com.Dralato.notifications;

import android.content.Context;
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

import com.Dralato.App.AppController;
import com.Dralato.Home_Activity;
import com.Dralato.R;
import com.Dralato.Setter_Getter.News;
import com.Dralato.activity.News_Activity;
import com.Dralato.adapter.MyAdapter;
import com.Dralato.base.BaseActivity;
import com.Dralato.common.Const;
import com.Dralato.common.Shaved_shared_preferences;
import com.Dralato.utils.Utils;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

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
import java.util.Timer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Uses the activity_news_detail layout. Back, favourite and share register `this` as their click
 * listener, so the onClick override must satisfy View.OnClickListener through BaseActivity.
 */
public class NewsNotification extends BaseActivity {
    /**
     * date and date_news are both bound to R.id.date_news in onCreate, so they refer to the same
     * TextView.
     */
    TextView tv_news_title,date,date_news,content,updated,location;
    Shaved_shared_preferences shaved_shared_preferences;
    /**
     * Set only by storeImage2, to the file the captured bitmap is written to.
     */
    private File pictureFile;
    /**
     * News id read from get_PushID in onCreate. All three requests send it as "NewsId".
     */
    String ID;
    CircleImageView news_img;
    ImageView share_news,menu_back,mark_fav;
    String TAG = "NewsNotification";
    /**
     * Filled from the NewsDetail object of the detail response. After a response that has images,
     * ImagePath holds the first full image URL, and onClick uses it to choose text-only or image
     * sharing.
     */
    String EncryptedNewsId = "", Title = "", ImagePath = "", PublishDate = "", PublishTime = "", Content = "", ShareLink = "",IsUpdated="";
    /**
     * The same list object is handed to MyAdapter in init, so the pager shows whatever this list
     * holds when the adapter reads it.
     */
    private ArrayList<String> imageUrls = new ArrayList<>();
    ArrayList<News> myList;
    ViewPager mPager;
    /**
     * Five page indicators under the pager. Their count matches the five-image cap applied when
     * images are parsed.
     */
    View view_item1,view_item2,view_item3,view_item4,view_item5;
    /**
     * Built from ShareLink and EncryptedNewsId once the detail response is parsed. It stays ""
     * until then.
     */
    String shareBody="";
    /**
     * Copied from preferences once in onCreate. SHARE_SERVER uses these copies, while the other
     * two requests read preferences again each time they are sent.
     */
    String EncryptedSessionToken="",EncryptedUserId="";
    /**
     * Cancelled in both onStop and onDestroy. Timer.cancel may be repeated, but a cancelled Timer
     * throws IllegalStateException if a task is scheduled on it later.
     */
    Timer swipeTimer = new Timer();
    LinearLayout pager_linear;
    /**
     * Kept as the text "true" or "false". Every check compares it ignoring case.
     */
    String IsFavorite="false";
    LinearLayout location_view;

    
    
    
    
    /**
     * Binds the views and reads the session values before the request is sent, because the
     * response listener writes into these views and getParams reads shaved_shared_preferences.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_news_detail);
        // Applied right after setContentView, so it acts on the window this layout has just been
        // set in.
        new Utils().setStatusBarGradiant(this);
        shaved_shared_preferences=new Shaved_shared_preferences(getApplicationContext());


        EncryptedSessionToken=shaved_shared_preferences.get_EncryptedSessionToken();
        EncryptedUserId=shaved_shared_preferences.get_EncryptedUserId();
        pager_linear = findViewById(R.id.pager_linear);
        location_view = findViewById(R.id.location_view);
        view_item1 = findViewById(R.id.view_item1);
        view_item2 = findViewById(R.id.view_item2);
        view_item3 = findViewById(R.id.view_item3);
        view_item4 = findViewById(R.id.view_item4);
        view_item5 = findViewById(R.id.view_item5);

        myList = new ArrayList<>();
        myList.clear();
        news_img=findViewById(R.id.set_image);
        date=findViewById(R.id.date_news);
        updated=findViewById(R.id.updated);



        tv_news_title=findViewById(R.id.tv_news_title);
        date_news=findViewById(R.id.date_news);

        content=findViewById(R.id.content_news);
        location=findViewById(R.id.location_news);





        share_news=findViewById(R.id.share_news);
        mark_fav=findViewById(R.id.mark_fav);

        mPager = findViewById(R.id.sider_pager);



        share_news.setOnClickListener(this);
        mark_fav.setOnClickListener(this);


        menu_back = findViewById(R.id.menu_back);

        menu_back.setOnClickListener(this);

        // Must run before SEND_NEWS_SERVER_DETAIL, whose getParams sends ID. Volley calls
        // getParams when it builds the request body, so the value current at that moment is what
        // gets posted.
        ID = shaved_shared_preferences.get_PushID();

        // When offline, only a toast is shown and no request is made, so the screen keeps its
        // layout defaults.
        if (AppController.getInstance().isOnline()) {
                SEND_NEWS_SERVER_DETAIL();
            }else {
                Toast.makeText(getApplicationContext(), "No Internet Connection",Toast.LENGTH_LONG).show();
            }


    }





    /**
     * Posts the user id, session token and ID, then fills the screen from the reply. A progress
     * dialog is opened before the request. The response listener closes it on every parsed reply
     * and in the JSON catch; the error listener closes it on network failure.
     */
    private void SEND_NEWS_SERVER_DETAIL() {
        startProgressDialog();
        // Volley sends the getParams map as a form-encoded POST body and delivers both listeners
        // on the main thread, so the listeners can touch views directly.
        StringRequest stringRequest = new StringRequest(Request.Method.POST, Const.URL_newsdetail,
                new com.android.volley.Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {

                        Log.e("asm" + TAG + "_news_details", response.toString());

                        try {
                            JSONObject jsonObject = new JSONObject(response);

                            // A reply without ReturnCode leaves "", which matches no branch below.
                            // Only the dismissal after the if-chain runs then, and no message is
                            // shown.
                            String ReturnCode = "";
                            if (jsonObject.has("ReturnCode")) {
                                ReturnCode = jsonObject.getString("ReturnCode");
                            }


                            String ReturnMessage = "";
                            if (jsonObject.has("ReturnMessage")) {
                                ReturnMessage = jsonObject.getString("ReturnMessage");
                            }

                            // Both "1" and "2" count as success. The codes are digits, so ignoring
                            // case changes nothing.
                            if (ReturnCode.equalsIgnoreCase("1") || ReturnCode.equalsIgnoreCase("2")) {

                                // getJSONObject throws JSONException when the key is missing, so a
                                // success reply without NewsDetail ends in the catch with the
                                // "Could not load the news" toast.
                                JSONObject NewsDetail = jsonObject.getJSONObject("NewsDetail");
                                if(NewsDetail!= null){
                                    if (NewsDetail.has("NewsId")) {
                                        NewsDetail.getString("NewsId");
                                    }
                                    if (NewsDetail.has("Title")) {
                                        Title = NewsDetail.getString("Title");
                                    }
                                    if (NewsDetail.has("EncryptedNewsId")) {
                                        EncryptedNewsId = NewsDetail.getString("EncryptedNewsId");
                                    }
                                    if (NewsDetail.has("IsFavorite")) {
                                        IsFavorite = NewsDetail.getString("IsFavorite");
                                    }
                                    if (NewsDetail.has("ImagePath")) {
                                        ImagePath = NewsDetail.getString("ImagePath");
                                    }
                                    if (NewsDetail.has("PublishDate")) {
                                        PublishDate = NewsDetail.getString("PublishDate");
                                    }
                                    if (NewsDetail.has("PublishTime")) {
                                        PublishTime = NewsDetail.getString("PublishTime");
                                    }
                                    if (NewsDetail.has("Content")) {
                                        Content = NewsDetail.getString("Content");
                                    }
                                    if (NewsDetail.has("IsUpdated")) {
                                        IsUpdated = NewsDetail.getString("IsUpdated");
                                    }
                                    String XLocation="",XCounty="";
                                    if (NewsDetail.has("Location")) {
                                        XLocation = NewsDetail.getString("Location");
                                    }
                                    if (NewsDetail.has("County")) {
                                        XCounty = NewsDetail.getString("County");
                                    }
                                    if (NewsDetail.has("ShareLink")) {
                                        ShareLink = NewsDetail.getString("ShareLink");
                                    }


                                    tv_news_title.setText(Title);
                                    // Both branches write the same "PublishDate | PublishTime"
                                    // text, for example "X | Y". Only the visibility of the
                                    // updated label depends on IsUpdated.
                                    if (IsUpdated.equalsIgnoreCase("true")) {
                                        date_news.setText(PublishDate + " | " + PublishTime);
                                        updated.setVisibility(View.VISIBLE);
                                    } else {
                                        date_news.setText(PublishDate + " | " + PublishTime);
                                        updated.setVisibility(View.GONE);
                                    }

                                    // Location is preferred; County is used only when Location is empty
                                    String location_s="";
                                    if (XLocation.equalsIgnoreCase("") && !XCounty.equalsIgnoreCase("")){
                                        location_s=XCounty;
                                    }
                                    if (!XLocation.equalsIgnoreCase("") && XCounty.equalsIgnoreCase("")){
                                        location_s=XLocation;
                                    }
                                    if (!XLocation.equalsIgnoreCase("") && !XCounty.equalsIgnoreCase("")){
                                        location_s=XLocation;
                                    }
                                    Log.e("locationnn","--"+location_s);
                                    // With Location "" and County "K", location_s is "K". With
                                    // both empty it stays "", and the whole location row is hidden
                                    // instead of showing an empty label.
                                    if (!location_s.equalsIgnoreCase("")){
                                        location.setText(location_s);
                                        location_view.setVisibility(View.VISIBLE);

                                    }else {
                                        location.setText("");
                                        location_view.setVisibility(View.GONE);
                                    }
                                    // Only the "true" case sets an icon here. Otherwise the
                                    // layout's default icon stays.
                                    if (IsFavorite.equalsIgnoreCase("true")){
                                        mark_fav.setImageDrawable(getResources().getDrawable(R.drawable.star_fav));
                                    }

                                    content.setText(Content);

                                    // The link is ShareLink with EncryptedNewsId appended
                                    // directly, with no separator. It is built before the images
                                    // are read, so text sharing works for a news item without
                                    // images.
                                    shareBody = "View the latest news from Union News App. News Link: " + ShareLink + EncryptedNewsId + "\n\nDownload the Official app of Union News to stay updated with latest news, events and more: https://download.unionnews.example "+ " via \"Union News App";
                                    // Without an "Images" key, init never runs: the pager gets no
                                    // adapter and pager_linear keeps its layout visibility.
                                    if (NewsDetail.has("Images")) {
                                        JSONArray images_arr = NewsDetail.getJSONArray("Images");
                                    if (images_arr != null) {

                                        int arr_size = images_arr.length();
                                        // Caps the count at the five indicator views. For example,
                                        // a reply with 7 images adds only the first 5 URLs.
                                        if (arr_size > 5) {
                                            arr_size = 5;
                                        }
                                        for (int i = 0; i < arr_size; i++) {
                                            JSONObject object = images_arr.getJSONObject(i);
                                            // This local ImagePath shadows the field inside the
                                            // loop. A missing "ImagePath" in any image object
                                            // throws JSONException, which ends in the catch.
                                            String ImagePath = object.getString("ImagePath");
                                            // imageUrls is never cleared. A second successful
                                            // response in the same activity would append further
                                            // URLs.
                                            imageUrls.add(Const.URL_BASE_PROFILE + ImagePath);
                                            Log.e("ImagePath__news_details","--"+Const.URL_BASE_PROFILE + ImagePath);
                                        }
                                        Log.e("ImagePath__news_details","--"+imageUrls.size());
                                        // Runs after the loop, so ImagePath here is the field
                                        // again, replaced by the first full URL. If the array is
                                        // empty, the field keeps the raw NewsDetail "ImagePath"
                                        // value.
                                        if (imageUrls.size()>0){
                                            ImagePath=imageUrls.get(0);
                                            // With n images the first n indicators are shown. A
                                            // single image hides all five, because there is
                                            // nothing to page between.
                                            if (imageUrls.size() == 1) {
                                                view_item1.setVisibility(View.GONE);
                                                view_item2.setVisibility(View.GONE);
                                                view_item3.setVisibility(View.GONE);
                                                view_item4.setVisibility(View.GONE);
                                                view_item5.setVisibility(View.GONE);

                                            }else if (imageUrls.size() == 2) {
                                                view_item1.setVisibility(View.VISIBLE);
                                                view_item2.setVisibility(View.VISIBLE);
                                                view_item3.setVisibility(View.GONE);
                                                view_item4.setVisibility(View.GONE);
                                                view_item5.setVisibility(View.GONE);

                                            }else if (imageUrls.size() == 3) {
                                                view_item1.setVisibility(View.VISIBLE);
                                                view_item2.setVisibility(View.VISIBLE);
                                                view_item3.setVisibility(View.VISIBLE);
                                                view_item4.setVisibility(View.GONE);
                                                view_item5.setVisibility(View.GONE);

                                            }else if (imageUrls.size() == 4) {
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

                                            // Picasso loads asynchronously into the round image
                                            // and shows news_empty both while loading and on
                                            // failure.
                                            if (!ImagePath.equalsIgnoreCase("")) {
                                                Picasso.with(getApplicationContext())
                                                        .load(ImagePath)
                                                        .placeholder(R.drawable.news_empty)
                                                        .error(R.drawable.news_empty)
                                                        .into(news_img);

                                            }

                                        }

                                        // The adapter is built only after imageUrls is filled,
                                        // because it receives this list.
                                        init();

                                        // pager_linear is shown only when at least one URL was
                                        // collected. Sharing later captures this same layout as
                                        // its image.
                                        if (imageUrls.size()>0){
                                            pager_linear.setVisibility(View.VISIBLE);
                                        }else {
                                            pager_linear.setVisibility(View.GONE);
                                        }



                                    }
                                }

                                // Dismisses the dialog for a reply that had NewsDetail. The call
                                // after the if-chain dismisses it again for every parsed reply.
                                stopProgressDialog();
    
                                }else{
                                    // Reached when the success code came with a null NewsDetail.
                                    // The server's ReturnMessage is shown as it is.
                                    stopProgressDialog();
                                    Toast.makeText(getApplicationContext(), ""+ReturnMessage,Toast.LENGTH_LONG).show();
                                }

                            } else if (ReturnCode.equalsIgnoreCase("-5") ||
                                    ReturnMessage.contains("Authentication failed")) {
                                // Code "-5", or a message containing "Authentication failed" (a
                                // case-sensitive match), is treated as an expired session. The
                                // toast and logout_app run after a 1 s delay on a Handler bound to
                                // the current looper.
                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        Toast.makeText(getApplicationContext(), "Session Expired", Toast.LENGTH_LONG).show();
                                        logout_app();
                                    }
                                }, 1000);
                            }
                           
                            // Runs for every reply that parsed, including codes matched by no
                            // branch. So the dialog is closed on every path except a
                            // JSONException, which the catch handles.
                            stopProgressDialog();
    
                            
                        } catch (JSONException e) {
                            e.printStackTrace();
                            stopProgressDialog();
                            Toast.makeText(getApplicationContext(), "Could not load the news", Toast.LENGTH_LONG).show();
                        }
                    }
                },
                new com.android.volley.Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // The error is only read. A network failure closes the dialog without a
                        // message, leaving the screen at its layout defaults.
                        String message = error.getMessage();
                        stopProgressDialog();

                    }
                }) {
            @Override
            protected Map<String, String> getParams() {

                Map<String, String> params = new HashMap<String, String>();
                // Prefixing "" turns a null preference value into the text "null" instead of
                // failing with a NullPointerException.
                params.put("UserId",""+shaved_shared_preferences.get_EncryptedUserId());
                params.put("SessionToken",""+shaved_shared_preferences.get_EncryptedSessionToken());
                params.put("NewsId",""+ID);

                return params;
            }
        };

        // The first argument of DefaultRetryPolicy is the initial timeout in milliseconds. It is
        // given as 30 s here, with Volley's default retry count and backoff multiplier.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(30000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // This request, and the favourite request, use the AppController queue that SHARE_SERVER
        // uses.
        RequestQueue requestQueue = AppController.getInstance().getRequestQueue();
        requestQueue.add(stringRequest);

    }



    /**
     * Attaches the image adapter and keeps the five indicators in step with the pager. It is
     * called from the detail response after imageUrls is filled.
     */
    private void init() {
        mPager.setAdapter(new MyAdapter(NewsNotification.this, imageUrls));

        mPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                // During a scroll, onPageScrolled's position is the page at the left edge, so the
                // highlight follows the drag, not only the settled page. Positions above 4 change
                // no colour.
                if (position==0){
                    view_item1.setBackgroundColor(getResources().getColor(R.color.brow));
                    view_item2.setBackgroundColor(getResources().getColor(R.color.colorGray));
                    view_item3.setBackgroundColor(getResources().getColor(R.color.colorGray));
                    view_item4.setBackgroundColor(getResources().getColor(R.color.colorGray));
                    view_item5.setBackgroundColor(getResources().getColor(R.color.colorGray));

                }else if (position==1){
                    view_item1.setBackgroundColor(getResources().getColor(R.color.colorGray));
                    view_item2.setBackgroundColor(getResources().getColor(R.color.brow));
                    view_item3.setBackgroundColor(getResources().getColor(R.color.colorGray));
                    view_item4.setBackgroundColor(getResources().getColor(R.color.colorGray));
                    view_item5.setBackgroundColor(getResources().getColor(R.color.colorGray));

                }else if (position==2){
                    view_item1.setBackgroundColor(getResources().getColor(R.color.colorGray));
                    view_item2.setBackgroundColor(getResources().getColor(R.color.colorGray));
                    view_item3.setBackgroundColor(getResources().getColor(R.color.brow));
                    view_item4.setBackgroundColor(getResources().getColor(R.color.colorGray));
                    view_item5.setBackgroundColor(getResources().getColor(R.color.colorGray));

                }else if (position==3){
                    view_item1.setBackgroundColor(getResources().getColor(R.color.colorGray));
                    view_item2.setBackgroundColor(getResources().getColor(R.color.colorGray));
                    view_item3.setBackgroundColor(getResources().getColor(R.color.colorGray));
                    view_item4.setBackgroundColor(getResources().getColor(R.color.brow));
                    view_item5.setBackgroundColor(getResources().getColor(R.color.colorGray));

                }else if (position==4){
                    view_item1.setBackgroundColor(getResources().getColor(R.color.colorGray));
                    view_item2.setBackgroundColor(getResources().getColor(R.color.colorGray));
                    view_item3.setBackgroundColor(getResources().getColor(R.color.colorGray));
                    view_item4.setBackgroundColor(getResources().getColor(R.color.colorGray));
                    view_item5.setBackgroundColor(getResources().getColor(R.color.brow));

                }

            }

            @Override
            public void onPageSelected(int position) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

    }


    /**
     * Fires on return from the share chooser (request code 1), whatever the request or result
     * code. After 300 ms it hides the keyboard using mark_fav's window token.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                InputMethodManager imm = (InputMethodManager) getApplicationContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(mark_fav.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }, 300L);
    }

    @Override
    public void onClick(View view) {


        switch (view.getId()) {


            case R.id.menu_back:
                onBackPressed();
                break;

            // The star and IsFavorite are flipped before the online check. When offline, the new
            // state stays on screen and no request is sent.
            case R.id.mark_fav:
                if (IsFavorite.equalsIgnoreCase("true")){
                    IsFavorite="false";
                    mark_fav.setImageDrawable(getResources().getDrawable(R.drawable.ic_star_head_white));
                    if (AppController.getInstance().isOnline()) {
                        // IsFavorite already holds the new value, and getParams reads it when the
                        // request is built, so the toggled state is what gets posted.
                        SEND_NEWS_FAV_UNFAV();
                    }else {
                        Toast.makeText(getApplicationContext(), "No Internet Connection",Toast.LENGTH_LONG).show();
                    }
                }else {
                    IsFavorite="true";
                    mark_fav.setImageDrawable(getResources().getDrawable(R.drawable.star_fav));
                    if (AppController.getInstance().isOnline()) {
                        SEND_NEWS_FAV_UNFAV();
                    }else {
                        Toast.makeText(getApplicationContext(), "No Internet Connection",Toast.LENGTH_LONG).show();
                    }
                }


                break;




            // Uses text-only sharing while ImagePath is "". That holds before the detail response
            // arrives and for a news item that has neither images nor a NewsDetail ImagePath.
            case R.id.share_news:
                if(ImagePath.equalsIgnoreCase("")){
                    Intent share = new Intent();
                    share.setAction(Intent.ACTION_SEND);
                    share.setType("text/plain");
                    share.putExtra(Intent.EXTRA_TEXT, shareBody);
                    startActivityForResult(share,1);
                }else {

                    try {
                        // Captures pager_linear as it is currently drawn, together with the
                        // visible page and its indicators, and passes the bitmap and shareBody to
                        // SaveAndShare.save.
                        pager_linear.buildDrawingCache();
                        Bitmap bitmap = pager_linear.getDrawingCache();
                        SaveAndShare.save(NewsNotification.this, bitmap, System.currentTimeMillis()+"_fansfolio", "Union News App", shareBody);
                    }
                    catch (Exception e){
                        // Any exception from the capture or the save falls back to the same
                        // text-only share as the branch above.
                        e.getMessage();
                        Intent share = new Intent();
                        share.setAction(Intent.ACTION_SEND);
                        share.setType("text/plain");
                        share.putExtra(Intent.EXTRA_TEXT, shareBody);
                        startActivityForResult(share,1);
                    }

                }

                // Posts the share record once the chooser or save has been started, whichever
                // sharing branch ran and whether or not the user finishes sharing.
                if (AppController.getInstance().isOnline()) {
                    SHARE_SERVER();
                }

                break;
        }
    }

    /**
     * Posts the user id, session token, ID and the current IsFavorite to the favourite endpoint.
     * On a success code it copies IsFavorite into the static News_Activity.FAV and shows a toast
     * that matches the state.
     */
    private void SEND_NEWS_FAV_UNFAV() {
        startProgressDialog();
        StringRequest stringRequest = new StringRequest(Request.Method.POST, Const.URL_newsFAV_UNFAV,
                new com.android.volley.Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {

                        Log.e("Exc_detail_response", response.toString());

                        try {
                            JSONObject jsonObject = new JSONObject(response);

                            String ReturnCode = "";
                            if (jsonObject.has("ReturnCode")) {
                                ReturnCode = jsonObject.getString("ReturnCode");
                            }


                            String ReturnMessage = "";
                            if (jsonObject.has("ReturnMessage")) {
                                ReturnMessage = jsonObject.getString("ReturnMessage");
                            }

                            if (ReturnCode.equalsIgnoreCase("1") || ReturnCode.equalsIgnoreCase("2")) {
                               // Writes to a static field of another activity, which is the way
                               // this screen's favourite state reaches News_Activity.
                               News_Activity.FAV=IsFavorite;
                                if (IsFavorite.equalsIgnoreCase("true")){
                                    Toast.makeText(getApplicationContext(), "News Added To Favourite List",Toast.LENGTH_LONG).show();

                                }else {
                                    Toast.makeText(getApplicationContext(), "News Removed From Favourite List",Toast.LENGTH_LONG).show();

                                }

                            } else if (ReturnCode.equalsIgnoreCase("-5") ||
                                    ReturnMessage.contains("Authentication failed")) {
                                // Same expired-session handling as the detail request: after 1 s,
                                // a toast and then logout_app.
                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        Toast.makeText(getApplicationContext(), "Session Expired", Toast.LENGTH_LONG).show();
                                        logout_app();
                                    }
                                }, 1000);
                            }else {
                                // Other codes show the server's message as it is.
                                Toast.makeText(getApplicationContext(), ""+ReturnMessage,Toast.LENGTH_LONG).show();
                            }

                            // On a JSON parse error this line is skipped; the catch closes the
                            // dialog instead.
                            stopProgressDialog();


                        } catch (JSONException e) {
                            e.printStackTrace();
                            stopProgressDialog();
                            Toast.makeText(getApplicationContext(), "Could not update the favourite list", Toast.LENGTH_LONG).show();
                        }
                    }
                },
                new com.android.volley.Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        String message = error.getMessage();
                        // A network failure only closes the dialog, so the flipped star stays on
                        // screen.
                        stopProgressDialog();

                    }
                }) {
            @Override
            protected Map<String, String> getParams() {

                Map<String, String> params = new HashMap<String, String>();
                params.put("UserId",""+shaved_shared_preferences.get_EncryptedUserId());
                params.put("SessionToken",""+shaved_shared_preferences.get_EncryptedSessionToken());
                params.put("NewsId",""+ID);
                params.put("IsFav",""+IsFavorite);
                Log.d("exc_det_prms", "NewsId=" + ID + ", IsFav=" + IsFavorite);

                return params;
            }
        };

        stringRequest.setRetryPolicy(new DefaultRetryPolicy(30000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        RequestQueue requestQueue = AppController.getInstance().getRequestQueue();
        requestQueue.add(stringRequest);
    }


    /**
     * Draws the view into a new ARGB_8888 bitmap at its current size, 4 bytes per pixel, so a
     * 1080×600 view takes about 2.6 MB. The view must be laid out: a width or height of 0 makes
     * createBitmap throw IllegalArgumentException.
     */
    public Bitmap screenShot(View view) {
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(),
                Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        view.draw(canvas);
        return bitmap;
    }

    /**
     * Writes the bitmap to the file from getOutputMediaFile and opens an image share with
     * shareBody as the text. When there is no file, or on an I/O error, it only logs and shares
     * nothing.
     */
    private void storeImage2(Bitmap image) {
        Log.e("String_shareBody", "-" + shareBody);

        pictureFile = getOutputMediaFile();
        if (pictureFile == null) {
            Log.d(TAG,
                    "Error creating media file, check storage permissions: ");
            return;
        }
        try {
            FileOutputStream fos = null;
            fos = new FileOutputStream(pictureFile);

            // PNG is lossless, so the quality value 90 does not change the output.
            image.compress(Bitmap.CompressFormat.PNG, 90, fos);
            fos.close();
            Uri screenshotUri = Uri.fromFile(pictureFile);
            Intent shareIntent = new Intent();
            shareIntent.setAction(Intent.ACTION_SEND);
            shareIntent.setType("image/*");
            shareIntent.putExtra(android.content.Intent.EXTRA_TEXT, shareBody);
            shareIntent.putExtra(Intent.EXTRA_STREAM, screenshotUri);
            startActivityForResult(shareIntent,1);

        } catch (FileNotFoundException e) {
            Log.d(TAG, "File not found: " + e.getMessage());
        } catch (IOException e) {
            Log.d(TAG, "Error accessing file: " + e.getMessage());
        }
    }

    /**
     * Returns a timestamped file under the app's folder on external storage, or null when that
     * folder cannot be created. The file itself is not created here.
     */
    private File getOutputMediaFile() {
        File mediaStorageDir = new File(
                Environment.getExternalStorageDirectory() + "/Android/data/"
                        + getApplicationContext().getPackageName() + "/Files");

        if (!mediaStorageDir.exists()) {
            if (!mediaStorageDir.mkdirs()) {
                return null;
            }
        }
        // Create a media file name
        String timeStamp = new SimpleDateFormat("ddMMyyyy_HHmmss").format(new Date());
        File mediaFile;
        String mImageName = "MI_" + timeStamp + ".jpg";
        mediaFile = new File(mediaStorageDir.getPath() + File.separator + mImageName);
        return mediaFile;
    }

      /**
       * Stops swipeTimer when the screen is no longer visible. onDestroy calls cancel again.
       */
      @Override
    public void onStop() {
        swipeTimer.cancel();
        super.onStop();
    }

    /**
     * Posts the cached session token, user id and ID to the share-count endpoint. No progress
     * dialog is opened here, and the reply is only parsed.
     */
    private void SHARE_SERVER() {
        StringRequest stringRequest = new StringRequest(Request.Method.POST, Const.URL_ShareNewscount,
                new com.android.volley.Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {

                        Log.e("-Response_share-", response.toString());

                        try {
                            JSONObject jsonObject = new JSONObject(response);

                            String ReturnCode = "";
                            if (jsonObject.has("ReturnCode")) {
                                ReturnCode = jsonObject.getString("ReturnCode");
                            }


                            String ReturnMessage = "";
                            if (jsonObject.has("ReturnMessage")) {
                                ReturnMessage = jsonObject.getString("ReturnMessage");
                            }


                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                },
                new com.android.volley.Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        stopProgressDialog();


                    }
                }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();

                // Uses the values copied in onCreate, so a token refreshed in preferences after
                // that is not seen by this request.
                params.put("SessionToken", "" + EncryptedSessionToken);
                params.put("UserId", "" + EncryptedUserId);

                params.put("NewsId", ""+ID);


                return params;
            }
        };

        // Adding request to request queue
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(30000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        AppController.getInstance().addToRequestQueue(stringRequest);
    }



    @Override
    protected void onStart() {
        // Hides the keyboard before super.onStart. onRestart does the same.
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

    @Override
    public void onDestroy() {
        // The second cancel on an already cancelled Timer has no effect.
        swipeTimer.cancel();
        super.onDestroy();

    }

    /**
     * The back arrow leads here too. Back always opens Home_Activity and finishes this screen,
     * instead of returning to the previous entry on the task stack.
     */
    @Override
    public void onBackPressed() {

        // Resets the push values, so a later read of get_PushID returns "0" unless a new value is
        // stored first.
        shaved_shared_preferences.set_Push(0);
        shaved_shared_preferences.set_PushType("Home");
        shaved_shared_preferences.set_PushID("0");
        startActivity(new Intent(getApplicationContext(), Home_Activity.class));
        finish();
        // Called after finish, and it replaces the transition for this switch with fade
        // animations.
        overridePendingTransition(R.anim.fade_in_fragment, R.anim.fade_out_fragment);
    }


    @Override
    protected void onResume() {
        super.onResume();
        Log.e("on_resume", "-det-" + News_Activity.POS);
        // Waits 1 s after resume, then hides the keyboard using menu_back's window token.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                hideSoftKeyBoardOnTabClicked(menu_back);
            }
        }, 1000L);
    }

    private void hideSoftKeyBoardOnTabClicked(View v) {
        Log.e("keyboard_news", "-close-view-" + v);

        // A null view is ignored, so calling this before menu_back is bound does nothing.
        if (v != null && getApplicationContext() != null) {
            InputMethodManager imm = (InputMethodManager) getApplicationContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(v.getApplicationWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }
}
