/*
 * Robolectric tests for booking a coach slot and for the member's coach bookings, run against a
 * live backend. They cover booking from a coach's day grid, paying through the WeChat pay entry
 * screen, the my-bookings list with paging and refresh, cancelling, ending and reviewing bookings,
 * complaints and chat. Most bookings the tests need are made by booked, which calls the backend's
 * trade routes directly and, for an attended booking, moves the backend clock with server.shift
 * around the complete call. slot and myBookings each build a new home activity and wait on static
 * lists the app fills; freshStatics empties those before each test and resetClock sets the clock
 * offset back after it. Some tests stop the server or point the app at a page that is not JSON, to
 * check that waiting dialogs and spinners end.
 */
package com.pelveno.fitpasscustom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.google.gson.Gson;
import com.pelveno.fitpasscustom.adapter.Book_CoachAdapter;
import com.pelveno.fitpasscustom.me.BookingCoachAty;
import com.pelveno.fitpasscustom.meetcoach.*;
import com.pelveno.fitpasscustom.parser.CoachListParser;
import com.pelveno.fitpasscustom.util.SettingUtils;
import com.pelveno.fitpasscustom.util.Utils;
import com.pelveno.fitpasscustom.wxapi.WXPayEntryActivity;
import com.baidu.mapapi.map.MapView;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.WXApiImpl;

import java.awt.image.BufferedImage;
import java.io.File;
import java.net.URL;
import java.time.Duration;

import javax.imageio.ImageIO;

import backend.BackendServer;

