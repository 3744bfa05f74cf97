/*
 * Preference fragment that inflates the settings XML on creation; an inflation error is logged
 * rather than rethrown, leaving the screen without those rows, which SettingsActivity looks up by
 * key.
 */
package com.lorvozo.templateapp.settings;

import android.os.Bundle;
import android.preference.PreferenceFragment;
import android.util.Log;

import com.lorvozo.templateapp.activity.R;

public class SettingsFragment extends PreferenceFragment {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            addPreferencesFromResource(R.Xmls.settings);
        } catch (Exception e) {
            Log.e("SMSettingsFragment", "Failed to load xml settings", e);
        }
    }
}
