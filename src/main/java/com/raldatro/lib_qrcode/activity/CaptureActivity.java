/*
 * Scans one QR code from the camera preview. onCreate makes a full-screen SurfaceView the content.
 * The camera opens only once the permission is granted and the surface is valid, from whichever of
 * onResume, the permission result or surfaceCreated finds both true; openCamera ignores repeat
 * calls. A one-shot preview callback decodes one frame at a time and re-arms itself until a decode
 * succeeds. onPause and surfaceDestroyed release the camera.
 */
package com.raldatro.lib_qrcode.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.os.Bundle;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.belvirex.basic.log.LogUtil;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import java.io.IOException;

/**
 * Scans a QR code with the back camera and returns its text as the "result" extra (RESULT_OK).
 * Back or a camera that cannot be opened returns RESULT_CANCELED.
 */
@SuppressWarnings("deprecation")
public class CaptureActivity extends Activity implements SurfaceHolder.Callback, Camera.PreviewCallback {

    private static final String TAG = "CaptureActivity";
    /**
     * Lets onRequestPermissionsResult ignore results that belong to other requests.
     */
    private static final int REQUEST_CAMERA = 1;

    private SurfaceView mSurfaceView;
    private Camera mCamera;
    private final QRCodeReader mReader = new QRCodeReader();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mSurfaceView = new SurfaceView(this);
        setContentView(mSurfaceView);
        mSurfaceView.getHolder().addCallback(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (checkSelfPermission(Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            requestPermissions(new String[]{Manifest.permission.CAMERA}, REQUEST_CAMERA);
        } else if (mSurfaceView.getHolder().getSurface().isValid()) {
            openCamera(mSurfaceView.getHolder());
        }
    }

    @Override
    protected void onPause() {
        // The camera is released on every pause, and onResume opens it again.
        closeCamera();
        super.onPause();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode != REQUEST_CAMERA) {
            return;
        }
        // An empty grantResults array, as from an interrupted request, counts as a denial and
        // cancels the screen.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            if (mSurfaceView.getHolder().getSurface().isValid()) {
                openCamera(mSurfaceView.getHolder());
            }
        } else {
            setResult(RESULT_CANCELED);
            finish();
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // The surface can appear before the permission is granted; in that case the permission
        // result opens the camera instead.
        if (checkSelfPermission(Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
            openCamera(holder);
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        closeCamera();
    }

    private void openCamera(SurfaceHolder holder) {
        // Both onResume and surfaceCreated can reach here, so the second call must not open the
        // camera again.
        if (mCamera != null) {
            return;
        }
        try {
            mCamera = Camera.open();
            if (mCamera == null) {
                // Camera.open returns null when there is no back-facing camera, so this case joins
                // the same failure path as other open errors.
                throw new IOException("no back camera");
            }
            mCamera.setPreviewDisplay(holder);
            // Only the on-screen preview turns 90 degrees; the frame bytes passed to
            // onPreviewFrame keep the sensor's orientation.
            mCamera.setDisplayOrientation(90);
            mCamera.startPreview();
            // A one-shot callback delivers a single frame, so frames are decoded strictly one
            // after another.
            mCamera.setOneShotPreviewCallback(this);
        } catch (IOException | RuntimeException e) {
            LogUtil.e(TAG, "cannot open camera: " + e.getMessage());
            // Releases a camera that opened but then failed, for example in setPreviewDisplay.
            closeCamera();
            setResult(RESULT_CANCELED);
            finish();
        }
    }

    private void closeCamera() {
        if (mCamera != null) {
            // The frame callback is cleared before the preview stops and the camera is released.
            mCamera.setPreviewCallback(null);
            mCamera.stopPreview();
            mCamera.release();
            mCamera = null;
        }
    }

    /** Each preview frame is decoded; until a code is found the next frame is asked for. */
    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        // In the default NV21 preview format the first width x height bytes are the luminance
        // plane, and that plane is all the source reads; a 640x480 preview uses the first 307200
        // bytes.
        Camera.Size size = camera.getParameters().getPreviewSize();
        PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, size.width, size.height,
                0, 0, size.width, size.height, false);
        try {
            Result result = mReader.decode(new BinaryBitmap(new HybridBinarizer(source)));
            Intent intent = new Intent();
            intent.putExtra("result", result.getText());
            setResult(RESULT_OK, intent);
            // After the first successful decode the screen finishes, and onPause then releases the
            // camera.
            finish();
        } catch (ReaderException e) {
            // No code in this frame, or a damaged read, so the next frame is asked for.
            camera.setOneShotPreviewCallback(this);
        } finally {
            // Clears the reader's state so that one attempt does not affect the next.
            mReader.reset();
        }
    }
}
