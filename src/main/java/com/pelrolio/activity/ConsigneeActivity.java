/*
 * Parcel collection screen: the user types a phone number, the search button queries owner
 * accounts in the logged-in user's area, and the matching owners fill a list whose items open
 * ConsigneeDetailActivity with the chosen OwnerInfo. onCreate must run first, since it binds the
 * views and reads the cached login and staff objects that the request methods use. getSendMessage,
 * when it succeeds, calls PostPackageData to save a record with the current time and the staff id.
 * A close_app message on EventBus clears the cache and finishes the activity, which unregisters in
 * onDestroy.
 */
package com.pelrolio.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.pelrolio.adapter.ConsigneeAdapter;
import com.pelrolio.model.OwnerInfo;
import com.pelrolio.net.PRequestUrl;
import com.sd.core.common.CacheManager;
import com.sd.core.common.parse.JsonMananger;
import com.sd.core.network.MyRespondBO;
import com.sd.core.network.OkHttpClientManager;
import com.sd.core.utils.me.L;
import com.sd.core.utils.me.MyMessage;
import com.sd.core.utils.me.ToastUtil;
import com.squareup.okhttp.Request;
import com.wj.index.StaffBO;
import com.wj.login.LoginRespondBO;
import com.wj.net.RequestUrl;
import com.wj.property.R;

import de.greenrobot.event.EventBus;

import java.util.List;

public class ConsigneeActivity extends BaseActivity {
	@Bind(R.id.consigneeactivity_search_btn)
	Button mConsigneeactivitySearchBtn;

	@Bind(R.id.consigneeactivity_phone_et)
	EditText mConsigneeactivityPhoneEt;

	@Bind(R.id.consignee_activity_listview)
	ListView mConsigneeActivityListview;

	LoginRespondBO mLoginRespondBO;
	StaffBO mStaffBO;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_consignee);
		// Fills the three @Bind fields; they stay null until this call, so the listener set below
		// depends on it.
		ButterKnife.bind(this);
		getWindow().setFeatureInt(
				Window.FEATURE_CUSTOM_TITLE,
				R.layout.otheractivity_titlebar_with_return);
		setTitleBar("快件代收");
		// Both cached objects are read once here; loadAccountList uses the login's area id and
		// getSendMessage uses the staff's personnel id.
		mLoginRespondBO = (LoginRespondBO) CacheManager
				.readObject("LoginRespondBO");
		mStaffBO = (StaffBO) CacheManager.readObject("StaffBO");

		mConsigneeactivitySearchBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Trimming drops surrounding spaces so only the typed number is searched.
				loadAccountList(mConsigneeactivityPhoneEt.getText().toString()
						.trim());
			}
		});
		EventBus.getDefault().register(this);
	}

	/**
	 * EventBus calls this on the main thread for each posted MyMessage; only the close_app type is
	 * handled.
	 */
	public void onEventMainThread(MyMessage msg) {
		if (msg.getType().equals("close_app")) {
			CacheManager.clearAll();
			finish();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pairs with the register call in onCreate so the finished activity gets no further
		// events.
		EventBus.getDefault().unregister(this);
	}

	/**
	 * 搜索业主接口
	 *
	 * @param phone
	 */
	public void loadAccountList(String phone) {
		// Sends the fixed arguments 0, 1000 and 2 together with the phone and the login's area id.
		OkHttpClientManager.getAsyn(PRequestUrl.RequestLoadAccountList(0, 1000, 2, phone, mLoginRespondBO.getAreaId()),
				new OkHttpClientManager.ResultCallback<MyRespondBO>() {
					@Override
					public void onError(Request request, Exception e) {
						ToastUtil.showShortToast(ConsigneeActivity.this, "网络出错");
					}

					@Override
					public void onResponse(MyRespondBO response) {
						// Only kind 7130 counts as success; any other kind shows the failure
						// toast.
						if (response.getKind() == 7130) {
							final List<OwnerInfo> list = JsonMananger.jsonToList(
									response.getData(), OwnerInfo.class);
							if (list.size() > 0) {
								// Each successful search installs a new adapter and item listener;
								// an empty result leaves the previous list on screen.
								ConsigneeAdapter mConsigneeAdapter = new ConsigneeAdapter(ConsigneeActivity.this);
								mConsigneeAdapter.setItems(list);
								mConsigneeActivityListview.setAdapter(mConsigneeAdapter);
								mConsigneeActivityListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
									@Override
									public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
										// The position indexes this search's list, which is the
										// same list the adapter was given.
										OwnerInfo mOwnerInfo = list.get(position);
										Intent intent = new Intent(ConsigneeActivity.this,ConsigneeDetailActivity.class);
										// The click passes the same type extra as
										// startToPostNoticeActivity but also attaches the owner
										// under the key OwnerInfo.
										intent.putExtra("type","收件");
										Bundle mBundle = new Bundle();
										mBundle.putSerializable("OwnerInfo",mOwnerInfo);
										intent.putExtras(mBundle);
										startActivity(intent);
									}
								});
							}else {
								ToastUtil.showShortToast(ConsigneeActivity.this, "未获取到该手机的业主");
							}
						} else {
							ToastUtil.showShortToast(ConsigneeActivity.this, "获取业主列表失败");
						}
					}
				});
	}

	/**
	 * Opens the detail screen with only the type extra and no owner.
	 */
	public void startToPostNoticeActivity() {
		Intent intent = new Intent(this, ConsigneeDetailActivity.class);
		intent.putExtra("type","收件");
		startActivity(intent);
	}

	/**
	 * 快件发送通知后，保存记录
	 *
	 * @param acccount_id
	 * @param time
	 * @param personnel_id
	 */
	public void PostPackageData(String acccount_id, String time,
								String personnel_id) {
		OkHttpClientManager.getAsyn(PRequestUrl.RequestPostPackageData(acccount_id, time, personnel_id), new OkHttpClientManager.ResultCallback<MyRespondBO>() {
			@Override
			public void onError(Request request, Exception e) {

			}

			@Override
			public void onResponse(MyRespondBO response) {
				// Kind 9917 is logged as success; any other kind is logged as an error.
				if (response.getKind() == 9917) {
					L.getInstance().testerror("PostPackageData success");
				} else {
					L.getInstance().testerror("PostPackageData error");
				}
			}
		});
	}

	/**
	 * 快件提醒信息
	 *
	 * @param phone
	 * @param content
	 */
	public void getSendMessage(String phone, String content, final int accountId) {
		OkHttpClientManager.getAsyn(RequestUrl.RequestSendPackageMessage(phone, content), new OkHttpClientManager.ResultCallback<MyRespondBO>() {
			@Override
			public void onError(Request request, Exception e) {
				ToastUtil.showShortToast(ConsigneeActivity.this, "网络出错");
			}

			@Override
			public void onResponse(MyRespondBO response) {
				// A null response is handled like a failed one.
				if (response != null && response.getKind() == 7253) {
					// The record is saved only after the message succeeds; account id, current
					// time in milliseconds and personnel id are turned into strings by appending
					// an empty string.
					PostPackageData(accountId + "", System.currentTimeMillis()
							+ "", mStaffBO.getPersonnelId()
							+ "");
					ToastUtil.showShortToast(ConsigneeActivity.this, "短信提醒发送成功");
				} else {
					ToastUtil.showShortToast(ConsigneeActivity.this, "短信提醒发送失败");
				}
			}
		});
	}
}
