/*
 * Checks the region picker dialog against a region list put in the template cache and a region
 * name saved in the default shared preferences. open() parses the JSON, or clears the list when
 * given null. It then installs the sign-in delegate, starts the services, builds a plain activity,
 * saves the region and shows the dialog. Last, it idles the main looper so that posted work
 * finishes before the asserts run. The dialog's callback appends to reported.
 */
package com.lorvozo.templateappglobal.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.ListView;
import android.widget.RadioButton;

import com.lorvozo.core.app.AppContext;
import com.lorvozo.smadobepass.lib.auth.AuthDelegate;
import com.lorvozo.templateappglobal.AppResources;
import com.lorvozo.templateappglobal.navigation.GlobalTestApp;
import com.lorvozo.templateappglobal.data.TemplateCacheManager;
import com.lorvozo.templateappglobal.data.TemplateRegion;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/** Region picker: the saved region's row, and no regions to choose from. */
@RunWith(RobolectricTestRunner.class)
@Config(application = GlobalTestApp.class)
public class RegionPickerDialogTest {

    /**
     * A new test instance starts this list empty. Within one test it must be cleared by hand
     * between two opens.
     */
    private final List<String> reported = new ArrayList<>();

    private RegionPickerDialog open(String regionsJson, String saved) {
        TemplateCacheManager.getInstance().setRegions(regionsJson == null ? null : TemplateRegion.parseRegions(regionsJson));
        // The splash has installed the sign-in delegate and started the services before any
        // region is picked.
        AppContext.getInstance().setAuthInterface(new AuthDelegate(null));
        AppContext.getInstance().startServices();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        if (saved != null) {
            PreferenceManager.getDefaultSharedPreferences(activity).edit().putString("region", saved).commit();
        }
        RegionPickerDialog dialog = new RegionPickerDialog(activity, reported::add, false);
        dialog.show();
        // Anything the dialog posts to the main thread after show() has run once this returns.
        shadowOf(Looper.getMainLooper()).idle();
        return dialog;
    }

    private View row(RegionPickerDialog dialog, int position) {
        ListView list = (ListView) dialog.findViewById(AppResources.IdRes.regionListView);
        // The row view is built straight from the list adapter, so a row can be checked without
        // the list laying it out.
        return list.getAdapter().getView(position, null, list);
    }

    @Test
    public void theSavedRegionIsTheCheckedRow() {
        // The saved "Region B" equals the second entry's Name, so row 1 is expected to be checked
        // and row 0 not.
        RegionPickerDialog dialog = open("[{\"Name\":\"Region A\",\"Identifier\":\"156\"},{\"Name\":\"Region B\",\"Identifier\":\"162\"}]", "Region B");
        assertTrue(dialog.isShowing());
        assertFalse(((RadioButton) row(dialog, 0).findViewById(AppResources.IdRes.regionButton)).isChecked());
        assertTrue(((RadioButton) row(dialog, 1).findViewById(AppResources.IdRes.regionButton)).isChecked());
    }

    @Test
    public void withNoRegionsTheSavedRegionIsReportedAndNothingShows() {
        RegionPickerDialog dialog = open("[]", "Region A");
        assertFalse(dialog.isShowing());
        assertEquals("[Region A]", reported.toString());

        reported.clear();
        // No region is written this time, so the preference still holds "Region A" from the first
        // open in this test. Only the count of reported values is asserted.
        dialog = open(null, null);
        assertFalse(dialog.isShowing());
        assertEquals(1, reported.size());
    }
}
