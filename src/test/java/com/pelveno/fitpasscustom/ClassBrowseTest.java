/*
 * Drives the home screen's group-class tab under Robolectric against a local backend. Each test
 * starts HomePageAty through start(), selects a day tab with day(), and reads class names off that
 * day's list with rows(). It then checks filtering, paging, refresh, the day and venue maps, the
 * class detail, reviews and sharing. Every helper that reaches the tab goes through the home
 * field, so start() must run before tab(), day() or filter(). Loads that finish later are awaited
 * by polling conditions through the base class's waitFor, and the main looper is idled before
 * clicks on views that posted work creates.
 */
package com.pelveno.fitpasscustom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.pelveno.fitpasscustom.fragments.ViewpaperFragment;
import com.pelveno.fitpasscustom.meetcoach.BrowsePicturesAty;
import com.pelveno.fitpasscustom.meetcoach.MapAty;
import com.pelveno.fitpasscustom.util.SettingUtils;
import com.pelveno.fitpasscustom.util.TimeUtils;
import com.pelveno.fitpasscustom.views.HorizontalListView;
import com.sina.weibo.sdk.api.share.SendMultiMessageToWeiboRequest;
import com.sina.weibo.sdk.api.share.WeiboShareSDK;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.openapi.WXApiImpl;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import backend.BackendServer;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The group-class tab, its filters and maps, a class's detail, reviews and share. */
public class ClassBrowseTest extends AppTestBase {
	/**
	 * The seventh day's first page of five names, in list order; the paging test compares against
	 * it before loading more and again after a refresh.
	 */
	private static final List<String> LAST_DAY_FIRST_PAGE = Arrays.asList("晨练普拉提", "水中有氧", "TRX全身", "器械循环", "燃脂搏击");
	private HomePageAty home;

	/**
	 * JUnit runs this before each test, so a class loaded by an earlier test cannot appear on the
	 * detail screen of the next.
	 */
	@Before
	public void freshStart() {
		// A new process: the class detail screen keeps the last class in a static list.
		Choiceclass_listview_itemActivity.TuanclassDetails.clear();
	}

	/** Starts the app; the class tab is the first tab and shows today's classes. */
	private ViewpaperFragment start() throws Exception {
		// setup() takes the activity through create, start and resume, so the tab fragment and its
		// views exist when day(0) looks for them.
		home = Robolectric.buildActivity(HomePageAty.class).setup().get();
		return day(0);
	}

	/**
	 * Looked up on each call, so it returns whatever fragment the container holds at that moment.
	 */
	private Fragment tab() {
		return home.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
	}

