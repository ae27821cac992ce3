/*
 * Shows the venues passed in the launching Intent as a list beside a Baidu map with one marker per
 * venue, and returns the tapped list position to the caller as the activity result. onCreate wires
 * the views and starts a location client. Its listener moves the my-location dot and recenters the
 * map on the first fix. onCreate then adds the markers and opens an info window on the first
 * venue. Marker taps show an info window naming the venue and map taps hide it; MarkerList and
 * VenuesList share indexes, so a marker maps back to its venue. The map view and location client
 * follow the activity's pause, resume and destroy.
 */
package com.pelveno.fitpasscustom.meetcoach;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;
import com.pelveno.fitpasscustom.BaseActivity;
import com.pelveno.fitpasscustom.R;
import com.pelveno.fitpasscustom.model.VenuesListModel;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.List;

@ContentView(R.layout.coachplaces)
public class CoachPlacesAty extends BaseActivity  implements AdapterView.OnItemClickListener, BaiduMap.OnMarkerClickListener, BaiduMap.OnMapClickListener{

    /** 自定义头部的 标题 */
    @ViewInject(value = R.id.topbar_title,parentId = R.id.coachplace_tobar)
    private TextView mtv_title;
    @ViewInject(value = R.id.palce_lv)
    private ListView mlistview;
    
    /**
     * Reassigned, like map_item_name and map_item_address, each time DisPlay_OneMarKer or
     * onMarkerClick inflates an info window view, so these fields only refer to the latest one.
     */
    private LinearLayout Map_Navi_1;
    
    
    private TextView map_item_name,map_item_address;
    
    /** MapVIew */
    private MapView mMapView;
    private ImageView ming_resetMap;
    // 定位相关
    private LocationClient mLocClient;
    private BaiduMap mBaiduMap;
    private Intent intent;
    /** The result code of a picked venue; OrderAtPerAty compares against the same value, 1. */
    private final int RESULT_VENUE_PICKED = 0x001;
    // 是否首次定位
    boolean isFirstLoc = true;
    /**
     * One listener instance, registered in InitMap and again each time the relocate button is
     * pressed.
     */
    private MyLocationListenner myLocationListenner = new MyLocationListenner();
    /**
     * Read from the launching Intent's "VenuesList" extra; it must be non-null, since InitView,
     * GetMarker and DisPlay_OneMarKer call size() on it.
     */
    private List<VenuesListModel> VenuesList;
    private CoachPlacesAdp adapter;
    /** 保存所有的 Mark */
    private List<Marker> MarkerList = new  ArrayList<Marker>();
    /** InfoWindow */
    private InfoWindow mInfoWindow;
    
    private LatLng Star,End;
    
    @ViewInject (R.id.dragView)
    private LinearLayout mdragLayout;
    
