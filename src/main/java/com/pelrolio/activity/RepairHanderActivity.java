/*
 * Lets a user answer a repair request, passed in the launching intent as a serialized RepairBO
 * under "repair", with text and up to three photos. Tapping a photo slot records its number in
 * currentBtn and opens a picker popup. The popup's buttons start the camera (request 1) or the
 * gallery (request 2). onActivityResult then stores that slot's local path and upload name in the
 * two lists and previews the image. The title bar's send button posts the text with the encrypted
 * image names. On success the recorded photos are uploaded by FTP on background threads, each of
 * which announces "update_repair_progress" on EventBus.
 */
package com.pelrolio.activity;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.drawee.view.SimpleDraweeView;
import com.pelrolio.model.RepairBO;
import com.pelrolio.net.PRequestUrl;
import com.pelrolio.ui.SelectPicPopupWindow;
import com.sd.core.common.CacheManager;
import com.sd.core.network.MyRespondBO;
import com.sd.core.network.OkHttpClientManager;
import com.sd.core.utils.me.FTPUtils;
import com.sd.core.utils.me.KeyBoardUtils;
import com.sd.core.utils.me.L;
import com.sd.core.utils.me.MyMessage;
import com.sd.core.utils.me.ToastUtil;
import com.squareup.okhttp.Request;
import com.util.StringCodec;
import com.wj.login.LoginRespondBO;
import com.wj.property.R;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class RepairHanderActivity extends BaseActivity {

	/**
	 * sharePathList and shareNameList are parallel: entry i of each describes the same photo, and
	 * both are put together by slot, so picking again for a slot replaces its pair.
	 */
	private List<String> sharePathList;
	private List<String> shareNameList;
	private String path;
	private String fileName;
	/**
	 * Slot (1 to 3) whose photo is being picked. It is set by myClick and read when the picker
	 * result arrives, so it decides which list entry and which preview change.
	 */
	private int currentBtn = 1;
	private SelectPicPopupWindow menuWindow; // 图片选择弹层
	/**
	 * Repair being handled, read from the intent extras in onCreate; its id is the first parameter
	 * of the progress request.
	 */
	private RepairBO mRepairBO;
	/**
	 * Message tagged "update_discover", posted after a notice or share upload; the repair upload
	 * posts its own "update_repair_progress" message instead.
	 */
	private MyMessage myMessage;
	private SimpleDraweeView shareImageFirst;
	private SimpleDraweeView shareImageSecond;
	private SimpleDraweeView shareImageThird;
	private EditText share_edittext;
	private Activity mActivity;
	/**
	 * The send button submits only while this equals "报修处理", its initial value.
	 */
	private String type = "报修处理";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_repair_hander);
		this.getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.otheractivity_titlebar);
		
		mActivity = this;
		
		findView();

		initData();

		Intent intent = getIntent();
		// getExtras() must be non-null and hold a RepairBO under "repair". The views and lists are
		// already set up here, because findView and initData ran first.
		mRepairBO = (RepairBO) intent.getExtras().getSerializable("repair");

		setTitleBar("报修处理");
		
	}

	@Override
	public void setTitleBar(String title) {
		ImageButton renturnBtn = (ImageButton) findViewById(R.id.otheractivity_titlebar_leftImageButton);
		renturnBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				KeyBoardUtils.closeKeybord(share_edittext, mActivity);
				RepairHanderActivity.this.finish();
			}
		});
		TextView titleText = (TextView) findViewById(R.id.otheractivity_titlebar_title);
		titleText.setText(title);
		
		TextView sendText = (TextView) findViewById(R.id.otheractivity_titlebar_send);
		sendText.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if ("报修处理".equals(type)) {
					// Empty text shows a toast and sends nothing; text made only of spaces still
					// counts as content.
					if (!"".equals(share_edittext.getText().toString())) {
						// encryMsg is built from shareNameList at tap time, so the request names
						// only the photos already picked; the files themselves are sent later by
						// FTPPostImage.
						PostHandlerRepairProgress(mRepairBO.getId() + "",
								share_edittext.getText().toString(),
								encryMsg());
					} else {
						ToastUtil.showLongToast(mActivity, "请输入内容");
					}
				} 
				
				KeyBoardUtils.closeKeybord(share_edittext, mActivity);
			}
		});
	}
	

	public void findView() {
		shareImageFirst = (SimpleDraweeView) findViewById(R.id.activity_share_image1);
		shareImageSecond = (SimpleDraweeView) findViewById(R.id.activity_share_image2);
		shareImageThird = (SimpleDraweeView) findViewById(R.id.activity_share_image3);
		share_edittext = (EditText) findViewById(R.id.fragment_share_edittext);
	}

	public void initData() {
		sharePathList = new ArrayList<String>();
		shareNameList = new ArrayList<String>();
		myMessage = new MyMessage("update_discover");
	}

	/**
	 * Shared by every popup built in myClick. Request codes 1 and 2 are the ones onActivityResult
	 * tests to tell the camera from the gallery.
	 */
	private OnClickListener itemsOnClick = new OnClickListener() {

		public void onClick(View v) {
			menuWindow.dismiss();
			switch (v.getId()) {
			// 拍照
			case R.id.btn_take_photo:
				Intent camera = new Intent(
						MediaStore.ACTION_IMAGE_CAPTURE);
				startActivityForResult(camera, 1);

				break;
			// 相册选择图片
			case R.id.btn_pick_photo:
				Intent local = new Intent(Intent.ACTION_PICK, null);
				local.setDataAndType(
						MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
						"image/*");
				startActivityForResult(local,
						2);
				break;

			}
		}
	};
	
	/**
	 * Shows the picked image in the current slot and reveals the next slot, so slots open one at a
	 * time. Filling slot 1 shows slot 2, filling slot 2 shows slot 3, and filling slot 3 reveals
	 * nothing.
	 */
	public void setShareImageValues(Uri uri){
		if(currentBtn == 1){
			shareImageFirst.setImageURI(uri);
			shareImageSecond.setVisibility(View.VISIBLE);
		}
		else if(currentBtn == 2){
			shareImageSecond.setImageURI(uri);
			shareImageThird.setVisibility(View.VISIBLE);
		}
		else if(currentBtn == 3){
			shareImageThird.setImageURI(uri);
		}
	}
	

	/**
	 * The three cases differ only in currentBtn. It is set after the popup is shown but before the
	 * user can choose, so the later result lands in the tapped slot.
	 */
	public void myClick(View view) {
		switch (view.getId()) {

		case R.id.activity_share_image1:
			KeyBoardUtils.closeKeybord(share_edittext, mActivity);
			menuWindow = new SelectPicPopupWindow(mActivity, itemsOnClick);
			menuWindow.showAtLocation(mActivity
					.findViewById(R.id.framelayout), Gravity.BOTTOM
					| Gravity.CENTER_HORIZONTAL, 0, 0);
			currentBtn = 1;
			break;
		case R.id.activity_share_image2:
			KeyBoardUtils.closeKeybord(share_edittext, mActivity);
			menuWindow = new SelectPicPopupWindow(mActivity, itemsOnClick);
			menuWindow.showAtLocation(mActivity
					.findViewById(R.id.framelayout), Gravity.BOTTOM
					| Gravity.CENTER_HORIZONTAL, 0, 0);
			currentBtn = 2;
			break;
		case R.id.activity_share_image3:
			KeyBoardUtils.closeKeybord(share_edittext, mActivity);
			menuWindow = new SelectPicPopupWindow(mActivity, itemsOnClick);
			menuWindow.showAtLocation(mActivity
					.findViewById(R.id.framelayout), Gravity.BOTTOM
					| Gravity.CENTER_HORIZONTAL, 0, 0);
			currentBtn = 3;	
			break;

		}
	}

	/**
	 *报修处理
	 */
	public void PostHandlerRepairProgress(String demand_repair_id,
			String feedback, String imageURL) {
		OkHttpClientManager.getAsyn(PRequestUrl.RequestPostRepairProgress(demand_repair_id,feedback,imageURL), new OkHttpClientManager.ResultCallback<MyRespondBO>() {

			@Override
			public void onError(Request request, Exception e) {
				ToastUtil.showLongToast(mActivity, "网络出错");
			}

			@Override
			public void onResponse(MyRespondBO response) {
				// Only kind 7195 counts as success. A null response or any other kind shows the
				// failure toast and keeps the screen open.
				if (response!=null&&response.getKind() == 7195) {
					ToastUtil.showLongToast(mActivity, "报修处理成功");
					// Upload threads are started before finish() and keep running after the
					// activity closes.
					FTPPostImage();
					// With no photos, no upload thread would post the refresh message, so it is
					// posted here. With photos, each thread posts it once when its upload ends.
					// Only the next line depends on this check; finish() runs in both cases.
					if(sharePathList.size() == 0)
					EventBus.getDefault().post(new MyMessage("update_repair_progress"));
					RepairHanderActivity.this.finish();
				} else {
					ToastUtil.showLongToast(mActivity, "报修处理失败");
				}
			}
		});
	}
	

	/**
	 * Uploads pair i of the two lists for each index present in both. With three paths and three
	 * names that makes three postRepairImage calls, each on its own thread.
	 */
	public void FTPPostImage() {
		for (int i = 0; i < sharePathList.size(); i++) {
			for (int t = 0; t < shareNameList.size(); t++) {
				if ((i == t)) {
					postRepairImage(sharePathList.get(i),
							shareNameList.get(i));
				}
			}
		}
	}

	/**
	 * A null name yields an empty string instead of being passed to StringCodec.aes_encrypt.
	 */
	public String encryImage(String value) {
		String name = "";
		if (value != null) {
			name = StringCodec.aes_encrypt(value);
		}
		return name;
	}

	/**
	 * With names a.jpg and b.jpg the result is "&&image_filename_1=" + enc(a.jpg) +
	 * "&&image_filename_2=" + enc(b.jpg). Numbering starts at 1 and follows list order. With no
	 * names, the value comes from noImageParams().
	 */
	public String encryMsg() {
		String s = "";
		if (shareNameList.size() == 0) {
			s = noImageParams();
		} else {
			for (int i = 0; i < shareNameList.size(); i++) {
				s = s + "&&image_filename_" + (i + 1) + "="
						+ encryImage(shareNameList.get(i));
			}
		}
		L.getInstance().verbose("encryMsg=" + s);
		return s;
	}

	/**
	 * Same thread pattern as postRepairImage, but it posts the shared "update_discover" message.
	 */
	public void postNoticeImage(final String path, final String fileName) {
		new Thread(new Runnable() {
			public void run() {

				FTPUtils mFTPUtils = new FTPUtils();
				String reslut = mFTPUtils.uploadNoticeImage(path, fileName);
				L.getInstance().verbose(reslut);
				EventBus.getDefault().post(myMessage);
			}
		}).start();
	}
	
	/**
	 * Runs the FTP call on a new thread so it stays off the UI thread. The message is posted
	 * whatever the returned string says, so listeners refresh after every attempt.
	 */
	public void postRepairImage(final String path, final String fileName) {
		new Thread(new Runnable() {
			public void run() {

				FTPUtils mFTPUtils = new FTPUtils();
				String reslut = mFTPUtils.uploadRepairImage(path, fileName);
				L.getInstance().verbose(reslut);
				EventBus.getDefault().post(new MyMessage("update_repair_progress"));
			}
		}).start();
	}

	public void postShareImage(final String path, final String fileName) {
		new Thread(new Runnable() {
			public void run() {

				FTPUtils mFTPUtils = new FTPUtils();
				String reslut = mFTPUtils.uploadShareImage(path, fileName);
				L.getInstance().verbose(reslut);
				EventBus.getDefault().post(myMessage);
			}
		}).start();
	}

	public void postGuarantee() {
		
	}

	public void postShare() {
		

	}

	LoginRespondBO mLoginRespondBO;

	@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Camera result. The Bitmap comes from the "data" extra, which holds the small image the
		// camera returns when no output file was requested.
		if (requestCode == 1) // 照相返回
		{
			if (resultCode == Activity.RESULT_OK) {
				if (data == null) // 判断返回数据是否有效
				{
					return;
				}

				String sdStatus = Environment.getExternalStorageState(); // 取得sd卡状态
				// Without mounted external storage the photo cannot be written, so nothing is
				// recorded or shown.
				if (!sdStatus.equals(Environment.MEDIA_MOUNTED)) { // sd不可用
					Toast.makeText(getApplicationContext(),
							"sd card unmount", Toast.LENGTH_SHORT)
							.show();
					return;
				}
				// Requires a cached LoginRespondBO, whose phone number prefixes the file name.
				mLoginRespondBO = (LoginRespondBO) CacheManager.readObject("LoginRespondBO");
				// hh is the 12-hour hour, so 14:05:09.123 formats as "020509123" after the date
				// part, the same digits as 02:05:09.123.
				SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMdd_hhmmssSSS");
				String imgname_str = mLoginRespondBO.getPhone()
						+ "_" + formatter.format(new Date()) + ".jpg";

				Bitmap bitmap = (Bitmap) data.getExtras().get("data");
				// Inserted into the media store only to get a Uri for the preview (none if the store
				// refuses it). The JPEG written below is what gets uploaded.
				String inserted = MediaStore.Images.Media.insertImage(
						getContentResolver(), bitmap, null, null);
				Uri uri = inserted == null ? null : Uri.parse(inserted);
				FileOutputStream b = null;
				// The result of mkdirs is not checked; if the directory cannot be made, the
				// failure surfaces as the FileNotFoundException below.
				File file = new File("/sdcard/DCIM/Camera/"); // 照片的保存目录
				file.mkdirs(); // 创建路径

				String fileName = file.getPath() + "/" + imgname_str; // 照片路径
				try {
					b = new FileOutputStream(fileName);
					// The JPEG is written at quality 100. In this branch the local file and the
					// upload use the same name.
					bitmap.compress(Bitmap.CompressFormat.JPEG, 100, b);
					System.out.println("path="+fileName);
					System.out.println("imgname="+imgname_str);
					// Recorded, and shown, only if the file opened; a photo picked again for the
					// slot replaces the one before.
					putSlot(sharePathList, currentBtn, fileName);
					putSlot(shareNameList, currentBtn, imgname_str);
					setShareImageValues(uri);
				} catch (FileNotFoundException e) {
					e.printStackTrace();
				} finally {
					// The stream is flushed and closed whether or not recording succeeded; close
					// errors are only printed.
					if (b != null) {
						try {
							b.flush();
							b.close();
						} catch (IOException e) {

							e.printStackTrace();
						}
					}
				}

			}
		}

		// Gallery result. The picked image stays where it is, and its file path from the DATA
		// column is what gets uploaded.
		if (requestCode == 2) {
			if (resultCode == Activity.RESULT_OK) {
				if (data == null) // 判断返回数据是否有效
				{
					return;
				}
				if (null != data) {
					Uri uri = data.getData();
					L.getInstance().error("uri==="+uri.toString());
					try {
						MediaStore.Images.Media.getBitmap(
								getContentResolver(), uri);
						
						String[] proj = { MediaStore.Images.Media.DATA };
						// managedQuery ties the cursor to this activity's lifecycle, and only its
						// first row is read.
						Cursor cursor = managedQuery(uri, proj, null, null, null);
						// Only a picked image with a file path can be uploaded.
						if (cursor == null || cursor.getColumnIndex(MediaStore.Images.Media.DATA) < 0 || cursor.getCount() == 0) return;
						int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
						cursor.moveToFirst();
						String imagepath = cursor.getString(column_index);
						if (imagepath == null) return;
						L.getInstance().verbose(imagepath);
						// Keeps the picked file's own name for logging: "/x/y/IMG_1.jpg" gives
						// "IMG_1.jpg". A path with no "/" is kept whole, because lastIndexOf
						// returns -1.
						fileName = imagepath.substring(imagepath.lastIndexOf("/") + 1,
								imagepath.length());
						mLoginRespondBO = (LoginRespondBO) CacheManager.readObject("LoginRespondBO");
						SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMdd_hhmmssSSS");
						// The upload name is a fresh phone_time name, not the picked file's name,
						// so the server copy is named like a camera photo.
						String imgname_str = mLoginRespondBO.getPhone()
								+ "_" + formatter.format(new Date()) + ".jpg";
						
						// Reached only after getBitmap succeeds. An IOException leaves the preview
						// and the lists unchanged.
						putSlot(sharePathList, currentBtn, imagepath);
						putSlot(shareNameList, currentBtn, imgname_str);
						setShareImageValues(uri);
						
						L.getInstance().verbose(
								"path=" + path);
						L.getInstance().verbose("fileName=" + fileName);
					} catch (IOException e) {
						e.printStackTrace();
					}

				}

			}
		}

	}

}
