/*
 * Shows one vendor's name, description, website link and image, all taken from Intent extras set
 * by the launching screen. onCreate reads the stored encrypted user id and session token, copies
 * the extras into fields, then calls initial(). initial() binds the views, starts a Picasso load
 * for the image, and keeps the page hidden behind the inherited progress dialog for a fixed delay.
 * onClick handles the back arrow and opens the vendor website in WebActivity through newActivity.
 */
package com.Dralato.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.Dralato.R;
import com.Dralato.base.BaseActivity;
import com.Dralato.common.Const;
import com.Dralato.common.Shaved_shared_preferences;
import com.Dralato.utils.Utils;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

public class VendorDetails extends BaseActivity {

    /**
     * The "" defaults are overwritten in onCreate, and getStringExtra gives null for a missing
     * key. initial() calls methods on Websitelink and ImagePath, so the launching Intent must
     * carry both.
     */
    String EncryptedUserId = "", EncryptedSessionToken = "", VendorId = "", VendorName = "", ImagePath = "", Description = "", Websitelink = "";

    Shaved_shared_preferences shaved_shared_preferences;

    TextView vendor_name, vendor_details, web_link;

    ImageView menu_back, vendor_image;

    Button website_btn;

    RelativeLayout page_vedor;
    LinearLayout progress_layout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vendor_details);

        new Utils().setStatusBarGradiant(VendorDetails.this);

        shaved_shared_preferences = new Shaved_shared_preferences(getApplicationContext());

        EncryptedUserId = shaved_shared_preferences.get_EncryptedUserId();
        EncryptedSessionToken = shaved_shared_preferences.get_EncryptedSessionToken();

        Intent intent = getIntent();

        VendorId = intent.getStringExtra("VendorId");
        VendorName = intent.getStringExtra("VendorName");
        Description = intent.getStringExtra("Description");
        Websitelink = intent.getStringExtra("Websitelink");
        ImagePath = intent.getStringExtra("ImagePath");

        // initial() runs only after the extras are copied, because it reads Websitelink and
        // ImagePath to decide what to show.
        initial();
    }

    private void initial() {

        progress_layout = findViewById(R.id.progress_layout);
        page_vedor = findViewById(R.id.page_vedor);

        vendor_name = findViewById(R.id.vendor_name);
        vendor_details = findViewById(R.id.vendor_details);
        web_link = findViewById(R.id.web_link);
        vendor_image = findViewById(R.id.vendor_image);

        website_btn = findViewById(R.id.website_btn);
        // The activity itself is the click listener for both buttons, and onClick below dispatches
        // on the view id.
        website_btn.setOnClickListener(this);

        menu_back = findViewById(R.id.menu_back);
        menu_back.setOnClickListener(this);

        // The website button is shown only when a link was passed; otherwise it keeps the
        // visibility set in the layout.
        if (!Websitelink.toString().equalsIgnoreCase("")) {
            website_btn.setVisibility(View.VISIBLE);
        }

        if (!Websitelink.toString().equalsIgnoreCase("")) {
            website_btn.setVisibility(View.VISIBLE);
        }

        Log.e("vendor_imageee", "--" + ImagePath);

        // An empty path, or the literal text "null", skips the network load and just reveals the
        // image view with whatever the layout gives it.
        if (ImagePath.equalsIgnoreCase("") || ImagePath.equalsIgnoreCase("null")) {
            progress_layout.setVisibility(View.GONE);
            vendor_image.setVisibility(View.VISIBLE);
        } else {

            // Stored paths are relative to the profile base URL, so "v/1.png" is loaded as
            // Const.URL_BASE_PROFILE + "v/1.png".
            ImagePath = Const.URL_BASE_PROFILE + ImagePath;

            Log.e("vendor_imageee", "--" + ImagePath);

            progress_layout.setVisibility(View.VISIBLE);
            // Both callbacks hide the spinner and show the image view, so a failed download still
            // reveals the view rather than leaving the spinner up.
            Picasso.with(VendorDetails.this)
                    .load(ImagePath)
                    .into(vendor_image, new Callback() {
                        @Override
                        public void onSuccess() {
                            progress_layout.setVisibility(View.GONE);
                            vendor_image.setVisibility(View.VISIBLE);
                        }

                        @Override
                        public void onError() {
                            progress_layout.setVisibility(View.GONE);
                            vendor_image.setVisibility(View.VISIBLE);
                        }
                    });
        }

        // Concatenating with "" means a null extra is displayed as the text "null" instead of
        // throwing.
        vendor_name.setText("" + VendorName);
        vendor_details.setText("" + Description);
        web_link.setText("" + Websitelink);


        progressDialog.show();

        // Keep the page hidden behind the progress dialog for a fixed delay
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                progressDialog.hide();
                page_vedor.setVisibility(View.VISIBLE);
            }
        }, 5000);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.menu_back:
                onBackPressed();
                break;
            case R.id.website_btn:

                if (!web_link.toString().equalsIgnoreCase("")) {
                    newActivity("" + Websitelink, "Vendor Website");
                }

                break;
        }
    }

    /**
     * Starts WebActivity with the page title under "TITLE" and the URL under "WEBSITE". Both are
     * concatenated with "", so null arguments arrive as the string "null".
     */
    void newActivity(String website, String title) {
        Intent i = new Intent(getApplicationContext(), WebActivity.class);
        i.putExtra("TITLE", "" + title);
        i.putExtra("WEBSITE", "" + website);
        startActivity(i);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();

    }
}
