package com.lorvozo.templateappglobal.search;

import android.content.Context;
import android.database.Cursor;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CursorAdapter;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lorvozo.cache.MediaItem;
import com.lorvozo.cache.VideoHistoryCache;
import com.lorvozo.cache.VideoHistoryItem;
import com.lorvozo.templateapp.util.AppUtils;
import com.lorvozo.templateappglobal.AppResources.IdRes;
import com.lorvozo.templateappglobal.AppResources.LayoutRes;
import com.lorvozo.templateappglobal.data.TemplateCacheManager;
import com.lorvozo.templateappglobal.data.TemplateRelease;
import com.lorvozo.templateappglobal.view.ThumbnailView;

/**
 * Adapter over a search cursor that shows up to suggestionLimit suggestion rows, plus one "see
 * all" row when the cursor holds more results.
 */
public class SearchSuggestionAdapter extends CursorAdapter {

    /**
     * One cursor row as a MediaItem. Each getter prefers the release that TemplateCacheManager
     * finds for the row id, and uses the cursor values only when no release is found.
     */
    public class SearchResult implements MediaItem {
        public int isCategory;
        public String target;
        private String title;
        private String subTitle;
        private String mediaUrl;
        private boolean publiclyAvailable;
        private String contentId;
        private String seasonTitle;
        private String episodeNb;
        private float duration;
        private long availableDate;

        private TemplateRelease cachedItem;
        private long rowId;

        public SearchResult(Cursor cursor) {
            // Positions at or past suggestionLimit are the "see all" row, so no columns are read.
            // This is the only place isCategory is set to 3.
            if (cursor.getPosition() < suggestionLimit) {
                rowId = cursor.getLong(cursor.getColumnIndex("_id"));
                isCategory = cursor.getInt(cursor.getColumnIndex("is_category"));

                target = cursor.getString(cursor.getColumnIndex("target"));
                mediaUrl = cursor.getString(cursor.getColumnIndex("media_url"));
                publiclyAvailable = cursor.getInt(cursor.getColumnIndex("is_publicly_available")) != 0;
                contentId = cursor.getString(cursor.getColumnIndex("content_id"));
                title = cursor.getString(cursor.getColumnIndex("title"));
                subTitle = cursor.getString(cursor.getColumnIndex("sub_title"));
                seasonTitle = cursor.getString(cursor.getColumnIndex("season_title"));
                episodeNb = cursor.getString(cursor.getColumnIndex("episode_nb"));
                duration = cursor.getFloat(cursor.getColumnIndex("duration"));
                availableDate = cursor.getLong(cursor.getColumnIndex("available_date"));

                // The lookup is keyed by the _id column read above.
                cachedItem = TemplateCacheManager.getInstance().findReleaseById(rowId);
            } else {
                isCategory = 3;
            }
        }

        @Override
        public String getTitle() {
            if (cachedItem != null)
                return cachedItem.getTitle();
            return title;
        }

        @Override
        public String getSubtitle() {
            if (cachedItem != null)
                return cachedItem.getSubtitle();
            return subTitle;
        }

        @Override
        public String getDescription() {
            if (cachedItem != null)
                return cachedItem.getDescription();
            return subTitle;
        }

        @Override
        public String getImageUrl() {
            if (cachedItem != null)
                return cachedItem.getImageUrl();
            return "";
        }

        @Override
        public boolean isPubliclyAvailable() {
            if (cachedItem != null)
                return cachedItem.isPubliclyAvailable();
            return publiclyAvailable;
        }

        @Override
        public String getStreamUrl() {
            if (cachedItem != null)
                return cachedItem.getStreamUrl();
            return mediaUrl;
        }

        @Override
        public String getContentId() {
            if (cachedItem != null)
                return cachedItem.getContentId();
            return contentId;
        }

        @Override
        public String getSeasonNumber() {
            if (cachedItem != null)
                return cachedItem.getSeasonNumber();
            return seasonTitle;
        }

        @Override
        public String getEpisodeNumber() {
            if (cachedItem != null)
                return cachedItem.getEpisodeNumber();
            return episodeNb;
        }

        @Override
        public float getDurationSeconds() {
            if (cachedItem != null)
                return cachedItem.getDurationSeconds();
            return duration;
        }

        @Override
        public long getReleaseTime() {
            if (cachedItem != null)
                return cachedItem.getReleaseTime();
            return availableDate;
        }
    }

    LayoutInflater inflater;
    /**
     * With 6, positions 0 to 5 are suggestions and position 6 is the "see all" row.
     */
    private final int suggestionLimit = 6;

