/*
 * Runs the attendance home screen with the phone's device ID and position set by Host.phone and a
 * cached login, then checks punches and records against what the local server stores. Sign-in and
 * sign-out go through a confirm dialog. The records tab lists server records in an XListView with
 * header and footer rows, and the mine tab shows the profile and logs out. The test that stops the
 * server restarts it in a finally block so later tests in the class still reach one.
 */
package com.wj.index;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.text.Spanned;
import android.text.style.TextAppearanceSpan;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.sd.core.common.CacheManager;
import com.sd.core.utils.me.SPUtils;
import com.wj.AppTestBase;
import com.wj.Host;
import com.wj.property.R;
import com.sd.core.common.parse.JsonMananger;
import com.wj.record.DateAdapter;
import com.wj.record.RecordBO;
import com.wj.record.xlistview.XListView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** Attendance: tabs, server time, sign in and out on the map, records, mine. */
public class AttendanceTest extends AppTestBase {

	/**
	 * The cached staff always keeps the default device ID, so passing another deviceId makes this
	 * phone differ from the registered one.
	 */
	private Main2Activity start(String deviceId) {
		Host.phone(deviceId, 26.0801, 119.3012, "阳光花园1号门");
		Host.loggedIn(1, "13800000001", Host.DEVICE_ID);
		return Robolectric.buildActivity(Main2Activity.class).setup().get();
	}

	private void punch(Main2Activity activity, int button) throws Exception {
		// The click is repeated on each looper pass until a showing AlertDialog results, since an
		// early click may produce none.
		Host.waitFor(() -> {
			activity.findViewById(button).performClick();
			return ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing();
		});
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
	}

	/**
	 * The server appends records, so the newest is last; this throws if the array is empty.
	 */
	private JsonObject lastRecord() throws Exception {
		com.google.gson.JsonArray records = Host.state().getAsJsonArray("records");
		return records.get(records.size() - 1).getAsJsonObject();
	}

