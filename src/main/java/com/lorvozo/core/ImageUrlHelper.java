package com.lorvozo.core;

import android.content.pm.ActivityInfo;
import android.util.DisplayMetrics;
import android.view.View;

import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.lorvozo.app.R;
import com.lorvozo.core.app.AppContext;

import java.net.URLEncoder;

/**
 *
 * A helper class for constructing URLs for displaying images
 *
 */
public class ImageUrlHelper {

	/*****************************************************************************
	 * CONSTANT DEFINITION
	 *****************************************************************************/

	private static int tagKey = R.string.adms_login_shaw_customer;

	/*****************************************************************************
	 * Construction
	 *****************************************************************************/
	private static String buildImageUrl(AppContext appCtx, String baseTransformation, String path) {

		/**
		 * Get the dimensions in Pixels
		 */
		DisplayMetrics dm =  appCtx.getResources().getDisplayMetrics();
		// Tablets pick a code by the longer side, phones by the shorter one. Example: a 1080×1920
		// phone has a shorter side of 1080 > 900, giving "s4"; a 7-inch 1200×1920 tablet has a
		// longer side of 1920 > 1600, giving "nexus72".
		int widthPixels = dm.widthPixels;
		int heightPixels = dm.heightPixels;
		int maxPixels = Math.max(widthPixels, heightPixels);



		String deviceCode ;


		if (appCtx.isSw720()) {
			if (maxPixels > 1920) {
				deviceCode = "nexus10";
			} else {
				deviceCode = "galaxytab10";
			}
		} else if (appCtx.isSw600()){
			if (maxPixels > 1600) {
				deviceCode = "nexus72";
			} else if (maxPixels > 1152 ){
				deviceCode = "galaxytab10";
			} else {
				deviceCode = "galaxytab7";
			}
		} else {
			int minPixels = Math.min(widthPixels, heightPixels);
			if (minPixels > 900) {
				deviceCode = "s4";
			} else if (minPixels > 630) {
				deviceCode = "s3";
			} else if (minPixels > 510) {
				deviceCode = "evo";
			} else {
				deviceCode = "nexuss";
			}
		}

		// Result is <base>?size=<transformation>_<code>&src=<path>, with the path appended as
		// given.
		return new StringBuilder(appCtx.getConfig().getImageResizerBaseUrl()).append("?size=").append(baseTransformation).append("_").append(deviceCode).append("&src=").append(path).toString();
	}


	/**
	 * Get the URL path required to load a Image View for the login logo of a provider
	 * @param provider
	 * @return url
	 */
	public static String getLoginLogoUrl(String provider){
		AppContext appCtx = AppContext.getInstance();


		float density = appCtx.getDensity();
		boolean tabletFormat = appCtx.isSw600() || appCtx.isSw720();

		// Density above 1.5 adds "_2x", so a tablet at density 2.0 gets size=bdulogologin_ipad_2x.
		String doublePixel = density > 1.5 ? "_2x": "";
		String deviceType = tabletFormat ? "ipad": "iphone";
		String ret = String.format("%s?size=%s_%s&src=%s", appCtx.getConfig().getImageResizerBaseUrl(), "bdulogologin", String.format("%s%s", deviceType, doublePixel), URLEncoder.encode(provider));
		AppLogger.logDebug("SMImageHandlerHelper", ret);
		return ret;
	}


	public static String addHeightParameter(String url, int width, int height) {

		// remove all existing parameters and add the height parameter
		int qMarkIndex = url.indexOf("?");
		// Everything after the first '?' is dropped: "a.jpg?size=x" with height 300 becomes
		// "a.jpg?h=300".
		if (qMarkIndex!= -1) {
			String[] parts = url.split("\\?");
			url = parts[0];
			url += "?h=" + height;
		} else {
			url += "?h=" + height;
		}
		return url;
	}



	public static void loadImage(ImageLoader imageLoader, final NetworkImageView imageView, final String url){

		// Before layout the view has zero size, so loading waits for the first layout that gives
		// it a positive size.
		if (imageView.getWidth() != 0 && imageView.getHeight() != 0) {
			imageView.setImageUrl(ImageUrlHelper.addHeightParameter(url, imageView.getWidth(), imageView.getHeight()), imageLoader);
		} else {

			// View.setTag(int, Object) needs an app resource ID as its key, hence a string
			// resource ID. The tag holds the latest URL, so a deferred load skips any URL the view
			// no longer shows.
			imageView.setTag(tagKey , url);



			imageView.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
				@Override
				public void onLayoutChange(View view, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
					if (view instanceof NetworkImageView) {
						NetworkImageView imageView = (NetworkImageView) view;
						if (imageView.getWidth() > 0 && imageView.getHeight() > 0) {

							if (imageView.getTag(tagKey).equals(url)) {
								imageView.setImageUrl(ImageUrlHelper.addHeightParameter(url, imageView.getWidth(), imageView.getHeight()), imageLoader);
							}
							// Removed only once the view has a size, so zero-size layouts keep
							// waiting.
							view.removeOnLayoutChangeListener(this);
						}
					}
				}
			});

		}
	}

	/**
	 * Loads the image into the NetworkImageView for the provided device using the device configuration
	 * settings and the base url, or otherwise using the height of the view
	 */
	public static void loadImageForDevice(ImageLoader imageLoader, NetworkImageView imageView, final String url,  String designSize){
		AppContext appCtx = AppContext.getInstance();
		// A null URL loads nothing. Orientation 0 uses a device-coded transformation; otherwise
		// the view height drives the URL.
		if ( url != null ){
			// use base transformation with device name
			if (appCtx.getOrientationMode() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
				String imageurl = buildImageUrl(appCtx, designSize, url);
				imageView.setImageUrl(imageurl, imageLoader);
			} else {  // use url with height of the view in pixels
				ImageUrlHelper.loadImage(imageLoader, imageView, url);

			}
		}
	}

}
