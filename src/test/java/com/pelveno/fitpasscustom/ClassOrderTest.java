/*
 * Walks a member's group-class orders through the app under Robolectric. Bookings are made either
 * through the screens or directly against the backend with book(). order() then reads back the
 * backend's record for a class, to check what the screens did. openClass() and myClasses() start
 * HomePageAty, set the shared home field and reach a class detail or the my-classes list. Tests
 * follow the chain of started screens with next(). Both screens' static lists are cleared before
 * each test and the backend clock shift is reset after each one, so no state carries over between
 * tests.
 */
package com.pelveno.fitpasscustom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.AdapterView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.pelveno.fitpasscustom.adapter.My_TuanClassAdapter;
import com.pelveno.fitpasscustom.me.MyAllClassAty;
import com.pelveno.fitpasscustom.meetcoach.PublishCommetAty;
import com.pelveno.fitpasscustom.wxapi.WXPayEntryActivity;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.WXApiImpl;

import java.net.URL;
import java.util.concurrent.Callable;


import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Book and pay a group class, cancel, end and review it, complain, my classes. */
public class ClassOrderTest extends AppTestBase {
	private HomePageAty home;

	@Before
	public void freshProcess() {
		// Both screens keep what they last loaded in static lists.
		Choiceclass_listview_itemActivity.TuanclassDetails.clear();
		My_TuanClassAdapter.Myclasslist_Class.clear();
	}

	/**
	 * Runs even when a test fails midway, so a shifted clock never reaches the next test.
	 */
	@After
	public void realClock() {
		server.shift = 0;
	}

