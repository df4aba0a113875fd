/*
 * Runs on the looper it is given, the decode thread's, and answers each decode message with a
 * decode_succeeded or decode_failed message to the result handler. The decode message's obj holds
 * the raw preview bytes, and arg1 and arg2 hold its width and height. A success message also
 * carries a thumbnail of the frame under BARCODE_BITMAP. A quit message stops the looper.
 */
package com.sydanex.bookstore.zxing.decoding;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.NotFoundException;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.sydanex.bookstore.R;

import java.util.Map;

/**
 * Reads one preview frame at a time on the decode thread and tells the scan loop whether it held a code.
 */
final class DecodeHandler extends Handler {
    /**
     * Bundle key shared with CaptureActivityHandler, which reads the thumbnail back with it.
     */
    static final String BARCODE_BITMAP = "barcode_bitmap";

    private final Handler mResultHandler;
    private final MultiFormatReader mReader = new MultiFormatReader();

    DecodeHandler(Looper looper, Handler resultHandler, Map<DecodeHintType, Object> hints) {
        super(looper);
        mResultHandler = resultHandler;
        mReader.setHints(hints);
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
        case R.id.decode:
            decode((byte[]) msg.obj, msg.arg1, msg.arg2);
            break;
        case R.id.quit:
            getLooper().quit();
            break;
        default:
            break;
        }
    }

    private void decode(byte[] data, int width, int height) {
        // Uses the whole frame with no crop (offset 0,0 at full width and height) and no
        // horizontal flip.
        PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, width, height, 0, 0, width,
                height, false);
        Result result;
        try {
            result = mReader.decodeWithState(new BinaryBitmap(new HybridBinarizer(source)));
        } catch (NotFoundException e) {
            Message.obtain(mResultHandler, R.id.decode_failed).sendToTarget();
            return;
        } finally {
            // Runs on both paths, so reader state left by this frame does not carry into the next
            // decode.
            mReader.reset();
        }
        Message message = Message.obtain(mResultHandler, R.id.decode_succeeded, result);
        Bundle bundle = new Bundle();
        // The thumbnail is built from the luminance source's own rendered pixels at its thumbnail
        // size, not from the full frame.
        bundle.putParcelable(BARCODE_BITMAP, Bitmap.createBitmap(source.renderThumbnail(),
                             source.getThumbnailWidth(), source.getThumbnailHeight(), Bitmap.Config.ARGB_8888));
        message.setData(bundle);
        message.sendToTarget();
    }
}
