/*
 * ThumbnailView built from the large_detail_view layout; the one-argument constructor passes null
 * attributes.
 */
package com.lorvozo.templateappglobal.view;

import android.content.Context;
import android.util.AttributeSet;

import com.lorvozo.templateappglobal.R;

public class LargeDetailView extends ThumbnailView {

   public LargeDetailView(Context context) {
      super(context, null, R.layout.large_detail_view);
   }

   public LargeDetailView(Context context, AttributeSet attrs) {
      super(context, attrs, R.layout.large_detail_view);
   }
}
