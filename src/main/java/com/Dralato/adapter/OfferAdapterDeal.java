/*
 * Each row shows a deal's title and code, a like star from the item's IsLike string, and one
 * business image loaded from ImagePath, the same for every row. Tapping the star computes the
 * opposite value and posts it. Only a ReturnCode of 1 updates both the offer object and the icon,
 * so the model and the star change together. Other replies toast the server message, and a session
 * failure logs out after one second. That logout casts the Activity passed in to BaseActivity.
 */
package com.Dralato.adapter;

import android.app.Activity;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.Dralato.App.AppController;
import com.Dralato.R;
import com.Dralato.Setter_Getter.offer;
import com.Dralato.base.BaseActivity;
import com.Dralato.common.Const;
import com.Dralato.common.Shaved_shared_preferences;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The deals of one offer, each with the business image, title, code and the member's like. A tap
 * on the like icon sends the opposite state to offerlikedislike; the icon and the row change only
 * when the server confirms.
 */
public class OfferAdapterDeal extends RecyclerView.Adapter<OfferAdapterDeal.MyViewHolder> {

    ArrayList<offer> arrayList;
    /**
     * This relative path is appended to Const.URL_BASE_PROFILE, and the one image serves every
     * deal.
     */
    String ImagePath;
    Activity activity;

    public OfferAdapterDeal(ArrayList<offer> arrayList, String ImagePath, Activity activity) {
        this.arrayList = arrayList;
        this.ImagePath = ImagePath;
        this.activity = activity;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.deal_adp_view, parent, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, int position) {
        final offer item = arrayList.get(position);
        holder.deal_title.setText(item.getDealTitle());
        holder.deal_code.setText(item.getDealCode());
        set_like(holder.like_img, item.getIsLike());
        // An empty path skips Picasso. Otherwise the placeholder shows while the image loads, and
        // the fallback icon shows on error.
        if (!ImagePath.equalsIgnoreCase("")) {
            Picasso.with(activity)
                    .load(Const.URL_BASE_PROFILE + ImagePath)
                    .placeholder(R.drawable.progress_animation)
                    .error(R.drawable.kepler_dummy_icon)
                    .into(holder.deal_image);
        }

        holder.like_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Any IsLike other than "true" in any case counts as not liked, so the request
                // asks for the opposite; for example, "TRUE" sends "false" and "" sends "true".
                String IsLike = item.getIsLike().equalsIgnoreCase("true") ? "false" : "true";
                if (AppController.getInstance().isOnline()) {
                    // The holder's icon and the item are passed on, so the reply can redraw that
                    // icon and update the item's state.
                    LIKE_DISLIKE(item, IsLike, holder.like_img);
                } else {
                    Toast.makeText(activity, "No Internet Connection", Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    void set_like(ImageView like_img, String IsLike) {
        // Only "true" in any case shows the filled star; any other value, including empty, shows
        // the outline.
        if (IsLike.equalsIgnoreCase("true")) {
            like_img.setImageResource(R.drawable.fav_filled);
        } else {
            like_img.setImageResource(R.drawable.ic_star_outline);
        }
    }

    private void LIKE_DISLIKE(final offer item, final String IsLike, final ImageView like_img) {
        final Shaved_shared_preferences shaved_shared_preferences = new Shaved_shared_preferences(activity);
        StringRequest strReq = new StringRequest(Request.Method.POST, Const.URL_offerlikedislike, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // optString returns "" for a missing field, so such a reply falls through to
                    // the final toast branch.
                    String ReturnCode = jsonObject.optString("ReturnCode");
                    String ReturnMessage = jsonObject.optString("ReturnMessage");
                    // Local state changes only on success, so a refused request leaves both the
                    // star and the model as they were.
                    if (ReturnCode.equalsIgnoreCase("1")) {
                        item.setIsLike(IsLike);
                        set_like(like_img, IsLike);
                        Toast.makeText(activity, "" + ReturnMessage, Toast.LENGTH_SHORT).show();
                    } else if (ReturnCode.equalsIgnoreCase("-5") || ReturnMessage.contains("Authentication failed")) {
                        // The runnable runs on the thread that delivered the response. Its cast
                        // requires this adapter's Activity to be a BaseActivity.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(activity, "Session Expired", Toast.LENGTH_LONG).show();
                                ((BaseActivity) activity).logout_app();
                            }
                        }, 1000);
                    } else {
                        // Any other code only shows the server's message; nothing else changes.
                        Toast.makeText(activity, "" + ReturnMessage, Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                error.getMessage();
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("UserId", "" + shaved_shared_preferences.get_EncryptedUserId());
                params.put("SessionToken", "" + shaved_shared_preferences.get_EncryptedSessionToken());
                params.put("DealsId", "" + item.getDealsId());
                // This is the requested new state, not the current one.
                params.put("IsLike", "" + IsLike);
                return params;
            }
        };
        // The timeout is 30 seconds, with one retry and a backoff multiplier of 1.0, so a slow
        // request may reach the server twice.
        strReq.setRetryPolicy(new DefaultRetryPolicy(30000, 1, 1.0f));
        AppController.getInstance().addToRequestQueue(strReq);
    }

    @Override
    public int getItemCount() {
        return arrayList.size();
    }

    public static class MyViewHolder extends RecyclerView.ViewHolder {
        ImageView deal_image, like_img;
        TextView deal_title, deal_code;

        public MyViewHolder(View itemView) {
            super(itemView);
            deal_image = itemView.findViewById(R.id.deal_image);
            like_img = itemView.findViewById(R.id.like_img);
            deal_title = itemView.findViewById(R.id.deal_title);
            deal_code = itemView.findViewById(R.id.deal_code);
        }
    }
}
