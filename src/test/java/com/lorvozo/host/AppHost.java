/*
 * Drives the app the way the system and a user would, through Robolectric. Activities are built
 * from the intents the app fires, finished ones are torn down and their results handed back, and
 * permission requests are answered with a grant. The main looper advances in 100 ms steps until
 * nothing visible changes and the content server sees no new requests. A static reference to the
 * previous host lets each new host close the earlier run's screens before starting the fixed-port
 * server. Screens are read and clicked by their visible text, always in the top window: a showing
 * dialog first, otherwise the newest unfinished activity.
 */
package com.lorvozo.host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import contentserver.ContentServer;

/**
 * The host's part of running the app under Robolectric: it starts the activities the app asks for, runs the main
 * looper while the app's background work goes on, and reads what a screen shows. It decides nothing for the app.
 */
public final class AppHost {
    /**
     * A fixed port, so the app's config can name the server; AdsAnalyticsTest points the tracking
     * server at this same port.
     */
    public static final int SERVER_PORT = 18089;

    /**
     * Every activity this host started, oldest first; current and answerPermissions scan it from
     * the newest end.
     */
    private final List<ActivityController<? extends Activity>> controllers = new ArrayList<>();
    /** For each started activity: the intent that started it and the activity that was in front then. */
    private final java.util.Map<Activity, Object[]> origins = new java.util.HashMap<>();
    /**
     * getLastRequestedPermission keeps returning the same request, so a request already here is
     * not answered again.
     */
    private final java.util.Set<Object> answered = new java.util.HashSet<>();
    private final List<String> log = new ArrayList<>();
    private boolean echo;
    public final ContentServer server;

    /** The run before this one in the same process: its screens are closed when the next run starts. */
    private static AppHost last;

