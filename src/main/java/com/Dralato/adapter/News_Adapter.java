/*
 * Binds news items to rows of a RecyclerView list: each row shows the title, publish date and
 * time, a content excerpt, a location line, an image and a favourite star. Tapping a row opens the
 * detail screen. The star sends a favourite or unfavourite POST through Volley and switches its
 * icon only after the server answers with code 1 or 2. The share button sends text, or an image
 * with text, and then reports the share to a count endpoint. Click handlers pass row data to the
 * request methods through adapter fields (ID, pos, tapped_star and the session values), so each
 * field must be set before the method that reads it runs.
 */
package com.Dralato.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.Dralato.App.AppController;
import com.Dralato.R;
import com.Dralato.Setter_Getter.News;
import com.Dralato.activity.NewsDetailActivity;
import com.Dralato.common.Const;
import com.Dralato.common.Shaved_shared_preferences;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.bumptech.glide.Glide;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import in.myinnos.savebitmapandsharelib.SaveAndShare;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class News_Adapter extends RecyclerView.Adapter<News_Adapter.MyViewHolder> {

    Context context;
    private ArrayList<News> arrayList = new ArrayList<>();
    /**
     * The constructor overwrites this with its activity argument, and every Glide, Picasso, Toast
     * and intent call below uses that value.
     */
    Activity activity = (Activity) context;
    /**
     * Image_set is a view supplied by the caller and shared by all rows as the target for share
     * images; tapped_star holds the star of the last tapped row until SEND_NEWS_FAV_UNFAV copies
     * it into its request.
     */
    ImageView Image_set, tapped_star;
    /**
     * pos, IsFavorite and ID carry the tapped row's index, the new favourite state and the news id
     * from a click handler to the request methods.
     */
    int pos = 0;
    String IsFavorite = "false";
    Shaved_shared_preferences shaved_shared_preferences;
    /**
     * The token and user id are filled from preferences on every bind and read later by
     * SHARE_SERVER's parameters.
     */
    String EncryptedSessionToken = "", EncryptedUserId = "", ID = "";


    /**
     * Keeps the caller's list object rather than a copy, so changes the caller makes to it appear
     * after a notify call, and getItemCount reports its current size.
     */
    public News_Adapter(ArrayList<News> arrayList, Activity activity, ImageView image_set) {
        this.arrayList = arrayList;
        this.activity = activity;
        this.Image_set = image_set;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The row layout is inflated without attaching it to the parent, because RecyclerView adds
        // the row itself.
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.news_adp_view, parent, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int listPosition) {
        // Session values are reread on every bind, so a share report sent later carries the token
        // and user id stored at the latest bind.
        shaved_shared_preferences = new Shaved_shared_preferences(activity);
        EncryptedSessionToken = shaved_shared_preferences.get_EncryptedSessionToken();
        EncryptedUserId = shaved_shared_preferences.get_EncryptedUserId();
        TextView textViewName = holder.textViewName;
        TextView textViewDetail = holder.textViewDetail;
        TextView Date = holder.Date;
        TextView Location = holder.Location;
        ImageView imageView = holder.imageView;
        ImageView is_fav = holder.is_fav;
        LinearLayout progress_layout = holder.progress_layout;

        textViewName.setText(arrayList.get(listPosition).getTitle());
        Date.setText(arrayList.get(listPosition).getPublishDate() + " | " + arrayList.get(listPosition).getPublishTime());
        // Content is trimmed before it is measured, so leading and trailing spaces don't count
        // toward the 100-character limit.
        String strDetail = arrayList.get(listPosition).getContent().trim();


        Log.e("details", "--" + strDetail);
        // Empty content leaves the detail view as it is. Content longer than 100 characters is cut
        // to its first 98 and given "...", so 150 characters display as 98 + 3 = 101.
        if (!strDetail.equalsIgnoreCase("")) {
            if (strDetail.length() > 100) {
                strDetail = strDetail.substring(0, 100 - 2);
                strDetail = strDetail + "...";
                textViewDetail.setText(strDetail);
            } else {
                textViewDetail.setText(strDetail);
            }
        }

        Log.e("locationnn", "--" + arrayList.get(listPosition).getLocation());

        // The location wins whenever it is non-empty; the country is used only when the location
        // is empty. Both checks compare untrimmed text, so a location of only spaces passes, trims
        // to "", and hides the line even when a country is set.
        String strLocation = "";
        String strImage = arrayList.get(listPosition).getImagePath();
        if (arrayList.get(listPosition).getLocation().equalsIgnoreCase("") && !arrayList.get(listPosition).getCountry().equalsIgnoreCase("")) {
            strLocation = arrayList.get(listPosition).getCountry().trim();
        } else if (!arrayList.get(listPosition).getLocation().equalsIgnoreCase("") && arrayList.get(listPosition).getCountry().equalsIgnoreCase("")) {
            strLocation = arrayList.get(listPosition).getLocation().trim();
        } else if (!arrayList.get(listPosition).getLocation().equalsIgnoreCase("") && !arrayList.get(listPosition).getCountry().equalsIgnoreCase("")) {
            strLocation = arrayList.get(listPosition).getLocation().trim();
        }


        Log.e("locationnn", "--" + strLocation);

        // An empty result hides the whole location container rather than showing a blank line.
        if (!strLocation.equalsIgnoreCase("")) {
            Location.setText(strLocation);
            holder.location_view.setVisibility(View.VISIBLE);
        } else {
            Location.setText("");
            holder.location_view.setVisibility(View.GONE);
        }


        // Only "true", in any letter case, gives the filled star; any other value, including "",
        // gives the outline.
        final String strIsFavorite = arrayList.get(listPosition).getIsFavorite();

        if (strIsFavorite.equalsIgnoreCase("true")) {
            is_fav.setImageDrawable(activity.getResources().getDrawable(R.drawable.fav_filled));
        } else {
            is_fav.setImageDrawable(activity.getResources().getDrawable(R.drawable.ic_star_outline));
        }

        Log.e("hreasdsd_news", "--" + strImage);
        // A non-empty path is loaded by Glide with the empty-news placeholder, and an empty path
        // shows that same drawable through Picasso; the progress layout is hidden in both cases.
        if (!strImage.equalsIgnoreCase("")) {
            Glide.with(activity)
                    .load(strImage).centerCrop()
                    .placeholder(R.drawable.news_empty)
                    .into(imageView);
            holder.progress_layout.setVisibility(View.GONE);
            holder.imageView.setVisibility(View.VISIBLE);
        } else {
            holder.progress_layout.setVisibility(View.GONE);
            holder.imageView.setVisibility(View.VISIBLE);
            Picasso.with(activity)
                    .load(R.drawable.news_empty)
                    .placeholder(R.drawable.news_empty)
                    .error(R.drawable.news_empty)
                    .into(imageView);
        }


        // listPosition is the position at bind time, so the click reads the item that was at that
        // index when the row was bound.
        holder.is_fav.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The favourite state, headline id and row position go into adapter fields;
                // SEND_NEWS_FAV_UNFAV copies them, so a second tap does not change the first request.
                IsFavorite = arrayList.get(listPosition).getIsFavorite();
                ID = arrayList.get(listPosition).getNewsId();
                pos = listPosition;

                Log.e("vvvvvv", IsFavorite + "---" + ID + "---" + pos);
                // The state sent is the opposite of the model's: "true" sends "false", and
                // anything else sends "true". The model itself changes only when the server
                // reports success.
                if (IsFavorite.equalsIgnoreCase("true")) {
                    IsFavorite = "false";
                    // The tapped row's star is remembered here so the request can switch its icon
                    // once the server confirms.
                    News_Adapter.this.tapped_star = holder.is_fav;
                    // When offline, nothing is sent and the star and model keep their old state.
                    if (AppController.getInstance().isOnline()) {
                        SEND_NEWS_FAV_UNFAV(ID, IsFavorite);
                    } else {
                        Toast.makeText(activity, "No Internet Connection", Toast.LENGTH_LONG).show();
                    }
                } else {
                    IsFavorite = "true";
                    News_Adapter.this.tapped_star = holder.is_fav;
                    if (AppController.getInstance().isOnline()) {
                        SEND_NEWS_FAV_UNFAV(ID, IsFavorite);
                    } else {
                        Toast.makeText(activity, "No Internet Connection", Toast.LENGTH_LONG).show();
                    }

                }
            }
        });

        holder.share_adp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                final String strNewsId = arrayList.get(listPosition).getEncryptedNewsId();
                final String strName = arrayList.get(listPosition).getTitle();
                final String strDesc = arrayList.get(listPosition).getContent();
                final String strShareLink = arrayList.get(listPosition).getShareLink();
                ID = arrayList.get(listPosition).getNewsId();
                String strPublishDate = arrayList.get(listPosition).getPublishDate();
                String strPublishTime = arrayList.get(listPosition).getPublishTime();
                String strImagePath = arrayList.get(listPosition).getImagePath();

                // The share link is the item's share link with its encrypted news id appended
                // directly, with no separator added.
                final String strShareBody = strName + "\n\n" +
                        "Content" + ": " + strDesc + "\n\n" +
                        "Published On" + ": " + strPublishDate + " " + strPublishTime + "\n\n" +
                        "Share Link" + ": " + strShareLink + strNewsId
                        + "\n\n" + "App Link" + ": " + "http://onelink.to/example";

                // Without an image path only the text body is shared, through a chooser-less send
                // intent started with request code 1.
                if (strImagePath.equalsIgnoreCase("")) {
                    Intent sharingIntent = new Intent();
                    sharingIntent.setAction(Intent.ACTION_SEND);
                    sharingIntent.setType("text/plain");
                    sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT, strShareBody);
                    activity.startActivityForResult(sharingIntent, 1);
                } else {
                    // The article image is loaded into the shared Image_set view; once the load
                    // ends, its drawing cache supplies the bitmap handed to SaveAndShare (the
                    // error drawable when the load fails).
                    Picasso.with(activity)
                            .load(strImagePath)
                            .placeholder(R.drawable.news_empty)
                            .error(R.drawable.news_empty)
                            .into(Image_set, new Callback() {
                                @Override
                                public void onSuccess() {
                                    try {
                                        // The current time in milliseconds prefixes the name, so
                                        // each save writes a new file rather than replacing the
                                        // last one.
                                        String imageName = String.valueOf(System.currentTimeMillis()) + "_fansfolio";
                                        // The cache is destroyed before it is rebuilt so the
                                        // bitmap reflects the image just loaded and not one from
                                        // an earlier share.
                                        Image_set.destroyDrawingCache();
                                        Image_set.buildDrawingCache();
                                        Bitmap bm = Image_set.getDrawingCache();
                                        SaveAndShare.save(activity,
                                                bm,                           //bitmap of the image
                                                imageName,                      //name of the image
                                                "Member App",                      //folder to save the files in
                                                strShareBody);
                                    } catch (Exception ef) {
                                        // fall back to sharing plain text
                                        String ErrorMessage = ef.getMessage();
                                        Intent sharingIntent = new Intent();
                                        sharingIntent.setAction(Intent.ACTION_SEND);
                                        sharingIntent.setType("text/plain");
                                        sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT, strShareBody);
                                        activity.startActivityForResult(sharingIntent, 1);
                                    }
                                }

                                @Override
                                public void onError() {
                                    // A failed load still leaves the error drawable in Image_set,
                                    // so calling onSuccess shares that drawable with the text
                                    // instead of sharing nothing.
                                    onSuccess();
                                }
                            });
                }

                // The share report is queued right after the share starts, whether or not the user
                // completes it, and only when online; an offline share is never reported.
                if (AppController.getInstance().isOnline()) {
                    SHARE_SERVER();
                }
            }
        });

        holder.detail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opening details requires a connection; offline, only a toast is shown.
                if (AppController.getInstance().isOnline()) {
                    Intent i = new Intent(activity, NewsDetailActivity.class);
                    i.putExtra("ID", arrayList.get(listPosition).getNewsId());

                    // The detail screen receives a one-element list holding this row's News object
                    // together with its plain news id.
                    ArrayList<News> arrayList1 = new ArrayList<>(Arrays.asList(arrayList.get(listPosition)));
                    i.putExtra("arrayList", arrayList1);
                    activity.startActivity(i);
                    // The fade animations replace the default activity transition and must follow
                    // startActivity to take effect.
                    activity.overridePendingTransition(R.anim.fade_in_fragment, R.anim.fade_out_fragment);
                } else {
                    Toast.makeText(activity, "No Internet Connection", Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return arrayList.size();
    }

    /**
     * Looks up each row's views once, when the holder is created, so binding only sets values and
     * listeners.
     */
    public static class MyViewHolder extends RecyclerView.ViewHolder {
        LinearLayout detail;
        TextView textViewName, Location;
        TextView textViewDetail, Date;
        ImageView imageView, is_fav, share_adp;
        LinearLayout progress_layout, location_view;

        public MyViewHolder(View itemView) {
            super(itemView);
            this.detail = itemView.findViewById(R.id.ln_news);
            this.textViewName = itemView.findViewById(R.id.news_title);
            this.textViewDetail = itemView.findViewById(R.id.news_details);
            this.Date = itemView.findViewById(R.id.news_date);
            this.Location = itemView.findViewById(R.id.ln_location);
            this.location_view = itemView.findViewById(R.id.location_view);
            this.share_adp = itemView.findViewById(R.id.share_adp);
            this.imageView = itemView.findViewById(R.id.imageView);
            this.is_fav = itemView.findViewById(R.id.is_fav);
            this.progress_layout = itemView.findViewById(R.id.progresslayout);
        }
    }

    /**
     * Posts the chosen favourite state for one news id and, on a success code, writes it into the
     * tapped item and its star. It reads pos and tapped_star as soon as it is called, so the click
     * must set both first.
     */
    private void SEND_NEWS_FAV_UNFAV(final String strNewsID, final String strIsfav) {
        String url = Const.URL_newsFAV_UNFAV;
        // The tapped item, its star and the new state are kept with this request.
        final News item = arrayList.get(pos);
        final ImageView tapped_star = this.tapped_star;
        final String IsFavorite = strIsfav;
        StringRequest strReq = new StringRequest(Request.Method.POST,
                url, new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                Log.e("Exc_detail_response", response.toString());
                try {
                    JSONObject jObj = new JSONObject(response);
                    String ReturnCode = "";
                    String ReturnMessage = "";
                    // Missing keys stay "", so a reply without ReturnCode falls to the else branch
                    // and shows its message, which may be empty.
                    if (jObj.has("ReturnCode")) {
                        ReturnCode = jObj.getString("ReturnCode");
                    }

                    if (jObj.has("ReturnMessage")) {
                        ReturnMessage = jObj.getString("ReturnMessage");
                    }

                    // Codes 1 and 2 both count as success; any other code shows the server's
                    // message and leaves the item unchanged.
                    if (ReturnCode.equalsIgnoreCase("1") || ReturnCode.equalsIgnoreCase("2")) {


                        // Only the item tapped for this request is updated, with the value chosen
                        // at tap time. A rebind then draws the star from the model.
                        if (IsFavorite.equalsIgnoreCase("true")) {
                            item.setIsFavorite(IsFavorite);
                            tapped_star.setImageDrawable(activity.getResources().getDrawable(R.drawable.fav_filled));
                        } else {
                            item.setIsFavorite(IsFavorite);
                            tapped_star.setImageDrawable(activity.getResources().getDrawable(R.drawable.ic_star_outline));
                        }

                        if (IsFavorite.equalsIgnoreCase("true")) {
                            Toast.makeText(activity, "News Added To Favourite List", Toast.LENGTH_LONG).show();
                        } else {
                            Toast.makeText(activity, "News Removed From Favourite List", Toast.LENGTH_LONG).show();
                        }
                    } else {
                        Toast.makeText(activity, "" + ReturnMessage, Toast.LENGTH_LONG).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                String ed = error.getMessage();
            }
        }) {

            @Override
            protected Map<String, String> getParams() {
                // Volley calls getParams when it builds the request body, so the user id and token
                // are read from preferences at that moment.
                Map<String, String> params = new HashMap<String, String>();
                params.put("UserId", "" + shaved_shared_preferences.get_EncryptedUserId());
                params.put("SessionToken", "" + shaved_shared_preferences.get_EncryptedSessionToken());
                params.put("NewsId", "" + strNewsID);
                // IsFav is the state chosen by the tap that sent this request.
                params.put("IsFav", "" + IsFavorite);
                Log.d("exc_det_prms", "NewsId=" + strNewsID + ", IsFav=" + IsFavorite);
                return params;
            }
        };

        // Each attempt waits up to 30000 ms, using Volley's default retry count and backoff
        // multiplier.
        strReq.setRetryPolicy(new DefaultRetryPolicy(30000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

        // This request, like the share report, goes to the app-wide queue.
        AppController.getInstance().getRequestQueue().add(strReq);
    }

    /**
     * Reports one share of the news id held in ID. The response is parsed but its code and message
     * are not acted on, and errors are ignored, so a failed report leaves no trace in the UI.
     */
    private void SHARE_SERVER() {
        StringRequest stringRequest = new StringRequest(Request.Method.POST,
                Const.URL_ShareNewscount,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.e("-Response_share-", response.toString());
                        try {

                            JSONObject jObj = new JSONObject(response);
                            String ReturnCode = "";
                            String ReturnMessage = "";
                            if (jObj.has("ReturnCode")) {
                                ReturnCode = jObj.getString("ReturnCode");
                            }

                            if (jObj.has("ReturnMessage")) {
                                ReturnMessage = jObj.getString("ReturnMessage");
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                    }
                }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                // These values come from the fields loaded during onBindViewHolder rather than
                // from preferences read at send time.
                params.put("SessionToken", "" + EncryptedSessionToken);
                params.put("UserId", "" + EncryptedUserId);
                // NewsId comes from the ID field, which the share click sets to the shared row's
                // news id.
                params.put("NewsId", "" + ID);
                return params;
            }
        };
        // This uses the same 30-second policy as the favourite request.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(30000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        AppController.getInstance().addToRequestQueue(stringRequest);
    }

}
