/*
 * Shows a list of news items fetched by POST from one of two endpoints, chosen by the static flag
 * Home_Activity.favv: true loads Const.URL_News and false loads Const.URL_News_Fav. Resume,
 * pull-to-refresh and the get_fav click each set URL and then call SEND_NEWS_SERVER. Its response
 * handler parses the JSON into arrayList, switches between the list and the empty view, and builds
 * a News_Fav_Adapter over that same list. The list is shared state: the request clears it in place
 * and the adapter reads it, so clearing it also empties what the adapter shows. A search field
 * filters through the adapter, and a session-expired reply logs the user out.
 */
package com.Dralato.fragments;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.Dralato.App.AppController;
import com.Dralato.Home_Activity;
import com.Dralato.R;
import com.Dralato.Setter_Getter.News;
import com.Dralato.adapter.News_Fav_Adapter;
import com.Dralato.base.BaseFragment;
import com.Dralato.common.Const;
import com.Dralato.common.Shaved_shared_preferences;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Owns the shared arrayList and the current endpoint URL, which each fetch changes and the
 * response handler reads, so URL must be set before SEND_NEWS_SERVER is called.
 */
public class PrivateNews extends BaseFragment {

    RecyclerView rec_news;
    LinearLayoutManager layoutManager;
    News_Fav_Adapter news_fav_adapter;
    LinearLayout no_news;
    String TAG = PrivateNews.class.getName();
    EditText search;
    public static String FAV = "false";
    ImageView image_set_news;
    SwipeRefreshLayout mSwipeRefreshLayout;
    /**
     * Endpoint for the next request; empty until a fetch path assigns it, and read when
     * SEND_NEWS_SERVER builds the request.
     */
    String URL = "";
    Shaved_shared_preferences shaved_shared_preferences;
    /**
     * The list instance that Set_news hands to the adapter; fetches clear and refill it in place
     * rather than replacing it.
     */
    ArrayList<News> arrayList = new ArrayList<>();
    /**
     * Read from preferences when the view is created; the request parameters read the preferences
     * again instead of these fields, so a token stored later is still sent.
     */
    String EncryptedSessionToken = "";
    String EncryptedUserId = "";
    /**
     * Only logged in onResume in this class.
     */
    public static int POS = 0;
    String Save_Image = "";

