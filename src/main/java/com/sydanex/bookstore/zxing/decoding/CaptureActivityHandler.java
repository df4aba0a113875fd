/*
 * Runs on the main thread and drives a loop together with DecodeHandler, which runs on a separate
 * "decode" thread. The constructor starts the preview and requests the first frame, which goes to
 * the decode thread, and a focus pass, which comes back here. A decode_failed reply requests the
 * next frame. An auto_focus message asks for focus again while mPreviewing is set.
 * decode_succeeded clears mPreviewing and hands the result and its thumbnail to the activity.
 * restart_preview starts the loop again, and quitSynchronously ends both the loop and the thread.
 */
package com.sydanex.bookstore.zxing.decoding;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.DecodeHintType;
import com.google.zxing.Result;
import com.sydanex.bookstore.R;
import com.sydanex.bookstore.zxing.CaptureActivity;
import com.sydanex.bookstore.zxing.camera.CameraManager;

import java.util.Hashtable;
import java.util.Vector;

/**
 * Runs the scan loop of CaptureActivity: asks the camera for frames and focus, has the decode thread read
 * each frame until one holds a code, then hands the result to the activity.
 */
public final class CaptureActivityHandler extends Handler {
    private final CaptureActivity mActivity;
    private final HandlerThread mDecodeThread;
    private final DecodeHandler mDecodeHandler;
    /**
     * True while the loop runs; it gates refocusing and stops restartPreviewAndDecode from issuing
     * a second set of requests.
     */
    private boolean mPreviewing;

    public CaptureActivityHandler(CaptureActivity activity, Vector<BarcodeFormat> decodeFormats,
                                  String characterSet) {
        mActivity = activity;
        Hashtable<DecodeHintType, Object> hints = new Hashtable<DecodeHintType, Object>();
        if (decodeFormats != null) {
            hints.put(DecodeHintType.POSSIBLE_FORMATS, decodeFormats);
        }
        if (characterSet != null) {
            hints.put(DecodeHintType.CHARACTER_SET, characterSet);
        }
        // The viewfinder view receives each candidate point the reader reports, so it can draw
        // them.
        hints.put(DecodeHintType.NEED_RESULT_POINT_CALLBACK, activity.getViewfinderView());
        mDecodeThread = new HandlerThread("decode");
        mDecodeThread.start();
        // The handler is bound to the new thread's looper, so decoding runs off the main thread
        // while replies come back to this handler.
        mDecodeHandler = new DecodeHandler(mDecodeThread.getLooper(), this, hints);
        CameraManager.get().startPreview();
        restartPreviewAndDecode();
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
        case R.id.auto_focus:
            if (mPreviewing) {
                CameraManager.get().requestAutoFocus(this, R.id.auto_focus);
            }
            break;
        case R.id.restart_preview:
            restartPreviewAndDecode();
            break;
        case R.id.decode_succeeded:
            mPreviewing = false;
            Bitmap barcode = msg.getData().getParcelable(DecodeHandler.BARCODE_BITMAP);
            mActivity.handleDecode((Result) msg.obj, barcode);
            break;
        case R.id.decode_failed:
            CameraManager.get().requestPreviewFrame(mDecodeHandler, R.id.decode);
            break;
        default:
            break;
        }
    }

    public void quitSynchronously() {
        mPreviewing = false;
        CameraManager.get().stopPreview();
        // Asks the decode looper to quit, then waits for the thread to end so that no decode is
        // still running afterwards; an interrupt only ends the wait.
        Message.obtain(mDecodeHandler, R.id.quit).sendToTarget();
        try {
            mDecodeThread.join();
        } catch (InterruptedException e) {
        }
        // Removes replies that the decode thread queued before quitting, so none of them reach the
        // activity after shutdown.
        removeMessages(R.id.decode_succeeded);
        removeMessages(R.id.decode_failed);
    }

    private void restartPreviewAndDecode() {
        if (!mPreviewing) {
            mPreviewing = true;
            CameraManager.get().requestPreviewFrame(mDecodeHandler, R.id.decode);
            CameraManager.get().requestAutoFocus(this, R.id.auto_focus);
            mActivity.drawViewfinder();
        }
    }
}
