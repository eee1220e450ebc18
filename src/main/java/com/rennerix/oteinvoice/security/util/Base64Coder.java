/*
 * Encodes bytes to Base64 text broken into CR LF terminated lines of 76 characters, and decodes
 * Base64 text, including PEM-style blocks with -----BEGIN and -----END marker lines, back to
 * bytes. Each instance keeps the running state of one stream: encoding collects input in the
 * three-byte triple and tracks the output column in linePos, while decoding collects characters in
 * the four-slot quad until a group is full or padding ends it. The Update methods may be called
 * repeatedly, carrying partial groups between calls; toBase64Final then pads and flushes the
 * leftover bytes. toBase64 and fromBase64 reset the state first, and the static encode and decode
 * helpers create a fresh instance per call.
 */
package com.rennerix.oteinvoice.security.util;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;

/**
 * Static helpers handle whole arrays; an instance carries the buffers of one encoding or decoding
 * sequence.
 */
public class Base64Coder {
	public Base64Coder() {
		this.initialize();
	}

	/**
	 * Reads the input as text lines, drops marker lines and one-line markers, and feeds every
	 * remaining line to a single decoder instance, so a four-character group may run across a line
	 * break.
	 */
	public static byte[] decode(byte[] pInputBytes) throws Exception {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		BufferedReader br = new BufferedReader(new InputStreamReader(
				new ByteArrayInputStream(pInputBytes)));
		// String buffer
		String sBuffer;
		try {
			// read first encoded string
			sBuffer = br.readLine();
			if (sBuffer == null) {
				// if first line is null read second line
				sBuffer = br.readLine();
			}
			// A one-line block such as -----BEGIN A-----QUJD-----END A----- holds both markers;
			// the search for the next ----- starts after index 0, finds the dashes closing the
			// BEGIN marker at 12, and the body is taken from 17 up to the END marker at 21, giving
			// QUJD.
			int startIndex = sBuffer.indexOf("-----BEGIN ");
			int endIndex = sBuffer.indexOf("-----END ");
			if (startIndex >= 0 && endIndex > 0) {
				// buffer has header
				int bufferLength = sBuffer.indexOf("-----", startIndex + 1);
				sBuffer = sBuffer.substring(bufferLength + 5, endIndex);
			}
			// skip a header line
			if (sBuffer.startsWith("-----BEGIN ") && sBuffer.endsWith("-----")) {
				sBuffer = br.readLine();
			}
			Base64Coder coder = new Base64Coder();
			// A marker line met inside the loop is replaced by the next line, which is then
			// decoded in the same pass; the null check covers a marker as the last line.
			while (sBuffer != null) {
				// checking for headers
				if (sBuffer.startsWith("-----BEGIN ") && sBuffer.endsWith("-----")) {
					sBuffer = br.readLine();
				} else if (sBuffer.startsWith("-----END ") && sBuffer.endsWith("-----")) {
					sBuffer = br.readLine();
				}
				if (sBuffer != null && sBuffer.length() > 0) {
					// decode the bytes for each line
					out.write(coder.fromBase64Update(LUtils.toBytes(sBuffer)));
				}
				sBuffer = br.readLine();
			}
			// With an empty array the final decode reads no lines and adds no bytes; characters
			// still held in quad are not emitted.
			out.write(coder.fromBase64Final(new byte[0]));
		} catch (IOException ex) {
			// Only the message of the IOException is kept; the cause is not chained.
			throw new Exception("Base64 decoding error: " + ex.getMessage());
		}
		return out.toByteArray();
	}

	public static byte[] encode(byte[] pInputBytes) throws Exception {
		// A fresh coder per call, so no triple or line position leaks between calls; the result
		// ends with CR LF unless the input is empty.
		return new Base64Coder().toBase64(pInputBytes);
	}

