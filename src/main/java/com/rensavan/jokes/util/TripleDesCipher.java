/*
 * Encrypts text with Triple DES in ECB mode with PKCS5 padding, returning the raw cipher bytes or
 * null on any failure. padKey24 brings the key text's bytes to 24 before the DESede key is built
 * from them.
 */
package com.rensavan.jokes.util;

import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.spec.InvalidKeySpecException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESedeKeySpec;

public class TripleDesCipher {
	public static byte[] encrypt3Des(String plaintext, String keyText) {

		SecretKey key;
		try {
			DESedeKeySpec keyspec = new DESedeKeySpec(padKey24(keyText));
			key = SecretKeyFactory.getInstance("DESede").generateSecret(
					keyspec);
			
			Cipher cipher = Cipher.getInstance("DESede/ECB/PKCS5Padding");
			
			cipher.init(Cipher.ENCRYPT_MODE, key);
			// Plaintext bytes use the platform default charset, and padding rounds the output up
			// to a multiple of 8 bytes, so 5 input bytes give 8.
			return cipher.doFinal(plaintext.getBytes());
		} catch (NullPointerException e) {
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		} catch (InvalidKeyException e) {
			e.printStackTrace();
		} catch (InvalidKeySpecException e) {

			e.printStackTrace();
		} catch (NoSuchPaddingException e) {
			e.printStackTrace();
		} catch (IllegalBlockSizeException e) {
			e.printStackTrace();
		} catch (BadPaddingException e) {
			e.printStackTrace();
		}
		// Every caught failure ends here, including a null plaintext or key; only the
		// NullPointerException case prints nothing.
		return null;
	}
	
	// Pads the key with zero bytes up to the 24 bytes DESede needs.
	private static byte[] padKey24(String keyptr) {
		// A 5-byte key becomes those bytes followed by 19 zeros. Keys of 24 bytes or more pass
		// through unchanged, and DESedeKeySpec uses their first 24 bytes.
		byte[] keybytes = keyptr.getBytes();
		if (keybytes.length < 24) {
			int lengthNeed = 24 - keybytes.length;
			byte[] padded = new byte[24];
			byte[] padBytes = new byte[lengthNeed];
			for (int i = 0; i < lengthNeed; i++) {
				padBytes[i] = 0x00;
			}
			System.arraycopy(keybytes, 0, padded, 0, keybytes.length);
			System.arraycopy(padBytes, 0, padded, keybytes.length, padBytes.length);
			return padded;
		} else
			return keybytes;
	}
}
