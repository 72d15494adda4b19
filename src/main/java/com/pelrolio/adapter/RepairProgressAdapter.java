/*
 * Binds each repair-progress record to a freshly inflated list row, showing its feedback text, a
 * trimmed timestamp, up to three thumbnails, praise and criticism counters, the poster's name and
 * avatar, and a satisfaction summary. getView fills what the record already holds at once, then
 * starts asynchronous GET requests whose callbacks write into that row's views when they answer.
 * Vote taps update the shared record's counters locally and fire a request whose outcome is only
 * reported by toast. The vote requests read the logged-in user from CacheManager, so a login
 * object must be cached before any vote is tapped.
 */
package com.pelrolio.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.pelrolio.activity.ShowImageActivity;
import com.pelrolio.model.RepairComRating;
import com.pelrolio.model.RepairProgressBO;
import com.pelrolio.net.PRequestUrl;
import com.pelrolio.utils.ShowSimpleDrawUtils;
import com.sd.core.common.CacheManager;
import com.sd.core.common.parse.JsonMananger;
import com.sd.core.network.MyRespondBO;
import com.sd.core.network.OkHttpClientManager;
import com.sd.core.utils.me.L;
import com.sd.core.utils.me.ToastUtil;
import com.squareup.okhttp.Request;
import com.wj.login.LoginRespondBO;
import com.sd.core.utils.ui.MyBaseAdapter;
import com.wj.property.R;

/**
 * Rows come from the inherited itemList and are inflated with the inherited inflater; the adapter
 * keeps no other per-row state.
 */
public class RepairProgressAdapter extends MyBaseAdapter<RepairProgressBO> {

    /**
     * Kept for image loading, toasts and starting ShowImageActivity from inside click listeners
     * and network callbacks.
     */
    private Context mContext;

    public RepairProgressAdapter(Context context) {
        super(context);
        mContext = context;
    }