	/**
	 * Maps each 6-bit value 0 to 63 to its Base64 character; encodeChar indexes it.
	 */
	private static byte[] ENCODE_TABLE = { 'A', 'B', 'C', 'D', 'E', 'F', 'G',
			'H', 'I', 'J', 'K', 'L', 'M', 'N', 'O', 'P', 'Q', 'R', 'S', 'T',
			'U', 'V', 'W', 'X', 'Y', 'Z', 'a', 'b', 'c', 'd', 'e', 'f', 'g',
			'h', 'i', 'j', 'k', 'l', 'm', 'n', 'o', 'p', 'q', 'r', 's', 't',
			'u', 'v', 'w', 'x', 'y', 'z', '0', '1', '2', '3', '4', '5', '6',
			'7', '8', '9', '+', '/' };
	// 0x77 invalid, 0x78 line feed, 0x79 carriage return, 0x80 padding, 0x81 space
	private static byte[] DECODE_TABLE = { /* ENCODING CHARACTER ===> VALUE */
	(byte) 0x77,
			(byte) 0x77,
			(byte) 0x77,
			(byte) 0x77,
			(byte) 0x77,
			(byte) 0x77,
			(byte) 0x77,
			(byte) 0x77,
			(byte) 0x77,
			(byte) 0x77,
			(byte) 0x78,
			(byte) 0x77,
			(byte) 0x77,
			(byte) 0x79,
			(byte) 0x77,
			(byte) 0x77,
			(byte) 0x77,
			(byte) 0x77,
			(byte) 0x77,
			(byte) 0x77,
			(byte) 0x77,
			(byte) 0x77,
			(byte) 0x77,
			(byte) 0x77,
			(byte) 0x77,
			(byte) 0x77,
			(byte) 0x77,
			(byte) 0x77,
			(byte) 0x77,
			(byte) 0x77,
			(byte) 0x77,
			(byte) 0x77,
			(byte) 0x81,
			(byte) 0x77,
			(byte) 0x77,
			(byte) 0x77,
			(byte) 0x77,
			(byte) 0x77,
			(byte) 0x77,
			(byte) 0x77,
			(byte) 0x77,
			(byte) 0x77,
			(byte) 0x77,
			(byte) 0x3e,
			(byte) 0x77,
			(byte) 0x77,
			(byte) 0x77,
			(byte) 0x3f,
			(byte) 0x34,
			(byte) 0x35,
			(byte) 0x36,
			(byte) 0x37,
			(byte) 0x38,
			(byte) 0x39,
			(byte) 0x3a,
			(byte) 0x3b,
			(byte) 0x3c,
			(byte) 0x3d, /* 0123456789 */
			(byte) 0x77,
			(byte) 0x77,
			(byte) 0x77,
			(byte) 0x80,
			(byte) 0x77,
			(byte) 0x77,
			(byte) 0x77,
			(byte) 0x00,
			(byte) 0x01,
			(byte) 0x02,
			(byte) 0x03,
			(byte) 0x04,
			(byte) 0x05,
			(byte) 0x06,
			(byte) 0x07,
			(byte) 0x08,
			(byte) 0x09,
			(byte) 0x0a,
			(byte) 0x0b,
			(byte) 0x0c,
			(byte) 0x0d,
			(byte) 0x0e,
			(byte) 0x0f,
			(byte) 0x10,
			(byte) 0x11,
			(byte) 0x12,
			(byte) 0x13,
			(byte) 0x14,
			(byte) 0x15,
			(byte) 0x16,
			(byte) 0x17,
			(byte) 0x18,
			(byte) 0x19,
			(byte) 0x77,
			(byte) 0x77,
			(byte) 0x77,
			(byte) 0x77,
			(byte) 0x77,
			(byte) 0x77,
			(byte) 0x1a,
			(byte) 0x1b,
			(byte) 0x1c,
			(byte) 0x1d,
			(byte) 0x1e,
			(byte) 0x1f,
			(byte) 0x20,
			(byte) 0x21,
			(byte) 0x22,
			(byte) 0x23,
			(byte) 0x24,
			(byte) 0x25,
			(byte) 0x26,
			(byte) 0x27,
			(byte) 0x28,
			(byte) 0x29,
			(byte) 0x2a,
			(byte) 0x2b,
			(byte) 0x2c,
			(byte) 0x2d,
			(byte) 0x2e,
			(byte) 0x2f,
			(byte) 0x30,
			(byte) 0x31,
			(byte) 0x32,
			(byte) 0x33

	};
	/**
	 * Characters written on the current output line, kept modulo 76; it advances by 4 per group,
	 * so starting from 0 it stays a multiple of 4.
	 */
	private int linePos;
	/**
	 * Input bytes waiting for a full three-byte group; tripleCount, 0 to 2 between calls, says how
	 * many are valid.
	 */
	private byte[] triple;
	private int tripleCount;
	/**
	 * Base64 characters waiting for a full four-character group; quadCount is kept modulo 4, so 0
	 * also follows a just completed group.
	 */
	private byte[] quad;
	private int quadCount;
	/**
	 * Set once a '=' ends the data; afterwards no further full group is decoded until fromBase64
	 * resets it.
	 */
	private boolean paddingSeen;

