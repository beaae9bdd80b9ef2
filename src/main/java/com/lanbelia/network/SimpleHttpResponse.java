package com.lanbelia.network;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;

/**
 * Status and body of one finished request. The status is read in the constructor, because the
 * caller disconnects the connection right afterwards.
 */
public class SimpleHttpResponse {

	private int status;
	private byte[] body;

	public SimpleHttpResponse(HttpURLConnection connection, byte[] body)
			throws IOException {
		this.status = connection.getResponseCode();
		this.body = body;
	}

	public int getStatus() {
		return status;
	}

	/**
	 * The body decoded as UTF-8.
	 */
	public String getBodyAsString() {
		try {
			return new String(body, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}
}
