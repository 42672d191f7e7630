package br.gov.pb.mp.framework.util.crypto;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;

/**
 * Replacement for the maker's framework class br.gov.pb.mp.framework.util.crypto.Criptografia
 * (absent): random MD5 tokens, as the project uses them for verification codes and request tokens.
 */
public final class Criptografia {

	/** Length of a randomMD5() token: 32 hexadecimal digits. */
	public static final int MD5_TOKEN_SIZE = 32;

	private static final SecureRandom RANDOM = new SecureRandom();

	private Criptografia() {
	}

	/** The MD5 digest of 32 random bytes, in upper-case hexadecimal (MD5_TOKEN_SIZE characters). */
	public static String randomMD5() {
		byte[] semente = new byte[32];
		RANDOM.nextBytes(semente);
		try {
			byte[] hash = MessageDigest.getInstance("MD5").digest(semente);
			StringBuilder sb = new StringBuilder();
			for (byte b : hash) {
				sb.append(String.format("%02X", b));
			}
			return sb.toString();
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
	}
}
