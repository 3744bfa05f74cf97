/*
 * Phone home screen: a vertical pager with one rotator page for each collection in the template
 * cache. onActivityCreated finds the pager in the activity layout, counts the collections and
 * passes that count to the adapter. The adapter creates each page as a RotatorPageFragment for its
 * index. The count is fixed when the adapter is built, so collections that arrive later add no
 * pages.
 */
package com.lorvozo.templateappglobal.fragment;

import android.app.Activity;
import android.graphics.Point;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.lorvozo.core.AppLogger;
import com.lorvozo.templateappglobal.AppResources;
import com.lorvozo.templateappglobal.data.RotatorItem;
import com.lorvozo.templateappglobal.data.TemplateCacheManager;
import com.lorvozo.templateappglobal.viewpager.HomePagerAdapter;
import fr.castorflex.android.verticalviewpager.VerticalViewPager;

import java.util.ArrayList;

public class PhoneHomeFragment extends HomeFragment {
    PhoneHomePagerAdapter adapter;
    VerticalViewPager pager;

    public static class PhoneHomePagerAdapter extends HomePagerAdapter {
        /**
         * Multiplied by the display's width-to-height ratio in getPageWidth.
         */
        private final float ratio = 1.6f;
        private Activity activity;
        private final int pageCount;

        public PhoneHomePagerAdapter(FragmentManager fm, VerticalViewPager pager, int rotatorCount, Activity activity) {
            super(fm);
            this.pageCount = rotatorCount;
            this.activity = activity;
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
            activity.getWindowManager().getDefaultDisplay().getSize(displaySize);
            // Example: on a 1080x1920 display, 1.6 * 1080 / 1920 = 0.9, so each page takes 0.9 of
            // the pager. Once width divided by height reaches 0.625, the result is capped at 1.
            return Math.min(1, ratio * displaySize.x / displaySize.y);
        }

    }

    public int getRotatorCount() {
        TemplateCacheManager instance = TemplateCacheManager.getInstance();

        if(instance == null)
            AppLogger.logDebug("HomeSectionPhone", "cacheManager == null");

        ArrayList<RotatorItem> rotators;
        int rotatorCount = 0;
        rotators = instance.getCollections();
        // A missing collection list is logged and gives a count of 0, so the pager shows no pages.
        if (rotators == null) {
            AppLogger.logDebug("HomeSectionPhone", "rotators == null");
        } else
            rotatorCount = rotators.size();
        return rotatorCount;

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The pager is looked up by id in the activity's view hierarchy, which is available once
        // onActivityCreated runs.
        pager = (VerticalViewPager) getActivity().findViewById(AppResources.IdRes.home_main);
        // The child fragment manager makes the page fragments belong to this fragment rather than
        // to the activity.
        adapter = new PhoneHomePagerAdapter(getChildFragmentManager(), pager, getRotatorCount(), getActivity());
        pager.setAdapter(adapter);
    }
}
