/*
 * Shows the signed-in staff member's sign-in and sign-out records in a pull-to-refresh list and
 * pages through them. loadSignRecord sends an asynchronous request, keeps only records of kind 1
 * or 2, sorts them, and then either replaces the adapter through setListData or appends to it
 * through addListData; both then show or hide the footer from isFullPage. The field start counts
 * pages: load-more requests page start and then increments it, refresh re-requests page 0 with 10
 * times start rows, and showing the fragment again resets start to 1. mStaffBO must be read from
 * the cache first, because every request uses its personnel id.
 */
package com.wj.record;

import android.app.Fragment;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.sd.core.common.CacheManager;
import com.sd.core.common.parse.JsonMananger;
import com.sd.core.network.MyRespondBO;
import com.sd.core.network.OkHttpClientManager;
import com.sd.core.utils.me.DateUtil;
import com.sd.core.utils.me.L;
import com.sd.core.utils.me.ToastUtil;
import com.squareup.okhttp.Request;
import com.wj.index.StaffBO;
import com.wj.net.RequestUrl;
import com.wj.property.R;
import com.wj.record.xlistview.XListView;

import java.util.Collections;
import java.util.List;

/**
 * 我的考勤记录
 */
public class RecordFragment extends Fragment implements XListView.IXListViewListener {

	private XListView mListView;
	private Handler mHandler;

	/**
	 * 当前页
	 */
	int start = 1;
	StaffBO mStaffBO;
	DateAdapter mDateAdapter;
	/**
	 * Set from the unfiltered batch size on each response and read by hideNoticeFooterView.
	 */
	boolean isFullPage;


	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_record, container, false);
		mListView = (XListView) view.findViewById(R.id.lv_list);
		// 获取本地用户基本信息
		mStaffBO = (StaffBO) CacheManager.readObject("StaffBO");

		initListView();

		// This first load replaces the list, which also creates the adapter that later appends
		// depend on.
		loadSignRecord(0, 10, false);

		return view;

	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		L.getInstance().testerror("hidden=" + hidden);
		if (!hidden) {
			start = 1;
			loadSignRecord(0, 10, false);
		}
	}

	/**
	 * 加载打卡记录列表
	 */
	public void loadSignRecord(int pageIndex, int pageSize, boolean isAdd) {

		OkHttpClientManager.getAsyn(RequestUrl.loadSignRecord(mStaffBO.getPersonnelId(),
				DateUtil.getTime(System.currentTimeMillis(), 29), DateUtil.getTime(System.currentTimeMillis(), -1),
				pageIndex, pageSize),new OkHttpClientManager.ResultCallback<MyRespondBO>() {

			@Override
			public void onError(Request request, Exception e) {

			}

			@Override
			public void onResponse(MyRespondBO response) {
				// Only responses of kind 7307 update the list; any other kind leaves it unchanged.
				if (response.getKind() == 7307) {
					List<RecordBO> mRecordBOList = JsonMananger.jsonToList(response.getData(), RecordBO.class);
					// A full page means the server may hold more records.
					isFullPage = mRecordBOList.size() >= pageSize;

					// 对签到列表数据进行过滤
					for (int t = mRecordBOList.size() - 1; t >= 0; t--) {
						// TODO 打卡方式归类与确认等待确认
						if (mRecordBOList.get(t).getKind() == 1 || mRecordBOList.get(t).getKind() == 2) {
							continue;
						}
						// The loop runs from the end, so each removal shifts only indices that
						// were already visited.
						mRecordBOList.remove(t);

					}

					// The order comes from RecordBO's own comparison, and DateAdapter groups rows
					// by comparing neighbours, so the list must be sorted before it reaches the
					// adapter.
					Collections.sort(mRecordBOList);
					L.getInstance().testerror(mRecordBOList.size() + "mRecordBOList.size()");
					if (isAdd) {

						// An empty filtered page still gets appended, and the footer still follows
						// isFullPage; for example, 10 records of other kinds give an empty list
						// while isFullPage stays true.
						if (mRecordBOList.size() == 0)
							ToastUtil.showShortToast(getActivity(), "已经没有更多数据");
						addListData(mRecordBOList);
					} else
						setListData(mRecordBOList);

				}
			}
		});

	}

	/**
	 * 设置签到列表
	 */
	public void setListData(List<RecordBO> mRecordBOList) {

		// Each replace builds a new adapter rather than clearing the old one.
		mDateAdapter = new DateAdapter(getActivity());
		mDateAdapter.setItems(mRecordBOList);
		mListView.setAdapter(mDateAdapter);

		hideNoticeFooterView(mRecordBOList);

	}

	/**
	 * 追加签到列表数据
	 */
	public void addListData(List<RecordBO> mRecordBOList) {
		// This needs mDateAdapter from an earlier setListData call; an append that arrives first
		// finds it null.
		mDateAdapter.addItems(mRecordBOList);
		mDateAdapter.notifyDataSetChanged();

		hideNoticeFooterView(mRecordBOList);

	}

	public void hideNoticeFooterView(List<RecordBO> list) {
		// Kinds are filtered out of the batch, so the server's page size decides.
		if (!isFullPage) {
			mListView.hideFooterView();

		} else
			mListView.showFooterView();
	}

	public void initListView() {
		mListView.setPullLoadEnable(true);
		mListView.setXListViewListener(this);

		mHandler = new Handler();

		mListView.startRefresh();
	}

	/**
	 * It is called right after the request is queued, so the indicators stop before the response
	 * arrives.
	 */
	private void onLoad() {
		mListView.stopRefresh();
		mListView.stopLoadMore();
		mListView.setRefreshTime("刚刚");
	}

	@Override
	public void onRefresh() {
		// The load runs one second later on the handler created in initListView.
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {

				// A refresh reloads everything shown so far as one page; after two load-mores
				// start is 3, so it asks for page 0 with 30 rows.
				loadSignRecord(0, 10 * start, false);

				onLoad();

			}
		}, 1000);

	}

	@Override
	public void onLoadMore() {
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {

				// start is read before it is incremented, so the first load-more after the initial
				// page 0 asks for page 1.
				loadSignRecord(start, 10, true);
				start++;

				onLoad();
			}
		}, 1000);

	}

}
