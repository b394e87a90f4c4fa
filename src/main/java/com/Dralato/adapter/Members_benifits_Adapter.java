/*
 * Member benefits are shown as a searchable list. arrayList is the list the RecyclerView reads,
 * and arraylist_ is a snapshot taken at construction. filter rebuilds arrayList from that
 * snapshot. Because filter clears and refills arrayList in place, the list object the caller
 * passed to the constructor is itself changed by each search. Binding fills the title, date and
 * description, and a row tap starts MemberDetails with the benefit's fields.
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
import com.Dralato.Setter_Getter.MemberBenefits;
import com.Dralato.activity.MemberDetails;

import java.util.ArrayList;
import java.util.Locale;

/**
 * Member benefit rows with local search. A row opens MemberDetails with TITLE, DESCRIPTION and
 * SHARE.
 */
public class Members_benifits_Adapter extends RecyclerView.Adapter<Members_benifits_Adapter.MyViewHolder> {
    /**
     * These are the displayed rows, held in the caller's own list object, which filter empties and
     * refills.
     */
    private ArrayList<MemberBenefits> arrayList;
    /**
     * This copy is taken once in the constructor. Items the caller adds to its list later are
     * dropped by the next filter, which refills only from this copy.
     */
    private ArrayList<MemberBenefits> arraylist_;
    Activity activity;

    public Members_benifits_Adapter(ArrayList<MemberBenefits> arrayList, Activity activity) {
        this.arrayList = arrayList;
        this.activity = activity;
        this.arraylist_ = new ArrayList<MemberBenefits>();
        arraylist_.addAll(arrayList);
    }

    /**
     * Case-insensitive match on title and description; an empty text restores every benefit.
     */
    public void filter(String charText) {
        // Both sides are lower-cased with the device locale, so "gym" matches a title "GYM
        // Access".
        charText = charText.toLowerCase(Locale.getDefault());
        arrayList.clear();
        // Empty text puts back the full snapshot in its original order.
        if (charText.length() == 0) {
            arrayList.addAll(arraylist_);
        } else {
            for (MemberBenefits wp : arraylist_) {
                // A match in either field is enough; for example, "pool" keeps a benefit whose
                // title lacks it but whose description contains "Pool".
                if (wp.getTitle().toLowerCase(Locale.getDefault()).contains(charText) || wp.getDescriptiion().toLowerCase(Locale.getDefault()).contains(charText)) {
                    arrayList.add(wp);
                }
            }
        }
        // The whole list is refreshed because the surviving rows can be any subset.
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View listItem = LayoutInflater.from(parent.getContext()).inflate(R.layout.members_benifits_adp_view, parent, false);
        return new MyViewHolder(listItem);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, final int listPosition) {
        final MemberBenefits memberBenefits = arrayList.get(listPosition);
        holder.tv_title_adp.setText(memberBenefits.getTitle());
        holder.tv_date_adp.setText(memberBenefits.getAddedByDate());
        holder.tv_details_adp.setText(memberBenefits.getDescriptiion());
        // The benefit is captured at bind time, and the listener is replaced on every bind, so a
        // recycled row opens the item it currently shows.
        holder.ln_benifit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity, MemberDetails.class);
                intent.putExtra("TITLE", memberBenefits.getTitle());
                intent.putExtra("DESCRIPTION", memberBenefits.getDescriptiion());
                intent.putExtra("SHARE", memberBenefits.getSharelink());
                activity.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return arrayList.size();
    }

    public static class MyViewHolder extends RecyclerView.ViewHolder {
        LinearLayout ln_benifit;
        TextView tv_title_adp, tv_date_adp, tv_details_adp;

        public MyViewHolder(View itemView) {
            super(itemView);
            ln_benifit = itemView.findViewById(R.id.ln_benifit);
            tv_title_adp = itemView.findViewById(R.id.tv_title_adp);
            tv_date_adp = itemView.findViewById(R.id.tv_date_adp);
            tv_details_adp = itemView.findViewById(R.id.tv_details_adp);
        }
    }
}
