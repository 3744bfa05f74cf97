/*
 * Adds the drawer menu, action bar title and icon, and back history on top of the pager set up by
 * DrawerController. showSection must come first: it has the parent build the layout and assign
 * drawerLayout, and then initDrawer fills the activity, action bar, drawer list and toggle fields
 * that every other method uses. Navigation flows through navigateTo, which calls applySection to
 * highlight the list item, set the title and icon, and track the change, and only then asks the
 * section to navigate. Sections that have a fragment class are pushed onto a history stack, which
 * onBackPressed pops; when the stack is empty, onBackPressed asks before finishing the activity.
 */
package com.lorvozo.templateappglobal.navigation;

import android.app.ActionBar;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.lorvozo.core.app.AppContext;
import com.lorvozo.core.FirstUseTracker;
import com.lorvozo.core.OmnitureTrackingHelper;
import com.lorvozo.templateappglobal.AppResources.ArrayRes;
import com.lorvozo.templateappglobal.AppResources.DrawableRes;
import com.lorvozo.templateappglobal.AppResources.IdRes;
import com.lorvozo.templateappglobal.AppResources.LayoutRes;
import com.lorvozo.templateappglobal.AppResources.StringRes;
import com.lorvozo.templateappglobal.app.GlobalTemplateApplication;
import com.lorvozo.templateappglobal.view.BottomBar;

import java.util.Stack;

/**
 * Helper class for managing global things when using a drawer activity.
 */
public class NavigationDrawerHelper extends DrawerController{

    /**
     * Stored by initDrawer; the drawer toggle callbacks and the section lookups use it later.
     */
    private Activity activity;
    private ActionBar actionBar;

    private ListView drawerList;

    /**
     * Positions in this array are the positions in the drawer list, so a list position indexes it
     * directly.
     */
    private String[] sectionTitles;
    /**
     * Null until the first section is applied. A section without a fragment class is held here
     * only until the next section is applied.
     */
    private Section currentSection;

    private android.support.v4.app.ActionBarDrawerToggle drawerToggle;

    /* Currently selected item in navigation */
    private int selectedPosition;

    /* Returns the user to where they came from when they hit back **/
    private boolean backNavigationEnabled = true;

    /**
     * Holds only sections that have a fragment class, pushed by navigateTo and popped by
     * onBackPressed.
     */
    private Stack<Section> sectionHistory = new Stack<Section>();


    public NavigationDrawerHelper() {
        super(LayoutRes.drawer);
    }

