/*
 * Shows a region's schedule as a horizontally scrolling strip of day tabs, kept in step with a
 * ViewPager of DayFragments. onResume reads the saved region. When nothing is cached or the region
 * changed, it clears the tabs and requests schedules from seven days back, and onScheduleResult
 * then rebuilds the tabs through addTabs. addTabs picks a saved tab or today's tab and queues a
 * pass that selects it and scrolls the strip. loadState, savedTab and savedScrollX decide when
 * that pass runs and when onPause may save the user's place.
 */
package com.lorvozo.templateappglobal.fragment;

import android.app.ActionBar;
import android.content.SharedPreferences;
import android.graphics.Point;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.RelativeLayout;
import android.widget.TabHost;
import android.widget.TabWidget;
import android.widget.TextView;

import com.lorvozo.core.app.AppContext;
import com.lorvozo.core.AppLogger;
import com.lorvozo.templateappglobal.R;
import com.lorvozo.templateappglobal.data.ScheduleItem;
import com.lorvozo.templateappglobal.data.TemplateCacheManager;
import com.lorvozo.templateappglobal.navigation.AppUtils;
import com.lorvozo.templateappglobal.navigation.FeedFetchHelper;
import com.lorvozo.templateappglobal.settings.RegionPickerDialog;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Locale;

public class ScheduleFragment extends Fragment implements TabHost.TabContentFactory, FeedFetchHelper.ScheduleCallback, FeedFetchHelper.CompleteListener, RegionPickerDialog.RegionListener
{
	/**
	 * LOADING lasts until the queued tab selection finishes, ACTIVE after it, CLOSING from onPause() on.
	 */
	private enum LoadState
	{
		LOADING, ACTIVE, CLOSING
	}

	/**
	 * Stays true until the view is built and again after onDestroyView(). Late fetch results check it.
	 */
	boolean viewDestroyed = true;
	TabHost tabHost;
	private RelativeLayout progressLayout;
	TextView regionText;
	TextView regionButton;
	/**
	 * Read from the cache when the fragment is built and refreshed after each successful fetch;
	 * DayPagerAdapter counts its pages from it.
	 */
	private LinkedHashMap<Integer, ArrayList<ScheduleItem>> schedules = TemplateCacheManager.getInstance().getSchedulesByDay();
	private SharedPreferences prefs;
	ActionBar actionBar;
	private String region;
	ViewPager dayPager;
	TabWidget tabWidget;
	/**
	 * Both formats are built in onCreateView and used by createTabIndicator, so tabs can only be
	 * made after the view exists.
	 */
	private SimpleDateFormat weekDayFormat;
	private SimpleDateFormat dayFormat;
	private LoadState loadState;
	/**
	 * Both are -1 until onPause() saves them, which it only does in ACTIVE state.
	 */
	private int savedTab = -1;
	private int savedScrollX = -1;
	private HorizontalScrollView tabScroll;
	/**
	 * True on tablets, where the full week-day name is shown instead of the short one.
	 */
	private boolean longWeekDay;
	/**
	 * Screen width in pixels, used to tell whether a tab lies past the right edge of the strip.
	 */
	private int screenWidth;
	private View.OnClickListener regionClickListener = new View.OnClickListener()
	{
		@Override
		public void onClick(View v)
		{
			// show picker dialog
			new RegionPickerDialog(getActivity(), ScheduleFragment.this, true).show();
		}
	};
	/**
	 * The one queued tab-selection pass, kept so addTabs and onPause can cancel it.
	 */
	private Runnable pendingScroll;

	/**
	 * Builds the label for one day key, holding the week day and an "MMM dd" date; today's tab
	 * gets its own text color and background. Returns null when the fragment has no activity.
	 */
	private View createTabIndicator(Integer dayIndex)
	{
		View view = null;
		TabWidget tabWidget = tabHost != null ? tabHost.getTabWidget() : null;
		if (getActivity() != null)
		{
			view = LayoutInflater.from(getActivity()).inflate(R.layout.schedule_day_title, tabWidget, false);
			TextView weekDay = (TextView) view.findViewById(R.id.weekDay);
			TextView day = (TextView) view.findViewById(R.id.day);

			Date date = AppUtils.dayKeyToDate(dayIndex);
			weekDay.setText(weekDayFormat.format(date));
			day.setText(dayFormat.format(date));

			if (isToday(date))
			{
				int color = getResources().getColor(R.color.schedule_today);
				day.setTextColor(color);
				view.setBackgroundResource(R.drawable.tab_indicator_today_holo);
			}
			else
			{
				view.setBackgroundResource(R.drawable.tab_indicator_holo);
			}
		}

		return view;
	}

