/*
 * Loads app-wide settings from a remote plist or JSON document into one static string map and
 * exposes typed getters over it. fetchConfig reads the document URL from resources, substitutes
 * the build number, downloads it on the thread pool and replaces the map, then reports success
 * only when a trusted-app base URL is present. Most getters read through getConfigValue or
 * getConfigValueWithFallback, so before a successful fetch they see "" and fall back to their
 * defaults. A few values come from resources or UrlBuilder instead of the map. Numeric and boolean
 * getters parse the stored strings and use defaults when a value is missing or unparsable.
 */
package com.lorvozo.config;

import android.content.res.Resources;
import android.net.Uri;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Log;

import com.lorvozo.core2.AppResources;
import com.lorvozo.core.app.AppContext;
import com.lorvozo.cache.UrlBuilder;
import com.lorvozo.cache.UserManager;
import com.lorvozo.cache.task.ByteArrayTask;
import com.lorvozo.cache.task.ResponseCallback;
import com.lorvozo.core.AppLogger;
import com.lorvozo.core.PropertyListParsingHelper;
import com.lorvozo.core.Utility;

import java.util.HashMap;

/**
 * Class for accessing configuration properties set via configuration file
 */
public abstract class SharedConfig {
	
	/**
	 * Supplies the resource strings this class reads: the config document URL, the trusted-app
	 * privilege and the feedback brand.
	 */
	protected Resources resources = null;
    /**
     * 86400 seconds is 24 hours; within this class it is only reported in fetchConfig's log line
     * when the configured interval is 0.
     */
    public static int defaultRefreshSeconds = 86400;
	
	public SharedConfig(Resources res) {
		resources = res;
	}
	
	/**
	 * Method for retrieving the AuditudeZoneId
	 */
	public String getAuditudeZoneId() {
        return getConfigValue("AuditudeZoneID");
    }

    public String getAuditudeMediaIdPrefix() {
        return getConfigValue("AuditudeMediaIDPrefix");
    }

    public String getAuditudeIu() {
        return getConfigValue("AuditudeIU");
    }

    public String getGooglePublisherTagCmsId() {
        return getConfigValue("GooglePublisherTagCMSID");
    }

    public String getDescriptionUrl() {
        return getConfigValue("DescriptionURL");
    }


	/**
	 * Method for retrieving the PlatformRootCategoryName
	 */
	public String getPlatformRootCategoryName() {
        return getConfigValue("PlatformRootCategoryName");
    }
	
	/**
	 * Method for retrieving the PlatformCategoryURL
	 */
	public String getPlatformCategoryUrl() {
        return getConfigValue("PlatformCategoryURL");
    }

	/**
	 * Method for retrieving the PlatformLiveStreamFeedURL
	 */
	public String getPlatformLiveStreamFeedUrl() {
        return getConfigValue("PlatformLiveStreamFeedURL");
    }
	
	/**
	 * Method for retrieving the getStaticMediaBaseURL
	 */
	public String getStaticMediaBaseUrl() {
        return getConfigValue("StaticMediaBaseURL");
    }
	
	/**
	 * Method for retrieving the getBDUMediaBaseURL
	 */
	public String getBduMediaBaseUrl() {
        return getConfigValue("BDUMediaBaseURL");
    }

	/**
	 * Method for retrieving the AuditudeDefaultMediaID
	 */
	public String getAuditudeDefaultMediaId() {
        return getConfigValue("AuditudeDefaultMediaID");
    }
	
	/**
	 * Method for retrieving the getAuditudeIgnoreClickThroughURL
	 */
	public String getAuditudeIgnoreClickThroughUrl() {
        return getConfigValue("AuditudeIgnoreClickThroughURL");
    }
	
	/**
	 * Method for retrieving the getSettingsAboutURL
	 */
	public String getSettingsAboutUrl() {
		// The version parameter is added only when the configured URL does not already contain its
		// name; if the key is missing, the result is just "?applicationVersion=" plus the label.
		String URL = getConfigValue("SettingsAboutURL");

        String paramName = "applicationVersion";
        if (!URL.contains(paramName)) {
            URL = String.format("%s%s%s", URL, "?" + paramName + "=", getVersionLabel());
        }
		
        return URL;
	}

	private String getVersionLabel() {
		// Debug builds join version name and code with a dot, so name N and code C give "N.C";
		// release builds return the name alone.
		return (AppContext.getInstance().isDebugBuild())?String.format("%s.%s", AppContext.getInstance().getVersionName(), AppContext.getInstance().getVersionCode()):AppContext.getInstance().getVersionName(); 
	}

