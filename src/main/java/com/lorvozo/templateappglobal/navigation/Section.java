/*
 * Lists the app's navigation sections. Each ties a title string resource, which doubles as its id,
 * to a fragment class, a layout, an icon and a divider drawable. navigate hands the section to
 * DrawerBasedActivity.launch, and createFragment builds the fragment by reflection, so each
 * fragment class needs a public static no-argument createFragment method. LIVE_TV has no fragment
 * class and is routed to the episode helper instead.
 */
package com.lorvozo.templateappglobal.navigation;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.lorvozo.templateappglobal.AppResources;
import com.lorvozo.templateappglobal.activity.DrawerBasedActivity;
import com.lorvozo.templateappglobal.fragment.AllShowsFragment;
import com.lorvozo.templateappglobal.fragment.HomeFragment;
import com.lorvozo.templateappglobal.fragment.ScheduleFragment;
import com.lorvozo.templateappglobal.fragment.SearchFragment;
import com.lorvozo.templateappglobal.fragment.ShowDetailsFragment;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public enum Section {
	MAIN(AppResources.StringRes.section_main, HomeFragment.class, AppResources.LayoutRes.home_main, AppResources.DrawableRes.header_black, AppResources.DrawableRes.drawer_color_divider),
	SHOWS(AppResources.StringRes.section_shows, AllShowsFragment.class, AppResources.LayoutRes.all_shows_grid, AppResources.DrawableRes.header_black, AppResources.DrawableRes.drawer_color_divider),
	/**
	 * No fragment class: navigate sends this section to the episode helper, and createFragment
	 * throws for it.
	 */
	LIVE_TV(AppResources.StringRes.section_livetv, null, 0, AppResources.DrawableRes.header_black, AppResources.DrawableRes.drawer_color_divider),
	SCHEDULE(AppResources.StringRes.section_schedule, ScheduleFragment.class, AppResources.LayoutRes.schedules_tab, AppResources.DrawableRes.header_black, AppResources.DrawableRes.drawer_color_divider),
	DETAILS(AppResources.StringRes.section_details, ShowDetailsFragment.class, AppResources.LayoutRes.show_details, AppResources.DrawableRes.header_black, 0),
	SEARCH(AppResources.StringRes.section_search, SearchFragment.class, AppResources.LayoutRes.search_fragment, AppResources.DrawableRes.header_black, 0);
	
	private final int titleRes;
	private final int layoutRes;
	private final int iconRes;
	/**
	 * 0 means no divider, as for DETAILS and SEARCH.
	 */
	private final int dividerRes;
	private final Class<? extends Fragment> fragmentClass;
	
	private Section(int titleRes, Class<? extends Fragment> fragmentClass, int layoutRes, int iconRes, int dividerRes) {
		this.titleRes = titleRes;
		this.fragmentClass = fragmentClass;
		this.layoutRes = layoutRes;
		this.iconRes = iconRes;
		this.dividerRes = dividerRes;
	}

	/**
	 * Matches against the title resource id and throws RuntimeException for an id no section uses.
	 */
	public static Section fromId(int resId) {
		for (Section section : Section.values()) {
			if (section.getId() == resId) return section;
		}
		throw new RuntimeException("no match");
	}

	/**
	 * Compares localized titles, so the given title must come from the same locale as context;
	 * throws when none match.
	 */
	public static Section fromTitle(Context context, String title) {
		for (Section section : Section.values()) {
			if (section.getTitle(context).equals(title)) return section;
		}
		throw new RuntimeException("no match");
	}

	public int getId() {
		return titleRes;
	}

	/**
	 * Returns the first position whose text equals this section's title, or -1 when it is absent.
	 */
	public int indexIn(Context context, String[] titles) {
		String title = getTitle(context);
		for (int i = 0; i < titles.length; i++) {
			if (titles[i].equals(title)) {
				return i;
			}
		}
    return -1;
	}
	
	// Fragments are built through their static createFragment() factory
	public Fragment createFragment(Bundle args) {
		if (fragmentClass == null) throw new RuntimeException( "missing createFragment implementation" );
      try {
         // getMethod finds only public methods, and the null receiver passed to invoke needs the
         // method to be static; each of the three failures is rethrown as a RuntimeException
         // carrying its cause.
         Method method = fragmentClass.getMethod("createFragment");
         Fragment result = (Fragment) method.invoke( null );
         result.setArguments(args);
         return result;
      }
      catch (NoSuchMethodException e) {
         throw new RuntimeException( "missing createFragment implementation", e );
      }
      catch (IllegalAccessException e) {throw new RuntimeException( "missing createFragment implementation", e );
      }
      catch (InvocationTargetException e) {
         throw new RuntimeException( "missing createFragment implementation", e );
      }
	}

	public String getTitle(Context context) {
		return context.getString(titleRes);
	}

	public void navigate(Activity activity) {
		navigate(activity, null);
	}

	public void navigate(Activity activity, Bundle args) {
		if (fragmentClass != null) {
			DrawerBasedActivity.launch(activity, this, args);
		} else {
			EpisodeHelper.handleNetworkState(activity, null, true);
		}
	}

	public Class<? extends Fragment> getFragmentClass() {
		return fragmentClass;
	}

	/**
	 * MAIN shows an empty section title; every other section shows its title string.
	 */
	public String getSectionTitle(Context context) {
		return this == MAIN ? "" : getTitle(context);
	}

	public int getIconRes() {
		return iconRes;
	}

	public int getDividerRes() {
		return dividerRes;
	}
	
	public Fragment createDefaultFragment() {
		return createFragment(null);
	}

	public boolean hasNoDivider() {
		return dividerRes == 0;
	}
}
