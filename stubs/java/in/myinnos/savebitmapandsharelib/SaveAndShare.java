/*
 * Stand-in for the image save-and-share library the app was written against, which no package
 * registry serves. It does only what the app's callers need: save(...) writes the bitmap to a
 * JPEG file and starts a share of that image with the caller's text.
 */
package in.myinnos.savebitmapandsharelib;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class SaveAndShare {

    /**
     * Saves bmImg as imageName.jpg in the app's files folder named folderName and shares it with
     * shareMessage as its text. A null bitmap or a failed write throws, so callers fall back to a
     * text share.
     */
    public static void save(Activity activity, Bitmap bmImg, String imageName, String folderName, String shareMessage) {
        File dir = activity.getExternalFilesDir(folderName);
        if (dir == null) {
            dir = new File(activity.getFilesDir(), folderName);
        }
        dir.mkdirs();
        File file = new File(dir, imageName + ".jpg");
        try {
            FileOutputStream out = new FileOutputStream(file);
            bmImg.compress(Bitmap.CompressFormat.JPEG, 90, out);
            out.close();
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
        Uri uri = null;
        try {
            String inserted = MediaStore.Images.Media.insertImage(activity.getContentResolver(), file.getAbsolutePath(), imageName, shareMessage);
            if (inserted != null) {
                uri = Uri.parse(inserted);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (uri == null) {
            uri = Uri.fromFile(file);
        }
        Intent share = new Intent(Intent.ACTION_SEND);
        share.setType("image/jpeg");
        share.putExtra(Intent.EXTRA_STREAM, uri);
        share.putExtra(Intent.EXTRA_TEXT, shareMessage);
        share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        activity.startActivity(share);
    }
}
