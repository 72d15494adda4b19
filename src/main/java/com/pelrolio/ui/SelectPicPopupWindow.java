/*
 * Wraps a PopupWindow around an inflated layout with take-photo, pick-photo and cancel buttons.
 * The caller's listener receives clicks from both photo buttons, so it must check the clicked
 * view's id, while cancel only dismisses.
 */
package com.pelrolio.ui;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.wj.property.R;

/**
 * 拍照 / 相册选择 弹层
 */
public class SelectPicPopupWindow {

	private final PopupWindow mPopupWindow;

	public SelectPicPopupWindow(Activity context, View.OnClickListener itemsOnClick) {
		View view = context.getLayoutInflater().inflate(R.layout.select_pic_popup, null);
		// Full width and content height; the last argument makes the popup focusable, so it takes
		// input while shown.
		mPopupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, true);
		view.findViewById(R.id.btn_take_photo).setOnClickListener(itemsOnClick);
		view.findViewById(R.id.btn_pick_photo).setOnClickListener(itemsOnClick);
		view.findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		// 0x80000000 is black at half alpha; a background drawable is what lets a touch outside or
		// the back key dismiss a focusable popup on older platforms.
		mPopupWindow.setBackgroundDrawable(new ColorDrawable(0x80000000));
	}

	public void showAtLocation(View parent, int gravity, int x, int y) {
		mPopupWindow.showAtLocation(parent, gravity, x, y);
	}

	public void dismiss() {
		mPopupWindow.dismiss();
	}
}
