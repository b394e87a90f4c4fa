/*
 * Pages through Excusive items, each page showing a title and an image loaded with Picasso, or a
 * bundled fallback drawable when the image path is empty or the text "null". Tapping a page's
 * layout checks connectivity through AppController and either opens Exclusive_details_Activity
 * with the item's headline id and page position, or shows a "No Internet Connection" toast. Pages
 * are added to the container and returned as their own keys, which isViewFromObject compares and
 * destroyItem removes.
 */
package com.Dralato.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.viewpager.widget.PagerAdapter;

import com.Dralato.App.AppController;
import com.Dralato.R;
import com.Dralato.Setter_Getter.Excusive;
import com.Dralato.activity.Exclusive_details_Activity;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class MyAdapterr extends PagerAdapter {
    private ArrayList<Excusive> arrayList;
    private LayoutInflater inflater;
    Context context;
    Activity activity;

    public MyAdapterr(Context context, ArrayList<Excusive> arrayList) {
        this.activity=(Activity)this.context;
        this.context = context;
        this.arrayList = arrayList;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        return arrayList.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        View myImageLayout = inflater.inflate(R.layout.slide, container, false);
        TextView t_txt=myImageLayout.findViewById(R.id.text_banner);
        LinearLayout l_main=myImageLayout.findViewById(R.id.lnr_);
        final ImageView myImage = myImageLayout.findViewById(R.id.image);
        t_txt.setText(arrayList.get(position).getTitle());
        Log.e("feeeeee_get_" , arrayList.get(position).getHeadlineId()+"--" +arrayList.get(position).getImagePath());
// A null image path would throw; "NULL" in any letter case takes the fallback branch.
if (!arrayList.get(position).getImagePath().equalsIgnoreCase("") && !arrayList.get(position).getImagePath().equalsIgnoreCase("null")) {
    Picasso.with(context).load(arrayList.get(position).getImagePath()).placeholder(R.drawable.home_no_exclusive).into(myImage);
} else {
    Picasso.with(context).load(R.drawable.home_no_exclusive)
            .placeholder(R.drawable.home_no_exclusive)
            .error(R.drawable.home_no_exclusive)
            .into(myImage);
}

l_main.setOnClickListener(new View.OnClickListener() {
    @Override
    public void onClick(View v) {
        // Connectivity is checked at tap time, not when the page is built.
        if(AppController.getInstance().isOnline()) {
            Intent intent = new Intent(context, Exclusive_details_Activity.class);
            // Both extras go out as strings by concatenating with "", e.g. headline id 42 becomes
            // "42" and page 3 becomes "3".
            intent.putExtra("ID", "" + arrayList.get(position).getHeadlineId());
            intent.putExtra("position",""+position);
            // Android requires NEW_TASK to start an activity from a Context that is not an
            // Activity, which the constructor accepts.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }else
        {
            Toast.makeText(context,"No Internet Connection",Toast.LENGTH_LONG).show();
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
