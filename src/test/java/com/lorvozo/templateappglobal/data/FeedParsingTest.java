/*
 * Checks how the feed parsers turn JSON text into categories, releases, schedule items, regions,
 * live channels, rotator items and episodes, and how TemplateCacheManager sorts, indexes and
 * selects from them. Fixtures are written with single quotes and converted by j(); CATEGORIES and
 * RELEASES are public so other tests can seed the file cache with them. Tests share the cache
 * singleton and the GlobalTestApp config map, so each sets the config keys it needs before
 * parsing. tearDown restores the default time zone that the live-zone test changes.
 */
package com.lorvozo.templateappglobal.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.location.Location;
import android.os.Parcel;
import android.preference.PreferenceManager;

import com.lorvozo.cache.Episode;
import com.lorvozo.core.app.AppContext;
import com.lorvozo.templateappglobal.navigation.GlobalTestApp;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Collections;
import java.util.TimeZone;

/** Parsing of the feeds the app shows, and the rules the cache applies to them. */
@RunWith(RobolectricTestRunner.class)
@Config(application = GlobalTestApp.class)
public class FeedParsingTest {

    /** Categories: a root, two shows (one with a display title) and two seasons. */
    public static final String CATEGORIES = j("{'entries':["
            + "{'id':'http://h/c/1','parentId':'0','title':'Root','fullTitle':'Root','order':0},"
            + "{'id':'10','parentId':'1','title':'The Zeta Show','fullTitle':'Root/The Zeta Show','order':1,'pl1$showSubHeader':'Mondays',"
            + "'pl1$imageiPadShowThumbnail':'http://h/img/zeta.jpg','pl1$showStatus':'hiatus','pl1$showStatusMessage':'Back soon'},"
            + "{'id':'20','parentId':'1','title':'Alpha','fullTitle':'Root/Alpha','order':2,'pl1$displaytitle':'Alpha!','pl1$showSubHeader':'Fridays'},"
            + "{'id':'11','parentId':'10','title':'Season 2','fullTitle':'Root/The Zeta Show/Season 2','order':2},"
            + "{'id':'12','parentId':'10','title':'Season 1','fullTitle':'Root/The Zeta Show/Season 1','order':1}]}");

    /** Releases: the first offers a plain file, an HLS playlist and a DRM stream; the second only a file. */
    public static final String RELEASES = j("{'entries':["
            + "{'id':'http://h/media/1001','title':'Pilot','pl1$show':'The Zeta Show','availableDate':1700000000000,'pubDate':1700000000000,"
            + "'pl1$season':'1','pl1$episode':'1','categoryIds':['12'],'content':["
            + "{'url':'http://h/a.mp4','duration':'1320.5','assetTypes':['MP4']},"
            + "{'url':'http://h/smil/1001?f=m3u','duration':'1320.5','assetTypes':['HLS']},"
            + "{'url':'http://h/smil/1001?drm=1','duration':'1320.5','assetTypes':['HLSAdobeAccessDRM']}]},"
            + "{'id':'http://h/media/1002','title':'Second','pl1$show':'Alpha','availableDate':1800000000000,'pubDate':1600000000000,"
            + "'categoryIds':['20'],'content':[{'url':'http://h/b.mp4','duration':'60','assetTypes':['MP4']}]}]}");

    /**
     * Swaps every single quote for a double quote, so fixture text must never hold an apostrophe
     * as data; a title like Zeta's would break the JSON.
     */
    static String j(String s) {
        return s.replace('\'', '"');
    }

    /**
     * Captured when the test object is built, before any test changes the default, so tearDown can
     * put it back.
     */
    private final TimeZone zone = TimeZone.getDefault();

    @Before
    public void setUp() {
        // Names the category the show tree hangs from; the CATEGORIES root entry is titled Root to
        // match.
        GlobalTestApp.config.put("PlatformRootCategoryName", "Root");
    }

    @After
    public void tearDown() {
        TimeZone.setDefault(zone);
    }

    private static TemplateCacheManager cache() {
        return TemplateCacheManager.getInstance();
    }

