/*
 * Subclasses the AppCompat check box without adding behavior; the three constructors pass straight
 * to the parent for creation in code, layout inflation, and inflation with a default style
 * attribute.
 */
package com.soltadex.customviews;

import android.content.Context;
import android.support.v7.widget.AppCompatCheckBox;
import android.util.AttributeSet;

/**
 * The app's CheckBox, used in its layouts.
 */
public class SoltadexCheckBox extends AppCompatCheckBox {

    public SoltadexCheckBox(Context context) {
        super(context);
    }

    public SoltadexCheckBox(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SoltadexCheckBox(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
