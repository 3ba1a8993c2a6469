/*
 * Hex and hashing helpers: toByteArray decodes hex, and byte2hex encodes bytes as lowercase
 * two-digit hex. HMACSHA256 and encrypt combine these with Mac and MessageDigest and return null
 * when the algorithm or key is rejected.
 */
package com.altania.wapp.ui.common.login;

import android.text.TextUtils;

import com.altania.wapp.platform.logmgr.Log;

import java.nio.charset.Charset;
import java.security.InvalidKeyException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public class EncryptUtil {
	private static final String TAG = "EncryptUtil";

	public static String HMACSHA256(String key, String data) {
		// Both key and data must be hex; the result is 64 hex characters for the 32-byte HMAC.
		byte[] dataBytes = toByteArray(data);
		byte[] keyBytes = toByteArray(key);
		try {

			SecretKeySpec keySpec = new SecretKeySpec(keyBytes,
					"HmacSHA256");

			Mac mac = Mac.getInstance("HmacSHA256");

			mac.init(keySpec);
			return byte2hex(mac.doFinal(dataBytes));
		} catch (NoSuchAlgorithmException e) {

			Log.e(TAG, "HMACSHA256", e);
		} catch (InvalidKeyException e) {

			Log.e(TAG, "HMACSHA256", e);
		}
		return null;
	}

	public static String byte2hex(byte[] b) {
		StringBuffer hs = new StringBuffer(b.length * 2);
		String tmp = "";

		for (int i = 0; i < b.length; i++) {
			// The 0xFF mask stops sign extension, which would turn -89 into "ffffffa7"; one-digit
			// values get a leading zero.
			tmp = Integer.toHexString(b[i] & 0xFF);
			if (tmp.length() == 1) {
				hs.append("0" + tmp);
			} else {
				hs.append(tmp);
			}
		}
		return hs.toString();
	}

	public static String encrypt(String source, String algorithm) {
		// A null or empty source gives an empty string; an unknown algorithm name gives null.
		if (TextUtils.isEmpty(source))
			return "";
		MessageDigest digest = null;
		byte[] bytes = source.getBytes(Charset.defaultCharset());
		try {
			if ((algorithm == null) || (algorithm.equals("")))
				algorithm = "SHA-256";

			digest = MessageDigest.getInstance(algorithm);
			digest.update(bytes);
			return byte2hex(digest.digest());
		} catch (NoSuchAlgorithmException e) {
		}
		return null;
	}
	
	public static byte[] toByteArray(String s)
	{
		String lower;
		byte result[];
		byte digits[];
		int k;
		int i;
		int j;
		lower = s.toLowerCase();
		result = new byte[lower.length() / 2];
		digits = new byte[lower.length()];
		k = 0;
		i = 0;
		j = 0;
		// Convert each hex character to its nibble value
		do
		{
			if(k >= digits.length)
				break;
			// After lowercasing, Character.digit maps 0-9 and a-f to 0-15 and returns -1 for any
			// other character.
			digits[k] = (byte)(Character.digit(lower.charAt(j), 16) & 0xff);
			j++;
			k++;
		}while(true);
		k = 0;
		j = i;
		// Combine pairs of nibbles into bytes
		while(k < result.length) 
		{
			// Shift and & bind tighter than |, so "a7" gives 10 << 4 | 7 = 167, stored as byte
			// -89; a trailing odd digit is never paired.
			result[k] = (byte)(digits[j] << 4 | digits[j + 1] & 0xff);
			j += 2;
		    k++;
		}

	   return result;
	}
}
