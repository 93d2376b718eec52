/*
 * Launches ScannerActivity under Robolectric with the camera permission granted and takes the
 * Camera its scanner view holds. It then feeds hand-built NV21 preview frames through the shadow
 * camera's preview callback. A blank frame must leave the activity running. A frame carrying a QR
 * code of a URL must finish it with RESULT_OK and that URL as the result. frame() builds each
 * buffer at the preview size the camera's parameters report.
 */
package org.chromium.chrome.shell.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.hardware.Camera;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.util.ReflectionHelpers;

import java.util.Arrays;

/** J25: the QR scanner reads the camera's preview frames and hands the code back (request 5). */
@RunWith(RobolectricTestRunner.class)
public class ScannerActivityTest {
    @Test // J25
    public void frameWithQrCodeOfUrlReturnsIt() throws Exception {
        // Granted before the activity is built, so the permission already holds while setup() runs
        // the activity through create, start and resume.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        ScannerActivity activity = Robolectric.buildActivity(ScannerActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ScannerActivity.class)).setup().get();
        // The camera is a private field of the scanner view, so it is read by reflection; only
        // that instance's shadow can invoke the preview callback registered on it.
        Camera camera = ReflectionHelpers.getField(activity.scannerView, "camera");
        ShadowCamera shadowCamera = shadowOf(camera);
        Camera.Size size = camera.getParameters().getPreviewSize();

        // A frame without a code: the scanner waits for the next frame.
        shadowCamera.invokePreviewCallback(frame(null, size.width, size.height));
        assertFalse(activity.isFinishing());

        String url = "http://example.org/scanned.html";
        // Callbacks run synchronously, so the decode result is visible right after this call.
        shadowCamera.invokePreviewCallback(frame(url, size.width, size.height));
        // isFinishing() turns true once the activity has called finish() with its result.
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals(url, shadowOf(activity).getResultIntent().getStringExtra("request_data_scanner"));
    }

    /** An NV21 preview frame: a light luminance plane (with the code drawn in the middle), grey chroma. */
    private static byte[] frame(String text, int width, int height) throws Exception {
        // NV21 holds width*height luminance bytes followed by interleaved chroma at a quarter
        // resolution per channel, half as many bytes again; a 640x480 frame takes 307200 + 153600
        // = 460800 bytes.
        byte[] nv21 = new byte[width * height * 3 / 2];
        Arrays.fill(nv21, 0, width * height, (byte) 230);
        // 128 is the neutral chroma value, so the frame is grey-scale and only luminance carries
        // the code.
        Arrays.fill(nv21, width * height, nv21.length, (byte) 128);
        if (text != null) {
            // A 300x300 matrix, quiet zone included, so the preview must be at least 300 pixels
            // each way for the centred code to fit.
            BitMatrix code = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 300, 300);
            // Centres the code; a 640-wide frame gives left = (640 - 300) / 2 = 170.
            int left = (width - code.getWidth()) / 2;
            int top = (height - code.getHeight()) / 2;
            for (int y = 0; y < code.getHeight(); y++) {
                for (int x = 0; x < code.getWidth(); x++) {
                    // Dark modules become luminance 20 on the light 230 background, written row by
                    // row at (top + y) * width + left + x.
                    if (code.get(x, y)) nv21[(top + y) * width + left + x] = 20;
                }
            }
        }
        return nv21;
    }
}
