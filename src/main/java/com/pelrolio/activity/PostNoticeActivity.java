/*
 * Lets the user write a notice, attach up to three photos (taken with the camera or picked from
 * the gallery), and publish it to the server. The user taps an image slot, which records
 * currentBtn and opens a picker popup. onActivityResult stores the chosen file's local path and
 * upload name in two parallel lists at that slot, and shows the image. On send, postNotice builds
 * a GET request whose parameters include the encrypted upload names. Only a successful response
 * starts a background FTP upload for each stored path, each followed by an EventBus message, and
 * then the activity closes.
 */
package com.pelrolio.activity;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Bitmap.CompressFormat;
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
import com.pelrolio.net.PRequestUrl;
import com.pelrolio.ui.SelectPicPopupWindow;
import com.sd.core.common.CacheManager;
import com.sd.core.network.MyRespondBO;
import com.sd.core.network.OkHttpClientManager;
import com.sd.core.utils.me.DateUtil;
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

/**
 * Screen for composing and sending a notice with up to three attached images.
 */
public class PostNoticeActivity extends BaseActivity {
	private Activity mActivity;
	private SelectPicPopupWindow menuWindow; // 选择图片的弹出框
	/**
	 * Re-read from CacheManager before each use, so it always holds the currently cached login.
	 */
	LoginRespondBO mLoginRespondBO;
	/**
	 * Comes from the "type" intent extra. It sets the title, the send label and action, and which
	 * upload method FTPPostImage calls.
	 */
	private String type;