	/**
	 * This method is a direct interface to the encoding of the input data into
	 * Base64 Encoded String. It does all the work and should NOT be used for
	 * cascading updates. NOTE: This method, and toBase64Final will cause all
	 * data to be converted to base64, regardless of the current internal state
	 * of this object.
	 */
	public byte[] toBase64(byte[] pInputBytes) throws Exception {
		// Clearing triple and tripleCount drops bytes left by earlier toBase64Update calls, so the
		// whole input is encoded from a group boundary at column 0.
		linePos = 0;
		tripleCount = 0;
		LUtils.clear(triple);
		LUtils.clear(quad);
		paddingSeen = false;

		return toBase64Final(pInputBytes);
	}

	/**
	 * Converts the array to Base64 encoded bytes, adding padding and a
	 * trailing line break.
	 */
	public byte[] toBase64Final(byte[] pInputBytes) throws Exception {
		return toBase64Final(pInputBytes, 0, pInputBytes.length);
	}

	/**
	 * Converts the array to Base64 encoded bytes, adding padding and a
	 * trailing line break.
	 */
	public byte[] toBase64Final(byte[] pInputBytes, int off, int len)
			throws Exception {
		byte[] tempResult;
		byte[] finalResult;
		byte[] cruft;

		// Encodes every complete group first; what remains in triple (tripleCount 0, 1 or 2)
		// decides the padding.
		tempResult = this.toBase64Update(pInputBytes, off, len);
		switch (tripleCount) {
		case 0:
			// No leftover bytes: the text just gets CR LF, unless the last group already ended a
			// 76-character line with a break or nothing was written. For "abc" the result is YWJj
			// followed by CR LF.
			linePos = 0;
			if (tempResult.length > 0) {
				if (tempResult[tempResult.length - 1] != (byte) 0x0a) {
					finalResult = new byte[tempResult.length + 2];
					System.arraycopy(tempResult, 0, finalResult, 0,
							tempResult.length);
					finalResult[tempResult.length] = (byte) 0x0d;
					finalResult[tempResult.length + 1] = (byte) 0x0a;
				} else {
					finalResult = tempResult;
				}
			} else {
				finalResult = tempResult;
			}
			break;
		case 1:
			// One leftover byte: two zero bytes complete the triple, and the two characters they
			// produce become '='. For "a" (0x61) the group YQAA becomes YQ==.
			cruft = new byte[2];
			cruft[0] = (byte) 0x00;
			cruft[1] = (byte) 0x00;
			finalResult = this.toBase64Update(cruft);
			// Four bytes means no line break was inserted inside this group; otherwise the group
			// is six bytes with CR LF among the characters, and linePos selects the indexes
			// overwritten.
			if (finalResult.length == 4) {
				finalResult[2] = '=';
				finalResult[3] = '=';
			} else {
				switch (linePos) {
				case 0:
					finalResult[2] = '=';
					finalResult[3] = '=';
					break;
				case 1:
					finalResult[2] = '=';
					finalResult[4] = '=';
					break;
				case 2:
				case 3:
					finalResult[3] = '=';
					finalResult[4] = '=';
					break;
				}
			}
			// A group that ended exactly at column 76 already carries CR LF; otherwise one is
			// appended after joining the full groups and the padded group.
			if (finalResult[finalResult.length - 1] == 0x0a) {
				cruft = new byte[tempResult.length + finalResult.length];
				System.arraycopy(tempResult, 0, cruft, 0, tempResult.length);
				System.arraycopy(finalResult, 0, cruft, tempResult.length,
						finalResult.length);
			} else {
				cruft = new byte[tempResult.length + finalResult.length + 2];
				System.arraycopy(tempResult, 0, cruft, 0, tempResult.length);
				System.arraycopy(finalResult, 0, cruft, tempResult.length,
						finalResult.length);
				cruft[tempResult.length + finalResult.length] = 0x0d;
				cruft[tempResult.length + finalResult.length + 1] = 0x0a;
			}
			finalResult = cruft;
			// The text now ends at a line break, so the column restarts for any later encoding.
			linePos = 0;
			break;
		case 2:
			// Two leftover bytes: one zero byte completes the triple and only the last character
			// becomes '='; "ab" gives YWI=.
			cruft = new byte[1];
			cruft[0] = (byte) 0x00;
			finalResult = this.toBase64Update(cruft);
			if (finalResult.length == 4) {
				finalResult[3] = '=';
			} else {
				switch (linePos) {
				case 0:
					finalResult[3] = '=';
					break;
				case 1:
				case 2:
				case 3:
					finalResult[4] = '=';
					break;
				}
			}
			if (finalResult[finalResult.length - 1] == 0x0a) {
				cruft = new byte[tempResult.length + finalResult.length];
				System.arraycopy(tempResult, 0, cruft, 0, tempResult.length);
				System.arraycopy(finalResult, 0, cruft, tempResult.length,
						finalResult.length);
			} else {
				cruft = new byte[tempResult.length + finalResult.length + 2];
				System.arraycopy(tempResult, 0, cruft, 0, tempResult.length);
				System.arraycopy(finalResult, 0, cruft, tempResult.length,
						finalResult.length);
				cruft[tempResult.length + finalResult.length] = 0x0d;
				cruft[tempResult.length + finalResult.length + 1] = 0x0a;
			}
			finalResult = cruft;
			linePos = 0;
			break;
		default:
			finalResult = tempResult;
			break;
		}

		return finalResult;
	}

