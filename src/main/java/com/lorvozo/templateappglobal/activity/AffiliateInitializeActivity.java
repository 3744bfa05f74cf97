package com.lorvozo.templateappglobal.activity;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.Window;

import com.lorvozo.templateapp.activity.BaseActivity;
import com.lorvozo.templateappglobal.AppResources.StringRes;
import com.lorvozo.templateappglobal.settings.RegionPickerDialog;
import com.lorvozo.templateappglobal.navigation.Section;

/**
 * First screen. It either asks for a region or goes straight to the main section.
 */
public class AffiliateInitializeActivity extends BaseActivity implements RegionPickerDialog.RegionListener {
    SharedPreferences preferences;

    @Override
    protected void onConfigured(Bundle savedInstanceState) {
        super.onConfigured(savedInstanceState);

        requestWindowFeature(Window.FEATURE_NO_TITLE);

        preferences = PreferenceManager.getDefaultSharedPreferences(this) ;
        // An unset region counts as "Calgary". Only an exact match with setting_region_unused
        // skips the picker.
        String region = preferences.getString("region", "Calgary");
        if (!region.equals(getResources().getString(StringRes.setting_region_unused))) {
            RegionPickerDialog dlg = new RegionPickerDialog(this, this, false);

            dlg.show();
        } else {
            Section.MAIN.navigate(this);
            finish();
        }

    }

    @Override
    public void onRegionSelected(String region) {
        Section.MAIN.navigate(this);
        finish();
    }
}
