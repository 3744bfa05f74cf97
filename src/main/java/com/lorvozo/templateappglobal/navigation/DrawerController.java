package com.lorvozo.templateappglobal.navigation;

import android.app.Activity;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.widget.FrameLayout;

import com.lorvozo.templateappglobal.AppResources.IdRes;
import com.lorvozo.templateappglobal.AppResources.LayoutRes;
import com.lorvozo.templateappglobal.AppResources.StringRes;

/**
 * Controller class for managing the drawer among other things.
 */
public class DrawerController {

    private ViewPager viewPager;
    private FrameLayout drawerFrame;
    private View drawerView;
    private int drawerLayoutResId;
    /**
     * The order of this array sets the pager page order. Page i shows sectionIds[i], and
     * showSection maps a section id back to that index.
     */
    private int[] sectionIds = new int[]{StringRes.section_main, StringRes.section_shows, StringRes.section_schedule};
    protected DrawerLayout drawerLayout;

    public DrawerController(final int drawerLayoutResId) {
        this.drawerLayoutResId = drawerLayoutResId;
    }

    /**
     * Inflate a drawer layout into an activity
     *
     * @param activity   The activity to inflate into
     * @param holderId   The id of the holder where the layout goes
     * @param layoutResId The layout to inflate
     * @return The view returned by the inflater
     */
    private View inflateInto(final Activity activity, final int holderId, final int layoutResId) {
        final FrameLayout holder = (FrameLayout) activity.findViewById(holderId);

        // Existing children are removed first, so repeated inflation does not stack layouts in the
        // holder.
        holder.removeAllViews();

        // With a non-null root, LayoutInflater attaches the new layout to the holder and returns
        // the holder itself.
        return activity.getLayoutInflater().inflate(layoutResId, holder);
    }

    /**
     * Sets up the content view, pager and drawer once
     * @param activity The activity hosting the drawer
     */
    private void setupDrawer(android.support.v4.app.FragmentActivity activity) {
        // A null viewPager marks the controller as not set up yet. Later calls keep the existing
        // content view, pager and drawer.
        if (viewPager == null) {
            activity.setContentView(LayoutRes.generic_drawer_layout);
            viewPager = (ViewPager) activity.findViewById(IdRes.pager);
            viewPager.setAdapter(new SectionPagerAdapter(activity.getSupportFragmentManager()));
            drawerLayout = (DrawerLayout) activity.findViewById(IdRes.generic_drawer_layout);
            drawerFrame = (FrameLayout) activity.findViewById(IdRes.drawer_frame);
            drawerView = inflateInto(activity, IdRes.drawer_frame, drawerLayoutResId);
        }
    }

    public void showSection(android.support.v4.app.FragmentActivity  activity, Section section) {
        setupDrawer(activity);

        int index = -1;
        final int id = section.getId();

        for (int i = 0; i < sectionIds.length; i++) {
            if (id == sectionIds[i]) {
                index = i;
                break;
            }
        }

        // A section whose id is not in sectionIds leaves the pager on its current page.
        if (index >= 0) {
            viewPager.setCurrentItem(index);
        }

    }

    /**
     * drawerLayout and drawerFrame are null until showSection has run, so this and the other
     * drawer calls need it to have run first.
     */
    public boolean isDrawerOpen() {
        return drawerLayout.isDrawerOpen(drawerFrame);
    }

    public void openDrawer() {
        drawerLayout.openDrawer(drawerFrame);
    }

    public void closeDrawer() {
        drawerLayout.closeDrawer(drawerFrame);
    }

    public class SectionPagerAdapter extends android.support.v4.app.FragmentPagerAdapter {

        public SectionPagerAdapter(final android.support.v4.app.FragmentManager fm) {
            super(fm);
        }

        @Override
        public android.support.v4.app.Fragment getItem(final int index) {
            // The page index is used directly as an index into sectionIds, and a new fragment is
            // created on every call.
            return Section.fromId(sectionIds[index]).createDefaultFragment();
        }

        @Override
        public int getCount() {
            return sectionIds.length;
        }

    }

}
