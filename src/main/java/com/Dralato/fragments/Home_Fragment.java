/*
 * Loads a dashboard of headlines and news from the server and shows the headlines as pages of a
 * ViewPager, with up to three dot views marking the current page, and the news as a vertical
 * RecyclerView whose rows fade in. onCreateView reads the stored user id and session token, resets
 * the lists and calls initilize, which finds the views, attaches the listeners and sends the first
 * request when the device is online. SEND_HEADLINES_SERVER fills the shared lists from the
 * response, rebuilds the pager and the news adapter, and switches each panel between its content
 * and its empty view. The click handlers read those same lists to decide whether to open the
 * detail screens. A swipe down repeats the request at most once per ten-second window, and
 * close_key is clicked from code to hide the soft keyboard.
 */
package com.Dralato.fragments;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import com.Dralato.App.AppController;
import com.Dralato.R;
import com.Dralato.Setter_Getter.Excusive;
import com.Dralato.Setter_Getter.News;
import com.Dralato.activity.Exclusive_Headlines_Activity;
import com.Dralato.activity.News_Activity;
import com.Dralato.adapter.MyAdapterr;
import com.Dralato.adapter.News_Adapter;
import com.Dralato.base.BaseFragment;
import com.Dralato.common.Const;
import com.Dralato.common.Shaved_shared_preferences;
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

