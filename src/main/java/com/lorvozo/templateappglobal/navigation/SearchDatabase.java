/*
 * Keeps a local SQLite index of categories and episodes for search in one episodes table, where
 * is_category tells the two kinds apart. saveCategories and saveEpisodes fill it inside
 * transactions, and clearAll empties it. searchEpisodes returns a cursor for the suggestion list,
 * while findCategories and findEpisodes match titles and map each hit's _id back to objects
 * through TemplateCacheManager. One shared instance holds the writable database opened at
 * construction.
 */
package com.lorvozo.templateappglobal.navigation;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.lorvozo.core.app.AppContext;
import com.lorvozo.cache.MediaItem;
import com.lorvozo.templateappglobal.data.TemplateCacheManager;
import com.lorvozo.templateappglobal.data.TemplateCategory;
import com.lorvozo.templateappglobal.data.TemplateRelease;

import java.util.ArrayList;
import java.util.List;

public class SearchDatabase extends SQLiteOpenHelper {
	/**
	 * Created lazily under the class lock by getInstance, using the app context.
	 */
	private static SearchDatabase instance;

	/**
	 * Assigned in onCreate and onOpen, which SQLiteOpenHelper calls from inside
	 * getWritableDatabase, and again by the constructor with that method's result.
	 */
	private SQLiteDatabase database;

	public static synchronized SearchDatabase getInstance() {
		if (instance == null) {
			instance = new SearchDatabase(AppContext.getInstance().getAppContext());
		}
		return instance;
	}

	private SearchDatabase(Context context) {
		// Raising the version makes the next open run onUpgrade, which drops and rebuilds the
		// table, so stored rows are gone until the save methods run again.
		super(context, "searchDatabase", null, 4); // Update this version when changes are made to the db
		database = getWritableDatabase();
	}

	@Override
	public void onCreate(SQLiteDatabase database) {
		this.database = database;
		createTables(database);
	}

	// When the DB is opened, make sure database is set
	@Override
	public void onOpen(SQLiteDatabase db) {
		super.onOpen(db);
		database = db;
	}

