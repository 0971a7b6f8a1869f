/*
 * Encrypts request text through one shared instance. encryptString builds a new Cipher on each
 * call, so calls share no cipher state.
 */
package com.jni;

import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;
import javax.crypto.spec.IvParameterSpec;

/**
 * The app's request encryptor: DES in CBC mode with PKCS5 padding, the key and IV that
 * JniStringEncryptor names, Base64 text out.
 */
public class Jni {

	/**
	 * Eight bytes, the block size that this cipher's IvParameterSpec needs; the same IV is used
	 * for every call.
	 */
	private static final byte[] IV = new byte[] { 0x01, 0x02, 0x03, 0x04, 0x05, 0x06, 0x07, 0x08 };
	/**
	 * Base64 text that is decoded into key bytes on each call; DESKeySpec reads its first eight
	 * bytes.
	 */
	private static final String SEED = "hqi/FjjcBxA=";

	private static Jni instance;

	public static synchronized Jni getInstance() {
		if (instance == null) {
			instance = new Jni();
		}
		return instance;
	}

	public String encryptString(String text) {
		try {
			Cipher cipher = Cipher.getInstance("DES/CBC/PKCS5Padding");
			cipher.init(Cipher.ENCRYPT_MODE,
					SecretKeyFactory.getInstance("DES").generateSecret(new DESKeySpec(Base64.getDecoder().decode(SEED))),
					new IvParameterSpec(IV));
			// The text is encoded as UTF-8 before encryption, and the result is standard Base64
			// with padding.
			return Base64.getEncoder().encodeToString(cipher.doFinal(text.getBytes("UTF-8")));
		} catch (Exception e) {
			// Any failure, a null text included, gives null rather than an exception, so callers
			// must check for null.
			return null;
		}
	}
}
