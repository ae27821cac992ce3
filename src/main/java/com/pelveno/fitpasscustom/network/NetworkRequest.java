/*
 * Builds signed HTTP requests for a backend serving login, coach, group class, order and upload
 * endpoints, and hands each raw response string, or failure message, to one APICallBack tagged
 * with the caller's integer key. Each endpoint method collects its parameters as "name=value&"
 * strings, sorts them, joins them into a query string, appends the app secret, and passes that to
 * Utils.encryption to get a sign value. It then sends url plus query plus sign through apiGetCall
 * or apiPostCall. POST methods also put their fields in a RequestParams body, so those values
 * travel in both the body and the signed query. Every endpoint method of one instance sends that
 * instance's nonce, while the timestamp is read fresh on each call.
 */
package com.pelveno.fitpasscustom.network;

import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import com.pelveno.fitpasscustom.util.Utils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.Collections;

/**
 * One instance holds one callback and one nonce for all the requests it builds, so a new nonce
 * needs a new instance.
 */
public class NetworkRequest {
	/**
	 * Read once per instance from the system property fitpass.backend, with a fixed default
	 * otherwise; each apiUrl is appended to it as is, and the endpoint URLs all begin with "/?r=".
	 */
	private final String BASE_HTTP_PATH = System.getProperty("fitpass.backend", "http://backend.example/service/0/app");
	/**
	 * Sent as the app_id query parameter and included in every signed string.
	 */
	private String app_id = "YOUR_APP_ID";
	/**
	 * Drawn once when the instance is created and never reassigned here, so repeated calls on one
	 * instance reuse the same nonce while only the timestamp changes.
	 */
	private String nonce = Utils.getRandomString();
	private String timestamp = null;
	/**
	 * May be null; both request helpers check it in their callbacks, so with no callback the
	 * responses are dropped.
	 */
	private APICallBack apiCallBack;
	/**
	 * Query parameter names shared by the endpoint methods; SIGN is appended after the signed
	 * string and is never part of it.
	 */
	private static final String APP_ID = "app_id";
	private static final String NONCE = "nonce";
	private static final String TIMESTAMP = "timestamp";
	private static final String SIGN = "sign";
	private static final String STARTTIME = "startTime";
	private static final String ENDTIME = "endTime";
    private static final String ID = "id";

	/**
	 * Stores the callback that receives every result from this instance; null is accepted and
	 * mutes all results.
	 */
	public NetworkRequest(APICallBack apiCallBack) {
		this.apiCallBack = apiCallBack;
	}
	// 时间戳
	public long getTime() {
		return System.currentTimeMillis();
	}

