// Replaces the app's missing core library: the base of the list adapters.
package com.sd.core.utils.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

public abstract class MyBaseAdapter<T> extends BaseAdapter {

	protected List<T> itemList = new ArrayList<T>();
	protected LayoutInflater inflater;

	public MyBaseAdapter(Context context) {
		inflater = LayoutInflater.from(context);
	}

	public void setItems(List<T> items) {
		itemList = items;
	}

	public void addItems(List<T> items) {
		itemList.addAll(items);
	}

	@Override
	public int getCount() {
		return itemList.size();
	}

	@Override
	public Object getItem(int position) {
		return itemList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
}
