/*
 * Shows each PropertyPayBO as a row with the amount owed, the year and month, and an owner line
 * that is filled in asynchronously. getView fills the money and time texts at once and then calls
 * getOwnerInfoById with the row's account id, its room number id and two of the row's TextViews.
 * That request loads the account's owners and writes the phone and the building plus room into
 * those TextViews. It does so for every owner whose room number equals the row's room number id.
 */
package com.pelrolio.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pelrolio.model.OwnerInfo;
import com.pelrolio.model.PropertyPayBO;
import com.pelrolio.net.PRequestUrl;
import com.sd.core.common.parse.JsonMananger;
import com.sd.core.network.MyRespondBO;
import com.sd.core.network.OkHttpClientManager;
import com.squareup.okhttp.Request;
import com.sd.core.utils.ui.MyBaseAdapter;
import com.wj.property.R;

import java.util.List;

public class PropertyPayRecordAdapter extends MyBaseAdapter<PropertyPayBO> {

	public PropertyPayRecordAdapter(Context context) {
		super(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder holder = null;
		// A new row is inflated on every call and convertView is not reused, so the views passed
		// to the asynchronous lookup belong only to this row.
		convertView = inflater.inflate(R.layout.item_propertypay_record_list,
				parent, false);
		holder = new ViewHolder();
		holder.nameText = (TextView) convertView
				.findViewById(R.id.item_propertypay_record_name);
		holder.moneyText = (TextView) convertView
				.findViewById(R.id.item_propertypay_record_money);
		holder.timeText = (TextView) convertView
				.findViewById(R.id.item_propertypay_record_time);
		holder.phoneText = (TextView) convertView
				.findViewById(R.id.item_propertypay_record_phone);
		convertView.setTag(holder);
		PropertyPayBO mPropertyPayBO = itemList.get(position);

		// paymentKind 1 and 2 choose different label prefixes around getLastMoney. Any other value
		// leaves the money text as the layout defines it.
		if (mPropertyPayBO.getPaymentKind() == 1) {
			holder.moneyText.setText(" 欠物业费" + mPropertyPayBO.getLastMoney()
					+ "元");
		} else if (mPropertyPayBO.getPaymentKind() == 2) {
			holder.moneyText.setText(" 欠停车费" + mPropertyPayBO.getLastMoney()
					+ "元");
		}
		holder.timeText.setText(mPropertyPayBO.getLastYear() + "-"
				+ mPropertyPayBO.getLastMonth());
		// The room number id is turned into a String here because the callback compares it with
		// equals against OwnerInfo.getRoomNumber.
		getOwnerInfoById(mPropertyPayBO.getAccountId(), holder.nameText,
				holder.phoneText, mPropertyPayBO.getRoomNumberId()+"");

		return convertView;
	}

	public void getOwnerInfoById(int id, final TextView tv,
			final TextView phoneText, final String rommNumberId) {
		OkHttpClientManager.getAsyn(PRequestUrl.RequestLoadOwnerById(id),
				new OkHttpClientManager.ResultCallback<MyRespondBO>() {

					// Failures are ignored, so the name and phone texts keep their layout
					// defaults.
					@Override
					public void onError(Request request, Exception e) {

					}

					@Override
					public void onResponse(MyRespondBO response) {
						// Data is parsed only when the kind is 7344 and the data text has at least
						// two characters.
						if (response.getKind() == 7344
								&& response.getData().length() >= 2) {
							List<OwnerInfo> mOwnerInfoList = JsonMananger
									.jsonToList(response.getData(),
											OwnerInfo.class);

							// Each matching owner overwrites the texts, so when several owners
							// match, the last one in the list is what stays shown.
							for (OwnerInfo o : mOwnerInfoList) {
								if (o.getRoomNumber().equals(rommNumberId)) {
									phoneText.setText("手机号:" + o.getAcnt());
									tv.setText(o.getBuilding()
											+ o.getRoomNumber() + "业主");
								}
							}

						}
					}
				});
	};

	static class ViewHolder {
		TextView nameText;
		TextView moneyText;
		TextView timeText;
		TextView phoneText;
	}
}