public class Home_Fragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener {
    ImageView image_set;
    String TAG = Home_Fragment.class.getName();
    ViewPager mPager;
    private ArrayList<Integer> XMENArray = new ArrayList<>();
    /**
     * News items from the last successful response; Set_news hands this same list object to
     * News_Adapter, and the news tile only opens News_Activity while it is non-empty.
     */
    ArrayList<News> arrayList = new ArrayList<>();
    /**
     * Headlines shown in the pager; MyAdapterr receives this list, and both the page listener and
     * the headlines tile test its size.
     */
    ArrayList<Excusive> arrayList_exculsive;
    /**
     * Staging list that the response loop fills first; its items are copied into
     * arrayList_exculsive only after every headline has parsed, so a parse failure midway leaves
     * the shown headlines unchanged.
     */
    ArrayList<Excusive> arrayList_exculsive_;
    RecyclerView rec_news;
    TextView close_key;
    LinearLayoutManager layoutManager;
    LinearLayout linear_dots;
    /**
     * Three dot views under the pager, one per headline page; the current page's dot is colored
     * brow and the others colorGray.
     */
    View view_item1, view_item2, view_item3;
    Shaved_shared_preferences shaved_shared_preferences;
    /**
     * Filled from preferences on view creation; getParams reads the preferences again when the
     * request is built, so a token stored after this point is still sent.
     */
    String EncryptedSessionToken = "";
    String EncryptedUserId = "";
    TextView exclusive_news;
    LinearLayout ln_elxclusive,ln_empty_exclusive,ln_no_news,ln_empty_news;
    /**
     * True while a pull-to-refresh is inside its ten-second window; a second pull in that window
     * stops the spinner but sends no request.
     */
    Boolean pull = false;
    News_Adapter news_fav_adapter;
    TextView txt_exclusive_headlines, exclusive_headlines;
    TextView txt_news;
    SwipeRefreshLayout mSwipeRefreshLayout;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_main_, container, false);
        shaved_shared_preferences = new Shaved_shared_preferences(getActivity());
        EncryptedSessionToken = shaved_shared_preferences.get_EncryptedSessionToken();
        EncryptedUserId = shaved_shared_preferences.get_EncryptedUserId();
        // The lists are created anew each time the view is created, so a recreated view starts
        // with empty lists until its own response arrives.
        arrayList_exculsive = new ArrayList<>();
        arrayList_exculsive_ = new ArrayList<>();
        arrayList = new ArrayList<>();
        arrayList_exculsive.clear();
        arrayList_exculsive_.clear();
        arrayList.clear();
        initilize(root);
        return root;
    }

    private void initilize(View root) {
        image_set = root.findViewById(R.id.image);
        rec_news = root.findViewById(R.id.rec_news_main);
        exclusive_headlines = root.findViewById(R.id.exclusive_headlines);
        exclusive_news = root.findViewById(R.id.exclusive_news);
        close_key = root.findViewById(R.id.close_key);
        ln_empty_exclusive= root.findViewById(R.id.ln_empty_exclusive);
        ln_no_news= root.findViewById(R.id.ln_no_news);
        // ln_empty_news and ln_no_news are found by the same id, so both refer to one view; the
        // response code toggles it through ln_no_news.
        ln_empty_news= root.findViewById(R.id.ln_no_news);
        ln_elxclusive= root.findViewById(R.id.ln_elxclusive);
        layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rec_news.setLayoutManager(layoutManager);
        mPager = root.findViewById(R.id.sider_pager);
        view_item1 = root.findViewById(R.id.view_item1);
        view_item2 = root.findViewById(R.id.view_item2);
        view_item3 = root.findViewById(R.id.view_item3);
        // txt_news is found by the same id as exclusive_news, so both name one view; the news
        // click handler below is attached to it.
        txt_news = root.findViewById(R.id.exclusive_news);
        mSwipeRefreshLayout = root.findViewById(R.id.swipe_container);
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The spinner is hidden after 2.1 s whether or not a request was sent, so it does
                // not wait for the response to arrive.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mSwipeRefreshLayout.setRefreshing(false);
                    }
                }, 2100);
                // After 10 s the spinner is cleared again and pull is reset, reopening the gate;
                // for example, a second pull 3 s after the first is ignored, while one at 11 s
                // sends a new request.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mSwipeRefreshLayout.setRefreshing(false);
                        pull = false;
                    }
                }, 10000);
                // A pull while offline still sets pull, so the next attempt can only send after
                // the ten-second reset.
                if (!pull) {
                    pull = true;
                    if (AppController.getInstance().isOnline()) {
                        SEND_HEADLINES_SERVER();
                    } else {
                        Toast.makeText(getActivity(), "No Internet Connection", Toast.LENGTH_LONG).show();
                    }
                }
            }
        });
        close_key.setOnClickListener(Home_Fragment.this);
        // Hides the keyboard for the clicked view's window; onResume and onActivityResult reach
        // this handler through callOnClick rather than a user tap.
        close_key.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Log.e("keyboard", "-close-calling_view-" + view);
                hideSoftKeyBoardOnTabClicked(view);
            }
        });

        txt_news.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The intent carries no extras; with an empty list, after an empty, failed or
                // unparsed response, a toast is shown instead of opening the screen.
                if (arrayList.size() > 0) {
                    Intent intent = new Intent(getActivity(), News_Activity.class);
                    startActivity(intent);
                    getActivity().overridePendingTransition(R.anim.fade_in_fragment, R.anim.fade_out_fragment);
                } else {
                    AppController.getInstance().Toast("No News Available");
                }
            }
        });
        txt_exclusive_headlines = root.findViewById(R.id.exclusive_headlines);
        txt_exclusive_headlines.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Same rule as the news tile: Exclusive_Headlines_Activity opens only while the
                // pager holds at least one headline.
                if (arrayList_exculsive.size() > 0) {
                    Intent intent = new Intent(getActivity(), Exclusive_Headlines_Activity.class);
                    startActivity(intent);
                    getActivity().overridePendingTransition(R.anim.fade_in_fragment, R.anim.fade_out_fragment);
                } else {
                    AppController.getInstance().Toast("No Headlines Available");
                }
            }
        });
        linear_dots = root.findViewById(R.id.linear_dots);
        // The dots are recolored on every scroll callback, not only on selection; position is the
        // page at the left edge, so during a swipe from page 0 to 1 the first dot stays brown
        // until page 1 settles, and every page from index 2 on lights the third dot.
        mPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // With no headlines the scroll callbacks leave the dot colors as they are.
                if (arrayList_exculsive.size() > 0) {
                    if (position == 0) {
                        view_item1.setBackgroundColor(getResources().getColor(R.color.brow));
                        view_item2.setBackgroundColor(getResources().getColor(R.color.colorGray));
                        view_item3.setBackgroundColor(getResources().getColor(R.color.colorGray));
                    } else if (position == 1) {
                        view_item1.setBackgroundColor(getResources().getColor(R.color.colorGray));
                        view_item2.setBackgroundColor(getResources().getColor(R.color.brow));
                        view_item3.setBackgroundColor(getResources().getColor(R.color.colorGray));
                    } else {
                        view_item1.setBackgroundColor(getResources().getColor(R.color.colorGray));
                        view_item2.setBackgroundColor(getResources().getColor(R.color.colorGray));
                        view_item3.setBackgroundColor(getResources().getColor(R.color.brow));
                    }
                }
            }

            @Override
            public void onPageSelected(int position) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }

        });
        // First fetch for this view; offline, only a toast is shown and both panels keep their
        // layout defaults until a later pull succeeds.
        arrayList_exculsive.clear();
        arrayList.clear();
        if (AppController.getInstance().isOnline()) {
            SEND_HEADLINES_SERVER();
        } else {
            Toast.makeText(getActivity(), "No Internet Connection", Toast.LENGTH_LONG).show();
        }
    }

    //************************************* Engine *********************************** //
    private void SEND_HEADLINES_SERVER() {
        // Opens the progress dialog; both the success and the error listener close it, so each
        // request is expected to end in one of them.
        baseActivity.startProgressDialog();
        // A POST to the dashboard URL whose form body comes from getParams; the response text is
        // parsed by the listener below.
        StringRequest strReq = new StringRequest(Request.Method.POST, Const.URL_Dashboard, new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                Log.e("asm" + TAG + "_exc_Response", response.toString());
                try {
                    // A response that is not JSON throws JSONException, which skips straight to
                    // the visibility block below, so both panels keep their previous lists.
                    JSONObject obj = new JSONObject(response);
                    String ReturnCode = "", ReturnMessage = "";
                    if (obj.has("ReturnCode")) {
                        ReturnCode = obj.getString("ReturnCode");
                    }
                    if (obj.has("ReturnMessage")) {
                        ReturnMessage = obj.getString("ReturnMessage");
                    }
                    // Codes 1 and 2 are parsed the same way; any other code goes on to the session
                    // check or, failing that, only to the final visibility update.
                    if (ReturnCode.equalsIgnoreCase("1") ||
                            ReturnCode.equalsIgnoreCase("2")) {
                        // Both lists are cleared before the arrays are read, and getJSONArray
                        // throws for a missing key; so a response lacking Headlines leaves the
                        // news list empty while the pager keeps its old headlines.
                        arrayList_exculsive_.clear();
                        arrayList.clear();
                        JSONArray headlins_array = obj.getJSONArray("Headlines");
                        JSONArray news_array = obj.getJSONArray("News");

                        // Reset for each item, so a field missing from an item reads empty, headlines and news alike
                        String IsFavorite = "",
                                Title = "",
                                ImagePath = "",
                                PublishDate = "",
                                PublishTime = "",
                                Content = "",
                                ShareLink = "",
                                Location = "",
                                County = "";

                        if (headlins_array != null) {
                            String HeadlineId = "";
                            for (int i = 0; i < headlins_array.length(); i++) {
                                JSONObject c;
                                c = headlins_array.getJSONObject(i);
                                HeadlineId = IsFavorite = Title = ImagePath = PublishDate = PublishTime = Content = ShareLink = Location = County = "";
                                if (c.has("EncryptedHeadlineId")) {
                                    c.getString("EncryptedHeadlineId");
                                }
                                if (c.has("HeadlineId")) {
                                    HeadlineId = c.getString("HeadlineId");
                                }
                                if (c.has("IsFavorite")) {
                                    IsFavorite = c.getString("IsFavorite");
                                }
                                if (c.has("Title")) {
                                    Title = c.getString("Title");
                                }

                                if (c.has("ImagePath")) {
                                    ImagePath = c.getString("ImagePath");
                                }
                                if (c.has("PublishDate")) {
                                    PublishDate = c.getString("PublishDate");
                                }
                                if (c.has("PublishTime")) {
                                    PublishTime = c.getString("PublishTime");
                                }
                                if (c.has("Content")) {
                                    Content = c.getString("Content");
                                }
                                if (c.has("ShareLink")) {
                                    ShareLink = c.getString("ShareLink");
                                }

                                if (c.has("IsUpdated")) {
                                    c.getString("IsUpdated");
                                }
                                if (c.has("Location")) {
                                    Location = c.getString("Location");
                                }
                                if (c.has("County")) {
                                    County = c.getString("County");
                                }


                                Log.e("feeeeee", "" + HeadlineId + "--"
                                        + Title + "--" + Const.URL_BASE_PROFILE + ImagePath);

                                // Each headline keeps the server's strings as they are; only
                                // ImagePath is changed before it is stored.
                                Excusive excusive = new Excusive();
                                excusive.setHeadlineId(HeadlineId);
                                excusive.setTitle(Title);
                                excusive.setContent(Content);
                                // The server returns a relative ImagePath, which is joined onto
                                // the portal base. An item with no ImagePath of its own gets just
                                // the base.
                                excusive.setImagePath(Const.URL_BASE_PROFILE + ImagePath);
                                excusive.setPublishDate(PublishDate);
                                excusive.setPublishTime(PublishTime);
                                excusive.setLocation(Location);
                                excusive.setCountry(County);
                                excusive.setShareLink(ShareLink);
                                arrayList_exculsive_.add(excusive);
                            }

                            // The shown list is replaced in one step from the staging list, and a
                            // new MyAdapterr is set for every successful response.
                            try {
                                arrayList_exculsive.clear();
                                arrayList_exculsive.addAll(arrayList_exculsive_);
                                mPager.setAdapter(new MyAdapterr(getActivity(), arrayList_exculsive));
                            } catch (Exception e) {
                                    e.getMessage();
                            }

                            // Dots follow the headline count: one headline hides all three, two
                            // show the first two, three show all; a count above three leaves the
                            // dots as an earlier response set them.
                            if (arrayList_exculsive.size() > 0) {
                                ln_elxclusive.setVisibility(View.VISIBLE);
                                ln_empty_exclusive.setVisibility(View.GONE);
                                linear_dots.setVisibility(View.VISIBLE);
                                if (arrayList_exculsive.size() == 1) {
                                    view_item1.setVisibility(View.GONE);
                                    view_item2.setVisibility(View.GONE);
                                    view_item3.setVisibility(View.GONE);
                                } else if (arrayList_exculsive.size() == 2) {
                                    view_item1.setVisibility(View.VISIBLE);
                                    view_item2.setVisibility(View.VISIBLE);
                                    view_item3.setVisibility(View.GONE);

                                } else if (arrayList_exculsive.size() == 3) {
                                    view_item1.setVisibility(View.VISIBLE);
                                    view_item2.setVisibility(View.VISIBLE);
                                    view_item3.setVisibility(View.VISIBLE);
                                }
                            } else {
                                ln_elxclusive.setVisibility(View.GONE);
                                ln_empty_exclusive.setVisibility(View.VISIBLE);
                            }

                        }


                        if (news_array != null) {
                            String EncryptedNewsId = "",
                                    NewsId = "";

                            // Built the same way as the headlines but added straight into
                            // arrayList, so an exception on, say, the fifth item leaves the first
                            // four in the list while the panel checks below still run.
                            for (int i = 0; i < news_array.length(); i++) {
                                JSONObject c;
                                c = news_array.getJSONObject(i);
                                EncryptedNewsId = NewsId = IsFavorite = Title = ImagePath = PublishDate = PublishTime = Content = ShareLink = Location = County = "";
                                Log.e("news_data", "-" + "-" + c);
                                if (c.has("EncryptedNewsId")) {
                                    EncryptedNewsId = c.getString("EncryptedNewsId");
                                }

                                if (c.has("NewsId")) {
                                    NewsId = c.getString("NewsId");
                                }
                                if (c.has("IsFavorite")) {
                                    IsFavorite = c.getString("IsFavorite");
                                }
                                if (c.has("Title")) {
                                    Title = c.getString("Title");
                                }

                                if (c.has("ImagePath")) {
                                    ImagePath = c.getString("ImagePath");
                                }
                                if (c.has("PublishDate")) {
                                    PublishDate = c.getString("PublishDate");
                                }
                                if (c.has("PublishTime")) {
                                    PublishTime = c.getString("PublishTime");
                                }
                                if (c.has("Content")) {
                                    Content = c.getString("Content");
                                }
                                if (c.has("ShareLink")) {
                                    ShareLink = c.getString("ShareLink");
                                }

                                if (c.has("IsUpdated")) {
                                    c.getString("IsUpdated");
                                }
                                if (c.has("Location")) {
                                    Location = c.getString("Location");
                                }
                                if (c.has("County")) {
                                    County = c.getString("County");
                                }

                                // A News item with no EncryptedNewsId or NewsId of its own has empty
                                // ids, as with the other fields.
                                News news = new News(EncryptedNewsId,
                                        NewsId,
                                        Title,
                                        PublishDate,
                                        PublishTime,
                                        Const.URL_BASE_PROFILE + ImagePath,
                                        Content, IsFavorite,
                                        Location,
                                        County,
                                        ShareLink
                                );
                                news.setZoom(true);
                                arrayList.add(news);
                            }


                            // Set_news builds a new adapter only when there is at least one item;
                            // with none, the old adapter stays attached and the list is hidden
                            // behind ln_no_news.
                            if (arrayList.size() > 0) {
                                rec_news.setVisibility(View.VISIBLE);
                                ln_no_news.setVisibility(View.GONE);
                                Set_news(arrayList);
                            } else {
                                rec_news.setVisibility(View.GONE);
                                ln_no_news.setVisibility(View.VISIBLE);
                            }
                        } else {
                            baseActivity.stopProgressDialog();
                            Toast.makeText(getActivity(), "" + ReturnMessage, Toast.LENGTH_LONG).show();
                        }
                    } else if (ReturnCode.equalsIgnoreCase("-5") || ReturnMessage.contains("Authentication failed")) {
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(getActivity(), "Session Expired", Toast.LENGTH_LONG).show();
                                baseActivity.logout_app();
                            }
                        }, 1000);

                    }
                } catch (JSONException e) {

                    e.printStackTrace();

                }
                // Runs after every response, parsed or not, so the panels always match what the
                // lists now hold; on the success path it repeats the checks made above with the
                // same outcome.
                if (arrayList.size() > 0) {
                    rec_news.setVisibility(View.VISIBLE);
                    ln_no_news.setVisibility(View.GONE);
                } else {
                    rec_news.setVisibility(View.GONE);
                    ln_no_news.setVisibility(View.VISIBLE);
                }

                if (arrayList_exculsive.size() > 0) {
                    ln_elxclusive.setVisibility(View.VISIBLE);
                    ln_empty_exclusive.setVisibility(View.GONE);
                    linear_dots.setVisibility(View.VISIBLE);
                    if (arrayList_exculsive.size() == 1) {
                        view_item1.setVisibility(View.GONE);
                        view_item2.setVisibility(View.GONE);
                        view_item3.setVisibility(View.GONE);
                    } else if (arrayList_exculsive.size() == 2) {
                        view_item1.setVisibility(View.VISIBLE);
                        view_item2.setVisibility(View.VISIBLE);
                        view_item3.setVisibility(View.GONE);

                    } else if (arrayList_exculsive.size() == 3) {
                        view_item1.setVisibility(View.VISIBLE);
                        view_item2.setVisibility(View.VISIBLE);
                        view_item3.setVisibility(View.VISIBLE);
                    }
                } else {
                    ln_elxclusive.setVisibility(View.GONE);
                    ln_empty_exclusive.setVisibility(View.VISIBLE);
                }

                // Closes the dialog for success, other return codes and unparseable responses
                // alike.
                baseActivity.stopProgressDialog();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // A network failure, or a timeout after the retry, only closes the dialog; no
                // message is shown and the lists and panels stay as they were.
                error.getMessage();
                baseActivity.stopProgressDialog();

            }
        }) {
            @Override
            protected Map<String, String> getParams() {

                // add params
                Map<String, String> params = new HashMap<>();

                // The id and token are read from preferences when the body is built; "" + turns a
                // null value into the text null rather than failing.
                params.put("UserId", "" + shaved_shared_preferences.get_EncryptedUserId());
                params.put("SessionToken", "" + shaved_shared_preferences.get_EncryptedSessionToken());
                // Asks for headlines 1 to 3 and news 1 to 10; the three dot views match the size
                // of the headline range.
                params.put("HeadlineStartIndex", "1");
                params.put("HeadlineEndIndex", "3");
                params.put("NewsStartIndex", "1");
                params.put("NewsEndIndex", "10");

                return params;
            }
        };
        // The timeout of 30 s is passed to HttpURLConnection as its connect and read timeout. With
        // one retry and a backoff of 1.0, a failed request is sent at most twice before
        // onErrorResponse runs.
        strReq.setRetryPolicy(new DefaultRetryPolicy(30000, 1, 1.0f));
        // Adding request to request queue
        AppController.getInstance().addToRequestQueue(strReq);

    }


    /**
     * Replaces both the layout manager and the adapter on each call, so the list returns to its
     * top whenever a response with news arrives.
     */
    private void Set_news(ArrayList<News> arrayList) {
        layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rec_news.setLayoutManager(layoutManager);
        news_fav_adapter = new News_Adapter(arrayList, getActivity(), image_set);
        rec_news.setAdapter(news_fav_adapter);

        // The fade-in runs once per Set_news call, because the listener removes itself on the
        // first pre-draw after the adapter is set.
        rec_news.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                rec_news.getViewTreeObserver().removeOnPreDrawListener(this);
                // Only children already laid out are faded; each starts at alpha 0 and reaches 1
                // over 500 ms, child i waiting i × 50 ms, so with six visible rows the last starts
                // at 250 ms and ends at 750 ms.
                for (int i = 0; i < rec_news.getChildCount(); i++) {
                    View v = rec_news.getChildAt(i);
                    v.setAlpha(0.0f);
                    v.animate().alpha(1.0f)
                            .setDuration(500)
                            .setStartDelay(i * 50)
                            .start();
                }
                // Returning true lets the current frame draw, with the rows just set fully
                // transparent.
                return true;
            }
        });

    }

    /**
     * Required by the implemented interface; pulls are handled by the anonymous listener set in
     * initilize, and this method does nothing.
     */
    @Override
    public void onRefresh() {
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.e("keyboard", "-close-");
        // Every resume hides the keyboard one second later by clicking close_key, which runs the
        // handler set in initilize.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                close_key.callOnClick();
            }
        }, 1000);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        Log.e("keyboard", "-result-");
        // Hides the keyboard at once when a started activity returns a result.
        close_key.callOnClick();
    }

    /**
     * Used to hide soft keyboard
     */
    private void hideSoftKeyBoardOnTabClicked(View v) {
        Log.e("keyboard", "-close-view-" + v);
        // Does nothing for a null view or for a fragment no longer attached, where getActivity
        // returns null.
        if (v != null && getActivity() != null) {
            InputMethodManager imm = (InputMethodManager) getActivity()
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
            // The token is taken from the view's application window, so any view in the fragment's
            // window works, not only the field that has focus.
            imm.hideSoftInputFromWindow(v.getApplicationWindowToken(),
                    InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }
}
