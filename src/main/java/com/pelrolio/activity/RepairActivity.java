/*
 * Shows a paged list of repair requests fetched from the server, with an in-door and an out-door
 * button that switch the listed set. The XListView's pull-to-refresh and load-more callbacks drive
 * the loading. Each load goes through loadGraranteeList, which either replaces the adapter
 * (setRepairListData) or appends to it (addRepairListData). The shared state is currentType, type
 * and the page counter repairStart. EventBus messages from other screens trigger a reload of the
 * first page. Item clicks open RepairDetailActivity with the tapped RepairBO.
 */
package com.pelrolio.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.core.ImagePipeline;
import com.pelrolio.adapter.RepairAdapter;
import com.pelrolio.model.RepairBO;
import com.pelrolio.net.PRequestUrl;
import com.sd.core.common.parse.JsonMananger;
import com.sd.core.network.MyRespondBO;
import com.sd.core.network.OkHttpClientManager;
import com.sd.core.utils.me.L;
import com.sd.core.utils.me.MyMessage;
import com.sd.core.utils.me.ToastUtil;
import com.squareup.okhttp.Request;
import com.wj.property.R;
import com.wj.record.xlistview.XListView;

import de.greenrobot.event.EventBus;

import java.util.Collections;
import java.util.List;

public class RepairActivity extends BaseActivity implements XListView.IXListViewListener{

	private Handler mHandler;
	private Context mContext;
	private Button outDoorBtn;
	private Button inDoorBtn;
	private XListView mListView;

	private String currentType;
	private RepairAdapter mRepairAdapter;