    @Test
    public void categoriesFormTheShowTreeUnderTheConfiguredRoot() {
        // Entries link by parentId: ids 11 and 12 become seasons of 10, and 10 and 20 become
        // shows. The test expects the shows, whose parentId is 1, to hang under the root whose id
        // ends in /1.
        cache().setCategories(TemplateCategory.parseCategories(CATEGORIES));

        ArrayList<TemplateCategory> shows = cache().getCategoryChildren();
        // Shows sort by title without a leading article; the display title wins where given.
        assertEquals(2, shows.size());
        // Alpha! comes first because Alpha is compared with Zeta Show once the article is dropped.
        assertEquals("Alpha!", shows.get(0).getDisplayTitle());
        assertEquals("The Zeta Show", shows.get(1).getDisplayTitle());
        // The cast holds because show-level categories are built as ShowItem, which carries the
        // image and status fields.
        ShowItem zeta = (ShowItem) shows.get(1);
        assertEquals("http://h/img/zeta.jpg", zeta.getImageUrl());
        assertEquals("Back soon", zeta.getShowStatusMessage());
        // Seasons sort by their order.
        assertEquals("Season 1", zeta.getChildren().get(0).getTitle());
        assertEquals("Season 2", zeta.getChildren().get(1).getTitle());
        // Lookups by full title and by numeric id return the same instances held in the tree.
        assertSame(zeta, cache().getCategoryByFullTitle("Root/The Zeta Show"));
        assertSame(zeta.getChildren().get(0), cache().getCategoryById(12));

        // Text that is not JSON yields an empty list rather than an exception.
        assertTrue(TemplateCategory.parseCategories("not json").isEmpty());
    }

    @Test
    public void releasesPickTheirStreamAndSortNewestFirst() {
        ArrayList<TemplateRelease> releases = TemplateRelease.parseReleases(RELEASES);
        TemplateRelease pilot = releases.get(0);
        // The DRM stream comes first, then an HLS playlist, then the first content.
        assertEquals("http://h/smil/1001?drm=1", pilot.getStreamUrl());
        // The second release has only an MP4 content, so its first content is used.
        assertEquals("http://h/b.mp4", releases.get(1).getStreamUrl());
        // The duration is read from the string 1320.5 as a double.
        assertEquals(1320.5, pilot.getDuration(), 0.001);
        // getTitle returns the pl1$show name and getSubtitle the release's own title.
        assertEquals("The Zeta Show", pilot.getTitle());
        assertEquals("Pilot", pilot.getSubtitle());
        // The content id is the last path segment of the id URL, and getIdValue is that segment as
        // a number.
        assertEquals("1001", pilot.getContentId());
        assertEquals(1001, pilot.getIdValue());

        // The cache keeps the latest available first; the dated order follows the publication.
        cache().setReleases(releases, false);
        // Second has the later availableDate, 1800000000000 against 1700000000000, so the cache
        // puts it first; its earlier pubDate puts it after Pilot in the dated order below.
        assertEquals("Second", cache().getReleases().get(0).getEpisodeTitle());
        assertSame(pilot, cache().findReleaseById(1001));
        // Sorting a copy leaves the parsed list in feed order.
        ArrayList<TemplateRelease> dated = new ArrayList<>(releases);
        Collections.sort(dated, new DatedItemComparator());
        assertSame(pilot, dated.get(0));
    }

    @Test
    public void entriesThatDoNotParseAreLeftOutAndTheRestKept() {
        // A content whose duration is empty is skipped; the release still picks its playlist.
        TemplateRelease release = TemplateRelease.parseReleases(j("{'entries':[{'id':'http://h/media/1003','title':'Third',"
                + "'content':[{'url':'http://h/c.mp4','duration':'','assetTypes':['MP4']},"
                + "{'url':'http://h/smil/1003?f=m3u','duration':'30','assetTypes':['HLS']}]}]}")).get(0);
        // The MP4 content is dropped for its empty duration, so the HLS content alone supplies
        // both the stream and the 30-second duration.
        assertEquals("http://h/smil/1003?f=m3u", release.getStreamUrl());
        assertEquals(30.0, release.getDuration(), 0.001);

        // A schedule element without an end time, or with a time lacking its separator, is left out.
        ArrayList<ScheduleItem> items = ScheduleItem.parseList(j("[{'ProgramStartTime':'/Date(1700000000000-0500)/',"
                + "'RootTitleName':'Alpha'},{'ProgramStartTime':'/Date(1700000000000)/','ProgramEndTime':'/Date(1700001800000)/'},"
                + "{'ProgramStartTime':'/Date(1700000000000-0500)/','ProgramEndTime':'/Date(1700001800000-0500)/',"
                + "'RootTitleName':'Alpha','EpisodeName':'Pilot','Synopsis':'','RootTitleId':'20','TitleId':'1001'}]"));
        // Only the third element has both times with their -0500 suffix, so exactly one item
        // survives.
        assertEquals(1, items.size());
        assertEquals("Pilot", items.get(0).getEpisodeName());
    }

