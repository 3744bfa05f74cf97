/*
 * Receives the list of releases once they have been loaded.
 */
package com.lorvozo.templateappglobal.view;

import com.lorvozo.templateappglobal.data.TemplateRelease;

import java.util.ArrayList;

public interface ItemsCallback {
    void onItemsLoaded(ArrayList<TemplateRelease> items);

}