import org.json.JSONArray;
import org.json.JSONObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class CoachOrderTest extends AppTestBase {

	/** Static lists and flags start as in a new process. */
	@Before
	public void freshStatics() {
		MetCoachAdp.PrivatecoachList.clear();
		Book_CoachAdapter.Myclasslist_Coach.clear();
		CoachDetailAty.Flag_Intent = 0;
	}

	@After
	public void resetClock() {
		// Tests that set the shift and return without resetting it rely on this to leave later
		// tests with an unmoved backend clock.
		server.shift = 0;
	}

	private static String text(View parent, int id) {
		return ((TextView) parent.findViewById(id)).getText().toString();
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	private static String row(ListView list, int position, int id) {
		// Draws the row at that position afresh, with no recycled view, and reads one text view
		// from it.
		return text(list.getAdapter().getView(position, null, list), id);
	}

	private static long now() {
		// In seconds, the unit of the backend's startTime values these tests compare with it.
		return System.currentTimeMillis() / 1000;
	}

	/** Home, the coaches tab, the coach's row, then the grid cell of this hour on this day (0 today): its label. */
	private static TextView slot(String coach, int day, int hour) throws Exception {
		HomePageAty home = Robolectric.buildActivity(HomePageAty.class).setup().get();
		home.findViewById(R.id.tablayout_person).performClick();
		waitFor(() -> MetCoachAdp.PrivatecoachList.size() > 0);
		// Index of the coach in the static list of page 1; a name not on that page runs past the
		// list's end and throws.
		int row = 0;
		while (!coach.equals(MetCoachAdp.PrivatecoachList.get(row).getName())) row++;
		((ListView) home.findViewById(R.id.meetcoach_lv)).performItemClick(null, row, row);
		CoachDetailAty detail = next(home, CoachDetailAty.class);
		waitFor(() -> grid(detail) != null);
		// The day picks one of four day tabs, 0 for per_layout1 up to 3 for per_layout4; a larger
		// value throws.
		detail.findViewById(new int[] { R.id.per_layout1, R.id.per_layout2, R.id.per_layout3, R.id.per_layout4 }[day]).performClick();
		waitFor(() -> true);
		// Cells start at 8:00, so hour 14 is child 6; getChildAt counts only the grid's laid-out
		// children.
		return (TextView) grid(detail).getChildAt(hour - 8).findViewById(R.id.wait_dating);
	}

	/** The day grid on show. */
	private static GridView grid(Activity detail) {
		// Takes the first shown child of the container and casts it to a GridView, so that child
		// must be the grid itself; null while none is shown.
		ViewGroup days = (ViewGroup) detail.findViewById(R.id.coachdetail_fragment_container);
		for (int i = 0; i < days.getChildCount(); i++) {
			if (days.getChildAt(i).isShown()) return (GridView) days.getChildAt(i);
		}
		return null;
	}

	/** The member's newest coach booking as the backend keeps it. */
	private static JSONObject latest(String token) throws Exception {
		// Entry 0 of the backend's list is taken as the newest booking.
		return new JSONObject(call("privateEducation/getEducationList", "accessToken", token)).getJSONArray("data").getJSONObject(0);
	}

	/**
	 * Precondition: books one of coach 张伟's open slots over four hours ahead straight against the
	 * backend, then pays it ("hadPay"), cancels it ("payCancle") or attends it ("complete").
	 */
	private static String booked(String token, String state) throws Exception {
		JSONArray slots = new JSONObject(call("coach/getCoachDetail", "id", "3")).getJSONObject("data").getJSONArray("privateList");
		JSONObject slot = null;
		// Keeps looking until an open slot starts more than 14400 s (four hours) after now; with
		// no such slot, getJSONObject runs off the end and throws.
		for (int i = 0; slot == null; i++) {
			JSONObject s = slots.getJSONObject(i);
			slot = "open".equals(s.getString("status")) && s.getLong("startTime") > now() + 14400 ? s : null;
		}
		return booked(token, slot, state);
	}

	private static String booked(String token, JSONObject slot, String state) throws Exception {
		String id = slot.getString("privateEducationId");
		// The order is created with an empty venue and a price of 0; its orderString is what the
		// payment callback takes.
		String no = new JSONObject(call("privateEducationTrade/create", "accessToken", token, "privateEducationId", id,
				"venuesId", "", "price", "0")).getJSONObject("data").getString("orderString");
		// Every state but noPay is paid first, so payCancle means paid, then deleted, and complete
		// means paid, then ended.
		if (!"noPay".equals(state)) call("app/wxPayCallback", "orderString", no);
		if ("payCancle".equals(state)) call("privateEducationTrade/delete", "accessToken", token, "privateEducationId", id);
		if ("complete".equals(state)) {
			// A slot starting 5000 s from now gives a shift of 5060, so the backend sees it as
			// started 60 s ago when complete is called.
			server.shift = slot.getLong("startTime") - now() + 60;
			call("privateEducationTrade/complete", "accessToken", token, "privateEducationId", id);
			server.shift = 0;
		}
		return id;
	}

	/** Home, the me tab, my coach bookings, the first page loaded. */
	private static BookingCoachAty myBookings() throws Exception {
		// Cleared first so the wait below sees this screen's first page, not rows left by an
		// earlier screen.
		Book_CoachAdapter.Myclasslist_Coach.clear();
		HomePageAty home = Robolectric.buildActivity(HomePageAty.class).setup().get();
		home.findViewById(R.id.tablayout_me).performClick();
		// The me tab's content appears only after the tab is chosen, so the entry row is waited
		// for before it is tapped.
		waitFor(() -> home.findViewById(R.id.me_layout_coach) != null);
		home.findViewById(R.id.me_layout_coach).performClick();
		BookingCoachAty list = next(home, BookingCoachAty.class);
		waitFor(() -> Book_CoachAdapter.Myclasslist_Coach.size() > 0);
		return list;
	}

	/** Taps the first booking in this state and follows the screen it opens. */
	private static <T extends Activity> T open(BookingCoachAty list, String state, Class<T> expected) throws Exception {
		int row = 0;
		while (!state.equals(Book_CoachAdapter.Myclasslist_Coach.get(row).getOrderStatus())) row++;
		((ListView) list.findViewById(R.id.bookcoach_listview)).performItemClick(null, row, row);
		return next(list, expected);
	}

	/** Scrolls to the last row and comes to rest (the layout pass run by hand). */
	private static void scrollToEnd(ListView rows) {
		rows.setSelection(rows.getCount() - 2);
		// Measure and layout are run by hand at the list's current size so the selection takes
		// effect before the list is told that it came to rest.
		rows.measure(View.MeasureSpec.makeMeasureSpec(rows.getWidth(), View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(rows.getHeight(), View.MeasureSpec.EXACTLY));
		rows.layout(rows.getLeft(), rows.getTop(), rows.getRight(), rows.getBottom());
		((AbsListView.OnScrollListener) rows).onScrollStateChanged(rows, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
	}

	private static void confirmDialog() {
		// Uses the dialog created most recently, so it must follow the tap that opened it.
		ShadowDialog.getLatestDialog().findViewById(R.id.confirm_btn).performClick();
	}

	/** Taps a slot, changes the venue, confirms: the booking waits for payment at the chosen venue. */
	@Test
	public void bookOpenSlotAtChosenVenue() throws Exception {
		String token = logIn();
		// The 14:00 cell of day 1 of this coach's grid must still be open.
		TextView label = slot("刘芳", 1, 14);
		assertEquals("预订", label.getText().toString());
		label.performClick();
		// The label's context is the detail activity, which started the booking screen.
		OrderAtPerAty order = next((Activity) label.getContext(), OrderAtPerAty.class);
		View main = order.findViewById(R.id.orderatper_main);
		assertEquals("西单运动馆", text(main, R.id.com_place));
		main.findViewById(R.id.meetcoach_place).performClick();
		CoachPlacesAty places = next(order, CoachPlacesAty.class);
		ListView venues = (ListView) places.findViewById(R.id.palce_lv);
		assertEquals(2, venues.getAdapter().getCount());
		assertEquals(2, ((MapView) places.findViewById(R.id.palce_bmapView)).getMap().getMarkers().size());
		// The places screen sets a result, and it is handed back to the booking screen by hand,
		// since Robolectric does not deliver activity results between screens.
		venues.performItemClick(venues.getAdapter().getView(1, null, venues), 1, 1);
		shadowOf(order).receiveResult(places.getIntent(), shadowOf(places).getResultCode(), shadowOf(places).getResultIntent());
		assertEquals("石景山舞蹈室", text(main, R.id.com_place));

		order.findViewById(R.id.orderatper_btn).performClick();
		OrderConfirmedAty confirmed = next(order, OrderConfirmedAty.class);
		// Starting the confirmation finishes the booking screen.
		assertTrue(order.isFinishing());
		assertEquals("石景山舞蹈室", text(confirmed.findViewById(R.id.orderconfirmed_main), R.id.com_place));
		assertEquals("等待付款", text(confirmed, R.id.orderconfirmed_wating));
		// The backend keeps the chosen second venue under id 6.
		assertEquals("6", latest(token).getString("venueId"));
		assertEquals("noPay", latest(token).getString("orderStatus"));
	}

	/** The same slot booked twice is refused; a member logged out on the booking screen is sent to log in. */
	@Test
	public void secondBookingIsRefusedAndLoggedOutGoesToLogIn() throws Exception {
		logIn();
		TextView label = slot("刘芳", 2, 15);
		label.performClick();
		// Peeked before next takes it, so the same booking screen can be built again from this
		// intent.
		Intent tap = shadowOf((Activity) label.getContext()).peekNextStartedActivity();
		OrderAtPerAty first = next((Activity) label.getContext(), OrderAtPerAty.class);
		// A second screen for the same slot, opened before the first booking is confirmed.
		OrderAtPerAty again = Robolectric.buildActivity(OrderAtPerAty.class, tap).setup().get();
		first.findViewById(R.id.orderatper_btn).performClick();
		next(first, OrderConfirmedAty.class);
		again.findViewById(R.id.orderatper_btn).performClick();
		waitForToast("请勿多次预约");
		assertFalse(again.isFinishing());
		// A booking reply that is no JSON (a page served at the backend's address) frees the screen.
		System.setProperty("fitpass.backend", "http://127.0.0.1:" + server.port() + "/files/class1.html?");
		OrderAtPerAty garbled = Robolectric.buildActivity(OrderAtPerAty.class, tap).setup().get();
		pointAppAtBackend();
		garbled.findViewById(R.id.orderatper_btn).performClick();
		waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());

		// An empty token stands for a logged-out member.
		SettingUtils.getInstance(RuntimeEnvironment.getApplication()).saveValue("access_token", "");
		OrderAtPerAty loggedOut = Robolectric.buildActivity(OrderAtPerAty.class, tap).setup().get();
		loggedOut.findViewById(R.id.orderatper_btn).performClick();
		waitForToast("请您先登录后在预约教练");
		assertEquals(106, next(loggedOut, MainActivity.class).getIntent().getIntExtra("FLAG", 0));
	}

	/**
	 * A tap on a slot photo that is the member's own photo asks for the booking's detail; when it is
	 * refused (another member with that photo booked it), the login has expired or the request is
	 * lost, the screen is freed.
	 */
	@Test
	public void ownSlotPhotoFreesScreenWhenDetailIsRefusedExpiredOrLost() throws Exception {
		booked(logIn(), new JSONObject(call("coach/getCoachDetail", "id", "6")).getJSONObject("data").getJSONArray("privateList").getJSONObject(5), "noPay");
		logIn();
		SettingUtils.getInstance(RuntimeEnvironment.getApplication()).saveValue("HEADPHOTO", "http://127.0.0.1:" + server.port() + "/files/none.png");
		Activity detail = (Activity) slot("赵敏", 1, 9).getContext();
		// Child 1 is the 9:00 cell, since the cells start at 8:00.
		View photo = grid(detail).getChildAt(1).findViewById(R.id.wait_bg);
		photo.performClick();
		waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
		SettingUtils.getInstance(RuntimeEnvironment.getApplication()).saveValue("access_token", "expired");
		photo.performClick();
		waitForToast("登录授权失效，请从新登录");
		// The main looper is idled three seconds before the started login screen is checked.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		assertEquals(106, next(detail, MainActivity.class).getIntent().getIntExtra("FLAG", 0));
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		// The port is kept so the backend can be restarted where the app expects it.
		int port = server.port();
		server.stop();
		try {
			photo.performClick();
			waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
		} finally {
			// Stop, then start again, so later tests have a backend whichever step failed.
			server.stop();
			server = BackendServer.start(port);
		}
	}

	/** Paying: a payment not made leaves the booking unpaid; a paid one opens the booking's detail. */
	@Test
	public void unpaidStaysUnpaidPaidOpensBookingDetail() throws Exception {
		String token = logIn();
		TextView label = slot("刘芳", 3, 11);
		label.performClick();
		OrderAtPerAty order = next((Activity) label.getContext(), OrderAtPerAty.class);
		order.findViewById(R.id.orderatper_btn).performClick();
		OrderConfirmedAty confirmed = next(order, OrderConfirmedAty.class);
		confirmed.findViewById(R.id.orderconfirmed_btn_Pay).performClick();
		// With no pay result preset, the pay entry screen finishes, the confirmation stays open
		// and the booking stays noPay.
		assertTrue(next(confirmed, WXPayEntryActivity.class).isFinishing());
		assertFalse(confirmed.isFinishing());
		assertEquals("noPay", latest(token).getString("orderStatus"));

		// Presets a successful result for the next payment; the entry screen then opens the
		// booking's detail and the confirmation finishes.
		WXApiImpl.setNextPayResult(BaseResp.ErrCode.ERR_OK);
		confirmed.findViewById(R.id.orderconfirmed_btn_Pay).performClick();
		CoachOrderDetailStepOneAty paid = next(next(confirmed, WXPayEntryActivity.class), CoachOrderDetailStepOneAty.class);
		assertTrue(confirmed.isFinishing());
		assertEquals("hadPay", latest(token).getString("orderStatus"));
		assertEquals("刘芳", text(paid.findViewById(R.id.coachorderdetails_main), R.id.com_name));
		assertEquals("取消预约", text(paid, R.id.coachorderdetails_btn));
	}

	/** My coach bookings: ten a page, more on reaching the end, refresh, and each opens the screen of its state. */
	@Test
	public void myBookingsPageRefreshAndOpenByState() throws Exception {
		String token = logIn();
		// Eleven bookings, one more than a page: the complete one is made first, so newest-first
		// it is row 10 on page 2, while row 0 is unpaid.
		for (String state : new String[] { "complete", "payCancle", "hadPay", "noPay", "noPay", "noPay", "noPay", "noPay", "noPay", "noPay", "noPay" }) {
			booked(token, state);
		}
		BookingCoachAty list = myBookings();
		ListView rows = (ListView) list.findViewById(R.id.bookcoach_listview);
		assertEquals(10, Book_CoachAdapter.Myclasslist_Coach.size());
		assertEquals("待付款", row(rows, 0, R.id.coach_state));
		scrollToEnd(rows);
		waitFor(() -> Book_CoachAdapter.Myclasslist_Coach.size() == 11);
		assertEquals("已完成", row(rows, 10, R.id.coach_state));
		scrollToEnd(rows);
		waitForToast("没有更多数据！");

		SwipeRefreshLayout swipe = (SwipeRefreshLayout) list.findViewById(R.id.swip_index);
		swipe.setRefreshing(true);
		// The refresh goes back to a single page of ten.
		list.onRefresh();
		waitForToast("刷新完成");
		assertFalse(swipe.isRefreshing());
		assertEquals(10, Book_CoachAdapter.Myclasslist_Coach.size());

		assertEquals("等待付款", text(open(list, "noPay", OrderConfirmedAty.class), R.id.orderconfirmed_wating));
		assertTrue(open(list, "hadPay", CoachOrderDetailStepOneAty.class).findViewById(R.id.Box_Btn).isShown());
		CoachOrderDetailStepOneAty cancelled = open(list, "payCancle", CoachOrderDetailStepOneAty.class);
		assertTrue(cancelled.findViewById(R.id.Box_HeadText).isShown());
		assertFalse(cancelled.findViewById(R.id.Box_Btn).isShown());
		// Only page 1 is loaded after the refresh, so the complete booking needs another end
		// scroll before it can be opened.
		scrollToEnd(rows);
		waitFor(() -> Book_CoachAdapter.Myclasslist_Coach.size() == 11);
		assertEquals("张伟", text(open(list, "complete", CoachDetail_EndActivity.class).findViewById(R.id.coachdetails_main), R.id.com_name));
	}

	/** A paid booking more than three hours ahead is cancelled from its detail; the slot opens again. */
	@Test
	public void cancelBookingMoreThanThreeHoursAhead() throws Exception {
		String token = logIn();
		booked(token, "hadPay");
		CoachOrderDetailStepOneAty detail = open(myBookings(), "hadPay", CoachOrderDetailStepOneAty.class);
		detail.findViewById(R.id.coachorderdetails_btn).performClick();
		confirmDialog();
		waitFor(() -> detail.findViewById(R.id.Box_HeadText).isShown());
		assertFalse(detail.findViewById(R.id.coachorderdetails_btn).isShown());
		assertEquals("payCancle", latest(token).getString("orderStatus"));
		// The cancelled booking no longer holds the slot: its privateEducationId reads 0.
		assertEquals("0", latest(token).getString("privateEducationId"));
	}

	/** A booking cancelled elsewhere: its detail reply (code 100) unlocks the list, and the list opened again shows it cancelled. */
	@Test
	public void bookingCancelledElsewhereUnlocksAndListOpenedAgainShowsIt() throws Exception {
		String token = logIn();
		String id = booked(token, "hadPay");
		BookingCoachAty list = myBookings();
		// Deleted on the backend after the list loaded, so the row still shows hadPay when it is
		// tapped.
		call("privateEducationTrade/delete", "accessToken", token, "privateEducationId", id);
		((ListView) list.findViewById(R.id.bookcoach_listview)).performItemClick(null, 0, 0);
		waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
		// A new home screen and list read the backend again, and row 0 must now be payCancle.
		HomePageAty home = Robolectric.buildActivity(HomePageAty.class).setup().get();
		home.findViewById(R.id.tablayout_me).performClick();
		waitFor(() -> home.findViewById(R.id.me_layout_coach) != null);
		home.findViewById(R.id.me_layout_coach).performClick();
		next(home, BookingCoachAty.class);
		waitFor(() -> "payCancle".equals(Book_CoachAdapter.Myclasslist_Coach.get(0).getOrderStatus()));
	}

	/** A list reply that is not JSON (the backend's event page, '#' keeps the route out of the request) unlocks my bookings and ends the refresh. */
	@Test
	public void myBookingsReplyNotJsonUnlocksAndEndsTheRefresh() throws Exception {
		logIn();
		HomePageAty home = Robolectric.buildActivity(HomePageAty.class).setup().get();
		home.findViewById(R.id.tablayout_me).performClick();
		waitFor(() -> home.findViewById(R.id.me_layout_coach) != null);
		home.findViewById(R.id.me_layout_coach).performClick();
		// Changed after the tap but before next returns the bookings screen, so that screen's list
		// request gets the event page; the address is not set back here.
		System.setProperty("fitpass.backend", "http://127.0.0.1:" + server.port() + "/files/event1.html#");
		BookingCoachAty list = next(home, BookingCoachAty.class);
		waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
		SwipeRefreshLayout swipe = (SwipeRefreshLayout) list.findViewById(R.id.swip_index);
		swipe.setRefreshing(true);
		list.onRefresh();
		// The refresh's reply is that page as well, and it must still end the spinner.
		waitFor(() -> !swipe.isRefreshing());
	}

	/**
	 * A started booking (陈强's 00:00 slot today, booked while the backend's clock stood before it):
	 * ending it before the backend's clock reaches it gives the code 100 toast; then it ends, is
	 * reviewed with stars, text and a picked photo, and its detail shows the review.
	 */
	@Test
	public void endStartedBookingReviewItAndSeeTheReview() throws Exception {
		String token = logIn();
		JSONObject slot = new JSONObject(call("coach/getCoachDetail", "id", "5")).getJSONObject("data").getJSONArray("privateList").getJSONObject(0);
		// Slot 0 of this coach started before now.
		assertTrue(slot.getLong("startTime") < now());
		// Puts the backend's clock 14400 s before the slot's start, e.g. a start 600 s ago gives a
		// shift of -15000, so the booking is accepted as still ahead.
		server.shift = slot.getLong("startTime") - now() - 14400;
		booked(token, slot, "hadPay");
		CoachOrderDetailStepOneAty detail = open(myBookings(), "hadPay", CoachOrderDetailStepOneAty.class);
		assertEquals("确认课程结束", text(detail, R.id.coachorderdetails_btn));
		detail.findViewById(R.id.coachorderdetails_btn).performClick();
		confirmDialog();
		// With the shift still in place the backend's clock is before the start, so ending is
		// refused.
		waitForToast("未到结束时间的私教无法结束");

		// Back at real time, the backend's clock is past the start and ending succeeds.
		server.shift = 0;
		detail.findViewById(R.id.coachorderdetails_btn).performClick();
		confirmDialog();
		PublishCommetAty review = next(detail, PublishCommetAty.class);
		((RatingBar) review.findViewById(R.id.ratingbar)).setRating(4);
		((EditText) review.findViewById(R.id.Evaluate_content)).setText("动作讲解清楚");
		pickPhoto(review);
		// The picked photo is a large square one: it is sent scaled down.
		ImageIO.write(new BufferedImage(1300, 1300, BufferedImage.TYPE_INT_RGB), "png", new File(RuntimeEnvironment.getApplication().getCacheDir(), "gym.png"));
		review.findViewById(R.id.Public_Comment_btn).performClick();
		assertEquals("“动作讲解清楚”", text(next(review, Evaluate_laterActivity.class), R.id.Evalute_later_text));
		JSONObject stored = new JSONObject(call("privateEducationTrade/get", "accessToken", token, "privateEducationId",
				slot.getString("privateEducationId"))).getJSONObject("data");
		assertEquals("complete", stored.getString("state"));
		assertEquals("4", stored.getJSONObject("evaluateList").getString("evaluation"));
		assertEquals(1, stored.getJSONObject("evaluateList").getJSONArray("photoList").length());
		// The stored photo is 650 wide, half of the 1300 written.
		assertEquals(650, ImageIO.read(new URL(stored.getJSONObject("evaluateList").getJSONArray("photoList").getString(0))).getWidth());

		CoachDetail_EndActivity end = open(myBookings(), "complete", CoachDetail_EndActivity.class);
		assertTrue(end.findViewById(R.id.Star_Box).isShown());
		assertFalse(end.findViewById(R.id.Evaluate_Hint).isShown());
		end.findViewById(R.id.evaluate_picture).performClick();
		Evaluate_laterActivity later = next(end, Evaluate_laterActivity.class);
		assertEquals("“动作讲解清楚”", text(later, R.id.Evalute_later_text));
		assertEquals(4f, ((RatingBar) later.findViewById(R.id.ratingbar)).getRating(), 0);
		assertEquals(1, ((GridView) later.findViewById(R.id.evaluate_gridview)).getAdapter().getCount());
	}

	/**
	 * Reviewed meanwhile elsewhere, the refused review keeps the screen and what was written; after
	 * a password change elsewhere the photo upload is refused and the screen is freed.
	 */
	@Test
	public void refusedReviewKeepsScreenAndRefusedUploadFreesIt() throws Exception {
		String token = logIn();
		String id = booked(token, "complete");
		CoachDetail_EndActivity end = open(myBookings(), "complete", CoachDetail_EndActivity.class);
		end.findViewById(R.id.evaluate_picture).performClick();
		PublishCommetAty review = next(end, PublishCommetAty.class);
		((EditText) review.findViewById(R.id.Evaluate_content)).setText("动作讲解清楚");
		// The booking is reviewed on the backend after the review screen opened, so publishing
		// from the app is refused.
		call("privateEducationTrade/evaluate", "accessToken", token, "privateEducationId", id, "evaluate", "5", "content", "很专业");
		review.findViewById(R.id.Public_Comment_btn).performClick();
		waitForToast("评论异常");
		assertFalse(ShadowToast.showedToast("评论成功"));
		assertFalse(review.isFinishing());
		assertEquals("动作讲解清楚", text(review, R.id.Evaluate_content));

		// The password is changed on the backend with both values passed through Utils.encryption;
		// the photo upload after it is refused.
		call("phoneUser/updatePassword", "accessToken", token, "oldPassword", Utils.encryption("secret1"), "newPassword", Utils.encryption("secret2"));
		pickPhoto(review);
		review.findViewById(R.id.Public_Comment_btn).performClick();
		waitForToast("图片上传失败,请检查网络或图片");
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
	}

	/** A finished booking reviewed without photos: its detail shows the review, and takes a complaint (not an empty one). */
	@Test
	public void finishedBookingShowsReviewWithoutPhotosAndTakesComplaint() throws Exception {
		String token = logIn();
		call("privateEducationTrade/evaluate", "accessToken", token, "privateEducationId", booked(token, "complete"),
				"evaluate", "5", "content", "很专业");
		CoachDetail_EndActivity end = open(myBookings(), "complete", CoachDetail_EndActivity.class);
		end.findViewById(R.id.evaluate_picture).performClick();
		Evaluate_laterActivity review = next(end, Evaluate_laterActivity.class);
		assertEquals("“很专业”", text(review, R.id.Evalute_later_text));
		assertFalse(review.findViewById(R.id.evaluate_gridview).isShown());
		end.findViewById(R.id.private_complaint).performClick();
		ComplaintActivity complaint = next(end, ComplaintActivity.class);
		complaint.findViewById(R.id.Complaint_btn).performClick();
		// An empty complaint is refused with a toast before anything is sent.
		waitForToast("投诉内容不能为空！");
		((EditText) complaint.findViewById(R.id.Complaint_content)).setText("迟到二十分钟");
		complaint.findViewById(R.id.Complaint_btn).performClick();
		waitForToast("投诉成功！");
		assertTrue(complaint.isFinishing());
	}

	/** Chat with the coach from a booking; the message centre lists the conversation and opens it. */
	@Test
	public void chatWithCoachAndFindItInMessageCentre() throws Exception {
		String token = logIn();
		booked(token, "noPay");
		OrderConfirmedAty order = open(myBookings(), "noPay", OrderConfirmedAty.class);
		order.findViewById(R.id.orderconfirmed_main).findViewById(R.id.com_chat).performClick();
		ChatAty chat = next(order, ChatAty.class);
		assertEquals("张伟", text(chat.findViewById(R.id.chat_top_layout), R.id.topbar_title));
		ListView messages = (ListView) chat.findViewById(R.id.chat_content_listview);
		// Messages already on screen; the new message is drawn at this index.
		int sent = messages.getAdapter().getCount();
		((EditText) chat.findViewById(R.id.et_sendmessage)).setText("明天几点到场？");
		chat.findViewById(R.id.chat_sendmessage).performClick();
		assertEquals("明天几点到场？", row(messages, sent, R.id.tv_chatcontent));
		// Sending clears the input box.
		assertEquals("", text(chat, R.id.et_sendmessage));

		HomePageAty home = Robolectric.buildActivity(HomePageAty.class).setup().get();
		home.findViewById(R.id.tablayout_me).performClick();
		waitFor(() -> home.findViewById(R.id.my_message) != null);
		home.findViewById(R.id.my_message).performClick();
		Message_CenterActivity centre = next(home, Message_CenterActivity.class);
		ListView list = (ListView) centre.findViewById(R.id.message_center_listview);
		// A one-element array so the lambda can store the index; the last matching row wins.
		int[] coach = { -1 };
		waitFor(() -> {
			for (int i = 0; i < list.getAdapter().getCount(); i++) {
				if ("张伟".equals(row(list, i, R.id.message_center_personName))) coach[0] = i;
			}
			return coach[0] >= 0;
		});
		// The dot shows sent + 1, e.g. 3 earlier messages give 4.
		assertEquals("" + (sent + 1), row(list, coach[0], R.id.message_center_numberDot));
		list.performItemClick(null, coach[0], coach[0]);
		ChatAty again = next(centre, ChatAty.class);
		assertEquals("张伟", text(again.findViewById(R.id.chat_top_layout), R.id.topbar_title));
		assertEquals("明天几点到场？", row((ListView) again.findViewById(R.id.chat_content_listview), sent, R.id.tv_chatcontent));
	}

	/** The screens that nothing opens still start and show their content. */
	@Test
	public void unlinkedScreensStart() throws Exception {
		assertEquals(12, ((GridView) Robolectric.buildActivity(GridViewActivity.class).setup().get()
				.findViewById(R.id.gridview)).getAdapter().getCount());
		assertFalse(Robolectric.buildActivity(TestActivity.class).setup().get().isFinishing());
		CoachOrderDetailStepTwoAty two = Robolectric.buildActivity(CoachOrderDetailStepTwoAty.class).setup().get();
		assertEquals("私教预约详情", text(two.findViewById(R.id.coachorderdetails_topbar), R.id.topbar_title));
		assertTrue(two.findViewById(R.id.coachorderdetails_btn).isShown());
		// The screen gets a time text and the coach data parsed from the backend's detail reply
		// for coach 4.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), OrderConfirmingAty.class).putExtra("AllTime", "明天 10:00-11:00")
				.putExtra("CoachListDeailt", new Gson().fromJson(call("coach/getCoachDetail", "id", "4"), CoachListParser.class).getData());
		OrderConfirmingAty confirming = Robolectric.buildActivity(OrderConfirmingAty.class, intent).setup().get();
		assertEquals("刘芳", text(confirming.findViewById(R.id.orderatper_main), R.id.com_name));
		confirming.findViewById(R.id.orderconfirming_btn).performClick();
		next(confirming, OrderConfirmedAty.class);
	}
}
