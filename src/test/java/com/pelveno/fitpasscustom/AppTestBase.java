package com.pelveno.fitpasscustom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.widget.GridView;

import com.anshuai.photos.GalleryChooseActivity;
import com.anshuai.photos.GalleryFolderActivity;
import com.pelveno.fitpasscustom.meetcoach.PublishCommetAty;
import com.pelveno.fitpasscustom.util.SettingUtils;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicInteger;

import javax.imageio.ImageIO;

import backend.BackendServer;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowToast;

/**
 * Shared by the job tests: one backend replacement for each test class, the app pointed at it,
 * the guide already seen, and helpers to wait for replies and follow started screens.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
	protected static BackendServer server;
	private static Class<?> serverFor;
	private static final AtomicInteger PHONES = new AtomicInteger(1000);

	@Before
	public void pointAppAtBackend() throws Exception {
		synchronized (AppTestBase.class) {
			if (serverFor != getClass()) {
				if (server != null) {
					server.stop();
				}
				server = BackendServer.start(0);
				serverFor = getClass();
			}
		}
		System.setProperty("fitpass.backend", "http://127.0.0.1:" + server.port());
		SettingUtils.getInstance(RuntimeEnvironment.getApplication()).saveValue("guide_view", true);
	}

	/** Runs the main looper until the condition holds (replies arrive on other threads). */
	protected static void waitFor(Callable<Boolean> condition) throws Exception {
		for (int i = 0; i < 500; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.call()) {
				return;
			}
			Thread.sleep(20);
		}
		fail("timed out waiting");
	}

	/** Waits until the activity has started another screen and starts it. */
	protected static <T extends Activity> T next(final Activity from, Class<T> expected) throws Exception {
		final Intent[] started = new Intent[1];
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				started[0] = shadowOf(from).getNextStartedActivity();
				return started[0] != null;
			}
		});
		assertEquals(expected.getName(), started[0].getComponent().getClassName());
		return Robolectric.buildActivity(expected, started[0]).setup().get();
	}

	/** Waits until a toast with this text shows. */
	protected static void waitForToast(final String text) throws Exception {
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return text.equals(ShadowToast.getTextOfLatestToast());
			}
		});
	}

	/** A phone number no other test uses. */
	protected static String newPhone() {
		return "139" + String.format("%08d", PHONES.incrementAndGet());
	}

	/**
	 * Precondition for the jobs that need a member: registers one with a full profile straight
	 * against the backend and saves its token as the app does after logging in.
	 */
	protected static String logIn() throws Exception {
		String phone = newPhone();
		call("phoneUser/getCode", "phoneNum", phone);
		String token = new JSONObject(call("phoneUser/create", "phoneNum", phone, "code",
				BackendServer.lastCode(phone), "password", "secret1")).getJSONObject("data").getString("accessToken");
		call("userClient/update", "accessToken", token, "nickname", "member" + phone, "sex", "1",
				"city", "北京市", "photo", "http://127.0.0.1:" + server.port() + "/files/none.png",
				"age", "30", "height", "175", "weight", "70");
		SettingUtils.getInstance(RuntimeEnvironment.getApplication()).saveValue("access_token", token);
		return token;
	}

	/**
	 * One photo on the device, in the media store as the picker reads it, picked through the album
	 * picker (album -> folder -> photo -> done).
	 */
	protected static void pickPhoto(PublishCommetAty review) throws Exception {
		final File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "gym.png");
		ImageIO.write(new BufferedImage(80, 60, BufferedImage.TYPE_INT_RGB), "png", photo);
		ShadowContentResolver.registerProviderInternal(MediaStore.AUTHORITY, new ContentProvider() {
			public Cursor query(Uri uri, String[] columns, String where, String[] args, String order) {
				MatrixCursor cursor = new MatrixCursor(columns);
				cursor.addRow(new Object[] { photo.getPath() });
				return cursor;
			}

			public boolean onCreate() { return true; }
			public String getType(Uri uri) { return null; }
			public Uri insert(Uri uri, ContentValues values) { return null; }
			public int delete(Uri uri, String where, String[] args) { return 0; }
			public int update(Uri uri, ContentValues values, String where, String[] args) { return 0; }
		});
		review.findViewById(R.id.loading_pic).performClick();
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
				.findViewById(R.id.item_popupwindows_Photo).performClick();
		GalleryFolderActivity folders = next(review, GalleryFolderActivity.class);
		((GridView) folders.findViewById(R.id.gallery_choose_folder)).performItemClick(null, 0, 0);
		GalleryChooseActivity choose = next(folders, GalleryChooseActivity.class);
		((GridView) choose.findViewById(R.id.gridview)).performItemClick(null, 0, 0);
		choose.findViewById(R.id.btn_gallery_folder).performClick();
		shadowOf(folders).receiveResult(choose.getIntent(), shadowOf(choose).getResultCode(), shadowOf(choose).getResultIntent());
		shadowOf(review).receiveResult(folders.getIntent(), shadowOf(folders).getResultCode(), shadowOf(folders).getResultIntent());
		assertEquals(1, ((GridView) review.findViewById(R.id.gallry_gridview)).getAdapter().getCount());
	}

	/** One request to the backend, outside the app. */
	protected static String call(String route, String... keyValues) throws Exception {
		StringBuilder url = new StringBuilder("http://127.0.0.1:" + server.port() + "/?r=" + route);
		for (int i = 0; i < keyValues.length; i += 2) {
			url.append('&').append(keyValues[i]).append('=').append(URLEncoder.encode(keyValues[i + 1], "UTF-8"));
		}
		HttpURLConnection conn = (HttpURLConnection) new URL(url.toString()).openConnection();
		InputStream in = conn.getInputStream();
		ByteArrayOutputStream body = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		for (int n; (n = in.read(buffer)) != -1;) {
			body.write(buffer, 0, n);
		}
		String text = body.toString("UTF-8");
		assertNotNull(text);
		return text;
	}
}
