/*
 * Parcel notice screen. It shows the owner passed in the intent and refuses an empty message. It
 * then texts the message to the owner's phone. Only after that request succeeds does it save the
 * parcel record with the current time, the cached staff member's personnel id and blank image
 * parameters, and then finish.
 */
package com.pelrolio.activity;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;

import com.pelrolio.model.OwnerInfo;
import com.pelrolio.net.PRequestUrl;
import com.sd.core.common.CacheManager;
import com.sd.core.network.MyRespondBO;
import com.sd.core.network.OkHttpClientManager;
import com.sd.core.utils.me.ToastUtil;
import com.squareup.okhttp.Request;
import com.wj.index.StaffBO;
import com.wj.net.RequestUrl;
import com.wj.property.R;

/**
 * 快件通知: 短信通知业主, 然后保存记录
 */
public class ConsigneeDetailActivity extends BaseActivity {

	private OwnerInfo mOwnerInfo;
	private StaffBO mStaffBO;
	private EditText mMessageEt;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_consignee_detail);
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.otheractivity_titlebar_with_return);
		setTitleBar(getIntent().getStringExtra("type"));
		// The starting intent must carry a serialized OwnerInfo under "OwnerInfo"; the title text
		// comes from its "type" extra.
		mOwnerInfo = (OwnerInfo) getIntent().getExtras().getSerializable("OwnerInfo");
		// Read from the cache written after login; postPackageData needs its personnel id.
		mStaffBO = (StaffBO) CacheManager.readObject("StaffBO");

		((TextView) findViewById(R.id.consignee_detail_phone)).setText("手机号:" + mOwnerInfo.getAcnt());
		((TextView) findViewById(R.id.consignee_detail_building)).setText("楼栋号:" + mOwnerInfo.getBuilding());
		((TextView) findViewById(R.id.consignee_detail_room)).setText("房间号:" + mOwnerInfo.getRoomNumber());
		mMessageEt = (EditText) findViewById(R.id.consignee_detail_message);
		findViewById(R.id.consignee_detail_send_btn).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String content = mMessageEt.getText().toString();
				// Only the exact empty string is refused here, so text made only of spaces is
				// still sent.
				if ("".equals(content)) {
					ToastUtil.showLongToast(ConsigneeDetailActivity.this, "请输入内容");
				} else {
					sendMessage(mOwnerInfo.getAcnt(), content);
				}
			}
		});
	}

	/**
	 * 快件提醒短信, 成功后保存记录
	 */
	public void sendMessage(String phone, final String content) {
		OkHttpClientManager.getAsyn(RequestUrl.RequestSendPackageMessage(phone, content), new OkHttpClientManager.ResultCallback<MyRespondBO>() {
			@Override
			public void onError(Request request, Exception e) {
				ToastUtil.showShortToast(ConsigneeDetailActivity.this, "网络出错");
			}

			@Override
			public void onResponse(MyRespondBO response) {
				// A null response or any kind other than 7253 shows the failure toast; the record
				// is saved only after the message went out.
				if (response != null && response.getKind() == 7253) {
					postPackageData(content);
				} else {
					ToastUtil.showShortToast(ConsigneeDetailActivity.this, "短信提醒发送失败");
				}
			}
		});
	}

	public void postPackageData(String content) {
		// The time is the current epoch milliseconds as a decimal string, and noImageParams fills
		// all three image slots with blanks because this record carries no pictures.
		OkHttpClientManager.getAsyn(PRequestUrl.RequestPostPackageDataNew(mOwnerInfo.getId() + "",
				System.currentTimeMillis() + "", mStaffBO.getPersonnelId() + "", content, noImageParams()),
				new OkHttpClientManager.ResultCallback<MyRespondBO>() {
					@Override
					public void onError(Request request, Exception e) {
						ToastUtil.showShortToast(ConsigneeDetailActivity.this, "网络出错");
					}

					@Override
					public void onResponse(MyRespondBO response) {
						// Only kind 9917 closes the screen; otherwise it stays open, and pressing
						// send again repeats the SMS as well as the save.
						if (response != null && response.getKind() == 9917) {
							ToastUtil.showShortToast(ConsigneeDetailActivity.this, "短信提醒发送成功");
							finish();
						} else {
							ToastUtil.showShortToast(ConsigneeDetailActivity.this, "快件记录保存失败");
						}
					}
				});
	}
}
