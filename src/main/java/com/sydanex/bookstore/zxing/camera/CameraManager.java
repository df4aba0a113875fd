/*
 * Wraps the one camera used for scanning as a process-wide instance that init creates and get
 * returns. openDriver has to run first, because every other call checks for a non-null camera and
 * does nothing without one; closeDriver releases the camera. Preview frames and auto-focus results
 * are delivered once per request: requestPreviewFrame or requestAutoFocus stores a handler and a
 * message id, the camera callback posts one message to that handler and then clears it, so the
 * caller must ask again for each new frame or focus pass. stopPreview clears both handlers.
 */
package com.sydanex.bookstore.zxing.camera;

import android.content.Context;
import android.graphics.Point;
import android.graphics.Rect;
import android.hardware.Camera;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.SurfaceHolder;

import java.io.IOException;

/**
 * Holds the scan screen's camera: opens it on the preview surface, switches the light, and hands one preview
 * frame or one auto-focus result at a time to the handler that asked for it.
 */
public final class CameraManager {
    /**
     * Delay before the auto-focus message is delivered, so a requester that asks again on each
     * message refocuses about every 1.5 seconds.
     */
    private static final long AUTO_FOCUS_INTERVAL_MS = 1500L;

    /**
     * Set once by init; get returns null until init has run.
     */
    private static CameraManager sCameraManager;

    public Camera camera;

    private final Context mContext;
    private Rect mFramingRect;
    private Point mPreviewSize;
    private Handler mPreviewHandler;
    private int mPreviewMessage;
    private Handler mAutoFocusHandler;
    private int mAutoFocusMessage;

    private final Camera.PreviewCallback mPreviewCallback = new Camera.PreviewCallback() {
        @Override
        public void onPreviewFrame(byte[] data, Camera camera) {
            if (mPreviewHandler != null) {
                // Puts the preview width in arg1, the height in arg2 and the raw frame bytes in
                // obj, which is the layout DecodeHandler reads back.
                mPreviewHandler.obtainMessage(mPreviewMessage, mPreviewSize.x, mPreviewSize.y, data).sendToTarget();
                // Clearing the handler makes delivery one-shot, so later callbacks post nothing
                // until requestPreviewFrame is called again.
                mPreviewHandler = null;
            }
        }
    };

    private final Camera.AutoFocusCallback mAutoFocusCallback = new Camera.AutoFocusCallback() {
        @Override
        public void onAutoFocus(boolean success, Camera camera) {
            if (mAutoFocusHandler != null) {
                // The success flag is not looked at, so the message follows after the interval
                // whether or not focus succeeded.
                mAutoFocusHandler.sendEmptyMessageDelayed(mAutoFocusMessage, AUTO_FOCUS_INTERVAL_MS);
                mAutoFocusHandler = null;
            }
        }
    };

    private CameraManager(Context context) {
        mContext = context;
    }

    /**
     * Later calls do nothing, so the context from the first call is the one kept.
     */
    public static void init(Context context) {
        if (sCameraManager == null) {
            sCameraManager = new CameraManager(context);
        }
    }

    public static CameraManager get() {
        return sCameraManager;
    }

    public void openDriver(SurfaceHolder holder) throws IOException {
        if (camera == null) {
            // Camera.open() returns null on a device without a back-facing camera, and that case
            // becomes an IOException.
            camera = Camera.open();
            if (camera == null) {
                throw new IOException();
            }
            camera.setPreviewDisplay(holder);
            // Turns the on-screen preview 90 degrees for portrait; the frame bytes handed to
            // callbacks are not rotated, which is why ViewfinderView swaps x and y when it maps
            // points.
            camera.setDisplayOrientation(90);
            Camera.Size size = camera.getParameters().getPreviewSize();
            mPreviewSize = new Point(size.width, size.height);
        }
    }

    public void closeDriver() {
        if (camera != null) {
            camera.release();
            // Setting this to null lets a later openDriver open the camera again.
            camera = null;
        }
    }

    public void openLight() {
        setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
    }

    public void offLight() {
        setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
    }

    private void setFlashMode(String mode) {
        if (camera != null) {
            Camera.Parameters parameters = camera.getParameters();
            parameters.setFlashMode(mode);
            camera.setParameters(parameters);
        }
    }

    public void startPreview() {
        if (camera != null) {
            camera.startPreview();
        }
    }

    public void stopPreview() {
        if (camera != null) {
            camera.stopPreview();
        }
        // Dropping both handlers means a frame or focus callback that is already under way posts
        // nothing once the preview has stopped.
        mPreviewHandler = null;
        mAutoFocusHandler = null;
    }

    public void requestPreviewFrame(Handler handler, int message) {
        if (camera != null) {
            mPreviewHandler = handler;
            mPreviewMessage = message;
            camera.setOneShotPreviewCallback(mPreviewCallback);
        }
    }

    public void requestAutoFocus(Handler handler, int message) {
        if (camera != null) {
            mAutoFocusHandler = handler;
            mAutoFocusMessage = message;
            camera.autoFocus(mAutoFocusCallback);
        }
    }

    public Rect getFramingRect() {
        if (mFramingRect == null) {
            DisplayMetrics metrics = mContext.getResources().getDisplayMetrics();
            // The square's side is three quarters of the shorter screen edge and the square is
            // centred; on a 1080x1920 screen the side is 810, left is 135 and top is 555. The
            // result is cached after the first call.
            int size = Math.min(metrics.widthPixels, metrics.heightPixels) * 3 / 4;
            int left = (metrics.widthPixels - size) / 2;
            int top = (metrics.heightPixels - size) / 2;
            mFramingRect = new Rect(left, top, left + size, top + size);
        }
        return mFramingRect;
    }

    public Point getPreviewSize() {
        return mPreviewSize;
    }
}
