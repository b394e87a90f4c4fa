package com.Dralato.common;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatSpinner;

/**
 * The drop-down pickers of the forms and filters. Screens open it with performClick from a label
 * and close its popup through Spinner's onDetachedFromWindow, so it stays a plain Spinner.
 */
public class MaterialSpinner1 extends AppCompatSpinner {

    public MaterialSpinner1(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
