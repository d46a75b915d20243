/*
 * Hashes a string's UTF-8 bytes with MD5 and returns 32 lowercase hex digits.
 */
package mobi.zendanix.sdk.util;

import java.security.MessageDigest;

public class Hash {

	/**
	 * 字符串的MD5值，小写十六进制
	 */
	public static String MD5(String s) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(s.getBytes("UTF-8"));
			StringBuilder sb = new StringBuilder();
			for (byte b : digest) {
				// Masking with 0xff turns the signed byte into 0 to 255, so -1 prints as "ff", not
				// "ffffffff".
				sb.append(String.format("%02x", b & 0xff));
			}
			return sb.toString();
		} catch (Exception e) {
			// Every Java platform must provide MD5 and UTF-8, so this path is not expected; the
			// checked exception is wrapped as unchecked.
			throw new IllegalStateException(e);
		}
	}
}
