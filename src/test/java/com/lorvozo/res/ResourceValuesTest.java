package com.lorvozo.res;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.preference.PreferenceCategory;
import android.preference.PreferenceScreen;
import android.preference.SwitchPreference;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.lorvozo.core.app.AppContext;
import com.lorvozo.templateapp.settings.SettingsFragment;
import com.lorvozo.templateappglobal.AppResources;
import com.lorvozo.templateappglobal.data.TemplateRegion;
import com.lorvozo.templateappglobal.navigation.Section;
import com.lorvozo.templateappglobal.settings.SMLoginLogoutPreference;

import com.lorvozo.templateappglobal.navigation.GlobalTestApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;

/** Resource values the code reads as data, the screen-class variants and the settings screen. */
@RunWith(RobolectricTestRunner.class)
@Config(application = GlobalTestApp.class)
public class ResourceValuesTest {

    /**
     * Drawer entries are matched back to sections by title and must have a divider; the bundled
     * regions parse and hold the region name the code falls back on; the config comes from the
     * local server.
     */
    @Test
    public void valuesReadAsDataMatchTheCode() {
        Application app = RuntimeEnvironment.getApplication();
        for (String title : app.getResources().getStringArray(AppResources.ArrayRes.dropdown_array)) {
            assertFalse(title, Section.fromTitle(app, title).hasNoDivider());
        }
        ArrayList<TemplateRegion> regions = TemplateRegion.parseRegions(app.getString(AppResources.StringRes.settings_default_regions));
        ArrayList<String> names = new ArrayList<>();
        for (TemplateRegion region : regions) {
            names.add(region.getName());
        }
        assertEquals(4, names.size());
        assertTrue(names.toString(), names.contains("Calgary"));
        assertTrue(app.getString(AppResources.StringRes.CONFIG_JSON_URL).startsWith("http://127.0.0.1:18089/"));
    }

    @Test
    public void phoneGetsTheVerticalHomePager() {
        assertFalse(AppContext.getInstance().isTablet());
        assertEquals(fr.castorflex.android.verticalviewpager.VerticalViewPager.class, homePagerClass());
    }

    @Test
    @Config(qualifiers = "sw600dp")
    public void tabletGetsTheHorizontalHomePager() {
        assertTrue(AppContext.getInstance().isTablet());
        assertFalse(AppContext.getInstance().isSw720());
        assertEquals(android.support.v4.view.ViewPager.class, homePagerClass());
    }

    /** The settings XML loads (SettingsFragment swallows a failure) with the keys the screens look up. */
    @Test
    public void settingsScreenHoldsThePreferencesTheCodeFinds() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        SettingsFragment fragment = new SettingsFragment();
        activity.getFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        assertTrue(fragment.findPreference("preferenceScreen") instanceof PreferenceScreen);
        assertTrue(fragment.findPreference("category_network") instanceof PreferenceCategory);
        assertTrue(fragment.findPreference("category_globalaccess") instanceof PreferenceCategory);
        assertTrue(fragment.findPreference("wifiOnlySwitch") instanceof SwitchPreference);
        assertTrue(fragment.findPreference("cellularAlertSwitch") instanceof SwitchPreference);
        assertTrue(fragment.findPreference("loginLogout") instanceof SMLoginLogoutPreference);
    }

    private static Class<?> homePagerClass() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        View home = LayoutInflater.from(activity).inflate(AppResources.LayoutRes.home_main, new FrameLayout(activity), false);
        return home.findViewById(AppResources.IdRes.home_main).getClass();
    }
}
