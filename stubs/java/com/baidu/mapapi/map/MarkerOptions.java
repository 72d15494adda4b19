// Stand-in for the Baidu map SDK (not served here; a map renderer): draws nothing, keeps what it is given.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public class MarkerOptions extends OverlayOptions {

	public enum MarkerAnimateType {
		none, drop, grow, jump
	}

	BitmapDescriptor icon;
	LatLng position;
	String title;
	MarkerAnimateType animateType = MarkerAnimateType.none;

	public MarkerOptions icon(BitmapDescriptor icon) {
		this.icon = icon;
		return this;
	}

	public MarkerOptions position(LatLng position) {
		this.position = position;
		return this;
	}

	public MarkerOptions title(String title) {
		this.title = title;
		return this;
	}

	public MarkerOptions animateType(MarkerAnimateType type) {
		animateType = type;
		return this;
	}

	@Override
	Overlay create() {
		return new Marker(this);
	}
}
