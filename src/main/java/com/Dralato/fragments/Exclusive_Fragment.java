/*
 * Shows a searchable list of headlines that it loads by POSTing the stored user id and session
 * token to one of two endpoints. The static Home_Activity.favv flag picks the endpoint. onResume,
 * pull-to-refresh and the get_fav click each set URL and then call SEND_HEADLINES_SERVER. That
 * method empties the shared arrayList, parses the "Headlines" reply into Excusive rows, builds a
 * new adapter over the list, and lets empty_screen switch between the list and the placeholder.
 * Typing in the search box filters through whatever adapter the last non-empty reply created.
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
import com.Dralato.Setter_Getter.Excusive;
import com.Dralato.adapter.Exclusive_headlines_Adapter;
import com.Dralato.base.BaseFragment;
import com.Dralato.common.Const;
import com.Dralato.common.Shaved_shared_preferences;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One arrayList instance lives for the whole view and is refilled in place by each reply, so
 * callers and the adapter all see the same list object.
 */
public class Exclusive_Fragment extends BaseFragment {
    String TAG = Exclusive_Fragment.class.getName();
    RecyclerView rec_exclusive_head;
    LinearLayout no_heading;
    /**
     * Static and shared across instances; here it is only logged in onResume.
     */
    public static int POSS;
    ImageView image_set_news,get_fav;
    ArrayList<Excusive> arrayList;
    LinearLayoutManager layoutManager;
    Exclusive_headlines_Adapter headlines_adapter;
    EditText search;
    SwipeRefreshLayout mSwipeRefreshLayout;
    /**
     * URL is read when SEND_HEADLINES_SERVER builds its request, so every caller assigns it just
     * before calling. The two cached credentials are not sent; getParams reads the preferences
     * again.
     */
    String EncryptedSessionToken="",EncryptedUserId="",URL="";
    public static String FAVV="false";
    Shaved_shared_preferences shaved_shared_preferences;
    /**
     * Guard for pull-to-refresh: true from the moment a reload starts until the 10 s timer clears
     * it.
     */
    Boolean pull = false;

