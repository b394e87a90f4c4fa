/*
 * Shows the signed-in user's inbox messages in a vertical list, fetched by POSTing the stored
 * encrypted user id and session token through Volley to the messages endpoint. onCreateView reads
 * both values from shared preferences and then calls intilize, which binds the views and wires the
 * search box, pull-to-refresh and a delayed switch between the list and the empty view. onResume
 * starts a fetch every time the fragment comes to the foreground. The response handler rebuilds
 * the shared inbox_lists, creates a new adapter over it and shows either msg_linear or
 * ln_empty_events. The pull flag is shared between the refresh listener and the search watcher.
 */
package com.Dralato.fragments;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.Dralato.App.AppController;
import com.Dralato.R;
import com.Dralato.Setter_Getter.Inbox_Lists;
import com.Dralato.adapter.Inbox_Adapter;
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

public class InboxFragment extends BaseFragment {
    RecyclerView rec_inbox;
    LinearLayoutManager layoutManager;
    /**
     * The one list that the refresh listener and the response handler clear and refill, and that
     * every new Inbox_Adapter receives; no_inbox reads its size to choose which container to show.
     */
    ArrayList<Inbox_Lists> inbox_lists;
    Inbox_Adapter inbox_adapter;
    String TAG = "Inboxfragment";
    /**
     * Both start empty and are filled in onCreateView; getParams prefixes them with "", so a null
     * read here would be sent as the text "null".
     */
    String EncryptedSessionToken = "", EncryptedUserId = "";
    Shaved_shared_preferences shaved_shared_preferences;
    View v;
    LinearLayout ln_empty_events,msg_linear;
    SwipeRefreshLayout mSwipeRefreshLayout;
    EditText search;
    /**
     * True from the moment a refresh sends a request until the 10 s handler in onRefresh resets
     * it; while true, further swipes send nothing and the search watcher does not filter.
     */
    Boolean pull = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        v = inflater.inflate(R.layout.fragment_inbox, container, false);
        shaved_shared_preferences = new Shaved_shared_preferences(getActivity());
        EncryptedSessionToken = shaved_shared_preferences.get_EncryptedSessionToken();
        EncryptedUserId = shaved_shared_preferences.get_EncryptedUserId();
        intilize(v);
        return v;
    }


    private void intilize(View v) {
        inbox_lists = new ArrayList<>();
        inbox_lists.clear();
        search = v.findViewById(R.id.search);
        rec_inbox = v.findViewById(R.id.rec_inbox);
        ln_empty_events = v.findViewById(R.id.ln_empty_events);
        msg_linear = v.findViewById(R.id.msg_linear);
        layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rec_inbox.setLayoutManager(layoutManager);
        rec_inbox.setItemAnimator(new DefaultItemAnimator());
        /*vertical-only scrolling*/
        rec_inbox.setLayoutManager(new LinearLayoutManager(baseActivity, LinearLayoutManager.VERTICAL, false) {
            @Override
            public boolean canScrollVertically() {
                return true;
            }

            @Override
            public boolean canScrollHorizontally() {
                return false;
            }
        });


        /*search*/
        search.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Skipped while a pull is in its 10 s window, so text changes during that time
                // leave the adapter's filter alone.
                if (!pull) {

                    // Lowercased with the device locale before filtering, e.g. "Meeting" is passed
                    // as "meeting".
                    String text = search.getText().toString().toLowerCase(Locale.getDefault());
                    // The adapter stays null until a non-empty list has been loaded, so typing
                    // before then filters nothing.
                    if (inbox_adapter != null) {
                        inbox_adapter.filter(text);
                    }

                    // Emptying the box, by the user or by onRefresh, hides the soft keyboard.
                    if (text.length() == 0) {
                        ((InputMethodManager) baseActivity.getSystemService(Context.INPUT_METHOD_SERVICE))
                                .hideSoftInputFromWindow(search.getWindowToken(), 0);
                    }
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });


        /*swipe to refresh*/
        mSwipeRefreshLayout = v.findViewById(R.id.swipe_container_inbox);
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Runs before pull is set below, so on a first swipe the watcher still calls
                // filter("") and hides the keyboard; during an earlier pull's window it is
                // ignored.
                search.setText("");
                // Hides the spinner after 2.1 s whether or not the response has arrived.
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        mSwipeRefreshLayout.setRefreshing(false);
                    }
                }, 2100);

                // The only place pull returns to false. E.g. a swipe at 0 s sends a request, a
                // swipe at 5 s only clears the search box, and a swipe at 11 s sends again.
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        mSwipeRefreshLayout.setRefreshing(false);
                        pull = false;
                    }
                }, 10000);


                if (!pull) {
                    pull = true;
                    if (AppController.getInstance().isOnline()) {
                        // The list is emptied before the request, so if the response fails the
                        // list stays empty although the adapter and views still show the earlier
                        // state.
                        inbox_lists.clear();
                        GET_INBOX_MSG();
                    } else {
                        // Offline, the list is not cleared, so no_inbox shows whatever was loaded
                        // before, or the empty view if nothing was.
                        no_inbox();
                        AppController.getInstance().Toast("No Internet Connection");
                    }
                }

            }
        });

        // After 3 s, picks the list or the empty view from inbox_lists as it stands then; a slower
        // response later switches the views itself.
        new Handler().postDelayed(new Runnable() {
            public void run() {
                /*show list or empty view*/
                no_inbox();
            }
        }, 3000);
    }

    /**
     * When the list has items, builds a fresh adapter over the same list and hands it both
     * containers and the recycler view; when it is empty, it shows only the empty view and leaves
     * any old adapter attached.
     */
    private void no_inbox() {
        if (inbox_lists.size() > 0) {
            ln_empty_events.setVisibility(View.GONE);
            msg_linear.setVisibility(View.VISIBLE);
            inbox_adapter = new Inbox_Adapter(inbox_lists, getActivity(),msg_linear,ln_empty_events,rec_inbox);
            rec_inbox.setAdapter(inbox_adapter);
        } else {
            msg_linear.setVisibility(View.GONE);
           ln_empty_events.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Fetches on every resume, including the first display, so returning to this screen
        // reloads the inbox.
        if (AppController.getInstance().isOnline()) {
            GET_INBOX_MSG();
        } else {
            no_inbox();
            AppController.getInstance().Toast("No Internet Connection");
        }
    }

    /**
     * Shows the progress dialog, then queues a POST; every path through the listeners below closes
     * that dialog.
     */
    private void GET_INBOX_MSG() {
        /*starting progress dialog*/
        baseActivity.startProgressDialog();
        StringRequest strReq = new StringRequest(Request.Method.POST,
                Const.URL_Getmessages, new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                Log.e("GET_INBOX_MSG_", response.toString());
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    String ReturnValue = "", ReturnMessage = "";
                    if (jsonObject.has("ReturnCode")) {
                        ReturnValue = jsonObject.getString("ReturnCode");
                    }
                    if (jsonObject.has("ReturnMessage")) {
                        ReturnMessage = jsonObject.getString("ReturnMessage");
                    }
                    // Any one test is enough: ReturnCode "1", or a message containing "success" or
                    // "Success", e.g. ReturnCode "0" with "Success" still counts.
                    if (ReturnValue.equalsIgnoreCase("1") || ReturnMessage.contains("success") || ReturnMessage.contains("Success")) {
                        /*clear old data*/
                        inbox_lists.clear();
                        if (jsonObject.has("Messages")) {
                            JSONArray jsonArray = jsonObject.getJSONArray("Messages");
                            // getInt throws if MessageCount is missing; the catch below is then
                            // reached with the list already cleared and the views left as they
                            // were.
                            int MessageCount = jsonObject.getInt("MessageCount");
                            // Stored as its decimal text, e.g. 7 becomes "7".
                            shaved_shared_preferences.set_MessageCount("" + MessageCount);
                            if (jsonArray.length() > 0) {
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                                    // Each getString throws when its key is absent, ending the
                                    // loop; items added before it stay in the list, but no adapter
                                    // is set for them.
                                    String MessageId = jsonObject1.getString("MessageId");
                                    String EncryptedMessageId = jsonObject1.getString("EncryptedMessageId");
                                    String Title = jsonObject1.getString("Title");
                                    String Content = jsonObject1.getString("Content");
                                    String PublishedDate = jsonObject1.getString("PublishedDate");
                                    String PublishedTime = jsonObject1.getString("PublishedTime");
                                    String ShareLink = jsonObject1.getString("ShareLink");
                                    String IsOpen = jsonObject1.getString("IsOpen");
                                    String IsUpdated = jsonObject1.getString("IsUpdated");

                                    Inbox_Lists inbox_list = new Inbox_Lists(MessageId, EncryptedMessageId, Title, Content, PublishedDate,
                                            PublishedTime, ShareLink, IsOpen, IsUpdated);
                                    inbox_lists.add(inbox_list);

                                }
                            } else {
                               msg_linear.setVisibility(View.GONE);
                               ln_empty_events.setVisibility(View.VISIBLE);
                            }
                            // Repeats the size check of no_inbox so the views switch as soon as
                            // parsing ends, without waiting for the 3 s handler.
                            if (inbox_lists.size() > 0) {
                                ln_empty_events.setVisibility(View.GONE);
                                msg_linear.setVisibility(View.VISIBLE);
                                inbox_adapter = new Inbox_Adapter(inbox_lists, getActivity(),msg_linear,ln_empty_events,rec_inbox);
                                rec_inbox.setAdapter(inbox_adapter);
                            } else {
                                msg_linear.setVisibility(View.GONE);
                                ln_empty_events.setVisibility(View.VISIBLE);
                            }
                            baseActivity.stopProgressDialog();

                        }else{

                            msg_linear.setVisibility(View.GONE);
                           ln_empty_events.setVisibility(View.VISIBLE);
                        }
                    } else {
                        // ReturnCode "-5" or a message containing "Authentication failed" is
                        // treated as an expired session: after 1 s a toast is shown and logout_app
                        // is called.
                        if (ReturnValue.equalsIgnoreCase("-5") || ReturnMessage.contains("Authentication failed")) {
                            /*logout user*/
                            new Handler().postDelayed(new Runnable() {
                                public void run() {
                                    Toast.makeText(baseActivity, "Session Expired", Toast.LENGTH_LONG).show();
                                    baseActivity.logout_app();
                                }
                            }, 1000);

                        } else {
                            // Any other failure code shows the empty view but keeps the list
                            // contents.
                            msg_linear.setVisibility(View.GONE);
                           ln_empty_events.setVisibility(View.VISIBLE);
                        }
                    }

                } catch (JSONException e) {
                    // On malformed JSON only the stack trace is printed; the views stay as they
                    // were.
                    e.printStackTrace();
                }
                /*stopping progress dialog*/
                baseActivity.stopProgressDialog();

            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                /*stopping progress dialog*/
                baseActivity.stopProgressDialog();
            }
        }) {

            /**
             * Passing the POST parameters
             */

            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                // The server receives the encrypted values under the keys UserId and SessionToken.
                params.put("UserId", "" + EncryptedUserId);
                params.put("SessionToken", "" + EncryptedSessionToken);
                return params;
            }

        };

        // Milliseconds, so 30000 is 30 s.
        int socketTimeout = 30000;
        // Timeout 30 s with one retry and a backoff multiplier of 1.0. The retry uses the same
        // timeout as the first try.
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, 1, 1.0f);
        strReq.setRetryPolicy(policy);
        // Adding request to request queue
        AppController.getInstance().addToRequestQueue(strReq);

    }

}