	public byte[] toBase64Update(byte pValueByte) throws Exception {
		byte[] originalBytes = new byte[1];
		originalBytes[0] = pValueByte;
		return toBase64Update(originalBytes, 0, 1);
	}

	public byte[] toBase64Update(byte[] pInputBytes) throws Exception {
		return toBase64Update(pInputBytes, 0, pInputBytes.length);
	}

	/**
	 * Encodes as many full groups as the buffered and new bytes allow, returns their characters
	 * with CR LF after each 76, and keeps up to two trailing bytes in triple for the next call.
	 */
	public byte[] toBase64Update(byte[] pInputBytes, int off, int len)
			throws Exception {
		// size of the output includes:
		// 4 output characters for every 3 input characters.
		// 2 line terminator bytes for every 76 output bytes.
		byte[] workingBuffer;
		byte[] result = null;
		// Upper bound on output: 4 characters per 3 bytes plus 2 per 76 characters counted from
		// the current column; 57 bytes at column 0 give 76 characters and 2 break bytes.
		int workingBufferSize = (((len + tripleCount) * 4) / 3);

		// add the 2 line termination bytes per 76 output bytes
		int lineBreakSize = (workingBufferSize + linePos) / 76 * 2;

		workingBuffer = new byte[workingBufferSize + lineBreakSize];
		int bufferCount = 0;

		byte[] temp = new byte[4];

		// Runs at least once, so a zero-length input passes through without writing anything.
		do {
			int amountToCopy = 3 - tripleCount;
			if (len <= amountToCopy) {
				amountToCopy = len;
			}

			// copy the minimum of the original data so that
			// triple is filled.
			System.arraycopy(pInputBytes, off, triple, tripleCount,
					amountToCopy);

			// decrement the length appropriately.
			len = len - amountToCopy;

			// increment the tripleCount
			tripleCount = (tripleCount + amountToCopy) % 3;

			// increment the offset, so new data can be incorporated.
			off = off + amountToCopy;

			// encode the triple once it has been filled
			if (tripleCount == 0) {
				// With no new bytes tripleCount stays unchanged; this test keeps an already empty
				// triple from being encoded again as a group.
				if (amountToCopy > 0) {
					for (int encodeIndex = 0; encodeIndex < 4; encodeIndex++) {
						temp[encodeIndex] = encodeChar(triple, 0, encodeIndex);
					}

					// place the encoded triple into the workingBuffer.
					// check to see if the line position is greater than
					// 72 - then adjust and insert CR/LF data.
					if ((76 - linePos) <= 4) {
						// The group reaches column 76: its 4 characters are split so CR LF falls
						// right after column 76, e.g. from column 74 two characters, CR LF, then
						// two more; every case writes 6 bytes.
						switch (76 - linePos) {
						case 1: {
							System.arraycopy(temp, 0, workingBuffer,
									bufferCount, 1);
							workingBuffer[bufferCount + 1] = 0x0d;
							workingBuffer[bufferCount + 2] = 0x0a;
							System.arraycopy(temp, 1, workingBuffer,
									bufferCount + 3, 3);
							break;
						}
						case 2: {
							System.arraycopy(temp, 0, workingBuffer,
									bufferCount, 2);
							workingBuffer[bufferCount + 2] = 0x0d;
							workingBuffer[bufferCount + 3] = 0x0a;
							System.arraycopy(temp, 2, workingBuffer,
									bufferCount + 4, 2);
							break;
						}
						case 3: {
							System.arraycopy(temp, 0, workingBuffer,
									bufferCount, 3);
							workingBuffer[bufferCount + 3] = 0x0d;
							workingBuffer[bufferCount + 4] = 0x0a;
							System.arraycopy(temp, 3, workingBuffer,
									bufferCount + 5, 1);
							break;
						}
						case 4: {
							System.arraycopy(temp, 0, workingBuffer,
									bufferCount, 4);
							workingBuffer[bufferCount + 4] = 0x0d;
							workingBuffer[bufferCount + 5] = 0x0a;
							break;
						}
						}
						bufferCount = bufferCount + 6;
					} else {
						System
								.arraycopy(temp, 0, workingBuffer, bufferCount,
										4);
						bufferCount = bufferCount + 4;
					}

					// increment the linePosition.
					linePos = (linePos + 4) % 76;
				}
			}

		} while (len > 0); // end do

		// The estimate can exceed what was written, so the result is trimmed to bufferCount.
		result = new byte[bufferCount];

		System.arraycopy(workingBuffer, 0, result, 0, bufferCount);

		return result;
	}