	/**
	 * Method for retrieving the getBTTScheduleURL
	 */
	public String getBttScheduleUrl() {
        return getConfigValue("BTTScheduleURL");
    }
	
	/**
	 * Method for retrieving Omniture Tracking Server
	 */
	public String getOmnitureTrackingServer() {
		String trackingServer = getConfigValue("OmnitureTrackingServer");
		AppLogger.logDebug("SMSharedConfig", "Omniture Server:" + trackingServer);
		return trackingServer;
	}
	
	/**
	 * Method for retrieving Omniture Suite
	 */
	public String getOmnitureSuite() {
		String rsid = getConfigValue("OmnitureSuite");
		AppLogger.logDebug("SMSharedConfig", "Omniture rsid:" + rsid);
		return rsid;
	}
	
	/**
	 * Method for retrieving Omniture Video Player Name
	 */
	public String getOmnitureVideoPlayerName() {
		return getConfigValue("OmnitureVideoPlayerName");
	}
	
	/**
	 * Method for Omniture Debug Mode
	 */
	public boolean isOmnitureDebugMode() {
		String omnitureDebugModeSetting = getConfigValue("OmnitureDebugMode");
		// Debug builds always report debug mode on; otherwise only a case-insensitive "true" turns
		// it on, so a missing key ("") gives false.
		return (AppContext.getInstance().isDebugBuild())||(!TextUtils.isEmpty(omnitureDebugModeSetting) && omnitureDebugModeSetting.equalsIgnoreCase("true"));
	}
	
	/**
	 * Method for retrieving Omniture Heart Beat Server
	 */
	public String getOmnitureHeartBeatServer() {
		return getConfigValue("OmnitureHeartBeatServer");
	}
	
	/**
	 * Method for retrieving Omniture Publisher Name
	 */
	public String getOmniturePublisherName() {
		return getConfigValue("OmniturePublisherName");
	}
	
	/**
	 * Method for retrieving HockeyApp id for crash reporting
	 */
	public String getHockeyId() {
		return getConfigValue("HockeyID");
	}
	
	/**
	 * Method for retrieving Crittercism App Id for crash reporting
	 */
	public String getCrittercismAppId() {
		return getConfigValue("CrittercismAppID");
	}
	
	/**
	 * Method for retrieving Alternate Error Report URl for crash reporting
	 */
	public String getAlternateErrorReportUrl() {
		return getConfigValue("AlernateErrorReportUrl");
	}
	
	/**
	 * Method for retrieving ComScore C2 
	 */
	public String getComC2() {
		return getConfigValue("ComC2");
	}
	
	/**
	 * Method for retrieving ComScore C3 
	 */
	public String getComC3() {
		return getConfigValue("ComC3");
	}
	
	/**
	 * Method for retrieving ComScore Code
	 */
	public String getComCode() {
		return getConfigValue("ComCode");
	}

	/**
	 * Callback interface to handle when the shared config is finished being fetched
	 *
	 */
	public interface ConfigCallback {
		public void onConfigFetched(boolean success);
	}
	
	/**
	 * Static, so every instance and subclass shares one map; it stays null until the first
	 * parsable response, and each later parse replaces it whole instead of merging.
	 */
	protected static HashMap<String, String> configCache = null;
	