	/**
	 * Sends a GET to the base path plus apiUrl and reports the outcome to the callback under
	 * apiKey, so one callback can tell concurrent requests apart by key.
	 */
	public void apiGetCall(final String apiUrl, final int apiKey) {
		// A fresh HttpUtils per call keeps the timeout setting local to this request.
		HttpUtils http = new HttpUtils();
		// Socket read timeout of 100000 ms, i.e. 100 seconds.
		http.configSoTimeout(100000);
		Log.e("messi", "最终的get:" + BASE_HTTP_PATH);
		// apiUrl is concatenated with no encoding, so the endpoint methods must already have built
		// a complete query string.
		http.send(HttpRequest.HttpMethod.GET, BASE_HTTP_PATH + apiUrl,
				new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException arg0, String arg1) {
						// Without a callback the failure is ignored.
						if (apiCallBack != null) {
							// Only the message string arg1 is forwarded; the HttpException itself
							// is not passed on.
							apiCallBack.apiOnFailure(apiKey, arg1);
						}
					}

					@Override
					public void onSuccess(ResponseInfo<String> arg0) {
						if (apiCallBack != null) {
							// The raw response body string is forwarded unparsed; interpreting it
							// is left to the callback.
							apiCallBack.apiOnSuccess(apiKey, arg0.result);
						}
					}
				});
	}

	/**
	 * Same flow as apiGetCall but as a POST whose body comes from mRequestParams, while the signed
	 * parameters still ride in the URL query.
	 */
	public void apiPostCall(final String apiUrl, RequestParams mRequestParams,
			final int apiKey) {
		// New client per call, as in apiGetCall.
		HttpUtils http = new HttpUtils();
		http.configSoTimeout(100000);
		Log.e("messi", "最终的post:" + BASE_HTTP_PATH);
		// The body is sent as given; the caller fills mRequestParams before calling.
		http.send(HttpRequest.HttpMethod.POST, BASE_HTTP_PATH + apiUrl,
				mRequestParams, new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException arg0, String arg1) {
						// Failure message only, reported under the caller's key.
						if (apiCallBack != null) {
							apiCallBack.apiOnFailure(apiKey, arg1);
						}
					}

					@Override
					public void onSuccess(ResponseInfo<String> arg0) {
						// Raw body string, reported under the caller's key.
						if (apiCallBack != null) {
							apiCallBack.apiOnSuccess(apiKey, arg0.result);
						}
					}
				});
	}

	// 获取验证码
	public void getVerCode(int key,String phoneNum) {
		// Ends with "&" so the joined parameters follow directly; the r parameter itself is not
		// part of the signed string.
		String url = "/?r=phoneUser/getCode" + "&";
		ArrayList<String> mStringList = new ArrayList<String>();
		mStringList.add(APP_ID + "=" + app_id + "&");
		mStringList.add(NONCE + "=" + nonce + "&");
		mStringList.add("phoneNum" + "=" + phoneNum + "&");
		// Seconds, not milliseconds, are signed and sent.
		mStringList.add(TIMESTAMP + "=" + Long.toString(getTime()/1000) + "&");
		// Sorting by the whole "name=value&" string makes the signed order independent of
		// insertion order; String comparison is case-sensitive by code unit, so here the order is
		// app_id, nonce, phoneNum, timestamp.
		Collections.sort(mStringList);
		// Turns the list's toString form into a query string: "[app_id=A&, nonce=N&,
		// phoneNum=138&, timestamp=99&]" loses its first character and its last two ("&]"), then
		// the commas and spaces, giving "app_id=A&nonce=N&phoneNum=138&timestamp=99"; a comma or
		// space inside any value is removed by the same step.
		String zuizhong = mStringList.toString().substring(1,
				mStringList.toString().length() - 2).replace(",", "").replaceAll(" ", "");
		Log.e("messi", "zuizhong");
		// The secret is appended only to the string fed to Utils.encryption and never appears in
		// the URL.
		String good = zuizhong + "&" + "YOUR_APP_SECRET";
		// Final form is the route, the sorted query, then "&sign=" and the value Utils.encryption
		// returns for the signed string.
		final String normalUrl = url + zuizhong + "&" + SIGN
				+ "=" + Utils.encryption(good);
		apiGetCall(normalUrl , key);
			
	}
	//微信登录
	public void GetWeChatLogin(int key,String wechatUsername) {
		// Same signing steps as getVerCode, sent as a GET.
		String url = "/?r=userClient/loginByWechat" + "&";
		ArrayList<String> mStringList = new ArrayList<String>();
		mStringList.add(APP_ID + "=" + app_id + "&");
		mStringList.add(NONCE + "=" + nonce + "&");
		// The "weChat_" prefix is added before signing, so the URL and the signed string both
		// carry the prefixed username.
		mStringList.add("wechatUsername" + "=" + "weChat_"+wechatUsername + "&");
		mStringList.add(TIMESTAMP + "=" + Long.toString(getTime()/1000) + "&");
		Collections.sort(mStringList);
		String zuizhong = mStringList.toString().substring(1,
				mStringList.toString().length() - 2).replace(",", "").replaceAll(" ", "");
		Log.e("messi", "zuizhong");
		String good = zuizhong + "&" + "YOUR_APP_SECRET";
		final String normalUrl = url + zuizhong + "&" + SIGN
				+ "=" + Utils.encryption(good);
		apiGetCall(normalUrl , key);
			
	}

	// 检查验证码
	public void judgeVerCode(int key,String phoneNum, String code) {
		// Same signing steps as getVerCode with code added; sorted order is app_id, code, nonce,
		// phoneNum, timestamp.
		String url = "/?r=phoneUser/checkRegisterCode" + "&";
		ArrayList<String> mStringList = new ArrayList<String>();
		mStringList.add(APP_ID + "=" + app_id + "&");
		mStringList.add(NONCE + "=" + nonce + "&");
		mStringList.add("phoneNum" + "=" + phoneNum + "&");
		mStringList.add("code" + "=" + code + "&");
		mStringList.add(TIMESTAMP + "=" + Long.toString(getTime()/1000) + "&");
		Collections.sort(mStringList);
		String zuizhong = mStringList.toString().substring(1,
				mStringList.toString().length() - 2).replace(",", "").replaceAll(" ", "");
		Log.e("messi", "zuizhong");
		String good = zuizhong + "&" + "YOUR_APP_SECRET";
		final String normalUrl = url + zuizhong + "&" + SIGN
				+ "=" + Utils.encryption(good);
		apiGetCall(normalUrl , key);
			
	}

	// 创建用户
	public void createUser(int key,String phoneNum, String code, String password) {
		// POST whose body carries phoneNum, code and password.
		String url = "/?r=phoneUser/create" + "&";
		RequestParams mRequestParams = new RequestParams();
		mRequestParams.addBodyParameter("phoneNum", phoneNum);
		mRequestParams.addBodyParameter("code", code);
		mRequestParams.addBodyParameter("password", password);
		// The same three values are repeated in the signed list, so the signature covers the body
		// fields, and they also appear in the URL query.
		ArrayList<String> mStringList = new ArrayList<String>();
		mStringList.add(APP_ID + "=" + app_id + "&");
		mStringList.add(NONCE + "=" + nonce + "&");
		mStringList.add("phoneNum" + "=" + phoneNum + "&");
		mStringList.add("code" + "=" + code + "&");
		mStringList.add("password" + "=" + password + "&");
		mStringList.add(TIMESTAMP + "=" + Long.toString(getTime()/1000) + "&");
		Collections.sort(mStringList);
		String zuizhong = mStringList.toString().substring(1,
				mStringList.toString().length() - 2).replace(",", "").replaceAll(" ", "");
		Log.e("messi", "zuizhong");
		String good = zuizhong + "&" + "YOUR_APP_SECRET";
		final String normalUrl = url + zuizhong + "&" + SIGN + "="
				+ Utils.encryption(good);
		// The signed query goes in the URL and the fields go in the body.
		apiPostCall(normalUrl, mRequestParams,key);
			
	}

	// 用户登录
	public void userLogin(int key,String phoneNum, String password) {
		// POST login with phoneNum and password in the body, also signed and placed in the query
		// as in createUser.
		String url = "/?r=phoneUser/login" + "&";
		RequestParams mRequestParams = new RequestParams();
		mRequestParams.addBodyParameter("phoneNum", phoneNum);
		mRequestParams.addBodyParameter("password", password);
		ArrayList<String> mStringList = new ArrayList<String>();
		mStringList.add(APP_ID + "=" + app_id + "&");
		mStringList.add(NONCE + "=" + nonce + "&");
		mStringList.add("phoneNum" + "=" + phoneNum + "&");
		mStringList.add("password" + "=" + password + "&");
		mStringList.add(TIMESTAMP + "=" + Long.toString(getTime()/1000) + "&");
		Collections.sort(mStringList);
		String zuizhong = mStringList.toString().substring(1,
				mStringList.toString().length() - 2).replace(",", "").replaceAll(" ", "");
		Log.e("messi", "zuizhong");
		String good = zuizhong + "&" + "YOUR_APP_SECRET";
		final String normalUrl = url + zuizhong + "&" + SIGN + "="
				+ Utils.encryption(good);
		apiPostCall(normalUrl, mRequestParams,key);
			
	}

	/**
	 * POST carrying only phoneNum in the body, signed the same way.
	 */
	public void resetPasswordRequest(int key,String phoneNum) {
		String url = "/?r=phoneUser/resetPasswordRequest" + "&";
		RequestParams mRequestParams = new RequestParams();
		mRequestParams.addBodyParameter("phoneNum", phoneNum);
		ArrayList<String> mStringList = new ArrayList<String>();
		mStringList.add(APP_ID + "=" + app_id + "&");
		mStringList.add(NONCE + "=" + nonce + "&");
		mStringList.add("phoneNum" + "=" + phoneNum + "&");
		mStringList.add(TIMESTAMP + "=" + Long.toString(getTime()/1000) + "&");
		Collections.sort(mStringList);
		String zuizhong = mStringList.toString().substring(1,
				mStringList.toString().length() - 2).replace(",", "").replaceAll(" ", "");
		Log.e("messi", "zuizhong");
		String good = zuizhong + "&" + "YOUR_APP_SECRET";
		final String normalUrl = url + zuizhong + "&" + SIGN + "="
				+ Utils.encryption(good);
		apiPostCall(normalUrl, mRequestParams, key);
			
	}
	
	
	/**
	 * POST sending orderString in the body and, signed, in the query.
	 */
	public void wxpayCallbackSet(int key,String orderString) {
		String url = "/?r=app/wxPayCallback" + "&";
		RequestParams mRequestParams = new RequestParams();
		mRequestParams.addBodyParameter("orderString", orderString);
		ArrayList<String> mStringList = new ArrayList<String>();
		mStringList.add(APP_ID + "=" + app_id + "&");
		mStringList.add(NONCE + "=" + nonce + "&");
		// The order string is neither encoded nor escaped here; because of the join step any comma
		// or space in it is dropped from the query and the signed string, while the body keeps the
		// original text.
		mStringList.add("orderString" + "=" + orderString + "&");
		mStringList.add(TIMESTAMP + "=" + Long.toString(getTime()/1000) + "&");
		Collections.sort(mStringList);
		String zuizhong = mStringList.toString().substring(1,
				mStringList.toString().length() - 2).replace(",", "").replaceAll(" ", "");
		Log.e("messi", "zuizhong");
		String good = zuizhong + "&" + "YOUR_APP_SECRET";
		final String normalUrl = url + zuizhong + "&" + SIGN + "="
				+ Utils.encryption(good);
		apiPostCall(normalUrl, mRequestParams, key);
			
	}

	/**
	 * GET signed like judgeVerCode, with a different route.
	 */
	public void checkResetCode(int key,String phoneNum, String code) {
		String url = "/?r=phoneUser/checkResetCode" + "&";
		ArrayList<String> mStringList = new ArrayList<String>();
		mStringList.add(APP_ID + "=" + app_id + "&");
		mStringList.add(NONCE + "=" + nonce + "&");
		mStringList.add("phoneNum" + "=" + phoneNum + "&");
		mStringList.add("code" + "=" + code + "&");
		mStringList.add(TIMESTAMP + "=" + Long.toString(getTime()/1000) + "&");
		Collections.sort(mStringList);
		String zuizhong = mStringList.toString().substring(1,
				mStringList.toString().length() - 2).replace(",", "").replaceAll(" ", "");
		Log.e("messi", "zuizhong");
		String good = zuizhong + "&" + "YOUR_APP_SECRET";
		final String normalUrl = url + zuizhong + "&" + SIGN + "="
				+ Utils.encryption(good);
		apiGetCall(normalUrl, key);
			
	}
	/**
	 * GET search by position and keyword; unlike the other methods, it encodes one value before
	 * joining.
	 */
	public void seachCoachList(int key,String lat, String lng,String keyword) {
		String url = "/?r=privateEducation/seachList" + "&";
		ArrayList<String> mStringList = new ArrayList<String>();
		mStringList.add(APP_ID + "=" + app_id + "&");
		mStringList.add(NONCE + "=" + nonce + "&");
		// lat and lng go in as given, so a null becomes the text "null".
		mStringList.add("lat" + "=" + lat + "&");
		mStringList.add("lng" + "=" + lng + "&");
		// The keyword goes into the URL encoded; the signature is over its plain value.
		mStringList.add("keyword" + "=" + Uri.encode(keyword) + "&");
		mStringList.add(TIMESTAMP + "=" + Long.toString(getTime()/1000) + "&");
		Collections.sort(mStringList);
		String zuizhong = mStringList.toString().substring(1,
				mStringList.toString().length() - 2).replace(",", "").replaceAll(" ", "");
		Log.e("messi", "zuizhong");
		// Uri.decode runs over the whole joined string, so a keyword "a b" sits in the URL as
		// "keyword=a%20b", keeping its space through the comma and space stripping, while the
		// signed string holds "keyword=a b"; any percent sequence in lat or lng is decoded too.
		String good = Uri.decode(zuizhong) + "&" + "YOUR_APP_SECRET";
		final String normalUrl = url + zuizhong + "&" + SIGN + "="
				+ Utils.encryption(good);
		apiGetCall(normalUrl, key);
			
	}
	
	/**
	 * POST whose body holds phoneNum, code and the new password, signed as in createUser.
	 */
	public void resetPassword(int key,String phoneNum, String code, String password) {
		String url = "/?r=phoneUser/resetPassword" + "&";
		RequestParams mRequestParams = new RequestParams();
		mRequestParams.addBodyParameter("phoneNum", phoneNum);
		mRequestParams.addBodyParameter("code", code);
		mRequestParams.addBodyParameter("password", password);
		ArrayList<String> mStringList = new ArrayList<String>();
		mStringList.add(APP_ID + "=" + app_id + "&");
		mStringList.add(NONCE + "=" + nonce + "&");
		mStringList.add("phoneNum" + "=" + phoneNum + "&");
		mStringList.add("code" + "=" + code + "&");
		mStringList.add("password" + "=" + password + "&");
		mStringList.add(TIMESTAMP + "=" + Long.toString(getTime()/1000) + "&");
		Collections.sort(mStringList);
		String zuizhong = mStringList.toString().substring(1,
				mStringList.toString().length() - 2).replace(",", "").replaceAll(" ", "");
		Log.e("messi", "zuizhong");
		String good = zuizhong + "&" + "YOUR_APP_SECRET";
		final String normalUrl = url + zuizhong + "&" + SIGN + "="
				+ Utils.encryption(good);
		apiPostCall(normalUrl, mRequestParams, key);
			
	}

	/**
	 * Returns the full signed URL it requested, as well as sending it.
	 */
	public String ChangePassword(int key,String accessToken, String oldPassword,
			String newPassword) {
		String url = "/?r=phoneUser/updatePassword" + "&";
		RequestParams mRequestParams = new RequestParams();
		mRequestParams.addBodyParameter("accessToken", accessToken);
		mRequestParams.addBodyParameter("oldPassword", oldPassword);
		mRequestParams.addBodyParameter("newPassword", newPassword);
		ArrayList<String> mStringList = new ArrayList<String>();
		mStringList.add(APP_ID + "=" + app_id + "&");
		mStringList.add(NONCE + "=" + nonce + "&");
		// Insertion order differs from the sorted one; after sorting the signed order is
		// accessToken, app_id, newPassword, nonce, oldPassword, timestamp.
		mStringList.add(TIMESTAMP + "=" + Long.toString(getTime()/1000) + "&");
		mStringList.add("accessToken" + "=" + accessToken + "&");
		mStringList.add("oldPassword" + "=" + oldPassword + "&");
		mStringList.add("newPassword" + "=" + newPassword + "&");
		Collections.sort(mStringList);
		String zuizhong = mStringList.toString().substring(1,
				mStringList.toString().length() - 2).replace(",", "").replaceAll(" ", "");
		Log.e("messi", "zuizhong");
		String good = zuizhong + "&" + "YOUR_APP_SECRET";
		final String normalUrl = url + zuizhong + "&" + SIGN + "="
				+ Utils.encryption(good);
		apiPostCall(normalUrl, mRequestParams, key);
		// The returned string carries the sign parameter, so it matches the sent URL exactly.
		return BASE_HTTP_PATH + normalUrl;

	}

	/**
	 * POST updating eight profile fields, each placed in the body and repeated in the signed
	 * query.
	 */
	public void updateClientInfo(int key,String accessToken, String nickname,
			String city, String photo, String sex, String age, String height,
			String weight) {
		String url = "/?r=userClient/update" + "&";
		RequestParams mRequestParams = new RequestParams();
		ArrayList<String> mStringList = new ArrayList<String>();
		mRequestParams.addBodyParameter("accessToken", accessToken);
		mRequestParams.addBodyParameter("nickname", nickname);
		mRequestParams.addBodyParameter("city", city);
		mRequestParams.addBodyParameter("photo", photo);
		mRequestParams.addBodyParameter("sex", sex);
		mRequestParams.addBodyParameter("age", age);
		mRequestParams.addBodyParameter("height", height);
		mRequestParams.addBodyParameter("weight", weight);
		// Every field is added even when null, which Java string concatenation writes as "null" in
		// the signed string.
		mStringList.add(APP_ID + "=" + app_id + "&");
		mStringList.add(NONCE + "=" + nonce + "&");
		mStringList.add("accessToken" + "=" + accessToken + "&");
		mStringList.add("nickname" + "=" + nickname + "&");
		mStringList.add("city" + "=" + city + "&");
		mStringList.add("photo" + "=" + photo + "&");
		mStringList.add("sex" + "=" + sex + "&");
		mStringList.add("age" + "=" + age + "&");
		mStringList.add("height" + "=" + height + "&");
		mStringList.add("weight" + "=" + weight + "&");
		mStringList.add(TIMESTAMP + "=" + Long.toString(getTime()/1000) + "&");
		// Sorted order here: accessToken, age, app_id, city, height, nickname, nonce, photo, sex,
		// timestamp, weight.
		Collections.sort(mStringList);
		String zuizhong = mStringList.toString().substring(1,
				mStringList.toString().length() - 2).replace(",", "").replaceAll(" ", "");
		Log.e("messi", "zuizhong");
		String good = zuizhong + "&" + "YOUR_APP_SECRET";
		final String normalUrl = url + zuizhong + "&" + SIGN + "="
				+ Utils.encryption(good);
		apiPostCall(normalUrl, mRequestParams, key);
			
	}

	/**
	 * GET with accessToken as the only field beyond the shared three.
	 */
	public void getUserInfo(int key,String accessToken) {

		String url = "/?r=userClient/get" + "&";
		ArrayList<String> mStringList = new ArrayList<String>();
		mStringList.add(APP_ID + "=" + app_id + "&");
		mStringList.add(NONCE + "=" + nonce + "&");
		mStringList.add(TIMESTAMP + "=" + Long.toString(getTime()/1000) + "&");
		mStringList.add("accessToken" + "=" + accessToken + "&");
		Collections.sort(mStringList);
		String zuizhong = mStringList.toString().substring(1,
				mStringList.toString().length() - 2).replace(",", "").replaceAll(" ", "");
		Log.e("messi", "zuizhong");
		String good = zuizhong + "&" + "YOUR_APP_SECRET";
		final String normalUrl = url + zuizhong + "&" + SIGN + "="
				+ Utils.encryption(good);
		apiGetCall(normalUrl, key);
			
	}
	
	// 获取城市教练数量
	public void getCityCoachAmount(int key,String city) {
		// GET with city added; sorted order app_id, city, nonce, timestamp.
		String url = "/?r=coach/getNum" + "&";
		ArrayList<String> mStringList = new ArrayList<String>();
		mStringList.add(APP_ID + "=" + app_id + "&");
		mStringList.add(NONCE + "=" + nonce + "&");
		mStringList.add(TIMESTAMP + "=" + Long.toString(getTime()/1000) + "&");
		mStringList.add("city" + "=" + city + "&");
		Collections.sort(mStringList);
		String zuizhong = mStringList.toString().substring(1,
				mStringList.toString().length() - 2).replace(",", "").replaceAll(" ", "");
		Log.e("messi", "zuizhong");
		String good = zuizhong + "&" + "YOUR_APP_SECRET";
		final String normalUrl = url + zuizhong + "&" + SIGN + "="
				+ Utils.encryption(good);
		apiGetCall(normalUrl, key);
			
	}
	// 获取教练详情
	public String getCityCoachDetails(int key,String accessToken, String Id) {
		String url = "/?r=coach/getCoachDetail" + "&";
		ArrayList<String> mStringList = new ArrayList<String>();
		// TextUtils.isEmpty treats null and "" alike, so a missing token leaves the parameter out
		// of both the query and the signature.
		if (!TextUtils.isEmpty(accessToken)) {
			mStringList.add("accessToken" + "=" + accessToken + "&");
		}
		mStringList.add(NONCE + "=" + nonce + "&");
		mStringList.add(TIMESTAMP + "=" + Long.toString(getTime()/1000) + "&");
		mStringList.add(APP_ID + "=" + app_id + "&");
		// Id is always added, so a null Id is sent as "id=null".
		mStringList.add(ID + "=" + Id + "&");
		Collections.sort(mStringList);
		String zuizhong = mStringList.toString().substring(1,
				mStringList.toString().length() - 2).replace(",", "").replaceAll(" ", "");
		Log.e("messi", "zuizhong");
		String good = zuizhong + "&" + "YOUR_APP_SECRET";
		final String normalUrl = url + zuizhong + "&" + SIGN + "="
				+ Utils.encryption(good);
		apiGetCall(normalUrl, key);
		return BASE_HTTP_PATH + normalUrl;

	}

	// 获取教练评价列表
	public void getEvaluateList(int key,String Id, String page, String num) {
		String url = "/?r=coach/getEvaluateListByClient" + "&";
		ArrayList<String> mStringList = new ArrayList<String>();
		mStringList.add(ID + "=" + Id + "&");
		// An empty or null page or num is left out entirely rather than sent blank.
		if (!TextUtils.isEmpty(page)) {
			mStringList.add("page" + "=" + page + "&");
		}
		if (!TextUtils.isEmpty(num)) {
			mStringList.add("num" + "=" + num + "&");
		}
		mStringList.add(APP_ID + "=" + app_id + "&");
		mStringList.add(NONCE + "=" + nonce + "&");
		mStringList.add(TIMESTAMP + "=" + Long.toString(getTime()/1000) + "&");
		Collections.sort(mStringList);
		String zuizhong = mStringList.toString().substring(1,
				mStringList.toString().length() - 2).replace(",", "").replaceAll(" ", "");
		Log.e("messi", "zuizhong");
		String good = zuizhong + "&" + "YOUR_APP_SECRET";
		final String normalUrl = url + zuizhong + "&" + SIGN + "="
				+ Utils.encryption(good);
		apiGetCall(normalUrl, key);
			
	}

	// 我的教练列表
	public String getEducationCoachList(int key,String accessToken, String page, String num) {
		String url = "/?r=privateEducation/getEducationList" + "&";
		ArrayList<String> mStringList = new ArrayList<String>();
		mStringList.add(APP_ID + "=" + app_id + "&");
		mStringList.add(NONCE + "=" + nonce + "&");
		mStringList.add("accessToken" + "=" + accessToken + "&");
		if (!TextUtils.isEmpty(page)) {
			mStringList.add("page" + "=" + page + "&");
		}
		if (!TextUtils.isEmpty(num)) {
			mStringList.add("num" + "=" + num + "&");
			// Logs the num value only when it is present.
			Log.e("DEV的链接测试", num);
		}
		mStringList.add(TIMESTAMP + "=" + Long.toString(getTime()/1000) + "&");
		Collections.sort(mStringList);
		String zuizhong = mStringList.toString().substring(1,
				mStringList.toString().length() - 2).replace(",", "").replaceAll(" ", "");
		Log.e("messi", "zuizhong");
		String good = zuizhong + "&" + "YOUR_APP_SECRET";
		final String normalUrl = url + zuizhong + "&" + SIGN + "="
				+ Utils.encryption(good);
		apiGetCall(normalUrl, key);
		// Same signed URL that apiGetCall received, with the base path in front.
		return BASE_HTTP_PATH + normalUrl;

	}

	// 获取可购买的私教列表
	public void getPrivatecoachList(int key,String type, String area, String page,
			String num, String sortType, String lat, String lng) {
		String url = "/?r=privateEducation/getBuyList" + "&";
		ArrayList<String> mStringList = new ArrayList<String>();
		mStringList.add(APP_ID + "=" + app_id + "&");
		mStringList.add(NONCE + "=" + nonce + "&");
		mStringList.add(TIMESTAMP + "=" + Long.toString(getTime()/1000) + "&");
		if (!TextUtils.isEmpty(type)) {
			mStringList.add("type" + "=" + type + "&");
		}
		if (!TextUtils.isEmpty(area)) {
			mStringList.add("area" + "=" + area + "&");
		}
		if (!TextUtils.isEmpty(page)) {
			mStringList.add("page" + "=" + page + "&");
		}
		if (!TextUtils.isEmpty(num)) {
			mStringList.add("num" + "=" + num + "&");
		}
		// These three are added even when null or empty, giving e.g. "sortType=null".
		mStringList.add("sortType" + "=" + sortType + "&");
		mStringList.add("lat" + "=" + lat + "&");
		mStringList.add("lng" + "=" + lng + "&");
		Collections.sort(mStringList);
		String zuizhong = mStringList.toString().substring(1,
				mStringList.toString().length() - 2).replace(",", "").replaceAll(" ", "");
		Log.e("messi", "zuizhong");
		String good = zuizhong + "&" + "YOUR_APP_SECRET";
		final String normalUrl = url + zuizhong + "&" + SIGN + "="
				+ Utils.encryption(good);
		apiGetCall(normalUrl, key);
			
	}

	// 生成私教订单
	public void SetUpPrivateCoachIndent(int key,String accessToken,
			String privateEducationId, String venuesId, String price) {
		String url = "/?r=privateEducationTrade/create" + "&";
		RequestParams mRequestParams = new RequestParams();
		mRequestParams.addBodyParameter("accessToken", accessToken);
		mRequestParams.addBodyParameter("privateEducationId", privateEducationId);
		mRequestParams.addBodyParameter("venuesId", venuesId);
		mRequestParams.addBodyParameter("price", price);
		ArrayList<String> mStringList = new ArrayList<String>();
		mStringList.add("privateEducationId" + "=" + privateEducationId + "&");
		mStringList.add("venuesId" + "=" + venuesId + "&");
		mStringList.add("price" + "=" + price + "&");
		mStringList.add("accessToken" + "=" + accessToken + "&");
		mStringList.add(APP_ID + "=" + app_id + "&");
		mStringList.add(NONCE + "=" + nonce + "&");
		mStringList.add(TIMESTAMP + "=" + Long.toString(getTime()/1000) + "&");
		// Sorted order here is accessToken, app_id, nonce, price, privateEducationId, timestamp,
		// venuesId.
		Collections.sort(mStringList);
		String zuizhong = mStringList.toString().substring(1,
				mStringList.toString().length() - 2).replace(",", "").replaceAll(" ", "");
		Log.e("messi", "zuizhong");
		String good = zuizhong + "&" + "YOUR_APP_SECRET";
		final String normalUrl = url + zuizhong + "&" + SIGN + "="
				+ Utils.encryption(good);
		apiPostCall(normalUrl, mRequestParams, key);

	}

	// 查看教练私教订单详情
	public String CheckPrivateCoachIndentDetails(int key,String privateEducationId,
			String accessToken) {
		String url = "/?r=privateEducationTrade/get" + "&";
		ArrayList<String> mStringList = new ArrayList<String>();
		mStringList.add("privateEducationId" + "=" + privateEducationId + "&");
		mStringList.add("accessToken" + "=" + accessToken + "&");
		mStringList.add(APP_ID + "=" + app_id + "&");
		mStringList.add(NONCE + "=" + nonce + "&");
		mStringList.add(TIMESTAMP + "=" + Long.toString(getTime()/1000) + "&");
		Collections.sort(mStringList);
		String zuizhong = mStringList.toString().substring(1,
				mStringList.toString().length() - 2).replace(",", "").replaceAll(" ", "");
		Log.e("messi", "zuizhong");
		String good = zuizhong + "&" + "YOUR_APP_SECRET";
		final String normalUrl = url + zuizhong + "&" + SIGN + "="
				+ Utils.encryption(good);
		apiGetCall(normalUrl, key);
		// Built from url and zuizhong only, so it ends at the last sorted parameter and omits
		// "&sign=...".
		return BASE_HTTP_PATH + url + zuizhong;

	}
	/**
	 * Same request as CheckPrivateCoachIndentDetails plus the fixed flag isCancle=1.
	 */
	public String CheckPrivateCoachIndentDetails_noId(int key,String privateEducationId,
			String accessToken) {
		String url = "/?r=privateEducationTrade/get" + "&";
		ArrayList<String> mStringList = new ArrayList<String>();
		mStringList.add("privateEducationId" + "=" + privateEducationId + "&");
		mStringList.add("accessToken" + "=" + accessToken + "&");
		mStringList.add(APP_ID + "=" + app_id + "&");
		mStringList.add(NONCE + "=" + nonce + "&");
		// The int 1 is concatenated as "1"; the entry sorts between app_id and nonce.
		mStringList.add("isCancle" + "=" + 1 + "&");
		mStringList.add(TIMESTAMP + "=" + Long.toString(getTime()/1000) + "&");
		Collections.sort(mStringList);
		String zuizhong = mStringList.toString().substring(1,
				mStringList.toString().length() - 2).replace(",", "").replaceAll(" ", "");
		Log.e("messi", "zuizhong");
		String good = zuizhong + "&" + "YOUR_APP_SECRET";
		final String normalUrl = url + zuizhong + "&" + SIGN + "="
				+ Utils.encryption(good);
		apiGetCall(normalUrl, key);
		// Returns the URL without the sign parameter, like CheckPrivateCoachIndentDetails.
		return BASE_HTTP_PATH + url + zuizhong;

	}

	// 取消订单
	public String CancelOrder(int key,String accessToken, String privateEducationId) {
		String url = "/?r=privateEducationTrade/delete" + "&";
		RequestParams mRequestParams = new RequestParams();
		mRequestParams.addBodyParameter("accessToken", accessToken);
		mRequestParams.addBodyParameter("privateEducationId", privateEducationId);
		ArrayList<String> mStringList = new ArrayList<String>();
		mStringList.add("privateEducationId" + "=" + privateEducationId + "&");
		mStringList.add("accessToken" + "=" + accessToken + "&");
		mStringList.add(APP_ID + "=" + app_id + "&");
		mStringList.add(NONCE + "=" + nonce + "&");
		mStringList.add(TIMESTAMP + "=" + Long.toString(getTime()/1000) + "&");
		Collections.sort(mStringList);
		String zuizhong = mStringList.toString().substring(1,
				mStringList.toString().length() - 2).replace(",", "").replaceAll(" ", "");
		Log.e("messi", "zuizhong");
		String good = zuizhong + "&" + "YOUR_APP_SECRET";
		final String normalUrl = url + zuizhong + "&" + SIGN + "="
				+ Utils.encryption(good);
		apiPostCall(normalUrl, mRequestParams, key);
		// Lacks "&sign=..." and so differs from the URL actually posted.
		return BASE_HTTP_PATH + url + zuizhong;

	}

	// 订单结束
	public String OrderEnd(int key,String accessToken, String privateEducationId) {

		String url = "/?r=privateEducationTrade/complete" + "&";
		RequestParams mRequestParams = new RequestParams();
		mRequestParams.addBodyParameter("accessToken", accessToken);
		mRequestParams.addBodyParameter("privateEducationId", privateEducationId);
		ArrayList<String> mStringList = new ArrayList<String>();
		mStringList.add("privateEducationId" + "=" + privateEducationId + "&");
		mStringList.add("accessToken" + "=" + accessToken + "&");
		mStringList.add(APP_ID + "=" + app_id + "&");
		mStringList.add(NONCE + "=" + nonce + "&");
		mStringList.add(TIMESTAMP + "=" + Long.toString(getTime()/1000) + "&");
		Collections.sort(mStringList);
		String zuizhong = mStringList.toString().substring(1,
				mStringList.toString().length() - 2).replace(",", "").replaceAll(" ", "");
		Log.e("messi", "zuizhong");
		String good = zuizhong + "&" + "YOUR_APP_SECRET";
		final String normalUrl = url + zuizhong + "&" + SIGN + "="
				+ Utils.encryption(good);
		apiPostCall(normalUrl, mRequestParams,key);
		return BASE_HTTP_PATH + url + zuizhong;

	}

	// 订单评价
	public String PrivateEducationEvaluate(int key,String Id, String accessToken,
			String evaluate, String content, String photo) {
		String url = "/?r=privateEducationTrade/evaluate" + "&";
		RequestParams mRequestParams = new RequestParams();
		mRequestParams.addBodyParameter("privateEducationId", Id);
		mRequestParams.addBodyParameter("accessToken", accessToken);
		mRequestParams.addBodyParameter("evaluate", evaluate);
		mRequestParams.addBodyParameter("content", content);
		mRequestParams.addBodyParameter("photo", photo);
		ArrayList<String> mStringList = new ArrayList<String>();
		mStringList.add("privateEducationId" + "=" + Id + "&");
		mStringList.add("accessToken" + "=" + accessToken + "&");
		mStringList.add(APP_ID + "=" + app_id + "&");
		mStringList.add("evaluate" + "=" + evaluate + "&");
		mStringList.add("content" + "=" + content + "&");
		mStringList.add("photo" + "=" + photo + "&");
		mStringList.add(NONCE + "=" + nonce + "&");
		mStringList.add(TIMESTAMP + "=" + Long.toString(getTime()/1000) + "&");
		Collections.sort(mStringList);
		String zuizhong = mStringList.toString().substring(1,
				mStringList.toString().length() - 2).replace(",", "").replaceAll(" ", "");
		Log.e("messi", "zuizhong");
		String good = zuizhong + "&" + "YOUR_APP_SECRET";
		final String normalUrl = url + zuizhong + "&" + SIGN + "="
				+ Utils.encryption(good);
		apiPostCall(normalUrl, mRequestParams, key);
		// Rebuilds the signed URL from the same good string, so the returned value includes the
		// sign parameter.
		return BASE_HTTP_PATH + url + zuizhong + "&" + SIGN
				+ "=" + Utils.encryption(good);

	}

	// 获取已购买的团课列表
	public void getUserJoinTuanList(int key,String accessToken, String page, String num) {
		String url = "/?r=tuan/getUserJoinTuanList" + "&";
		ArrayList<String> mStringList = new ArrayList<String>();
		mStringList.add(APP_ID + "=" + app_id + "&");
		mStringList.add(NONCE + "=" + nonce + "&");
		mStringList.add("accessToken" + "=" + accessToken + "&");
		if (!TextUtils.isEmpty(page)) {
			mStringList.add("page" + "=" + page + "&");
		}
		if (!TextUtils.isEmpty(num)) {
			mStringList.add("num" + "=" + num + "&");
		}
		mStringList.add(TIMESTAMP + "=" + Long.toString(getTime()/1000) + "&");
		Collections.sort(mStringList);
		String zuizhong = mStringList.toString().substring(1,
				mStringList.toString().length() - 2).replace(",", "").replaceAll(" ", "");
		Log.e("messi", "zuizhong");
		String good = zuizhong + "&" + "YOUR_APP_SECRET";
		final String normalUrl = url + zuizhong + "&" + SIGN + "="
				+ Utils.encryption(good);
		apiGetCall(normalUrl, key);
			
	}

	// 获取团课列表
	public void getTuanClassList(int key,String startTime, String endTime, String type,
			String area, String page, String num) {
		String url = "/?r=tuan/getBuyList" + "&";
		ArrayList<String> mStringList = new ArrayList<String>();
		mStringList.add(APP_ID + "=" + app_id + "&");
		mStringList.add(NONCE + "=" + nonce + "&");
		mStringList.add(TIMESTAMP + "=" + Long.toString(getTime()/1000) + "&");
		// Sent even when null, as "startTime=null" or "endTime=null".
		mStringList.add(STARTTIME + "=" + startTime + "&");
		mStringList.add(ENDTIME + "=" + endTime + "&");
		if (!TextUtils.isEmpty(type)) {
			mStringList.add("type" + "=" + type + "&");
		}
		if (!TextUtils.isEmpty(area)) {
			mStringList.add("area" + "=" + area + "&");
		}
		if (!TextUtils.isEmpty(page)) {
			mStringList.add("page" + "=" + page + "&");
		}
		if (!TextUtils.isEmpty(num)) {
			mStringList.add("num" + "=" + num + "&");
		}
		Collections.sort(mStringList);
		String zuizhong = mStringList.toString().substring(1,
				mStringList.toString().length() - 2).replace(",", "").replaceAll(" ", "");
		Log.e("messi", "zuizhong");
		String good = zuizhong + "&" + "YOUR_APP_SECRET";
		// Logs the full signed path without the base path.
		Log.e("团课列表", url + zuizhong + "&" + SIGN + "="
				+ Utils.encryption(good));
		final String normalUrl = url + zuizhong + "&" + SIGN + "="
				+ Utils.encryption(good);
		apiGetCall(normalUrl, key);
			
	}

	// 获取团课详情
	public String getTuanClassDetails(int key,String Id, String accessToken) {
		String url = "/?r=tuan/getTuanDetail" + "&";
		ArrayList<String> mStringList = new ArrayList<String>();
		mStringList.add(APP_ID + "=" + app_id + "&");
		mStringList.add(NONCE + "=" + nonce + "&");
		mStringList.add(TIMESTAMP + "=" + Long.toString(getTime()/1000) + "&");
		// Skipped when null or empty, as in getCityCoachDetails.
		if (!TextUtils.isEmpty(accessToken)) {
			mStringList.add("accessToken" + "=" + accessToken + "&");
		}
		mStringList.add(ID + "=" + Id + "&");
		Collections.sort(mStringList);
		String zuizhong = mStringList.toString().substring(1,
				mStringList.toString().length() - 2).replace(",", "").replaceAll(" ", "");
		Log.e("messi", "zuizhong");
		String good = zuizhong + "&" + "YOUR_APP_SECRET";
		Log.e("团课详情", url + zuizhong + "&" + SIGN + "="
				+ Utils.encryption(good));
		final String normalUrl = url + zuizhong + "&" + SIGN + "="
				+ Utils.encryption(good);
		apiGetCall(normalUrl, key);
		// Includes the sign parameter, matching the requested URL.
		return BASE_HTTP_PATH + url + zuizhong + "&" + SIGN
				+ "=" + Utils.encryption(good);

	}

	// 下团课订单
	public String BuyTuanClass(int key,String Id, String accessToken) {

		String url = "/?r=tuanTrade/create" + "&";
		RequestParams mRequestParams = new RequestParams();
		mRequestParams.addBodyParameter("id", Id);
		mRequestParams.addBodyParameter("accessToken", accessToken);

		ArrayList<String> mStringList = new ArrayList<String>();
		mStringList.add("accessToken" + "=" + accessToken + "&");
		mStringList.add(APP_ID + "=" + app_id + "&");
		// ID is "id", so the body key and the signed key match.
		mStringList.add(ID + "=" + Id + "&");
		mStringList.add(NONCE + "=" + nonce + "&");
		mStringList.add(TIMESTAMP + "=" + Long.toString(getTime()/1000) + "&");
		Collections.sort(mStringList);
		String zuizhong = mStringList.toString().substring(1,
				mStringList.toString().length() - 2).replace(",", "").replaceAll(" ", "");
		Log.e("messi", "zuizhong");
		String good = zuizhong + "&" + "YOUR_APP_SECRET";
		final String normalUrl = url + zuizhong + "&" + SIGN + "="
				+ Utils.encryption(good);
		apiPostCall(normalUrl, mRequestParams,key);
		return BASE_HTTP_PATH + url + zuizhong + "&" + SIGN
				+ "=" + Utils.encryption(good);
	}

	// 查看购买的团课详情
	public void getBuyTuanClassDetails(int key,String Id, String accessToken) {
		// GET with token and id, logging the signed path before sending.
		String url = "/?r=tuanTrade/get" + "&";
		ArrayList<String> mStringList = new ArrayList<String>();
		mStringList.add(APP_ID + "=" + app_id + "&");
		mStringList.add(NONCE + "=" + nonce + "&");
		mStringList.add(TIMESTAMP + "=" + Long.toString(getTime()/1000) + "&");
		mStringList.add("accessToken" + "=" + accessToken + "&");
		mStringList.add(ID + "=" + Id + "&");
		Collections.sort(mStringList);
		String zuizhong = mStringList.toString().substring(1,
				mStringList.toString().length() - 2).replace(",", "").replaceAll(" ", "");
		Log.e("messi", "zuizhong");
		String good = zuizhong + "&" + "YOUR_APP_SECRET";
		Log.e("购买团课详情", url + zuizhong + "&" + SIGN + "="
				+ Utils.encryption(good));
		final String normalUrl = url + zuizhong + "&" + SIGN + "="
				+ Utils.encryption(good);
		apiGetCall(normalUrl, key);
	}
	//取消团课
	public void CancelTuanClass(int key,String Id, String accessToken) {
		String url = "/?r=tuanTrade/delete" + "&";
		RequestParams mRequestParams = new RequestParams();
		mRequestParams.addBodyParameter("id", Id);
		mRequestParams.addBodyParameter("accessToken", accessToken);
		ArrayList<String> mStringList = new ArrayList<String>();
		mStringList.add("accessToken" + "=" + accessToken + "&");
		mStringList.add(APP_ID + "=" + app_id + "&");
		mStringList.add(ID + "=" + Id + "&");
		mStringList.add(NONCE + "=" + nonce + "&");
		mStringList.add(TIMESTAMP + "=" + Long.toString(getTime()/1000) + "&");
		Collections.sort(mStringList);
		String zuizhong = mStringList.toString().substring(1,
				mStringList.toString().length() - 2).replace(",", "").replaceAll(" ", "");
		Log.e("messi", "zuizhong");
		String good = zuizhong + "&" + "YOUR_APP_SECRET";
		final String normalUrl = url + zuizhong + "&" + SIGN + "="
				+ Utils.encryption(good);
		apiPostCall(normalUrl, mRequestParams, key);
			
	}

	// 团课结束
	public void TuanClassEnd(int key,String Id, String accessToken) {

		String url = "/?r=tuanTrade/complete" + "&";
		RequestParams mRequestParams = new RequestParams();
		mRequestParams.addBodyParameter("id", Id);
		mRequestParams.addBodyParameter("accessToken", accessToken);
		ArrayList<String> mStringList = new ArrayList<String>();
		mStringList.add("accessToken" + "=" + accessToken + "&");
		mStringList.add(APP_ID + "=" + app_id + "&");
		mStringList.add(ID + "=" + Id + "&");
		mStringList.add(NONCE + "=" + nonce + "&");
		mStringList.add(TIMESTAMP + "=" + Long.toString(getTime()/1000) + "&");
		Collections.sort(mStringList);
		String zuizhong = mStringList.toString().substring(1,
				mStringList.toString().length() - 2).replace(",", "").replaceAll(" ", "");
		Log.e("messi", "zuizhong");
		String good = zuizhong + "&" + "YOUR_APP_SECRET";
		final String normalUrl = url + zuizhong + "&" + SIGN + "="
				+ Utils.encryption(good);
		apiPostCall(normalUrl, mRequestParams,key);
			
	}

	// 团课评价
	public void TuanClassEvaluate(int key,String Id, String accessToken,
			String evaluate, String content, String photo) {
		String url = "/?r=tuanTrade/evaluate" + "&";
		RequestParams mRequestParams = new RequestParams();
		mRequestParams.addBodyParameter("id", Id);
		mRequestParams.addBodyParameter("accessToken", accessToken);
		mRequestParams.addBodyParameter("evaluate", evaluate);
		mRequestParams.addBodyParameter("content", content);
		mRequestParams.addBodyParameter("photo", photo);
		ArrayList<String> mStringList = new ArrayList<String>();
		mStringList.add(ID + "=" + Id + "&");
		mStringList.add("accessToken" + "=" + accessToken + "&");
		mStringList.add(APP_ID + "=" + app_id + "&");
		mStringList.add("evaluate" + "=" + evaluate + "&");
		mStringList.add("content" + "=" + content + "&");
		mStringList.add("photo" + "=" + photo + "&");
		mStringList.add(NONCE + "=" + nonce + "&");
		mStringList.add(TIMESTAMP + "=" + Long.toString(getTime()/1000) + "&");
		// Sorted order here is accessToken, app_id, content, evaluate, id, nonce, photo,
		// timestamp.
		Collections.sort(mStringList);
		String zuizhong = mStringList.toString().substring(1,
				mStringList.toString().length() - 2).replace(",", "").replaceAll(" ", "");
		Log.e("messi", "zuizhong");
		String good = zuizhong + "&" + "YOUR_APP_SECRET";
		final String normalUrl = url + zuizhong + "&" + SIGN + "="
				+ Utils.encryption(good);
		apiPostCall(normalUrl, mRequestParams, key);
			
	}

	// 获取活动列表
	public void obtainActivityList(int key,String page, String num) {
		// GET with optional page and num; with neither, only the shared three parameters are
		// signed.
		String url = "/?r=office/getActivityList" + "&";
		ArrayList<String> mStringList = new ArrayList<String>();
		mStringList.add(APP_ID + "=" + app_id + "&");
		mStringList.add(NONCE + "=" + nonce + "&");
		mStringList.add(TIMESTAMP + "=" + Long.toString(getTime()/1000) + "&");
		if (!TextUtils.isEmpty(page)) {
			mStringList.add("page" + "=" + page + "&");
		}
		if (!TextUtils.isEmpty(num)) {
			mStringList.add("num" + "=" + num + "&");
		}
		Collections.sort(mStringList);
		String zuizhong = mStringList.toString().substring(1,
				mStringList.toString().length() - 2).replace(",", "").replaceAll(" ", "");
		Log.e("messi", "zuizhong");
		String good = zuizhong + "&" + "YOUR_APP_SECRET";
		final String normalUrl = url + zuizhong + "&" + SIGN + "="
				+ Utils.encryption(good);
		apiGetCall(normalUrl, key);
			
	}

	// 上传图片
	public void uploadingImg(int key,String accessToken, String type, File file) {
		String url = "/?r=resource/upload" + "&";
		RequestParams mRequestParams = new RequestParams();
		mRequestParams.addBodyParameter("accessToken", accessToken);
		mRequestParams.addBodyParameter("type", type);
		try {
			// The FileInputStream is opened before addBodyParameter runs, so a missing file throws
			// before anything is added and no resource part is attached.
			mRequestParams.addBodyParameter("resource", new FileInputStream(
					file), file.length(), file.getName(),
					"multipart/form-data");
		} catch (FileNotFoundException e) {
			// The failure is only logged; the method carries on and still sends the request.
			e.printStackTrace();
			Log.e("messi", "FileNotFoundException");
		}
		ArrayList<String> mStringList = new ArrayList<String>();
		mStringList.add(APP_ID + "=" + app_id + "&");
		mStringList.add(NONCE + "=" + nonce + "&");
		mStringList.add("accessToken" + "=" + accessToken + "&");
		mStringList.add("type" + "=" + type + "&");
		// The signed value is the file path string, not the file contents, so the signature covers
		// the local path.
		mStringList.add("resource" + "=" + file.getPath() + "&");
		mStringList.add(TIMESTAMP + "=" + Long.toString(getTime()/1000) + "&");
		Collections.sort(mStringList);
		String zuizhong = mStringList.toString().substring(1,
				mStringList.toString().length() - 2).replace(",", "").replaceAll(" ", "");
		Log.e("messi", "zuizhong");
		String good = zuizhong + "&" + "YOUR_APP_SECRET";
		final String normalUrl = url + zuizhong + "&" + SIGN + "="
				+ Utils.encryption(good);
		apiPostCall(normalUrl, mRequestParams, key);
			
	}

	// 热门城市列表
	public void getHotCitys(int key) {
		// GET with only app_id, nonce and timestamp, signed in that sorted order.
		String url = "/?r=app/getHotCityList" + "&";
		ArrayList<String> mStringList = new ArrayList<String>();
		mStringList.add(APP_ID + "=" + app_id + "&");
		mStringList.add(NONCE + "=" + nonce + "&");
		mStringList.add(TIMESTAMP + "=" + Long.toString(getTime()/1000) + "&");
		Collections.sort(mStringList);
		String zuizhong = mStringList.toString().substring(1,
				mStringList.toString().length() - 2).replace(",", "").replaceAll(" ", "");
		Log.e("messi", "zuizhong");
		String good = zuizhong + "&" + "YOUR_APP_SECRET";
		final String normalUrl = url + zuizhong + "&" + SIGN + "="
				+ Utils.encryption(good);
		apiGetCall(normalUrl, key);
			
	}

	// 团课投诉
	public void TuanClassComplaint(int key,String Id, String accessToken, String content) {
		// POST with id, token and content in the body, each repeated in the signed query.
		String url = "/?r=tuan/complain" + "&";
		RequestParams mRequestParams = new RequestParams();
		mRequestParams.addBodyParameter("id", Id);
		mRequestParams.addBodyParameter("accessToken", accessToken);
		mRequestParams.addBodyParameter("content", content);
		ArrayList<String> mStringList = new ArrayList<String>();
		mStringList.add("accessToken" + "=" + accessToken + "&");
		mStringList.add(APP_ID + "=" + app_id + "&");
		mStringList.add(ID + "=" + Id + "&");
		mStringList.add(NONCE + "=" + nonce + "&");
		mStringList.add("content" + "=" + content + "&");
		mStringList.add(TIMESTAMP + "=" + Long.toString(getTime()/1000) + "&");
		Collections.sort(mStringList);
		String zuizhong = mStringList.toString().substring(1,
				mStringList.toString().length() - 2).replace(",", "").replaceAll(" ", "");
		Log.e("messi", "zuizhong");
		String good = zuizhong + "&" + "YOUR_APP_SECRET";
		final String normalUrl = url + zuizhong + "&" + SIGN + "="
				+ Utils.encryption(good);
		apiPostCall(normalUrl, mRequestParams, key);
	}

	// 教练私教投诉
	public void PrivateCoachComplaint(int key,String Id, String accessToken, String content) {
		// POST with the same fields as TuanClassComplaint on the private coach route.
		String url = "/?r=privateEducation/complain" + "&";
		RequestParams mRequestParams = new RequestParams();
		mRequestParams.addBodyParameter("id", Id);
		mRequestParams.addBodyParameter("accessToken", accessToken);
		mRequestParams.addBodyParameter("content", content);
		ArrayList<String> mStringList = new ArrayList<String>();
		mStringList.add("accessToken" + "=" + accessToken + "&");
		mStringList.add(APP_ID + "=" + app_id + "&");
		mStringList.add(ID + "=" + Id + "&");
		mStringList.add(NONCE + "=" + nonce + "&");
		mStringList.add("content" + "=" + content + "&");
		mStringList.add(TIMESTAMP + "=" + Long.toString(getTime()/1000) + "&");
		Collections.sort(mStringList);
		String zuizhong = mStringList.toString().substring(1,
				mStringList.toString().length() - 2).replace(",", "").replaceAll(" ", "");
		Log.e("messi", "zuizhong");
		String good = zuizhong + "&" + "YOUR_APP_SECRET";
		final String normalUrl = url + zuizhong + "&" + SIGN + "="
				+ Utils.encryption(good);
		apiPostCall(normalUrl, mRequestParams, key);
			
	}

	// 获取用户资料
	public void getUserProfileInfo(int key,String idString) {
		// GET with idString added; sorted order app_id, idString, nonce, timestamp.
		String url = "/?r=user/getUserProfile" + "&";
		ArrayList<String> mStringList = new ArrayList<String>();
		mStringList.add(APP_ID + "=" + app_id + "&");
		mStringList.add(NONCE + "=" + nonce + "&");
		mStringList.add("idString" + "=" + idString + "&");
		mStringList.add(TIMESTAMP + "=" + Long.toString(getTime()/1000) + "&");
		Collections.sort(mStringList);
		String zuizhong = mStringList.toString().substring(1,
				mStringList.toString().length() - 2).replace(",", "").replaceAll(" ", "");
		Log.e("messi", "zuizhong");
		String good = zuizhong + "&" + "YOUR_APP_SECRET";
		final String normalUrl = url + zuizhong + "&" + SIGN + "="
				+ Utils.encryption(good);
		apiGetCall(normalUrl, key);
			
	}
}
