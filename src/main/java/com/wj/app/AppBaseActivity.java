/*
 * Base activity that gives subclasses a shared title bar and navigation by class name. setTitleBar
 * needs the subclass's content view to be set first, and that view must hold all three title-bar
 * ids. It makes the left text close the activity and blanks the right text.
 */
package com.wj.app;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.wj.property.R;

/**
 * App的基类
 * 在XML中定义titleBar
 */
public class AppBaseActivity extends Activity {

	protected TextView leftText;// 左部TextView
	protected TextView titleText;// 中部Title
	protected TextView rightText;// 右侧文本


	/**
	 * 设置标题栏
	 *
	 * @param title 标题
	 */
	public void setTitleBar(String title) {
		leftText = (TextView) findViewById(R.id.activity_titlebar_leftText);
		leftText.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		titleText = (TextView) findViewById(R.id.activity_titlebar_title);
		titleText.setText(title);
		rightText = (TextView) findViewById(R.id.activity_titlebar_RightText);
		rightText.setText("");
		rightText.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
			}
		});

	}

	public void navigatorTo(String activityName, Intent intent) {
		try {
			// If no class has this name, the exception is caught and nothing starts, with no sign
			// to the caller.
			final Class<?> _clazz = Class.forName(activityName);
			if (null != _clazz) {
				intent.setClass(this, _clazz);
				startActivity(intent);
			}

		} catch (final ClassNotFoundException e) {
		}
	}

}
