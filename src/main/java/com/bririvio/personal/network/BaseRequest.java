/*
 * Sends HTTP requests through one Apache HttpClient built in the constructor, normally with
 * 60-second connect and socket timeouts and HTTPS sockets from an SSLContext backed by the system
 * default trust managers. requestUrl turns GET params into a query string, and POST or PUT params
 * into a multipart or url-encoded body with an extra _secdata field from getSecdata. It then
 * returns the 200 response body through read, which un-gzips when the server says so.
 * requestResource is a separate HttpURLConnection path that returns raw bytes, or null on any
 * failure.
 */
package com.bririvio.personal.network;

import com.bririvio.personal.BririVioAppConfig;
import com.bririvio.personal.protocol.NetworkException;
import com.bririvio.personal.protocol.XXTEA;
import com.bririvio.personal.util.LogUtil;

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
import javax.net.ssl.TrustManagerFactory;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpVersion;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpDelete;
import org.apache.http.client.methods.HttpEntityEnclosingRequestBase;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpPut;
import org.apache.http.client.methods.HttpRequestBase;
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

/**
 * 网络访问通用类<br>
 * 
 * 
 * <br>
 */
public class BaseRequest {

	private static final int SET_CONNECTION_TIMEOUT = 60000;
	private static final int SET_SOCKET_TIMEOUT = 60000;
	/**
	 * Built once in the constructor by getHttpClient and reused for every requestUrl call.
	 */
	private HttpClient mClient = null;
	static final String TAG = "BaseRequest";

	public static final String HTTP_METHOD_GET = "GET";
	public static final String HTTP_METHOD_POST = "POST";
	public static final String HTTP_METHOD_PUT = "PUT";
	public static final String HTTP_METHOD_DELETE = "DELETE";

	/**
	 * Only HTTP 200 counts as success. Any other status throws NetworkException carrying the code,
	 * and IOExceptions are wrapped. PUT carries the same body as POST. DELETE sends no params.
	 */
	public String requestUrl(String url, String httpMethod,
			List<NameValuePair> params, List<NameValuePair> mediaParams,
			String memberId, String appId) throws NetworkException {
		String result = null;
		HttpResponse response;
		try {
			HttpRequestBase request = null;
			if (httpMethod.equals(HTTP_METHOD_GET)) {
				// GET sends no _secdata, and "?" is appended even with no params: url "/a" with an
				// empty list becomes "/a?".
				String getUrl = url + "?" + encodeUrl(params);
				LogUtil.i(TAG, getUrl);
				request = new HttpGet(getUrl);
			} else if (httpMethod.equals(HTTP_METHOD_POST)
					|| httpMethod.equals(HTTP_METHOD_PUT)) {
				LogUtil.i(TAG, url);
				HttpEntityEnclosingRequestBase post = httpMethod.equals(HTTP_METHOD_PUT) ? new HttpPut(url)
						: new HttpPost(url);
				// A non-null mediaParams, even an empty list, selects multipart; only null selects
				// the url-encoded form.
				if (mediaParams != null) {
					MultipartEntity entity = new MultipartEntity();
					if (mediaParams != null && mediaParams.size() > 0) {
						// 媒体文件
						for (int i = 0; i < mediaParams.size(); i++) {
							NameValuePair nvp = mediaParams.get(i);
							// Each media value is a local file path, and its name becomes the part
							// name.
							FileBody fb = new FileBody(new File(nvp.getValue()));
							entity.addPart(nvp.getName(), fb);
						}
					}

					if (params != null && params.size() > 0) {
						for (int i = 0; i < params.size(); i++) {
							NameValuePair nvp = params.get(i);
							entity.addPart(
									nvp.getName(),
									new StringBody(nvp.getValue(), CharsetUtil
											.getCharset(HTTP.UTF_8)));
						}
					}

					// Uses StringBody's default charset, unlike the UTF-8 text parts above.
					entity.addPart("_secdata",
							new StringBody(getSecdata(memberId, appId)));
					post.setEntity(entity);
				} else {
					// Adds _secdata to the caller's own list, so params must be non-null here and
					// a reused list gains one more _secdata on each call.
					params.add(new BasicNameValuePair("_secdata", getSecdata(
							memberId, appId)));
					UrlEncodedFormEntity entity = new UrlEncodedFormEntity(
							params, HTTP.UTF_8);
					post.setEntity(entity);
				}
				request = post;
			} else if (httpMethod.equals(HTTP_METHOD_DELETE)) {
				request = new HttpDelete(url);
			}
			response = mClient.execute(request);
			final int httpCode = response.getStatusLine().getStatusCode();
			if (200 == httpCode) {
				result = read(response);
				LogUtil.i(TAG, "==result==" + result);
			} else {
				throw new NetworkException(httpCode);
			}
		} catch (IOException e) {
			throw new NetworkException(e);
		}
		return result;

	}

