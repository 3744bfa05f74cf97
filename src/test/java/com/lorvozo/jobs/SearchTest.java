/*
 * Exercises the action bar's search after a full app start against the local server. home()
 * launches with the Toronto region and waits until the search database has data. type expands the
 * first SearchView in a screen and enters text without submitting, rows flattens each adapter row
 * into its texts, and pick fires the suggestion list's item listener by position. Assertions then
 * follow where suggestions and submits lead, read through AppHost's current activity and
 * Robolectric's record of started activities.
 */
package com.lorvozo.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.SearchableInfo;
import android.content.ComponentName;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.SearchView;

import com.lorvozo.host.AppHost;
import com.lorvozo.templateappglobal.R;
import com.lorvozo.templateappglobal.activity.DetailsActivity;
import com.lorvozo.templateappglobal.activity.GlobalPlayerActivity;
import com.lorvozo.templateappglobal.navigation.SearchDatabase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.lang.reflect.Constructor;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * The action bar's search from the app's start: suggestions from the loaded shows and episodes as the user types, the
 * results screen on submit, and where each kind of suggestion leads.
 */
@RunWith(RobolectricTestRunner.class)
public class SearchTest {
    /**
     * Created per test instance, so each test launches its own app host.
     */
    private final AppHost host = new AppHost(false);

    private Activity home() {
        // The server is reset first, so the launch below fetches its standard feeds.
        host.server.reset();
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit().putString("region", "Toronto").commit();
        host.launch();
        Activity home = host.settle(60000);
        // the search database is filled in the background once the feeds are in
        assertTrue(host.waitFor(() -> !SearchDatabase.getInstance().findEpisodes("").isEmpty(), 30000));
        return home;
    }

    /**
     * Searches depth-first, parent before children, and returns the first view of the given type,
     * or null if there is none. A view that isn't a ViewGroup ends the loop at once, because the
     * instanceof check guards the child count.
     */
    private static <T extends View> T find(View v, Class<T> type) {
        if (type.isInstance(v)) {
            return type.cast(v);
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            T f = find(((ViewGroup) v).getChildAt(i), type);
            if (f != null) {
                return f;
            }
        }
        return null;
    }

    /** Opens the screen's search view and types the query into it. */
    private SearchView type(Activity screen, String query) {
        SearchView search = find(screen.getWindow().getDecorView(), SearchView.class);
        // Expanding the search view has to come before typing a query.
        search.setIconified(false);
        // false only sets the text; tests that submit call setQuery(query, true) separately.
        search.setQuery(query, false);
        // Gives the suggestion query a second to fill the adapter.
        host.settle(1000);
        return search;
    }

