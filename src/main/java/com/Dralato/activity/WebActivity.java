/*
 * Reads a title and an address from the launching Intent, adds an https scheme when the address
 * has none, and loads it in a WebView. Setting a WebViewClient keeps followed links inside the
 * view instead of passing them to another app. The header's back arrow is the only click this
 * Activity handles.
 */
package com.Dralato.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.Dralato.R;
import com.Dralato.base.BaseActivity;
import com.Dralato.utils.Utils;

/**
 * Shows the page named by the WEBSITE extra under a header with the TITLE extra. Links stay inside
 * the WebView; the back arrow closes the screen.
 */
public class WebActivity extends BaseActivity {

    ImageView menu_back;
    TextView txt_title;
    WebView web_view;
    String TITLE = "", WEBSITE = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web);
        new Utils().setStatusBarGradiant(WebActivity.this);

        Intent intent = getIntent();
        // Concatenating with "" turns a missing extra into the text "null" rather than a null
        // reference, so later string calls do not throw.
        TITLE = "" + intent.getStringExtra("TITLE");
        WEBSITE = "" + intent.getStringExtra("WEBSITE");

        menu_back = findViewById(R.id.menu_back);
        menu_back.setOnClickListener(this);
        txt_title = findViewById(R.id.txt_title);
        web_view = findViewById(R.id.web_view);

        txt_title.setText(TITLE);
        if (!WEBSITE.contains("https://") && !WEBSITE.contains("http://")) {
            WEBSITE = "https://" + WEBSITE;
        }
        web_view.setWebViewClient(new WebViewClient());
        web_view.loadUrl(WEBSITE);
    }

    @Override
    public void onClick(View view) {
        // Only menu_back is registered with this listener, so no other view id reaches this
        // switch.
        switch (view.getId()) {
            case R.id.menu_back:
                finish();
                break;
        }
    }
}
