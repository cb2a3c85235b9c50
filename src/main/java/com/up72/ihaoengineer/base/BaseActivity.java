/*
 * Gives each activity a shared startup order, a loading dialog that is made on first use, and a
 * link to the app's EventBus. The activity is registered from onCreate until onDestroy, so the
 * subscriber methods can only fire in between. Subclasses override those methods to act on events.
 */
package com.up72.ihaoengineer.base;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.widget.Toast;

import com.up72.ihaoengineer.event.ClickEvent;
import com.up72.ihaoengineer.event.MapEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Sets the layout, then initView, initListener and initData; receives the app's events on the main thread.
 */
public abstract class BaseActivity extends Activity {

    /**
     * Made on the first showLoading call and then reused, so repeated calls show the same dialog.
     */
    private ProgressDialog loadingDialog;

    protected abstract int getContentView();

    protected abstract void initView();

    protected abstract void initListener();

    protected abstract void initData();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout is set before initView so that subclasses can look up their views there.
        setContentView(getContentView());
        // The activity registers before the init calls, so events posted while they run already
        // reach it.
        EventBus.getDefault().register(this);
        initView();
        initListener();
        initData();
    }

    @Override
    protected void onDestroy() {
        // The bus keeps a reference to each registered object, so the activity unregisters before
        // it goes away to stop receiving events.
        EventBus.getDefault().unregister(this);
        cancelLoading();
        super.onDestroy();
    }

    public void showLoading() {
        if (loadingDialog == null) {
            loadingDialog = new ProgressDialog(this);
            loadingDialog.setMessage("加载中...");
        }
        loadingDialog.show();
    }

    public void cancelLoading() {
        // Does nothing when no dialog was ever made or it is already hidden, so onDestroy can call
        // it without checking.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    public void showToast(String text) {
        Toast.makeText(this, text, Toast.LENGTH_SHORT).show();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onClickEvent(ClickEvent event) {
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMapThread(MapEvent event) {
    }
}
