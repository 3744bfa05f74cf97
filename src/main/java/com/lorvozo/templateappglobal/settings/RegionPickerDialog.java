/*
 * Shows a list of region names, one radio button per row, lets the user pick one and stores the
 * pick in the default shared preferences under the key "region". The constructor reads the regions
 * from the template cache, builds the adapter and marks the saved region as checked. Each row's
 * click handlers save the choice, tell the listener and dismiss the dialog. show() skips the
 * dialog when the adapter is empty and hands the listener the saved region instead. Back closes
 * the dialog only when it was built as cancelable.
 */
package com.lorvozo.templateappglobal.settings;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorvozo.core.AppLogger;
import com.lorvozo.core.OmnitureTrackingHelper;
import com.lorvozo.templateappglobal.AppResources;
import com.lorvozo.templateappglobal.data.TemplateCacheManager;
import com.lorvozo.templateappglobal.data.TemplateRegion;

import java.util.ArrayList;
import java.util.List;

public class RegionPickerDialog extends Dialog {
    private SharedPreferences preferences;
    private RegionListener listener = null;
    /**
     * Read by onBackPressed to decide whether Back closes the dialog.
     */
    private boolean cancelable = false;
    /**
     * Stays null when the layout has no region list view, and then show() always displays the
     * dialog.
     */
    private RegionAdapter adapter;

    public interface RegionListener {
        public void onRegionSelected(String region);
    }

    public RegionPickerDialog(Context context, RegionListener listener, boolean cancelable) {
        super(context);
        this.listener = listener;
        this.cancelable = cancelable;
        this.preferences = PreferenceManager.getDefaultSharedPreferences(context);
        // The layout must be set before the findViewById call below, or the list lookup returns
        // null.
        setContentView(AppResources.LayoutRes.region_picker);
        setTitle(context.getResources().getString(AppResources.StringRes.settings_region_dialog_title));

        ListView list = (ListView) findViewById(AppResources.IdRes.regionListView);
        if(list != null) {
            // collect region names
            ArrayList<TemplateRegion> regions = TemplateCacheManager.getInstance().getRegions();
            ArrayList<String> dataSource = new ArrayList<String>();
            // A null region list leaves dataSource empty, so show() takes the no-regions path.
            if (regions != null) {
                for (TemplateRegion region : regions) {
                    dataSource.add(region.getName());
                }
            }
            // With no regions show() reports the saved region instead of showing an empty list.
            adapter = new RegionAdapter(context, dataSource);
            // Seeds the checked row from the saved preference; an empty saved value leaves every
            // radio button unchecked.
            adapter.setSelectedRegion(getSavedRegion());
            list.setAdapter(adapter);
        }

        if(cancelable == false) {
            // When cancelable is true the Dialog default is kept.
            this.setCancelable(false);
        }
    }

    /**
     * Updates the adapter's checked value and writes the name under "region" with commit(), which
     * writes synchronously, then reports the pick to tracking and the log; getSavedRegion reads
     * the same key.
     */
    private void saveRegion(final String newRegion) {
        adapter.setSelectedRegion(newRegion);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("region", newRegion);
        editor.commit();
        OmnitureTrackingHelper.trackAffiliatePick(newRegion);
        AppLogger.logInfo("SMRegionDialog", "newRegion: " + newRegion);
    }

    /**
     * Returns an empty string when no region has been saved yet.
     */
    public String getSavedRegion(){
        return preferences.getString("region", "");
    }

    /**
     * Serves rows from its own list of names rather than ArrayAdapter's internal storage, which is
     * why getCount is overridden; selectedRegion decides which row's radio button is checked.
     */
    class RegionAdapter extends ArrayAdapter<String> {

        private String selectedRegion = "";
        private List<String> regions = null;

        public RegionAdapter (Context context, List<String> regions) {
            super(context, AppResources.IdRes.regionText);
            this.regions = regions;
        }

        public void setSelectedRegion(final String region) {
            this.selectedRegion = region;
        }

        @Override
        public int getCount() {
            // A null list counts as empty; the dialog passes a non-null list, possibly empty.
            return regions == null ? 0 : regions.size();
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            View view = convertView;
            // Rows are recycled, so the checked state and listeners are set again below for every
            // row.
            if(convertView == null) {
                view = LayoutInflater.from(getContext()).inflate(AppResources.LayoutRes.region_item, null);
            }

            String region = regions.get(position);
            // A null or empty name skips all binding below and returns the row as inflated or
            // recycled.
            if(region == null || region.isEmpty()) {
                return view;
            }

            //set up click of a radio button
            View.OnClickListener radioClickListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(v != null) {
                        //selected region
                        String newRegion;
                        // The radio button and the region text share one RelativeLayout row, so
                        // the name is read from that row's text view.
                        RelativeLayout row = (RelativeLayout) v.getParent();
                        TextView regionText = (TextView) row.findViewById(AppResources.IdRes.regionText);
                        if(regionText != null) {
                            newRegion = regionText.getText().toString();
                            saveRegion(newRegion);
                            if(listener != null) {
                                listener.onRegionSelected(newRegion);
                            }
                            AppLogger.logInfo("SMRegionDialog", "selected: " + newRegion);
                        }
                    }
                    // Reached even when the view or text is missing, so a click on the radio
                    // button closes the dialog.
                    RegionPickerDialog.this.dismiss();
                }
            };

            //set up radio checked states.
            RadioButton button = (RadioButton) view.findViewById(AppResources.IdRes.regionButton);
            if(button != null) {
                // With an empty selection no row is checked; otherwise only the row whose name
                // equals it is, e.g. with "North" selected only the "North" row is checked.
                if(!selectedRegion.isEmpty()) {
                    if(region.equals(selectedRegion)) {
                        button.setChecked(true);
                    }
                    else {
                        button.setChecked(false);
                    }
                }
                else {
                    button.setChecked(false);
                }
                button.setOnClickListener(radioClickListener);
            }

            //clicking the region text applies checked state and dismisses window.
            final RadioButton checkBoxButton = button;
            View.OnClickListener listener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(checkBoxButton != null) {
                        // performClick runs radioClickListener, so tapping the text saves and
                        // reports the region the same way as tapping the button.
                        checkBoxButton.setChecked(true);
                        checkBoxButton.performClick();
                    }
                    // Also reached when the row has no radio button, in which case nothing is
                    // saved or reported.
                    RegionPickerDialog.this.dismiss();
                }
            };

            TextView text = (TextView) view.findViewById(AppResources.IdRes.regionText);
            if(text != null) {
                text.setText(regions.get(position));
                text.setOnClickListener(listener);
            }

            return view;
        }
    }

    @Override
    public void show() {
        if (adapter != null && adapter.getCount() == 0) {
            if (listener != null) {
                listener.onRegionSelected(getSavedRegion());
            }
            // Returns without calling super.show(), so the dialog never appears; the listener gets
            // an empty string if nothing was saved.
            return;
        }
        super.show();
    }

    @Override
    public void onBackPressed() {
        // When not cancelable Back is ignored, so the dialog closes only through a row click.
        if(this.cancelable) {
            super.onBackPressed();
        }
    }
}
