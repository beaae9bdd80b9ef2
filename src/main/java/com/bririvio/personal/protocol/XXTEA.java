package com.bririvio.personal.protocol;

import android.util.Base64;

import java.io.UnsupportedEncodingException;

/**
 * XXTEA block cipher used to sign requests ("_secdata"). The plain text is taken as UTF-8, its
 * byte length is appended as a last 32-bit word before encryption, and the cipher text goes out
 * as Base64 without line breaks. The server decrypts it with the same 128-bit key.
 */
public class XXTEA {

	private static final int DELTA = 0x9E3779B9;

	/** 128-bit key shared with the server (16 ASCII bytes). */
	private static final byte[] KEY = { 'C', 'i', 't', 'y', 'F', 'o', 'o',
			'd', '#', 'K', 'e', 'y', '2', '0', '1', '3' };

	/**
	 * Encrypts the UTF-8 bytes of data and returns them as one line of Base64.
	 */
	public static String encrypt64(String data) {
		try {
			byte[] encrypted = encrypt(data.getBytes("UTF-8"), KEY);
			return Base64.encodeToString(encrypted, Base64.NO_WRAP);
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}

	private static byte[] encrypt(byte[] data, byte[] key) {
		return toByteArray(encrypt(toIntArray(data, true), toIntArray(key, false)), false);
	}

	private static int mx(int sum, int y, int z, int p, int e, int[] k) {
		return (((z >>> 5) ^ (y << 2)) + ((y >>> 3) ^ (z << 4)))
				^ ((sum ^ y) + (k[(p & 3) ^ e] ^ z));
	}

	/**
	 * Encrypts v in place. v always holds at least two words here, the data and its length.
	 */
	private static int[] encrypt(int[] v, int[] k) {
		int n = v.length - 1;
		if (n < 1) {
			return v;
		}
		int p;
		int q = 6 + 52 / (n + 1);
		int z = v[n];
		int y;
		int sum = 0;
		int e;
		while (q-- > 0) {
			sum = sum + DELTA;
			e = (sum >>> 2) & 3;
			for (p = 0; p < n; p++) {
				y = v[p + 1];
				z = v[p] += mx(sum, y, z, p, e, k);
			}
			y = v[0];
			z = v[n] += mx(sum, y, z, p, e, k);
		}
		return v;
	}

	/**
	 * Packs bytes into little-endian words, zero padded. With includeLength the byte count is
	 * added as one more word.
	 */
	private static int[] toIntArray(byte[] data, boolean includeLength) {
		int n = ((data.length & 3) == 0) ? (data.length >>> 2)
				: ((data.length >>> 2) + 1);
		int[] result;
		if (includeLength) {
			result = new int[n + 1];
			result[n] = data.length;
		} else {
			result = new int[n];
		}
		for (int i = 0; i < data.length; i++) {
			result[i >>> 2] |= (0x000000ff & data[i]) << ((i & 3) << 3);
		}
		return result;
	}

	private static byte[] toByteArray(int[] data, boolean includeLength) {
		int n = data.length << 2;
		if (includeLength) {
			int m = data[data.length - 1];
			n -= 4;
			if (m < n - 3 || m > n) {
				return null;
			}
			n = m;
		}
		byte[] result = new byte[n];
		for (int i = 0; i < n; i++) {
			result[i] = (byte) (data[i >>> 2] >>> ((i & 3) << 3));
		}
		return result;
	}
}