	private SimpleDraweeView shareImageFirst;
	private SimpleDraweeView shareImageSecond;
	private SimpleDraweeView shareImageThird;
	private EditText share_edittext;
	/**
	 * Image slot from 1 to 3 that the next camera or gallery result fills. myClick sets it, and
	 * onActivityResult reads it through putSlot and setShareImageValues.
	 */
	private int currentBtn = 1;
	private String path;
	private String fileName;
	/**
	 * Parallel to shareNameList: entry i is the local file for upload name i.
	 */
	private List<String> sharePathList;
	private List<String> shareNameList;
	/**
	 * Created in initData and posted once after every finished FTP upload.
	 */
	private MyMessage myMessage;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_share);
		// Installs the custom title layout whose views setTitleBar looks up.
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE,
				R.layout.otheractivity_titlebar);
		mActivity = this;
		findView();
		initData();
		// Must be read before setTitleBar, because both the title text and the send handler depend
		// on it.
		type = this.getIntent().getStringExtra("type");
		setTitleBar(type);

	}

	@Override
	public void setTitleBar(String title) {
		ImageButton returnBtn = (ImageButton) findViewById(R.id.otheractivity_titlebar_leftImageButton);
		returnBtn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				KeyBoardUtils.closeKeybord(share_edittext, mActivity);
				PostNoticeActivity.this.finish();
			}
		});

		TextView titleText = (TextView) findViewById(R.id.otheractivity_titlebar_title);
		titleText.setText(title);

		TextView sendText = (TextView) findViewById(R.id.otheractivity_titlebar_send);
		// Only the notice type relabels the send button. Other types keep the layout's own text.
		if ("发布公告".equals(type)) {
			sendText.setText("发布");
		}

		sendText.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if ("发布公告".equals(type)) {
					// Only an exactly empty text is rejected. Text made only of spaces is still
					// posted.
					if (!"".equals(share_edittext.getText().toString())) {
						postNotice();
					} else {
						ToastUtil.showLongToast(mActivity, "请输入内容");
					}

				} else if ("收件".equals(type)) {

				}
				// Runs for every type, even when nothing is sent.
				KeyBoardUtils.closeKeybord(share_edittext, mActivity);
			}
		});
	}

	/** 初始化要用到的View */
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

	public void setShareImageValues(Uri uri) {
		// Filling slot 1 reveals slot 2, and filling slot 2 reveals slot 3. Slot 3 reveals nothing
		// further, which caps the attachments at three.
		if (currentBtn == 1) {
			shareImageFirst.setImageURI(uri);
			shareImageSecond.setVisibility(View.VISIBLE);
		} else if (currentBtn == 2) {
			shareImageSecond.setImageURI(uri);
			shareImageThird.setVisibility(View.VISIBLE);
		} else if (currentBtn == 3) {
			shareImageThird.setImageURI(uri);
		}
	}

	/** 点击事件 */
	public void myClick(View view) {
		// All three cases close the keyboard, show a new picker popup at the bottom of the frame
		// layout, and record the tapped slot. The popup does not block, so the slot is recorded
		// before the user can choose.
		switch (view.getId()) {
		case R.id.activity_share_image1:
			KeyBoardUtils.closeKeybord(share_edittext, mActivity);
			menuWindow = new SelectPicPopupWindow(mActivity, itemsOnClick);
			// 显示窗口
			menuWindow.showAtLocation(
					mActivity.findViewById(R.id.framelayout), Gravity.BOTTOM
							| Gravity.CENTER_HORIZONTAL, 0, 0);
			currentBtn = 1;
			break;
		case R.id.activity_share_image2:
			KeyBoardUtils.closeKeybord(share_edittext, mActivity);
			menuWindow = new SelectPicPopupWindow(mActivity, itemsOnClick);
			// 显示窗口
			menuWindow.showAtLocation(
					mActivity.findViewById(R.id.framelayout), Gravity.BOTTOM
							| Gravity.CENTER_HORIZONTAL, 0, 0);
			currentBtn = 2;
			break;
		case R.id.activity_share_image3:
			KeyBoardUtils.closeKeybord(share_edittext, mActivity);
			menuWindow = new SelectPicPopupWindow(mActivity, itemsOnClick);
			// 显示窗口
			menuWindow.showAtLocation(
					mActivity.findViewById(R.id.framelayout), Gravity.BOTTOM
							| Gravity.CENTER_HORIZONTAL, 0, 0);
			currentBtn = 3;
			break;

		default:
			break;
		}
	}

	// 为弹出窗口实现监听类
	private OnClickListener itemsOnClick = new OnClickListener() {
		public void onClick(View v) {
			// The popup closes first, so it is gone whichever button was pressed.
			menuWindow.dismiss();
			switch (v.getId()) {

			case R.id.btn_take_photo:
				// 调用照相功能
				Intent mIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
				// Request code 1 selects the camera branch of onActivityResult. No output file is
				// given, so only the thumbnail arrives in the result extras.
				startActivityForResult(mIntent, 1);

				break;
			case R.id.btn_pick_photo:
				Intent intent = new Intent(Intent.ACTION_PICK, null);
				intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
				// Request code 2 selects the gallery branch of onActivityResult.
				startActivityForResult(intent, 2);
				break;
			default:
				break;
			}
		}
	};

	public void postNotice() {
		mLoginRespondBO = (LoginRespondBO) CacheManager
				.readObject("LoginRespondBO");
		// The notice title is DateUtil.getNoticeTime of the current time plus the notice suffix.
		// The request also carries the text, the user's area and id, and the image parameters from
		// encryMsg.
		String url = PRequestUrl
				.RequestPostNotice(
						DateUtil.getNoticeTime(System
								.currentTimeMillis())
								+ "[公告]",
						share_edittext.getText().toString(), mLoginRespondBO
								.getAreaId(), mLoginRespondBO.getId(),
						encryMsg());
		// The request runs asynchronously, and the result arrives in one of the two callbacks
		// below.
		OkHttpClientManager.getAsyn(url,
				new OkHttpClientManager.ResultCallback<MyRespondBO>() {

					@Override
					public void onError(Request request, Exception e) {
						ToastUtil.showLongToast(mActivity, "网络出错");
					}

					@Override
					public void onResponse(MyRespondBO response) {
						// Success requires a non-null response whose kind equals 7142. Anything
						// else shows the failure toast and keeps the screen open.
						if (null != response && response.getKind() == 7142) {
							ToastUtil.showLongToast(mActivity, "公告发布成功");
							// Uploads are only started here, and finish() does not wait for them.
							// Each thread carries its own path and name.
							FTPPostImage();
							finish();
						} else {
							ToastUtil.showLongToast(mActivity, "公告发布失败");
						}

					}

				});

	}

	public void FTPPostImage() {
		// The i == j test pairs entry i of each list, so the number of uploads is the smaller list
		// size. The lists are kept equal in length. It is called from postNotice's success path,
		// so there type is the notice value.
		for (int i = 0; i < sharePathList.size(); i++) {
			for (int j = 0; j < shareNameList.size(); j++) {
				if (i == j) {
					if ("发布公告".equals(type)) {
						postNoticeImage(sharePathList.get(i),
								shareNameList.get(i));
					} else if ("报修".equals(type)) {
						postRepairImage(sharePathList.get(i),
								shareNameList.get(i));
					} else if ("分享".equals(type)) {
						postShareImage(sharePathList.get(i),
								shareNameList.get(i));
					}

				}
			}

		}

	}

	/**
	 * Returns "" for a null name or a type outside the three handled ones. Each of those three
	 * types encrypts the same way.
	 */
	public String encryImage(String image) {
		String msg = "";
		if (null != image) {
			if ("发布公告".equals(type)) {
				msg = StringCodec.aes_encrypt(image);
			} else if ("报修".equals(type)) {
				msg = StringCodec.aes_encrypt(image);
			} else if ("分享".equals(type)) {
				msg = StringCodec.aes_encrypt(image);
			}
		}
		return msg;
	}

	public String encryMsg() {
		String msg = "";
		if (shareNameList.size() == 0) {
			msg = noImageParams();
		} else {
			for (int i = 0; i < shareNameList.size(); i++) {
				// Each name adds one "&&"-prefixed parameter numbered from 1, so two names give
				// "&&image_filename_1=<enc1>&&image_filename_2=<enc2>".
				msg = msg + "&&" + "image_filename_" + (i + 1) + "="
						+ encryImage(shareNameList.get(i));
			}
		}

		L.getInstance().verbose("encryMsg=" + msg);

		return msg;
	}

	public void postNoticeImage(final String path, final String fileName) {
		// One unjoined thread per image. Each upload logs its result and then posts myMessage, so
		// three images produce three messages.
		new Thread(new Runnable() { // 开启一个线程
			@Override
			public void run() {
				FTPUtils mFTPUtils = new FTPUtils();
				String result = mFTPUtils.uploadNoticeImage(path, fileName);
				L.getInstance().verbose(result);
				EventBus.getDefault().post(myMessage);
			}
		}).start();
	}

	public void postRepairImage(final String path, final String fileName) {
		new Thread(new Runnable() { // 开启一个线程
			@Override
			public void run() {
				FTPUtils mFTPUtils = new FTPUtils();
				String result = mFTPUtils.uploadRepairImage(path, fileName);
				L.getInstance().verbose(result);
				EventBus.getDefault().post(myMessage);
			}
		}).start();
	}

	public void postShareImage(final String path, final String fileName) {

		new Thread(new Runnable() { // 开启一个线程
			@Override
			public void run() {
				FTPUtils mFTPUtils = new FTPUtils();
				String result = mFTPUtils.uploadShareImage(path, fileName);
				L.getInstance().verbose(result);
				EventBus.getDefault().post(myMessage);
			}
		}).start();
	}

	public void postGuarantee() {

	}

	public void postShare() {

	}

	@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 得到从相册或者拍照返回的Uri
		if (requestCode == 1 && resultCode == Activity.RESULT_OK
				&& data != null) {
			// 结果码不等于取消时候
			String sdcardExsit = Environment.getExternalStorageState();
			// Without mounted external storage the photo is dropped, and neither list nor slot
			// changes.
			if (!sdcardExsit.equals(Environment.MEDIA_MOUNTED)) {
				Toast.makeText(getApplicationContext(), "sd card unmount",
						Toast.LENGTH_SHORT).show();
				return;
			}
			mLoginRespondBO = (LoginRespondBO) CacheManager
					.readObject("LoginRespondBO");
			// The upload name is the user's phone, an underscore, a timestamp down to
			// milliseconds, and ".jpg". It differs from nothing on disk until the file below is
			// written with it.
			String imgname = mLoginRespondBO.getPhone()
					+ "_"
					+ new SimpleDateFormat("yyyyMMdd_hhmmssSSS")
							.format(new Date()) + ".jpg";
			Bundle bundle = data.getExtras();
			// The camera returns only the small bitmap in its extras. It is stored in MediaStore
			// to get a URI for display (none if the store refuses it), and it is also written out
			// as a JPEG for upload.
			Bitmap bitmap = (Bitmap) bundle.get("data");// 获取相机返回的数据，并转换为图片格式
			ContentResolver cv = getContentResolver();
			String inserted = MediaStore.Images.Media.insertImage(cv,
					bitmap, null, null);
			final Uri uri = inserted == null ? null : Uri.parse(inserted);
			FileOutputStream b = null;
			// Fixed camera folder. mkdirs creates any missing parents, and it is harmless if the
			// folder exists.
			File file = new File("/sdcard/DCIM/Camera/");
			file.mkdirs();// 创建文件夹
			String filename = file.getPath() + "/" + imgname;
			try {
				b = new FileOutputStream(filename);
				// Quality 100 keeps the thumbnail at JPEG's highest quality setting.
				bitmap.compress(CompressFormat.JPEG, 100, b);
				System.out.println("path=" + filename);
				System.out.println("imgname=" + imgname);
				// Path and name are put together, and only when the output file opened, so the
				// two lists keep the same length; a photo picked again for the slot replaces the
				// one before.
				putSlot(sharePathList, currentBtn, filename);
				putSlot(shareNameList, currentBtn, imgname);
				setShareImageValues(uri);

			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} finally {
				// b stays null when the file could not be opened, and then there is nothing to
				// close.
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

		// Gallery result: the image is uploaded from its existing file, with no copy made.
		if (requestCode == 2 && resultCode == Activity.RESULT_OK
				&& data != null) {
			final Uri uri = data.getData();
			L.getInstance().error("uri===" + uri.toString());

			// 得到bitmap
			try {
				// The bitmap is not kept. If the URI cannot be opened this throws IOException, and
				// the catch below skips the rest.
				MediaStore.Images.Media
						.getBitmap(getContentResolver(), uri);

				String[] proj = { MediaStore.Images.Media.DATA };
				// Asks the media provider for the file path behind the picked URI.
				Cursor cursor = managedQuery(uri, proj, null, null, null);
				// Only a picked image with a file path can be uploaded.
				if (cursor == null || cursor.getColumnIndex(MediaStore.Images.Media.DATA) < 0 || cursor.getCount() == 0) return;
				int column_index = cursor
						.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
				cursor.moveToFirst();
				String imagepath = cursor.getString(column_index);
				if (imagepath == null) return;
				L.getInstance().verbose(imagepath);
				// Keeps the last path segment, for example "/a/b/IMG_1.jpg" gives "IMG_1.jpg". It
				// is only logged.
				fileName = imagepath.substring(imagepath.lastIndexOf("/") + 1,
						imagepath.length());
				mLoginRespondBO = (LoginRespondBO) CacheManager
						.readObject("LoginRespondBO");
				// Like the camera case, the upload name is built from phone and time, not from the
				// picked file's own name.
				String imgname = mLoginRespondBO.getPhone()
						+ "_"
						+ new SimpleDateFormat("yyyyMMdd_hhmmssSSS")
								.format(new Date()) + ".jpg";
				// The local path points to the original picked file, which the FTP upload later
				// reads.
				putSlot(sharePathList, currentBtn, imagepath);
				putSlot(shareNameList, currentBtn, imgname);
				setShareImageValues(uri);

				L.getInstance().verbose("path=" + path);
				L.getInstance().verbose("fileName=" + fileName);

			} catch (IOException e1) {
				e1.printStackTrace();
			}

		}

	}
}
