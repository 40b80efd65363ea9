package com.fenravex.controller;

import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.Arrays;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import com.fenravex.common.FinalVarible;

/**
 * The wire and storage cipher: AES/CBC/PKCS5Padding keyed with {@link FinalVarible#SEED}, a random
 * IV in front of the ciphertext, all as one line of standard Base64 (safe inside XML text). The
 * server replacement in stubs/ uses this class too, so both ends share one key.
 */
public class AESInfo {

	private static final String MODE = "AES/CBC/PKCS5Padding";
	private static final SecretKeySpec KEY = new SecretKeySpec(
			FinalVarible.SEED.getBytes(StandardCharsets.UTF_8), "AES");
	private static final SecureRandom RANDOM = new SecureRandom();

	public static String encrypt(String plain) throws Exception {
		byte[] iv = new byte[16];
		RANDOM.nextBytes(iv);
		Cipher cipher = Cipher.getInstance(MODE);
		cipher.init(Cipher.ENCRYPT_MODE, KEY, new IvParameterSpec(iv));
		byte[] body = cipher.doFinal(plain.getBytes(StandardCharsets.UTF_8));
		byte[] out = Arrays.copyOf(iv, iv.length + body.length);
		System.arraycopy(body, 0, out, iv.length, body.length);
		return Base64.getEncoder().encodeToString(out);
	}

	/** Gives "" for "" or null; throws on text that is not this cipher's output. */
	public static String decrypt(String text) throws Exception {
		if (text == null || text.trim().length() == 0) {
			return "";
		}
		byte[] in = Base64.getDecoder().decode(text.replaceAll("\\s", ""));
		Cipher cipher = Cipher.getInstance(MODE);
		cipher.init(Cipher.DECRYPT_MODE, KEY, new IvParameterSpec(in, 0, 16));
		return new String(cipher.doFinal(in, 16, in.length - 16), StandardCharsets.UTF_8);
	}
}
