/*
 * Robolectric tests that drive the coach browsing screens from the home activity against a running
 * backend. They cover the coach tab's list with its type, district and sort popups, refresh and
 * paging, the search screen, the coach map, the coach detail and the screens the detail opens.
 * Most tests start at coachTab, which builds the home activity, opens the coach tab and waits
 * until the app's static coach list is filled. Helpers read rows by drawing them through the
 * adapter rather than from laid-out views. Because the app keeps its lists and a flag in static
 * fields, freshStatics resets them before and after every test, and replies are awaited with
 * waitFor and waitForToast from the base class.
 */
package com.pelveno.fitpasscustom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.pelveno.fitpasscustom.adapter.choiceclassAdapter_1;
import com.pelveno.fitpasscustom.bean.PrivateCoachList;
import com.pelveno.fitpasscustom.fragments.DataCoachFgt;
import com.pelveno.fitpasscustom.meetcoach.BrowsePicturesAty;
import com.pelveno.fitpasscustom.meetcoach.CoachDetailAty;
import com.pelveno.fitpasscustom.meetcoach.CoachInfoAty;
import com.pelveno.fitpasscustom.meetcoach.MapAty;
import com.pelveno.fitpasscustom.meetcoach.MetCoachAdp;
import com.pelveno.fitpasscustom.meetcoach.PhotoDetailsAty;
import com.pelveno.fitpasscustom.meetcoach.SeachCoachAdp;
import com.pelveno.fitpasscustom.meetcoach.SeachCoachAty;
import com.pelveno.fitpasscustom.meetcoach.VideoDetailsAty;
import com.pelveno.fitpasscustom.model.ClassListModel;
import com.pelveno.fitpasscustom.model.VenuesListModel;
import com.sina.weibo.sdk.api.share.WeiboShareSDK;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.openapi.WXApiImpl;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import backend.BackendServer;

/** The coach tab, search, the coaches' map and coach detail, from the app's start. */
public class CoachBrowseTest extends AppTestBase {
	/**
	 * Set by coachTab; a second call replaces this and the two fields below with the new home
	 * activity's tab.
	 */
	private HomePageAty home;
	/**
	 * Taken as the home activity's second fragment; tests call its onRefresh directly instead of
	 * pulling the list.
	 */
	private DataCoachFgt coaches;
	/**
	 * Root view of the coach fragment, through which all filter, sort and list lookups go.
	 */
	private View tab;

	/** The coach and class lists and the detail's return flag are static: each test starts them as a new process does. */
	@Before
	@After
	public void freshStatics() throws Exception {
		MetCoachAdp.PrivatecoachList.clear();
		SeachCoachAdp.SeachcoachList.clear();
		// Replaced with a new list rather than cleared, so a list that a test assigned earlier is
		// left as it was.
		choiceclassAdapter_1.TuanClasslist_1 = new ArrayList<ClassListModel>();
		CoachDetailAty.Flag_Intent = 0;
	}

	private ListView coachTab() throws Exception {
		// A new home activity each call; the coach tab is opened by tapping its tab layout, as a
		// user would.
		home = Robolectric.buildActivity(HomePageAty.class).setup().get();
		home.findViewById(R.id.tablayout_person).performClick();
		// Ends as soon as the static list holds anything, so a list left filled from an earlier
		// build ends the wait at once; freshStatics empties it between tests for that reason.
		waitFor(() -> MetCoachAdp.PrivatecoachList.size() > 0);
		// The cast fails if index 1 is not the coach fragment once the tab is open.
		coaches = (DataCoachFgt) home.getSupportFragmentManager().getFragments().get(1);
		tab = coaches.getView();
		return (ListView) tab.findViewById(R.id.meetcoach_lv);
	}

