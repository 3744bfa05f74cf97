package com.lorvozo.templateappglobal.settings;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.preference.Preference;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.lorvozo.core.app.AppContext;
import com.lorvozo.templateappglobal.AppResources;

import java.util.Calendar;

public class SMLegalPreference extends Preference {

    private Context context;
    /**
     * These URLs are read once at construction, so config changes made later are not seen by this
     * row.
     */
    String termsUrl = null;
    String adTermsUrl = null;
    String privacyUrl =  null;
    String adChoicesUrl =  null;

    private AppContext services;

    public SMLegalPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        services = AppContext.getInstance();
        setLayoutResource(AppResources.LayoutRes.layout_settings_legal);
        // load urls from config
        termsUrl = services.getConfig().getConfigValue("SettingsTermsURL");
        adTermsUrl = services.getConfig().getConfigValue("SettingsAdTermsURL");
        privacyUrl = services.getConfig().getConfigValue("SettingsPrivacyURL");
        adChoicesUrl = services.getConfig().getConfigValue("SettingsAdChoicesURL");
    }

    /**
     * Any failure, such as no app able to handle the view intent, is caught and only printed as a
     * stack trace.
     */
    private void openUrl(String url) {
        try{
            Uri uri = Uri.parse(url);
            Intent browserIntent = new Intent(Intent.ACTION_VIEW, uri);
            context.startActivity(browserIntent);
        }
        catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    protected void onBindView(View view) {
        super.onBindView(view);

        TextView copyRightText = (TextView) view.findViewById(AppResources.IdRes.legalCopyRights);
        // The year comes from the device clock at bind time, so the line follows the current year.
        String copyRightStr = "© Sample Broadcasting Co. " + Calendar.getInstance().get(Calendar.YEAR) + ".";
        copyRightText.setText(copyRightStr);

        // Terms and Conditions
        TextView termsPreference = (TextView) view.findViewById(AppResources.IdRes.legalTerms);
        // TextUtils.isEmpty treats both a null and an empty config value as absent, so the link is
        // hidden in either case.
        if(TextUtils.isEmpty(termsUrl)){
            termsPreference.setVisibility(View.GONE);
        }
        else {
            termsPreference.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    openUrl(termsUrl);
                }
            });
        }

        // Ad Terms
        TextView adTermsPreference = (TextView) view.findViewById(AppResources.IdRes.legalAdTerms);
        if(TextUtils.isEmpty(adTermsUrl)){
            adTermsPreference.setVisibility(View.GONE);
        }
        else {
            adTermsPreference.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    openUrl(adTermsUrl);
                }
            });
        }

        // Privacy Policy
        TextView privacyPreference = (TextView) view.findViewById(AppResources.IdRes.legalPrivacy);
        if(TextUtils.isEmpty(privacyUrl)){
            privacyPreference.setVisibility(View.GONE);
        }
        else {
            privacyPreference.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    openUrl(privacyUrl);
                }
            });
        }

        // Ad Choices
        View adChoicesPreference = view.findViewById(AppResources.IdRes.legalAdChoices);
        ImageButton adChoicesPreferenceButton = (ImageButton) view.findViewById(AppResources.IdRes.legalAdChoicesBtn);
        if(TextUtils.isEmpty(adChoicesUrl)){
            // The label and its button are hidden together, and when shown they share one
            // listener.
            adChoicesPreference.setVisibility(View.GONE);
            adChoicesPreferenceButton.setVisibility(View.GONE);
        }
        else {
            View.OnClickListener listener = new View.OnClickListener() {
                public void onClick(View view) {
                    openUrl(adChoicesUrl);
                }
            };
            adChoicesPreference.setOnClickListener(listener);
            adChoicesPreferenceButton.setOnClickListener(listener);
        }
    }

    @Override
    public void onClick() {
    }
}