	/**
	 * Page counter for load-more, starting at 1. Each load-more passes it as start, and a loaded
	 * page increments it. Refresh reloads repairStart*10 rows from 0, so after two load-mores
	 * (repairStart = 3) a refresh asks for 30 rows.
	 */
	private int repairStart = 1;


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_repair);//装载主界面布局
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.otheractivity_titlebar_with_return);//应用自定义标题栏

		// The order matters: initData sets currentType and type before initListView calls
		// refleshData, which branches on currentType and sends type. findView must also run before
		// initListView, because that method uses mListView.
		initData();
		findView();
		addListener();
		initListView();
		EventBus.getDefault().register(this);
		setTitleBar("报事报修");
	}

	/**
	 * 初始化数据
	 */
	public void initData() {
		mContext = this;
		currentType = "repair";
		type = 2;
	}

	/**
	 * Set to 2 by the in-door button and by initData, and to 1 by the out-door button. It is
	 * passed unchanged into every list request.
	 */
	int type;
	/**
	 * Click handler for the two door buttons. It reloads the first page for the chosen type, then
	 * swaps the backgrounds so that only the selected button shows its "up" drawable.
	 */
	public void ChageDoor(View v){
		switch (v.getId()) {
		case R.id.fragment_discover_in_door:
			type = 2;
			refleshData();
			inDoorBtn.setBackgroundResource(R.drawable.repairactivity_in_door_repair_up);
			outDoorBtn.setBackgroundResource(R.drawable.repairactivity_out_door_repair_down);
			break;
		case R.id.fragment_discover_out_door:
			type = 1;
			refleshData();
			inDoorBtn.setBackgroundResource(R.drawable.repairactivity_in_door_repair_down);
			outDoorBtn.setBackgroundResource(R.drawable.repairactivity_out_door_repair_up);
			break;
		default:
			break;
		}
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
	 * EventBus calls this on the main thread because of the method name. Both message types do the
	 * same thing: reset paging and reload the first page.
	 */
	public void onEventMainThread(MyMessage ms) { 
		L.getInstance().testerror("RepairActivity "+ms.getType());
		if(ms.getType().equals("update_discover")){
			refleshData();
		}else if(ms.getType().equals("HAVE_NEW_DEMAND_REPAIR")){
			L.getInstance().testerror("MyMessage.HAVE_NEW_DEMAND_REPAIR");
			refleshData();
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Unregistering here stops the bus from delivering messages to a destroyed activity.
		EventBus.getDefault().unregister(this);
	}


	/**
	 * 初始化报修列表
	 */
	public void initListView(){

		mListView.setPullLoadEnable(true);		//设置可以下拉显示更多，但不设置触发事件的活，无效
		mListView.setXListViewListener(this);	//设置上拉和下拉时 要做的事情
		// onRefresh and onLoadMore post to this handler, so it has to exist before the user can
		// first pull the list.
		mHandler = new Handler();
		//从网络上获取报修列表，并显示
		refleshData();
	}

	/**
	 * Only the "repair" type loads anything; it replaces the list with rows 0 to 10, so paging
	 * starts again at 1.
	 */
	public void refleshData(){
		if("notice".equals(currentType)){

		}else if("repair".equals(currentType)){
			repairStart = 1;
			loadGraranteeList(0, 10,false,type);
		}else if("share".equals(currentType)){
			
		}
	}

	public void findView(){
		mListView = (XListView) findViewById(R.id.fragment_discover_listview);
		inDoorBtn = (Button)findViewById(R.id.fragment_discover_in_door);
		outDoorBtn = (Button)findViewById(R.id.fragment_discover_out_door);
	}

	/**
	 * 暂停上下拉操作
	 */
	private void onLoad() {
		mListView.stopRefresh();		//停止下拉
		mListView.stopLoadMore();		//停止上拉
		mListView.setRefreshTime("刚刚");//设置最新更新时间
	}


	/**
	 * 清除 fresco 图片缓存 需要在刷新数据 之前执行
	 */
	public void clearFrescoImage(){
		ImagePipeline imagePipeline = Fresco.getImagePipeline();
		imagePipeline.clearCaches();
	}

	@Override
	public void onRefresh() {
		// After a one-second delay this reloads every page shown so far. loadGraranteeList only
		// starts an asynchronous request, so onLoad stops the spinner before the rows arrive.
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				clearFrescoImage();
				//刷新时重新加载已显示的所有页
				if("notice".equals(currentType)){
					
				}else if("repair".equals(currentType)){
					loadGraranteeList(0, repairStart*10,false,type);
				}else if("share".equals(currentType)){
				}
				onLoad();
			}
		}, 1000);
	}

	@Override
	public void onLoadMore() {
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				if("notice".equals(currentType)){
					
				}else if("repair".equals(currentType)){
					// The first load-more passes 1; the page counts only once it has loaded.
					loadGraranteeList(repairStart, 10,true,type);
				}else if("share".equals(currentType)){
					
				}
				onLoad();
			}
		}, 1000);
	}

	public void addListener(){

	}


	/**
	 * Keeps link navigation inside the WebView: it loads the clicked URL itself and returns true.
	 */
	private class webViewClient extends WebViewClient{ 
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) { 
			view.loadUrl(url); 
			return true; 
		} 
	} 
	public static WebView webview;
	/**
	 * Needs the static webview to be assigned before the call. It renders the given HTML with no
	 * base URL, and falls back to a fixed page only if loading throws.
	 */
	public void init(String html){
		WebSettings webSettings = webview.getSettings();
		webSettings.setJavaScriptEnabled(true);
		webSettings.setAllowFileAccess(true); //设置允许访问文件数据 
		webSettings.setBuiltInZoomControls(true);

		try{
			webview.loadDataWithBaseURL(null, html, "text/html", "utf-8", null);
		}catch(Exception e){
			webview.loadUrl("http://www.baidu.com/"); 
		}
		webview.setWebViewClient(new webViewClient());
	}

	public void loadHtmlData(){
	}

	/**
	 * Starts an asynchronous GET whose URL carries start, numble and type. Only a response whose
	 * kind equals the checked code is parsed into RepairBO rows. With isAdd the rows are appended
	 * and repairStart advances; otherwise they replace the list. Other responses are only logged,
	 * and onError does nothing.
	 */
	public void loadGraranteeList(int start,int numble,final boolean isAdd,int type){

		OkHttpClientManager.ResultCallback<MyRespondBO> resultCallback=new OkHttpClientManager.ResultCallback<MyRespondBO>() {
			@Override
			public void onError(Request request, Exception e) {  
				
			}

			@Override
			public void onResponse(MyRespondBO response) {
						if(response != null && response.getKind() == 7140){
								List<RepairBO> list = JsonMananger.jsonToList(response.getData(), RepairBO.class);
							if(isAdd){
									repairStart++;
									if(list.size() == 0){
										ToastUtil.showLongToast(getActivity(), "已经没有更多数据");
									}

									addRepairListData(list);
								}else{
									setRepairListData(list);
								}
							}else{
							L.getInstance().verbose("获取报修列表失败");
					}
			}
		};
		OkHttpClientManager.getAsyn(PRequestUrl.RequestGetGuarantee(start, numble,type),resultCallback);
	}



	/**
	 * Checks only the list it is given. After a load-more, that is the new page, not the whole
	 * list. For example, a page of 2 rows hides the footer, and a page of 4 shows it.
	 */
	public void hideRepairFooterView(List<RepairBO> list){
		if(list.size() <= 3){
			mListView.hideFooterView();
		}else{
			mListView.showFooterView();
		}
	}
	/**
	 * Builds a fresh adapter on every replace and sorts the list in place first. The click
	 * listener indexes this same sorted list, so the rows and the items opened stay aligned.
	 */
	public void setRepairListData(final List<RepairBO> list) {
		mRepairAdapter = new RepairAdapter(getActivity());
		Collections.sort(list);
		mRepairAdapter.setItems(list);
		hideRepairFooterView(list);
		mListView.setAdapter(mRepairAdapter);
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent=new Intent(mContext,RepairDetailActivity.class);
				Bundle mBundle=new Bundle();
				mBundle.putSerializable("repair", list.get(position-1));  //减去一是因为头部有一个headerView
				intent.putExtras(mBundle);
				mContext.startActivity(intent);
			}
		});
	}

	/**
	 * Depends on mRepairAdapter having been created by an earlier setRepairListData.
	 */
	public void addRepairListData(List<RepairBO> list) {
		mRepairAdapter.addItems(list);
		mRepairAdapter.notifyDataSetChanged();
		hideRepairFooterView(list);
	}

	public Activity getActivity() {
		return this;
	}

}
