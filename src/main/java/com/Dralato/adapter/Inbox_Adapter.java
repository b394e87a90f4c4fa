/*
 * Shows inbox messages in a RecyclerView and filters them in place. The adapter keeps the caller's
 * list itself as the shown list and takes a one-time copy as the search source. filter() rebuilds
 * the shown list from that copy, refreshes the rows, and then switches between the message
 * container and the empty-state view. A tapped row starts Message_Detail_Activity with the message
 * id and a list holding just that message. Messages the caller adds after construction never enter
 * the copy, so a later filter drops them.
 */
package com.Dralato.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.Dralato.R;
import com.Dralato.Setter_Getter.Inbox_Lists;
import com.Dralato.activity.Message_Detail_Activity;

import java.util.ArrayList;
import java.util.Locale;

/**
 * Inbox rows. arrayList is what is shown; arraylist_ is the full set copied at construction that
 * filter() searches. A row opens Message_Detail_Activity with "ID" and a one-element "arrayList".
 */
public class Inbox_Adapter extends RecyclerView.Adapter<Inbox_Adapter.MyViewHolder> {
    /**
     * This is the caller's own list, not a copy, so filter's clear and add calls also change the
     * list the caller holds.
     */
    private ArrayList<Inbox_Lists> arrayList;
    private ArrayList<Inbox_Lists> arraylist_;
    Activity activity;
    LinearLayout msg_linear, ln_empty_events;
    RecyclerView rec_inbox;

    public Inbox_Adapter(ArrayList<Inbox_Lists> arrayList, Activity activity, LinearLayout msg_linear, LinearLayout ln_empty_events, RecyclerView rec_inbox) {
        this.arrayList = arrayList;
        this.activity = activity;
        this.msg_linear = msg_linear;
        this.ln_empty_events = ln_empty_events;
        this.rec_inbox = rec_inbox;
        // A snapshot taken once here is the source for every filter call; replacing messages later
        // needs a new adapter.
        this.arraylist_ = new ArrayList<Inbox_Lists>();
        arraylist_.addAll(arrayList);
    }

    /**
     * Case-insensitive match on title, content and date; an empty text restores every message.
     */
    public void filter(String charText) {
        // Both the query and each field are lowercased with the default locale, so "MAR" and "mar"
        // match the same rows.
        charText = charText.toLowerCase(Locale.getDefault());
        // The shown list is emptied first and then refilled from the snapshot, so repeated calls
        // never pile up duplicates.
        arrayList.clear();
        // An empty query restores all messages in their original order.
        if (charText.length() == 0) {
            arrayList.addAll(arraylist_);
        } else {
            for (Inbox_Lists wp : arraylist_) {
                // A message matches if any of the three fields contains the query. For example,
                // "mar" keeps a message titled "March dues" and also one whose date text contains
                // "Mar".
                if (wp.getTitle().toLowerCase(Locale.getDefault()).contains(charText) || wp.getContent().toLowerCase(Locale.getDefault()).contains(charText) || wp.getPublishedDate().toLowerCase(Locale.getDefault()).contains(charText)) {
                    arrayList.add(wp);
                }
            }
        }
        // The rows are refreshed before the visibility switch, so the list already holds the new
        // data when it is shown.
        notifyDataSetChanged();
        // At least one match shows the message container; zero matches hide it and show the
        // empty-state view.
        if (arrayList.size() > 0) {
            msg_linear.setVisibility(View.VISIBLE);
            ln_empty_events.setVisibility(View.GONE);
        } else {
            msg_linear.setVisibility(View.GONE);
            ln_empty_events.setVisibility(View.VISIBLE);
        }
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View listItem = LayoutInflater.from(parent.getContext()).inflate(R.layout.inbox_adp_view, parent, false);
        return new MyViewHolder(listItem);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, final int listPosition) {
        final Inbox_Lists inbox_lists = arrayList.get(listPosition);
        holder.msg_title_adp.setText(inbox_lists.getTitle());
        holder.msg_date_adp.setText(inbox_lists.getPublishedDate() + " | " + inbox_lists.getPublishedTime());
        holder.msg_content_adp.setText(inbox_lists.getContent());
        holder.ln_inbox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A one-element list is sent because Message_Detail_Activity reads "arrayList" as
                // a list of messages.
                ArrayList<Inbox_Lists> list = new ArrayList<>();
                list.add(inbox_lists);
                Intent intent = new Intent(activity, Message_Detail_Activity.class);
                // The id is sent separately as "ID" in addition to the message object in the list.
                intent.putExtra("ID", inbox_lists.getMessageId());
                intent.putExtra("arrayList", list);
                activity.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return arrayList.size();
    }

    /**
     * Holds the row container and three text views, found once per holder so that binding reuses
     * them.
     */
    public static class MyViewHolder extends RecyclerView.ViewHolder {
        LinearLayout ln_inbox;
        TextView msg_title_adp, msg_date_adp, msg_content_adp;

        public MyViewHolder(View itemView) {
            super(itemView);
            ln_inbox = itemView.findViewById(R.id.ln_inbox);
            msg_title_adp = itemView.findViewById(R.id.msg_title_adp);
            msg_date_adp = itemView.findViewById(R.id.msg_date_adp);
            msg_content_adp = itemView.findViewById(R.id.msg_content_adp);
        }
    }
}
