/*
 * Draws its image clipped to a circle with an optional border ring. The view first paints its
 * normal image into an offscreen bitmap, then uses that bitmap as a shader to fill a circle
 * centred in the view; the border width and colour come from XML attributes read once in the
 * constructor.
 */
package com.sydanex.bookstore.util.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.sydanex.bookstore.R;

/**
 * 圆形图片控件，可带边框（border_width_1、border_color_1）
 */
public class CircleImageView extends ImageView {
    /**
     * Its shader is replaced on every draw.
     */
    private final Paint mBitmapPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mBorderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Border width in pixels; 0 means no border is drawn.
     */
    private int mBorderWidth;

    public CircleImageView(Context context) {
        this(context, null);
    }

    public CircleImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CircleImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Border width defaults to 0 and colour to white when the attributes are absent.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CircleImageView, defStyle, 0);
        mBorderWidth = a.getDimensionPixelSize(R.styleable.CircleImageView_border_width_1, 0);
        mBorderPaint.setColor(a.getColor(R.styleable.CircleImageView_border_color_1, Color.WHITE));
        // Recycled only after both values have been read, since the TypedArray cannot be used
        // afterwards.
        a.recycle();
        mBorderPaint.setStyle(Paint.Style.STROKE);
        mBorderPaint.setStrokeWidth(mBorderWidth);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Nothing is drawn without an image or before the view has a size; a zero side would also
        // make createBitmap throw.
        if (getDrawable() == null || getWidth() == 0 || getHeight() == 0) {
            return;
        }
        // A new view-sized bitmap each draw; the superclass renders the image into it exactly as
        // it would appear, so the circle shows the pixels at the same positions.
        Bitmap bitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
        super.onDraw(new Canvas(bitmap));
        mBitmapPaint.setShader(new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        // The smaller half-side, so the circle fits: a 200x100 view gives centre (100, 50) and
        // radius 50.
        float radius = Math.min(cx, cy);
        canvas.drawCircle(cx, cy, radius, mBitmapPaint);
        if (mBorderWidth > 0) {
            // The stroke is centred on the path, so insetting by half the width keeps it inside
            // the image circle: width 4 with radius 50 strokes from 46 to 50.
            canvas.drawCircle(cx, cy, radius - mBorderWidth / 2f, mBorderPaint);
        }
    }
}
