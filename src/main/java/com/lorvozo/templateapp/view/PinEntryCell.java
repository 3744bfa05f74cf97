/*
 * Draws one PIN slot: a filled dot when a digit is stored, and a vertical cursor line when the
 * slot is next to be filled. PinEntryView sets the two public flags and calls invalidate to
 * repaint.
 */
package com.lorvozo.templateapp.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.lorvozo.templateapp.activity.R;

public class PinEntryCell extends View {

    /**
     * Both flags are read only in onDraw, so a change shows only after invalidate.
     */
    public boolean filled = false;
    public boolean showCursor = false;
    private float radius;
    private Paint paint;
    private int width;


    public PinEntryCell(Context context) {
        super(context);
        initPaint(context);
    }

    public PinEntryCell(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaint(context);
    }


    public PinEntryCell(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initPaint(context);
    }


    private void initPaint(Context context) {
        setFocusable(false);
        paint = new Paint();
        paint.setColor(getResources().getColor(R.Colors.settings_pin_enty_cell));
        paint.setAlpha(255);
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.FILL);
        paint.setStrokeWidth(2.0f);
    }


    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (filled == true) {
            canvas.drawCircle((width / 2), (width / 2), radius, paint);
        }
        if (showCursor == true) {
            // The line runs through the centre from the circle's top to its bottom; height 60
            // gives radius 10 and a line at x 30 from y 20 to y 40.
            canvas.drawLine(width / 2, (width - (radius * 2)) / 2, width / 2,
                    (width - (radius * 2)) / 2 + (radius * 2), paint);
        }
    }


    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The height is used as the side length for all drawing, whatever the width.
        width = h;
        // The division is integer before the float store, so height 64 gives radius 10.
        radius = width / 6;
    }
}
