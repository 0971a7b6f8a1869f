/*
 * Encrypts a string by passing it to the shared Jni instance's encryptString and returning that
 * native result as is; the key and IV fields are declared alongside it.
 */
package com.a.a.a.crypto;

import com.jni.Jni;

import java.security.Key;

import javax.crypto.spec.IvParameterSpec;

public class JniStringEncryptor {

	private static final byte[] ivBytes = new byte[] { 0x01, 0x02, 0x03, 0x04, 0x05, 0x06, 0x07, 0x08 };
	private static final IvParameterSpec ivSpec = new IvParameterSpec(ivBytes);

	private static String encodedSeed = "hqi/FjjcBxA=";
	private static Key secretKey = null;

	public static String encrypt(String strText) {
		return Jni.getInstance().encryptString(strText);
	}
}
