/*
 * Process-wide cache for feed data: collections, the category list, releases, featured releases,
 * day-grouped schedules, regions and live-channel zones. For collections, categories and releases,
 * the setters keep the first list they receive as the stored object. Later calls compare contents,
 * and when they differ, a Runnable is posted to the main looper that swaps the contents in place
 * and then asks FeedFetchHelper to notify listeners. Category lookups start from the region root
 * chosen lazily by getCurrentCategory. selectZone falls back through location, single entry, OS
 * time zone and fixed titles. A Runnable registered with setPendingCallback is posted to the main
 * looper of the Context passed with it when release data arrives.
 */
package com.lorvozo.templateappglobal.data;

import android.content.Context;
import android.content.SharedPreferences;
import android.location.Location;
import android.os.Handler;
import android.os.Looper;
import android.preference.PreferenceManager;

import com.lorvozo.core.app.AppContext;
import com.lorvozo.core.AppLogger;
import com.lorvozo.templateappglobal.app.GlobalTemplateApplication;
import com.lorvozo.templateappglobal.navigation.AppUtils;
import com.lorvozo.templateappglobal.navigation.FeedFetchHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

public class TemplateCacheManager {

    private ArrayList<RotatorItem> collections;
    private ArrayList<TemplateCategory> categories;       // These categories represent the whole tree, TemplateCategory.children is set
    private TemplateCategory currentCategory;             // Category matching the default region
    /**
     * Day key to that day's schedule items, kept in the order each key was first seen; only
     * rebuildSchedules fills it.
     */
    private LinkedHashMap<Integer, ArrayList<ScheduleItem>> schedulesByDay = new LinkedHashMap<Integer, ArrayList<ScheduleItem>>();
    /**
     * Holds the same keys as schedulesByDay in the same order, so getScheduleDay(i) indexes days.
     * After a rebuild it holds at most 21 entries.
     */
    private ArrayList<Integer> scheduleDays = new ArrayList<Integer>();
    private ArrayList<ScheduleItem> schedules;
    private ArrayList<TemplateRelease> releases;
    private ArrayList<TemplateRelease> featuredReleases;
    /**
     * Maps a time zone display name to a title suffix that findZoneByName matches against zone
     * titles. Both Newfoundland and Atlantic lead to the same suffix.
     */
    private Hashtable<String, String> timeZoneNames = new Hashtable<String, String>();
    private LiveChannel zoneList;
    /**
     * Set only by setPendingCallback; runPendingCallback and addReleases use it to reach the main
     * looper for the pending callback.
     */
    private Context context;

    private ArrayList<TemplateRegion> regions;
    private LiveChannelItem currentZone;
    private static TemplateCacheManager instance;
    /**
     * A single-use notification. flushPendingCallback clears it, and addReleases clears it once a
     * short page or the awaited release arrives.
     */
    private Runnable pendingCallback = null;
    /**
     * -1 means no single release is awaited; setPendingCallback and the match branch in
     * addReleases both reset it to -1.
     */
    private long pendingReleaseId = -1;

    /**
     * Only these six display names are mapped; for any other name, getDefaultZone returns null and
     * selectZone moves to its next fallback.
     */
    private TemplateCacheManager() {
        timeZoneNames.put("Newfoundland Standard Time", "Halifax");
        timeZoneNames.put("Atlantic Standard Time", "Halifax");
        timeZoneNames.put("Eastern Standard Time", "Toronto");
        timeZoneNames.put("Central Standard Time", "Calgary");
        timeZoneNames.put("Mountain Standard Time", "Calgary");
        timeZoneNames.put("Pacific Standard Time", "Vancouver");
    }

    /**
     * The instance is created lazily inside the lock, so concurrent first calls still share one
     * instance.
     */
    public static TemplateCacheManager getInstance() {
        synchronized ("SMGlobalTemplateCacheManager") {
            if (instance == null) {
                instance = new TemplateCacheManager();
            }
            return instance;
        }
    }


    // Check to see if the contents of the release lists are different.
    private boolean listsDiffer(ArrayList<TemplateRelease> existingList, ArrayList<TemplateRelease> newList) {
        // Stays false when either list is null or the new list is empty, so an empty fetch never
        // replaces cached releases.
        boolean doDiffer = false;

        if(null != existingList && null != newList && newList.size() > 0) {

            // Items are compared by position. Existing [A, B] and new [B, A] differ at index 0,
            // even though they hold the same ids.
            if(newList.size() != existingList.size()) {
                doDiffer = true;
            } else {
                // If we reach this point, the number of items in each array is the same.
                // Now check all individual items and compare them

                for(int i = 0; i < newList.size(); i++) {

                    String newId = newList.get(i).getMediaId();
                    String existingId = existingList.get(i).getMediaId();

                    if(!newId.equals(existingId)) {
                        doDiffer = true;
                        break;
                    }
                }

            }
        }

        return doDiffer;
    }

