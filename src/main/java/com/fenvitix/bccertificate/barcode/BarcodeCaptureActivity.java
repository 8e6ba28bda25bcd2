/*
 * Shows a camera preview and returns the first decoded barcode to the activity that started it for
 * a result. onCreate builds the detector, gives the tracker factory this activity as its callback,
 * and wraps both in a camera source. Starting that source needs both a created surface and the
 * camera permission, which can arrive in either order. So startCamera is called from
 * surfaceCreated, from the permission result and from onResume, and goes ahead only once both
 * hold. onPause and surfaceDestroyed stop the source, and onDestroy releases it.
 */
package com.fenvitix.bccertificate.barcode;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.vision.CameraSource;
import com.google.android.gms.vision.MultiProcessor;
import com.google.android.gms.vision.barcode.Barcode;
import com.google.android.gms.vision.barcode.BarcodeDetector;
import com.orhanobut.logger.Logger;
import com.fenvitix.bccertificate.R;

import java.io.IOException;

/**
 * Scanner screen, started by MainActivity for a result. The camera preview feeds Mobile Vision's
 * barcode detector; the first barcode that a tracker reports goes back under the extra "Barcode"
 * with CommonStatusCodes.SUCCESS.
 */
public class BarcodeCaptureActivity extends AppCompatActivity implements BarcodeTracker.BarcodeGraphicTrackerCallback {
    private static final int CAMERA_PERMISSION_REQUEST_CODE = 2;
    private static final String CAMERA = android.Manifest.permission.CAMERA;
    private CameraSource mCameraSource;
    private SurfaceView mPreview;
    /**
     * Set and cleared only by the surface callback; CameraSource.start needs a live holder, so
     * startCamera checks this flag first.
     */
    private boolean mSurfaceReady;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getSupportActionBar().hide();
        setContentView(R.layout.activity_barcode_capture);
        mPreview = (SurfaceView) findViewById(R.id.preview);

        BarcodeDetector detector = new BarcodeDetector.Builder(this).build();
        // MultiProcessor makes one tracker per barcode it follows, each from the factory and each
        // reporting back to this activity.
        detector.setProcessor(new MultiProcessor.Builder<>(new BarcodeTrackerFactory(this)).build());
        mCameraSource = new CameraSource.Builder(this, detector).setAutoFocusEnabled(true).build();

        mPreview.getHolder().addCallback(new SurfaceHolder.Callback() {
            @Override
            public void surfaceCreated(SurfaceHolder holder) {
                mSurfaceReady = true;
                startCamera();
            }

            @Override
            public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
            }

            @Override
            public void surfaceDestroyed(SurfaceHolder holder) {
                mSurfaceReady = false;
                mCameraSource.stop();
            }
        });

        // If the surface is created before the user answers, startCamera returns early and the
        // camera waits for onRequestPermissionsResult.
        if (ContextCompat.checkSelfPermission(this, CAMERA) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{CAMERA}, CAMERA_PERMISSION_REQUEST_CODE);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode != CAMERA_PERMISSION_REQUEST_CODE) return;
        // Without the camera there is nothing to scan: back to the caller with no barcode.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            startCamera();
        } else {
            finish();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Restarts the preview that onPause stopped; if the surface does not exist yet, the call
        // returns and surfaceCreated starts it later.
        startCamera();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mCameraSource.stop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Frees the camera and the detector for good; the source cannot be started again after
        // this.
        mCameraSource.release();
    }

    /**
     * Starts the preview once both the surface and the permission are there; a started camera
     * source ignores another start.
     */
    private void startCamera() {
        if (!mSurfaceReady || ContextCompat.checkSelfPermission(this, CAMERA) != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        try {
            mCameraSource.start(mPreview.getHolder());
        } catch (IOException e) {
            Logger.e(e, "Unable to start the camera");
            // No result was set, so the caller receives RESULT_CANCELED and no barcode.
            finish();
        }
    }

    @Override
    public void onDetectedQrCode(Barcode barcode) {
        Intent data = new Intent();
        // Barcode is Parcelable, so the whole object travels in the result; the caller must read
        // it under this same key.
        data.putExtra("Barcode", barcode);
        setResult(CommonStatusCodes.SUCCESS, data);
        finish();
    }
}
