/*
 * Makes blocking HTTP calls through one Apache HttpClient per instance, set up with 30-second
 * connect and socket timeouts and an https scheme backed by a TLS SSLContext. requestUrl builds a
 * GET, POST, PUT or DELETE from name-value lists. It adds an XXTEA-encrypted _secdata field from
 * getSecdata to every POST and PUT. It returns the body as a string for status 200 and throws
 * NetworkException otherwise. requestResource fetches raw bytes through HttpURLConnection instead
 * and returns null on any failure.
 */
package com.bririvio.personal.protocol;

import com.bririvio.personal.BririVioAppConfig;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.Socket;
import java.net.URL;
import java.net.URLEncoder;
import java.net.UnknownHostException;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;
import java.util.List;
import java.util.zip.GZIPInputStream;

import javax.net.ssl.SSLContext;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.HttpVersion;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpDelete;
import org.apache.http.client.methods.HttpEntityEnclosingRequestBase;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpPut;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;
import org.apache.http.protocol.HTTP;
import org.apache.james.mime4j.util.CharsetUtil;

public class BaseRequest {

	static final String TAG = "BaseRequest";

	/**
	 * Both timeouts are in milliseconds, 30 seconds each.
	 */
	private static final int SET_CONNECTION_TIMEOUT = 30000;
	private static final int SET_SOCKET_TIMEOUT = 30000;

	public static final String HTTP_METHOD_GET = "GET";
	public static final String HTTP_METHOD_POST = "POST";
	public static final String HTTP_METHOD_PUT = "PUT";
	public static final String HTTP_METHOD_DELETE = "DELETE";

	/**
	 * Built once in the constructor and reused for every request. Its thread-safe connection
	 * manager lets pool threads share it.
	 */
	private HttpClient mClient;

	public BaseRequest() {
		mClient = this.getHttpClient();
	}

	/**
	 * 将request参数编码
	 */
	public static String encodeUrl(List<NameValuePair> parameters) {
		// A null or empty list gives "", so a GET URL then ends with a bare "?".
		if (parameters == null || parameters.size() == 0) {
			return "";
		}

		StringBuilder sb = new StringBuilder();
		boolean first = true;
		for (int loc = 0; loc < parameters.size(); loc++) {
			if (first) {
				first = false;
			} else {
				sb.append("&");
			}
			NameValuePair parame = parameters.get(loc);
			// Example: [("a","1"), ("q","x y")] gives "a=1&q=x+y". The one-argument
			// URLEncoder.encode uses the platform default charset and turns spaces into "+".
			sb.append(URLEncoder.encode(parame.getName()) + "="
					+ URLEncoder.encode(parame.getValue()));
		}
		return sb.toString();
	}

	/**
	 * Reads the response body, unzipping gzip-encoded content.
	 * 
	 * @param resp
	 * @return
	 * @throws NetworkException
	 */
	private static String read(HttpResponse resp) throws NetworkException {
		HttpEntity entity = resp.getEntity();

		try {
			String result = "";
			InputStream is = entity.getContent();
			ByteArrayOutputStream bos = new ByteArrayOutputStream();

			Header header = resp.getFirstHeader("Content-Encoding");
			// Any Content-Encoding value that contains "gzip", in any letter case, wraps the
			// stream in GZIPInputStream before reading.
			if (header != null
					&& header.getValue().toLowerCase().indexOf("gzip") > -1) {
				is = new GZIPInputStream(is);
			}

			byte[] b = new byte[512];

			int len = 0;
			while ((len = is.read(b)) != -1) {
				bos.write(b, 0, len);
			}
			// Decodes the bytes with the platform default charset, not a charset taken from the
			// response headers.
			result = new String(bos.toByteArray());
			return result;
		} catch (IllegalStateException e) {
			// getContent throws IllegalStateException for an entity that was already consumed;
			// both kinds of failure are rethrown as NetworkException.
			throw new NetworkException(e);
		} catch (IOException e) {
			throw new NetworkException(e);
		}
	}

