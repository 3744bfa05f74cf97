/*
 * Drives the app through AppHost, a launcher paired with a local server whose requests are
 * recorded, and checks the schedule screen reached from the navigation drawer. openSchedule fixes
 * the default time zone, stores the region, launches the app and clicks the drawer's Schedule row.
 * shownList and shownRows then read the day page the pager shows, while day and toronto compute
 * the expected dates and lineup from the device clock. The default time zone is JVM-wide state, so
 * restoreZone puts it back after every test.
 */
package com.lorvozo.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TabWidget;

import com.lorvozo.host.AppHost;
import com.lorvozo.templateappglobal.R;
import com.lorvozo.templateappglobal.activity.DetailsActivity;
import com.lorvozo.templateappglobal.fragment.DayFragment;
import com.lorvozo.templateappglobal.fragment.ScheduleFragment;
import com.lorvozo.templateappglobal.navigation.AppUtils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

/**
 * The schedule section from the app's start: day tabs and pages of the stored region's listings (the server's lineups are
 * in Toronto time; the device is set to that zone), and the region button reloading another region's schedule.
 */
@RunWith(RobolectricTestRunner.class)
public class ScheduleTest {
    private final TimeZone zone = TimeZone.getDefault();
    /**
     * One host per test instance, since JUnit builds a new instance of the class for each test
     * method.
     */
    private final AppHost host = new AppHost(false);

    public ScheduleTest() {
        // Runs once per test because of that per-method construction, so each test starts from the
        // server's reset state rather than from config that an earlier test set.
        host.server.reset();
    }

    @After
    public void restoreZone() {
        // TimeZone.setDefault changes the whole JVM; without this, Toronto time would leak into
        // later tests run in the same process.
        TimeZone.setDefault(zone);
    }

    private ScheduleFragment openSchedule(String region) {
        // Set before launch so that both the app's Calendar instances and the ones in day() use
        // the zone the lineups are in; otherwise "today" could differ between the expected dates
        // and the request.
        TimeZone.setDefault(TimeZone.getTimeZone("America/Toronto"));
        // commit() writes synchronously, so the region is already stored when launch reads it.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit().putString("region", region).commit();
        host.launch();
        // settle returns the activity in front once the app has run for up to the given
        // milliseconds; here that is the home screen.
        Activity home = host.settle(60000);
        ListView drawer = (ListView) home.findViewById(R.id.left_drawer);
        int item = 0;
        // Scans the drawer adapter's items for the "Schedule" entry, so its position in the drawer
        // isn't hard-coded.
        while (!"Schedule".equals(drawer.getAdapter().getItem(item))) {
            item++;
        }
        // A null view, with the found index used as both the position and the id, is all the
        // drawer's item listener is given.
        drawer.performItemClick(null, item, item);
        host.settle(20000);
        // Only a visible ScheduleFragment counts; if none is found, the AssertionError carries
        // host.describe() so the failure shows what is on screen.
        for (Fragment f : ((FragmentActivity) home).getSupportFragmentManager().getFragments()) {
            if (f instanceof ScheduleFragment && f.isVisible()) {
                return (ScheduleFragment) f;
            }
        }
        throw new AssertionError("no schedule shown: " + host.describe());
    }

