/*
 * Shows every child category held by TemplateCacheManager as a grid of ThumbnailView cells.
 * onCreateView reads the list once into shows, and ShowAdapter draws from that same reference. A
 * tap on a cell reports the pick to tracking and opens that show's details by its full title.
 * Between view creation and onDestroyView the fragment listens to FeedFetchHelper, and each feed
 * update only asks the grid to redraw, so the grid shows whatever the cached list then holds.
 */
package com.lorvozo.templateappglobal.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;

import com.lorvozo.core.AppLogger;
import com.lorvozo.core.OmnitureTrackingHelper;
import com.lorvozo.templateappglobal.R;
import com.lorvozo.templateappglobal.data.ShowItem;
import com.lorvozo.templateappglobal.data.TemplateCacheManager;
import com.lorvozo.templateappglobal.data.TemplateCategory;
import com.lorvozo.templateappglobal.navigation.FeedFetchHelper;
import com.lorvozo.templateappglobal.view.ThumbnailView;

import java.util.ArrayList;

public class AllShowsFragment extends Fragment implements FeedFetchHelper.FeedListener
{
	private GridView grid;
	private ShowAdapter adapter;
	private ArrayList<TemplateCategory> shows;


	public static Fragment createFragment()
	{
		return new AllShowsFragment();
	}


	@Override
	public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState)
	{
		// A null list is allowed; ShowAdapter.getCount then reports zero cells.
		shows = TemplateCacheManager.getInstance().getCategoryChildren();
		if(shows != null){
			AppLogger.logDebug("ShowsSection","onCreateView allShows size: " + shows.size());
		}
		final View view = inflater.inflate(R.layout.all_shows_grid, null, false);

		grid = (GridView) view.findViewById(R.id.shows_layout);
		adapter = new ShowAdapter();

		grid.setAdapter(adapter);
		grid.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id)
			{
				// Grid positions match list indexes one to one, since getCount is the list size.
				TemplateCategory show = shows.get(position);
				// Only a ThumbnailView cell with a non-null category can open details; every other
				// case goes to the error log below.
				if (view instanceof ThumbnailView && show != null)
				{
					OmnitureTrackingHelper.trackShowPick(show.getDisplayTitle());
					((ThumbnailView) view).openDetails(show.getFullTitle());
				}
				else
					AppLogger.logError("ShowsSection", "category for item " + position + " is null");
			}

		});

		// Paired with removeListener in onDestroyView().
		FeedFetchHelper.getInstance().addListener(this);

		return view;
	}


	@Override
	public void onDestroyView()
	{
		super.onDestroyView();

		FeedFetchHelper.getInstance().removeListener(this);
	}


	@Override
	public void onFeedUpdated(boolean success)
	{
		// The success flag is ignored; the grid redraws either way.
		adapter.notifyDataSetChanged();
	}


	@Override
	public void onFeedStarted()
	{
	}

	@Override
	public void onFeedError()
	{
	}


	private class ShowAdapter extends BaseAdapter
	{
		@Override
		public int getCount()
		{
			// A null list gives an empty grid rather than an exception.
			return shows == null ? 0 : shows.size();
		}

		@Override
		public Object getItem(int position)
		{
			// Returns the position itself, not the category; the click listener reads the category
			// from shows instead.
			return position;
		}

		@Override
		public long getItemId(int position)
		{
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent)
		{
			// Reuses a recycled cell when the grid offers one; the grid only holds cells made
			// here, so the cast holds.
			final ThumbnailView view = (ThumbnailView) (convertView != null ? convertView : new ThumbnailView(getActivity()));

			// Each category must be a ShowItem for this cast; "showlogo" is handed to bindItem
			// along with it.
			view.bindItem((ShowItem) shows.get(position), "showlogo");

			return view;
		}
	}
}
