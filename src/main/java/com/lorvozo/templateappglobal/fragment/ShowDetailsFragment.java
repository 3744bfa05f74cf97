/*
 * Shows a show's description and its episode list, with a season selector in two separator bars:
 * one scrolls with the content and one is pinned, and a SpinnerSelectionSync keeps them in step.
 * The show is looked up in the template cache by the "showKey" argument. onCreateView builds the
 * views, then bindShowData fills them. The episode list is filled at once when releases are
 * loaded, or through a pending callback on the cache manager when they are not. Feed updates and
 * season picks repeat the episode lookup, and the selected season position is saved under
 * "season_index".
 */
package com.lorvozo.templateappglobal.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lorvozo.templateappglobal.AppResources;
import com.lorvozo.templateappglobal.data.ShowEpisodesHelper;
import com.lorvozo.templateappglobal.data.TemplateCacheManager;
import com.lorvozo.templateappglobal.data.TemplateCategory;
import com.lorvozo.templateappglobal.data.TemplateRelease;
import com.lorvozo.templateappglobal.navigation.FeedFetchHelper;
import com.lorvozo.templateappglobal.navigation.SpinnerSelectionSync;
import com.lorvozo.templateappglobal.view.ItemsCallback;
import com.lorvozo.templateappglobal.view.PinnableScrollView;
import com.lorvozo.templateappglobal.view.ShowDetailsDescription;
import com.lorvozo.templateappglobal.view.ShowDetailsSeparator;

import java.util.ArrayList;

public class ShowDetailsFragment extends Fragment implements AdapterView.OnItemSelectedListener, FeedFetchHelper.FeedListener {

	private ProgressBar progressBar;
	private ShowDetailsDescription descriptionView;
	private ShowDetailsSeparator pinnableBar;
	private ShowDetailsSeparator pinnedBar;
	private ItemsCallback episodeList;
	private TextView messageView;

	/**
	 * Starts as all of the show's children and is narrowed by refreshEpisodes to the seasons that
	 * have episodes. After that, its indexes match the positions in the bars.
	 */
	private ArrayList<TemplateCategory> seasons = new ArrayList<TemplateCategory>();
	private ArrayList<TemplateRelease> episodes = new ArrayList<TemplateRelease>();
	/**
	 * Index into seasons of the season currently shown.
	 */
	private int selectedIndex;
	private TemplateCategory show;
	private SpinnerSelectionSync seasonSelector;

	private TemplateCategory findShow() {
		// Requires arguments that contain "showKey". The value is matched against the full titles
		// in the cache.
		String showKey = getArguments().getString("showKey");
		return TemplateCacheManager.getInstance().getCategoryByFullTitle(showKey);		
	}

	/**
	 * Example: the seasons are A with 3 episodes, B with 0 and C with 5, and C was selected at old
	 * index 2. The bars then get [A, C], selectedIndex becomes 1 and C's episodes are loaded. For
	 * a show on hiatus, no lookup runs and the previous episodes list is kept.
	 */
	private void refreshEpisodes() {
		String text = null;
		boolean showingHiatus = "hiatus".equals(show.getShowStatus());
		if (!showingHiatus) {
			if (show.getChildren().size() > 0) {
				// Figure out which seasons have episodes
				// Set seasons on show header
				ArrayList<TemplateCategory> seasons = show.getChildren();
				// The current season is remembered by object before filtering, so the selection
				// follows it to its new index. If it is missing from the filtered list, the index
				// falls back to 0.
				TemplateCategory currentSeason = this.seasons.size() > selectedIndex ? this.seasons.get(selectedIndex) : null;
				int newSelectedIndex = 0;
				ArrayList<TemplateCategory> seasonsWithEpisodes = new ArrayList<TemplateCategory>();
				for (int i = 0; i < seasons.size(); ++i) {
					TemplateCategory season = seasons.get(i);
					ArrayList<TemplateRelease> seasonEpisodes = ShowEpisodesHelper.getInstance().getEpisodesForCategory(season.getId());
					if (seasonEpisodes.size() > 0) {
						seasonsWithEpisodes.add(season);
						if (season.equals(currentSeason)) {
							newSelectedIndex = seasonsWithEpisodes.size() - 1;
						}
					}
				}
				pinnableBar.setSeasons(seasonsWithEpisodes);
				pinnedBar.setSeasons(seasonsWithEpisodes);
				this.seasons = seasonsWithEpisodes;
				selectedIndex = newSelectedIndex;

				if (seasonsWithEpisodes.size() > 0) {
					TemplateCategory season = seasonsWithEpisodes.get(selectedIndex);
					seasonSelector.setSelectedPosition(selectedIndex);
					episodes = ShowEpisodesHelper.getInstance().getEpisodesForCategory(season.getId());
				} else {
					episodes = ShowEpisodesHelper.getInstance().getEpisodesForCategory(show.getId());
				}
			} else {
				episodes = ShowEpisodesHelper.getInstance().getEpisodesForCategory(show.getId());
			}
		}

		// On hiatus, a non-empty custom message is shown. Otherwise "no videos" is shown if the
		// episode list is empty. A hiatus with no custom message and a non-empty list hides the
		// message.
		if (showingHiatus || episodes.isEmpty()) {
			String noVideos = getString(AppResources.StringRes.no_videos);
			String customText = show.getShowStatusMessage();
			boolean isHiatus = showingHiatus && customText != null && !customText.isEmpty();
			if (isHiatus) {
				text = customText;
			} else if (episodes.isEmpty()) {
				text = noVideos;
			}
			if (text != null) {
				messageView.setText(text);
				messageView.setVisibility(View.VISIBLE);
			} else {
				messageView.setVisibility(View.GONE);
			}
		} else {
			messageView.setVisibility(View.GONE);
		}

		// The runnable reads the episodes field when it runs, so the list receives whatever value
		// the field holds at that moment.
		messageView.post(new Runnable() {
			@Override
			public void run() {
				episodeList.onItemsLoaded(episodes);
			}
		});
	}

