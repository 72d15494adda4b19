/*
 * Shows one repair request, passed in as the Serializable extra "repair", and lets the user
 * advance its status and post feedback. onCreate fills the header views through the ViewHolder. It
 * also starts two independent requests: the reporter's name and icon, and the progress list. The
 * handler button opens a dialog, and its choices call setStateBtnListener, which sends status + 1
 * and updates mRepairBO and the labels on success. The send button posts the comment text and
 * reloads the progress list. An "update_repair_progress" event also reloads it.
 */
package com.pelrolio.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.pelrolio.adapter.RepairProgressAdapter;
import com.pelrolio.model.RepairBO;
import com.pelrolio.model.RepairProgressBO;
import com.pelrolio.net.PRequestUrl;
import com.pelrolio.utils.RelativeDateFormat;
import com.sd.core.common.parse.JsonMananger;
import com.sd.core.network.MyRespondBO;
import com.sd.core.network.OkHttpClientManager;
import com.sd.core.utils.me.L;
import com.sd.core.utils.me.MyMessage;
import com.sd.core.utils.me.ToastUtil;
import com.squareup.okhttp.Request;
import com.wj.login.LoginRespondBO;
import com.wj.property.R;

import de.greenrobot.event.EventBus;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class RepairDetailActivity extends BaseActivity {

	private static final String REPAIR_IMAGE_URL = "http://203.0.113.10:8080/images/real/repair/";
	private static final String ICON_IMAGE_URL = "http://203.0.113.10:8080/images/real/icon/";

	ViewHolder holder;
	private Context mContext;
	private SimpleDateFormat format;
	private ListView listview;
	private TextView commenttext;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_repair_detail);//装载主界面布局
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.otheractivity_titlebar_with_return);//应用自定义标题栏 和return Button
		mContext = this;
		// The pattern must match the stored release time string, because setTime and the
		// state-change callback both parse that string with this format.
		format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS");
		setTitleBar("报修反馈");

		Intent intent=getIntent();
		// The caller must put the RepairBO under the "repair" key; without that extra, the screen
		// has no data to show.
		mRepairBO = (RepairBO) intent.getExtras().getSerializable("repair");


		listview = (ListView)findViewById(R.id.item_notice_comment_list);
		commenttext = (TextView)findViewById(R.id.item_notice_comment_text);


		holder = new RepairDetailActivity.ViewHolder();
		holder.nameText = (TextView)findViewById(R.id.item_notice_list_with_image_username);
		holder.titleText = (TextView)findViewById(R.id.item_notice_list_with_image_time);
		holder.contentText = (TextView)findViewById(R.id.item_notice_list_with_image_content);
		holder.iamge1 = (SimpleDraweeView)findViewById(R.id.item_notice_list_with_image_image1);
		holder.iamge2 = (SimpleDraweeView)findViewById(R.id.item_notice_list_with_image_image2);
		holder.iamge3 = (SimpleDraweeView)findViewById(R.id.item_notice_list_with_image_image3);
		holder.linlayout = (LinearLayout)findViewById(R.id.item_notice_list_with_image_linlayout);
		holder.icon = (SimpleDraweeView)findViewById(R.id.item_notice_list_with_image_icon);
		holder.publishTimeText = (TextView)findViewById(R.id.item_notice_list_publish_time_tv);
		holder.fullContent = (TextView)findViewById(R.id.item_notice_list_view_full_text_btn);
		holder.stepOn = (Button)findViewById(R.id.item_notice_list_step_on_btn);
		holder.stepOff = (Button)findViewById(R.id.item_notice_list_step_off_btn);
		holder.hander = (Button)findViewById(R.id.repair_details_hander);

		// The ParseException is caught here so that a malformed time only leaves the time label
		// unset, and the rest of the screen still builds.
		try {
			setTime(mRepairBO,holder.publishTimeText);
		} catch (ParseException e) {
			e.printStackTrace();
		}


		holder.titleText.setVisibility(View.GONE);
		holder.contentText.setText(mRepairBO.getDescript());
		// The image row appears only when the first file name is non-empty, non-null and not a
		// single space. Names 2 and 3 are appended as they are, so a null one produces a URL
		// ending in "null". addImageListener ignores clicks on such URLs.
		if(!"".equals(mRepairBO.getImageFileName1()) && mRepairBO.getImageFileName1() != null && !" ".equals(mRepairBO.getImageFileName1())){
			holder.linlayout.setVisibility(View.VISIBLE);
			holder.iamge1.setImageURI(Uri.parse(REPAIR_IMAGE_URL+mRepairBO.getImageFileName1()));
			holder.iamge2.setImageURI(Uri.parse(REPAIR_IMAGE_URL+mRepairBO.getImageFileName2()));
			holder.iamge3.setImageURI(Uri.parse(REPAIR_IMAGE_URL+mRepairBO.getImageFileName3()));
			addImageListener(holder.iamge1,REPAIR_IMAGE_URL+mRepairBO.getImageFileName1());
			addImageListener(holder.iamge2,REPAIR_IMAGE_URL+mRepairBO.getImageFileName2());
			addImageListener(holder.iamge3,REPAIR_IMAGE_URL+mRepairBO.getImageFileName3());
		}else{
			holder.linlayout.setVisibility(View.GONE);
		}

		// The user-info request and the progress request below write to different views, so it
		// does not matter which one finishes first.
		getUserInfoById(mRepairBO.getAccountId(),holder.nameText,holder.icon);

		loadRepairProgressList(mRepairBO.getId() + "");
		//初始化文字设置
		setStateBtn();
		EventBus.getDefault().register(this);
	}
	
	/**
	 * Returns the builder rather than the dialog. ChageDoor replaces both buttons on it and calls
	 * show(), which builds the dialog that is displayed. The positive button set here does
	 * nothing.
	 */
	protected AlertDialog.Builder  showDialog(String msg){
	AlertDialog.Builder builder=new AlertDialog.Builder(this);
	builder.setMessage(msg);
	builder.setTitle("提示！");
	builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
		
		@Override
		public void onClick(DialogInterface dialog, int which) {
		}
	});
	builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
		
		@Override
		public void onClick(DialogInterface dialog, int which) {
			dialog.dismiss();
		}
	});
	builder.create();
	return builder;
	}
	 

	public void onEventMainThread(MyMessage ms) { 
		if("update_repair_progress".equals(ms.getType())){
			loadRepairProgressList(mRepairBO.getId() + "");
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}

	
	/**
	 * Labels the handler button for statuses 0, 1 and 2. Any other status keeps the layout's text.
	 */
	public void setStateBtn(){
		switch (mRepairBO.getStatus()) {
		case 0:
			holder.hander.setText("受理报修");
			break;
		case 1:
			holder.hander.setText("完成报修");
			break;
		case 2:
			holder.hander.setText("报修已经完成");
			break;
		default:
			break;
		}
	}

	/**
	 * There are three outcomes. "是" advances the state and opens RepairHanderActivity with
	 * mRepairBO. "否" only advances the state. "取消" just dismisses the dialog. The buttons set here
	 * replace those from showDialog.
	 */
	public void ChageDoor(View v){
		switch (v.getId()) {
		case R.id.repair_details_hander :
			AlertDialog.Builder dialog =showDialog("您是否要添加文字和图片反馈？");
			dialog.setPositiveButton("是", new DialogInterface.OnClickListener() {
				
				@Override
				public void onClick(DialogInterface dialogInterface, int i) {
					setStateBtnListener(mRepairBO,holder.publishTimeText,holder.hander);
					Intent intent = new Intent(RepairDetailActivity.this, RepairHanderActivity.class);
					Bundle mBundle = new Bundle();
					mBundle.putSerializable("repair", mRepairBO);
					intent.putExtras(mBundle);
					startActivity(intent);
					
				}
			});
			dialog.setNegativeButton("取消", new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialogInterface, int i) {
					dialogInterface.dismiss();
				}
			});
			dialog.setNeutralButton("否", new DialogInterface.OnClickListener() {
				
				@Override
				public void onClick(DialogInterface dialogInterface, int i) {
					setStateBtnListener(mRepairBO,holder.publishTimeText,holder.hander);
				}
			});
			dialog.show();
			break;

		default:
			break;
		}
	}

	/**
	 * The new state is the current status + 1, so 0 becomes 1 (accepted) and 1 becomes 2 (done);
	 * a done repair sends nothing. On success mRepairBO takes the new status.
	 */
	public void setStateBtnListener(final RepairBO mRepairBO,final TextView tv,final Button changeState){
		final String time = mRepairBO.getReleaseTime();
		final int id = mRepairBO.getId();
		final int state = mRepairBO.getStatus()+1;
		if (state > 2) return;
		//提交新的报修状态
		OkHttpClientManager.ResultCallback<MyRespondBO> resultCallback = new OkHttpClientManager.ResultCallback<MyRespondBO>() {
			
			@Override
			public void onError(Request request, Exception e) {
				ToastUtil.showShortToast(mContext, "网络出错");
			}

			@Override
			public void onResponse(MyRespondBO response) {
				if(response.getKind() == 7139){
					// The local status is updated first. Then "update_discover" is posted, which
					// makes RepairActivity reload its list.
					mRepairBO.setStatus(state);
					EventBus.getDefault().post(new MyMessage("update_discover"));
					switch (state) {
					case 1:
						ToastUtil.showShortToast(mContext, "受理成功");
						Date date = null;
						try {
							date = format.parse(time);
						} catch (ParseException e) {
							e.printStackTrace();
						}
						// The label shows the release time as a relative time, followed by the
						// accepted suffix.
						tv.setText(RelativeDateFormat.format(date)+"受理");
						changeState.setText("完成报修");
						break;
					case 2:
						ToastUtil.showShortToast(mContext, "完成报修成功");
						// The first 10 characters are the yyyy-MM-dd part of the format pattern.
						tv.setText(time.substring(0, 10)+"完成");
						changeState.setText("报修已完成");
						break;
					default:
						break;
					}
				}else{
					ToastUtil.showShortToast(mContext, "处理失败");
				}
			}
		};
		OkHttpClientManager.getAsyn(PRequestUrl.RequestPostChangeRepairState(id, state),resultCallback);
	}

	public void toSend(View v){
		switch (v.getId()) {
		case R.id.item_notice_send_btn :
			PostRepairProgress(mRepairBO.getId()+"",commenttext.getText().toString());
			break;
		default:
			break;
		}
	}

	/**
	 * On success it clears the input and reloads the progress list, so the new feedback appears.
	 * Any other kind, or a null response, shows a failure toast.
	 */
	public void PostRepairProgress(String demand_repair_id,String feedback){
		OkHttpClientManager.ResultCallback<MyRespondBO> resultCallback = new OkHttpClientManager.ResultCallback<MyRespondBO>() {

			@Override
			public void onError(Request request, Exception e) {
				ToastUtil.showLongToast(mContext, "网络出错");
			}

			@Override
			public void onResponse(MyRespondBO response) {
				if(response != null && response.getKind() == 7195){
					ToastUtil.showLongToast(mContext, "评论成功");
					commenttext.setText("");
					loadRepairProgressList(mRepairBO.getId() + "");
				}else{
					ToastUtil.showLongToast(mContext, "评论失败");
				}
			}
		};
		OkHttpClientManager.getAsyn(PRequestUrl.RequestPostRepairProgress(demand_repair_id,feedback),resultCallback);
	}

	/**
	 * Each successful load replaces the ListView's adapter with a new one. Errors and other kinds
	 * leave the current list unchanged.
	 */
	public void loadRepairProgressList(String demand_repair_id){
		OkHttpClientManager.ResultCallback<MyRespondBO> resultCallback = new OkHttpClientManager.ResultCallback<MyRespondBO>() {

			@Override
			public void onError(Request request, Exception e) {
			}

			@Override
			public void onResponse(MyRespondBO response) {
				if(response != null && response.getKind() == 7201){
					List<RepairProgressBO> list = JsonMananger.jsonToList(response.getData(), RepairProgressBO.class);
					RepairProgressAdapter mRepairProgressAdapter = new RepairProgressAdapter(mContext);
					mRepairProgressAdapter.setItems(list);
					listview.setAdapter(mRepairProgressAdapter);
				}
			}
		};
		OkHttpClientManager.getAsyn(PRequestUrl.RequestGetRepairProgressList(demand_repair_id),resultCallback);
	}

	/**
	 * Status 0 and status 1 both show the release time as a relative time, with the published or
	 * accepted suffix. Status 2 shows only its date part, and other statuses leave the view
	 * untouched. A parse failure is passed to the caller.
	 */
	public void setTime(RepairBO mRepairBO,TextView tv) throws ParseException{
		final String time = mRepairBO.getReleaseTime();
		int status = mRepairBO.getStatus();
		switch (status) {
		case 0:
			Date date = format.parse(time);
			tv.setText(RelativeDateFormat.format(date)+"发布");
			break;
		case 1:
			date = format.parse(time);
			tv.setText(RelativeDateFormat.format(date)+"受理");
			break;
		case 2:
			tv.setText(time.substring(0, 10)+"完成");
			break;
		default:
			break;
		}
	}

	/** 
	 * 每个控件的实例 声明控件名字的步骤 
	 */  
	static class ViewHolder{
		SimpleDraweeView icon;
		TextView nameText;
		TextView titleText;
		TextView contentText;
		TextView fullContent;
		SimpleDraweeView iamge1;
		SimpleDraweeView iamge2;
		SimpleDraweeView iamge3;
		LinearLayout linlayout;
		TextView publishTimeText;
		Button stepOn;
		Button stepOff;
		Button hander;
	}

	/**
	 * Opens ShowImageActivity with the URL, except when the URL is the base alone or the base plus
	 * "null". That means a click on an image with an empty or null file name does nothing.
	 */
	public void addImageListener(SimpleDraweeView image,final String remoteurl){
		image.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(!(REPAIR_IMAGE_URL + "null").equals(remoteurl) && !REPAIR_IMAGE_URL.equals(remoteurl)){
					Intent intent = new Intent(mContext,ShowImageActivity.class);
					intent.putExtra("remoteurl", remoteurl);
					mContext.startActivity(intent);
				}
			}
		});
	}

	/**
	 * Fetches the account by id. On the checked kind it sets the name and loads the head image
	 * from the icon base URL plus the returned file name.
	 */
	public void getUserInfoById(int id,final TextView nameText,final SimpleDraweeView incon){
		OkHttpClientManager.ResultCallback<MyRespondBO> resultCallback = new OkHttpClientManager.ResultCallback<MyRespondBO>() {

			@Override
			public void onError(Request request, Exception e) {
				L.getInstance().verbose("erroer");
			}

			@Override
			public void onResponse(MyRespondBO response) {
				if(response != null && response.getKind() == 7168){
					LoginRespondBO mLoginRespondBO = JsonMananger.jsonToBean(response.getData(),LoginRespondBO.class);
					nameText.setText(mLoginRespondBO.getName());
					Uri uri = Uri.parse(ICON_IMAGE_URL+mLoginRespondBO.getHeadImageFileName());
					incon.setImageURI(uri);
				}
			}
		};
		OkHttpClientManager.getAsyn(PRequestUrl.RequestGetUserInfoById(id),resultCallback);
	}



	@Override
	public void setTitleBar(String title){
		ImageButton renturnBtn = (ImageButton) findViewById(R.id.otheractivity_titlebar_leftImageButton);	//返回标题
		renturnBtn.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		TextView titleText = (TextView) findViewById(R.id.otheractivity_titlebar_title);	//标题名称
		titleText.setText(title);
	}

	/**
	 * Assigned in onCreate from the intent extra. setStateBtnListener updates its status after a
	 * successful state change, so later dialogs send the next state.
	 */
	RepairBO mRepairBO;
}
