/*
 * Robolectric tests for the sign-in screens in com.wj.notused, run against Host's server and a
 * BaiduMap whose public fields show what was drawn. The first test counts punch records in Host's
 * server state around a tap, stops the server to get the network-error toast, then follows the
 * record button to the map and checks navigatorTo. The other two tests check the record list rows
 * and the markers, line and info window that MapPaintUtils adds.
 */
package com.wj.notused;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.PolylineOptions;
import com.wj.AppTestBase;
import com.wj.Host;
import com.wj.app.ActivityNameConstants;
import com.wj.map.MapPaintUtils;
import com.wj.property.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** The legacy screens in com.wj.notused, AppBaseActivity.navigatorTo and MapPaintUtils. */
public class LegacyScreensTest extends AppTestBase {

	@Test
	public void signInImageSendsAPunchAndRecordButtonOpensTheMap() throws Exception {
		Host.phone(Host.DEVICE_ID, 26.0801, 119.3012, "阳光花园1号门");
		Host.loggedIn(1, "13800000001", Host.DEVICE_ID);
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		// The records array in Host's state is counted before the tap, so the punch must add
		// exactly one entry.
		int before = Host.state().getAsJsonArray("records").size();
		Host.idle();
		activity.findViewById(R.id.simpleImage).performClick();
		Host.waitForToast("签到成功");
		assertEquals(before + 1, Host.state().getAsJsonArray("records").size());
		Host.stopServer();
		// The finally restarts the server even if the toast never comes, so the steps below and
		// later tests can still reach it.
		try {
			activity.findViewById(R.id.simpleImage).performClick();
			Host.waitForToast("网络出错");
		} finally {
			Host.startServer();
		}

		activity.findViewById(R.id.get_record_btn).performClick();
		Intent map = shadowOf(activity).getNextStartedActivity();
		assertEquals(MapActivity.class.getName(), map.getComponent().getClassName());
		// The map activity is built from the intent that was actually started, so it gets the same
		// extras.
		MapActivity mapActivity = Robolectric.buildActivity(MapActivity.class, map).setup().get();
		assertNotNull(mapActivity.findViewById(R.id.bmapView));
		assertEquals("签到", ((TextView) mapActivity.findViewById(R.id.map_sign_in)).getText().toString());

		// navigatorTo must turn the name constant into an intent for SignRecordActivity.
		activity.navigatorTo(ActivityNameConstants.SignRecordActivity, new Intent());
		assertEquals(SignRecordActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void signRecordListsThirtyDaysOfRecords() throws Exception {
		Host.loggedIn(1, "13800000001", Host.DEVICE_ID);
		SignRecordActivity activity = Robolectric.buildActivity(SignRecordActivity.class).setup().get();
		ListView list = activity.findViewById(R.id.sign_record_list);
		// The adapter is set only after the server replies, so the test waits until it exists and
		// holds 10 rows.
		Host.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 10);
		View row = list.getAdapter().getView(0, null, list);
		// 16 characters is the length of a yyyy-MM-dd HH:mm text: 10 for the date, 1 space, 5 for
		// the time.
		assertEquals(16, ((TextView) row.findViewById(R.id.time_record_items_list)).getText().length());
	}

	@Test
	public void mapPaintUtilsDrawsMarkersALineAndAnInfoWindowOnTap() {
		BaiduMap map = new BaiduMap();
		new MapPaintUtils(map, RuntimeEnvironment.getApplication()).addLine();
		// Six overlays are added; the one at index 5 is the polyline, and it has five points.
		assertEquals(6, map.overlays.size());
		assertEquals(5, ((PolylineOptions) map.overlays.get(5).options).points.size());
		Marker third = (Marker) map.overlays.get(2);
		// Calls the listener that addLine registered directly, as a tap on the marker at index 2
		// would.
		map.markerClickListener.onMarkerClick(third);
		assertEquals(26.024337, map.infoWindow.position.latitude, 1e-9);
		// The window must be placed at latitude 26.024337 with a y offset of -47.
		assertEquals(-47, map.infoWindow.yOffset);
	}
}