	/** Starts the app, clicks day tab `day` (0 today) and opens the class named `name`. */
	private Choiceclass_listview_itemActivity openClass(final int day, String name) throws Exception {
		home = Robolectric.buildActivity(HomePageAty.class).setup().get();
		final Fragment tab = home.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
		// Only the first two day tabs are listed, so day must be 0 or 1.
		int[] tabs = { R.id.choiceclass_layout1, R.id.choiceclass_layout2 };
		shadowOf(Looper.getMainLooper()).idle();
		tab.getView().findViewById(tabs[day]).performClick();
		final ListView[] list = new ListView[1];
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				for (Fragment f : tab.getChildFragmentManager().getFragments()) {
					if (f.getArguments().getInt("position") == day && f.getView() != null) {
						list[0] = (ListView) f.getView().findViewById(R.id.listView);
					}
				}
				// More than one is needed, because this count is the wrapping adapter's and also
				// includes header and footer views.
				return list[0] != null && list[0].getAdapter().getCount() > 1;
			}
		});
		ListAdapter rows = ((HeaderViewListAdapter) list[0].getAdapter()).getWrappedAdapter();
		for (int i = 0; i < rows.getCount(); i++) {
			if (name.equals(text(rows.getView(i, null, list[0]), R.id.choiceclass_item_name))) {
				// Clicks by position with no view; a name that matches no row clicks nothing.
				list[0].performItemClick(null, i, i);
			}
		}
		final Choiceclass_listview_itemActivity detail = next(home, Choiceclass_listview_itemActivity.class);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				// The seat count is filled in only once the detail has loaded, so it marks the end
				// of loading.
				return text(detail, R.id.people_count).length() > 0;
			}
		});
		return detail;
	}

	/** Starts the app, opens the me tab and my classes, and waits for the list. */
	private ActivityController<MyAllClassAty> myClasses() throws Exception {
		home = Robolectric.buildActivity(HomePageAty.class).setup().get();
		home.findViewById(R.id.tablayout_me).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		home.findViewById(R.id.me_layout_myclass).performClick();
		// The started intent is checked, then used to build the activity by hand, which gives a
		// controller that tests can pause, resume and destroy.
		Intent intent = shadowOf(home).getNextStartedActivity();
		assertEquals(MyAllClassAty.class.getName(), intent.getComponent().getClassName());
		ActivityController<MyAllClassAty> my = Robolectric.buildActivity(MyAllClassAty.class, intent).setup();
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				// Polls the adapter's static list, which fills once the first page of orders
				// arrives.
				return My_TuanClassAdapter.Myclasslist_Class.size() > 0;
			}
		});
		return my;
	}

	/** The state text the row shows. */
	private static String state(MyAllClassAty my, int row) {
		ListView list = (ListView) my.findViewById(R.id.MyAllClass_listview);
		return text(list.getAdapter().getView(row, null, list), R.id.class_state);
	}

	private static void tap(MyAllClassAty my, int row) {
		((ListView) my.findViewById(R.id.MyAllClass_listview)).performItemClick(null, row, row);
	}

	/** A booking made outside the app (another phone); returns the order number. */
	private static String book(String token, String classId, boolean paid, boolean attended) throws Exception {
		// create returns the order number in data; payment goes through the pay callback with that
		// number, and attendance is the complete call with the member's token.
		String order = new JSONObject(call("tuanTrade/create", "id", classId, "accessToken", token)).getString("data");
		if (paid) {
			call("app/wxPayCallback", "orderString", order);
		}
		if (attended) {
			call("tuanTrade/complete", "id", classId, "accessToken", token);
		}
		return order;
	}

	/** The member's order of this class as the backend keeps it. */
	private static JSONObject order(String token, String classId) throws Exception {
		// A linear search of the member's joined classes; it returns null when there is no order
		// for the class, so a caller that chains getJSONObject would throw NullPointerException.
		JSONArray list = new JSONObject(call("tuan/getUserJoinTuanList", "accessToken", token)).getJSONArray("data");
		for (int i = 0; i < list.length(); i++) {
			if (classId.equals(list.getJSONObject(i).getString("tuanId"))) {
				return list.getJSONObject(i);
			}
		}
		return null;
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	private static String text(View parent, int id) {
		return ((TextView) parent.findViewById(id)).getText().toString();
	}

	private static void confirmDialog() {
		// Runs posted work first so the confirm dialog is showing before its button is looked up.
		shadowOf(Looper.getMainLooper()).idle();
		ShadowDialog.getLatestDialog().findViewById(R.id.confirm_btn).performClick();
	}

	@Test
	public void bookFromDetailPayUnpaidThenPaidOpensOrderDetails() throws Exception {
		String token = logIn();
		Choiceclass_listview_itemActivity detail = openClass(1, "尊巴派对");
		assertEquals("立即预约", text(detail, R.id.choiceclass_order));
		detail.findViewById(R.id.subscribe_btn).performClick();
		Choiceclass_subscribeActivity subscribe = next(detail, Choiceclass_subscribeActivity.class);
		assertEquals("尊巴派对", text(subscribe, R.id.subscribe_className));
		assertEquals("合计：￥39.0", text(subscribe, R.id.subscribe_price));

		// WeChat answers unpaid: the pay screen closes and the order stays unpaid.
		subscribe.findViewById(R.id.pay_btn_red).performClick();
		WXPayEntryActivity wx = next(subscribe, WXPayEntryActivity.class);
		// With no pay result queued, the WeChat entry screen finishes at once and starts nothing.
		assertTrue(wx.isFinishing());
		assertNull(shadowOf(wx).getNextStartedActivity());
		// The backend keeps the order unpaid.
		assertEquals("noPay", order(token, "6").getJSONObject("orderInfo").getString("orderStatus"));

		// Back on the class, the unpaid booking leads to paying again, not to the order details.
		detail = openClass(1, "尊巴派对");
		assertEquals("未支付", text(detail, R.id.choiceclass_order));
		detail.findViewById(R.id.subscribe_btn).performClick();
		detail.findViewById(R.id.subscribe_btn).performClick(); // a quick second tap
		subscribe = next(detail, Choiceclass_subscribeActivity.class);
		detail.findViewById(R.id.subscribe_btn).performClick(); // a third, after the first one opened the screen
		// Only one subscribe screen was started for the three taps.
		assertNull(shadowOf(detail).getNextStartedActivity());
		// Queues a successful result for the next WeChat pay, so this time the entry screen goes
		// on to the order details.
		WXApiImpl.setNextPayResult(BaseResp.ErrCode.ERR_OK);
		subscribe.findViewById(R.id.pay_btn_red).performClick();
		wx = next(subscribe, WXPayEntryActivity.class);
		Choiceclass_order_detailsActivity details = next(wx, Choiceclass_order_detailsActivity.class);
		assertTrue(subscribe.isFinishing());
		JSONObject order = order(token, "6");
		assertEquals("hadPay", order.getJSONObject("orderInfo").getString("orderStatus"));
		// The order number shown must equal the backend's orderString.
		assertEquals(order.getJSONObject("orderInfo").getString("orderString"), text(details, R.id.classDetails_OrderID));
		assertEquals("尊巴派对", text(details, R.id.subscribe_className));
		assertEquals("取消预约", text(details, R.id.cancle_order_btn));
	}

	@Test
	public void bookingLoggedOutGoesToLoginAndBookingTwiceIsRefused() throws Exception {
		Choiceclass_listview_itemActivity detail = openClass(1, "尊巴派对");
		detail.findViewById(R.id.subscribe_btn).performClick();
		// A logged-out tap is refused with a toast and leads to the main screen.
		assertEquals("抱歉你还没登录，请登陆后预约", ShadowToast.getTextOfLatestToast());
		next(detail, MainActivity.class);

		String token = logIn();
		detail = openClass(1, "尊巴派对");
		// The order is made behind the open detail screen, so the screen still offers booking and
		// the backend refuses the duplicate.
		book(token, "6", false, false);
		detail.findViewById(R.id.subscribe_btn).performClick();
		waitForToast("订单不能重复购买");
		assertNull(shadowOf(detail).getNextStartedActivity());
		// The loading dialog is dismissed after the refusal.
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void myClassesOpenEachByStateAndCancelBeforeStart() throws Exception {
		String token = logIn();
		// Class 14 is left unpaid and class 6 is paid; the list shows the paid class in row 0 and
		// the unpaid one in row 1.
		book(token, "14", false, false);
		String paid = book(token, "6", true, false);
		final MyAllClassAty my = myClasses().get();
		assertEquals("尊巴派对", text(((ListView) my.findViewById(R.id.MyAllClass_listview)).getAdapter()
				.getView(0, null, null), R.id.class_Name));
		assertEquals("待上课", state(my, 0));
		assertEquals("待付款", state(my, 1));
		// An unpaid row opens the pay screen, and a paid row opens the order details.
		tap(my, 1);
		assertEquals("街舞律动", text(next(my, Choiceclass_subscribeActivity.class), R.id.subscribe_className));

		tap(my, 0);
		Choiceclass_order_detailsActivity details = next(my, Choiceclass_order_detailsActivity.class);
		assertEquals(paid, text(details, R.id.classDetails_OrderID));
		// The order time must read as yyyy-MM-dd HH:mm:ss.
		assertTrue(text(details.findViewById(R.id.tuanclass_detailedlist_time), R.id.classDetails_OrderTime1)
				.matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d"));
		details.findViewById(R.id.cancle_order_btn).performClick();
		confirmDialog();
		waitForToast("取消预约成功");
		Choiceclass_cancelorderActivity cancelled = next(details, Choiceclass_cancelorderActivity.class);
		assertEquals("课程取消成功，退款将在7-10个工作日退回原账户", text(cancelled, R.id.cancle_hint));
		assertEquals("尊巴派对", text(cancelled, R.id.subscribe_className));
		// Cancelling is checked against the backend as well as on screen.
		assertEquals("cancel", order(token, "6").getJSONObject("orderInfo").getString("orderStatus"));
	}

	/** Two pages loaded stay loaded on return to my classes; my classes opened again load anew. */
	@Test
	public void myClassesKeepLoadedPagesOnReturnAndLoadAnewWhenOpenedAgain() throws Exception {
		String token = logIn();
		// Eleven bookings, one more than the first page of ten, so loadMore brings exactly one
		// more.
		for (int id = 15; id <= 25; id++) {
			book(token, String.valueOf(id), false, false);
		}
		ActivityController<MyAllClassAty> controller = myClasses();
		assertEquals(10, My_TuanClassAdapter.Myclasslist_Class.size());
		controller.get().loadMore();
		waitFor(() -> My_TuanClassAdapter.Myclasslist_Class.size() == 11);
		// Pausing and resuming must keep all 11 loaded rows and not reload just the first page.
		controller.pause().resume();
		waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
		assertEquals(11, My_TuanClassAdapter.Myclasslist_Class.size());

		// After the screen is destroyed, opening it again loads from the first page, and the newly
		// booked class 5 is expected at the top.
		controller.pause().stop().destroy();
		book(token, "5", false, false);
		myClasses();
		waitFor(() -> "TRX核心".equals(My_TuanClassAdapter.Myclasslist_Class.get(0).getName()));
	}

	/**
	 * Logged out, my classes and their refresh get the expired-token code; then a reply that is not
	 * JSON (the backend's event page, '#' keeps the route out of the request): each unlocks the
	 * screen, and the refresh ends.
	 */
	@Test
	public void myClassesErrorRepliesUnlockTheScreenAndEndTheRefresh() throws Exception {
		home = Robolectric.buildActivity(HomePageAty.class).setup().get();
		home.findViewById(R.id.tablayout_me).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		home.findViewById(R.id.me_layout_myclass).performClick();
		MyAllClassAty my = next(home, MyAllClassAty.class);
		waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
		SwipeRefreshLayout swipe = (SwipeRefreshLayout) my.findViewById(R.id.swip_index);
		// Logged out, the refresh gets the expired-token reply and must still stop the spinner.
		swipe.setRefreshing(true);
		my.onRefresh();
		waitFor(() -> !swipe.isRefreshing());

		// A second tap on home starts another my-classes screen, this time with the backend
		// redirected.
		home.findViewById(R.id.me_layout_myclass).performClick();
		System.setProperty("fitpass.backend", "http://127.0.0.1:" + server.port() + "/files/event1.html#");
		next(home, MyAllClassAty.class);
		waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void endStartedClassFromOrderDetailsReviewWithPhotoShowsInMyClasses() throws Exception {
		String token = logIn();
		// Class 1 is paid and already under way, so its row shows the in-class state and its
		// details offer ending the class.
		book(token, "1", true, false);
		final ActivityController<MyAllClassAty> controller = myClasses();
		MyAllClassAty my = controller.get();
		assertEquals("上课中", state(my, 0));
		tap(my, 0);
		Choiceclass_order_detailsActivity details = next(my, Choiceclass_order_detailsActivity.class);
		assertEquals("确认课程结束", text(details, R.id.cancle_order_btn));
		details.findViewById(R.id.cancle_order_btn).performClick();
		confirmDialog();
		waitForToast("订单结束成功");
		PublishCommetAty publish = next(details, PublishCommetAty.class);
		assertEquals("王磊", text(publish, R.id.publiccomment_coachname));
		((RatingBar) publish.findViewById(R.id.ratingbar)).setRating(4);
		((TextView) publish.findViewById(R.id.Evaluate_content)).setText("教练很耐心");
		// The base class's pickPhoto attaches one picture, which the review screen then shows as
		// its single grid item.
		pickPhoto(publish);
		publish.findViewById(R.id.Public_Comment_btn).performClick();
		Evaluate_laterActivity shown = next(publish, Evaluate_laterActivity.class);
		assertEquals("“教练很耐心”", text(shown, R.id.Evalute_later_text));
		assertEquals(4f, ((RatingBar) shown.findViewById(R.id.ratingbar)).getRating(), 0);
		assertEquals(1, ((AdapterView<?>) shown.findViewById(R.id.evaluate_gridview)).getAdapter().getCount());

		// Back on my classes the class is done, and its details show the review the backend keeps.
		controller.pause().resume();
		// Polled, because the resumed screen reloads its list from the backend.
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return "已完成".equals(state(controller.get(), 0));
			}
		});
		tap(my, 0);
		Choiceclass_order_endActivity end = next(my, Choiceclass_order_endActivity.class);
		assertEquals(View.VISIBLE, end.findViewById(R.id.Star_Box).getVisibility());
		end.findViewById(R.id.evaluate_picture).performClick();
		Evaluate_laterActivity review = next(end, Evaluate_laterActivity.class);
		assertEquals("“教练很耐心”", text(review, R.id.Evalute_later_text));
		assertEquals(4f, ((RatingBar) review.findViewById(R.id.ratingbar)).getRating(), 0);
		String url = (String) ((AdapterView<?>) review.findViewById(R.id.evaluate_gridview)).getAdapter().getItem(0);
		// The photo URL shown must be the first one in the backend's stored review.
		assertEquals(order(token, "1").getJSONObject("EvaluateList").getJSONArray("photoList").getString(0), url);
		// read() returns -1 only at the end of the stream, so this shows the URL serves at least
		// one byte.
		assertTrue(new URL(url).openStream().read() >= 0);
	}

	@Test
	public void endNotAttendedIsRefusedThenEndFromClassScreenSendsReview() throws Exception {
		String token = logIn();
		book(token, "1", true, false);
		final MyAllClassAty my = myClasses().get();
		tap(my, 0);
		Choiceclass_order_detailsActivity details = next(my, Choiceclass_order_detailsActivity.class);
		// The backend's clock before the class began: the member cannot have attended it.
		server.shift = -3 * 3600;
		details.findViewById(R.id.cancle_order_btn).performClick();
		confirmDialog();
		waitForToast("未参加该团课，无法取消");
		// The refused end leaves the order paid.
		assertEquals("hadPay", order(token, "1").getJSONObject("orderInfo").getString("orderStatus"));
		// The clock is restored before the class screen ends the class, so that attempt succeeds.
		server.shift = 0;

		details.findViewById(R.id.class_iswrite).performClick();
		Choiceclass_orderclassActivity classScreen = next(details, Choiceclass_orderclassActivity.class);
		assertEquals("晨间塑形营", text(classScreen, R.id.subscribe_className));
		classScreen.findViewById(R.id.class_order_btn).performClick();
		waitForToast("订单结束成功");
		PublishCommetAty publish = next(classScreen, PublishCommetAty.class);
		((RatingBar) publish.findViewById(R.id.ratingbar)).setRating(5);
		((TextView) publish.findViewById(R.id.Evaluate_content)).setText("很好");
		publish.findViewById(R.id.Public_Comment_btn).performClick();
		next(publish, Evaluate_laterActivity.class);
		JSONObject order = order(token, "1");
		// Ending the class and reviewing it leave the order complete, with the review's text and
		// rating kept.
		assertEquals("complete", order.getJSONObject("orderInfo").getString("orderStatus"));
		assertEquals("很好", order.getJSONObject("EvaluateList").getString("content"));
		assertEquals("5", order.getJSONObject("EvaluateList").getString("evaluation"));
	}

	@Test
	public void unreadableCancelAndEndRepliesReleaseTheScreen() throws Exception {
		String token = logIn();
		book(token, "6", true, false);
		book(token, "1", true, false);
		MyAllClassAty my = myClasses().get();
		// From here on a web page answers instead of the backend's JSON.
		System.setProperty("fitpass.backend", "http://127.0.0.1:" + server.port() + "/files/class1.html?");
		for (int row = 0; row < 2; row++) { // one class to cancel, one to end
			tap(my, row);
			Choiceclass_order_detailsActivity details = next(my, Choiceclass_order_detailsActivity.class);
			details.findViewById(R.id.cancle_order_btn).performClick();
			confirmDialog();
			// Each action must dismiss the loading dialog even though its reply cannot be parsed.
			waitFor(new Callable<Boolean>() {
				public Boolean call() {
					return !ShadowDialog.getLatestDialog().isShowing();
				}
			});
		}
	}

	@Test
	public void complainAboutAttendedClass() throws Exception {
		String token = logIn();
		book(token, "1", true, true);
		MyAllClassAty my = myClasses().get();
		assertEquals("已完成", state(my, 0));
		tap(my, 0);
		Choiceclass_order_endActivity end = next(my, Choiceclass_order_endActivity.class);
		end.findViewById(R.id.TuanComplaint).performClick();
		ComplaintActivity complaint = next(end, ComplaintActivity.class);
		// An empty complaint is refused with a toast, and the screen stays open.
		complaint.findViewById(R.id.Complaint_btn).performClick();
		assertEquals("投诉内容不能为空！", ShadowToast.getTextOfLatestToast());
		assertFalse(complaint.isFinishing());
		((TextView) complaint.findViewById(R.id.Complaint_content)).setText("教练迟到了二十分钟");
		complaint.findViewById(R.id.Complaint_btn).performClick();
		waitForToast("投诉成功！");
		// A sent complaint closes the screen.
		assertTrue(complaint.isFinishing());
	}
}
