/*
 * Robolectric tests for the property home screen; start() sets up a phone position and a logged-in
 * staff member, then builds the activity through setup. The tests check the area name shown and
 * the cached login, that each of the eight grid labels opens its screen or toasts for the one
 * without a screen, and that the avatar opens the drawer with a scale animation. They also check
 * that Redis pub/sub messages refresh an open repair list, close the home and clear the cached
 * staff, and that destroying the home drops its subscription.
 */
package com.pelrolio.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.sd.core.common.CacheManager;
import com.wj.AppTestBase;
import com.wj.Host;
import com.wj.index.Main2Activity;
import com.wj.login.LoginRespondBO;
import com.wj.property.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.LinkedHashMap;
import java.util.Map;

import redis.clients.jedis.Jedis;

public class PropertyMainActivityTest extends AppTestBase {

	private PropertyMainActivity start() throws Exception {
		// Both are set up before buildActivity, so the screen finds the location and login data
		// during setup.
		Host.phone(Host.DEVICE_ID, 26.08, 119.30, "阳光花园1号门");
		Host.loggedIn(1, "13800000001", Host.DEVICE_ID);
		return Robolectric.buildActivity(PropertyMainActivity.class).setup().get();
	}

	@Test
	public void showsTheAreaCachesTheStaffAndDispatchesEachFunctionByLabel() throws Exception {
		PropertyMainActivity activity = start();
		TextView area = activity.findViewById(R.id.property_mian_areaname);
		Host.waitFor(() -> "阳光花园".equals(area.getText().toString()));
		assertEquals("张伟", ((LoginRespondBO) CacheManager.readObject("LoginRespondBO")).getName());

		// LinkedHashMap keeps insertion order, matching grid positions 0 to 7; a null target means
		// the cell must only show a toast.
		Map<String, Class<?>> targets = new LinkedHashMap<String, Class<?>>();
		targets.put("报事报修", RepairActivity.class);
		targets.put("员工考勤", Main2Activity.class);
		targets.put("发布公告", PostNoticeActivity.class);
		targets.put("收件", ConsigneeActivity.class);
		targets.put("收费", PropertyPayRecordActivity.class);
		targets.put("信息通", null);
		targets.put("访客登记", VisitoRegistrationActivity.class);
		targets.put("车辆查询", VehicleQueryActivity.class);
		GridView grid = activity.findViewById(R.id.property_activity_gridview);
		assertEquals(8, grid.getAdapter().getCount());
		int position = 0;
		for (Map.Entry<String, Class<?>> target : targets.entrySet()) {
			View cell = grid.getAdapter().getView(position, null, grid);
			assertEquals(target.getKey(), ((TextView) cell.findViewById(R.id.tv_item)).getText().toString());
			// The click listener is called directly, so dispatch is tested without layout;
			// getNextStartedActivity consumes the intent it returns, so each check sees only its
			// own click.
			grid.getOnItemClickListener().onItemClick(grid, cell, position++, 0);
			if (target.getValue() == null) {
				assertEquals("功能开发中", ShadowToast.getTextOfLatestToast());
				assertNull(shadowOf(activity).getNextStartedActivity());
			} else {
				assertEquals(target.getValue().getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
			}
		}
	}

	@Test
	public void iconOpensTheDrawerWithTheSlideAnimation() throws Exception {
		PropertyMainActivity activity = start();
		DrawerLayout drawer = activity.findViewById(R.id.drawerLayout);
		activity.findViewById(R.id.fragment_mine_icon).performClick();
		Host.waitFor(() -> {
			// computeScroll is driven by hand so the drawer's settle animation advances under
			// Robolectric.
			drawer.computeScroll();
			return drawer.isDrawerOpen(Gravity.LEFT);
		});
		// The main content child must be scaled below 1 while the drawer is open.
		assertTrue(drawer.getChildAt(0).getScaleX() < 1f);
	}

	@Test
	public void redisMessagesReachTheOpenScreens() throws Exception {
		PropertyMainActivity activity = start();
		ActivityController<RepairActivity> repairs = Robolectric.buildActivity(RepairActivity.class).setup();
		com.wj.record.xlistview.XListView list = repairs.get().findViewById(R.id.fragment_discover_listview);
		// The count of the list's adapter includes the header and footer rows.
		Host.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 4);
		try (Jedis jedis = new Jedis("127.0.0.1", 6379)) {
			// Redis pub/sub keeps no backlog, so a message published before the app subscribes
			// would be lost; the test waits until the channel has a subscriber.
			Host.waitFor(() -> Integer.parseInt(jedis.pubsubNumSub("ihomeplatform").get("ihomeplatform")) > 0);
			// Identity is compared, so the wait ends once the list has been given a new adapter.
			Object before = list.getAdapter();
			jedis.publish("ihomeplatform", "HAVE_NEW_DEMAND_REPAIR");
			Host.waitFor(() -> list.getAdapter() != before);
			// The second message ends the session: the home must then finish and the cached
			// StaffBO must be gone.
			jedis.publish("ihomeplatform", "close_app");
		}
		Host.waitFor(() -> activity.isFinishing());
		assertNull(CacheManager.readObject("StaffBO"));
	}

	@Test
	public void aClosedHomeEndsItsRedisSubscription() throws Exception {
		try (Jedis jedis = new Jedis("127.0.0.1", 6379)) {
			// The count is taken first because other subscribers may exist; the test expects
			// exactly one more while the home lives and the old count after destroy.
			int before = subscribers(jedis);
			Host.phone(Host.DEVICE_ID, 26.08, 119.30, "阳光花园1号门");
			Host.loggedIn(1, "13800000001", Host.DEVICE_ID);
			ActivityController<PropertyMainActivity> home = Robolectric.buildActivity(PropertyMainActivity.class).setup();
			Host.waitFor(() -> subscribers(jedis) == before + 1);
			home.pause().stop().destroy();
			Host.waitFor(() -> subscribers(jedis) == before);
		}
	}

	private static int subscribers(Jedis jedis) {
		// pubsubNumSub returns a map from channel to subscriber count, with the count as a string.
		return Integer.parseInt(jedis.pubsubNumSub("ihomeplatform").get("ihomeplatform"));
	}
}