    public Exclusive_Fragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_exclusive, container, false);
        // Credentials are read here before initilize, so they reflect the preferences at the time
        // the view is created.
        shaved_shared_preferences = new Shaved_shared_preferences(getActivity());
        EncryptedSessionToken=shaved_shared_preferences.get_EncryptedSessionToken();
        EncryptedUserId=shaved_shared_preferences.get_EncryptedUserId();
        initilize(view);
        return view;
    }

    private void initilize(View view) {
        rec_exclusive_head = view.findViewById(R.id.rec_exclusive_headlines);
        no_heading = view.findViewById(R.id.no_heading);
        image_set_news = view.findViewById(R.id.image_set_news);
        arrayList = new ArrayList<>();
        arrayList.clear();

        search = view.findViewById(R.id.search);
        search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // headlines_adapter is null until the first non-empty response arrives, so filter() is
                // wrapped in try. Typing before that does nothing; empty text restores the list.
                String text = search.getText().toString().toLowerCase(Locale.getDefault());
                try {
                    headlines_adapter.filter(text);
                }catch (Exception e){
                    e.getMessage();
                }
                // search.setText("") in onRefresh and onClick also reaches here with empty text,
                // so those paths run filter("") and hide the keyboard as well.
                if(text.length()==0){
                    ((InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(search.getWindowToken(), 0);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });


        search.setOnKeyListener(new View.OnKeyListener() {
            public boolean onKey(View view, int keyCode, KeyEvent event) {
                // Only the key-down half of Enter is consumed. Returning true keeps the EditText
                // from handling Enter itself, and every other key returns false so typing goes
                // through.
                if ((event.getAction() == KeyEvent.ACTION_DOWN) &&(keyCode == KeyEvent.KEYCODE_ENTER)) {
                    ((InputMethodManager) baseActivity.getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(search.getWindowToken(), 0);

                     return true;
                }
                return false;
            }
        });


        mSwipeRefreshLayout = view.findViewById(R.id.swipe_container_headlines);
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    // Hides the spinner after 2.1 s whether or not the request has finished. The
                    // spinner is not tied to the network reply.
                    new Handler().postDelayed(new Runnable() {
                        @Override public void run() {
                            mSwipeRefreshLayout.setRefreshing(false);

                        }
                    }, 2100);

                    // Scheduled on every pull, even a pull ignored by the guard. Each timer resets
                    // pull after 10 s, so a second pull within that window only gets the spinner
                    // hidden.
                    new Handler().postDelayed(new Runnable() {
                        @Override public void run() {
                            mSwipeRefreshLayout.setRefreshing(false);
                            pull = false;
                        }
                    }, 10000);

                // Example: a pull at t=0 sends a request, a pull at t=4 s does nothing, and a pull
                // at t=11 s sends again.
                if(!pull) {
                    pull=true;

                    Log.e("check_favv2", "--" + Home_Activity.favv);

                    // Clearing the search text first means the new rows are not shown through a
                    // stale filter.
                    search.setText("");

                    // favv false selects URL_Headlines_Fav and true selects URL_Headlines, the
                    // same mapping used by set_info.
                    if (Home_Activity.favv==false) {
                        if(AppController.getInstance().isOnline()) {
                            arrayList.clear();

                            Log.e("check_favv21", "-URL_Headlines_Fav-" + Home_Activity.favv);

                            URL = Const.URL_Headlines_Fav;
                            SEND_HEADLINES_SERVER();

                        }else{
                            Toast.makeText(getActivity(), "No Internet Connection", Toast.LENGTH_LONG).show();
                        }
                    }else{
                        if(AppController.getInstance().isOnline()) {
                            arrayList.clear();

                            Log.e("check_favv22", "-URL_Headlines-" + Home_Activity.favv);

                            URL = Const.URL_Headlines;
                            SEND_HEADLINES_SERVER();

                        }else{
                            Toast.makeText(getActivity(), "No Internet Connection", Toast.LENGTH_LONG).show();
                        }

                    }
                }
                }
        });
    }

    /**
     * Reloads with the endpoint matching the current favv value, without changing favv. When
     * offline, only a toast is shown and the list keeps its current contents.
     */
    private void set_info(){
        if (Home_Activity.favv==true){
            if(AppController.getInstance().isOnline()) {
                URL = Const.URL_Headlines;
                SEND_HEADLINES_SERVER();
            }else{
                Toast.makeText(getActivity(), "No Internet Connection", Toast.LENGTH_LONG).show();
            }
        }else{
            if(AppController.getInstance().isOnline()) {
                URL = Const.URL_Headlines_Fav;
                SEND_HEADLINES_SERVER();
            }else{
                Toast.makeText(getActivity(), "No Internet Connection", Toast.LENGTH_LONG).show();
            }
        }

    }

    /**
     * Runs after each parsed or malformed reply but not on a network error, so after a failed
     * request the views keep whatever visibility they had before.
     */
    public void empty_screen() {
        if (arrayList.size()>0){
            rec_exclusive_head.setVisibility(View.VISIBLE);
            no_heading.setVisibility(View.GONE);
        }else {
            rec_exclusive_head.setVisibility(View.GONE);
            no_heading.setVisibility(View.VISIBLE);
        }
    }

    // reload the headlines from the server whenever the fragment is shown
    @Override
    public void onResume() {
        // onResume also runs when returning from another activity or screen, so each return sends
        // a fresh request and briefly empties the list.
        super.onResume();
        Log.e("on_resume","-news-"+POSS);
        Log.e("on_resume","-news_size-"+arrayList.size());
        set_info();
    }

    // set news in the recyclerview
    private void Set_HeadLines(ArrayList<Excusive> headLinesData) {
        // Repeated stop calls follow in the response handler. This method does not rely on the
        // dialog being open.
        baseActivity.stopProgressDialog();
        try {
            // A new layout manager is attached on every reply, so the list starts again from its
            // default scroll position.
            layoutManager = new LinearLayoutManager(getActivity());
            layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
            rec_exclusive_head.setLayoutManager(layoutManager);

            // With zero rows no adapter is created, so the previous adapter (if any) stays
            // attached and search keeps filtering through it.
            if(headLinesData.size()>0){
                // The adapter also receives the image view, the RecyclerView and the placeholder
                // layout, not just the list.
                headlines_adapter = new Exclusive_headlines_Adapter(headLinesData, getActivity(),image_set_news,rec_exclusive_head,no_heading);
                rec_exclusive_head.setAdapter(headlines_adapter);
            }
        } catch (Exception e) {
            e.getMessage();
        }
    }


    // fetch headlines from the currently selected URL
    private void SEND_HEADLINES_SERVER() {

        // Cleared here as well as by the callers, and the adapter holding the list is told.
        arrayList.clear();
        if (headlines_adapter != null) headlines_adapter.notifyDataSetChanged();

        // The dialog is opened before queuing. Every outcome below (success, bad JSON, Volley
        // error) stops it.
        baseActivity.startProgressDialog();

        // Volley calls onResponse and onErrorResponse on the main thread, which lets them touch
        // views and show toasts directly.
        StringRequest postRequest = new StringRequest(Request.Method.POST, URL, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

                Log.e("asm" + TAG + "_exc_Response", response.toString());

                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // ReturnCode and ReturnMessage default to empty strings when absent. A reply
                    // with no ReturnCode therefore falls to the session check below, which tests
                    // only the message.
                    String status_Msg = "";
                    String status = "";

                    if (jsonObject.has("ReturnCode")) {
                        status = jsonObject.getString("ReturnCode");
                    }

                    if (jsonObject.has("ReturnMessage")) {
                        status_Msg = jsonObject.getString("ReturnMessage");
                    }

                    // ReturnCodes "1" and "2" are both treated as success and parsed. Any other
                    // code leaves the list empty, and it is shown as the placeholder.
                    if (status.equalsIgnoreCase("1") || status.equalsIgnoreCase("2")) {
                        // getJSONArray throws when "Headlines" is absent or not an array. The
                        // JSONException catch below handles that case.
                        JSONArray jsonArray = jsonObject.getJSONArray("Headlines");

                        if (jsonArray != null) {
                            // Only this reply's rows are shown, even when an earlier request's reply
                            // has filled the list since this one was sent.
                            arrayList.clear();
                            // These locals are declared outside the loop, so a row missing a key
                            // keeps the previous row's value for it. Only the first row falls back
                            // to "". Example: if row 2 has no "Location", it shows row 1's
                            // location.
                            String encryptedHeadlineId = "";
                            String HeadlineId = "";
                            String isFavorite = "";
                            String title = "";
                            String content = "";
                            String imagePath = "";
                            String PublishDate = "";
                            String location = "";
                            String country="";
                            String IsUpdated="";
                            String ShareLink="";
                            String PublishTime="";

                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject jsonObject1 = jsonArray.getJSONObject(i);

                                if (jsonObject1.has("EncryptedHeadlineId")) {
                                    encryptedHeadlineId = jsonObject1.getString("EncryptedHeadlineId");
                                }
                                if (jsonObject1.has("HeadlineId")) {
                                    HeadlineId = jsonObject1.getString("HeadlineId");
                                }
                                if (jsonObject1.has("IsFavorite")) {
                                    isFavorite = jsonObject1.getString("IsFavorite");
                                }

                                if (jsonObject1.has("Title")) {
                                    title = jsonObject1.getString("Title");
                                }

                                if (jsonObject1.has("ImagePath")) {
                                    imagePath = jsonObject1.getString("ImagePath");
                                }

                                if (jsonObject1.has("PublishDate")) {
                                    PublishDate = jsonObject1.getString("PublishDate");
                                }
                                if (jsonObject1.has("PublishTime")) {
                                    PublishTime = jsonObject1.getString("PublishTime");
                                }
                                if (jsonObject1.has("Content")) {
                                    content = jsonObject1.getString("Content");
                                }
                                if (jsonObject1.has("ShareLink")) {
                                    ShareLink = jsonObject1.getString("ShareLink");
                                }
                                if (jsonObject1.has("IsUpdated")) {
                                    IsUpdated = jsonObject1.getString("IsUpdated");
                                }
                                if (jsonObject1.has("Location")) {
                                    location = jsonObject1.getString("Location");
                                }
                                // The key read here is "County", and its value is stored through
                                // setCountry.
                                if (jsonObject1.has("County")) {
                                    country= jsonObject1.getString("County");
                                }

                                Excusive headlinesBO = new Excusive();
                                headlinesBO.setHeadlineId(HeadlineId);
                                headlinesBO.setEncryptedHeadlineId(encryptedHeadlineId);
                                headlinesBO.setTitle(title);
                                headlinesBO.setContent(content);
                                headlinesBO.setImagePath(imagePath);
                                headlinesBO.setPublishDate(PublishDate);
                                headlinesBO.setLocation(location);
                                headlinesBO.setCountry(country);
                                headlinesBO.setIsFavorite(isFavorite);
                                headlinesBO.setIsUpdated(IsUpdated);
                                headlinesBO.setShareLink(ShareLink);
                                headlinesBO.setPublishTime(PublishTime);


                                arrayList.add(headlinesBO);
                                baseActivity.stopProgressDialog();
                            }
                        }else{
                            baseActivity.stopProgressDialog();
                            Toast.makeText(getActivity(), ""+status_Msg, Toast.LENGTH_LONG).show();
                        }
                    }else {
                        // Example: ReturnCode "0" with message "Authentication failed for token"
                        // triggers a toast and logout_app after 1000 ms, as does any reply with
                        // ReturnCode "-5".
                        if (status.equalsIgnoreCase("-5") || status_Msg.contains("Authentication failed")) {
                            new Handler().postDelayed(new Runnable() {
                                public void run() {
                                    Toast.makeText(getActivity(), "Session Expired", Toast.LENGTH_LONG).show();
                                    baseActivity.logout_app();
                                }
                            }, 1000);
                        }
                    }
                    // Reached for success and non-success codes alike. Non-success passes the
                    // empty list, so no new adapter is built and the placeholder is shown.
                    Set_HeadLines(arrayList);
                    empty_screen();
                    baseActivity.stopProgressDialog();
                } catch (JSONException e) {
                    e.printStackTrace();
                    baseActivity.stopProgressDialog();
                }
                // Runs after both the normal path and the JSONException path. A malformed body
                // still closes the dialog and shows the placeholder, because the list was emptied
                // before sending.
                baseActivity.stopProgressDialog();
                empty_screen();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                // Only the dialog is closed. The list was already emptied when sending, and no
                // toast is shown.
                error.getMessage();
                baseActivity.stopProgressDialog();
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();

                // String concatenation turns a null preference into the text "null" instead of
                // omitting the parameter.
                params.put("UserId", "" + shaved_shared_preferences.get_EncryptedUserId());
                params.put("SessionToken", "" + shaved_shared_preferences.get_EncryptedSessionToken());
                // A fixed window from index 1 to 300 is requested every time, and no further pages
                // are fetched.
                params.put("StartIndex", "1");
                params.put("EndIndex", "300");

                Log.e("get_fav","-"+params.keySet());

                return params;
            }

        };

        // Volley uses this value as the connection and read timeout: a stalled request gives up
        // after 30 s.
        int socketTimeout = 30000;
        // Retries use Volley's default retry count and backoff multiplier. Only the timeout is
        // customised.
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
        postRequest.setRetryPolicy(policy);
        AppController.getInstance().addToRequestQueue(postRequest);
    }

    @Override
    public void onClick(View v) {
        // Only the get_fav id is handled. Clicks on any other view that routes here do nothing.
        switch (v.getId()) {
            case R.id.get_fav:
                // Flips favv before choosing the endpoint, so the URL matches the new value.
                // Example: true becomes false, which loads URL_Headlines_Fav. The flag is flipped
                // even when offline, so the next onResume follows the new value.
                if(Home_Activity.favv==true){
                    search.setText("");
                    Home_Activity.favv=false;
                    if(AppController.getInstance().isOnline()) {
                        URL = Const.URL_Headlines_Fav;
                        SEND_HEADLINES_SERVER();
                    }else{
                        Toast.makeText(getActivity(), "No Internet Connection", Toast.LENGTH_LONG).show();
                    }
                }else{
                    search.setText("");
                    Home_Activity.favv=true;
                    if(AppController.getInstance().isOnline()) {
                        URL = Const.URL_Headlines;
                        SEND_HEADLINES_SERVER();
                    }else{
                        Toast.makeText(getActivity(), "No Internet Connection", Toast.LENGTH_LONG).show();
                    }
                }

                Log.e("check_favv1", "--" + Home_Activity.favv);
                break;
        }
    }

    /**
     * Does nothing when there is no view or the fragment is detached. HIDE_IMPLICIT_ONLY asks the
     * system to close the keyboard only when the user did not open it explicitly.
     */
    private void hideSoftKeyBoardOnTabClicked(View v) {
        Log.e("keyboard_news","-close-view-"+v);
        if (v != null && getActivity() != null) {
            InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(v.getApplicationWindowToken(), InputMethodManager.HIDE_IMPLICIT_ONLY);
        }
    }


}
