/*
 * Lets the image picker show its thumbnails through Glide, scaling each path to fill its view and
 * cropping at the center.
 */
package com.up72.ihaoengineer.utils;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.jaiky.imagespickers.ImageLoader;

/**
 * Shows the picker's images with Glide.
 */
public class GlideLoader implements ImageLoader {

    @Override
    public void displayImage(Context context, String path, ImageView imageView) {
        Glide.with(context).load(path).centerCrop().into(imageView);
    }
}
