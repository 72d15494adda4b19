// Stand-in for the Baidu map SDK (not served here; a map renderer): draws nothing, keeps what it is given.
package com.baidu.mapapi.map;

public class BitmapDescriptor {

	public final int resourceId;

	BitmapDescriptor(int resourceId) {
		this.resourceId = resourceId;
	}
}
