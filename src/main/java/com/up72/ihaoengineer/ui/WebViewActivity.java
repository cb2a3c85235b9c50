/*
 * Hosts the engineer web app in a WebView and serves the native requests it raises. It loads the
 * login page with the stored token, and it answers scan and location requests by calling the
 * page's JavaScript callback with JSON. For images it picks them or takes them through Picture,
 * uploads one request per file, and then hands the comma-joined server paths to WebController. It
 * also runs an LBSTraceClient track for the entity name kept in preferences, rebuilding it on
 * GET_ENTITY_NAME and stopping it in onDestroy. Dialogs gate use: location settings when
 * CommonUtil.isOpen reports off, and a user agreement remembered as "doUserAgreement".
 */
package com.up72.ihaoengineer.ui;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Handler;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.baidu.trace.LBSTraceClient;
import com.baidu.trace.Trace;
import com.baidu.trace.model.LocationMode;
import com.baidu.trace.model.OnTraceListener;
import com.baidu.trace.model.PushMessage;
import com.google.gson.Gson;
import com.jaiky.imagespickers.ImageConfig;
import com.jaiky.imagespickers.ImageSelector;
import com.up72.ihaoengineer.Constants;
import com.up72.ihaoengineer.R;
import com.up72.ihaoengineer.UP72Application;
import com.up72.ihaoengineer.base.BaseActivity;
import com.up72.ihaoengineer.event.ClickEvent;
import com.up72.ihaoengineer.event.MapEvent;
import com.up72.ihaoengineer.model.LocationInfoModel;
import com.up72.ihaoengineer.model.UploadModel;
import com.up72.ihaoengineer.task.Task;
import com.up72.ihaoengineer.utils.AliMapLocationListener;
import com.up72.ihaoengineer.utils.AliMapUtil;
import com.up72.ihaoengineer.utils.CommonUtil;
import com.up72.ihaoengineer.utils.GPSUtil;
import com.up72.ihaoengineer.utils.GlideLoader;
import com.up72.ihaoengineer.utils.WebController;
import com.up72.library.picture.Picture;
import com.up72.library.utils.PrefsUtils;
import com.up72.library.utils.StringUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

/**
 * 描述：WebView
 */
public class WebViewActivity extends BaseActivity implements WebController.Callback,View.OnClickListener{

    public static final String WEB_TITLE = "WEB_TITLE";
    public static final String WEB_URL = "WEB_URL";
    private ImageView ivBack;
    private TextView tvCancel;
    private TextView tvInfo2;
    private TextView tvInfo1;
    private WebView webView;
    private Dialog selectDialog;
    private Dialog gpsDialog;
    private TextView tvTitle;
    private Dialog userAgreementDialog;

    private String url;
    private WebController controller;

    /**
     * mTrace and mTraceClient are created together in startService and reset to null together when
     * the track is stopped. The stop calls in startService and onDestroy check both fields before
     * using them.
     */
    public Trace mTrace;

    public LBSTraceClient mTraceClient;

    @Override
    public void noBack(boolean enable) {

    }

    private AliMapLocationListener aliMapLocationListener = new AliMapLocationListener();
    private AMapLocationClient locationClient = null;
    private AMapLocationClientOption locationOption = null;

    /**
     * Static, so it holds the last entity name read from preferences. It keeps its initial value
     * until startService finds a non-empty "entityName" preference.
     */
    public static String entityName = "test";
    /**
     * Accumulates the comma-separated relative paths returned by upload callbacks. upload resets
     * it to empty at the start of each batch.
     */
    private String imgUrls = "";

    private OnTraceListener mTraceListener;

    /**
     * Set to the BD09 latitude and longitude of the latest successful fix in onEventMapThread.
     */
    private double mCurrentLat;
    private double mCurrentLng;

    /**
     * Holds the string the page sent with UPLOAD_IMAGE, parsed with Integer.parseInt as the
     * gallery picker's maximum selection. A non-numeric value throws NumberFormatException when
     * the picker opens. "9" applies until the page sends a value.
     */
    private String allowUploadCount = "9";

    /**
     * Builds a new AMapLocationClient on each call with AliMapUtil's default options. Fixes are
     * reported to aliMapLocationListener.
     */
    private void location(){
        locationClient = new AMapLocationClient(getApplicationContext());
        locationOption = AliMapUtil.getDefaultOption();
        locationClient.setLocationOption(locationOption);
        locationClient.setLocationListener(aliMapLocationListener);
        locationClient.startLocation();
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_web_view;
    }