	/**
	 * Creates the HTTP client with timeouts and http/https schemes.
	 * 
	 * @return
	 */
	public HttpClient getHttpClient() {
		HttpClient customerHttpClient;
		try {
			KeyStore trustStore = KeyStore.getInstance(KeyStore
					.getDefaultType());
			// load(null, null) creates an empty key store, which is passed to the parent
			// constructor of MySSLSocketFactory.
			trustStore.load(null, null);

			SSLSocketFactory sf = new MySSLSocketFactory(trustStore);
			sf.setHostnameVerifier(SSLSocketFactory.BROWSER_COMPATIBLE_HOSTNAME_VERIFIER);
			HttpParams params = new BasicHttpParams();
			HttpProtocolParams.setVersion(params, HttpVersion.HTTP_1_1);
			HttpProtocolParams.setContentCharset(params, HTTP.UTF_8);

			SchemeRegistry registry = new SchemeRegistry();
			registry.register(new Scheme("http", PlainSocketFactory
					.getSocketFactory(), 80));
			registry.register(new Scheme("https", sf, 443));
			ClientConnectionManager ccm = new ThreadSafeClientConnManager(
					params, registry);

			// params is the same object later given to DefaultHttpClient, so these timeouts still
			// apply even though they are set after the manager is built.
			HttpConnectionParams.setConnectionTimeout(params,
					SET_CONNECTION_TIMEOUT);
			HttpConnectionParams.setSoTimeout(params, SET_SOCKET_TIMEOUT);

			customerHttpClient = new DefaultHttpClient(ccm, params);

		} catch (Exception e) {
			// If setup fails for any reason, this falls back to a default client without the
			// 30-second timeouts or the custom https factory.
			customerHttpClient = new DefaultHttpClient();
		}
		return customerHttpClient;
	}

	/**
	 * Builds the encrypted _secdata parameter sent with each request.
	 * 
	 * @return
	 */
	public String getSecdata() {
		// Same field order as BririVioRequest.getSign, but values come from BririVioAppConfig. It
		// sends systemtype "1", has no devicetoken or apptype, and encrypts with XXTEA.encrypt64.
		StringBuffer stringBuffer = new StringBuffer();
		// Values are read at call time, so each request carries the current BririVioAppConfig
		// fields and the current time in seconds.
		long time = System.currentTimeMillis() / 1000;
		stringBuffer.append("_memberid=").append(BririVioAppConfig.mMemberID);
		stringBuffer.append("&_did=").append(BririVioAppConfig.mImei);
		stringBuffer.append("&_dname=").append(BririVioAppConfig.mDeviceName);
		stringBuffer.append("&_requesttime=").append(time);
		stringBuffer.append("&_language=").append("zh");
		stringBuffer.append("&_version=")
				.append(BririVioAppConfig.mDeviceVersion);
		stringBuffer.append("&_appversion=").append(
				BririVioAppConfig.mAppVersion);
		stringBuffer.append("&_model=").append(BririVioAppConfig.mDeviceModel);
		stringBuffer.append("&_from=").append(BririVioAppConfig.mFrom);
		stringBuffer.append("&_network=").append(BririVioAppConfig.mNetType);
		stringBuffer.append("&_systemtype=").append("1");
		stringBuffer.append("&_appid=").append(BririVioAppConfig.mAppId);
		return XXTEA.encrypt64(stringBuffer.toString());
	}

	/**
	 * http get request
	 * 
	 * 
	 * @param filePathUrl
	 *            resource address
	 * 
	 * @return byte[]
	 */
	public byte[] requestResource(String filePathUrl) {
		HttpURLConnection conn = null;
		InputStream inputStream = null;
		try {
			byte[] dataByte = null;
			URL url = new URL(filePathUrl);
			conn = (HttpURLConnection) url.openConnection();
			conn.setDoInput(true);
			conn.setRequestMethod("GET");
			// Only the connect timeout is set; reads use the connection's default read timeout.
			conn.setConnectTimeout(SET_CONNECTION_TIMEOUT);
			// getInputStream is called before getResponseCode. For an error status it throws, so
			// the catch returns null before the status check is reached.
			inputStream = conn.getInputStream();
			int retCode = conn.getResponseCode();

			if (retCode == HttpStatus.SC_OK) {
				ByteArrayOutputStream baos = new ByteArrayOutputStream();
				byte[] buffer = new byte[1024];
				int len = 0;
				while ((len = inputStream.read(buffer)) != -1) {
					baos.write(buffer, 0, len);
				}
				dataByte = baos.toByteArray();
			}
			return dataByte;
		} catch (Exception e) {
			// Every failure, including a malformed URL, returns null, just as a non-200 status
			// does.
			return null;
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
			if (inputStream != null) {
				try {
					inputStream.close();
				} catch (IOException e1) {
				}
			}
		}

	}