	// Drop and recreate the table on a version change
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		db.execSQL("DROP TABLE IF EXISTS episodes");
		onCreate(db);
	}

	/**
	 * Category rows fill only id, title, thumbnail and target, with is_category true.
	 * SQLiteDatabase.insert returns -1 instead of throwing when the _id already exists, so a
	 * duplicate id keeps the first row, and categories and episodes share this id space.
	 */
	private void insertCategory(SQLiteDatabase database, long id, String title, String thumbUrl, String target) {
		ContentValues episode = new ContentValues();
		episode.put("_id", id);
		episode.put("title", title);
		episode.put("season_title", (String) null);
		episode.put("sub_title", (String) null);
		episode.put("thumbnail_url", thumbUrl);
		episode.put("target", target);
		episode.put("media_url", (String) null);
		episode.put("is_category", true);
		episode.put("is_publicly_available", false);
		episode.put("content_id", (String) null);
		episode.put("episode_nb", (String) null);
		episode.put("duration", 0);
		episode.put("available_date", 0);
		episode.put("show", (String) null);

		database.insert("episodes", null, episode);
	}

	private void insertEpisode(SQLiteDatabase database, long id, String title, String season_title, String sub_title, String thumbUrl,
			String media_url, boolean isPublicAvailable, String content_id, String episode_nb, float duration, long date, String show) {
		ContentValues episode = new ContentValues();
		episode.put("_id", id);
		episode.put("title", title);
		episode.put("season_title", season_title);
		episode.put("sub_title", sub_title);
		episode.put("thumbnail_url", thumbUrl);
		episode.put("media_url", media_url);
		episode.put("is_category", false);
		episode.put("is_publicly_available", isPublicAvailable);
		episode.put("content_id", content_id);
		episode.put("episode_nb", episode_nb);
		episode.put("duration", duration);
		episode.put("available_date", date);
		episode.put("show", show);
		database.insert("episodes", null, episode);
	}

	/**
	 * Wraps the value for a substring LIKE match; a % or _ inside the value also acts as a
	 * wildcard, and SQLite LIKE ignores case for ASCII letters.
	 */
	private String likePattern(String value) {
		return "%" + value + "%";
	}

	public Cursor searchEpisodes(String query) {
		String[] episodeColumns = new String[] { "_id", "title", "sub_title", "thumbnail_url", "is_category", "target", "media_url",
				"is_publicly_available", "content_id", "season_title", "episode_nb", "duration", "available_date" };
		// The ORDER BY travels at the end of the selection text, so category rows (is_category 1)
		// come before episode rows; _id is in the column list as cursor adapters require, and this
		// method does not close the cursor.
		return database.query("episodes", episodeColumns, "title LIKE ? OR sub_title LIKE ? ORDER BY is_category DESC", new String[] {
				likePattern(query), likePattern(query) }, null, null, null);
	}

	/**
	 * IF NOT EXISTS lets clearAll call this on every clear without error.
	 */
	public void createTables(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE IF NOT EXISTS episodes(_id INTEGER PRIMARY KEY," + "title TEXT," + "season_title TEXT," + "sub_title TEXT,"
				+ "thumbnail_url TEXT," + "target TEXT," + "media_url TEXT," + "is_publicly_available BOOLEAN NOT NULL DEFAULT 0,"
				+ "content_id TEXT," + "episode_nb TEXT," + "duration REAL," + "available_date INTEGER," + "show TEXT,"
				+ "is_category BOOLEAN NOT NULL DEFAULT 0" + ")");
	}

	public void saveCategories(ArrayList<TemplateCategory> categories) {
		try {
			// All inserts run in one transaction: if any throws, setTransactionSuccessful is
			// skipped and endTransaction rolls back every insert of this call; the exception is
			// only printed.
			database.beginTransaction();
			for (TemplateCategory category : categories) {
				// Each category must also be a MediaItem; any other kind throws
				// ClassCastException, which rolls back the batch.
				MediaItem item = (MediaItem) category;
				insertCategory(database, category.getId(), category.getDisplayTitle(), item.getImageUrl(), category.getFullTitle());
			}
			database.setTransactionSuccessful();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			database.endTransaction();
		}
	}

	public ArrayList<TemplateCategory> findCategories(String searchKey) {
		ArrayList<TemplateCategory> resultCategories = new ArrayList<TemplateCategory>();
		String selectQuery = "SELECT  * FROM " + "episodes" + " WHERE " + "title" + " LIKE ? AND " + "is_category = 1";
		Cursor c = database.rawQuery(selectQuery, new String[] { likePattern(searchKey) });

		try {
			if (c.moveToFirst()) {
				do {
					// Column 0 of SELECT * is _id because createTables declares it first.
					Long id = Long.parseLong(c.getString(0));
					TemplateCategory category = TemplateCacheManager.getInstance().getCategoryById(id);
					resultCategories.add(category);
				} while (c.moveToNext());
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			c.close();
		}
		return resultCategories;
	}

	public void clearAll() {
		// Creating the table first keeps the delete from failing when the table does not exist
		// yet.
		createTables(database);
		database.delete("episodes", null, null);
	}

	public void saveEpisodes(ArrayList<TemplateRelease> releases) {
		try {
			database.beginTransaction();
			for (TemplateRelease release : releases) {
				long id = release.getIdValue();
				String title = release.getTitle();
				// Builds the label shown under the title: season 2 episode 5 gives Season 2,
				// Episode 5, only episode 5 gives Episode 5, and neither gives "".
				String seasonTitle = "";
				if (release.getSeasonNumber().length() > 0) {
					seasonTitle += "Season " + release.getSeasonNumber();
				}
				if (release.getEpisodeNumber().length() > 0 && seasonTitle.length() > 0) {
					seasonTitle += ", ";
				}
				if (release.getEpisodeNumber().length() > 0) {
					seasonTitle += "Episode " + release.getEpisodeNumber();
				}
				String subTitle = release.getEpisodeTitle();

				String thumbUrl = release.getImageUrl();
				String mediaUrl = release.getStreamUrl();
				boolean isPublicAvailable = release.isPubliclyAvailable();
				String contentId = release.getContentId();
				String episodeNb = release.getEpisodeNumber();
				float duration = (float) release.getDuration();
				long date = release.getAvailableDate();
				// show stores the same title as the title column.
				String show = release.getTitle();
				insertEpisode(database, id, title, seasonTitle, subTitle, thumbUrl, mediaUrl, isPublicAvailable, contentId, episodeNb, duration,
						date, show);
			}
			database.setTransactionSuccessful();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			database.endTransaction();
		}
	}

	public List<TemplateRelease> findEpisodes(String searchKey) {

		List<TemplateRelease> resultEpisodes = new ArrayList<TemplateRelease>();
		// Matches episode rows only; if an exception occurs mid-loop, the list keeps the episodes
		// resolved so far.
		String selectQuery = "SELECT " + "_id" + " FROM " + "episodes" + " WHERE (" + "title" + " LIKE ? OR " + "sub_title"
				+ " LIKE ?) AND is_category = 0";
		Cursor c = database.rawQuery(selectQuery, new String[] { likePattern(searchKey), likePattern(searchKey) });

		try {
			if (c.moveToFirst()) {
				int idIndex = c.getColumnIndex("_id");
				do {
					long id = c.getLong(idIndex);
					TemplateRelease episode = TemplateCacheManager.getInstance().findReleaseById(id);
					resultEpisodes.add(episode);
				} while (c.moveToNext());
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			c.close();
		}
		return resultEpisodes;
	}
}