    /**
     * Relies on drawerLayout having been assigned by the parent's showSection, which runs just
     * before this.
     */
    private void initDrawer(final Activity activity, final Section section) {
        this.activity = activity;

        actionBar = activity.getActionBar();
        actionBar.setLogo(DrawableRes.action_logo);
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setHomeButtonEnabled(true);

        sectionTitles = activity.getResources().getStringArray(ArrayRes.dropdown_array);
        // Seeded from the section being shown, so selectItem can tell whether a later click
        // changes the selection.
        selectedPosition = section.indexIn(activity, sectionTitles);

        drawerList = (ListView) activity.findViewById(IdRes.left_drawer);

        // Set the drawer shadow
        drawerLayout.setDrawerShadow(DrawableRes.drawer_shadow, Gravity.START);

        // set up the drawer's list view with items and click listener
        drawerList.setAdapter(new ArrayAdapter<String>(activity, LayoutRes.drawer_item, sectionTitles));
        drawerList.setOnItemClickListener(new DrawerItemClickListener());

        final int toggleIcon;
        // Sections without a divider get the up arrow; for them the home button acts as back in
        // onOptionsItemSelected.
        if (section.hasNoDivider()) {
            toggleIcon = DrawableRes.ic_up;
        } else {
            toggleIcon = DrawableRes.ic_drawer;
        }

        // The toggle links the home icon to the drawer and, through the overrides below, tracks
        // open and close events and hides or shows the bottom bar.
        drawerToggle = new android.support.v4.app.ActionBarDrawerToggle(activity, drawerLayout, toggleIcon, StringRes.drawer_open, StringRes.drawer_close) {

            private void setBottomBarShown(final boolean isShown) {
                final BottomBar bar = (BottomBar) NavigationDrawerHelper.this.activity.findViewById(IdRes.bottom_bar);
                if (bar != null) {
                    bar.setShown(isShown);
                }
            }

            // The bottom bar is hidden while the drawer is open and shown again when it closes.
            @Override
            public void onDrawerOpened(final View drawerView) {
                OmnitureTrackingHelper.trackMenuBarCollapsed();
                // Rebuilding the options menu lets the activity change its menu items while the
                // drawer is open.
                NavigationDrawerHelper.this.activity.invalidateOptionsMenu(); // creates call to onPrepareOptionsMenu()
                setBottomBarShown(false);
                super.onDrawerOpened(drawerView);
            }

            @Override
            public void onDrawerClosed(final View drawerView) {
                OmnitureTrackingHelper.trackMenuBarExpanded();
                NavigationDrawerHelper.this.activity.invalidateOptionsMenu(); // creates call to onPrepareOptionsMenu()
                setBottomBarShown(true);
                super.onDrawerClosed(drawerView);
            }

            @Override
            public void onDrawerSlide(final View drawerView, final float slideOffset) {
                super.onDrawerSlide(drawerView, slideOffset);
            }

            @Override
            public void onDrawerStateChanged(final int newState) {
                super.onDrawerStateChanged(newState);
            }
        };

        // Sync sets the toggle icon to match the drawer's current open or closed state.
        drawerToggle.syncState();

        // Set the drawer toggle as the DrawerListener
        drawerLayout.setDrawerListener(drawerToggle);

        // Applied last, because it needs actionBar, sectionTitles and drawerList to be set.
        applySection(section);
    }

    /**
     * Always checks the row and scrolls the list to the top. It returns true only when the
     * position differs from the stored one: with selectedPosition 2, selecting 2 returns false and
     * selecting 3 returns true and stores 3.
     */
    private boolean selectItem(final int position) {

        // update selected item
        drawerList.setItemChecked(position, true);
        drawerList.setSelection(position);
        drawerList.smoothScrollToPosition(0);

        if (selectedPosition != position) {
            selectedPosition = position;
            return true;
        }
        return false;
    }

    /**
     * Returns whether the current section changed. A section without a fragment class first clears
     * currentSection, so the comparison below always reports a change for it and navigateTo
     * navigates every time.
     */
    private boolean applySection(final Section section) {
        final int pos = section.indexIn(activity, sectionTitles);
        if (section.getFragmentClass() != null) {
            selectItem(pos);

            final CharSequence sectionTitle = section.getSectionTitle(activity);
            setTitle(sectionTitle);
            final int actionIconResourceId = section.getIconRes();

            // Apply the section's action icon
            ((GlobalTemplateApplication)AppContext.getInstance()).getGlobalConfig().configureWithMode(activity, actionBar, actionIconResourceId);
        } else {
            currentSection = null;
        }
        if (section != currentSection) {
            currentSection = section;
            OmnitureTrackingHelper.trackSectionChange();
            return true;
        }
        return false;
    }

    public void onDrawerItemSelected(final int position) {
        final String title = sectionTitles[position];
        final Section section = Section.fromTitle(activity, title);
        // Both branches navigate. The else branch also moves the highlight back to the stored
        // selection: for a section without a fragment class selectItem is never called, and a
        // repeated click leaves the position unchanged.
        if (section.getFragmentClass() != null && selectItem(position)) {
            navigateTo(section);
        } else {
            drawerList.setItemChecked(selectedPosition, true);
            navigateTo(section);
        }

        OmnitureTrackingHelper.trackMenuItem(title);
    }

    /**
     * Forwarded so the toggle icon adapts to the new configuration.
     */
    public void onConfigurationChanged(final Configuration newConfig) {
        drawerToggle.onConfigurationChanged(newConfig);
    }

    /**
     * Syncing again after the activity is created matches the toggle icon to any restored drawer
     * state.
     */
    public void onPostCreate(final Bundle savedInstanceState) {
        drawerToggle.syncState();
    }

