/*
 * Carries a network failure with a message, a cause, both or neither, plus an integer status code.
 * Constructors that take no code leave it at -1, so -1 means no code was given. setStatusCode can
 * change the code after construction.
 */
package com.bririvio.personal.protocol;

public class NetworkException extends Exception {
	private static final long serialVersionUID = 475022994858770424L;
	
	/**
	 * 错误码
	 */
	private int statusCode = -1;

	public NetworkException() {
		super();
	}

	public NetworkException(int statusCode) {
		super();
		this.statusCode = statusCode;
	}

	public NetworkException(String detailMessage) {
		super(detailMessage);
	}

	public NetworkException(Exception exception) {
		super(exception);
	}

	public NetworkException(String detailMessage, int statusCode) {
		super(detailMessage);
		this.statusCode = statusCode;
	}

	public NetworkException(String detailMessage, Exception exception) {
		super(detailMessage, exception);
	}

	/**
	 * The only constructor that sets a message, a cause and a code together.
	 */
	public NetworkException(String detailMessage, Exception exception,
			int statusCode) {
		super(detailMessage, exception);
		this.statusCode = statusCode;
	}

	public NetworkException(String detailMessage, Throwable throwable) {
		super(detailMessage, throwable);
	}

	public NetworkException(Throwable throwable) {
		super(throwable);
	}

	public int getStatusCode() {
		return statusCode;
	}

	public void setStatusCode(int statusCode) {
		this.statusCode = statusCode;
	}
}
