/*
 * PIN check view: a PinEntryView collects the digits, and this layout tints the OK button as the
 * entry reports full or incomplete, clears the entry on demand, and on OK compares the typed PIN
 * with the one UserManager holds. A match calls the VerifyCallback and reports it through the
 * tracking helper; a mismatch reveals the incorrect message and the clear button. setCallback has
 * to be called before a correct PIN is confirmed, because verifyPin calls the callback without
 * checking it.
 */
package com.lorvozo.templateapp.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorvozo.cache.UserManager;
import com.lorvozo.core.OmnitureTrackingHelper;
import com.lorvozo.templateapp.activity.R;

public class VerifyPinView extends LinearLayout implements PinEntryView.PinEntryListener {

    public interface VerifyCallback {
        void onVerified();
    }

    private String enteredPin = null;

    private TextView incorrectText;
    private TextView clearButton;
    private TextView okButton;
    private PinEntryView pinEntry;

    private VerifyCallback callback;

    public VerifyPinView(Context context) {
        super(context);
        initViews(context);
    }

    public VerifyPinView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public VerifyPinView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    /**
     * Every constructor ends here; the view registers itself as the entry's listener, so onPinFull
     * and onPinIncomplete drive the OK colour, which starts grey.
     */
    private void initViews(Context context) {
        inflate(context, R.Layouts.verify_pin_view, this);
        incorrectText = (TextView)findViewById(R.Ids.verify_incorrect);
        clearButton = (TextView)findViewById(R.Ids.verify_clear);
        okButton = (TextView)findViewById(R.Ids.verify_ok);
        okButton.setTextColor(getContext().getResources().getColor(R.Colors.grey));
        pinEntry = (PinEntryView)findViewById(R.Ids.verify_pin);
        pinEntry.setCallback(this);

        clearButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                pinEntry.clearPin();
            }
        });

        okButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The PIN is kept in enteredPin for verifyPin, and verification starts only when
                // its fourth character (index 3) is a digit.
                enteredPin = pinEntry.getPin();
                char c = pinEntry.getPin().charAt(3);
                if (Character.isDigit(c)) {
                    verifyPin();
                }
            }
        });
    }

    private void verifyPin() {
        // Plain string equality with the stored PIN; after a failure the incorrect message and
        // clear button stay visible, since nothing in this class hides them again.
        String savedPin = UserManager.getInstance().getPin();
        if (enteredPin.equals(savedPin)) {
            this.callback.onVerified();
            OmnitureTrackingHelper.trackPinVerified();
        } else {
            incorrectText.setVisibility(View.VISIBLE);
            clearButton.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onPinFull() {
        okButton.setTextColor(getContext().getResources().getColor(R.Colors.settings_pin_button_active));
    }

    @Override
    public void onPinIncomplete() {
        okButton.setTextColor(getContext().getResources().getColor(R.Colors.grey));
    }

    public void setCallback(VerifyCallback callback) {
        this.callback = callback;
    }
}
