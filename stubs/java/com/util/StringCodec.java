// Replaces the app's missing core library: the request-parameter encryption (AES, hex text so
// that it is safe in a URL). The server stand-in decodes with aes_decrypt.
package com.util;

import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class StringCodec {

	private static final SecretKeySpec KEY = new SecretKeySpec(
			"wj-property-key1".getBytes(StandardCharsets.UTF_8), "AES");

	public static String aes_encrypt(String text) {
		try {
			Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
			cipher.init(Cipher.ENCRYPT_MODE, KEY);
			StringBuilder hex = new StringBuilder();
			for (byte b : cipher.doFinal(text.getBytes(StandardCharsets.UTF_8))) {
				hex.append(String.format("%02x", b));
			}
			return hex.toString();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	public static String aes_decrypt(String hex) {
		try {
			byte[] data = new byte[hex.length() / 2];
			for (int i = 0; i < data.length; i++) {
				data[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
			}
			Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
			cipher.init(Cipher.DECRYPT_MODE, KEY);
			return new String(cipher.doFinal(data), StandardCharsets.UTF_8);
		} catch (Exception e) {
			throw new IllegalArgumentException("not an encrypted value: " + hex, e);
		}
	}
}
