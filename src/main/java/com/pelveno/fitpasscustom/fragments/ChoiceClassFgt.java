/*
 * Shows a strip of seven date tabs above a ViewPager of seven ViewpaperFragment pages, one per
 * tab, plus a filter popup with a category grid and an area grid. onCreateView attaches the pager.
 * onActivityCreated then runs initView, initDateView and addDate in that order, because addDate
 * writes into the arrays that initDateView builds. Tab taps and swipes keep the tab highlight and
 * the pager page in step through setVisible. Tapping a filter cell updates its single-choice map,
 * stores the type or the area, and passes both to callBack on the fragment of the current page
 * only.
 */
package com.pelveno.fitpasscustom.fragments;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelveno.fitpasscustom.R;
import com.pelveno.fitpasscustom.meetcoach.MapAty;
import com.pelveno.fitpasscustom.network.NetworkRequest;
import com.pelveno.fitpasscustom.util.LocationUtil;
import com.pelveno.fitpasscustom.util.TimeUtils;
import com.pelveno.fitpasscustom.views.IrrCustomGridView_duplicate;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 类要  主页面区域下面的按天查看的fragment （选择课程）
 */
public class ChoiceClassFgt extends BaseFragment implements View.OnClickListener, PopupWindow.OnDismissListener,ViewPager.OnPageChangeListener {
    /**
     * Built in initDateView in tab order, so index i matches pager page i and imgList entry i;
     * addDate and setVisible index them from 0 to 6.
     */
    private TextView mtv_date[],mtv_week[];
    private ViewPager vPager;
    /**
     * Holds the indicator image for each tab, added in tab order by initDateView; setVisible shows
     * only the one at the selected index.
     */
    private List<ImageView> imgList=new ArrayList<ImageView>();
    private FrameLayout mLayout_one,mLayout_two, mLayout_three, mLayout_four,mLayout_five,mLayout_six,mLayout_seven;
    private TextView mtv_datetv01,mtv_datetv02,mtv_datetv03,mtv_datetv04,mtv_datetv05,mtv_datetv06,mtv_datetv07;
    private TextView mtv_weektv01,mtv_weektv02,mtv_weektv03,mtv_weektv04,mtv_weektv05,mtv_weektv06,mtv_weektv07;
    private ImageView ming01,ming02,ming03,ming04,ming05,ming06,ming07;
    private TextView mtv_title;
    private ImageView ming_arrows,ming_topLeft, ming_topRight;
    private PopupWindow pop;
    private RelativeLayout tuanclass_topbar;
    private LinearLayout Shade_Box;
    private CategoryAdapter categoryAdapter;
    private AreaAdapter areaAdapter;
    private IrrCustomGridView_duplicate grid_category, grid_area;
    /**
     * Keys run from 0 to titles.length - 1. After any tap at most one key is true, and a repeat
     * tap can leave all of them false.
     */
    private Map<Integer, Boolean> isSelected;//中间显示（课程）的
    private Map<Integer, Boolean> isSelected_2;//最下面显示区域的
    /**
     * Read and written only by setSwitch, which compares the previous index with the new one to
     * pick the hide/show animation direction.
     */
    private int currentTabIndex,index;
    MyPageAdapter Adapter;
    /**
     * Filled by addDate from TimeUtils.StringData(). Keys are used as day-of-month text and values
     * as weekday codes, both read in the map's iteration order.
     */
    private Map<String, String> stringData;
    /**
     * The index of a title, not its text, becomes the category filter; for example, tapping the
     * fourth cell sends "3".
     */
    private static String[] titles = new String[]{"全部","塑形","减脂","有氧","器械","TRX","瑜伽","游泳","尊巴","莱美","拳击","舞蹈","拉丁"};
    /**
     * Unlike titles, the text of the tapped entry itself is stored in area and passed to callBack.
     */
    private String [] places = new String[]{"全部","东城区", "西城区", "海淀区", "朝阳区", "丰台区", "石景山区", "房山区", "门头沟区", "昌平区", "崇文区", "顺义区"};
    /**
     * Seven pages indexed by pager position. MyPageAdapter.instantiateItem overwrites each entry
     * with the instance the pager actually attached.
     */
    private List<Fragment> Fragment_list = new ArrayList<Fragment>();
    /**
     * Mirror Fragment_list entries 0 to 6. The filter grids call callBack on whichever one matches
     * the current pager item.
     */
    ViewpaperFragment fragment1,fragment2,fragment3,fragment4,fragment5,fragment6,fragment7 ;
    //分类id
    private String type;

