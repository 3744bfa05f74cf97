/*
 * Base class for the home screen. It picks a phone or tablet subclass and owns the progress bar
 * that serves as the loading indicator. onCreateView inflates the home layout and keeps the bar,
 * which showLoading and hideLoading then toggle; before the view exists, both calls do nothing.
 */
package com.lorvozo.templateappglobal.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import com.lorvozo.core.app.AppContext;
import com.lorvozo.templateappglobal.AppResources;
import com.lorvozo.templateappglobal.navigation.LoadingListener;

public abstract class HomeFragment extends Fragment implements LoadingListener {

	/**
	 * Returns the phone subclass unless the app context reports a tablet.
	 */
	public static Fragment createFragment() {
		HomeFragment home;
		if (!AppContext.getInstance().isTablet()) {
			home = new PhoneHomeFragment();
		} else {
			home = new TabletHomeFragment();
		}
		return home;
	}
	
	private ProgressBar progressBar;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		View view;
		// Inflated with a null parent, so layout parameters on the XML root are not applied
		// against any container.
		view = inflater.inflate(AppResources.LayoutRes.home_main, null, false);
		progressBar = (ProgressBar) view.findViewById(AppResources.IdRes.progressBar);
		return view;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
	}

	@Override
	public void showLoading() {
		if (progressBar != null) {
			// Moves the bar to the top of its parent's drawing order. The layout request and
			// invalidate make the new order and visibility take effect at once.
			progressBar.bringToFront();
			progressBar.setVisibility(View.VISIBLE);
			progressBar.getParent().requestLayout();
			if (progressBar.getParent() instanceof View) {
				((View) progressBar.getParent()).invalidate();
			}
		}
	}

	@Override
	public void hideLoading() {
		if (progressBar != null) {
			// INVISIBLE keeps the bar's space, so the layout does not shift between loading and
			// loaded.
			progressBar.setVisibility(View.INVISIBLE);
		}
	}

}
