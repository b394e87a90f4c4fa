/*
 * Enlarges or shrinks the whole view, not just the picture inside its bounds. Every touch goes
 * first to a ScaleGestureDetector and then to ImageView's own handling.
 */
package com.Dralato.common;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * An ImageView that a pinch scales, the same way ImageOpen's ScaleListener does: the factor
 * multiplies across gestures and goes to setScaleX/setScaleY.
 */
public class TouchImageView extends ImageView {
    private float mScaleFactor = 1.f;
    private ScaleGestureDetector mScaleGestureDetector;

    public TouchImageView(Context context) {
        this(context, null);
    }

    public TouchImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mScaleGestureDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // The factor is not clamped. Pinches of 2.0 and then 1.5 leave it at 3.0, and
                // repeated pinching in can push it toward zero.
                mScaleFactor *= detector.getScaleFactor();
                setScaleX(mScaleFactor);
                setScaleY(mScaleFactor);
                return true;
            }
        });
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        mScaleGestureDetector.onTouchEvent(event);
        super.onTouchEvent(event);
        // Returning true for every event keeps the rest of each gesture coming to this view.
        return true;
    }
}