	/**
	 * This method is a direct interface to the decoding of the input data from
	 * Base64 Encoded String. It does all the work and should NOT be used for
	 * cascading updates. No matter what state the object is in, it will decode
	 * the data according to the base64 definition. Line breaks and spaces are
	 * stripped from the input buffer.
	 */
	public byte[] fromBase64(byte[] pInputBytes) throws Exception {
		// Resets decoder state so characters left in quad by earlier calls, or an earlier padding,
		// do not affect this input.
		linePos = 0;
		quadCount = 0;
		LUtils.clear(triple);
		LUtils.clear(quad);
		paddingSeen = false;
		return fromBase64Final(pInputBytes);
	}

	/**
	 * Decode base64 encoded input bytes.
	 */
	public byte[] fromBase64Final(byte[] pInputBytes) throws Exception {
		return fromBase64Final(pInputBytes, 0, pInputBytes.length);
	}

	/**
	 * Decode base64 encoded input bytes.
	 */
	public byte[] fromBase64Final(byte[] pInputBytes, int off, int len)
			throws Exception {
		// Reading by lines strips CR and LF; each non-empty line is passed on with the decoder
		// state carried over, so groups may span lines.
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		BufferedReader br = new BufferedReader(new InputStreamReader(
				new ByteArrayInputStream(pInputBytes, off, len)));
		String sBuffer;
		try {
			while ((sBuffer = br.readLine()) != null) {
				if (sBuffer.length() > 0) {
					out.write(fromBase64Update(LUtils.toBytes(sBuffer)));
				}
			}

		} catch (IOException ex) {
			throw new Exception("Decode failure: " + ex);
		}
		return out.toByteArray();
	}

