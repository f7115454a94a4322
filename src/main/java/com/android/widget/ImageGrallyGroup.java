/*
 * Lays out child views as a photo grid that fills the width given by the parent's measure spec. A
 * single child spans the full width at the cell height, which is 150 dp by default. Two children
 * split one row into squares. Three or more become square cells, three to a row. onMeasure fixes
 * each child's exact size and the group's total height, and onLayout places the children using
 * those measured sizes, so measuring must come before layout.
 */
package com.android.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

public class ImageGrallyGroup extends ViewGroup {

	private  static final int DEFAULT_CELL_HEIGHT = 150;


	private int mCellWidth;

	private int mCellHeight;

	private float mDensity;

	public ImageGrallyGroup(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initialize(context);
	}

	public ImageGrallyGroup(Context context, AttributeSet attrs) {
		super(context, attrs);
		initialize(context);
	}

	public ImageGrallyGroup(Context context) {
		super(context);
		initialize(context);
	}

	private void initialize(Context context) {
		mDensity = context.getResources().getDisplayMetrics().density;
		// The height is stored in pixels: at density 2.0 the default 150 dp becomes 300 px.
		mCellHeight = (int) (DEFAULT_CELL_HEIGHT * mDensity);
		setFocusable(true);
	}

	public int getCellWidth() {
		return mCellWidth;
	}

	public void setCellWidth(int cellWidth) {
		mCellWidth = (int) (cellWidth * mDensity);
	}

	public int getCellHeight() {
		return mCellHeight;
	}

	public void setCellHeight(int cellHeight) {
		// The argument is in dp and is converted to pixels here, like the default set in
		// initialize.
		mCellHeight = (int) (cellHeight * mDensity);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(),
				widthMeasureSpec),
				getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec));

		int width = getMeasuredWidth();
		int height = mCellHeight;

		int count = getChildCount();

		// With no children the group is the parent's width but zero high, and the loop below never
		// runs.
		if (count <= 0) {
			height = 0;
		}

		int firstrow = count % 3;

		int rowCount = firstrow;
		// Once there are three or more children every row, the first included, has three columns,
		// so count % 3 only matters for one or two children. rowCount is therefore 1, 2 or 3
		// whenever children exist, and the division below cannot be by zero.
		if (count >= 3) {
			rowCount = 3;
		}

		int CWidth = 0;
		int CHeight = mCellHeight;
		for (int i = 0; i < count; i++) {

			if (i > 0 && i % 3 == 0) {
				rowCount = 3;
			}

			CWidth = width / rowCount;

			// Only a lone child keeps mCellHeight. For example, with width 900 and five children,
			// each cell is 300x300 and the height is 300 plus 300 for the second row, giving 600.
			if (rowCount > 1) {
				CHeight = CWidth;
			}

			if (i < 3 && rowCount > 1) {
				height = CHeight;
			}

			if (i > 0 && i % 3 == 0) {
				height = height + CHeight;
			}

			View child = getChildAt(i);
			child.measure(
					MeasureSpec.makeMeasureSpec(CWidth, MeasureSpec.EXACTLY),
					MeasureSpec.makeMeasureSpec(CHeight, MeasureSpec.EXACTLY));
		}
		setMeasuredDimension(width, height);

	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {

		int count = getChildCount();
		int lengthX = 0;
		int lengthY = 0;

		for (int i = 0; i < count; i++) {
			View v = getChildAt(i);
			int width = v.getMeasuredWidth();
			int height = v.getMeasuredHeight();

			// Every third child starts a new row, matching the row break counted in onMeasure. The
			// row is advanced by the child's own measured height, which equals that of the cells
			// above it.
			if ((i) % 3 == 0 && i > 0) {
				lengthX = 0;
				lengthY += height;
			}

			v.layout(lengthX, lengthY, lengthX + width, lengthY + height);
			lengthX += width;
		}
	}

}
