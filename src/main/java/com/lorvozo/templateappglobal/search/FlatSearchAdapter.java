/*
 * Turns the search result lists into one row per entry: buildRows lays out an optional shows
 * header and its shows, then an optional videos header and its videos, and getView binds each row
 * by its type. Show rows open the details section keyed by the show's full title, and video rows
 * go through EpisodeHelper. Both cast the adapter's context to Activity, so the adapter must be
 * built with an Activity context.
 */
package com.lorvozo.templateappglobal.search;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lorvozo.core.app.AppContext;
import com.lorvozo.templateappglobal.AppResources;
import com.lorvozo.templateappglobal.data.ShowItem;
import com.lorvozo.templateappglobal.data.TemplateCategory;
import com.lorvozo.templateappglobal.data.TemplateRelease;
import com.lorvozo.templateappglobal.navigation.EpisodeHelper;
import com.lorvozo.templateappglobal.navigation.Section;
import com.lorvozo.templateappglobal.view.SMGenericTileView;
import com.lorvozo.templateappglobal.view.ShowDetailsSearchListItem;

import java.util.ArrayList;

/**
 * Displays search results as a flat list of header, show and video rows.
 */
public class FlatSearchAdapter extends BaseSearchAdapter
{
	// ========================================
	// Instance Fields
	// ========================================
	private ArrayList<Row> rows = new ArrayList<Row>();

    /**
     * One list entry: type 0 carries header text, type 1 a show category, type 2 a video release;
     * item is null for headers.
     */
    public class Row {
        public int type;
        public String header;
        public Object item;
    }

	// ========================================
	// Construction & Initialization
	// ========================================
	public FlatSearchAdapter(Context context)
	{
		super(context);
	}

    @Override
    protected void buildRows() {
        // A fresh list is built each time, so repeated setData calls never keep old rows, and a
        // null or empty list adds neither its header nor rows. For example, 2 shows and 3 videos
        // give header, 2 shows, header, 3 videos: 7 rows.
        this.rows = new ArrayList<Row>();
        if (this.shows != null && this.shows.size() > 0) {
            Row header = new Row();
            header.type = 0;
            header.header = this.context.getResources().getString(AppResources.StringRes.search_shows_header);
            header.item = null;
            rows.add(header);
            for (TemplateCategory cat : this.shows) {
                Row row = new Row();
                row.type = 1;
                row.header = null;
                row.item = cat;
                rows.add(row);
            }
        }
        if (this.videos != null && this.videos.size() > 0) {
            Row header = new Row();
            header.type = 0;
            header.header = this.context.getResources().getString(AppResources.StringRes.search_videos_header);
            header.item = null;
            rows.add(header);
            for (TemplateRelease release : this.videos) {
                Row row = new Row();
                row.type = 2;
                row.header = null;
                row.item = release;
                rows.add(row);
            }
        }
    }

	// ========================================
	// Overridden Methods
	// ========================================

	// ========================================
	// from android.widget.BaseAdapter

	@Override
	public int getCount()
	{
        return this.rows.size();
	}

	@Override
	public Object getItem(final int position)
	{
        // Returns the Row wrapper, not the show or release held inside it.
        return this.rows.get(position);
	}

    @Override
    public int getItemViewType(int position) {
        // The ListView uses this together with getViewTypeCount to hand back only convertViews
        // inflated for the same type, which getView relies on when it reuses them without
        // checking.
        return this.rows.get(position).type;
    }

	@Override
	public View getView(final int position, View convertView, ViewGroup parent)
	{
		View view = convertView;
		if (view == null) {
            // Show and video rows share the video-row layout; only headers get a layout of their
            // own.
            if (getItemViewType(position) == 0) {
                view = this.inflater.inflate(AppResources.LayoutRes.search_results_header_row, null);
            } else {
                view = this.inflater.inflate(AppResources.LayoutRes.search_results_video_row, null);
            }
        }

        Row row = this.rows.get(position);
		if (row.type == 0) {
            TextView header = (TextView) view.findViewById(AppResources.IdRes.txtHeader);
            header.setText(row.header);
        } else {
            ShowDetailsSearchListItem rowView = (ShowDetailsSearchListItem)view.findViewById(AppResources.IdRes.videoView);
            rowView.setImageLoader(AppContext.getInstance().getImageLoader());
            if (row.type == 1) {
                // The row's category is cast to ShowItem, and the same click handler goes on both
                // the thumbnail and the whole row, so either one navigates to the details section.
                final ShowItem show = (ShowItem)row.item;
                SMGenericTileView thumb = (SMGenericTileView)view.findViewById(AppResources.IdRes.thumbnail);
                View.OnClickListener sectionClick = new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Bundle params = new Bundle();
                        params.putString("showKey", show.getFullTitle());
                        Section.DETAILS.navigate((Activity) FlatSearchAdapter.this.context, params);
                    }
                };
                thumb.setItemClickListener(sectionClick);
                view.setOnClickListener(sectionClick);
                rowView.bindItemWithSubtitle(show, null);
            } else {
                final TemplateRelease release = (TemplateRelease)row.item;
                // A new listener replaces any left on a recycled view, so a click always acts on
                // the release now bound.
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        EpisodeHelper.handleNetworkState((Activity)FlatSearchAdapter.this.context, release, false);
                    }
                });
                rowView.setItem(release);
            }
        }

		return view;
	}

}
