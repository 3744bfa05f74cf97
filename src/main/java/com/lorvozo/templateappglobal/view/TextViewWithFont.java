/*
 * TextView that sets its font through FontHelper: the default font when built from code, or a
 * styled font read from the XML attributes.
 */
package com.lorvozo.templateappglobal.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.lorvozo.templateappglobal.navigation.FontHelper;

public class TextViewWithFont extends TextView
{

    public TextViewWithFont(Context context) 
    {
        super(context);
        FontHelper.applyDefaultFont(context, this);
    }

    public TextViewWithFont(Context context, AttributeSet attrs) 
    {
        super(context, attrs);
        
        // we do not want to set the attributes in edit mode
        if (!isInEditMode())
            FontHelper.applyStyledFont(context, attrs, this);
    }
    
    /**
     * Unlike the two-argument constructor, this one applies the styled font in edit mode as well.
     */
    public TextViewWithFont(Context context, AttributeSet attrs, int defStyle) 
    {
        super(context, attrs, defStyle);
        FontHelper.applyStyledFont(context, attrs, this);
    }

}
