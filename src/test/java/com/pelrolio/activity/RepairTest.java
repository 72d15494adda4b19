/*
 * Drives the repair list, detail and handling screens under Robolectric against the local HTTP and
 * FTP server that Host starts, so each test checks what the views show and also what the server
 * stored, read back through Host.state(). Gallery is a content provider created under the "media"
 * authority. It answers every query with one row holding the last picked file path, and its pick
 * helper walks the slot, popup and activity-result steps of choosing a photo. Each test logs a
 * staff member in with Host.loggedIn before building an activity. Host.waitFor then runs the main
 * looper until the asynchronous reply has reached the views.
 */
package com.pelrolio.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.pelrolio.adapter.RepairAdapter;
import com.pelrolio.adapter.RepairProgressAdapter;
import com.pelrolio.model.RepairBO;
import com.pelrolio.model.RepairProgressBO;
import com.sd.core.common.parse.JsonMananger;
import com.wj.AppTestBase;
import com.wj.Host;
import com.wj.property.R;
import com.wj.record.xlistview.XListView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Paths;

/** The phone's gallery: the file path of each picked photo. */
class Gallery extends android.content.ContentProvider {
	/**
	 * Shared by every query and every test; pick sets it just before delivering the result, so a
	 * query only ever sees the file of the most recent pick.
	 */
	static String path;

	@Override
	public boolean onCreate() {
		return true;
	}

	@Override
	public android.database.Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
		// A one-column cursor named after MediaStore's DATA column, so code that turns a picked
		// content URI into a file path reads path from row zero whatever URI, projection or
		// selection it passes.
		android.database.MatrixCursor cursor = new android.database.MatrixCursor(new String[]{MediaStore.Images.Media.DATA});
		cursor.addRow(new Object[]{path});
		return cursor;
	}

	/** Picks this file in the gallery for the image slot; what the slot shows is checked by the caller. */
	static void pick(Activity activity, int slot, File photo, Uri uri) throws Exception {
		// Clicking the slot opens a popup window, and the application's latest popup is taken to
		// be that one, so no other popup may open between these two steps.
		activity.findViewById(slot).performClick();
		View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		popup.findViewById(R.id.btn_pick_photo).performClick();
		// The pick button starts an activity for result; this same intent is handed back to
		// receiveResult so the request code matches what the activity waits for.
		Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_PICK, pick.getAction());
		// The resolver serves the photo's bytes under uri. path is set before receiveResult
		// because Robolectric delivers the result at once, and any query made while handling it
		// must already see the new file.
		shadowOf(activity.getContentResolver()).registerInputStream(uri, new ByteArrayInputStream(Files.readAllBytes(photo.toPath())));
		path = photo.getPath();
		shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(uri));
	}

	@Override
	public String getType(Uri uri) {
		return "image/png";
	}

	@Override
	public Uri insert(Uri uri, android.content.ContentValues values) {
		return null;
	}

	@Override
	public int delete(Uri uri, String selection, String[] args) {
		return 0;
	}

	@Override
	public int update(Uri uri, android.content.ContentValues values, String selection, String[] args) {
		return 0;
	}
}

/** Repairs: the list, the detail with its progress, and handling with a photo. */
public class RepairTest extends AppTestBase {

	/**
	 * Fetches the whole server state on each call and scans its repairs array by id; returns null
	 * when nothing matches, so a caller chaining get would throw.
	 */
	private JsonObject repair(int id) throws Exception {
		for (com.google.gson.JsonElement r : Host.state().getAsJsonArray("repairs")) {
			if (r.getAsJsonObject().get("id").getAsInt() == id) {
				return r.getAsJsonObject();
			}
		}
		return null;
	}

	private TextView text(View row, int id) {
		return row.findViewById(id);
	}