    /**
     * Each call inflates its own row and looks up every child view anew; the holder is attached as
     * the tag, but convertView is not read, so all network requests for a row run again on every
     * bind.
     */
    public View getView(final int position, View convertView, ViewGroup parent) {
        final View view = inflater.inflate(R.layout.item_repair_progress_list_with_image, parent, false);
        final ViewHolder holder = new ViewHolder();
        holder.nameText = (TextView) view.findViewById(R.id.item_notice_list_with_image_username);
        holder.titleText = (TextView) view.findViewById(R.id.item_notice_list_with_image_time);
        holder.contentText = (TextView) view.findViewById(R.id.item_notice_list_with_image_content);
        holder.iamge1 = (SimpleDraweeView) view.findViewById(R.id.item_notice_list_with_image_image1);
        holder.iamge2 = (SimpleDraweeView) view.findViewById(R.id.item_notice_list_with_image_image2);
        holder.iamge3 = (SimpleDraweeView) view.findViewById(R.id.item_notice_list_with_image_image3);
        holder.linlayout = (LinearLayout) view.findViewById(R.id.item_notice_list_with_image_linlayout);
        holder.icon = (SimpleDraweeView) view.findViewById(R.id.item_notice_list_with_image_icon);
        holder.publishTimeText = (TextView) view.findViewById(R.id.item_notice_list_publish_time_tv);


        holder.fullContent = (TextView) view.findViewById(R.id.item_notice_list_view_full_text_btn);
        holder.stepOn = (Button) view.findViewById(R.id.item_notice_list_step_on_btn);
        holder.stepOff = (Button) view.findViewById(R.id.item_notice_list_step_off_btn);
        holder.stepOnNum = (TextView) view.findViewById(R.id.item_notice_list_step_on_tv);
        holder.stepOffNum = (TextView) view.findViewById(R.id.item_notice_list_step_off_tv);

        holder.mAttitudeRatingBar = (RatingBar) view.findViewById(R.id.mAttitudeRatingBar);
        holder.mEfficiencyRatingBar = (RatingBar) view.findViewById(R.id.mEfficiencyRatingBar);
        holder.mRatingContentText = (TextView) view.findViewById(R.id.mRatingContentText);

        holder.mDegreeText = (TextView) view.findViewById(R.id.item_notice_list_degree_tv);
        holder.linbottom = (LinearLayout) view.findViewById(R.id.item_notice_list_bottom_layout);
        view.setTag(holder);
        // The record is shared with the list, so counter changes made by the vote listeners
        // persist across later binds of the same position.
        final RepairProgressBO mRepairProgressBO = itemList.get(position);
        String time = mRepairProgressBO.getAtTime();
        // Drops the first five and the last seven characters, so getAtTime must return at least 12
        // characters or substring throws; a 20-character value keeps indexes 5 to 12.
        holder.publishTimeText.setText(time.substring(5, time.length() - 7));
        holder.contentText.setText(mRepairProgressBO.getFeedback());
        // Listeners capture this holder and record, so a tap always updates the row and record it
        // was bound with.
        addApraiseListener(holder, mRepairProgressBO);
        // Only the first file name gates the image strip; it must be non-null, non-empty and not a
        // single space, while names two and three are used unchecked.
        if (!"".equals(mRepairProgressBO.getImageFileName1()) && mRepairProgressBO.getImageFileName1() != null && !" ".equals(mRepairProgressBO.getImageFileName1())) {
            holder.linlayout.setVisibility(View.VISIBLE);
            // Each image URL is the fixed base, then "repair/", then the stored file name.
            String REAPIR = "repair/";
            L.getInstance().testerror("ddd=" + mRepairProgressBO.getImageFileName1());
            L.getInstance().testerror("Uri.parse(OkHttpClientManager.DOWN_IMAGE_BASE_URI + FTPUtils.IM_REAL+REAPIR+ mRepairBO.getImageFileName1()==" + Uri.parse("http://203.0.113.10:8080/images/real/" + REAPIR + mRepairProgressBO.getImageFileName1()));
            //图片1
            ShowSimpleDrawUtils.showThumb2(Uri.parse("http://203.0.113.10:8080/images/real/" + REAPIR + mRepairProgressBO.getImageFileName1()), holder.iamge1, mContext);
            //图片2
            ShowSimpleDrawUtils.showThumb2(Uri.parse("http://203.0.113.10:8080/images/real/" + REAPIR + mRepairProgressBO.getImageFileName2()), holder.iamge2, mContext);
            //图片3
            ShowSimpleDrawUtils.showThumb2(Uri.parse("http://203.0.113.10:8080/images/real/" + REAPIR + mRepairProgressBO.getImageFileName3()), holder.iamge3, mContext);

            // A null name two or three concatenates to a URL ending in "null", which has no .png
            // or .jpg, so tapping that thumbnail does nothing.
            addImageListener(holder.iamge1, "http://203.0.113.10:8080/images/real/" + REAPIR + mRepairProgressBO.getImageFileName1());
            addImageListener(holder.iamge2, "http://203.0.113.10:8080/images/real/" + REAPIR + mRepairProgressBO.getImageFileName2());
            addImageListener(holder.iamge3, "http://203.0.113.10:8080/images/real/" + REAPIR + mRepairProgressBO.getImageFileName3());
        } else {
            // Hiding the strip also means no image click listeners are attached for this row.
            holder.linlayout.setVisibility(View.GONE);
        }
        // Name and avatar arrive later by callback; until then the row shows the layout's
        // defaults.
        getUserInfoById(mRepairProgressBO.getAccountId(), holder.nameText, holder.icon);
        // The integer record id is turned into a string because the rating request builder takes a
        // string id.
        setDegreeOfSatisfaction(mRepairProgressBO.getId() + "", holder.mDegreeText, holder.mRatingContentText, holder.linbottom);
        return view;
    }

    /**
     * 设置满意度
     *
     * @param demand_repair_id
     */
    public void setDegreeOfSatisfaction(String demand_repair_id, final TextView mDegree, final TextView mRatingContentText, final LinearLayout linearLayout) {
        // Loads the rating for one repair record and, when one exists, reveals the bottom layout
        // and fills the satisfaction label and comment text; errors are ignored, leaving the
        // layout as inflated.
        OkHttpClientManager.getAsyn(PRequestUrl.RequestGetCommentRating(demand_repair_id), new OkHttpClientManager.ResultCallback<MyRespondBO>() {
            @Override
            public void onError(Request request, Exception e) {
            }

            @Override
            public void onResponse(MyRespondBO response) {
                // The kind must equal 7347 and the payload must be longer than two characters, so
                // a two-character body such as "{}" is treated as no rating.
                if (response.getKind() == 7347 && response.getData().length() > 2) {
                    linearLayout.setVisibility(View.VISIBLE);
                    RepairComRating mRepairComRating = JsonMananger.jsonToBean(response.getData(), RepairComRating.class);
                    // setDegree runs before the comment text is set; both read the same parsed
                    // object.
                    setDegree(mRepairComRating, mDegree);
                    mRatingContentText.setText(mRepairComRating.getContent());
                }
            }
        });
    }

    /**
     * Maps the manner star to a label: 1 gives 满意, 2 gives 一般, 3 gives 不满意; any other value leaves
     * the label's text unchanged.
     */
    public void setDegree(RepairComRating mRepairComRating, TextView mDegree) {
        switch (mRepairComRating.getMannerStar()) {
            case 1:
                mDegree.setText("满意");
                break;
            case 2:
                mDegree.setText("一般");
                break;
            case 3:
                mDegree.setText("不满意");
                break;
            default:
                break;
        }
    }


