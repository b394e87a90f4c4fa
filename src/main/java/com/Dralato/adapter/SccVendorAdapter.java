/*
 * Unlike the other searchable lists here, the constructor copies the given list twice. filter
 * therefore works on private lists and never changes the caller's list. allList is the fixed
 * source and arrayList the subset on screen. filter also switches visibility between the
 * RecyclerView and the empty layout the caller supplied. Binding fills the name, type, a composed
 * address and the logo, and a tap passes the business fields to VendorDetails as extras.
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
import com.Dralato.activity.VendorDetails;
import com.Dralato.common.Const;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.Locale;

/**
 * The business list. filter keeps the rows whose name contains the text (all rows for empty
 * text) and shows the empty view instead of the list when none is left. A tap opens
 * VendorDetails.
 */
public class SccVendorAdapter extends RecyclerView.Adapter<SccVendorAdapter.MyViewHolder> {

    ArrayList<Ssc_vendor> arrayList;
    ArrayList<Ssc_vendor> allList;
    Context context;
    RecyclerView rec_vendor;
    LinearLayout ln_empty_vendor;

    public SccVendorAdapter(ArrayList<Ssc_vendor> list, Context context, RecyclerView rec_vendor, LinearLayout ln_empty_vendor) {
        // With its own copies, the caller's list can change afterwards without affecting the rows
        // or the search source.
        this.arrayList = new ArrayList<>(list);
        this.allList = new ArrayList<>(list);
        this.context = context;
        this.rec_vendor = rec_vendor;
        this.ln_empty_vendor = ln_empty_vendor;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.vendor_adp_view, parent, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        final Ssc_vendor vendor = arrayList.get(position);
        holder.vendor_name.setText(vendor.getBusinessName());
        holder.vendor_type.setText(vendor.getBusinessType());
        holder.vendor_address.setText(address(vendor));
        // When the logo path is empty, the default icon is set directly, so the slot does not keep
        // an image from a previous bind.
        if (!vendor.getBusinessLogo().equalsIgnoreCase("")) {
            Picasso.with(context)
                    .load(Const.URL_BASE_PROFILE + vendor.getBusinessLogo())
                    .placeholder(R.drawable.progress_animation)
                    .error(R.drawable.kepler_dummy_icon)
                    .into(holder.vendor_logo);
        } else {
            holder.vendor_logo.setImageResource(R.drawable.kepler_dummy_icon);
        }

        // The listener is set on the row's root view, so the whole row is tappable.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(context, VendorDetails.class);
                i.putExtra("VendorId", vendor.getBusinessId());
                i.putExtra("VendorName", vendor.getBusinessName());
                i.putExtra("Description", vendor.getBusinessDescription());
                i.putExtra("Websitelink", vendor.getBusinessWebsite());
                i.putExtra("ImagePath", vendor.getBusinessLogo());
                context.startActivity(i);
            }
        });
    }

    /**
     * "Address1, [Address2, ]City, State, ZipCode", as the map shows it.
     */
    static String address(Ssc_vendor vendor) {
        // Address1 is always followed by ", ", even when it is empty.
        String address = vendor.getAddress1() + ", ";
        // An empty Address2 is left out together with its comma. For example, A1, an empty A2, C,
        // S and Z give "A1, C, S, Z", and with A2 the result is "A1, A2, C, S, Z".
        if (!vendor.getAddress2().equalsIgnoreCase("")) {
            address = address + vendor.getAddress2() + ", ";
        }
        return address + vendor.getCity() + ", " + vendor.getState() + ", " + vendor.getZipCode();
    }

    @Override
    public int getItemCount() {
        return arrayList.size();
    }

    public void filter(String text) {
        // Empty text matches every name, because contains("") is true, so it restores the full
        // list.
        text = text.toLowerCase(Locale.getDefault());
        arrayList.clear();
        for (Ssc_vendor vendor : allList) {
            // Only the business name is searched, not the type or the address.
            if (vendor.getBusinessName().toLowerCase(Locale.getDefault()).contains(text)) {
                arrayList.add(vendor);
            }
        }
        notifyDataSetChanged();
        // Visibility is set after the data changes. For example, a text that no name contains
        // hides the list and shows ln_empty_vendor, and any match swaps them back.
        if (arrayList.size() > 0) {
            ln_empty_vendor.setVisibility(View.GONE);
            rec_vendor.setVisibility(View.VISIBLE);
        } else {
            rec_vendor.setVisibility(View.GONE);
            ln_empty_vendor.setVisibility(View.VISIBLE);
        }
    }

    public static class MyViewHolder extends RecyclerView.ViewHolder {
        ImageView vendor_logo;
        TextView vendor_name, vendor_type, vendor_address;

        public MyViewHolder(View itemView) {
            super(itemView);
            vendor_logo = itemView.findViewById(R.id.vendor_logo);
            vendor_name = itemView.findViewById(R.id.vendor_name);
            vendor_type = itemView.findViewById(R.id.vendor_type);
            vendor_address = itemView.findViewById(R.id.vendor_address);
        }
    }
}
