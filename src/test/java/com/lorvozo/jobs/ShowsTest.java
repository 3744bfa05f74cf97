/*
 * Drives the app under Robolectric into the Shows section and into show details, and checks the
 * show titles, seasons and episodes that appear and that tapping an episode starts the player.
 * Each test builds its own AppHost and home activity in the host and home fields. The helpers must
 * run in order: startInShows sets those fields, openShow clicks from the grid they produced, and
 * back returns to that grid before the next openShow. The tablet test changes the screen
 * qualifiers, so the same resource ids resolve to different views. The last two tests cover row
 * progress after another row leaves, and an expandable tile bound to a show.
 */
package com.lorvozo.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.Spinner;

import com.lorvozo.cache.VideoHistoryCache;
import com.lorvozo.cache.VideoHistoryItem;
import com.lorvozo.host.AppHost;
import com.lorvozo.templateappglobal.R;
import com.lorvozo.templateappglobal.activity.DetailsActivity;
import com.lorvozo.templateappglobal.data.TemplateCacheManager;
import com.lorvozo.templateappglobal.data.TemplateCategory;
import com.lorvozo.templateappglobal.view.DetailSmallWithRollover;
import com.lorvozo.templateappglobal.view.EpisodeListItemView;
import com.lorvozo.templateappglobal.view.ShowDetailsEpisodeGrid;
import com.lorvozo.templateappglobal.view.ThumbnailView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/** All shows and show details, from the app's start against the content-server stand-in (issue 11). */
@RunWith(RobolectricTestRunner.class)
public class ShowsTest {
    /**
     * Set by startInShows or by the test itself; openShow, back and row lookups all read it, so it
     * must be set first.
     */
    private AppHost host;
    private Activity home;

    /** Starts the app and picks the Shows section in the drawer; returns its grid. */
    private GridView startInShows() {
        host = new AppHost(false);
        home = HomeDrawerTest.start(host);
        ListView drawer = home.findViewById(R.id.left_drawer);
        // Position 1 and id 1 pick the second drawer entry, which the method comment names as
        // Shows; the settle lets the grid fill before it is read.
        drawer.performItemClick(null, 1, 1);
        host.settle(10000);
        return home.findViewById(R.id.shows_layout);
    }

    /**
     * Builds each cell through the adapter rather than reading attached children, so cells not on
     * screen are matched too. There is no break, so every cell with the title is clicked. If none
     * matches, nothing is clicked and the DetailsActivity assertion fails. Returns every text
     * under the top window.
     */
    private List<String> openShow(GridView grid, String title) {
        for (int i = 0; i < grid.getCount(); i++) {
            // A null convertView makes the adapter build a fresh cell that is not attached to the
            // grid.
            ThumbnailView cell = (ThumbnailView) grid.getAdapter().getView(i, null, grid);
            if (title.equals(((TemplateCategory) cell.getItem()).getDisplayTitle())) {
                grid.performItemClick(cell, i, i);
            }
        }
        // The settle result is used as the screen now in front.
        Activity details = host.settle(20000);
        assertTrue(details instanceof DetailsActivity);
        return AppHost.texts(host.top());
    }

    /**
     * Closes details and settles so the Shows grid is in front again for the next openShow.
     */
    private void back(Activity details) {
        details.onBackPressed();
        host.settle(5000);
    }

