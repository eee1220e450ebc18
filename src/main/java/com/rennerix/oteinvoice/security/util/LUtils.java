package com.rennerix.oteinvoice.security.util;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;

public class LUtils {

	public static int toInt(byte pByte) {
		return pByte < 0 ? (pByte & 0x0000007F) + 128 : pByte;
	}

	/**
	 * Formats the bytes as colon-separated upper-case hex values.
	 */
	public static String toByteString(byte[] pBytes) {
		String temp = "";
		String result = "";
		for (int i = 0; i < pBytes.length - 1; i++) {
			temp = Integer.toHexString(toInt(pBytes[i])).toUpperCase() + ":";
			if (temp.length() == 9) {
				temp = temp.substring(6, 8) + ":";
			}
			if (temp.length() == 2) {
				temp = "0" + temp;
			}
			result += temp;
		}
		temp = Integer.toHexString(LUtils.toInt(pBytes[pBytes.length - 1])).toUpperCase();
		if (temp.length() == 8) {
			temp = temp.substring(6, 8);
		}
		if (temp.length() == 1) {
			temp = "0" + temp;
		}
		result += temp;

		return result;
	}

	public static boolean cmpByteArrays(final byte[] b1, final byte[] b2) {
		boolean result = false;

		if ((b1 == null) || (b2 == null)) {
			return result;
		}

		if (b1.length == b2.length) {
			result = true;
			for (int i = 0; (i < b1.length) & result; i++) {
				result = (b1[i] == b2[i]);
			}
		}
		return result;
	}

	public static byte[] loadMessage(String pFile) throws IOException {
		File file = new File(pFile);
		if (!file.exists()) {
			throw new IOException("File : " + pFile + " does not exist.");
		}
		RandomAccessFile raFile = new RandomAccessFile(pFile, "r");
		byte[] bArr = new byte[(int) raFile.length()];
		try {
			raFile.read(bArr);
		} catch (IOException ex) {
			if (raFile != null) {
				raFile.close();
			}
			throw ex;
		}
		raFile.close();
		return bArr;
	}

	public static byte[] loadFile(String pFile) throws IOException {
		File file = new File(pFile);
		if (!file.exists()) {
			throw new IOException("File " + pFile + " does not exist.");
		}
		RandomAccessFile raFile = new RandomAccessFile(pFile, "r");
		byte[] bArr = new byte[(int) raFile.length()];
		try {
			raFile.read(bArr);
		} catch (IOException ex) {
			if (raFile != null) {
				raFile.close();
			}
			throw ex;
		}
		raFile.close();
		return bArr;
	}

	/**
	 * converts a long to 8 bytes or less, big-endian. The result is trimmed
	 * removing the leading zero bytes. a long that is set to zero gives 1 byte
	 * holding zero.
	 */
	public static byte[] toBytes(long pLongValue) {
		int off;

		byte[] buffer = new byte[8];
		for (int b = 7; b >= 0; b--) {
			buffer[b] = (byte) (pLongValue & 0xFF);
			pLongValue >>>= 8;
		}

		off = 7;
		boolean found = false;
		for (int b = 0; b < 7 && !found; b++) {
			if (buffer[b] != 0x0000000000000000L) {
				off = b;
				found = true;
			}
		}

		byte[] tempBuf = new byte[8 - off];
		System.arraycopy(buffer, off, tempBuf, 0, tempBuf.length);

		return tempBuf;
	}

	/**
	 * converts a string to an array of its ASCII byte values.
	 */
	public static byte[] toBytes(final String pStringValue) {
		if (pStringValue == null) {
			return null;
		}
		return toBytes(pStringValue, 0, pStringValue.length());
	}

	/**
	 * converts a substring of the given length to an array of its ASCII byte
	 * values.
	 */
	public static byte[] toBytes(final String pStringValue,
			final int pStartIndex, final int pLength) {
		if (pStringValue == null) {
			return null;
		}

		byte[] b = new byte[pLength];

		for (int c = 0; c < pLength; c++) {
			b[c] = (byte) pStringValue.charAt(pStartIndex + c);
		}
		return b;
	}

	/**
	 * converts an int array of Unicode values to a byte array.
	 */
	public static byte[] toBytes(final int[] pIntArray) {
		byte[] result = new byte[pIntArray.length];
		for (int b = 0; b < pIntArray.length; b++) {
			result[b] = (byte) (pIntArray[b] & 0xFF);
		}
		return result;
	}

	/**
	 * converts boolean array to bit string.
	 */
	public static byte[] toBytes(final boolean[] pBooleans) {
		int length = pBooleans.length;
		byte[] result = new byte[(length >>> 3) + ((length % 8 > 0) ? 1 : 0)];

		for (int b = 0, t = 0; t < length; t++) {
			result[b] |= (pBooleans[t] ? (byte) (1 << (7 - t % 8)) : 0x00);
			if (t % 8 == 7) {
				b++;
			}
		}
		return result;
	}

	/**
	 * performs clearing the arrays effectively.
	 */
	public static final void clear(byte[] pByteArray) {
		for (int b = pByteArray.length - 1; b >= 0; b--) {
			pByteArray[b] = (byte) 0x00;
		}
		pByteArray = null;
	}
}
