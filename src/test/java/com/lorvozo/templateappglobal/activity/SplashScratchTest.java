package com.lorvozo.templateappglobal.activity;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;

import com.lorvozo.core.app.AppContext;
import com.lorvozo.templateappglobal.app.InstalledGlobalApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;

import java.time.Duration;

import contentserver.ContentServer;

@RunWith(RobolectricTestRunner.class)
@Config(application = InstalledGlobalApp.class)
public class SplashScratchTest {
    @Test
    public void splash() throws Exception {
        ContentServer.start(18089);
        ActivityController<SMGlobalTemplateSplashActivity> c = Robolectric.buildActivity(SMGlobalTemplateSplashActivity.class).setup();
        Activity a = c.get();
        Intent next = null;
        for (int i = 0; i < 600 && next == null; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(10);
            next = shadowOf(a).peekNextStartedActivity();
            if (i % 50 == 0) System.out.println("SCRATCH i=" + i + " finishing=" + a.isFinishing() + " next=" + next + " dialogs=" + org.robolectric.shadows.ShadowDialog.getLatestDialog());
        }
        System.out.println("SCRATCH next=" + next + " finishing=" + a.isFinishing() + " loaded=" + AppContext.getInstance().isAppLoaded());
        Intent aff = shadowOf(a).getNextStartedActivity();
        ActivityController<AffiliateInitializeActivity> ac = Robolectric.buildActivity(AffiliateInitializeActivity.class, aff).setup();
        shadowOf(Looper.getMainLooper()).idle();
        android.app.Dialog d = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        System.out.println("SCRATCH dialog=" + d + " showing=" + (d != null && d.isShowing()));
        android.widget.ListView list = (android.widget.ListView) d.findViewById(com.lorvozo.templateappglobal.AppResources.IdRes.regionListView);
        System.out.println("SCRATCH rows=" + list.getAdapter().getCount());
        android.view.View row = list.getAdapter().getView(0, null, list);
        row.findViewById(com.lorvozo.templateappglobal.AppResources.IdRes.regionText).performClick();
        Intent home = shadowOf(ac.get()).getNextStartedActivity();
        System.out.println("SCRATCH home=" + home + " affFinishing=" + ac.get().isFinishing());
        ActivityController<DrawerBasedActivity> dc = Robolectric.buildActivity(DrawerBasedActivity.class, home).setup();
        for (int i = 0; i < 100; i++) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50)); Thread.sleep(5); }
        DrawerBasedActivity da = dc.get();
        System.out.println("SCRATCH drawer finishing=" + da.isFinishing() + " title=" + da.getActionBar().getTitle() + " frags=" + da.getSupportFragmentManager().getFragments());
        android.view.View pager = da.findViewById(com.lorvozo.templateappglobal.AppResources.IdRes.home_main);
        System.out.println("SCRATCH homepager=" + pager + " count=" + (pager instanceof fr.castorflex.android.verticalviewpager.VerticalViewPager ? ((fr.castorflex.android.verticalviewpager.VerticalViewPager) pager).getAdapter().getCount() : -1));
        da.onPlaybackStarting();
        da.onItemClicked();
        dc.pause().resume();
        da.navigateTo(com.lorvozo.templateappglobal.navigation.Section.SCHEDULE);
        for (int i = 0; i < 100; i++) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50)); Thread.sleep(5); }
        System.out.println("SCRATCH after schedule frags=" + da.getSupportFragmentManager().getFragments());
        da.navigateTo(com.lorvozo.templateappglobal.navigation.Section.SHOWS);
        for (int i = 0; i < 50; i++) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50)); Thread.sleep(5); }
        System.out.println("SCRATCH after shows frags=" + da.getSupportFragmentManager().getFragments());
    }
}
