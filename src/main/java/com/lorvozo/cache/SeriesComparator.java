package com.lorvozo.cache;

import java.util.Comparator;

/** This class is used to sort Series by their sort title */

public class SeriesComparator implements Comparator {
    @Override
    public int compare(Object object1, Object object2) {
        // A non-Series argument throws ClassCastException.
        return compareSeries((Series) object1, (Series) object2);
    }

    /**
     * Ignores case. A null sort title throws NullPointerException.
     */
    public int compareSeries(Series s1, Series s2) {
        return s1.getSortTitle().compareToIgnoreCase(s2.getSortTitle());
    }
}
