// Replaces the app's missing core library: posts a message on EventBus.
package com.sd.core.utils.me;

import de.greenrobot.event.EventBus;

public class ReflashUtils {

	public static void sendFlash(MyMessage message) {
		EventBus.getDefault().post(message);
	}
}
