/*
 * Binds RepairBO items to list rows that show the description, the appointment time, the order id,
 * up to three repair photos, a status label with an action button, and an owner line loaded in the
 * background. setTimeAndState chooses the label, its colour and the button action from the status.
 * Status 0 offers acceptance, 1 offers completion, and 2 hides the button. A button tap calls
 * setStateBtnListener, which sends the new state and, on success, updates both the model and the
 * views. One SimpleDateFormat is shared by the binding code and the response callbacks.
 * getUserInfoById tags the name view with the account id so that replies for a row that has since
 * been rebound are dropped.
 */
package com.pelrolio.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.pelrolio.activity.ShowImageActivity;
import com.pelrolio.model.OwnerInfo;
import com.pelrolio.model.RepairBO;
import com.pelrolio.net.PRequestUrl;
import com.pelrolio.utils.RelativeDateFormat;
import com.pelrolio.utils.ShowSimpleDrawUtils;
import com.sd.core.common.parse.JsonMananger;
import com.sd.core.network.MyRespondBO;
import com.sd.core.network.OkHttpClientManager;
import com.sd.core.utils.me.L;
import com.sd.core.utils.me.ToastUtil;
import com.squareup.okhttp.Request;
import com.wj.index.Main2Activity;
import com.sd.core.utils.ui.MyBaseAdapter;
import com.wj.property.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class RepairAdapter extends MyBaseAdapter<RepairBO> {
    /**
     * Used for colour resources, toasts, image loading and starting ShowImageActivity.
     */
    private Context mContext;
    /**
     * Parses release times in the pattern year-month-day, hours:minutes:seconds and milliseconds.
     * It is used both while binding and inside the state-change callback.
     */
    private SimpleDateFormat format;

    public RepairAdapter(Context context) {
        super(context);
        mContext = context;
         format = new SimpleDateFormat(
                "yyyy-MM-dd HH:mm:ss.SSS");
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder = null;
        // Views are looked up only when a row is first inflated. Recycled rows get the same holder
        // back through the tag, so every field set below must be set again on each bind.
        if (convertView == null) {

            convertView = inflater.inflate(
                    R.layout.item_repair_list_with_image, parent, false);
            holder = new ViewHolder();
            holder.nameText = (TextView) convertView
                    .findViewById(R.id.item_notice_list_with_image_username);
            holder.titleText = (TextView) convertView
                    .findViewById(R.id.item_notice_list_with_image_time);
            holder.contentText = (TextView) convertView
                    .findViewById(R.id.item_notice_list_with_image_content);
            holder.iamge1 = (SimpleDraweeView) convertView
                    .findViewById(R.id.item_notice_list_with_image_image1);
            holder.iamge2 = (SimpleDraweeView) convertView
                    .findViewById(R.id.item_notice_list_with_image_image2);
            holder.iamge3 = (SimpleDraweeView) convertView
                    .findViewById(R.id.item_notice_list_with_image_image3);
            holder.linlayout = (LinearLayout) convertView
                    .findViewById(R.id.item_notice_list_with_image_linlayout);
            holder.icon = (SimpleDraweeView) convertView
                    .findViewById(R.id.item_notice_list_with_image_icon);

            holder.publishTimeText = (TextView) convertView
                    .findViewById(R.id.item_notice_list_publish_time_tv);
            holder.fullContent = (TextView) convertView
                    .findViewById(R.id.item_notice_list_view_full_text_btn);
            holder.stepOn = (Button) convertView
                    .findViewById(R.id.item_notice_list_step_on_btn);
            holder.stepOff = (Button) convertView
                    .findViewById(R.id.item_notice_list_step_off_btn);
            holder.changeState = (Button) convertView
                    .findViewById(R.id.item_notice_list_with_state_text);
            holder.pointTime = (TextView) convertView
                    .findViewById(R.id.item_notice_list_point_time_tv);
            holder.orderId = (TextView) convertView
                    .findViewById(R.id.item_notice_list_with_image_orderid_text);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        final RepairBO mRepairBO = itemList.get(position);
        // On a ParseException the trace is printed and the row still binds. The button is set
        // first; only the time label is not updated in that case.
        try {
            setTimeAndState(mRepairBO, holder.publishTimeText, holder.changeState);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // Hidden on every bind, including recycled rows.
        holder.titleText.setVisibility(View.GONE);
        holder.contentText.setText(mRepairBO.getDescript());
        // String concatenation turns a null appointment time into the text "null".
        String pointTime=mRepairBO.getAppointmenTime();
        holder.pointTime.setText("预约时间:"+pointTime);
        holder.orderId.setText("单号:"+mRepairBO.getId());
        final ViewHolder holder1=holder;
        // Every bind collapses the text and sets a new listener whose flag starts true. The first
        // tap expands to 100 lines with no ellipsis; the next collapses to 3 lines with an end
        // ellipsis.
        holder.contentText.setMaxLines(3);
        holder.contentText.setEllipsize(TextUtils.TruncateAt.END);
        holder.fullContent.setOnClickListener(new View.OnClickListener() {
            boolean flag=true;
            @Override
            public void onClick(View v) {
             if(flag==true){
                 holder1.contentText.setMaxLines(100);
                 holder1.contentText.setEllipsize(null);
                 flag=false;
             }else{
                 holder1.contentText.setMaxLines(3);
                 holder1.contentText.setEllipsize(TextUtils.TruncateAt.END);
                 flag=true;
             }
            }
        });

        // The photo strip is shown only when the first file name is non-null, not empty and not a
        // single space. The second and third names are not checked before they are used below.
        if (("".equals(mRepairBO.getImageFileName1()) || mRepairBO.getImageFileName1() == null || " ".equals(mRepairBO.getImageFileName1()))) {
            holder.linlayout.setVisibility(View.GONE);
        } else {
            holder.linlayout.setVisibility(View.VISIBLE);
            // Each photo URL is the fixed base path, then this folder, then the file name.
            String REAPIR_PHOTO = "repair/";
            // These two calls only log the first file name and its full URL.
            L.getInstance().testerror(
                    "ddd=" + mRepairBO.getImageFileName1());
            L.getInstance()
                    .testerror(
                            "Uri.parse(OkHttpClientManager.DOWN_IMAGE_BASE_URI + FTPUtils.IM_REAL+REAPIR+ mRepairBO.getImageFileName1()=="
                                    + Uri.parse("http://203.0.113.10:8080/images/real/"
                                    + REAPIR_PHOTO + mRepairBO.getImageFileName1()));

            // All three thumbnails are loaded whenever the strip is visible, each from its own
            // file name.
            ShowSimpleDrawUtils.showThumb2(
                    Uri.parse("http://203.0.113.10:8080/images/real/"
                            + REAPIR_PHOTO
                            + mRepairBO.getImageFileName1()), holder.iamge1,
                    mContext);
            ShowSimpleDrawUtils.showThumb2(
                    Uri.parse("http://203.0.113.10:8080/images/real/"
                            + REAPIR_PHOTO
                            + mRepairBO.getImageFileName2()), holder.iamge2,
                    mContext);
            ShowSimpleDrawUtils.showThumb2(
                    Uri.parse("http://203.0.113.10:8080/images/real/"
                            + REAPIR_PHOTO
                            + mRepairBO.getImageFileName3()), holder.iamge3,
                    mContext);
            // The click listeners get the same URL strings as the thumbnails. addImageListener
            // opens a viewer only for png or jpg URLs.
            addImageListener(
                    holder.iamge1,
                    "http://203.0.113.10:8080/images/real/"
                            + REAPIR_PHOTO + mRepairBO.getImageFileName1());
            addImageListener(
                    holder.iamge2,
                    "http://203.0.113.10:8080/images/real/"
                            + REAPIR_PHOTO + mRepairBO.getImageFileName2());
            addImageListener(
                    holder.iamge3,
                    "http://203.0.113.10:8080/images/real/"
                            + REAPIR_PHOTO + mRepairBO.getImageFileName3());

        }
        // Runs on every bind, so each scroll through a row sends a new owner request.
        getUserInfoById(mRepairBO.getAccountId(), holder.nameText,
                holder.icon);

        return convertView;
    }

    Class<Main2Activity> targetClass = Main2Activity.class;


    /**
     * The status selects the label suffix, the colour and what the button sends. Status 0 sends 1
     * and shows relative time plus the published suffix in red. Status 1 sends 2 and uses the
     * accepted suffix in yellow. Status 2 shows the first ten characters of the release time in
     * blue and hides the button. Any other status changes nothing, so a recycled row keeps its
     * previous label and button.
     */
    public void setTimeAndState(final RepairBO mRepairBO, final TextView tv, final TextView changeState) throws ParseException {
        // Both relative labels are measured from the release time, not from the time of
        // acceptance.
        String time = mRepairBO.getReleaseTime();
        int status = mRepairBO.getStatus();
        switch (status) {
            case 0:
                // recycled rows may have hidden the button for a finished repair
                changeState.setVisibility(View.VISIBLE);
                changeState.setText("受理报修");
                // The listener captures this row's model and views, so a tap acts on the item
                // bound at that moment.
                changeState.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        setStateBtnListener(mRepairBO,tv,changeState,mRepairBO.getId(), 1);

                    }
                });
                // The parse happens after the button is set up, so a ParseException here leaves
                // the button working and only the label unchanged.
                Date date = format.parse(time);
                tv.setText(RelativeDateFormat.format(date) + "发布");
                tv.setTextColor(mContext.getResources().getColor(R.color.red_repair));
                break;
            case 1:
                changeState.setVisibility(View.VISIBLE);
                changeState.setText("完成报修");
                changeState.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        setStateBtnListener(mRepairBO,tv,changeState,mRepairBO.getId(), 2);

                    }
                });
                 date = format.parse(time);
                tv.setText(RelativeDateFormat.format(date) + "受理");
                tv.setTextColor(mContext.getResources().getColor(R.color.yellow_repair));
                break;
            case 2:
                // Under the format pattern, the first ten characters are the year-month-day part.
                // A time shorter than ten characters throws StringIndexOutOfBoundsException.
                tv.setText(time.substring(0, 10) + "完成");
                tv.setTextColor(mContext.getResources().getColor(R.color.bule_repair));
                changeState.setVisibility(View.GONE);
                break;

        }
    }

    /**
     * Sends the requested state for repair id. The views and mRepairBO's status change only when
     * the response kind is 7139, so a later rebind shows the new status.
     */
    public void setStateBtnListener(final RepairBO mRepairBO,final TextView tv,final TextView changeState ,int id, final int state) {
        // Captured for the labels drawn in the callback, because the model could be rebound before
        // the reply arrives.
        final String time =mRepairBO.getReleaseTime();
        OkHttpClientManager.getAsyn(PRequestUrl.RequestPostChangeRepairState(id, state), new OkHttpClientManager.ResultCallback<MyRespondBO>() {

            @Override
            public void onError(Request request, Exception e) {
                // A network failure leaves both the model and the views untouched.
                ToastUtil.showShortToast(mContext, "网络出错");
            }

            @Override
            public void onResponse(MyRespondBO response) {
                if (response.getKind() == 7139) {
                    // The status is stored before the views change, so rebinding the row after
                    // success shows the same state as the callback draws.
                    mRepairBO.setStatus(state);
                    switch (state) {
                        case 1:
                            ToastUtil.showShortToast(mContext, "受理成功");
                            // If parsing fails, the trace is printed and date stays null when it
                            // is passed to RelativeDateFormat.format.
                            Date date=null;
                            try {
                                 date = format.parse(time);
                            } catch (ParseException e) {
                                e.printStackTrace();
                            }
                            tv.setText(RelativeDateFormat.format(date) + "受理");
                            changeState.setText("完成报修");
                            // the button now completes the repair
                            changeState.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    setStateBtnListener(mRepairBO,tv,changeState,mRepairBO.getId(), 2);
                                }
                            });
                            break;
                        case 2:
                            ToastUtil.showShortToast(mContext, "完成报修成功");
                            // The label colour is not changed here in either case; it follows the
                            // new status the next time the row is bound.
                            tv.setText(time.substring(0, 10) + "完成");
                            changeState.setVisibility(View.GONE);
                            break;

                    }

                } else {
                    // Any kind other than 7139 shows a failure toast and keeps the old status.
                    ToastUtil.showShortToast(mContext, "处理失败");
                }
            }
        });
    }

    /**
     * setOnClickListener replaces the listener from an earlier bind, so a recycled thumbnail opens
     * the current row's URL.
     */
    public void addImageListener(final SimpleDraweeView image, final String remoteurl) {

        image.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // A URL ending in repair/a.jpg opens the viewer; one ending in repair/null
                // contains neither extension and does nothing.
                if (remoteurl != null
                        && (remoteurl.contains(".png") || remoteurl
                        .contains(".jpg"))) {
                    Intent intent = new Intent(mContext,
                            ShowImageActivity.class);
                    intent.putExtra("remoteurl", remoteurl);
                    mContext.startActivity(intent);
                }

            }
        });
    }

    /**
     * Loads the owner for the account and shows building, room and name, unless the row has been
     * bound to another account meanwhile. The head image comes from the "icon/" folder under the
     * same base path. Errors are ignored.
     */
    public void getUserInfoById(final int id, final TextView nameText,
                                final SimpleDraweeView incon) {
        // The tag is set before the request, so a later bind of the same row to another account
        // overwrites it before the reply arrives.
        nameText.setTag(id);
        OkHttpClientManager.getAsyn(PRequestUrl
                .RequestLoadOwnerById(id), new OkHttpClientManager.ResultCallback<MyRespondBO>() {

            @Override
            public void onError(Request request, Exception e) {

            }

            @Override
            public void onResponse(MyRespondBO response) {
                // The tag holds the autoboxed id, so equals compares values. A reply for an id the
                // row no longer shows fails this test and is dropped.
                if (response != null
                        && response.getKind() == 7344 && Integer.valueOf(id).equals(nameText.getTag())) {

                    List<OwnerInfo> mOwnerInfoList = JsonMananger
                            .jsonToList(response.getData(),
                                    OwnerInfo.class);
                    // Only the first owner is used; an empty list throws
                    // IndexOutOfBoundsException.
                    OwnerInfo mOwnerInfo = mOwnerInfoList.get(0);
                    nameText.setText(mOwnerInfo.getBuilding()
                            + mOwnerInfo.getRoomNumber() + "业主"+" "+mOwnerInfo.getName());
                    L.getInstance()
                            .testerror(
                                    ".getHeadImageFileName()="
                                            + "http://203.0.113.10:8080/images/real/"
                                            +"icon/"
                                            + mOwnerInfo.getHeadImageFileName());
                    // The head image comes from the icon folder under the same base path used for
                    // repair photos.
                    Uri uri = Uri.parse("http://203.0.113.10:8080/images/real/"
                            +"icon/" + mOwnerInfo.getHeadImageFileName());
                    ShowSimpleDrawUtils.showImageNotProgressBar(uri, incon,
                            mContext);
                }
            }
        });
    }

    /**
     * Created once per inflated row and kept as its tag, so lookups by id happen only on
     * inflation.
     */
    static class ViewHolder {
        TextView nameText;
        TextView titleText;
        TextView contentText;
        SimpleDraweeView iamge1;
        SimpleDraweeView iamge2;
        SimpleDraweeView iamge3;
        LinearLayout linlayout;

        SimpleDraweeView icon;
        TextView publishTimeText;
        TextView fullContent;
        Button stepOn;
        Button stepOff;
        Button changeState;
        TextView pointTime;
        TextView orderId;
    }
}
