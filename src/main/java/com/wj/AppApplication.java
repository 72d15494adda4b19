/*
 * Application subclass that, after LitePal's own setup in super.onCreate, points the shared cache
 * manager at the app cache directory and initializes Fresco, the Baidu map SDK and Bugly crash
 * reporting.
 */
package com.wj;

import com.baidu.mapapi.SDKInitializer;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.sd.core.common.CacheManager;
import com.tencent.bugly.crashreport.CrashReport;

import org.litepal.LitePalApplication;

public class AppApplication extends LitePalApplication {

	@Override
	public void onCreate() {
		super.onCreate();
		CacheManager.setSysCachePath(getCacheDir().getPath());

		Fresco.initialize(this);//第三方fresco初始化

		//第三方百度地图初始化
		SDKInitializer.initialize(this);
		//第三bugly
		CrashReport.initCrashReport(getApplicationContext(), "YOUR_BUGLY_APP_ID", false);
	}
}