    private NetworkRequest request = new NetworkRequest(this);
    String str2[]= new String[2];
    /**
     * Stays null until an area cell is tapped, just as type stays null until a category is tapped,
     * so an early callBack can carry one null filter.
     */
    private String area;
    private LocationUtil locationUtil;

    /**
     * Sets up the top bar (left button opens the map screen, right button opens the filter popup),
     * creates the seven day pages and resets both filter maps.
     */
    private void initView(){
        tuanclass_topbar= (RelativeLayout) getView().findViewById(R.id.tuanclass_topbar);
        ming_topLeft= (ImageView) getView().findViewById(R.id.tuanclass_topbar).findViewById(R.id.topbar_back);
        ming_topRight= (ImageView) getView().findViewById(R.id.tuanclass_topbar).findViewById(R.id.topbar_other);
        ming_arrows= (ImageView) getView().findViewById(R.id.tuanclass_topbar).findViewById(R.id.topbar_arrows);
        mtv_title= (TextView) getView().findViewById(R.id.tuanclass_topbar).findViewById(R.id.topbar_title);
        mtv_title.setText("企业团课");
        ming_topLeft.setImageResource(R.drawable.filtrate_topbar_btn_map);
        ming_topLeft.setPadding(10, 0, 0, 0);
        ming_topLeft.setOnClickListener(this);
        ming_topRight.setImageResource(R.drawable.class_order_topbar_filtrate_btn);
        ming_topRight.setPadding(0, 0, 10, 0);
        ming_topRight.setOnClickListener(this);
        // Each page gets its own index 0 to 6, the same as its position in Fragment_list and in
        // the pager.
        fragment1= ViewpaperFragment.MyFragment(0);
        fragment2= ViewpaperFragment.MyFragment(1);
        fragment3= ViewpaperFragment.MyFragment(2);
        fragment4= ViewpaperFragment.MyFragment(3);
        fragment5= ViewpaperFragment.MyFragment(4);
        fragment6= ViewpaperFragment.MyFragment(5);
        fragment7= ViewpaperFragment.MyFragment(6);
        Fragment_list.add(fragment1);
        Fragment_list.add(fragment2);
        Fragment_list.add(fragment3);
        Fragment_list.add(fragment4);
        Fragment_list.add(fragment5);
        Fragment_list.add(fragment6);
        Fragment_list.add(fragment7);
        //中间显示（课程）
        if (isSelected != null) {
            isSelected = null;
        }
        // A fresh map with only the first title selected, so the category grid starts with its
        // first cell checked.
        isSelected = new HashMap<Integer, Boolean>();
        for (int i = 0; i < titles.length; i++) {
            if (i == 0) {
                isSelected.put(i, true);
            } else {
                isSelected.put(i, false);
            }
        }
        //最下面显示区域的
        if (isSelected_2 != null) {
            isSelected_2 = null;
        }
        // Same default for areas: only the first place starts checked.
        isSelected_2 = new HashMap<Integer, Boolean>();
        for (int i = 0; i <places.length ; i++) {
            if (i == 0) {
                isSelected_2.put(i, true);
            } else {
                isSelected_2.put(i, false);
            }
        }
    }

