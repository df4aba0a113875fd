/*
 * Draws a checkable switch: a pill-shaped track filled with the on or off colour and a white
 * circular thumb at the right when checked or the left when not. Size defaults to 50x30 dp, and
 * any change to the checked state redraws it.
 */
package com.sydanex.bookstore.widget.switchbutton;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.CompoundButton;

/**
 * Checkable button drawn as a switch: a rounded track, coloured when on, with a round thumb at
 * the right when on and at the left when off. A tap toggles it.
 */
public class SwitchButton extends CompoundButton {
    private static final int ON_COLOR = 0xff3d9ae8;
    private static final int OFF_COLOR = 0xffdddddd;
    private static final int THUMB_COLOR = 0xffffffff;

    /**
     * One paint reused for track and thumb, its colour changed before each shape.
     */
    private Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private RectF mRect = new RectF();

    public SwitchButton(Context context) {
        super(context);
        init();
    }

    public SwitchButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        // Clickable so taps reach CompoundButton, which toggles the state through setChecked.
        setClickable(true);
        setFocusable(true);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float density = getResources().getDisplayMetrics().density;
        // Default 50x30 dp, within the parent's limits; at density 2 that is 100x60 px unless the
        // spec is exact or smaller.
        setMeasuredDimension(resolveSize((int) (50 * density), widthMeasureSpec),
                             resolveSize((int) (30 * density), heightMeasureSpec));
    }

    @Override
    public void setChecked(boolean checked) {
        super.setChecked(checked);
        // Forces a redraw, since the new state changes the track colour and thumb side.
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float width = getWidth();
        float height = getHeight();
        // Half the height as corner radius gives the track fully round ends.
        float radius = height / 2;
        float margin = 2 * getResources().getDisplayMetrics().density;

        mPaint.setColor(isChecked() ? ON_COLOR : OFF_COLOR);
        mRect.set(0, 0, width, height);
        canvas.drawRoundRect(mRect, radius, radius, mPaint);

        mPaint.setColor(THUMB_COLOR);
        // The thumb's centre sits one radius from the left or right edge, so it fits the rounded
        // end.
        float thumbX = isChecked() ? width - radius : radius;
        // Inset by 2 dp: with height 60 at density 2, radius 30 and margin 4 give a 26 px thumb
        // and a 4 px ring of track around it.
        canvas.drawCircle(thumbX, radius, radius - margin, mPaint);
    }
}
