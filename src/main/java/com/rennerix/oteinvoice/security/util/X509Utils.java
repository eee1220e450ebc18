/*
 * Decodes fields from X.509 certificates and CRLs with BouncyCastle ASN.1 classes, converts CRLs
 * between PEM and DER, and pulls the one XML signature and its certificate out of a DOM document.
 * The extension readers decode twice, because the JCA extension value is a DER OCTET STRING that
 * wraps the real ASN.1 value. They return null when the extension is absent. getIssuerId builds on
 * getAuthKey, using the authority key identifier when there is one and the issuer DN otherwise.
 * For XML, callers use getXMLSignature (from a file name or a Document) and then
 * getX509Certificate. Both report failures as the project's SecurityException with a localized
 * message.
 */
package com.rennerix.oteinvoice.security.util;

import com.rennerix.common.util.MainResources;
import com.rennerix.oteinvoice.xml.XMLProcessor;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.cert.X509CRL;
import java.security.cert.X509CRLEntry;
import java.security.cert.X509Certificate;
import java.util.Enumeration;
import java.util.Hashtable;

import org.apache.log4j.Logger;
import org.apache.xml.security.Init;
import org.apache.xml.security.exceptions.XMLSecurityException;
import org.apache.xml.security.signature.XMLSignature;
import org.apache.xml.security.signature.XMLSignatureException;
import org.bouncycastle.asn1.ASN1InputStream;
import org.bouncycastle.asn1.ASN1Sequence;
import org.bouncycastle.asn1.DEREnumerated;
import org.bouncycastle.asn1.DERInteger;
import org.bouncycastle.asn1.DERObject;
import org.bouncycastle.asn1.DERObjectIdentifier;
import org.bouncycastle.asn1.DEROctetString;
import org.bouncycastle.asn1.DERSequence;
import org.bouncycastle.asn1.x509.AuthorityKeyIdentifier;
import org.bouncycastle.asn1.x509.TBSCertificateStructure;
import org.bouncycastle.asn1.x509.X509Extension;
import org.bouncycastle.asn1.x509.X509Extensions;
import org.bouncycastle.util.encoders.Hex;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

public class X509Utils {

	private static final Logger LOGGER = Logger.getLogger(X509Utils.class);

	/*
	 * Gets the crl number from the CRL.
	 */

	public static BigInteger getCRLNumber(X509CRL crl) throws Exception {
		BigInteger result = null;

		// The value read first is the outer OCTET STRING. Its octets are parsed again below to
		// reach the INTEGER. A CRL without the CRLNumber extension gives null.
		byte[] extBytes = crl.getExtensionValue(X509Extensions.CRLNumber.getId());
		if (extBytes != null) {
			ByteArrayInputStream bis = new ByteArrayInputStream(extBytes);
			ASN1InputStream dis = new ASN1InputStream(bis);
			DEROctetString os = (DEROctetString) dis.readObject();
			bis.close();
			dis.close();

			bis = new ByteArrayInputStream(os.getOctets());
			dis = new ASN1InputStream(bis);

			// The cast assumes the inner value is an INTEGER. Any other type ends in a
			// ClassCastException, which reaches the caller.
			result = ((DERInteger) dis.readObject()).getValue();

			bis.close();
			dis.close();
		}
		return result;
	}

	/*
	 * Gets the reason code from a CRLEntry.
	 */
	public static BigInteger getCRLReasonCode(X509CRLEntry crlEntry) throws Exception {
		BigInteger result = null;

		byte[] extBytes = crlEntry.getExtensionValue(X509Extensions.ReasonCode.getId());
		if (extBytes != null) {
			ByteArrayInputStream bis = new ByteArrayInputStream(extBytes);
			ASN1InputStream dis = new ASN1InputStream(bis);

			// The reason code is normally wrapped in an OCTET STRING, but a bare ENUMERATED is
			// also accepted without unwrapping.
			DERObject obj = dis.readObject();

			// The enumerated value may be wrapped in an octet string
			if (obj instanceof DEROctetString) {
				bis.close();
				dis.close();

				bis =
						new ByteArrayInputStream(((DEROctetString) obj).getOctets());
				dis = new ASN1InputStream(bis);
				obj = dis.readObject();
			} else if (!(obj instanceof DEREnumerated)) {
				// Any top-level value that is neither an OCTET STRING nor an ENUMERATED is
				// rejected here, before the cast below.
				throw new Exception("getCRLReasonCode internal error (invalid entry)");
			}
			result = ((DEREnumerated) obj).getValue();

			bis.close();
			dis.close();
		}
		return result;
	}

