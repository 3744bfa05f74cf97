/*
 * Collects a single four-digit PIN with no confirmation pass, using a PinEntryView whose full and
 * incomplete reports recolour the OK button. OK passes the PIN to a
 * ParentalControlPinView.PinConfirmListener, which must be set before OK is pressed with a full
 * PIN.
 */
package com.lorvozo.templateapp.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorvozo.templateapp.activity.R;

public class ResetPinView extends LinearLayout implements PinEntryView.PinEntryListener {

    private TextView okButton;
    private PinEntryView pinEntry;
    private ParentalControlPinView.PinConfirmListener callback;


    public ResetPinView(Context context) {
        super(context);
        init(context);
    }


    public ResetPinView(Context context, AttributeSet attrs) {

        super(context, attrs);
        init(context);
    }


    public ResetPinView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }


    private void init(Context context) {
        inflate(context, R.Layouts.reset_pin_view, this);
        okButton = (TextView) findViewById(R.Ids.reset_ok);
        okButton.setTextColor(getContext().getResources().getColor(R.Colors.grey));

        pinEntry = (PinEntryView) findViewById(R.Ids.reset_pin);
        // Registered before any input, because PinEntryView calls its listener on every full or
        // incomplete change without a check.
        pinEntry.setCallback(this);

        okButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // A digit in the last slot means all four digits were entered. A partial PIN ends
                // in a space or the default char, so OK is ignored for it.
                if (Character.isDigit(pinEntry.getPin().charAt(3))) {
                    callback.onPinConfirmed(pinEntry.getPin());
                }
            }
        });
    }


    @Override
    public void onPinFull() {
        okButton.setTextColor(getContext().getResources().getColor(R.Colors.reset_pin_view_ok_completed));
    }


    @Override
    public void onPinIncomplete() {
        okButton.setTextColor(getContext().getResources().getColor(R.Colors.grey));
    }


    public void setCallback(ParentalControlPinView.PinConfirmListener callback) {
        this.callback = callback;
    }
}