    @Override
    public void showSection(final android.support.v4.app.FragmentActivity activity, final Section section) {
        // The parent call must come first, since it creates the layout and drawerLayout that
        // initDrawer uses.
        super.showSection(activity, section);
        initDrawer(activity, section);
    }

    /**
     * Navigates to the provided section using the correct method
     *
     * @param section The section to navigate to
     */
    public void navigateTo(final Section section) {
        // Captured before applySection replaces currentSection.
        final Section previous = currentSection;
        if (applySection(section)) {
            // Only moves between two sections that both have fragment classes are recorded. For
            // example, going from shows to schedule pushes shows, while leaving a section without
            // a fragment class records nothing.
            if (backNavigationEnabled && previous != null && previous.getFragmentClass() != null && section.getFragmentClass() != null) {
                sectionHistory.push(previous);
            }
            // A section is told to navigate only when applySection reports a change; the drawer is
            // closed in every case.
            section.navigate(activity);
        }
        closeDrawer();
    }

    /**
     * Sets the title in the action bar. "*" keeps the current title, an empty title becomes a blank.
     *
     * @param title The title to apply
     */
    public void setTitle(CharSequence title) {
        if (title.equals("*")) {
            title = actionBar.getTitle().toString();
        }
        if (title.equals("")) {
            title = " "  ;
        }
        actionBar.setTitle(title);
    }

    /**
     * To be called from the fragment activity's onBackPressed() method
     */
    public boolean onBackPressed(final Activity activity) {
        // With no history the user must confirm leaving; setCancelable(false) means the dialog can
        // only be left through one of its two buttons.
        if (sectionHistory.empty()) {
            new AlertDialog.Builder(activity).setTitle(null).setMessage(StringRes.exit_text).setPositiveButton(StringRes.OK,
                    new DialogInterface.OnClickListener() {
                        public void onClick(final DialogInterface dialog, final int which) {
                            activity.finish();
                            dialog.cancel();
                        }
            }).setNegativeButton(StringRes.cancel,
                    new DialogInterface.OnClickListener() {
                        public void onClick(final DialogInterface dialog, final int which) {
                            dialog.cancel();
                        }
                    }).setCancelable(false).show();
        } else {
            final Section last = sectionHistory.pop();
            // Turned off so that returning to the popped section does not push the section being
            // left. Otherwise two sections would keep sending back to each other.
            backNavigationEnabled = false;
            navigateTo(last);
            backNavigationEnabled = true;
        }
        // Always returns true, so the caller should not also run the default back handling.
        return true;
    }

    /**
     * To be called from the fragment activity's onOptionsItemSelected(MenuItem item) method
     */
    public boolean onOptionsItemSelected(final Activity activity, final MenuItem item) {
        // The action bar home/up action should open or close the drawer.
        // The drawer toggle takes care of this.
        boolean result = false;
        if (item.getItemId() == android.R.id.home) {

            // Sections without a divider treat home as back; other sections let the toggle open or
            // close the drawer. Items other than home return false.
            if (currentSection.hasNoDivider()) {
                activity.onBackPressed();
                result = true;
            } else {
                result = drawerToggle.onOptionsItemSelected(item);
            }
        }
        return result;
    }

    /**
     * Re-applies the current section and opens the drawer on first use
     */
    public void refresh() {
        // Re-applies the current section's title, icon and highlight, then opens the drawer when
        // FirstUseTracker.recordFirstUse reports true for the "SMDRAWER" key.
        applySection(currentSection);
        if (FirstUseTracker.recordFirstUse("SMDRAWER")) {
            openDrawer();
        }
    }

    /**
     * Inner class for managing the drawer item click functionality
     */
    private class DrawerItemClickListener implements ListView.OnItemClickListener {
        @Override
        public void onItemClick(final AdapterView<?> parent, final View view, final int position, final long id) {
            // The clicked list position maps directly to the index in sectionTitles.
            onDrawerItemSelected(position);
        }
    }

}
