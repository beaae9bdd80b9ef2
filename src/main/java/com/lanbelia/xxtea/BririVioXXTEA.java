package com.lanbelia.xxtea;

import com.bririvio.personal.protocol.XXTEA;

/**
 * Signing helper of the personal network layer. It hands the text on to XXTEA.encrypt64, so both
 * layers send the same "_secdata".
 */
public class BririVioXXTEA {

	public String getEncode(String text) {
		return XXTEA.encrypt64(text);
	}
}
