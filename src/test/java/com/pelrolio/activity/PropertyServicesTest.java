/*
 * End-to-end Robolectric tests for the property services. Each test logs in a staff member when
 * the screen needs one, drives the real screens by setting text and clicking, and waits for the
 * expected toast. It then checks what the server side recorded, read through Host.state and last,
 * or the SMS it sent. They cover posting a notice with a replaced photo and parcel search through
 * SMS and record. They also cover arrears reminders for property and parking fees, vehicle lookup
 * by plate with dialing, and visitor registration through the building and room spinners.
 */
package com.pelrolio.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.wj.AppTestBase;
import com.wj.Host;
import com.wj.property.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

/** Notices, parcels, arrears, vehicles and visitors. */
public class PropertyServicesTest extends AppTestBase {

	/**
	 * Returns the most recently added entry of the named array; with an empty array get(-1)
	 * throws, so call it only after a save succeeded.
	 */
	private static JsonObject last(String list) throws Exception {
		JsonArray items = Host.state().getAsJsonArray(list);
		return items.get(items.size() - 1).getAsJsonObject();
	}

	/**
	 * Reads the text of a TextView found by id under the given parent view.
	 */
	private static String text(View parent, int id) {
		return ((TextView) parent.findViewById(id)).getText().toString();
	}

