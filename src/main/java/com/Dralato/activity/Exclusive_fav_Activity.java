/*
 * Shows a vertical list of four fixed placeholder strings through Exclusive_fav_Adapter; nothing
 * is loaded from the server or from stored favourites. onCreate sets the layout and the status bar
 * gradient, then initilize builds the list and binds the adapter.
 */
package com.Dralato.activity;

import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.Dralato.R;
import com.Dralato.adapter.Exclusive_fav_Adapter;
import com.Dralato.base.BaseActivity;
import com.Dralato.utils.Utils;

import java.util.ArrayList;

public class Exclusive_fav_Activity extends BaseActivity {
     Exclusive_fav_Adapter exclusive_fav_adapter;
     RecyclerView rec_exclusive_fav;
     ArrayList<String> documents_lists;
     LinearLayoutManager layoutManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exclusive_fav_);
        new Utils().setStatusBarGradiant(Exclusive_fav_Activity.this);
        initilize();
    }

    private void initilize() {
        documents_lists = new ArrayList<>();
        documents_lists.clear();
        // Four identical entries, so the adapter always shows four rows with the same text.
        documents_lists.add("Consectetur adipiscing elitadipi");
        documents_lists.add("Consectetur adipiscing elitadipi");
        documents_lists.add("Consectetur adipiscing elitadipi");
        documents_lists.add("Consectetur adipiscing elitadipi");
        rec_exclusive_fav = findViewById(R.id.rec_exclusive_fav);
        // The layout manager uses the activity context and must be set before the adapter is
        // attached.
        layoutManager = new LinearLayoutManager(Exclusive_fav_Activity.this);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        rec_exclusive_fav.setLayoutManager(layoutManager);
        exclusive_fav_adapter = new Exclusive_fav_Adapter(documents_lists, Exclusive_fav_Activity.this);
        rec_exclusive_fav.setAdapter(exclusive_fav_adapter);
    }
}
