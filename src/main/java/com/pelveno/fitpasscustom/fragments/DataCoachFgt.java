/*
 * Shows a paged, filterable list of private coaches. After a location fix it asks for the first
 * page, and the popups for category, district and sort order reset paging and ask again. Each
 * request passes the current type, area, page, page size, sort type and the two parts of the
 * location string, and replies arrive in apiOnSuccess. That method replaces or extends the local
 * list depending on Flag, then posts a message so the handler hands the list to MetCoachAdp. The
 * adapter's static PrivatecoachList is shared state: it decides whether the first load runs, what
 * the map screen gets and which coach a row tap opens.
 */
package com.pelveno.fitpasscustom.fragments;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v4.widget.SwipeRefreshLayout.OnRefreshListener;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.PopupWindow.OnDismissListener;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.pelveno.fitpasscustom.R;
import com.pelveno.fitpasscustom.bean.PrivateCoachList;
import com.pelveno.fitpasscustom.meetcoach.CoachDetailAty;
import com.pelveno.fitpasscustom.meetcoach.MapAty;
import com.pelveno.fitpasscustom.meetcoach.MetCoachAdp;
import com.pelveno.fitpasscustom.meetcoach.SeachCoachAty;
import com.pelveno.fitpasscustom.network.APIKey;
import com.pelveno.fitpasscustom.network.NetworkRequest;
import com.pelveno.fitpasscustom.parser.PrivateCoachListParsing;
import com.pelveno.fitpasscustom.util.LocationUtil;
import com.pelveno.fitpasscustom.util.SettingUtils;
import com.pelveno.fitpasscustom.views.LoadMoreListView;
import com.google.gson.Gson;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The fragment is its own listener for the three filter headers, popup dismissal, pull to refresh
 * and load more; initView and the popup builders register it.
 */
