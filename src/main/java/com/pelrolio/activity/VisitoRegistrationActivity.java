/*
 * Visitor registration. On start it loads the area's buildings into the first spinner. Picking a
 * building loads that building's rooms into the second spinner, and picking a room fetches that
 * room's owner and shows the first one found. Saving needs a visitor name, a phone and a loaded
 * owner. It then posts the visitor with the building and room names joined, the owner's name,
 * phone and id, and the current time. The chosen building, room and owner live in fields that the
 * asynchronous callbacks update.
 */
package com.pelrolio.activity;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.pelrolio.model.OwnerInfo;
import com.pelrolio.net.PRequestUrl;
import com.sd.core.common.CacheManager;
import com.sd.core.common.parse.JsonMananger;
import com.sd.core.network.MyRespondBO;
import com.sd.core.network.OkHttpClientManager;
import com.sd.core.utils.me.DateUtil;
import com.sd.core.utils.me.ToastUtil;
import com.squareup.okhttp.Request;
import com.wj.login.LoginRespondBO;
import com.wj.net.RequestUrl;
import com.wj.property.R;

import java.util.List;

/**
 * 访客登记: 楼栋 -> 房间 -> 业主, 访客姓名与电话
 */
public class VisitoRegistrationActivity extends BaseActivity {

	/** 楼栋或房间 */
	public static class PlaceBO {
		/**
		 * Filled by JSON parsing in loadPlaces; id keys the next request, and name is both the
		 * spinner label and part of the saved room text.
		 */
		private int id;
		private String name;

		/**
		 * ArrayAdapter shows each item through toString, so the spinners list the names.
		 */
		@Override
		public String toString() {
			return name;
		}
	}

	private Spinner mBuildingSpinner;
	private Spinner mRoomSpinner;
	private TextView mOwnerTv;
	private EditText mNameEt;
	private EditText mPhoneEt;
	private PlaceBO mBuilding;
	private PlaceBO mRoom;
	private OwnerInfo mOwner;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_visitor_registration);
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.otheractivity_titlebar_with_return);
		setTitleBar("访客登记");
		mBuildingSpinner = (Spinner) findViewById(R.id.visitor_building_spinner);
		mRoomSpinner = (Spinner) findViewById(R.id.visitor_room_spinner);
		mOwnerTv = (TextView) findViewById(R.id.visitor_owner_tv);
		mNameEt = (EditText) findViewById(R.id.visitor_name_et);
		mPhoneEt = (EditText) findViewById(R.id.visitor_phone_et);
		findViewById(R.id.visitor_save_btn).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				save();
			}
		});
		// The area id from the cached login result selects which buildings are listed.
		LoginRespondBO mLoginRespondBO = (LoginRespondBO) CacheManager.readObject("LoginRespondBO");
		loadPlaces(RequestUrl.RequestLoadBuildingList(mLoginRespondBO.getAreaId() + ""), 7310, mBuildingSpinner);
	}

	/**
	 * 读取楼栋或房间列表, 选中后读取下一级
	 */
	public void loadPlaces(String url, final int kind, final Spinner spinner) {
		// kind is the value a usable response must carry at this level: 7310 for buildings and
		// 7313 for rooms. Errors and other kinds leave the spinner as it was.
		OkHttpClientManager.getAsyn(url, new OkHttpClientManager.ResultCallback<MyRespondBO>() {
			@Override
			public void onError(Request request, Exception e) {
			}

			@Override
			public void onResponse(MyRespondBO response) {
				if (response != null && response.getKind() == kind) {
					final List<PlaceBO> list = JsonMananger.jsonToList(response.getData(), PlaceBO.class);
					spinner.setAdapter(new ArrayAdapter<PlaceBO>(VisitoRegistrationActivity.this,
							android.R.layout.simple_spinner_item, list));
					// Each loaded list replaces both the adapter and the listener, so the captured
					// list always matches the items on screen.
					spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
						@Override
						public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
							// The spinner itself tells the two levels apart. Because a Spinner
							// reports its first item as selected once an adapter is set, loading
							// buildings runs on into rooms and an owner without a tap.
							if (spinner == mBuildingSpinner) {
								mBuilding = list.get(position);
								loadPlaces(RequestUrl.RequestLoadRoomList(mBuilding.id + ""), 7313, mRoomSpinner);
							} else {
								mRoom = list.get(position);
								loadOwner(mRoom.id);
							}
						}

						@Override
						public void onNothingSelected(AdapterView<?> parent) {
						}
					});
				}
			}
		});
	}

	public void loadOwner(int roomId) {
		// Cleared first, so save refuses while the new room's owner is still loading, or when the
		// room has none.
		mOwner = null;
		mOwnerTv.setText("");
		OkHttpClientManager.getAsyn(RequestUrl.RequestLoadListOwnerById(roomId + ""), new OkHttpClientManager.ResultCallback<MyRespondBO>() {
			@Override
			public void onError(Request request, Exception e) {
			}

			@Override
			public void onResponse(MyRespondBO response) {
				if (response != null && response.getKind() == 7352) {
					List<OwnerInfo> owners = JsonMananger.jsonToList(response.getData(), OwnerInfo.class);
					// An empty list leaves mOwner null and the label blank; with several owners
					// only the first is used.
					if (owners.size() > 0) {
						mOwner = owners.get(0);
						mOwnerTv.setText("业主:" + mOwner.getName() + " " + mOwner.getAcnt());
					}
				}
			}
		});
	}

	public void save() {
		String name = mNameEt.getText().toString().trim();
		String phone = mPhoneEt.getText().toString().trim();
		// Both inputs are trimmed first, so entries made only of whitespace are refused too.
		if ("".equals(name) || "".equals(phone)) {
			ToastUtil.showShortToast(this, "请输入访客姓名和电话");
			return;
		}
		if (mOwner == null) {
			ToastUtil.showShortToast(this, "请选择有业主的房间");
			return;
		}
		// The room text joins building and room names, for example "2栋" and "201" give "2栋201";
		// the time is the current moment formatted by DateUtil.
		OkHttpClientManager.getAsyn(PRequestUrl.RequestPostSaveVisitorInfo(name, phone,
				mBuilding.name + mRoom.name, mOwner.getName(), mOwner.getAcnt(),
				DateUtil.getFeedBackTime(System.currentTimeMillis()), noImageParams(), mOwner.getId() + ""),
				new OkHttpClientManager.ResultCallback<MyRespondBO>() {
					@Override
					public void onError(Request request, Exception e) {
						ToastUtil.showShortToast(VisitoRegistrationActivity.this, "网络出错");
					}

					@Override
					public void onResponse(MyRespondBO response) {
						// Only kind 7350 counts as saved; the selections and the owner stay, so
						// another visitor for the same room needs only new name and phone.
						if (response != null && response.getKind() == 7350) {
							ToastUtil.showShortToast(VisitoRegistrationActivity.this, "访客登记成功");
							mNameEt.setText("");
							mPhoneEt.setText("");
						} else {
							ToastUtil.showShortToast(VisitoRegistrationActivity.this, "访客登记失败");
						}
					}
				});
	}
}
