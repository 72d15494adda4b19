/*
 * Shared base for screens with a custom title bar: each subclass sets its content view and the
 * title layout, then calls setTitleBar, whose back button finishes the screen. It also builds
 * blank image parameters for uploads without photos, offers a 1-based slot setter for picked
 * images and makes a prompt dialog builder that has only a cancel button.
 */
package com.pelrolio.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.TextView;

import com.sd.core.utils.me.EncryptUtils;
import com.wj.property.R;

import java.util.List;

/**
 * 物业界面的基类, 使用自定义标题栏
 */
public class BaseActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// 自定义标题栏须在 setContentView 之前申请
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		super.onCreate(savedInstanceState);
	}

	public void setTitleBar(String title) {
		ImageButton returnBtn = (ImageButton) findViewById(R.id.otheractivity_titlebar_leftImageButton);
		returnBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		TextView titleText = (TextView) findViewById(R.id.otheractivity_titlebar_title);
		titleText.setText(title);
	}

	/**
	 * 无图片时的图片参数
	 */
	protected String noImageParams() {
		String msg = "";
		for (int i = 0; i < 3; i++) {
			// Each of the three slots gets the encrypted single space, giving
			// &&image_filename_1=…&&image_filename_2=…&&image_filename_3=….
			msg = msg + "&&image_filename_" + (i + 1) + "=" + EncryptUtils.encrpty(" ");
		}
		return msg;
	}

	/**
	 * Puts the value in the place of image slot 1 to 3, replacing what was picked for that slot before
	 */
	protected static void putSlot(List<String> list, int slot, String value) {
		// Slot is 1-based: with two entries, slot 2 overwrites index 1, while slot 3 appends.
		if (list.size() >= slot) {
			list.set(slot - 1, value);
		} else {
			list.add(value);
		}
	}

	public AlertDialog.Builder BaseDialog(String msg) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("提示！");
		builder.setMessage(msg);
		builder.setNegativeButton("取消", null);
		return builder;
	}
}
