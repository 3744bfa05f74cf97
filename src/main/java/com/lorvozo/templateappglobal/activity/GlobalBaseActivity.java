/*
 * Base for the app's drawer screens, wiring a navigation drawer helper, a bottom bar, a touch
 * interceptor, an options menu helper and an auth session into the activity lifecycle. Setup in
 * onCreate and the menu work run only once AppContext reports the app as loaded, which the splash
 * screen's goToNextScreen marks. Touch, back and menu events go first to the interceptor or the
 * drawer helper and reach the default handling only when those decline them. The last attached
 * fragment is kept so show and hide signals can be relayed to it, and loading signals go to every
 * fragment that implements LoadingListener.
 */
package com.lorvozo.templateappglobal.activity;

import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;

import com.lorvozo.core.app.AppContext;
import com.lorvozo.core.CrittercismUtil;
import com.lorvozo.smadobepass.lib.auth.AuthDelegate;
import com.lorvozo.smadobepass.lib.auth.AuthSession;
import com.lorvozo.templateapp.activity.ConnectivityFragmentActivity;
import com.lorvozo.templateappglobal.navigation.FragmentCallbacks;
import com.lorvozo.templateappglobal.navigation.LoadingListener;
import com.lorvozo.templateappglobal.navigation.NavigationHost;
import com.lorvozo.templateappglobal.navigation.NavigationDrawerHelper;
import com.lorvozo.templateappglobal.navigation.OptionsMenuHelper;
import com.lorvozo.templateappglobal.navigation.Section;
import com.lorvozo.templateappglobal.navigation.TouchInterceptorHelper;
import com.lorvozo.templateappglobal.view.BottomBar;

public abstract class GlobalBaseActivity
        extends ConnectivityFragmentActivity
        implements AuthSession.AuthListener, FragmentCallbacks, NavigationHost
{
    //Methods to control the navigation drawer
    protected NavigationDrawerHelper activityHelper = new NavigationDrawerHelper();

    /**
     * Package-private and created in onCreate only when the app is loaded, so onDestroy checks it
     * for null before stopping it.
     */
    AuthSession authSession;
    private BottomBar.BottomBarController bottomBar;
    /**
     * Last fragment attached through onAttachFragment, not necessarily the one on screen; show and
     * hide callbacks are relayed to it.
     */
    private Fragment currentFragment;

    //Track touch events
    private TouchInterceptorHelper touchInterceptor = new TouchInterceptorHelper();

    //Handle options menu items
    private OptionsMenuHelper menuHelper = new OptionsMenuHelper();

    @Override
    public void onAttachFragment(Fragment newFragment)
    {
        super.onAttachFragment(newFragment);
        currentFragment = newFragment;
    }

    @Override public void onAuthChanged(boolean authorized)
    {

    }

    // Shows the given section through the navigation drawer helper
    public void navigateTo(Section section)
    {
        activityHelper.showSection(this, section);
    }

    @Override
    public void onStatusChanged(int status)
    {
        // invalidateOptionsMenu makes the framework call onPrepareOptionsMenu again, so the login
        // item is refreshed for the new status.
        invalidateOptionsMenu();
        bottomBar.attachBduContainer();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev)
    {
        // A touch the interceptor consumes stops here: neither the bottom bar nor the view
        // hierarchy receives it.
        if (touchInterceptor.dispatchTouch(ev))
        {
            return true;
        }
        else
        {
            // The bottom bar sees scroll gestures only while the drawer is closed, and the event
            // is still dispatched normally afterwards.
            if (!activityHelper.isDrawerOpen())
            {
                bottomBar.onScrollEvent(ev);
            }

            return super.dispatchTouchEvent(ev);
        }
    }

    @Override
    public void onBackPressed()
    {
        if (touchInterceptor.probeListener())
        {
            return;
        }

        // The drawer helper returns true when it used the back press; only otherwise does the
        // default back behaviour run.
        if (!activityHelper.onBackPressed(this))
        {
            super.onBackPressed();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig)
    {
        super.onConfigurationChanged(newConfig);
        activityHelper.onConfigurationChanged(newConfig);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // When the app is not loaded yet, none of these fields are created, and the storage
        // permission request and the user info report are skipped.
        if (AppContext.getInstance().isAppLoaded())
        {
            // Clears the interceptor's listener before onResume registers the interceptor.
            touchInterceptor.clearListener();

            authSession = new AuthSession(this, this);
            authSession.start();

            bottomBar = new BottomBar.BottomBarController(this);

            AuthDelegate.requestStoragePermission(this);

            CrittercismUtil.reportUserInfo();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        if (AppContext.getInstance().isAppLoaded())
        {
            menuHelper.createMenu(this, menu);
        }

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();

        if (authSession != null)
        {
            authSession.stop();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem)
    {
        // The drawer helper gets first claim on the item; if it declines, menuHelper acts on it
        // and super still decides the returned value.
        if (activityHelper.onOptionsItemSelected(this, menuItem))
        {
            return true;
        }

        menuHelper.handleMenuItem(this, menuItem);

        return super.onOptionsItemSelected(menuItem);
    }

    @Override
    public void onOptionsMenuClosed(Menu menu)
    {
    }

    @Override
    protected void onPause()
    {
        super.onPause();
        // Paired with register() in onResume, so the interceptor is active only while this screen
        // is in the foreground.
        touchInterceptor.unregister();
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState)
    {
        super.onPostCreate(savedInstanceState);
        activityHelper.onPostCreate(savedInstanceState);
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu)
    {
        if (AppContext.getInstance().isAppLoaded())
        {
            menuHelper.updateLoginItem(this, menu);
        }

        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        activityHelper.refresh();
        touchInterceptor.register();
        bottomBar.showBar();
        // Ends any loading state started by onPlaybackStarting.
        setFragmentsLoading(false);
    }

    /** Shows or hides the progress bar of each fragment that has one. */
    private void setFragmentsLoading(boolean loading)
    {
        // The support library's getFragments() can hold null slots; null fails instanceof, so
        // those are skipped.
        for (Fragment fragment : getSupportFragmentManager().getFragments())
        {
            if (fragment instanceof LoadingListener)
            {
                if (loading)
                {
                    ((LoadingListener)fragment).showLoading();
                }
                else
                {
                    ((LoadingListener)fragment).hideLoading();
                }
            }
        }
    }

    @Override
    public void onItemClicked()
    {
        activityHelper.closeDrawer();
    }

    @Override
    public void onPlaybackStarting()
    {
        // The home screen shows its progress bar while the player starts; onResume hides it.
        setFragmentsLoading(true);
    }

    @Override
    public void onFragmentShown()
    {
        // The activity is itself a FragmentCallbacks and relays the call only when the current
        // fragment implements that interface too.
        if(currentFragment instanceof FragmentCallbacks)
        {
            ((FragmentCallbacks)currentFragment).onFragmentShown();
        }
    }

    @Override
    public void onFragmentHidden()
    {
        if(currentFragment instanceof FragmentCallbacks)
        {
            ((FragmentCallbacks)currentFragment).onFragmentHidden();
        }
    }

    @Override
    public void setTitle(CharSequence title)
    {
        // super.setTitle is not called, so the title goes only through activityHelper.
        activityHelper.setTitle(title);
    }
}
