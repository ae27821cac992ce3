package com.pelveno.fitpasscustom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.pelveno.fitpasscustom.me.AboutThisAppAty;
import com.pelveno.fitpasscustom.me.My_SetUpActivity;
import com.pelveno.fitpasscustom.me.NewEventAty;
import com.pelveno.fitpasscustom.me.NewEventDetailsAty;
import com.pelveno.fitpasscustom.me.Setting_ResetPsdAty;
import com.pelveno.fitpasscustom.me.TermAty;
import com.pelveno.fitpasscustom.util.SettingUtils;
import com.pelveno.fitpasscustom.wxapi.WXEntryActivity;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.WXApiImpl;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

public class SettingsTest extends AppTestBase {
	private ActivityController<HomePageAty> home;

	/** Starts the app and opens the me tab. */
	private HomePageAty meTab() {
		home = Robolectric.buildActivity(HomePageAty.class).setup();
		home.get().findViewById(R.id.tablayout_me).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		return home.get();
	}

	private static String token() {
		return SettingUtils.getInstance(RuntimeEnvironment.getApplication()).getValue("access_token", null);
	}

	private static void type(Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	private My_SetUpActivity settings() throws Exception {
		HomePageAty me = meTab();
		me.findViewById(R.id.my_setup).performClick();
		return next(me, My_SetUpActivity.class);
	}

	@Test
	public void changePasswordThenLogInWithTheNewOne() throws Exception {
		String phone = new JSONObject(call("userClient/get", "accessToken", logIn())).getJSONObject("data").getString("phoneNum");
		String old = token();
		My_SetUpActivity setup = settings();
		setup.findViewById(R.id.setting_resetpsd).performClick();
		Setting_ResetPsdAty reset = next(setup, Setting_ResetPsdAty.class);
		assertEquals("修改密码", ((TextView) reset.findViewById(R.id.topbar_title)).getText().toString());

		type(reset, R.id.old_psw, "secret1");
		reset.findViewById(R.id.set_submit).performClick();
		waitForToast("请填写密码");
		type(reset, R.id.new_psw, "newpass2");
		type(reset, R.id.subnew_psw, "newpass3");
		reset.findViewById(R.id.set_submit).performClick();
		waitForToast("两次输入的密码不一致");
		type(reset, R.id.subnew_psw, "newpass2");
		reset.findViewById(R.id.set_submit).performClick();
		waitForToast("修改密码成功");
		assertTrue(reset.isFinishing());
		assertNotEquals(old, token());
		assertEquals("106", new JSONObject(call("userClient/get", "accessToken", old)).getString("code"));

		setup.findViewById(R.id.write_off).performClick();
		MainActivity main = next(setup, MainActivity.class);
		main.findViewById(R.id.main_login).performClick();
		LoginAty login = next(main, LoginAty.class);
		type(login, R.id.login_phone, phone);
		type(login, R.id.login_mima, "secret1");
		login.findViewById(R.id.sure_login).performClick();
		waitForToast("用户名或密码错误！");
		type(login, R.id.login_mima, "newpass2");
		login.findViewById(R.id.sure_login).performClick();
		next(login, HomePageAty.class);
		assertEquals("登录成功！", ShadowToast.getTextOfLatestToast());
		assertEquals("0", new JSONObject(call("userClient/get", "accessToken", token())).getString("code"));
	}

	@Test
	public void aboutTermsAndFeedback() throws Exception {
		logIn();
		My_SetUpActivity setup = settings();
		setup.findViewById(R.id.aboutapp).performClick();
		AboutThisAppAty about = next(setup, AboutThisAppAty.class);
		assertEquals("关于app", ((TextView) about.findViewById(R.id.topbar_title)).getText().toString());
		about.findViewById(R.id.topbar_back).performClick();
		assertTrue(about.isFinishing());

		setup.findViewById(R.id.appterm).performClick();
		TermAty term = next(setup, TermAty.class);
		assertEquals("用户条款", ((TextView) term.findViewById(R.id.topbar_title)).getText().toString());
		assertEquals(term.getString(R.string.notice_tv),
				shadowOf((WebView) term.findViewById(R.id.term_web)).getLastLoadDataWithBaseURL().data);

		setup.findViewById(R.id.setting_feedback).performClick();
		Intent mail = shadowOf(setup).getNextStartedActivity();
		assertEquals(Intent.ACTION_SENDTO, mail.getAction());
		assertEquals("mailto:support@mail.example", mail.getDataString());
	}

	@Test
	public void logOutShowsTheMeTabLoggedOut() throws Exception {
		String token = logIn();
		String nickname = new JSONObject(call("userClient/get", "accessToken", token)).getJSONObject("data").getString("nickname");
		My_SetUpActivity setup = settings();
		final TextView name = (TextView) home.get().findViewById(R.id.me_headcompanytv);
		waitFor(() -> nickname.equals(name.getText().toString()));

		setup.findViewById(R.id.write_off).performClick();
		next(setup, MainActivity.class).findViewById(R.id.Login_Cancle).performClick();
		assertNull(token());
		home.pause().resume();
		assertEquals("未登录", name.getText().toString());

		// Opening the me tab again while logged out sends the user to the login chooser.
		home.get().findViewById(R.id.tablayout_all).performClick();
		home.get().findViewById(R.id.tablayout_me).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		next(home.get(), MainActivity.class);
	}

	@Test
	public void eventsListAndOneEvent() throws Exception {
		logIn();
		HomePageAty me = meTab();
		me.findViewById(R.id.me_newevents).performClick();
		NewEventAty events = next(me, NewEventAty.class);
		final ListView list = (ListView) events.findViewById(R.id.event_lv);
		waitFor(() -> list.getAdapter().getCount() == 3);
		list.measure(0, 0);
		list.layout(0, 0, 480, 2000);
		assertEquals("私教体验周", ((TextView) list.getChildAt(1).findViewById(R.id.eventitem_tv)).getText().toString());

		list.performItemClick(list.getChildAt(1), 1, 1);
		NewEventDetailsAty details = next(events, NewEventDetailsAty.class);
		String url = shadowOf((WebView) details.findViewById(R.id.details_webview)).getLastLoadedUrl();
		assertEquals(new JSONObject(call("office/getActivityList")).getJSONArray("data").getJSONObject(1).getString("url"), url);
	}

	/**
	 * WeChat sign-in is not rebuilt: the stand-in records the request and never answers, so the
	 * test hands WXEntryActivity the refused answers itself. After ERR_OK the code asks WeChat's
	 * own web API for the openid, an outside host that no test reaches.
	 */
	@Test
	public void weChatLoginAsFarAsTheCodeRuns() throws Exception {
		HomePageAty me = meTab();
		MainActivity main = next(me, MainActivity.class);
		main.findViewById(R.id.main_loginout_below).performClick();
		SendAuth.Req req = (SendAuth.Req) WXApiImpl.sentRequests.get(WXApiImpl.sentRequests.size() - 1);
		assertEquals("snsapi_userinfo", req.scope);
		assertTrue(main.isFinishing());

		int[] refused = { BaseResp.ErrCode.ERR_USER_CANCEL, BaseResp.ErrCode.ERR_AUTH_DENIED };
		for (int code : refused) {
			WXEntryActivity entry = Robolectric.buildActivity(WXEntryActivity.class).setup().get();
			SendAuth.Resp resp = new SendAuth.Resp();
			resp.errCode = code;
			entry.onResp(resp);
			assertTrue(entry.isFinishing());
		}
	}
}
