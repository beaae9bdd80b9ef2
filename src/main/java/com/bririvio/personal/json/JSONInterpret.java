package com.bririvio.personal.json;

/**
 * Receives the reply of a request queued on NetworkManager. All three calls come from the pool
 * thread that runs the request.
 */
public interface JSONInterpret {

	/**
	 * The reply body; not called when the request failed.
	 */
	void interpret(String json);

	/**
	 * Called before the request is sent.
	 */
	void launchProgress();

	/**
	 * Called after the request, whether it succeeded or not.
	 */
	void cancelProgress();
}
