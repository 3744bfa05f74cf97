/*
 * Runs one HTTP request on the AsyncTask worker thread and delivers the body on the UI thread.
 * doInBackground takes the URL and optional body from its parameters and uses the method set at
 * construction. onPostExecute passes the bytes to onResult, which turns them into text for the
 * callback. fetchSmil uses the same request path but is always a GET with no body.
 */
package com.lorvozo.cache.task;

import android.os.AsyncTask;

import com.lorvozo.core.AppLogger;
import com.lorvozo.core.Utility;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Fetches the bytes at a URL off the main thread. The first parameter is the URL, the optional
 * second one a form-encoded body sent as given. The result is null on any error or a status
 * outside 2xx. onResult hands the text to the callback, "" when there is no result.
 */
public class ByteArrayTask extends AsyncTask {

	/**
	 * This value is used for both the connect timeout and the read timeout, so each phase gives up
	 * after 30 s instead of blocking the worker.
	 */
	private static final int TIMEOUT_MILLIS = 30000;

	private ResponseCallback callback = null;
	private String method = "GET";

	public ByteArrayTask() {
	}

	public ByteArrayTask(ResponseCallback cb) {
		callback = cb;
	}

	public ByteArrayTask(String method, ResponseCallback cb) {
		this.method = method;
		callback = cb;
	}

	@Override
	protected Object doInBackground(Object... params) {
		// A second parameter adds a request body; with only the URL, the body stays null and
		// nothing is written.
		String body = params.length > 1 ? (String) params[1] : null;
		return request((String) params[0], method, body);
	}

	protected byte[] fetchSmil(String... params) {
		return request(params[0], "GET", null);
	}

	private byte[] request(String url, String requestMethod, String body) {
		HttpURLConnection connection = null;
		try {
			connection = (HttpURLConnection) new URL(url).openConnection();
			connection.setRequestMethod(requestMethod);
			connection.setConnectTimeout(TIMEOUT_MILLIS);
			connection.setReadTimeout(TIMEOUT_MILLIS);
			if (body != null) {
				// The body has to be written before getResponseCode, which completes the exchange.
				connection.setDoOutput(true);
				connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
				OutputStream out = connection.getOutputStream();
				out.write(body.getBytes("UTF-8"));
				out.close();
			}

			int status = connection.getResponseCode();
			// Any status outside 200..299, for example 304 or 404, yields null, the same as an
			// exception does.
			if (status < 200 || status > 299) {
				AppLogger.logError("SMByteArrayTask", "HTTP " + status + " for " + url);
				return null;
			}
			return Utility.readBytes(connection.getInputStream());
		} catch (Exception e) {
			AppLogger.logError("SMByteArrayTask", "request failed for " + url + ": " + e);
			return null;
		} finally {
			// The connection is dropped on every path, including both early null returns.
			if (connection != null) {
				connection.disconnect();
			}
		}
	}

	@Override
	protected void onPostExecute(Object result) {
		onResult((byte[]) result);
	}

	protected void onResult(byte[] data) {
		if (callback != null) {
			callback.onResponse(data == null ? "" : new String(data));
		}
	}
}
