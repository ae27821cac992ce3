/*
 * Checks the backend replacement's replies as they come through the app's own NetworkRequest
 * calls. It covers registration and login codes, token checks, and the class and coach lists,
 * which are parsed with Gson into the models the screens use. Every request goes through send,
 * which blocks on the main looper until an APICallBack fires and then returns the body or a
 * failure marker. json and code read fields from that reply.
 */
package com.pelveno.fitpasscustom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.util.Base64;

import com.google.gson.Gson;
import com.pelveno.fitpasscustom.bean.PrivateCoachList;
import com.pelveno.fitpasscustom.model.ClassListModel;
import com.pelveno.fitpasscustom.network.APICallBack;
import com.pelveno.fitpasscustom.network.NetworkRequest;
import com.pelveno.fitpasscustom.parser.ClassListParsing;
import com.pelveno.fitpasscustom.parser.PrivateCoachListParsing;
import com.pelveno.fitpasscustom.util.Utils;

import java.util.List;
import java.util.function.Consumer;

import backend.BackendServer;

import org.json.JSONObject;
import org.junit.Test;

/** The backend replacement as the app's own NetworkRequest reaches it, replies read as the screens read them. */
public class BackendTest extends AppTestBase {
	/** The position of venue 3 (中关村瑜伽馆), where coach 李娜 teaches: nearest first. */
	private static final String LAT = "39.9834", LNG = "116.316";

	/** Sends one request through NetworkRequest and waits for the reply on the main looper. */
	private static String send(Consumer<NetworkRequest> request) throws Exception {
		// A one-element array lets the anonymous callback store the reply, and waitFor pumps the
		// main looper until either callback fills it.
		final String[] reply = new String[1];
		request.accept(new NetworkRequest(new APICallBack() {
			public void apiOnSuccess(int key, String result) {
				reply[0] = result;
			}

			public void apiOnFailure(int key, String result) {
				// The prefix makes json() throw a JSONException on a failed request, rather than
				// the failure passing as data.
				reply[0] = "failed: " + result;
			}
		}));
		waitFor(() -> reply[0] != null);
		return reply[0];
	}

	private static JSONObject json(Consumer<NetworkRequest> request) throws Exception {
		return new JSONObject(send(request));
	}

	private static int code(Consumer<NetworkRequest> request) throws Exception {
		return json(request).getInt("code");
	}

	/** Registers a member through the app's calls and returns the token create gave. */
	private static String register(String phone, String password) throws Exception {
		assertEquals(0, code(n -> n.getVerCode(1001, phone)));
		// lastCode gives the code the backend issued for this phone, so both judgeVerCode and
		// createUser use the real one.
		String sms = BackendServer.lastCode(phone);
		assertEquals(0, code(n -> n.judgeVerCode(1002, phone, sms)));
		JSONObject created = json(n -> n.createUser(1003, phone, sms, password));
		assertEquals(0, created.getInt("code"));
		return created.getJSONObject("data").getString("accessToken");
	}

	@Test
	public void registerThenLogInAsksForProfileUntilItIsFilled() throws Exception {
		String phone = newPhone();
		String token = register(phone, "secret1");
		// A fresh account with no profile gets 115 even from getUserInfo.
		assertEquals(115, code(n -> n.getUserInfo(1030, token)));

		// While the profile is empty, login also answers 115 but puts a usable token in extra, as
		// a JSON string that is parsed again.
		JSONObject first = json(n -> n.userLogin(1004, phone, Utils.encryption("secret1")));
		assertEquals(115, first.getInt("code"));
		String extraToken = new JSONObject(first.getString("extra")).getString("accessToken");
		assertEquals(0, code(n -> n.updateClientInfo(1008, extraToken, "小明", "北京", "http://x/p.png", "1", "28", "180", "75")));
		JSONObject info = json(n -> n.getUserInfo(1030, extraToken));
		assertEquals(0, info.getInt("code"));
		assertEquals("小明", info.getJSONObject("data").getString("nickname"));

		// Once the profile is filled, a second login answers 0 with a new token and the IM fields;
		// imPassword must Base64-decode to a non-empty string.
		JSONObject login = json(n -> n.userLogin(1004, phone, Utils.encryption("secret1")));
		assertEquals(0, login.getInt("code"));
		JSONObject data = login.getJSONObject("data");
		String newToken = data.getString("accessToken");
		assertEquals(0, code(n -> n.getUserInfo(1030, newToken)));
		assertFalse(data.getString("imAccount").isEmpty());
		assertFalse(new String(Base64.decode(data.getString("imPassword"), Base64.DEFAULT)).isEmpty());
	}

