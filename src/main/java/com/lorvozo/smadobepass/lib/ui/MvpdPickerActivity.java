/*
 * Lets the user pick a provider from the cached provider list, shown as a table of logos and a
 * spinner of names. onConfigured sets the theme, fills the header texts from the cached
 * ProviderContainer and creates mvpdMap; startTracking then builds the list. Enabled providers are
 * selectable only when they appear in the authorized Mvpd list passed in the intent, while
 * coming-soon providers open MvpdLoginActivity with their own URL. Selections, close and back go
 * through selectMvpd, which stores the chosen id, or null, in AppContext and the auth interface
 * and then finishes. stopTracking resets authorization when nothing was chosen.
 */
package com.lorvozo.smadobepass.lib.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.adobe.adobepass.accessenabler.models.Mvpd;
import com.adobe.adobepass.accessenabler.utils.Log;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.lorvozo.core.app.AppContext;
import com.lorvozo.cache.CacheManager;
import com.lorvozo.cache.ProviderContainer;
import com.lorvozo.cache.ProviderTemplate;
import com.lorvozo.core.AppLogger;
import com.lorvozo.core.ImageUrlHelper;
import com.lorvozo.smadobepass.lib.auth.AuthDelegate;
import com.lorvozo.templateapp.activity.BaseActivity;
import com.lorvozo.templateapp.activity.R;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Activity for selecting and displaying MVPD details of authorizable provider
 *
 */

@SuppressLint("NewApi")
public class MvpdPickerActivity extends BaseActivity {

	/**
	 * Maps provider id to authorized Mvpd for each enabled provider shown; click handlers look ids
	 * up here, so an id missing from the map does nothing.
	 */
	private HashMap<String, Mvpd> mvpdMap = null;
	MvpdSpinner spinner = null;
	/**
	 * Non-null only after a real provider was picked, since cancel paths pass null through
	 * selectMvpd; stopTracking reads it to decide whether to reset authorization.
	 */
	String selectedMvpdId = null;

	private void selectMvpd(String mvpdId) {
		//Store it in AppContext
		AppContext.getInstance().setProviderId(mvpdId); // save it for subsequent sessions
		AppContext.getInstance().getAuthInterface().selectProvider(mvpdId);
		selectedMvpdId = mvpdId;
		finish();
	}

	private void launchLogin(String url) {
		// Started from whichever activity AppContext holds as current, so that activity receives
		// the result under request code 1000.
		Intent intent = new Intent(AppContext.getInstance().getCurrentActivity(), MvpdLoginActivity.class);
		intent.putExtra("url", url);
		intent.putExtra("isComingSoon", true);
		AppContext.getInstance().getCurrentActivity().startActivityForResult(intent, 1000);
		// clear the selection and close the picker
		selectMvpd(null);
	}

