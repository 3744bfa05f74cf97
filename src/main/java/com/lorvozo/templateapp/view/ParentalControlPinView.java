/*
 * Runs a two-pass PIN setup around an embedded PinEntryView. The first press of next stores the
 * typed PIN and switches the title to the second step. The second press stores the repeat and
 * compares the two. A match is handed to the PinConfirmListener; a mismatch reveals a warning and
 * a start-over button, which restores the first step. The entry view reports full and incomplete
 * states through onPinFull and onPinIncomplete, which only recolour the next button. setCallback
 * must be called before the second press of next, since the match branch calls the listener
 * without a check.
 */
package com.lorvozo.templateapp.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorvozo.templateapp.activity.R;

public class ParentalControlPinView extends LinearLayout implements PinEntryView.PinEntryListener {

    /**
     * Title texts for the two passes, read once from string resources in initViews.
     */
    private String firstStepText, secondStepText;
    /**
     * A null firstPin marks the first pass; resetEntry nulls it again to go back to that pass.
     */
    private String firstPin = null, secondPin = null;
    private Context context;
    private TextView pinTitle;
    private TextView confirmTitle;
    private TextView nextButton;
    private TextView startOverButton;
    private TextView noMatchWarning;
    private RelativeLayout progressBar;
    private PinEntryView pinEntry;
    /**
     * When true, the second pass labels the next button "done" instead of "next"; showSecondStep
     * reads it, so set it before the first PIN is submitted.
     */
    private boolean isPinReset;
    private PinConfirmListener callback;
    // when set, step titles go to confirmTitle instead of pinTitle
    private boolean showAltTitle = false;


    public ParentalControlPinView(Context context) {
        super(context);
        initViews(context);
    }

    public ParentalControlPinView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public ParentalControlPinView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews(context);
    }


    /**
     * Call back class interface
     */
    public interface PinConfirmListener {
        void onPinConfirmed(String pin);
    }


    /**
     * Returns to the first pass: it drops the stored first PIN, restores the first title and
     * button label, and hides the mismatch controls. It then empties the entry view, which greys
     * the button through onPinIncomplete.
     */
    private void resetEntry() {
        firstPin = null;
        if (!showAltTitle) {
            pinTitle.setText(firstStepText);
        } else {
            confirmTitle.setText(firstStepText);
        }
        nextButton.setText(getResources().getString(R.Strings.next));
        noMatchWarning.setVisibility(View.INVISIBLE);
        startOverButton.setVisibility(View.INVISIBLE);
        pinEntry.clearPin();
    }


    private void showSecondStep() {
        if (!showAltTitle) {
            pinTitle.setText(secondStepText);
        } else {
            confirmTitle.setText(secondStepText);
        }
        if (isPinReset) {
            nextButton.setText(getResources().getString(R.Strings.done));
        } else {
            nextButton.setText(getResources().getString(R.Strings.next));
        }
        // Clearing makes the user type the PIN again for comparison instead of reusing the first
        // entry.
        pinEntry.clearPin();
    }


    /**
     * Runs only after both PINs are stored, so firstPin is non-null here. The progress bar shown
     * by the next button is hidden only on a mismatch.
     */
    private void checkPinMatch() {
        if (firstPin.equals(secondPin)) {
            //Proceed to next step.
            callback.onPinConfirmed(secondPin);

        } else {
            progressBar.setVisibility(View.GONE);
            noMatchWarning.setVisibility(View.VISIBLE);
            startOverButton.setVisibility(View.VISIBLE);
        }
    }


    @Override
    public void onPinFull() {
        nextButton.setTextColor(getContext().getResources().getColor(R.Colors.settings_pin_button_active));
    }


    protected void inflateView(Context context) {
        inflate(context, R.Layouts.parental_pin_view, this);

    }


    @Override
    public void onPinIncomplete() {
        nextButton.setTextColor(getContext().getResources().getColor(R.Colors.grey));
    }


    protected void initViews(Context context) {
        this.context = context;
        inflateView(context);

        firstStepText = this.context.getString(R.Strings.step1of3);
        secondStepText = this.context.getString(R.Strings.step2of3);
        isPinReset = false;


        noMatchWarning = (TextView) findViewById(R.Ids.parental_no_match_warning);
        startOverButton = (TextView) findViewById(R.Ids.parental_start_over);
        nextButton = (TextView) findViewById(R.Ids.parental_next);
        nextButton.setText(getResources().getString(R.Strings.next));
        nextButton.setTextColor(getContext().getResources().getColor(R.Colors.grey));
        progressBar = (RelativeLayout) findViewById(R.Ids.rating_progress_bar);
        pinEntry = (PinEntryView) findViewById(R.Ids.parental_pin);

        // This view must be registered before any clear, because clearPin calls back into its
        // listener without a check.
        pinEntry.setCallback(ParentalControlPinView.this);
        pinTitle = (TextView) findViewById(R.Ids.pin_title);

        pinTitle.setText(firstStepText);

        startOverButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                resetEntry();
            }
        });

        nextButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The last slot holds a digit only after all four digits are entered. After a
                // clear it holds the array's default char, and after a backspace a space. So a
                // press on a partial PIN is ignored: typing 1, 2, 3 leaves slot 3 without a digit
                // and nothing happens.
                if (Character.isDigit(pinEntry.getPin().charAt(3))) {
                    if (firstPin == null) {
                        firstPin = pinEntry.getPin();
                        showSecondStep();
                    } else {
                        secondPin = pinEntry.getPin();
                        progressBar.setVisibility(View.VISIBLE);
                        checkPinMatch();
                    }
                }
            }
        });
    }


    public void setCallback(PinConfirmListener callback) {
        this.callback = callback;
    }


    public void setIsPinReset(boolean isReset) {
        isPinReset = isReset;
    }
}
