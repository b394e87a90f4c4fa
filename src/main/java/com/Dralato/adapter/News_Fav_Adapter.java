/*
 * Binds a list of News items into RecyclerView rows showing title, shortened content, date and
 * time, place, image and a favourite star, and handles text search, favourite toggling, sharing
 * and opening a detail screen. Two lists are kept: arrayList, the caller's own list object, which
 * the rows show and filter() rewrites, and arraylist_, a copy taken at construction that filter()
 * searches. The favourite and share click handlers write shared scratch fields (pos, ID,
 * tapped_star) and then call SEND_NEWS_FAV_UNFAV or SHARE_SERVER, which post to the server with
 * Volley. The preferences object and token fields are set in onBindViewHolder, so the request
 * methods depend on a bind having run first.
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
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.Dralato.App.AppController;
import com.Dralato.Home_Activity;
import com.Dralato.R;
import com.Dralato.Setter_Getter.News;
import com.Dralato.activity.NewsDetailActivity;
import com.Dralato.activity.News_Activity;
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
import java.util.Locale;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class News_Fav_Adapter extends RecyclerView.Adapter<News_Fav_Adapter.MyViewHolder> implements Filterable {
    /**
     * The list the rows display; it is the same object the constructor received, so remove(),
     * filter() and the unfavourite reply change the caller's list too.
     */
    private ArrayList<News> arrayList = new ArrayList<>();
    Context context;
    /**
     * Row index of the last favourite tap; SEND_NEWS_FAV_UNFAV reads it to pick the item its reply
     * will update.
     */
    int pos = 0;
    /**
     * Set from the constructor argument; every toast, resource lookup, image load, preferences
     * object and activity start in this adapter goes through it.
     */
    Activity activity = (Activity) context;
    /**
     * Scratch copy of the state the favourite click handler sends; SEND_NEWS_FAV_UNFAV copies its
     * own argument into a local of the same name, so its reply does not read this field.
     */
    String IsFavorite = "false";
    String EncryptedSessionToken = "";
    String EncryptedUserId = "";
    String ID = "";
    /**
     * empty_image is a caller-supplied view used only as the load target for the share image;
     * tapped_star holds the last tapped row's star until SEND_NEWS_FAV_UNFAV copies it.
     */
    ImageView empty_image,tapped_star;
    Shaved_shared_preferences shaved_shared_preferences;
    RecyclerView rec_news;
    LinearLayout no_news;

    /**
     * img becomes the share render target, and rec_news_ and no_news_ are the two views that
     * filter() and the unfavourite reply swap between when the list is or becomes empty.
     */
    public News_Fav_Adapter(ArrayList<News> listdata,Activity in_activity,ImageView img,RecyclerView rec_news_,LinearLayout no_news_) {
        this.arrayList = listdata;
        activity = in_activity;
        empty_image = img;
        rec_news = rec_news_;
        no_news = no_news_;
        // arraylist_ is a separate copy of the starting items, so clearing arrayList in filter()
        // leaves the search source intact.
        this.arraylist_ = new ArrayList<News>();
        this.arraylist_.addAll(listdata);

    }
    /**
     * Removes only from the shown list; arraylist_ keeps the item, so a later filter() call can
     * bring it back. All rows are redrawn, not just one.
     */
    public void remove(int position) {
        arrayList.remove(position);
        notifyDataSetChanged();
    }

    /**
     * Changes the stored favourite string of row p and redraws all rows, so onBindViewHolder
     * repaints that star from the new value; p indexes the shown list, which may be filtered.
     */
    public void click_change(int p, String fav) {
        arrayList.get(p).setIsFavorite(fav);
        notifyDataSetChanged();
    }

    /**
     * Full item set that filter() searches; items leave it only when the server confirms an
     * unfavourite.
     */
    ArrayList<News> arraylist_ ;


    public void filter(String charText) {
        // Query and fields are both lowered with the default locale, so matching ignores case:
        // "Rain" matches a title "Heavy rain today".
        charText = charText.toLowerCase(Locale.getDefault());
        arrayList.clear();
        // An empty query restores every item from arraylist_.
        if (charText.length() == 0) {
            arrayList.addAll(arraylist_);
        } else {
            for (News wp : arraylist_) {
                // A match in any one of title, content, location or publish date keeps the item,
                // in arraylist_'s order.
                if (wp.getTitle().toLowerCase(Locale.getDefault()).contains(charText) || wp.getContent().toLowerCase(Locale.getDefault()).contains(charText)
                        || wp.getLocation().toLowerCase(Locale.getDefault()).contains(charText)
                        || wp.getPublishDate().toLowerCase(Locale.getDefault()).contains(charText)) {
                    arrayList.add(wp);
                }
            }
        }
        // With no matches the adapter is not notified; the RecyclerView is hidden and no_news
        // shown in its place.
        if (arrayList.size() > 0) {
            notifyDataSetChanged();
            rec_news.setVisibility(View.VISIBLE);
            no_news.setVisibility(View.GONE);
        } else {
            rec_news.setVisibility(View.GONE);
            no_news.setVisibility(View.VISIBLE);
        }
    }


    @Override
    public News_Fav_Adapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The row is inflated without attaching it to parent, as the RecyclerView attaches it
        // itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.news_fav_adp_view, parent, false);
        return new News_Fav_Adapter.MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int listPosition) {
        // Preferences are re-read on every bind, and the token fields set here are the ones
        // SHARE_SERVER later posts.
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

        //setting data to view
        textViewName.setText(arrayList.get(listPosition).getTitle());
        // The separator is always added, so empty date and time still show " | ".
        Date.setText(arrayList.get(listPosition).getPublishDate() + " | " + arrayList.get(listPosition).getPublishTime());
        String details = arrayList.get(listPosition).getContent().trim();
        Log.e("details_fav", "--" + details);
        if (!details.equalsIgnoreCase("")) {
            // Content longer than 100 characters is cut to its first 98 plus "...": 150 characters
            // become 101 shown. Text of 100 characters or fewer is shown whole.
            if (details.length() > 100) {
                textViewDetail.setText(details.substring(0, 98) + "...");
            } else {
                textViewDetail.setText(details);
            }
        }
        String imgurl = arrayList.get(listPosition).getImagePath();
        String loc_ = "";
        // The three branches reduce to: location if non-empty, else country, else nothing; with
        // location "" and country "Spain" the row shows "Spain", and with both set it shows the
        // location.
        if (arrayList.get(listPosition).getLocation().equalsIgnoreCase("") && !arrayList.get(listPosition).getCountry().equalsIgnoreCase("")) {
            loc_ = arrayList.get(listPosition).getCountry();
        } else if (!arrayList.get(listPosition).getLocation().equalsIgnoreCase("") && arrayList.get(listPosition).getCountry().equalsIgnoreCase("")) {
            loc_ = arrayList.get(listPosition).getLocation();
        } else if (!arrayList.get(listPosition).getLocation().equalsIgnoreCase("") && !arrayList.get(listPosition).getCountry().equalsIgnoreCase("")) {
            loc_ = arrayList.get(listPosition).getLocation();
        } else {
            loc_ = "";
        }
        Log.e("locationnn", "--" + arrayList.get(listPosition).getLocation());
        Log.e("locationnn", "--" + loc_);
        // An empty place hides the whole location_view rather than leaving a blank line.
        if (!loc_.equalsIgnoreCase("")) {
            Location.setText(loc_);
            holder.location_view.setVisibility(View.VISIBLE);
        } else {
            Location.setText("");
            holder.location_view.setVisibility(View.GONE);
        }

        // The star follows the stored string compared without case, so "TRUE" also paints it
        // filled; any other value gives the outline.
        if (arrayList.get(listPosition).getIsFavorite().equalsIgnoreCase("true")) {
            is_fav.setImageDrawable(activity.getResources().getDrawable(R.drawable.fav_filled));
        } else {
            is_fav.setImageDrawable(activity.getResources().getDrawable(R.drawable.ic_star_outline));
        }

        // A non-empty URL is loaded by Glide, cropped to fill the view, with news_empty shown
        // until it arrives; the progress layout is hidden on both paths.
        if (!imgurl.equalsIgnoreCase("")) {
            Glide.with(activity).load(imgurl).centerCrop().placeholder(R.drawable.news_empty).into(imageView);
            holder.progress_layout.setVisibility(View.GONE);
            holder.imageView.setVisibility(View.VISIBLE);
        } else {
            holder.progress_layout.setVisibility(View.GONE);
            holder.imageView.setVisibility(View.VISIBLE);
            // Without a URL the placeholder drawable itself is loaded, so a recycled ImageView
            // does not keep another row's picture.
            Picasso.with(activity)
                    .load(R.drawable.news_empty)
                    .placeholder(R.drawable.news_empty) // optional
                    .error(R.drawable.news_empty) // optional
                    .into(imageView);
        }

        holder.is_fav.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    // The state is read from the item at tap time and the opposite is sent; the
                    // item itself changes only after the server replies.
                    IsFavorite = arrayList.get(listPosition).getIsFavorite();
                    ID = arrayList.get(listPosition).getNewsId();
                    // pos and tapped_star must be set before SEND_NEWS_FAV_UNFAV runs, since it
                    // copies both at its start.
                    pos = listPosition;

                    if (IsFavorite.equalsIgnoreCase("true")) {
                        IsFavorite = "false";
                        // Stores the tapped row's star view; SEND_NEWS_FAV_UNFAV keeps it with its
                        // request so the reply repaints that exact icon.
                        News_Fav_Adapter.this.tapped_star = holder.is_fav;
                        // Offline, nothing is sent and the item keeps its state; only a toast
                        // tells the user.
                        if (AppController.getInstance().isOnline()) {
                            SEND_NEWS_FAV_UNFAV(ID, IsFavorite);
                        } else {
                            Toast.makeText(activity, "No Internet Connection", Toast.LENGTH_LONG).show();
                        }

                    } else {
                        IsFavorite = "true";
                        News_Fav_Adapter.this.tapped_star = holder.is_fav;
                        if (AppController.getInstance().isOnline()) {
                            SEND_NEWS_FAV_UNFAV(ID, IsFavorite);
                        } else {
                            Toast.makeText(activity, "No Internet Connection", Toast.LENGTH_LONG).show();
                        }
                    }
                } catch (Exception e) {
                    e.getMessage();
                }
            }
        });
        holder.share_adp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    // The news link is the item's share link followed by its encrypted id.
                    String encryptedNewsId = arrayList.get(listPosition).getEncryptedNewsId();
                    News_Fav_Adapter.this.ID = arrayList.get(listPosition).getNewsId();
                    String headline = arrayList.get(listPosition).getTitle();
                    String content = arrayList.get(listPosition).getContent();
                    String linktext = arrayList.get(listPosition).getShareLink();
                    String date = arrayList.get(listPosition).getPublishDate();
                    String time = arrayList.get(listPosition).getPublishTime();
                    String image = arrayList.get(listPosition).getImagePath();
                    // Built once here and used by every share path below, including both
                    // plain-text fallbacks.
                    String share_link = "View the latest news from Example Association App. News Link: " + linktext + encryptedNewsId + "\n\nDownload the Official app of Example Association to stay updated with latest news, events and more: http://onelink.to/APP_ID" + " via " + "\"" + "Example Association App";
                    // With an image the share goes through the bitmap path; with none, plain text
                    // is shared at once.
                    if (!image.equalsIgnoreCase("")) {

                        // Picasso loads asynchronously into the shared empty_image view, so its
                        // drawing cache is read once the load ends (the error drawable if it fails).
                        Picasso.with(activity)
                                .load(image)
                                .placeholder(R.drawable.home_no_exclusive) // optional
                                .error(R.drawable.home_no_exclusive) // optional
                                .into(empty_image, new Callback() {
                                    @Override
                                    public void onSuccess() {
                                        try{
                                            empty_image.destroyDrawingCache();
                                            empty_image.buildDrawingCache();
                                            Bitmap bitmap = empty_image.getDrawingCache();
                                            // The bitmap drawn from empty_image is handed to
                                            // SaveAndShare.save with a name built from the current
                                            // time in milliseconds and the share text.
                                            SaveAndShare.save(activity, bitmap, System.currentTimeMillis() + "_fansfolio", "Example Association App", share_link);
                                        }catch (Exception e){
                                            e.getMessage();
                                            // If building or saving the bitmap throws, the same
                                            // text is shared through a plain ACTION_SEND intent
                                            // with request code 1.
                                            Intent sendIntent = new Intent();
                                            sendIntent.setAction(Intent.ACTION_SEND);
                                            sendIntent.setType("text/plain");
                                            sendIntent.putExtra(Intent.EXTRA_TEXT, share_link);
                                            activity.startActivityForResult(sendIntent, 1);
                                        }
                                    }

                                    @Override
                                    public void onError() {
                                        // A failed load still shares: the error drawable is now in
                                        // empty_image, so the bitmap path runs with it.
                                        onSuccess();
                                    }
                                });
                    } else {
                        // No image: a text/plain ACTION_SEND with the share text is started
                        // directly.
                        Intent sendIntent = new Intent();
                        sendIntent.setAction(Intent.ACTION_SEND);
                        sendIntent.setType("text/plain");
                        sendIntent.putExtra(Intent.EXTRA_TEXT, share_link);
                        activity.startActivityForResult(sendIntent, 1);

                    }
                    // The share is reported to the server only when online. SHARE_SERVER sends
                    // the ID field, set above to this row's news id.
                    if (AppController.getInstance().isOnline()) {
                        // This runs right after the share starts, without waiting for the image
                        // load, so the count is sent whether or not the user completes the share.
                        SHARE_SERVER();
                    }
                }catch (Exception e)
                {
                    e.getMessage();
                }
            }
        });

        holder.detail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    // The favourite state and row are published through static fields before the
                    // detail screen starts, so that screen and News_Activity can read them.
                    News_Activity.FAV = arrayList.get(listPosition).getIsFavorite();
                    // POS is the shown-list position, which differs from the full-list index while
                    // a search is active.
                    News_Activity.POS = listPosition;
                    Log.e("is_favourite", "--" + News_Activity.FAV);

                    // Offline, the detail screen is not opened and only a toast shows, though FAV
                    // and POS are already set.
                    if (AppController.getInstance().isOnline()) {
                        Intent intent = new Intent(activity, NewsDetailActivity.class);
                        intent.putExtra("ID", arrayList.get(listPosition).getNewsId());
                        News[] newsItems = {arrayList.get(listPosition)};
                        // The single item goes as an ArrayList under "arrayList", through Intent's
                        // Serializable overload, alongside its news id under "ID".
                        intent.putExtra("arrayList", new ArrayList<News>(Arrays.asList(newsItems)));
                        activity.startActivity(intent);
                        // The fade animations replace the default transition for this start.
                        activity.overridePendingTransition(R.anim.fade_in_fragment, R.anim.fade_out_fragment);
                    } else {
                        Toast.makeText(activity, "No Internet Connection", Toast.LENGTH_LONG).show();
                    }
                } catch (Exception e) {
                    e.getMessage();
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // Counts the shown list, so during a search it is the number of matches.
        return arrayList.size();
    }

    @Override
    public Filter getFilter() {
        return null;
    }

    /**
     * Looks up a row's views once per inflation, so each bind reuses them without further
     * findViewById calls.
     */
    public static class MyViewHolder extends RecyclerView.ViewHolder {
        // init the item view's
        TextView  textViewName,Date,Location,textViewDetail;
        ImageView imageView,share_adp,is_fav;
        LinearLayout detail,location_view,progress_layout;

        public MyViewHolder(View itemView) {
            super(itemView);
            this.detail = itemView.findViewById(R.id.ln_news);
            this.textViewName = itemView.findViewById(R.id.news_title);
            this.textViewDetail = itemView.findViewById(R.id.news_details);
            this.Date = itemView.findViewById(R.id.news_date);
            // Location is the text view at ln_location, while location_view is the container
            // hidden when no place is known.
            this.Location = itemView.findViewById(R.id.ln_location);
            this.location_view = itemView.findViewById(R.id.location_view);
            this.imageView = itemView.findViewById(R.id.imageView);
            this.share_adp = itemView.findViewById(R.id.share_adp);
            this.is_fav = itemView.findViewById(R.id.is_fav);
            this.progress_layout = itemView.findViewById(R.id.progresslayout);
        }
    }

    //favourite /unfavourite news list

    private void SEND_NEWS_FAV_UNFAV(final String ID, final String isfav) {
        // The tapped item, its star and the new state are kept with this request, so a tap on
        // another row before the reply arrives does not redirect it.
        final News item = arrayList.get(pos);
        final ImageView tapped_star = this.tapped_star;
        final String IsFavorite = isfav;

        // Posts the favourite change; getParams supplies the form fields when Volley builds the
        // body.
        StringRequest strReq = new StringRequest(Request.Method.POST,
                Const.URL_newsFAV_UNFAV, new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                Log.e("Exc_detail_response", response.toString());

                try {
                    JSONObject jobj = new JSONObject(response);
                    String returncode = "";
                    String returnmsg = "";

                    if (jobj.has("ReturnCode")) {
                        returncode = jobj.getString("ReturnCode");
                    }
                    if (jobj.has("ReturnMessage")) {
                        returnmsg = jobj.getString("ReturnMessage");
                    }
                    // ReturnCode "1" or "2" counts as success; a reply without the key leaves
                    // returncode empty and falls to the failure toast, whose message may be empty
                    // too.
                    if (returncode.equalsIgnoreCase("1") || returncode.equalsIgnoreCase("2")) {
                        if (IsFavorite.equalsIgnoreCase("true")) {
                            item.setIsFavorite(IsFavorite);
                            tapped_star.setImageDrawable(activity.getResources().getDrawable(R.drawable.fav_filled));
                        } else {
                            // When Home_Activity.favv is true the row stays and only its star turns
                            // to outline. Otherwise the unfavourited item leaves both the shown
                            // list and the full list.
                            if (Home_Activity.favv) {
                                item.setIsFavorite(IsFavorite);
                                tapped_star.setImageDrawable(activity.getResources().getDrawable(R.drawable.ic_star_outline));
                            } else {
                                // The item leaves the shown (possibly filtered) list and the full list
                                arrayList.remove(item);
                                arraylist_.remove(item);
                                notifyDataSetChanged();
                                Log.e("on_resume", "-update-" + arrayList.size());
                                if (arrayList.size() == 0) {
                                    rec_news.setVisibility(View.GONE);
                                    no_news.setVisibility(View.VISIBLE);
                                }
                            }
                        }
                        if (IsFavorite.equalsIgnoreCase("true")) {
                            Toast.makeText(activity, "News Added To Favourite List", Toast.LENGTH_LONG).show();
                        } else {
                            Toast.makeText(activity, "News Removed From Favourite List", Toast.LENGTH_LONG).show();
                        }

                    } else {
                        Toast.makeText(activity, "" + returnmsg, Toast.LENGTH_LONG).show();
                    }
                } catch (JSONException e) {
                    // A reply that is not a JSON object is only logged; the row and star stay as
                    // they were.
                    e.printStackTrace();
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Network errors show nothing, so the star keeps its old look.
                error.getMessage();
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                // Posting parameters
                Map<String, String> params = new HashMap<String, String>();
                // Credentials are read from preferences when the body is built, not from the
                // fields set at bind.
                params.put("UserId", "" + shaved_shared_preferences.get_EncryptedUserId());
                params.put("SessionToken", "" + shaved_shared_preferences.get_EncryptedSessionToken());
                // ID here is the method parameter, which hides the field of the same name, so a
                // later tap cannot change the posted id.
                params.put("NewsId", "" + ID);
                // This posts the new state the click handler chose for this request.
                params.put("IsFav", "" + IsFavorite);

                Log.d("exc_det_prms", "" + params);
                return params;
            }
        };

        // Same retry settings as SEND_NEWS_FAV_UNFAV.
        // DefaultRetryPolicy(30000, 1, 1) uses a 30 s initial timeout, at most one retry, and a
        // backoff multiplier of 1.
        strReq.setRetryPolicy(new DefaultRetryPolicy(30000, 1, 1));
        // Adding request to request queue
        AppController.getInstance().getRequestQueue().add(strReq);
    }

    private void SHARE_SERVER() {

        // Reports one share of the news whose id is in the ID field; nothing in the adapter
        // changes on reply or error.
        StringRequest strReq = new StringRequest(Request.Method.POST,
                Const.URL_ShareNewscount, new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                // The reply is logged and parsed, but no field or view changes follow from it.
                Log.e("-Response_share-", response.toString());
                try {
                    JSONObject jobj = new JSONObject(response);
                    String returncode = "";
                    String returnmsg = "";

                    if (jobj.has("ReturnCode")) {
                        returncode = jobj.getString("ReturnCode");
                    }
                    if (jobj.has("ReturnMessage")) {
                        returnmsg = jobj.getString("ReturnMessage");
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                // Posting parameters
                Map<String, String> params = new HashMap<String, String>();
                // Token and user id come from the fields set at the last bind.
                params.put("SessionToken", "" + EncryptedSessionToken);
                params.put("UserId", "" + EncryptedUserId);
                // ID is the field, read when Volley builds the body, so it holds whichever id was
                // written last by then.
                params.put("NewsId", "" + ID);
                return params;
            }
        };
        strReq.setRetryPolicy(new DefaultRetryPolicy(30000, 1, 1));
        // Adding request to request queue
        AppController.getInstance().addToRequestQueue(strReq);

    }

}
