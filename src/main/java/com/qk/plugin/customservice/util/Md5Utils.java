/*
 * Computes MD5 digests of strings, byte arrays and files and renders them as lowercase hex.
 * computeMd5String formats the digest through BigInteger, while the other methods share
 * toHexString; verifyFileMd5 hashes a file with computeFileMd5 and deletes it when the hash
 * differs. Caught failures are printed and give a null result.
 */
package com.qk.plugin.customservice.util;

import android.text.TextUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5 utils <br>
 * MD5工具类
 */
public final class Md5Utils {
	/**
	 * Read buffer of 4096 bytes used when hashing a file.
	 */
	public static final int BUFFER_SIZE = 1024 * 4;

	/**
	 * compute md5 string<br>
	 * 计算字符串的md5值
	 */
	public static String computeMd5String(String source) {
		byte[] bytes;
		MessageDigest messageDigest;
		BigInteger bigInteger;
		String result = null;
		try {
			// getBytes uses the platform default charset, so hashes of non-ASCII text depend on
			// it.
			bytes = source.getBytes();
			messageDigest = MessageDigest.getInstance("MD5");
			messageDigest.update(bytes);
			bigInteger = new BigInteger(1, messageDigest.digest());
			// Padded to 32 lowercase hex digits, so leading zeros of the digest stay. Returns null
			// if MD5 is unavailable.
			result = String.format("%032x", bigInteger);
		} catch (NoSuchAlgorithmException nsae) {
			nsae.printStackTrace();
		}
		return result;
	}

	/**
	 * compute md5 hex string<br>
	 * 计算字符串的md5值
	 */
	private static String computeMd5Hex(String data) {
		byte[] bytes;
		MessageDigest messageDigest;
		String result = null;
		try {
			bytes = data.getBytes();
			messageDigest = MessageDigest.getInstance("MD5");
			messageDigest.update(bytes);
			bytes = messageDigest.digest();
			result = toHexString(bytes);
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * compute file MD5<br>
	 * 计算文件的MD5值
	 */
	private static String computeFileMd5(File file) {
		String result = null;
		FileInputStream fis = null;
		byte[] buffer = new byte[BUFFER_SIZE];
		int readBytes;
		try {
			MessageDigest messageDigest = MessageDigest.getInstance("MD5");
			fis = new FileInputStream(file);
			// Feeds only the bytes actually read in each pass, since the last read may fill less
			// than the buffer.
			while ((readBytes = fis.read(buffer)) != -1) {
				messageDigest.update(buffer, 0, readBytes);
			}
			buffer = messageDigest.digest();
			result = toHexString(buffer);
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			// The stream is closed whether hashing succeeded or failed.
			if (fis != null) {
				try {
					fis.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return result;
	}

	/**
	 * compute bytes md5<br>
	 * 计算bytes数据的md5值
	 */
	private static String computeMd5Bytes(byte[] data) {
		MessageDigest messageDigest;
		String result = null;
		try {
			messageDigest = MessageDigest.getInstance("MD5");
			messageDigest.update(data, 0, data.length);
			data = messageDigest.digest();
			result = toHexString(data);
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * find md5 mismatched file and delete<br>
	 * 找到并删除MD5校验不符的文件
	 */
	private static boolean verifyFileMd5(String path, String md5) {
		boolean suc = false;
		// An empty path or hash, or a missing file, returns false and deletes nothing.
		if (!TextUtils.isEmpty(path) && !TextUtils.isEmpty(md5)) {
			File file = new File(path);
			if (file.exists()) {
				// A null hash from computeFileMd5 also counts as a mismatch, so the file is
				// deleted; the comparison ignores case.
				if (!md5.equalsIgnoreCase(computeFileMd5(file))) {
					file.delete();
				} else {
					suc = true;
				}
			}
		}
		return suc;
	}

	/**
	 * get hex string<br>
	 * 获取hex字符串
	 */
	private static String toHexString(byte[] data) {
		char[] hexChars = { '0', '1', '2', '3', '4', '5', '6', '7', '8', '9',
				'a', 'b', 'c', 'd', 'e', 'f' };
		char[] dataChars = new char[2 * data.length];
		byte currentByte;
		for (int i = 0; i < data.length; i++) {
			currentByte = data[i];
			// The byte widens to int with its sign, so the mask keeps only the high nibble; byte
			// 0xA5 (-91) gives a then 5, and 0x0A gives 0 then a, keeping the leading zero.
			dataChars[i * 2] = hexChars[(currentByte >>> 4) & 0x0f];
			dataChars[i * 2 + 1] = hexChars[currentByte & 0x0f];
		}
		return new String(dataChars);
	}
}
