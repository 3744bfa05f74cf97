/*
 * Edits a content rating with four checkboxes ordered C, C8, G, PG. Checking a box also checks the
 * one below it, so a choice always includes the lower levels. Unchecking a box while a higher one
 * is checked clears the higher ones instead. The listeners rely on CompoundButton firing only on
 * real state changes, which stops the cascades from looping. Save works only with PG checked: it
 * shows the progress bar and passes a label built from the four states to the RatingsListener,
 * while cancel just forwards. setCallback must be called before save or cancel is pressed.
 */
package com.lorvozo.templateapp.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorvozo.templateapp.activity.R;
import com.lorvozo.templateapp.util.AppUtils;

public class RatingsControlView extends LinearLayout {

    private CheckBox c8CheckBox, cCheckBox, gCheckBox, pgCheckBox;
    private TextView saveButton, cancelButton, clearButton, titleView;
    private RatingsListener callback;
    private RelativeLayout progressBar;


    /**
     * Callback class interface
     */
    public interface RatingsListener {

        void onSave(String rating);

        void onCancel();

    }


    public RatingsControlView(Context context) {
        super(context);
        init(context);
    }


    public RatingsControlView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }


    public RatingsControlView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }


    private void init(Context context) {
        inflate(context, R.Layouts.ratings_view, this);
        saveButton = (TextView) findViewById(R.Ids.ratings_save);
        cancelButton = (TextView) findViewById(R.Ids.ratings_cancel);
        clearButton = (TextView) findViewById(R.Ids.ratings_clear);
        cCheckBox = (CheckBox) findViewById(R.Ids.ratings_c_check);
        c8CheckBox = (CheckBox) findViewById(R.Ids.ratings_c8_check);
        gCheckBox = (CheckBox) findViewById(R.Ids.ratings_g_check);
        pgCheckBox = (CheckBox) findViewById(R.Ids.ratings_pg_check);
        progressBar = (RelativeLayout) findViewById(R.Ids.rating_progress_bar);

        // Checking C pulls in C8, whose listener then pulls in G, and G pulls in PG.
        cCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean checked) {
                if (checked) {
                    c8CheckBox.setChecked(true);
                }
            }
        });

        // Applies the cascade to any checked state set by the layout, since no listeners were
        // attached during inflation. The C8 listener is not attached yet, so the next block
        // carries the chain on.
        if (cCheckBox.isChecked()) {
            c8CheckBox.setChecked(true);
        }

        c8CheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean checked) {
                if (checked) {
                    gCheckBox.setChecked(true);
                } else if (!checked) {
                    // Unchecking C8 while C is checked ends with C off and C8 back on. Unchecking
                    // C leaves C8 alone, and re-checking C8 re-checks G, which is already checked,
                    // so its listener does not fire.
                    if (cCheckBox.isChecked()) {
                        cCheckBox.setChecked(false);
                        c8CheckBox.setChecked(true);
                    }
                }
            }
        });

        if (c8CheckBox.isChecked()) {
            gCheckBox.setChecked(true);
        }

        gCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean checked) {
                if (checked) {
                    pgCheckBox.setChecked(true);
                } else if (!checked) {
                    // Unchecking G while C8 is checked clears C and C8 and re-checks G, so only
                    // the levels above G are dropped.
                    if (c8CheckBox.isChecked()) {
                        cCheckBox.setChecked(false);
                        c8CheckBox.setChecked(false);
                        gCheckBox.setChecked(true);
                    }
                }
                // Recolours save, since the cascade may have changed PG.
                updateSaveColor();
            }
        });

        if (gCheckBox.isChecked()) {
            pgCheckBox.setChecked(true);
        }

        pgCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean checked) {
                // Unchecking PG while G is checked re-checks PG and clears C, C8 and G. With all
                // four on, unticking PG ends with only PG on.
                if (!checked) {
                    if (gCheckBox.isChecked()) {
                        pgCheckBox.setChecked(true);
                        cCheckBox.setChecked(false);
                        c8CheckBox.setChecked(false);
                        gCheckBox.setChecked(false);
                    }
                }
                updateSaveColor();
            }
        });

        titleView = (TextView) findViewById(R.Ids.ratings_title);

        saveButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Save does nothing unless PG is checked, matching the grey colour set in
                // updateSaveColor.
                if (pgCheckBox.isChecked()) {
                    progressBar.setVisibility(VISIBLE);
                    callback.onSave(AppUtils.getRatingLabel(cCheckBox.isChecked(),
                            c8CheckBox.isChecked(),
                            gCheckBox.isChecked(),
                            pgCheckBox.isChecked()));
                }
            }
        });

        cancelButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                callback.onCancel();
            }
        });

        clearButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing from the top down avoids the re-check branches, because by the time
                // each lower box is cleared the boxes above it are already off.
                cCheckBox.setChecked(false);
                c8CheckBox.setChecked(false);
                gCheckBox.setChecked(false);
                pgCheckBox.setChecked(false);
                updateSaveColor();
            }
        });

        updateSaveColor();
    }


    /**
     * Black marks save as usable and grey as inactive; a checked PG is the only condition.
     */
    public void updateSaveColor() {
        if (pgCheckBox.isChecked()) {
            saveButton.setTextColor(getContext().getResources().getColor(R.Colors.black));
        } else {
            saveButton.setTextColor(getContext().getResources().getColor(R.Colors.grey));
        }

    }


    public void setCallback(RatingsListener callback) {
        this.callback = callback;
    }


    /**
     * Checks only the named box and lets the listeners check the lower ones, so "C" ends with all
     * four checked. Boxes already checked are not cleared first. A null, empty or unrecognised
     * string changes nothing.
     */
    public void setRatings(String ratingStr) {
        if (ratingStr != null && ratingStr.length() != 0) {
            if (ratingStr.equals("PG")) {
                pgCheckBox.setChecked(true);
            } else if (ratingStr.equals("G")) {
                gCheckBox.setChecked(true);
            } else if (ratingStr.equals("C")) {
                cCheckBox.setChecked(true);
            } else if (ratingStr.equals("C8/C8")) {
                c8CheckBox.setChecked(true);
            }
        }
    }


    public void setTitle(String title) {
        titleView.setText(title);
    }
}
