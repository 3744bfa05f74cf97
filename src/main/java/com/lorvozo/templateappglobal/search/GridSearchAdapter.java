/*
 * Lays search results out as a grid built from list rows: buildRows groups the shows and then the
 * videos into rows of at most columnCount (4) entries, each group led by a header row. getView
 * fills a row's four cell views from its items and hides the unused ones. Show cells open the
 * details section keyed by the show's full title, and video cells go through EpisodeHelper; both
 * cast the adapter's context to Activity. getItem hands back the Row, which is private, so callers
 * receive only an Object.
 */
package com.lorvozo.templateappglobal.search;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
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
import com.lorvozo.templateappglobal.view.ShowDetailsGridItem;
import com.lorvozo.templateappglobal.view.ThumbnailView;

import java.util.ArrayList;

/**
 * Displays search results as header rows and rows of up to four shows or videos.
 */
public class GridSearchAdapter extends BaseSearchAdapter
{
	// ========================================
	// Instance Fields
	// ========================================
	public final int columnCount = 4;
    private ArrayList<Row> rows = new ArrayList<Row>();

    /**
     * Type 0 is a header with header text and items set to null; types 1 and 2 hold one to four
     * shows or videos.
     */
    private class Row {
        public int type;
        public String header = null;
        public ArrayList<Object> items = new ArrayList<Object>();
    }

	// ========================================
	// Construction & Initialization
	// ========================================
	public GridSearchAdapter(Context context)
	{
		super(context);
	}

    @Override
    protected void buildRows() {
        // Rows are rebuilt from scratch on each setData, and a null or empty list yields no header
        // and no rows for that group.
        this.rows = new ArrayList<Row>();
        if (this.shows != null && this.shows.size() > 0) {
            Row header = new Row();
            header.type = 0;
            header.header = this.context.getResources().getString(AppResources.StringRes.search_shows_header);
            header.items = null;
            rows.add(header);
            Row current = new Row();
            current.type = 1;
            for (TemplateCategory cat : this.shows) {
                // A row is added only when it is already full and another item arrives, so the
                // loop never leaves an empty row behind. With 9 shows, the fifth and ninth shows
                // each find the open row full, so that row is added and a new one begun.
                if (current.items.size() == columnCount) {
                    rows.add(current);
                    current = new Row();
                    current.type = 1;
                }
                current.items.add(cat);
            }
            // After the loop the open row holds one to four items, so it is always added: 9 shows
            // end as header, 4, 4, 1.
            if (current.items.size() <= columnCount) {
                rows.add(current);
            }
        }
        if (this.videos != null && this.videos.size() > 0) {
            Row header = new Row();
            header.type = 0;
            header.header = this.context.getResources().getString(AppResources.StringRes.search_videos_header);
            header.items = null;
            rows.add(header);
            Row current = new Row();
            current.type = 2;
            for (TemplateRelease release : this.videos) {
                if (current.items.size() == columnCount) {
                    rows.add(current);
                    current = new Row();
                    current.type = 2;
                }
                current.items.add(release);
            }
            // Videos follow the same rule: 4 videos give a header plus one full row, and 5 give
            // rows of 4 and 1.
            if (current.items.size() < columnCount + 1 && current.items.size() > 0) {
                rows.add(current);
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
        return this.rows.get(position);
	}

    @Override
    public int getItemViewType(int position) {
        return this.rows.get(position).type;
    }

	@Override
	public View getView(final int position, View convertView, ViewGroup parent)
	{
        Row row = this.rows.get(position);
        // Logs every bind at info level with the position, row type and recycled view.
        Log.i("searchtest", "GetView " + position + " type " + row.type + " convert: " + convertView);

		View view = convertView;
		if (view == null) {
            Log.i("searchtest", "GetView new view");
            // Each type has its own layout, and the ListView recycles only views of the same type,
            // so a reused view already has the cells that the binding below expects.
            if (row.type == 0) {
                view = this.inflater.inflate(AppResources.LayoutRes.search_results_header_row, null);
            } else if (row.type == 1) {
                view = this.inflater.inflate(AppResources.LayoutRes.search_results_category_row, null);
            } else {
                view = this.inflater.inflate(AppResources.LayoutRes.search_results_episode_row, null);
            }
        }

		if (row.type == 0) {
            TextView header = (TextView) view.findViewById(AppResources.IdRes.txtHeader);
            header.setText(row.header);
        } else {
            // Each of the four cells is bound when the row has an item at its index and hidden
            // otherwise: a row of 1 shows cell 1 and hides cells 2 to 4.
            int count = row.items.size();
            if (row.type == 1) {
                bindShowCell(view, row, AppResources.IdRes.videoView1, 0, count > 0);
                bindShowCell(view, row, AppResources.IdRes.videoView2, 1, count > 1);
                bindShowCell(view, row, AppResources.IdRes.videoView3, 2, count > 2);
                bindShowCell(view, row, AppResources.IdRes.videoView4, 3, count > 3);
            } else if (row.type == 2){
                bindVideoCell(view, row, AppResources.IdRes.videoView1, 0, count > 0);
                bindVideoCell(view, row, AppResources.IdRes.videoView2, 1, count > 1);
                bindVideoCell(view, row, AppResources.IdRes.videoView3, 2, count > 2);
                bindVideoCell(view, row, AppResources.IdRes.videoView4, 3, count > 3);
            }
        }

		return view;
	}

	// ========================================
	// Private Methods
	// ========================================

    private void bindShowCell(View view, Row row, int cellId, int index, boolean hasItem) {
        if (hasItem) {
            ThumbnailView cell = (ThumbnailView) view.findViewById(cellId);
            final ShowItem show = (ShowItem) row.items.get(index);
            cell.bindItem(show, "showlogo");
            cell.setVisibility(View.VISIBLE);
            // Setting the listener on every bind replaces the one from the cell's previous item on
            // a recycled view.
            cell.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Bundle params = new Bundle();
                    params.putString("showKey", show.getFullTitle());
                    Section.DETAILS.navigate((Activity) GridSearchAdapter.this.context, params);
                }
            });
        } else {
            // Empty cells are made INVISIBLE, which keeps their layout space, and a cell reused
            // from a shorter row is made visible again once it gets an item.
            ThumbnailView cell = (ThumbnailView) view.findViewById(cellId);
            cell.setVisibility(View.INVISIBLE);
        }
    }

    private void bindVideoCell(View view, Row row, int cellId, int index, boolean hasItem) {
        if (hasItem) {
            ShowDetailsGridItem video = (ShowDetailsGridItem) view.findViewById(cellId);
            final TemplateRelease release = (TemplateRelease)row.items.get(index);
            video.setImageLoader(AppContext.getInstance().getImageLoader());
            video.setItem(release);
            video.setVisibility(View.VISIBLE);
            video.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    EpisodeHelper.handleNetworkState((Activity)GridSearchAdapter.this.context, release, false);
                }
            });
        } else {
            ShowDetailsGridItem video = (ShowDetailsGridItem) view.findViewById(cellId);
            video.setVisibility(View.INVISIBLE);
        }
    }

}
