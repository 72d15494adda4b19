/*
 * Main screen with three tabs (attendance records, map sign-in and a personal page), each a
 * fragment in one frame layout. onCreate marks the map tab active in shared preferences, reads the
 * staff object cached at login, shows the map tab and listens on EventBus until onDestroy. Tab
 * clicks go through pageFragment, which swaps fragments, and setTabBtn, which swaps icons and
 * title and keeps IS_MAP current. loadServerTime stores the server clock offset.
 */
package com.wj.index;

import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Context;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.sd.core.common.CacheManager;
import com.sd.core.network.MyRespondBO;
import com.sd.core.network.OkHttpClientManager;
import com.sd.core.utils.me.L;
import com.sd.core.utils.me.SPUtils;
import com.sd.core.utils.me.ToastUtil;
import com.squareup.okhttp.Request;
import com.wj.app.AppBaseActivity;
import com.wj.map.MapFragment;
import com.wj.mine.MineFragment;
import com.wj.net.RequestUrl;
import com.wj.property.R;
import com.wj.record.RecordFragment;

import de.greenrobot.event.EventBus;

public class Main2Activity extends AppBaseActivity {

	/**
	 * Shared-preferences key for server time minus device time in milliseconds; it is public and
	 * static, so other classes can read it.
	 */
	public static String TIME_DIFFERENCE = "time_difference";

	/**
	 * Shared-preferences keys. IS_MAP is true only while the map tab is selected, and IS_SIGN is
	 * reset to false on each start.
	 */
	public String IS_SIGN = "issign";
	public String IS_MAP = "ismap";

	@Bind(R.id.frame_layout)
	FrameLayout mFrameLayout;
	@Bind(R.id.index_record_iv)
	ImageView mIndexRecordIv;
	@Bind(R.id.index_sign_iv)
	ImageView mIndexSignIv;
	@Bind(R.id.index_mine_iv)
	ImageView mIndexMineIv;
	@Bind(R.id.activity_titlebar_title)
	TextView mActivityTitlebarTitle;

	private RecordFragment mRecordFragment;
	private MapFragment mMapFragment;
	private MineFragment mMineFragment;

	private FragmentManager mFragmentManager;
	private Context mContext;
	private String Imei;
	StaffBO mStaffBO;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main2);
		ButterKnife.bind(this);

		mContext = this;
		//获取Fragment管理类
		mFragmentManager = getFragmentManager();
		//初始化点击状态
		SPUtils.put(mContext, IS_MAP, true);
		SPUtils.put(mContext, IS_SIGN, false);
		//获取手机序列号
		TelephonyManager tm = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);

		Imei = tm.getDeviceId();

		L.getInstance().testerror("Imei==" + Imei);
		//取出对象
		mStaffBO = (StaffBO) CacheManager.readObject("StaffBO");
		//绑定监听
		addListener();
		//初始化显示
		pageFragment(1);
		//注册eventBus
		EventBus.getDefault().register(this);

		loadServerTime();

		findViewById(R.id.activity_titlebar_leftText)
				.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						finish();
					}
				});
	}

	/**
	 * Resets all three icons to their unselected images, then highlights the chosen tab and sets
	 * its title. The map tab keeps index_map in both states, and any value other than 0 to 2
	 * leaves the title unchanged.
	 */
	public void setTabBtn(int mStatus) {
		mIndexRecordIv.setImageResource(R.drawable.index_record_off_iv);
		mIndexSignIv.setImageResource(R.drawable.index_map);
		mIndexMineIv.setImageResource(R.drawable.index_mine_off_iv);
		switch (mStatus) {

			case 0:
				SPUtils.put(mContext, IS_MAP, false);
				mActivityTitlebarTitle.setText("考勤记录");
				mIndexRecordIv.setImageResource(R.drawable.index_record_on_iv);
				break;
			case 1:
				mActivityTitlebarTitle.setText("我家考勤");
				SPUtils.put(mContext, IS_MAP, true);
				break;
			case 2:
				SPUtils.put(mContext, IS_MAP, false);
				mActivityTitlebarTitle.setText("我的");
				mIndexMineIv.setImageResource(R.drawable.index_mine_on_iv);
				break;

		}
	}


	public void loadServerTime() {
		String addr = RequestUrl.loadServerTime();

		OkHttpClientManager.getAsyn(addr,
				new OkHttpClientManager.ResultCallback<MyRespondBO>() {

					@Override
					public void onError(Request request, Exception e) {
					}

					@Override
					public void onResponse(MyRespondBO response) {
						// Only responses of kind 7334 carry the time; other kinds and network
						// errors leave any stored offset as it was.
						if (response.getKind() == 7334) {

							long l = Long.parseLong(response.getData());

							// Stores server minus device time. A server value of 1700000005000
							// with a device clock of 1700000000000 stores 5000, so adding the
							// stored value to the device time gives server time.
							SPUtils.put(mContext, TIME_DIFFERENCE, l - System.currentTimeMillis());
						}
					}

				});
	}

	/**
	 * EventBus delivers posted strings here on the main thread; only the exact text toast sorry
	 * shows the message.
	 */
	public void onEventMainThread(String s) {
		if ("toast sorry".equals(s)) {

			ToastUtil.showShortToast(this, "对不起，请使用注册时的手机签到");

		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}

	public void addListener() {
		mIndexRecordIv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				pageFragment(0);
				setTabBtn(0);
			}
		});

		mIndexSignIv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				setTabBtn(1);
				pageFragment(1);
			}
		});

		mIndexMineIv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				pageFragment(2);
				setTabBtn(2);
			}
		});
	}

	/**
	 * 显示Fragment
	 *
	 * @param index
	 */
	public void pageFragment(int index) {
		// Hides every fragment already created, then adds the chosen one on first use or shows it
		// again, so each fragment is made once and keeps its state. An index outside 0 to 2
		// commits a transaction that only hides.
		FragmentTransaction tabs = mFragmentManager.beginTransaction();
		hideFragment(tabs);
		switch (index) {
			case 0:
				if (null == mRecordFragment) {
					mRecordFragment = new RecordFragment();
					tabs.add(R.id.frame_layout, mRecordFragment);
				} else {
					tabs.show(mRecordFragment);
				}
				break;
			case 1:
				if (null == mMapFragment) {
					mMapFragment = new MapFragment();
					tabs.add(R.id.frame_layout, mMapFragment);
				} else {
					tabs.show(mMapFragment);
				}
				break;
			case 2:
				if (null == mMineFragment) {
					mMineFragment = new MineFragment();
					tabs.add(R.id.frame_layout, mMineFragment);
				} else {
					tabs.show(mMineFragment);
				}
				break;
		}
		tabs.commit();
	}

	/**
	 * 隐藏Fragment
	 *
	 * @param tabs
	 */
	private void hideFragment(FragmentTransaction tabs) {
		if (null != mMineFragment) {
			tabs.hide(mMineFragment);
		}
		if (null != mRecordFragment) {
			tabs.hide(mRecordFragment);
		}
		if (null != mMapFragment) {
			tabs.hide(mMapFragment);
		}
	}
}
