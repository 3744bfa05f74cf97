/*
 * A one-shot latch. Callbacks registered before completion are queued and run in order when it
 * completes, those registered afterward run at once, and repeated complete calls do nothing.
 */
package com.lorvozo.templateappglobal.tracking.completion;

import java.util.ArrayList;
import java.util.List;

public abstract class Completable implements Awaitable {

	////////////////////////////////////////
	// PROPERTIES
	////////////////////////////////////////

	private boolean done = false;

	////////////////////////////////////////
	// CALLBACK SUPPORT
	////////////////////////////////////////

	private List<Runnable> callbacks = new ArrayList<>();

	public void whenComplete(Runnable callback) {
		assert(callback != null);
		if(done) { callback.run(); }
		else { callbacks.add(callback); }
    }

    public boolean isComplete() {
		return done;
	}

	protected void complete() {
		if(done) { return; }

		// done is set before the loop, so a callback that calls whenComplete runs the new callback
		// at once instead of adding to the list being iterated.
		done = true;
		for(Runnable callback : callbacks) {
			callback.run();
		}

		reset();
	}

	/**
	 * Replaces only the callback list and leaves done set, so a completed instance stays complete.
	 */
	public void reset() {
		callbacks = new ArrayList<>();
	}
}
