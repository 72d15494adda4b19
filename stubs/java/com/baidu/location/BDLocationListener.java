// Stand-in for the Baidu location SDK (not served here): fixes come from the device's own
// LocationManager and Geocoder.
package com.baidu.location;

public interface BDLocationListener {

	void onReceiveLocation(BDLocation location);
}
