/*
 * Shared base for the app's screens. onCreate caches the layout inflater and input-method service,
 * opens the preference store, builds one reusable toast and prepares a borderless progress dialog,
 * so subclasses can call the helpers without any setup of their own. Every helper relies on those
 * fields, so a subclass must call super.onCreate before using any of them. Logout resets the
 * stored login state, opens SwitchScreen and clears the task. Permission requests keep the
 * caller's callback in permCallback, which the request's result then calls.
 */
package com.Dralato.base;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;

import com.Dralato.R;
import com.Dralato.common.Shaved_shared_preferences;
import com.Dralato.startscreen.SwitchScreen;

public class BaseActivity extends AppCompatActivity implements View.OnClickListener {

    String TAG = "BaseActivity";

    public LayoutInflater inflater;
    private InputMethodManager inputMethodManager;
    private Toast toast;
    public Dialog progressDialog;

    /**
     * Replaced on every checkSelfPermission call, so only the most recent request's callback is
     * kept.
     */
    public PermissionCallback permCallback;

    Shaved_shared_preferences shaved_shared_preferences;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inputMethodManager = (InputMethodManager) getSystemService(
                Context.INPUT_METHOD_SERVICE);
        shaved_shared_preferences = new Shaved_shared_preferences(getApplicationContext());
        // The toast is created once with empty text and then reused, so a new showToast replaces
        // the visible message instead of queueing another toast.
        toast = Toast.makeText(this, "", Toast.LENGTH_SHORT);
        initializeProgressDialog();
    }

    private void initializeProgressDialog() {
        progressDialog = new Dialog(this, R.style.transparent_dialog_borderless);
        View view = View.inflate(this, R.layout.progress_dialog, null);
        progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        progressDialog.setContentView(view);
        progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Back presses and outside taps cannot close the dialog; only stopProgressDialog dismisses
        // it.
        progressDialog.setCancelable(false);
    }

    /**
     * Returns true only when a view has focus and the hide call did not throw. It returns false
     * when nothing is focused or an exception was caught.
     */
    public boolean hideSoftKeyboard() {
        try {
            if (getCurrentFocus() != null) {
                inputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    public void showToast(String message) {
        toast.setText(message);
        toast.show();
    }

    @Override
    public void onClick(View view) {
    }

    public void logout_app() {
        shaved_shared_preferences.set_user_login(0);
        shaved_shared_preferences.set_UniqueID("");
        // Saved email and password are wiped only when the remember flag reads "false", compared
        // without regard to case; any other value keeps them.
        if (shaved_shared_preferences.get_Remember().equalsIgnoreCase("false")) {
            shaved_shared_preferences.set_Email("");
            shaved_shared_preferences.set_Password("");
        }
        shaved_shared_preferences.CLEAR();
        startActivity(new Intent(getApplicationContext(), SwitchScreen.class));
        overridePendingTransition(R.anim.fade_in_fragment, R.anim.fade_out_fragment);
        (this).finish();
        // finishAffinity also closes every activity below this one in the task, so Back cannot
        // return to a logged-in screen after SwitchScreen opens.
        finishAffinity();
    }

    public void checkSelfPermission(String[] permissions, PermissionCallback permCallback) {
        this.permCallback = permCallback;
        // 99 is the request code the permission result will carry.
        ActivityCompat.requestPermissions(this, permissions, 99
        );
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The answer to checkSelfPermission's request 99: granted only when every permission is.
        if (requestCode == 99 && permCallback != null) {
            boolean granted = grantResults.length > 0;
            for (int result : grantResults) {
                granted &= result == PackageManager.PERMISSION_GRANTED;
            }
            if (granted) {
                permCallback.permGranted();
            } else {
                permCallback.permDenied();
            }
        }
    }

    public interface PermissionCallback {
        void permGranted();

        void permDenied();
    }

    public void startProgressDialog() {
        // The isShowing guard keeps repeated calls from showing the dialog twice. The catch covers
        // show failing once the activity's window is gone.
        if (progressDialog != null && !progressDialog.isShowing()) {
            try {
                progressDialog.show();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void stopProgressDialog() {
        // The isShowing check makes this a no-op when the dialog is already hidden, so unbalanced
        // stop calls are harmless.
        if (progressDialog != null && progressDialog.isShowing()) {
            try {
                progressDialog.dismiss();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void showSoftKeyboard(View view) {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // Focus is requested first because the input method attaches to the focused view.
        view.requestFocus();
        imm.showSoftInput(view, 0);
    }

}
