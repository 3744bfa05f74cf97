/*
 * A frame that forwards a ShowItem's detail image to its thumbnail view under the caller's image
 * key. Any other value, null included, leaves the thumbnail untouched.
 */
package com.lorvozo.templateappglobal.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.lorvozo.templateappglobal.data.ShowItem;

public class ThumbnailContainer extends FrameLayout {
    protected ThumbnailView thumbnail;

    public ThumbnailContainer(Context context) {
        super(context);
    }

    public ThumbnailContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }


    public void bindThumbnail(Object item, String imageKey) {
        if (item instanceof ShowItem){
            thumbnail.bindItemWithUrl((ShowItem) item, ((ShowItem) item).getDetailImage() , imageKey);
        }
    }
}
