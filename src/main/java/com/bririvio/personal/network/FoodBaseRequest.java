/*
 * Sends form-encoded HTTP requests over HttpURLConnection and returns either the body as a string
 * or the open response stream. doPost goes through doHttpMethod, which opens, prepares, connects,
 * writes and reads in that order, swallows every exception and returns null; doPost turns that
 * null into a TimeoutException. getConnRequest and postConnRequest build their connections inline
 * and hand back the response stream, which inputToString can drain. The three list-based methods
 * encode pairs the same way: values are URL-encoded as UTF-8, except that an "oauth_verifier"
 * value is sent as given.
 */
package com.bririvio.personal.network;

import android.text.TextUtils;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.URLEncoder;
import java.net.UnknownHostException;
import java.util.List;
import java.util.concurrent.TimeoutException;

import org.apache.http.NameValuePair;
import com.lanbelia.network.SimpleHttpResponse;

public class FoodBaseRequest {

	private String tag = "FoodBaseRequest";
	public static final String UTF_8 = "UTF-8";

	public enum HttpMethod {
		POST, GET
	}

	/**
	 * Connect timeout in milliseconds, used only on the doPost path; getConnRequest and
	 * postConnRequest always use 5 * 1000 instead.
	 */
	protected int connectionTimeout = 5000;
	/**
	 * Read timeout in milliseconds, applied on all three request paths.
	 */
	protected int readTimeout = 20000;

	public FoodBaseRequest(int connectionTimeout) {
		this.connectionTimeout = connectionTimeout;
	}

	public FoodBaseRequest() {
		this.connectionTimeout = 5000;
	}

	/**
	 * Reset to false at the start of each doHttpMethod call and set to true once connect()
	 * returns, so it stays true even if writing or reading fails afterwards.
	 */
	public boolean isConnected;

	private SimpleHttpResponse doHttpMethod(String url, String params,
			HttpMethod method) {

		HttpURLConnection connection = null;
		SimpleHttpResponse response = null;
		try {
			isConnected = false;
			connection = openConnection(url);
			// getBytes uses the platform default charset. The byte count, not the character count,
			// becomes the Content-Length header.
			byte[] output = params.getBytes();
			// Headers and timeouts must be set before connect(), which is why preparation comes
			// first.
			prepareConnection(connection, method, output.length);
			connection.connect();
			isConnected = true;
			// The status code this returns is not used here; doPost later reads the status from
			// the SimpleHttpResponse.
			writeOutputStream(connection, output);
			response = readInputStream(connection);
		} catch (IOException e) {
			e.printStackTrace();
			
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// Runs on success and failure alike, so the connection is always released here and no
			// stream outlives this call.
			if (connection != null)
				connection.disconnect();
		}
		return response;
	}

	private HttpURLConnection openConnection(String url) throws IOException {
		HttpURLConnection conn = null;
		try {
			URL urlObject = new URL(url);
			conn = (HttpURLConnection) urlObject.openConnection();
		} catch (MalformedURLException e) {
			// Becomes an unchecked exception, which doHttpMethod catches in its generic Exception
			// branch and turns into a null response.
			throw new IllegalArgumentException(url + " is not a valid URL", e);
		}
		return conn;
	}

	private void prepareConnection(HttpURLConnection connection,
			HttpMethod method, int outputLength) throws IOException {
		connection.setConnectTimeout(connectionTimeout);
		connection.setReadTimeout(readTimeout);
		connection.setRequestMethod(method.name());

		// Only POST enables output and input. The form headers below are set for either method.
		switch (method) {
		case POST:
			connection.setDoOutput(true);
			connection.setDoInput(true);
			break;
		}

		connection.setRequestProperty("Content-Type",
				"application/x-www-form-urlencoded");
		connection.setRequestProperty("Content-Length", "" + outputLength);
		connection.setRequestProperty("Accept-Charset", UTF_8);
	}

