/*
 * Completes after a delay in milliseconds, posted on the Handler of the creating thread. If
 * runAfterDelay is called more than once, the first post to fire completes it and the later ones
 * do nothing.
 */
package com.lorvozo.templateappglobal.tracking.completion;

import android.os.Handler;

public class DelayedCompletion extends Completable {

	////////////////////////////////////////
	// PROPERTIES
	////////////////////////////////////////

	private Handler handler = new Handler();

	public void runAfterDelay(long delay) {
		handler.postDelayed(new Runnable() {
			@Override public void run() { complete(); }
		}, delay);
	}
}
