/*
 * Renders attendance records as a timeline in which a row shows a date header only when its time
 * differs from the previous row's time, so consecutive records with the same time share one
 * header. getView reads neighbouring items from the inherited item list, so rows depend on that
 * list already being in display order. The vertical line view is anchored either from the header
 * or only to the content text, following the same comparison. The header date is restyled by
 * setDifferenceColorText. The content joins the time, the address from getAddress and a sign-in or
 * sign-out label chosen by kind.
 */
package com.wj.record;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.TextAppearanceSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sd.core.utils.ui.MyBaseAdapter;
import com.wj.property.R;

public class DateAdapter extends MyBaseAdapter<RecordBO> {
	private Context context;

	public DateAdapter(Context ct) {
		super(ct);
		this.context = ct;

	}

	@Override
	public long getItemId(int position) {

		// Ids are row positions, so they change whenever items are inserted or removed.
		return position;
	}

	

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A fresh row is inflated on every call instead of reusing convertView, so each row's
		// visibility and line rules start from the layout defaults.
		ViewHolder holder = new ViewHolder();
		convertView = LayoutInflater.from(context).inflate(R.layout.item_time_line, parent, false);
		holder.date = (TextView) convertView.findViewById(R.id.txt_date_time);
		holder.content = (TextView) convertView.findViewById(R.id.txt_date_content);
		holder.line = convertView.findViewById(R.id.v_line);
		holder.title = (RelativeLayout) convertView.findViewById(R.id.rl_title);
		holder.padding = convertView.findViewById(R.id.pading_5dp);
		convertView.setTag(holder);
		RecordBO mRecordBO;
		mRecordBO = itemList.get(position);
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) holder.line
				.getLayoutParams();

		// TODO 先判断是否是第一条，不是，判断和前一个item时间是否相同，相同：仅显示内容项和线
		// 不相同，显示所有内容

		// 第一条item
		if (position == 0) {
			holder.title.setVisibility(View.VISIBLE);
			holder.padding.setVisibility(View.INVISIBLE);
			holder.date.setText(mRecordBO.getAtTime());
			this.setDifferenceColorText(holder.date);

			params.addRule(RelativeLayout.ALIGN_TOP, R.id.rl_title);

			params.addRule(RelativeLayout.ALIGN_BOTTOM, R.id.txt_date_content);
		} else {
			// Grouping compares the full time strings, so two records with identical times show
			// only the first one's header, and the second row's line spans just its content.
			if (mRecordBO.getAtTime().equals(itemList.get(position - 1).getAtTime())) {
				holder.title.setVisibility(View.GONE);
				holder.padding.setVisibility(View.INVISIBLE);
				params.addRule(RelativeLayout.ALIGN_TOP, R.id.txt_date_content);

				params.addRule(RelativeLayout.ALIGN_BOTTOM, R.id.txt_date_content);

			} else {
				holder.title.setVisibility(View.VISIBLE);
				holder.padding.setVisibility(View.INVISIBLE);
				holder.date.setText(mRecordBO.getAtTime());
				this.setDifferenceColorText(holder.date);

				params.addRule(RelativeLayout.ALIGN_TOP, R.id.rl_title);

				params.addRule(RelativeLayout.ALIGN_BOTTOM, R.id.txt_date_content);
			}

		}

		holder.line.setLayoutParams(params);

		holder.padding.setVisibility(View.GONE);

		// Only kinds 1 and 2 set the content; any other kind keeps the layout's default text. The
		// substring drops the first 11 and last 4 characters, so the time must be at least 15
		// characters long; for a 23-character value it keeps indices 11 through 18.
		if (mRecordBO.getKind() == 1) {
			holder.content.setText(mRecordBO.getAtTime().substring(11, mRecordBO.getAtTime().length() - 4)
					+ "\n\n" + getAddress(mRecordBO) + "\n\n打卡状态:签到" );
		} else if (mRecordBO.getKind() == 2) {
			holder.content.setText(mRecordBO.getAtTime().substring(11, mRecordBO.getAtTime().length() - 4)
					+ "\n\n" + getAddress(mRecordBO) + "\n\n打卡状态:签退");

		}




		return convertView;

	}

	public static class ViewHolder {
		TextView date;
		TextView content;
		View line;
		RelativeLayout title;
		View padding;

		/**
		 * getView never assigns these two views.
		 */
		TextView sign;
		TextView address;
		

	}

	public String getAddress(RecordBO mRecordBO) {

		return mRecordBO.getAddress();

	}

	/**
	 * 将textView中前三个字符设置成其他颜色
	 */
	public void setDifferenceColorText(TextView mTextView) {
		// The text must have at least 3 characters, or the first setSpan throws.
		SpannableString ss = new SpannableString(mTextView.getText().toString());
		ss.setSpan(new TextAppearanceSpan(context, R.style.style1), 0, 3, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

		ss.setSpan(new TextAppearanceSpan(context, R.style.style0), 3, mTextView.getText().toString().length(),
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		mTextView.setText(ss, TextView.BufferType.SPANNABLE);
	}

}
