/*
 * Pages through images given as URL strings, one image per page. Each page loads its URL with
 * Glide, or a bundled fallback drawable through Picasso when the entry is empty or the text
 * "null", and hides the loader bar either way. Tapping an image hands the whole list and the
 * tapped URL to GalleryClass. instantiateItem returns the page view itself as the key, which
 * isViewFromObject compares and destroyItem removes.
 */
package com.Dralato.adapter;

import android.app.Activity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.viewpager.widget.PagerAdapter;

import com.Dralato.R;
import com.Dralato.common.GalleryClass;
import com.bumptech.glide.Glide;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class MyAdapter extends PagerAdapter {
    private ArrayList<String> arrayList;
    private LayoutInflater inflater;
    private Activity activity;

    public MyAdapter(Activity activity, ArrayList<String> arrayList) {
        this.activity = activity;
        this.arrayList = arrayList;
        inflater = LayoutInflater.from(activity);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The key from instantiateItem is the page view itself, so it can be removed directly.
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        return arrayList.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int listPosition) {
        View myImageLayout = inflater.inflate(R.layout.slides, container, false);
        final ImageView myImage = myImageLayout.findViewById(R.id.image_);
        LinearLayout l_bar=myImageLayout.findViewById(R.id.loader_banner);
        Log.e("imaaaaa_get_" , "--" +arrayList.get(listPosition));
        // Matches "null" in any letter case, e.g. "NULL"; a null list entry would throw instead.
        if (!arrayList.get(listPosition).equalsIgnoreCase("") && !arrayList.get(listPosition).equalsIgnoreCase("null")) {
            Log.e("imaaaaa" , "--" +arrayList.get(listPosition));
            Glide.with(activity).load(arrayList.get(listPosition)).centerCrop().placeholder(R.drawable.home_no_exclusive).into(myImage);
            // The loader bar is hidden at once in both branches, without waiting for the image to
            // finish loading.
            l_bar.setVisibility(View.GONE);
            myImage.setVisibility(View.VISIBLE);
        } else {
            myImage.setVisibility(View.VISIBLE);
            l_bar.setVisibility(View.GONE);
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

        // Inserts the page as the container's first child.
        container.addView(myImageLayout, 0);
        return myImageLayout;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // A page belongs to a key only when both are the same view object.
        return view.equals(object);
    }


}