    /**
     * Uses the child FragmentManager so the day pages are nested in this fragment, and registers
     * this class as the page listener so swipes update the tab highlight.
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.choiceclassmain, container, false);
        vPager = (ViewPager) view.findViewById(R.id.vPager);
        Adapter = new MyPageAdapter(getChildFragmentManager());
        vPager.setAdapter(Adapter);
        vPager.setCurrentItem(0);
        vPager.setOnPageChangeListener(this);
        return view;
    }


    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // These run here rather than in onCreateView because they look views up through getView(),
        // which returns the inflated view only after onCreateView has returned.
        initView();
        initDateView();
        addDate();
    }

    /**
     * 添加日期数据
     */
    private void addDate() {
        // Reads the first seven entries of the map, so it needs at least seven, or get(i) throws
        // IndexOutOfBoundsException.
        stringData = TimeUtils.StringData();
        List<String> mapKeyList = new ArrayList<String>(stringData.keySet());
        List<String> mapValuesList = new ArrayList<String>(stringData.values());
        for (int i = 0; i < 7; i++) {
            // A leading zero is dropped by keeping only the second character: key "05" shows "5",
            // while "12" is shown unchanged.
            if (mapKeyList.get(i).substring(0, 1).equals("0")) {
                mtv_date[i].setText(mapKeyList.get(i).substring(1, 2));
            } else {
                mtv_date[i].setText(mapKeyList.get(i));
            }
            // The same value goes to fitweek as a weekday code and to Long.parseLong for the log
            // line, so it must be numeric text or parseLong throws NumberFormatException.
            mtv_week[i].setText(fitweek(mapValuesList.get(i)));
            Log.e("debug_tag","appointTime======"+TimeUtils.paserfullTime(Long.parseLong(mapValuesList.get(i))));
        }
    }