    @Test
    public void gridListsTheServedShowsAndDetailsShowEachSeasonsEpisodes() {
        GridView grid = startInShows();
        List<String> shows = new ArrayList<>();
        for (int i = 0; i < grid.getCount(); i++) {
            shows.add(((TemplateCategory) ((ThumbnailView) grid.getAdapter().getView(i, null, grid)).getItem()).getDisplayTitle());
        }
        // List equality also checks order, so the grid must hold exactly these four shows in this
        // sequence.
        assertEquals(List.of("Harbour Lights", "Kitchen Hour", "Northern Nights", "Quiet Valley"), shows);

        // two seasons: the first is chosen, the picker switches to the second
        List<String> shown = openShow(grid, "Harbour Lights");
        // The full text list is the failure message, so a miss shows what was on screen.
        assertTrue(shown.toString(), shown.containsAll(List.of("Mondays at 9", "Season 1", "The Keeper", "Fog Bank")));
        assertFalse(shown.contains("New Tides"));
        // Kept so the season picker, the episode list and the later back all act on this details
        // screen.
        Activity details = host.current();
        ((Spinner) details.findViewById(R.id.season_picker)).setSelection(1);
        host.settle(5000);
        shown = AppHost.texts(host.top());
        assertTrue(shown.toString(), shown.containsAll(List.of("Season 2", "New Tides", "Signal Fire")));
        assertFalse(shown.contains("The Keeper"));

        // an episode tap plays it
        HomeDrawerTest.tapTile(details.findViewById(R.id.episode_list), "New Tides");
        // The episode title must travel to the player in the "episode_title" extra.
        assertEquals("New Tides", HomeDrawerTest.playerStarted().getStringExtra("episode_title"));
        back(details);

        // a show on hiatus shows its text instead of episodes; a show without seasons lists its own episodes
        shown = openShow(grid, "Quiet Valley");
        assertTrue(shown.toString(), shown.contains("Quiet Valley returns next season."));
        // The hiatus text takes the place of the empty-list message, so that message must be
        // absent.
        assertFalse(shown.contains(home.getString(R.string.no_videos)));
        // Each openShow starts a new details activity, so back takes the current one, not the
        // earlier details.
        back(host.current());
        shown = openShow(grid, "Northern Nights");
        assertTrue(shown.toString(), shown.contains("Opening Night"));
    }

    @Test
    @Config(qualifiers = "sw720dp-w1280dp-h800dp-land")
    public void onATabletHomePairsPromosAndDetailsShowAnEpisodeGrid() {
        host = new AppHost(false);
        home = HomeDrawerTest.start(host);
        // two promos a page: three items give one page, the odd last is left out
        List<String> shown = AppHost.texts(home.findViewById(R.id.home_main));
        assertTrue(shown.toString(), shown.containsAll(List.of("Watch", "Harbour Lights", "Play", "Bread Week", "The Keeper")));
        // This third promo's title must be absent, which shows that the odd item is dropped rather
        // than given a page of its own.
        assertFalse(shown.contains("What's on tonight"));

        host.click("Watch");
        assertTrue(host.settle(20000) instanceof DetailsActivity);
        View grid = host.current().findViewById(R.id.episode_list);
        // Under these qualifiers the same episode_list id resolves to the grid class instead of a
        // list.
        assertTrue(grid instanceof ShowDetailsEpisodeGrid);
        assertTrue(AppHost.texts(grid).toString(), AppHost.texts(grid).containsAll(List.of("The Keeper", "Fog Bank")));
        HomeDrawerTest.tapTile(grid, "Fog Bank");
        assertEquals("Fog Bank", HomeDrawerTest.playerStarted().getStringExtra("episode_title"));
    }

    /** The row of the episode list that shows the text. */
    private static View row(View list, String text) {
        View v = AppHost.find(list, text);
        while (!(v instanceof EpisodeListItemView)) {
            v = (View) v.getParent();
        }
        return v;
    }

    // find 54: a row leaving the window no longer clears the history listener of the row that played
    @Test
    public void theRowThatPlayedShowsItsProgressAfterAnotherRowLeaves() {
        openShow(startInShows(), "Harbour Lights");
        ViewGroup list = host.current().findViewById(R.id.episode_list);
        HomeDrawerTest.tapTile(list, "The Keeper");
        String id = HomeDrawerTest.playerStarted().getStringExtra("videoContentId");
        // Before any history entry exists, the played row keeps its progress bar hidden.
        assertEquals(View.INVISIBLE, row(list, "The Keeper").findViewById(R.id.playbackProgress).getVisibility());

        // another row leaves the window before the player saves the position it reached
        list.removeView(row(list, "Fog Bank"));
        // A history entry for the played id reaches the listeners; the played row must still be
        // listening and show its progress.
        VideoHistoryCache.getInstance().addEntry(new VideoHistoryItem(id, 60000, true));
        assertEquals(View.VISIBLE, row(list, "The Keeper").findViewById(R.id.playbackProgress).getVisibility());
    }

    // find 31: an expandable tile given a show binds it instead of crashing on its missing thumbnail
    @Test
    public void anExpandableTileTakesAShow() {
        host = new AppHost(false);
        home = HomeDrawerTest.start(host);
        // The first show of the category cache, which the app start fills.
        TemplateCategory show = TemplateCacheManager.getInstance().getCategoryChildren().get(0);
        DetailSmallWithRollover tile = new DetailSmallWithRollover(home, null);
        tile.setCategory(show);
        // getItem must return the very object passed to setCategory.
        assertSame(show, tile.getItem());
    }
}
