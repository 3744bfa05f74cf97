/*
 * Describes one provider entry. parseJson reads its id, name, image paths, coming-soon settings
 * and support message. When a LogoImage key was present, the constructor then starts loading the
 * logo into a Volley NetworkImageView. resolveUrl turns image paths into full URLs. Construction
 * never throws: a parse failure is logged and leaves the later fields unset and no logo view.
 */
package com.lorvozo.cache;

import android.annotation.SuppressLint;

import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.lorvozo.core.app.AppContext;
import com.lorvozo.core.AppLogger;
import com.lorvozo.core.ImageUrlHelper;

import org.json.JSONException;
import org.json.JSONObject;

public class ProviderTemplate {

    public ProviderTemplate(JSONObject jo) {
        try {
            // An exception from parseJson skips the logo view, and getLogoView then returns null.
            parseJson(jo);
            if (this.logoImage != null) {
                AppContext appContext = AppContext.getInstance();
                ImageLoader imageLoader = appContext.getImageLoader();
                this.logoView = new NetworkImageView(appContext.getAppContext());
                String urlProviderLogo = getFormattedLogoUrl();
                AppLogger.logDebug("SMGlobalTemplateBDU", "load image from url: " + urlProviderLogo);
                this.logoView.setImageUrl(urlProviderLogo, imageLoader);
            }

        } catch (Exception e) {
            AppLogger.logError("SMGlobalTemplateBDU", "Constructor failed with exception: " + e.getMessage());
        }
    }

    static public ProviderTemplate create(JSONObject jo) {
        return new ProviderTemplate(jo);
    }

    // Prefixes the configured image host (or the default one) and drops any "?n=" suffix
    private String resolveUrl(String image) {
        // Example: the image path "Logos/Main.PNG?n=2" gives the base URL followed by
        // "logos/main.png". The whole string, base included, is lowercased before the cut.
        String baseUrl = AppContext.getInstance().getConfig().getBduMediaBaseUrl();
        if (baseUrl.isEmpty()) {
            baseUrl = "http://images.cdn.example/";
        }

        String url = (baseUrl + image).toLowerCase();

        int idx = url.indexOf("?n=");
        if (idx != -1) {
            url = url.substring(0, idx);
        }

        return url;
    }

    public String getName() {
        return this.name;
    }

    public String getId() {
        return this.id;
    }

    /**
     * Keys are read in order with strict getters. A present key of the wrong type, such as a
     * non-boolean isComingSoon, throws and leaves every later field at its default.
     */
    protected void parseJson(JSONObject json) throws JSONException {
        if (json.has("ID")) {
            this.id = json.getString("ID");
        } else {
            AppLogger.logError("SMGlobalTemplateBDU", "Key ID is missing");
        }

        if (json.has("Name")) {
            this.name = json.getString("Name");
        } else {
            AppLogger.logError("SMGlobalTemplateBDU", "Key Name is missing");
        }

        // optString gives "" when these keys are absent, so getHeaderLogoUrl and getPickerLogoUrl
        // then return just the base URL.
        this.headerLogoImage = json.optString("HeaderLogoImage");
        this.pickerLogoImage = json.optString("PickerLogoImage");

        if (json.has("LogoImage")) {
            this.logoImage = json.getString("LogoImage");
        } else {
            AppLogger.logError("SMGlobalTemplateBDU", "Key LogoImage is missing");
        }

        if (json.has("isComingSoon")) {
            this.comingSoon = json.getBoolean("isComingSoon");
        } else {
            AppLogger.logError("SMGlobalTemplateBDU", "Key isComingSoon is missing");
        }

        if (json.has("ComingSoonURL")) {
            this.comingSoonUrl = json.getString("ComingSoonURL");
        } else {
            AppLogger.logError("SMGlobalTemplateBDU", "Key ComingSoonURL is missing");
        }

        // Defaults to false when ShowInMoreProvidersList is missing or cannot be read as a
        // boolean.
        this.showInMoreProviders = json.optBoolean("ShowInMoreProvidersList", false);

        this.contactSupportMessage = json.optString("ContactSupportMessage");
    }

    public NetworkImageView getLogoView() {
        return this.logoView;
    }

    public String getComingSoonUrl() {
        return this.comingSoonUrl;
    }

    public boolean isComingSoon() {
        return this.comingSoon;
    }

    public boolean isShowInMoreProviders() {
        return this.showInMoreProviders;
    }

    public String getContactSupportMessage(){
        return this.contactSupportMessage;
    }

    @SuppressLint("DefaultLocale")
    public String getFormattedLogoUrl() {
        // Passes the resolved logo URL through ImageUrlHelper.getLoginLogoUrl; the constructor
        // loads this form into the logo view.
        return ImageUrlHelper.getLoginLogoUrl(getLogoUrl());
    }

    public String getLogoUrl() {
        return resolveUrl(this.logoImage);
    }

    public String getHeaderLogoUrl() {
        return resolveUrl(this.headerLogoImage);
    }

    public String getPickerLogoUrl() {
        return resolveUrl(this.pickerLogoImage);
    }

    private String id;
    private String name;
    private String headerLogoImage;
    private String pickerLogoImage;
    private String logoImage;
    private String comingSoonUrl;
    private boolean comingSoon;
    private boolean showInMoreProviders;
    private String contactSupportMessage;

    private NetworkImageView logoView = null;
}
