/*
 * Binds event rows, each a map of string keys from the server, to a RecyclerView. Each row shows
 * the title, the date and time joined by " | ", the location, an attending badge, and an image
 * when a path is given. A tap writes the row's EventId into shared preferences as the push id and
 * then starts EventsNotifications. The write comes first, so the opened screen finds the id when
 * it starts. The adapter keeps the caller's list by reference.
 */
package com.Dralato.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.Dralato.R;
import com.Dralato.common.Const;
import com.Dralato.common.Shaved_shared_preferences;
import com.Dralato.notifications.EventsNotifications;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Rows of the Events tab. A tap stores the event id as the push id, the id EventsNotifications
 * reads, and opens that screen.
 */
public class Events_Adapter extends RecyclerView.Adapter<Events_Adapter.MyViewHolder> {
    /**
     * Rows are maps rather than model objects, so every value is read by key name, and a missing
     * key gives null from get.
     */
    private ArrayList<HashMap<String, String>> arrayList;
    Activity activity;

    public Events_Adapter(ArrayList<HashMap<String, String>> arrayList, Activity activity) {
        this.arrayList = arrayList;
        this.activity = activity;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View listItem = LayoutInflater.from(parent.getContext()).inflate(R.layout.events_adp_view, parent, false);
        return new MyViewHolder(listItem);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int listPosition) {
        final HashMap<String, String> event = arrayList.get(listPosition);
        holder.tv_event_title.setText(event.get("Title"));
        // A null value from a missing key is shown as the text "null" in the joined line, for
        // example "null | 10:00".
        holder.tv_event_date.setText(event.get("EventDate") + " | " + event.get("EventTime"));
        holder.tv_event_location.setText(event.get("Location"));
        // Prefixing "" turns a null into "null", which is not "true", so a missing IsAttending key
        // hides the badge instead of throwing.
        holder.tv_event_attending.setVisibility(("" + event.get("IsAttending")).equalsIgnoreCase("true") ? View.VISIBLE : View.GONE);
        // An empty image path skips the Picasso call. When a load is made, the events drawable
        // serves as both the placeholder and the error image.
        if (!("" + event.get("ImagePath")).equalsIgnoreCase("")) {
            Picasso.with(activity)
                    .load(Const.URL_BASE_PROFILE + event.get("ImagePath"))
                    .placeholder(R.drawable.events)
                    .error(R.drawable.events)
                    .into(holder.img_event);
        }
        holder.ln_event_row.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // This runs before startActivity on purpose: EventsNotifications reads the push id
                // rather than an Intent extra, so storing it afterwards would leave the screen
                // with the previous id.
                new Shaved_shared_preferences(activity).set_PushID(event.get("EventId"));
                activity.startActivity(new Intent(activity, EventsNotifications.class));
                // The fade pair matches the transition that SplashScreen uses when it opens the
                // first screen.
                activity.overridePendingTransition(R.anim.fade_in_fragment, R.anim.fade_out_fragment);
            }
        });
    }

    @Override
    public int getItemCount() {
        return arrayList.size();
    }

    /**
     * Caches the row's views once per holder, so binding does not call findViewById for every row.
     */
    public static class MyViewHolder extends RecyclerView.ViewHolder {
        LinearLayout ln_event_row;
        ImageView img_event;
        TextView tv_event_title, tv_event_date, tv_event_location, tv_event_attending;

        public MyViewHolder(View itemView) {
            super(itemView);
            ln_event_row = itemView.findViewById(R.id.ln_event_row);
            img_event = itemView.findViewById(R.id.img_event);
            tv_event_title = itemView.findViewById(R.id.tv_event_title);
            tv_event_date = itemView.findViewById(R.id.tv_event_date);
            tv_event_location = itemView.findViewById(R.id.tv_event_location);
            tv_event_attending = itemView.findViewById(R.id.tv_event_attending);
        }
    }
}
