package com.lorvozo.smadobeprimetime.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.SeekBar;

import com.adobe.mediacore.timeline.TimelineMarker;
import com.lorvozo.templateapp.activity.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Special implementation of SeekBar which will handle markable ranges on progressbar ( i.e. ad breaks ).
 */
public class MarkableSeekBar extends SeekBar {
    /**
     * Half the normal thumb bitmap's size, set in loadResources, used to centre the thumb on its
     * position.
     */
    private float thumbHalfWidth;
    private float thumbHalfHeight;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    /**
     * Start offset from left edge of progress background image to place the seekbar thumb at. Usually thumbHalfWidth.
     */
    private float       thumbPadding;
    /**
     * Background drawable for normal( default ) progress state.
     */
    private Drawable normalBackground;
    /**
     * Background drawable for progress. This will visually indicate the progress the player has made so far by being
     * placed behind the thumb starting at thumbPadding and ending at thumb center.
     */
    private Drawable progressedBackground;
    /**
     * Background drawable for marks. Will be used for drawing markers.
     */
    private Drawable markBackground;
    /**
     * Background drawable for available range.
     */
    private Drawable availableBackground;
    /**
     * Seekbar thumb ( bubble ) drawalbe for default state.
     */
    private Bitmap thumbNormal;
    /**
     * Seekbar thumb ( bubble ) drawable for pressed state. Will be visible while thumb being dragged.
     */
    private Bitmap thumbPressed;
    /**
     * Seekbar thumb ( bubble ) drawable for disabled state.
     */
    private Bitmap thumbDisabled;

    /**
     * List of all markers this markable seekbar tracks and draws.
     */
    private List<Marker> markers = new ArrayList<Marker>();
    /**
     * Same units as progress, 0..getMax(). An end of 0 means no available range is drawn (see
     * onDraw).
     */
    private AvailableRange available = new AvailableRange();

    public MarkableSeekBar(Context context) {
        super(context);
        // Every constructor loads the resources, since onDraw and drawThumb use them without
        // checking. thumbNormal must decode, because loadResources reads its width.
        loadResources();
    }

    public MarkableSeekBar(Context context, AttributeSet attrs){
        super(context, attrs);
        loadResources();
    }

