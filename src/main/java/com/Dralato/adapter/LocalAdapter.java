/*
 * Each local name in arrayList is drawn with a ticked or unticked icon, chosen by whether
 * selectedList contains it, and a row tap flips that membership. Every flip is made on both
 * selectedList and the static staged list in Search_Filter_Activity. The two lists therefore stay
 * in step only if they start with the same contents, and nothing here ever compares them.
 */
package com.Dralato.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.Dralato.R;
import com.Dralato.activity.Search_Filter_Activity;

import java.util.ArrayList;

/**
 * FilterLocal's check list of locals. A tap ticks or unticks the local in the staged selection
 * Search_Filter_Activity.TempSelectedLocal_ArrayList, which that screen applies.
 */
public class LocalAdapter extends RecyclerView.Adapter<LocalAdapter.MyViewHolder> {

    Activity activity;
    ArrayList<String> arrayList;
    /**
     * This is the caller's list object, stored by reference, so ticks made here are visible to
     * whoever passed it in.
     */
    ArrayList<String> selectedList;

    public LocalAdapter(Activity activity, ArrayList<String> arrayList, ArrayList<String> selectedList) {
        this.activity = activity;
        this.arrayList = arrayList;
        this.selectedList = selectedList;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.local_adp_view, parent, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        // Membership is tested with String equality, so two locals with the same text tick and
        // untick together.
        final String Local = arrayList.get(position);
        holder.tv_local.setText(Local);
        if (selectedList.contains(Local)) {
            holder.img_local.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.select));
        } else {
            holder.img_local.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.unselect));
        }
        holder.ll_local.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The tap checks selectedList rather than the icon, so it toggles from the current
                // state even if the row was bound earlier.
                if (selectedList.contains(Local)) {
                    selectedList.remove(Local);
                    // remove(Object) takes out one equal entry, and add appends without any check,
                    // so the staged list mirrors the ticks only through this toggle.
                    Search_Filter_Activity.TempSelectedLocal_ArrayList.remove(Local);
                } else {
                    selectedList.add(Local);
                    Search_Filter_Activity.TempSelectedLocal_ArrayList.add(Local);
                }
                // Only this row is rebound, so its icon is redrawn from the updated selectedList.
                notifyItemChanged(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return arrayList.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public LinearLayout ll_local;
        public TextView tv_local;
        public ImageView img_local;

        public MyViewHolder(View view) {
            super(view);
            ll_local = view.findViewById(R.id.ll_local);
            tv_local = view.findViewById(R.id.tv_local);
            img_local = view.findViewById(R.id.img_local);
        }
    }
}
