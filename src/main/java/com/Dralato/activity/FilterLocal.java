/*
 * Shows the list of locals copied from the static Directory_Fragment.Local_ArrayList, with the
 * already selected entries copied from Search_Filter_Activity.TempSelectedLocal_ArrayList. Both
 * lists are read once in intial and handed to LocalAdapter, while the activity itself only handles
 * the back button. When the source list is empty, no adapter is set and the screen stays blank.
 */
package com.Dralato.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.Dralato.R;
import com.Dralato.adapter.LocalAdapter;
import com.Dralato.base.BaseActivity;
import com.Dralato.fragments.Directory_Fragment;
import com.Dralato.utils.Utils;

import java.util.ArrayList;

public class FilterLocal extends BaseActivity {

    RecyclerView rec_local;
    LinearLayoutManager layoutManager;
    LocalAdapter localAdapter;
    ArrayList<String> Local_arrayList, SelectedLocal_arrayList;
    ImageView menu_back;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_filter_local);
        new Utils().setStatusBarGradiant(FilterLocal.this);
        // Both lists are new ArrayLists owned by this activity, so adding to or removing from them
        // leaves the static source lists unchanged.
        Local_arrayList = new ArrayList<>();
        SelectedLocal_arrayList = new ArrayList<>();
        Local_arrayList.clear();
        SelectedLocal_arrayList.clear();
        intial();
    }

    private void intial() {
        rec_local = findViewById(R.id.rec_local);
        menu_back = findViewById(R.id.menu_back);
        menu_back.setOnClickListener(this);

        layoutManager = new LinearLayoutManager(getApplicationContext());
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        rec_local.setLayoutManager(layoutManager);
        rec_local.setItemAnimator(new DefaultItemAnimator());

        // Replaces the manager set just above with one locked to vertical scrolling; the item
        // animator set earlier stays on the RecyclerView.
        rec_local.setLayoutManager(new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.VERTICAL, false) {
            @Override
            public boolean canScrollVertically() {
                return true;
            }

            @Override
            public boolean canScrollHorizontally() {
                return false;
            }
        });
        // An adapter is created only when there are locals to show.
        if (Directory_Fragment.Local_ArrayList.size() > 0) {
            Local_arrayList.addAll(Directory_Fragment.Local_ArrayList);
            // Both branches call Set_Data; when nothing was selected before, the adapter simply
            // gets an empty selection list.
            if (Search_Filter_Activity.TempSelectedLocal_ArrayList.size() > 0) {
                SelectedLocal_arrayList.addAll(Search_Filter_Activity.TempSelectedLocal_ArrayList);
                Set_Data();
            } else {
                Set_Data();
            }
        }
    }


    private void Set_Data() {
        localAdapter = new LocalAdapter(FilterLocal.this, Local_arrayList, SelectedLocal_arrayList);
        rec_local.setAdapter(localAdapter);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.menu_back:
                onBackPressed();
                break;
        }
    }

    /**
     * Only delegates to the default back behaviour, which finishes the activity.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }
}
