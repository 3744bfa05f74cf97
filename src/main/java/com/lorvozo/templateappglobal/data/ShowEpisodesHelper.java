/*
 * Builds in-memory indexes from TemplateCacheManager's categories and releases so the episodes for
 * a show category can be looked up, sorted and capped. The constructor indexes categories first
 * and then releases, because a release is linked only to category IDs already in itemsById.
 * getInstance builds the singleton lazily and returns null while the cache has no releases yet.
 * resetInstance clears it, so the next getInstance rebuilds from the current cache.
 */
package com.lorvozo.templateappglobal.data;

import com.lorvozo.core.app.AppContext;
import com.lorvozo.core.AppLogger;
import com.lorvozo.templateappglobal.navigation.AppUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class ShowEpisodesHelper {

    private static ShowEpisodesHelper instance;

    /**
     * Every known category by ID. It is used only as the membership test when episodes are
     * indexed.
     */
    private HashMap<Long, TemplateCategory> itemsById = new HashMap<Long, TemplateCategory>();
    private HashMap<Long, TemplateRelease> episodesById = new HashMap<Long, TemplateRelease>();
    /**
     * Category ID to the IDs of its episodes. A HashSet keeps an episode listed at most once for
     * each category, even if a release names the same category more than once.
     */
    private HashMap<Long, Set<Long>> episodeIdsByCategory = new HashMap<Long, Set<Long>>();

    private ShowEpisodesHelper() {
        indexItems();
        indexEpisodes(TemplateCacheManager.getInstance().getReleases());
    }

    public static ShowEpisodesHelper getInstance() {

        synchronized ("SMGlobalTemplateShowEpisodesHelper") {
            // The instance is created only once releases exist, so callers must handle a null
            // return before the cache loads.
            if (null == instance && TemplateCacheManager.getInstance().getReleases() != null) {
                instance = new ShowEpisodesHelper();
            }
        }
        return instance;
    }

    public static void resetInstance() {
        instance = null;
    }

    /**
     * Gathers the category's releases, sorts them with DatedItemComparator and keeps the first
     * getShowDetailsEpisodeMax of them. Example: 12 releases with a max of 10 returns the first 10
     * after sorting. An unknown category gives an empty list.
     */
    public ArrayList<TemplateRelease> getEpisodesForCategory(long categoryId) {

        ArrayList<TemplateRelease> episodes = new ArrayList<TemplateRelease>();

        Set<Long> ids = episodeIdsByCategory.get(categoryId);
        if (ids != null && ids.size() > 0) {
            for (Long id : ids) {
                TemplateRelease release = episodesById.get(id);
                if (release != null) {
                    episodes.add(release);
                }
            }
        }

        Collections.sort(episodes, new DatedItemComparator());

        int maxEpisodes = AppContext.getInstance().getConfig().getShowDetailsEpisodeMax();
        // When nothing is trimmed, the sorted list itself is returned rather than a copy.
        ArrayList<TemplateRelease> trimmed = episodes;

        if (episodes.size() > maxEpisodes) {
            trimmed = new ArrayList<TemplateRelease>();
            for (int i = 0; i < maxEpisodes; i++) {
                trimmed.add(episodes.get(i));
            }
        }

        return trimmed;
    }

    protected void indexEpisodes(ArrayList<TemplateRelease> episodeList) {

        for (TemplateRelease release : episodeList) {

            long id = release.getIdValue();
            // A release with the same ID as an earlier one replaces it in episodesById.
            episodesById.put(id, release);

            List<String> categoryIds = release.getCategoryIds();
            boolean foundCategory = false;

            for (String idString : categoryIds) {

                long categoryId = AppUtils.parseLongOrZero(idString);

                // Category IDs with no entry in itemsById are ignored, which leaves the release
                // off that category's list.
                if (itemsById.containsKey(categoryId)) {
                    foundCategory = true;
                    Set<Long> idSet = (episodeIdsByCategory.containsKey(categoryId)) ?
                            episodeIdsByCategory.get(categoryId) : new HashSet<Long>();
                    idSet.add(id);
                    episodeIdsByCategory.put(categoryId, idSet);
                }
            }

            //Log deets if no category found for episode
            if (!foundCategory) {
                AppLogger.logDebug("SMGlobalTemplateShowEpisodesHelper", "not category found for episode " + id + " " + episodesById.get(id).getTitle());
                for (String catId : categoryIds) {
                    AppLogger.logDebug("SMGlobalTemplateShowEpisodesHelper", "   category:" + AppUtils.parseLongOrZero(catId));
                }
            }
        }
    }

    protected void indexItems() {

        ArrayList<TemplateCategory> categories = TemplateCacheManager.getInstance().getCategories();
        for (TemplateCategory category : categories) {
            itemsById.put(category.getId(), category);
        }
    }
}