    public MarkableSeekBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        loadResources();
    }

    private AvailableRange getAvailable() {
        return available;
    }

    /**
     * Resets the marker list.
     */
    public void clearMarkers(){
        markers.clear();
    }

    /**
     * Both values must lie in 0..getMax(). start > end is not rejected here.
     */
    public void setAvailable(int start, int end) {
        if (start > getMax() || start < 0 || end > getMax() || end < 0) {
            throw new IllegalArgumentException("Please choose values between 0 and " + getMax());
        }

        // Compared before assigning, so that only a real change triggers a redraw.
        boolean changed = ( available.start != start || available.end != end );
        available.start = start;
        available.end = end;

        if (changed) {
            invalidate();
        }
    }

    /**
     * Adds a new marker which this seekbar will draw after all others.
     *
     * @param marker The marker to add, must not be null.
     */
    public void addMarker(Marker marker) {
        // Rejects null, reversed ranges and indices above getMax(). A negative start index is let
        // through.
        if (marker == null || marker.getStartIndex() > marker.getEndIndex() || marker.getStartIndex() > getMax() || marker.getEndIndex() > getMax() ) {
            throw new IllegalArgumentException();
        }

        markers.add(marker);
    }

    /**
     * Removes a marker from this list. Marker must have been added before for though to succeed.
     *
     * @param marker the marker to remove
     */
    public void removeMarker(Marker marker){
        // Uses Marker.equals, so the first marker with the same index range is removed, even if it
        // is a different instance.
        markers.remove(marker);
    }

    /**
     * @return Returns the last marker added to this markable seekbar or null, if none.
     */
    public Marker getLastMarker() {
        if (markers == null || markers.size() == 0) {
            return null;
        }

        return markers.get(markers.size() - 1);
    }

    /**
     * @return Returns the list of markers added to this markable seekbar.
     */
    public List<Marker> getMarkers(){
        // This is the live list. Changes to it show up on the next draw.
        return markers;
    }

    @Override
    public void onDraw(Canvas canvas) {
        // Indeterminate mode falls back to the stock SeekBar drawing.
        if (isIndeterminate()) {
            super.onDraw( canvas);
            return;
        }

        float progress = (float)getProgress() / (float)getMax();

        // Layers are drawn in order normal, available, progressed, markers, thumb, so each one
        // paints over the ones before it.
        int left = (int)thumbPadding;
        int top = getDrawableTop(normalBackground);
        // The track is inset by thumbPadding on both sides, so a thumb at 0 or at max stays inside
        // the view.
        int right = (int)(getWidth()-thumbPadding);
        int bottom = getDrawableBottom(normalBackground);

        if (normalBackground != null) {
            normalBackground.setBounds(left, top, right, bottom);
            normalBackground.draw(canvas);
        }

        if (available.end > 0 && availableBackground != null) {
            float start = getAvailable().start / (float)getMax();
            float end = getAvailable().end / (float)getMax();

            left = (int)progressToX(start);
            top = getDrawableTop(availableBackground);
            right = (int)progressToX(end);
            bottom = getDrawableBottom(availableBackground);
            // Drawn only when the span is at least the drawable's intrinsic width. So at progress
            // 0, or for a very short range, nothing is drawn.
            if (availableBackground.getIntrinsicWidth() <= right - left) {
                availableBackground.setBounds(left, top, right, bottom);
                availableBackground.draw(canvas);
            }
        }

        if (progressedBackground != null) {
            left = (int)progressToX(0.0);
            top = getDrawableTop(progressedBackground);
            right = (int)progressToX(progress);
            bottom = getDrawableBottom(progressedBackground);

            if (progressedBackground.getIntrinsicWidth() <= right - left) {
                progressedBackground.setBounds(left, top, right, bottom);
                progressedBackground.draw(canvas);
            }
        }

        // Markers have no minimum-width check and are drawn in the order they were added.
        if (markBackground != null) {
            top = getDrawableTop(markBackground);
            bottom = getDrawableBottom(markBackground);

            for (Marker marker: markers) {
                float startF = marker.getStartIndex() / (float)getMax();
                float endF = marker.getEndIndex() / (float)getMax();

                left = (int)progressToX(startF);
                right = (int)progressToX(endF);

                markBackground.setBounds(left, top, right, bottom);
                markBackground.draw(canvas);
            }
        }

        // The thumb is drawn last so it sits above every range.
        drawThumb(progressToX(progress), canvas);
    }

    private void drawThumb(float posX, Canvas canvas) {
        Bitmap toDraw = thumbNormal;

        // Disabled wins over pressed. A missing variant falls back to thumbNormal.
        if (!isEnabled() && thumbDisabled != null) {
            toDraw = thumbDisabled;
        } else if (isPressed() && thumbPressed != null) {
            toDraw = thumbPressed;

        }

        // Centres the bitmap on posX horizontally and on the view's middle vertically.
        canvas.drawBitmap(toDraw, posX - thumbHalfWidth, 0.5f * getHeight() - thumbHalfHeight, paint);
    }

    /**
     * Maps a fraction 0..1 onto the inset track. Example: width 200, thumbPadding 10, progress 0.5
     * gives 10 + 180 * 0.5 = 100.
     */
    private float progressToX(double progress) {
        return (float)(thumbPadding + (( this.getWidth() - 2.0f * thumbPadding ) * progress));
    }

    /**
     * Centres the drawable vertically. Example: view height 60 and drawable height 20 gives top 20
     * and bottom 40. A drawable taller than the view fills it.
     */
    private int getDrawableTop(Drawable drawable) {
        int drawableHeight = getDrawableHeight(drawable);
        int top = (drawableHeight >= getHeight() ) ? 0 : (getHeight() - drawableHeight) / 2;
        return top;
    }

    private int getDrawableBottom(Drawable drawable) {
        int drawableHeight = getDrawableHeight(drawable);
        int bottom = (drawableHeight >= getHeight() ) ? getHeight() : (getHeight() - drawableHeight) / 2 + drawableHeight;
        return bottom;
    }

    /**
     * An intrinsic height of -1 means the drawable has none, so a third of the view height is used
     * instead, e.g. 60 gives 20.
     */
    private int getDrawableHeight(Drawable drawable) {
        int height = drawable.getIntrinsicHeight();
        return height == -1 ? getHeight()/3 : height;
    }

    private void loadResources() {
        normalBackground = getResources().getDrawable( R.Drawables.msb_normal_bg );
        progressedBackground = getResources().getDrawable( R.Drawables.msb_progressed_bg );
        markBackground = getResources().getDrawable( R.Drawables.msb_mark_bg );
        availableBackground = getResources().getDrawable( R.Drawables.msb_available_bg );

        thumbNormal = BitmapFactory.decodeResource( getResources(), R.Drawables.msb_thumb_normal );
        thumbPressed = BitmapFactory.decodeResource( getResources(), R.Drawables.msb_thumb_pressed );
        thumbDisabled = BitmapFactory.decodeResource( getResources(), R.Drawables.msb_thumb_disabled );
        // The size comes from the normal bitmap only. The pressed and disabled bitmaps are
        // positioned with the same offsets.
        thumbHalfWidth = 0.5f * thumbNormal.getWidth();
        thumbHalfHeight = 0.5f * thumbNormal.getHeight();
        thumbPadding = thumbHalfWidth;
    }

    static class AvailableRange {
        float start;
        float end;
    }

    /**
     * The index range is in seekbar units (0..getMax()), while time and duration keep the source
     * timeline values.
     */
    public static class Marker {

        private long time;
        private long duration;

        private int startIndex;
        private int endIndex;

        /**
         * Instances are created through fromTimelineMarker.
         */
        private Marker(int startIndex, int endIndex) {
            this.startIndex = startIndex;
            this.endIndex = endIndex;
        }

        /**
         * Creates a new marker for MarkableSeekBar based on the supplied timelineMarker.
         *
         * @param timelineMarker The timeline marker to create this marker based on. Must not be null.
         * @param startMsec The start offset within this markers timeband. * 1000 if second!!
         * @param durationMsec The duration of this markers time band. * 1000 if second!!
         * @param maxValue The maximum value the timeline marker can be mapped onto, i.e. seekbar.getMax()
         *
         * @return Returns a new Marker instance.
         */
        public static Marker fromTimelineMarker(final TimelineMarker timelineMarker, long startMsec, long durationMsec, int maxValue) {

            // Positions are relative to the band starting at startMsec. Example: marker time
            // 70000, duration 30000, startMsec 10000, durationMsec 120000 and maxValue 1000 give
            // start 60000 -> index 500 and end 90000 -> index 750.
            long start = timelineMarker.getTime() - startMsec;
            long end = start + timelineMarker.getDuration();

            int startIdx = (int) ((float)start / (float) durationMsec * maxValue);
            int endIdx = (int) ((float)end / (float) durationMsec * maxValue);

            // A zero-width result is widened to one unit so that a short break stays visible.
            if (startIdx == endIdx) {
                endIdx++;
            }

            if (endIdx > maxValue) {
                endIdx = maxValue;
            }

            // The start is clamped to 0 only when the end falls short of maxValue. A band that
            // starts before the window and reaches its end keeps a negative start.
            if ( startIdx < 0 && endIdx < maxValue) {
                startIdx = 0;
            }

            Marker resultMarker = new Marker(startIdx, endIdx);
            resultMarker.setDuration(timelineMarker.getDuration());
            resultMarker.setTime(timelineMarker.getTime());

            return resultMarker;
        }

        public int getStartIndex() {
            return startIndex;
        }

        /**
         * No range check here, unlike addMarker.
         */
        public void setIndexRange(int startIdx, int endIdx) {
            endIndex = endIdx;
            startIndex = startIdx;
        }

        public void setTime(long time) {
            this.time = time;
        }

        public int getEndIndex() {
            return endIndex;
        }

        public void setDuration(long duration) {
            this.duration = duration;
        }

        public long getTime(){
            return time;
        }

        public long getDuration(){
            return duration;
        }

        /**
         * Equality looks only at the index range. Time and duration are ignored.
         */
        @Override
        public boolean equals(Object o) {
            if ( this == o) return true;
            if ( o == null || getClass() != o.getClass()) return false;

            Marker m = (Marker)o;
            if (this.startIndex != m.startIndex) return false;
            if (this.endIndex != m.endIndex) return false;

            return true;
        }

    }


}
