/*
 * Documents are listed by name and modified date, with search done the same way as the member
 * benefits list. The constructor snapshots the list into arraylist_, and filter clears and refills
 * the caller's list from that snapshot. The three-argument constructor delegates to the
 * four-argument one, passing RestrictedDocumentsView as the viewer class. Each tap starts
 * whichever viewer was set.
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
import com.Dralato.Setter_Getter.Documents;
import com.Dralato.activity.RestrictedDocumentsView;
import com.Dralato.base.BaseActivity;

import java.util.ArrayList;
import java.util.Locale;

/**
 * Document rows. A row opens the viewer (RestrictedDocumentsView unless another is given, e.g.
 * Documents_Details_Activity for the documents list) with DocumentId, DOC_NAME and LINK.
 */
public class Restricted_Documents_Adapter extends RecyclerView.Adapter<Restricted_Documents_Adapter.MyViewHolder> {
    /**
     * This is the caller's list object, shown as-is and rewritten in place by filter.
     */
    private ArrayList<Documents> arrayList;
    /**
     * This copy is fixed at construction, and every filter refills from it.
     */
    private ArrayList<Documents> arraylist_;
    Activity activity;
    BaseActivity baseActivity;
    /**
     * The tap's intent targets this class, so it must be an Activity the app can start. It is
     * fixed for the adapter's lifetime, so every row opens the same screen.
     */
    Class<?> viewer;

    public Restricted_Documents_Adapter(ArrayList<Documents> arrayList, Activity activity, BaseActivity baseActivity) {
        // This form keeps existing callers on RestrictedDocumentsView.
        this(arrayList, activity, baseActivity, RestrictedDocumentsView.class);
    }

    public Restricted_Documents_Adapter(ArrayList<Documents> arrayList, Activity activity, BaseActivity baseActivity, Class<?> viewer) {
        this.arrayList = arrayList;
        this.activity = activity;
        this.baseActivity = baseActivity;
        this.viewer = viewer;
        this.arraylist_ = new ArrayList<Documents>();
        arraylist_.addAll(arrayList);
    }

    /**
     * Case-insensitive match on name and date; an empty text restores every document.
     */
    public void filter(String charText) {
        // Locale-aware lower-casing on both sides makes "MINUTES" match a name containing
        // "minutes".
        charText = charText.toLowerCase(Locale.getDefault());
        arrayList.clear();
        if (charText.length() == 0) {
            arrayList.addAll(arraylist_);
        } else {
            for (Documents wp : arraylist_) {
                // The date string is searched too, so typing part of a date keeps every document
                // whose modified date text contains it.
                if (wp.getDocumentName().toLowerCase(Locale.getDefault()).contains(charText) || wp.getModifiedByDate().toLowerCase(Locale.getDefault()).contains(charText)) {
                    arrayList.add(wp);
                }
            }
        }
        // The list is fully refreshed, since any subset of rows may remain.
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View listItem = LayoutInflater.from(parent.getContext()).inflate(R.layout.documents_adp_view, parent, false);
        return new MyViewHolder(listItem);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, final int listPosition) {
        final Documents documents = arrayList.get(listPosition);
        holder.doc_name_adp.setText(documents.getDocumentName());
        holder.doc_date_adp.setText(documents.getModifiedByDate());
        holder.ln_document.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The intent is built from the stored activity and viewer, not from the row's view
                // context.
                Intent intent = new Intent(activity, viewer);
                intent.putExtra("DocumentId", documents.getDocumentId());
                intent.putExtra("DOC_NAME", documents.getDocumentName());
                intent.putExtra("LINK", documents.getDocumentPath());
                activity.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return arrayList.size();
    }

    public static class MyViewHolder extends RecyclerView.ViewHolder {
        LinearLayout ln_document;
        TextView doc_name_adp, doc_date_adp;

        public MyViewHolder(View itemView) {
            super(itemView);
            ln_document = itemView.findViewById(R.id.ln_document);
            doc_name_adp = itemView.findViewById(R.id.doc_name_adp);
            doc_date_adp = itemView.findViewById(R.id.doc_date_adp);
        }
    }
}
