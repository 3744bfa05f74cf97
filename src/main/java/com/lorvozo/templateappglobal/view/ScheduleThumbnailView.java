/*
 * ThumbnailView variant that always inflates the schedule_thumbnail layout, whether it is built
 * from code or from XML attributes.
 */
package com.lorvozo.templateappglobal.view;

import android.content.Context;
import android.util.AttributeSet;

import com.lorvozo.templateappglobal.AppResources.LayoutRes;

public class ScheduleThumbnailView extends ThumbnailView {
	
	   public ScheduleThumbnailView(Context context) {
	        super(context, null, LayoutRes.schedule_thumbnail);
	    }

	    public ScheduleThumbnailView(Context context, AttributeSet attrs) {
	        super(context, attrs, LayoutRes.schedule_thumbnail);
	    }
}
