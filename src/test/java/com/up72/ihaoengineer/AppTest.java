/*
 * Runs the whole app under Robolectric from its launcher activity and checks what the page,
 * dialogs, prefs and started activities show. js reaches the page bridge by calling the object
 * registered as "app" directly, and field reads private state. Every activity a test starts goes
 * into started and is torn down after the test. The upload tests run a local HTTP server and write
 * its port into Constants.baseHostUrl before launching, since the Retrofit client reads that value
 * each time it is built. idleUntil waits for background work.
 */
package com.up72.ihaoengineer;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.Settings;
import android.webkit.WebView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.jaiky.imagespickers.ImageSelectorActivity;
import com.sun.net.httpserver.HttpServer;
import com.up72.ihaoengineer.event.MapEvent;
import com.up72.ihaoengineer.model.LocationInfoModel;
import com.up72.ihaoengineer.ui.ScanActivity;
import com.up72.ihaoengineer.ui.WebViewActivity;
import com.up72.ihaoengineer.utils.GPSUtil;
import com.up72.library.picture.Picture;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

import upload.UploadServer;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AppTest {

    /**
     * Every activity a test started, in order; destroyAll tears them down and empties the list for
     * the next test.
     */
    static final List<ActivityController<?>> started = new ArrayList<>();
    /**
     * The current test's local upload server and the folder it stores files in; serve sets both.
     */
    static HttpServer server;
    static File stored;

    /** Resolves the manifest's launcher intent and starts that activity. */
    static <T extends Activity> T launch() throws Exception {
        // Each launch builds a fresh activity in the same application, so prefs written by an
        // earlier launch, such as the token or the agreement flag, are seen by the next one.
        PackageManager pm = app().getPackageManager();
        Intent intent = pm.getLaunchIntentForPackage(app().getPackageName());
        return (T) start(Class.forName(pm.resolveActivity(intent, 0).activityInfo.name), intent);
    }

    static Activity start(Class<?> type, Intent intent) {
        // setup() runs create, start, resume and makes the activity visible, so any dialog shown
        // at startup is already up when this returns.
        ActivityController<?> controller = Robolectric.buildActivity((Class<Activity>) type, intent).setup();
        started.add(controller);
        return (Activity) controller.get();
    }

    /**
     * GPS is switched on before each test; gpsOffAsksToTurnItOn turns it off itself.
     */
    @Before
    public void gpsOn() {
        setGps(true);
    }

    @After
    public void destroyAll() {
        // stop(0) closes the server without waiting for exchanges still open.
        if (server != null) {
            server.stop(0);
        }
        for (ActivityController<?> controller : started) {
            // Activities already destroyed are skipped. The rest go through pause, stop and
            // destroy so their onDestroy cleanup runs, which the trace test checks by calling this
            // method directly.
            if (!((Activity) controller.get()).isDestroyed()) {
                controller.pause().stop().destroy();
            }
        }
        started.clear();
    }

    static Context app() {
        return RuntimeEnvironment.getApplication();
    }

    static SharedPreferences prefs() {
        // The prefs file named "up72", where the tests expect to find the app's stored values such
        // as doUserAgreement and is_gather_started.
        return app().getSharedPreferences("up72", Context.MODE_PRIVATE);
    }

    static void setGps(boolean on) {
        LocationManager manager = (LocationManager) app().getSystemService(Context.LOCATION_SERVICE);
        // Both the overall location switch and the GPS provider are set, so a GPS provider check
        // sees the same value.
        shadowOf(manager).setLocationEnabled(on);
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, on);
    }

    static String lastUrl(Activity activity) {
        // The last URL the activity's WebView loaded: either a page or a javascript: call back
        // into the page.
        return shadowOf((WebView) activity.findViewById(R.id.webView)).getLastLoadedUrl();
    }

    static void js(Activity activity, String name, Object... args) throws Exception {
        // Looks up the object added under "app" and invokes every declared method with that name;
        // setAccessible is needed because the bridge class is private.
        Object bridge = shadowOf((WebView) activity.findViewById(R.id.webView)).getJavascriptInterface("app");
        for (Method method : bridge.getClass().getDeclaredMethods()) {
            if (method.getName().equals(name)) {
                method.setAccessible(true);
                method.invoke(bridge, args);
            }
        }
    }

    static <T> T field(Object owner, String name) throws Exception {
        // Only fields declared on the object's own class are found, private or not; inherited
        // fields are not.
        Field field = owner.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return (T) field.get(owner);
    }

    static void idleUntil(BooleanSupplier condition) throws InterruptedException {
        // Runs at most 200 rounds, each advancing the main looper 50 ms of shadow time and
        // sleeping 20 ms so network and location threads can progress. That allows about 4 s of
        // real waiting before the final assert fails.
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(20);
        }
        assertTrue(condition.getAsBoolean());
    }

    @Test
    public void startLoadsLoginPageWithStoredTokenAndShowsLoading() throws Exception {
        Activity first = launch();
        // The launcher activity's application is expected to be UP72Application.
        assertTrue(first.getApplication() instanceof UP72Application);
        // The token is stored through the bridge, and the second launch must carry it in the login
        // URL.
        js(first, "setToken", "abc123");
        Activity activity = launch();
        assertEquals(Constants.baseHostUrl + "jsp/mobile/engineer/login/do/login.jsp?token=abc123", lastUrl(activity));
        WebView webView = activity.findViewById(R.id.webView);
        // Page start and finish are fired by hand on the client the app installed, and the loading
        // dialog is expected to show and then close with them.
        shadowOf(webView).getWebViewClient().onPageStarted(webView, lastUrl(activity), null);
        Dialog loading = ShadowDialog.getLatestDialog();
        assertTrue(loading.isShowing());
        shadowOf(webView).getWebViewClient().onPageFinished(webView, lastUrl(activity));
        assertFalse(loading.isShowing());
    }

    @Test
    public void userAgreement() throws Exception {
        // In this dialog tvConfirm declines, so the first launch is expected to finish.
        Activity declined = launch();
        ((Dialog) field(declined, "userAgreementDialog")).findViewById(R.id.tvConfirm).performClick();
        assertTrue(declined.isFinishing());
        Dialog agreement = field(launch(), "userAgreementDialog");
        assertTrue(agreement.isShowing());
        // tvCancel accepts: the dialog closes and doUserAgreement is stored as "1", so a third
        // launch no longer shows it.
        agreement.findViewById(R.id.tvCancel).performClick();
        assertFalse(agreement.isShowing());
        assertEquals("1", prefs().getString("doUserAgreement", null));
        assertFalse(((Dialog) field(launch(), "userAgreementDialog")).isShowing());
    }

    @Test
    public void gpsOffAsksToTurnItOn() throws Exception {
        setGps(false);
        Activity activity = launch();
        Dialog gps = field(activity, "gpsDialog");
        assertTrue(gps.isShowing());
        // tvConfirm is expected to open the system location settings; on a fresh launch, tvCancel
        // finishes the activity instead.
        gps.findViewById(R.id.tvConfirm).performClick();
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, shadowOf(activity).getNextStartedActivity().getAction());
        Activity other = launch();
        ((Dialog) field(other, "gpsDialog")).findViewById(R.id.tvCancel).performClick();
        assertTrue(other.isFinishing());
    }

    @Test
    public void startRequestsMissingPermissions() throws Exception {
        // Only READ_PHONE_STATE is granted, so the request should hold just the two permissions
        // still missing, in this order.
        shadowOf((Application) app()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        Activity activity = launch();
        assertArrayEquals(new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.WRITE_EXTERNAL_STORAGE},
                shadowOf(activity).getLastRequestedPermission().requestedPermissions);
    }

    @Test
    public void backStepsThroughWebHistoryAndThePageCanClose() throws Exception {
        Activity activity = launch();
        ShadowWebView web = shadowOf((WebView) activity.findViewById(R.id.webView));
        // With no history, back must not call goBack; with two entries it goes back once and the
        // activity stays open.
        activity.onBackPressed();
        assertEquals(0, web.getGoBackInvocations());
        web.pushEntryToHistory("page1");
        web.pushEntryToHistory("page2");
        activity.onBackPressed();
        assertEquals(1, web.getGoBackInvocations());
        assertFalse(activity.isFinishing());
        // The page's finish call is expected to finish the activity.
        js(activity, "finish");
        assertTrue(activity.isFinishing());
    }

    @Test
    public void scannedCodeGoesToThePage() throws Exception {
        Activity activity = launch();
        // scanCode records the callback name and starts the scanner; the intent it started is run
        // here as a real ScanActivity.
        js(activity, "scanCode", "onScan");
        Activity scanner = start(ScanActivity.class, shadowOf(activity).getNextStartedActivity());
        // The camera the scanner opened on resume; the shadow can invoke its preview callback.
        Camera camera = field(scanner, "camera");
        // Sized for a 640 by 480 YUV 4:2:0 preview: 307200 luminance bytes plus half as many
        // chroma bytes, 460800 in all. All white, it holds no code, so the scanner keeps running.
        byte[] frame = new byte[640 * 480 * 3 / 2];
        Arrays.fill(frame, (byte) 255);
        shadowOf(camera).invokePreviewCallback(frame);
        assertFalse(scanner.isFinishing());
        BitMatrix code = new QRCodeWriter().encode("WO-1024", BarcodeFormat.QR_CODE, 400, 400);
        for (int i = 0; i < 400 * 400; i++) {
            // Copies the matrix into the top left of the luminance plane. Entry i is row i/400 and
            // column i%400, so i = 401 lands at 1*640+1 = 641. Dark modules become 0 and light
            // ones 255.
            frame[i / 400 * 640 + i % 400] = code.get(i % 400, i / 400) ? 0 : (byte) 255;
        }
        shadowOf(camera).invokePreviewCallback(frame);
        assertTrue(scanner.isFinishing());
        // The decoded text is expected to reach the page as requestParam in a call to the recorded
        // name.
        assertEquals("javascript:onScan({\"requestParam\":\"WO-1024\"})", lastUrl(activity));
    }

    /**
     * A bus subscriber that keeps the payload of the latest MapEvent, meaning the fix as the
     * location listener posted it, before any conversion.
     */
    public static class Fixes {
        LocationInfoModel fix;

        @Subscribe
        public void on(MapEvent event) {
            // On a failure event obj is null, so fix becomes null.
            fix = (LocationInfoModel) event.obj;
        }
    }

    @Test
    public void locationFixGoesToThePageAsBd09() throws Exception {
        Activity activity = launch();
        Fixes fixes = new Fixes();
        EventBus.getDefault().register(fixes);
        js(activity, "getLocation", "onLocation");
        Location gps = new Location(LocationManager.GPS_PROVIDER);
        gps.setLatitude(39.9087);
        gps.setLongitude(116.3975);
        gps.setAccuracy(5);
        // Each round simulates the fix again with the current wall-clock and elapsed times, and
        // stops once the page has been called.
        idleUntil(() -> {
            gps.setTime(System.currentTimeMillis());
            gps.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
            shadowOf((LocationManager) app().getSystemService(Context.LOCATION_SERVICE)).simulateLocation(gps);
            return lastUrl(activity).startsWith("javascript:");
        });
        EventBus.getDefault().unregister(fixes);
        // The page is expected to receive the captured fix converted with gcj02_To_Bd09, both
        // values as JSON strings; the latitude only has to be within 0.01 of the simulated one.
        double[] bd = GPSUtil.gcj02_To_Bd09(fixes.fix.getLatitude(), fixes.fix.getLongitude());
        assertEquals(39.9087, fixes.fix.getLatitude(), 0.01);
        assertEquals("javascript:onLocation({\"latitude\":\"" + bd[0] + "\",\"longitude\":\"" + bd[1] + "\"})",
                lastUrl(activity));
    }

    @Test
    public void failedLocationClearsLoading() throws Exception {
        Activity activity = launch();
        js(activity, "getLocation", "onLocation");
        // getLocation is expected to show the loading dialog. With no fix simulated, the dialog
        // must close on its own and the page must not be called.
        Dialog loading = ShadowDialog.getLatestDialog();
        assertTrue(loading.isShowing());
        idleUntil(() -> !loading.isShowing());
        assertFalse(lastUrl(activity).startsWith("javascript:"));
    }

    @Test
    public void gcj02ToBd09IsUndoneByTheInverseConversion() {
        double[] bd = GPSUtil.gcj02_To_Bd09(39.90923, 116.397428);
        // Undoes the steps in reverse: remove the 0.0065 and 0.006 offsets, then subtract the sine
        // and cosine terms from the radius and angle. Those terms are computed from the shifted
        // point, not the original, so the round trip is only close, hence the 1e-5 tolerance.
        double xPi = Math.PI * 3000.0 / 180.0, x = bd[1] - 0.0065, y = bd[0] - 0.006;
        double z = Math.sqrt(x * x + y * y) - 0.00002 * Math.sin(y * xPi);
        double theta = Math.atan2(y, x) - 0.000003 * Math.cos(x * xPi);
        assertArrayEquals(new double[]{39.90923, 116.397428}, new double[]{z * Math.sin(theta), z * Math.cos(theta)}, 1e-5);
    }

    @Test
    public void entityNameFromThePageStartsTheTrackService() throws Exception {
        WebViewActivity activity = launch();
        // No track client exists before the page sends an entity name.
        assertNull(activity.mTraceClient);
        js(activity, "setEntityName", "car-1");
        assertEquals("car-1", activity.mTrace.getEntityName());
        assertTrue(prefs().getBoolean("is_gather_started", false));
        Object first = activity.mTraceClient;
        // A second name is expected to replace the client with a new one and stop tracing on the
        // old one, while is_gather_started stays true.
        js(activity, "setEntityName", "car-2");
        assertNotSame(first, activity.mTraceClient);
        assertEquals("car-2", activity.mTrace.getEntityName());
        assertTrue(prefs().getBoolean("is_gather_started", false));
        // tracing is the flag the client sets in startTrace and clears in stopTrace.
        assertFalse((Boolean) field(first, "tracing"));
        Object second = activity.mTraceClient;
        // Tearing down the activity is expected to clear is_gather_started and stop tracing on the
        // current client.
        destroyAll();
        assertFalse(prefs().getBoolean("is_gather_started", true));
        assertFalse((Boolean) field(second, "tracing"));
    }

    static String image(String name) throws Exception {
        // Each file holds its own name as content, so answered can match uploaded copies back to
        // the names.
        File file = new File(app().getCacheDir(), name);
        Files.write(file.toPath(), name.getBytes());
        return file.getAbsolutePath();
    }

    static void answer(Activity activity, Class<?> asked, int code, Intent data) {
        // Checks that the activity started for a result has the expected class and request code,
        // then returns RESULT_OK with data.
        ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(asked.getName(), request.intent.getComponent().getClassName());
        assertEquals(code, request.requestCode);
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, data);
    }

    static List<String> answered(Activity activity, String callBack) throws Exception {
        // The page call looks like javascript:onImages({"imgUrls":"p1,p2"}); the paths are the
        // text between this prefix and the last three characters, which are the closing quote,
        // brace and parenthesis.
        String prefix = "javascript:" + callBack + "({\"imgUrls\":\"";
        idleUntil(() -> lastUrl(activity).startsWith(prefix));
        List<String> contents = new ArrayList<>();
        for (String path : lastUrl(activity).substring(prefix.length(), lastUrl(activity).length() - 3).split(",")) {
            // Drops the first seven characters of each returned path and reads the rest from the
            // server's storage folder.
            contents.add(new String(Files.readAllBytes(new File(stored, path.substring(7)).toPath())));
        }
        // Sorting makes the comparison independent of the order the paths come back in.
        contents.sort(null);
        return contents;
    }

    static void serve() throws Exception {
        // Port 0 lets the system choose a free port, and that port then goes into baseHostUrl so
        // the app's uploads reach this server.
        stored = Files.createTempDirectory("uploads").toFile();
        server = UploadServer.start(0, stored);
        Constants.baseHostUrl = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    @Test
    public void pickedImagesAreUploadedAndTheirPathsGoToThePage() throws Exception {
        serve();
        Activity activity = launch();
        // Source 0 is expected to open the gallery picker straight away, with request code 1002.
        js(activity, "uploadImage", "onImages", "2", 0);
        answer(activity, ImageSelectorActivity.class, 1002, new Intent().putStringArrayListExtra("select_result", new ArrayList<>(Arrays.asList(image("a.jpg"), image("b.jpg")))));
        assertEquals(Arrays.asList("a.jpg", "b.jpg"), answered(activity, "onImages"));
    }

    @Test
    public void choiceDialogLeadsToGalleryAndCamera() throws Exception {
        serve();
        Activity activity = launch();
        // Source 2 is expected to show a choice dialog first: tvInfo2 leads to the gallery picker
        // and tvInfo1 to the camera with request code 16154.
        js(activity, "uploadImage", "onGallery", "3", 2);
        Dialog choice = field(activity, "selectDialog");
        assertTrue(choice.isShowing());
        choice.findViewById(R.id.tvInfo2).performClick();
        assertFalse(choice.isShowing());
        answer(activity, ImageSelectorActivity.class, 1002, new Intent().putStringArrayListExtra("select_result", new ArrayList<>(Arrays.asList(image("d.jpg")))));
        assertEquals(Arrays.asList("d.jpg"), answered(activity, "onGallery"));

        js(activity, "uploadImage", "onCamera", "3", 2);
        choice.findViewById(R.id.tvInfo1).performClick();
        // The camera answers with one path under IMAGE_PATH rather than a list.
        answer(activity, Picture.CaptureActivity.class, 16154, new Intent().putExtra("IMAGE_PATH", image("e.jpg")));
        assertEquals(Arrays.asList("e.jpg"), answered(activity, "onCamera"));
    }

    @Test
    public void failedUploadToastsAndDoesNotAnswerThePage() throws Exception {
        serve();
        // The server is stopped at once, so the upload fails; the test expects the toast, a closed
        // loading dialog and no page call.
        server.stop(0);
        Activity activity = launch();
        // Source 1 is expected to go straight to the camera.
        js(activity, "uploadImage", "onImages", "1", 1);
        answer(activity, Picture.CaptureActivity.class, 16154, new Intent().putExtra("IMAGE_PATH", image("f.jpg")));
        Dialog loading = ShadowDialog.getLatestDialog();
        idleUntil(() -> "上传图片失败".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(loading.isShowing());
        assertFalse(lastUrl(activity).startsWith("javascript:"));
    }
}
