// Stand-in for the Baidu map SDK (not served here; a map renderer): draws nothing, keeps what it is given.
package com.baidu.mapapi.map;

import java.util.ArrayList;
import java.util.List;

public class BaiduMap {

	public boolean myLocationEnabled;
	public MyLocationData myLocationData;
	public MapStatus mapStatus;
	public final List<Overlay> overlays = new ArrayList<Overlay>();
	public OnMarkerClickListener markerClickListener;
	public InfoWindow infoWindow;

	public interface OnMarkerClickListener {
		boolean onMarkerClick(Marker marker);
	}

	public void setMyLocationEnabled(boolean enabled) {
		myLocationEnabled = enabled;
	}

	public void setMyLocationData(MyLocationData data) {
		myLocationData = data;
	}

	/**
	 * Sets the status at once, with no animated camera move as in the Baidu SDK.
	 */
	public void animateMapStatus(MapStatusUpdate update) {
		mapStatus = update.status;
	}

	public Overlay addOverlay(OverlayOptions options) {
		Overlay overlay = options.create();
		overlays.add(overlay);
		return overlay;
	}

	public void setOnMarkerClickListener(OnMarkerClickListener listener) {
		markerClickListener = listener;
	}

	public void showInfoWindow(InfoWindow window) {
		infoWindow = window;
	}
}
