/*
 * The months of one year of minutes come from minDocumentsArrayList, and a tap starts
 * MinMeeting_Details_Activity for that month's document. momDocumentsArrayList is read only for
 * the year label, and only its first element is read. Every row in one adapter therefore gets the
 * same year, whichever MomDocuments entries follow.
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
import com.Dralato.Setter_Getter.MinDocuments;
import com.Dralato.Setter_Getter.MomDocuments;
import com.Dralato.activity.MinMeeting_Details_Activity;

import java.util.ArrayList;

/**
 * Month rows of one year of minutes (MinMeetingMonth). A row opens MinMeeting_Details_Activity
 * with MOMId, DOC_NAME ("Month Year") and LINK.
 */
public class Month_Meeting_Adapter extends RecyclerView.Adapter<Month_Meeting_Adapter.MyViewHolder> {
    Activity activity;
    ArrayList<MinDocuments> minDocumentsArrayList;
    /**
     * Only element 0 is read, when a row is tapped. This list must be non-empty by then, or get(0)
     * throws.
     */
    ArrayList<MomDocuments> momDocumentsArrayList;

    public Month_Meeting_Adapter(Activity activity, ArrayList<MinDocuments> minDocumentsArrayList, ArrayList<MomDocuments> momDocumentsArrayList) {
        this.activity = activity;
        this.minDocumentsArrayList = minDocumentsArrayList;
        this.momDocumentsArrayList = momDocumentsArrayList;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View listItem = LayoutInflater.from(parent.getContext()).inflate(R.layout.month_meeting_adp_view, parent, false);
        return new MyViewHolder(listItem);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, final int listPosition) {
        // The final local lets the listener below send this row's document, even after the holder
        // is recycled and rebound.
        final MinDocuments minDocuments = minDocumentsArrayList.get(listPosition);
        // The row shows the month alone; the year appears only in the extra sent on tap.
        holder.month_adp.setText(minDocuments.getMonth());
        holder.ln_month.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity, MinMeeting_Details_Activity.class);
                intent.putExtra("MOMId", minDocuments.getMOMId());
                // The month and the first entry's year are joined by a single space, for example
                // "March" plus that year.
                intent.putExtra("DOC_NAME", minDocuments.getMonth() + " " + momDocumentsArrayList.get(0).getYear());
                intent.putExtra("LINK", minDocuments.getDocumentPath());
                activity.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return minDocumentsArrayList.size();
    }

    public static class MyViewHolder extends RecyclerView.ViewHolder {
        LinearLayout ln_month;
        TextView month_adp;

        public MyViewHolder(View itemView) {
            super(itemView);
            ln_month = itemView.findViewById(R.id.ln_month);
            month_adp = itemView.findViewById(R.id.month_adp);
        }
    }
}