    /**
     * Guards pull-to-refresh: true from the moment a refresh request is sent until a 10 s timer
     * resets it, so swipes in between send nothing.
     */
    Boolean pull = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_private, container, false);
        shaved_shared_preferences = new Shaved_shared_preferences(getActivity());
        // A new list for each created view, so items shown by an earlier view are not carried into
        // this one.
        arrayList = new ArrayList<>();
        arrayList.clear();
        EncryptedSessionToken = shaved_shared_preferences.get_EncryptedSessionToken();
        EncryptedUserId = shaved_shared_preferences.get_EncryptedUserId();
        // Only wires views and listeners; the first fetch comes from onResume, which runs after
        // the view is created.
        initilize(v);
        return v;
    }

    private void initilize(View v) {
        rec_news = v.findViewById(R.id.rec_news);
        no_news = v.findViewById(R.id.no_news);
        image_set_news = v.findViewById(R.id.image_set_news);
        mSwipeRefreshLayout = v.findViewById(R.id.swipe_container_news);
        search = v.findViewById(R.id.search);

        search.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable s) {
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence text, int start, int before, int count) {
                // Clearing the field restores the whole list and hides the keyboard.
                String filter_String = search.getText().toString().toLowerCase(Locale.getDefault());
                try {
                    // Until the first non-empty reply the adapter is still null; the resulting
                    // exception is caught here, so typing before data arrives filters nothing.
                    news_fav_adapter.filter(filter_String);
                } catch (Exception e) {
                    e.getMessage();
                }
                //Check if text field is empty or not
                if (filter_String.length() == 0) {
                    // Also runs when the user deletes the last character, and needs the fragment
                    // to be attached for getActivity() to return an activity.
                    InputMethodManager inputMethodManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                    inputMethodManager.hideSoftInputFromWindow(search.getWindowToken(), 0);
                }
            }
        });
        search.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Only key-down is handled; Enter's key-up and every other key return false and
                // reach the field as usual.
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    switch (keyCode) {
                        case KeyEvent.KEYCODE_ENTER:
                            InputMethodManager imm = (InputMethodManager) baseActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
                            imm.hideSoftInputFromWindow(search.getWindowToken(), 0);
                            // Returning true consumes the Enter press, so the field itself does
                            // not receive it.
                            return true;
                        default:
                            break;
                    }
                }
                return false;
            }
        });
        /**
         * Handles pull-to-refresh.
         */
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {

                // Hides the spinner after 2.1 s whether or not the response has arrived; the
                // spinner is not tied to the request.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mSwipeRefreshLayout.setRefreshing(false);
                    }
                }, 2100);
                // Each swipe schedules its own reset, so pull becomes false 10 s after any swipe,
                // including swipes that sent nothing; e.g. a swipe at 0 s sends, one at 5 s does
                // not, and at 10 s refreshing is allowed again.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mSwipeRefreshLayout.setRefreshing(false);
                        pull = false;
                    }
                }, 10000);
                if (!pull) {
                    pull = true;
                    // Same endpoint choice as get_info; the list is cleared here and again inside
                    // SEND_NEWS_SERVER.
                    if (Home_Activity.favv) {
                        Home_Activity.favv = true;
                        if (AppController.getInstance().isOnline()) {
                            arrayList.clear();
                            URL = Const.URL_News;
                            SEND_NEWS_SERVER();
                        } else {
                            Toast.makeText(getActivity(), "No Internet Connection", Toast.LENGTH_LONG).show();
                        }
                    } else {
                        Home_Activity.favv = false;
                        if (AppController.getInstance().isOnline()) {
                            arrayList.clear();
                            URL = Const.URL_News_Fav;
                            SEND_NEWS_SERVER();
                        } else {
                            Toast.makeText(getActivity(), "No Internet Connection", Toast.LENGTH_LONG).show();
                        }
                    }
                }
            }
        });
    }

    /**
     * Refetches for the current favv value without changing it: true loads URL_News, false loads
     * URL_News_Fav. Offline it only shows a toast and the current list stays as it is.
     */
    private void get_info() {
        if (Home_Activity.favv) {
            Home_Activity.favv = true;
            if (AppController.getInstance().isOnline()) {
                URL = Const.URL_News;
                SEND_NEWS_SERVER();
            } else {
                Toast.makeText(getActivity(), "No Internet Connection", Toast.LENGTH_LONG).show();
            }
        } else {
            Home_Activity.favv = false;
            if (AppController.getInstance().isOnline()) {
                URL = Const.URL_News_Fav;
                SEND_NEWS_SERVER();
            } else {
                Toast.makeText(getActivity(), "No Internet Connection", Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Shows the RecyclerView when arrayList has items and the no_news layout otherwise, so the
     * views follow the list after each parse.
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
     * Clears the shared list before the request is sent and tells the adapter, which holds the
     * same list, so it shows it empty until the response refills it.
     */
    private void SEND_NEWS_SERVER() {
        arrayList.clear();
        if (news_fav_adapter != null) news_fav_adapter.notifyDataSetChanged();
        // The dialog is stopped on each listener path: a parsed reply, a JSON failure and a
        // network error.
        baseActivity.startProgressDialog();
        StringRequest stringRequest = new StringRequest(Request.Method.POST, URL,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.e("asm" + TAG + "_Response_newss", response.toString());
                        try {
                            JSONObject jsonObj = new JSONObject(response);
                            String ReturnCode = "";
                            String ReturnMessage = "";
                            if (jsonObj.has("ReturnCode")) {
                                ReturnCode = jsonObj.getString("ReturnCode");
                            }
                            if (jsonObj.has("ReturnMessage")) {
                                ReturnMessage = jsonObj.getString("ReturnMessage");
                            }
                            if (jsonObj.has("ReturnCode")) {
                                ReturnCode = jsonObj.getString("ReturnCode");
                            }
                            if (jsonObj.has("ReturnMessage")) {
                                ReturnMessage = jsonObj.getString("ReturnMessage");
                            }

                            // Codes 1 and 2 are both handled as success; a reply with either code
                            // but no News array makes getJSONArray throw, and the catch takes
                            // over.
                            if (ReturnCode.equalsIgnoreCase("1") || ReturnCode.equalsIgnoreCase("2")) {
                                JSONArray news_array = jsonObj.getJSONArray("News");
                                if (news_array != null) {
                                    // Only this reply's items are shown, even when an earlier
                                    // request's reply has filled the list since this one was sent.
                                    arrayList.clear();
                                    // Declared outside the loop, so a key missing from an item
                                    // leaves the value from the item before it; for the first item
                                    // such a value stays empty.
                                    String EncryptedNewsId = "";
                                    String NewsId = "";
                                    String Title = "";
                                    String ImagePath = "";
                                    String PublishDate = "";
                                    String PublishTime = "";
                                    String Content = "";
                                    String ShareLink = "";
                                    String IsFavorite = "";
                                    String IsUpdated = "";
                                    String Location = "";
                                    String County = "";

                                    for (int i = 0; i < news_array.length(); i++) {
                                        JSONObject news_data = news_array.getJSONObject(i);
                                        Log.e("news_data", "--" + news_data);
                                        if (news_data.has("EncryptedNewsId")) {
                                            EncryptedNewsId = news_data.getString("EncryptedNewsId");
                                        }
                                        if (news_data.has("NewsId")) {
                                            NewsId = news_data.getString("NewsId");
                                        }
                                        if (news_data.has("IsFavorite")) {
                                            IsFavorite = news_data.getString("IsFavorite");
                                        }
                                        if (news_data.has("Title")) {
                                            Title = news_data.getString("Title");
                                        }
                                        if (news_data.has("ImagePath")) {
                                            ImagePath = news_data.getString("ImagePath");
                                        }
                                        if (news_data.has("PublishDate")) {
                                            PublishDate = news_data.getString("PublishDate");
                                        }
                                        if (news_data.has("PublishTime")) {
                                            PublishTime = news_data.getString("PublishTime");
                                        }
                                        if (news_data.has("Content")) {
                                            Content = news_data.getString("Content");
                                        }
                                        if (news_data.has("ShareLink")) {
                                            ShareLink = news_data.getString("ShareLink");
                                        }
                                        if (news_data.has("IsUpdated")) {
                                            IsUpdated = news_data.getString("IsUpdated");
                                        }
                                        if (news_data.has("Location")) {
                                            Location = news_data.getString("Location");
                                        }
                                        if (news_data.has("County")) {
                                            County = news_data.getString("County");
                                        }
                                        Save_Image = Const.URL_BASE_PROFILE + ImagePath;

                                        // The image URL passed in is Const.URL_BASE_PROFILE with
                                        // the item's ImagePath appended unchanged.
                                        News news = new News(EncryptedNewsId,
                                                NewsId,
                                                Title,
                                                PublishDate,
                                                PublishTime,
                                                Const.URL_BASE_PROFILE + ImagePath,
                                                Content,
                                                IsFavorite,
                                                Location,
                                                County,
                                                ShareLink
                                        );
                                        news.setZoom(true);
                                        arrayList.add(news);
                                    }
                                    empty_screen();
                                    // Set_news builds a new adapter only when the list is
                                    // non-empty; with zero items the previous adapter stays
                                    // attached over the now empty list, and empty_screen has
                                    // already hidden the RecyclerView.
                                    Set_news(arrayList);
                                } else {
                                    baseActivity.stopProgressDialog();
                                    Toast.makeText(getActivity(), "" + ReturnMessage, Toast.LENGTH_LONG).show();
                                }
                            } else if (ReturnCode.equalsIgnoreCase("-5") || ReturnMessage.contains("Authentication failed")) {
                                // The toast and logout wait 1 s; this branch leaves the list
                                // empty, so the empty view shows in the meantime.
                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        Toast.makeText(getActivity(), "Session Expired", Toast.LENGTH_LONG).show();
                                        baseActivity.logout_app();
                                    }
                                }, 1000);
                            }
                            // Reached for every parsed reply, including unknown codes, so the
                            // views match the list that the request cleared.
                            empty_screen();
                            baseActivity.stopProgressDialog();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // Also runs after a JSON failure, where empty_screen is skipped and the
                        // views keep their previous visibility.
                        baseActivity.stopProgressDialog();
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        error.getMessage();
                        // A network error or timeout only stops the dialog; the list stays cleared
                        // and the views are not updated.
                        baseActivity.stopProgressDialog();
                    }
                }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                // Read from preferences at send time rather than from the fields set in
                // onCreateView.
                params.put("UserId", "" + shaved_shared_preferences.get_EncryptedUserId());
                params.put("SessionToken", "" + shaved_shared_preferences.get_EncryptedSessionToken());
                // Every request asks for the fixed range 1 to 500; no other range is sent from
                // this class.
                params.put("StartIndex", "" + 1);
                params.put("EndIndex", "" + 500);
                return params;
            }
        };
        // A 30 s initial timeout is passed on to Volley as the socket timeout.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(
                30000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // Uses the shared AppController queue, as the documents screen does.
        AppController.getInstance().getRequestQueue().add(stringRequest);
    }


    /**
     * Builds a new vertical LinearLayoutManager and a News_Fav_Adapter over the given list, which
     * is the shared arrayList, and hands the adapter the image, list and empty-state views; an
     * empty list leaves the current manager and adapter in place.
     */
    private void Set_news(ArrayList<News> arrayList) {
        if (arrayList.size() > 0) {
            layoutManager = new LinearLayoutManager(getActivity());
            layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
            rec_news.setLayoutManager(layoutManager);

            news_fav_adapter = new News_Fav_Adapter(arrayList, getActivity(), image_set_news, rec_news, no_news);
            rec_news.setAdapter(news_fav_adapter);
        }
    }

    /**
     * For get_fav, flips Home_Activity.favv and loads the other endpoint: true becomes false and
     * loads URL_News_Fav, false becomes true and loads URL_News. The flag flips even when offline,
     * so the next resume loads the new choice.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.get_fav:
                if (Home_Activity.favv) {
                    Home_Activity.favv = false;

                    if (AppController.getInstance().isOnline()) {
                        URL = Const.URL_News_Fav;
                        SEND_NEWS_SERVER();
                    } else {
                        Toast.makeText(getActivity(), "No Internet Connection", Toast.LENGTH_LONG).show();
                    }
                } else {
                    Home_Activity.favv = true;

                    if (AppController.getInstance().isOnline()) {
                        URL = Const.URL_News;
                        SEND_NEWS_SERVER();
                    } else {
                        Toast.makeText(getActivity(), "No Internet Connection", Toast.LENGTH_LONG).show();
                    }
                }
                break;
            default:
                break;

        }
    }

    /**
     * Does nothing if the view is null or the fragment is detached; HIDE_NOT_ALWAYS leaves the
     * keyboard up if it was shown with SHOW_FORCED.
     */
    private void hideSoftKeyBoardOnTabClicked(View v) {
        Log.e("keyboard_news", "-close-view-" + v);
        if (v != null && getActivity() != null) {
            InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(v.getApplicationWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        Log.e("on_resume", "-news-" + POS);
        Log.e("on_resume", "-news_size-" + arrayList.size());
        // Every resume refetches through get_info, replacing the list with the server's current
        // one for the current favv value.
        get_info();
    }
}