	/** Clicks day tab i (0..6) and returns its page once it shows classes. */
	private ViewpaperFragment day(final int i) throws Exception {
		// Day tab ids in order; index i picks the i-th day, so i outside 0..6 throws on the array
		// access.
		int[] tabs = { R.id.choiceclass_layout1, R.id.choiceclass_layout2, R.id.choiceclass_layout3, R.id.choiceclass_layout4,
				R.id.choiceclass_layout5, R.id.choiceclass_layout6, R.id.choiceclass_layout7 };
		// Runs posted work first, so the tab's view exists before its day button is clicked.
		shadowOf(Looper.getMainLooper()).idle();
		tab().getView().findViewById(tabs[i]).performClick();
		// A one-element array, because the anonymous Callable can only capture final locals; it
		// carries the found page out of the wait.
		final ViewpaperFragment[] page = new ViewpaperFragment[1];
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				// The child fragment list can hold null entries, hence the check; the page also
				// needs a view, because rows() reads its ListView.
				for (Fragment f : tab().getChildFragmentManager().getFragments()) {
					if (f != null && f.getArguments().getInt("position") == i && f.getView() != null) {
						page[0] = (ViewpaperFragment) f;
					}
				}
				// The wait only succeeds once the page has at least one row, so a day with no
				// classes never satisfies it.
				return page[0] != null && rows(page[0]).size() > 0;
			}
		});
		return page[0];
	}

	private static ListView list(ViewpaperFragment page) {
		return (ListView) page.getView().findViewById(R.id.listView);
	}

	/** The class names the list shows, top to bottom. */
	private static List<String> rows(ViewpaperFragment page) {
		// The list wraps its adapter with header and footer views; unwrapping counts only class
		// rows, so the load-more footer is never read as a name.
		ListAdapter adapter = ((HeaderViewListAdapter) list(page).getAdapter()).getWrappedAdapter();
		List<String> names = new ArrayList<String>();
		for (int i = 0; i < adapter.getCount(); i++) {
			// A null convertView makes the adapter build a fresh row, so names come from its data
			// and not from rows that happen to be on screen.
			names.add(text(adapter.getView(i, null, list(page)), R.id.choiceclass_item_name));
		}
		return names;
	}

	private static String text(View parent, int id) {
		return ((TextView) parent.findViewById(id)).getText().toString();
	}

	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	private static void waitForRows(final ViewpaperFragment page, final List<String> expected) throws Exception {
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return rows(page).equals(expected);
			}
		});
	}

	/**
	 * Opens the filter popup and taps a category (grid 0) or district (grid 1) by its label. The
	 * grid's cells start at its own top left corner, and its height ends within its last row's.
	 */
	private void filter(int grid, String label) {
		tab().getView().findViewById(R.id.topbar_other).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// The popup is not in the activity's view tree, so its content is reached through the
		// latest popup window Robolectric recorded.
		ViewGroup cells = (ViewGroup) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
				.findViewById(grid == 0 ? R.id.gridvie_category : R.id.gridvie_area);
		View first = cells.getChildAt(0), last = cells.getChildAt(cells.getChildCount() - 1);
		// These checks pin the grid's layout: the first cell sits at the grid's origin, and the
		// last cell's bottom lies inside the grid but below its height minus one row, so the grid
		// is not a whole row or more taller than its cells.
		assertEquals(0, first.getLeft());
		assertEquals(0, first.getTop());
		assertTrue(last.getBottom() <= cells.getHeight() && last.getBottom() > cells.getHeight() - last.getHeight());
		// Clicks each cell whose text equals the label; a label that matches no cell clicks
		// nothing, and this helper does not fail.
		for (int i = 0; i < cells.getChildCount(); i++) {
			TextView cell = (TextView) cells.getChildAt(i).findViewById(R.id.ItemText);
			if (label.equals(cell.getText().toString())) {
				cell.performClick();
			}
		}
	}

	private static BaiduMap map(Activity mapAty) {
		return ((MapView) mapAty.findViewById(R.id.bmapView)).getMap();
	}

	@Test
	public void tabListsDaysAndFiltersByCategoryAndDistrict() throws Exception {
		List<String> today = rows(start());
		today.remove("晨间塑形营"); // began half an hour ago: before or after 19:00, by the clock
		// Only the last three names are compared, because how many earlier classes are still
		// listed depends on the time of day.
		assertEquals(Arrays.asList("燃脂单车", "流瑜伽", "搏击入门"), today.subList(today.size() - 3, today.size()));
		final ViewpaperFragment tomorrow = day(1);
		assertEquals(Arrays.asList("TRX核心", "蝶泳技术", "尊巴派对"), rows(tomorrow));

		// The category and district filters act on the same page and combine: swimming plus that
		// district leaves no class and shows the empty hint.
		filter(0, "游泳");
		waitForRows(tomorrow, Arrays.asList("蝶泳技术"));
		filter(1, "石景山区");
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return "没有符合你要的团课哦！".equals(text(tomorrow.getView(), R.id.Hint_Text));
			}
		});
		// In the empty state the hint is shown and the adapter holds no rows.
		assertEquals(new ArrayList<String>(), rows(tomorrow));
		// Resetting the category to all keeps the district filter, so one class in that district
		// remains, not the full day.
		filter(0, "全部");
		waitForRows(tomorrow, Arrays.asList("尊巴派对"));
	}

	/** Flings the list to its end: it stops there and tells its scroll listener. */
	private static void scrollToEnd(ListView list) {
		// Scrolls one list height per row, which is enough to reach the end as long as no row is
		// taller than the list.
		for (int i = 0; i < list.getCount(); i++) {
			list.scrollListBy(list.getHeight());
		}
		((AbsListView.OnScrollListener) list).onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
	}

	@Test
	public void loadMoreAddsTheNextPageAndRefreshStartsAgain() throws Exception {
		start();
		ViewpaperFragment lastDay = day(6);
		assertEquals(LAST_DAY_FIRST_PAGE, rows(lastDay));
		ListView list = list(lastDay);
		// The first scroll to the end loads a second page holding one class, and a second scroll
		// finds no more data.
		scrollToEnd(list);
		waitForToast("加载成功");
		List<String> all = new ArrayList<String>(LAST_DAY_FIRST_PAGE);
		all.add("拉丁进阶");
		assertEquals(all, rows(lastDay));
		scrollToEnd(list);
		waitForToast("没有更多数据！");

		((SwipeRefreshLayout) lastDay.getView().findViewById(R.id.swip_index)).setRefreshing(true);
		// Refresh is started by setting the layout's refreshing flag and calling onRefresh
		// directly, as a swipe would.
		lastDay.onRefresh();
		waitForToast("刷新完成");
		// After the refresh only the first page is listed, so pages loaded earlier are dropped.
		assertEquals(LAST_DAY_FIRST_PAGE, rows(lastDay));
	}

	@Test
	public void nextPageAndRefreshThatFailAreTriedAgain() throws Exception {
		start();
		final ViewpaperFragment lastDay = day(6);
		final ListView list = list(lastDay);
		final SwipeRefreshLayout swip = (SwipeRefreshLayout) lastDay.getView().findViewById(R.id.swip_index);
		// The port is kept so the server can be started again at the address the app already uses.
		int port = server.port();
		server.stop(); // the backend cannot be reached
		try {
			scrollToEnd(list);
			waitFor(new Callable<Boolean>() {
				public Boolean call() {
					HeaderViewListAdapter adapter = (HeaderViewListAdapter) list.getAdapter();
					// A failed page load hides the load-more footer; the footer is read as the
					// last view of the wrapping adapter, which, unlike rows(), counts footers.
					return adapter.getView(adapter.getCount() - 1, null, list).findViewById(R.id.load_more_footer).getVisibility() == View.GONE;
				}
			});
			swip.setRefreshing(true);
			lastDay.onRefresh();
			waitFor(new Callable<Boolean>() {
				public Boolean call() {
					// A failed refresh must still stop the spinner.
					return !swip.isRefreshing();
				}
			});
		} finally {
			// Restarted in finally, so the retry below and later tests have a backend even if a
			// wait fails.
			server = BackendServer.start(port);
		}
		scrollToEnd(list);
		waitForToast("加载成功");
		// The retry loads the second page, and its class lands at index 5, right after the first
		// five rows, which the failed attempts left unchanged.
		assertEquals("拉丁进阶", rows(lastDay).get(5));
	}

	@Test
	public void dayMapHasAMarkerPerClassAndAWindowOpensTheClass() throws Exception {
		List<String> today = rows(start());
		// On this tab the top bar's back button opens the map of the day's classes.
		tab().getView().findViewById(R.id.topbar_back).performClick();
		MapAty mapAty = next(home, MapAty.class);
		BaiduMap map = map(mapAty);
		List<Marker> markers = map.getMarkers();
		// One marker per listed class; the click below picks a marker by the class's row index, so
		// it depends on markers being added in list order.
		assertEquals(today.size(), markers.size());
		map.performMarkerClick(markers.get(today.indexOf("流瑜伽")));
		assertEquals("流瑜伽", text(map.getInfoWindow().getView(), R.id.map_item_name));
		map.performInfoWindowClick();
		final Choiceclass_listview_itemActivity detail = next(mapAty, Choiceclass_listview_itemActivity.class);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return "中关村瑜伽馆".equals(text(detail, R.id.choiceclass_address)) && text(detail, R.id.choiceclass_coachName).equals("李娜教练");
			}
		});
	}

	@Test
	public void classDetailVenueMapReviewsAndShare() throws Exception {
		// A member booked, paid, attended and reviewed tomorrow's TRX class (coach 张伟), with a picture.
		String token = logIn();
		String order = new JSONObject(call("tuanTrade/create", "id", "5", "accessToken", token)).getString("data");
		call("app/wxPayCallback", "orderString", order);
		JSONObject tuan = new JSONObject(call("tuan/getTuanDetail", "id", "5")).getJSONObject("data");
		// Shifts the backend clock to one minute after the class starts: startTime minus now in
		// seconds, plus 60. For example, a start 1000 s away gives a shift of 1060, so the
		// complete call runs as if the class had begun.
		server.shift = tuan.getLong("startTime") - System.currentTimeMillis() / 1000 + 60;
		try {
			call("tuanTrade/complete", "id", "5", "accessToken", token);
			String picture = "http://127.0.0.1:" + server.port() + "/files/class5.png";
			call("tuanTrade/evaluate", "id", "5", "accessToken", token, "evaluate", "4", "content", "教练很专业", "photo", picture);
		} finally {
			// Reset in finally, so a failed call does not leave the clock shifted for the rest of
			// the test.
			server.shift = 0;
		}
		// Fetched again after the booking and review, so the seat counts include this member.
		tuan = new JSONObject(call("tuan/getTuanDetail", "id", "5")).getJSONObject("data");

		start();
		final ViewpaperFragment tomorrow = day(1);
		ListView list = list(tomorrow);
		int row = rows(tomorrow).indexOf("TRX核心");
		list.performItemClick(list.getAdapter().getView(row, null, list), row, row);
		final Choiceclass_listview_itemActivity detail = next(home, Choiceclass_listview_itemActivity.class);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return text(detail, R.id.people_count).length() > 0;
			}
		});
		// The screen must show total seats, booked seats and their difference; for example, 20
		// seats with 3 booked shows 17 left.
		int seats = tuan.getInt("totalUserNum"), booked = tuan.getInt("yuyueUserNum");
		assertEquals(seats + "", text(detail, R.id.people_count));
		assertEquals(booked + "", text(detail, R.id.people_order));
		assertEquals((seats - booked) + "", text(detail, R.id.people_surplus));
		// The avatar strip holds one entry per booked member.
		assertEquals(booked, ((HorizontalListView) detail.findViewById(R.id.Tuan_userphoto)).getAdapter().getCount());
		assertEquals("张伟教练", text(detail, R.id.choiceclass_coachName));
		assertEquals(TimeUtils.paserTime(tuan.getLong("startTime")), text(detail, R.id.choiceclass_time1));
		assertEquals("丰台游泳中心", text(detail, R.id.choiceclass_address));
		assertEquals("89.0", text(detail, R.id.choiceclass_price));

		detail.findViewById(R.id.Intent_Map).performClick();
		MapAty venueMap = next(detail, MapAty.class);
		// Runs the map screen's posted work so its marker is in place before it is read.
		shadowOf(Looper.getMainLooper()).idle();
		BaiduMap map = map(venueMap);
		assertEquals(1, map.getMarkers().size());
		assertEquals(39.8636, map.getMarkers().get(0).getPosition().latitude, 1e-6);
		map.performMarkerClick(map.getMarkers().get(0));
		assertEquals("丰台游泳中心", text(map.getInfoWindow().getView(), R.id.map_item_name));
		// The window's second line carries the distance from the device location to the venue.
		assertEquals("距我10.7公里", text(map.getInfoWindow().getView(), R.id.map_item_address));

		detail.findViewById(R.id.choiceclass_commentlist).performClick();
		final CommentListAty comments = next(detail, CommentListAty.class);
		final ListView reviews = (ListView) comments.findViewById(R.id.commentlist_lv);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return reviews.getAdapter().getCount() > 0;
			}
		});
		View review = reviews.getAdapter().getView(0, null, reviews);
		assertEquals("“教练很专业”", text(review, R.id.comment_headcomt));
		// Tapping the review's first picture opens the picture browser at picture one of one.
		review.findViewById(R.id.comment_pic_1).performClick();
		BrowsePicturesAty pictures = next(comments, BrowsePicturesAty.class);
		assertEquals("1/1", text(pictures, R.id.imglist_item_pointv));

		int[] buttons = { R.id.dialog_wechatperson, R.id.dialog_wechatgroup, R.id.dialog_xinlang };
		// The share dialog is opened again for each button, and each time its latest instance is
		// the one read.
		for (int button : buttons) {
			detail.findViewById(R.id.topbar_other_2).performClick();
			ShadowDialog.getLatestDialog().getWindow().findViewById(button).performClick();
		}
		List<?> wx = WXApiImpl.sentRequests;
		// The two WeChat requests are the last two sent, in button order: the chat share first,
		// then the timeline share.
		assertEquals(SendMessageToWX.Req.WXSceneSession, ((SendMessageToWX.Req) wx.get(wx.size() - 2)).scene);
		assertEquals(SendMessageToWX.Req.WXSceneTimeline, ((SendMessageToWX.Req) wx.get(wx.size() - 1)).scene);
		SendMultiMessageToWeiboRequest weibo = (SendMultiMessageToWeiboRequest) WeiboShareSDK.sentRequests
				.get(WeiboShareSDK.sentRequests.size() - 1);
		assertTrue(weibo.multiMessage.textObject.text.startsWith("星光健身"));
	}

	@Test
	public void expiredLoginOnClassDetailGoesToLogin() throws Exception {
		ViewpaperFragment today = start();
		// Saving an expired token before the detail opens makes the detail's load get the
		// login-expired reply.
		SettingUtils.getInstance(home).saveValue("access_token", "expired");
		ListView list = list(today);
		list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
		Choiceclass_listview_itemActivity detail = next(home, Choiceclass_listview_itemActivity.class);
		waitForToast("用户登录信息过期，请重新登录");
		// The move to the login screen comes after a delay, and idling two seconds of looper time
		// lets it run.
		shadowOf(Looper.getMainLooper()).idleFor(2, TimeUnit.SECONDS);
		// On this path the login screen is started with FLAG 106.
		assertEquals(106, next(detail, LoginAty.class).getIntent().getIntExtra("FLAG", 0));
	}

	@Test
	public void unreadableClassDetailReleasesTheScreen() throws Exception {
		ViewpaperFragment today = start();
		// From here on a web page answers instead of the backend's JSON.
		System.setProperty("fitpass.backend", "http://127.0.0.1:" + server.port() + "/files/class1.html?");
		ListView list = list(today);
		list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
		next(home, Choiceclass_listview_itemActivity.class);
		waitForToast("数据出错");
		// The loading dialog must be dismissed even when the reply cannot be parsed.
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
	}
}