	/**
	 * Hashes the certificate's full DER encoding, so the result matches the usual fingerprint.
	 * digestAlg must be a JCA name such as "SHA-256", or MessageDigest.getInstance throws
	 * NoSuchAlgorithmException.
	 */
	public static byte[] getCertificateFingerprint(X509Certificate cert, String digestAlg) throws Exception {
		MessageDigest md = MessageDigest.getInstance(digestAlg);
		md.update(cert.getEncoded());
		return md.digest();
	}

	/*
	 * Extracts the AuthorityKeyIdentifier from the given certificate.
	 */
	public static AuthorityKeyIdentifier getAuthKey(X509Certificate clientCert) {
		AuthorityKeyIdentifier authID = null;
		try {
			ByteArrayInputStream bIn = new ByteArrayInputStream(clientCert.getTBSCertificate());
			ASN1InputStream dIn = new ASN1InputStream(bIn);
			// Parses the raw to-be-signed part of the certificate so the extension can be read
			// from the BouncyCastle structure and not from the JCA API.
			ASN1Sequence seq = (ASN1Sequence) dIn.readObject();
			TBSCertificateStructure tbsCert = new TBSCertificateStructure(seq);
			X509Extensions exts = tbsCert.getExtensions();
			// When there are no extensions, or no AuthorityKeyIdentifier, a null is dereferenced
			// on the following lines. The catch block turns that into a null return.
			X509Extension ext = exts.getExtension(X509Extensions.AuthorityKeyIdentifier);
			ByteArrayInputStream bInOct = new ByteArrayInputStream(ext.getValue().getOctets());
			ASN1InputStream dInOct = new ASN1InputStream(bInOct);
			authID = new AuthorityKeyIdentifier((ASN1Sequence) dInOct.readObject());
		} catch (Exception e) {
			// Every parse failure, including a missing extension, is logged only at debug level,
			// and the method returns null. getIssuerId relies on that null to fall back to the
			// issuer DN.
			String szError = "Certificate with DN: " + clientCert.getSubjectDN().getName() + " doesn't contain AuthorityKeyIdentifier." +
										   "Try to find CA with issuer DN. Detail error message: " + e.getMessage();
			LOGGER.debug(szError);
		}
		return authID;
	}

	public static Hashtable<String, String> getExtKeyUsageIDs(
			X509Certificate cert) throws Exception {
		Hashtable<String, String> result = null;

		// Gives null both when the extension is absent and when its sequence is empty, so callers
		// must check for null before doing lookups.
		byte[] extBytes = cert.getExtensionValue(X509Extensions.
				ExtendedKeyUsage.getId());
		if (extBytes != null) {
			ByteArrayInputStream bais = new ByteArrayInputStream(extBytes);
			ASN1InputStream dis = new ASN1InputStream(bais);
			DEROctetString os = (DEROctetString) dis.readObject();
			bais.close();
			dis.close();

			bais = new ByteArrayInputStream(os.getOctets());
			dis = new ASN1InputStream(bais);
			DERSequence eku = (DERSequence) dis.readObject();

			Enumeration e = eku.getObjects();
			if (e.hasMoreElements()) {
				result = new Hashtable<String, String>();
				do {
					String id =
							((DERObjectIdentifier) e.nextElement()).getId();
					// Each OID string is stored as both key and value, so a caller can test a
					// usage with containsKey; for example "1.3.6.1.5.5.7.3.1" maps to itself.
					// Duplicate OIDs collapse into one entry.
					result.put(id, id);
				} while (e.hasMoreElements());
			}

			bais.close();
			dis.close();
		}
		return result;
	}

	public static byte[] crlToPEM(byte[] crl) throws Exception {
		byte[] result = null;
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		// Writes the header, the Base64 body and the footer in that order. Only the header and
		// footer markers get an explicit newline.
		bos.write("-----BEGIN X509 CRL-----\n".getBytes());
		bos.write(Base64.encode(crl));
		bos.write("-----END X509 CRL-----\n".getBytes());
		result = bos.toByteArray();

		bos.close();
		return result;
	}

