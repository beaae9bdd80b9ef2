/*
 * Sends HTTP requests in two ways. doPost turns name/value pairs into a form-encoded body and
 * passes it to doHttpMethod. doHttpMethod opens an HttpURLConnection, sets timeouts and headers,
 * writes the body, reads the whole reply into a SimpleHttpResponse and disconnects afterwards. Any
 * failure in that chain yields null, which doPost reports as a TimeoutException. getRequest
 * instead uses one pooled DefaultHttpClient built in the constructor and returns the reply stream;
 * the timeout fields apply only to the HttpURLConnection path.
 */
package com.lanbelia.network;

import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.List;
import java.util.concurrent.TimeoutException;

import org.apache.http.HttpException;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.params.ConnManagerParams;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

public class BaseRequest {
	private DefaultHttpClient client;
	public static final String UTF_8 = "UTF-8";

	/**
	 * Applied to each connection in prepareConnection; the int constructor replaces it after the
	 * shared client is already built.
	 */
	protected int connectionTimeout = 5000;// Default connect timeout (millis)
	protected int readTimeout = 20000;// Default read timeout (millis)
	/**
	 * Reset to false at the start of each doHttpMethod call and set true once connect() returns,
	 * so it stays true if the later write or read fails.
	 */
	public boolean isConnected;

	public enum HttpMethod {
		POST, GET
	};

	public BaseRequest() {
		connectionTimeout = 5000;
		// These params configure only the shared client used by getRequest: up to 1000 ms to wait
		// for a pooled connection, 50000 ms to connect and a 20000 ms socket read timeout.
		HttpParams params = new BasicHttpParams();
		ConnManagerParams.setTimeout(params, 1000);
		HttpConnectionParams.setConnectionTimeout(params, 50000);
		HttpConnectionParams.setSoTimeout(params, 20000);
		SchemeRegistry schemeRegistry = new SchemeRegistry();
		schemeRegistry.register(new Scheme("http", PlainSocketFactory
				.getSocketFactory(), 80));
		schemeRegistry.register(new Scheme("https", SSLSocketFactory
				.getSocketFactory(), 443));
		// The thread-safe manager lets several threads run requests through the one client at the
		// same time.
		ClientConnectionManager manager = new ThreadSafeClientConnManager(
				params, schemeRegistry);
		client = new DefaultHttpClient(manager, params);
	}

	public BaseRequest(int timeout) {
		this();
		// Runs after this(), so it changes only the HttpURLConnection connect timeout; the client
		// params keep their 50000 ms.
		this.connectionTimeout = timeout;
	}

	private SimpleHttpResponse doHttpMethod(String url, String requestBody,
			HttpMethod method) {
		HttpURLConnection urlConnection = null;
		SimpleHttpResponse response = null;
		try {
			isConnected = false;
			urlConnection = openConnection(url);
			// getBytes() with no argument uses the platform default charset, and Content-Length is
			// set from this byte count rather than the character count.
			byte[] body = requestBody.getBytes();
			prepareConnection(urlConnection, method, body.length);
			urlConnection.connect();
			isConnected = true;
			writeOutputStream(urlConnection, body);
			response = readInputStream(urlConnection);
		} catch (IOException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// Runs on success and failure alike; the reply body is already fully buffered by this
			// point.
			if (urlConnection != null) {
				urlConnection.disconnect();
			}
		}
		return response;
	}

	private HttpURLConnection openConnection(String urlString)
			throws IOException {
		try {
			URL url = new URL(urlString);
			return (HttpURLConnection) url.openConnection();
		} catch (MalformedURLException e) {
			// A malformed URL becomes an unchecked IllegalArgumentException, which the generic
			// catch in doHttpMethod still absorbs.
			throw new IllegalArgumentException(urlString
					+ " is not a valid URL", e);
		}
	}

