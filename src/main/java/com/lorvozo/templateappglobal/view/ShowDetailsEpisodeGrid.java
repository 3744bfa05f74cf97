/*
 * Shows episode releases as a grid of ShowDetailsGridItem cells, filled row by row. Each
 * onItemsLoaded removes all cells, cancels the iterator from the previous load, and starts a new
 * ToggledIterator over viewPool that calls onItem once per release. The pool is set visible at
 * construction.
 */
package com.lorvozo.templateappglobal.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.GridLayout;

import com.android.volley.toolbox.ImageLoader;
import com.lorvozo.core.app.AppContext;
import com.lorvozo.templateappglobal.data.TemplateRelease;
import com.lorvozo.templateappglobal.navigation.PostingIterator;
import com.lorvozo.templateappglobal.navigation.ToggledIterator;
import com.lorvozo.templateappglobal.navigation.ViewToggle;

import java.util.ArrayList;

public class ShowDetailsEpisodeGrid extends GridLayout implements ItemsCallback {
	private Context context;
	private PostingIterator<TemplateRelease> adapter = null;
	private ViewToggle viewPool = new ViewToggle();
	
	public ShowDetailsEpisodeGrid(Context context) {
		super(context);
		initialize(context);
	}

	public ShowDetailsEpisodeGrid(Context context, AttributeSet attrs) {
		super(context, attrs);
		initialize(context);
	}
	
	private void initialize(Context context) {
		this.context = context;	
		viewPool.setVisible(true);
	}
	
	@Override
	public void onItemsLoaded(ArrayList<TemplateRelease> items) {
		removeAllViews();
		
		if (adapter != null) {
			adapter.cancel();
		}
		
		// The column count and grid width are read once, when the iterator is created, so later
		// size changes do not affect cells added by this load. Each cell is width / columnCount
		// wide: a 900px grid with 3 columns gives 300px cells, and an unmeasured grid of width 0
		// gives 0.
		adapter = new ToggledIterator<TemplateRelease>(viewPool) {
			int column = 0;
			int row = 0;
			int columnCount = getColumnCount();
			int width = getWidth();
			
			@Override
			protected void onItem(int position, TemplateRelease item) {
				ImageLoader loader = AppContext.getInstance().getImageLoader();
				ShowDetailsGridItem child = new ShowDetailsGridItem(context);
				
				child.setShowTitleVisible(false);
				child.setImageLoader(loader);
				child.setItem(item);

				Spec rowSpan = GridLayout.spec(row, 1);
				Spec columnSpan = GridLayout.spec(column, 1);
				LayoutParams params = new LayoutParams(rowSpan, columnSpan);
				params.width = width / columnCount;
				addView(child, params);
				
				++column;
				
				// Wraps to the next row: with 3 columns, items 0 to 2 go in row 0 and item 3 goes
				// to row 1, column 0.
				if (column == columnCount) {
					column = 0;
					++row;
				}
			}
			
		};
		adapter.start(items);
	}
	
	/**
	 * Only hides the given throbber.
	 */
	public void setThrobber(View throbber) {
		throbber.setVisibility(GONE);
	}
}