	public HttpClient getHttpClient() {
		HttpClient ret = null;
		try {
			KeyStore trustStore = KeyStore.getInstance(KeyStore
					.getDefaultType());
			// load(null, null) creates an empty store; it is handed to the superclass, but the
			// sockets made by MySSLSocketFactory come from its own SSLContext.
			trustStore.load(null, null);
			SSLSocketFactory sf = new MySSLSocketFactory(trustStore);
			// Under BROWSER_COMPATIBLE, a certificate for *.a.com also matches x.y.a.com.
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

			// params is the same object passed to DefaultHttpClient below, so timeouts set after
			// the connection manager is built still reach the client.
			HttpConnectionParams.setConnectionTimeout(params,
					SET_CONNECTION_TIMEOUT); // 设置连接超时和 Socket 超时
			HttpConnectionParams.setSoTimeout(params, SET_SOCKET_TIMEOUT);

			ret = new DefaultHttpClient(ccm, params);
		} catch (Exception e) {
			// Any setup failure falls back to a client with library defaults, without the
			// 60-second timeouts or the custom HTTPS factory.
			ret = new DefaultHttpClient();
		}
		return ret;
	}

	public BaseRequest() {
		mClient = getHttpClient();
	}

	public String getSecdata(String userid, String aid) {
		StringBuffer param = new StringBuffer();
		// Values are appended without URL encoding, and a null userid becomes the text "null".
		param.append("_memberid=").append(userid);
		param.append("&_did=").append(BririVioAppConfig.mImei);
		param.append("&_dname=").append(BririVioAppConfig.mDeviceName);
		// Request time is in whole seconds: 1234567 ms gives 1234.
		param.append("&_requesttime=")
				.append(System.currentTimeMillis() / 1000);
		param.append("&_language=").append("zh");
		param.append("&_version=").append(BririVioAppConfig.mDeviceVersion);
		param.append("&_appversion=").append(BririVioAppConfig.mAppVersion);
		param.append("&_model=").append(BririVioAppConfig.mDeviceModel);
		param.append("&_from=").append(BririVioAppConfig.mFrom);
		param.append("&_network=").append(BririVioAppConfig.mNetType);
		param.append("&_systemtype=").append("1");
		param.append("&_appid=").append(aid);
		// The whole query-style string goes through XXTEA.encrypt64, and that result is what
		// requestUrl sends as _secdata.
		return XXTEA.encrypt64(param.toString());

	}

	public static String encodeUrl(List<NameValuePair> params) {
		if (null == params || params.size() == 0) {
			return "";
		}
		StringBuilder sb = new StringBuilder();
		boolean first = true;
		// The first flag puts & only between pairs: [(a, "x y"), (b, "1")] gives a=x+y&b=1.
		for (int loc = 0; loc < params.size(); loc++) {
			if (first) {
				first = false;
			} else {
				sb.append("&");
			}
			NameValuePair nvp = params.get(loc);
			// The one-argument encode uses the platform default charset.
			sb.append(URLEncoder.encode(nvp.getName()) + '='
					+ URLEncoder.encode(nvp.getValue()));
		}
		return sb.toString();
	}

