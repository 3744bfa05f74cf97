/*
 * Inflates a keypad of ten digit labels and a backspace container, and routes every click through
 * one onClick. A label press becomes onDigit with that label's text, and the backspace press
 * becomes onBackspace. PinEntryView registers itself as the listener, and a listener must be set
 * before the first press.
 */
package com.lorvozo.templateapp.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorvozo.templateapp.activity.R;

public class PinEntryNumpad extends RelativeLayout implements View.OnClickListener {

    /**
     * Callback class interface
     */
    public interface NumpadListener {
        void onDigit(String digit);
        void onBackspace();
    }

    private NumpadListener listener;

    /**
     * The displayed text of each label is what is passed as the digit, so the layout text decides
     * the value entered.
     */
    private TextView numpad0Button, numpad1Button, numpad2Button, numpad3Button, numpad4Button, numpad5Button,
    numpad6Button, numpad7Button, numpad8Button, numpad9Button;
    private RelativeLayout backspaceButton;

    public PinEntryNumpad(Context context) {
        super(context);
        setupViews(context);
    }


    public PinEntryNumpad(Context context, AttributeSet attrs) {
        super(context, attrs);
        setupViews(context);
    }

    public PinEntryNumpad(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setupViews(context);
    }

    public void setupViews(Context context) {
        // Inflating into this view makes the ids below findable on it.
        inflate(context, R.Layouts.pin_entry_numpad, this);

        numpad0Button = (TextView) findViewById(R.Ids.numpad_0);
        numpad1Button = (TextView) findViewById(R.Ids.numpad_1);
        numpad2Button = (TextView) findViewById(R.Ids.numpad_2);
        numpad3Button = (TextView) findViewById(R.Ids.numpad_3);
        numpad4Button = (TextView) findViewById(R.Ids.numpad_4);
        numpad5Button = (TextView) findViewById(R.Ids.numpad_5);
        numpad6Button = (TextView) findViewById(R.Ids.numpad_6);
        numpad7Button = (TextView) findViewById(R.Ids.numpad_7);
        numpad8Button = (TextView) findViewById(R.Ids.numpad_8);
        numpad9Button = (TextView) findViewById(R.Ids.numpad_9);
        backspaceButton = (RelativeLayout) findViewById(R.Ids.numpad_backspace);

        numpad0Button.setOnClickListener(this);
        numpad1Button.setOnClickListener(this);
        numpad2Button.setOnClickListener(this);
        numpad3Button.setOnClickListener(this);
        numpad4Button.setOnClickListener(this);
        numpad5Button.setOnClickListener(this);
        numpad6Button.setOnClickListener(this);
        numpad7Button.setOnClickListener(this);
        numpad8Button.setOnClickListener(this);
        numpad9Button.setOnClickListener(this);
        backspaceButton.setOnClickListener(this);
    }


    /**
     * Replaces any earlier listener; only one receives key events.
     */
    public void setListener(NumpadListener listener) {
        this.listener = listener;
    }


    @Override
    public void onClick(View v) {
        // The type test separates the keys: the digit keys are TextViews and backspace is a
        // RelativeLayout. Any other TextView given this click listener would also be sent as a
        // digit.
        if (v instanceof TextView) {
            listener.onDigit(((TextView) v).getText().toString());
        } else {
            listener.onBackspace();
        }
    }
}