public class DataCoachFgt extends BaseFragment implements OnClickListener, OnDismissListener,
        OnRefreshListener, LoadMoreListView.OnLoadMore {

    /**
     * Kept as a field so the location callback can stop the same client right after the first fix.
     */
    private LocationUtil locationUtil;
    private LinearLayout mlayout_type, mlayout_place, mlayout_star, mLayout_maintop;
    private PopupWindow pop_type, pop_place, pop3;
    private GridView grid_main;
    private MyGridAdapter adapter;
    private PlaceAdapter placeAdapter;
    /**
     * Checked state per cell of the category grid, keyed by index into titles; initView fills it
     * with index 0 true and all others false.
     */
    private Map<Integer, Boolean> isSelected_1;
    /**
     * Same as isSelected_1, but for the district grid and keyed by index into places.
     */
    private Map<Integer, Boolean> isSelected_2;
    private ImageView mtop_left, mtop_right;
    private TextView mtv_title;
    private TextView mtv_star;
    private TextView private_category;
    private TextView private_area;
    private LoadMoreListView mlistview;
    private MetCoachAdp adapter_mainlv;
    private Intent intent;
    private String ToKen;
    /**
     * Built with this fragment, whose apiOnSuccess and apiOnFailure below handle the replies keyed
     * by APIKey.PRIVATECOACHLIST.
     */
    private NetworkRequest request = new NetworkRequest(this);
    private String JSONState;
    private String [] titles= new String[]{"全部", "塑形", "减脂", "有氧", "器械", "TRX",
            "瑜伽", "游泳", "尊巴", "莱美", "拳击", "舞蹈", "拉丁"};

    private String [] places=new String[]{"全部", "东城区", "西城区", "海淀区","朝阳区","丰台区","石景山区","房山区",
            "门头沟区","昌平区","崇文区","顺义区"
    };

    /**
     * Holds the two comma-separated parts of the location string; each request sends index 1
     * before index 0.
     */
    private String [] lngLat = new String [2];

    /**
     * Which sort checkbox is selected: index 0 distance, 1 price, 2 star, matching sortType "1",
     * "2" and "3"; exactly one is true after initView or any sort choice.
     */
    private Boolean[] booleans = new Boolean[3];

    /**
     * Local result list: a first-page reply replaces this reference, a load-more reply appends to
     * it, and the handler then copies it into the adapter.
     */
    private List<PrivateCoachList> PrivateCoachList = new ArrayList<PrivateCoachList>();


    /**
     * These filters belong to this instance, so a recreated fragment starts from the defaults that
     * initView gives the checked-cell maps, sort flags and labels.
     */
    private String type = null;
    private String area = null;
    /**
     * Starts at "1", the distance sort, which matches booleans[0] being true by default.
     */
    private String sortType = "1";

    /**
     * 1 means the next reply replaces the list, 2 means it is a load-more page to append; every
     * filter, refresh and success path sets it back to 1.
     */
    private int Flag = 1;

    private int page = 1;         //当前页

    /**
     * Page size sent to the server; loadMore compares against page * 10, so the two must stay
     * equal.
     */
    private String num = "10";

    //刷新
    private SwipeRefreshLayout swip;

    private TextView  no_teacher_hint;


    /**
     * Must run before any listener or request in onActivityCreated, because it assigns every view
     * field those use.
     */
    private void initView() {
        no_teacher_hint = (TextView) getView().findViewById(R.id.no_teacher_hint);
        //价格、星级、距离
        private_category = (TextView) getView().findViewById(R.id.private_category);
        private_area = (TextView) getView().findViewById(R.id.private_area);
        mtv_star = (TextView) getView().findViewById(R.id.meet_statrtv);;
        //titlebar
        mtop_left = (ImageView) getView().findViewById(R.id.coachmain_topbar).findViewById(R.id.topbar_back);
        mtop_right = (ImageView) getView().findViewById(R.id.coachmain_topbar).findViewById(R.id.topbar_other);
        mtop_left.setImageResource(R.drawable.filtrate_topbar_btn_map);
        mtop_left.setPadding(10, 0, 0, 0);
        mtop_right.setImageResource(R.drawable.filtrate_topbar_btn_search);
        mtop_right.setPadding(0, 0, 10, 0);
        mtv_title = (TextView) getView().findViewById(R.id.coachmain_topbar).findViewById(R.id.topbar_title);
        mtv_title.setText("私人定制");
        mLayout_maintop = (LinearLayout) getView().findViewById(R.id.coachmain_maintop);
        mLayout_maintop.setBackgroundResource(R.drawable.filtrate_title_bg);
        //listview
        mlistview = (LoadMoreListView) getView().findViewById(R.id.meetcoach_lv);
        // Resets the load-more footer so the list starts idle.
        mlistview.onLoadComplete();
        mlistview.setLoadMoreListen(this);

        //刷新
        swip = (SwipeRefreshLayout) getView().findViewById(R.id.swip_index);
        swip.setOnRefreshListener(this);

        swip.setColorSchemeResources(android.R.color.holo_blue_light, android.R.color.holo_red_light, android.R.color.holo_orange_light,
                android.R.color.holo_green_light);

        //filtrateLayout分布布局
        mlayout_type = (LinearLayout) getView().findViewById(R.id.meet_typelayout);
        mlayout_star = (LinearLayout) getView().findViewById(R.id.meet_startlayout);
        mlayout_place = (LinearLayout) getView().findViewById(R.id.meet_placelayout);
        mlayout_star.setOnClickListener(this);
        mlayout_place.setOnClickListener(this);
        mlayout_type.setOnClickListener(this);


        /* 当前单击的是那个项目 */
        if (isSelected_1 != null) {
            isSelected_1 = null;
        }
        isSelected_1 = new HashMap<Integer, Boolean>();

        //默认选全部
        for (int i = 0; i < titles.length; i++) {
            if (i==0){
                isSelected_1.put(i, true);
            }
            else {
                isSelected_1.put(i, false);
            }
        }

        if (isSelected_2 != null) {
            isSelected_2 = null;
        }
        isSelected_2 = new HashMap<Integer, Boolean>();

        for (int i = 0; i < places.length; i++) {
            if (i == 0) {
                isSelected_2.put(i, true);
            } else {
                isSelected_2.put(i, false);
            }
        }

        // Default sort is distance: booleans becomes {true, false, false}.
        for (int i = 0; i < booleans.length; i++) {
            if (i == 0) {
                booleans[i] = true;
            } else {
                booleans[i] = false;
            }
        }

    }

    //处理消息
    private Handler handler=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0: {
                    // The first load only runs when the shared adapter list is empty; if coaches
                    // are already shown, the lock taken in LatAndLng is simply released.
                    if (MetCoachAdp.PrivatecoachList.size()==0){
                        if (lngLat!=null){
                            lockScreen(true);
                            PrivateCoachList.clear();
                            request.getPrivatecoachList(APIKey.PRIVATECOACHLIST,type,area,String.valueOf(page),num,sortType,lngLat[1],lngLat[0]);
                        }else {
                            lockScreen(true);
                            PrivateCoachList.clear();
                            request.getPrivatecoachList(APIKey.PRIVATECOACHLIST,type,area,String.valueOf(page),num,sortType,null,null);
                        }
                    }else {
                        releaseScreen();
                    }

                }break;
                case 1: {
                    // 添加成功
                    MetCoachAdp.PrivatecoachList.clear();
                    adapter_mainlv.UpDataList(PrivateCoachList);
                    releaseScreen();
                    if(MetCoachAdp.PrivatecoachList.size()>0){
                        no_teacher_hint.setVisibility(View.INVISIBLE);
                    }else {
                        no_teacher_hint.setVisibility(View.VISIBLE);
                        no_teacher_hint.setText("没有符合你要求的教练哦！");
                    }
                }break;
            }
        };
    };




    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view=inflater.inflate(R.layout.meetcoachmain,container,false);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Reads the stored access token, with null when none has been saved.
        ToKen= SettingUtils.getInstance(getActivity()).getValue("access_token", null);

        initView();

        mtop_left.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The map screen gets FLAG 3 and the shared list as a Serializable extra, so it
                // shows the coaches currently in the adapter.
                intent = new Intent(getActivity(), MapAty.class);
                intent.putExtra("FLAG", 3);
                intent.putExtra("coachlist", (Serializable) MetCoachAdp.PrivatecoachList);
                startActivity(intent);
            }
        });
        mtop_right.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                intent = new Intent(getActivity(), SeachCoachAty.class);
                startActivity(intent);
            }
        });

        adapter_mainlv = new MetCoachAdp(getActivity());

        // Hides the empty hint at once when the shared list already holds coaches from an earlier
        // load.
        if (MetCoachAdp.PrivatecoachList.size()>0){
            no_teacher_hint.setVisibility(View.INVISIBLE);
        }

        mlistview.setAdapter(adapter_mainlv);

        mlistview.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                intent = new Intent(getActivity(), CoachDetailAty.class);
                // Uses the shared adapter list, so position must index into it; the coach id must
                // be a numeric string or parseInt throws.
                intent.putExtra("CoachID", Integer.parseInt(MetCoachAdp.PrivatecoachList.get(position).getCoachId()));
                intent.putExtra("Distance",MetCoachAdp.PrivatecoachList.get(position).getDistance());
                startActivity(intent);
            }
        });

        // Starts location last, after the adapter is set, because the fix leads to handler message
        // 0, which requests data.
        LatAndLng();
    }

    /**
     * Locks the screen only when there is nothing to show yet, then starts location. The listener
     * splits the result into lngLat, posts message 0 and stops location, so only one fix drives
     * the load.
     */
    private void LatAndLng() {
        if (MetCoachAdp.PrivatecoachList.size()==0){
            lockScreen(true);
        }
        locationUtil=new LocationUtil(getActivity(), new BDLocationListener() {
            @Override
            public void onReceiveLocation(BDLocation arg0) {
                lngLat = locationUtil.getLaAndLo(arg0).split(",");
                handler.sendEmptyMessage(0);
                locationUtil.stopLocation();
            }
        });
        locationUtil.startLocation();
    }


    @Override
    public void onClick(View v) {

        // Each header tints the top bar with its own highlighted background before opening its
        // popup; onDismiss puts back the plain one.
        switch (v.getId()){
            case R.id.meet_typelayout:
                mLayout_maintop.setBackgroundResource(R.drawable.filtrate_title_bg_hl1);
                showtypepopupWindow();
                break;
            case R.id.meet_placelayout:
                mLayout_maintop.setBackgroundResource(R.drawable.filtrate_title_bg_hl2);
                showplacepopupWindow();
                break;
            case R.id.meet_startlayout:
                mLayout_maintop.setBackgroundResource(R.drawable.filtrate_title_bg_hl3);
                showstarpopuoWindow();
                break;
            default:
                break;
        }
    }
    //主页中的星级筛选
    private void showstarpopuoWindow() {
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.popwindown, null);
        final CheckBox check_box_distance = (CheckBox) view.findViewById(R.id.check_box_distance);
        final CheckBox check_box_price = (CheckBox) view.findViewById(R.id.check_box_price);
        final CheckBox check_box_star = (CheckBox) view.findViewById(R.id.check_box_star);
        View viewno=view.findViewById(R.id.view);
        // The last argument makes the popup focusable, and the empty BitmapDrawable background
        // lets outside touches dismiss it.
        pop3 = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT,  ViewGroup.LayoutParams.MATCH_PARENT, true);
        pop3.setBackgroundDrawable(new BitmapDrawable());
        pop3.setOutsideTouchable(true);
        pop3.setFocusable(true);
        pop3.showAsDropDown(mlayout_star);
        pop3.setOnDismissListener(this);

        check_box_distance.setChecked( booleans[0]);
        check_box_price.setChecked( booleans[1]);
        check_box_star.setChecked( booleans[2]);

        //距离排序
        check_box_distance.setOnCheckedChangeListener(new OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView,
                                         boolean isChecked) {
                mtv_star.setText("距离");
                Drawable drawable= getResources().getDrawable(R.drawable.filtrate_title_btn2_list1);
                //注意：一定要设置这个，不然看不到效果！
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                //画在左边
                mtv_star.setCompoundDrawables(drawable, null, null,null);
                // A new sort always restarts from the first page in replace mode.
                page = 1;
                Flag=1;
                // Only on checking does booleans become {true, false, false}. The other two boxes
                // are set from booleans before that update, so they receive the previous flags.
                if (isChecked) {
                    check_box_price.setChecked(booleans[1]);
                    check_box_star.setChecked(booleans[2]);
                    for (int i = 0; i < booleans.length; i++) {
                        if (i == 0) {
                            booleans[i] = true;
                        } else {
                            booleans[i] = false;
                        }
                    }
                }

                pop3.dismiss();
                PrivateCoachList.clear();
                // Distance sort; the request runs whether the box was checked or unchecked.
                sortType="1";
                lockScreen(true);
                PrivateCoachList.clear();
                no_teacher_hint.setVisibility(View.VISIBLE);
                no_teacher_hint.setText("没有符合你要求的教练哦！");
                request.getPrivatecoachList(APIKey.PRIVATECOACHLIST, type, area, String.valueOf(page), num,sortType, lngLat[1], lngLat[0]);

            }
        });

        //价格排序
        check_box_price.setOnCheckedChangeListener(new OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView,
                                         boolean isChecked) {
                mtv_star.setText("价格");
                Drawable drawable= getResources().getDrawable(R.drawable.filtrate_title_btn2_list2);
                //注意：一定要设置这个，不然看不到效果！
                drawable.setBounds(0, 0, drawable.getMinimumWidth(),
                        drawable.getMinimumHeight());
                //画在左边
                mtv_star.setCompoundDrawables(drawable, null, null,
                        null);
                page = 1;
                Flag=1;
                // Checking price makes booleans {false, true, false}; as with distance, the
                // request goes out on uncheck too.
                if (isChecked) {
                    check_box_distance.setChecked(booleans[0]);
                    check_box_star.setChecked(booleans[2]);
                    for (int i = 0; i < booleans.length; i++) {
                        if (i == 1) {
                            booleans[i] = true;
                        } else {
                            booleans[i] = false;
                        }
                    }
                }

                pop3.dismiss();
                PrivateCoachList.clear();
                sortType="2";
                lockScreen(true);
                PrivateCoachList.clear();
                no_teacher_hint.setVisibility(View.VISIBLE);
                no_teacher_hint.setText("搜索教练中...");
                request.getPrivatecoachList(APIKey.PRIVATECOACHLIST,type,area,String.valueOf(page),num,sortType,lngLat[1],lngLat[0]);
            }
        });

        //星级排序
        check_box_star.setOnCheckedChangeListener(new OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView,
                                         boolean isChecked) {
                mtv_star.setText("星级");
                Drawable drawable= getResources().getDrawable(R.drawable.filtrate_title_btn2_list3);
                //注意：一定要设置这个，不然看不到效果！
                drawable.setBounds(0, 0, drawable.getMinimumWidth(),
                        drawable.getMinimumHeight());
                //画在左边
                mtv_star.setCompoundDrawables(drawable, null, null,
                        null);
                page = 1;
                Flag=1;
                // Unlike the other two boxes, star sort updates booleans and asks for data only
                // when the box becomes checked.
                if (isChecked) {
                    check_box_distance.setChecked(booleans[0]);
                    check_box_price.setChecked(booleans[1]);
                    for (int i = 0; i < booleans.length; i++) {
                        if (i == 2) {
                            booleans[i] = true;
                        } else {
                            booleans[i] = false;
                        }
                    }

                    pop3.dismiss();
                    PrivateCoachList.clear();
                    sortType="3";
                    lockScreen(true);
                    PrivateCoachList.clear();
                    no_teacher_hint.setVisibility(View.VISIBLE);
                    no_teacher_hint.setText("搜索教练中...");
                    request.getPrivatecoachList(APIKey.PRIVATECOACHLIST, type, area, String.valueOf(page), num,sortType, lngLat[1], lngLat[0]);
                }
            }
        });

        // The area outside the options closes the popup without changing the sort.
        viewno.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                pop3.dismiss();
            }
        });


    }

    //地点的popupwindow
    private void showplacepopupWindow() {
        View view=LayoutInflater.from(getActivity()).inflate(R.layout.placepopwindown02, null);
        View viewno=view.findViewById(R.id.other_oo);
        grid_main = (GridView) view.findViewById(R.id.gridviewoo);
        placeAdapter = new PlaceAdapter();
        grid_main.setAdapter(placeAdapter);
        pop_place = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT,  ViewGroup.LayoutParams.MATCH_PARENT, true);
        pop_place.setBackgroundDrawable(new BitmapDrawable());
        pop_place.setOutsideTouchable(true);
        pop_place.setFocusable(true);
        pop_place.showAsDropDown(mlayout_star);
        pop_place.setOnDismissListener(this);
        viewno.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                page = 1;
                Flag=1;
                pop_place.dismiss();
            }
        });

        placeAdapter.setScreenByPlaceLitener(new OnScreenByPlaceLitener() {
            @Override
            public void onSelect(String place) {
                // The adapter passes the label minus its last character. For the first label that
                // leaves the character compared here, which clears the area filter; for the third
                // label it leaves the two-character district name.
                PrivateCoachList.clear();
                if("全".equals(place)){
                    area =  null;
                }
                else {
                    area = place;
                }
                page = 1;
                Flag=1;
                lockScreen(true);
                PrivateCoachList.clear();
                no_teacher_hint.setVisibility(View.VISIBLE);
                no_teacher_hint.setText("搜索教练中...");
                request.getPrivatecoachList(APIKey.PRIVATECOACHLIST,type,area,String.valueOf(page),num,sortType,lngLat[1],lngLat[0]);

            }

        });
    }

    //类型的popupwindow
    private void showtypepopupWindow() {
        View view=LayoutInflater.from(getActivity()).inflate(R.layout.placepopwindown, null);
        grid_main = (GridView) view.findViewById(R.id.gridview);
        View viewoo=view.findViewById(R.id.other_typeview);
        adapter = new MyGridAdapter();
        grid_main.setAdapter(adapter);
        grid_main.setOnItemClickListener(new OnItemClickListener() {
            @SuppressLint("NewApi")
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
                                    long arg3) {
                page = 1;
                Flag=1;
                // Walks every visible child and highlights only the tapped index; getChildAt
                // returns only views that are on screen.
                for (int i = 0; i < titles.length; i++) {

                    if (i == arg2) {
                        arg0.getChildAt(i).findViewById(R.id.ItemText)
                                .setBackground(getResources().getDrawable(R.drawable.filtrate_tag_hl));
                    } else {
                        arg0.getChildAt(i).findViewById(R.id.ItemText)
                                .setBackground(getResources().getDrawable(R.drawable.filtrate_tag));
                    }
                }
            }
        });
        pop_type = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT,  ViewGroup.LayoutParams.MATCH_PARENT, true);
        pop_type.setBackgroundDrawable(new BitmapDrawable());
        pop_type.setOutsideTouchable(true);
        pop_type.setFocusable(true);
        pop_type.showAsDropDown(mlayout_star);
        pop_type.setOnDismissListener(this);
        viewoo.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                page = 1;
                Flag=1;
                pop_type.dismiss();
            }
        });
        adapter.setScreenByTypeLitener(new OnScreenByTypeLitener() {

            @Override
            public void onSelect(String positiontype) {
                page = 1;
                Flag=1;
                PrivateCoachList.clear();
                // Index 0 is the "all" cell, so the type filter is cleared; any other index is
                // sent as its number, e.g. the seventh label gives "6".
                if (positiontype.equals("0")) {
                    type = null;
                    lockScreen(true);
                    PrivateCoachList.clear();
                    no_teacher_hint.setVisibility(View.VISIBLE);
                    no_teacher_hint.setText("搜索教练中...");
                    request.getPrivatecoachList(APIKey.PRIVATECOACHLIST, type, area, String.valueOf(page), num,sortType,lngLat[1],lngLat[0]);
                } else {
                    type = positiontype;
                    lockScreen(true);
                    PrivateCoachList.clear();
                    no_teacher_hint.setVisibility(View.VISIBLE);
                    no_teacher_hint.setText("搜索教练中...");
                    request.getPrivatecoachList(APIKey.PRIVATECOACHLIST, type, area, String.valueOf(page), num,sortType,lngLat[1],lngLat[0]);
                }
            }

        });
    }

    @Override
    public void onDismiss() {
        try {
            if (!pop3.isShowing()) {
                mLayout_maintop.setBackgroundResource(R.drawable.filtrate_title_bg);
            } else if (!pop_place.isShowing()) {
                mLayout_maintop.setBackgroundResource(R.drawable.filtrate_title_bg);
            } else if (!pop_type.isShowing()) {
                mLayout_maintop.setBackgroundResource(R.drawable.filtrate_title_bg);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void apiOnFailure(int key, String strMsg) {

        // Stops the swipe spinner and the load-more footer so neither stays busy after a failed
        // request.
        super.apiOnFailure(key, strMsg);
        // Stops the swipe spinner and the load-more footer; a page that did not arrive is asked
        // for again by the next load more.
        swip.setRefreshing(false);
        mlistview.onLoadComplete();
        // A failed load more takes back the page step loadMore made: page 3 becomes 2 again.
        if (Flag == 2) {
            page = page - 1;
            Flag=1;
        }

    }

    @Override
    public void apiOnSuccess(int key, String strMsg) {
        super.apiOnSuccess(key, strMsg);
        switch (key) {
            //私人定制列表
            case APIKey.PRIVATECOACHLIST:
                Log.e("私教列表","私教列表="+strMsg);
                Gson gson=new Gson();
                // Parses the whole reply with Gson; code 0 means success, and anything else only
                // shows the download-error toast.
                PrivateCoachListParsing privatecoachlistparsing=gson.fromJson(strMsg, PrivateCoachListParsing.class);
                if(privatecoachlistparsing.getCode()==0){
                    if (Flag==1) {
                        Log.e("PAGE测试", String.valueOf(page));
                        Log.e("FLAG测试", String.valueOf(Flag));
                        // Replace mode takes over the parsed data list itself as PrivateCoachList.
                        PrivateCoachList=privatecoachlistparsing.getData();
                    }else if (Flag==2){
                        Log.e("PAGE测试", String.valueOf(page));
                        Log.e("FLAG测试", String.valueOf(Flag));
                        mlistview.onLoadComplete();
                        // Append mode adds the new page after the pages already held, then drops
                        // back to replace mode.
                        PrivateCoachList.addAll(privatecoachlistparsing.getData());
                        Flag=1;
                    }
                    // Sends message 1 so the handler pushes the updated list into the adapter on
                    // the UI thread.
                    handler.sendEmptyMessage(1);
                }
                else {
                    showShortToast("数据下载出错");
                }
                // Runs on both success and error codes, so the lock, the spinner and the footer
                // always end.
                releaseScreen();
                IsShownRefresh();
                mlistview.onLoadComplete();
                break;
        }

    }

    @Override
    public void onRefresh() {
        page = 1;
        Flag=1;
        PrivateCoachList.clear();
        no_teacher_hint.setVisibility(View.VISIBLE);
        no_teacher_hint.setText("刷新教练列表中...");
        request.getPrivatecoachList(APIKey.PRIVATECOACHLIST,type,area,String.valueOf(page),num,sortType,lngLat[1],lngLat[0]);
    }

    @Override
    public void loadMore() {

        Log.e("page-DEV", String.valueOf(page));
        // Only asks for more when every page so far came back full. With page 1 and 10 items held
        // it requests page 2; with 7 items it shows the no-more toast.
        if (PrivateCoachList.size() >= page * 10) {
            Flag=2;
            page = page + 1;
            request.getPrivatecoachList(APIKey.PRIVATECOACHLIST,type,area,String.valueOf(page),num,sortType,lngLat[1],lngLat[0]);
        } else {
            showShortToast("没有更多数据！");
            mlistview.onLoadComplete();
        }
    }

    /**
     * Cells of the category popup; each cell is a CheckBox whose checked state comes from
     * isSelected_1.
     */
    public class MyGridAdapter extends BaseAdapter {
        private OnScreenByTypeLitener screenByTypeLitener;

        public OnScreenByTypeLitener getScreenByTypeLitener() {
            return screenByTypeLitener;
        }

        public void setScreenByTypeLitener(
                OnScreenByTypeLitener screenByTypeLitener) {
            this.screenByTypeLitener = screenByTypeLitener;
        }

        @Override
        public int getCount() {
            return titles.length;
        }

        @Override
        public Object getItem(int position) {
            return null;
        }
        @Override
        public long getItemId(int position) {
            return position;
        }
        /**
         * Inflates a new cell on each call instead of reusing convertView, so every cell gets a
         * new click listener bound to its position.
         */
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {

            View view=View.inflate(getActivity(),R.layout.gridview_item, null);
            final CheckBox title=(CheckBox) view.findViewById(R.id.ItemText);
            title.setText(titles[position]);

            title.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Writes the tapped label into the header and closes the popup before updating
                    // the checked state.
                    private_category.setText(title.getText());
                    pop_type.dismiss();
                    boolean cu;
                    // Flips the tapped cell and clears all others: tapping the selected cell
                    // leaves no cell checked, while tapping another cell checks only that one.
                    if(isSelected_1.get(position)){
                        cu = false ;
                    }
                    else {
                        cu = true;
                    }
                    for(Integer p : isSelected_1.keySet()){
                        isSelected_1.put(p, false);
                    }

                    isSelected_1.put(position, cu);
                    // Redraws the grid so the checkboxes match the map.
                    notifyDataSetChanged();

                    if(screenByTypeLitener!=null){
                        if(position==0){
                            screenByTypeLitener.onSelect("0");
                        }
                        else {
                            screenByTypeLitener.onSelect(String.valueOf(position));
                        }
                    }
                }
            });
            title.setChecked(isSelected_1.get(position));
            return view;
        }
    }

    /**
     * Cells of the district popup, built the same way as MyGridAdapter but over places and
     * isSelected_2.
     */
    private class PlaceAdapter extends BaseAdapter {
        private OnScreenByPlaceLitener screenByPlaceLitener;
        public OnScreenByPlaceLitener getScreenByPlaceLitener() {
            return screenByPlaceLitener;
        }

        public void setScreenByPlaceLitener(
                OnScreenByPlaceLitener screenByPlaceLitener) {
            this.screenByPlaceLitener = screenByPlaceLitener;
        }

        @Override
        public int getCount() {
            return places.length;
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            View view=View.inflate(getActivity(),R.layout.gridview_item, null);

            final CheckBox title=(CheckBox) view.findViewById(R.id.ItemText);
            title.setText(places[position]);

            title.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    private_area.setText(title.getText());
                    pop_place.dismiss();

                    boolean cu;
                    // Same toggle as the category grid: the tapped cell flips and every other cell
                    // is cleared.
                    if (isSelected_2.get(position)) {
                        cu = false;
                    } else {
                        cu = true;
                    }

                    for (Integer p : isSelected_2.keySet()) {
                        isSelected_2.put(p, false);
                    }
                    isSelected_2.put(position, cu);
                    notifyDataSetChanged();


                    if (screenByPlaceLitener != null) {
                        // Drops the last character of the label before passing it on.
                        screenByPlaceLitener.onSelect(places[position].substring(0,places[position].length()-1));
                    }
                }
            });
            title.setChecked(isSelected_2.get(position));
            return view;
        }



    }

    /**
     * Callback from the category grid; it receives the tapped index as a string, "0" for the first
     * cell.
     */
    public interface OnScreenByTypeLitener {
        void onSelect(String positiontype);
    }

    /**
     * Callback from the district grid; it receives the tapped label without its last character.
     */
    public interface OnScreenByPlaceLitener {
        void onSelect(String place);
    }

    /**
     * Toasts and stops the spinner only while a pull to refresh is running, so a filter or first
     * load finishes without this toast.
     */
    private void IsShownRefresh() {
        if(swip.isRefreshing()) {
            Toast.makeText(getActivity(), "刷新完成", Toast.LENGTH_SHORT).show();
            swip.setRefreshing(false);
        }
    }
}