	private void bindShowData() {
		// Reset to all children here; refreshEpisodes narrows the list later.
		seasons = show.getChildren();
		pinnableBar.setCategory(show);
		pinnedBar.setCategory(show);
		descriptionView.setCategory(show);

		// Deferred, so it checks isAdded() again at run time before touching the views.
		Runnable populateEpisodes = new Runnable(){
			@Override
			public void run(){
				if(isAdded()) {
					refreshEpisodes();
					progressBar.setVisibility(View.INVISIBLE);
				}
			}
		};

		boolean isReady = FeedFetchHelper.getInstance().isReleasesLoaded();
		if (!isReady) {
			progressBar.setVisibility(View.VISIBLE);
			TemplateCacheManager.getInstance().setPendingCallback(populateEpisodes, getActivity());
		} else {
			// Posting defers the refresh until onCreateView has returned, even when releases are
			// already loaded.
			new Handler(getActivity().getMainLooper()).post(populateEpisodes);
		}
	}

	public static Fragment createFragment() {
		return new ShowDetailsFragment();
	}

	@Override
	public void onFeedStarted() {
	}

	@Override
	public void onFeedError() {
	}
	
	@Override
	public void onResume() {
		super.onResume();
	}

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		show = findShow();
		if (show != null) {
			getActivity().setTitle(show.getDisplayTitle());
		}
        View view = inflater.inflate(AppResources.LayoutRes.show_details, null, false);
		PinnableScrollView scrollView = (PinnableScrollView) view.findViewById(AppResources.IdRes.pinnable_scroll_view);
		pinnableBar = (ShowDetailsSeparator) view.findViewById(AppResources.IdRes.pinnable_bar);
		pinnedBar = (ShowDetailsSeparator) view.findViewById(AppResources.IdRes.pinned_bar);
		descriptionView = (ShowDetailsDescription) view.findViewById(AppResources.IdRes.show_details_description);
		progressBar = (ProgressBar) view.findViewById(AppResources.IdRes.progressBar);
		episodeList = (ItemsCallback) view.findViewById(AppResources.IdRes.episode_list);
		messageView = (TextView) view.findViewById(AppResources.IdRes.message);

		scrollView.setPinnedView(pinnableBar, pinnedBar);
		seasonSelector = new SpinnerSelectionSync();
		seasonSelector.setListener(this);
		pinnableBar.setListener(seasonSelector);
		pinnedBar.setListener(seasonSelector);

		boolean isReady = FeedFetchHelper.getInstance().isReleasesLoaded();
		if(!isReady)
		{
			// When releases are not loaded yet, the episodes helper singleton is reset before
			// binding.
			ShowEpisodesHelper.resetInstance();
		}
		if (show != null) {
			bindShowData();
		}
		// Restores the index that onSaveInstanceState(Bundle) saves under the same key.
		if (savedInstanceState != null && savedInstanceState.containsKey("season_index")) {
			seasonSelector.setSelectedPosition(savedInstanceState.getInt("season_index"));
		}

		// Removed again in onDestroyView().
		FeedFetchHelper.getInstance().addListener(this);
		
		return view;
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Read back in onCreateView when the view is rebuilt.
		outState.putInt("season_index", seasonSelector.getSelectedPosition());
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		FeedFetchHelper.getInstance().removeListener(this);
	}

	@Override
	public void onFeedUpdated(boolean isAllLoaded) {

		if (findShow() != null) {
			// The show may have been missing from the cache when the view was built.
			show = findShow();
			refreshEpisodes();
		}
	
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
		// Guards positions past the end of seasons. This updates the list directly and leaves the
		// episodes field unchanged.
		if (seasons.size() > position) {
			TemplateCategory season = seasons.get(position);
			selectedIndex = position;
			episodeList.onItemsLoaded(ShowEpisodesHelper.getInstance().getEpisodesForCategory(season.getId()));
		}
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {}

}
