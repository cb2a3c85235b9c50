/*
 * Launches the app the same way AppTest does and prints the activity and application classes, the
 * WebView's last URL, and the visible text of any dialog on top, for a quick look without a
 * device.
 */
package com.up72.ihaoengineer;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Starts the app in its host and prints what the screen shows: mvn -q test -Dtest=StartApp */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        Activity activity = AppTest.launch();
        System.out.println(activity.getClass().getName() + " in " + activity.getApplication().getClass().getName());
        System.out.println("WebView loads: " + AppTest.lastUrl(activity));
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            System.out.println("Dialog on top:");
            print(dialog.getWindow().getDecorView());
        }
    }

    /**
     * Walks the view tree depth first, printing each shown TextView trimmed and cut to 40
     * characters; views that are not groups have no children to visit.
     */
    private static void print(View view) {
        if (view instanceof TextView && view.isShown()) {
            String text = ((TextView) view).getText().toString().trim();
            System.out.println("  " + text.substring(0, Math.min(40, text.length())));
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            print(((ViewGroup) view).getChildAt(i));
        }
    }
}
