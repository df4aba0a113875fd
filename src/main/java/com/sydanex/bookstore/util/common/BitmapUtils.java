/*
 * Decodes an image file at reduced size by reading its dimensions first and picking a power-of-two
 * sample size.
 */
package com.sydanex.bookstore.util.common;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/**
 * 图片工具
 */
public class BitmapUtils
{
    private static final int MAX_SIZE = 800;

    public static Bitmap getCompressedBitmap(String path)
    {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // First pass reads only the width and height into options; no pixels are decoded.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int sampleSize = 1;
        // Doubles the sample size while halving again would keep a side at 800 or more; a
        // 3000x2000 image gives 2 (3000/4 = 750 stops it), decoding at 1500x1000.
        while (options.outWidth / (sampleSize * 2) >= MAX_SIZE || options.outHeight / (sampleSize * 2) >= MAX_SIZE)
        {
            sampleSize *= 2;
        }
        options.inSampleSize = sampleSize;
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(path, options);
    }
}
