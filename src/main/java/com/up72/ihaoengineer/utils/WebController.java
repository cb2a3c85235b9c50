/*
 * Connects a WebView to its hosting activity. The constructor turns on JavaScript, reports page
 * start and finish to the Callback, and exposes the bridge. Bridge methods store values in prefs,
 * start the scanner, or post ClickEvents for the activity, and they record the page's callback
 * name. The activity answers later through that name, as upLoadImg does. Only one name is kept at
 * a time, so a newer request replaces the name of one still pending.
 */
package com.up72.ihaoengineer.utils;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.google.gson.Gson;
import com.up72.ihaoengineer.event.ClickEvent;
import com.up72.ihaoengineer.ui.ScanActivity;
import com.up72.library.utils.PrefsUtils;

import org.greenrobot.eventbus.EventBus;

import java.util.HashMap;
import java.util.Map;

/**
 * Sets up the WebView and serves the page's requests through the JavaScript object "app".
 */
public class WebController {

    public interface Callback {
        void loading(boolean isLoading);

        void onFinish();

        void noBack(boolean enable);
    }

    /**
     * Name of the page function that receives the next answer; scanCode, getLocation and
     * uploadImage set it, and upLoadImg reads it.
     */
    public String callBack;
    /**
     * The image source the page passed in its latest uploadImage call.
     */
    private int imaSource;
    private final Activity activity;
    private final WebView webView;
    private final Callback callback;

    public WebController(Activity activity, WebView webView, Callback callback) {
        this.activity = activity;
        this.webView = webView;
        this.callback = callback;
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                WebController.this.callback.loading(true);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                WebController.this.callback.loading(false);
                // After every load, the host learns whether the page has no history left to go
                // back to.
                WebController.this.callback.noBack(!view.canGoBack());
            }
        });
        webView.addJavascriptInterface(new Bridge(), "app");
    }

    public void loadUrl(String url) {
        webView.loadUrl(url);
    }

    public int getImaSource() {
        return imaSource;
    }

    public void upLoadImg(String paths) {
        Map<String, String> map = new HashMap<>();
        map.put("imgUrls", paths);
        // The loading state is cleared before the paths go back to the page.
        callback.loading(false);
        // For example, paths "a,b" with callBack "onImages" load
        // javascript:onImages({"imgUrls":"a,b"}).
        webView.loadUrl("javascript:" + callBack + "(" + new Gson().toJson(map) + ")");
    }

    private class Bridge {

        @JavascriptInterface
        public void setToken(String token) {
            PrefsUtils.write(activity, "userToken", token);
        }

        @JavascriptInterface
        public void scanCode(String callBack) {
            WebController.this.callBack = callBack;
            activity.startActivity(new Intent(activity, ScanActivity.class));
        }

        @JavascriptInterface
        public void getLocation(String callBack) {
            WebController.this.callBack = callBack;
            EventBus.getDefault().post(new ClickEvent(ClickEvent.Type.GET_LOCATION, null));
        }

        @JavascriptInterface
        public void uploadImage(String callBack, String count, int imaSource) {
            WebController.this.callBack = callBack;
            WebController.this.imaSource = imaSource;
            EventBus.getDefault().post(new ClickEvent(ClickEvent.Type.UPLOAD_IMAGE, count));
        }

        @JavascriptInterface
        public void setEntityName(String entityName) {
            PrefsUtils.write(activity, "entityName", entityName);
            // The name is both stored and posted, so it is kept for later and acted on at once.
            EventBus.getDefault().post(new ClickEvent(ClickEvent.Type.GET_ENTITY_NAME, entityName));
        }

        @JavascriptInterface
        public void finish() {
            callback.onFinish();
        }
    }
}
