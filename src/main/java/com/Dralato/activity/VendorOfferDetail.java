/*
 * Shows a vendor offer screen. Vendor, service, type, comment, phone, location, website and image
 * path come from Intent extras, while the offer's expiry date, terms and list of deals are fetched
 * from the server by ServiceId. onCreate stores the extras and the saved encrypted credentials,
 * then initial() binds views, hides empty text rows, queues GET_OFFER_DETAILS when AppController
 * reports the device online, and loads the vendor image. The Volley response fills arrayList with
 * offer objects and attaches it to rcv_offer through OfferAdapterDeal, and a session-failure code
 * leads to logout_app(). onClick dials the number, opens the website in WebActivity or opens a
 * maps route to the location.
 */
package com.Dralato.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.Dralato.App.AppController;
import com.Dralato.R;
import com.Dralato.Setter_Getter.offer;
import com.Dralato.adapter.OfferAdapterDeal;
import com.Dralato.base.BaseActivity;
import com.Dralato.common.Const;
import com.Dralato.common.Shaved_shared_preferences;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.squareup.picasso.Callback;
import com.squareup.picasso.NetworkPolicy;
import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class VendorOfferDetail extends BaseActivity {

    TextView service, vendor, type, location, comment, call, offerterms, expire_date;

    ImageView menu_back, map_view, call_now;

    CircleImageView vendor_image;

    TextView website_txt;
    Button website_btn;

    RelativeLayout rl_call;
    RecyclerView rcv_offer;

    /**
     * All extras must be present in the launching Intent, because getStringExtra returns null for
     * a missing key and initial() calls equalsIgnoreCase on most of these strings.
     */
    String EncryptedUserId = "", EncryptedSessionToken = "", Websitelink = "", VENDOR = "", TYPE = "", SERVICE = "", CALL = "", LOCATION = "", COMMENT = "", ImagePath = "", ServiceId = "";

    Shaved_shared_preferences shaved_shared_preferences;

    /**
     * Holds the deals parsed from the server response; it is filled only inside GET_OFFER_DETAILS
     * and then handed to the adapter.
     */
    ArrayList<offer> arrayList;

    OfferAdapterDeal offerAdapterDeal;

    ProgressBar loading;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vendor_offer_detail);

        shaved_shared_preferences = new Shaved_shared_preferences(getApplicationContext());

        EncryptedUserId = shaved_shared_preferences.get_EncryptedUserId();
        EncryptedSessionToken = shaved_shared_preferences.get_EncryptedSessionToken();

        arrayList = new ArrayList<>();
        arrayList.clear();

        Intent i = getIntent();

        Websitelink = i.getStringExtra("Websitelink");
        ImagePath = i.getStringExtra("ImagePath");

        VENDOR = i.getStringExtra("VENDOR");
        TYPE = i.getStringExtra("TYPE");
        SERVICE = i.getStringExtra("SERVICE");
        CALL = i.getStringExtra("CALL");
        LOCATION = i.getStringExtra("LOCATION");
        COMMENT = i.getStringExtra("COMMENT");
        // ServiceId is the only offer-specific value sent to the server; it selects which offer's
        // terms and deals come back.
        ServiceId = i.getStringExtra("ServiceId");
        Log.e("ServiceIdServiceId_dt", "" + ServiceId);
        initial();
    }

    private void initial() {

        map_view = findViewById(R.id.map_view);
        rl_call = findViewById(R.id.rl_call);
        rcv_offer = findViewById(R.id.rcv_offer);
        loading = findViewById(R.id.loading);

        website_txt = findViewById(R.id.website_txt);
        expire_date = findViewById(R.id.expire_date);
        offerterms = findViewById(R.id.offerterms);

        vendor_image = findViewById(R.id.vendor_image);

        call_now = findViewById(R.id.call_now);
        call_now.setOnClickListener(this);

        map_view.setOnClickListener(this);

        vendor = findViewById(R.id.vendor);
        service = findViewById(R.id.service);
        type = findViewById(R.id.type);
        location = findViewById(R.id.location);
        call = findViewById(R.id.call);
        comment = findViewById(R.id.comment);

        website_btn = findViewById(R.id.website_btn);
        website_btn.setOnClickListener(this);

        menu_back = findViewById(R.id.menu_back);
        menu_back.setOnClickListener(this);

        // When a link was passed, the button is shown and the raw link is displayed beside it.
        if (!Websitelink.toString().equalsIgnoreCase("")) {
            website_btn.setVisibility(View.VISIBLE);
            website_txt.setText(Websitelink);
        }

        Log.e("vendor_imageeex", "--" + ImagePath);
        Log.e("vendor_imageeex", "--" + SERVICE);
        Log.e("vendor_imageeex", "--" + VENDOR);
        Log.e("vendor_imageeex", "--" + CALL);
        Log.e("vendor_imageeex", "--" + LOCATION);
        Log.e("vendor_imageeex", "--" + TYPE);
        Log.e("vendor_imageeex", "--" + COMMENT);
        Log.e("vendor_imageeex", "--" + ServiceId);
        // Each optional text row is hidden when its extra is empty, so the layout collapses around
        // missing fields instead of showing blank lines.
        if (!VENDOR.equalsIgnoreCase("")) {
            vendor.setText("" + VENDOR);
        } else {
            vendor.setVisibility(View.GONE);
        }

        if (!SERVICE.equalsIgnoreCase("")) {
            service.setText("" + SERVICE);
        } else {
            service.setVisibility(View.GONE);
        }

        if (!TYPE.equalsIgnoreCase("")) {
            type.setText("" + TYPE);
        } else {
            type.setVisibility(View.GONE);
        }

        if (!COMMENT.equalsIgnoreCase("")) {
            comment.setText("" + COMMENT);
        } else {
            comment.setVisibility(View.GONE);
        }

        // The call row stays hidden unless a phone number was passed, so call_now cannot be tapped
        // without one.
        if (!CALL.equalsIgnoreCase("")) {
            rl_call.setVisibility(View.VISIBLE);
            call.setText("" + CALL);
        }

        // Location is set even when empty; the map button checks LOCATION itself before building a
        // route.
        location.setText("" + LOCATION);

        // Offline, only a toast appears and no deals are requested. The image load below still
        // runs in both cases.
        if (AppController.getInstance().isOnline()) {

            try {
                JSONObject params = new JSONObject();
                params.put("UserId", "" + shaved_shared_preferences.get_EncryptedUserId());
                params.put("SessionToken", "" + shaved_shared_preferences.get_EncryptedSessionToken());
                params.put("ServiceId", "" + ServiceId);
                Log.d("OFFERs_prms", "" + params.optString("ServiceId"));
            } catch (Exception ex) {
                ex.getMessage();
            }

            GET_OFFER_DETAILS();
        } else {
            Toast.makeText(getApplicationContext(), "No Internet Connection", Toast.LENGTH_LONG).show();
        }
        // The image load runs after the request has been queued, in parallel with it, because
        // Volley delivers the response asynchronously.
        set_image(ImagePath);
    }

    private void set_image(String imageUrl) {

        Log.e("ImageResponse_got", "-" + imageUrl);

        // The path is relative, so it is joined to the profile base URL. An empty path therefore
        // loads the base URL itself.
        imageUrl = Const.URL_BASE_PROFILE + imageUrl;

        Log.e("STORE_data_Complete_pic", "-" + imageUrl);

        if (!imageUrl.equalsIgnoreCase("")) {

            loading.setVisibility(View.GONE);

            // Clearing the memory-cached entry and loading with NO_CACHE makes Picasso fetch the
            // image again each time the screen opens, so a changed vendor picture shows at once.
            // The placeholder animation shows during the load and kepler_dummy_icon shows on
            // failure, which is why the separate spinner is hidden first.
            Picasso
                    .with(getApplicationContext())
                    .invalidate(imageUrl);
            Picasso.with(vendor_image.getContext())
                    .load(imageUrl)
                    .error(R.drawable.kepler_dummy_icon)
                    .placeholder(R.drawable.progress_animation)
                    .networkPolicy(NetworkPolicy.NO_CACHE)
                    .into(vendor_image, new Callback() {
                        @Override
                        public void onSuccess() {
                            loading.setVisibility(View.GONE);
                        }

                        @Override
                        public void onError() {
                            loading.setVisibility(View.GONE);
                        }
                    });
        }
    }

    /**
     * Posts UserId, SessionToken and ServiceId as form fields to Const.URL_getofferanddealdetail.
     * Volley delivers both listeners on the main thread, so they update views directly. The
     * progress dialog started here is stopped on success, on a parse error and on a network error.
     */
    private void GET_OFFER_DETAILS() {

        startProgressDialog();

        StringRequest postRequest = new StringRequest(Request.Method.POST, Const.URL_getofferanddealdetail,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {

                        Log.e("OFFERs_response", response.toString());

                        try {

                            JSONObject obj = new JSONObject(response);

                            // Every field starts as "". A response without ReturnCode therefore
                            // matches neither branch below and only closes the dialog.
                            String ReturnCode = "";
                            String ReturnMessage = "";
                            String ExpiryDate = "";
                            String OffersTerms = "";
                            String DealsId = "";
                            String DealTitle = "";
                            String DealCode = "";
                            String ISLIKE = "";

                            if (obj.has("ReturnCode")) {
                                ReturnCode = obj.getString("ReturnCode");
                            }

                            if (obj.has("ReturnMessage")) {
                                ReturnMessage = obj.getString("ReturnMessage");
                            }

                            JSONObject OfferDetail;
                            // Codes "1" and "2" both count as success and must carry an
                            // OfferDetail object. getJSONObject throws a JSONException when it is
                            // absent, and the catch below then leaves the list unfilled.
                            if (ReturnCode.equalsIgnoreCase("1") || ReturnCode.equalsIgnoreCase("2")) {

                                OfferDetail = obj.getJSONObject("OfferDetail");

                                if (OfferDetail != null) {

                                    if (OfferDetail.has("ExpiryDate")) {
                                        ExpiryDate = OfferDetail.getString("ExpiryDate");
                                    }

                                    if (OfferDetail.has("OffersTerms")) {
                                        OffersTerms = OfferDetail.getString("OffersTerms");
                                    }

                                    offerterms.setText(OffersTerms);
                                    expire_date.setText(ExpiryDate);

                                    // Each deal must have DealsId, DealTitle, DealCode and IsLike.
                                    // getString throws on a missing key, so one bad deal stops the
                                    // loop and skips the adapter setup through the catch.
                                    JSONArray DealsData = OfferDetail.getJSONArray("Deals");
                                    if (DealsData.length() > 0) {
                                        for (int j = 0; j < DealsData.length(); j++) {
                                            JSONObject data = DealsData.getJSONObject(j);

                                            DealsId = data.getString("DealsId");
                                            DealTitle = data.getString("DealTitle");
                                            DealCode = data.getString("DealCode");
                                            ISLIKE = data.getString("IsLike");

                                            arrayList.add(new offer(DealsId, DealTitle, DealCode, ISLIKE));
                                        }
                                        // The list becomes visible only when at least one deal
                                        // arrived. The adapter is attached either way and receives
                                        // the unprefixed ImagePath.
                                        rcv_offer.setVisibility(View.VISIBLE);

                                    }

                                    rcv_offer.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
                                    offerAdapterDeal = new OfferAdapterDeal(arrayList, ImagePath, VendorOfferDetail.this);
                                    rcv_offer.setAdapter(offerAdapterDeal);

                                    stopProgressDialog();

                                } else {
                                    stopProgressDialog();
                                    Toast.makeText(getApplicationContext(), "" + ReturnMessage, Toast.LENGTH_LONG).show();
                                }

                            } else if (ReturnCode.equalsIgnoreCase("-5") || ReturnMessage.contains("Authentication failed")) {

                                // Code "-5", or any message containing "Authentication failed",
                                // means the session is no longer accepted. After a one-second
                                // delay a "Session Expired" toast is shown and logout_app() is
                                // called.
                                new Handler().postDelayed(new Runnable() {
                                    @Override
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
                        // Reached after success, after a failure code and after a caught parse
                        // error, so the dialog is closed whatever the response held.
                        stopProgressDialog();
                    }

                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Network errors and timeouts close the dialog without any message,
                        // leaving the deal list empty.
                        error.getMessage();
                        stopProgressDialog();
                    }
                }) {

            @Override
            protected Map<String, String> getParams() {
                // Volley sends this map as the URL-encoded body of the POST. Concatenating with ""
                // sends a null preference or ServiceId as the text "null".
                Map<String, String> params = new HashMap();

                params.put("UserId", "" + shaved_shared_preferences.get_EncryptedUserId());
                params.put("SessionToken", "" + shaved_shared_preferences.get_EncryptedSessionToken());
                params.put("ServiceId", "" + ServiceId);

                Log.d("OFFER_prms", "" + params.get("ServiceId"));
                return params;
            }
        };

        // A 30 s initial timeout together with a retry count of one.
        postRequest.setRetryPolicy(new DefaultRetryPolicy(30000, 1, 1.0f));

        // The request goes to the app's shared request queue.
        RequestQueue rq = AppController.getInstance().getRequestQueue();
        rq.add(postRequest);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {

            case R.id.call_now:
                if (!CALL.equalsIgnoreCase("")) {
                    // ACTION_DIAL only opens the dialer with the number filled in, so no call
                    // starts without the user confirming it.
                    Intent intent = new Intent(Intent.ACTION_DIAL);
                    intent.setData(Uri.parse("tel:" + CALL));
                    startActivity(intent);
                }
                break;
            case R.id.menu_back:
                onBackPressed();
                break;
            case R.id.website_btn:

                if (!Websitelink.toString().equalsIgnoreCase("")) {
                    newActivity("" + Websitelink, "Business Website");
                }

                break;
            case R.id.map_view:

                Log.e("LOCATIONLOCATION", "" + LOCATION);

                if (!LOCATION.equalsIgnoreCase("")) {
                    // Spaces become %20 so the address forms one daddr query value. For example,
                    // "12 Main St" becomes daddr=12%20Main%20St, which a maps handler opens as a
                    // route to that address.
                    String mapsUrl = "http://maps.google.com/maps?daddr=" + LOCATION.replace(" ", "%20");

                    Log.e("LOCATIONLOCATION", "" + mapsUrl);

                    Intent intent = new Intent(android.content.Intent.ACTION_VIEW,
                            Uri.parse(mapsUrl));
                    startActivity(intent);
                }

                break;
        }
    }

    /**
     * Same hand-off as on the vendor screen: the title goes under "TITLE" and the URL under
     * "WEBSITE", and WebActivity reads both.
     */
    void newActivity(String website, String title) {
        Intent i = new Intent(getApplicationContext(), WebActivity.class);
        i.putExtra("TITLE", "" + title);
        i.putExtra("WEBSITE", "" + website);
        startActivity(i);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }
}
