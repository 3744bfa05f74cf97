/*
 * Abstract base for the home screen's fragment pagers, adding nothing to FragmentPagerAdapter
 * beyond this constructor.
 */
package com.lorvozo.templateappglobal.viewpager;

import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

/**
 * Base of the home pager adapters. Subclasses supply the pages, their count and their size; the
 * vertical pager reads getPageWidth as the page height.
 */
public abstract class HomePagerAdapter extends FragmentPagerAdapter {

    public HomePagerAdapter(FragmentManager fm) {
        super(fm);
    }
}
