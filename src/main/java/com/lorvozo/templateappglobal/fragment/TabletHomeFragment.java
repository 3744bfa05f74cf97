/*
 * Tablet home screen: a horizontal pager of RotatorPageFragment pages, with one page for every two
 * collections in the template cache. onActivityCreated builds the adapter with that page count and
 * opens on the first page. The adapter sizes each page from the display's height-to-width ratio,
 * scaled by a factor that depends on the screen width class.
 */
package com.lorvozo.templateappglobal.fragment;

import android.app.Activity;
import android.graphics.Point;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;

import com.lorvozo.core.app.AppContext;
import com.lorvozo.templateappglobal.AppResources;
import com.lorvozo.templateappglobal.data.RotatorItem;
import com.lorvozo.templateappglobal.data.TemplateCacheManager;

import java.util.ArrayList;

public class TabletHomeFragment extends HomeFragment {
    ViewPager pager;
    TabletHomePagerAdapter adapter;

    public class TabletHomePagerAdapter extends android.support.v4.app.FragmentPagerAdapter {
        /**
         * Chosen in getPageWidth: wide for sw720 screens, medium for sw600 screens, narrow for any
         * other screen.
         */
        private final float wideRatio = 1.91f, mediumRatio = 1.74f, narrowRatio = 1.6f;

        private final int pageCount;
        private Activity activity;

        public TabletHomePagerAdapter(FragmentManager fm, ViewPager pager, Activity activity, int pageCount) {
            super(fm);
            this.activity = activity;
            this.pageCount = pageCount;

            // Every callback is empty, so page changes trigger nothing here.
            pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                }

                @Override
                public void onPageScrollStateChanged(int state) {
                }

                @Override
                public void onPageSelected(int position) {
                }
            });
        }

        @Override
        public Fragment getItem(int position) {
            return RotatorPageFragment.newInstance(position);
        }

        @Override
        public int getCount() {
            return pageCount;
        }

        @Override
        public float getPageWidth(int position) {
            Point displaySize = new Point();
            float ratio = AppContext.getInstance().isSw720() ? wideRatio
                    : AppContext.getInstance().isSw600() ? mediumRatio
                    : narrowRatio;
            activity.getWindowManager().getDefaultDisplay().getSize(displaySize);
            // Example: a 1920x1080 screen that is neither sw720 nor sw600 gives 1.6 * 1080 / 1920
            // = 0.9. A taller or portrait screen gives a value above 1, which is capped at 1.
            return Math.min(1, ratio * displaySize.y / displaySize.x);
        }
    }

    public int getPageCount() {
        TemplateCacheManager instance = TemplateCacheManager.getInstance();
        ArrayList<RotatorItem> rotators = instance.getCollections();
        int itemCount = rotators != null ? rotators.size() : 0;
        // Integer division: 5 collections give 2 pages, so an odd last collection gets no page.
        // Each tablet page binds two shows.
        return itemCount / 2;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        pager = (ViewPager) getActivity().findViewById(AppResources.IdRes.home_main);
        adapter = new TabletHomePagerAdapter(getChildFragmentManager(), pager, getActivity(), getPageCount());
        pager.setAdapter(adapter);
        // Starts on the first page without a scroll animation.
        pager.setCurrentItem(0, false);
    }
}