	public byte[] fromBase64Update(byte pValueByte) throws Exception {
		byte[] originalBytes = new byte[1];
		originalBytes[0] = pValueByte;
		return fromBase64Update(originalBytes, 0, 1);
	}

	public byte[] fromBase64Update(byte[] pInputBytes) throws Exception {
		return fromBase64Update(pInputBytes, 0, pInputBytes.length);
	}

	/**
	 * Fills quad four characters at a time, drops line breaks and spaces, decodes each full group
	 * to three bytes and stops at padding; a partial group stays in quad for the next call.
	 */
	public byte[] fromBase64Update(byte[] pInputBytes, int off, int len)
			throws Exception {
		int readIndex;
		byte[] d = new byte[3];
		byte[] result = null;
		byte[] w = new byte[len + 2];
		int byteCount = 0;

		do {
			int amountToCopy = 4 - quadCount;
			if (len <= amountToCopy) {
				amountToCopy = len;
			}
			// copy the original data in the quad structure
			System.arraycopy(pInputBytes, off, quad, quadCount, amountToCopy);
			len = len - amountToCopy;
			quadCount = (quadCount + amountToCopy) % 4;
			// increased the off as the data is copied into the quad
			off = off + amountToCopy;

			// only the filled slots of the quad are input
			int filled = (quadCount == 0) ? 4 : quadCount;
			// Only slots that hold characters are checked, so bytes left from an earlier group are
			// not looked up.
			for (readIndex = 0; readIndex < filled; readIndex++) {
				// DECODE_TABLE is indexed by the character code; marker values above 63 select the
				// handling below, and real Base64 values fall to default.
				switch (DECODE_TABLE[quad[readIndex]]) {
				case (byte) 0x77:
					throw new Exception(
							" Base64Coder::fromBase64Update - Incorrect Base64 entry on the input at index "
									+ (off - 4 + readIndex)
									+ " with value " + quad[readIndex]);

				// A line feed is removed by shifting the later slots left; one fewer slot is
				// filled, so quadCount steps back by one modulo 4, e.g. a full quad (0) becomes 3
				// and waits for one more character.
				case (byte) 0x78:
					if (readIndex < 3) {
						System.arraycopy(quad, readIndex + 1, quad, readIndex,
								3 - readIndex);
					}
					quadCount = (quadCount + 3) % 4;
					filled--;
					break;

				// Padding is judged only in a full quad with no earlier padding. It is valid at
				// index 3 ("YWI=", two bytes out) or at index 2 with index 3 also '=' ("YQ==", one
				// byte out), and at most two input bytes may follow; readIndex - 1 gives that byte
				// count.
				case (byte) 0x80:
					// end of string, checked once the quad is full
					if (paddingSeen || filled < 4) {
						break;
					}
					if ((readIndex != 3)
							&& ((readIndex != 2) || (DECODE_TABLE[quad[3]] != (byte) 0x80))) {
						throw new Exception(
								" Base64Coder::fromBase64Update - Incorrect Padding entry on the input at index "
										+ (off - 4 + readIndex)
										+ " with value " + quad[readIndex]);
					}
					if (len > 2) {
						throw new Exception(
								" Base64Coder::fromBase64Update - Padding appears before the end of the input at index "
										+ (off - 4 + readIndex));
					}
					for (int j = 0; j < (readIndex - 1); j++) {
						d[j] = decodeValue(quad, 0, j);
					}
					System.arraycopy(d, 0, w, byteCount, readIndex - 1);
					byteCount = byteCount + (readIndex - 1);
					// Ends the outer loop and skips the full-group decode below, since the padded
					// group is already written.
					paddingSeen = true;
					break;

				// Space, and carriage return below, are dropped the same way as a line feed.
				case (byte) 0x81:
					if (readIndex < 3) {
						System.arraycopy(quad, readIndex + 1, quad, readIndex,
								3 - readIndex);
					}
					quadCount = (quadCount + 3) % 4;
					filled--;
					break;

				case (byte) 0x79:
					if (readIndex < 3) {
						System.arraycopy(quad, readIndex + 1, quad, readIndex,
								3 - readIndex);
					}
					quadCount = (quadCount + 3) % 4;
					filled--;
					break;
				default:
					break;
				}

			}
			// A full quad of four data characters yields three bytes through decodeValue; YWJj
			// gives "abc".
			if ((filled == 4) && (!paddingSeen)) {
				for (int j = 0; j < 3; j++) {
					d[j] = decodeValue(quad, 0, j);
				}
				System.arraycopy(d, 0, w, byteCount, 3);
				byteCount = byteCount + 3;
			}
		} while ((len > 0) && (!paddingSeen));

		result = new byte[byteCount];
		System
				.arraycopy(w, 0, result, 0, byteCount);

		return result;
	}