	/**
	 * Covers the indoor list, then accepting a repair from its row and a pull-to-refresh. It ends
	 * with the outdoor list, its paging, and the paging reset when the door mode changes.
	 */
	@Test
	public void listShowsOwnersAcceptsARepairAndSwitchesDoors() throws Exception {
		Host.loggedIn(1, "13800000001", Host.DEVICE_ID);
		RepairActivity activity = Robolectric.buildActivity(RepairActivity.class).setup().get();
		assertEquals("报事报修", ((TextView) activity.findViewById(R.id.otheractivity_titlebar_title)).getText().toString());
		XListView list = activity.findViewById(R.id.fragment_discover_listview);
		// Four adapter entries are the header, two repairs and the footer of XListView's wrapping
		// adapter, so the repairs sit at positions 1 and 2.
		Host.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 4);
		// indoor repairs of the area, status 0 before status 1
		assertEquals(11, ((RepairBO) list.getAdapter().getItem(1)).getId());
		// A null convertView makes the adapter inflate a fresh row; that view is kept and checked
		// again after later clicks.
		View row = list.getAdapter().getView(1, null, list);
		// The owner label is filled by a separate request after the row is built, so the test
		// waits for it instead of asserting at once.
		Host.waitFor(() -> "1栋101业主 王芳".equals(text(row, R.id.item_notice_list_with_image_username).getText().toString()));
		assertEquals("单号:11", text(row, R.id.item_notice_list_with_image_orderid_text).getText().toString());
		TextView content = text(row, R.id.item_notice_list_with_image_content);
		// The full-text button toggles the content between 100 lines and 3, starting from 3, so
		// two clicks bring it back.
		row.findViewById(R.id.item_notice_list_view_full_text_btn).performClick();
		assertEquals(100, content.getMaxLines());
		row.findViewById(R.id.item_notice_list_view_full_text_btn).performClick();
		assertEquals(3, content.getMaxLines());

		// the image strip shows only for a repair with a first image; a row opens its own repair
		assertEquals(View.VISIBLE, row.findViewById(R.id.item_notice_list_with_image_linlayout).getVisibility());
		// Position 2 is the second repair, which has no first image, so its image strip is gone.
		assertEquals(View.GONE, list.getAdapter().getView(2, null, list).findViewById(R.id.item_notice_list_with_image_linlayout).getVisibility());
		// An item click on position 1 starts the detail screen with that RepairBO as the
		// serializable extra "repair".
		list.performItemClick(row, 1, 1);
		assertEquals(11, ((RepairBO) shadowOf(activity).getNextStartedActivity().getSerializableExtra("repair")).getId());

		row.findViewById(R.id.item_notice_list_with_image_image1).performClick();
		// Tapping the first image opens ShowImageActivity with the image's full URL under
		// remoteurl.
		Intent image = shadowOf(activity).getNextStartedActivity();
		assertEquals(ShowImageActivity.class.getName(), image.getComponent().getClassName());
		assertTrue(image.getStringExtra("remoteurl").endsWith("/images/real/repair/leak.png"));
		ShowImageActivity full = Robolectric.buildActivity(ShowImageActivity.class, image).setup().get();
		Uri leak = Uri.parse(image.getStringExtra("remoteurl"));
		// Waiting for the bitmap in Fresco's memory cache proves the full-screen view really
		// loaded that URL before a tap on it closes the screen.
		Host.waitFor(() -> Fresco.getImagePipeline().isInBitmapMemoryCache(leak));
		full.findViewById(R.id.show_image).performClick();
		assertTrue(full.isFinishing());

		// The label is read from the same row view, so accepting must update that view in place as
		// well as the server record.
		TextView state = text(row, R.id.item_notice_list_with_state_text);
		assertEquals("受理报修", state.getText().toString());
		state.performClick();
		Host.waitForToast("受理成功");
		assertEquals("完成报修", state.getText().toString());
		assertEquals(1, repair(11).get("status").getAsInt());
		// Rebinding position 1 into the same row must keep the new label, which holds only if the
		// adapter's item changed too and not just the view.
		list.getAdapter().getView(1, row, list);
		assertEquals("完成报修", state.getText().toString());

