package com.android.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ScrollView;

import com.android.util.Logx;
import com.ralvaria.activity.R;

public class CScrollView extends ScrollView {

	public CScrollView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}


	public CScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}


	public CScrollView(Context context) {
		super(context);
	}
	
	 @Override
	 public boolean onTouchEvent(MotionEvent ev) {
	     return super.onTouchEvent(ev);
	 }

	
    /**
     * Lets the photo pager keep horizontal swipes instead of this scroll view taking the gesture.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
    	
    	// Requires child 0 to contain a ViewPager with id housephotos; the cast and the bounds
    	// below depend on it.
    	final View linearLayout = getChildAt(0);  
    	 final ViewPager pager = (ViewPager) linearLayout.findViewById(R.id.housephotos);
    	 Logx.d("left"+pager.getLeft()+"right"+pager.getRight()+"top"+pager.getTop()+"bottom"+pager.getBottom());
    	
        Logx.d("getScrollY:"+getScrollY());
        int scrollY=getScrollY();

        // The pager's vertical bounds are moved into the visible area, where the touch point is,
        // by taking off the current scroll offset.
        int CallowInterceptTop=pager.getTop()-scrollY;
        int ChorizontalBottomTop=pager.getBottom()-scrollY;
        
        int CallowInterceptLeft=pager.getLeft();
        int ChorizontalBottomLeft=pager.getRight();
        
        int HTouchPointX=(int) ev.getX();
        int HTouchPointY=(int) ev.getY();
        
        // Touches inside the photo pager are left to the pager so it can swipe horizontally
        if(HTouchPointX>CallowInterceptLeft&&HTouchPointX<ChorizontalBottomLeft&&HTouchPointY>CallowInterceptTop&&HTouchPointY<ChorizontalBottomTop){
        	return false;
        }else{
        	return super.onInterceptTouchEvent(ev);
        	
        }
        
    }

    
}
