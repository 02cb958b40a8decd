/*
 * Holds two helpers: an MD5 hex digest of a string's UTF-8 bytes, and a blocking HTTP GET that
 * returns the response body as one string.
 */
package com.velderen.jbsg.util;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.math.BigInteger;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

public class Util {
	/**
	 * 字符串的MD5, 32位小写十六进制
	 */
	public static String getMD5Str(String str) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(str.getBytes(StandardCharsets.UTF_8));
			// Signum 1 keeps the number non-negative and %032x pads leading zeros, so the result
			// is always 32 lowercase hex digits.
			return String.format("%032x", new BigInteger(1, digest));
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	/**
	 * HTTP GET, 返回内容
	 */
	public static String getWebCon(String url) throws Exception {
		HttpURLConnection con = (HttpURLConnection) new URL(url).openConnection();
		// Connecting and reading may each wait up to 10 seconds before the call throws.
		con.setConnectTimeout(10000);
		con.setReadTimeout(10000);
		StringBuilder sb = new StringBuilder();
		try (BufferedReader in = new BufferedReader(
				new InputStreamReader(con.getInputStream(), StandardCharsets.UTF_8))) {
			String line;
			// readLine drops line breaks, so a multi-line body comes back joined without
			// separators.
			while ((line = in.readLine()) != null) {
				sb.append(line);
			}
		} finally {
			con.disconnect();
		}
		return sb.toString();
	}
}
