/*
 * Checks the search suggestion adapter against rows written straight into the episodes table of
 * the search database. Every test goes through suggestionsFor. That helper empties the table,
 * writes one category row and a chosen number of episode rows, runs searchEpisodes with a query
 * and wraps the returned cursor in a new adapter. The tests then read results by position.
 */
package com.lorvozo.templateappglobal.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.lorvozo.core.app.AppContext;
import com.lorvozo.templateappglobal.navigation.GlobalTestApp;
import com.lorvozo.templateappglobal.navigation.SearchDatabase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Search suggestions: rows of the search database that the release cache does not hold, and short lists. */
@RunWith(RobolectricTestRunner.class)
@Config(application = GlobalTestApp.class)
public class SearchSuggestionAdapterTest {

    /**
     * Category rows get a null content_id, and episode rows get "c" plus their id, so episode 100
     * has content id c100.
     */
    private static void insert(SQLiteDatabase db, long id, String title, String subTitle, boolean category, String target) {
        ContentValues row = new ContentValues();
        row.put("_id", id);
        row.put("title", title);
        row.put("sub_title", subTitle);
        row.put("is_category", category);
        row.put("target", target);
        row.put("content_id", category ? null : "c" + id);
        row.put("duration", 1200f);
        db.insert("episodes", null, row);
    }

    private SearchSuggestionAdapter suggestionsFor(int episodes, String query) {
        SQLiteDatabase db = SearchDatabase.getInstance().getWritableDatabase();
        // Emptying the table first means only the rows written below can match the query.
        db.delete("episodes", null, null);
        insert(db, 1, "Night Show", null, true, "Root/Night Show");
        for (int i = 0; i < episodes; i++) {
            // Episode ids start at 100 and so stay clear of the category row's id 1. Episode i
            // gets the sub-title "Episode i".
            insert(db, 100 + i, "Night Show", "Episode " + i, false, null);
        }
        Cursor cursor = SearchDatabase.getInstance().searchEpisodes(query);
        return new SearchSuggestionAdapter(AppContext.getInstance(), cursor, false);
    }

    @Test
    public void anEpisodeRowOutsideTheReleaseCacheTakesTheRowsOwnValues() {
        // With query "night", both the category row and the episode match on the title "Night
        // Show". The episode is read at position 1.
        SearchSuggestionAdapter.SearchResult episode = suggestionsFor(1, "night").resultAt(1);
        assertEquals(0, episode.isCategory);
        assertEquals("Night Show", episode.getTitle());
        assertEquals("Episode 0", episode.getDescription());
        assertEquals("c100", episode.getContentId());
    }

    @Test
    public void fewResultsHaveNoSeeAllRow() {
        // Of "Episode 0" to "Episode 2", the query "episode 2" is expected to match only the last.
        // So the adapter has one row, and position 1 gives null.
        SearchSuggestionAdapter adapter = suggestionsFor(3, "episode 2");

        assertEquals(1, adapter.getCount());
        assertEquals("Episode 2", adapter.resultAt(0).getDescription());
        assertNull(adapter.resultAt(1));
    }
}
