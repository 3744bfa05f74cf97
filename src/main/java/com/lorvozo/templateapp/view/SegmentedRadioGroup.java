/*
 * Gives the radio buttons of a segmented control position-based backgrounds once inflation
 * finishes.
 */
package com.lorvozo.templateapp.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RadioGroup;

import com.lorvozo.templateapp.activity.R;

public class SegmentedRadioGroup extends RadioGroup {
    public SegmentedRadioGroup(Context context) {
        super(context);
    }


    public SegmentedRadioGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
    }


    /**
     * With four children, child 0 gets the left shape, 1 and 2 the middle and 3 the right. Two
     * children get left and right with no middle, one gets the standalone shape, and zero is left
     * as is.
     */
    protected void updateBackgrounds() {

        final int childCount = super.getChildCount();
        if (childCount > 1) {
            super.getChildAt(0).setBackgroundResource(R.Drawables.segment_radio_left);
            for (int i = 1; i < childCount - 1; i++) {
                super.getChildAt(i).setBackgroundResource(R.Drawables.segment_radio_middle);
            }
            super.getChildAt(childCount - 1).setBackgroundResource(R.Drawables.segment_radio_right);
        } else if (childCount == 1) {
            super.getChildAt(0).setBackgroundResource(R.Drawables.segment_button);
        }
    }


    @Override
    protected void onFinishInflate() {

        super.onFinishInflate();

        // Skipped in the layout editor preview.
        if (this.isInEditMode() == false) {
            updateBackgrounds();
        }
    }
}
