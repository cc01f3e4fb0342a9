/*
 * Computes a file's MD5 as 32 lowercase hex digits by reading it in 8 KB blocks. It returns null
 * if the file cannot be read.
 */
package com.pelvodex.util;

import java.io.FileInputStream;
import java.io.InputStream;
import java.security.MessageDigest;

public class Md5Util {

	public static String getFileMd5(String path) {
		try {
			MessageDigest digest = MessageDigest.getInstance("MD5");
			InputStream in = new FileInputStream(path);
			byte[] buffer = new byte[8192];
			int len;
			while ((len = in.read(buffer)) != -1) {
				digest.update(buffer, 0, len);
			}
			in.close();
			StringBuilder hex = new StringBuilder();
			for (byte b : digest.digest()) {
				// Masking turns the signed byte into 0 to 255 before formatting. For example, byte
				// -1 gives "ff", and 10 gives "0a", padded to two digits.
				hex.append(String.format("%02x", b & 0xff));
			}
			return hex.toString();
		} catch (Exception e) {
			return null;
		}
	}
}