    public void addImageListener(SimpleDraweeView image, final String remoteurl) {
        image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only URLs containing ".png" or ".jpg" open the full-screen viewer, which
                // receives the URL under the "remoteurl" extra.
                if (remoteurl != null && (remoteurl.contains(".png") || remoteurl.contains(".jpg"))) {
                    Intent intent1 = new Intent(mContext, ShowImageActivity.class);
                    intent1.putExtra("remoteurl", remoteurl);
                    mContext.startActivity(intent1);
                }
            }
        });
    }

    /**
     * Holds the row's views for the listeners and callbacks; several fields are looked up in
     * getView but not read elsewhere in this adapter.
     */
    static class ViewHolder {
        TextView nameText;
        TextView titleText;
        TextView contentText;
        SimpleDraweeView iamge1;
        SimpleDraweeView iamge2;
        SimpleDraweeView iamge3;
        LinearLayout linlayout, linbottom;
        SimpleDraweeView icon;
        TextView publishTimeText;


        TextView fullContent;
        Button stepOn;
        Button stepOff;
        TextView stepOnNum;
        TextView stepOffNum;


        RatingBar mAttitudeRatingBar;
        RatingBar mEfficiencyRatingBar;
        TextView mRatingContentText;

        TextView mDegreeText;

    }

    /**
     * 点赞
     *
     * @param holder
     * @param mRepairProgressBO
     */
    public void addApraiseListener(final ViewHolder holder, final RepairProgressBO mRepairProgressBO) {
        // Shows the record's current praise count before any tap, so a count raised earlier in
        // this session is shown again on rebind.
        holder.stepOnNum.setText("" + mRepairProgressBO.getPraiseCount());
        holder.stepOn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The request is sent first, then the icon, counter and record are updated without
                // waiting, so the shown count rises even if the server call later fails.
                postStepOnById(mRepairProgressBO.getId());
                holder.stepOn.setBackgroundResource(R.drawable.ic_vote_checked1);
                int count = (mRepairProgressBO.getPraiseCount() + 1);
                mRepairProgressBO.setPraiseCount(count);
                holder.stepOnNum.setText("" + mRepairProgressBO.getPraiseCount());
                // Disabling both the button and the counter text stops repeat votes from this row
                // view; a newly inflated row for the same record is clickable again.
                holder.stepOn.setClickable(false);
                holder.stepOnNum.setClickable(false);
            }
        });
        // The counter text is a second tap target with the same effect as the praise button.
        holder.stepOnNum.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                postStepOnById(mRepairProgressBO.getId());
                holder.stepOn.setBackgroundResource(R.drawable.ic_vote_checked1);
                int count = (mRepairProgressBO.getPraiseCount() + 1);
                mRepairProgressBO.setPraiseCount(count);
                holder.stepOnNum.setText("" + mRepairProgressBO.getPraiseCount());
                holder.stepOn.setClickable(false);
                holder.stepOnNum.setClickable(false);
            }
        });

        // Criticism mirrors praise with its own counter, drawable and request.
        holder.stepOffNum.setText("" + mRepairProgressBO.getCriticismCount());
        holder.stepOff.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // As with praise, the local increment does not depend on the request's result.
                postStepOffById(mRepairProgressBO.getId());
                holder.stepOff.setBackgroundResource(R.drawable.ic_vote_down_checked1);
                int count = (mRepairProgressBO.getCriticismCount() + 1);
                mRepairProgressBO.setCriticismCount(count);
                holder.stepOffNum.setText("" + mRepairProgressBO.getCriticismCount());
                holder.stepOff.setClickable(false);
                holder.stepOffNum.setClickable(false);
            }
        });
        // Tapping the criticism counter text behaves exactly like tapping the criticism button.
        holder.stepOffNum.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                postStepOffById(mRepairProgressBO.getId());
                holder.stepOff.setBackgroundResource(R.drawable.ic_vote_down_checked1);
                int count = (mRepairProgressBO.getCriticismCount() + 1);
                mRepairProgressBO.setCriticismCount(count);
                holder.stepOffNum.setText("" + mRepairProgressBO.getCriticismCount());
                holder.stepOff.setClickable(false);
                holder.stepOffNum.setClickable(false);
            }
        });
    }


    /**
     * 根据评论id获取评论
     *
     * @param demand_repair_id
     */
    public void getCommnetRating(String demand_repair_id, final RatingBar mAttitudeRatingBar, final RatingBar mEfficiencyRatingBar, final TextView mRatingContentText) {
        // Same request and response checks as setDegreeOfSatisfaction, but it writes the manner
        // and productivity stars into two rating bars and the comment into the text view.
        OkHttpClientManager.getAsyn(PRequestUrl.RequestGetCommentRating(demand_repair_id), new OkHttpClientManager.ResultCallback<MyRespondBO>() {
            @Override
            public void onError(Request request, Exception e) {
            }

            @Override
            public void onResponse(MyRespondBO response) {
                if (response.getKind() == 7347 && response.getData().length() > 2) {
                    RepairComRating mRepairComRating = JsonMananger.jsonToBean(response.getData(), RepairComRating.class);
                    L.getInstance().testerror(mRepairComRating.getContent() + "mRepairComRating");
                    mAttitudeRatingBar.setRating(mRepairComRating.getMannerStar());
                    mEfficiencyRatingBar.setRating(mRepairComRating.getProductivityStar());
                    mRatingContentText.setText(mRepairComRating.getContent());
                }
            }
        });
    }


    /**
     * ******************点赞begin********************
     */
    public void postStepOnById(int id) {
        // The cast and the getId call below need a LoginRespondBO cached under this key; the user
        // id goes into the request with the record id.
        LoginRespondBO mLoginRespondBO = (LoginRespondBO) CacheManager.readObject("LoginRespondBO");
        OkHttpClientManager.getAsyn(PRequestUrl.RequestPostRepairProgressStepOn(id, mLoginRespondBO.getId()), new OkHttpClientManager.ResultCallback<MyRespondBO>() {
            @Override
            public void onError(Request request, Exception e) {
                ToastUtil.showLongToast(mContext, "点赞网络错误");
            }

            @Override
            public void onResponse(MyRespondBO response) {
                // Success is recognised only by kind 7174; a null response or any other kind is
                // logged and shown as failure.
                if (response != null && response.getKind() == 7174) {
                    ToastUtil.showShortToast(mContext, "点赞成功");
                } else {
                    L.getInstance().error("点赞失败");
                    ToastUtil.showShortToast(mContext, "点赞失败");
                }
            }
        });
    }

    /**
     * ******************点赞end********************
     */

    /**
     * *****************踩begin********************
     */
    public void postStepOffById(int id) {
        // Uses the same cached login object as the praise request, so the same precondition
        // applies.
        LoginRespondBO mLoginRespondBO = (LoginRespondBO) CacheManager.readObject("LoginRespondBO");
        OkHttpClientManager.getAsyn(PRequestUrl.RequestPostRepairProgressStepOff(id, mLoginRespondBO.getId()), new OkHttpClientManager.ResultCallback<MyRespondBO>() {
            @Override
            public void onError(Request request, Exception e) {
                ToastUtil.showLongToast(mContext, "点踩网络错误");
            }

            @Override
            public void onResponse(MyRespondBO response) {
                // Success here is kind 7176; every other outcome, including a null response, is
                // logged and toasted as failure.
                if (response != null && response.getKind() == 7176) {
                    ToastUtil.showShortToast(mContext, "踩成功");
                } else {
                    L.getInstance().error("踩失败");
                    ToastUtil.showShortToast(mContext, "踩失败");
                }
            }
        });
    }

    /**
     * *****************踩end********************
     */


    //**************** 根据Id获取用户名和头像
    public void getUserInfoById(int id, final TextView nameText, final SimpleDraweeView incon) {
        // Fetches the poster's profile by account id; on error only a log line is written and the
        // row keeps its defaults.
        OkHttpClientManager.getAsyn(PRequestUrl.RequestGetUserInfoByPhone(id), new OkHttpClientManager.ResultCallback<MyRespondBO>() {
            @Override
            public void onError(Request request, Exception e) {
                L.getInstance().verbose("erroer");
            }

            @Override
            public void onResponse(final MyRespondBO response) {
                // The payload must be longer than four characters before it is parsed; shorter
                // bodies leave name and avatar untouched.
                if (response != null && response.getKind() == 7336 && response.getData().length() > 4) {
                    L.getInstance().testerror("response.getData().length()=" + response.getData().length());
                    LoginRespondBO mLoginRespondBO = JsonMananger.jsonToBean(response.getData(), LoginRespondBO.class);
                    nameText.setText(mLoginRespondBO.getName());
                    // The avatar URL is the fixed base plus "icon/" and the profile's head image
                    // file name, loaded without a progress indicator.
                    Uri uri = Uri.parse("http://203.0.113.10:8080/images/real/icon/" + mLoginRespondBO.getHeadImageFileName());
                    //  加载头像
                    ShowSimpleDrawUtils.showImageNotProgressBar(uri, incon, mContext);
                }
            }
        });
    }
}
