/*
 * Base for fragments hosted by a BaseActivity. It caches the host's inflater and input-method
 * service and a reusable toast. On every resume it hides the keyboard through the host and
 * rebuilds the options menu.
 */
package com.Dralato.base;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

public class BaseFragment extends Fragment implements View.OnClickListener{

    public BaseActivity baseActivity;
    public LayoutInflater inflater;
    private Toast toast;
    private InputMethodManager inputMethodManager;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.onCreate(savedInstanceState);
        inflater = (LayoutInflater)(getActivity()).getSystemService
                (Context.LAYOUT_INFLATER_SERVICE);
        inputMethodManager = (InputMethodManager) getActivity().getSystemService(
                Context.INPUT_METHOD_SERVICE);

        // The host must be a BaseActivity, or this cast throws ClassCastException. onResume then
        // dereferences it.
        baseActivity = (BaseActivity) getActivity();
        toast = Toast.makeText(baseActivity, "", Toast.LENGTH_SHORT);
    }

    @Override
    public void onResume() {
        super.onResume();
        // On each resume the fragment opts into the options menu, hides the keyboard left open by
        // the previous screen, and forces the host to rebuild the menu.
        setHasOptionsMenu(true);
        baseActivity.hideSoftKeyboard();
        getActivity().invalidateOptionsMenu();
    }
    public void showToast(String message) {
        toast.setText(message);
        toast.show();
    }
    @Override
    public void onClick(View view) {
    }
}
