package com.rennerix.oteinvoice.security.util;

import com.sun.mail.util.BASE64DecoderStream;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;

import org.apache.log4j.Logger;

public final class Base64 {

	private static final Logger LOGGER = Logger.getLogger(Base64.class);
	
	/**
	 * Decode method
	 * 
	 * @param pInputBytes
	 *            - byte array to decode
	 * @throws IOException
	 * @return - Decoded bytes array
	 */
	public static byte[] decode(byte[] pInputBytes) throws IOException {
		BASE64DecoderStream bStream = new BASE64DecoderStream(new ByteArrayInputStream(pInputBytes));
		ByteArrayOutputStream bBuffer = new ByteArrayOutputStream();
		int byteRead;
		while ((byteRead = bStream.read()) != -1) {
			bBuffer.write(byteRead);
		}
		return bBuffer.toByteArray();
	}

	/**
	 * An encode method
	 * 
	 * @param pInputBytes
	 *            - byte array to encode
	 * @throws IOException
	 * @return - Base64 encoded bytes array, or null if encoding fails
	 */
	public static byte[] encode(byte[] pInputBytes) throws IOException {
		try {
			return Base64Coder.encode(pInputBytes);
		} catch (Exception ex) {
			LOGGER.error("Cannot encode byte array!", ex);
			return null;
		}
	}
}
