/*
 * Applies a font to a Button. With XML attributes, FontHelper reads the styled font from them; the
 * one-argument constructor, which has none, applies the default font.
 */
package com.lorvozo.templateappglobal.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

import com.lorvozo.templateappglobal.navigation.FontHelper;

/**
 * 
 * A button that will apply the font specified in the xml layout
 *
 */

public class ButtonWithFont extends Button {

   public ButtonWithFont(Context context) {
     super(context);
     FontHelper.applyDefaultFont(context, this);
   }

    public ButtonWithFont(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Skipped in the layout editor, where FontHelper's work is not run.
        if (!this.isInEditMode()) {
            FontHelper.applyStyledFont(context, attrs, this);
        }
    }

    public ButtonWithFont(Context context, AttributeSet attrs,
            int defStyle) {
        super(context, attrs, defStyle);
        FontHelper.applyStyledFont(context, attrs, this);
    }
}
