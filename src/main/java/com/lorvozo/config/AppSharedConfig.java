/*
 * Adds nothing to SharedConfig; the constructor only passes the resources on.
 */
package com.lorvozo.config;

import android.content.res.Resources;

/**
 * The SharedConfig the app uses; all values come from the shared config map.
 */
public class AppSharedConfig extends SharedConfig {

	public AppSharedConfig(Resources res) {
		super(res);
	}
}
