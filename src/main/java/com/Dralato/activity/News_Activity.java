/*
 * Shows a scrolling list of news items fetched from the server, and switches between the full feed
 * and the user's favorites. onCreate reads the stored session token and user id, then intilize
 * sends the first request. The star button and swipe-to-refresh each pick a URL and call
 * SEND_NEWS_SERVER. Its reply handler parses each JSON item into a News object and rebuilds the
 * adapter through Set_news. The static fav flag records which list is shown, and the static FAV
 * and POS let another screen hand back a change to one row, which onResume applies.
 */
package com.Dralato.activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.Dralato.App.AppController;
import com.Dralato.R;
import com.Dralato.Setter_Getter.News;
import com.Dralato.adapter.News_Fav_Adapter;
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

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Clicks on the back and star views arrive in onClick, because intilize registers this activity as
 * their listener.
 */
public class News_Activity extends BaseActivity {

    /**
     * The leading space carries into log tags, so the response log tag reads "asm
     * NewsActivity_Response_newss".
     */
    String TAG = " NewsActivity";
    /**
     * Endpoint for the next SEND_NEWS_SERVER call; once a load has started it holds either
     * Const.URL_News or Const.URL_News_Fav.
     */
    String URL = "";
    int limit = 0;

    RecyclerView rec_news;
    LinearLayout no_news;
    ImageView menu_back;
    ImageView image_set_news;
    ImageView get_fav;

    LinearLayoutManager layoutManager;
    /**
     * Shared with other screens through static fields. onResume reads FAV and POS to update the
     * row at POS after returning from another screen; POS is -1 when no change is pending.
     */
    public static String FAV = "false";
    public static int POS = -1;
    /**
     * True while the full feed is selected and false in favorites mode. Being static, it keeps its
     * value across instances of this screen, and intilize resets it to true only when the device
     * is online.
     */
    public static Boolean fav = true;
    News_Fav_Adapter news_fav_adapter;
    /**
     * Backing list for the adapter. Set_news passes this same list object to the adapter, so
     * clearing or filling it changes what the adapter shows once it is notified.
     */
    ArrayList<News> arrayList = new ArrayList<>();
    String EncryptedSessionToken = "";
    String EncryptedUserId = "";
    SwipeRefreshLayout mSwipeRefreshLayout;

    /**
     * After a reply is parsed, holds the full image URL of the last item in it.
     */
    String Save_Image = "";

    Shaved_shared_preferences shaved_shared_preferences;

