/*
 * Shows the favourites layout with the status bar gradient applied; initilize runs but is empty,
 * so no data is ever bound.
 */
package com.Dralato.activity;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.Dralato.R;
import com.Dralato.utils.Utils;

public class FavouritesActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_favourites);
        new Utils().setStatusBarGradiant(FavouritesActivity.this);
        initilize();
    }

    private void initilize() {


    }
}
