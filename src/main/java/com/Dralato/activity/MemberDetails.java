/*
 * Shows a title and a body passed in by the launching intent, plus a share button that sends a
 * separate SHARE text as plain text. The texts are prefixed with "", so a missing extra shows as
 * "null".
 */
package com.Dralato.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.Dralato.R;
import com.Dralato.base.BaseActivity;
import com.Dralato.utils.Utils;

public class MemberDetails extends BaseActivity {

    ImageView menu_back,share_msg;
    TextView tv_title,tv_content;
    String TITLE="";
    String DESCRIPTION="";
    String SHARE="";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_member_details);
        new Utils().setStatusBarGradiant(this);
        Intent i = getIntent();
        TITLE = i.getStringExtra("TITLE");
        DESCRIPTION = i.getStringExtra("DESCRIPTION");
        SHARE = i.getStringExtra("SHARE");
        tv_title=findViewById(R.id.tv_title);
        tv_content=findViewById(R.id.tv_content);
        menu_back=findViewById(R.id.menu_back);
        share_msg=findViewById(R.id.share_msg);
        menu_back.setOnClickListener(this);
        share_msg.setOnClickListener(this);
        // Concatenating with "" makes a null extra appear as the text "null".
        tv_title.setText(""+TITLE);
        tv_content.setText(""+DESCRIPTION);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.menu_back:
                onBackPressed();
                break;
            case R.id.share_msg:
                // Sharing happens only when the SHARE extra was passed and is non-empty.
                if(SHARE != null && !SHARE.equalsIgnoreCase("")) {
                    Intent shareIntent = new Intent();
                    shareIntent.setAction(Intent.ACTION_SEND);
                    shareIntent.setType("text/plain");
                    shareIntent.putExtra(Intent.EXTRA_TEXT, SHARE);

                    // Starts the share target as plain-text ACTION_SEND, using request code 1.
                    startActivityForResult(shareIntent, 1);
                }
                break;
        }
    }
    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }
}
