// Stand-in for the Baidu map SDK (not served here; a map renderer): draws nothing, keeps what it is given.
package com.baidu.mapapi.map;

public abstract class OverlayOptions {

	Overlay create() {
		return new Overlay(this);
	}
}
