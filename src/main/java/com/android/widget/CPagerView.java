/*
 * A ViewPager subclass that adds nothing of its own: both constructors just pass their arguments
 * to ViewPager.
 */
package com.android.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

public class CPagerView extends ViewPager {

    public CPagerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }


    public CPagerView(Context context) {
        super(context);
    }
    
}
