/*
 * Shows one tab of a paged group-class list: the "position" argument (0 to 6) picks an adapter
 * class and the time window from Utils.getAppointTime, and every request goes through
 * NetworkRequest with this fragment as its callback. Requests start from four paths: first
 * display, pull-to-refresh, a filter choice and load-more. Each path sets Flag, and apiOnSuccess
 * reads Flag to decide whether the parsed reply replaces list or is appended to it. After parsing,
 * message 2 is queued to the handler. The handler sets the hint text, copies list into the chosen
 * adapter class's static list, which onItemClick later indexes, and notifies the adapter.
 */
package com.pelveno.fitpasscustom.fragments;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;
import android.widget.Toast;

import com.pelveno.fitpasscustom.Choiceclass_listview_itemActivity;
import com.pelveno.fitpasscustom.R;
import com.pelveno.fitpasscustom.adapter.choiceclassAdapter_1;
import com.pelveno.fitpasscustom.adapter.choiceclassAdapter_2;
import com.pelveno.fitpasscustom.adapter.choiceclassAdapter_3;
import com.pelveno.fitpasscustom.adapter.choiceclassAdapter_4;
import com.pelveno.fitpasscustom.adapter.choiceclassAdapter_5;
import com.pelveno.fitpasscustom.adapter.choiceclassAdapter_6;
import com.pelveno.fitpasscustom.adapter.choiceclassAdapter_7;
import com.pelveno.fitpasscustom.model.ClassListModel;
import com.pelveno.fitpasscustom.network.APICallBack;
import com.pelveno.fitpasscustom.network.APIKey;
import com.pelveno.fitpasscustom.network.NetworkRequest;
import com.pelveno.fitpasscustom.parser.ClassListParsing;
import com.pelveno.fitpasscustom.util.ChoiceClassScreenCallBack;
import com.pelveno.fitpasscustom.util.Utils;
import com.pelveno.fitpasscustom.views.LoadMoreListView;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.util.ArrayList;
import java.util.List;

/**
 * 团课列表
 *
 */