	/**
	 * 下载图片
	 * 
	 * @param urlString
	 *            : 下载地址链接
	 * @return
	 */
	public byte[] requestResource(String urlString) {
		HttpURLConnection conn = null;
		InputStream is = null;
		byte[] result = null;

		try {
			URL url = new URL(urlString);
			conn = (HttpURLConnection) url.openConnection();
			conn.setDoInput(true);
			conn.setRequestMethod("GET");
			conn.setConnectTimeout(SET_CONNECTION_TIMEOUT);
			is = conn.getInputStream();
			int code = conn.getResponseCode();
			if (code == 200) {
				try {
					ByteArrayOutputStream baos = new ByteArrayOutputStream();
					// 将输入流转为字节数组
					byte[] buff = new byte[1024];
					int len = -1;
					while ((len = is.read(buff)) != -1) {
						baos.write(buff, 0, len);
					}
					result = baos.toByteArray();
				} catch (Exception e) {
				}
			}
		} catch (Exception ex) {
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
			if (is != null) {
				try {
					is.close();
				} catch (IOException iex) {
				}
			}
		}
		return result;
	}

	private static String read(HttpResponse response) throws NetworkException {
		String result = "";
		HttpEntity entity = response.getEntity();
		InputStream inputStream;
		try {
			inputStream = entity.getContent();
			ByteArrayOutputStream content = new ByteArrayOutputStream();

			Header header = response.getFirstHeader("Content-Encoding");
			// Matching is case-insensitive and by substring, so "GZIP" or "x-gzip" also triggers
			// decompression.
			if (header != null && header.getValue().toLowerCase().indexOf("gzip") > -1) {
				inputStream = new GZIPInputStream(inputStream);
			}

			byte[] sBuffer = new byte[512];
			int readBytes = 0;
			while ((readBytes = inputStream.read(sBuffer)) != -1) {
				content.write(sBuffer, 0, readBytes);
			}
			// Bytes are decoded with the platform default charset, not any charset named in the
			// response.
			result = new String(content.toByteArray());
		} catch (IllegalStateException e) {
			throw new NetworkException(e);
		} catch (IOException e) {
			throw new NetworkException(e);
		}
		return result;
	}

	public static class MySSLSocketFactory extends SSLSocketFactory {
		/**
		 * Initialized after super(truststore) returns; getInstance can throw
		 * NoSuchAlgorithmException, which the constructor declares.
		 */
		SSLContext sslContext = SSLContext.getInstance("TLS");

		public MySSLSocketFactory(KeyStore truststore)
				throws NoSuchAlgorithmException, KeyManagementException,
				KeyStoreException, UnrecoverableKeyException {
			super(truststore);

			// 使用系统默认的证书校验
			TrustManagerFactory tmf = TrustManagerFactory
					.getInstance(TrustManagerFactory.getDefaultAlgorithm());
			tmf.init((KeyStore) null);

			// Null key managers and a null SecureRandom take the provider defaults; only the trust
			// managers are chosen here.
			sslContext.init(null, tmf.getTrustManagers(), null);
		}

		@Override
		public Socket createSocket() throws IOException {
			// Both overrides take sockets from sslContext instead of the superclass's own context,
			// so its trust managers decide which server certificates are accepted.
			return sslContext.getSocketFactory().createSocket();
		}

		@Override
		public Socket createSocket(Socket socket, String host, int port,
				boolean autoClose) throws IOException, UnknownHostException {
			// Layers TLS over an existing socket, such as one opened to a proxy; autoClose says
			// whether closing the TLS socket also closes the underlying one.
			return sslContext.getSocketFactory().createSocket(socket, host,
					port, autoClose);
		}

	}
}
