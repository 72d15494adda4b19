// Stand-in for the Baidu map SDK (not served here; a map renderer): draws nothing, keeps what it is given.
package com.baidu.mapapi;

import android.content.Context;

public class SDKInitializer {

	public static void initialize(Context context) {
	}
}
