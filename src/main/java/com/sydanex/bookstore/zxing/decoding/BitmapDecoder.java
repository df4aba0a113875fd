/*
 * Decodes a Bitmap with a single ZXing MultiFormatReader, which the constructor sets up once with
 * the TRY_HARDER hint. getRawResult returns the decoded Result, or null when the bitmap is null or
 * no code is found.
 */
package com.sydanex.bookstore.zxing.decoding;

import android.content.Context;
import android.graphics.Bitmap;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.NotFoundException;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;

import java.util.Hashtable;

/**
 * Finds a code in a picked photo.
 */
public class BitmapDecoder {
    private final MultiFormatReader mReader = new MultiFormatReader();

    public BitmapDecoder(Context context) {
        Hashtable<DecodeHintType, Object> hints = new Hashtable<DecodeHintType, Object>();
        hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
        mReader.setHints(hints);
    }

    public Result getRawResult(Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int[] pixels = new int[width * height];
        // Copies the ARGB pixels row by row with a stride equal to the width, so the array holds
        // exactly width*height values; a 640x480 bitmap gives 307200 ints.
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        try {
            // decodeWithState keeps the hints set in the constructor instead of setting them again
            // on each call.
            return mReader.decodeWithState(new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(width,
                                           height, pixels))));
        } catch (NotFoundException e) {
            return null;
        }
    }
}
