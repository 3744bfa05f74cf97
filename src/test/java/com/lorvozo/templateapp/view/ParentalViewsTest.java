/*
 * Drives the parental-control views under Robolectric by clicking their numpad keys and buttons,
 * then checks titles, warning visibility and what reaches each view's listener. Every listener
 * appends to the shared results list, so each test asserts on that list's contents in arrival
 * order. JUnit builds a new test object per method, so the list starts empty in every test. setUp
 * builds a plain Activity that each view is created against. The PIN tests walk the two-entry
 * set-up flow and the verification flow, and the ratings tests check which boxes stay checked and
 * what label save reports.
 */
package com.lorvozo.templateapp.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.lorvozo.cache.UserManager;
import com.lorvozo.core.PreferencesHelper;
import com.lorvozo.core.BaseTestApp;
import com.lorvozo.templateapp.activity.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/** Parental-control views: PIN set twice, PIN verification, ratings choice. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseTestApp.class)
public class ParentalViewsTest {

    private Activity activity;
    /**
     * Holds every callback value in order; assertions such as "[4820]" compare against its
     * toString.
     */
    private final List<String> results = new ArrayList<>();

    @Before
    public void setUp() {
        // setup() takes the activity through create, start and resume, so views built on it have a
        // live context and resources.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /** Types the digits on the numpad inside the given view, as a user taps them. */
    private static void type(View root, String digits) {
        // Indexed by digit value: keys[c - '0'] maps '0' to '9' onto 0 to 9, e.g. '4' is 52 - 48 =
        // 4, so the array must stay in order numpad_0 through numpad_9. A non-digit character
        // would index outside the array and throw.
        int[] keys = {R.Ids.numpad_0, R.Ids.numpad_1, R.Ids.numpad_2, R.Ids.numpad_3, R.Ids.numpad_4,
                R.Ids.numpad_5, R.Ids.numpad_6, R.Ids.numpad_7, R.Ids.numpad_8, R.Ids.numpad_9};
        for (char c : digits.toCharArray()) {
            // Each click goes through the view's own click handler, so digits accumulate as real
            // taps would.
            root.findViewById(keys[c - '0']).performClick();
        }
    }

    private ParentalControlPinView newPinView() {
        ParentalControlPinView view = new ParentalControlPinView(activity);
        view.setCallback(new ParentalControlPinView.PinConfirmListener() {
            @Override
            public void onPinConfirmed(String pin) {
                results.add(pin);
            }
        });
        return view;
    }

    @Test
    public void pinEnteredTwiceTheSameIsSet() {
        ParentalControlPinView view = newPinView();
        TextView title = (TextView) view.findViewById(R.Ids.pin_title);
        View next = view.findViewById(R.Ids.parental_next);

        // An incomplete entry is not taken.
        type(view, "482");
        next.performClick();
        // The title is compared with the string resource, not literal text, so rewording the
        // resource does not break the check.
        assertEquals(activity.getString(R.Strings.step1of3), title.getText().toString());

        // One more digit makes "4820" and next moves to step 2; nothing is confirmed yet because
        // the second entry is still pending.
        type(view, "0");
        next.performClick();
        assertEquals(activity.getString(R.Strings.step2of3), title.getText().toString());
        assertTrue(results.isEmpty());

        // Typing the same four digits again confirms, and the listener gets the PIN exactly once.
        type(view, "4820");
        next.performClick();
        assertEquals("[4820]", results.toString());
    }

    @Test
    public void pinEnteredTwiceDifferentIsRefusedUntilStartedOver() {
        ParentalControlPinView view = newPinView();
        View next = view.findViewById(R.Ids.parental_next);
        // 1111 and then 2222 differ, so the second next shows the mismatch warning and the
        // start-over button instead of confirming.
        type(view, "1111");
        next.performClick();
        type(view, "2222");
        next.performClick();

        assertTrue(results.isEmpty());
        assertEquals(View.VISIBLE, view.findViewById(R.Ids.parental_no_match_warning).getVisibility());
        assertEquals(View.VISIBLE, view.findViewById(R.Ids.parental_start_over).getVisibility());

        view.findViewById(R.Ids.parental_start_over).performClick();
        // Start over sets the warning INVISIBLE rather than GONE, so the layout keeps its space,
        // and the title returns to step 1.
        assertEquals(View.INVISIBLE, view.findViewById(R.Ids.parental_no_match_warning).getVisibility());
        assertEquals(activity.getString(R.Strings.step1of3),
                ((TextView) view.findViewById(R.Ids.pin_title)).getText().toString());
    }

    @Test
    public void wrongPinFailsVerificationAndStoredPinPasses() {
        // The PIN is stored first and UserManager reset afterwards; the test relies on this order
        // for the view to check against 5678.
        PreferencesHelper.putString("SMPIN", "5678");
        UserManager.getInstance().reset();

        VerifyPinView view = new VerifyPinView(activity);
        view.setCallback(new VerifyPinView.VerifyCallback() {
            @Override
            public void onVerified() {
                results.add("verified");
            }
        });
        View ok = view.findViewById(R.Ids.verify_ok);

        // 5670 differs from 5678 only in the last digit; OK must not call onVerified and must show
        // the incorrect notice.
        type(view, "5670");
        ok.performClick();
        assertTrue(results.isEmpty());
        assertEquals(View.VISIBLE, view.findViewById(R.Ids.verify_incorrect).getVisibility());

        // Clear is pressed before retyping so the entry holds only the new four digits.
        view.findViewById(R.Ids.verify_clear).performClick();
        type(view, "5678");
        ok.performClick();
        assertEquals("[verified]", results.toString());
    }

    private RatingsControlView newRatingsView() {
        RatingsControlView view = new RatingsControlView(activity);
        // Save adds the rating label and cancel adds the word cancel, so one list records both
        // kinds of callback in order.
        view.setCallback(new RatingsControlView.RatingsListener() {
            @Override
            public void onSave(String rating) { results.add(rating); }
            @Override
            public void onCancel() { results.add("cancel"); }
        });
        return view;
    }

    /**
     * The id must belong to a CheckBox in the ratings layout, or the cast throws.
     */
    private static CheckBox box(View view, int id) { return (CheckBox) view.findViewById(id); }

    @Test
    public void ratingChoiceReachesTheListener() {
        RatingsControlView view = newRatingsView();
        View save = view.findViewById(R.Ids.ratings_save);

        // Nothing chosen: save does nothing.
        save.performClick();
        assertTrue(results.isEmpty());

        // Choosing G also allows PG; the label is the strictest choice.
        box(view, R.Ids.ratings_g_check).performClick();
        // Checking G alone leaves PG checked and C8 unchecked, and the saved label is G, not PG.
        assertTrue(box(view, R.Ids.ratings_pg_check).isChecked());
        assertFalse(box(view, R.Ids.ratings_c8_check).isChecked());
        save.performClick();
        assertEquals("[G]", results.toString());

        // Cancel appends after the earlier save, giving "[G, cancel]"; the earlier result is not
        // cleared.
        view.findViewById(R.Ids.ratings_cancel).performClick();
        assertEquals("[G, cancel]", results.toString());
    }

    @Test
    public void ratingBoxesStayARunEndingAtPg() {
        RatingsControlView view = newRatingsView();
        // setRatings("C") checks C, C8, G and PG, one unbroken run from C down to PG.
        view.setRatings("C");
        assertTrue(box(view, R.Ids.ratings_c_check).isChecked());
        assertTrue(box(view, R.Ids.ratings_c8_check).isChecked());
        assertTrue(box(view, R.Ids.ratings_g_check).isChecked());
        assertTrue(box(view, R.Ids.ratings_pg_check).isChecked());

        // Unchecking PG while G is checked keeps PG alone.
        box(view, R.Ids.ratings_pg_check).performClick();
        // The click leaves PG on and turns off every box above it, so the run shrinks to PG alone.
        assertTrue(box(view, R.Ids.ratings_pg_check).isChecked());
        assertFalse(box(view, R.Ids.ratings_g_check).isChecked());
        assertFalse(box(view, R.Ids.ratings_c_check).isChecked());
    }
}
