/*
 * A start screen with two buttons that open sign-in or sign-up with a slide-up transition, plus a
 * line of text with part of it coloured. Neither button finishes this activity, so back returns
 * here.
 */
package com.Dralato.startscreen;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.Dralato.R;
import com.Dralato.base.BaseActivity;
import com.Dralato.utils.Utils;

public class SwitchScreen extends BaseActivity {


    TextView tv_content;
    Button btn_sign_in,btn_sign_up;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_switch);


        //status bar
        new Utils().setStatusBarGradiant(SwitchScreen.this);


        //Init
        initilize();

    }


    /**
     * Looks up the views, attaches the button clicks and styles tv_content; onCreate calls it once
     * after setting the layout.
     */
    private void initilize(){

        tv_content=findViewById(R.id.tv_content);

        btn_sign_in=findViewById(R.id.btn_sign_in);
        btn_sign_up=findViewById(R.id.btn_sign_up);


        //click
        btn_sign_in.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Intent,Then goto the next Activity
                Intent intent = new Intent(SwitchScreen.this, Signin_Activity.class);
                startActivity(intent);
                overridePendingTransition(R.anim.up, R.anim.up_);
            }
        });

        //click
        btn_sign_up.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Intent,Then goto the next Activity
                Intent intent = new Intent(SwitchScreen.this, Signup_Activity.class);
                startActivity(intent);
                overridePendingTransition(R.anim.up, R.anim.up_);
            }
        });




        //Content color change
        String content="The official app of Sample Union Federation for sharing updates and keeping members posted.";
        SpannableString styledContent = new SpannableString(Html.fromHtml(content));
        // The span starts at index 20 and ends 47 characters before the end. For the current
        // 91-character text that covers indexes 20 to 43, three words and the space after them.
        // Editing the text shifts these fixed offsets.
        styledContent.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.dark_blue)), 20, styledContent.length() -47, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        tv_content.setText(styledContent);

    }



}
