/*
 * On each draw, paints four mask rectangles around CameraManager's framing square, then a dot for
 * each result point the decoder has reported since the last draw. foundPossibleResultPoint is
 * called from the decode thread, so points are added and drained while holding the list's lock.
 * postInvalidate schedules the redraw on the UI thread.
 */
package com.sydanex.bookstore.zxing.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import com.google.zxing.ResultPoint;
import com.google.zxing.ResultPointCallback;
import com.sydanex.bookstore.R;
import com.sydanex.bookstore.zxing.camera.CameraManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Darkens the camera preview outside the scan square and marks the points the decoder has found.
 */
public final class ViewfinderView extends View implements ResultPointCallback {
    private static final float POINT_RADIUS = 6.0f;

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int mMaskColor;
    private final int mPointColor;
    private final List<ResultPoint> mPossibleResultPoints = new ArrayList<ResultPoint>();

    public ViewfinderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mMaskColor = getResources().getColor(R.color.viewfinder_mask);
        mPointColor = getResources().getColor(R.color.possible_result_points);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int width = getWidth();
        int height = getHeight();
        Rect frame = CameraManager.get().getFramingRect();
        mPaint.setColor(mMaskColor);
        // The top band, the strips left and right of the square, and the bottom band together
        // cover everything outside frame without overlap.
        canvas.drawRect(0, 0, width, frame.top, mPaint);
        canvas.drawRect(0, frame.top, frame.left, frame.bottom, mPaint);
        canvas.drawRect(frame.right, frame.top, width, frame.bottom, mPaint);
        canvas.drawRect(0, frame.bottom, width, height, mPaint);

        Point preview = CameraManager.get().getPreviewSize();
        mPaint.setColor(mPointColor);
        synchronized (mPossibleResultPoints) {
            for (ResultPoint point : mPossibleResultPoints) {
                // Points are in preview-frame coordinates, which sit a quarter turn from the
                // screen, so frame y becomes screen x counted from the right, and frame x becomes
                // screen y. With a 1280x720 preview on a 720x1280 view, the point (640,180) draws
                // at x = 720 - 180*720/720 = 540 and y = 640*1280/1280 = 640.
                canvas.drawCircle(width - point.getY() * width / preview.y, point.getX() * height / preview.x,
                                  POINT_RADIUS, mPaint);
            }
            // Each point is drawn once; clearing the list here means a dot disappears on the next
            // redraw unless the decoder reports it again.
            mPossibleResultPoints.clear();
        }
    }

    public void drawViewfinder() {
        invalidate();
    }

    @Override
    public void foundPossibleResultPoint(ResultPoint point) {
        synchronized (mPossibleResultPoints) {
            mPossibleResultPoints.add(point);
        }
        postInvalidate();
    }
}
