/*
 * Frame layout that calls its registered listeners, with no arguments, each time the view
 * framework reports a size change; listeners get no sizes and must read them from the layout.
 */
package com.lorvozo.smadobeprimetime;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 * Custom FrameLayout to be able to notify others when the size
 * of the layout changes.
 *
 */
public class CustomFrameLayout extends FrameLayout {

	/**
	 * Never emptied and not checked for duplicates, so a listener added twice is notified twice,
	 * in the order added.
	 */
	private final List<SizeChangedListener> listeners = new ArrayList<SizeChangedListener>();

	public CustomFrameLayout(Context context) {
		super(context);
	}

	public CustomFrameLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public CustomFrameLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public interface SizeChangedListener {
		void onLayoutSizeChanged();
	}

	private void notifyListeners() {
		for (SizeChangedListener listener : listeners) {
			listener.onLayoutSizeChanged();
		}
	}

	public void addListener(SizeChangedListener listener) {
		listeners.add(listener);
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		// Runs after super, so the new width and height are already stored when listeners run.
		notifyListeners();
	}

}
