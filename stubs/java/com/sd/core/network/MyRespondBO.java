// Replaces the app's missing core library: a server reply, {"kind": <int>, "data": "<text>"}.
package com.sd.core.network;

public class MyRespondBO {

	private int kind;
	private String data;

	public int getKind() {
		return kind;
	}

	public String getData() {
		return data;
	}
}