    public AppHost(boolean echo) {
        this.echo = echo;
        // Screens from the previous host are destroyed first, so their polling does not add to
        // this server's request count.
        if (last != null) {
            last.closeScreens();
        }
        last = this;
        try {
            server = ContentServer.start(SERVER_PORT);
            // A run before this one may still have requests in flight: let them end, then start from a clean server.
            int seen = -1;
            // At most 50 rounds of 100 ms; it stops once the request count has stayed the same for
            // 5 rounds in a row. seen starts at -1, so the first round never counts: counts
            // 3,3,3,3,3,3 give quiet 0,1,2,3,4,5 and it stops after six rounds.
            for (int i = 0, quiet = 0; i < 50 && quiet < 5; i++) {
                quiet = server.getRequests().size() == seen ? quiet + 1 : 0;
                seen = server.getRequests().size();
                sleep(100);
            }
            // Clears whatever the earlier run left, so this run's request counts start from zero.
            server.reset();
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Sends the launcher intent, as the home screen does. */
    public Activity launch() {
        Application app = RuntimeEnvironment.getApplication();
        // Resolved from the manifest's launcher entry, so it names a component, as start requires.
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        return start(intent);
    }

    public Activity start(Intent intent) {
        try {
            // Fails with a NullPointerException for an intent with no component; chase never
            // passes such intents here.
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            // Read before the new controller is added, so it is the activity that was in front
            // when the intent was sent.
            Activity caller = current();
            // setup takes the activity through create, start and resume, so it is visible when
            // returned.
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent).setup();
            controllers.add(controller);
            origins.put(controller.get(), new Object[] {intent, caller});
            note("screen " + type.getSimpleName());
            return controller.get();
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Runs the main looper until the app has been quiet for five seconds of its clock (no screen started or
     * changed, no request to the server), starting each activity it asks for.
     */
    public Activity settle(long maxMillis) {
        long quiet = 0;
        String seen = "";
        int requests = -1;
        // The bound counts looper time, not wall time: maxMillis 60000 allows 600 steps, and 50
        // unchanged steps in a row (5000 ms) end the wait early.
        for (long t = 0; t < maxMillis && quiet < 5000; t += 100) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            // Wall time for the app's background threads, which the looper clock does not advance.
            sleep(20);
            boolean moved = chase();
            String now = describe();
            int served = server.getRequests().size();
            // Any started or finished screen, changed text or new request starts the quiet count
            // again.
            quiet = moved || !now.equals(seen) || served != requests ? 0 : quiet + 100;
            seen = now;
            requests = served;
        }
        return current();
    }

    /** Runs the main looper until the condition holds or the time is up. */
    public boolean waitFor(java.util.function.BooleanSupplier condition, long maxMillis) {
        for (long t = 0; t < maxMillis; t += 100) {
            // Checked before the looper runs, so a condition that already holds returns without
            // advancing time.
            if (condition.getAsBoolean()) {
                return true;
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            sleep(20);
            chase();
        }
        // One last check after the final step.
        return condition.getAsBoolean();
    }

    private boolean chase() {
        boolean moved = false;
        Intent next;
        // Drains every intent the app has started since the last call.
        while ((next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
            moved = true;
            // Permission requests become a grant, not a new screen.
            if ("android.content.pm.action.REQUEST_PERMISSIONS".equals(next.getAction())) {
                answerPermissions();
                continue;
            }
            // An intent with no component is only logged.
            if (next.getComponent() == null) {
                note("outside the app: " + next);
                continue;
            }
            start(next);
        }
        for (ActivityController<? extends Activity> c : new ArrayList<>(controllers)) {
            // A finishing activity is torn down and its result handed back once; after destroy it
            // is skipped on later passes.
            if (c.get().isFinishing() && !c.get().isDestroyed()) {
                c.pause().stop().destroy();
                returnResult(c.get());
                moved = true;
            }
        }
        return moved;
    }

    /** Hands a finished activity's result to the activity that started it for one, as the system does. */
    private void returnResult(Activity finished) {
        Object[] origin = origins.get(finished);
        // Nothing goes back when no caller was recorded or the caller has already been destroyed.
        if (origin == null || origin[1] == null || ((Activity) origin[1]).isDestroyed()) {
            return;
        }
        try {
            shadowOf((Activity) origin[1]).receiveResult((Intent) origin[0], shadowOf(finished).getResultCode(),
                    shadowOf(finished).getResultIntent());
        } catch (RuntimeException notForResult) {
            // started with startActivity: no result goes back
        }
    }

    /** Answers the newest unanswered runtime-permission request as a user who allows it would. */
    private void answerPermissions() {
        // The newest activity with an unanswered request gets the answer; only one request is
        // answered per call.
        for (int i = controllers.size() - 1; i >= 0; i--) {
            Activity a = controllers.get(i).get();
            org.robolectric.shadows.ShadowActivity.PermissionsRequest request = shadowOf(a).getLastRequestedPermission();
            if (request != null && answered.add(request)) {
                shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(request.requestedPermissions);
                note("host: the user allows " + java.util.Arrays.toString(request.requestedPermissions));
                // A new int array holds zeros, which is PackageManager.PERMISSION_GRANTED for
                // every permission.
                a.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                        new int[request.requestedPermissions.length]);
                return;
            }
        }
    }

    /** Closes every screen, so that nothing of this run keeps working into the next one. */
    private void closeScreens() {
        for (ActivityController<? extends Activity> c : controllers) {
            try {
                if (!c.get().isDestroyed()) {
                    c.pause().stop().destroy();
                }
            } catch (RuntimeException alreadyGone) {
                // a screen of an earlier run whose window the environment has reset
            }
        }
        // Emptied, so this host's current() returns null once its screens are closed.
        controllers.clear();
    }

    /** The newest activity that is not finishing. */
    public Activity current() {
        // Finishing activities are passed over, so the screen underneath counts as current while
        // chase has not yet destroyed the finishing one.
        for (int i = controllers.size() - 1; i >= 0; i--) {
            Activity a = controllers.get(i).get();
            if (!a.isFinishing()) {
                return a;
            }
        }
        return null;
    }

    public Dialog dialog() {
        Dialog d = ShadowDialog.getLatestDialog();
        // Only the latest dialog is looked at, and a dismissed one counts as none.
        return d != null && d.isShowing() ? d : null;
    }

    /** The top window's root: a showing dialog, else the current activity. */
    public View top() {
        Dialog d = dialog();
        if (d != null) {
            return d.getWindow().getDecorView();
        }
        Activity a = current();
        return a == null ? null : a.getWindow().getDecorView();
    }

    /** Every shown text of a view tree, in layout order. */
    public static List<String> texts(View root) {
        List<String> out = new ArrayList<>();
        collect(root, out);
        return out;
    }

    private static void collect(View v, List<String> out) {
        // INVISIBLE and GONE views hide their whole subtree, so only texts a user could see are
        // collected.
        if (v == null || v.getVisibility() != View.VISIBLE) {
            return;
        }
        // Empty TextViews add nothing, so indexes into the list count only non-empty texts.
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            out.add(((TextView) v).getText().toString());
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            // Children are visited in index order and depth first, which gives the layout order
            // texts promises.
            for (int i = 0; i < g.getChildCount(); i++) {
                collect(g.getChildAt(i), out);
            }
        }
    }

    /** Clicks the first shown view of the top window whose text is the given one, or its clickable parent. */
    public boolean click(String text) {
        View v = find(top(), text);
        // Climbs until it reaches a clickable ancestor; returns false when none is clickable or no
        // view has the text.
        while (v != null && !v.isClickable()) {
            v = v.getParent() instanceof View ? (View) v.getParent() : null;
        }
        return v != null && v.performClick();
    }

    public static View find(View v, String text) {
        if (v == null || v.getVisibility() != View.VISIBLE) {
            return null;
        }
        // Matches the whole text exactly, with no trimming or case folding.
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) {
            return v;
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                View f = find(g.getChildAt(i), text);
                if (f != null) {
                    return f;
                }
            }
        }
        return null;
    }

    /** A line of what the top screen shows: the activity, a dialog if one shows, and the texts. */
    public String describe() {
        Activity a = current();
        Dialog d = dialog();
        // With no activity and no dialog, top is null and the text list is empty, giving "(no
        // activity): []".
        return (a == null ? "(no activity)" : a.getClass().getSimpleName()) + (d != null ? " + dialog" : "")
                + ": " + texts(top());
    }

    private void note(String line) {
        log.add(line);
        // Lines are kept in the log whether or not they are printed.
        if (echo) {
            System.out.println(line);
        }
    }

    public List<String> log() {
        // The live list, not a copy, so it keeps growing as the run goes on.
        return log;
    }

    public static void sleep(long ms) {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException e) {
            // The interrupt flag is set again, so code later on the thread can still see it.
            Thread.currentThread().interrupt();
        }
    }
}
