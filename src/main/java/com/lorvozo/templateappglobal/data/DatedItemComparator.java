/*
 * Orders releases newest first: for times 200 and 100 it returns -1, and equal times give 0.
 * compare casts both arguments, so input that is not a TemplateRelease throws ClassCastException.
 */
package com.lorvozo.templateappglobal.data;

import java.util.Comparator;

public class DatedItemComparator implements Comparator {

    public int compareByDate(TemplateRelease item1, TemplateRelease item2) {
        long date2 = item2.getReleaseTime();
        long date1 = item1.getReleaseTime();
        if (date2 < date1) {
            return -1;
        } else if (date2 == date1) {
            return 0;
        } else {
            return 1;
        }
    }

    @Override
    public int compare(Object object1, Object object2) {
        return compareByDate((TemplateRelease) object1, (TemplateRelease) object2);
    }
}
