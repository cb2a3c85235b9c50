/*
 * Stand-in for the maker's library com.up72.library (not served): Picture takes a photo with the device's camera
 * app and answers the calling activity with request code 16154, RESULT_OK and the photo's file as IMAGE_PATH.
 */
package com.up72.library.picture;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class Picture {

    public static final int REQUEST_CODE = 16154;
    private final Activity activity;

    private Picture(Activity activity) {
        this.activity = activity;
    }

    public static Picture of(Activity activity) {
        return new Picture(activity);
    }

    /** Takes {@code count} photo; the camera app gives one at a time. */
    public void start(int count) {
        activity.startActivityForResult(new Intent(activity, CaptureActivity.class), REQUEST_CODE);
    }

    /** Runs the camera app and writes the photo it returns into a file. */
    public static class CaptureActivity extends Activity {

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            if (savedInstanceState == null) {
                startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), 1);
            }
        }

        @Override
        protected void onActivityResult(int requestCode, int resultCode, Intent data) {
            Bitmap photo = data == null || data.getExtras() == null ? null : (Bitmap) data.getExtras().get("data");
            if (resultCode == RESULT_OK && photo != null) {
                File file = new File(getExternalFilesDir(null), "IMG_" + System.currentTimeMillis() + ".jpg");
                try (FileOutputStream out = new FileOutputStream(file)) {
                    photo.compress(Bitmap.CompressFormat.JPEG, 90, out);
                    setResult(RESULT_OK, new Intent().putExtra("IMAGE_PATH", file.getAbsolutePath()));
                } catch (IOException e) {
                    setResult(RESULT_CANCELED);
                }
            }
            finish();
        }
    }
}
