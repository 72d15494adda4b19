/*
 * ListView with a pull-to-refresh header and a load-more footer, both added in the constructor. A
 * downward drag longer than PULL_DISTANCE dp, released while the first row shows, calls
 * startRefresh. Scrolling to the end or tapping the footer calls startLoadMore. Each start sets a
 * busy flag, changes the hint and calls the listener once, and the owner must call stopRefresh or
 * stopLoadMore when its data arrives, or later requests are ignored. Load-more also needs
 * setPullLoadEnable(true) and a visible footer.
 */
package com.wj.record.xlistview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import com.wj.property.R;

/**
 * 下拉刷新 (header) 与加载更多 (footer) 的ListView
 */
public class XListView extends ListView implements AbsListView.OnScrollListener {

	/** 下拉超过该距离松手即刷新 */
	private static final int PULL_DISTANCE = 60;

	public interface IXListViewListener {
		void onRefresh();

		void onLoadMore();
	}

	private IXListViewListener mListener;
	private final View mHeaderView;
	private final TextView mHeaderHint;
	private final TextView mHeaderTime;
	private final View mFooterView;
	private final TextView mFooterHint;
	private boolean mPullLoading;
	private boolean mRefreshing;
	private boolean mEnablePullLoad;
	/**
	 * -1 means no gesture is in progress; it is reset on every release or cancel.
	 */
	private float mDownY = -1;

	public XListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater inflater = LayoutInflater.from(context);
		mHeaderView = inflater.inflate(R.layout.xlistview_header, this, false);
		mHeaderHint = (TextView) mHeaderView.findViewById(R.id.xlistview_header_hint_textview);
		mHeaderTime = (TextView) mHeaderView.findViewById(R.id.xlistview_header_time);
		// With false, the header and footer are not selectable, but they still count as rows in
		// the adapter and in onScroll's totalItemCount.
		addHeaderView(mHeaderView, null, false);
		mFooterView = inflater.inflate(R.layout.xlistview_footer, this, false);
		mFooterHint = (TextView) mFooterView.findViewById(R.id.xlistview_footer_hint_textview);
		mFooterView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				startLoadMore();
			}
		});
		addFooterView(mFooterView, null, false);
		setOnScrollListener(this);
	}

	public void setXListViewListener(IXListViewListener listener) {
		mListener = listener;
	}

	public void setPullLoadEnable(boolean enable) {
		mEnablePullLoad = enable;
		mFooterView.setVisibility(enable ? VISIBLE : GONE);
	}

	/**
	 * Public so the owner can start a refresh from code; the flag turns repeated pulls into no-ops
	 * until stopRefresh.
	 */
	public void startRefresh() {
		if (mRefreshing) {
			return;
		}
		mRefreshing = true;
		mHeaderHint.setText("正在刷新...");
		if (mListener != null) {
			mListener.onRefresh();
		}
	}

	public void stopRefresh() {
		mRefreshing = false;
		mHeaderHint.setText("下拉刷新");
	}

	private void startLoadMore() {
		// The guard matters because onScroll fires many times while the end stays visible; without
		// it onLoadMore would run once per scroll event.
		if (!mEnablePullLoad || mPullLoading || mFooterView.getVisibility() != VISIBLE) {
			return;
		}
		mPullLoading = true;
		mFooterHint.setText("正在加载...");
		if (mListener != null) {
			mListener.onLoadMore();
		}
	}

	public void stopLoadMore() {
		mPullLoading = false;
		mFooterHint.setText("查看更多");
	}

	public void setRefreshTime(String time) {
		mHeaderTime.setText("最近更新:" + time);
	}

	public void hideFooterView() {
		mFooterView.setVisibility(GONE);
	}

	public void showFooterView() {
		if (mEnablePullLoad) {
			mFooterView.setVisibility(VISIBLE);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
			case MotionEvent.ACTION_DOWN:
				mDownY = ev.getRawY();
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				float pulled = ev.getRawY() - mDownY;
				mDownY = -1;
				// The threshold scales with density: 60 dp is 120 px at density 2. Raw screen Y is
				// used, so the distance is measured from where the finger went down.
				if (getFirstVisiblePosition() == 0 && pulled > PULL_DISTANCE * getResources().getDisplayMetrics().density) {
					startRefresh();
				}
				break;
			default:
				break;
		}
		// The event is always passed on, so ordinary scrolling and clicks still work.
		return super.onTouchEvent(ev);
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		// 滑到最底部时加载更多
		if (totalItemCount > 2 && firstVisibleItem > 0 && firstVisibleItem + visibleItemCount >= totalItemCount) {
			startLoadMore();
		}
	}
}
