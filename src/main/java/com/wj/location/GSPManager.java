/*
 * Starts Baidu location updates as soon as it is built and keeps only the latest fix, which is
 * overwritten on each callback; getBDLocation returns null until the first callback arrives.
 */
package com.wj.location;

import android.content.Context;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;

/**
 * 定位管理, 保存最新的定位结果
 */
public class GSPManager {

	private BDLocation mBDLocation;

	public GSPManager(Context context) {
		// The application context is used, so the client does not hold on to the calling activity.
		LocationClient client = new LocationClient(context.getApplicationContext());
		client.registerLocationListener(new BDLocationListener() {
			@Override
			public void onReceiveLocation(BDLocation location) {
				mBDLocation = location;
			}
		});
		LocationClientOption option = new LocationClientOption();
		option.setOpenGps(true);
		option.setCoorType("bd09ll");
		option.setScanSpan(1000);
		client.setLocOption(option);
		client.start();
	}

	public BDLocation getBDLocation() {
		return mBDLocation;
	}
}
