/*
 * Shows a searchable RecyclerView list of contacts, each row with a name and phone number, and
 * opens a details screen when a row is tapped. The constructor keeps the caller's list as the
 * displayed list and copies it into a second list that holds the full set. filter rebuilds the
 * displayed list from that copy, and binding, item count and the click handler all read the
 * displayed list, so they follow the current search.
 */
package com.Dralato.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.Dralato.R;
import com.Dralato.Setter_Getter.Contacts;
import com.Dralato.activity.Directory_details_Activity;

import java.util.ArrayList;
import java.util.Locale;

public class MultiSelectAdapter extends RecyclerView.Adapter<MultiSelectAdapter.MyViewHolder> implements Filterable {
    /**
     * After construction this is the same list object the caller passed in, so filter clears and
     * refills the caller's list as well.
     */
    public ArrayList<Contacts> arrayList = new ArrayList<>();
    public ArrayList<Contacts> selected_usersList = new ArrayList<>();

    Activity activity;
    Context mContext;
    Context context;

    RecyclerView recyclerView;
    /**
     * Full, unfiltered set copied once in the constructor; filter only reads it, so contacts added
     * to the caller's list afterwards never appear in search results.
     */
    public ArrayList<Contacts> arraylist_;

    public MultiSelectAdapter(Activity activity, ArrayList<Contacts> arrayList, ArrayList<Contacts> selected_usersList, RecyclerView recyclerView) {
        this.activity=(Activity) context;
        this.mContext = context;
        this.selected_usersList = selected_usersList;
        this.recyclerView = recyclerView;
        this.arrayList = arrayList;
        this.activity=activity;
        // The copy is taken before any filtering so the full set survives the clear at the start
        // of filter.
        this.arraylist_=new ArrayList<Contacts>();
        this.arraylist_.addAll(arrayList);
    }

    /**
     * Case-insensitive substring match on name or phone in the default locale, e.g. "ra" keeps
     * both "Rahul" and "Kiran". Empty text restores every contact; null text throws.
     */
    public void filter(String charText) {
        charText = charText.toLowerCase(Locale.getDefault());
        // Clearing before refilling means repeated calls never pile up duplicate rows.
        arrayList.clear();
        if (charText.length() == 0) {
            arrayList.addAll(arraylist_);
        } else {
            for (Contacts contacts : arraylist_) {
                // A contact whose name or phone is null would throw here.
                if (contacts.getName().toLowerCase(Locale.getDefault()).contains(charText) ||contacts.getPhone().toLowerCase(Locale.getDefault()).contains(charText)) {
                    arrayList.add(contacts);
                }
            }
        }
        // A full refresh is used because rows can be both removed and added in one call.
        notifyDataSetChanged();
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, final int viewType) {
        // Inflated against the parent for layout params but not attached; RecyclerView attaches
        // the row itself.
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.contacts_veiw, parent, false);
        return new MyViewHolder(itemView);
    }


    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
             holder.title.setText(arrayList.get(position).getName());
             holder.phone.setText(arrayList.get(position).getPhone());
        // Every row opens the details screen with the tapped contact as the one-entry list it reads.
        holder.ln_list_items.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ArrayList<Contacts> member = new ArrayList<>();
                member.add(arrayList.get(position));
                Intent i=new Intent(activity, Directory_details_Activity.class);
                i.putExtra("arrayList", member);
                // The id and profile picture also travel as their own extras beside the one-entry
                // list.
                i.putExtra("ID", arrayList.get(position).getUniqueId());
                i.putExtra("PROFILE", arrayList.get(position).getProfilePic());
                activity.startActivity(i);
            }
        });

    }

    @Override
    public int getItemCount() {
        // Counts the filtered list, so an empty search result shows no rows.
        return arrayList.size();
    }
    /**
     * Looks up the row's views once per holder; this adapter only fills title, phone and
     * ln_list_items.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView title,phone,alpha_set;
        public ImageView img_check;
        public LinearLayout ln_contact,ln_list_items;

        public MyViewHolder(View view) {
            super(view);
            alpha_set = itemView.findViewById(R.id.alpha_set);
            title = itemView.findViewById(R.id.tv_contact_name);
            phone = itemView.findViewById(R.id.tv_contact_number);
            img_check = itemView.findViewById(R.id.img_check_invite);
            ln_contact = itemView.findViewById(R.id.ln_contect);
            ln_list_items = itemView.findViewById(R.id.ll_listitem);

        }
    }

    @Override
    public Filter getFilter() {
        return null;
    }
}
