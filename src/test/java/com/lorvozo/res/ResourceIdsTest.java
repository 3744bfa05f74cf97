/*
 * Checks that the resource ids hard-coded in hand-written holder classes match the resources aapt
 * put in the APK, and that every layout and menu inflates. The first test scans src/main/java for
 * references such as Ids.name through the nested holder class names in TYPES, resolves each one
 * with handWritten, and compares its id with the APK's name for that id, or compares styleables
 * with the generated R$styleable. Failures are collected and reported together. The inflation
 * tests use plain Robolectric activities, with a factory that checks fragment tags instead of
 * building fragments and a video-player context for the two layouts that need one.
 */
package com.lorvozo.res;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.PopupMenu;
import android.widget.SearchView;

import com.lorvozo.templateappglobal.navigation.GlobalTestApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;

/**
 * The code compiles resource ids in from hand-written classes; these tests check them against the
 * resource APK that aapt builds, and inflate every layout and menu with the view classes they name.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = GlobalTestApp.class)
public class ResourceIdsTest {

    private static final String PKG = "com.lorvozo.templateappglobal";
    /**
     * Searched in this order; the first holder whose nested class has the field decides the value.
     */
    private static final Class<?>[] HOLDERS = {com.lorvozo.templateapp.activity.R.class,
            com.lorvozo.templateappglobal.AppResources.class, com.lorvozo.core2.AppResources.class};
    /**
     * Maps a holder's nested class name to its aapt resource type; several names share a type,
     * such as Ids and IdRes both meaning id.
     */
    private static final Map<String, String> TYPES = new HashMap<>();
    static {
        String[] pairs = {"Ids", "id", "IdRes", "id", "Strings", "string", "StringRes", "string", "ResourceIds", "string",
                "Layouts", "layout", "LayoutRes", "layout", "Drawables", "drawable", "DrawableRes", "drawable",
                "Colors", "color", "ColorRes", "color", "Booleans", "bool", "BoolIds", "bool", "Integers", "integer",
                "Menus", "menu", "MenuRes", "menu", "Xmls", "xml", "Styles", "style", "StyleRes", "style",
                "ArrayRes", "array", "Styleables", "styleable", "StyleableRes", "styleable"};
        // The array alternates key and value, so it steps by two.
        for (int i = 0; i < pairs.length; i += 2) {
            TYPES.put(pairs[i], pairs[i + 1]);
        }
    }

    /**
     * Every resource the sources name through a hand-written id class exists in the APK under that
     * name and at that id; styleables equal the generated ones.
     */
    @Test
    public void everyResourceTheCodeNamesIsInTheApkAtItsId() throws Exception {
        Resources res = RuntimeEnvironment.getApplication().getResources();
        // Matches a known nested class name at a word boundary, a dot and an identifier:
        // "Ids.mvpd_login_webview" gives group 1 "Ids" and group 2 "mvpd_login_webview".
        Pattern ref = Pattern.compile("\\b(" + String.join("|", TYPES.keySet()) + ")\\.(\\w+)");
        List<String> wrong = new ArrayList<>();
        int checked = 0;
        try (Stream<Path> files = Files.walk(Paths.get("src/main/java"))) {
            for (Path file : (Iterable<Path>) files.filter(p -> p.toString().endsWith(".java"))::iterator) {
                // Skips the holder sources themselves so their declarations are not counted as
                // references.
                if (file.endsWith(Paths.get("activity", "R.java")) || file.getFileName().toString().equals("AppResources.java")) {
                    continue;
                }
                // Line comments are stripped so that names in commented-out code are not checked.
                String src = new String(Files.readAllBytes(file), StandardCharsets.UTF_8).replaceAll("//[^\n]*", "");
                Matcher m = ref.matcher(src);
                while (m.find()) {
                    // A match no holder declares, such as an unrelated class with one of these
                    // names, is skipped and not counted.
                    Field field = handWritten(m.group(1), m.group(2));
                    if (field == null) {
                        continue;
                    }
                    checked++;
                    String type = TYPES.get(m.group(1));
                    String at = file.getFileName() + ": " + type + "/" + m.group(2);
                    if (type.equals("styleable")) {
                        // Styleable arrays are compared element by element, and attribute indexes
                        // as plain ints, with the values aapt generated.
                        Field generated = Class.forName(PKG + ".R$styleable").getField(m.group(2));
                        if (generated.getType() == int[].class) {
                            assertArrayEquals(at, (int[]) generated.get(null), (int[]) field.get(null));
                        } else if (generated.getInt(null) != field.getInt(null)) {
                            wrong.add(at);
                        }
                    } else {
                        int id = field.getInt(null);
                        // The APK must name the id as package:type/name, for example
                        // "com.lorvozo.templateappglobal:id/foo"; an unknown id yields the
                        // "missing" text and is recorded.
                        if (!(PKG + ":" + type + "/" + m.group(2)).equals(nameOf(res, id))) {
                            wrong.add(at + " -> " + nameOf(res, id));
                        }
                    }
                }
            }
        }
        assertTrue(wrong.toString(), wrong.isEmpty());
        // A floor on the count catches a scan that found few or no references, for example when
        // the regex or the source path stops matching.
        assertTrue("references found: " + checked, checked > 600);
    }

    /** Every layout of the APK inflates with the classes it names; fragments name support fragments. */
    @Test
    public void everyLayoutInflates() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        LayoutInflater inflater = activity.getLayoutInflater().cloneInContext(activity);
        // Only fragment tags are intercepted; returning null for others lets the inflater build
        // views by its usual class lookup. A fragment's class must be a support Fragment, and a
        // FrameLayout stands in its place, so no fragment is created.
        inflater.setFactory2(new LayoutInflater.Factory2() {
            @Override
            public View onCreateView(View parent, String name, Context context, AttributeSet attrs) {
                if (!"fragment".equals(name)) {
                    return null;
                }
                // Reads android:name from the platform namespace, where the fragment class is
                // named.
                String cls = attrs.getAttributeValue("http://schemas.android.com/apk/res/android", "name");
                try {
                    assertTrue(cls, android.support.v4.app.Fragment.class.isAssignableFrom(Class.forName(cls)));
                } catch (ClassNotFoundException e) {
                    throw new AssertionError("fragment class " + cls, e);
                }
                return new FrameLayout(context);
            }

            // The older single-argument form delegates with no parent, so both paths run the same
            // check.
            @Override
            public View onCreateView(String name, Context context, AttributeSet attrs) {
                return onCreateView(null, name, context, attrs);
            }
        });
        // The video controller casts its context to the video player screen.
        Class<? extends Activity> videoScreen = Class.forName("com.lorvozo.templateapp.video.activity.SMVideoPlayerActivity")
                .asSubclass(Activity.class);
        // The activity is built but not set up, which is enough to give the inflater that context
        // type.
        LayoutInflater videoInflater = LayoutInflater.from(Robolectric.buildActivity(videoScreen).get());
        int count = 0;
        for (Field f : Class.forName(PKG + ".R$layout").getFields()) {
            if (f.getName().startsWith("notification_")) {
                continue; // the support library's own layouts
            }
            boolean video = f.getName().equals("sm_video_player") || f.getName().equals("video_controls");
            try {
                (video ? videoInflater : inflater).inflate(f.getInt(null), new FrameLayout(activity), true);
            } catch (RuntimeException e) {
                // Rethrows with the layout name so a failure names the layout that broke.
                throw new AssertionError("layout/" + f.getName(), e);
            }
            count++;
        }
        assertTrue(count >= 60);
    }

    /** The menus inflate with their action views: the search field and the provider badge. */
    @Test
    public void menusInflateWithTheirActionViews() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        for (Field f : Class.forName(PKG + ".R$menu").getFields()) {
            // A fresh PopupMenu for each resource, so items from one menu never count toward the
            // next.
            Menu menu = new PopupMenu(activity, new View(activity)).getMenu();
            activity.getMenuInflater().inflate(f.getInt(null), menu);
            assertTrue(f.getName(), menu.size() > 0);
        }
        Menu main = new PopupMenu(activity, new View(activity)).getMenu();
        activity.getMenuInflater().inflate(com.lorvozo.templateappglobal.AppResources.MenuRes.main, main);
        View search = main.findItem(com.lorvozo.templateappglobal.AppResources.IdRes.action_search).getActionView();
        assertTrue(search instanceof SearchView);
        View bdu = main.findItem(com.lorvozo.templateappglobal.AppResources.IdRes.action_bdu).getActionView();
        // The provider badge's image area starts hidden in the menu's action view.
        assertEquals(View.GONE, bdu.findViewById(com.lorvozo.templateappglobal.AppResources.IdRes.bdu_image_layout).getVisibility());
    }

    /**
     * Returns the public static field of the first holder nested class with that simple name, or
     * null when none declares it.
     */
    private static Field handWritten(String nested, String name) {
        for (Class<?> holder : HOLDERS) {
            for (Class<?> c : holder.getDeclaredClasses()) {
                if (c.getSimpleName().equals(nested)) {
                    try {
                        return c.getField(name);
                    } catch (NoSuchFieldException e) {
                        // another holder may declare it
                    }
                }
            }
        }
        return null;
    }

    /**
     * Returns the full resource name, or a "missing 0x" text with the hex id when the APK has no
     * such id.
     */
    private static String nameOf(Resources res, int id) {
        try {
            return res.getResourceName(id);
        } catch (Resources.NotFoundException e) {
            return "missing 0x" + Integer.toHexString(id);
        }
    }
}