    /**
     * Searches the category tree for a category whose cleaned full title contains the given text
     * @param category The category to search in
     * @param containsText The text to look for in the lowercased, alphanumeric-only full title
     * @return The category that matches, or null
     */
    private TemplateCategory searchCategory(TemplateCategory category, String containsText) {
        // Depth-first search: the node itself is tested before its children, and the first match
        // in child order is returned.
        TemplateCategory matched = null;

        if(null != category) {
            // Clean the fullTitle by removing all non alphanumeric characters before matching
            String fullTitle = category.getFullTitle().toLowerCase(Locale.US).replaceAll("[^A-Za-z0-9]", "");

            if(fullTitle.contains(containsText)) {
                matched = category;
            } else {
                // Not a match, check the children
                for (TemplateCategory c : category.getChildren()) {
                    matched = searchCategory(c, containsText);
                    if(null != matched) {
                        break;
                    }
                }
            }
        }

        return matched;
    }

    private LiveChannelItem findZoneByName(String simpleName) {
        LiveChannelItem requested = null;
        // Matches on a title suffix, so the title "Live - Toronto" matches "Toronto", and the
        // first such entry in list order wins. It is reached only through selectZone, after
        // zoneList has been checked non-empty.
        for (LiveChannelItem item : zoneList.getEntries()) {
            if (item.getTitle().endsWith(simpleName)) {
                requested = item;
                break;
            }
        }
        return requested;
    }

    // do callback for async request notification
    private void runPendingCallback() {
        // Posts on the looper of the stored context but does not clear the callback;
        // flushPendingCallback and addReleases do the clearing.
        if (pendingCallback != null) {
            Handler mainHandler = new Handler(context.getMainLooper());

            mainHandler.post(pendingCallback);
        }
    }


    public void setZoneList(LiveChannel list) {
        zoneList = list;
    }

    private LiveChannelItem getDefaultZone() {
        LiveChannelItem requested = null;

        // The no-argument getDisplayName gives the long standard-time name in the default locale,
        // such as "Eastern Standard Time" even during daylight time. A non-English locale yields a
        // name that timeZoneNames does not contain.
        String timezoneId = TimeZone.getDefault()
                                    .getDisplayName();
        String name = timeZoneNames.get(timezoneId);

        AppLogger.logDebug("SMGlobalTemplateCacheManager", "Default timezoneId: " + timezoneId + " name" + name);
        if (name != null)
            requested = findZoneByName(name);
        return requested;
    }

    /**
     * Rebuilds both day structures from scratch out of schedules, which setSchedules assigns
     * before calling here.
     */
    private void rebuildSchedules() {
        schedulesByDay.clear();
        scheduleDays.clear();

        for (ScheduleItem item : schedules) {
            Integer key = AppUtils.toDayKey(item.getStartDate());

            ArrayList<ScheduleItem> daysSchedule = schedulesByDay.get(key);

            if (daysSchedule == null) {
                daysSchedule = new ArrayList<ScheduleItem>();
                daysSchedule.add(item);

                schedulesByDay.put(key, daysSchedule);
                scheduleDays.add(key);
            } else {
                // Duplicates within a day are skipped by equals, so an item that appears twice in
                // the feed is listed once.
                if (!daysSchedule.contains(item)) {
                    daysSchedule.add(item);
                }
            }
        }

        // trim extra days
        while (scheduleDays.size() > 21) {
            Integer lastKey = scheduleDays.remove(scheduleDays.size() - 1);

            schedulesByDay.remove(lastKey);
        }

        AppLogger.logDebug("SMGlobalTemplateCacheManager", "got total days of schedules: " + schedulesByDay.size());

    }


