// Replaces the app's missing core library: an event sent over EventBus.
package com.sd.core.utils.me;

public class MyMessage {

	private String type;
	private Object data;

	public MyMessage(String type) {
		this.type = type;
	}

	public MyMessage(String type, Object data) {
		this.type = type;
		this.data = data;
	}

	public String getType() {
		return type;
	}

	public Object getData() {
		return data;
	}
}