	private SimpleHttpResponse readInputStream(HttpURLConnection connection)
			throws Exception {
		InputStream ins = null;
		ByteArrayOutputStream bo = null;
		byte[] b = null;
		try {
			// For a status of 400 or more, getInputStream throws, so doHttpMethod ends with a null
			// response.
			ins = connection.getInputStream();
			byte[] data = new byte[16 * 1024];
			bo = new ByteArrayOutputStream();
			int len = 0;
			// Copies the body in 16 KB chunks until read returns -1. An empty body gives an empty
			// array.
			while ((len = ins.read(data)) != -1) {
				bo.write(data, 0, len);
			}
			bo.flush();
			b = bo.toByteArray();
		} finally {
			if (ins != null) {
				try {
					ins.close();
				} catch (Exception e) {
				}
			}
		}
		return new SimpleHttpResponse(connection, b);
	}

	private int writeOutputStream(HttpURLConnection connection, byte[] output)
			throws Exception {
		OutputStream out = null;
		try {
			out = connection.getOutputStream();
			out.write(output);
			// getResponseCode sends the request and reads the response headers, so it must come
			// after the whole body is written.
			return connection.getResponseCode();
		} finally {
			if (out != null) {
				try {
					out.close();
				} catch (Exception e) {
				}
			}
		}
	}

	public String doPost(List<NameValuePair> list, String rute)
			throws IOException, TimeoutException {
		String response = null;
		// A null or empty list is rejected before any connection is opened.
		if (list == null || list.size() == 0) {
			throw new IOException("Error : 传入参数不能为空");
		}
		String s = null;
		StringBuffer sb = new StringBuffer();
		for (NameValuePair nvp : list) {
			if (nvp.getName().equals("oauth_verifier")) {
				s = nvp.getValue();
			} else {
				s = URLEncoder.encode(nvp.getValue(), UTF_8);
			}
			sb.append(nvp.getName()).append('=').append(s).append('&');
		}
		// Drops the trailing '&'. For example, pairs a=1 and b="x y" build "a=1&b=x+y&" and end as
		// "a=1&b=x+y".
		sb.deleteCharAt(sb.length() - 1);
		Log.e(tag, "url:" + rute);
		SimpleHttpResponse reponse = doHttpMethod(rute, sb.toString(),
				HttpMethod.POST);
		if (reponse != null && reponse.getStatus() == 200) {
			response = reponse.getBodyAsString();
			return response;
		}
		// Reached for a null response and for any non-200 status alike, so callers see every
		// failure of this path as a TimeoutException.
		throw new TimeoutException("Error Response:");
	}

	public InputStream getConnRequest(String params, String url)
			throws IOException {

		HttpURLConnection conn = null;
		URL httpUrl = null;
		InputStream inputStream = null;
		try {
			if (!TextUtils.isEmpty(params)) {
				url = url + "?" + params;
			}
			httpUrl = new URL(url);
			conn = (HttpURLConnection) httpUrl.openConnection();
			conn.setRequestMethod("GET");
			conn.setConnectTimeout(5 * 1000);
			conn.setReadTimeout(readTimeout);
			conn.connect();
			int responseCode = conn.getResponseCode();
			if (responseCode == 200) {
				inputStream = conn.getInputStream();
			} else {
				conn.disconnect();
				// This exception is thrown inside the try, so the catch below rethrows it
				// unchanged.
				throw new IOException("Error Response:" + responseCode);
			}
		} catch (IOException e) {
			// Timeouts and DNS failures are both rethrown as a new SocketTimeoutException with a
			// fixed message, and the original exception is not attached.
			if (e instanceof SocketTimeoutException
					|| e instanceof UnknownHostException) {
				throw new SocketTimeoutException("网络连接超时或找不到DNS服务器");
			} else {
				throw e;
			}
		}
		// On success the connection is left open. The caller owns the stream and must close it, as
		// inputToString does.
		return inputStream;
	}