    @Test
    public void parcelledItemsKeepTheirStreamAndRestriction() {
        // The channel's entry keeps the M3U content's URL as its stream URL.
        LiveChannel channel = new LiveChannel(j("{'title':'Live','entries':[{'guid':'a','title':'Live - Toronto',"
                + "'media$content':[{'plfile$format':'M3U','plfile$url':'http://h/smil/live-t'}]}]}"));
        Parcel parcel = Parcel.obtain();
        channel.writeToParcel(parcel, 0);
        // Rewinds the parcel so CREATOR reads from the start of what was just written.
        parcel.setDataPosition(0);
        assertEquals("http://h/smil/live-t", LiveChannel.CREATOR.createFromParcel(parcel).getEntries().get(0).getStreamUrl());
        parcel.recycle();

        TemplateRelease release = TemplateRelease.parseReleases(j("{'entries':[{'id':'http://h/media/1004','title':'Fourth',"
                + "'restrictionId':'http://h/restriction/7'}]}")).get(0);
        parcel = Parcel.obtain();
        release.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        // The release is read back through MediaTitle.CREATOR, so what TemplateRelease writes must
        // match what MediaTitle reads, restriction id included.
        assertEquals("http://h/restriction/7", MediaTitle.CREATOR.createFromParcel(parcel).getRestrictionId());
        parcel.recycle();
    }

    @Test
    public void scheduleTimesComeFromTheDateDigitsPlusTheRegionOffset() {
        String feed = j("[{'ProgramStartTime':'/Date(1700000000000-0500)/','ProgramEndTime':'/Date(1700001800000-0500)/',"
                + "'RootTitleName':'Alpha','EpisodeName':'Pilot','Synopsis':'<p>First</p>','RootTitleId':'20','TitleId':'1001'},"
                + "{'ProgramStartTime':'/Date(1700090000000-0500)/','ProgramEndTime':'/Date(1700091800000-0500)/',"
                + "'RootTitleName':'Alpha','EpisodeName':'Next','Synopsis':'','RootTitleId':'20','TitleId':'1002'}]");
        ArrayList<ScheduleItem> items = ScheduleItem.parseList(feed);
        // With no regions feed nothing is added: the start equals the date digits, and the -0500
        // suffix is not applied.
        assertEquals(1700000000000L, items.get(0).getStartDate().getTime());
        // The synopsis HTML is rendered to text, so <p>First</p> reads back as First once trimmed.
        assertEquals("First", items.get(0).getSynopsis().toString().trim());
        cache().setSchedules(items);
        // The starts are 90000000 ms, 25 hours, apart, so the two items always fall on different
        // schedule days.
        assertEquals(2, cache().getScheduleDays().size());

        // With a regions feed, the region's offset (162 gives 3 hours) is added.
        GlobalTestApp.config.put("AffiliatesBaseURL", "http://h/feeds/regions");
        cache().setRegions(TemplateRegion.parseRegions(j("[{'Name':'Toronto','Identifier':'162'}]")));
        // 3 * 3600000 is 10800000 ms added to the date digits.
        assertEquals(1700000000000L + 3 * 3600000L, ScheduleItem.parseList(feed).get(0).getStartDate().getTime());
    }

    @Test
    public void regionsDeriveOffsetsAndMatchByNameOrPreference() {
        ArrayList<TemplateRegion> regions = TemplateRegion.parseRegions(j("[{'Name':'Calgary','Identifier':'156'},"
                + "{'Name':'British Columbia','Identifier':'160','timeOffset':'-3'},{'Name':'Bad','Identifier':'x'}]"));
        cache().setRegions(regions);
        // Calgary has no timeOffset field, so its 1 is derived from the identifier; British
        // Columbia's explicit -3 is used as given.
        assertEquals(1, regions.get(0).getTimeOffset());
        assertEquals(-3, regions.get(1).getTimeOffset());
        // The entry with identifier x stays in the list but has a null name.
        assertNull(regions.get(2).getName());
        // The abbreviation BC resolves to British Columbia's identifier; an unknown name gives the
        // empty string.
        assertEquals("160", cache().getRegionName("BC"));
        assertEquals("", cache().getRegionName("Nowhere"));

        // A saved region preference overrides the name passed in, so asking for Toronto returns
        // Calgary's identifier; commit() writes synchronously so the next call sees it.
        PreferenceManager.getDefaultSharedPreferences(AppContext.getInstance()).edit().putString("region", "Calgary").commit();
        assertEquals("156", cache().getRegionName("Toronto"));
    }

