/*
 * Binds each OwnerInfo in the adapter's itemList to an item_consignee_list row that shows the
 * account, the building and the room, each after a fixed label prefix. getView inflates the row
 * and looks up its three TextViews only when no recycled view is passed in, and keeps them in a
 * ViewHolder stored as the view's tag. Later calls read the holder back from the tag before
 * setting the texts.
 */
package com.pelrolio.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pelrolio.model.OwnerInfo;
import com.sd.core.utils.ui.MyBaseAdapter;
import com.wj.property.R;

public class ConsigneeAdapter extends MyBaseAdapter<OwnerInfo> {

	public ConsigneeAdapter(Context context) {
		super(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder holder = null;
		if (convertView == null) {	
			
			convertView = inflater.inflate(R.layout.item_consignee_list, parent, false);
			holder = new ViewHolder();
			holder.phoneText = (TextView) convertView
					.findViewById(R.id.item_consignee_phone);
			holder.buildingText = (TextView) convertView
					.findViewById(R.id.item_consignee_building);
			holder.roomText = (TextView) convertView
					.findViewById(R.id.item_consignee_room);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// position indexes the itemList kept by MyBaseAdapter, so it must be below that list's
		// size.
		OwnerInfo mOwnerInfo = itemList.get(position);
		holder.phoneText.setText("手机号:"+mOwnerInfo.getAcnt());
			holder.buildingText.setText("楼栋号:"+mOwnerInfo.getBuilding());
		holder.roomText.setText("房间号:" +mOwnerInfo.getRoomNumber());
		return convertView;
	}

	static class ViewHolder {
		TextView phoneText;
		TextView buildingText;
		TextView roomText;
	}
}