	public InputStream getConnRequest(List<NameValuePair> list, String url)
			throws IOException {
		InputStream inputStream = null;
		// A null or empty list sends a GET with no query string.
		if (list != null && list.size() > 0) {
			StringBuffer sb = new StringBuffer();
			String s = null;
			for (NameValuePair nvp : list) {
				if (nvp.getName().equals("oauth_verifier")) {
					s = nvp.getValue();
				} else {
					s = URLEncoder.encode(nvp.getValue(), UTF_8);
				}
				sb.append(nvp.getName()).append('=').append(s).append('&');
			}
			sb.deleteCharAt(sb.length() - 1);
			String params = new String(sb);
			if (params != null && !params.equals("")) {
				inputStream = getConnRequest(params, url);
			} else {
				inputStream = getConnRequest("", url);
			}
		} else {
			inputStream = getConnRequest("", url);
		}
		return inputStream;
	}

	public String inputToString(InputStream inputStream, String charSet)
			throws IOException {
		ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
		byte[] bytes = new byte[1024];
		int len = 0;
		try {
			// Decoding happens only after every byte is collected, so a multi-byte character split
			// across 1 KB reads still decodes correctly.
			while ((len = inputStream.read(bytes)) != -1) {
				byteArrayOutputStream.write(bytes, 0, len);
			}
		} finally {
			inputStream.close();
		}
		byteArrayOutputStream.close();
		// A null or empty charSet falls back to UTF-8.
		String key = TextUtils.isEmpty(charSet) ? UTF_8 : charSet;
		return new String(byteArrayOutputStream.toByteArray(), key);
	}

	public InputStream postConnRequest(String params, String url)
			throws IOException {
		// An empty or null body is rejected before any connection is made.
		if (TextUtils.isEmpty(params)) {
			throw new IOException("Error : 传入参数不能为空");
		}
		HttpURLConnection conn = null;
		URL httpUrl = null;
		byte[] byteData = null;
		try {
			httpUrl = new URL(url);
			conn = (HttpURLConnection) httpUrl.openConnection();
			conn.setConnectTimeout(5 * 1000);
			conn.setReadTimeout(readTimeout);
			conn.setDoInput(true);
			conn.setDoOutput(true);
			byteData = params.getBytes();
			conn.setRequestProperty("Content-Type",
					"application/x-www-form-urlencoded");
			conn.setRequestProperty("Content-Length", "" + byteData.length);
			conn.connect();
			OutputStream out = conn.getOutputStream();

			out.write(byteData);
			out.flush();
			// The output is closed before getResponseCode so that the whole body is sent first.
			out.close();
			int responseCode = conn.getResponseCode();
			if (responseCode == 200) {
				return conn.getInputStream();
			} else {
				conn.disconnect();
				throw new IOException("服务器返回错误：" + responseCode);
			}
		} catch (IOException e) {
			// Only SocketTimeoutException is replaced here; an UnknownHostException passes through
			// unchanged, unlike in the GET path.
			if (e instanceof SocketTimeoutException) {
				throw new SocketTimeoutException("网络连接超时");
			} else {
				throw e;
			}
		}
	}

	public InputStream postConnRequest(List<NameValuePair> list, String url)
			throws IOException {
		if (list == null || list.size() == 0) {
			throw new IOException("Error : 传入参数不能为空");
		}
		String s = null;
		StringBuffer sb = new StringBuffer();
		for (NameValuePair nvp : list) {
			if (nvp.getName().equals("oauth_verifier")) {
				s = nvp.getValue();
			} else {
				s = URLEncoder.encode(nvp.getValue(), UTF_8);
			}
			sb.append(nvp.getName()).append('=').append(s).append('&');
		}
		sb.deleteCharAt(sb.length() - 1);
		String params = new String(sb);
		// Encodes exactly like doPost, but returns the open stream instead of the body string.
		return postConnRequest(params, url);
	}

}
