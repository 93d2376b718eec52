/*
 * Drives the camera for code scanning. startScanning checks the camera permission, opens the
 * camera and adds the preview surface and the subclass's scan frame; surfaceCreated then starts
 * the preview. setOneShotPreviewCallback delivers a single frame, so onPreviewFrame asks again
 * after each frame without a code and stops asking after a hit. stopScanning releases the camera
 * and removes both views, so startScanning can run again later.
 */
package org.chromium.chrome.shell.scanner;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.hardware.Camera;
import android.os.Build;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.FrameLayout;

import com.barcode.core.ScanResult;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;

import java.io.IOException;

/**
 * The camera preview with the viewfinder over it. Each preview frame (NV21, its first plane the
 * luminance) is decoded with ZXing; a frame without a code asks for the next one. A code goes to
 * the result handler once, and then no frame is read until resumeScanning.
 */
public abstract class BaseScannerView extends FrameLayout
        implements Camera.PreviewCallback, SurfaceHolder.Callback {
    /**
     * One reader serves every frame and is reset after each decode.
     */
    private final MultiFormatReader reader = new MultiFormatReader();
    private ScanResultHandler resultHandler;
    private Camera camera;
    private Camera.Size previewSize;
    /**
     * Limits the permission request to one per view, so resuming after a refusal does not ask
     * again.
     */
    private boolean permissionAsked;

    public BaseScannerView(Context context) {
        super(context);
    }

    public void setResultHandler(ScanResultHandler handler) {
        resultHandler = handler;
    }

    public void startScanning() {
        Context context = getContext();
        if (context.checkCallingOrSelfPermission(Manifest.permission.CAMERA)
                != PackageManager.PERMISSION_GRANTED) {
            // The activity resumes once the user has answered, and that starts scanning again.
            if (!permissionAsked && Build.VERSION.SDK_INT >= 23 && context instanceof Activity) {
                permissionAsked = true;
                ((Activity) context).requestPermissions(new String[] {Manifest.permission.CAMERA}, 0);
            }
            // Without the permission nothing is opened, whether or not a request went out.
            return;
        }
        try {
            camera = Camera.open();
        } catch (RuntimeException e) {
            // The camera is in use or broken.
        }
        // Also covers Camera.open returning null on a device with no back-facing camera.
        if (camera == null) {
            return;
        }
        // Read once here; onPreviewFrame uses it as the frame's width and height.
        previewSize = camera.getParameters().getPreviewSize();
        // 90 in portrait and 0 otherwise; only the on-screen preview turns, not the frame data.
        camera.setDisplayOrientation(getResources().getConfiguration().orientation
                == Configuration.ORIENTATION_PORTRAIT ? 90 : 0);
        SurfaceView preview = new SurfaceView(context);
        preview.getHolder().addCallback(this);
        addView(preview);
        addView(createScanFrame(context));
        // The first frame request; later ones come from onPreviewFrame or resumeScanning.
        camera.setOneShotPreviewCallback(this);
    }

    public void stopScanning() {
        if (camera == null) {
            return;
        }
        // The callback is cleared before release, so no frame arrives for a released camera.
        camera.setOneShotPreviewCallback(null);
        camera.stopPreview();
        camera.release();
        camera = null;
        // Removes the preview and the frame, so the next startScanning adds fresh views instead of
        // stacking them.
        removeAllViews();
    }

    /**
     * Sets the handler and asks for one more frame; without an open camera only the handler
     * changes.
     */
    public void resumeScanning(ScanResultHandler handler) {
        resultHandler = handler;
        if (camera != null) {
            camera.setOneShotPreviewCallback(this);
        }
    }

    protected abstract ScanFrame createScanFrame(Context context);

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // The surface can appear after stopScanning has already released the camera.
        if (camera == null) {
            return;
        }
        try {
            camera.setPreviewDisplay(holder);
            camera.startPreview();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
    }

    @Override
    public void onPreviewFrame(byte[] data, Camera frameCamera) {
        Result result = null;
        try {
            // Decodes the whole preview frame from its top-left corner, not just the square that
            // the frame view outlines.
            result = reader.decodeWithState(new BinaryBitmap(new HybridBinarizer(
                    new PlanarYUVLuminanceSource(data, previewSize.width, previewSize.height, 0, 0,
                            previewSize.width, previewSize.height, false))));
        } catch (ReaderException e) {
            // No code in this frame.
        } finally {
            // In finally, so a failed decode leaves no state for the next frame.
            reader.reset();
        }
        if (result == null) {
            // Asks the camera that delivered this frame for the next one.
            frameCamera.setOneShotPreviewCallback(this);
        } else if (resultHandler != null) {
            // With no handler the code is dropped, and scanning stays stopped until
            // resumeScanning.
            resultHandler.handleResult(new ScanResult(result.getText()));
        }
    }
}
