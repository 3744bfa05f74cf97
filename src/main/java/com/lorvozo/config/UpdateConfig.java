/*
 * Downloads a separate update document, parses it into its own static map and answers whether a
 * forced or suggested update is flagged, along with the title and message to show.
 * fetchUpdateConfig takes its URL from resources with the build number substituted and runs the
 * download on the thread pool. The map is private to this class, so it is separate from
 * SharedConfig's. Until a fetch parses, every lookup returns "", so no update is reported.
 */
package com.lorvozo.config;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.lorvozo.core2.AppResources;
import com.lorvozo.core.app.AppContext;
import com.lorvozo.cache.task.ByteArrayTask;
import com.lorvozo.cache.task.ResponseCallback;
import com.lorvozo.core.AppLogger;
import com.lorvozo.core.PropertyListParsingHelper;

import java.util.HashMap;

public class UpdateConfig {
	
	protected Resources resources = null;
    /**
     * Kept for the package-manager lookups in the message getters.
     */
    protected Context context = null;
	
	public UpdateConfig(Context context) {
		resources =  context.getResources();
        this.context = context;
	}

	/**
	 * Callback interface to handle when the update config is finished being fetched
	 *
	 */
	public interface UpdateCallback {
		public void onUpdateFetched(boolean success);
	}
	
	/**
	 * Static and shared by all instances; stays null until a response parses, and each parse
	 * replaces it.
	 */
	private static HashMap<String, String> configCache = null;
	
	public AsyncTask<String, Void, byte[]> fetchUpdateConfig(final UpdateCallback updateCallback) {
		String url = getUpdateJsonUrl();
		url = url.replace("[buildnumber]", AppContext.getInstance().readVersionName(true));

		ResponseCallback callback = new ResponseCallback() {
			@Override
			public void onResponse(String responseString) {
				if(!responseString.isEmpty()) {
					if(responseString.startsWith("<")) {
						configCache = PropertyListParsingHelper.parsePlist(responseString);
					}
					else if(responseString.startsWith("{")) {
						configCache = PropertyListParsingHelper.parseJsonMap(responseString);
					}

                    // Reports success for any non-empty body, even one starting with neither "<"
                    // nor "{" that leaves the map unchanged; no key is checked.
                    updateCallback.onUpdateFetched(true);

				}
				else {
                    AppLogger.logError("SMSharedUpdate", "fetchConfig onResponse response is empty");
                    updateCallback.onUpdateFetched(false);					
				}
			}
		};
		
		ByteArrayTask byteArrayTask = new ByteArrayTask(callback);
		
		byteArrayTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, url);

		return byteArrayTask;
	}

	public String getUpdateJsonUrl() {
		return resources.getString(AppResources.ResourceIds.UPDATE_JSON_URL);
	}

	public String getConfigValue(String key) {
		if(configCache != null && configCache.containsKey(key))
			return configCache.get(key);

		return "";
	}


	/** Returns whether or not an update is flagged in the update config.
	 * The given version is not compared.
	 */
    public boolean isUpdateRequired(String version, boolean forceUpdate) {
        String requiredValue;

        // forceUpdate picks the ForceUpdate key, otherwise SuggestUpdate; only a case-insensitive
        // "yes" counts.
        if (forceUpdate) {
            requiredValue = getConfigValue("ForceUpdate");
        } else {
            requiredValue = getConfigValue("SuggestUpdate");
        }

        return !TextUtils.isEmpty(requiredValue) && requiredValue.equalsIgnoreCase("yes");
	}

    public String getGooglePlayUrl() {
        return getConfigValue("GooglePlayURL");

    }


    public String getUpdateTitle() {
        String updateTitle = getConfigValue("UpdateTitle");

        // Falls back to "Update" when the key is missing or empty.
        if (TextUtils.isEmpty(updateTitle))  {
            updateTitle = "Update";
        }

        return updateTitle;
    }

    public String getForceUpdateMessage() {

        try {
            // Looks up this app's own package; if that lookup throws NameNotFoundException, the
            // error is swallowed and "" is returned.
            PackageInfo pInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            String appVersion = pInfo.versionName;

            if (isUpdateRequired(appVersion, true)) {
                return getConfigValue("ForceUpdateMessage");
            }

        } catch (PackageManager.NameNotFoundException e) {
        }

        return "";
    }

    public String getSuggestUpdateMessage() {

        try {
            PackageInfo pInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            String appVersion = pInfo.versionName;

            // The message is returned only when the suggest flag is "yes"; otherwise "", so
            // callers can test for empty.
            if (isUpdateRequired(appVersion, false)) {
                return getConfigValue("SuggestUpdateMessage");
            }

        } catch (PackageManager.NameNotFoundException e) {

        }

        return "";
    }


}
