/*
 * A WebView that blocks loadData so callers must use loadHtml, which percent-encodes the HTML and
 * passes it on to the parent's loadData.
 */
package com.lorvozo.templateappglobal.view;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class WebViewExt extends WebView {

	public WebViewExt(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public WebViewExt(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public WebViewExt(Context context) {
		super(context);
	}

	public void loadHtml(String html) {
		try {
			// URLEncoder turns spaces into plus signs, which loadData would show as they are, so
			// each plus is replaced with %20; for example, "a b" becomes "a%20b".
			String encodedHtml = URLEncoder.encode(html, "UTF-8").replace("+", "%20");
			// super is required because this class's own loadData throws.
			super.loadData(encodedHtml, "text/html; charset=UTF-8", null);
		} catch (UnsupportedEncodingException e) {
		}
	}

	@Override
	public void loadData(String data, String mimeType, String encoding) {
		throw new RuntimeException("WebView's loadData() is crippled. Please use loadHtml instead.");
	}

}
