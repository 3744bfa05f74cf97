/*
 * Image view that cross-fades each bitmap in over 250 ms instead of swapping it in at once.
 * NetworkImageView hands downloaded bitmaps to setImageBitmap, so both network loads and direct
 * calls go through the fade.
 */
package com.lorvozo.templateappglobal.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.util.AttributeSet;

import com.android.volley.toolbox.NetworkImageView;

public class FadeInNetworkImageView extends NetworkImageView {
	
	public FadeInNetworkImageView(Context context) {
		super(context);
	}
	
	public FadeInNetworkImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public FadeInNetworkImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	public void setImageBitmap(Bitmap bitmap) {
	    // The first layer is the starting state; the bitmap is the second layer, which
	    // startTransition fades in.
	    TransitionDrawable transitionDrawable = new TransitionDrawable(new Drawable[]{new ColorDrawable(android.R.color.transparent), new BitmapDrawable(getContext().getResources(), bitmap)});
	    setImageDrawable(transitionDrawable);
	    transitionDrawable.startTransition(250);
	}
}
