/*
 * Shows search results for the "query_string" argument. onResume runs loadResults, and so does
 * every feed update while the fragment is resumed. loadResults asks SearchDatabase for matching
 * categories and episodes, writes the combined count and hands both lists to the adapter. Tablets
 * get a grid-style adapter and phones get a flat list.
 */
package com.lorvozo.templateappglobal.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.lorvozo.core.app.AppContext;
import com.lorvozo.templateappglobal.R;
import com.lorvozo.templateappglobal.data.TemplateCacheManager;
import com.lorvozo.templateappglobal.data.TemplateCategory;
import com.lorvozo.templateappglobal.navigation.FeedFetchHelper;
import com.lorvozo.templateappglobal.navigation.SearchDatabase;
import com.lorvozo.templateappglobal.search.BaseSearchAdapter;
import com.lorvozo.templateappglobal.search.FlatSearchAdapter;
import com.lorvozo.templateappglobal.search.GridSearchAdapter;

import java.util.ArrayList;
import java.util.List;

public class SearchFragment extends Fragment implements FeedFetchHelper.FeedListener
{
	private BaseSearchAdapter adapter;
	private ListView resultsList;
	private TextView resultCount;

	private ArrayList<TemplateCategory> results;


	public static Fragment createFragment()
	{
		return new SearchFragment();
	}


	@Override
	public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState)
	{
		results = TemplateCacheManager.getInstance().getCategoryChildren();

		final View view = inflater.inflate(R.layout.search_fragment, null, false);

		resultsList = (ListView) view.findViewById(R.id.searchResultsListView);
		resultCount = (TextView) view.findViewById(R.id.txtSearchCount);
		// Chosen once per view; both kinds take their data through BaseSearchAdapter.setData.
		adapter = AppContext.getInstance().isTablet() ? new GridSearchAdapter(getActivity()) : new FlatSearchAdapter(getActivity());
		resultsList.setAdapter(adapter);

		return view;
	}
	
	/**
	 * Redraws with the data already set, and does nothing before the view exists.
	 */
	public void refresh()
	{
		if (adapter != null)
			adapter.notifyDataSetChanged();
	}
	
	@Override
	public void onFeedUpdated(boolean success)
	{
		loadResults();
	}

	@Override
	public void onFeedStarted()
	{
	}

	@Override
	public void onFeedError()
	{
	}


	@Override
	public void onResume()
	{
		super.onResume();

		// The view is built by now, so resultCount and adapter are set.
		loadResults();
		// Paired with removeListener in onPause().
		FeedFetchHelper.getInstance().addListener(this);
	}
	
	
	private void loadResults()
	{
		final Bundle bundle = getArguments();
		// Expects getArguments() to return a bundle holding "query_string".
		final String searchText = bundle.getString("query_string");
		final SearchDatabase db = SearchDatabase.getInstance();

		final ArrayList<TemplateCategory> showResults = db.findCategories(searchText);
		final List episodeResults = db.findEpisodes(searchText);

		// Example: 3 shows and 5 episodes for the query news give 8 Results for "news".
		resultCount.setText((showResults.size() + episodeResults.size()) + " Results for \"" + searchText + "\"");
		adapter.setData(showResults, episodeResults);

		adapter.notifyDataSetChanged();
	}

	@Override
	public void onPause()
	{
		super.onPause();

		// Stops feed updates from running loadResults while paused.
		FeedFetchHelper.getInstance().removeListener(this);
	}
}
