/*
 * Shows a list of strings in a RecyclerView, one row per string, each row inflated from
 * exclusive_fav_adp_view with the string written into its tv_title. The constructor keeps the
 * caller's list by reference, so getItemCount and onBindViewHolder read that same list. A second
 * list holding a copy of the entries is also built in the constructor.
 */
package com.Dralato.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.Dralato.R;

import java.util.ArrayList;

public class Exclusive_fav_Adapter extends RecyclerView.Adapter<Exclusive_fav_Adapter.MyViewHolder> implements Filterable{
    Context context;
    private ArrayList<String> arrayList = new ArrayList<>();
    /**
     * context has not been assigned when this initializer runs, so activity starts as null and
     * only holds a value once the constructor sets it.
     */
    Activity activity = (Activity) context;
    private ArrayList<String> arraylist_;

    public Exclusive_fav_Adapter(ArrayList<String> arrayList, Activity activity) {
        this.arrayList = arrayList;
        this.activity=activity;
        this.arraylist_ = new ArrayList<String>();
        arraylist_.addAll(arrayList);
    }


    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View listItem= LayoutInflater.from(parent.getContext()).inflate(R.layout.exclusive_fav_adp_view, parent, false);
        return new Exclusive_fav_Adapter.MyViewHolder(listItem);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int listPosition) {

        // listPosition indexes the caller's list directly, so that list must not shrink below the
        // positions the RecyclerView still believes exist.
        holder.tv_title.setText(arrayList.get(listPosition));




    }
    @Override
    public Filter getFilter() {
        return null;
    }

    @Override
    public int getItemCount() {
        return arrayList.size();
    }

    public static class MyViewHolder extends RecyclerView.ViewHolder {
        TextView textViewName,tv_title;

        public MyViewHolder(View itemView) {
            super(itemView);

            tv_title = itemView.findViewById(R.id.tv_title);

        }
    }
}
