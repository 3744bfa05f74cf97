/*
 * A generic tile that also shows the item's title and subtitle in two text views. It fills both
 * before the parent binds the item.
 */
package com.lorvozo.templateappglobal.view;

import android.content.Context;
import android.util.AttributeSet;

import com.lorvozo.cache.MediaItem;
import com.lorvozo.templateappglobal.AppResources;

public class TitledTileView extends SMGenericTileView {

    public TitledTileView(Context context) {
        super(context);
    }

    public TitledTileView(Context context, AttributeSet attr) {
        this(context, attr, AppResources.LayoutRes.tile_titled);
    }

    /**
     * placeholderResId is set after the parent constructor, so the parent sees its own value
     * during construction; the one-argument constructor never sets it.
     */
    public TitledTileView(Context context, AttributeSet attr, int layoutId) {
        super(context, attr, layoutId);

        placeholderResId = AppResources.DrawableRes.placeholder_tile_show;
    }

    @Override
    public void bindItem(MediaItem item) {
        String title = "";
        String subtitle = "";
        // A null item clears both lines to empty strings.
        if (item != null) {
            title = item.getTitle();
            subtitle = item.getSubtitle();
        }
        setTitles(title, subtitle);
        super.bindItem(item);
    }
    public void setTitles(String title, String subtitle) {
        this.showTitle.setText(title);
        this.subTitle.setText(subtitle);
    }
}