	public static byte[] crlToDER(byte[] crlPem) throws Exception {
		// Skips exactly the header marker's length, so the input must start with that marker. For
		// a 100-byte PEM, bytes 24 to 99 are kept.
		int begin = "-----BEGIN X509 CRL-----".length();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		out.write(crlPem, begin, crlPem.length - begin);
		String sOut = new String(out.toByteArray());
		// Cuts at the last END marker, so anything after the footer is dropped before Base64
		// decoding.
		sOut = sOut.substring(0, sOut.lastIndexOf("-----END X509 CRL-----"));
		return Base64.decode(sOut.getBytes());        
	}

	public static boolean isPem(byte[] crl) {
		// Compares the first 24 bytes, one byte per character, with the header marker. An input
		// shorter than the marker throws ArrayIndexOutOfBoundsException.
		StringBuffer s = new StringBuffer();
		for (int i = 0; i < "-----BEGIN X509 CRL-----".length(); i++)
			s.append(new String(new byte[]{crl[i]}));
		if (s.toString().equals("-----BEGIN X509 CRL-----"))
			return true;
		return false;
	}

	public static boolean isDer(byte[] crl) {
		// Any input that does not start with the PEM header counts as DER. No check is made that
		// it is valid DER.
		return !isPem(crl);
	}

	public static String getIssuerId(X509Certificate cert) {
		AuthorityKeyIdentifier authKeyId = getAuthKey(cert);
		// A hex key identifier is preferred. For example, identifier bytes 0x0A 0xFF give "0aff".
		// A certificate without one falls back to its issuer DN string.
		if (authKeyId != null && authKeyId.getKeyIdentifier() != null) {
			return new String(Hex.encode(authKeyId.getKeyIdentifier()));
		}
		return cert.getIssuerDN().getName();
	}

	public static XMLSignature getXMLSignature(String filename) throws SAXException, IOException, com.rennerix.oteinvoice.security.SecurityException, XMLSignatureException, XMLSecurityException {
		Document doc = XMLProcessor.getDocument(filename);
		return getXMLSignature(doc);
	}

	public static XMLSignature getXMLSignature(Document doc) throws com.rennerix.oteinvoice.security.SecurityException, XMLSignatureException, XMLSecurityException {
		// Initializes the Apache XML Security library before the first XMLSignature is built.
		if (!Init.isInitialized()) {
			Init.init();
		}
		// Matches Signature elements in any namespace and anywhere in the document.
		NodeList list = doc.getElementsByTagNameNS("*", "Signature");

		// Exactly one signature is accepted. Zero or more than one raises a verifier
		// SecurityException with a different localized message for each case.
		if (list.getLength() < 1) {
			com.rennerix.oteinvoice.security.SecurityException notVerified = new com.rennerix.oteinvoice.security.SecurityException(
					com.rennerix.oteinvoice.security.SecurityException.DeviceType.VERIFIER,
					com.rennerix.oteinvoice.security.SecurityException.OperationType.MESSAGE_NOT_VERIFIED,
					MainResources.getResource().getString("Verifier.verifyXmlSignature.noSignature"));
			throw notVerified;
		}
		if (list.getLength() > 1) {
			com.rennerix.oteinvoice.security.SecurityException notVerified = new com.rennerix.oteinvoice.security.SecurityException(
					com.rennerix.oteinvoice.security.SecurityException.DeviceType.VERIFIER,
					com.rennerix.oteinvoice.security.SecurityException.OperationType.MESSAGE_NOT_VERIFIED,
					MainResources.getResource().getString("Verifier.verifyXmlSignature.manySignatures"));
			throw notVerified;
		}
		Element signatureElem = (Element) list.item(0);
		// Passes a null base URI, so references are resolved without a document base.
		XMLSignature sig = new XMLSignature(signatureElem, null);
		return sig;
	}

	public static X509Certificate getX509Certificate(XMLSignature sig) throws com.rennerix.oteinvoice.security.SecurityException {
		try {
			// Any exception while reading the certificate from KeyInfo, such as missing KeyInfo,
			// is logged and rethrown as a verifier SecurityException.
			return sig.getKeyInfo().getX509Certificate();
		} catch (Exception ex) {
			LOGGER.error("no certificate founded in XML signature. " + ex.getMessage(), ex);
			com.rennerix.oteinvoice.security.SecurityException notVerified = new com.rennerix.oteinvoice.security.SecurityException(
					com.rennerix.oteinvoice.security.SecurityException.DeviceType.VERIFIER,
					com.rennerix.oteinvoice.security.SecurityException.OperationType.MESSAGE_NOT_VERIFIED,
					MainResources.getResource().getString("Verifier.verifyXmlSignature.noCertificate"));
			throw notVerified;
		}
	}
}
