/*
 * Lists one day's schedule entries from TemplateCacheManager, keyed by the day index given to
 * newInstance. The adapter re-reads that day's list on each getCount, so the rows follow the
 * cache. scrollToDate lets the parent jump the list near a given time.
 */
package com.lorvozo.templateappglobal.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.lorvozo.templateappglobal.data.ScheduleItem;
import com.lorvozo.templateappglobal.data.TemplateCacheManager;
import com.lorvozo.templateappglobal.view.ScheduleItemView;

import java.util.ArrayList;
import java.util.Date;

/**
 * Shows the schedule entries for one day key in a plain ListView and keeps its scroll position
 * across onResume() and onPause().
 */
public class DayFragment extends Fragment
{
	/**
	 * Day key read from the "num" argument in onCreate and used as the key into
	 * getSchedulesByDay().
	 */
	int dayIndex;
	ArrayList<ScheduleItem> entries = new ArrayList<ScheduleItem>();
	/**
	 * -1 means nothing saved yet; onResume() restores the position only when this is above -1.
	 */
	private int scrollPosition = -1;
	private int scrollOffset;
	private ListView listView;
	
	/**
	 * Stores the day key under "num" so onCreate can read it back, also when the system recreates
	 * the fragment.
	 */
	public static DayFragment newInstance(int dayIdx)
	{	
		DayFragment fragment = new DayFragment();
		Bundle arguments = new Bundle();
	    arguments.putInt("num", dayIdx);
	    fragment.setArguments(arguments);
	    return fragment;
	}

	@Override
	public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState)
	{		
		listView = new ListView(container.getContext());		
		return listView;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState)
	{	
		super.onCreate(savedInstanceState);
		// With no bundle from getArguments(), falls back to day key 1.
		dayIndex = getArguments() != null ? getArguments().getInt("num") : 1;
	}
	
	public void scrollToDate(Date date)
	{
		int position = -1;
		// getCount leaves entries null for a day missing from the cache; nothing to select then.
		if (entries == null) return;
		for (ScheduleItem entry : entries)
		{
			// Counts the entries that start before date, so position ends as that count minus one.
			// Example: entries at 9:00, 10:00, 11:00 and 12:00 with date 11:30 give three earlier
			// entries, position 2, and a selection of row 1.
			position = entry.getStartDate().compareTo(date) < 0 ? position+1 : position;
		}
		// The list only moves when at least two entries start before date.
		if (position > 0) listView.setSelection(position-1);
	}
	
	@Override
	public void onResume()
	{
		super.onResume();
		
		listView.setDivider(null);
		// A new adapter on each resume makes the list re-read the day from the cache.
		listView.setAdapter(new EntryAdapter());
		if (scrollPosition > -1)
		{			
			listView.setSelectionFromTop(scrollPosition, scrollOffset);			
		}
	}
	
	@Override
	public void onPause()
	{
		super.onPause();
		
		// Saves the top row and how far its top edge sits from the list top, so
		// setSelectionFromTop can restore the exact pixel position.
		scrollPosition = listView.getFirstVisiblePosition();
		
		View view = listView.getChildAt(0);
		scrollOffset = view != null ? view.getTop() : 0;
	}
	
	private class EntryAdapter extends BaseAdapter
	{
		public EntryAdapter()
		{

		}
		
		private ScheduleItemView createEntryView(int position, View convertView, ViewGroup parent)
		{
			ScheduleItemView view;
			if (convertView instanceof ScheduleItemView)
				view = (ScheduleItemView) convertView;
			
			else
				view = new ScheduleItemView(parent.getContext());
			
			// Uses entries as last loaded by getCount, which the list calls before it asks for
			// rows.
			view.bindScheduleItem(position, entries.get(position));
			
			return view;
		}

		@Override
		public int getCount()
		{
			// Reloads on every count so a cache refresh shows up; this also sets the entries that
			// createEntryView and scrollToDate read.
			entries = TemplateCacheManager.getInstance().getSchedulesByDay().get(dayIndex);
			return entries == null ? 0 : entries.size();
		}

		@Override
		public Object getItem(int position)
		{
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
			View view = createEntryView(position, convertView, parent);
			// Converts 8 dp of top padding to pixels; at density 2.0 that is 16 px.
			float scale = getResources().getDisplayMetrics().density;
			view.setPadding(0, (int) (8 * scale), 0, 0);
			return view;
		}		
	}
}
