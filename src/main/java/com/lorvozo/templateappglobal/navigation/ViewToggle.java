/*
 * Holds an optional View and shows or hides it, using GONE so a hidden view takes no layout space.
 */
package com.lorvozo.templateappglobal.navigation;

import android.view.View;

public class ViewToggle {
    private boolean visible = false;
    private View view = null;

    public void setVisible(boolean visible) {
        if(view != null) { view.setVisibility(visible ? View.VISIBLE : View.GONE); }
        this.visible = visible;
    }
}
