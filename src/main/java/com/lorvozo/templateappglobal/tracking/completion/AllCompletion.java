/*
 * Completes once every dependency has completed. Each dependency's callback rechecks all of them,
 * so only the last one to finish passes the check. If all dependencies are already complete, this
 * finishes inside the constructor.
 */
package com.lorvozo.templateappglobal.tracking.completion;

public class AllCompletion extends Completable {

	////////////////////////////////////////
	// PROPERTIES
	////////////////////////////////////////

	private final Awaitable[] dependencies;

	////////////////////////////////////////
	// INITIALIZATION
	////////////////////////////////////////

	public AllCompletion(Awaitable... dependencies) {
		this.dependencies = dependencies;

		for(Awaitable dependency : this.dependencies) {
			dependency.whenComplete(new Runnable() {
				@Override public void run() { checkComplete(); }
			});
		}
	}

	////////////////////////////////////////
	// COMPLETION
	////////////////////////////////////////

	public void checkComplete() {
		// With no dependencies, a direct call completes at once, because the loop has nothing to
		// reject.
		for(Awaitable dependency : dependencies) {
			if(!dependency.isComplete()) { return; }
		}

		complete();
	}
}
