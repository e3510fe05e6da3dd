/*
 * A plain RelativeLayout subclass. Each constructor passes straight to the parent, so it lays out
 * exactly as RelativeLayout does.
 */
package com.melmerix.hunliqiao.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * The image area of a dynamic's page; its owner only shows and hides it.
 */
public class MyRelativeLayout extends RelativeLayout {

    /**
     * The three constructors cover creation in code and XML inflation, with or without a default
     * style attribute.
     */
    public MyRelativeLayout(Context context) {
        super(context);
    }

    public MyRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
