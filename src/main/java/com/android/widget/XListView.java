package com.android.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ListView;
import android.widget.TextView;

import com.ralvaria.activity.R;

/**
 * A ListView with a pull-to-refresh header at adapter position 0. Pulling the list down at its top
 * past the header's full height and releasing it shows the loading state and calls onRefresh;
 * stopRefresh hides the header again. It adds no footer: callers manage their own.
 */
public class XListView extends ListView {

	/**
	 * Pulls move the header by this fraction of the finger's travel.
	 */
	private static final float OFFSET_RATIO = 1.8f;

	private IXListViewListener mListener;
	private View mHeaderContent;
	private View mArrow;
	private View mProgressBar;
	private TextView mHintView;
	private TextView mTimeView;
	/** Header height past which a release refreshes, and at which it stays while refreshing. */
	private int mReadyHeight;
	private int mTouchSlop;
	private boolean mRefreshing;
	private float mLastY = -1;

	public XListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initHeader(context);
	}

	public XListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initHeader(context);
	}

	public XListView(Context context) {
		super(context);
		initHeader(context);
	}

	private void initHeader(Context context) {
		View header = LayoutInflater.from(context).inflate(R.layout.xlistview_header, null);
		mHeaderContent = header.findViewById(R.id.xlistview_header_content);
		mArrow = header.findViewById(R.id.xlistview_header_arrow);
		mProgressBar = header.findViewById(R.id.xlistview_header_progressbar);
		mHintView = (TextView) header.findViewById(R.id.xlistview_header_hint_textview);
		mTimeView = (TextView) header.findViewById(R.id.xlistview_header_time);
		// This text view's height in the layout must be a fixed size. MATCH_PARENT or WRAP_CONTENT
		// would read as a negative threshold here.
		mReadyHeight = header.findViewById(R.id.xlistview_header_text).getLayoutParams().height;
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		// Not selectable, so a tap on the header never reaches the item click listener.
		addHeaderView(header, null, false);
	}

	public void setXListViewListener(IXListViewListener listener) {
		mListener = listener;
	}

	/**
	 * Ends a refresh: the header folds away and shows the pull hint again.
	 */
	public void stopRefresh() {
		if (mRefreshing) {
			// Cleared before the resize, so the hint returns to normal and the arrow comes back.
			mRefreshing = false;
			setHeaderHeight(0);
		}
	}

	/**
	 * Nothing to end: loading more goes through the callers' own footer.
	 */
	public void stopLoadMore() {
	}

	/**
	 * Shows the time of the last refresh under the hint.
	 */
	public void setRefreshTime(String time) {
		mTimeView.setText(getContext().getString(R.string.xlistview_header_last_time) + time);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// -1 means no gesture is in progress. If the first event seen is not a DOWN, the gesture
		// starts from it.
		if (mLastY == -1) {
			mLastY = ev.getRawY();
		}
		// Read before any change, so a release decides on the height as it was pulled.
		int height = mHeaderContent.getLayoutParams().height;
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mLastY = ev.getRawY();
			break;
		case MotionEvent.ACTION_MOVE:
			float deltaY = ev.getRawY() - mLastY;
			// While refreshing, pulls are ignored and the header stays at mReadyHeight.
			boolean atTop = !mRefreshing && getFirstVisiblePosition() == 0;
			// Once the header shows, every move is taken, upward ones too, even within the slop.
			if (atTop && (height > 0 || deltaY > mTouchSlop)) {
				// Only whole pixels of header are taken, the rest of the travel counts next time.
				int step = (int) (deltaY / OFFSET_RATIO);
				// E.g. a 10 px move gives step 5 and moves mLastY by 9, leaving 1 px for the next
				// event.
				mLastY += step * OFFSET_RATIO;
				// Upward moves shrink the header, never below 0.
				setHeaderHeight(Math.max(0, height + step));
				// The list is told the gesture is cancelled, so it neither scrolls nor clicks a row
				// while the header is pulled.
				MotionEvent cancel = MotionEvent.obtain(ev);
				cancel.setAction(MotionEvent.ACTION_CANCEL);
				super.onTouchEvent(cancel);
				cancel.recycle();
				return true;
			}
			// At the top a downward move within the touch slop keeps its start, so a slow pull
			// still gets past the slop.
			if (!atTop || deltaY < 0) {
				mLastY = ev.getRawY();
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			mLastY = -1;
			// A CANCEL only folds the header away. A refresh also needs a listener.
			if (!mRefreshing && height > mReadyHeight && mListener != null
					&& ev.getAction() == MotionEvent.ACTION_UP) {
				mRefreshing = true;
				// mRefreshing is set first, so the header shows the loading hint and the progress
				// bar.
				setHeaderHeight(mReadyHeight);
				mListener.onRefresh();
			} else if (!mRefreshing && height > 0) {
				setHeaderHeight(0);
			}
			break;
		}
		// Taps and moves that do not pull the header go on to the list, so scrolling and clicks
		// still work.
		return super.onTouchEvent(ev);
	}

	/**
	 * Sets the visible header height and the hint, arrow and progress bar that go with it.
	 */
	private void setHeaderHeight(int height) {
		mHeaderContent.getLayoutParams().height = height;
		mHeaderContent.requestLayout();
		int hint = mRefreshing ? R.string.xlistview_header_hint_loading
				: height > mReadyHeight ? R.string.xlistview_header_hint_ready
				: R.string.xlistview_header_hint_normal;
		mHintView.setText(hint);
		mArrow.setVisibility(mRefreshing ? View.INVISIBLE : View.VISIBLE);
		mProgressBar.setVisibility(mRefreshing ? View.VISIBLE : View.INVISIBLE);
	}

	/**
	 * Told when the list is pulled to refresh; onLoadMore is for callers' own paging and this list
	 * never calls it.
	 */
	public interface IXListViewListener {
		public void onRefresh();

		public void onLoadMore();
	}
}
