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
        for (int t = 0; ; t++) { try { ContentServer.start(18089); break; } catch (java.net.BindException e) { if (t > 60) throw e; Thread.sleep(1000); } }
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
        for (int i = 0; i < 50; i++) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50)); Thread.sleep(5); }
        System.out.println("SCRATCH after shows frags=" + da.getSupportFragmentManager().getFragments());
        java.util.ArrayList<com.lorvozo.templateappglobal.data.TemplateCategory> shows = com.lorvozo.templateappglobal.data.TemplateCacheManager.getInstance().getCategoryChildren();
        System.out.println("SCRATCH shows=" + shows.size() + " first=" + shows.get(0).getFullTitle());
        Intent di = new Intent(da, DetailsActivity.class).putExtra("showKey", shows.get(0).getFullTitle());
        ActivityController<DetailsActivity> dd = Robolectric.buildActivity(DetailsActivity.class, di).setup();
        for (int i = 0; i < 50; i++) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50)); Thread.sleep(5); }
        System.out.println("SCRATCH details title=" + dd.get().getTitle() + " frags=" + dd.get().getSupportFragmentManager().getFragments());
        android.widget.TextView msg = dd.get().findViewById(com.lorvozo.templateappglobal.AppResources.IdRes.message);
        System.out.println("SCRATCH details msg=" + (msg == null ? null : msg.getVisibility() + " " + msg.getText()));
        Intent si = new Intent(da, DetailsActivity.class).putExtra("query_string", "a");
        ActivityController<DetailsActivity> sd = Robolectric.buildActivity(DetailsActivity.class, si).setup();
        for (int i = 0; i < 50; i++) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50)); Thread.sleep(5); }
        android.widget.TextView cnt = sd.get().findViewById(com.lorvozo.templateappglobal.AppResources.IdRes.txtSearchCount);
        System.out.println("SCRATCH search count=" + (cnt == null ? null : cnt.getText()));
        sd.pause().stop().destroy(); dd.pause().stop().destroy();
        com.lorvozo.templateappglobal.data.TemplateRelease rel = com.lorvozo.templateappglobal.data.TemplateCacheManager.getInstance().getReleases().get(0);
        shadowOf(da).getNextStartedActivity();
        android.preference.PreferenceManager.getDefaultSharedPreferences(da).edit().putBoolean("wifiOnlySwitch", false).putBoolean("cellularAlertSwitch", false).commit();
        com.lorvozo.templateappglobal.navigation.EpisodeHelper.handleNetworkState(da, rel, false);
        shadowOf(Looper.getMainLooper()).idle();
        Intent pi = shadowOf(da).getNextStartedActivity();
        System.out.println("SCRATCH play intent=" + pi + " extras=" + (pi == null ? null : pi.getExtras()) + " dialog=" + org.robolectric.shadows.ShadowDialog.getLatestDialog());
        if (pi != null) {
            ActivityController<GlobalPlayerActivity> pc = Robolectric.buildActivity(GlobalPlayerActivity.class, pi).setup();
            for (int i = 0; i < 100; i++) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50)); Thread.sleep(5); }
            GlobalPlayerActivity pa = pc.get();
            System.out.println("SCRATCH player finishing=" + pa.isFinishing() + " ui=" + pa.getWindow().getDecorView().getSystemUiVisibility());
            com.lorvozo.templateappglobal.fragment.GlobalPlayerControlBar bar = (com.lorvozo.templateappglobal.fragment.GlobalPlayerControlBar) pa.getSupportFragmentManager().findFragmentById(com.lorvozo.templateappglobal.AppResources.IdRes.playerCtrlBarFragment);
            bar.show();
            System.out.println("SCRATCH shown ui=" + pa.getWindow().getDecorView().getSystemUiVisibility());
            bar.hide(false);
            System.out.println("SCRATCH hidden ui=" + pa.getWindow().getDecorView().getSystemUiVisibility());
            org.robolectric.fakes.RoboMenu menu = new org.robolectric.fakes.RoboMenu(pa);
            pa.getMenuInflater().inflate(com.lorvozo.templateappglobal.R.menu.actionbar_player, menu);
            pa.onCreateOptionsMenu(menu);
            System.out.println("SCRATCH cc=" + menu.findItem(com.lorvozo.templateappglobal.AppResources.IdRes.actionBarCC).isVisible());
            pc.pause().stop().destroy();
        }
        dc.pause().stop().destroy();
    }
}
