// Stand-in for xUtils 2 RequestParams: form fields and file parts for a POST body, written as
// multipart/form-data when a file part is present, else as a UTF-8 url-encoded form.
package com.lidroid.xutils.http;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

public class RequestParams {
	private static final String BOUNDARY = "----xutilsStandInBoundary7MA4YWxkTrZu0gW";
	private final List<String[]> fields = new ArrayList<String[]>();
	private final List<Object[]> files = new ArrayList<Object[]>();

	public void addBodyParameter(String name, String value) {
		fields.add(new String[] { name, value });
	}

	/**
	 * The length is ignored, unlike xUtils 2, which uses it as the part's content length. The
	 * stream is read to its end and closed when the body is written.
	 */
	public void addBodyParameter(String name, InputStream stream, long length, String fileName,
			String mimeType) {
		files.add(new Object[] { name, stream, fileName, mimeType });
	}

	public String getContentType() {
		return files.isEmpty() ? "application/x-www-form-urlencoded; charset=UTF-8"
				: "multipart/form-data; boundary=" + BOUNDARY;
	}

	public void writeTo(OutputStream out) throws IOException {
		if (files.isEmpty()) {
			StringBuilder form = new StringBuilder();
			for (String[] field : fields) {
				if (form.length() > 0) {
					form.append('&');
				}
				form.append(URLEncoder.encode(field[0], "UTF-8")).append('=')
						.append(field[1] == null ? "" : URLEncoder.encode(field[1], "UTF-8"));
			}
			out.write(form.toString().getBytes("UTF-8"));
			return;
		}
		ByteArrayOutputStream body = new ByteArrayOutputStream();
		for (String[] field : fields) {
			body.write(("--" + BOUNDARY + "\r\nContent-Disposition: form-data; name=\"" + field[0]
					+ "\"\r\nContent-Type: text/plain; charset=UTF-8\r\n\r\n"
					+ (field[1] == null ? "" : field[1]) + "\r\n").getBytes("UTF-8"));
		}
		for (Object[] file : files) {
			body.write(("--" + BOUNDARY + "\r\nContent-Disposition: form-data; name=\"" + file[0]
					+ "\"; filename=\"" + file[2] + "\"\r\nContent-Type: " + file[3] + "\r\n\r\n")
					.getBytes("UTF-8"));
			InputStream in = (InputStream) file[1];
			byte[] buffer = new byte[8192];
			for (int n; (n = in.read(buffer)) != -1;) {
				body.write(buffer, 0, n);
			}
			in.close();
			body.write("\r\n".getBytes("UTF-8"));
		}
		body.write(("--" + BOUNDARY + "--\r\n").getBytes("UTF-8"));
		body.writeTo(out);
	}
}