    @Override
    protected void initView() {
        // controller gets this activity as its Callback, so loading and onFinish below are driven
        // by the page through WebController. All three dialogs are built here so that onResume and
        // initData can show them.
        ivBack = findViewById(R.id.ivBack);
        webView = findViewById(R.id.webView);
        controller = new WebController(this, webView, this);
        initSelectDialog();
        initGpsDialog();
        initUserAgreementDialog();
    }

    @Override
    protected void initListener() {
        ivBack.setOnClickListener(this);

        // startService and onDestroy both pass this listener, so it must be assigned before either
        // runs. Gather state is mirrored into the "is_gather_started" preference: true only on a
        // gather start with status 0, false on any gather stop.
        mTraceListener = new OnTraceListener() {
            @Override
            public void onBindServiceCallback(int status, String message) {

            }

            @Override
            public void onStartTraceCallback(int status, String message) {
                Log.d("message",message);
                // Status 0 means the trace started. Any other value re-issues startTrace with the
                // current mTrace, so each failed start leads to another attempt while both fields
                // are non-null.
                if(status!=0){
                    if(mTraceClient!=null&&mTrace!=null){
                        mTraceClient.startTrace(mTrace,mTraceListener);
                    }
                }
            }

            @Override
            public void onStopTraceCallback(int status, String message) {
            }

            @Override
            public void onStartGatherCallback(int status, String message) {
                // Same pattern for gathering: a nonzero status calls startGather again if a client
                // still exists.
                if (status == 0) {
                    PrefsUtils.write(WebViewActivity.this,"is_gather_started",true);
                }else{
                    if(mTraceClient!=null){
                        mTraceClient.startGather(mTraceListener);
                    }
                }
            }
            @Override
            public void onStopGatherCallback(int status, String message) {
                // Written as false whatever status the stop reports.
                PrefsUtils.write(WebViewActivity.this,"is_gather_started",false);
            }

            @Override
            public void onPushCallback(byte messageType, PushMessage pushMessage) {

            }

            @Override
            public void onInitBOSCallback(int status, String message) {

            }
        };
    }

    @Override
    protected void onResume() {
        // Checked on every resume, so coming back from the location settings screen with location
        // still off shows the dialog again.
        if (!CommonUtil.isOpen(this)) {
            gpsDialog.show();
        }
        super.onResume();
    }

    @Override
    protected void initData() {
        if (controller != null) {
            // Example: with token "abc" stored, the page loaded is Constants.baseHostUrl +
            // "jsp/mobile/engineer/login/do/login.jsp?token=abc". With no token stored, the query
            // ends in "token=".
            String url =  Constants.baseHostUrl + "jsp/mobile/engineer/login/do/login.jsp?token=" + PrefsUtils.read(this,"userToken","");
            controller.loadUrl(url);
        }
        // startService returns without starting a track if no entityName is stored yet. A later
        // GET_ENTITY_NAME event calls it again.
        startService();
        // A missing preference reads as "0", so the agreement dialog appears on every start until
        // the agree button stores "1".
        if(PrefsUtils.read(this,"doUserAgreement","0").equals("0")){
            userAgreementDialog.show();
        }
    }

    /**
     * Any running track is stopped and both fields cleared first, so repeated calls replace the
     * client held in the fields rather than adding one. A new track then uses the UP72Application
     * intervals and high-accuracy mode, calling startTrace and then startGather with the shared
     * listener.
     */
    private void startService(){
        if(mTraceClient!=null&&mTrace!=null&&mTraceListener!=null){
            mTraceClient.stopGather(mTraceListener);
            mTraceClient.stopTrace(mTrace,mTraceListener);
            mTrace = null;
            mTraceClient = null;
        }
        // An empty or absent "entityName" leaves no track running, because any old one was already
        // stopped above.
        if(StringUtils.isEmpty(PrefsUtils.read(this,"entityName",""))){
            return;
        }
        entityName = PrefsUtils.read(this,"entityName","");
        Log.d("entityName--",entityName);
        mTrace = new Trace(UP72Application.serviceId, entityName, UP72Application.isNeedObjectStorage);
        mTraceClient = new LBSTraceClient(getApplication().getApplicationContext());
        mTraceClient.setInterval(UP72Application.gatherInterval, UP72Application.packInterval);
        mTraceClient.setLocationMode(LocationMode.High_Accuracy);
        mTraceClient.startTrace(mTrace, mTraceListener);
        mTraceClient.startGather(mTraceListener);
    }

