/*
 * Reads a QR code from the camera preview and acts on the first code it decodes. When the preview
 * surface is created, the camera opens and sends each frame to onPreviewFrame. The frame's
 * luminance is decoded with ZXing, and handleDecode picks what to do from the "from" extra and the
 * text's shape. It may start a device scan request, return the text to the caller, or join a
 * family. The camera is released when the surface is destroyed, and mHandled makes sure only one
 * decoded frame is ever acted on.
 */
package com.branevia.heard.utils.zxing.activity;

import android.content.Intent;
import android.hardware.Camera;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.Toast;

import com.branevia.heard.R;
import com.branevia.heard.activity.AddFamilySuccessActivity;
import com.branevia.heard.activity.AudioInfoActivity;
import com.branevia.heard.model.manager.LoginProxy;
import com.branevia.heard.utils.rxjava.HttpUtil;
import com.branevia.heard.utils.rxjava.Request;
import com.branevia.heard.utils.rxjava.Result;
import com.branevia.heard.utils.rxjava.response.JoinFamilyResponse;
import com.branevia.heard.utils.rxjava.response.ScanQrResult;
import com.branevia.heard.utils.shared.User;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.NotFoundException;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.common.HybridBinarizer;

/**
 * Scans a QR code with the camera and decodes it with ZXing. Opened with "from" = "device" it
 * shows the scanned device; with any other "from" it returns the text as "result"; without one it
 * shows a scanned device code the same way and joins the family whose code it read.
 */
public class CaptureActivity extends AppCompatActivity implements SurfaceHolder.Callback, Camera.PreviewCallback {
    /** A speaker's code: its MAC, with or without separators. */
    private static final String DEVICE_CODE = "([0-9A-Fa-f]{2}[-:]?){5}[0-9A-Fa-f]{2}";
    /**
     * One reader serves every frame; decode resets it after each attempt.
     */
    private final MultiFormatReader mReader = new MultiFormatReader();
    /**
     * Null until the surface is created, and null again after surfaceDestroyed releases it, which
     * is why that method checks for null.
     */
    private Camera mCamera;
    /**
     * Set by the first decoded frame and never cleared, so later frames that decode the same code
     * start no second request or screen while the preview keeps running.
     */
    private boolean mHandled;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_capture);
        ((SurfaceView) findViewById(R.id.sv_capture_preview)).getHolder().addCallback(this);
        findViewById(R.id.tv_capture_back).setOnClickListener(v -> finish());
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        try {
            // Camera.open() returns null on a device without a back-facing camera. The next call
            // then throws, and the catch below shows the toast instead.
            mCamera = Camera.open();
            mCamera.setPreviewDisplay(holder);
            // The callback is registered before the preview starts, so every preview frame reaches
            // onPreviewFrame.
            mCamera.setPreviewCallback(this);
            mCamera.startPreview();
        } catch (Exception e) {
            Toast.makeText(this, "无法打开摄像头", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        if (mCamera != null) {
            // The callback is removed before stopping and releasing, so no frame is delivered for
            // a camera that has been released.
            mCamera.setPreviewCallback(null);
            mCamera.stopPreview();
            mCamera.release();
            mCamera = null;
        }
    }

    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        Camera.Size size = camera.getParameters().getPreviewSize();
        String text = decode(data, size.width, size.height);
        if (text != null) {
            handleDecode(text);
        }
    }

    /**
     * The text of the QR code in a camera frame (NV21, whose first plane is the luminance), or null
     * when the frame holds none.
     */
    public String decode(byte[] yuv, int width, int height) {
        // The crop covers the whole frame (left 0, top 0, full width and height) without
        // mirroring. Only the first width × height bytes, the luminance plane, are read.
        PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(yuv, width, height, 0, 0, width, height, false);
        try {
            return mReader.decode(new BinaryBitmap(new HybridBinarizer(source))).getText();
        } catch (NotFoundException e) {
            return null;
        } finally {
            // This runs whether or not a code was found, so no state from one frame carries into
            // the next.
            mReader.reset();
        }
    }

    /**
     * Hands the scanned text on as the opener asked; only the first code read counts.
     */
    public void handleDecode(String text) {
        if (mHandled) {
            return;
        }
        mHandled = true;
        String from = getIntent().getStringExtra("from");
        // && binds tighter than ||, so a null "from" needs a MAC-shaped text. For example,
        // "AA:BB:CC:DD:EE:FF" and "AABBCCDDEEFF" both match and go down the device path, while
        // "ABC123" with no "from" falls through to joinFamily.
        if ("device".equals(from) || from == null && text.matches(DEVICE_CODE)) {
            // the scan's answer says whether another organisation holds the device (bindMsg)
            String[] bindMsg = {""};
            Request.request(HttpUtil.device().scanDeviceQrCode(text, "AN"), "扫描", false, new Result<ScanQrResult>() {
                @Override
                public void get(ScanQrResult response) {
                    if (response.getData() != null) bindMsg[0] = response.getData().getBinded_msg();
                }

                @Override
                public void over(boolean success) {
                    // over ignores success, so the device screen opens after a failed request too.
                    // It is skipped only when the activity is already finishing.
                    if (isFinishing()) return;
                    startActivity(new Intent(CaptureActivity.this, AudioInfoActivity.class)
                            .putExtra("device_sn", text).putExtra("bindMsg", bindMsg[0]));
                    finish();
                }
            });
        } else if (from != null) {
            // Any "from" other than "device" means the caller wants the raw text back.
            setResult(RESULT_OK, new Intent().putExtra("result", text));
            finish();
        } else {
            joinFamily(text);
        }
    }

    private void joinFamily(String familyCode) {
        // A uid of 0 is taken as no valid user, so the activity closes without sending the
        // request.
        if (User.uid() == 0) {
            Toast.makeText(this, "用户信息不正确", Toast.LENGTH_SHORT).show();
            finish();
            return;
        }
        Request.request(HttpUtil.org().joinFamily("qrcode", User.uid(), null, familyCode, null),
                "扫码加入家庭", new Result<JoinFamilyResponse>() {
                    @Override
                    public void get(JoinFamilyResponse response) {
                        // The portrait is refreshed before the success screen opens with the
                        // family's id and name from the response.
                        LoginProxy.getPortrait();
                        Intent intent = new Intent(getApplicationContext(), AddFamilySuccessActivity.class);
                        intent.putExtra("familyId", response.getData().getFamilyId());
                        intent.putExtra("familyName", response.getData().getFamilyName());
                        startActivity(intent);
                    }

                    @Override
                    public void over(boolean success) {
                        // The scanner closes whatever the outcome. Because mHandled stays set, a
                        // failed join cannot be retried by scanning again.
                        finish();
                    }
                });
    }
}
