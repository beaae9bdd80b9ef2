package com.bririvio.personal.util;

/**
 * Holds the listener a screen implements to be told when AsyncImageLoader finishes a download.
 */
public class GPSVolume {

	public interface ThreeGVolumeListner {
		void sendInformMessageDeal();
	}
}
