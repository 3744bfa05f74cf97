package com.lorvozo.smadobeprimetime;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lorvozo.templateapp.activity.R;

/**
 * 
 * Fragment for showing ad data on the player view.
 *
 */
public class PlayerAdFragment extends Fragment {

	private ViewGroup adView;
	private Button clickButton;
	private TextView remainingTimeText;
	private ProgressBar progressBar;


	/**
	 * Interface for communication between the Fragment and its Activity.
	 * This method is called when the ad click view is clicked.
	 * 
	 * @see PlayerActivity
	 */
	public interface AdClickListener {
		void onAdClick();
	}

	AdClickListener listener;

	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Builds the ad overlay and caches its child views. Every show, hide and set method below
		// needs this to have run first, because the fields are null before.
		adView = (ViewGroup)inflater.inflate(R.Layouts.fragment_player_ad_info, container, false);
		adView.setBackgroundColor(getResources().getColor(R.Colors.transparent_gray_dark));

		clickButton = (Button)adView.findViewById(R.Ids.clickButton);
		remainingTimeText = (TextView)adView.findViewById(R.Ids.adRemainingTime);
		remainingTimeText.setTextColor(Color.LTGRAY);
		progressBar = (ProgressBar)adView.findViewById(R.Ids.adProgressBar);
		progressBar.setProgressDrawable(getResources().getDrawable(R.Drawables.ad_progress_background));
		// Progress is a percentage on a 0–100 scale; for example, setProgress(25) fills a quarter
		// of the bar.
		progressBar.setMax(100);

		clickButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				// The listener is the host activity, assigned in onAttach(Activity).
				listener.onAdClick();
			}
		});

		// INVISIBLE rather than GONE, so the overlay keeps its layout space while hidden. It stays
		// hidden until showAdView.
		adView.setVisibility(View.INVISIBLE);
		return adView;
	}
	
	/**
	 * Hide the ad view
	 */
	public void hideAdView() {
		adView.setVisibility(View.INVISIBLE);
	}

	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);

		try {
			// The host activity must implement AdClickListener. Otherwise attaching fails with a
			// message naming the activity.
			listener = (AdClickListener) activity;
		}
		catch (final ClassCastException e) {
			throw new ClassCastException(activity.toString() + " must implement OnAdUserInteraction");
		}
	}

	/**
	 * Show the click button
	 */
	public void showClickButton() {
		clickButton.setVisibility(View.VISIBLE);
	}

	/**
	 * Hide the click button
	 */
	public void hideClickButton() {
		clickButton.setVisibility(View.INVISIBLE);
	}

	/**
	 * Show the ad view
	 */
	public void showAdView() {
		adView.setVisibility(View.VISIBLE);
	}

	/**
	 * Set remaining time string to remaining time text of the ad.
	 * @param remainingTime
	 */
	public void setRemainingTimeText(String remainingTime) {
		remainingTimeText.setText(remainingTime);
	}

	/**
	 * Set progress of the ad playback.
	 * @param progress
	 */
	public void setProgress(int progress) {
		progressBar.setProgress(progress);
	}
}