	/** The names on a coach list's rows, as drawn. */
	private static List<String> names(AdapterView<?> list) {
		// Each row is drawn afresh with no recycled view, so the names follow the adapter's
		// current data even before the list lays out again.
		List<String> names = new ArrayList<String>();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			View name = list.getAdapter().getView(i, null, list).findViewById(R.id.metcoach_item_name);
			// Rows without the name view, such as the load-more footer the adapter reports as its
			// last row, are skipped.
			if (name != null) {
				names.add(((TextView) name).getText().toString());
			}
		}
		return names;
	}

	private static String text(Activity a, int id) {
		return text(a.getWindow().getDecorView(), id);
	}

	private static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	private static View popup() {
		// Returns the content of the popup most recently shown in the application, so it must be
		// called right after the tap that opens that popup.
		return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
	}

	/** Taps a cell of the type or district popup. */
	private static void pick(int grid, int cell) {
		GridView g = (GridView) popup().findViewById(grid);
		// The click goes to the ItemText view inside a freshly drawn cell, not to the grid's item
		// click, so it reaches only a handler set on that text view.
		g.getAdapter().getView(cell, null, g).findViewById(R.id.ItemText).performClick();
	}

	private CoachDetailAty openCoach(ListView list, String name) throws Exception {
		// Looks the coach up by drawn name, so the position follows the current sort and filter;
		// indexOf gives -1 for a name not on the list.
		list.performItemClick(null, names(list).indexOf(name), 0);
		final CoachDetailAty detail = next(home, CoachDetailAty.class);
		// Waits for both the header name and a shown day grid, since the detail fills them from
		// separate loads.
		waitFor(() -> name.equals(text(detail, R.id.coachdetail_headname)) && grid(detail) != null);
		return detail;
	}

	/** The day grid shown under the coach's header. */
	private static GridView grid(Activity detail) {
		// Searches the detail's fragment container and returns null while no day grid is on screen
		// yet.
		return grid(detail.findViewById(R.id.coachdetail_fragment_container));
	}

	private static GridView grid(View v) {
		// Depth first: children are searched before the view itself, and the first shown grid
		// found is returned.
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			GridView g = grid(((ViewGroup) v).getChildAt(i));
			if (g != null) return g;
		}
		// A hidden grid gives null, so the walk can go on to a day grid that is shown.
		return v instanceof GridView && v.isShown() ? (GridView) v : null;
	}

	/** The hour cells of a day grid that offer "预订". */
	private static List<String> open(GridView grid) {
		// Keeps the hour text only of cells whose label is visible and reads 预订 exactly; hidden
		// labels or other texts leave the hour out.
		List<String> hours = new ArrayList<String>();
		for (int i = 0; i < grid.getAdapter().getCount(); i++) {
			View cell = grid.getAdapter().getView(i, null, grid);
			TextView label = (TextView) cell.findViewById(R.id.wait_dating);
			if (label.getVisibility() == View.VISIBLE && "预订".equals(label.getText().toString())) {
				hours.add(((TextView) cell.findViewById(R.id.wait_datingtime)).getText().toString());
			}
		}
		return hours;
	}

	/**
	 * Counts the image views whose drawable Robolectric records as created from the highlighted
	 * star resource; any other drawable counts as unlit.
	 */
	private static int litStars(Activity a, int... ids) {
		int lit = 0;
		for (int id : ids) {
			if (shadowOf(((ImageView) a.findViewById(id)).getDrawable()).getCreatedFromResId() == R.drawable.rate_star_hl) lit++;
		}
		return lit;
	}

	@Test
	public void coachTabFiltersSortsRefreshesAndLoadsMore() throws Exception {
		final ListView list = coachTab();
		// A page of ten, nearest first; the other two coaches are on page 2.
		final List<String> nearest = Arrays.asList("王磊", "刘芳", "张伟", "陈强", "李娜", "赵敏", "孙浩", "周婷", "吴刚", "郑洁");
		assertEquals(nearest, names(list));

		tab.findViewById(R.id.meet_typelayout).performClick();
		// Cell 6 of the type popup narrows the list to one coach, and the category label shows
		// that type's text.
		pick(R.id.gridview, 6);
		waitFor(() -> names(list).equals(Arrays.asList("李娜")));
		assertEquals("瑜伽", text(tab, R.id.private_category));
		tab.findViewById(R.id.meet_typelayout).performClick();
		// Cell 0 of the type popup brings back a full page of ten.
		pick(R.id.gridview, 0);
		waitFor(() -> names(list).size() == 10);

		tab.findViewById(R.id.meet_placelayout).performClick();
		// Cell 3 of the district popup narrows to the same single coach, and the area label shows
		// that district.
		pick(R.id.gridviewoo, 3);
		waitFor(() -> names(list).equals(Arrays.asList("李娜")));
		assertEquals("海淀区", text(tab, R.id.private_area));
		tab.findViewById(R.id.meet_placelayout).performClick();
		pick(R.id.gridviewoo, 0);
		waitFor(() -> names(list).size() == 10);

		tab.findViewById(R.id.meet_startlayout).performClick();
		((CheckBox) popup().findViewById(R.id.check_box_price)).setChecked(true);
		waitFor(() -> names(list).equals(Arrays.asList("刘芳", "周婷", "赵敏", "李娜", "郑洁", "王磊", "何静", "陈强", "冯涛", "孙浩")));
		assertEquals("价格", text(tab, R.id.meet_statrtv));
		// The expected star order is read from the backend with sortType 3 rather than written
		// out, so the list must match whatever order the backend returns for that sort.
		JSONArray best = new JSONObject(call("privateEducation/getBuyList", "sortType", "3", "page", "1", "num", "10")).getJSONArray("data");
		List<String> byStars = new ArrayList<String>();
		for (int i = 0; i < best.length(); i++) byStars.add(best.getJSONObject(i).getString("name"));
		tab.findViewById(R.id.meet_startlayout).performClick();
		((CheckBox) popup().findViewById(R.id.check_box_star)).setChecked(true);
		waitFor(() -> names(list).equals(byStars));
		tab.findViewById(R.id.meet_startlayout).performClick();
		((CheckBox) popup().findViewById(R.id.check_box_distance)).setChecked(true);
		// Sorting by distance again restores the first page's order exactly.
		waitFor(() -> names(list).equals(nearest));

		SwipeRefreshLayout swipe = (SwipeRefreshLayout) tab.findViewById(R.id.swip_index);
		// The spinner is set by hand as a pull gesture would set it; the refresh must clear it and
		// keep one page of ten.
		swipe.setRefreshing(true);
		coaches.onRefresh();
		waitForToast("刷新完成");
		assertFalse(swipe.isRefreshing());
		assertEquals(10, names(list).size());

		// Reaching the end adds page 2 below the first; reaching it again asks for no third page.
		scrollToEnd(list);
		// Page 2 holds the two coaches beyond the first ten, appended after them in the distance
		// order.
		List<String> all = new ArrayList<String>(nearest);
		all.addAll(Arrays.asList("冯涛", "何静"));
		waitFor(() -> names(list).equals(all));
		// A second scroll to the end shows the no-more toast and leaves the twelve rows as they
		// were.
		scrollToEnd(list);
		waitForToast("没有更多数据！");
		assertEquals(all, names(list));

		// A type or a district picked after page 2 starts again from page 1.
		tab.findViewById(R.id.meet_typelayout).performClick();
		pick(R.id.gridview, 6);
		waitFor(() -> names(list).equals(Arrays.asList("李娜")));
		tab.findViewById(R.id.meet_typelayout).performClick();
		pick(R.id.gridview, 0);
		// After the type is cleared the list starts again from page 1, so one end scroll appends
		// page 2 once more.
		waitFor(() -> names(list).equals(nearest));
		scrollToEnd(list);
		waitFor(() -> names(list).equals(all));
		tab.findViewById(R.id.meet_placelayout).performClick();
		// The district filter also replaces the twelve rows with its single match instead of
		// adding to them.
		pick(R.id.gridviewoo, 3);
		waitFor(() -> names(list).equals(Arrays.asList("李娜")));
	}

	/** A page or a refresh lost on the network stops its footer or spinner; the next load more asks for that page again. */
	@Test
	public void lostLoadMoreAndRefreshStopAndLoadMoreAsksAgain() throws Exception {
		final ListView list = coachTab();
		// The port is kept so the backend can be restarted at the address the app already uses.
		int port = server.port();
		server.stop();
		try {
			scrollToEnd(list);
			// With the server down the load more fails; the footer must be hidden again
			// afterwards.
			waitFor(() -> list.findViewById(R.id.load_more_footer).getVisibility() != View.VISIBLE);
			server = BackendServer.start(port);
			scrollToEnd(list);
			// Twelve rows after the restart show that page 2 was asked for again rather than
			// skipped.
			waitFor(() -> names(list).size() == 12);
			server.stop();
			SwipeRefreshLayout swipe = (SwipeRefreshLayout) tab.findViewById(R.id.swip_index);
			swipe.setRefreshing(true);
			coaches.onRefresh();
			// A refresh that fails on the network must still end the spinner.
			waitFor(() -> !swipe.isRefreshing());
		} finally {
			// Stop, then start again, so later tests find a backend on that port whichever step
			// failed; the server may already be stopped here.
			server.stop();
			server = BackendServer.start(port);
		}
	}

	/** A coach tab built anew sends the default filters that its labels show. */
	@Test
	public void newCoachTabSendsDefaultFilters() throws Exception {
		final ListView first = coachTab();
		tab.findViewById(R.id.meet_typelayout).performClick();
		pick(R.id.gridview, 6);
		waitFor(() -> names(first).equals(Arrays.asList("李娜")));
		// The static list still holds the filtered result, so the wait in coachTab ends at once
		// and the new tab's request is seen only through the refresh below.
		final ListView again = coachTab();
		// The category label of the new tab is back at its default text.
		assertEquals("类型", text(tab, R.id.private_category));
		coaches.onRefresh();
		// Ten rows after the refresh show that no type filter was sent.
		waitFor(() -> names(again).size() == 10);
	}

	/** A row drawn again for a coach with a fractional or missing star rating, or four specialities. */
	@Test
	public void rowShowsRoundedStarsAndFirstThreeSpecialities() throws Exception {
		ListView list = coachTab();
		// This one drawn row is reused as the convert view for both extra coaches, so the second
		// drawing must overwrite what the first set.
		View row = list.getAdapter().getView(0, null, list);
		Gson gson = new Gson();
		// Two coaches are appended after the ten of page 1, at positions 10 and 11, without
		// notifying the adapter; getView reads them by position.
		MetCoachAdp.PrivatecoachList.add(gson.fromJson("{name:'A',star:'3.6',speciality:[{name:'瑜伽'},{name:'游泳'},{name:'尊巴'},{name:'莱美'}]}", PrivateCoachList.class));
		MetCoachAdp.PrivatecoachList.add(gson.fromJson("{name:'B',speciality:[]}", PrivateCoachList.class));
		list.getAdapter().getView(10, row, list);
		// Only the first three of the four specialities are shown.
		assertEquals("瑜伽游泳尊巴", text(row, R.id.tv1) + text(row, R.id.tv2) + text(row, R.id.tv3));
		assertEquals(View.VISIBLE, row.findViewById(R.id.choiceclass_star_4).getVisibility());
		// A rating of 3.6 lights four stars and leaves the fifth invisible, so it is rounded to 4,
		// not cut to 3.
		assertEquals(View.INVISIBLE, row.findViewById(R.id.choiceclass_star_5).getVisibility());
		list.getAdapter().getView(11, row, list);
		// With no star value at all, even the first star is invisible.
		assertEquals(View.INVISIBLE, row.findViewById(R.id.choiceclass_star_1).getVisibility());
	}

	/** Scrolls the list to its last coach (the load-more footer follows) and lets it come to rest. */
	private static void scrollToEnd(ListView list) {
		// Selecting the second-to-last position and idling 100 ms lets the list lay out until the
		// footer at the last position is visible; the assertion checks that before the rest state
		// is reported.
		list.setSelection(list.getCount() - 2);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		// The list view itself is cast to OnScrollListener and told that the scroll came to rest,
		// which is the event the load more reacts to.
		assertEquals(list.getCount() - 1, list.getLastVisiblePosition());
		((AbsListView.OnScrollListener) list).onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
	}

	@Test
	public void searchFindsCoachAndOpensThatCoach() throws Exception {
		coachTab();
		// The top bar's other button opens the search screen.
		tab.findViewById(R.id.coachmain_topbar).findViewById(R.id.topbar_other).performClick();
		SeachCoachAty search = next(home, SeachCoachAty.class);
		EditText box = (EditText) search.findViewById(R.id.coach_searchedt);
		final ListView found = (ListView) search.findViewById(R.id.coach_searchlistview);
		// Setting the text alone starts the search; nothing is submitted.
		box.setText("瑜伽");
		waitFor(() -> names(found).equals(Arrays.asList("李娜")));
		found.performItemClick(null, 0, 0);
		final CoachDetailAty detail = next(search, CoachDetailAty.class);
		waitFor(() -> "李娜".equals(text(detail, R.id.coachdetail_headname)));

		box.setText("瑜伽&拳击"); // the ampersand is part of the word, which no coach has
		waitFor(() -> found.getAdapter().getCount() == 0);
		// A matching query after an empty result fills the list again.
		box.setText("瑜伽");
		waitFor(() -> names(found).equals(Arrays.asList("李娜")));
		box.setText("没有这个人");
		waitFor(() -> found.getAdapter().getCount() == 0);
		// After a query with no match, the close button leaves the no-data view shown with its
		// message.
		search.findViewById(R.id.coach_searchclose).performClick();
		assertEquals("没有找到你搜索的教练", text(search, R.id.seachcoach_icon));
		assertTrue(search.findViewById(R.id.coach_searchnodata).isShown());
	}

	/** On the day map and on a coach's venue map, an entry that gets no marker does not shift the others' windows. */
	@Test
	public void mapWindowsMatchTheirEntriesWhenOneHasNoMarker() throws Exception {
		Gson gson = new Gson();
		JSONArray classes = new JSONObject(call("tuan/getBuyList")).getJSONArray("data");
		// The changed type on the first class is what leaves it without a marker, so marker 0 must
		// carry class 1's name rather than class 0's.
		classes.getJSONObject(0).put("type", "13");
		// The static class list is filled here directly instead of through the class screen.
		choiceclassAdapter_1.TuanClasslist_1 = gson.fromJson(classes.toString(), new TypeToken<List<ClassListModel>>() {}.getType());
		Bundle day = new Bundle();
		day.putInt("FragMentID", 0);
		// A FLAG of 1 with a ChoiceClass bundle holding fragment 0 opens the day map.
		BaiduMap baidu = map(new Intent().putExtra("FLAG", 1).putExtra("ChoiceClass", day));
		baidu.performMarkerClick(baidu.getMarkers().get(0));
		assertEquals(classes.getJSONObject(1).getString("name"), text(baidu.getInfoWindow().getView(), R.id.map_item_name));

		JSONArray venues = new JSONObject(call("coach/getCoachDetail", "id", "1")).getJSONObject("data").getJSONObject("cover").getJSONArray("venuesList");
		// The text null as a latitude keeps the first venue from getting a marker, so marker 0
		// must show the second venue.
		venues.getJSONObject(0).put("lat", "null");
		Bundle coach = new Bundle();
		coach.putSerializable("VenuesListModel", gson.<ArrayList<VenuesListModel>>fromJson(venues.toString(), new TypeToken<ArrayList<VenuesListModel>>() {}.getType()));
		// A FLAG of 4 with the venue list in a CoachDetailAty bundle opens a coach's venue map.
		baidu = map(new Intent().putExtra("FLAG", 4).putExtra("CoachDetailAty", coach));
		baidu.performMarkerClick(baidu.getMarkers().get(0));
		assertEquals("西单运动馆", text(baidu.getInfoWindow().getView(), R.id.map_item_name));
	}

	private static BaiduMap map(Intent intent) {
		// MapAty is built straight from the intent, without a starting screen, and the Baidu map
		// behind its map view is returned.
		intent.setClass(RuntimeEnvironment.getApplication(), MapAty.class);
		return ((MapView) Robolectric.buildActivity(MapAty.class, intent).setup().get().findViewById(R.id.bmapView)).getMap();
	}

	@Test
	public void mapShowsCoachesVenuesAndMarkerWindowOpensCoach() throws Exception {
		coachTab();
		// On the coach tab the top bar's back button opens the coaches' map.
		tab.findViewById(R.id.coachmain_topbar).findViewById(R.id.topbar_back).performClick();
		MapAty map = next(home, MapAty.class);
		final BaiduMap baidu = ((MapView) map.findViewById(R.id.bmapView)).getMap();
		// 王磊 2, 刘芳 2, 张伟 2, 陈强 1, 李娜 1 venues, then five coaches with 1 each
		waitFor(() -> baidu.getMarkers().size() == 13);
		// Markers 0 to 5 are the first three coaches' six venues and marker 6 the fourth coach's
		// one, so marker 7 is the fifth coach's only venue.
		baidu.performMarkerClick(baidu.getMarkers().get(7));
		assertEquals("李娜", ((TextView) baidu.getInfoWindow().getView().findViewById(R.id.map_item_name)).getText().toString());
		// Tapping the info window opens that coach's detail.
		baidu.performInfoWindowClick();
		final CoachDetailAty detail = next(map, CoachDetailAty.class);
		waitFor(() -> "李娜".equals(text(detail, R.id.coachdetail_headname)));
	}

	@Test
	public void coachDetailShowsCoachSlotsClassesAndVenueMap() throws Exception {
		CoachDetailAty detail = openCoach(coachTab(), "王磊");
		assertEquals("教龄6年", text(detail, R.id.coachdetail_headage));
		assertEquals("200", text(detail, R.id.coachdetail_moeny));
		assertEquals("王府井健身中心", text(detail, R.id.coachmain_top1));
		// All five stars are lit for this coach.
		assertEquals(5, litStars(detail, R.id.coachdetail_star_1, R.id.coachdetail_star_2, R.id.coachdetail_star_3,
				R.id.coachdetail_star_4, R.id.coachdetail_star_5));
		assertEquals("塑形减脂器械", text(detail, R.id.tv1) + text(detail, R.id.tv2) + text(detail, R.id.tv3));
		// A tap on per_layout7 shows another day; the always-true wait is there only so pending
		// work runs before the grid is read.
		detail.findViewById(R.id.per_layout7).performClick();
		waitFor(() -> true);
		assertEquals(Arrays.asList("8:00-9:00", "9:00-10:00", "10:00-11:00", "11:00-12:00", "14:00-15:00", "15:00-16:00",
				"16:00-17:00", "19:00-20:00"), open(grid(detail)));
		// Come back to without a child screen, the detail loads again in place of the first load.
		ViewGroup days = (ViewGroup) detail.findViewById(R.id.coachdetail_fragment_container);
		// Restarting through instrumentation, with no child screen opened in between, triggers the
		// reload.
		InstrumentationRegistry.getInstrumentation().callActivityOnRestart(detail);
		waitFor(() -> days.getChildCount() != 2);
		// Exactly one day view must remain, so the reload replaces the first load's view instead
		// of adding a second.
		assertEquals(1, days.getChildCount());

		ListView classes = (ListView) detail.findViewById(R.id.coachdetail_lv);
		// Stays -1 if no class has that name; if several do, the last match wins.
		int row = -1;
		for (int i = 0; i < classes.getAdapter().getCount(); i++) {
			TextView name = (TextView) classes.getAdapter().getView(i, null, classes).findViewById(R.id.choiceclass_item_name);
			if ("器械力量".equals(name.getText().toString())) row = i;
		}
		classes.performItemClick(null, row, row);
		final Choiceclass_listview_itemActivity tuan = next(detail, Choiceclass_listview_itemActivity.class);
		waitFor(() -> "器械力量".equals(text(tuan.findViewById(R.id.choiceclass_topbar), R.id.topbar_title_2)));

		detail.findViewById(R.id.Intent_Map).performClick();
		MapAty map = next(detail, MapAty.class);
		BaiduMap baidu = ((MapView) map.findViewById(R.id.bmapView)).getMap();
		// Two markers, one for each of the coach's venues.
		assertEquals(2, baidu.getMarkers().size());
		baidu.performMarkerClick(baidu.getMarkers().get(1));
		View window = baidu.getInfoWindow().getView();
		assertEquals("西单运动馆", ((TextView) window.findViewById(R.id.map_item_name)).getText().toString());
		// The navigate button shows the install prompt dialog when no Baidu map app is found.
		window.findViewById(R.id.Map_Navi_1).performClick();
		assertEquals("您尚未安装百度地图app或app版本过低，点击确认安装？",
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
	}

	@Test
	public void coachDetailOpensProfileReviewsPhotosVideosAndShares() throws Exception {
		// The review is made first so that the review list opened below holds exactly one entry.
		reviewCoach("1", "讲解细致，很有耐心");
		CoachDetailAty detail = openCoach(coachTab(), "王磊");

		detail.findViewById(R.id.coachdetail_headview).performClick();
		CoachInfoAty info = next(detail, CoachInfoAty.class);
		assertEquals("擅长增肌塑形与减脂训练，注重动作规范。", text(info, R.id.caoahinfo_profile));
		// Three type entries are added to the profile's type container.
		assertEquals(3, ((ViewGroup) info.findViewById(R.id.coachinfo_type)).getChildCount());

		detail.findViewById(R.id.coachdetail_comment).performClick();
		final CommentListAty reviews = next(detail, CommentListAty.class);
		final ListView rows = (ListView) reviews.findViewById(R.id.commentlist_lv);
		waitFor(() -> rows.getAdapter().getCount() == 1);
		assertEquals("“讲解细致，很有耐心”", ((TextView) rows.getAdapter().getView(0, null, rows)
				.findViewById(R.id.comment_headcomt)).getText().toString());

		detail.findViewById(R.id.coachdetail_pic).performClick();
		PhotoDetailsAty photos = next(detail, PhotoDetailsAty.class);
		GridView pics = (GridView) photos.findViewById(R.id.teachpic_gireview);
		assertEquals(3, pics.getAdapter().getCount());
		// Tapping the second of three photos opens the browser on 2/3.
		pics.performItemClick(null, 1, 1);
		assertEquals("2/3", text(next(photos, BrowsePicturesAty.class), R.id.imglist_item_pointv));

		detail.findViewById(R.id.coachdetail_movie).performClick();
		VideoDetailsAty videos = next(detail, VideoDetailsAty.class);
		GridView clips = (GridView) videos.findViewById(R.id.video_gireview);
		assertEquals(1, clips.getAdapter().getCount());
		clips.performItemClick(null, 0, 0);
		// A clip tap starts a view intent for an mp4 video.
		Intent play = shadowOf(videos).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, play.getAction());
		assertEquals("video/*", play.getType());
		assertTrue(play.getData().toString().endsWith(".mp4"));

		// Taken before the shares so only this test's requests are counted; the recorded request
		// lists are static and outlast a test.
		int wx = WXApiImpl.sentRequests.size(), weibo = WeiboShareSDK.sentRequests.size();
		// Each share opens a new dialog, and one button is clicked in each; the dialog must close
		// after the click.
		for (int button : new int[] { R.id.dialog_wechatperson, R.id.dialog_wechatgroup, R.id.dialog_xinlang }) {
			detail.findViewById(R.id.coachdetail_share).performClick();
			AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
			dialog.getWindow().findViewById(button).performClick();
			assertFalse(dialog.isShowing());
		}
		// The two chat shares go to a session and then to the timeline, in that order, and the
		// Weibo button sends one request.
		assertEquals(wx + 2, WXApiImpl.sentRequests.size());
		assertEquals(SendMessageToWX.Req.WXSceneSession, ((SendMessageToWX.Req) WXApiImpl.sentRequests.get(wx)).scene);
		assertEquals(SendMessageToWX.Req.WXSceneTimeline, ((SendMessageToWX.Req) WXApiImpl.sentRequests.get(wx + 1)).scene);
		assertEquals(weibo + 1, WeiboShareSDK.sentRequests.size());
	}

	/** A member books, pays, attends and reviews one of the coach's slots, straight against the backend. */
	private static void reviewCoach(String coach, String content) throws Exception {
		String token = logIn();
		// Read from the backend's detail reply, so the slots come in the order the backend returns
		// them.
		JSONArray slots = new JSONObject(call("coach/getCoachDetail", "id", coach)).getJSONObject("data").getJSONArray("privateList");
		// The first slot still to come, not one of the last day's that the detail test counts.
		JSONObject slot = slots.getJSONObject(0);
		// Walks to the first slot whose startTime, in seconds, is after now; if there is none,
		// getJSONObject runs off the end and throws.
		for (int i = 1; slot.getLong("startTime") <= System.currentTimeMillis() / 1000; i++) slot = slots.getJSONObject(i);
		String id = slot.getString("privateEducationId");
		JSONObject order = new JSONObject(call("privateEducationTrade/create", "accessToken", token, "privateEducationId", id,
				"venuesId", "1", "price", "200")).getJSONObject("data");
		// The payment callback is called with the order string, so the order is paid without going
		// through the app.
		call("app/wxPayCallback", "orderString", order.getString("orderString"));
		// The backend's clock is moved to 60 s past the slot's start, e.g. a start 1000 s ahead
		// gives a shift of 1060, so complete and evaluate are accepted.
		server.shift = slot.getLong("startTime") - System.currentTimeMillis() / 1000 + 60;
		try {
			call("privateEducationTrade/complete", "accessToken", token, "privateEducationId", id);
			call("privateEducationTrade/evaluate", "accessToken", token, "privateEducationId", id, "evaluate", "5", "content", content);
		} finally {
			// Reset in finally, so a failing call does not leave the clock moved for the tests
			// that follow.
			server.shift = 0;
		}
	}

	@Test
	public void emptyFilterResultsMissingVideosAndBookingWithoutLogin() throws Exception {
		final ListView list = coachTab();
		tab.findViewById(R.id.meet_typelayout).performClick();
		// Cell 7 of the type popup leaves one coach.
		pick(R.id.gridview, 7);
		waitFor(() -> names(list).equals(Arrays.asList("陈强")));
		tab.findViewById(R.id.meet_placelayout).performClick();
		pick(R.id.gridviewoo, 3);
		// Together with district cell 3 nothing matches: the hint is shown and the list is empty.
		waitFor(() -> "没有符合你要求的教练哦！".equals(text(tab, R.id.no_teacher_hint)));
		assertTrue(tab.findViewById(R.id.no_teacher_hint).isShown());
		assertTrue(names(list).isEmpty());
		tab.findViewById(R.id.coachmain_topbar).findViewById(R.id.topbar_back).performClick();
		next(home, MapAty.class);
		// Opening the map with an empty result must leave no dialog showing.
		assertFalse(ShadowDialog.getLatestDialog().isShowing());

		tab.findViewById(R.id.meet_typelayout).performClick();
		pick(R.id.gridview, 0);
		// With the type cleared, the district filter alone leaves one coach.
		waitFor(() -> names(list).size() == 1);
		CoachDetailAty detail = openCoach(list, "李娜");
		detail.findViewById(R.id.coachdetail_movie).performClick();
		VideoDetailsAty videos = next(detail, VideoDetailsAty.class);
		// A coach without videos gets the no-picture layout instead of the grid.
		assertTrue(videos.findViewById(R.id.video_nopiclayout).isShown());
		assertFalse(videos.findViewById(R.id.video_gireview).isShown());

		GridView day = grid(detail);
		day.getAdapter().getView(0, null, day).findViewById(R.id.wait_dating).performClick();
		// Without a login, tapping an hour's label starts MainActivity with a FLAG extra of 106.
		assertEquals(106, next(detail, MainActivity.class).getIntent().getIntExtra("FLAG", 0));
	}
}