    /**
     * bdB is the icon GetMarker puts on every venue marker; both descriptors are recycled in
     * onDestroy.
     */
    BitmapDescriptor bdA = BitmapDescriptorFactory.fromResource(R.drawable.class_order_map_pin);
    BitmapDescriptor bdB = BitmapDescriptorFactory.fromResource(R.drawable.class_map_pin);
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
      // Fills the @ViewInject fields such as mtv_title and mlistview; InitView uses mlistview, so
      // injection must run first.
      ViewUtils.inject(this);
      intent=getIntent();
      VenuesList = ( List<VenuesListModel> )intent.getSerializableExtra("VenuesList");
      // Order matters: InitView sets mMapView, InitMap needs it to get mBaiduMap, GetMarker adds
      // overlays to mBaiduMap, and DisPlay_OneMarKer anchors its window on MarkerList.get(0).
      InitView();
      InitMap();
      GetMarker();
      DisPlay_OneMarKer();
      
    }
 
    private void InitView(){
        mlistview.setOnItemClickListener(this);
        mMapView = (MapView) findViewById(R.id.palce_bmapView);
        ming_resetMap = (ImageView) findViewById(R.id.palce_location);
        ming_resetMap.setOnClickListener(clickListener);
        mtv_title.setText("课程地点");
        adapter = new CoachPlacesAdp(this, VenuesList);
        mlistview.setAdapter(adapter);
        
        
    }
    /**
     * Opens an info window over the first marker with the first venue's name and address, so the
     * map starts with one venue labelled; with no venues no window is shown.
     */
    private void DisPlay_OneMarKer(){
        View view=View.inflate(this, R.layout.choicecoach_item_map, null);
        map_item_name=(TextView) view.findViewById(R.id.map_item_name);
        map_item_address=(TextView) view.findViewById(R.id.map_item_address);
        Map_Navi_1 = (LinearLayout) view.findViewById(R.id.Map_Navi_1);
        
        // The navigation part of the shared item layout is hidden with INVISIBLE, so it keeps its
        // space.
        Map_Navi_1.setVisibility(View.INVISIBLE);
        if (VenuesList.size()>0) {
            map_item_name.setText(VenuesList.get(0).getName());
            map_item_address.setText(VenuesList.get(0).getAddress());
        }
        // Tapping the window itself closes it.
        InfoWindow.OnInfoWindowClickListener listener = new InfoWindow.OnInfoWindowClickListener() {
          public void onInfoWindowClick() {
              mBaiduMap.hideInfoWindow();//影藏InfoWindow
          }
         };
         if (MarkerList.size()>0) {
             LatLng ll = MarkerList.get(0).getPosition();
             // fromView turns the view into a bitmap, so later changes to these TextViews do not
             // alter the shown window; -40 shifts the window vertically from the marker's point.
             mInfoWindow = new InfoWindow(BitmapDescriptorFactory.fromView(view), ll, -40, listener);
             mBaiduMap.showInfoWindow(mInfoWindow);//显示此InfoWindow
        }
        
    }
    private void InitMap(){
         mBaiduMap = mMapView.getMap();
        // 开启定位图层
        mBaiduMap.setMyLocationEnabled(true);
        // The application context is used, so the client does not hold a reference to this
        // activity.
        mLocClient = new LocationClient(getApplicationContext());
        mLocClient.registerLocationListener(myLocationListenner);
        LocationClientOption option = new LocationClientOption();
        option.setOpenGps(true);// 打开gps
        // Fixes come in Baidu's bd09ll latitude/longitude, so they line up with the map, and the
        // 1000 ms scan span asks for a fix every second.
        option.setCoorType("bd09ll"); // 设置坐标类型
        option.setScanSpan(1000);
        mLocClient.setLocOption(option);
        mLocClient.start();
        // Scale and zoom controls are hidden. The zoom is fixed at 11 before any fix, and the
        // listener later only moves the centre, so that zoom stays.
        mMapView.showScaleControl(false);//设置是否显示比例尺控件
        mMapView.showZoomControls(false);//设置是否显示缩放控件
        //设置放大倍数
        mBaiduMap.setMapStatus(MapStatusUpdateFactory.newMapStatus(new MapStatus.Builder().zoom(11f).build()));
        mBaiduMap.setOnMarkerClickListener(this);
        mBaiduMap.setOnMapClickListener(this);
    }
    /**
     * Adds exactly one marker per venue in list order, so MarkerList.get(i) is always venue i;
     * onMarkerClick relies on this to find a tapped marker's venue.
     */
    private void GetMarker() {
        if (VenuesList.size()>=1) {
            for (int i = 0; i < VenuesList.size(); i++) {
                // Coordinates arrive as strings. The literal text "null" in either one places the
                // marker at a fixed fallback point instead of skipping it, which keeps the indexes
                // aligned. Any other value must parse as a double, or Double.parseDouble throws
                // NumberFormatException.
                if (VenuesList.get(i).getLat().equals("null")||VenuesList.get(i).getLng().equals("null")) {
                     //设置构建Marker图标  
                    LatLng point = new LatLng(40.072978, 116.426548);
                    OverlayOptions option = new MarkerOptions().position(point).icon(bdB);  
                    Marker marker=(Marker) mBaiduMap.addOverlay(option);
                    MarkerList.add(marker);
                }else{
                    // 纬度
                    double lat = Double.parseDouble(VenuesList.get(i).getLat());
                    // 经度
                    double lng = Double.parseDouble(VenuesList.get(i).getLng());
                    // 定义Maker坐标点
                    LatLng point = new LatLng(lat,lng );
                    // 构建Marker图标  
                    OverlayOptions option = new MarkerOptions().position(point).icon(bdB);  
                    // 在地图上添加Marker，并显示
                    Marker marker=(Marker) mBaiduMap.addOverlay(option);
                    MarkerList.add(marker);
                }
            }
        }
    }
    
    @Override
    public void onItemClick(AdapterView<?> parent, View view,
            int position, long id) {
        // Marks the tapped row in the view the ListView passed in, just before the activity
        // finishes.
        ImageView img_draw = (ImageView) view.findViewById(R.id.XiaoDraw);
        img_draw.setVisibility(View.VISIBLE);
        Intent intent_1 = new Intent(this,OrderAtPerAty.class);
        // Flag carries the list position, which is also the venue's index in VenuesList and
        // MarkerList.
        intent_1.putExtra("Flag", position);
        setResult(RESULT_VENUE_PICKED, intent_1);
        finish();
    }
    /**
     * 
     * 定位SDK监听函数
     */
    public class MyLocationListenner implements BDLocationListener {
        @Override
        public void onReceiveLocation(BDLocation location) {
            
            // onDestroy sets mMapView to null, so a fix arriving after destruction is dropped
            // here.
            if (location == null || mMapView == null) {
                
                return;
            }
            // Accuracy comes from the fix radius, but direction is fixed at 100 rather than read
            // from the fix.
            MyLocationData locData = new MyLocationData.Builder()
                    .accuracy(location.getRadius())
                    // 方向信息，顺时针0-360
                    .direction(100).latitude(location.getLatitude())
                    .longitude(location.getLongitude()).build();
            mBaiduMap.setMyLocationData(locData);
            // Only the first fix, or the first after the relocate button resets the flag,
            // recenters the map. Later fixes, about once a second, only move the location dot.
            // Star keeps that first position.
            if (isFirstLoc) {
                isFirstLoc = false;
                Star = new LatLng(location.getLatitude(), location.getLongitude());
                Log.e("messi", "location.getLatitude()="+location.getLatitude()+"location.getLongitude()="+location.getLongitude());
                MapStatusUpdate u = MapStatusUpdateFactory.newLatLng(Star);
                mBaiduMap.animateMapStatus(u);
            }
        }
        public void onReceivePoi(BDLocation poiLocation) {

        }
    }
    
    /** 重新定位按钮 监听事件  */
    View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            
            mMapView.setClickable(false);
            // Resetting isFirstLoc makes the next fix recenter the map again.
            isFirstLoc = true;
            mLocClient.registerLocationListener(myLocationListenner);
        }
    };

    /** 返回按钮 监听事件 */
    private View.OnClickListener backClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            finish();
        }
    };

    @Override
    public boolean onMarkerClick(Marker marker) {
        // A fresh info view is inflated for each tap. The loop matches the marker by identity
        // against MarkerList and reads the venue at the same index. A marker not in the list
        // leaves the layout's default text.
        View view=View.inflate(this, R.layout.choicecoach_item_map, null);
        map_item_name=(TextView) view.findViewById(R.id.map_item_name);
        map_item_address=(TextView) view.findViewById(R.id.map_item_address);
        Map_Navi_1 = (LinearLayout) view.findViewById(R.id.Map_Navi_1);
        Map_Navi_1.setVisibility(View.INVISIBLE);
        for (int i=0;i<MarkerList.size();i++  ){
            if (marker==MarkerList.get(i)) {
                map_item_name.setText(VenuesList.get(i).getName());
                map_item_address.setText(VenuesList.get(i).getAddress());
            }
        }
        InfoWindow.OnInfoWindowClickListener listener = new InfoWindow.OnInfoWindowClickListener() {
          public void onInfoWindowClick() {
              mBaiduMap.hideInfoWindow();//影藏InfoWindow
          }
        };
        LatLng ll = marker.getPosition();
        mInfoWindow = new InfoWindow(BitmapDescriptorFactory.fromView(view), ll, -40, listener);
        mBaiduMap.showInfoWindow(mInfoWindow);//显示此InfoWindow
        // Returning true marks the tap as handled.
        return true;
    }

    @Override
    public boolean onMapPoiClick(MapPoi mapPoi) {
        // Returning false leaves POI taps unhandled here.
        return false;
    }

    @Override
    public void onMapClick(LatLng point) {
        // A tap on the map outside a marker closes any open info window.
        mBaiduMap.hideInfoWindow();
    }
    @Override
    protected void onPause() {
        super.onPause();
        // The Baidu MapView must receive the activity's pause and resume as well.
        mMapView.onPause();
    }
    @Override
    protected void onResume() {
        super.onResume();
        mMapView.onResume();
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Location updates stop before the map is destroyed. Nulling mMapView makes any late
        // listener callback return early, and the marker icons are recycled last.
        mLocClient.stop();
        mBaiduMap.setMyLocationEnabled(false);
        mMapView.onDestroy();
        mMapView = null;
        bdA.recycle();
        bdB.recycle();
    }
    
}
