/*
 * Shows a Baidu map that follows the device's position and lets the cached staff member punch in
 * or out. onCreateView inflates the layout, hides one map child and the scale and zoom controls,
 * starts a LocationClient that feeds the inner listener, and reads the cached StaffBO. The
 * listener pushes each fix into the map's location layer and centres the map on the first one.
 * Both buttons compare the staff code with the device ID, then show a confirmation dialog whose
 * time is shifted by a stored offset, and on confirmation send the punch request with the position
 * held by GSPManager. onDestroy stops location and nulls the map view, which the listener checks
 * before drawing.
 */
package com.wj.map;

import android.app.AlertDialog;
import android.app.Fragment;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.ZoomControls;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.model.LatLng;
import com.sd.core.common.CacheManager;
import com.sd.core.network.MyRespondBO;
import com.sd.core.network.OkHttpClientManager;
import com.sd.core.utils.me.DateUtil;
import com.sd.core.utils.me.SPUtils;
import com.sd.core.utils.me.ToastUtil;
import com.squareup.okhttp.Request;
import com.wj.index.Main2Activity;
import com.wj.index.StaffBO;
import com.wj.location.GSPManager;
import com.wj.net.RequestUrl;
import com.wj.property.R;

import java.text.MessageFormat;

import de.greenrobot.event.EventBus;

@SuppressWarnings("ALL")
public class MapFragment extends Fragment {

    private Button signInBtn;
    private Button signOutBtn;

    //accuracy
    private static final int accuracyCircleFillColor = 0xAAFFFF88;
    private static final int accuracyCircleStrokeColor = 0xAA00FF00;
    /**
     * Controller taken from mMapView in onCreateView; the listener writes location data to it and
     * onDestroy turns its location layer off.
     */
    public BaiduMap mBaiduMap;

    BitmapDescriptor mCurrentMarker;
    private MyLocationConfiguration.LocationMode mCurrentMode;

    LocationClient mLocClient;
    /**
     * Registered with mLocClient in onCreateView, so it receives every fix the client produces.
     */
    public MyLocationListenner myListener = new MyLocationListenner();
    /**
     * Stays true until the first usable fix, so the map is centred and zoomed once per fragment
     * instance and later fixes only move the location marker.
     */
    boolean isFirstLoc = true;

    /**
     * Set to null in onDestroy; the listener returns early when it is null, so fixes that arrive
     * after destruction are dropped.
     */
    MapView mMapView = null;
    Button requestLocButton;
    RadioGroup.OnCheckedChangeListener radioButtonListener;

