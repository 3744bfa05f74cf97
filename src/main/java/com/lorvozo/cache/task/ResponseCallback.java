package com.lorvozo.cache.task;

/**
 * Receives a request's response body as text.
 */
public interface ResponseCallback {
	public void onResponse(String response);
}