    boolean isLoading = false;
    int currentSize = 0;
    int nextLimit = 0;
    /**
     * Guards swipe-to-refresh: it is true from a pull that sends a request until 10 s later, and
     * while it is true further pulls send nothing.
     */
    Boolean pull = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_news_);
        new Utils().setStatusBarGradiant(News_Activity.this);

        shaved_shared_preferences = new Shaved_shared_preferences(getApplicationContext());
        arrayList = new ArrayList<>();
        arrayList.clear();


        // These values are read once here; getParams reads the preferences again for each request
        // instead of using these fields.
        EncryptedSessionToken = shaved_shared_preferences.get_EncryptedSessionToken();
        EncryptedUserId = shaved_shared_preferences.get_EncryptedUserId();

        intilize();
    }

    private void intilize() {
        rec_news = findViewById(R.id.rec_news);
        no_news = findViewById(R.id.no_news);

        menu_back = findViewById(R.id.menu_back);
        menu_back.setOnClickListener(this);

        image_set_news = findViewById(R.id.image_set_news);

        get_fav = findViewById(R.id.get_fav);
        get_fav.setOnClickListener(this);

        // When offline at launch, no request is sent, the list stays empty and fav keeps whatever
        // value it had.
        if (AppController.getInstance().isOnline()) {
            fav = true;
            URL = Const.URL_News;
            SEND_NEWS_SERVER();
        } else {
            Toast.makeText(getApplicationContext(), "No Internet Connection", Toast.LENGTH_LONG).show();
        }


        mSwipeRefreshLayout = findViewById(R.id.swipe_container_news);
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {

                // Hides the spinner after 2.1 s whether or not the reply has arrived, so the
                // spinner never waits on the request.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mSwipeRefreshLayout.setRefreshing(false);
                    }
                }, 2100); // Delay in millis


                // Example: a pull at 0 s sends a request; a pull at 4 s only shows the spinner
                // until its own 2.1 s timer hides it; at 10 s the first timer clears pull, and the
                // next pull sends again.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // allow another refresh after the delay
                        mSwipeRefreshLayout.setRefreshing(false);
                        pull = false;
                    }
                }, 10000); // Delay in millis

                if (!pull) {

                    pull = true;
                    // Reloads whichever list is currently selected: favorites when fav is false,
                    // the full feed otherwise. The star icon is reset to match that mode.
                    if (!fav) {
                        fav = false;
                        get_fav.setImageDrawable(getResources().getDrawable(R.drawable.star_fav));

                        if (AppController.getInstance().isOnline()) {
                            arrayList.clear();
                            URL = Const.URL_News_Fav;
                            SEND_NEWS_SERVER();
                        } else {
                            Toast.makeText(getApplicationContext(), "No Internet Connection", Toast.LENGTH_LONG).show();
                        }
                    } else {
                        fav = true;
                        get_fav.setImageDrawable(getResources().getDrawable(R.drawable.ic_star_head_white));
                        if (AppController.getInstance().isOnline()) {
                            arrayList.clear();
                            URL = Const.URL_News;
                            SEND_NEWS_SERVER();

                        } else {
                            Toast.makeText(getApplicationContext(), "No Internet Connection", Toast.LENGTH_LONG).show();
                        }
                    }
                }

            }
        });

    }

    /**
     * Shows the list when it has rows and the no_news placeholder when it is empty; call this
     * after any change to arrayList.
     */
    public void empty_screen() {

        if (arrayList.size() > 0) {
            rec_news.setVisibility(View.VISIBLE);
            no_news.setVisibility(View.GONE);
        } else {
            rec_news.setVisibility(View.GONE);
            no_news.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Posts to whatever URL holds at call time, so callers set URL first. The list is cleared
     * before the request, and the adapter told, so rows vanish even if the call fails.
     */
    private void SEND_NEWS_SERVER() {
        arrayList.clear();
        if (news_fav_adapter != null) news_fav_adapter.notifyDataSetChanged();
        // Every path through the reply handlers closes this dialog: success, other return codes,
        // JSON errors and Volley errors.
        startProgressDialog();
        StringRequest strRequest = new StringRequest(Request.Method.POST, URL,
                new com.android.volley.Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.e("asm" + TAG + "_Response_newss", response.toString());
                        try {
                            JSONObject jsonobj_main = new JSONObject(response);

                            String ReturnCode = "";
                            String ReturnMessage = "";

                            // A missing key leaves the local at its initial value, which matches
                            // neither branch below, so such a reply only updates the empty-state
                            // view and closes the dialog.
                            if (jsonobj_main.has("ReturnCode")) {
                                ReturnCode = jsonobj_main.getString("ReturnCode");
                            }

                            if (jsonobj_main.has("ReturnMessage")) {
                                ReturnMessage = jsonobj_main.getString("ReturnMessage");
                            }


                            // Codes 1 and 2 are both treated as success and must carry a News
                            // array. getJSONArray throws JSONException when that key is absent,
                            // and control then goes to the catch below.
                            if (ReturnCode.equalsIgnoreCase("1")||ReturnCode.equalsIgnoreCase("2")) {

                                JSONArray news_array = jsonobj_main.getJSONArray("News");
                                if (news_array != null) {
                                    // Only this reply's items are shown, even when an earlier
                                    // request's reply has filled the list since this one was sent.
                                    arrayList.clear();

                                    String EncryptedNewsId = "";
                                    String NewsId = "";
                                    String Title = "";
                                    String PublishDate = "";
                                    String PublishTime = "";
                                    String Content = "";
                                    String ShareLink = "";
                                    String ImagePath = "";
                                    String IsFavorite = "";
                                    String Location = "";
                                    String County = "";

                                    // Each array element becomes one News row, kept in reply
                                    // order.
                                    for (int i = 0; i < news_array.length(); i++) {
                                        JSONObject jo = news_array.getJSONObject(i);
                                        Log.e("news_data", "--" + jo);

                                        if (jo.has("EncryptedNewsId")) {
                                            EncryptedNewsId = jo.getString("EncryptedNewsId");
                                        }
                                        if (jo.has("NewsId")) {
                                            NewsId = jo.getString("NewsId");
                                        }
                                        if (jo.has("IsFavorite")) {
                                            IsFavorite = jo.getString("IsFavorite");
                                        }
                                        if (jo.has("Title")) {
                                            Title = jo.getString("Title");
                                        }
                                        if (jo.has("ImagePath")) {
                                            ImagePath = jo.getString("ImagePath");
                                        }
                                        if (jo.has("PublishDate")) {
                                            PublishDate = jo.getString("PublishDate");
                                        }
                                        if (jo.has("PublishTime")) {
                                            PublishTime = jo.getString("PublishTime");
                                        }
                                        if (jo.has("Content")) {
                                            Content = jo.getString("Content");
                                        }
                                        if (jo.has("ShareLink")) {
                                            ShareLink = jo.getString("ShareLink");
                                        }
                                        if (jo.has("IsUpdated")) {
                                            jo.getString("IsUpdated");
                                        }
                                        if (jo.has("Location")) {
                                            Location = jo.getString("Location");
                                        }
                                        if (jo.has("County")) {
                                            County = jo.getString("County");
                                        }

                                        Save_Image = Const.URL_BASE_PROFILE + ImagePath;

                                        // ImagePath is appended to Const.URL_BASE_PROFILE to form
                                        // the full image URL. Note the constructor order: that URL
                                        // is the sixth argument, between PublishTime and Content,
                                        // and ShareLink comes last.
                                        News news = new News(EncryptedNewsId, NewsId, Title, PublishDate, PublishTime, Const.URL_BASE_PROFILE + ImagePath, Content, IsFavorite, Location, County, ShareLink);
                                        news.setZoom(true);
                                        arrayList.add(news);
                                    }
                                    empty_screen();

                                    // Set_news builds a fresh adapter over the filled list instead
                                    // of notifying the old adapter.
                                    Set_news(arrayList);
                                } else {
                                    stopProgressDialog();
                                    Toast.makeText(getApplicationContext(), "" + ReturnMessage, Toast.LENGTH_LONG).show();
                                }


                            } else if( ReturnCode.equalsIgnoreCase("-5")|| ReturnMessage.contains("Authentication failed")){

                                // Session expiry waits 1 s, then shows a toast and logs out
                                // through logout_app. Matching on ReturnMessage as well catches
                                // expiry even when the code is not -5.
                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        Toast.makeText(getApplicationContext(), "Session Expired", Toast.LENGTH_LONG).show();
                                        logout_app();
                                    }
                                }, 1000);
                            }

                            // Reached after every reply that parses, including success, so
                            // visibility is set from the final list and the dialog is closed.
                            empty_screen();
                            stopProgressDialog();
                        } catch (JSONException e) {
                            e.printStackTrace();
                            empty_screen();
                            stopProgressDialog();
                        }
                    }
                },
                new com.android.volley.Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        error.getMessage();
                        stopProgressDialog();
                    }
                }) {

            @Override
            protected Map<String, String> getParams() {
                // Sent as form fields on the POST. The range 1 to 500 is fixed, so every call asks
                // for the same window of items in one request.
                Map<String, String> params = new HashMap<String, String>();
                params.put("UserId", "" + shaved_shared_preferences.get_EncryptedUserId());
                params.put("SessionToken", "" + shaved_shared_preferences.get_EncryptedSessionToken());
                params.put("StartIndex", "1");
                params.put("EndIndex", "500");
                return params;
            }

        };
        // Uses a 30 s initial timeout and at most one retry.
        strRequest.setRetryPolicy(new DefaultRetryPolicy(
                30000,
                1,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // Uses the app's shared request queue.
        RequestQueue requestQueue = AppController.getInstance().getRequestQueue();
        requestQueue.add(strRequest);
    }

    /**
     * Replaces the layout manager and adapter on each call, so row views are rebuilt and the new
     * layout manager starts at the top of the list. The adapter also receives image_set_news,
     * rec_news and no_news.
     */
    private void Set_news(ArrayList<News> arrayList) {

        layoutManager = new LinearLayoutManager(getApplicationContext());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);

        rec_news.setLayoutManager(layoutManager);
        news_fav_adapter = new News_Fav_Adapter(arrayList, News_Activity.this, image_set_news, rec_news, no_news);
        rec_news.setAdapter(news_fav_adapter);


        // fade the visible rows in one after another
        rec_news.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                // The listener removes itself on its first call, so the fade runs once per
                // Set_news. Returning true lets this frame draw with the rows at zero alpha before
                // they animate; only children already laid out are faded.
                rec_news.getViewTreeObserver().removeOnPreDrawListener(this);
                // Row i starts after i*50 ms and fades over 500 ms. With 8 rows, the last row (i =
                // 7) begins at 350 ms and is fully opaque at 850 ms.
                for (int i = 0; i < rec_news.getChildCount(); i++) {
                    View vieww = rec_news.getChildAt(i);
                    vieww.setAlpha(0.0f);
                    vieww.animate().alpha(1.0f)
                            .setDuration(500)
                            .setStartDelay(i * 50)
                            .start();
                }
                return true;
            }
        });

    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {

            case R.id.menu_back:
                onBackPressed();
                break;

            case R.id.get_fav:
                // Toggles between the full feed and favorites and swaps the star icon. The icon
                // and fav change even when offline, but no request is sent then.
                if (fav) {
                    fav = false;
                    get_fav.setImageDrawable(getResources().getDrawable(R.drawable.star_fav));

                    if (AppController.getInstance().isOnline()) {
                        URL = Const.URL_News_Fav;
                        SEND_NEWS_SERVER();
                    } else {
                        Toast.makeText(getApplicationContext(), "No Internet Connection", Toast.LENGTH_LONG).show();
                    }
                } else {
                    fav = true;
                    get_fav.setImageDrawable(getResources().getDrawable(R.drawable.ic_star_head_white));
                    if (AppController.getInstance().isOnline()) {
                        URL = Const.URL_News;
                        SEND_NEWS_SERVER();

                    } else {
                        Toast.makeText(getApplicationContext(), "No Internet Connection", Toast.LENGTH_LONG).show();
                    }
                }
                break;
        }
    }

    @Override
    protected void onResumeFragments() {
        super.onResumeFragments();
        // Waits 1 s after resume, then hides the keyboard using the window of menu_back.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                hideSoftKeyBoardOnTabClicked(menu_back);
            }
        }, 1000);

    }

    private void hideSoftKeyBoardOnTabClicked(View v) {

        Log.e("keyboard_news", "-close-view-" + v);
        // Does nothing when called with a null view.
        if (v != null && getApplicationContext() != null) {

            InputMethodManager imm = (InputMethodManager) getApplicationContext().getSystemService(Activity.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(v.getApplicationWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        Log.e("on_resume", "-news-" + POS);
        Log.e("on_resume", "-news_size-" + arrayList.size());
        // Only applies the pending change once data has loaded, and only once. POS must be a valid
        // index into arrayList.
        if (arrayList.size() > 0 && POS >= 0) {

            Log.e("on_resume", "-news_size-" + FAV + "--seet" + fav);

            // An item unfavorited elsewhere (FAV is "false") is removed from the list only while
            // favorites are shown. In every other case, the row's favorite state is set to FAV and
            // the list scrolls to that row.
            if (FAV.equalsIgnoreCase("false") && !fav) {

                news_fav_adapter.remove(POS);
                Log.e("on_resume", "-SIZE-" + arrayList.size());
                empty_screen();
            } else {
                news_fav_adapter.click_change(POS, FAV);
                rec_news.smoothScrollToPosition(POS);
            }
            // Rebuilds the adapter over the updated list, which also replays the fade-in.
            Set_news(arrayList);
        }
        // Reset here whether or not the change was applied, so a change handed back before the
        // list has loaded is dropped.
        POS = -1;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }
}
