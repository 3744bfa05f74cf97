/*
 * Sorts categories. Two ShowItem values are ordered by title after a leading "The", "the", "A" or
 * "An" and its spaces are removed, so "The Office" sorts as "Office" after "Archer". The article
 * match is case-sensitive and compareTo compares character codes. Any other pair is ordered by
 * ascending order value.
 */
package com.lorvozo.templateappglobal.data;

import java.util.Comparator;

public class TitleDistanceComparator implements Comparator {

    public int compareByTitleOrDistance(TemplateCategory content1, TemplateCategory content2) {
        if (content1 instanceof ShowItem && content2 instanceof ShowItem) {
            String title1 = content1.title;
            title1 = title1.replaceAll("^\\s*(The|the|A|An)\\s+", "");
            String title2 = content2.title;
            title2 = title2.replaceAll("^\\s*(The|the|A|An)\\s+", "");
            return title1.compareTo(title2);
        }

        // A lower order sorts first: orders 3 and 5 give -1.
        int order2 = content2.order;
        int order1 = content1.order;
        if (order2 < order1) {
            return 1;
        } else if (order2 == order1) {
            return 0;
        } else {
            return -1;
        }
    }

    @Override
    public int compare(Object object1, Object object2) {
        return compareByTitleOrDistance((TemplateCategory) object1, (TemplateCategory) object2);
    }
}
