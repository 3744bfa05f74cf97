/*
 * Holds a four-digit PIN typed on its embedded numpad and mirrors it in four cells. index points
 * at the slot that takes the next digit. After the fourth digit, index stays at 3 and complete
 * blocks further input until a backspace or clearPin. Each change to full or back to incomplete is
 * reported to the PinEntryListener, so setCallback must be called before input or clearPin.
 */
package com.lorvozo.templateapp.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.lorvozo.templateapp.activity.R;

public class PinEntryView extends LinearLayout implements PinEntryNumpad.NumpadListener {

    /**
     * Callback class interface
     */
    public interface PinEntryListener {
        void onPinFull();
        void onPinIncomplete();
    }

    private PinEntryCell[] cells;
    /**
     * A slot not yet entered holds a space after a backspace, or the default char after
     * construction or clearPin, never a digit.
     */
    private char[] pinChars;
    private int index = 0;
    private PinEntryNumpad numpad;
    private boolean complete = false;
    private PinEntryListener callback;


    public PinEntryView(Context context) {
        super(context);
        init(context);
    }

    public PinEntryView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }


    public PinEntryView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }


    private void init(Context context) {
        inflate(context, R.Layouts.pin_entry_view, this);
        cells = new PinEntryCell[4];
        pinChars = new char[4];
        cells[0] = (PinEntryCell) findViewById(R.Ids.pin1);
        cells[1] = (PinEntryCell) findViewById(R.Ids.pin2);
        cells[2] = (PinEntryCell) findViewById(R.Ids.pin3);
        cells[3] = (PinEntryCell) findViewById(R.Ids.pin4);
        numpad = (PinEntryNumpad) findViewById(R.Ids.pin_enter_numpad);
        numpad.setListener(this);
    }


    @Override
    public void onBackspace() {
        // At index 0 there is nothing to delete, so the press is ignored and no callback fires.
        if (index != 0) {
            // Partial entry: the cursor cell is still empty, so the cursor moves back one slot and
            // clears it. After 1, 2 the index is 2; backspace clears slot 1 and leaves the cursor
            // there with index 1.
            if (complete == false) {
                cells[index].showCursor = false;
                cells[index].filled = false;
                cells[index].invalidate();
                index--;
                pinChars[index] = ' ';
                cells[index].showCursor = true;
                cells[index].filled = false;
                cells[index].invalidate();
            } else {
                // Full entry: index is still 3, so the last digit is cleared in place without
                // moving.
                cells[index].showCursor = true;
                cells[index].filled = false;
                pinChars[index] = ' ';
                cells[index].invalidate();
            }
            complete = false;
            callback.onPinIncomplete();
        }
    }


    @Override
    public void onDigit(String digit) {
        // Digits after the fourth are dropped until a backspace reopens the last slot.
        if (complete == false) {
            // Only the first char of the key text is stored.
            pinChars[index] = digit.charAt(0);
            cells[index].showCursor = false;
            cells[index].filled = true;
            cells[index].invalidate();
            if (index != 3) {
                index++;
                cells[index].showCursor = true;
                cells[index].invalidate();
            } else {
                complete = true;
                callback.onPinFull();
            }
        }
    }

    public void clearPin() {
        for (PinEntryCell cell : cells) {
            cell.filled = false;
            cell.showCursor = false;
            cell.invalidate();
        }
        index = 0;
        complete = false;
        callback.onPinIncomplete();
        // A fresh array resets every slot to the default char, which getPin then returns as a
        // four-char string.
        pinChars = new char[4];
    }

    public String getPin() {
        return String.valueOf(pinChars);
    }

    public void setCallback(PinEntryListener callback) {
        this.callback = callback;
    }
}