    @Test
    public void liveZoneIsTheNearestThenTheTimeZoneThenToronto() {
        LiveChannel channel = new LiveChannel(j("{'title':'Live','startIndex':1,'entries':["
                + "{'guid':'a','title':'Live - Toronto','pl1$latitude':'43.65','pl1$longitude':'-79.38','media$content':["
                + "{'plfile$format':'MPEG4','plfile$url':'http://h/t.mp4'},{'plfile$format':'M3U','plfile$url':'http://h/smil/live-t'}]},"
                + "{'guid':'b','title':'Live - Vancouver','pl1$latitude':'49.28','pl1$longitude':'-123.12','media$content':["
                + "{'plfile$format':'M3U','plfile$url':'http://h/smil/live-v'}]},"
                + "{'guid':'c','title':'No stream'}]}"));
        // The entry with no media content is dropped, leaving two entries.
        assertEquals(2, channel.getEntries().size());
        // The suffix is the part of the title after the dash.
        assertEquals("Toronto", channel.getEntries().get(0).getTitleSuffix());
        cache().setZoneList(channel);

        Location here = new Location("test");
        here.setLatitude(49.0);
        here.setLongitude(-122.9);
        // The point (49.0, -122.9) is far closer to Vancouver (49.28, -123.12) than to Toronto
        // (43.65, -79.38), so the nearest entry wins.
        assertEquals("Live - Vancouver", cache().selectZone(here).getTitle());

        TimeZone.setDefault(TimeZone.getTimeZone("America/Vancouver"));
        // With no location the default time zone decides: a Vancouver zone picks Vancouver, while
        // UTC matches neither and falls back to Toronto.
        assertEquals("Live - Vancouver", cache().selectZone(null).getTitle());
        TimeZone.setDefault(TimeZone.getTimeZone("UTC"));
        assertEquals("Live - Toronto", cache().selectZone(null).getTitle());
        // The live player plays the chosen zone.
        assertEquals("http://h/smil/live-t", AppContext.getInstance().getLiveStreamUrl());

        cache().setZoneList(new LiveChannel("{}"));
        // An empty channel object has no entries, so even with a location no zone is returned.
        assertNull(cache().selectZone(here));
    }

    @Test
    public void rotatorItemsBuildTheirImageAndSecondLine() {
        GlobalTestApp.config.put("StaticMediaBaseURL", "http://h/Static/");
        ArrayList<RotatorItem> items = RotatorItem.parseList(j("[{'ActionType':'video','ActionTarget':'http://h/media/1001',"
                + "'Title':'Pilot','FeatureItemImage':'Rot/A.JPG','Subtitle':'Season 1','Synopsis':'Long','ButtonText':'Play'},"
                + "{'ActionType':'show','ActionTarget':'Root/Alpha','Title':'Alpha','ImageiPad':'b.jpg','Subtitle':'New'},"
                + "{'ActionType':'link','ActionTarget':'h/x','Title':'Text','Subtitle':'Sub','Synopsis':'Only text'}]"));
        assertEquals(3, items.size());
        // The image path is appended to the static base and the whole URL lower-cased: Static/ and
        // Rot/A.JPG become static/rot/a.jpg.
        assertEquals("http://h/static/rot/a.jpg", items.get(0).getImageUrl());
        assertEquals("Season 1", items.get(0).getSubtitle());
        // Without FeatureItemImage the ImageiPad field supplies the image.
        assertEquals("http://h/static/b.jpg", items.get(1).getImageUrl());
        // The third item's second line is its synopsis rather than its subtitle, while the first,
        // which has an image, keeps its subtitle.
        assertEquals("Only text", items.get(2).getSubtitle());
        // Malformed JSON gives an empty list.
        assertTrue(RotatorItem.parseList("{").isEmpty());
    }

    @Test
    public void anEpisodeWithABadNumberOrANullListStillParses() throws Exception {
        // The media file with an unreadable duration is dropped; null ratings, categories and credits are passed over.
        Episode episode = Episode.fromJson(new JSONObject(j("{'id':'http://h/media/1','pl1$episode':'3',"
                + "'media$ratings':null,'media$categories':null,'media$credits':null,'media$content':[{'plfile$duration':'n/a'},"
                + "{'plfile$duration':'60','plfile$assetTypes':'HLSAdobeAccessDRM'}]}")));
        assertEquals("3", episode.getEpisodeNumber());
        // hasDrm comes from the remaining file's asset type, given here as a plain string rather
        // than an array.
        assertTrue(episode.hasDrm());
    }
}
