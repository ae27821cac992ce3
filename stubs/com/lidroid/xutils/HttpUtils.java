// Stand-in for xUtils 2 HttpUtils: sends the request over HttpURLConnection on a background
// thread and calls the RequestCallBack on the main looper.
package com.lidroid.xutils;

import android.os.Handler;
import android.os.Looper;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Starts a new thread for each call and returns nothing, unlike xUtils 2, whose send returns an
 * HttpHandler that can cancel the request.
 */
public class HttpUtils {
	private int soTimeout = 15000;

	public void configSoTimeout(int timeout) {
		soTimeout = timeout;
	}

	public void send(HttpRequest.HttpMethod method, String url, RequestCallBack<String> callBack) {
		send(method, url, null, callBack);
	}

	public void send(final HttpRequest.HttpMethod method, final String url,
			final RequestParams params, final RequestCallBack<String> callBack) {
		final Handler main = new Handler(Looper.getMainLooper());
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					final String result = request(method, url, params);
					main.post(new Runnable() {
						@Override
						public void run() {
							callBack.onSuccess(new ResponseInfo<String>(result));
						}
					});
				} catch (final IOException e) {
					main.post(new Runnable() {
						@Override
						public void run() {
							// The exception keeps no status code here, unlike xUtils 2, where
							// getExceptionCode gives it.
							callBack.onFailure(new HttpException(e.getMessage(), e), e.getMessage());
						}
					});
				}
			}
		}).start();
	}

	private String request(HttpRequest.HttpMethod method, String url, RequestParams params)
			throws IOException {
		// Like xUtils, values that are not plain ASCII (Chinese text, spaces) go out UTF-8 encoded.
		Matcher m = Pattern.compile("[^\\x21-\\x7e]+").matcher(url);
		StringBuffer encoded = new StringBuffer();
		while (m.find()) {
			m.appendReplacement(encoded, URLEncoder.encode(m.group(), "UTF-8").replace("+", "%20"));
		}
		m.appendTail(encoded);
		HttpURLConnection conn = (HttpURLConnection) new URL(encoded.toString()).openConnection();
		try {
			conn.setConnectTimeout(15000);
			conn.setReadTimeout(soTimeout);
			conn.setRequestMethod(method.name());
			if (params != null) {
				conn.setDoOutput(true);
				conn.setRequestProperty("Content-Type", params.getContentType());
				params.writeTo(conn.getOutputStream());
			}
			int status = conn.getResponseCode();
			if (status >= 300) {
				throw new IOException(status + " " + conn.getResponseMessage());
			}
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			byte[] buffer = new byte[8192];
			for (int n; (n = in.read(buffer)) != -1;) {
				body.write(buffer, 0, n);
			}
			return body.toString("UTF-8");
		} finally {
			conn.disconnect();
		}
	}
}
