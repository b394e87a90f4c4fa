package com.Dralato.adapter;

import android.content.Context;

import com.Dralato.Setter_Getter.Vendor;

import java.util.ArrayList;

/**
 * The grid of categories on Offers & Deals: CategoryAdapter's cells, but a tap opens the
 * category's offers in VendorsActivity (TYPE OFFER_DEAL).
 */
public class OfferAdapter extends CategoryAdapter {

    public OfferAdapter(ArrayList<Vendor> arrayList, Context context) {
        super(arrayList, context);
        TYPE = "OFFER_DEAL";
    }
}
