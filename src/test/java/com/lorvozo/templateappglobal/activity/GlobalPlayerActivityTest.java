/*
 * Opens the player activity under Robolectric and checks that showing or hiding the control bar
 * toggles the fullscreen system-UI flag and the caption menu item together. open() prepares the
 * app singletons the activity needs, launches it with live or on-demand extras, and drains the
 * main looper. It then builds a menu that the activity fills through onCreateOptionsMenu, and the
 * tests read that menu and the decor view flags.
 */
package com.lorvozo.templateappglobal.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.Menu;
import android.view.View;
import android.widget.PopupMenu;

import com.lorvozo.core.app.AppContext;
import com.lorvozo.smadobepass.lib.auth.AuthDelegate;
import com.lorvozo.smadobeprimetime.util.PlayerErrorHandler;
import com.lorvozo.templateappglobal.AppResources.IdRes;
import com.lorvozo.templateappglobal.fragment.GlobalPlayerControlBar;
import com.lorvozo.templateappglobal.navigation.GlobalTestApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Player screen: system bars and the caption button follow the control bar. */
@RunWith(RobolectricTestRunner.class)
@Config(application = GlobalTestApp.class)
public class GlobalPlayerActivityTest {

    private GlobalPlayerActivity activity;
    private Menu menu;

    private GlobalPlayerControlBar open(boolean live) {
        // The splash has run and installed the sign-in delegate; the home screen has set up the
        // player's error messages.
        AppContext.getInstance().markAppLoaded();
        AppContext.getInstance().setAuthInterface(new AuthDelegate(null));
        PlayerErrorHandler.initialize(AppContext.getInstance());
        // The stream address is never played here; the tests read only the bars and the menu.
        Intent intent = new Intent(AppContext.getInstance(), GlobalPlayerActivity.class)
                .putExtra("IsLive", live)
                .putExtra("SmilURL", "http://127.0.0.1:9/smil/none")
                .putExtra("show_title", "Harbour Lights");
        activity = Robolectric.buildActivity(GlobalPlayerActivity.class, intent).setup().get();
        // Idling runs the posted main-thread work so the control-bar fragment is attached before
        // it is looked up.
        shadowOf(Looper.getMainLooper()).idle();
        // A PopupMenu supplies a real Menu instance; calling onCreateOptionsMenu directly is what
        // puts the caption item into it.
        menu = new PopupMenu(activity, activity.getWindow().getDecorView()).getMenu();
        activity.onCreateOptionsMenu(menu);
        return (GlobalPlayerControlBar) activity.getSupportFragmentManager().findFragmentById(IdRes.playerCtrlBarFragment);
    }

    private int fullscreenFlag() {
        // Masks out every other flag, so the result is either 0 or SYSTEM_UI_FLAG_FULLSCREEN.
        return activity.getWindow().getDecorView().getSystemUiVisibility() & View.SYSTEM_UI_FLAG_FULLSCREEN;
    }

    private boolean captionButtonShown() {
        return menu.findItem(IdRes.actionBarCC).isVisible();
    }

    @Test
    public void systemBarsShowWithTheControlsAndHideWithThem() {
        GlobalPlayerControlBar bar = open(false);

        bar.show();
        assertEquals(0, fullscreenFlag());
        assertTrue(captionButtonShown());

        bar.hide(false);
        assertEquals(View.SYSTEM_UI_FLAG_FULLSCREEN, fullscreenFlag());
        assertFalse(captionButtonShown());
    }

    @Test
    public void liveStreamsNeverShowTheCaptionButton() {
        // With IsLive true the caption item stays hidden even while the controls are shown.
        GlobalPlayerControlBar bar = open(true);

        bar.show();
        assertFalse(captionButtonShown());
    }
}
