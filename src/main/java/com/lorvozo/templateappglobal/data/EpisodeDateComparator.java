/*
 * Orders releases newest first: compareByDate returns -1 when the first release has the later
 * available date, 0 when the dates are equal, and 1 otherwise, and compare casts both arguments to
 * TemplateRelease.
 */
package com.lorvozo.templateappglobal.data;

import java.util.Comparator;

public class EpisodeDateComparator implements Comparator {

	public int compareByDate(TemplateRelease one, TemplateRelease two) {

        long oneTime = one.getAvailableDate();
        long twoTime = two.getAvailableDate();

        int retVal = 1;
        if (twoTime < oneTime) {
            retVal = -1;
        } else if (twoTime == oneTime) {
            retVal = 0;
        }

        return retVal;
    }

    @Override
    public int compare(Object lhs, Object rhs) {

        return compareByDate((TemplateRelease) lhs, (TemplateRelease) rhs);
    }
}