	/**
	 * Rebuilds byte first (0 to 2) of a group from four 6-bit values: byte 0 takes all of the
	 * first and the top 2 bits of the second, byte 1 the low 4 of the second and top 4 of the
	 * third, byte 2 the low 2 of the third and all of the fourth. For YWJj (24, 22, 9, 35): 96|1 =
	 * 97, 96|2 = 98, 64|35 = 99.
	 */
	private static byte decodeValue(byte[] bytes, int off, int first)
			throws Exception {

		switch (first) {
		case 0:
			return (byte) (DECODE_TABLE[bytes[off]] << 2 | (DECODE_TABLE[bytes[off + 1]] & 0x00000030) >>> 4);
		case 1:
			return (byte) ((DECODE_TABLE[bytes[off + 1]] & 0x0000000f) << 4 | (DECODE_TABLE[bytes[off + 2]] & 0x0000003c) >>> 2);
		case 2:
			return (byte) ((DECODE_TABLE[bytes[off + 2]] & 0x00000003) << 6 | DECODE_TABLE[bytes[off + 3]]);
		}
		throw new Exception(
				"Base64Coder::getBytesFromPem - passed the wrong order = "
						+ first);
	}

	/**
	 * Picks character first (0 to 3) of a group by cutting three bytes into four 6-bit indexes;
	 * the masks drop sign bits of negative bytes before shifting. For 0x61 0x62 0x63 the indexes
	 * are 24, 22, 9, 35, giving YWJj.
	 */
	private static byte encodeChar(byte[] bytes, int off, int first)
			throws Exception {

		switch (first) {
		case 0:
			return ENCODE_TABLE[(bytes[off] & 0x000000FC) >>> 2];
		case 1:
			return ENCODE_TABLE[(((bytes[off] & 0x00000003) << 4) | (bytes[off + 1] & 0x000000F0) >>> 4)];
		case 2:
			return ENCODE_TABLE[(((bytes[off + 1] & 0x0000000F) << 2) | (bytes[off + 2] & 0x000000C0) >>> 6)];
		case 3:
			return ENCODE_TABLE[bytes[off + 2] & 0x0000003F];
		}

		throw new Exception(
				"Base64Coder::getPemFromBytes - passed the wrong order = "
						+ first);
	}

	/**
	 * Allocates triple and quad and zeroes all counters; every Update method copies into these
	 * arrays, so they must exist before any call.
	 */
	private void initialize() {
		tripleCount = 0;
		triple = new byte[3];
		quadCount = 0;
		quad = new byte[4];
		linePos = 0;
		paddingSeen = false;
	}

	/**
	 * Reads a whole file into memory in chunks and writes its Base64 text to a second file.
	 */
	public static void main(String[] args) throws Exception {
		FileInputStream fis = new FileInputStream("D:/tom1.p7b");
		byte[] buffArray = new byte[1308];
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		int readBytes = 0;
		while ((readBytes = fis.read(buffArray)) != -1) {
			out.write(buffArray, 0, readBytes);
		}
		FileOutputStream fos = new FileOutputStream("D:/tom1B64.p7b");
		fos.write(encode(out.toByteArray()));
		fos.flush();
		fos.close();
	}
}
