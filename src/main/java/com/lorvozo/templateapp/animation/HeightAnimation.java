package com.lorvozo.templateapp.animation;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;

/**
 * Animates the layout height of a view; collapse is the default direction until expand() is
 * called.
 */
public class HeightAnimation extends Animation {
	
	private View target;
	private int startHeight;
	private int targetHeight;
	private boolean expanding;
	
	/**
	 * constructor
	 * @param target The view where the animation is to be applied to
	 * @param targetHeight The target height of the view in pixels.
	 */
	public HeightAnimation(View target, int targetHeight) {
		this.target = target;
		this.targetHeight = targetHeight;
		// Captured once here, so a view that has not been laid out yet starts from height 0.
		this.startHeight = target.getHeight();			
	}

	/**
	 * Set the animation to expand
	 * @return Instance of this class
	 */
	public HeightAnimation expand() {
		expanding = true;
		return this;
	}
	
	@Override
	protected void applyTransformation(float interpolatedTime, Transformation t) {
		
		int newHeight;
		
		if (expanding) {
			newHeight = (int) ((targetHeight - startHeight) * interpolatedTime) + startHeight;	
		} else {
			// Runs the range backwards: with start 100 and target 300, t=0 gives 300 and t=1 gives
			// 100.
			newHeight = (int) ((targetHeight - startHeight) * (1.0F - interpolatedTime)) + startHeight;	
		}

		target.getLayoutParams().height = newHeight;
		target.requestLayout();
	}

	/**
	 * Set the animation to collapse
	 * @return instance of this class
	 */
	public HeightAnimation collapse() {
		expanding = false;
		return this;				
	}

	@Override
	public void initialize(int width, int height, int parentWidth,
			int parentHeight) {
		super.initialize(width, height, parentWidth, parentHeight);
	}

	@Override
	public boolean willChangeBounds() {
		return true;
	}

}
