/*
 * Contract for work that finishes once: whenComplete registers a callback and isComplete reports
 * whether the work has finished.
 */
package com.lorvozo.templateappglobal.tracking.completion;

public interface Awaitable {

	////////////////////////////////////////
	// CALLBACK SUPPORT 
	////////////////////////////////////////

	public void whenComplete(Runnable callback);
    public boolean isComplete();

}