	@Test
	public void registrationErrorCodes() throws Exception {
		String phone = newPhone();
		// Code 100 rejects a malformed phone before any code is sent.
		assertEquals(100, code(n -> n.getVerCode(1001, "12345")));
		assertEquals(0, code(n -> n.getVerCode(1001, phone)));
		// The wrong code is chosen to differ from whatever was issued: 000000, or 111111 if 000000
		// was the real one.
		String wrong = BackendServer.lastCode(phone).equals("000000") ? "111111" : "000000";
		assertEquals(110, code(n -> n.judgeVerCode(1002, phone, wrong)));
		assertEquals(110, code(n -> n.createUser(1003, phone, wrong, "secret1")));

		String taken = newPhone();
		register(taken, "secret1");
		// An already registered phone gets 105 when asking for a new code.
		assertEquals(105, code(n -> n.getVerCode(1001, taken)));
	}

	@Test
	public void logInErrorCodesAndUnknownToken() throws Exception {
		String phone = newPhone();
		register(phone, "secret1");
		// Codes: 100 for a malformed phone, 101 for an unknown phone, 102 for a wrong password on
		// a known one.
		assertEquals(100, code(n -> n.userLogin(1004, "1380000", Utils.encryption("secret1"))));
		assertEquals(101, code(n -> n.userLogin(1004, newPhone(), Utils.encryption("secret1"))));
		assertEquals(102, code(n -> n.userLogin(1004, phone, Utils.encryption("secret2"))));
		// create took the plain password; login must send its hash
		assertEquals(102, code(n -> n.userLogin(1004, phone, "secret1")));
		// 106 is the reply for a token the backend never issued.
		assertEquals(106, code(n -> n.getUserInfo(1030, "no-such-token")));
	}

	private static List<ClassListModel> classes(String[] days, String type, String area) throws Exception {
		// days[0] and days[1] bound the range, and the class start times are compared with them as
		// longs.
		ClassListParsing parsed = new Gson().fromJson(send(n -> n.getTuanClassList(1013, days[0], days[1], type, area, null, null)),
				ClassListParsing.class);
		assertEquals(0, parsed.getCode());
		return parsed.getData();
	}

	@Test
	public void everyDayTabHasClassesAndFiltersHold() throws Exception {
		for (int day = 0; day < 7; day++) {
			// getAppointTime(day) gives the bounds for the day tab at index 0 to 6. Every class
			// returned must start within them, both ends inclusive.
			String[] range = Utils.getAppointTime(day);
			List<ClassListModel> list = classes(range, "0", null);
			assertFalse("day " + day, list.isEmpty());
			for (ClassListModel c : list) {
				long start = Long.parseLong(c.getStartTime());
				assertTrue(start >= Long.parseLong(range[0]) && start <= Long.parseLong(range[1]));
			}
		}
		// The week runs from the start of day 0 to the end of day 6, so the type and area filters
		// are checked across all seven days.
		String[] week = { Utils.getAppointTime(0)[0], Utils.getAppointTime(6)[1] };
		List<ClassListModel> yoga = classes(week, "6", "海淀区");
		assertFalse(yoga.isEmpty());
		for (ClassListModel c : yoga) {
			assertEquals("6", c.getType());
			assertEquals("海淀区", c.getVenue().getArea());
		}
		// Type 6 has no classes in 丰台区, so the area filter really removes classes.
		assertTrue(classes(week, "6", "丰台区").isEmpty());
	}

	private static List<PrivateCoachList> coaches(String type, String area, String page, String num, String sort) throws Exception {
		// Every coach query uses the fixed LAT/LNG, so distances and the nearest-first order are
		// measured from that venue.
		PrivateCoachListParsing parsed = new Gson().fromJson(send(n -> n.getPrivatecoachList(1024, type, area, page, num, sort, LAT, LNG)),
				PrivateCoachListParsing.class);
		assertEquals(0, parsed.getCode());
		return parsed.getData();
	}

	@Test
	public void coachListSortsFiltersAndPages() throws Exception {
		// Sort 1 orders by distance, 2 by price ascending and 3 by star descending, as the loop
		// below checks across the first ten entries.
		List<PrivateCoachList> near = coaches(null, null, "1", "10", "1");
		assertEquals(10, near.size());
		assertEquals("李娜", near.get(0).getName());
		List<PrivateCoachList> cheap = coaches(null, null, "1", "10", "2");
		List<PrivateCoachList> best = coaches(null, null, "1", "10", "3");
		for (int i = 1; i < 10; i++) {
			assertTrue(Double.parseDouble(near.get(i - 1).getDistance()) <= Double.parseDouble(near.get(i).getDistance()));
			assertTrue(Double.parseDouble(cheap.get(i - 1).getPrice()) <= Double.parseDouble(cheap.get(i).getPrice()));
			assertTrue(Integer.parseInt(best.get(i - 1).getStar()) >= Integer.parseInt(best.get(i).getStar()));
		}
		List<PrivateCoachList> yoga = coaches("6", null, "1", "10", "1");
		assertEquals(1, yoga.size());
		assertEquals("李娜", yoga.get(0).getName());
		// the coach screen cuts the district's last character, as it does for "全部"
		assertEquals(2, coaches(null, "丰台", "1", "10", "2").size());
		// Page 2 with ten per page holds two coaches, so twelve coaches match in all.
		assertEquals(2, coaches(null, null, "2", "10", "1").size());
	}
}
