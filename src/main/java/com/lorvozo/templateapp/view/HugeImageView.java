/*
 * Image view that can take its picture from a custom huge_image_src XML attribute. The
 * constructors that receive an attribute set read that resource id, decode it through AppUtils at
 * a size requested from the screen's pixel width and height, and set the result as the view's
 * drawable. The one-argument constructor skips this step, so that view shows only what is set on
 * it later.
 */
package com.lorvozo.templateapp.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.widget.ImageView;

import com.lorvozo.templateapp.activity.R;
import com.lorvozo.templateapp.util.AppUtils;

public class HugeImageView extends ImageView {

    public HugeImageView(Context context) {
        super(context);
    }

    public HugeImageView(Context context, AttributeSet set) {
        super(context, set);
        loadHugeImage(context, set);
    }

    public HugeImageView(Context context, AttributeSet set, int defStyle) {
        super(context, set, defStyle);
        loadHugeImage(context, set);
    }

    /**
     * The loop walks only the attributes actually present in the XML, and -1 marks a missing
     * huge_image_src; in that case nothing is decoded and the view keeps its plain ImageView
     * behaviour.
     */
    private void loadHugeImage(Context context, AttributeSet set) {
        TypedArray a = context.obtainStyledAttributes(set, R.Styleables.ImageViewEx);
        final int N = a.getIndexCount();
        int hugeImageRes = -1;
        for (int i=0; i < N; i++) {
            int index = a.getIndex(i);
            if (index == R.Styleables.ImageViewEx_huge_image_src) {
                hugeImageRes = a.getResourceId(index, -1);
            }
        }
        a.recycle();
        if (hugeImageRes != -1) {
            DisplayMetrics dm = context.getResources().getDisplayMetrics();
            int width = dm.widthPixels;
            int height = dm.heightPixels;
            Bitmap b = AppUtils.decodeSampledResource(getContext(), hugeImageRes, width, height);
            Drawable d = new BitmapDrawable(getResources(), b);
            setImageDrawable(d);
        }
    }

}
