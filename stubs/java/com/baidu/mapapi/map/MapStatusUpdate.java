// Stand-in for the Baidu map SDK (not served here; a map renderer): draws nothing, keeps what it is given.
package com.baidu.mapapi.map;

public class MapStatusUpdate {

	final MapStatus status;

	MapStatusUpdate(MapStatus status) {
		this.status = status;
	}
}
