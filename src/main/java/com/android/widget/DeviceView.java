package com.android.widget;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

/**
 * Lays out its children (the device check boxes) left to right in insertion order, starting a new
 * row when the next one does not fit the width.
 */
public class DeviceView extends ViewGroup {

	/** Space after each child and before the first row and column, in pixels (10dp). */
	private final int mSpacing;

	public DeviceView(Context context) {
		super(context);
		mSpacing = (int) (10 * context.getResources().getDisplayMetrics().density);
		// No right or bottom padding, because each child already carries its spacing after it.
		setPadding(mSpacing, mSpacing, 0, 0);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// With no width limit everything goes on one row.
		int maxWidth = MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED ? Integer.MAX_VALUE
				: MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
		int x = 0, width = 0, height = 0, rowHeight = 0;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			measureChild(child, widthMeasureSpec, heightMeasureSpec);
			// x > 0 gives a child wider than the row a row of its own rather than leaving an empty
			// row before it.
			if (x > 0 && x + child.getMeasuredWidth() > maxWidth) {
				height += rowHeight;
				x = rowHeight = 0;
			}
			x += child.getMeasuredWidth() + mSpacing;
			// The width includes the spacing after the widest row's last child.
			width = Math.max(width, x);
			rowHeight = Math.max(rowHeight, child.getMeasuredHeight());
		}
		setMeasuredDimension(
				resolveSize(width + getPaddingLeft() + getPaddingRight(), widthMeasureSpec),
				resolveSize(height + rowHeight + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int maxX = r - l - getPaddingRight();
		int x = getPaddingLeft(), y = getPaddingTop(), rowHeight = 0;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			int w = child.getMeasuredWidth();
			// Same wrap rule as onMeasure, so the rows match the measured height.
			if (x > getPaddingLeft() && x + w > maxX) {
				y += rowHeight;
				x = getPaddingLeft();
				rowHeight = 0;
			}
			child.layout(x, y, x + w, y + child.getMeasuredHeight());
			x += w + mSpacing;
			rowHeight = Math.max(rowHeight, child.getMeasuredHeight());
		}
	}
}