    /**
     * Each of the seven tab layouts highlights its tab and scrolls the pager with animation to the
     * matching page; the top-bar buttons open the map or the filter popup.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.choiceclass_layout1:
                // The explicit call highlights the tab at once; onPageSelected calls setVisible
                // again with the same index when the page changes.
                setVisible(0);
                vPager.setCurrentItem(0, true);
                break;
            case R.id.choiceclass_layout2:
                setVisible(1);
                vPager.setCurrentItem(1, true);

                break;
            case R.id.choiceclass_layout3:
                setVisible(2);
                vPager.setCurrentItem(2, true);
                break;
            case R.id.choiceclass_layout4:
                setVisible(3);
                vPager.setCurrentItem(3, true);
                break;
            case R.id.choiceclass_layout5:
                setVisible(4);
                vPager.setCurrentItem(4, true);
                break;
            case R.id.choiceclass_layout6:
                setVisible(5);
                vPager.setCurrentItem(5, true);
                break;
            case R.id.choiceclass_layout7:
                setVisible(6);
                vPager.setCurrentItem(6, true);
                break;
            case R.id.topbar_back:
                // The map screen receives FLAG 1 and, inside the "ChoiceClass" bundle, the current
                // page index under "FragMentID".
                Intent intentMap = new Intent(getActivity(), MapAty.class);
                intentMap.putExtra("FLAG", 1);
                Bundle bundle=new Bundle();
                bundle.putInt("FragMentID",vPager.getCurrentItem());
                intentMap.putExtra("ChoiceClass",bundle);
                startActivity(intentMap);
                break;
            case R.id.topbar_other:
                // The arrow shown here is hidden again by onDismiss when the popup closes.
                ming_arrows.setVisibility(View.VISIBLE);
                showscreenpopuoWindow();
                break;
            default:
                break;
        }
    }

    /**
     * For example, selected 2 shows the third indicator and turns its two texts white, while every
     * other tab hides its indicator and uses number_color and date_color.
     */
    private void setVisible(int selected) {
        for (int i = 0; i < imgList.size(); i++) {
            if (i == selected) {
                imgList.get(i).setVisibility(View.VISIBLE);
                mtv_date[i].setTextColor(getResources().getColor(R.color.white));
                mtv_week[i].setTextColor(getResources().getColor(R.color.white));
            } else {
                imgList.get(i).setVisibility(View.INVISIBLE);
                mtv_date[i].setTextColor(getResources().getColor(R.color.number_color));
                mtv_week[i].setTextColor(getResources().getColor(R.color.date_color));
            }
        }
    }
    /**
     * Builds a new popup view and new adapters on each opening. The adapters read the shared
     * isSelected maps, so earlier choices show again the next time it opens.
     */
    private void showscreenpopuoWindow() {
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.choiceclass_popwindown, null);
        View viewno = view.findViewById(R.id.choiceclass_view);
        grid_category = (IrrCustomGridView_duplicate) view.findViewById(R.id.gridvie_category);
        categoryAdapter = new CategoryAdapter();
        grid_category.setAdapter(categoryAdapter);
        grid_area = (IrrCustomGridView_duplicate) view.findViewById(R.id.gridvie_area);
        areaAdapter=new AreaAdapter();
        grid_area.setAdapter(areaAdapter);
        pop = new PopupWindow(view, RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT, true);
        // With a background drawable set, a PopupWindow dismisses on outside touches, which the
        // setOutsideTouchable call relies on.
        pop.setBackgroundDrawable(new BitmapDrawable());
        pop.setOutsideTouchable(true);
        pop.setFocusable(true);
        pop.showAsDropDown(tuanclass_topbar);
        pop.setOnDismissListener(this);
        // Tapping this view closes the popup and notifies the pager adapter. Because
        // getItemPosition keeps the default result, the existing pages are kept rather than
        // rebuilt.
        viewno.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pop.dismiss();
                Adapter.notifyDataSetChanged();
            }
        });

    }

    /**
     * One CheckBox per category title. Tapping a cell closes the popup, toggles the cell as a
     * single choice and refilters the visible page.
     */
    private class CategoryAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return titles.length;
        }

        @Override
        public Object getItem(int position) {
            return titles[position];
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // A new view is inflated for every position; convertView is not reused.
            View view = View.inflate(getActivity(), R.layout.gridview_item, null);
            CheckBox title = (CheckBox) view.findViewById(R.id.ItemText);
            title.setText(titles[position]);
            title.setOnClickListener(new View.OnClickListener() {

                public void onClick(View v) {
                    pop.dismiss();
                    // Example: with the first cell selected, tapping index 3 turns cu from false
                    // to true, clears all keys and sets 3 to true. Tapping 3 again turns cu to
                    // false, so nothing stays checked.
                    boolean cu = isSelected.get(position);
                    if (cu) {
                        cu = false;
                    } else {
                        cu = true;
                    }
                    for (Integer p : isSelected.keySet()) {
                        isSelected.put(p, false);
                    }
                    isSelected.put(position, cu);
                    notifyDataSetChanged();
                    // Set from the position whether the tap checked or unchecked the cell.
                    type=String.valueOf(position);
                    // Only the page on screen gets callBack; the other pages keep whatever filters
                    // they had before.
                    if (vPager.getCurrentItem()==0){
                        Log.e("debug_tag","position"+position);
                        fragment1.callBack(String.valueOf(position),area);
                        Log.e("debug_tag","vPager.getCurrentItem()0==="+vPager.getCurrentItem());
                    }else if (vPager.getCurrentItem()==1){
                        fragment2.callBack(String.valueOf(position),area);
                        Log.e("debug_tag","vPager.getCurrentItem()1==="+vPager.getCurrentItem());
                    }else if (vPager.getCurrentItem()==2){
                        fragment3.callBack(String.valueOf(position),area);
                        Log.e("debug_tag","vPager.getCurrentItem()2==="+vPager.getCurrentItem());
                    }else if (vPager.getCurrentItem()==3){
                        fragment4.callBack(String.valueOf(position),area);
                        Log.e("debug_tag","vPager.getCurrentItem()3==="+vPager.getCurrentItem());
                    }else if (vPager.getCurrentItem()==4){
                        fragment5.callBack(String.valueOf(position),area);
                        Log.e("debug_tag","vPager.getCurrentItem()4==="+vPager.getCurrentItem());
                    }else if (vPager.getCurrentItem()==5){
                        fragment6.callBack(String.valueOf(position),area);
                        Log.e("debug_tag","vPager.getCurrentItem()5==="+vPager.getCurrentItem());
                    }else if (vPager.getCurrentItem()==6){
                        fragment7.callBack(String.valueOf(position),area);
                        Log.e("debug_tag","vPager.getCurrentItem()6==="+vPager.getCurrentItem());
                    }
                }
            });
            // Applied after the listener is attached. setChecked does not trigger the
            // OnClickListener, so it only shows the map's state.
            title.setChecked(isSelected.get(position));
            return view;
        }

    }
    /**
     * Same single-choice toggle as CategoryAdapter over places, except that the stored value is
     * the place text and the category sent along is the stored type.
     */
    private class AreaAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return places.length;
        }

        @Override
        public Object getItem(int position) {
            return places[position];
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            View view = View.inflate(getActivity(), R.layout.gridview_item, null);
            CheckBox palce = (CheckBox) view.findViewById(R.id.ItemText);
            palce.setText(places[position]);
            palce.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    pop.dismiss();
                    boolean cu = isSelected_2.get(position);
                    if (cu) {
                        cu = false;
                    } else {
                        cu = true;
                    }
                    for (Integer p : isSelected_2.keySet()) {
                        isSelected_2.put(p, false);
                    }
                    isSelected_2.put(position, cu);
                    notifyDataSetChanged();
                    // Stores the text even when the tap unchecked the cell; for example, tapping
                    // the second cell sets area to places[1].
                    area=places[position];
                    if (vPager.getCurrentItem()==0){
                        Log.e("debug_tag","position"+position);
                         fragment1.callBack(type,area);
                        Log.e("debug_tag","vPager.getCurrentItem()0==="+vPager.getCurrentItem());
                    }else if (vPager.getCurrentItem()==1){
                        fragment2.callBack(type,area);
                        Log.e("debug_tag","vPager.getCurrentItem()1==="+vPager.getCurrentItem());
                    }else if (vPager.getCurrentItem()==2){
                        fragment3.callBack(type,area);
                                Log.e("debug_tag","vPager.getCurrentItem()2==="+vPager.getCurrentItem());
                            }else if (vPager.getCurrentItem()==3){
                        fragment4.callBack(type,area);
                        Log.e("debug_tag","vPager.getCurrentItem()3==="+vPager.getCurrentItem());
                    }else if (vPager.getCurrentItem()==4){
                        fragment5.callBack(type,area);
                        Log.e("debug_tag","vPager.getCurrentItem()4==="+vPager.getCurrentItem());
                    }else if (vPager.getCurrentItem()==5){
                        fragment6.callBack(type,area);
                        Log.e("debug_tag","vPager.getCurrentItem()5==="+vPager.getCurrentItem());
                    }else if (vPager.getCurrentItem()==6){
                        fragment7.callBack(type,area);
                        Log.e("debug_tag","vPager.getCurrentItem()6==="+vPager.getCurrentItem());
                    }
                }
            });
            palce.setChecked(isSelected_2.get(position));
            return view;
        }

    }
    /**
     * Codes "1" to "7" map to Sunday through Saturday, the same numbering as Calendar.DAY_OF_WEEK.
     * Any other value, including null, gives "今天"; for example, "4" gives "周三".
     */
    private String fitweek(String mWay) {
        String time = "";
        if ("1".equals(mWay)) {
            time = "周日";
        } else if ("2".equals(mWay)) {
            time = "周一";
        } else if ("3".equals(mWay)) {
            time = "周二";
        } else if ("4".equals(mWay)) {
            time = "周三";
        } else if ("5".equals(mWay)) {
            time = "周四";
        } else if ("6".equals(mWay)) {
            time = "周五";
        } else if ("7".equals(mWay)) {
            time = "周六";
        } else {
            time = "今天";
        }
        return time;
    }
    /**
     * Registered in showscreenpopuoWindow, so it runs whenever the popup closes, whether by a cell
     * tap, the blank view or an outside touch.
     */
    @Override
    public void onDismiss() {
        try {
            if (pop.isShowing() == false) {
                ming_arrows.setVisibility(View.INVISIBLE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Looks up the seven tab layouts, their date and weekday texts and their indicator images,
     * sends tab clicks to onClick, and groups the views into arrays indexed like the pager.
     */
    private void initDateView() {
        mtv_datetv01= (TextView) getView().findViewById(R.id.choiceclass_num1);
        mtv_datetv02= (TextView) getView().findViewById(R.id.choiceclass_num2);
        mtv_datetv03= (TextView) getView().findViewById(R.id.choiceclass_num3);
        mtv_datetv04= (TextView) getView().findViewById(R.id.choiceclass_num4);
        mtv_datetv05= (TextView) getView().findViewById(R.id.choiceclass_num5);
        mtv_datetv06= (TextView) getView().findViewById(R.id.choiceclass_num6);
        mtv_datetv07= (TextView) getView().findViewById(R.id.choiceclass_num7);
        mtv_weektv01= (TextView) getView().findViewById(R.id.choiceclass_week1);
        mtv_weektv02= (TextView) getView().findViewById(R.id.choiceclass_week2);
        mtv_weektv03= (TextView) getView().findViewById(R.id.choiceclass_week3);
        mtv_weektv04= (TextView) getView().findViewById(R.id.choiceclass_week4);
        mtv_weektv05= (TextView) getView().findViewById(R.id.choiceclass_week5);
        mtv_weektv06= (TextView) getView().findViewById(R.id.choiceclass_week6);
        mtv_weektv07= (TextView) getView().findViewById(R.id.choiceclass_week7);
        ming01= (ImageView) getView().findViewById(R.id.choiceclass_pic1);
        ming02= (ImageView) getView().findViewById(R.id.choiceclass_pic2);
        ming03= (ImageView) getView().findViewById(R.id.choiceclass_pic3);
        ming04= (ImageView) getView().findViewById(R.id.choiceclass_pic4);
        ming05= (ImageView) getView().findViewById(R.id.choiceclass_pic5);
        ming06= (ImageView) getView().findViewById(R.id.choiceclass_pic6);
        ming07= (ImageView) getView().findViewById(R.id.choiceclass_pic7);
        mLayout_one= (FrameLayout) getView().findViewById(R.id.choiceclass_layout1);
        mLayout_two= (FrameLayout) getView().findViewById(R.id.choiceclass_layout2);
        mLayout_three= (FrameLayout) getView().findViewById(R.id.choiceclass_layout3);
        mLayout_four= (FrameLayout) getView().findViewById(R.id.choiceclass_layout4);
        mLayout_five= (FrameLayout) getView().findViewById(R.id.choiceclass_layout5);
        mLayout_six= (FrameLayout) getView().findViewById(R.id.choiceclass_layout6);
        mLayout_seven= (FrameLayout) getView().findViewById(R.id.choiceclass_layout7);
        mLayout_one.setOnClickListener(this);
        mLayout_two.setOnClickListener(this);
        mLayout_three.setOnClickListener(this);
        mLayout_four.setOnClickListener(this);
        mLayout_five.setOnClickListener(this);
        mLayout_six.setOnClickListener(this);
        mLayout_seven.setOnClickListener(this);
        // The array order must follow the tab order, because onClick, setVisible and addDate all
        // use one index for a tab and its page.
        mtv_date = new TextView[]{ mtv_datetv01, mtv_datetv02, mtv_datetv03, mtv_datetv04, mtv_datetv05,mtv_datetv06,mtv_datetv07 };
        mtv_week = new TextView[]{ mtv_weektv01, mtv_weektv02, mtv_weektv03, mtv_weektv04, mtv_weektv05,mtv_weektv06,mtv_weektv07 };
        // Appends to imgList rather than replacing it, so every call adds seven more entries.
        imgList.add(ming01);
        imgList.add(ming02);
        imgList.add(ming03);
        imgList.add(ming04);
        imgList.add(ming05);
        imgList.add(ming06);
        imgList.add(ming07);
    }
      //ViewPager加载的Fragment
    private class MyPageAdapter extends FragmentStatePagerAdapter {
        /**
         * FragmentStatePagerAdapter can destroy off-screen pages and save their state, so the
         * fragment attached at a position may not be the one getItem returned.
         */
        public MyPageAdapter(FragmentManager fm) {
            super(fm);
        }
        @Override
        public Fragment getItem(int position) {
            // Hands back the instance built in initView (or the one stored by instantiateItem)
            // instead of creating a new fragment.
            return Fragment_list.get(position);
        }
        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Pages restored from saved state are other instances than getItem's: fragmentN must
            // be the page shown.
            Fragment_list.set(position, (Fragment) super.instantiateItem(container, position));
            // Every field is refreshed from the list, not only the one at position, so all seven
            // match Fragment_list after any page is attached; the casts need every entry to be a
            // ViewpaperFragment.
            fragment1 = (ViewpaperFragment) Fragment_list.get(0);
            fragment2 = (ViewpaperFragment) Fragment_list.get(1);
            fragment3 = (ViewpaperFragment) Fragment_list.get(2);
            fragment4 = (ViewpaperFragment) Fragment_list.get(3);
            fragment5 = (ViewpaperFragment) Fragment_list.get(4);
            fragment6 = (ViewpaperFragment) Fragment_list.get(5);
            fragment7 = (ViewpaperFragment) Fragment_list.get(6);
            return Fragment_list.get(position);
        }
        @Override
        public int getCount() {
            // Fixed at seven to match the tab arrays and Fragment_list.
            return 7;
        }
        @Override
        public int getItemPosition(Object object) {
            // The default result is POSITION_UNCHANGED, so notifyDataSetChanged keeps the attached
            // pages in place.
            return super.getItemPosition(object);
        }
    }
    @Override
    public void onPageScrollStateChanged(int state) {

    }
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }
    @Override
    public void onPageSelected(int position) {
        // Swipes reach the tab highlight only through this call; it also runs after a tab tap's
        // setCurrentItem.
        setVisible(position);

    }
    /** 切换fragment */
    private void setSwitch(int tabIndex) {
        // Hides the old page and shows the new one in a child transaction, animating left when
        // moving to a higher index and right otherwise; for example, from 1 to 4 uses push_left.
        // Nothing happens when the index is unchanged.
        index = tabIndex;
        if (currentTabIndex != index) {
            FragmentTransaction trx = getChildFragmentManager().beginTransaction();
            if (index > currentTabIndex) {
                trx.setCustomAnimations(R.anim.push_left_in, R.anim.push_left_out,
                        R.anim.push_left_in, R.anim.push_left_out);
            } else {
                trx.setCustomAnimations(R.anim.push_right_in, R.anim.push_right_out,
                        R.anim.push_right_in, R.anim.push_right_out);
            }
            trx.hide(Fragment_list.get(currentTabIndex));
            trx.show(Fragment_list.get(index)).commit();
        }
        // Recorded even when the index did not change, so the next call compares against the
        // latest tab.
        currentTabIndex = index;
    }
}