    /**
     * Shifts the current date in the default zone by fromToday days and formats it. For example,
     * day(-7, "MM/dd/yyyy") is the date a week ago as month/day/year, and pattern "u" gives the
     * ISO weekday number, 1 for Monday to 7 for Sunday.
     */
    private static String day(int fromToday, String pattern) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_YEAR, fromToday);
        return new SimpleDateFormat(pattern, Locale.CANADA).format(c.getTime());
    }

    /** The list of the page the pager shows, checked to be the selected tab's day. */
    private static ListView shownList(ScheduleFragment schedule) {
        TabHost tabHost = (TabHost) schedule.getView().findViewById(android.R.id.tabhost);
        ViewPager pager = (ViewPager) schedule.getView().findViewById(R.id.pager);
        // Tab and pager must agree; if they drift apart, this fails before any rows are read.
        assertEquals(pager.getCurrentItem(), tabHost.getCurrentTab());
        for (Fragment f : schedule.getChildFragmentManager().getFragments()) {
            // The pager marks the page it shows with the user-visible hint, which is how the
            // current DayFragment is told apart from its neighbours.
            if (f instanceof DayFragment && f.getUserVisibleHint()) {
                // Each tab's tag is the string form of its page's "num" argument, which ties the
                // tab to its day page.
                assertEquals(tabHost.getCurrentTabTag(), String.valueOf(f.getArguments().getInt("num")));
                return (ListView) f.getView();
            }
        }
        throw new AssertionError("no day page shown");
    }

    /** Each row's start time and show on the shown page. */
    private static List<String> shownRows(ScheduleFragment schedule) {
        ListView list = shownList(schedule);
        ListAdapter rows = list.getAdapter();
        List<String> out = new ArrayList<>();
        for (int i = 0; i < rows.getCount(); i++) {
            // Each row is inflated fresh from the adapter; its first text is the start time and
            // its second the show, joined as, for example, "7:00 PM Kitchen Hour".
            List<String> texts = AppHost.texts(rows.getView(i, null, list));
            out.add(texts.get(0) + " " + texts.get(1));
        }
        return out;
    }

    /**
     * Expected Toronto rows for a day: Kitchen Hour at 7 PM every day, Harbour Lights at 9 PM on
     * Mondays (weekday "1") and Quiet Valley otherwise, and Northern Nights at 11 PM on Fridays
     * ("5"). A Friday therefore yields three rows and every other day two.
     */
    private static List<String> toronto(int fromToday) {
        String weekDay = day(fromToday, "u");
        List<String> rows = new ArrayList<>();
        rows.add("7:00 PM Kitchen Hour");
        rows.add("9:00 PM " + (weekDay.equals("1") ? "Harbour Lights" : "Quiet Valley"));
        if (weekDay.equals("5")) {
            rows.add("11:00 PM Northern Nights");
        }
        return rows;
    }

    @Test
    public void scheduleOfTheStoredRegionPagesByDayAndFollowsTheChosenRegion() {
        ScheduleFragment schedule = openSchedule("Toronto");
        View view = schedule.getView();
        // The first schedule request asks for 21 days starting a week back, so the fetched window
        // runs from today-7 through today+13.
        assertEquals(AppHost.texts(view).toString(), "GET /feeds/schedule?date=" + day(-7, "MM/dd/yyyy") + "&days=21&channelID=156",
                host.server.getRequests("/feeds/schedule").get(0));
        assertTrue(AppHost.texts(view).contains("Toronto"));

        // 21 day tabs in order from a week back; today's tab and page are selected
        TabWidget tabs = (TabWidget) view.findViewById(android.R.id.tabs);
        assertEquals(21, tabs.getTabCount());
        for (int i = 0; i < 21; i++) {
            // Tab i shows day i-7, so tab 0 is a week back and tab 7 is today; each tab is
            // labelled with its short weekday, then "MMM dd".
            assertEquals(List.of(day(i - 7, "EEE"), day(i - 7, "MMM dd")), AppHost.texts(tabs.getChildTabViewAt(i)));
        }
        TabHost tabHost = (TabHost) view.findViewById(android.R.id.tabhost);
        assertEquals(7, tabHost.getCurrentTab());
        assertEquals(toronto(0), shownRows(schedule));

        // paging moves the tab strip along; tapping a tab moves the pager
        ViewPager pager = (ViewPager) view.findViewById(R.id.pager);
        // Page 8 is tomorrow; the tab strip must follow the pager there.
        pager.setCurrentItem(8);
        host.settle(6000);
        assertTrue(tabs.getChildTabViewAt(8).isSelected());
        tabs.getChildTabViewAt(1).performClick();
        host.settle(6000);
        assertEquals(1, pager.getCurrentItem());
        // Tab 1 is day 1-7 = -6, which is six days ago.
        assertEquals(toronto(-6), shownRows(schedule));

        // the region button: Calgary's own lineup (20:00 and Mon/Thu 22:00 Toronto) shifted by its offset of -2 hours
        assertTrue(host.click("Change"));
        host.settle(3000);
        // The dialog's texts are its title, then the regions in the picker's order.
        assertEquals(List.of("Choose your region", "Toronto", "Halifax", "Calgary", "Ottawa"), AppHost.texts(host.top()));
        assertTrue(host.click("Calgary"));
        host.settle(20000);
        assertEquals(null, host.dialog());
        assertTrue(host.server.getRequests("/feeds/schedule").get(1).endsWith("&channelID=160"));
        // The choice is saved in the same "region" preference that openSchedule writes.
        assertEquals("Calgary", PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).getString("region", ""));
        assertTrue(AppHost.texts(view).contains("Calgary"));
        // Reloading for a new region puts the selection back on today, even though tab 1 was
        // selected before.
        assertEquals(7, tabHost.getCurrentTab());
        String weekDay = day(0, "u");
        // Weekday "1" (Monday) or "4" (Thursday) adds the 22:00 show, which reads 8:00 PM after
        // the two-hour shift; every other day has only the 20:00 show, at 6:00 PM.
        assertEquals(weekDay.equals("1") || weekDay.equals("4") ? List.of("6:00 PM Kitchen Hour", "8:00 PM Harbour Lights")
                : List.of("6:00 PM Kitchen Hour"), shownRows(schedule));

        // a row of a known show opens that show's details
        ListView today = shownList(schedule);
        // The row view comes from the adapter without being attached to the list, and its own
        // click handling opens the details; row 0 is the 6 PM Kitchen Hour.
        today.getAdapter().getView(0, null, today).performClick();
        Activity details = host.settle(20000);
        assertTrue(details instanceof DetailsActivity);
        assertTrue(AppHost.texts(details.getWindow().getDecorView()).containsAll(List.of("Kitchen Hour", "Weeknights at 7")));
    }

    @Test
    public void aRefetchAfterTheMaxAgeSelectsTodayAgainInTheStripAndThePager() {
        // A one-second max age lets the test pass it with a short sleep.
        host.server.setConfigValue("RefreshIntervalInSeconds", "1");
        ScheduleFragment schedule = openSchedule("Toronto");
        View view = schedule.getView();
        TabWidget tabs = (TabWidget) view.findViewById(android.R.id.tabs);
        TabHost tabHost = (TabHost) view.findViewById(android.R.id.tabhost);
        ViewPager pager = (ViewPager) view.findViewById(R.id.pager);
        // Moves away from today first, so that the later return to tab 7 can be seen.
        tabs.getChildTabViewAt(1).performClick();
        host.settle(6000);
        assertEquals(1, pager.getCurrentItem());

        // the feeds' refresh reports completion after the schedule's max age: the schedule is fetched again
        int fetched = host.server.getRequests("/feeds/schedule").size();
        // 2100 ms is past the one-second interval with some margin, so onComplete finds the
        // schedule stale.
        AppHost.sleep(2100);
        schedule.onComplete();
        host.settle(20000);
        // Exactly one new request is expected: the refetch must happen once, not repeat.
        assertEquals(fetched + 1, host.server.getRequests("/feeds/schedule").size());
        assertEquals(21, tabs.getTabCount());
        assertEquals(7, tabHost.getCurrentTab());
        assertEquals(7, pager.getCurrentItem());
        assertEquals(toronto(0), shownRows(schedule));
        for (int i = 0; i < 21; i++) {
            // Every rebuilt tab is checked, not only the selected one, for focusability in touch
            // mode being off.
            assertFalse(tabs.getChildTabViewAt(i).isFocusableInTouchMode());
        }
    }

    @Test
    public void aDayPageMissingFromTheCacheShowsNoRowsAndIgnoresScrolling() {
        ScheduleFragment schedule = openSchedule("Toronto");
        Calendar later = Calendar.getInstance();
        // Sixty days ahead lies past the 21-day window, which ends 13 days ahead, so no listing is
        // held for that day key.
        later.add(Calendar.DAY_OF_YEAR, 60);
        DayFragment missing = DayFragment.newInstance(AppUtils.toDayKey(later.getTime()));
        ((FragmentActivity) schedule.getActivity()).getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, missing).commitNow();
        // An absent day gives an empty adapter rather than an error.
        assertEquals(0, ((ListView) missing.getView()).getAdapter().getCount());
        // Scrolling the empty list to today must be ignored; the fragment is expected to be still
        // resumed afterwards.
        missing.scrollToDate(new Date());
        assertTrue(missing.isResumed());
    }

    @Test
    public void failedScheduleLoadSaysSo() {
        // Points the schedule feed setting at feeds/none instead of the normal feed, so that the
        // load fails.
        host.server.setConfigValue("BTTScheduleURL", "${base}feeds/none");
        ScheduleFragment schedule = openSchedule("Toronto");
        assertTrue(AppHost.texts(schedule.getView()).contains("The schedule could not be loaded."));
        // A failed load builds no tabs at all.
        assertEquals(0, ((TabWidget) schedule.getView().findViewById(android.R.id.tabs)).getTabCount());
    }
}
