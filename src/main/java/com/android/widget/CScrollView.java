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
        int pagerTop=pager.getTop()-scrollY;
        int pagerBottom=pager.getBottom()-scrollY;
        
        int pagerLeft=pager.getLeft();
        int pagerRight=pager.getRight();
        
        int touchX=(int) ev.getX();
        int touchY=(int) ev.getY();
        
        // Touches inside the photo pager are left to the pager so it can swipe horizontally
        if(touchX>pagerLeft&&touchX<pagerRight&&touchY>pagerTop&&touchY<pagerBottom){
        	return false;
        }else{
        	return super.onInterceptTouchEvent(ev);
        	
        }
        
    }

    
}
