/*
 * Makes complete public so outside code can trigger it; the base guard stops a second call from
 * rerunning callbacks.
 */
package com.lorvozo.templateappglobal.tracking.completion;

public class OnceCompletion extends Completable {

	////////////////////////////////////////
	// COMPLETION
	////////////////////////////////////////

	@Override
	public void complete() {
		super.complete();
	}
}
