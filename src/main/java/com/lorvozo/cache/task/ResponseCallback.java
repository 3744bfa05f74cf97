package com.lorvozo.cache.task;

/**
 * Receives a request's response body as text. Both callers here ignore an empty body.
 */
public interface ResponseCallback {
	public void onResponse(String response);
}
