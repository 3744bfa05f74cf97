/*
 * A SurfaceView that limits its height when the measured box is taller than wide, and reports
 * finger lifts to one registered listener. onMeasure resolves both sides from the parent's specs
 * before applying the limit. Touch handling consumes every event and forwards only ACTION_UP.
 */
package com.lorvozo.templateapp.video.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.SurfaceView;

public class AspectSurfaceView extends SurfaceView {

    /**
     * Null until setSurfaceTouchupListener is called; while null, ACTION_UP events are consumed
     * and dropped.
     */
    TouchupListener touchupListener;

    public AspectSurfaceView(Context context) {
        super(context);
    }

    public AspectSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AspectSurfaceView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        int width = resolveSize(getSuggestedMinimumWidth(), widthMeasureSpec);
        int height = resolveSize(getSuggestedMinimumHeight(), heightMeasureSpec);

        // A portrait-shaped result is replaced by a 3:2 box of the same width. For example, width
        // 720 and height 1280 become 720 x 480, while 1280 x 720 is kept as resolved.
        if (height > width)
            setMeasuredDimension(width, width * 2 / 3);
        else
            setMeasuredDimension(width, height);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning true for every action, including ACTION_DOWN, makes this view the target of
        // the whole gesture, so the later ACTION_UP reaches it.
        switch (event.getAction()) {
            case MotionEvent.ACTION_UP:
                if (touchupListener != null)
                    touchupListener.onTouchup(event);
                break;
        }
        return true; // process all touches..
    }

    public void setSurfaceTouchupListener(TouchupListener listener) {
        touchupListener = listener;
    }

    public interface TouchupListener {
        public void onTouchup(MotionEvent event);
    }
}