	/**
	 * get request
	 * 
	 * @param url
	 *            request address
	 * @param httpMethod
	 *            request way
	 * @param params
	 *            parameter
	 * @param fileParams
	 *            filePatamter
	 * @return
	 * @throws NetworkException
	 */
	public String requestUrl(String url, String httpMethod,
			List<NameValuePair> params, List<NameValuePair> fileParams)
			throws NetworkException {
		HttpUriRequest request = null;
		try {
			if (httpMethod.equals(HTTP_METHOD_GET)) {
				String requestUrl = url + "?" + encodeUrl(params);
				request = new HttpGet(requestUrl);
			} else if (httpMethod.equals(HTTP_METHOD_POST)
					|| httpMethod.equals(HTTP_METHOD_PUT)) {
				HttpEntityEnclosingRequestBase postRequest = httpMethod.equals(HTTP_METHOD_PUT) ? new HttpPut(url)
						: new HttpPost(url);

				// A non-null fileParams, even an empty one, selects multipart. Each file value is
				// treated as a local path and wrapped in a FileBody.
				if (fileParams != null) {
					/**
					 * upload file
					 */
					MultipartEntity multigEntity = new MultipartEntity();
					if (fileParams != null && fileParams.size() > 0) {
						for (int i = 0; i < fileParams.size(); i++) {
							NameValuePair pair = fileParams.get(i);
							multigEntity.addPart(pair.getName(), new FileBody(
									new File(pair.getValue())));
						}
					}

					if (params != null && params.size() > 0) {
						for (int j = 0; j < params.size(); j++) {
							NameValuePair pair = params.get(j);
							// Text parts are UTF-8, while the _secdata part uses the default
							// charset of StringBody.
							StringBody body = new StringBody(pair.getValue(),
									CharsetUtil.getCharset("UTF-8"));
							multigEntity.addPart(pair.getName(), body);
						}
					}
					multigEntity.addPart("_secdata", new StringBody(
							getSecdata()));
					postRequest.setEntity(multigEntity);
				} else {

					// params must be non-null here, and it gains _secdata in place, so the
					// caller's list changes.
					params.add(new BasicNameValuePair("_secdata", getSecdata()));
					UrlEncodedFormEntity entity = new UrlEncodedFormEntity(
							params, HTTP.UTF_8);
					postRequest.setEntity(entity);
				}
				request = postRequest;
			} else if (httpMethod.equals(HTTP_METHOD_DELETE)) {
				// DELETE ignores both params and fileParams.
				request = new HttpDelete(url);
			}

			HttpResponse response = mClient.execute(request);
			int resonseCode;
			// Only status 200 counts as success. Any other status, including other 2xx codes,
			// becomes a NetworkException carrying that code.
			if ((resonseCode = response.getStatusLine().getStatusCode()) == HttpStatus.SC_OK) {
				return read(response);
			} else {
				throw new NetworkException(resonseCode);
			}
		} catch (IOException e) {
			throw new NetworkException(e);
		}
	}

	/**
	 * A subclass of the Apache SSLSocketFactory whose sockets come from its own TLS SSLContext,
	 * set up with default trust managers, rather than from the parent's context built on the given
	 * key store.
	 */
	public static class MySSLSocketFactory extends SSLSocketFactory {

		SSLContext sslContext = SSLContext.getInstance("TLS");

		public MySSLSocketFactory(KeyStore truststore)
				throws NoSuchAlgorithmException, KeyManagementException,
				KeyStoreException, UnrecoverableKeyException {
			super(truststore);

			// use the platform's default trust managers
			sslContext.init(null, null, null);
		}

		@Override
		public Socket createSocket() throws IOException {
			return sslContext.getSocketFactory().createSocket();
		}

		/**
		 * This layered form is used to wrap an existing plain socket in TLS.
		 */
		@Override
		public Socket createSocket(Socket socket, String host, int port,
				boolean autoClose) throws IOException, UnknownHostException {
			return sslContext.getSocketFactory().createSocket(socket, host,
					port, autoClose);
		}
	}

}
