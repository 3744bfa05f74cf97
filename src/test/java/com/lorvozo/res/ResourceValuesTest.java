/*
 * Inflates home_main in a plain activity under the default configuration and under sw600dp, and
 * checks which pager class that layout's home_main view is, along with the app's tablet and sw720
 * flags. The phone case expects the vertical pager, the tablet case the support library's
 * horizontal ViewPager, so each resource variant names its own class.
 */
package com.lorvozo.res;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.lorvozo.core.app.AppContext;
import com.lorvozo.templateappglobal.AppResources;

import com.lorvozo.templateappglobal.navigation.GlobalTestApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The screen-class variants of the home layout. */
@RunWith(RobolectricTestRunner.class)
@Config(application = GlobalTestApp.class)
public class ResourceValuesTest {

    @Test
    public void phoneGetsTheVerticalHomePager() {
        assertFalse(AppContext.getInstance().isTablet());
        assertEquals(fr.castorflex.android.verticalviewpager.VerticalViewPager.class, homePagerClass());
    }

    @Test
    @Config(qualifiers = "sw600dp")
    public void tabletGetsTheHorizontalHomePager() {
        assertTrue(AppContext.getInstance().isTablet());
        // sw600dp counts as a tablet but falls below the sw720 class.
        assertFalse(AppContext.getInstance().isSw720());
        assertEquals(android.support.v4.view.ViewPager.class, homePagerClass());
    }

    private static Class<?> homePagerClass() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Inflated without attaching; findViewById also matches the root itself if the root
        // carries the id, and the runtime class of the view found is returned.
        View home = LayoutInflater.from(activity).inflate(AppResources.LayoutRes.home_main, new FrameLayout(activity), false);
        return home.findViewById(AppResources.IdRes.home_main).getClass();
    }
}
