/*
 * A switch preference row that, after the standard binding, finds the Switch widget inside the
 * bound row view and clears its padding, leaving all other behavior to SwitchPreference.
 */
package com.lorvozo.templateapp.settings;

import android.content.Context;
import android.preference.SwitchPreference;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Switch;

public class CellularAlertPreference extends SwitchPreference {

    public CellularAlertPreference(Context context) {
        this(context, null);
    }

    public CellularAlertPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }


    /**
     * Depth-first, pre-order search returning the first Switch in the tree rooted at v, or null
     * when v is neither a Switch nor a group that contains one; the loop stops at the first child
     * subtree that yields a match.
     */
    protected Switch findSwitch(View v) {
        Switch switchView = null;
        if (v instanceof Switch) {
            switchView = (Switch)v;
        } else if (v instanceof ViewGroup) {
            ViewGroup vg = (ViewGroup)v;
            int count = vg.getChildCount();
            for(int i = 0; i < count ; ++i) {
                switchView = findSwitch(vg.getChildAt(i));
                if (switchView != null && switchView instanceof Switch) break;
            }
        }
        return switchView;
    }

    @Override
    protected void onBindView(View view) {
        super.onBindView(view);
        Switch switchView = findSwitch(view);
        if (switchView != null) switchView.setPadding(0,0,0,0);
    }

}