public class ViewpaperFragment extends BaseFragment implements
        LoadMoreListView.OnLoadMore , SwipeRefreshLayout.OnRefreshListener, AdapterView.OnItemClickListener,
        APICallBack, DialogInterface.OnKeyListener, ChoiceClassScreenCallBack {

    /**
     * Load-more list. Each next-page path has to end its footer with onLoadComplete, whether it
     * succeeds, fails or finds no more data.
     */
    private LoadMoreListView listView;
    private View view;
    private Intent intent;
    /**
     * Argument key holding the tab index. Every switch in this class reads it through
     * getArguments(), so the fragment must be built by MyFragment or those reads fail.
     */
    private static final String KEY = "position";
    /**
     * Page size sent with each request. loadMore repeats the same 5 as a literal when it decides
     * whether the current page was full, so both values must change together.
     */
    private String num = "5"; // 每页展示条数
    /**
     * Counts SetDisPlay calls on this instance. Only the first call, with value 0, shows the hint;
     * later calls hide it.
     */
    private int Flag_Hint = 0 ;// 处理页面第一次提示文字的显示
    /**
     * Set by onRefresh, loadMore and callBack. Nothing sets it back to 1, so 1 only applies until
     * the first of those runs.
     */
    private int Flag = 1; // 1: 首次加载 2: 加载下一页 3: 刷新 4: 筛选
    /**
     * One adapter field per tab. Only the field matching the argument index is ever assigned, and
     * the handler notifies only that one.
     */
    private com.pelveno.fitpasscustom.adapter.choiceclassAdapter_1 Adapter_1;
    private com.pelveno.fitpasscustom.adapter.choiceclassAdapter_2 Adapter_2;
    private com.pelveno.fitpasscustom.adapter.choiceclassAdapter_3 Adapter_3;
    private com.pelveno.fitpasscustom.adapter.choiceclassAdapter_4 Adapter_4;
    private com.pelveno.fitpasscustom.adapter.choiceclassAdapter_5 Adapter_5;
    private com.pelveno.fitpasscustom.adapter.choiceclassAdapter_6 Adapter_6;
    private com.pelveno.fitpasscustom.adapter.choiceclassAdapter_7 Adapter_7;

    /**
     * Passes this fragment as the callback, so replies come back through apiOnSuccess and
     * apiOnFailure with the key APIKey.TUANCLASSLIST.
     */
    private NetworkRequest request = new NetworkRequest(this);

    /**
     * 1-based page number. loadMore raises it, a failed next page lowers it again, and a
     * successful refresh or filter resets it to 1.
     */
    private int page = 1;
    /**
     * Holds the rows shown by the list. apiOnSuccess replaces or extends it, and the handler hands
     * it to the adapter class.
     */
    private List<ClassListModel> list = new ArrayList<ClassListModel>();
    /**
     * Filter values that stay null until callBack runs. All later requests, including refresh and
     * load-more, send them.
     */
    private String type = null;
    private String area = null;

    /**
     * Pull-to-refresh wrapper. IsShownRefresh and apiOnFailure both stop its spinner.
     */
    private SwipeRefreshLayout swip;
    private TextView Hint_Text;

    /**
     * Factory that stores the tab index under KEY. The tab switches rely on this index being
     * present.
     */
    public static ViewpaperFragment MyFragment(int index) {
        ViewpaperFragment Myfragment = new ViewpaperFragment();
        Bundle bundle = new Bundle();
        bundle.putInt(KEY, index);
        Myfragment.setArguments(bundle);
        return Myfragment;
    }

    /**
     * Builds the view, then starts the first load through SetDisPlay with page "1" while Flag is
     * still 1.
     */
    @Override
    public View onCreateView(LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // Inflates with a null root, so the layout's own root layout parameters are not applied
        // against a parent.
        view = inflater.inflate(R.layout.fragment_list, null);

        // Logs the tab index. It reads the arguments before Init runs.
        Log.e("Fragment编号", getArguments().getInt(KEY) + "");

        // Must run before SetDisPlay, which uses Hint_Text, listView and swip that are assigned
        // here.
        Init();  // 初始化

        // 展示数据
        SetDisPlay(String.valueOf(page));
        // Registered after SetDisPlay has attached the adapter for this tab.
        listView.setOnItemClickListener(this);

        return view;
    }

    /**
     * Looks up the hint, the list and the refresh layout from view. It wires load-more and refresh
     * to this fragment and sets four spinner colours.
     */
    private void Init(){

        Hint_Text = (TextView)view.findViewById(R.id.Hint_Text);

        // 控件声明和设置
        listView = (LoadMoreListView) view.findViewById(R.id.listView);
        // Ends any load-more footer state before the listener is attached.
        listView.onLoadComplete();
        listView.setLoadMoreListen(this);

        swip = (SwipeRefreshLayout) view.findViewById(R.id.swip_index);
        swip.setOnRefreshListener(this);
        swip.setColorSchemeResources(android.R.color.holo_blue_light, android.R.color.holo_red_light,
                android.R.color.holo_orange_light, android.R.color.holo_green_light);

    }

    /**
     * Pull-to-refresh handler. It sets Flag 3 so that apiOnSuccess replaces list and resets page
     * to 1, then asks again without a page number.
     */
    @Override
    public void onRefresh() {
        Flag = 3;
        SetDisPlay_Refresh();
        Hint_Text.setVisibility(View.VISIBLE);
        Hint_Text.setText("刷新团课列表中....");

    }
    // 判断是否从刷新状态变为正常状态
    private void IsShownRefresh() {
        // Only a pull-to-refresh turns the spinner on, so first loads, filters and next pages
        // finish without this toast.
        if (swip.isRefreshing()) {
            Toast.makeText(getActivity(), "刷新完成", Toast.LENGTH_SHORT).show();
            swip.setRefreshing(false);
        }
    }

    /**
     * Opens the class detail screen for the tapped row, passing the row's id as "ID" and its venue
     * name as "CLUB".
     */
    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        intent = new Intent(getActivity(), Choiceclass_listview_itemActivity.class);
        // Rows are read from the static list of the tab's adapter class, which the handler filled
        // from list. position therefore has to fall inside that static list.
        switch (getArguments().getInt(KEY)){
            case 0:

                // Example: a tap on the third row of tab 0 reads TuanClasslist_1.get(2).
                intent.putExtra("ID", choiceclassAdapter_1.TuanClasslist_1.get(position).getId());
                intent.putExtra("CLUB", choiceclassAdapter_1.TuanClasslist_1.get(position).getVenue().getVenue());
                break;
            case 1:

                intent.putExtra("ID", choiceclassAdapter_2.TuanClasslist_2.get(position).getId());
                intent.putExtra("CLUB", choiceclassAdapter_2.TuanClasslist_2.get(position).getVenue().getVenue());
                break;
            case 2:

                intent.putExtra("ID", choiceclassAdapter_3.TuanClasslist_3.get(position).getId());
                intent.putExtra("CLUB", choiceclassAdapter_3.TuanClasslist_3.get(position).getVenue().getVenue());
                break;
            case 3:

                intent.putExtra("ID", choiceclassAdapter_4.TuanClasslist_4.get(position).getId());
                intent.putExtra("CLUB", choiceclassAdapter_4.TuanClasslist_4.get(position).getVenue().getVenue());
                break;
            case 4:

                intent.putExtra("ID", choiceclassAdapter_5.TuanClasslist_5.get(position).getId());
                intent.putExtra("CLUB", choiceclassAdapter_5.TuanClasslist_5.get(position).getVenue().getVenue());
                break;
            case 5:

                intent.putExtra("ID", choiceclassAdapter_6.TuanClasslist_6.get(position).getId());
                intent.putExtra("CLUB", choiceclassAdapter_6.TuanClasslist_6.get(position).getVenue().getVenue());
                break;
            case 6:

                intent.putExtra("ID", choiceclassAdapter_7.TuanClasslist_7.get(position).getId());
                intent.putExtra("CLUB", choiceclassAdapter_7.TuanClasslist_7.get(position).getVenue().getVenue());
                break;
        }

        // One Intent is built per tap and kept in the field. No case matches an index outside 0 to
        // 6, so such a tap starts the activity with no extras.
        startActivity(intent);
    }

    /**
     * Also called from apiOnSuccess for a reply that cannot be parsed and for a non-zero code
     * during a next page. Each of those paths therefore undoes the page increment once.
     */
    @Override
    public void apiOnFailure(int key, String strMsg) {
        super.apiOnFailure(key, strMsg);
        // The spinner stops, the footer ends and a failed next page can be asked for again.
        swip.setRefreshing(false);
        listView.onLoadComplete();
        // Example: loadMore raises page from 1 to 2 and the request fails, so page returns to 1.
        // list still holds 5 rows, 5 >= 1 * 5 holds, and the next scroll asks for page 2 again.
        if (Flag == 2) {
            page--;
        }
    }

    /**
     * Parses the reply with Gson, merges it into list according to Flag, then queues the UI update
     * and ends the screen lock and the refresh spinner.
     */
    @Override
    public void apiOnSuccess(int key, String strMsg) {
        super.apiOnSuccess(key, strMsg);
        switch (key) {
            case APIKey.TUANCLASSLIST: // 团课列表
                Log.e("团课列表", "团课列表="+strMsg);
                Gson gson = new Gson();
                ClassListParsing parsing_1;
                try {
                    // A reply of the right JSON syntax but a different shape can still parse,
                    // leaving missing fields at their defaults.
                    parsing_1 = gson.fromJson(strMsg, ClassListParsing.class);
                } catch (JsonSyntaxException e) {
                    // A reply that is not the list's JSON ends as a failed request does.
                    apiOnFailure(key, strMsg);
                    // Leaves the switch, so no handler message is sent and releaseScreen and
                    // IsShownRefresh are skipped for this reply.
                    break;
                }
                // Code 0 is success. On any other code the list is left as it was, a next page
                // ends its footer and takes its page number back, and the handler, releaseScreen
                // and IsShownRefresh below still run, so the lock and the refresh spinner always end.
                if (parsing_1.getCode() == 0) {
                    // First load: the page 1 rows replace list.
                    if (Flag == 1) {
                        Log.e("PAGE测试", page + "");
                        Log.e("FLAG测试", Flag + "");
                        list = parsing_1.getData();

                    }else if (Flag == 2){
                        Log.e("PAGE测试", page + "");
                        Log.e("FLAG测试", Flag + "");

                        // 下一页数据追加到当前列表
                        listView.onLoadComplete();
                        // Example: 5 rows are shown and page 2 brings 3, so list holds 8. The next
                        // loadMore then finds 8 < 2 * 5 and reports no more data.
                        list.addAll(parsing_1.getData());
                        showShortToast("加载成功");

                    }else if (Flag == 3){
                        // A refresh request carries no page number, so paging restarts from 1 and
                        // the next loadMore compares against 5.
                        page = 1;
                        list = parsing_1.getData();
                    }else if (Flag == 4){
                        // A filter request also goes out without a page number, so paging restarts
                        // the same way after a filter.
                        page = 1;
                        list = parsing_1.getData();
                    }
                } else if (Flag == 2) {
                    // The next page did not come: it ends as a failed request does.
                    apiOnFailure(key, strMsg);
                }

                // Queues the UI update to the handler's looper. It runs after this method returns,
                // so after releaseScreen and IsShownRefresh.
                handler.sendEmptyMessage(2);

                // Releases a lock taken by SetDisPlay on tab 0 or by a filter. It also runs for
                // refresh and next-page replies, which took no lock.
                releaseScreen();
                IsShownRefresh();

                break;
        }
    }
    /**
     * First display for the tab. It attaches a fresh adapter built over list and requests the
     * given page only when the adapter class's static list is empty.
     */
    private void SetDisPlay(String page){
       // Example: on the first call Flag_Hint is 0, so the hint shows and Flag_Hint becomes 1; a
       // second onCreateView on the same instance hides it.
       if (Flag_Hint > 0) {
            Hint_Text.setVisibility(View.INVISIBLE);
        }else {
            Hint_Text.setVisibility(View.VISIBLE);
        }
        Flag_Hint ++;
        // The tab index chooses both the adapter class and the argument to Utils.getAppointTime,
        // which supplies the two time values of the request.
        switch (getArguments().getInt(KEY)) {
            case 0:

                Adapter_1 = new choiceclassAdapter_1(getActivity(), list);
                listView.setAdapter(Adapter_1);

                  // 请求网络数据
                if (choiceclassAdapter_1.TuanClasslist_1.size() == 0) {
                    // Only tab 0 locks the screen before its first request; the other six tabs
                    // send without a lock.
                    lockScreen(true);
                    String[] appointTime1 = Utils.getAppointTime(0);
                    request.getTuanClassList(APIKey.TUANCLASSLIST, appointTime1[0],
                            appointTime1[1], type, area, page, num);
                }

                break;
            case 1:

                Adapter_2 = new choiceclassAdapter_2(getActivity(), list);
                listView.setAdapter(Adapter_2);

                if (choiceclassAdapter_2.TuanClasslist_2.size() == 0) {
                    String[] appointTime2 = Utils.getAppointTime(1);
                    request.getTuanClassList(APIKey.TUANCLASSLIST, appointTime2[0],
                            appointTime2[1], type, area, page, num);
                }

                break;
            case 2:

                Adapter_3 = new choiceclassAdapter_3(getActivity(), list);
                listView.setAdapter(Adapter_3);

                if (choiceclassAdapter_3.TuanClasslist_3.size() == 0) {
                    String[] appointTime3 = Utils.getAppointTime(2);
                    request.getTuanClassList(APIKey.TUANCLASSLIST, appointTime3[0],
                            appointTime3[1], type, area, page, num);
                }

                break;
            case 3:

                Adapter_4 = new choiceclassAdapter_4(getActivity(), list);
                listView.setAdapter(Adapter_4);

                if (choiceclassAdapter_4.TuanClasslist_4.size() == 0) {
                    String[] appointTime4 = Utils.getAppointTime(3);
                    request.getTuanClassList(APIKey.TUANCLASSLIST, appointTime4[0],
                            appointTime4[1], type, area, page, num);
                }
                break;
            case 4:

                Adapter_5 = new choiceclassAdapter_5(getActivity(), list);
                listView.setAdapter(Adapter_5);

                if (choiceclassAdapter_5.TuanClasslist_5.size() == 0) {
                    String[] appointTime5 = Utils.getAppointTime(4);
                    request.getTuanClassList(APIKey.TUANCLASSLIST, appointTime5[0],
                            appointTime5[1], type, area, page, num);
                }
                break;
            case 5:

                Adapter_6 = new choiceclassAdapter_6(getActivity(), list);
                listView.setAdapter(Adapter_6);

                if (choiceclassAdapter_6.TuanClasslist_6.size() == 0) {
                    String[] appointTime6 = Utils.getAppointTime(5);
                    request.getTuanClassList(APIKey.TUANCLASSLIST, appointTime6[0],
                            appointTime6[1], type, area, page, num);
                }
                break;
            case 6:

                Adapter_7 = new choiceclassAdapter_7(getActivity(), list);
                listView.setAdapter(Adapter_7);

                if (choiceclassAdapter_7.TuanClasslist_7.size() == 0) {
                    String[] appointTime7= Utils.getAppointTime(6);
                    request.getTuanClassList(APIKey.TUANCLASSLIST, appointTime7[0],
                            appointTime7[1], type, area, page, num);
                }
                break;
        }
    }
    /**
     * Refresh request for the current tab. It sends null as the page, keeps the current adapter
     * and filters, and takes no screen lock.
     */
    private void SetDisPlay_Refresh(){
        // 不传页码
        switch (getArguments().getInt(KEY)) {
            case 0:

                String[] appointTime1 = Utils.getAppointTime(0);
                request.getTuanClassList(APIKey.TUANCLASSLIST, appointTime1[0],
                        appointTime1[1], type, area, null, num);
                break;
            case 1:

                String[] appointTime2 = Utils.getAppointTime(1);
                request.getTuanClassList(APIKey.TUANCLASSLIST, appointTime2[0],
                        appointTime2[1], type, area, null, num);
                break;
            case 2:

                String[] appointTime3 = Utils.getAppointTime(2);
                request.getTuanClassList(APIKey.TUANCLASSLIST, appointTime3[0],
                        appointTime3[1], type, area, null, num);
                break;
            case 3:

                String[] appointTime4 = Utils.getAppointTime(3);
                request.getTuanClassList(APIKey.TUANCLASSLIST, appointTime4[0],
                        appointTime4[1], type, area, null, num);
                break;
            case 4:

                String[] appointTime5 = Utils.getAppointTime(4);
                request.getTuanClassList(APIKey.TUANCLASSLIST, appointTime5[0],
                        appointTime5[1], type, area, null, num);
                break;
            case 5:

                String[] appointTime6 = Utils.getAppointTime(5);
                request.getTuanClassList(APIKey.TUANCLASSLIST, appointTime6[0],
                        appointTime6[1], type, area, null, num);
                break;
            case 6:

                String[] appointTime7= Utils.getAppointTime(6);
                request.getTuanClassList(APIKey.TUANCLASSLIST, appointTime7[0],
                        appointTime7[1], type, area, null, num);
                break;
        }
    }

    /**
     * Receives the filter choice. It stores the type, maps the "all" choice to a null area, sends
     * a filtered first page and marks Flag as 4.
     */
    @Override
    public void callBack(String positiontype, String area) {
        this.type = positiontype;
        // Example: choosing "全部" sets area to null, so the request carries no area and the handler
        // treats the area as empty.
        if ("全部".equals(area)) {
           this.area =null;
        } else {
            this.area = area;
        }
        Log.e("devtag", "type=====" + type);
        // Passes the stored fields, so later refreshes and next pages keep using this filter.
        SetClassScreenDisPlay(type, this.area);
        // Set after the request is issued. apiOnSuccess reads the value when the reply is handled,
        // and 4 makes it replace list and reset page to 1.
        Flag = 4;
    }


    // 加载下一页时调用
    @Override
    public void loadMore() {
        // Called by the load-more list when the user reaches its end.
        Log.e("page-dev", "" + page);

        // 当前页已满时才请求下一页
        if (list.size() >= page * 5) {
            Flag = 2;

            // Raised before the request so the reply and any failure handling see the new page.
            // apiOnFailure lowers it again if the page fails.
            page++;

            // Uses the three-argument overload, which keeps the adapter and takes no lock, so the
            // current rows stay on screen while the page loads.
            SetClassScreenDisPlay(type, area, page + "");

        } else {
            // Ends the footer here because no request will come back to end it.
            showShortToast("没有更多数据！");
            listView.onLoadComplete();
        }
    }
    /**
     * Next-page request for the current tab with the stored filter. It sends the page as text, for
     * example "2".
     */
    private void SetClassScreenDisPlay(String type, String area, String page) {
        switch (getArguments().getInt(KEY)) {
            case 0:

                String[] appointTime1 = Utils.getAppointTime(0);
                request.getTuanClassList(APIKey.TUANCLASSLIST, appointTime1[0],
                        appointTime1[1], type, area, page, num);
                break;
            case 1:

                String[] appointTime2 = Utils.getAppointTime(1);
                request.getTuanClassList(APIKey.TUANCLASSLIST, appointTime2[0],
                        appointTime2[1], type, area, page, num);
                break;
            case 2:

                String[] appointTime3 = Utils.getAppointTime(2);
                request.getTuanClassList(APIKey.TUANCLASSLIST, appointTime3[0],
                        appointTime3[1], type, area, page, num);
                break;
            case 3:

                String[] appointTime4 = Utils.getAppointTime(3);
                request.getTuanClassList(APIKey.TUANCLASSLIST, appointTime4[0],
                        appointTime4[1], type, area, page, num);
                break;
            case 4:

                String[] appointTime5 = Utils.getAppointTime(4);
                request.getTuanClassList(APIKey.TUANCLASSLIST, appointTime5[0],
                        appointTime5[1], type, area, page, num);
                break;
            case 5:

                String[] appointTime6 = Utils.getAppointTime(5);
                request.getTuanClassList(APIKey.TUANCLASSLIST, appointTime6[0],
                        appointTime6[1], type, area, page, num);
                break;
            case 6:

                String[] appointTime7= Utils.getAppointTime(6);
                request.getTuanClassList(APIKey.TUANCLASSLIST, appointTime7[0],
                        appointTime7[1], type, area, page, num);
                break;
        }
    }

    /**
     * Filter request for the current tab. It empties the static list, attaches a new adapter,
     * locks the screen and asks for the first page with no page number.
     */
    private void SetClassScreenDisPlay(String type, String area) {
        switch (getArguments().getInt(KEY)) {
            case 0:
                choiceclassAdapter_1.TuanClasslist_1.clear(); // 筛选时清空旧数据
                // The new adapter is built over the current list. list is only replaced when the
                // filtered reply arrives with Flag 4.
                Adapter_1 = new choiceclassAdapter_1(getActivity(), list);
                listView.setAdapter(Adapter_1);
                // Locks the screen until apiOnSuccess calls releaseScreen.
                lockScreen(true);
                String[] appointTime1 = Utils.getAppointTime(0);
                request.getTuanClassList(APIKey.TUANCLASSLIST, appointTime1[0],
                        appointTime1[1], type, area, null, num);
                break;
            case 1:
                choiceclassAdapter_2.TuanClasslist_2.clear(); // 筛选时清空旧数据

                Adapter_2 = new choiceclassAdapter_2(getActivity(), list);
                listView.setAdapter(Adapter_2);
                lockScreen(true);
                String[] appointTime2 = Utils.getAppointTime(1);
                request.getTuanClassList(APIKey.TUANCLASSLIST, appointTime2[0],
                        appointTime2[1], type, area, null, num);
                break;
            case 2:
                choiceclassAdapter_3.TuanClasslist_3.clear(); // 筛选时清空旧数据

                Adapter_3 = new choiceclassAdapter_3(getActivity(), list);
                listView.setAdapter(Adapter_3);
                lockScreen(true);
                String[] appointTime3 = Utils.getAppointTime(2);
                request.getTuanClassList(APIKey.TUANCLASSLIST, appointTime3[0],
                        appointTime3[1], type, area, null, num);
                break;
            case 3:
                choiceclassAdapter_4.TuanClasslist_4.clear(); // 筛选时清空旧数据

                Adapter_4 = new choiceclassAdapter_4(getActivity(), list);
                listView.setAdapter(Adapter_4);
                lockScreen(true);
                String[] appointTime4 = Utils.getAppointTime(3);
                request.getTuanClassList(APIKey.TUANCLASSLIST, appointTime4[0],
                        appointTime4[1], type, area, null, num);
                break;
            case 4:
                choiceclassAdapter_5.TuanClasslist_5.clear(); // 筛选时清空旧数据

                Adapter_5 = new choiceclassAdapter_5(getActivity(), list);
                listView.setAdapter(Adapter_5);
                lockScreen(true);
                String[] appointTime5 = Utils.getAppointTime(4);
                request.getTuanClassList(APIKey.TUANCLASSLIST, appointTime5[0],
                        appointTime5[1], type, area, null, num);
                break;
            case 5:
                choiceclassAdapter_6.TuanClasslist_6.clear(); // 筛选时清空旧数据

                Adapter_6 = new choiceclassAdapter_6(getActivity(), list);
                listView.setAdapter(Adapter_6);
                lockScreen(true);
                String[] appointTime6 = Utils.getAppointTime(5);
                request.getTuanClassList(APIKey.TUANCLASSLIST, appointTime6[0],
                        appointTime6[1], type, area, null, num);
                break;
            case 6:
                choiceclassAdapter_7.TuanClasslist_7.clear(); // 筛选时清空旧数据

                Adapter_7 = new choiceclassAdapter_7(getActivity(), list);
                listView.setAdapter(Adapter_7);
                lockScreen(true);
                String[] appointTime7= Utils.getAppointTime(6);
                request.getTuanClassList(APIKey.TUANCLASSLIST, appointTime7[0],
                        appointTime7[1], type, area, null, num);
                break;
        }

    }
    /**
     * Created during field initialisation, so it is bound to the looper of the thread that
     * constructs the fragment. apiOnSuccess posts message 2 to it.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Only message 2 is handled; any other what value is ignored.
            switch (msg.what) {
                case 2:
                    // The same hint-and-notify steps repeat for each tab, differing only in the
                    // adapter class and the adapter field.
                    switch (getArguments().getInt(KEY)) {
                        case 0:
                            // The filtered branch runs when type is non-empty and either type is
                            // not "0" or an area is set. Example: type "0" with area null takes
                            // the unfiltered branch; type "0" with an area takes the filtered one.
                            if (!TextUtils.isEmpty(type) &&
                                    (!"0".equals(type) || !TextUtils.isEmpty(area))
                                    ) {
                                // With a filter, an empty list shows the no-match message and any
                                // rows hide the hint.
                                if (list.size() < 1) {
                                    Hint_Text.setVisibility(View.VISIBLE);
                                    Hint_Text.setText("没有符合你要的团课哦！");
                                }else {
                                    Hint_Text.setVisibility(View.INVISIBLE);
                                }
                            } else if (list.size() < 1){
                                Hint_Text.setVisibility(View.VISIBLE);
                                Hint_Text.setText("该时间段还没有人发布新的团课");
                            } else {
                                Hint_Text.setVisibility(View.INVISIBLE);
                            }

                            Log.e("devtag", "list.size()====" + list.size());

                            // Copies list into the adapter class's static list, which onItemClick
                            // reads by position, before the adapter is told to redraw.
                            choiceclassAdapter_1.setTuanClasslist_1(list);
                            // Adapter_1 is set in SetDisPlay or in the filter path before any
                            // request for tab 0 is sent, so it is assigned by the time this
                            // message arrives.
                            Adapter_1.notifyDataSetChanged();

                            break;
                        case 1:
                            if (!TextUtils.isEmpty(type) &&
                                    (!"0".equals(type) || !TextUtils.isEmpty(area))
                                    ) {
                                if (list.size() < 1) {
                                    Hint_Text.setVisibility(View.VISIBLE);
                                    Hint_Text.setText("没有符合你要的团课哦！");
                                }else {
                                    Hint_Text.setVisibility(View.INVISIBLE);
                                }
                            } else if (list.size() < 1){
                                Hint_Text.setVisibility(View.VISIBLE);
                                Hint_Text.setText("该时间段还没有人发布新的团课");
                            } else {
                                Hint_Text.setVisibility(View.INVISIBLE);
                            }

                            Log.e("devtag", "list.size()====" + list.size());
                            // Tab 1 uses the same steps with choiceclassAdapter_2 and Adapter_2.
                            choiceclassAdapter_2.setTuanClasslist_2(list);
                            Adapter_2.notifyDataSetChanged();

                            break;
                        case 2:
                            if (!TextUtils.isEmpty(type) &&
                                    (!"0".equals(type) || !TextUtils.isEmpty(area))
                                    ) {
                                if (list.size() < 1) {
                                    Hint_Text.setVisibility(View.VISIBLE);
                                    Hint_Text.setText("没有符合你要的团课哦！");
                                }else {
                                    Hint_Text.setVisibility(View.INVISIBLE);
                                }
                            } else if (list.size() < 1){
                                Hint_Text.setVisibility(View.VISIBLE);
                                Hint_Text.setText("该时间段还没有人发布新的团课");
                            } else {
                                Hint_Text.setVisibility(View.INVISIBLE);
                            }

                            Log.e("devtag", "list.size()====" + list.size());
                            // Tab 2 uses the same steps with choiceclassAdapter_3 and Adapter_3.
                            choiceclassAdapter_3.setTuanClasslist_3(list);
                            Adapter_3.notifyDataSetChanged();

                            break;
                        case 3:
                            if (!TextUtils.isEmpty(type) &&
                                    (!"0".equals(type) || !TextUtils.isEmpty(area))
                                    ) {
                                if (list.size() < 1) {
                                    Hint_Text.setVisibility(View.VISIBLE);
                                    Hint_Text.setText("没有符合你要的团课哦！");
                                }else {
                                    Hint_Text.setVisibility(View.INVISIBLE);
                                }
                            } else if (list.size() < 1){
                                Hint_Text.setVisibility(View.VISIBLE);
                                Hint_Text.setText("该时间段还没有人发布新的团课");
                            } else {
                                Hint_Text.setVisibility(View.INVISIBLE);
                            }

                            Log.e("devtag", "list.size()====" + list.size());
                            // Tab 3 uses the same steps with choiceclassAdapter_4 and Adapter_4.
                            choiceclassAdapter_4.setTuanClasslist_4(list);
                            Adapter_4.notifyDataSetChanged();

                            break;
                        case 4:
                            if (!TextUtils.isEmpty(type) &&
                                    (!"0".equals(type) || !TextUtils.isEmpty(area))
                                    ) {
                                if (list.size() < 1) {
                                    Hint_Text.setVisibility(View.VISIBLE);
                                    Hint_Text.setText("没有符合你要的团课哦！");
                                }else {
                                    Hint_Text.setVisibility(View.INVISIBLE);
                                }
                            } else if (list.size() < 1){
                                Hint_Text.setVisibility(View.VISIBLE);
                                Hint_Text.setText("该时间段还没有人发布新的团课");
                            } else {
                                Hint_Text.setVisibility(View.INVISIBLE);
                            }

                            Log.e("devtag", "list.size()====" + list.size());
                            // Tab 4 uses the same steps with choiceclassAdapter_5 and Adapter_5.
                            choiceclassAdapter_5.setTuanClasslist_5(list);
                            Adapter_5.notifyDataSetChanged();

                            break;
                        case 5:
                            if (!TextUtils.isEmpty(type) &&
                                    (!"0".equals(type) || !TextUtils.isEmpty(area))
                                    ) {
                                if (list.size() < 1) {
                                    Hint_Text.setVisibility(View.VISIBLE);
                                    Hint_Text.setText("没有符合你要的团课哦！");
                                }else {
                                    Hint_Text.setVisibility(View.INVISIBLE);
                                }
                            } else if (list.size() < 1){
                                Hint_Text.setVisibility(View.VISIBLE);
                                Hint_Text.setText("该时间段还没有人发布新的团课");
                            } else {
                                Hint_Text.setVisibility(View.INVISIBLE);
                            }

                            Log.e("devtag", "list.size()====" + list.size());
                            // Tab 5 uses the same steps with choiceclassAdapter_6 and Adapter_6.
                            choiceclassAdapter_6.setTuanClasslist_6(list);
                            Adapter_6.notifyDataSetChanged();

                            break;
                        case 6:
                            if (!TextUtils.isEmpty(type) &&
                                    (!"0".equals(type) || !TextUtils.isEmpty(area))
                                    ) {
                                if (list.size() < 1) {
                                    Hint_Text.setVisibility(View.VISIBLE);
                                    Hint_Text.setText("没有符合你要的团课哦！");
                                }else {
                                    Hint_Text.setVisibility(View.INVISIBLE);
                                }
                            } else if (list.size() < 1){
                                Hint_Text.setVisibility(View.VISIBLE);
                                Hint_Text.setText("该时间段还没有人发布新的团课");
                            } else {
                                Hint_Text.setVisibility(View.INVISIBLE);
                            }

                            Log.e("devtag", "list.size()====" + list.size());
                            // Tab 6 uses the same steps with choiceclassAdapter_7 and Adapter_7.
                            choiceclassAdapter_7.setTuanClasslist_7(list);
                            Adapter_7.notifyDataSetChanged();

                            break;
                    }

                    break;
            }
        }
    };

}