	@Test
	public void signInAndOutSendThePositionAndAddressOfThisPhone() throws Exception {
		Main2Activity activity = start(Host.DEVICE_ID);
		// 1 is the default SPUtils returns when nothing is stored, so any other value means the
		// server time difference was saved. It must be under five seconds because both clocks run
		// on this machine.
		Host.waitFor(() -> (long) SPUtils.get(activity, Main2Activity.TIME_DIFFERENCE, 1L) != 1L);
		assertTrue(Math.abs((long) SPUtils.get(activity, Main2Activity.TIME_DIFFERENCE, 1L)) < 5000);

		punch(activity, R.id.map_sign_in);
		Host.waitForToast("签到成功");
		JsonObject record = lastRecord();
		assertEquals(1, record.get("kind").getAsInt());
		// Latitude, longitude and address are exactly what Host.phone set, compared within 1e-9.
		assertEquals(26.0801, record.get("latitude").getAsDouble(), 1e-9);
		assertEquals(119.3012, record.get("longitude").getAsDouble(), 1e-9);
		assertEquals("阳光花园1号门", record.get("address").getAsString());

		punch(activity, R.id.map_sign_out);
		Host.waitForToast("签退成功");
		assertEquals(2, lastRecord().get("kind").getAsInt());

		// the punch is listed first in the records
		activity.findViewById(R.id.index_record_iv).performClick();
		Host.idle();
		XListView list = activity.findViewById(R.id.lv_list);
		// Position 1 is the first record after the header. Matching it to the newest server
		// record's time waits out any list that was loaded before the punch.
		Host.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > 2
				&& ((RecordBO) list.getAdapter().getItem(1)).getAtTime().equals(lastRecord().get("atTime").getAsString()));
		assertEquals(2, ((RecordBO) list.getAdapter().getItem(1)).getKind());
	}

	@Test
	public void signInWithNoNetworkSaysSo() throws Exception {
		Main2Activity activity = start(Host.DEVICE_ID);
		Host.waitFor(() -> (long) SPUtils.get(activity, Main2Activity.TIME_DIFFERENCE, 1L) != 1L);
		// The server is stopped after the time sync so the punch fails on the network; the finally
		// block starts a new server process for the rest of the class.
		Host.stopServer();
		try {
			punch(activity, R.id.map_sign_in);
			Host.waitForToast("网络出错");
		} finally {
			Host.startServer();
		}
	}

	@Test
	public void anotherPhoneIsRefusedAndNothingIsSent() throws Exception {
		Main2Activity activity = start("990000000000009");
		int before = Host.state().getAsJsonArray("records").size();
		// A device ID other than the cached staff's is refused before any dialog, and the server's
		// record count stays the same.
		activity.findViewById(R.id.map_sign_in).performClick();
		Host.waitForToast("对不起，请使用注册时的手机签到");
		assertNull(ShadowDialog.getLatestDialog());
		assertEquals(before, Host.state().getAsJsonArray("records").size());
	}

	@Test
	public void recordsShowLastThirtyDaysOfSignInAndOutNewestFirstThenPage() throws Exception {
		Main2Activity activity = start(Host.DEVICE_ID);
		activity.findViewById(R.id.index_record_iv).performClick();
		Host.idle();
		assertEquals("考勤记录", ((TextView) activity.findViewById(R.id.activity_titlebar_title)).getText().toString());
		XListView list = activity.findViewById(R.id.lv_list);
		Host.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 8);
		ListAdapter adapter = list.getAdapter();
		// header, six records of kinds 1 and 2 (kind 3 and the 40-day-old one left out), footer
		RecordBO newest = (RecordBO) adapter.getItem(1);
		RecordBO oldest = (RecordBO) adapter.getItem(6);
		// atTime strings are zero-padded date text, so string order is time order, newest first
		// here.
		assertTrue(newest.getAtTime().compareTo(oldest.getAtTime()) > 0);
		String text = ((TextView) adapter.getView(1, null, list).findViewById(R.id.txt_date_content)).getText().toString();
		// Characters 11 to 19 of atTime are the HH:mm:ss part; the row joins time, address and the
		// sign-out status with blank lines.
		assertEquals(newest.getAtTime().substring(11, 19) + "\n\n阳光花园1号门\n\n打卡状态:签退", text);

		// pull down: refresh
		list.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
		// The same drag as the repair list's pull; a refresh installs a new adapter, detected by
		// identity.
		list.dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_UP, 10, 400, 0));
		Host.waitFor(() -> list.getAdapter() != adapter);

		// footer: next page, which is empty
		Host.waitFor(() -> list.getAdapter().getCount() == 8);
		// The last position is the footer row.
		View footer = list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list);
		assertEquals(View.VISIBLE, footer.getVisibility());
		footer.performClick();
		// The second page is empty, so the footer click ends with the no-more-data toast.
		Host.waitForToast("已经没有更多数据");
	}

	@Test
	public void aFullPageOfMostlyOtherKindsStillLoadsMore() throws Exception {
		Host.phone(Host.DEVICE_ID, 26.0801, 119.3012, "阳光花园1号门");
		// Staff 3's first page of ten holds only two sign records among other kinds. A page of ten
		// still counts as full, so the footer stays and loads more.
		Host.loggedIn(3, "13800000033", "860000000000003");
		Main2Activity activity = Robolectric.buildActivity(Main2Activity.class).setup().get();
		activity.findViewById(R.id.index_record_iv).performClick();
		Host.idle();
		XListView list = activity.findViewById(R.id.lv_list);
		TextView refreshed = activity.findViewById(R.id.xlistview_header_time);
		// The header time ending in the just-now word shows the refresh finished before the count
		// is checked.
		Host.waitFor(() -> refreshed.getText().toString().endsWith("刚刚") && list.getAdapter().getCount() == 4);
		// header, the two sign records of the ten, footer
		View footer = list.getAdapter().getView(3, null, list);
		assertEquals(View.VISIBLE, footer.getVisibility());
		footer.performClick();
		Host.waitFor(() -> list.getAdapter().getCount() == 5);
		// Loading more adds one record and hides the footer, since that page was not full.
		assertEquals(View.GONE, footer.getVisibility());
	}

	@Test
	public void leavingBeforeTheProfileArrives() throws Exception {
		Host.phone(Host.DEVICE_ID, 26.0801, 119.3012, "阳光花园1号门");
		Host.loggedIn(1, "13800000001", Host.DEVICE_ID);
		ActivityController<Main2Activity> controller = Robolectric.buildActivity(Main2Activity.class).setup();
		controller.get().findViewById(R.id.index_mine_iv).performClick();
		Host.idle();
		// closed while the profile request is out: its reply finds no views
		controller.pause().stop().destroy();
		// About a second of looper runs lets the late reply arrive; the test passes if handling it
		// throws nothing.
		for (int i = 0; i < 25; i++) {
			Thread.sleep(40);
			Host.idle();
		}
	}

	@Test
	public void mineShowsTheProfileAndLogoutClearsTheCache() throws Exception {
		Main2Activity activity = start(Host.DEVICE_ID);
		activity.findViewById(R.id.index_mine_iv).performClick();
		Host.idle();
		TextView job = activity.findViewById(R.id.mine_job_tv);
		TextView department = activity.findViewById(R.id.mine_department_tv);
		Host.waitFor(() -> "维修主管".equals(job.getText().toString()) && "工程部".equals(department.getText().toString()));
		assertEquals("张伟", ((TextView) activity.findViewById(R.id.mine_name_tv)).getText().toString());
		assertEquals("13800000001", ((TextView) activity.findViewById(R.id.mine_phone_tv)).getText().toString());

		activity.findViewById(R.id.fragment_mine_linlayout_logout).performClick();
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		// Confirming logout finishes the activity and deletes the cached StaffBO.
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Host.idle();
		assertTrue(activity.isFinishing());
		assertNull(CacheManager.readObject("StaffBO"));
	}

	@Test
	public void timelineShowsOneDateHeaderPerTimeWithTheFirstThreeCharactersStyledApart() {
		// Uses DateAdapter directly, without a list; two records at the same time share one date
		// header, shown on the first row only.
		DateAdapter adapter = new DateAdapter(RuntimeEnvironment.getApplication());
		adapter.setItems(JsonMananger.jsonToList("[{\"atTime\":\"2026-12-16 09:00:00.000\",\"kind\":1,\"address\":\"A\"},"
				+ "{\"atTime\":\"2026-12-16 09:00:00.000\",\"kind\":2,\"address\":\"B\"}]", RecordBO.class));
		View first = adapter.getView(0, null, null);
		View second = adapter.getView(1, null, null);
		assertEquals(View.VISIBLE, first.findViewById(R.id.rl_title).getVisibility());
		assertEquals(View.GONE, second.findViewById(R.id.rl_title).getVisibility());
		Spanned date = (Spanned) ((TextView) first.findViewById(R.id.txt_date_time)).getText();
		// The first appearance span on the date text ends at index 3, so only its first three
		// characters are styled apart.
		assertEquals(3, date.getSpanEnd(date.getSpans(0, 1, TextAppearanceSpan.class)[0]));
		// The second row shows kind 2 as sign-out, with its own address B.
		assertEquals("09:00:00\n\nB\n\n打卡状态:签退", ((TextView) second.findViewById(R.id.txt_date_content)).getText().toString());
	}
}
