package com.Dralato;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import com.Dralato.base.BaseActivity;
import com.Dralato.common.Shaved_shared_preferences;
import com.Dralato.startscreen.SwitchScreen;
import com.Dralato.utils.Utils;

/**
 * The launcher. After a short pause it opens Home_Activity for a logged-in member (login flag 1
 * and both encrypted credentials stored) and SwitchScreen for anyone else, then finishes.
 */
public class SplashScreen extends BaseActivity {

    Shaved_shared_preferences shaved_shared_preferences;
    int login = 0;
    String EncryptedSessionToken = "", EncryptedUserId = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash_screen);

        //status bar
        new Utils().setStatusBarGradiant(SplashScreen.this);

        shaved_shared_preferences = new Shaved_shared_preferences(getApplicationContext());
        login = shaved_shared_preferences.get_user_login();
        EncryptedSessionToken = shaved_shared_preferences.get_EncryptedSessionToken();
        EncryptedUserId = shaved_shared_preferences.get_EncryptedUserId();

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                OPEN_APP();
            }
        }, 2000);
    }

    private void OPEN_APP() {
        // Same test as NotificationActivity uses before routing a push.
        if (login == 1 && EncryptedUserId.length() > 0 && EncryptedSessionToken.length() > 0) {
            startActivity(new Intent(getApplicationContext(), Home_Activity.class));
        } else {
            startActivity(new Intent(getApplicationContext(), SwitchScreen.class));
        }
        finish();
        overridePendingTransition(R.anim.fade_in_fragment, R.anim.fade_out_fragment);
    }
}
