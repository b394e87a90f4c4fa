/*
 * Shows a full-screen image viewer in a dialog owned by the host Activity passed in. It loads the
 * image with Picasso into a zoomable view, grows the dialog open with a circular reveal, and
 * shrinks it closed the same way before dismissing. The close button and Back both run the closing
 * animation. Pinch scaling goes through a ScaleGestureDetector that is created only in showDiag,
 * so onTouchEvent must not run before showDiag has been called.
 */
package com.Dralato.common;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.ViewAnimationUtils;
import android.view.Window;
import android.widget.ImageView;

import com.Dralato.R;
import com.squareup.picasso.Picasso;

public class ImageOpen extends  Activity{
    Activity activity;
    ImageView imageView;
    TouchImageView image_view;
    /**
     * Only stores the host activity; every view is created later in showDiag.
     */
    public ImageOpen(Activity context)  {
        activity = context;
            }
    public void showDiag(ImageView imageView, String image) {
        final View view1 = View.inflate(activity, R.layout.dialog, null);
        final Dialog dialog = new Dialog(activity,R.style.MyAlertDialogStyle);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(view1);
        this.imageView =   dialog.findViewById(R.id.closeDialogImg);
        this.image_view=dialog.findViewById(R.id.image_set);
        mScaleGestureDetector = new ScaleGestureDetector(activity, new ScaleListener());
        // An empty string is no path for Picasso, so that branch loads the placeholder itself, fitted.
        if (!image.equalsIgnoreCase("")) {
            Picasso.with(activity).load(image).placeholder(R.drawable.home_no_exclusive).error(R.drawable.home_no_exclusive).into(image_view);
        } else {
            Picasso.with(activity).load(R.drawable.home_no_exclusive).fit().placeholder(R.drawable.home_no_exclusive)
                    .error(R.drawable.home_no_exclusive).into(image_view);
        }
        this.imageView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Here imageView is the caller's parameter, which shadows the field, so the reveal
                // centre is taken from the caller's view and not from the close button.
                revealShow(view1, false,  dialog,imageView);
            }
        });
      // The opening reveal runs once the dialog is shown, because the view's width and height are
      // not known until then. Null is passed because only the closing branch dismisses.
      dialog.setOnShowListener(new DialogInterface.OnShowListener() {
          public void onShow(DialogInterface dialog) {
              revealShow(view1, true, null,imageView);
          }
      });
      dialog.setOnKeyListener(new Dialog.OnKeyListener() {
          public boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent event) {
              boolean handled = false;
              if (keyCode == KeyEvent.KEYCODE_BACK) {
                  ImageOpen.this.revealShow(view1, false,  dialog,imageView);
                  handled = true;
              }
              // Returning true for Back stops the dialog from closing at once; it closes only when
              // the animation ends.
              return handled;
          }
      });
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.show();
    }
    /**
     * The reveal centre sits horizontally at the middle of the anchor view and 56 pixels below its
     * bottom. For x=100, width=50, y=20, height=48 the centre is (125, 124). The radius is the
     * diagonal of the dialog view, so the circle covers the view from any centre inside it:
     * w=1080, h=1920 gives 2202.
     */
    private void revealShow(View view1, boolean opening, final Dialog dialog, ImageView imageView) {
        final View view = view1.findViewById(R.id.dialog);
        int w = view.getWidth();
        int h = view.getHeight();
        float x = imageView.getX();
        float y = imageView.getY();
        int width = imageView.getWidth();
        int centerX = (int) (x+width/2);
        int centerY=(int) (y)+ imageView.getHeight()+56;
        int endRadius = (int) Math.hypot(w, h);
        if (opening) {
            Animator revealAnimator = ViewAnimationUtils.createCircularReveal(view, centerX, centerY, 0, endRadius);
            view.setVisibility(View.VISIBLE);
            revealAnimator.setDuration(700);
            revealAnimator.start();
        } else {
            Animator anim = ViewAnimationUtils.createCircularReveal(view, centerX, centerY, endRadius, 0);
            anim.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    // The dialog is dismissed only after the closing circle reaches zero, so the
                    // shrink stays visible.
                    dialog.dismiss();
                    view.setVisibility(View.INVISIBLE);
                }
            });

            anim.setDuration(700);
            anim.start();
        }
    }
    /**
     * The factor multiplies across gestures and is never bounded: 1.0, then a pinch of 1.5, then
     * 0.8, leaves 1.2. It also carries over between dialogs shown by the same instance.
     */
    private float mScaleFactor = 1.f;
    private ScaleGestureDetector mScaleGestureDetector;

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Let the ScaleGestureDetector inspect all events.
        return mScaleGestureDetector.onTouchEvent(ev);
    }

    public class ScaleListener
            extends ScaleGestureDetector.SimpleOnScaleGestureListener {
        @Override
        public boolean onScale(ScaleGestureDetector detector) {
            mScaleFactor *= detector.getScaleFactor();
            // Applies to the image view from the latest showDiag call.
            image_view.setScaleX(mScaleFactor);
            image_view.setScaleY(mScaleFactor);
            return true;
        }
    }

}
