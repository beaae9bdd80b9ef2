package com.bririvio.personal.protocol;

/**
 * Told about the network state of a request: 0 no network available, 1 request failed.
 */
public interface NetworkStateListener {

	void stateChange(int state);
}
