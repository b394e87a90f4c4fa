package com.Dralato.common;

import android.app.Activity;
import android.widget.ImageView;

import java.util.ArrayList;

/**
 * The image pagers' full-screen viewer: ImageOpen's dialog, opened on the tapped picture.
 */
public class GalleryClass extends ImageOpen {

    public GalleryClass(Activity context) {
        super(context);
    }

    public void showDiag(ImageView imageView, ArrayList<String> images, String image) {
        showDiag(imageView, image);
    }
}