    @Override
    protected void onStart() {
        super.onStart();
        List<String> permissions = new ArrayList<String>();
        // Runtime permission requests exist only from API 23. Below that, nothing is requested.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                && isNeedRequestPermissions(permissions)) {
            requestPermissions(permissions.toArray(new String[permissions.size()]), 0);
        }
    }

    /**
     * Fills the caller's list with whichever of fine location, external storage writing and phone
     * state are not yet granted. Returns true when at least one is missing. Example: with only
     * location granted, the list holds two entries and all are requested together with request
     * code 0.
     */
    private boolean isNeedRequestPermissions(List<String> permissions) {
        addPermission(permissions, Manifest.permission.ACCESS_FINE_LOCATION);
        addPermission(permissions, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        addPermission(permissions, Manifest.permission.READ_PHONE_STATE);
        return permissions.size() > 0;
    }

    private void addPermission(List<String> permissions, String permission) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // 如果应用没有获得对应权限,则添加到列表中,准备批量申请
            if (checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                permissions.add(permission);
            }
        }
    }

    @Override
    public void loading(boolean isLoading) {
        if(isLoading){
            showLoading();
        }else{
            cancelLoading();
        }
    }

    /**
     * Only steps back through the WebView history. When there is none, the key does nothing and
     * super is not called, so the activity closes through onFinish, the GPS dialog's cancel button
     * or the agreement's decline button.
     */
    @Override
    public void onBackPressed() {
        if (webView.canGoBack()) {
            webView.goBack();
        }
    }

    @Override
    public void onFinish() {
        finish();
    }

    @Override
    public void onClick(View view) {
        view.getId();
    }

    @Override
    public void onClickEvent(ClickEvent event) {
        // Each case handles one request from the page. super.onClickEvent still receives every
        // event after the switch.
        switch (event.type) {

            case SCAN_CODE:
                // Example: event.data "X1" becomes {"requestParam":"X1"}. The page function named
                // by controller.callBack is then called with that JSON as an object literal. The
                // log line wraps it in quotes, but the executed URL does not.
                Map requestParamMap = new HashMap();
                requestParamMap.put("requestParam",event.data);
                Log.d("javascript----","javascript:"+controller.callBack+"('" + new Gson().toJson(requestParamMap) + "')");
                webView.loadUrl("javascript:" + controller.callBack + "(" + new Gson().toJson(requestParamMap) + ")");
                break;
            case GET_LOCATION:
                // The loading indicator shown here is cleared by cancelLoading on
                // LOCATION_FAILURE.
                showLoading();
                location();
                break;
            case UPLOAD_IMAGE:
                allowUploadCount = (String)event.data;
                // Image source 0 opens the multi-select gallery picker capped at allowUploadCount.
                // Source 1 goes straight to Picture with request 1. Any other value lets the user
                // choose in selectDialog.
                if(controller.getImaSource() == 0){
                    ImageConfig.Builder builder = new ImageConfig.Builder(new GlideLoader())
                            // 状态栏颜色
                            .steepToolBarColor(getResources().getColor(R.color.main_text_color))
                            // 标题的背景颜色
                            .titleBgColor(getResources().getColor(R.color.main_text_color))
                            // 提交按钮字体的颜色
                            .titleSubmitTextColor(getResources().getColor(R.color.white))
                            // 标题颜色
                            .titleTextColor(getResources().getColor(R.color.white))
                            .filePath("/temp/picture");          // 图片存放路径
                    // 开启多选图片
                    builder.mutiSelect();
                    // 多选图片的最大数量
                    builder.mutiSelectMaxSize(Integer.parseInt(allowUploadCount));
                    // 关闭预览界面
                    builder.closePreview();
                    ImageSelector.open(this, builder.build());   // 开启图片选择器
                }else if(controller.getImaSource() == 1){
                    Picture.of(this).start(1);
                }else{
                    selectDialog.show();
                }
                break;
            // Rerunning startService replaces the current track with one for the newly stored
            // entity name.
            case GET_ENTITY_NAME:
                startService();
                break;
        }
        super.onClickEvent(event);
    }

    @Override
    public void onEventMapThread(MapEvent event) {
        // The fix is converted from GCJ-02 to BD09. Element 0 is sent as latitude and element 1 as
        // longitude, both as strings, after a 300 ms delay. Example:
        // {"latitude":"39.9","longitude":"116.4"} is passed to the controller.callBack function.
        if (event.type == MapEvent.Type.LOCATION_SUCCESS) {
            new Handler().postDelayed(new Runnable() {
                public void run() {
                    LocationInfoModel locationInfoModel = (LocationInfoModel) event.obj;

                    // The conversion is recomputed for each of the four values, all from the same
                    // input coordinates.
                    mCurrentLat = GPSUtil.gcj02_To_Bd09(locationInfoModel.getLatitude(), locationInfoModel.getLongitude())[0];
                    mCurrentLng = GPSUtil.gcj02_To_Bd09(locationInfoModel.getLatitude(), locationInfoModel.getLongitude())[1];

                    Map requestParamMap = new HashMap();
                    requestParamMap.put("latitude",GPSUtil.gcj02_To_Bd09(locationInfoModel.getLatitude(), locationInfoModel.getLongitude())[0] + "");
                    requestParamMap.put("longitude",GPSUtil.gcj02_To_Bd09(locationInfoModel.getLatitude(), locationInfoModel.getLongitude())[1] + "");

                    Log.d("javascript----","javascript:"+controller.callBack+"('" + new Gson().toJson(requestParamMap) + "')");

                    webView.loadUrl("javascript:" + controller.callBack + "(" + new Gson().toJson(requestParamMap) + ")");
                }
            }, 300);
        } else if (event.type == MapEvent.Type.LOCATION_FAILURE) {
            cancelLoading();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Results other than RESULT_OK are ignored, as are request codes other than the two cases
        // below.
        if (resultCode == RESULT_OK ) {
            switch (requestCode) {
                //相册选取
                case ImageSelector.IMAGE_REQUEST_CODE:
                    // "select_result" carries the chosen file paths, which go to upload as they
                    // are.
                    List<String> imageUrls = intent.getStringArrayListExtra("select_result");
                    Log.d("imageUrls-",imageUrls.toString());
                    upload(imageUrls);
                    break;
                //拍照
                case 16154:
                    // The path is read from the "IMAGE_PATH" extra. A missing intent, missing
                    // extras or an empty path results in no upload.
                    if(null!= intent && intent.getExtras()!=null && intent.getExtras().containsKey("IMAGE_PATH")){
                        String imagePath = intent.getExtras().getString("IMAGE_PATH","");
                        List<String> pic = new ArrayList<>();
                        if(imagePath!=null&&imagePath.length()>0){
                            showLoading();
                            pic.add(imagePath);
                            upload(pic);
                        }
                    }
                    break;
            }
        }
    }

    /**
     * 上传图片
     * @param mImgPath 图片路径列表
     */
    public void upload(final List<String> mImgPath){
        // Each non-empty path is sent as its own multipart form request. "originalName" holds the
        // full path and "Filedata" holds the file. Each success appends the returned relative
        // path, and controller.upLoadImg runs once the joined string has as many entries as
        // mImgPath. Example: three uploads finishing b, a, c give "pb", then "pb,pa", then
        // "pb,pa,pc", which is handed over at three entries. The order is completion order, not
        // list order.
        imgUrls = "";
        if(mImgPath!=null&&mImgPath.size()>0){
            final int size = mImgPath.size();
            showLoading();
            MultipartBody.Builder builder;
            File file;
            for(int i= 0;i<size;i++){
                if(StringUtils.isEmpty(mImgPath.get(i))){
                    continue;
                }
                builder = new MultipartBody.Builder().setType(MultipartBody.FORM)
                        .addFormDataPart("originalName",mImgPath.get(i));
                file = new File(mImgPath.get(i));
                builder.addFormDataPart("Filedata",file.getName(), RequestBody.create(MultipartBody.FORM,file));
                // Requests are enqueued asynchronously, so the loop finishes before any callback
                // runs.
                Task.createUpLoad(UploadService.class).uploadImage(builder.build()).enqueue(new com.up72.ihaoengineer.task.Callback<UploadModel>() {
                    @Override
                    public void onSuccess(@Nullable UploadModel data) {
                        if(imgUrls.equals("")){
                            imgUrls = data.getRelativePath();
                        }else{
                            imgUrls += ","+ data.getRelativePath();
                        }
                        if(imgUrls.split(",").length==size){
                            controller.upLoadImg(imgUrls);
                        }
                    }

                    @Override
                    public void onFailure(String str) {
                        // One failed file shows the toast and hides the loading indicator. Other
                        // requests already enqueued still run and keep appending.
                        showToast("上传图片失败");
                        cancelLoading();
                    }
                });
            }
        }
    }

    private void initSelectDialog(){
        // Bottom-sheet chooser: the window is pinned to the bottom and widened to the full screen
        // width in pixels before the buttons are wired.
        View view = LayoutInflater.from(this).inflate(R.layout.layout_avatar_dialog, null);
        selectDialog = new Dialog(this, R.style.dialog);
        selectDialog.setContentView(view);
        selectDialog.getWindow().setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams p = selectDialog.getWindow().getAttributes();  //获取对话框当前的参数值
        p.width = getResources().getDisplayMetrics().widthPixels;    //宽度为屏幕宽度
        selectDialog.getWindow().setAttributes(p);
        tvInfo1 = view.findViewById(R.id.tvInfo1);
        tvInfo2 = view.findViewById(R.id.tvInfo2);
        tvCancel = view.findViewById(R.id.tvCancel);
        // Dismisses and launches Picture with request 1, the same path as image source 1.
        tvInfo1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectDialog.dismiss();
                Picture.of(WebViewActivity.this).start(1);
            }
        });
        tvInfo2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectDialog.dismiss();
                // Same gallery configuration as image source 0, limited by the allowUploadCount
                // last set by UPLOAD_IMAGE.
                ImageConfig.Builder builder = new ImageConfig.Builder(new GlideLoader())
                        // 状态栏颜色
                        .steepToolBarColor(getResources().getColor(R.color.main_text_color))
                        // 标题的背景颜色
                        .titleBgColor(getResources().getColor(R.color.main_text_color))
                        // 提交按钮字体的颜色
                        .titleSubmitTextColor(getResources().getColor(R.color.white))
                        // 标题颜色
                        .titleTextColor(getResources().getColor(R.color.white))
                        .filePath("/temp/picture");          // 图片存放路径
                // 开启多选图片
                builder.mutiSelect();
                // 多选图片的最大数量
                builder.mutiSelectMaxSize(Integer.parseInt(allowUploadCount));
                // 关闭预览界面
                builder.closePreview();
                ImageSelector.open(WebViewActivity.this, builder.build());   // 开启图片选择器
            }
        });
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectDialog.dismiss();
            }
        });
    }

    private void initGpsDialog(){
        // Neither back nor an outside tap closes this dialog, so the user must choose between
        // opening settings and leaving.
        View view = LayoutInflater.from(this).inflate(R.layout.layout_clear_dialog, null);
        gpsDialog = new Dialog(this, R.style.dialog);
        gpsDialog.setContentView(view);
        gpsDialog.setCancelable(false);
        gpsDialog.setCanceledOnTouchOutside(false);
        TextView tvConfirm = view.findViewById(R.id.tvConfirm);
        TextView tvCancel = view.findViewById(R.id.tvCancel);
        tvTitle = view.findViewById(R.id.tvTitle);
        tvTitle.setText("为了提高定位精度，请打开GPS");
        tvConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the system location settings. On return, onResume runs and shows this
                // dialog again if location is still off.
                Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                startActivityForResult(intent, 0); // 设置完成后返回到原来的界面
                gpsDialog.dismiss();
            }
        });
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Declining to turn on location closes the activity.
                WebViewActivity.this.finish();
                gpsDialog.dismiss();
            }
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * 停止服务
     */
    @Override
    protected void onDestroy() {
        // Stops gathering and then the trace, in the same order as the teardown in startService.
        // Clearing the fields makes the listener's null checks skip any retry from a late
        // callback.
        if(mTraceClient!=null&&mTrace!=null&&mTraceListener!=null){
            mTraceClient.stopGather(mTraceListener);
            mTraceClient.stopTrace(mTrace,mTraceListener);
            mTrace = null;
            mTraceClient = null;
            mTraceListener = null;
        }
        super.onDestroy();
    }

    /**
     * The agreement dialog reuses a layout with its buttons relabelled. The view named tvConfirm
     * shows the decline text, and the view named tvCancel shows the agree text. The title is
     * hidden and the content text and view tv are shown instead.
     */
    private void initUserAgreementDialog(){
        View view = LayoutInflater.from(this).inflate(R.layout.layout_user_agreement_dialog, null);
        userAgreementDialog = new Dialog(this, R.style.dialog);
        userAgreementDialog.setContentView(view);
        userAgreementDialog.setCancelable(false);
        userAgreementDialog.setCanceledOnTouchOutside(false);
        TextView tvConfirm = view.findViewById(R.id.tvConfirm);
        tvConfirm.setText("暂时不用");
        TextView tvCancel = view.findViewById(R.id.tvCancel);
        tvCancel.setText("同意");
        view.findViewById(R.id.tvTitle).setVisibility(View.GONE);
        TextView tvContent = view.findViewById(R.id.tvContent);
        tvContent.setVisibility(View.VISIBLE);
        view.findViewById(R.id.tv).setVisibility(View.VISIBLE);

        // Fixed agreement text, with non-breaking spaces kept as written.
        tvContent.setText(
                        "           Lumen智能管控服务平台用户和隐私协议\n" +
                        "Lumen智控根据用户出行需求向使用应用程序的用户提供服务。用户为乘坐车辆的通信工程师或实际使用车辆的单位(以下称为乘客)。根据乘客或实际使用车辆的单位发出的需求信息，Lumen智控平台调度中心在Lumen平台发布信息，驾驶员自行确定提供服务（接单）后向乘客提供线下运送服务。在使用Lumen智控平台乘客接受服务之前，请您认真阅读平台用户须知。一旦您登录本应用程序、通过本应用程序下单、接受服务服务，则视作您已充分阅读并了解及接受《Lumen智控服务平台用户须知》(以下称“用户须知”)的所有内容，并已充分了解您的权利和责任。\u00a0\n" +
                        "服务合作期间\n" +
                        "平台向乘客提供Lumen智控平台服务期间为:订单服务时长计算正式开始起至乘客到订单服务时长计算结束为止。您打开用户服务终端的时间区间为我司为您提供信息服务的期间，但并非您通过我司平台为乘客用户提供线下运输的合作期间。在订单生成前或乘客到达目的地下车后，您所处于待服务阶段，视为平台提供信息服务及与为您提供服务的准备期。乘客须遵守订单所示时间和地点，准时在约定地点与服务车辆及人员汇合。\n" +
                        "服务责任保障\n" +
                        "在您接受服务过程中，Lumen智控平台将为全部用户(包括驾驶员用户和乘客用户)提供相应的保险服务保障。服务期间，发生交通事故，造成司机或乘客及第三人损失，按照相关法律规定主张赔偿。服务期间，因交通事故等其他非正常因素造成的损失，由直接责任方承担，Lumen智控平台不承担任何责任。由于您的过错给第三方造成的损害，应当由您或者您所在单位承担相应的赔偿责任;对于由于您的过错造成的损害或因您违规操作造成的损失，Lumen智控平台有权向您进行追偿。\n" +
                        "服务取消责任\n" +
                        "乘客在订单预约成功后，由于自身原因需取消订单的，将由实际使用车辆单位相关负责人进行确认许可后，由平台取消订单；提供服务车辆已按时抵达约定地点的，临时取消订单，实际使用车辆单位应与平台沟通确认，双方根据实际情况对服务人员予以相应补偿。\u00a0\u00a0\n" +
                        "服务信息约定\u00a0\n" +
                        "在您注册、使用应用程序及接受服务过程中，平台将同步收集您在使用“Lumen智控平台”时的信息及轨迹坐标（车机数据），并对信息及数据，进行分析，出具分析报告，由此产生的数据信息归LUMEN智控所有。您自愿如实提供您的姓名、照片、手机号码、手机位置数据等个人信息，此类信息将仅限于满足Lumen智控服务，我司将采取合理的措施保护您的个人隐私。\n" +
                        "在应用程序使用过程中将产生通信数据流量费用，该服务与费用由您的通信运营商提供和收取，我司不收取通信服务和流量费用。本须知中约定的内容，如与现行法律、行政法规之明确规范存在冲突，适用相应法律、行政法规之规定。本须知受《合同法》等民事法律约束。\n" +
                        "\u00a0\n");

        // Declining closes the activity. Nothing is stored, so the dialog returns on the next
        // start.
        tvConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                userAgreementDialog.dismiss();
                WebViewActivity.this.finish();
            }
        });
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Agreeing stores "1", which stops initData from showing the dialog on later
                // starts.
                userAgreementDialog.dismiss();
                PrefsUtils.write(WebViewActivity.this,"doUserAgreement","1");
            }
        });

    }
}
