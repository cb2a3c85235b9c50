/*
 * Looks for a QR code in camera preview frames and hands the first decoded text to the rest of the
 * app over EventBus. The camera is opened on resume and released on pause or after a hit. The
 * surface holder arrives separately through the SurfaceHolder callbacks. showPreview is called
 * from both onResume and surfaceCreated because either can come second, and it binds the preview
 * only once the camera and the holder both exist.
 */
package com.up72.ihaoengineer.ui;

import android.app.Activity;
import android.hardware.Camera;
import android.os.Bundle;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.up72.ihaoengineer.event.ClickEvent;

import org.greenrobot.eventbus.EventBus;

import java.io.IOException;

/**
 * Scans a QR code with the back camera and posts its text as ClickEvent(SCAN_CODE).
 */
public class ScanActivity extends Activity implements SurfaceHolder.Callback, Camera.PreviewCallback {

    private Camera camera;
    private SurfaceHolder holder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SurfaceView surfaceView = new SurfaceView(this);
        setContentView(surfaceView);
        surfaceView.getHolder().addCallback(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        camera = Camera.open();
        camera.setPreviewCallback(this);
        showPreview();
        camera.startPreview();
    }

    @Override
    protected void onPause() {
        releaseCamera();
        super.onPause();
    }

    private void showPreview() {
        if (camera == null || holder == null) {
            return;
        }
        try {
            camera.setPreviewDisplay(holder);
        } catch (IOException e) {
            // If the preview cannot be bound to the surface, the screen closes.
            finish();
        }
    }

    private void releaseCamera() {
        if (camera != null) {
            // The frame callback is cleared before stopping, so no frame is delivered to a camera
            // being released.
            camera.setPreviewCallback(null);
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }

    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        // Only the luminance part of the YUV frame is used: its first width*height bytes, the
        // whole frame as the crop, not mirrored.
        Camera.Size size = camera.getParameters().getPreviewSize();
        PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, size.width, size.height,
                0, 0, size.width, size.height, false);
        String text;
        try {
            text = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(source))).getText();
        } catch (ReaderException e) {
            // No code was found in this frame, so the preview keeps running and the next frame is
            // tried.
            return;
        }
        // The camera is released before posting, so later frames are not decoded and posted a
        // second time.
        releaseCamera();
        EventBus.getDefault().post(new ClickEvent(ClickEvent.Type.SCAN_CODE, text));
        finish();
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        this.holder = holder;
        showPreview();
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // The holder is cleared so showPreview skips binding until a new surface is created.
        this.holder = null;
    }
}