	/**
	 * The task is returned so the caller can track or cancel the download; the result arrives
	 * through configCallback.
	 */
	public AsyncTask<String, Void, byte[]> fetchConfig(final ConfigCallback configCallback) {
		String url = getConfigJsonUrl();
		// The "[buildnumber]" placeholder in the resource URL is swapped for readVersionName(true)
		// before the request.
		url = url.replace("[buildnumber]", AppContext.getInstance().readVersionName(true));

		// The interval comes from the current map, which is the previous fetch's data; on the
		// first fetch the map is null, so "" fails to parse, an error is logged and 0 is returned,
		// and the log line shows 86400.
		long refreshIntervalSeconds = getRefreshIntervalSeconds();
		Log.d("SMSharedConfig", "Refreshing after " + (refreshIntervalSeconds == 0 ? defaultRefreshSeconds : refreshIntervalSeconds) + " seconds");

		final ResponseCallback callback = new ResponseCallback() {
			@Override
			public void onResponse(String responseString) {
				// An empty body reports failure without touching the cache.
				if(!responseString.isEmpty()) {
					// The format is chosen by the first character: "<" is parsed as a plist and
					// "{" as JSON; any other start leaves the previous map in place, and success
					// is then judged on that old map.
					if(responseString.startsWith("<")) {
						//Parse as XML
						configCache = PropertyListParsingHelper.parsePlist(responseString);
					}
					else if (responseString.startsWith("{")) {
						configCache = PropertyListParsingHelper.parseJsonMap(responseString);
					}
					
					//Check that we actually have a TrustedAppBaseURL, and everything is running smooth
					if (!TextUtils.isEmpty(getTrustedAppBaseUrl())) {
						Log.d("SMSharedconfig", "Got config from network");
						configCallback.onConfigFetched(true);
					} else {
						AppLogger.logError("SMSharedConfig", "TrustedAppBaseURL can not be found");
						configCallback.onConfigFetched(false);
					}
				}
				else {
					AppLogger.logError("SMSharedConfig", "fetchConfig onResponse response is empty");
					configCallback.onConfigFetched(false);
				}
			}
		};
		
		ByteArrayTask byteArrayTask = new ByteArrayTask(callback);
			// THREAD_POOL_EXECUTOR lets this download run alongside other AsyncTasks instead of
			// waiting in the default serial queue.
			byteArrayTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, url);
		return byteArrayTask;
	}

	public String getConfigJsonUrl() {
		return resources.getString(AppResources.ResourceIds.CONFIG_JSON_URL);
	}

	public String getSeriesMetadataUrl(int skip, int limit) {
		// Field list requested for each series; skip and limit page through results and are passed
		// straight to UrlBuilder.
		String params = "id,guid,title,media$categories,plmedia$defaultThumbnailUrl,$sortTitle";
		return UrlBuilder.buildUrl("SeriesMetadata", params, skip, limit);
	}
	
	/**
	 * Method for getting Forgot Password URL set via the mobile-config
	 */
	public String getForgotPasswordUrl(Integer providerType){
		String forgotPasswordURL = null;
		// Values 0, 1 and 2 select the email, OCC and third login-type keys; any other value
		// yields null rather than "", and a null Integer throws NullPointerException when unboxed
		// by the switch.
		switch (providerType){
			case 0:
				forgotPasswordURL = getConfigValue("ForgotPasswordEmailLoginURL");
				break;
			case 1:
				forgotPasswordURL = getConfigValue("ForgotPasswordOCCLoginURL");
				break;
			case 2:
				forgotPasswordURL = getConfigValue("ForgotPasswordShawDirectLoginURL");
				break;
			default:
				forgotPasswordURL = null;
				break;
		}
		return forgotPasswordURL;
	}

	/**
	 * Returns "" both when no config has been loaded and when the key is absent, so callers cannot
	 * tell the two apart.
	 */
	public String getConfigValue(String key) {
		if(configCache != null && configCache.containsKey(key))
			return configCache.get(key);
		return "";
	}

	/**
	 * The primary key wins when present; the alternate is consulted only when the primary is
	 * absent, and "" results when neither exists or the map is null.
	 */
	public String getConfigValueWithFallback(String key, String alternateKey) {
		if(configCache != null) {
			if (configCache.containsKey(key))
				return configCache.get(key);
			else if (configCache.containsKey(alternateKey))
				return configCache.get(alternateKey);
		}

		return "";
	}

	public String buildLoginParams(String username, String password, String realm) {
		// Username and password are percent-encoded (a space becomes "%20"), while realm is
		// inserted unchanged; channel comes from the resource-backed privilege.
		return String.format("username=%s&password=%s&realm=%s&channel=%s", Uri.encode(username), Uri.encode(password), realm, getTrustedAppPrivilege(true));
	}

	public String getTrustedAppPrivilege(boolean proxyLoginType) {
		// Read from resources, not from the fetched map, so it is available before fetchConfig
		// completes.
		return resources.getString(AppResources.ResourceIds.CONFIG_TRUSTED_APP_PRIVILEGE);
	}

    /**
     * Method for accessing the Krux Config ID set via the mobile-config
     * @return kruxConfigId
     */
    public String getKruxConfigId() {
        return getConfigValue("KruxConfigID");
    }

    public boolean isCustomParamsAsTarget() {
        String customParamsAsTarget = getConfigValue("CustomParamsAsTarget");
        // Defaults to true: a missing key or any value other than a case-insensitive "false" (for
        // example "no") returns true.
        return TextUtils.isEmpty(customParamsAsTarget) || !customParamsAsTarget.equalsIgnoreCase("false");
    }

	/**
	 * Method for getting Register Account URL set via the mobile-config
	 */
	public String getRegisterAccountUrl(Integer accountType) {
		String registerAccountURL = null;
		
		// Same 0/1/2 key selection as getForgotPasswordUrl; other values return null.
		switch (accountType){
			case 0:
				registerAccountURL = getConfigValue("RegisterAccountEmailLoginURL");
				break;
			case 1:
				registerAccountURL = getConfigValue("RegisterAccountOCCLoginURL");
				break;
			case 2:
				registerAccountURL = getConfigValue("RegisterAccountShawDirectLoginURL");
				break;
			default:
				registerAccountURL = null;
				break;
		}
		
		return registerAccountURL;
	}
    
    /**
     * Method for accessing whether the Location Services setting was enabled via mobile-config
     */
    public boolean isLocationServicesEnabled() {
        // Reads the map directly instead of through getConfigValue, so an absent key or unloaded
        // map keeps the default true, while a present empty value gives false.
        boolean locationEnabled = true;
        
        if (configCache != null) {
	        String locationServicesSetting = configCache.get("LocationServices");
	        
	        if (locationServicesSetting != null) {
	        	locationEnabled = locationServicesSetting.equalsIgnoreCase("true");
	        }
        }
        
        return locationEnabled;
    }

	public String getSeriesUrl() {
		return UrlBuilder.buildUrl("Series");
	}
    
    /**
     * Method for accessing the Trusted App's Login Url set via the mobile-config
     * @return loginURL string
     */
    public String getLoginUrl() {
		// Joined with no separator, so the base URL must end with "/"; an empty base yields just
		// "auth/login".
		String loginURL = "auth/login";
		return String.format("%s%s", getTrustedAppBaseUrl(), loginURL);
    }
    
    /**
     * Method for accessing the TrustedAppBaseURL set via the mobile-config
     * @return trustedAppBaseUrl
     */
    public String getTrustedAppBaseUrl() {
    	return getConfigValueWithFallback("TrustedAppBaseURL", "TrustedAppBaseUrl");
    }

    public String getCheckAuthorizationUrl() {
        // Joined as in getLoginUrl: the base URL ends with "/".
        return String.format("%s%s", getTrustedAppBaseUrl(), "auth/checkauthorization");
    }

    public String getConcurrencyHeartbeatUrl() {
        // The dedicated URL key is preferred; the platform path key is used only when it is empty
        // or missing.
        String URL = getConfigValue("ConcurrencyHeartbeatURL");

        if (TextUtils.isEmpty(URL)) {
            URL = getConfigValue("PlatformConcurrencyHeartbeatPath");
        }

        return URL;
    }
    public String getConcurrencyUnlockUrl() {
        // Same preference order as getConcurrencyHeartbeatUrl.
        String URL = getConfigValue("ConcurrencyUnlockURL");

        if (TextUtils.isEmpty(URL)) {
            URL = getConfigValue("PlatformConcurrencyUnlockPath");
        }

        return URL;
    }

    public String getFeedBaseUrl() {
        return getConfigValue("PlatformFeedBaseURL");
    }

    public String getSessionToken() {
        // Returns the requestor ID value itself.
        return getAdobePassRequestorId();
    }

    public String getReleasesFeedIdentifier() {
    	return getConfigValue("PlatformReleasesFeedIdentifier");
    }
    
    public long getRefreshIntervalSeconds() {
    	// A missing key gives "", which fails to parse, logs an error and returns 0; "3600"
    	// returns 3600.
    	String interval = getConfigValue("RefreshIntervalInSeconds");
    	long seconds = 0;
    	
    	try {
    		seconds = Long.parseLong(interval);
    	} catch(NumberFormatException n) {
    		AppLogger.logError("SMSharedConfig", "Error while parsing long refresh interval: " + interval);
    	}
    	
    	return seconds;
    }
    
    public int getFeedItemsPerRequest() {
    	// There is no empty check here, so a missing key logs a parse error and returns
    	// Integer.MAX_VALUE.
    	String numItems = getConfigValue("PlatformFeedItemsPerRequest");
    	int result = Integer.MAX_VALUE;

    	try {
    		result = Integer.parseInt(numItems);
    	} catch(NumberFormatException n) {
    		AppLogger.logError("SMSharedConfig", "Error while parsing long refresh interval: " + numItems);
    	}
    	
    	return result;
    }

    public int getMinBitRate() {
        String bitRate = getConfigValue("MinBitRate");
        // The default 599000 stands when the key is missing, which skips parsing and logging, or
        // when parsing fails.
        int result = 599000;

        if(!TextUtils.isEmpty(bitRate)) {
            try {
                result = Integer.parseInt(bitRate);
            } catch(NumberFormatException n) {
                AppLogger.logError("SMSharedConfig", "Error while parsing long refresh interval: " + bitRate);
            }
        }

        return result;
    }

    public int getMaxBitRate() {
        String bitRate = getConfigValue("MaxBitRate");
        // The default 2561000 applies under the same rules as getMinBitRate.
        int result = 2561000;

        if(!TextUtils.isEmpty(bitRate)) {
            try {
                result = Integer.parseInt(bitRate);
        } catch(NumberFormatException n) {
            AppLogger.logError("SMSharedConfig", "Error while parsing long refresh interval: " + bitRate);
        }
        }

        return result;
    }

    public int getShowDetailsEpisodeMax() {
        String value = getConfigValue("ShowDetailsEpisodeMax");

        // Falls through to the default 100 when the value is empty or unparsable.
        if(!TextUtils.isEmpty(value)) {
            try {
                return Integer.parseInt(value);
            } catch(NumberFormatException n) {
                AppLogger.logError("SMSharedConfig", "Error while parsing ShowDetailsEpisodeMax: " + value);
            }
        }

        return 100;
    }

    /**
     * Method for getting Forgot Account URL set via the mobile-config
     */
    public String getForgotAccountUrl() {
        return getConfigValue("ForgotAccountShawDirectLoginURL");
    }

    /**
     * Method for retrieving Adobe Pass Requestor ID
     */
    public String getAdobePassRequestorId() {
        return getConfigValue("AdobePassRequestorID");
    }

    public boolean isAdobePassGlobal() {
        // Case-sensitive substring test; an empty requestor ID gives false.
        return getAdobePassRequestorId().contains("global");
    }

    public boolean isAdobePassStaging() {
        String stagingSetting = getConfigValue("AdobePassStaging");
        // Only a case-insensitive "yes" enables staging; "true" does not.
        return !TextUtils.isEmpty(stagingSetting) && stagingSetting.equalsIgnoreCase("yes");
    }

    /**
     * Method for getting the Feedback URL set via the mobile-config
     */
    public String getFeedbackUrl() {
        String feedbackUrl = getConfigValue("SettingsFeedbackURL");

        // The query string always starts with "?", so the configured URL is expected to have none;
        // only the device model passes through Utility's encoding.
        String feedbackQueryParam = String.format("?hardware=%1$s&OSVersion=%2$s&applicationVersion=%3$s&accNum=%4$s&brand=%5$s",
                Utility.getEncodedDeviceModel(),
                android.os.Build.VERSION.RELEASE,
                getVersionLabel(),
                UserManager.getInstance().getUserId(),
                resources.getString(AppResources.ResourceIds.feedback_url_brand));

        feedbackUrl += feedbackQueryParam;
        Log.d("", "== " + feedbackUrl);

        return feedbackUrl;
    }

    /**
     * Method for retrieving the ImageResizerBaseURL
     */
    public String getImageResizerBaseUrl() {
        return getConfigValue("ImageResizerBaseURL");
    }


    /**
     * Method for retrieving the BDUWhitelistURL
     */
    public String getBduWhitelistUrl() {
        String result = getConfigValue("BDUWhitelistURL");

        // Some files don't have this field and they use BDUBaseURL and BDUBrandIdentifier instead
        if (TextUtils.isEmpty(result)) {
            String bduBaseUrl = getConfigValue("BDUBaseURL");
            String bduBrandIdentifier = getConfigValue("BDUBrandIdentifier");

            if (bduBaseUrl == null || bduBaseUrl.isEmpty() ||
                    bduBrandIdentifier == null || bduBrandIdentifier.isEmpty()) {
                return null;
            }
            StringBuilder stringBuilder = new StringBuilder();
            stringBuilder.append(bduBaseUrl);

            if (bduBaseUrl != null && !bduBaseUrl.isEmpty()) {
                stringBuilder.append("?brand=");
                stringBuilder.append(bduBrandIdentifier);
            }
            result = stringBuilder.toString();
        }

        return result;
    }

    public String getHighProfileReleasesUrl() {
        return getConfigValue("PlatformHighProfileReleasesURL");
    }


    public String getAllReleasesUrl() {
        return getConfigValue("PlatformAllReleasesURL");
    }

    public String getSeriesFeedUrl() {
        return getConfigValue("PlatformSeriesFeedURL");
    }


    public String getPlatformRestrictionsUrl() {
        return getConfigValue("PlatformRestrictionsURL");
    }

    public String getAuditudeDomain() {
        return getConfigValue("AuditudeDomain");
    }

}
