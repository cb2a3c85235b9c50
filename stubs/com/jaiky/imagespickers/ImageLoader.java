/* Stand-in for the image picker library com.jaiky.imagespickers (not served): how the picker shows an image. */
package com.jaiky.imagespickers;

import android.content.Context;
import android.widget.ImageView;

public interface ImageLoader {

    void displayImage(Context context, String path, ImageView imageView);
}