    /**
     * Read from the cache in onCreateView; its code is matched against the device ID before any
     * punch, and its personnel ID goes into the request.
     */
    StaffBO mStaffBO;
    /**
     * Supplies the position sent with a punch, separate from mLocClient, which only drives the
     * on-screen marker.
     */
    GSPManager mGSPManager;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_map, container, false);
        signInBtn = (Button) view.findViewById(R.id.map_sign_in);
        signOutBtn = (Button) view.findViewById(R.id.map_sign_out);
        mMapView = (MapView) view.findViewById(R.id.bmapView);
        TelephonyManager tm = (TelephonyManager) getActivity().getSystemService(Context.TELEPHONY_SERVICE);
        // Kept in Imei and compared with the staff code on every button press.
        Imei = tm.getDeviceId();
        mBaiduMap = mMapView.getMap();
        mBaiduMap.setMyLocationEnabled(true);
        // 不显示百度地图Logo
        View child = mMapView.getChildAt(1);
        // Only an ImageView or ZoomControls at child index 1 is hidden; a child of any other type
        // stays visible.
        if (child != null && (child instanceof ImageView || child instanceof ZoomControls)){
            child.setVisibility(View.INVISIBLE);
        }
        //比例尺控件
        mMapView.showScaleControl(false);
        //缩放控件
        mMapView.showZoomControls(false);

        // 定位初始化
        mLocClient = new LocationClient(getActivity());
        mLocClient.registerLocationListener(myListener);
        LocationClientOption option = new LocationClientOption();
        option.setOpenGps(true);// 打开gps
        option.setCoorType("bd09ll"); // 设置坐标类型
        // A 1000 ms scan span makes the client deliver repeated fixes, not a single one, so the
        // marker keeps tracking the device.
        option.setScanSpan(1000);
        mLocClient.setLocOption(option);
        // Started only after the listener and options are set, so the first fix already uses
        // bd09ll coordinates and reaches myListener.
        mLocClient.start();
        mGSPManager = new GSPManager(getActivity());
        mStaffBO = (StaffBO) CacheManager.readObject("StaffBO");
        signInBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // On a mismatch the string event is posted on the EventBus and no dialog opens.
                if (!mStaffBO.getCode().equals(Imei)){
                    EventBus.getDefault().post("toast sorry");
                    return;
                }
                // false selects the sign-in wording and state 1; the sign-out button passes true,
                // which gives state 2.
                dialog(false);
            }
        });
        signOutBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!mStaffBO.getCode().equals(Imei)){
                    EventBus.getDefault().post("toast sorry");
                    return;
                }
                dialog(true);
            }
        });
        return  view;
    }


    /**
     * Builds the confirmation dialog; the positive button maps isSign true to state 2 and false to
     * state 1 before calling signIn, and the negative button only dismisses.
     */
    protected void dialog(final boolean isSign) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        long difference = 0L;
        try {
            // Default is 1L when nothing is stored; if the stored value is not a Long, the cast
            // throws, the error is caught and difference stays 0. A stored 3000 makes the dialog
            // show a time 3 seconds ahead of the device clock.
            difference = (long) SPUtils.get(getActivity(), Main2Activity.TIME_DIFFERENCE, 1L);
        } catch (Exception e) {
            e.printStackTrace();
        }
        String time = DateUtil.getFeedBackTime(System.currentTimeMillis() + difference);
        if (isSign) {
            builder.setMessage(MessageFormat.format("当前时间为:{0}\n您确认要签退么？", time));
        } else {
            builder.setMessage(MessageFormat.format("当前时间为:{0}\n您确认要签到么？", time));
        }
        builder.setTitle("提示！");
        builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (isSign) {
                    signIn(mStaffBO, 2);
                } else {
                    signIn(mStaffBO, 1);
                }
            }
        });
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        builder.create().show();
    }

    /**
     * Sends an asynchronous request carrying the personnel ID, the longitude, latitude, radius and
     * address of GSPManager's current location, and the state (1 in, 2 out); the result only shows
     * a toast.
     */
    public void signIn(StaffBO bo, final int state){
        OkHttpClientManager.getAsyn(RequestUrl.postPunchClockRecord(bo.getPersonnelId(),mGSPManager.getBDLocation().getLongitude(),
                mGSPManager.getBDLocation().getLatitude(),mGSPManager.getBDLocation().getRadius(),state,
                mGSPManager.getBDLocation().getAddrStr()), new OkHttpClientManager.ResultCallback<MyRespondBO>() {
            @Override
            public void onError(Request request, Exception e) {
                ToastUtil.showShortToast(getActivity(), "网络出错");
            }

            @Override
            public void onResponse(MyRespondBO response) {
                // Only kind 7295 counts as success; any other kind produces no message at all.
                if (response.getKind() == 7295) {
                    if (state == 1) {
                        ToastUtil.showShortToast(getActivity(), "签到成功");
                    } else {
                        ToastUtil.showShortToast(getActivity(), "签退成功");
                    }
                }
            }
        });
    }
    @Override
    public void onResume() {
        super.onResume();
        // The MapView needs the fragment's resume and pause forwarded to it.
        mMapView.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        mMapView.onPause();
    }

    /**
     * Location is stopped first so no new fix arrives while the layer is disabled and the view
     * destroyed.
     */
    @Override
    public void onDestroy() {
        // 退出时销毁定位
        mLocClient.stop();
        // 关闭定位图层
        mBaiduMap.setMyLocationEnabled(false);
        mMapView.onDestroy();
        mMapView = null;
        super.onDestroy();
    }


    /**
     * 定位SDK监听函数
     */
    public class MyLocationListenner implements BDLocationListener {

        /**
         * Each fix becomes MyLocationData with its radius as accuracy; a null fix or a destroyed
         * view ends the call without drawing.
         */
        @Override
        public void onReceiveLocation(BDLocation location) {
            // map view 销毁后不在处理新接收的位置
            if (location == null || mMapView == null) {
                return;
            }
            // The direction is a fixed 100, not a measured heading.
            MyLocationData locData = new MyLocationData.Builder()
                    .accuracy(location.getRadius())
                    // 此处设置开发者获取到的方向信息，顺时针0-360
                    .direction(100).latitude(location.getLatitude())
                    .longitude(location.getLongitude()).build();

            mBaiduMap.setMyLocationData(locData);
            
            // Only the first fix animates the camera to it at zoom 18.
            if (isFirstLoc) {
                isFirstLoc = false;
                LatLng ll = new LatLng(location.getLatitude(),
                        location.getLongitude());
                MapStatus.Builder builder = new MapStatus.Builder();
                builder.target(ll).zoom(18.0f);
                mBaiduMap.animateMapStatus(MapStatusUpdateFactory.newMapStatus(builder.build()));
            }
        }

        public void onReceivePoi(BDLocation poiLocation) {
        }
    }
    /**
     * Device ID read in onCreateView; null until then.
     */
    private String Imei;
}
