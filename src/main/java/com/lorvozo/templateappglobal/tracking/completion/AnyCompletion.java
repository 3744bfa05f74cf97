/*
 * Completes when the first dependency completes; later completions hit Completable's done guard
 * and do nothing. With no dependencies it never completes.
 */
package com.lorvozo.templateappglobal.tracking.completion;

public class AnyCompletion extends Completable {

	////////////////////////////////////////
	// PROPERTIES
	////////////////////////////////////////

	private final Awaitable[] dependencies;

	////////////////////////////////////////
	// INITIALIZATION
	////////////////////////////////////////

	public AnyCompletion(Awaitable... dependencies) {
		this.dependencies = dependencies;

		for(Awaitable dependency : this.dependencies) {
			dependency.whenComplete(new Runnable() {
				@Override public void run() { complete(); }
			});
		}
	}
}