	private void prepareConnection(HttpURLConnection urlConnection,
			HttpMethod method, int requestBodyLength) throws IOException {
		urlConnection.setConnectTimeout(connectionTimeout);
		urlConnection.setReadTimeout(readTimeout);
		urlConnection.setRequestMethod(method.name());
		// Only POST enables output and input; the switch has no GET branch, so a GET keeps the
		// connection defaults.
		switch (method) {
		case POST:
			urlConnection.setDoOutput(true);
			urlConnection.setDoInput(true);
			break;
		}

		urlConnection.setRequestProperty("Content-Type",
				"application/x-www-form-urlencoded");

		urlConnection.setRequestProperty("Content-Length", ""
				+ requestBodyLength);

		urlConnection.setRequestProperty("Accept-Charset", UTF_8);

	}

	private SimpleHttpResponse readInputStream(HttpURLConnection urlConnection)
			throws Exception {
		InputStream input = null;
		byte[] responseBody;
		try {
			// For an error status, HttpURLConnection throws here, so no body is read and the
			// exception passes up to doHttpMethod.
			input = urlConnection.getInputStream();
			byte[] buffer = new byte[1024 * 16];
			int rec = 0;
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			// Reads up to 16384 bytes per call until read returns -1; a 40000-byte reply takes
			// three reads of 16384, 16384 and 7232 bytes.
			while (true) {
				rec = input.read(buffer);
				if (rec == -1)
					break;
				bos.write(buffer, 0, rec);
			}
			bos.flush();
			responseBody = bos.toByteArray();
		} finally {
			if (input != null) {
				try {
					input.close();
				} catch (Exception e) {
				}
			}
		}
		SimpleHttpResponse response = new SimpleHttpResponse(urlConnection,
				responseBody);
		return response;
	}

	private int writeOutputStream(HttpURLConnection urlConnection,
			byte[] requestBody) throws Exception {
		OutputStream output = null;
		try {
			output = urlConnection.getOutputStream();
			output.write(requestBody);
			output.flush();
			// Asking for the status code while the stream is open makes the connection finish
			// sending and read the status line before readInputStream opens the input.
			return urlConnection.getResponseCode();
		} finally {
			if (output != null) {
				try {
					output.close();
				} catch (Exception e) {
				}
			}
		}
	}

	public String doPost(List<NameValuePair> pairs, String urlString)
			throws IOException, TimeoutException {
		// Rejects a null or empty list, which also guarantees that deleteCharAt below has a
		// trailing '&' to remove.
		if (pairs == null || pairs.size() == 0)
			throw new IOException("Error : 传入参数不能为空");
		StringBuffer buffer = new StringBuffer();
		for (NameValuePair pair : pairs) {
			String value = "";
			// The oauth_verifier value goes in raw and every other value is URL-encoded as UTF-8;
			// pairs (q, "a b") and (oauth_verifier, "x/y") give "q=a+b&oauth_verifier=x/y".
			if (pair.getName().equals("oauth_verifier"))
				value = pair.getValue();
			else
				value = URLEncoder.encode(pair.getValue(), UTF_8);
			buffer.append(pair.getName()).append('=').append(value).append('&');
		}
		buffer.deleteCharAt(buffer.length() - 1);
		SimpleHttpResponse response = doHttpMethod(urlString,
				buffer.toString(), HttpMethod.POST);
		Log.e("meishi", "请求url：" + urlString);
		// A null response (any failure inside doHttpMethod) and any status other than 200 both
		// surface as TimeoutException.
		if (response == null || response.getStatus() != 200)
			throw new TimeoutException("Error Response:");
		return response.getBodyAsString();
	}

	public InputStream getRequest(String urlString) throws HttpException,
			IOException {
		HttpGet httpGet = new HttpGet(urlString);
		// Uses the shared pooled client rather than HttpURLConnection, so connectionTimeout and
		// readTimeout do not apply here.
		HttpResponse response = client.execute(httpGet);
		if (response.getStatusLine().getStatusCode() != HttpStatus.SC_OK) {
			throw new HttpException("Error Response:"
					+ response.getStatusLine().toString());
		}
		// The returned stream is still backed by a pooled connection; the caller has to read and
		// close it.
		return response.getEntity().getContent();
	}

}
