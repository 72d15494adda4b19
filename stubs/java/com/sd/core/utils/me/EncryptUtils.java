// Replaces the app's missing core library: encrypts one request parameter.
package com.sd.core.utils.me;

import com.util.StringCodec;

public class EncryptUtils {

	public static String encrpty(int value) {
		return encrpty(String.valueOf(value));
	}

	public static String encrpty(double value) {
		return encrpty(String.valueOf(value));
	}

	public static String encrpty(String value) {
		return StringCodec.aes_encrypt(String.valueOf(value));
	}
}
