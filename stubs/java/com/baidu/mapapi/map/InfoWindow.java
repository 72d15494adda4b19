// Stand-in for the Baidu map SDK (not served here; a map renderer): draws nothing, keeps what it is given.
package com.baidu.mapapi.map;

import android.view.View;

import com.baidu.mapapi.model.LatLng;

public class InfoWindow {

	public final View view;
	public final LatLng position;
	public final int yOffset;

	public InfoWindow(View view, LatLng position, int yOffset) {
		this.view = view;
		this.position = position;
		this.yOffset = yOffset;
	}
}
