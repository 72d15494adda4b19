/*
 * Looks up a parking card by licence plate. The search button, wired through ButterKnife, sends
 * the typed plate asynchronously. A successful reply fills the name, plate, phone and entry-time
 * views from the first card returned. The call icon stays hidden until a card is shown, and
 * tapping it opens the dialer with the displayed phone number.
 */
package com.pelrolio.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.pelrolio.model.ParkingCardBO;
import com.pelrolio.net.PRequestUrl;
import com.sd.core.common.parse.JsonMananger;
import com.sd.core.network.MyRespondBO;
import com.sd.core.network.OkHttpClientManager;
import com.sd.core.utils.me.DateUtil;
import com.sd.core.utils.me.ToastUtil;
import com.squareup.okhttp.Request;
import com.wj.property.R;

import java.util.List;

/**
 * 车辆查询
 */
public class VehicleQueryActivity extends BaseActivity{

	@Bind(R.id.consigneeactivity_phone_et)
	EditText mConsigneeactivityPhoneEt;
	@Bind(R.id.vihicleSerachActivity_search_btn)
	Button mVihicleSerachActivitySearchBtn;
	@Bind(R.id.vihicleSerachActivity_top)
	RelativeLayout mVihicleSerachActivityTop;
	@Bind(R.id.vihicleSerachActivity_result_textview)
	EditText mVihicleSerachActivityResultTextview;
	@Bind(R.id.vehicle_name)
	TextView mVehicleName;
	@Bind(R.id.vehicle_plate_number)
	TextView mVehiclePlateNumber;
	@Bind(R.id.vehicle_phone)
	TextView mVehiclePhone;
	@Bind(R.id.vehicle_phone_call_image)
	ImageView mVehiclePhoneCallImage;
	@Bind(R.id.vehicle_state)
	TextView mVehicleState;
	@Bind(R.id.vehicle_enter_time)
	TextView mVehicleEnterTime;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_vehicle_query);
		// Must run before any bound field is used, such as the call icon hidden below.
		ButterKnife.bind(this);
		this.getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.otheractivity_titlebar_with_return);
		setTitleBar("车辆查询");
		// Hidden until a lookup succeeds, since there is no number to dial before then.
		mVehiclePhoneCallImage.setVisibility(View.GONE);
	}
	
	@OnClick(R.id.vihicleSerachActivity_search_btn)
	public void search(){
		// The raw text is sent unchanged, even when it is empty.
		loadParkingCardInfoByLicencePlate(mConsigneeactivityPhoneEt.getText().toString());
	}
	
	/**
	 * 通过车牌号查询车辆信息
	 * @param licence_plate
	 */
	public void loadParkingCardInfoByLicencePlate(String licence_plate){
		OkHttpClientManager.getAsyn(PRequestUrl.RequestLoadParkingCardInfoByLicencePlate(licence_plate), new OkHttpClientManager.ResultCallback<MyRespondBO>() {

					@Override
					public void onError(Request request, Exception e) {
						ToastUtil.showShortToast(VehicleQueryActivity.this, "网络出错");
					}

					@Override
					public void onResponse(MyRespondBO response) {
							// Success needs kind 32501 and a data string longer than five
							// characters. An empty JSON list "[]" has two characters, so it falls
							// through to the not-found toast. Only the first card in the list is
							// shown.
							if(response.getKind() == 32501 && response.getData().length() > 5){
								List<ParkingCardBO> mParkingCardBOList = JsonMananger.jsonToList(response.getData(), ParkingCardBO.class);
								ParkingCardBO mParkingCardBO = mParkingCardBOList.get(0);
								mVehicleName.setText(mParkingCardBO.getManName());
								mVehiclePlateNumber.setText(mParkingCardBO.getLicencePlate());
								mVehiclePhone.setText(mParkingCardBO.getPhone());
								// getValidStart is what appears as the entry time, formatted by
								// DateUtil.getTimeSecond.
								mVehicleEnterTime.setText(DateUtil.getTimeSecond(mParkingCardBO.getValidStart()));
								mVehiclePhoneCallImage.setVisibility(View.VISIBLE);
								// The listener reads the phone view at tap time, so it dials
								// whatever number is shown then. Each successful search sets a new
								// listener, replacing the previous one.
								mVehiclePhoneCallImage.setOnClickListener(new View.OnClickListener() {
									@Override
									public void onClick(View view) {
										goToCallPhone(mVehiclePhone.getText().toString());
									}
								});
							}else{
								ToastUtil.showShortToast(VehicleQueryActivity.this, "未找到改车辆");
							}
					}
				});
	}
	
	/**
	 * 跳转到拨电话
	 */
	public void goToCallPhone(String phoneNumber){
	        // ACTION_DIAL only opens the dialer with the number filled in; the user still places
	        // the call. setFlags replaces any existing flags rather than adding to them.
	        Intent phoneIntent = new Intent(Intent.ACTION_DIAL,Uri.parse("tel:"+phoneNumber));
	        phoneIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
	        startActivity(phoneIntent);
	}

}
