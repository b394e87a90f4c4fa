package com.Dralato.adapter;

import android.app.Activity;

import java.util.ArrayList;

/**
 * NewsDetailActivity's image pager: the same pager of image URLs as MyAdapter.
 */
public class BannerAdapter extends MyAdapter {

    public BannerAdapter(Activity activity, ArrayList<String> arrayList) {
        super(activity, arrayList);
    }
}
