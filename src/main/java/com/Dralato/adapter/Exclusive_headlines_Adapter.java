/*
 * Shows headline items in a RecyclerView, each with title, date and time, location, an updated
 * badge, a favourite star, body text and a Glide-loaded image. Text search goes through
 * filter(String), which rebuilds the shown list from a snapshot and switches between the list and
 * the no_heading view. Tapping a star stores the row's ID, position, target state and star view in
 * fields, then SEND_HEADLINES_FAV posts the toggle with Volley, using the user id and session
 * token from shared preferences. Depending on the reply, the star is redrawn or the row is
 * dropped. Tapping a row stores its favourite state in a static field of
 * Exclusive_Headlines_Activity and opens the details screen.
 */
package com.Dralato.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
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

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.Dralato.App.AppController;
import com.Dralato.Home_Activity;
import com.Dralato.R;
import com.Dralato.Setter_Getter.Excusive;
import com.Dralato.activity.Exclusive_Headlines_Activity;
import com.Dralato.activity.Exclusive_details_Activity;
import com.Dralato.common.Const;
import com.Dralato.common.Shaved_shared_preferences;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class Exclusive_headlines_Adapter extends RecyclerView.Adapter<Exclusive_headlines_Adapter.MyViewHolder> implements Filterable{
    Context context;
    private ArrayList<Excusive> arrayList = new ArrayList<>();
    /**
     * context is never assigned before this initializer runs, so activity is null until the
     * constructor overwrites it.
     */
    Activity activity = (Activity) context;
    /**
     * Only created in onBindViewHolder. getParams reads it later, which works because requests
     * start from star taps on rows that have already been bound.
     */
    Shaved_shared_preferences shaved_shared_preferences;
    /**
     * pos, ID, IsFavorite and tapped_star hold the row most recently tapped. SEND_HEADLINES_FAV
     * copies them when it sends, so each reply acts on its own row.
     */
    int pos = 0;
    String IsFavorite = "false", EncryptedSessionToken = "", EncryptedUserId = "", ID = "";
    /**
     * Views owned by the hosting screen. filter() and an unfavourite reply switch
     * rec_exclusive_head and no_heading so that exactly one of them is visible.
     */
    ImageView empty_image,tapped_star;
    RecyclerView rec_exclusive_head;
    LinearLayout no_heading;
    private ArrayList<Excusive> arraylist_;

    /**
     * The caller's list is kept by reference, so remove(), filter() and the favourite reply all
     * change the list the caller passed in.
     */
    public Exclusive_headlines_Adapter(ArrayList<Excusive> arrayList, Activity activity,ImageView empty_image,RecyclerView rec_exclusive_head,LinearLayout no_heading) {
        this.arrayList = arrayList;
        this.activity=activity;
        this.empty_image=empty_image;
        this.rec_exclusive_head=rec_exclusive_head;
        this.no_heading=no_heading;
        this.arraylist_ = new ArrayList<Excusive>();
        // This snapshot is taken once; rows removed later by remove() stay in it and come back on
        // the next filter() call. An unfavourited row leaves it too.
        arraylist_.addAll(arrayList);
    }
    /**
     * position must be in 0..size-1, or ArrayList throws. Only the shown list loses the row, and a
     * full notifyDataSetChanged rebinds everything, which also refreshes the positions captured by
     * the click listeners.
     */
    public void remove(int position) {
        arrayList.remove(position);
        notifyDataSetChanged();

    }
    /**
     * The snapshot holds the same item objects, so the new flag is also seen by later filter()
     * results. The value is compared case-insensitively with "true" when the row is drawn.
     */
    public void click_change(int position,String fav) {

        arrayList.get(position).setIsFavorite(fav);
        notifyDataSetChanged();

    }
    /**
     * Lowercases the query with the default locale and rebuilds the shown list from arraylist_. A
     * row is kept when the query appears in its title, content, location or publish date, ignoring
     * case. For example, "port" keeps a row whose location is "Newport", and an empty query brings
     * back every row in the snapshot.
     */
    public void filter(String charText) {
        charText = charText.toLowerCase(Locale.getDefault());
        // Clearing the shown list is only possible because arraylist_ is a separate list; it stays
        // intact as the source for the refill.
        arrayList.clear();
        if (charText.length() == 0) {
            arrayList.addAll(arraylist_);
        }
        else
        {
            for (Excusive wp : arraylist_)
            {
                if (wp.getTitle().toLowerCase(Locale.getDefault()).contains(charText) || wp.getContent().toLowerCase(Locale.getDefault()).contains(charText) ||wp.getLocation().toLowerCase(Locale.getDefault()).contains(charText) ||wp.getPublishDate().toLowerCase(Locale.getDefault()).contains(charText))
                {
                    arrayList.add(wp);
                }

            }
        }
        Log.e("asm_arr_sz","--"+arrayList.size());
        // When there is at least one match, the adapter is notified and the list is shown. When
        // there are none, the RecyclerView is hidden and no_heading takes its place.
        if(arrayList.size()>0){
            notifyDataSetChanged();
            rec_exclusive_head.setVisibility(View.VISIBLE);
            no_heading.setVisibility(View.GONE);
        }else {
            rec_exclusive_head.setVisibility(View.GONE);
            no_heading.setVisibility(View.VISIBLE);
        }

    }
    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View listItem= LayoutInflater.from(parent.getContext()).inflate(R.layout.exclusive_headlines_adp_view, parent, false);
        return new MyViewHolder(listItem);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, final int listPosition) {

        // A new preferences wrapper is built on every bind and the token and user id are read
        // again. getParams uses this latest instance.
        this.shaved_shared_preferences = new Shaved_shared_preferences(activity);
        EncryptedSessionToken = shaved_shared_preferences.get_EncryptedSessionToken();
        EncryptedUserId = shaved_shared_preferences.get_EncryptedUserId();

        TextView updated = holder.updated;
        TextView textViewName = holder.textViewName;
        ImageView myImage = holder.myImage,is_fav=holder.is_fav,share_adp=holder.share_adp;
        TextView date = holder.date;
        TextView location = holder.location;
        TextView details = holder.details;



        String title  =arrayList.get(listPosition).getTitle();
        Log.e("titittit","--"+title);

        textViewName.setText(""+title);
        // Shown as publish date and publish time joined by " | ".
        date.setText(arrayList.get(listPosition).getPublishDate()+" | "+arrayList.get(listPosition).getPublishTime());
        // Prefer the location; fall back to the country when no location is given
        String location_text ="";
        // Location wins whenever it is non-empty. The country is used only when the location is
        // empty and the country is not, e.g. location "" with country "Kenya" gives "Kenya". When
        // both are empty, location_text stays "".
        if(!arrayList.get(listPosition).getLocation().equalsIgnoreCase("") && arrayList.get(listPosition).getCountry().equalsIgnoreCase("")){
            location_text = arrayList.get(listPosition).getLocation();
        }
        else if(arrayList.get(listPosition).getLocation().equalsIgnoreCase("") && !arrayList.get(listPosition).getCountry().equalsIgnoreCase("")){
            location_text = arrayList.get(listPosition).getCountry();
        }
        else if(!arrayList.get(listPosition).getLocation().equalsIgnoreCase("") && !arrayList.get(listPosition).getCountry().equalsIgnoreCase("")){
            location_text = arrayList.get(listPosition).getLocation();
        }

        Log.e("locationnn","--"+location_text);
        // An empty result also hides the pin icon, so a recycled row does not keep the icon from
        // an earlier row.
        if(!location_text.equalsIgnoreCase("")){
            location.setText(location_text);
            holder.location_icon.setVisibility(View.VISIBLE);
        }
        else {
            location.setText("");
            holder.location_icon.setVisibility(View.GONE);
        }
        // Set on every bind, so a recycled holder that showed "updated" hides it for other rows.
        if(arrayList.get(listPosition).getIsUpdated().equalsIgnoreCase("true")){
            updated.setVisibility(View.VISIBLE);
        } else {
            updated.setVisibility(View.GONE);
        }

        // Only a case-insensitive "true" draws the filled star; any other value draws the outline.
        if( arrayList.get(listPosition).getIsFavorite().equalsIgnoreCase("true")){
            is_fav.setImageDrawable(activity.getResources().getDrawable(R.drawable.fav_filled));
        }else{
            is_fav.setImageDrawable(activity.getResources().getDrawable(R.drawable.ic_star_outline));

        }

        details.setText(arrayList.get(listPosition).getContent());
        // The literal text "null" is treated as no image. In that case the placeholder is loaded,
        // so a recycled view does not keep the previous row's picture.
        if((!arrayList.get(listPosition).getImagePath().equalsIgnoreCase("")) && (!arrayList.get(listPosition).getImagePath().equalsIgnoreCase("null"))){
            String store_url = arrayList.get(listPosition).getImagePath();
            if(!store_url.equalsIgnoreCase("")){

                // The stored path is relative; Const.URL_BASE_PROFILE is put in front of it to
                // form the full URL.
                String sturl =Const.URL_BASE_PROFILE + store_url;
                Log.e("bbbbbbbbb","--"+sturl);
                Glide.with(activity)
                        .load(sturl)
                        .placeholder(R.drawable.home_no_exclusive)
                        .into(myImage);
            }
        } else {
            Glide.with(activity).load(R.drawable.home_no_exclusive).into(myImage);
        }

        // The listener uses the listPosition captured at this bind. Every list change here calls
        // notifyDataSetChanged, which rebinds rows and replaces the listener.
        holder.is_fav.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // The fields are filled before the network check. When offline, only a toast
                    // appears and neither the star nor the list changes.
                    IsFavorite = arrayList.get(listPosition).getIsFavorite();
                    ID = arrayList.get(listPosition).getHeadlineId();
                    pos = listPosition;
                    // The target state is the opposite of the current one: "true" sends "false",
                    // and any other value, such as "false" or "", sends "true".
                    if (IsFavorite.equalsIgnoreCase("true")) {
                        IsFavorite = "false";
                        tapped_star = holder.is_fav;
                        if (AppController.getInstance().isOnline()) {
                            SEND_HEADLINES_FAV(ID,IsFavorite);
                        } else {
                            Toast.makeText(activity, "No Internet Connection",Toast.LENGTH_LONG).show();
                        }
                    }
                    else {
                        IsFavorite = "true";
                        tapped_star = holder.is_fav;
                        if (AppController.getInstance().isOnline()) {
                            SEND_HEADLINES_FAV(ID,IsFavorite);

                        } else {
                            Toast.makeText(activity, "No Internet Connection",Toast.LENGTH_LONG).show();
                        }
                    }
                } catch (Exception e) {
                    e.getMessage();
                }
            }
        });

        // FAVV is written before the online check, so it changes even when offline and no screen
        // opens. The ID and position go to the details screen as strings.
        holder.detail_exclusive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {

                    String is_favourite = arrayList.get(listPosition).getIsFavorite();
                    Exclusive_Headlines_Activity.FAVV = is_favourite;
                    Log.e("is_favourite","--"+Exclusive_Headlines_Activity.FAVV);
                    if (AppController.getInstance().isOnline()) {
                        Intent intent = new Intent(activity, Exclusive_details_Activity.class);
                        intent.putExtra("ID", arrayList.get(listPosition).getHeadlineId()+"");
                        intent.putExtra("position", listPosition+"");
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        activity.startActivity(intent);
                    } else {
                        Toast.makeText(activity,"No Internet Connection",Toast.LENGTH_LONG).show();
                    }
                } catch (Exception e) {
                    e.getMessage();
                }
            }
        });




    }
    /**
     * No Filter object is supplied; search goes through filter(String) instead.
     */
    @Override
    public Filter getFilter() {
        return null;
    }

    @Override
    public int getItemCount() {
        return arrayList.size();
    }

    /**
     * Looks up each view once per inflated exclusive_headlines_adp_view row, so binds reuse these
     * references.
     */
    public static class MyViewHolder extends RecyclerView.ViewHolder {

        TextView textViewName;
        TextView date,location,updated;
        TextView details;
        ImageView myImage,is_fav,share_adp,location_icon;
        LinearLayout detail_exclusive,loader_banner;

        public MyViewHolder(View itemView) {
            super(itemView);
            loader_banner = itemView.findViewById(R.id.loader_banner);
            detail_exclusive = itemView.findViewById(R.id.ln_exclusive_head);
            textViewName = itemView.findViewById(R.id.tv_title_adp);
            date = itemView.findViewById(R.id.ln_date);
            location = itemView.findViewById(R.id.ln_location);
            updated = itemView.findViewById(R.id.updated);
            details=itemView.findViewById(R.id.ln_details);
            myImage = itemView.findViewById(R.id.myImage);
            is_fav = itemView.findViewById(R.id.is_fav);
            share_adp = itemView.findViewById(R.id.share_adp);
            location_icon = itemView.findViewById(R.id.location_icon);



        }
    }
    /**
     * Posts the favourite toggle. On ReturnCode 1 or 2, the row that was at pos when it was sent is
     * updated. Any other code shows the server's message, and a malformed body is only logged.
     */
    private void SEND_HEADLINES_FAV(final String ID, final String IsFavorite) {
        final String url = Const.URL_HeadlinesFAV_UNFAV;
        // pos was set by the tap just before this call and must still be a valid index here, or
        // get() throws before any request is built.
        final Excusive item = arrayList.get(pos);
        final ImageView tapped_star = this.tapped_star;
        StringRequest strReq = new StringRequest(Request.Method.POST, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.e("Exc_detail_response",response.toString());
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            String returnCode="",ReturnMessage="";
                            // A missing key leaves an empty string. A reply without ReturnCode
                            // therefore falls to the else branch and shows the message, which may
                            // be empty.
                            if (jsonObject.has("ReturnCode")) {
                                returnCode = jsonObject.getString("ReturnCode");
                            }
                            if (jsonObject.has("ReturnMessage")) {
                                ReturnMessage = jsonObject.getString("ReturnMessage");
                            }

                            if(returnCode.equalsIgnoreCase("1") || returnCode.equalsIgnoreCase("2")){

                                // Adding a favourite always keeps the row and fills the star
                                // captured at send time.
                                if(IsFavorite.equalsIgnoreCase("true")){
                                    item.setIsFavorite(IsFavorite);
                                    tapped_star.setImageDrawable(activity.getResources().getDrawable(R.drawable.fav_filled));
                                }else {
                                    // The static Home_Activity.favv flag decides what
                                    // unfavouriting does: when it is true, the row stays and its
                                    // star turns to the outline; when it is false, the row is
                                    // dropped from the list.
                                    if(Home_Activity.favv) {
                                        item.setIsFavorite(IsFavorite);
                                        tapped_star.setImageDrawable(activity.getResources().getDrawable(R.drawable.ic_star_outline));
                                    }else {
                                        // The item leaves the shown (possibly filtered) list and
                                        // the full list.
                                        arrayList.remove(item);
                                        arraylist_.remove(item);
                                        notifyDataSetChanged();
                                        Log.e("on_resume","-update-"+ arrayList.size());
                                        // Emptying the list this way shows no_heading, just as a
                                        // search with no matches does.
                                        if(arrayList.size() == 0){
                                            rec_exclusive_head.setVisibility(View.GONE);
                                            no_heading.setVisibility(View.VISIBLE);

                                        }
                                    }
                                }
                                // The toast follows the requested state, not the reply, and only
                                // appears for codes 1 and 2.
                                if(IsFavorite.equalsIgnoreCase("true")){
                                    Toast.makeText(activity,"News Added To Favorite List",Toast.LENGTH_LONG).show();
                                }else {
                                    Toast.makeText(activity,"News Removed From Favorite List",Toast.LENGTH_LONG).show();
                                }
                            }
                            else {
                                // Any other code leaves the item and the star unchanged and only
                                // shows the server's text.
                                Toast.makeText(activity, ""+ReturnMessage, Toast.LENGTH_LONG).show();
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                // A network or HTTP error shows nothing, and the star and list stay as they were.
                error.getMessage();
            }
        }) {

            @Override
            protected Map<String, String> getParams() {
                // Sent as form fields. The "" + prefix turns a null value into the text "null"
                // instead of failing.
                Map<String, String> params = new HashMap<String, String>();

                // The user id and token are read from preferences when the request body is built,
                // not copied from the fields set during bind.
                params.put("UserId", "" +shaved_shared_preferences.get_EncryptedUserId());
                params.put("SessionToken", "" +shaved_shared_preferences.get_EncryptedSessionToken());
                params.put("HeadlineId", "" +ID);
                params.put("IsFav", "" +IsFavorite);

                Log.d("exc_det_prms","HeadlineId=" + ID + ", IsFav=" + IsFavorite);
                return params;
            }

        };
        // A timeout of 30 s is passed through as given. Retries and backoff use Volley's defaults.
        strReq.setRetryPolicy(new DefaultRetryPolicy(30000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // Each toggle goes to the app's shared request queue.
        AppController.getInstance().getRequestQueue().add(strReq);
    }

}
