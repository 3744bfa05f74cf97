/*
 * Separator row that shows the show's name and its season choice. setSeasons shows a Spinner when
 * there are several seasons, a plain label when there is exactly one, and neither when the list is
 * empty. setListener registers the spinner with a SpinnerSelectionSync.
 */
package com.lorvozo.templateappglobal.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.lorvozo.templateappglobal.AppResources.IdRes;
import com.lorvozo.templateappglobal.AppResources.LayoutRes;
import com.lorvozo.templateappglobal.data.TemplateCategory;
import com.lorvozo.templateappglobal.navigation.SpinnerSelectionSync;

import java.util.ArrayList;

public class ShowDetailsSeparator extends FrameLayout {
	private TextView showName;
	private Spinner seasonPicker;
	private TextView seasonLabel;
	
	SpinnerSelectionSync listener = null;
	private Context context;
	
	public ShowDetailsSeparator(Context context) {
		super(context);
		initView(context);
	}

	public ShowDetailsSeparator(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}
	
	private void initView(Context context) {
		View root = inflate(context,  LayoutRes.show_details_separator_content, this);
		showName = (TextView) root.findViewById(IdRes.show_name);
		seasonPicker = (Spinner) root.findViewById(IdRes.season_picker);
		seasonLabel = (TextView) root.findViewById(IdRes.season_label);
		this.context = context;
	}
	
	/**
	 * The listener must not be null, since addSpinner is called on it straight away.
	 */
	public void setListener(SpinnerSelectionSync listener) {
		this.listener = listener;
		
		listener.addSpinner(seasonPicker);
	}
	
	public void setSeasons(ArrayList<TemplateCategory> categories) {
        String[] seasonNames = new String[categories.size()];
        for(int x = 0; x < categories.size(); x++)
        {
        	TemplateCategory cur = categories.get(x);
        	// Season names come from getDisplayTitle(), in list order.
        	seasonNames[x] = cur.getDisplayTitle();
        }
        // For example, 3 categories show a picker with 3 names, 1 shows the label, and 0 hides
        // both.
        boolean usePicker = categories.size() > 1;
        boolean useLabel = categories.size() == 1;
		
		seasonPicker.setVisibility(usePicker ? VISIBLE : GONE);
		seasonLabel.setVisibility(useLabel ? VISIBLE : GONE);
		
		if (usePicker) {
			ArrayAdapter<String> adapter = new ArrayAdapter<String>(context, LayoutRes.show_details_dropdown_item, seasonNames);
			seasonPicker.setAdapter(adapter);
			
		}
		
		if (useLabel) {
			// useLabel means there is exactly one category, so this index is always 0.
			String name = seasonNames[categories.size() - 1];
			seasonLabel.setText(name);
		}
	}
	
	/**
	 * category must not be null whenever the name view was found.
	 */
	public void setCategory(TemplateCategory category) {
		if (showName != null) {
			 showName.setText(category.getDisplayTitle());
		}
	}
}
