/*
 * Handles a tap on a pushed notification: it reads the ID, TYPE and BODY extras, cancels every
 * notification this app has shown, resets the "count" preference to 0 and then routes. OPEN_APP
 * sends an online, signed-in user to a screen chosen from TYPE after storing the push id and a
 * push flag in shared preferences, which the target screens read; anyone else goes to
 * SplashScreen. Every route calls finish, so this activity never stays in the back stack.
 */
package com.Dralato.notifications;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import androidx.core.app.NotificationManagerCompat;

import com.Dralato.App.AppController;
import com.Dralato.Home_Activity;
import com.Dralato.R;
import com.Dralato.SplashScreen;
import com.Dralato.base.BaseActivity;
import com.Dralato.common.Shaved_shared_preferences;

public class NotificationActivity extends BaseActivity {
    String TAG = NotificationActivity.class.getName();
    Shaved_shared_preferences shaved_shared_preferences;
    /**
     * The stored sign-in flag; only the value 1 counts as signed in.
     */
    int login = 0;
    String ID = "";
    String TYPE = "";
    String BODY = "";
    String EncryptedSessionToken = "";
    String EncryptedUserId = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash_screen);

        shaved_shared_preferences = new Shaved_shared_preferences(getApplicationContext());
        login = shaved_shared_preferences.get_user_login();
        EncryptedSessionToken = shaved_shared_preferences.get_EncryptedSessionToken();
        EncryptedUserId = shaved_shared_preferences.get_EncryptedUserId();

        Intent intent = getIntent();
        ID = intent.getStringExtra("ID");
        TYPE = intent.getStringExtra("TYPE");
        // An intent with no "TYPE" extra reads as an empty type, which opens Home_Activity. After
        // this line TYPE is lower case, so the capitalised checks below never match.
        TYPE = TYPE == null ? "" : TYPE.toLowerCase();
        BODY = intent.getStringExtra("BODY");
        Log.e("data_set", "--" + ID + "-" + TYPE + "-" + BODY);
        Log.e("data_set", "--" + EncryptedUserId + "-" + login);

        NotificationManagerCompat notificationManager = NotificationManagerCompat.from(NotificationActivity.this);
        notificationManager.cancelAll();
        SharedPreferences prefs = getSharedPreferences("count", Context.MODE_PRIVATE);
        // commit writes the reset count synchronously, before routing starts.
        prefs.edit().putInt("count", 0).commit();
        OPEN_APP();



    }


    private void OPEN_APP() {
        if (AppController.getInstance().isOnline()) {
            // Signed in means login equals 1 and both encrypted values are non-empty; failing any
            // of these leads to SplashScreen even when online.
            if (login==1 && EncryptedUserId.length()>0 && EncryptedSessionToken.length()>0){
                // The push id and flag are stored before any branch, so MessageNotification finds
                // the id when it starts; only the first branch also stores the type.
                shaved_shared_preferences.set_PushID(ID);
                shaved_shared_preferences.set_Push(1);
                // Branch order matters because matching is by substring: a type is tested against
                // "res" and the document names before "message", "event", "new" and "headline".
                // Example: "news" contains none of this branch's words and opens NewsNotification,
                // while "memberbenefits" is caught here and stored as the push type for
                // Home_Activity.
                if (TYPE.contains("mom") || TYPE.contains("Mom")|| TYPE.contains("document") || TYPE.contains("Document") || TYPE.contains("restricteddocument") || TYPE.contains("resdocument") || TYPE.contains("res") || TYPE.contains("memberbenefits") || TYPE.contains("Memberbenefits") ){
                    shaved_shared_preferences.set_PushType(TYPE);
                    startActivity(new Intent(getApplicationContext(), Home_Activity.class));
                    finish();
                    overridePendingTransition(R.anim.fade_in_fragment,R.anim.fade_out_fragment);
                }
               else if (TYPE.contains("message")|| TYPE.contains("Message")){
                    startActivity(new Intent(getApplicationContext(), MessageNotification.class));
                    finish();
                    overridePendingTransition(R.anim.fade_in_fragment,R.anim.fade_out_fragment);
                }
              else if (TYPE.contains("event")|| TYPE.contains("Event")){
                    startActivity(new Intent(getApplicationContext(), EventsNotifications.class));
                    finish();
                    overridePendingTransition(R.anim.fade_in_fragment,R.anim.fade_out_fragment);
                }
                else if (TYPE.contains("new")|| TYPE.contains("New")){
                    startActivity(new Intent(getApplicationContext(), NewsNotification.class));
                    finish();
                    overridePendingTransition(R.anim.fade_in_fragment,R.anim.fade_out_fragment);
                }
                else if (TYPE.contains("headline")|| TYPE.contains("Headline")){
                    startActivity(new Intent(getApplicationContext(), ExculsiveNotification.class));
                    finish();
                    overridePendingTransition(R.anim.fade_in_fragment,R.anim.fade_out_fragment);
                } else {
                    // A type matching no keyword opens Home_Activity without storing a push type.
                    startActivity(new Intent(getApplicationContext(), Home_Activity.class));
                    finish();
                    overridePendingTransition(R.anim.fade_in_fragment,R.anim.fade_out_fragment);
                }
            }
            else {
                startActivity(new Intent(getApplicationContext(), SplashScreen.class));
                finish();
                overridePendingTransition(R.anim.fade_in_fragment,R.anim.fade_out_fragment);
            }
        }
        else {
            // Offline, the user goes to SplashScreen whatever the login state, and no push id or
            // flag is stored.
            startActivity(new Intent(getApplicationContext(), SplashScreen.class));
            overridePendingTransition(R.anim.fade_in_fragment,R.anim.fade_out_fragment);
            finish();
            Toast.makeText(getApplicationContext(), "No Internet Connection",
                    Toast.LENGTH_LONG).show();
        }
    }

}