		// pull down: the reloaded list shows the repair as accepted
		ListAdapter before = list.getAdapter();
		// A drag from y 10 to y 400 within 50 ms pulls the header far enough to refresh. The
		// reload installs a new adapter, which the wait detects by comparing identity with before.
		list.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_UP, 10, 400, 0));
		Host.waitFor(() -> list.getAdapter() != before);
		RepairBO accepted = (RepairBO) list.getAdapter().getItem(1);
		assertEquals(1, accepted.getStatus());
		assertEquals("完成报修", text(list.getAdapter().getView(1, null, list), R.id.item_notice_list_with_state_text).getText().toString());

		// outdoor repairs, from 2021 on as well: a page of ten, then one more
		activity.findViewById(R.id.fragment_discover_out_door).performClick();
		// The first outdoor page has ten repairs, so with header and footer the count is twelve,
		// with repair 13 at the top.
		Host.waitFor(() -> list.getAdapter().getCount() == 12 && ((RepairBO) list.getAdapter().getItem(1)).getId() == 13);
		// Outdoor rows have no state button.
		assertEquals(View.GONE, text(list.getAdapter().getView(1, null, list), R.id.item_notice_list_with_state_text).getVisibility());
		// Position 11 is the footer; clicking it loads the next page, which holds one repair,
		// giving thirteen.
		list.getAdapter().getView(11, null, list).performClick();
		Host.waitFor(() -> list.getAdapter().getCount() == 13);
		// switching doors starts paging again
		activity.findViewById(R.id.fragment_discover_in_door).performClick();
		Host.waitFor(() -> list.getAdapter().getCount() == 4);
		activity.findViewById(R.id.fragment_discover_out_door).performClick();
		// Back in outdoor mode the count is twelve, not thirteen, so the door switch reset the
		// page number; the footer click must then load the same extra repair again.
		Host.waitFor(() -> list.getAdapter().getCount() == 12);
		list.getAdapter().getView(11, null, list).performClick();
		Host.waitFor(() -> list.getAdapter().getCount() == 13);
	}

	@Test
	public void aRecycledRowShowsOnlyItsOwnRepairAndOwner() throws Exception {
		Host.loggedIn(1, "13800000001", Host.DEVICE_ID);
		RepairAdapter adapter = new RepairAdapter(RuntimeEnvironment.getApplication());
		// Two repairs with different owners. The first release time carries milliseconds and the
		// second does not.
		adapter.setItems(JsonMananger.jsonToList("[{\"id\":12,\"accountId\":1002,\"status\":1,\"releaseTime\":\"2020-10-20 14:20:00.000\"},"
				+ "{\"id\":11,\"accountId\":1001,\"status\":0,\"releaseTime\":\"2020-10-12 09:15:00\"}]", RepairBO.class));
		// Binding position 0 starts the owner lookup for the first repair into this row.
		View row = adapter.getView(0, null, null);
		// The sleep lets that reply arrive before the row is rebound, so it is still waiting on
		// the looper when position 1 takes the row over.
		Thread.sleep(500);
		// recycled before the first owner's reply is handled
		adapter.getView(1, row, null);
		// Idling runs the late reply; the next assertion shows it was dropped rather than written
		// into the row that now belongs to another repair.
		Host.idle();
		TextView name = text(row, R.id.item_notice_list_with_image_username);
		assertFalse(name.getText().toString().contains("刘洋"));
		Host.waitFor(() -> "1栋101业主 王芳".equals(name.getText().toString()));
		// a release time that does not parse leaves the row its own button
		assertEquals("受理报修", text(row, R.id.item_notice_list_with_state_text).getText().toString());
	}

	@Test
	public void detailShowsProgressVotesCommentsAndCompletes() throws Exception {
		Host.loggedIn(1, "13800000001", Host.DEVICE_ID);
		// Copied from the server's repair 12, then set back to status 0 so the screen starts at
		// the accept step whatever the server holds.
		RepairBO repair = JsonMananger.jsonToBean(repair(12).toString(), RepairBO.class);
		// opened from the list before it was accepted
		repair.setStatus(0);
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), RepairDetailActivity.class).putExtra("repair", repair);
		RepairDetailActivity activity = Robolectric.buildActivity(RepairDetailActivity.class, intent).setup().get();
		Host.waitFor(() -> "刘洋".equals(((TextView) activity.findViewById(R.id.item_notice_list_with_image_username)).getText().toString()));
		ListView progress = activity.findViewById(R.id.item_notice_comment_list);
		// One progress entry exists for this repair before the test adds a comment.
		Host.waitFor(() -> progress.getAdapter() != null && progress.getAdapter().getCount() == 1);
		View entry = progress.getAdapter().getView(0, null, progress);
		Host.waitFor(() -> "张伟".equals(text(entry, R.id.item_notice_list_with_image_username).getText().toString())
				&& "满意".equals(text(entry, R.id.item_notice_list_degree_tv).getText().toString()));
		// The step-on count reads 2 before voting. Each vote adds one on the server, so praise
		// becomes 3 below.
		assertEquals("2", text(entry, R.id.item_notice_list_step_on_tv).getText().toString());

		entry.findViewById(R.id.item_notice_list_step_on_btn).performClick();
		Host.waitForToast("点赞成功");
		entry.findViewById(R.id.item_notice_list_step_off_btn).performClick();
		Host.waitForToast("踩成功");
		// The server's first progress record is the entry shown, so its counts carry both votes.
		JsonObject voted = Host.state().getAsJsonArray("progress").get(0).getAsJsonObject();
		assertEquals(3, voted.get("praiseCount").getAsInt());
		assertEquals(1, voted.get("criticismCount").getAsInt());
		// votes on an entry that the server no longer holds fail
		RepairProgressAdapter gone = new RepairProgressAdapter(activity);
		gone.setItems(JsonMananger.jsonToList("[{\"id\":999,\"accountId\":1,\"atTime\":\"2020-10-20 15:00:00.000\"}]", RepairProgressBO.class));
		View goneEntry = gone.getView(0, null, progress);
		goneEntry.findViewById(R.id.item_notice_list_step_on_btn).performClick();
		Host.waitForToast("点赞失败");
		goneEntry.findViewById(R.id.item_notice_list_step_off_btn).performClick();
		Host.waitForToast("踩失败");

		((EditText) activity.findViewById(R.id.item_notice_comment_text)).setText("已更换灯泡");
		// Sending the comment adds a progress entry, so the list grows from one to two.
		activity.findViewById(R.id.item_notice_send_btn).performClick();
		Host.waitForToast("评论成功");
		Host.waitFor(() -> progress.getAdapter().getCount() == 2);

		// accepted, then completed on the same screen
		activity.findViewById(R.id.repair_details_hander).performClick();
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
		Host.waitForToast("受理成功");
		// Each neutral-button confirm advances the repair one step, first to accepted and then to
		// completed, ending at status 2 on the server.
		activity.findViewById(R.id.repair_details_hander).performClick();
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
		Host.waitForToast("完成报修成功");
		assertEquals(2, repair(12).get("status").getAsInt());
	}

	@Test
	public void handlingWithAGalleryPhotoUploadsItByFtp() throws Exception {
		Host.loggedIn(1, "13800000001", Host.DEVICE_ID);
		RepairBO repair = JsonMananger.jsonToBean(repair(11).toString(), RepairBO.class);
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), RepairHanderActivity.class).putExtra("repair", repair);
		RepairHanderActivity activity = Robolectric.buildActivity(RepairHanderActivity.class, intent).setup().get();

		// The photo is copied into the app's files directory so the gallery can report a real path
		// for it.
		File photo = new File(RuntimeEnvironment.getApplication().getFilesDir(), "IMG_0001.png");
		Files.copy(Paths.get("stubs/server/data/images/repair/leak.png"), photo.toPath());
		// Creates Gallery under the "media" authority, so URIs under another authority, such as
		// the downloads one below, are not answered by it.
		Robolectric.buildContentProvider(Gallery.class).create("media");
		// a picked image with no file in the gallery is not attached
		Gallery.pick(activity, R.id.activity_share_image1, photo, Uri.parse("content://downloads/1"));
		// The second slot stays invisible, so the first slot was not filled.
		assertEquals(View.INVISIBLE, activity.findViewById(R.id.activity_share_image2).getVisibility());
		// a photo picked again for the slot replaces the one before
		File first = new File(RuntimeEnvironment.getApplication().getFilesDir(), "IMG_0000.png");
		Files.copy(Paths.get("stubs/server/data/images/icon/owner1001.png"), first.toPath());
		Gallery.pick(activity, R.id.activity_share_image1, first, Uri.parse("content://media/external/images/media/0"));
		// The 2 ms pause puts the two picks at different clock readings.
		Thread.sleep(2);
		Gallery.pick(activity, R.id.activity_share_image1, photo, Uri.parse("content://media/external/images/media/1"));
		// After a valid pick, the second slot appears for another photo.
		assertEquals(View.VISIBLE, activity.findViewById(R.id.activity_share_image2).getVisibility());

		((EditText) activity.findViewById(R.id.fragment_share_edittext)).setText("已上门处理");
		// Sending from the title bar uploads the photo and posts the progress, and the activity
		// finishes on success.
		activity.findViewById(R.id.otheractivity_titlebar_send).performClick();
		Host.waitForToast("报修处理成功");
		assertTrue(activity.isFinishing());
		JsonArray progress = Host.state().getAsJsonArray("progress");
		// The newest progress record is last in the array, so it is the one just posted.
		JsonObject added = progress.get(progress.size() - 1).getAsJsonObject();
		assertEquals("已上门处理", added.get("feedback").getAsString());
		String name = added.get("imageFileName1").getAsString();
		// The uploaded file name starts with the logged-in phone number and an underscore.
		assertTrue(name.startsWith("13800000001_"));
		// Only one photo is attached, because the second pick replaced the first, so the second
		// name is JSON null.
		assertTrue(added.get("imageFileName2").isJsonNull());
		// Fetches the file back over HTTP under the real images path and compares its length with
		// the photo's. The wait retries because the transfer may still be running, and any IO
		// error counts as not yet.
		Host.waitFor(() -> {
			try (InputStream in = new URL("http://127.0.0.1:" + Host.httpPort() + "/images/real/repair/" + name).openStream()) {
				return in.readAllBytes().length == photo.length();
			} catch (java.io.IOException e) {
				return false;
			}
		});
		assertNotNull(ShadowToast.getTextOfLatestToast());
	}
}
