// Stand-in for Tencent's crash reporting (a crash-report service, not had here): sends nothing.
package com.tencent.bugly.crashreport;

import android.content.Context;

public class CrashReport {

	public static void initCrashReport(Context context, String appId, boolean debug) {
	}
}
