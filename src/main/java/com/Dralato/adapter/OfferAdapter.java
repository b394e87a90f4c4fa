package com.Dralato.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.Dralato.R;
import com.Dralato.Setter_Getter.Vendor;
import com.Dralato.activity.VendorsActivity;
import com.Dralato.common.Const;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

/**
 * The grid of categories on Offers & Deals. A tap opens the category's offers in VendorsActivity
 * (TYPE OFFER_DEAL).
 */
public class OfferAdapter extends BaseAdapter {

    ArrayList<Vendor> arrayList;
    Context context;
    String TYPE = "OFFER_DEAL";

    public OfferAdapter(ArrayList<Vendor> arrayList, Context context) {
        this.arrayList = arrayList;
        this.context = context;
    }

    @Override
    public int getCount() {
        return arrayList.size();
    }

    @Override
    public Object getItem(int position) {
        return arrayList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.category_adp_view, parent, false);
        }
        ImageView cat_image = convertView.findViewById(R.id.cat_image);
        TextView cat_name = convertView.findViewById(R.id.cat_name);

        final Vendor vendor = arrayList.get(position);
        cat_name.setText(vendor.getVendorName());
        if (!vendor.getImagePath().equalsIgnoreCase("")) {
            Picasso.with(context)
                    .load(Const.URL_BASE_PROFILE + vendor.getImagePath())
                    .placeholder(R.drawable.progress_animation)
                    .error(R.drawable.vendors)
                    .into(cat_image);
        } else {
            cat_image.setImageResource(R.drawable.vendors);
        }

        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(context, VendorsActivity.class);
                i.putExtra("CategoryId", vendor.getVendorId());
                i.putExtra("CATEGORY", vendor.getVendorName());
                i.putExtra("TYPE", TYPE);
                context.startActivity(i);
            }
        });
        return convertView;
    }
}
