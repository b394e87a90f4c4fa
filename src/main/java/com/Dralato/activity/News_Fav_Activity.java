/*
 * Sets up a screen with a vertical RecyclerView and a list of four identical placeholder strings,
 * and hides the soft keyboard each time the screen resumes.
 */
package com.Dralato.activity;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.Dralato.App.AppController;
import com.Dralato.R;
import com.Dralato.adapter.News_Fav_Adapter;
import com.Dralato.utils.Utils;

import java.util.ArrayList;

public class News_Fav_Activity extends AppCompatActivity {


    RecyclerView rec_news_fav;
    ArrayList<String> documents_lists;
    LinearLayoutManager layoutManager;
    News_Fav_Adapter news_fav_adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_news__fav_);
        new Utils().setStatusBarGradiant(News_Fav_Activity.this);

        initilize();

    }

    private void initilize() {

        // The list is rebuilt from scratch on each onCreate, so it holds exactly these four
        // entries.
        documents_lists = new ArrayList<>();
        documents_lists.clear();

        documents_lists.add("Consectetur adipiscing elitadipi");
        documents_lists.add("Consectetur adipiscing elitadipi");
        documents_lists.add("Consectetur adipiscing elitadipi");
        documents_lists.add("Consectetur adipiscing elitadipi");

        rec_news_fav = findViewById(R.id.rec_news_fav);
        // The layout manager takes the activity as its context, whereas News_Activity uses the
        // application context.
        layoutManager = new LinearLayoutManager(News_Fav_Activity.this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);

        rec_news_fav.setLayoutManager(layoutManager);

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Hides the keyboard through the app-wide AppController instead of calling
        // InputMethodManager directly.
        AppController.getInstance().hideKeyboard(News_Fav_Activity.this);

    }
}
