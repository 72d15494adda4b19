/*
 * List adapter that turns each RecordBO into a row showing its trimmed time and a sign-in or
 * sign-out label, reusing row views through a ViewHolder.
 */
package com.wj.notused;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sd.core.utils.ui.MyBaseAdapter;
import com.wj.property.R;
import com.wj.record.RecordBO;

public class SignRecordAdapter extends MyBaseAdapter<RecordBO> {
    private Context mContext;


    public SignRecordAdapter(Context context) {
        super(context);
        this.mContext = context;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        final ViewHolder holder;
        // Each row is inflated and its TextViews looked up only once; a recycled view brings its
        // holder back through the tag.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.record_items_list, parent, false);
            holder = new ViewHolder();
            holder.timeTv = (TextView) convertView.findViewById(R.id.time_record_items_list);
            holder.stateTv = (TextView) convertView.findViewById(R.id.state_record_items_list);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        RecordBO mRecordBO = itemList.get(position);
        String time = mRecordBO.getAtTime();
        // Drops the last seven characters, so a 19-character time keeps its first 12; a string
        // shorter than seven characters throws.
        time = time.substring(0, time.length() - 7);
        holder.timeTv.setText(time);
        // Only kinds 1 and 2 set a label; for any other kind, a reused row keeps the label it had
        // before.
        if(mRecordBO.getKind() == 1 ){
            holder.stateTv.setText("签到");
        }else if(mRecordBO.getKind() == 2){
            holder.stateTv.setText("签退");
        }

        return convertView;
    }

    static class ViewHolder {
        TextView timeTv;
        TextView stateTv;
    }

}
