/*
 * Binds one offer row per element of a private working list and narrows that list by business name
 * on request. The constructor copies the caller's list twice: once as the full set and once as the
 * shown set. onBindViewHolder and getItemCount read only the shown set. filter rebuilds the shown
 * set from the full set and then switches between the list view and the empty view it was given.
 */
package com.Dralato.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.Dralato.R;
import com.Dralato.Setter_Getter.Ssc_vendor;
import com.Dralato.activity.VendorOfferDetail;
import com.Dralato.common.Const;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.Locale;

/**
 * The offers list: business, offer title and expiry. filter works as in SccVendorAdapter. A tap
 * opens VendorOfferDetail with the offer's business and its ServiceId.
 */
public class VendorAdapters extends RecyclerView.Adapter<VendorAdapters.MyViewHolder> {

    /**
     * The rows currently shown. getItemCount and onBindViewHolder read this list, and filter
     * clears and refills it.
     */
    ArrayList<Ssc_vendor> arrayList;
    /**
     * The full offer set that every filter pass starts from. It is filled only in the constructor.
     */
    ArrayList<Ssc_vendor> allList;
    Context context;
    /**
     * filter makes exactly one of this view and ln_empty_vendor visible, depending on whether any
     * offer matched.
     */
    RecyclerView rec_vendor;
    LinearLayout ln_empty_vendor;

    public VendorAdapters(ArrayList<Ssc_vendor> list, Context context, RecyclerView rec_vendor, LinearLayout ln_empty_vendor) {
        // Both fields are new lists, so clearing arrayList in filter leaves the caller's list and
        // allList unchanged.
        this.arrayList = new ArrayList<>(list);
        this.allList = new ArrayList<>(list);
        this.context = context;
        this.rec_vendor = rec_vendor;
        this.ln_empty_vendor = ln_empty_vendor;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself.
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.offer_adp_view, parent, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        final Ssc_vendor vendor = arrayList.get(position);
        holder.vendor_name.setText(vendor.getBusinessName());
        holder.offer_title.setText(vendor.getOfferTitle());
        holder.expiry_date.setText(vendor.getExpiryDate());
        // An empty logo name shows the default icon with no request. Any other name is appended to
        // URL_BASE_PROFILE, with the same default icon used if the load fails.
        if (!vendor.getBusinessLogo().equalsIgnoreCase("")) {
            Picasso.with(context)
                    .load(Const.URL_BASE_PROFILE + vendor.getBusinessLogo())
                    .placeholder(R.drawable.progress_animation)
                    .error(R.drawable.kepler_dummy_icon)
                    .into(holder.vendor_logo);
        } else {
            // This branch is needed because a recycled holder may still show the previous row's
            // logo.
            holder.vendor_logo.setImageResource(R.drawable.kepler_dummy_icon);
        }

        // The listener is reset on every bind and captures the final vendor, so a tap always opens
        // the offer bound at that moment.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(context, VendorOfferDetail.class);
                i.putExtra("Websitelink", vendor.getBusinessWebsite());
                i.putExtra("ImagePath", vendor.getBusinessLogo());
                i.putExtra("VENDOR", vendor.getBusinessName());
                i.putExtra("TYPE", vendor.getBusinessType());
                i.putExtra("SERVICE", vendor.getBusinessServiceType());
                i.putExtra("CALL", vendor.getBusinessPhone());
                i.putExtra("LOCATION", SccVendorAdapter.address(vendor));
                i.putExtra("COMMENT", vendor.getBusinessDescription());
                i.putExtra("ServiceId", vendor.getServiceId());
                context.startActivity(i);
            }
        });
    }

    @Override
    public int getItemCount() {
        return arrayList.size();
    }

    public void filter(String text) {
        // The text and each business name are lowercased with the same locale, so matching ignores
        // case. An empty text matches every offer because contains("") is true.
        text = text.toLowerCase(Locale.getDefault());
        arrayList.clear();
        for (Ssc_vendor vendor : allList) {
            // For example, "caf" keeps "Cafe Roma", because "cafe roma" contains "caf".
            if (vendor.getBusinessName().toLowerCase(Locale.getDefault()).contains(text)) {
                arrayList.add(vendor);
            }
        }
        notifyDataSetChanged();
        // Showing the list or the empty view is decided after the notify, from the rebuilt count.
        if (arrayList.size() > 0) {
            ln_empty_vendor.setVisibility(View.GONE);
            rec_vendor.setVisibility(View.VISIBLE);
        } else {
            rec_vendor.setVisibility(View.GONE);
            ln_empty_vendor.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Looks up the four row views once per holder, so binding does not search the layout again.
     */
    public static class MyViewHolder extends RecyclerView.ViewHolder {
        ImageView vendor_logo;
        TextView vendor_name, offer_title, expiry_date;

        public MyViewHolder(View itemView) {
            super(itemView);
            vendor_logo = itemView.findViewById(R.id.vendor_logo);
            vendor_name = itemView.findViewById(R.id.vendor_name);
            offer_title = itemView.findViewById(R.id.offer_title);
            expiry_date = itemView.findViewById(R.id.expiry_date);
        }
    }
}