	@Test
	public void noticeNeedsTextAndIsPostedForTheArea() throws Exception {
		Host.loggedIn(1, "13800000001", Host.DEVICE_ID);
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), PostNoticeActivity.class).putExtra("type", "发布公告");
		PostNoticeActivity activity = Robolectric.buildActivity(PostNoticeActivity.class, intent).setup().get();
		assertEquals("发布", text(activity.getWindow().getDecorView(), R.id.otheractivity_titlebar_send));
		activity.findViewById(R.id.otheractivity_titlebar_send).performClick();
		// Sending with no text must be refused with a toast before any request goes out.
		assertEquals("请输入内容", ShadowToast.getTextOfLatestToast());
		// a photo picked again for the slot replaces the one before
		Robolectric.buildContentProvider(Gallery.class).create("media");
		Gallery.pick(activity, R.id.activity_share_image1, new File("stubs/server/data/images/icon/owner1001.png"), Uri.parse("content://media/external/images/media/0"));
		Thread.sleep(2);
		Gallery.pick(activity, R.id.activity_share_image1, new File("stubs/server/data/images/repair/leak.png"), Uri.parse("content://media/external/images/media/1"));
		((EditText) activity.findViewById(R.id.fragment_share_edittext)).setText("明天停水");
		activity.findViewById(R.id.otheractivity_titlebar_send).performClick();
		Host.waitForToast("公告发布成功");
		JsonObject notice = last("notices");
		assertEquals("明天停水", notice.get("content").getAsString());
		assertEquals("1", notice.get("area_id").getAsString());
		// Only the suffix of the title is checked, not the whole title.
		assertTrue(notice.get("title").getAsString().endsWith("[公告]"));
		// Both picks went to slot 1, so the second replaced the first: slot 1 holds a file named
		// from the staff phone, and slot 2 stays null.
		assertTrue(notice.get("image_filename_1").getAsString().startsWith("13800000001_"));
		assertTrue(notice.get("image_filename_2").isJsonNull());
	}

	@Test
	public void parcelOwnerFoundByPhoneGetsTheSmsAndTheRecordIsSaved() throws Exception {
		Host.loggedIn(1, "13800000001", Host.DEVICE_ID);
		ConsigneeActivity search = Robolectric.buildActivity(ConsigneeActivity.class).setup().get();
		EditText phone = search.findViewById(R.id.consigneeactivity_phone_et);
		phone.setText("13900000009");
		search.findViewById(R.id.consigneeactivity_search_btn).performClick();
		// An unknown phone must give the not-found toast before the known number is searched.
		Host.waitForToast("未获取到该手机的业主");
		phone.setText("13900000002");
		search.findViewById(R.id.consigneeactivity_search_btn).performClick();
		ListView owners = search.findViewById(R.id.consignee_activity_listview);
		// The second phone owns two rooms; row 1 is opened.
		Host.waitFor(() -> owners.getAdapter() != null && owners.getAdapter().getCount() == 2);
		View row = owners.getAdapter().getView(1, null, owners);
		assertEquals("房间号:201", text(row, R.id.item_consignee_room));
		owners.performItemClick(row, 1, 1);
		// The intent the search screen started builds the detail screen, so it carries the
		// OwnerInfo extra that ConsigneeDetailActivity requires.
		Intent detail = shadowOf(search).getNextStartedActivity();

		ConsigneeDetailActivity activity = Robolectric.buildActivity(ConsigneeDetailActivity.class, detail).setup().get();
		assertEquals("楼栋号:2栋", text(activity.getWindow().getDecorView(), R.id.consignee_detail_building));
		activity.findViewById(R.id.consignee_detail_send_btn).performClick();
		// An empty message is refused locally, so no SMS is sent yet.
		assertEquals("请输入内容", ShadowToast.getTextOfLatestToast());
		((EditText) activity.findViewById(R.id.consignee_detail_message)).setText("您的快递已到物业中心");
		activity.findViewById(R.id.consignee_detail_send_btn).performClick();
		Host.waitForToast("短信提醒发送成功");
		// The SMS to the owner's phone must match the typed text, and the stored record keeps the
		// owner's id and the staff member's personnel id.
		assertEquals("您的快递已到物业中心", Host.lastSms("13900000002"));
		JsonObject parcel = last("parcels");
		assertEquals("1002", parcel.get("account_id").getAsString());
		assertEquals("1", parcel.get("personnel_id").getAsString());
	}

	@Test
	public void arrearsListShowsOwnersAndSendsTheReminder() throws Exception {
		Host.loggedIn(1, "13800000001", Host.DEVICE_ID);
		PropertyPayRecordActivity activity = Robolectric.buildActivity(PropertyPayRecordActivity.class).setup().get();
		ListView list = activity.findViewById(R.id.listView);
		// The arrears list first shows one row; the row's name is waited on because it may fill in
		// after the view is bound.
		Host.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1);
		View row = list.getAdapter().getView(0, null, list);
		Host.waitFor(() -> "1栋101业主".equals(text(row, R.id.item_propertypay_record_name)));
		assertEquals(" 欠物业费1200.5元", text(row, R.id.item_propertypay_record_money));
		list.performItemClick(row, 0, 0);
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Host.waitForToast("催缴短信发送成功");
		// The reminder text is built from the row's name and the amount owed.
		assertEquals("尊敬的1栋101业主，您尚欠1200.5元，请及时缴纳。", Host.lastSms("13900000001"));

		// Switching to parking shows the parking arrears in the same list, with a different
		// amount.
		activity.findViewById(R.id.payrecod_parking).performClick();
		Host.waitFor(() -> list.getAdapter().getCount() == 1
				&& text(list.getAdapter().getView(0, null, list), R.id.item_propertypay_record_money).equals(" 欠停车费300.0元"));
	}

	@Test
	public void vehicleFoundByPlateCanBeDialled() throws Exception {
		// This screen runs without a login.
		VehicleQueryActivity activity = Robolectric.buildActivity(VehicleQueryActivity.class).setup().get();
		EditText plate = activity.findViewById(R.id.consigneeactivity_phone_et);
		plate.setText("闽B00000");
		activity.findViewById(R.id.vihicleSerachActivity_search_btn).performClick();
		Host.waitForToast("未找到改车辆");
		Host.idle();
		plate.setText("闽A12345");
		activity.findViewById(R.id.vihicleSerachActivity_search_btn).performClick();
		Host.waitFor(() -> "刘洋".equals(text(activity.getWindow().getDecorView(), R.id.vehicle_name)));
		View call = activity.findViewById(R.id.vehicle_phone_call_image);
		// The call icon shows once a vehicle is found; clicking it must start a dial intent, not a
		// direct call, with a tel URI of the vehicle owner's phone.
		assertEquals(View.VISIBLE, call.getVisibility());
		call.performClick();
		Intent dial = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals("tel:13900000002", dial.getDataString());
	}

	@Test
	public void visitorIsSavedWithTheOwnerOfTheChosenRoom() throws Exception {
		Host.loggedIn(1, "13800000001", Host.DEVICE_ID);
		VisitoRegistrationActivity activity = Robolectric.buildActivity(VisitoRegistrationActivity.class).setup().get();
		Spinner buildings = activity.findViewById(R.id.visitor_building_spinner);
		Spinner rooms = activity.findViewById(R.id.visitor_room_spinner);
		// Two buildings load on start.
		Host.waitFor(() -> buildings.getAdapter() != null && buildings.getAdapter().getCount() == 2);
		// Choosing building 1 starts the chain: its rooms load, the first room is selected by
		// itself and its owner appears in the label.
		buildings.setSelection(1);
		Host.waitFor(() -> rooms.getAdapter() != null && rooms.getAdapter().getCount() == 1
				&& "业主:刘洋 13900000002".equals(text(activity.getWindow().getDecorView(), R.id.visitor_owner_tv)));
		activity.findViewById(R.id.visitor_save_btn).performClick();
		// Saving is refused without name and phone even though an owner is already loaded.
		assertEquals("请输入访客姓名和电话", ShadowToast.getTextOfLatestToast());
		((EditText) activity.findViewById(R.id.visitor_name_et)).setText("陈晨");
		((EditText) activity.findViewById(R.id.visitor_phone_et)).setText("13700000007");
		activity.findViewById(R.id.visitor_save_btn).performClick();
		Host.waitForToast("访客登记成功");
		JsonObject visitor = last("visitors");
		assertEquals("陈晨", visitor.get("name").getAsString());
		// The saved room is the building name followed by the room name.
		assertEquals("2栋201", visitor.get("room").getAsString());
		assertEquals("刘洋", visitor.get("owner_name").getAsString());
	}
}
