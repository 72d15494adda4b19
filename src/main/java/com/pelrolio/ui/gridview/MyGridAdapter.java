/*
 * Feeds the home grid: the items are the strings of the grid_labels array resource, and each cell
 * shows its label next to the same launcher icon.
 */
package com.pelrolio.ui.gridview;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.sd.core.utils.ui.MyBaseAdapter;
import com.wj.property.R;

import java.util.Arrays;

/**
 * 物业首页功能格子
 */
public class MyGridAdapter extends MyBaseAdapter<String> {

	public MyGridAdapter(Context context) {
		super(context);
		setItems(Arrays.asList(context.getResources().getStringArray(R.array.grid_labels)));
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Recycled cells are reused as they are; the icon and label are set again on every call,
		// so a reused cell shows the right item.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_grid, parent, false);
		}
		((ImageView) convertView.findViewById(R.id.iv_item)).setImageResource(R.drawable.ic_launcher);
		((TextView) convertView.findViewById(R.id.tv_item)).setText(itemList.get(position));
		return convertView;
	}
}
