package com.lorvozo.templateappglobal.navigation;

import com.lorvozo.templateappglobal.data.LiveChannel;
import com.lorvozo.templateappglobal.data.TemplateCacheManager;

/**
 * Helper class for providing the ability to search the application
 */
public class SearchHelper {

    /**
     * This has a side effect: the cache's zone list is replaced by one built from the data. It
     * returns true when that list's title is not empty.
     */
    public static boolean storeZoneList(final String data) {
        final LiveChannel list = new LiveChannel(data);
        TemplateCacheManager.getInstance().setZoneList(list);

        return !list.getTitle().isEmpty();
    }

}
