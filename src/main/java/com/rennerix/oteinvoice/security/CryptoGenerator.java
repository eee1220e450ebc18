/*
 * Holds only a nested enum naming three signature kinds: CMS, PDF and XML.
 */
package com.rennerix.oteinvoice.security;

public class CryptoGenerator {
	
	public enum SignatureType {
		CMS,
		PDF,
		XML
	}
}