    /**
     * Fallback order: nearest to the location, the single entry, the OS time zone, then the titles
     * "Toronto" and "History Live Stream", then the first entry. currentZone changes only when the
     * list is non-empty; otherwise the old zone stays and null is returned.
     */
    public LiveChannelItem selectZone(Location currentLocation) {
        LiveChannelItem requested = null;

        if (zoneList != null && zoneList.getEntries()
                                        .size() > 0) {
            List<LiveChannelItem> items = zoneList.getEntries();

            // 1st use the location to find the nearest zone
            if (currentLocation != null) {
                requested = AppUtils.findNearest(currentLocation, items);
            }

            // or go default for only 1 in list
            if (items.size() == 1) {
                requested = items.get(0);
            }

            // or use os default time zone
            if (requested == null) {
                requested = getDefaultZone();
            }

            // or default to Toronto
            if (requested == null) {
                requested = findZoneByName("Toronto");
            }

            // or default to History Live Stream
            if (requested == null) {
                requested = findZoneByName("History Live Stream");
            }

            //or default to any time zone
            if (requested == null) {
                if (items.size() >= 1) {
                    requested = items.get(0);
                }
            }

            currentZone = requested;
        }
        return requested;
    }

    /**
     * Depth-first by id; a child subtree is searched completely before its next sibling is tried.
     */
    public TemplateCategory findCategoryById(TemplateCategory category, long categoryId) {
        TemplateCategory foundCategory = null;

        if (null != category) {
            if (category.getId() == categoryId) {
                foundCategory = category;
            } else {
                Iterator<TemplateCategory> it = category.getChildren()
                                                        .iterator();

                while (null == foundCategory && it.hasNext()) {
                    foundCategory = findCategoryById(it.next(), categoryId);
                }
            }
        }
        return foundCategory;
    }

    /**
     * Case-sensitive exact match on the full title, so fullTitle must be non-null.
     */
    public TemplateCategory findCategoryByFullTitle(TemplateCategory category, String fullTitle) {
        TemplateCategory foundCategory = null;

        if (null != category) {
            if (fullTitle.equals(category.getFullTitle())) {
                foundCategory = category;
            } else {
                Iterator<TemplateCategory> it = category.getChildren()
                                                        .iterator();

                while (null == foundCategory && it.hasNext()) {
                    foundCategory = findCategoryByFullTitle(it.next(), fullTitle);
                }
            }
        }
        return foundCategory;
    }

    /**
     * Both sides are trimmed and compared ignoring case, so " news " matches a category titled
     * "News".
     */
    public TemplateCategory findCategoryByTitle(TemplateCategory category, String title) {
        TemplateCategory foundCategory = null;

        if (null != category) {
            String name = title.trim();
            if (name.equalsIgnoreCase(category.getTitle()
                                              .trim())) {
                foundCategory = category;
            } else {
                Iterator<TemplateCategory> it = category.getChildren()
                                                        .iterator();

                while (null == foundCategory && it.hasNext()) {
                    foundCategory = findCategoryByTitle(it.next(), title);
                }
            }
        }
        return foundCategory;
    }

    /**
     * Linear scan of the regular release list only (not featured), returning the first match.
     * Returns null when releases has not been set.
     */
    public TemplateRelease findReleaseById(long requestId)  {
        TemplateRelease matched = null;

        if(null != releases) {
            Iterator<TemplateRelease> it = releases.iterator();

            while(null == matched && it.hasNext()) {
                TemplateRelease candidate = it.next();

                if(requestId == candidate.getIdValue()) {
                    matched = candidate;
                }
            }
        }
        return matched;
    }

    /**
     * index must lie within 0 to getScheduleDays().size() - 1, or ArrayList throws
     * IndexOutOfBoundsException.
     */
    public Integer getScheduleDay(int index) {
        return scheduleDays.get(index);
    }

    /**
     * Returns "" rather than null when no region matches. A stored "region" preference overrides
     * defaultName through findRegion.
     */
    public String getRegionName(String defaultName) {
        TemplateRegion region = findRegion(defaultName);

        if (null == region) {
            return "";
        }

        return region.getIdentifier();
    }

    /**
     * Replaces any earlier unflushed callback without running it. Resetting pendingReleaseId makes
     * addReleases treat this callback as a page-load notification.
     */
    public void setPendingCallback(Runnable callback, Context context) {
        this.context = context;
        pendingCallback = callback;
        pendingReleaseId = -1;
    }

