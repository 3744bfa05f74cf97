/*
 * Fills a home page layout with rotator show views and four featured episode views, choosing items
 * from the template cache by page index. newInstance stores the index in the arguments and
 * onCreate reads it back. onCreateView inflates the page, binds it and registers for feed events
 * until onDestroyView. Phones bind one show per page and tablets bind two, so the show index step
 * per page depends on the device.
 */
package com.lorvozo.templateappglobal.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.android.volley.toolbox.ImageLoader;
import com.lorvozo.core.app.AppContext;
import com.lorvozo.cache.MediaItem;
import com.lorvozo.core.AppLogger;
import com.lorvozo.templateappglobal.AppResources;
import com.lorvozo.templateappglobal.data.RotatorItem;
import com.lorvozo.templateappglobal.data.TemplateCacheManager;
import com.lorvozo.templateappglobal.data.TemplateRelease;
import com.lorvozo.templateappglobal.navigation.FeedFetchHelper;
import com.lorvozo.templateappglobal.view.RotatorEpisodeItemView;
import com.lorvozo.templateappglobal.view.RotatorItemView;

import java.util.ArrayList;

/**
 * One home pager page. It binds rotator shows and featured episodes for its page index and binds
 * again in onResume() and whenever feeds load.
 */
public class RotatorPageFragment extends Fragment implements  FeedFetchHelper.FeedListener{

    /**
     * Falls back to 1 when the fragment has no arguments.
     */
    int pageIndex;

    private View pageView;

    /**
     * Item indexes are the slot number plus the page number times the slot count. Example: a
     * tablet on page 2 with two show slots binds shows 4 and 5, and its four episode slots bind
     * featured releases 8 to 11. If the collection list is null, nothing is bound.
     */
    private void bindRotatorItems(int page, int showIds[], int episodeIds[], View rootView) {
        ImageLoader loader = AppContext.getInstance().getImageLoader();
        ArrayList<RotatorItem> rotatorItems = TemplateCacheManager.getInstance().getCollections();
        if (rotatorItems != null) {

            int i;

            // bind all shows
            for (i = 0; i < showIds.length; ++i) {
                int position = i + (page * showIds.length);
                RotatorItemView item = (RotatorItemView) rootView.findViewById(showIds[i]);
                item.setPosition(position);
                item.setImageLoader(loader);
                item.setItem(getShow(rotatorItems, i + (page * showIds.length)));
            }

            ArrayList<TemplateRelease> featuredReleases = TemplateCacheManager.getInstance().getFeaturedReleases();
            // bind all episodes
            for (i = 0; i < episodeIds.length; ++i) {
                int position = i + (page * episodeIds.length);
                RotatorEpisodeItemView item = (RotatorEpisodeItemView) rootView.findViewById(episodeIds[i]);
                item.setPosition(position);

                item.setImageLoader(loader);
                MediaItem episode = null;
                // Slots beyond the end of the featured list receive null through setItem.
                if(featuredReleases.size() > position)
                {
                    episode = featuredReleases.get(position);
                    AppLogger.logDebug("RotatorPage","MeidiaUrl to set in view :" +  episode.getStreamUrl());
                }

                item.setItem(episode);
            }
        }
    }

    /**
     * The page number travels in the arguments under "num" and is read back in onCreate(Bundle).
     */
    public static Fragment newInstance(int page) {
        RotatorPageFragment fragment = new RotatorPageFragment();

        // Supply page input as an argument.
        Bundle args = new Bundle();
        // Read back under the same key in onCreate.
        args.putInt("num", page);
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        pageIndex = getArguments() != null ? getArguments().getInt("num") : 1;

    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);


    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // refreshItems runs right away and does nothing unless isAdded() holds and pageView is set.
        pageView = inflater.inflate(AppResources.LayoutRes.home_page, container, false);

        refreshItems();

        // Undone in onDestroyView().
        FeedFetchHelper.getInstance().addListener(this);
        return pageView;
    }


    public void refreshItems() {
        if( isAdded() && pageView != null )
        {
            // The four episode slots are the same on every device; only the show slots change.
            int[] episodeIds = {AppResources.IdRes.episode1,
                    AppResources.IdRes.episode2,
                    AppResources.IdRes.episode3,
                    AppResources.IdRes.episode4};
            // Phones get one show slot. Both tablet branches bind the same two show ids.
            if (!AppContext.getInstance().isTablet()) {
                int[] showIds = {
                        AppResources.IdRes.show1
                };
                bindRotatorItems(pageIndex, showIds, episodeIds, pageView);
            } else if (AppContext.getInstance().isSw720()) {
                int[] showIds = {
                        AppResources.IdRes.show1,
                        AppResources.IdRes.show2
                };
                bindRotatorItems(pageIndex, showIds, episodeIds, pageView);
            } else {
                int[] showIds = {
                        AppResources.IdRes.show1,
                        AppResources.IdRes.show2
                };
                bindRotatorItems(pageIndex, showIds, episodeIds, pageView);
            }
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        // Binds again on resume, so the page reflects the cache as it is now.
        refreshItems();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        AppLogger.logDebug("RotatorPage","onDestroyView RotatorPage TEST_FEED_REFRESH pag:"+pageIndex);
        // Matches the addListener in onCreateView, so feed updates stop reaching this page once
        // its view is gone.
        FeedFetchHelper.getInstance().removeListener(this);
    }


    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }

    /**
     * Returns null for a null list or an index at or past the end of the list.
     */
    private RotatorItem getShow(ArrayList<RotatorItem> showList, int index) {
        RotatorItem show = null;
        if (showList != null && index < showList.size()) {
            show = showList.get(index);
        }
        return show;
    }

    @Override
    public void onFeedStarted() {
    }

    @Override
    public void onFeedError() {
    }

    @Override
    public void onFeedUpdated(boolean isAllLoaded) {
        // Rebinds on every update, whether or not all feeds have loaded.
        refreshItems();

    }
}