	/**
	 * Compares only year and day of year in the default calendar, so any time on the same calendar
	 * day counts as today.
	 */
	private boolean isToday(Date date)
	{
		Calendar today = Calendar.getInstance();
		today.clear(Calendar.HOUR);
		today.clear(Calendar.MINUTE);
		today.clear(Calendar.SECOND);

		Calendar calendar = Calendar.getInstance();
		calendar.setTime(date);

		return today.get(Calendar.YEAR) == calendar.get(Calendar.YEAR) && today.get(Calendar.DAY_OF_YEAR) == calendar.get(Calendar.DAY_OF_YEAR);
	}

	/**
	 * Hides the spinner and shows the failure text centered in the progress area; showLoading
	 * brings the spinner back for a new request.
	 */
	private void showLoadError()
	{
		progressLayout.setVisibility(View.VISIBLE);

		progressLayout.findViewById(R.id.progressBarContent).setVisibility(View.GONE);
		TextView loadingText = ((TextView) progressLayout.findViewById(R.id.loadingText));

		// re-center text
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) loadingText.getLayoutParams();
		params.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
		loadingText.setLayoutParams(params);

		loadingText.setText(R.string.scheduleLoadingFailed);
	}

	private void showLoading()
	{
		progressLayout.setVisibility(View.VISIBLE);
		progressLayout.findViewById(R.id.progressBarContent).setVisibility(View.VISIBLE);
		((TextView) progressLayout.findViewById(R.id.loadingText)).setText(R.string.scheduleLoading);
	}

	/**
	 * The start value -1 makes the first onComplete see a huge elapsed time, so that call passes
	 * the interval check.
	 */
	long lastFetchTime = -1;
	@Override
	public void onComplete() {
		long thresholdSeconds = AppContext.getInstance().getConfig().getRefreshIntervalSeconds();
		// Refetches only when the last request is older than the configured interval. For example,
		// with a 300 s interval and a fetch 200 s ago, the refetch is skipped; it is also skipped
		// with no region or no view.
		if((System.currentTimeMillis() - lastFetchTime)/1000 > thresholdSeconds ) {
			if (region != null && !viewDestroyed)
				requestSchedules();
		}
	}

	private void requestSchedules()
	{   
		lastFetchTime =  System.currentTimeMillis();

		// The start date is now minus seven days; the 21 is passed with it to scheduleFetch
		// unchanged, and the result comes back through onScheduleResult.
		Calendar c = Calendar.getInstance(); 
		c.add(Calendar.DAY_OF_YEAR, -7);
		Date startDate = c.getTime();
		
		FeedFetchHelper.scheduleFetch(getActivity(),startDate, 21, ScheduleFragment.this); 

	}

	private void addTabs()
	{
		AppLogger.logDebug("ScheduleSection", "addTabsToHost");

		if (progressLayout != null)
		{
			progressLayout.setVisibility(View.INVISIBLE);
		}

		// Old tabs are removed first so repeated rebuilds do not stack duplicates, and the pager
		// is told its page count may have changed.
		tabHost.clearAllTabs();
		dayPager.getAdapter().notifyDataSetChanged();

		int indexToSelect = -1;
		// The day keys in order; a key's list index is both its tab index and its pager position.
		ArrayList<Integer> days = TemplateCacheManager.getInstance().getScheduleDays();
		for (int index = 0; index < days.size(); index++)
		{
			Integer dayIndex = days.get(index);
			// If more than one day matched, the last match would win.
			if (isToday(AppUtils.dayKeyToDate(dayIndex)))
				indexToSelect = index;

			View indicator = createTabIndicator(dayIndex);
			// No indicator is made without getActivity(), so that day gets no tab.
			if (indicator != null)
			{
				TabHost.TabSpec tabSpec = tabHost.newTabSpec(dayIndex.toString()).setIndicator(indicator).setContent(this);
				tabHost.addTab(tabSpec);
				// The tag records the tab's list index as a string.
				indicator.setTag(String.valueOf(index));
			}
		}

		// A tab saved by onPause wins over today's tab, and with neither the else branch just
		// matches the tab to the pager page. Example: savedTab -1 with today at index 7 selects
		// tab 7.
		if ((savedTab != -1 ? savedTab : indexToSelect) != -1)
		{
			final int tabIndexToSelect = savedTab != -1 ? savedTab : indexToSelect;
			AppLogger.logDebug("ScheduleSection", "addTabsToHost select tab index: " + indexToSelect);

			final int tabCount = days.size();

			// for accessibility
			for (int i = 0; i < tabCount; ++i)
			{
				// Tabs stay focusable in touch mode until the queued pass has selected one, and
				// that pass sets them back to false.
				tabWidget.getChildAt(i).setFocusableInTouchMode(true);
			}

			// One-element arrays let the anonymous Runnable count its runs and post itself again,
			// since the locals it captures must be final.
			final int[] runCount = new int[] { 0 };
			final Runnable[] runnable = new Runnable[] { null };
			// Only one pass may be queued, so a rebuild drops the previous one.
			if (pendingScroll != null)
				tabScroll.removeCallbacks(pendingScroll);
			
			final int currentDay = indexToSelect;
			final int tab = tabIndexToSelect;

			pendingScroll = new Runnable()
			{
				@Override
				public void run()
				{
					// Does nothing once onPause() has moved the state to CLOSING.
					if (loadState == LoadState.LOADING)
					{
						runCount[0]++;
						// The first run only reposts itself, so the selection happens on the
						// second trip through the message queue.
						if (runCount[0] < 2)
						{
							tabScroll.postDelayed(runnable[0], 0);
						}
						else
						{
							dayPager.setCurrentItem(tab);
							tabWidget.setCurrentTab(tab);
							tabHost.setCurrentTab(tab);

							// The chosen tab's position on screen decides how far the strip must
							// move.
							View tabView = tabHost.getTabWidget().getChildTabViewAt(tab);

							int[] output = new int[2];
							tabView.getLocationOnScreen(output);
							
							// A saved scroll offset is restored as it was; otherwise the strip
							// moves just enough to bring the tab into view. Example: a tab with
							// its left edge at 900 and width 200 on a 1080 px screen scrolls right
							// by 20 px.
							if (savedScrollX >= 0)
								tabScroll.smoothScrollTo(savedScrollX, 0);
							
							else if (output[0]+tabView.getWidth() > screenWidth)
								tabScroll.smoothScrollBy(output[0]+tabView.getWidth()-screenWidth, 0);
							
							else if (output[0] < 0)
								tabScroll.smoothScrollBy(output[0], 0);

							// for accessibility
							for (int i = 0; i < tabCount; ++i)
							{
								tabWidget.getChildAt(i).setFocusableInTouchMode(false);
							}

							// Only on a first showing of today's tab, this places the strip with
							// two tabs left of today (width 150 and today at index 7 give x 750).
							// It then scrolls that day's list to the current time.
							if (tab == currentDay && savedTab == -1)
							{
								AppLogger.logDebug("ScheduleSection", "SCROLL TO THIRD TAB " + currentDay);
								tabScroll.scrollTo(tabView.getWidth() * (currentDay - 2), 0);

								int currentItem = dayPager.getCurrentItem();
								DayPagerAdapter adapter = ((DayPagerAdapter) dayPager.getAdapter());
								// getFragment returns null for a page the adapter has not yet
								// made.
								Fragment dayFragment = adapter.getFragment(currentItem);
								if (dayFragment != null)
									((DayFragment) dayFragment).scrollToDate(new Date());
							}
							
							// From here on onPause() may save the tab and scroll.
							loadState = LoadState.ACTIVE;
						}
					}
				}
			};
			runnable[0] = pendingScroll;
			// A rebuild after a background refetch finds the state ACTIVE; the pass runs only in LOADING.
			loadState = LoadState.LOADING;
			tabScroll.postDelayed(runnable[0], 0);
		}
		else
		{
			// Without a tab to choose, the tab strip follows whatever page the pager already
			// shows.
			tabWidget.setCurrentTab(dayPager.getCurrentItem());
			AppLogger.logDebug("ScheduleSection", "addTabsToHost select tab index: " + dayPager.getCurrentItem());
		}
	}

	public static Fragment createFragment()
	{
		return new ScheduleFragment();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		View view = inflater.inflate(R.layout.schedules_tab, null, false);
		// Marks the view as live so fetch results and onComplete act on it again.
		viewDestroyed = false;

		prefs = PreferenceManager.getDefaultSharedPreferences(getActivity());
		longWeekDay = AppContext.getInstance().isTablet();

		progressLayout = (RelativeLayout) view.findViewById(R.id.layoutProgress);
		regionText = (TextView) view.findViewById(R.id.region_text);
		regionButton = (TextView) view.findViewById(R.id.region_button);
		
		tabHost = (TabHost) view.findViewById(android.R.id.tabhost);
		tabWidget = (TabWidget) view.findViewById(android.R.id.tabs);
		dayPager = (ViewPager) view.findViewById(R.id.pager);
		tabScroll = (HorizontalScrollView) view.findViewById(R.id.tabScrollView);

		// Expects the host activity to have an action bar, and sets its navigation back to
		// standard mode.
		actionBar = getActivity().getActionBar();
		actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_STANDARD);
		
		android.view.Display display = getActivity().getWindowManager().getDefaultDisplay(); 
		Point size = new Point();
		display.getSize(size);
		screenWidth = size.x;

		regionText.setOnClickListener(regionClickListener);
		regionButton.setOnClickListener(regionClickListener);

		// The child fragment manager makes the day fragments children of this fragment.
		dayPager.setAdapter(new DayPagerAdapter(getChildFragmentManager()));
		dayPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener()
		{
			private int[] output = new int[2];

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
			{

			}

			@Override
			public void onPageScrollStateChanged(int position)
			{

			}

			@Override
			public void onPageSelected(int position)
			{				
				// A page change selects the matching tab and scrolls the strip until that tab is
				// fully on screen, by the same rule as the queued pass.
				tabWidget.setCurrentTab(position);
				View tabView = tabWidget.getChildTabViewAt(position);
				
				// keep selected tab in view
				if (tabView != null) 
				{
					tabView.getLocationOnScreen(output);
					if (output[0]+tabView.getWidth() > screenWidth)
						tabScroll.smoothScrollBy(output[0]+tabView.getWidth()-screenWidth, 0);
						
					else if (output[0] < 0)
						tabScroll.smoothScrollBy(output[0], 0);
				}
			}
		});

		// setup() must come before any tab is added when the TabHost comes from a layout.
		tabHost.setup();
		tabHost.setOnTabChangedListener(new TabHost.OnTabChangeListener()
		{
			@Override
			public void onTabChanged(String tabId)
			{
				int currentTab = tabHost.getCurrentTab();
				// The pager moves only when it differs from the tab, so a tab already set to match
				// the pager does not move it again.
				if (currentTab != dayPager.getCurrentItem())
					dayPager.setCurrentItem(currentTab, true);
				
			}
		});

		// Locale.CANADA fixes the language of day and month names whatever the device locale.
		if (longWeekDay)
			weekDayFormat = new SimpleDateFormat("EEEE", Locale.CANADA);
		
		else
			weekDayFormat = new SimpleDateFormat("EEE", Locale.CANADA);
		
		dayFormat = new SimpleDateFormat("MMM dd", Locale.CANADA);
		// Paired with setCompleteListener(null) in onDestroyView.
		FeedFetchHelper.getInstance().setCompleteListener(this);
		
		return view;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public void onScheduleResult(boolean success)
	{
		AppLogger.logDebug("ScheduleSection","111111onSchedulesFetchComplete " + "ScheduleSection TEST_FEED_REFRESH isVisible:"+ isVisible()+  "isAdded:"+ isAdded()+  " detached:"+ isDetached()+  " hidden:" + isHidden()+  "isResumed:" + isResumed());

		// Results are dropped once closing or after the view is gone. The error shows only when
		// isVisible() is true.
		if (loadState != LoadState.CLOSING && !viewDestroyed)
		{
			if (success)
			{
				// Takes the new map from the cache so DayPagerAdapter counts the new days.
				schedules = TemplateCacheManager.getInstance().getSchedulesByDay();
				if (schedules != null)
				{
					dayPager.getAdapter().notifyDataSetChanged();
					addTabs();
				}
			}
			
			else if (isVisible())
			{
				showLoadError();
			}
		}

		AppLogger.logDebug("ScheduleSection","222222onSchedulesFetchComplete " + "ScheduleSection TEST_FEED_REFRESH isVisible:"+ isVisible()+  "isAdded:"+ isAdded()+  " detached:"+ isDetached()+  " hidden:" + isHidden()+  "isResumed:" + isResumed());
	}

	@Override
	public void onRegionSelected(String region)
	{
		// Called from onResume and by the region picker; it shows the spinner, empties the tab
		// strip and starts a new request, whose result rebuilds the tabs.
		this.region = region;
		regionText.setText(region);
		if (progressLayout != null)
		{
			showLoading();
		}

		tabHost.clearAllTabs();
		
		requestSchedules();
		
		// Back to LOADING so the pass that addTabs queues for the result will run.
		loadState = LoadState.LOADING;
	}

	@Override
	public View createTabContent(String tag)
	{

		// Tab content is an empty zero-size view; the day lists live in the pager, not in the
		// TabHost.
		View view = new View(getActivity());
		view.setMinimumHeight(0);
		view.setMinimumWidth(0);
		return view;

	}

	@Override
	public void onDestroyView()
	{
		super.onDestroyView();

		FeedFetchHelper.getInstance().setCompleteListener(null);
		// Later fetch results and onComplete see this flag and leave the removed views alone.
		viewDestroyed = true;
	}

	@Override
	public void onResume()
	{
		super.onResume();

		// Set first so that any pass queued from here on will run.
		loadState = LoadState.LOADING;
		
		// The region is saved under "region" in the default preferences, with a fixed fallback
		// name when none is saved.
		String lastRegion = prefs.getString("region", "Calgary");

		// A new request is needed when no schedules are cached, no region is set yet, or the saved
		// region changed; otherwise the cached tabs are reused.
		if (schedules == null || schedules.size() == 0 || region == null || region.isEmpty() || !region.equals(lastRegion))
		{
			onRegionSelected(lastRegion);
		}
		
		else
		{
			regionText.setText(lastRegion);
			
			// Redraws and re-lays out the tab strip 100 ms later.
			tabWidget.postDelayed(new Runnable()
			{

				@Override
				public void run()
				{
					tabWidget.invalidate();
					tabWidget.requestLayout();
				}

			}	, 100);
			
			// Tabs are rebuilt from the cache only when the strip is empty.
			if (tabHost.getTabWidget().getTabCount() == 0) {
				addTabs();
			}
		}
	}

	@Override
	public void onPause()
	{
		super.onPause();
		
		if (pendingScroll != null)
		{
			tabScroll.removeCallbacks(pendingScroll);
			pendingScroll = null;
			// The cancelled pass can no longer set the tabs back to unfocusable in touch mode.
			for (int i = 0; i < tabWidget.getTabCount(); ++i)
			{
				tabWidget.getChildAt(i).setFocusableInTouchMode(false);
			}
		}
		
		// Only a finished pass leaves a real user position to save; during LOADING the older saved
		// values stay.
		if (loadState == LoadState.ACTIVE)
		{
			savedTab = tabHost.getCurrentTab();
			savedScrollX = tabScroll.getScrollX();
			
		}
		
		loadState = LoadState.CLOSING;
	}
	
	
	/**
	 * Makes one DayFragment per position for the day key that TemplateCacheManager gives for that
	 * position, and keeps each one in fragments so getFragment can return it later.
	 */
	private class DayPagerAdapter extends FragmentStatePagerAdapter
	{
		private ArrayList<Fragment> fragments = new ArrayList<Fragment>();

		public DayPagerAdapter(FragmentManager fm)
		{
			super(fm);
		}

		@Override
		public Fragment getItem(int position)
		{
			Fragment fragment = fragments.size()>position ? fragments.get(position) : null;
			if (fragment == null) 
			{
				fragment = DayFragment.newInstance(TemplateCacheManager.getInstance().getScheduleDay(position));
				// Pads with nulls up to the position; for example, getItem(3) on an empty list
				// adds four entries and then stores at index 3.
				while(position + 1 > fragments.size())
					fragments.add(null);
				
				fragments.set(position, fragment);
			}
			
			return fragment;
		}

		@Override
		public int getCount()
		{
			// The page count is the number of days in schedules, or zero when it is null.
			return schedules == null ? 0 : schedules.size();
		}
		
		public Fragment getFragment(int index) {
			return index < fragments.size() ? fragments.get(index) : null;
		}
	}
}