    /**
     * The first call adopts newCollections as the stored list, even if it is null. Later calls
     * compare titles by position and only then schedule a swap.
     */
    public void setCollections(final ArrayList<RotatorItem> newCollections) {

        if(null == collections) {
            collections = newCollections;
        } else {
            boolean doUpdate = false;

            // A null or empty incoming list never replaces existing collections.
            if(null != newCollections && newCollections.size() > 0) {

                if (newCollections.size() != collections.size()) {
                    // Different size, so update needed
                    doUpdate = true;
                } else {
                    // Same number of items in each array. Now compare the actual values
                    for(int i = 0; i < newCollections.size(); i++) {

                        if(!newCollections.get(i).getTitle().equals(collections.get(i).getTitle())) {
                            doUpdate = true;
                            break;
                        }
                    }
                }
            }

            if(doUpdate) {
                // The posted runnable needs to be final.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        collections.clear();
                        collections.addAll(newCollections);
                        FeedFetchHelper.getInstance()
                                       .notifyListeners();
                    }
                });
            }
        }
    }

    /**
     * Featured and regular releases are cached separately. Regular releases are sorted before
     * comparison, and each call ends by flushing the pending callback.
     */
    public void setReleases(final ArrayList<TemplateRelease> incoming, final boolean isFeatured) {
        if (isFeatured) {
            if (featuredReleases == null) {
                featuredReleases = incoming;
            } else {
                if (listsDiffer(featuredReleases, incoming)) {
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            featuredReleases.clear();
                            featuredReleases.addAll(incoming);
                            FeedFetchHelper.getInstance()
                                           .notifyListeners();
                        }
                    });
                }
            }
        } else {
            // sort the incoming releases before the comparison is made
            Collections.sort(incoming, new EpisodeDateComparator());

            if (releases == null) {
                releases = incoming;
            }  else {

                if(listsDiffer(releases, incoming)) {
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            // Held like addReleases, so a page appended on a worker thread is
                            // never mixed into the swap.
                            synchronized (TemplateCacheManager.this) {
                                releases.clear();
                                releases.addAll(incoming);
                            }
                            FeedFetchHelper.getInstance()
                                           .notifyListeners();
                        }
                    });
                }
            }
        }

        // Flush pending callbacks
        flushPendingCallback();
    }

    public TemplateCategory getCategoryById(long id) {
        // Searches only below the region root, so categories outside that subtree are not found.
        return findCategoryById(getCurrentCategory(), id);
    }

    public TemplateRegion findRegion(String regionName) {
        // the stored region preference takes precedence over the given name
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(AppContext.getInstance());

        // For example, if the preference holds "BC" and the regions list only has "British
        // Columbia", the first pass fails and the alias pass below finds it.
        regionName = pref.getString("region", regionName);

        TemplateRegion requestRegion = null;

        // Returns null when the resolved name is null or empty, or when regions has not been set.
        if (regionName != null && !regionName.isEmpty()) {
            if (regions != null) {
                for (TemplateRegion region : regions) {
                    if (regionName.equalsIgnoreCase(region.getName())) {
                        requestRegion = region;
                        break;
                    }
                }

                // do for each case for BC, British Columbia
                if (requestRegion == null) {
                    String otherRegionName = null;

                    // This is the only alias pair; any other abbreviation gets no second pass.
                    if (regionName.equalsIgnoreCase("BC")) {
                        otherRegionName = "British Columbia";
                    } else if (regionName.equalsIgnoreCase("British Columbia")) {
                        otherRegionName = "BC";
                    }

                    if (otherRegionName != null) {
                        for (TemplateRegion region : regions) {
                            if (otherRegionName.equalsIgnoreCase(region.getName())) {
                                requestRegion = region;
                                break;
                            }
                        }
                    }
                }
            }
        }
        return requestRegion;
    }

    public ArrayList<RotatorItem> getCollections() {
        return collections;
    }

    /**
     * Same pattern as setCollections: the first list is adopted, later lists are compared by full
     * title at each position, and a differing list is swapped in on the main thread.
     */
    public void setCategories(final ArrayList<TemplateCategory> incoming) {
        if(null == categories) {
            categories = incoming;
        } else {
            boolean doUpdate = false;
            // A null or empty incoming list leaves the cached categories as they are.
            if(null != incoming && incoming.size() > 0) {

                if (categories.size() != incoming.size()) {
                    // Different size, so update needed
                    doUpdate = true;
                } else {
                    // Same number of items in each array. Now compare the actual values
                    for(int i = 0; i < categories.size(); i++) {

                        if(!categories.get(i).getFullTitle().equals(incoming.get(i).getFullTitle())) {
                            doUpdate = true;
                            break;
                        }
                    }
                }
            }

            if(doUpdate) {
                // The posted runnable needs to be final.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        categories.clear();
                        categories.addAll(incoming);
                        FeedFetchHelper.getInstance()
                                       .notifyListeners();
                    }
                });
            }
        }
    }

    /**
     * Appends pages without removing duplicates. Unlike setReleases, it changes the list on the
     * calling thread; both hold this object's lock while they change it.
     */
    public synchronized int addReleases(ArrayList<TemplateRelease> incoming) {

        // Created on first use, so appending works even before setReleases has run.
        if (releases == null) {
            releases = new ArrayList<TemplateRelease>();
        }

        releases.addAll(incoming);

        // check if this is for an individual episode request, if its for that episode, throw up the async notification

        if (findReleaseById(pendingReleaseId) != null && pendingCallback != null) {
            new Handler(context.getMainLooper()).post(pendingCallback);
            pendingReleaseId = -1;
            pendingCallback = null;
        } else if (pendingCallback != null) {
            runPendingCallback();
            // a partial page means no more to come
            if (incoming.size() < AppContext.getInstance()
                                            .getConfig()
                                            .getFeedItemsPerRequest()) {
                pendingCallback = null;
            }
        }

        // Returns the total number of cached releases after the append, not the size of this page.
        return releases.size();
    }

    public TemplateCategory getCategoryByFullTitle(String fullTitle) {
        return findCategoryByFullTitle(getCurrentCategory(), fullTitle);
    }

    public ArrayList<TemplateCategory> getCategories() {
        return categories;
    }

    public TemplateCategory findCategoryContaining(String containsText) {
        return searchCategory(getCurrentCategory(), containsText);
    }

    public void setRegions(ArrayList<TemplateRegion> list) {
        regions = list;
    }

    public TemplateCategory getCategoryByTitle(String title) {
        return findCategoryByTitle(getCurrentCategory(), title);
    }

    public ArrayList<TemplateRelease> getReleases() {
        return releases;
    }

    /**
     * The first call adopts the incoming list. Later calls replace its contents only when the new
     * list is non-empty, and the rebuild always runs. Unlike the other setters, this one changes
     * the data on the calling thread.
     */
    public void setSchedules(ArrayList<ScheduleItem> incomingSchedules) {
        if (schedules == null) {
            schedules = incomingSchedules;
        } else if (incomingSchedules != null && incomingSchedules.size() > 0) {
            schedules.clear();
            schedules.addAll(incomingSchedules);
        }
        rebuildSchedules();
    }

    public ArrayList<TemplateRelease> getFeaturedReleases() {
        return featuredReleases;
    }

    // flush pending callbacks
    public void flushPendingCallback() {
        // The callback is cleared right after it is posted; the Handler keeps its own reference,
        // so the Runnable still runs.
        runPendingCallback();
        pendingCallback = null;
    }

    public ArrayList<TemplateRegion> getRegions() {
        return regions;
    }

    /**
     * Looks up once and caches the result: the first entry in categories whose title equals the
     * configured root name. If none matches, it returns null and searches again on the next call.
     */
    public TemplateCategory getCurrentCategory() {
        if (currentCategory == null && categories != null) {

            String regionText = AppContext.getInstance()
                                          .getConfig()
                                          .getPlatformRootCategoryName();

            Iterator<TemplateCategory> items = categories.iterator();

            while (items.hasNext()) {
                TemplateCategory item = items.next();

                if (item != null && item.getTitle()
                                        .equals(regionText)) {
                    currentCategory = item;
                    break;
                }
            }
        }
        return currentCategory;
    }

    /**
     * Returns a new empty list when there is no root or it has no children. Otherwise it returns
     * the root's live child list.
     */
    public ArrayList<TemplateCategory> getCategoryChildren() {
        ArrayList<TemplateCategory> categories = new ArrayList<TemplateCategory>();
        TemplateCategory category = getCurrentCategory();

        if (category != null) {
            if (category.getChildren() != null && category.getChildren()
                                                          .size() > 0) {

                // With a default count of 2, one level is skipped. For root > [Shows > [A, B],
                // Movies], the result is [A, B] and Movies is left out.
                if (((GlobalTemplateApplication) AppContext.getInstance()).getDefaultCount() == 2) {
                    // go in 2 levels for show selection
                    category = category.getChildren()
                                       .get(0);

                    categories = category.getChildren();
                } else {
                    categories = category.getChildren();
                }
            }
        }
        return categories;
    }

    /**
     * Returns the live map; rebuildSchedules clears and refills this same object.
     */
    public LinkedHashMap<Integer, ArrayList<ScheduleItem>> getSchedulesByDay() {
        return schedulesByDay;
    }

    public ArrayList<Integer> getScheduleDays() {
        return scheduleDays;
    }

    public LiveChannelItem getCurrentZone() {
        return currentZone;
    }
}
