/*
 * Pages through images given as URL strings, one per page, on the slides_det layout. A usable URL
 * loads through Glide with a profile placeholder; an empty entry or the text "null" gets a bundled
 * fallback drawable through Picasso instead. Tapping an image hands the whole list and the tapped
 * URL to GalleryClass. Each page view doubles as its own key for isViewFromObject and destroyItem.
 */
package com.Dralato.adapter;

import android.app.Activity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;

import com.Dralato.R;
import com.Dralato.common.GalleryClass;
import com.bumptech.glide.Glide;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class MyAdapter_det extends PagerAdapter {
    private ArrayList<String> arrayList;
    private LayoutInflater inflater;
    private Activity activity;

    public MyAdapter_det(Activity activity, ArrayList<String> arrayList) {
        this.activity = activity;
        this.arrayList = arrayList;
        inflater = LayoutInflater.from(activity);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The key is the page view, so it is removed as is.
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        return arrayList.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int listPosition) {
        View myImageLayout = inflater.inflate(R.layout.slides_det, container, false);
        final ImageView myImage = myImageLayout.findViewById(R.id.image_);
        Log.e("imaaaaa_get_" , "--" +arrayList.get(listPosition));
        // The check ignores letter case, so "NULL" also falls back; a null entry would throw.
        if (!arrayList.get(listPosition).equalsIgnoreCase("") && !arrayList.get(listPosition).equalsIgnoreCase("null")) {
            Log.e("imaaaaffa" , "--" +arrayList.get(listPosition));
            // The placeholder shows only until Glide finishes; centerCrop fills the view and trims
            // the overflow.
            Glide.with(activity).load(arrayList.get(listPosition)).centerCrop().placeholder(R.drawable.profile_img).into(myImage);
        } else {
            // The view stays visible, so the fallback loaded below is shown.
            myImage.setVisibility(View.VISIBLE);
            Picasso.with(activity).load(R.drawable.home_no_exclusive)
                    .placeholder(R.drawable.home_no_exclusive)
                    .error(R.drawable.home_no_exclusive)
                    .into(myImage);
        }
        myImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String imageUrl = arrayList.get(listPosition);
                Log.e("IMAGE_pager", "--" + imageUrl);
                // Only an empty string skips the gallery call.
                if (!imageUrl.equalsIgnoreCase("")) {
                    GalleryClass gc = new GalleryClass(activity);
                    gc.showDiag(myImage, arrayList, imageUrl);
                }
            }
        });
        // Inserts the page as the container's first child before returning it as the key.
        container.addView(myImageLayout, 0);
        return myImageLayout;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // A page belongs to a key only when both are the same view object.
        return view.equals(object);
    }


}
