/*
 * Full-screen viewer: loads the image at the "remoteurl" extra into a SimpleDraweeView and closes
 * when the image is tapped.
 */
package com.pelrolio.activity;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import com.facebook.drawee.view.SimpleDraweeView;
import com.wj.property.R;

/**
 * 全屏显示图片, 点击关闭
 */
public class ShowImageActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_show_image);
		SimpleDraweeView image = (SimpleDraweeView) findViewById(R.id.show_image);
		// Uri.parse throws on null, so whoever starts this screen must supply remoteurl.
		image.setImageURI(Uri.parse(getIntent().getStringExtra("remoteurl")));
		image.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
}
