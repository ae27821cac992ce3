/*
 * Drives the account screens end to end under Robolectric against the backend replacement started
 * by AppTestBase: registration with avatar and city, login from the me tab or from a class,
 * password reset, and the input errors each screen reports. Tests click views, type into fields
 * and follow started screens with next(). Because replies arrive on other threads, they wait with
 * waitFor or waitForToast. Results are checked both in the UI and by querying the backend directly
 * through call and profile. member() creates an account that exists but leaves the app logged out.
 */
package com.pelveno.fitpasscustom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.pelveno.fitpasscustom.util.SettingUtils;
import com.pelveno.fitpasscustom.util.Utils;
import com.pelveno.fitpasscustom.views.RoundImageView;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.concurrent.Callable;

import backend.BackendServer;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

/**
 * Native graphics make bitmaps hold real pixels, which the avatar test needs when it reads the
 * colour of the shown image.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AccountTest extends AppTestBase {

	@Test
	public void registerFromMeTabWithAvatarAndCityThenMeTabShowsUser() throws Exception {
		// With nobody logged in, the me tab must start MainActivity, the screen offering register
		// or log in.
		MainActivity chooser = next(meTab(), MainActivity.class);
		chooser.findViewById(R.id.main_reger).performClick();
		RegistAty regist = next(chooser, RegistAty.class);
		String phone = newPhone();
		type(regist, R.id.registration_phone, phone);
		regist.findViewById(R.id.registration_getcode).performClick();
		// The code request is asynchronous; waiting for its toast ensures the reply has arrived
		// before BackendServer.lastCode is read.
		waitForToast("已发送到你的手机");
		type(regist, R.id.registration_code, BackendServer.lastCode(phone));
		regist.findViewById(R.id.registration_submit).performClick();
		RegistTwoAty two = next(regist, RegistTwoAty.class);
		// Reaching the second registration step must already have finished the chooser.
		assertTrue(chooser.isFinishing());
		type(two, R.id.registration_mima, "secret1");
		type(two, R.id.registration_suremima, "secret1");
		two.findViewById(R.id.registwo_submit).performClick();
		final PersonInfoAty info = next(two, PersonInfoAty.class);

		// avatar: the album returns a picture the test wrote, the crop returns its bitmap, it is uploaded
		info.findViewById(R.id.coach_headview).performClick();
		ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.dialog_album).performClick();
		// The picture is a solid red 120x120 square written to external storage, so the avatar
		// shown later can be checked by size and colour.
		File picture = new File(Environment.getExternalStorageDirectory(), "picked.png");
		Bitmap square = Bitmap.createBitmap(120, 120, Bitmap.Config.ARGB_8888);
		square.eraseColor(Color.RED);
		FileOutputStream out = new FileOutputStream(picture);
		square.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		IntentForResult album = shadowOf(info).getNextStartedActivityForResult();
		// Request code 1 is the album pick; delivering its result is what makes the screen start
		// the crop below.
		assertEquals(1, album.requestCode);
		shadowOf(info).receiveResult(album.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
		IntentForResult crop = shadowOf(info).getNextStartedActivityForResult();
		// The crop must be asked for exactly the URI the album returned.
		assertEquals(Uri.fromFile(picture), crop.intent.getData());
		// a crop that comes back without its bitmap is passed over, then the one with it
		shadowOf(info).receiveResult(crop.intent, Activity.RESULT_OK, new Intent().putExtra("return-data", true));
		shadowOf(info).receiveResult(crop.intent, Activity.RESULT_OK,
				new Intent().putExtra("data", BitmapFactory.decodeStream(new FileInputStream(picture))));
		// Waiting for the latest dialog to close lets the upload finish before the rest of the
		// form is filled.
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return !ShadowDialog.getLatestDialog().isShowing();
			}
		});

		// The nickname carries the phone number, so the me tab check at the end can tell this
		// account from the others the run creates.
		type(info, R.id.info_schoolage, "新会员" + phone);
		info.findViewById(R.id.zhchang).performClick();
		// The woman option is chosen here; the profile check later expects the sex field to read
		// 女.
		ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.gander_woman).performClick();
		info.findViewById(R.id.info_city).performClick();
		IntentForResult pick = shadowOf(info).getNextStartedActivityForResult();
		// Robolectric only records started intents, so the city picker is built from the intent
		// the form started, and its result is handed back by hand below.
		final LookCitysAty citys = Robolectric.buildActivity(LookCitysAty.class, pick.intent).setup().get();
		final ListView list = (ListView) citys.findViewById(R.id.listView);
		// The city list fills asynchronously; the test waits for more than seven rows before
		// clicking position 1.
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return list.getAdapter() != null && list.getAdapter().getCount() > 7;
			}
		});
		list.performItemClick(null, 1, 1); // the second hot city
		assertTrue(citys.isFinishing());
		// Passing the picker's own result code and intent back lets the form fill its city field
		// from them, which the next assertion checks.
		shadowOf(info).receiveResult(pick.intent, shadowOf(citys).getResultCode(), shadowOf(citys).getResultIntent());
		assertEquals("上海", ((TextView) info.findViewById(R.id.info_name)).getText().toString());
		// The values 28, 165 and 52 typed into these three fields come back as age, height and
		// weight in the profile check below.
		type(info, R.id.info_citycj, "28");
		type(info, R.id.info_highttv, "165");
		type(info, R.id.info_phone, "52");
		info.findViewById(R.id.coach_sbmit).performClick();
		waitForToast("提交成功");
		HomePageAty home = next(info, HomePageAty.class);

		// The profile is read from the backend with the token the app saved, proving that the form
		// reached the server and not only the screen.
		JSONObject me = profile(SettingUtils.getInstance(home).getValue("access_token", null));
		assertEquals("上海", me.getString("city"));
		assertEquals("女", me.getString("sex"));
		assertEquals("28/165/52", me.getString("age") + "/" + me.getString("height") + "/" + me.getString("weight"));
		meTabShows(home, "新会员" + phone);
		final RoundImageView head = (RoundImageView) home.findViewById(R.id.me_headimg);
		// The avatar arrives asynchronously after the me tab shows, so the test polls for a
		// BitmapDrawable before reading any pixels.
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return head.getDrawable() instanceof BitmapDrawable;
			}
		});
		// The URL the app stored under HEADPHOTO must equal the photo URL the backend saved for
		// the profile.
		assertEquals(me.getString("photo"), SettingUtils.getInstance(home).getValue("HEADPHOTO", null));
		Bitmap shown = ((BitmapDrawable) head.getDrawable()).getBitmap();
		assertEquals(120, shown.getWidth());
		int middle = shown.getPixel(60, 60);
		// The centre pixel (60,60) is checked with tolerances (red above 200, green below 60)
		// rather than exact 255 and 0; passing shows the red square came through.
		assertTrue(Color.red(middle) > 200 && Color.green(middle) < 60);
	}

	@Test
	public void logInFromMeTabGoesHomeShowingTheUser() throws Exception {
		// member() gives an account that exists but is logged out in the app, so the me tab starts
		// at the chooser.
		String phone = member();
		MainActivity chooser = next(meTab(), MainActivity.class);
		LoginAty login = logInAs(chooser, phone, "secret1");
		waitForToast("登录成功！");
		HomePageAty home = next(login, HomePageAty.class);
		assertTrue(login.isFinishing());
		meTabShows(home, "member" + phone);
		String token = SettingUtils.getInstance(home).getValue("access_token", null);
		// The token the app saved must belong to this phone's account on the backend.
		assertEquals(phone, profile(token).getString("phoneNum"));
		for (ShadowLog.LogItem item : ShadowLog.getLogs()) { // neither the token nor the password sent is logged
			// String.valueOf turns a null log message into text so that contains never throws; the
			// hashed form is searched because that is what Utils.encryption gives.
			assertFalse(item.msg, String.valueOf(item.msg).contains(token) || String.valueOf(item.msg).contains(Utils.encryption("secret1")));
		}
	}

	@Test
	public void logInAskedByAClassReturnsToIt() throws Exception {
		String phone = member();
		// Home is opened directly with nobody logged in, so the login path starts from the class
		// list rather than the me tab.
		HomePageAty home = Robolectric.buildActivity(HomePageAty.class).setup().get();
		final ListView classes = (ListView) home.findViewById(R.id.listView);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return classes.getAdapter() != null && classes.getAdapter().getCount() > 0;
			}
		});
		classes.performItemClick(null, 0, 0);
		Choiceclass_listview_itemActivity detail = next(home, Choiceclass_listview_itemActivity.class);
		// Subscribing while logged out must lead to the chooser instead of booking.
		detail.findViewById(R.id.subscribe_btn).performClick();
		MainActivity chooser = next(detail, MainActivity.class);
		LoginAty login = logInAs(chooser, phone, "secret1");
		waitForToast("登录成功！");
		assertTrue(login.isFinishing());
		assertTrue(chooser.isFinishing());
		// After login both screens finish and login starts nothing, so control goes back to the
		// class detail rather than home.
		assertNull(shadowOf(login).getNextStartedActivity());
	}

	@Test
	public void forgottenPasswordThenLogInWithTheNewOne() throws Exception {
		final String phone = member();
		// The code issued when member() registered is kept, so the new reset code can be told
		// apart from it.
		final String first = BackendServer.lastCode(phone);
		MainActivity chooser = next(meTab(), MainActivity.class);
		chooser.findViewById(R.id.main_login).performClick();
		LoginAty login = next(chooser, LoginAty.class);
		login.findViewById(R.id.login_forgetv).performClick();
		ResetAty reset = next(login, ResetAty.class);
		type(reset, R.id.registrat_phone, phone);
		reset.findViewById(R.id.registrat_getcode).performClick();
		// The wait ends once the backend holds a code for the phone other than the registration
		// one, meaning the reset code has been issued.
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return !first.equals(BackendServer.lastCode(phone));
			}
		});
		type(reset, R.id.registrat_code, BackendServer.lastCode(phone));
		reset.findViewById(R.id.reset_submit).performClick();
		ResetwoAty two = next(reset, ResetwoAty.class);
		type(two, R.id.resetwo_mima, "newpass2");
		type(two, R.id.resetwo_suremima, "newpass2");
		two.findViewById(R.id.resetwo_submit).performClick();
		waitForToast("重置密码成功");
		// After the reset the app returns to the chooser, and both logins below are started from
		// it.
		MainActivity again = next(two, MainActivity.class);
		// The old password must now fail and the new one succeed.
		login = logInAs(again, phone, "secret1");
		waitForToast("用户名或密码错误！");
		login = logInAs(again, phone, "newpass2");
		waitForToast("登录成功！");
		next(login, HomePageAty.class);
	}

	@Test
	public void registerRejectsEmptyPhoneWrongCodeAndBadPasswords() throws Exception {
		// The checks run in order on one screen: an empty phone, a five-digit number, an already
		// registered number, then a fresh number with a made-up code.
		RegistAty regist = Robolectric.buildActivity(RegistAty.class).setup().get();
		regist.findViewById(R.id.registration_getcode).performClick();
		waitForToast("请填写手机号");
		type(regist, R.id.registration_phone, "12345");
		regist.findViewById(R.id.registration_getcode).performClick();
		waitForToast("手机号格式不对");
		type(regist, R.id.registration_phone, member());
		regist.findViewById(R.id.registration_getcode).performClick();
		waitForToast("手机号已经被注册");
		String phone = newPhone();
		type(regist, R.id.registration_phone, phone);
		regist.findViewById(R.id.registration_getcode).performClick();
		waitForToast("已发送到你的手机");
		type(regist, R.id.registration_code, "1234567");
		regist.findViewById(R.id.registration_submit).performClick();
		waitForToast("验证码错误！");

		// The second step is opened directly with the extras it reads, phoneNum and code, so the
		// first step is not repeated.
		Intent passwords = new Intent().putExtra("phoneNum", phone).putExtra("code", BackendServer.lastCode(phone));
		RegistTwoAty two = Robolectric.buildActivity(RegistTwoAty.class, passwords).setup().get();
		type(two, R.id.registration_mima, "secret1");
		type(two, R.id.registration_suremima, "secret2");
		two.findViewById(R.id.registwo_submit).performClick();
		waitForToast("两次填写的密码不一致");
		// Matching confirmation passes here, so only the five-character length trips the
		// six-character minimum.
		type(two, R.id.registration_mima, "abc12");
		type(two, R.id.registration_suremima, "abc12");
		two.findViewById(R.id.registwo_submit).performClick();
		waitForToast("密码长度不得低于6位");
		// Login answering 101 for this phone shows that neither rejected attempt created the
		// account.
		assertEquals("{\"code\":101}", call("phoneUser/login", "phoneNum", phone, "password", "x"));

		System.setProperty("fitpass.backend", "http://127.0.0.1:1"); // the request fails: the button works again
		RegistAty offline = Robolectric.buildActivity(RegistAty.class).setup().get();
		type(offline, R.id.registration_phone, newPhone());
		final View getCode = offline.findViewById(R.id.registration_getcode);
		getCode.performClick();
		// Checked right after the click: the button is disabled before the request has failed.
		assertFalse(getCode.isEnabled());
		waitFor(() -> getCode.isEnabled());
	}

	@Test
	public void logInAndResetRejectWrongInput() throws Exception {
		String phone = member();
		// Login is opened on its own, and sure_login with an empty phone must stop before any
		// request.
		LoginAty login = Robolectric.buildActivity(LoginAty.class).setup().get();
		login.findViewById(R.id.sure_login).performClick();
		waitForToast("请填写手机号");
		type(login, R.id.login_phone, phone);
		type(login, R.id.login_mima, "secret9");
		login.findViewById(R.id.sure_login).performClick();
		waitForToast("用户名或密码错误！");
		type(login, R.id.login_phone, newPhone());
		login.findViewById(R.id.sure_login).performClick();
		waitForToast("该账号尚未注册！");
		// No failed attempt may leave a token saved.
		assertNull(SettingUtils.getInstance(login).getValue("access_token", null));

		// The reset screens get a made-up code. ResetwoAty reads phone and code from its extras,
		// and the backend refuses the reset because of that code.
		ResetAty reset = Robolectric.buildActivity(ResetAty.class).setup().get();
		type(reset, R.id.registrat_phone, phone);
		type(reset, R.id.registrat_code, "1234567");
		reset.findViewById(R.id.reset_submit).performClick();
		waitForToast("验证码错误");
		Intent passwords = new Intent().putExtra("phone", phone).putExtra("code", "1234567");
		ResetwoAty two = Robolectric.buildActivity(ResetwoAty.class, passwords).setup().get();
		type(two, R.id.resetwo_mima, "newpass1");
		type(two, R.id.resetwo_suremima, "newpass2");
		two.findViewById(R.id.resetwo_submit).performClick();
		waitForToast("两次输入密码不一致");
		// Once the two fields match, only the made-up code is left to make the reset fail.
		type(two, R.id.resetwo_suremima, "newpass1");
		two.findViewById(R.id.resetwo_submit).performClick();
		waitForToast("密码重置失败");
	}

	/** Home with nobody logged in, me tab clicked. */
	private static HomePageAty meTab() {
		HomePageAty home = Robolectric.buildActivity(HomePageAty.class).setup().get();
		home.findViewById(R.id.tablayout_me).performClick();
		return home;
	}

	private static void meTabShows(final HomePageAty home, final String nickname) throws Exception {
		home.findViewById(R.id.tablayout_me).performClick();
		// The nickname shows only after the profile reply, so the text is polled; a view not found
		// yet counts as not shown.
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				TextView name = (TextView) home.findViewById(R.id.me_headcompanytv);
				return name != null && nickname.equals(name.getText().toString());
			}
		});
	}

	/**
	 * Returns the login screen after submitting, and the caller waits for its toast.
	 */
	private static LoginAty logInAs(MainActivity chooser, String phone, String password) throws Exception {
		chooser.findViewById(R.id.main_login).performClick();
		LoginAty login = next(chooser, LoginAty.class);
		type(login, R.id.login_phone, phone);
		type(login, R.id.login_mima, password);
		login.findViewById(R.id.sure_login).performClick();
		return login;
	}

	/** A member with a full profile and password secret1, not logged in on the app; its phone. */
	private static String member() throws Exception {
		// logIn saves the token in the app's settings; the next call undoes that on the app side,
		// while the token is still used to read the phone back.
		String token = logIn();
		SettingUtils.getInstance(RuntimeEnvironment.getApplication()).CanCleToKen();
		return profile(token).getString("phoneNum");
	}

	private static JSONObject profile(String token) throws Exception {
		// userClient/get returns the profile under data, and callers read phoneNum and the profile
		// fields from that object.
		return new JSONObject(call("userClient/get", "accessToken", token)).getJSONObject("data");
	}

	/**
	 * Replaces the whole field text, so typing again into the same field overwrites the earlier
	 * value, as the error tests rely on.
	 */
	private static void type(Activity activity, int id, String text) {
		((EditText) activity.findViewById(id)).setText(text);
	}
}