    private static List<List<String>> rows(ListAdapter adapter, ViewGroup parent) {
        List<List<String>> rows = new ArrayList<>();
        // A null adapter gives an empty list instead of throwing.
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            rows.add(AppHost.texts(adapter.getView(i, null, parent)));
        }
        return rows;
    }

    private static boolean touch(Activity screen) {
        long now = SystemClock.uptimeMillis();
        // Sends a single ACTION_DOWN at (5, 300), with no meta state, to the whole screen; the
        // result says whether the screen consumed it.
        return screen.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, 300, 0));
    }

    private void pick(SearchView search, int position) {
        // Calls the suggestion list's listener directly with a null parent and view, using the
        // position as the id too, so the popup never has to be shown.
        find(search, AutoCompleteTextView.class).getOnItemClickListener().onItemClick(null, null, position, position);
        host.settle(20000);
    }

    @Test
    public void typingSuggestsShowsAndEpisodesAndSubmittingListsTheResults() {
        Activity home = home();
        SearchView search = type(home, "our");
        // Typing "our" lists the two shows first, then Harbour Lights episodes as show and episode
        // title pairs, then a See All row that counts every match.
        assertEquals(List.of(List.of("Harbour Lights"), List.of("Kitchen Hour"), List.of("Harbour Lights", "The Keeper"),
                List.of("Harbour Lights", "Fog Bank"), List.of("Harbour Lights", "New Tides"), List.of("Harbour Lights", "Signal Fire"),
                List.of("See All 8 Results")), rows(search.getSuggestionsAdapter(), search));

        // true submits the query, which opens the results in a DetailsActivity that carries the
        // query as "query_string".
        search.setQuery("our", true);
        Activity results = host.settle(20000);
        assertTrue(results instanceof DetailsActivity);
        assertEquals("our", results.getIntent().getStringExtra("query_string"));
        ListView list = (ListView) results.findViewById(R.id.searchResultsListView);
        assertEquals(List.of(List.of("Shows"), List.of("Harbour Lights"), List.of("Kitchen Hour"), List.of("Videos")),
                rows(list.getAdapter(), list).subList(0, 4).stream().map(r -> r.subList(0, 1)).toList());
        // Ten rows in all: the eight results plus the Shows and Videos headers.
        assertEquals(10, list.getAdapter().getCount());
        assertEquals("8 Results for \"our\"", AppHost.texts(results.findViewById(R.id.txtSearchCount)).get(0));

        // nothing matches: no suggestions, and a second search replaces the first results screen
        search = type(results, "zzz");
        assertEquals(0, search.getSuggestionsAdapter().getCount());
        search.setQuery("zzz", true);
        Activity empty = host.settle(20000);
        // A new submit from the results screen finishes the old results screen rather than
        // stacking a second one on it.
        assertTrue(results.isFinishing());
        list = (ListView) empty.findViewById(R.id.searchResultsListView);
        assertEquals(0, list.getAdapter().getCount());
        assertEquals("0 Results for \"zzz\"", AppHost.texts(empty.findViewById(R.id.txtSearchCount)).get(0));
    }

    @Test
    public void submittingStartsOnlyTheAppsOwnSearch() throws Exception {
        Activity home = home();
        SearchView search = type(home, "our");
        // On a device the search view holds the screen's searchable settings from the manifest; the test
        // environment's search service gives none, so they are built here from the same label.
        Constructor<SearchableInfo> info = SearchableInfo.class.getDeclaredConstructor(Context.class, AttributeSet.class, ComponentName.class);
        // The constructor isn't accessible as declared, so it is opened before use.
        info.setAccessible(true);
        search.setSearchableInfo(info.newInstance(home, Robolectric.buildAttributeSet()
                .addAttribute(android.R.attr.label, "@string/app_name").build(), home.getComponentName()));

        // Submitting now goes through the searchable info. The loop drains Robolectric's queue of
        // started activities, each call removing one, so any extra launch would show up in the
        // list.
        search.setQuery("our", true);
        List<String> started = new ArrayList<>();
        for (Intent next; (next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
            started.add(next.getComponent().getClassName());
        }
        // Exactly one start is expected, and it is the app's details screen.
        assertEquals(List.of(DetailsActivity.class.getName()), started);
    }

    @Test
    public void eachSuggestionOpensItsScreen() {
        // Wi-Fi is made the only and active network before launch, so the later episode tap meets
        // the Wi-Fi case.
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true,
                NetworkInfo.State.CONNECTED);
        shadowOf(connectivity).setNetworkInfo(ConnectivityManager.TYPE_WIFI, wifi);
        // Mobile is set to null, so no cellular network is reported.
        shadowOf(connectivity).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, null);
        shadowOf(connectivity).setActiveNetworkInfo(wifi);
        Activity home = home();

        // with the search view open, a touch elsewhere folds it back to its icon and goes no further
        SearchView search = find(home.getWindow().getDecorView(), SearchView.class);
        search.setIconified(false);
        // The touch must be consumed, and it must leave the search view iconified.
        assertTrue(touch(home));
        assertTrue(search.isIconified());

        search = type(home, "our");
        // Position 1 is Kitchen Hour, the second show suggestion.
        pick(search, 1);
        Activity show = host.current();
        assertTrue(show instanceof DetailsActivity);
        assertTrue(AppHost.texts(show.getWindow().getDecorView()).containsAll(List.of("Kitchen Hour", "Weeknights at 7", "Soup Night")));
        // Opening a suggestion also collapses the search view back to its icon.
        assertTrue(search.isIconified());
        show.finish();
        host.settle(3000);

        search = type(home, "our");
        // Position 6 is the See All row, which opens the full results for the typed query.
        pick(search, 6);
        assertEquals("our", host.current().getIntent().getStringExtra("query_string"));
        assertEquals("8 Results for \"our\"", AppHost.texts(host.current().findViewById(R.id.txtSearchCount)).get(0));
        host.current().finish();
        host.settle(3000);

        // an episode goes to the play decision: on Wi-Fi it asks for the player with that release
        search = type(home, "Signal");
        // Position 0 of the "Signal" suggestions is the Signal Fire episode.
        find(search, AutoCompleteTextView.class).getOnItemClickListener().onItemClick(null, null, 0, 0);
        Intent play = null;
        // Polls up to 50 times, idling the main looper 100 ms each time (about five seconds in
        // all), until an activity start appears; peek leaves that intent queued.
        for (int i = 0; i < 50 && play == null; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            play = shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity();
        }
        assertEquals(GlobalPlayerActivity.class.getName(), play.getComponent().getClassName());
        assertEquals(List.of("Harbour Lights", "Signal Fire", "1004"), List.of(play.getStringExtra("show_title"),
                play.getStringExtra("episode_title"), play.getStringExtra("videoContentId")));
    }

    @Test
    @Config(qualifiers = "sw800dp-w1280dp-h800dp-land")
    public void tabletResultsComeInRowsOfFour() {
        SearchView search = type(home(), "our");
        search.setQuery("our", true);
        Activity results = host.settle(20000);
        ListView list = (ListView) results.findViewById(R.id.searchResultsListView);
        List<List<String>> rows = rows(list.getAdapter(), list);
        assertEquals(List.of("Shows"), rows.get(0));
        assertEquals(List.of("Videos"), rows.get(2));
        // Five rows: the Shows header, one row of shows, the Videos header and two rows of
        // episodes.
        assertEquals(5, rows.size());
        View shows = list.getAdapter().getView(1, null, list);
        int[] cells = {R.id.videoView1, R.id.videoView2, R.id.videoView3, R.id.videoView4};
        int shown = 0;
        for (int cell : cells) {
            shown += shows.findViewById(cell).getVisibility() == View.VISIBLE ? 1 : 0;
        }
        // Two shows fill two of the row's four cells, and the other cells are hidden.
        assertEquals(2, shown);
        // Each episode cell adds five texts with its title second, so the titles sit at positions
        // 1, 6, 11 and 16 of the row's texts.
        assertEquals(List.of("The Keeper", "Fog Bank", "New Tides", "Signal Fire"), List.of(rows.get(3).get(1), rows.get(3).get(6),
                rows.get(3).get(11), rows.get(3).get(16)));
        // Episodes beyond the first row of four start a new row, here led by Kitchen Hour's Bread
        // Week.
        assertEquals(List.of("Kitchen Hour", "Bread Week"), rows.get(4).subList(0, 2));
    }
}
