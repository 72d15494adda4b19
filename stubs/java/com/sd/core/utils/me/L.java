// Replaces the app's missing core library: logging through android.util.Log.
package com.sd.core.utils.me;

import android.util.Log;

public class L {

	private static final String TAG = "property";
	private static final L INSTANCE = new L();

	public static L getInstance() {
		return INSTANCE;
	}

	public void testerror(String msg) {
		Log.d(TAG, msg);
	}

	public void verbose(String msg) {
		Log.v(TAG, msg);
	}

	public void error(String msg) {
		Log.e(TAG, msg);
	}
}
