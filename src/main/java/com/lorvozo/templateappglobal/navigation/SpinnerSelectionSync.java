/*
 * Keeps several spinners on one shared selected position. Each added spinner reports its
 * selections here, and setSelectedPosition moves every other spinner to match and notifies one
 * optional external listener.
 */
package com.lorvozo.templateappglobal.navigation;

import android.view.View;
import android.widget.AdapterView;
import android.widget.Spinner;

import java.util.ArrayList;

public class SpinnerSelectionSync implements AdapterView.OnItemSelectedListener {
	private ArrayList<Spinner> spinners;
	private int selectedPosition;
	private AdapterView.OnItemSelectedListener externalListener;

	public SpinnerSelectionSync() {
		spinners = new ArrayList<Spinner>();
		selectedPosition = 0;
	}

	public int getSelectedPosition() {
		return selectedPosition;
	}

	public void setSelectedPosition(int pos) {
		this.selectedPosition = pos;
		for (Spinner spinner : spinners) {
			// Only spinners not yet at pos are moved and reported, with the spinner as both parent
			// and view and id 0; their echoed callbacks find every position already equal and stop
			// there.
			if (spinner.getSelectedItemPosition() != pos) {
				spinner.setSelection(pos);
				if (externalListener != null) {
					externalListener.onItemSelected(spinner, spinner, pos, 0);
				}
			}
		}
	}

	public void setListener(AdapterView.OnItemSelectedListener toAdd) {
		externalListener = toAdd;
	}

	public void addSpinner(Spinner toAdd) {
		spinners.add(toAdd);
		toAdd.setSelection(selectedPosition);
		toAdd.setOnItemSelectedListener(this);
	}

	@Override
	public void onItemSelected(AdapterView<?> parentView, View selectedItemView, int position, long id) {
		setSelectedPosition(position);
	}

	@Override
	public void onNothingSelected(AdapterView<?> parentView) {
		// Records -1 and passes it to each spinner not already at -1.
		setSelectedPosition(-1);
	}
}
