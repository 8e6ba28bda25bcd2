/*
 * Exercises the barcode path that starts at the main screen's scan button. No real decoder runs
 * under Robolectric, so ShadowDetector captures the processor that BarcodeCaptureActivity sets,
 * and the test feeds it a detection by hand. The scanner's result is then handed back to the main
 * screen with receiveResult. The other tests cover no network, a result without data and a failed
 * scan, and each of them must send no request to the server.
 */
package com.fenvitix.bccertificate;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.hardware.Camera;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.util.SparseArray;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.TextView;

import com.fenvitix.bccertificate.Activity.LicenseActivity;
import com.fenvitix.bccertificate.Activity.MainActivity;
import com.fenvitix.bccertificate.barcode.BarcodeCaptureActivity;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.vision.Detector;
import com.google.android.gms.vision.Frame;
import com.google.android.gms.vision.barcode.Barcode;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * instrumentedPackages makes Robolectric instrument Mobile Vision's classes, which it does not do
 * by default, so that the shadow can apply to them.
 */
@Config(shadows = ScanTest.ShadowDetector.class, instrumentedPackages = "com.google.android.gms.vision")
public class ScanTest extends AppHost {

    /** Keeps the processor that the app sets on its detector, so the test can play the decoder. */
    @Implements(Detector.class)
    public static class ShadowDetector {
        /**
         * Static, so it holds the processor from the last scanner built in this JVM; a test must
         * build its scanner before reading it.
         */
        static Detector.Processor<Barcode> processor;

        @Implementation
        @SuppressWarnings("unchecked")
        protected void setProcessor(Detector.Processor<?> processor) {
            ShadowDetector.processor = (Detector.Processor<Barcode>) processor;
        }
    }

    @Test
    public void scannedBarcodeIsVerifiedWithAnEmptyOrg() throws Exception {
        // The granted permission and one registered camera let startCamera pass its check and give
        // CameraSource a camera to open, with no permission dialog.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        ShadowCamera.addCameraInfo(0, new Camera.CameraInfo());
        MainActivity main = launch();
        main.findViewById(R.id.scan_barcode_button).performClick();
        Intent scan = shadowOf(main).getNextStartedActivity();
        assertEquals(BarcodeCaptureActivity.class.getName(), scan.getComponent().getClassName());

        BarcodeCaptureActivity scanner = Robolectric.buildActivity(BarcodeCaptureActivity.class, scan).setup().get();
        SurfaceView preview = (SurfaceView) scanner.findViewById(R.id.preview);
        // The fake holder never creates a surface by itself. Calling surfaceCreated on each
        // registered callback sets the activity's surface flag and starts the camera.
        for (SurfaceHolder.Callback callback : shadowOf(preview).getFakeSurfaceHolder().getCallbacks()) {
            callback.surfaceCreated(preview.getHolder());
        }
        // Still running, so starting the camera threw no IOException.
        assertFalse(scanner.isFinishing());

        Barcode barcode = new Barcode();
        barcode.displayValue = barcode.rawValue = "DIU-C-1001";
        SparseArray<Barcode> found = new SparseArray<>();
        found.put(1, barcode);
        // One barcode under id 1 goes through the processor, after which the scanner must be
        // finishing with SUCCESS.
        ShadowDetector.processor.receiveDetections(new Detector.Detections<>(found, new Frame.Metadata(), true));
        assertTrue(scanner.isFinishing());
        assertEquals(CommonStatusCodes.SUCCESS, shadowOf(scanner).getResultCode());

        // Robolectric does not pass results between activities, so the scanner's result code and
        // intent go to the main screen by hand.
        shadowOf(main).receiveResult(scan, shadowOf(scanner).getResultCode(), shadowOf(scanner).getResultIntent());
        Intent started = nextStarted(main);
        // The server skips the org check when org is empty, so DIU-C-1001 still matches on serial
        // and doctype.
        assertEquals("_h=DIU-C-1001&org=&doctype=certificate", server.lastQuery);
        assertEquals(LicenseActivity.class.getName(), started.getComponent().getClassName());
        assertTrue(started.getStringExtra("certificate").contains("Rahim Uddin"));
    }

    @Test
    public void noNetworkShowsToastAndStartsNothing() throws Exception {
        MainActivity main = launch();
        ConnectivityManager connectivity = (ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network is how the shadow models being offline; the button must then only
        // show a toast.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        main.findViewById(R.id.scan_barcode_button).performClick();
        assertEquals("Internet unavailable", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void resultWithoutDataShowsNoBarcodeCaptured() throws Exception {
        MainActivity main = launch();
        main.findViewById(R.id.scan_barcode_button).performClick();
        Intent scan = shadowOf(main).getNextStartedActivity();
        // SUCCESS with no intent means no barcode came back, so the main screen must say so and
        // query nothing.
        shadowOf(main).receiveResult(scan, CommonStatusCodes.SUCCESS, null);
        assertEquals(main.getString(R.string.no_barcode_captured),
                ((TextView) main.findViewById(R.id.result_textview)).getText().toString());
        assertNull(server.lastQuery);
    }

    @Test
    public void failedScanIsLoggedAndSendsNoRequest() throws Exception {
        MainActivity main = launch();
        main.findViewById(R.id.scan_barcode_button).performClick();
        Intent scan = shadowOf(main).getNextStartedActivity();
        shadowOf(main).receiveResult(scan, CommonStatusCodes.ERROR, new Intent());
        assertTrue(ShadowLog.getLogs().stream().anyMatch(log -> log.msg.contains("Error reading barcode: ERROR")));
        // The pause and the idle give any stray request time to reach the server before the test
        // checks that none did.
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(server.lastQuery);
        assertEquals(View.GONE, main.findViewById(R.id.loading).getVisibility());
    }
}