    /**
     * Returns null when the cursor cannot move to the position, so callers must check for it. At a
     * "see all" position, only isCategory is set on the result.
     */
    public SearchResult resultAt(int position) {
        Cursor c = getCursor();
        if (c.moveToPosition(position)) {
            return new SearchResult(c);
        }
        return null;
    }

    /**
     * @param context The context
     * @param c       The cursor from which to get the data.
     */
    public SearchSuggestionAdapter(Context context, Cursor c, boolean autoRequery) {
        super(context, c, autoRequery);
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    private void bindSeeAll(View view, Cursor cursor) {
        TextView txt = (TextView)view.findViewById(IdRes.txtSeeAll);
        // This uses super.getCount(), the full cursor count rather than the capped one, so 20 rows
        // read "See All 20 Results".
        txt.setText("See All " + super.getCount() + " Results");
    }

    /**
     * Fills one suggestion row. Category rows (is_category == 1) hide the description line.
     */
    private void bindSuggestion(View view, Cursor cursor) {

        String thumbnail = cursor.getString(cursor.getColumnIndex("thumbnail_url"));
        int isCategory = cursor.getInt(cursor.getColumnIndex("is_category"));
        final String title = cursor.getString(cursor.getColumnIndex("title"));
        String subTitle = cursor.getString(cursor.getColumnIndex("sub_title"));
        boolean showSubTitle = (isCategory != 1);
        TextView txtShowName = (TextView)view.findViewById(IdRes.txtShowName);
        TextView txtDescription = (TextView)view.findViewById(IdRes.txtDescription);

        txtShowName.setText(title);
        txtDescription.setText(subTitle);

        txtShowName.setVisibility(View.VISIBLE);
        txtDescription.setVisibility(showSubTitle ? View.VISIBLE : View.GONE);

        // title and thumbnail are captured now, but the other getters read the cursor when they
        // are called. Use them before the cursor moves, or they return another row's values.
        MediaItem item = new MediaItem() {
            @Override
            public String getTitle() {
                return title;
            }

            @Override
            public String getSubtitle() {
                return cursor.getString(cursor.getColumnIndex("sub_title"));
            }

            @Override
            public String getDescription() {
                return null;
            }

            @Override
            public String getImageUrl() {
                return thumbnail;
            }

            @Override
            public boolean isPubliclyAvailable() {
                return false;
            }

            @Override
            public String getStreamUrl() {
                return null;
            }

            @Override
            public String getContentId() {
                return cursor.getString(cursor.getColumnIndex("content_id"));
            }

            @Override
            public String getSeasonNumber() {
                return cursor.getString(cursor.getColumnIndex("season_title"));
            }

            @Override
            public String getEpisodeNumber() {
                return cursor.getString(cursor.getColumnIndex("episode_nb"));
            }

            @Override
            public float getDurationSeconds() {
                return cursor.getFloat(cursor.getColumnIndex("duration"));
            }

            @Override
            public long getReleaseTime() {
                return cursor.getLong(cursor.getColumnIndex("available_date"));
            }
        };

        ThumbnailView thumbView = (ThumbnailView)view.findViewById(IdRes.thumbnail);
        thumbView.bindItem(item, "searchepisodethumb");


        ProgressBar progressBar = (ProgressBar)view.findViewById(IdRes.playbackProgress);

        // History is keyed by item.getContentId(), which for this item is the content_id column.
        VideoHistoryItem entry = VideoHistoryCache.getInstance().getEntry(item.getContentId());
        if (entry != null) {
            progressBar.setVisibility(View.VISIBLE);
            progressBar.setProgress(AppUtils.ceilScaled(entry.getPlaybackPosition(), item.getDurationSeconds()));

        } else {
            // INVISIBLE rather than GONE keeps the row's layout the same whether or not there is
            // history.
            progressBar.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void bindView(View view, Context context, Cursor cursor) {
        // This position test must match getItemViewType and newView, so a recycled view always
        // reaches the binder that fits its layout.
        if (cursor.getPosition() < suggestionLimit) {
            bindSuggestion(view, cursor);
        } else {
            bindSeeAll(view, cursor);
        }
    }

    // At most suggestionLimit suggestions, plus one "see all" row when there are more
    @Override
    public int getCount() {
        int count = super.getCount();
        // For example, 10 rows give 7, 6 rows give 6 with no "see all" row, and 4 give 4.
        return count > suggestionLimit ? suggestionLimit + 1 : count;
    }

    @Override
    public int getItemViewType(int position) {
        // Type 0 is a suggestion and type 1 is "see all". Types must stay below
        // getViewTypeCount().
        return position < suggestionLimit ? 0 : 1;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent) {
        return cursor.getPosition() < suggestionLimit ?
                inflater.inflate(LayoutRes.search_suggestion, null) :
                inflater.inflate(LayoutRes.search_see_all, null);

    }



}
