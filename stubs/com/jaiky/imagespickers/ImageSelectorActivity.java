/*
 * Stand-in for the image picker library com.jaiky.imagespickers (not served): shows the images of the DCIM and
 * Pictures folders through the configured loader, lets the user tick up to mutiSelectMaxSize of them and answers
 * with their paths as "select_result".
 */
package com.jaiky.imagespickers;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.io.File;
import java.util.ArrayList;

public class ImageSelectorActivity extends Activity {

    private final ArrayList<String> selected = new ArrayList<>();
    private final ImageConfig config = ImageSelector.config;
    private LinearLayout list;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        list = new LinearLayout(this);
        list.setOrientation(LinearLayout.VERTICAL);
        TextView submit = new TextView(this);
        submit.setText("完成");
        submit.setPadding(32, 32, 32, 32);
        submit.setBackgroundColor(config.titleBgColor);
        submit.setTextColor(config.titleSubmitTextColor);
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setResult(RESULT_OK, new Intent().putStringArrayListExtra("select_result", selected));
                finish();
            }
        });
        list.addView(submit);
        add(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM));
        add(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES));
        ScrollView scroll = new ScrollView(this);
        scroll.addView(list);
        setContentView(scroll);
    }

    private void add(File dir) {
        File[] files = dir.listFiles();
        for (int i = 0; files != null && i < files.length; i++) {
            final String path = files[i].getAbsolutePath();
            if (files[i].isDirectory()) {
                add(files[i]);
            } else if (path.toLowerCase().matches(".*\\.(jpe?g|png)")) {
                final ImageView image = new ImageView(this);
                image.setPadding(8, 8, 8, 8);
                config.loader.displayImage(this, path, image);
                image.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (selected.remove(path)) {
                            image.setBackgroundColor(0);
                        } else if (selected.size() < (config.mutiSelect ? config.mutiSelectMaxSize : 1)) {
                            selected.add(path);
                            image.setBackgroundColor(config.titleBgColor);
                        }
                    }
                });
                list.addView(image, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 400));
            }
        }
    }
}