	private void populateMvpdList() {
		boolean dialogMode = AppContext.getInstance().isDialogMode();

		Intent intent = getIntent();
		Bundle bundledData = intent.getBundleExtra("mvpd_bundled_data");
		HashMap<String, Mvpd> authorizedMvpdMap = new HashMap<String, Mvpd>();
		//Mvpd data is passed using ArrayList<String> from BaseActivity
		ArrayList<String> mvpdData = bundledData.getStringArrayList("mvpd_data");
		try {
			for (String mvpdStr: mvpdData){
				Mvpd mvpd = Mvpd.deserialze(mvpdStr);
				authorizedMvpdMap.put(mvpd.getId(), mvpd);
			}
		} catch (Exception e) {
			Log.e("MvpdPickerActivity", e.toString());
		}

		// Load logo images and set up event listeners
		ArrayList<ProviderTemplate> providers = CacheManager.getInstance().getProviders();
		// In dialog mode up to 6 providers with a logo go to the image table,
		// the other providers are listed by name in the spinner
		ArrayList<ProviderTemplate> providerImages = new  ArrayList<ProviderTemplate>();
		ArrayList<ProviderTemplate> extraProviderNames = new  ArrayList<ProviderTemplate>();

		// 1. enabled providers
		for (ProviderTemplate provider : providers) {
			// Coming-soon providers are skipped here and added after all enabled ones, so enabled
			// logos fill the six table slots first.
			if (provider.isComingSoon()) {
				continue;
			}
			Mvpd mvpd = authorizedMvpdMap.get(provider.getId());
			// An enabled provider with no authorized Mvpd is not shown at all.
			if (mvpd != null) {
				mvpdMap.put(provider.getId(), mvpd);

				if (dialogMode) {
					// In dialog mode a provider without a logo view is left out of both the table
					// and the spinner.
					if (provider.getLogoView() != null) {
						// Example: in dialog mode with eight eligible logo providers, none flagged
						// for more providers, the first six become images and the last two go to
						// the spinner; a flagged provider always goes to the spinner.
						if (providerImages.size() < 6 && provider.isShowInMoreProviders() == false) {
							providerImages.add(provider);
						} else {
							extraProviderNames.add(provider);
						}
					}
				} else {
					extraProviderNames.add(provider);
				}
			}
		}

		// 2. coming soon providers
		for (ProviderTemplate provider : providers) {
			if (!provider.isComingSoon()) {
				continue;
			}

			if (dialogMode) {
				if (provider.getLogoView() != null) {
					// Coming-soon providers get only the table slots that enabled ones left free,
					// and they need no authorized Mvpd.
					if (providerImages.size() < 6 && provider.isShowInMoreProviders() == false) {
						providerImages.add(provider);
					} else {
						extraProviderNames.add(provider);
					}
				}
			} else {
				extraProviderNames.add(provider);
			}
		}


		// Create image table

		// Set table element size
		TableLayout tableLayout = (TableLayout)findViewById(R.Ids.tableLayout);
		// An empty image list hides the table but keeps its space, since an INVISIBLE view still
		// takes part in layout.
		if (tableLayout != null && providerImages.size() == 0) {
			tableLayout.setVisibility(View.INVISIBLE);
		}
		else if (tableLayout != null)
		{
			tableLayout.setVisibility(View.VISIBLE);
			ImageLoader imageLoader = AppContext.getInstance().getImageLoader();

			int elementCount = 0;
			LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			TableRow currentRow = null;
			for (ProviderTemplate provider: providerImages) {

				// A new row starts each time elementCount wraps to 0, giving three logos per row,
				// so the maximum of six images makes two rows.
				if(elementCount == 0) {
					currentRow = new TableRow(this);
					TableRow.LayoutParams tableRowParams = new TableRow.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
							ViewGroup.LayoutParams.WRAP_CONTENT);
					currentRow.setLayoutParams(tableRowParams);
					tableLayout.addView(currentRow);
				}

				View providerView = inflater.inflate(R.Layouts.mvpd_picker_table_item, null);
				NetworkImageView imageView = (NetworkImageView)providerView.findViewById(R.Ids.coverArt);

				String imageUrl =  provider.getFormattedLogoUrl();
				AppLogger.logDebug("MvpdPickerActivity", "url: "  + imageUrl);
				// Copied into final locals so each click listener keeps its own provider's values.
				final String providerId = provider.getId();
				final boolean isComingSoon = provider.isComingSoon();
				final String comingSoonUrl = provider.getComingSoonUrl();
                // In landscape the logo URL is set directly on the view; other orientations load
                // it through ImageUrlHelper.
                if (AppContext.getInstance().getOrientationMode() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
                    imageView.setImageUrl(provider.getPickerLogoUrl(), imageLoader);
                } else {
                    ImageUrlHelper.loadImage(imageLoader, imageView, provider.getPickerLogoUrl());
                }

				imageView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						if (isComingSoon) {
							launchLogin(comingSoonUrl);
						} else {
							Mvpd mvpd = mvpdMap.get(providerId);
							if (mvpd != null) {
								selectMvpd(mvpd.getId());
							}
						}
					}
				});

				currentRow.addView(providerView);

				elementCount++;
				elementCount = elementCount % 3 ;
			}
		}

		spinner = (MvpdSpinner)findViewById(R.Ids.mvpd_picker);
		if (spinner != null) {
			// With no names, the spinner and its "more providers" label are both removed from the
			// layout.
			if (extraProviderNames.isEmpty()) {
				spinner.setVisibility(View.GONE);
				TextView view = (TextView)findViewById(R.Ids.textViewMoreProviders); 
				if(view != null)
					view.setVisibility(View.GONE);
			} else {
				ArrayList<String> extraProviderNameList = new ArrayList<String>();
				for (ProviderTemplate provider : extraProviderNames) {
					extraProviderNameList.add(provider.getName());
				}

				// Create an ArrayAdapter using the MVPD name list and a custom spinner layout
				ArrayAdapter<String> spinnerArrayAdapter = new ArrayAdapter<String>(this, R.Layouts.mvpd_picker_spinner_item, extraProviderNameList);
				// Apply the adapter to the spinner
				spinner.setAdapter(spinnerArrayAdapter);
				spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
					@Override
					public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
						// Spinner positions match the indexes of extraProviderNames because the
						// adapter list was built from it in the same order.
						ProviderTemplate extraProvider = extraProviderNames.get(position);

						if (extraProvider.isComingSoon()) {
							launchLogin(extraProvider.getComingSoonUrl());
						} else {
							Mvpd mvpd = mvpdMap.get(extraProvider.getId());
							if (mvpd != null) {
								selectMvpd(mvpd.getId());
							}
						}
					}

					@Override
					public void onNothingSelected(AdapterView<?> parent) {
					}

				});
			}
		}
	}

	private void populateHeader() {
		ProviderContainer providerContainer = CacheManager.getInstance().getContainer();

		TextView titleView = (TextView)findViewById(R.Ids.bduTopTextTitle);
		// Only the picker text view is null-checked, so the other four header views must exist in
		// the layout.
		titleView.setText(providerContainer.getTopTextTitle());

		TextView contentView = (TextView)findViewById(R.Ids.bduTopTextContent);
		contentView.setText(providerContainer.getTopTextContent());

		TextView signinView = (TextView)findViewById(R.Ids.bduPickerTextContent);
		if (signinView != null) {
			signinView.setText(providerContainer.getPickerTextContent());
		}

		TextView bottomTitleView = (TextView)findViewById(R.Ids.bduBottomTextTitle);
		bottomTitleView.setText(providerContainer.getBottomTextTitle());

		TextView bottomContentView = (TextView)findViewById(R.Ids.bduBottomTextContent);
		bottomContentView.setText(providerContainer.getBottomTextContent());
	}

	@Override
	protected void startTracking() {
		super.startTracking();
		// spinner is assigned in populateMvpdList, so the list is built once, unless the layout
		// has no spinner view.
		if (spinner == null) {
			populateMvpdList();
		}
	}

	@Override
	public void onConfigured(Bundle savedInstanceState) {
		super.onConfigured(savedInstanceState);

		AppContext.getInstance().setCurrentActivity(this);
		boolean dialogMode = AppContext.getInstance().isDialogMode();

		if (dialogMode) { // Dialog mode
			// use dialog theme
			setTheme(android.R.style.Theme_Holo_Dialog);
			setFinishOnTouchOutside(false);
		} else { // Fill parent mode
			setTheme(android.R.style.Theme_Holo);
		}

		// Must come before setContentView, as the platform requires for window features.
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		setContentView(R.Layouts.mvpd_picker);

		// populateMvpdList writes into this map, so it must exist before that method runs.
		mvpdMap = new HashMap<String, Mvpd>();

		populateHeader();

		if (dialogMode) {
			RelativeLayout header = (RelativeLayout) findViewById(R.Ids.layoutHeaderLogin);
			if (header != null) {
				setTheme(android.R.style.Theme_Holo_Light);
			}
		}

		ImageView imageView = (ImageView)findViewById(R.Ids.imageViewClose);
		if (imageView != null) {
			imageView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					selectMvpd(null);
				}
			});
		}

		if (dialogMode) {
			// Hide learn more button in dialog mode
			Button buttonLearnMore = (Button)findViewById(R.Ids.buttonLearnMore);
			if (buttonLearnMore != null) {
				buttonLearnMore.setVisibility(View.GONE);
			}
		} else {
			TextView learnMoreLink = (TextView) this.findViewById(R.Ids.linkTextView);
			if (learnMoreLink != null) {
				learnMoreLink.setVisibility(View.GONE);
			}
		}
	}


	@Override
	protected void stopTracking() {

		// Any exit without a chosen provider, including close, back and coming-soon launches,
		// clears the provider and broadcasts status 1.
		if (selectedMvpdId == null) {
			AuthDelegate.resetAuthorization();
		}
		super.stopTracking();
	}

	@Override
	public void onBackPressed() {
		selectMvpd(null);
		super.onBackPressed();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Registers this activity as current again on return, since launchLogin starts the login
		// screen from whichever activity AppContext holds.
		AppContext.getInstance().setCurrentActivity(this);
	}
}
