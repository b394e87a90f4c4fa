/*
 * Shows a list of headlines fetched from the server by POST, with a star button that switches
 * between all headlines and favourites, a text filter, and pull-to-refresh. Every load goes
 * through SEND_HEADLINES_SERVER, which empties arrayList, posts to the endpoint held in URL,
 * parses the reply back into that same list, and then calls Set_HeadLines to bind a new adapter
 * and empty_screen to pick between the list and the empty-state layout. The static favv records
 * which list is showing: true for all headlines, false for favourites. The static POSS and FAVV
 * are set from outside this class and are read in onResume, which updates or removes the row the
 * user last opened.
 */
package com.Dralato.activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.Dralato.App.AppController;
import com.Dralato.R;
import com.Dralato.Setter_Getter.Excusive;
import com.Dralato.adapter.Exclusive_headlines_Adapter;
import com.Dralato.base.BaseActivity;
import com.Dralato.common.Const;
import com.Dralato.common.Shaved_shared_preferences;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Exclusive_Headlines_Activity extends BaseActivity {

    /**
     * Text typed here is passed to the adapter's filter; it does not trigger a server request.
     */
    EditText search;
    /**
     * get_fav's icon is swapped to match favv: star_fav while favourites show, ic_star_head_white
     * while all headlines show.
     */
    ImageView menu_back, get_fav;
    String TAG = "Exclusive_Headlines_Activity";
    /**
     * Index of the row last opened, read in onResume to update or drop that row; written from
     * outside this class. -1 when no change is pending: onResume applies it once.
     */
    public static int POSS = -1;
    /**
     * Favourite state of the row at POSS, compared case-insensitively with "false" in onResume.
     */
    public static String FAVV = "false";
    /**
     * One list for the whole activity: it is cleared and refilled in place and never reassigned,
     * so each adapter built over it sees later changes.
     */
    ArrayList<Excusive> arrayList;
    RecyclerView rec_exclusive_head;
    /**
     * Static, so the chosen mode is shared by every instance of this activity; intilize resets it
     * to true only when the device is online.
     */
    public static Boolean favv = true;
    /**
     * Endpoint for the next SEND_HEADLINES_SERVER call; each caller sets it just before calling.
     */
    String URL = "";
    LinearLayoutManager layoutManager;
    /**
     * Null until the first reply with headlines arrives, which is why the filter and
     * SEND_HEADLINES_SERVER check it first; Set_HeadLines replaces it each time.
     */
    Exclusive_headlines_Adapter headlines_adapter;
    Shaved_shared_preferences shaved_shared_preferences;
    /**
     * Read once at creation, while getParams reads the preferences again each time a request is
     * sent.
     */
    String EncryptedSessionToken = "", EncryptedUserId = "";
    /**
     * Empty-state layout, shown in place of the RecyclerView whenever arrayList is empty.
     */
    LinearLayout no_heading;
    SwipeRefreshLayout mSwipeRefreshLayout;
    /**
     * Set true by a pull that starts a reload and set false only by the 10 s timer, so pulls
     * inside that window reload nothing.
     */
    Boolean pull = false;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exclusive__headlines_);

        shaved_shared_preferences = new Shaved_shared_preferences(getApplicationContext());
        EncryptedSessionToken = shaved_shared_preferences.get_EncryptedSessionToken();
        EncryptedUserId = shaved_shared_preferences.get_EncryptedUserId();
        // The preferences object must exist before intilize, because intilize may send a request
        // whose getParams reads it.
        intilize();
    }

    private void intilize() {
        rec_exclusive_head = findViewById(R.id.rec_exclusive_headlines);
        no_heading = findViewById(R.id.no_heading);
        arrayList = new ArrayList<>();
        arrayList.clear();
        get_fav = findViewById(R.id.get_fav);
        // onClick in this class handles both get_fav and menu_back.
        get_fav.setOnClickListener(this);
        menu_back = findViewById(R.id.menu_back);
        menu_back.setOnClickListener(this);
        search = findViewById(R.id.search);
        search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Reads the whole field instead of s and lower-cases it with the default locale,
                // so the adapter's filter always gets lower-case text.
                String text = search.getText().toString().toLowerCase(Locale.getDefault());
                if (headlines_adapter != null) {
                    headlines_adapter.filter(text);
                }
                // Emptying the field, by hand or by the setText("") calls on a mode switch, also
                // hides the keyboard.
                if (text.length() == 0) {
                    InputMethodManager imm = (InputMethodManager) getApplicationContext().getSystemService(Activity.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(search.getWindowToken(), 0);
                }

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // The first load is always the full list; when offline only a toast appears, and arrayList
        // and favv are left unchanged.
        if (AppController.getInstance().isOnline()) {
            favv = true;
            URL = Const.URL_Headlines;
            SEND_HEADLINES_SERVER();
        } else {
            Toast.makeText(getApplicationContext(), "No Internet Connection", Toast.LENGTH_LONG).show();
        }
        mSwipeRefreshLayout = findViewById(R.id.swipe_container_headlines);
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The spinner is hidden 2.1 s after the pull, whether or not the reply has
                // arrived.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mSwipeRefreshLayout.setRefreshing(false);
                    }
                }, 2100);
                // The second timer, at 10 s, also hides the spinner and clears pull. For example,
                // a pull at 0 s reloads, a pull at 5 s only shows the spinner, and a pull at 11 s
                // reloads again.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mSwipeRefreshLayout.setRefreshing(false);
                        pull = false;
                    }
                }, 10000);
                if (!pull) {
                    pull = true;
                    Log.e("check_favv2", "--" + favv);
                    // A refresh reloads the list that favv currently selects without changing
                    // favv; the icon is set again to match, and only the favourites branch clears
                    // the search field.
                    if (!favv) {
                        search.setText("");
                        get_fav.setImageDrawable(getResources().getDrawable(R.drawable.star_fav));
                        if (AppController.getInstance().isOnline()) {
                            arrayList.clear();
                            Log.e("check_favv21", "-URL_Headlines_Fav-" + favv);
                            URL = Const.URL_Headlines_Fav;
                            SEND_HEADLINES_SERVER();
                        } else {
                            Toast.makeText(getApplicationContext(), "No Internet Connection", Toast.LENGTH_LONG).show();
                        }
                    } else {
                        get_fav.setImageDrawable(getResources().getDrawable(R.drawable.ic_star_head_white));
                        if (AppController.getInstance().isOnline()) {
                            arrayList.clear();
                            Log.e("check_favv22", "-URL_Headlines-" + favv);
                            URL = Const.URL_Headlines;
                            SEND_HEADLINES_SERVER();
                        } else {
                            Toast.makeText(getApplicationContext(), "No Internet Connection", Toast.LENGTH_LONG).show();
                        }
                    }
                }

            }
        });
    }

    /**
     * Decides from arrayList's size, not from what the filter leaves visible, so a filter that
     * matches nothing still shows the RecyclerView.
     */
    public void empty_screen() {

        if (arrayList.size() > 0) {
            rec_exclusive_head.setVisibility(View.VISIBLE);
            no_heading.setVisibility(View.GONE);
        } else {
            rec_exclusive_head.setVisibility(View.GONE);
            no_heading.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onResumeFragments() {
        super.onResumeFragments();
        // The keyboard is hidden 1 s after fragments resume, using menu_back's window token.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                hideSoftKeyBoardOnTabClicked(menu_back);
            }
        }, 1000);
    }

    @Override
    protected void onResume() {
        super.onResume();
        Log.e("on_resume", "-news-" + POSS);
        Log.e("on_resume", "-news_size-" + arrayList.size());

        // Applies the favourite change from the detail screen to the row at POSS once; skipped when
        // no rows are loaded, since headlines_adapter may still be null then.
        if (arrayList.size() > 0 && POSS >= 0) {
            Log.e("on_resume", "-news_size-" + FAVV + "--seet" + favv);
            // When favourites are showing and the opened item came back unfavourited, its row is
            // removed; any other case updates the row to FAVV and scrolls to it.
            if (FAVV.equalsIgnoreCase("false") && favv == false) {
                headlines_adapter.remove(POSS);
                Log.e("on_resume", "-SIZE-" + arrayList.size());
                if (arrayList.size() == 0) {
                    rec_exclusive_head.setVisibility(View.GONE);
                    no_heading.setVisibility(View.VISIBLE);
                }

            } else {
                headlines_adapter.click_change(POSS, FAVV);
                rec_exclusive_head.smoothScrollToPosition(POSS);
            }

            // Binds a fresh adapter and layout manager over the same, already changed list.
            Set_HeadLines(arrayList);
        }
        // Reset on every resume, even when nothing was applied, so an old index is never applied
        // to a later list.
        POSS = -1;
    }

    /**
     * Creates a new layout manager and adapter on every call; the adapter also gets get_fav, the
     * RecyclerView and no_heading along with the list.
     */
    private void Set_HeadLines(ArrayList<Excusive> arrayList) {
        layoutManager = new LinearLayoutManager(getApplicationContext());
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        rec_exclusive_head.setLayoutManager(layoutManager);
        headlines_adapter = new Exclusive_headlines_Adapter(arrayList, Exclusive_Headlines_Activity.this, get_fav, rec_exclusive_head, no_heading);
        rec_exclusive_head.setAdapter(headlines_adapter);
    }

    private void SEND_HEADLINES_SERVER() {
        // Cleared before the request, so the old rows are gone even if the request fails; the
        // adapter holding the list is told.
        arrayList.clear();
        if (headlines_adapter != null) headlines_adapter.notifyDataSetChanged();
        // The dialog is stopped on every exit path: per parsed item, in the no-array branch, after
        // the status check, on JSONException, and on a network error.
        startProgressDialog();
        StringRequest stringRequest = new StringRequest(Request.Method.POST, URL,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.e("asm" + TAG + "_exc_Response", response.toString());
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            String ReturnCode = "", Message = "";
                            // A missing key leaves an empty string. With no ReturnCode, neither
                            // branch runs unless the message contains "Authentication failed", so
                            // only empty_screen shows the empty state.
                            if (jsonObject.has("ReturnCode")) {
                                ReturnCode = jsonObject.getString("ReturnCode");
                            }
                            if (jsonObject.has("ReturnMessage")) {
                                Message = jsonObject.getString("ReturnMessage");
                            }
                            // Both "1" and "2" count as success and must carry a Headlines array;
                            // if that key is missing, getJSONArray throws and the catch block
                            // handles it.
                            if (ReturnCode.equalsIgnoreCase("1") || ReturnCode.equalsIgnoreCase("2")) {
                                JSONArray jsonArray = jsonObject.getJSONArray("Headlines");
                                if (jsonArray != null) {
                                    // Only this reply's rows are shown, even when an earlier
                                    // request's reply has filled the list since this one was sent.
                                    arrayList.clear();
                                    // Declared outside the loop, so an item missing a key keeps
                                    // the previous item's value: if item 0 has Location "A" and
                                    // item 1 has none, item 1 also gets "A".
                                    String HeadlineId = "", ImagePath = "", Title = "", PublishDate = "", PublishTime = "", Content = "", IsFavorite = "", IsUpdated = "", Location = "", Country = "", ShareLink = "";
                                    for (int i = 0; i < jsonArray.length(); i++) {
                                        // Reuses jsonObject for each item; the top-level reply
                                        // object is not read again after this point.
                                        jsonObject = jsonArray.getJSONObject(i);
                                        if (jsonObject.has("EncryptedHeadlineId")) {
                                            jsonObject.getString("EncryptedHeadlineId");
                                        }
                                        if (jsonObject.has("HeadlineId")) {
                                            HeadlineId = jsonObject.getString("HeadlineId");
                                        }
                                        if (jsonObject.has("IsFavorite")) {
                                            IsFavorite = jsonObject.getString("IsFavorite");
                                        }
                                        if (jsonObject.has("Title")) {
                                            Title = jsonObject.getString("Title");
                                        }
                                        if (jsonObject.has("ImagePath")) {
                                            ImagePath = jsonObject.getString("ImagePath");
                                        }
                                        if (jsonObject.has("PublishDate")) {
                                            PublishDate = jsonObject.getString("PublishDate");
                                        }
                                        if (jsonObject.has("PublishTime")) {
                                            PublishTime = jsonObject.getString("PublishTime");
                                        }
                                        if (jsonObject.has("Content")) {
                                            Content = jsonObject.getString("Content");
                                        }
                                        if (jsonObject.has("ShareLink")) {
                                            ShareLink = jsonObject.getString("ShareLink");
                                        }
                                        if (jsonObject.has("IsUpdated")) {
                                            IsUpdated = jsonObject.getString("IsUpdated");
                                        }
                                        if (jsonObject.has("Location")) {
                                            Location = jsonObject.getString("Location");
                                        }
                                        // Country is read from the server key spelled "County".
                                        if (jsonObject.has("County")) {
                                            Country = jsonObject.getString("County");
                                        }
                                        Excusive excusive = new Excusive();
                                        excusive.setHeadlineId(HeadlineId);
                                        excusive.setTitle(Title);
                                        excusive.setContent(Content);
                                        // ImagePath is relative; the adapter prefixes it with the
                                        // media host.
                                        excusive.setImagePath(ImagePath);
                                        excusive.setPublishDate(PublishDate);
                                        excusive.setLocation(Location);
                                        excusive.setCountry(Country);
                                        excusive.setIsFavorite(IsFavorite);
                                        excusive.setIsUpdated(IsUpdated);
                                        excusive.setShareLink(ShareLink);
                                        excusive.setPublishTime(PublishTime);
                                        arrayList.add(excusive);
                                        // Called once per item, so the dialog closes after the
                                        // first one; an empty array leaves the close to the calls
                                        // after the status check.
                                        stopProgressDialog();
                                    }
                                    // The adapter is built only after the whole array has been
                                    // parsed.
                                    Set_HeadLines(arrayList);
                                } else {
                                    stopProgressDialog();
                                    Toast.makeText(getApplicationContext(), "" + Message, Toast.LENGTH_LONG).show();
                                }
                            } else if (ReturnCode.equalsIgnoreCase("-5") || Message.contains("Authentication failed")) {
                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        Toast.makeText(getApplicationContext(), "Session Expired", Toast.LENGTH_LONG).show();
                                        logout_app();
                                    }
                                }, 1000);
                            }
                            // Runs after every status outcome. Because arrayList was emptied when
                            // the request was sent, a failed or unknown status shows the
                            // empty-state layout.
                            empty_screen();
                            stopProgressDialog();
                        } catch (JSONException e) {
                            e.printStackTrace();
                            stopProgressDialog();
                        }
                        empty_screen();
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // On a network error only the dialog is closed: arrayList is already
                        // empty, but empty_screen is not called, so the views keep the visibility
                        // they had before.
                        error.getMessage();
                        stopProgressDialog();
                    }
                }) {
            //adding parameters to send
            @Override
            protected Map<String, String> getParams() {
                // Volley calls getParams when it builds the request body, so the user id and token
                // come from the preferences at send time.
                Map<String, String> parms = new HashMap<>();
                parms.put("UserId", "" + shaved_shared_preferences.get_EncryptedUserId());
                parms.put("SessionToken", "" + shaved_shared_preferences.get_EncryptedSessionToken());
                // Always asks for rows 1 to 500 in one request; there is no paging.
                parms.put("StartIndex", "" + 1);
                parms.put("EndIndex", "" + 500);
                Log.e("parms", "-" + parms);
                return parms;
            }

        };

        // Timeout 30 s with one retry and backoff multiplier 1.0.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(
                30000,
                1,
                1.0f));

        // The request goes onto the application-wide queue, and Volley delivers both listeners on
        // the main thread, so they can touch views.
        AppController.getInstance().addToRequestQueue(stringRequest);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.menu_back:
                onBackPressed();
                break;

            // Flips favv and the icon, then reloads the other list. Clearing the search first
            // resets the filter through onTextChanged. When offline, the mode and icon still
            // switch but the old rows stay.
            case R.id.get_fav:

                if (favv) {
                    search.setText("");
                    favv = false;
                    get_fav.setImageDrawable(getResources().getDrawable(R.drawable.star_fav));
                    if (AppController.getInstance().isOnline()) {
                        URL = Const.URL_Headlines_Fav;
                        SEND_HEADLINES_SERVER();
                    } else {
                        Toast.makeText(getApplicationContext(), "No Internet Connection", Toast.LENGTH_LONG).show();
                    }

                } else {
                    search.setText("");
                    favv = true;
                    get_fav.setImageDrawable(getResources().getDrawable(R.drawable.ic_star_head_white));
                    if (AppController.getInstance().isOnline()) {
                        URL = Const.URL_Headlines;
                        SEND_HEADLINES_SERVER();
                    } else {
                        Toast.makeText(getApplicationContext(), "No Internet Connection", Toast.LENGTH_LONG).show();
                    }
                }

                Log.e("check_favv1", "--" + favv);
                break;
        }
    }

    private void hideSoftKeyBoardOnTabClicked(View v) {
        Log.e("keyboard_news", "-close-view-" + v);
        if (v != null && getApplicationContext() != null) {
            InputMethodManager imm = ((InputMethodManager) getApplicationContext()
                    .getSystemService(Activity.INPUT_METHOD_SERVICE));
            // HIDE_NOT_ALWAYS hides the keyboard unless it was opened with SHOW_FORCED; the null
            // checks skip the call when no view is passed.
            imm.hideSoftInputFromWindow(v.getApplicationWindowToken(),
                    InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }


    /**
     * Only delegates to the default back behaviour, which finishes the activity.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }
}
