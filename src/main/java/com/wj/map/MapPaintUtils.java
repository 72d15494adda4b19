/*
 * Draws markers, a polyline and a popup button onto a BaiduMap supplied by the caller. addLine
 * places a marker on each of five fixed coordinates through addIcon and then joins them in list
 * order with a semi-transparent red line. Every addIcon call installs the map's marker click
 * listener again, and that listener opens an InfoWindow button at the clicked marker through
 * addPopBtn.
 */
package com.wj.map;

import android.content.Context;
import android.widget.Button;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.map.PolylineOptions;
import com.baidu.mapapi.model.LatLng;
import com.sd.core.R;

import java.util.ArrayList;
import java.util.List;

public class MapPaintUtils {
    private BaiduMap mBaiduMap;
    private Context mContext;
    /**
     * The context is used only to build the popup button in addPopBtn.
     */
    public MapPaintUtils(BaiduMap baiduMap, Context context){
        mBaiduMap = baiduMap;
        mContext = context;
    }

    public void  addLine(){
        LatLng p1 = new LatLng(26.107320, 119.280799);
        LatLng p2 = new LatLng(26.034140, 119.321896);
        LatLng p3 = new LatLng(26.024337, 119.351895);
        LatLng p4 = new LatLng(26.054087, 119.321893);
        LatLng p5 = new LatLng(26.025204, 119.240799);
        List<LatLng> points = new ArrayList<>();
        points.add(p1);
        points.add(p2);
        points.add(p3);
        points.add(p4);
        // The list order p1 to p5 is the drawing order of the line, which is not closed back to
        // p1.
        points.add(p5);
        for (LatLng l : points){
            // Markers are added before the line, each with its own click-listener setup.
            addIcon(l.latitude,l.longitude);
        }
        OverlayOptions ooPolyline = new PolylineOptions()
                .width(15)
                .color(0xAAFF0000)
                .points(points);
        mBaiduMap.addOverlay(ooPolyline);
    }

    /**
     * v1 is the latitude and v2 the longitude of the marker.
     */
    public void addIcon(double v1,double v2){
        LatLng latLng = new LatLng(v1,v2);
        //构建Marker图标
        BitmapDescriptor bitmap = BitmapDescriptorFactory
                .fromResource(R.drawable.ic_launcher);
        //构建MarkerOption，用于在地图上添加Marker
        MarkerOptions markerOptions = new MarkerOptions()
                .icon(bitmap)
                .position(latLng)
                .title("我家网络");
        markerOptions.animateType(MarkerOptions.MarkerAnimateType.grow);
        //在地图上添加Marker，并显示
        mBaiduMap.addOverlay(markerOptions);
        // One listener is set on the whole map, so each call replaces the previous one; all
        // markers share the same click behaviour.
        mBaiduMap.setOnMarkerClickListener(new BaiduMap.OnMarkerClickListener() {
            @Override
            public boolean onMarkerClick(Marker marker) {
                addPopBtn(marker.getPosition().latitude,marker.getPosition().longitude);
                return false;
            }
        });
    }

    public void addPopBtn(double v1,double v2){
        //创建InfoWindow展示的view
        Button button = new  Button(mContext.getApplicationContext());
        // The button is created from the application context and styled only by its background
        // drawable.
        button.setBackgroundResource(com.wj.property.R.drawable.button);
        //创建InfoWindow , 传入 view， 地理坐标， y 轴偏移量
        LatLng ll = new LatLng(v1,v2);
        // The -47 y offset moves the window off the exact marker point.
        InfoWindow mInfoWindow = new InfoWindow(button, ll, -47);
        //显示InfoWindow
        mBaiduMap.showInfoWindow(mInfoWindow);
    }





}
