package com.rennerix.oteinvoice.security;

import com.rennerix.oteinvoice.security.util.Base64;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.cert.X509Certificate;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Hashtable;
import java.util.Map;
import java.util.Vector;

import javax.mail.MessagingException;
import javax.mail.internet.MimeBodyPart;
import javax.mail.internet.MimeMultipart;

import org.apache.log4j.Logger;
import org.bouncycastle.asn1.x509.X509Name;
import org.bouncycastle.mail.smime.SMIMESigned;

/**
 * Contains the result of a security operation: the verification status, comment,
 * verified message and the certificates involved.
 */
public final class SecurityResult
{
	/**
	 * Each status carries a numeric code; the codes are not contiguous, since MESSAGE_PROCESSED is
	 * 0 and the rest run from 100 to 106.
	 */
	public enum Status
	{
		MESSAGE_PROCESSED(0), MESSAGE_VERIFIED(100), CERT_VALID(101), CERT_CA_VALID(102),
		MESSAGE_DECRYPTED(103), CERT_SENDER_EXISTS(104), CERT_RECEIVER_EXISTS(105), CERT_SMIME_SIGNED(106);
		
		private int code = 0;
		
		Status(int code)
		{
			this.code = code;
		}
		
		/**
		 * Prints the numeric code, not the constant name: MESSAGE_VERIFIED becomes "100". This is
		 * the form that appears in SecurityResult.toString.
		 */
		public String toString()
		{
			return String.valueOf(code);
		}
		
		public int getCode()
		{
			return code;
		}
	}	

	private static final Logger LOGGER = Logger.getLogger(SecurityResult.class);

	/**
	 * The message verification status.
	 */
	private Status status;

	/**
	 * Verification comment.
	 */
	private String comment = null;

	/**
	 * Verified message. Verified signature is removed from the message.
	 */
	private Object verifiedMessage = null;
	
	
	/**
	 * Signer identifier, or null if not set.
	 */
	private String signerId = null;

	/**
	 * The x509 certificate with sign response. This field can be null
	 * if msg. does not contain a certificate.
	 */
	private X509Certificate clientCert = null;

	/**
	 * The x509 certificate with crypt response. This field can be null
	 * if msg. does not contain a certificate.
	 */
	private X509Certificate cryptCert = null;

	/**
	 * Attributes parsed from the subject DN of the client certificate.
	 */
	private Map<String, Object> clientAtt = null;
	
	/**
	 * A signed message returned by CryptoGenerator.signEnvelope().
	 */
	private Object signedMessage = null;
	
	/**
	 * Optional LDAP attributes, keyed by attribute name.
	 */
	private Hashtable<String, String> optionalLdapAtt = null;
	
	/**
	 * Key for the stored signed data.
	 */
	private String signedDataKey = null;
	
	/**
	 * Time stamped hash of the message.
	 */
	private String timestampedHash = null;
	
	private Date timeOfSigning = null;

	/**
	 * Type of signature used for signing document
	 */
	private CryptoGenerator.SignatureType signatureType = CryptoGenerator.SignatureType.CMS;

	/**
	 * Status and all other fields stay null until set. The exception is signatureType, which
	 * starts as CMS.
	 */
	public SecurityResult()
	{
	}

	/**
	 * @param verifiedMessage must be one of the objects supported by CryptoGenerator.signEnvelope
	 */
	public SecurityResult(Object verifiedMessage, Status status, String comment,
			X509Certificate clientCert, X509Certificate cryptCert, String signerId)
	{
		this();
		this.verifiedMessage = verifiedMessage;
		this.status = status;
		this.comment = comment;
		this.clientCert = clientCert;
		this.cryptCert = cryptCert;
		this.signerId = signerId;
	}

	/**
	 * @param verifiedMessage must be one of the objects supported by CryptoGenerator.signEnvelope
	 */
	public void setVerifiedMessage(Object verifiedMessage)
	{
		this.verifiedMessage = verifiedMessage;
	}

	public void setStatus(Status status)
	{
		this.status = status;
	}

	public void setComment(String comment)
	{
		this.comment = comment;
	}

	public void setClientCert(X509Certificate clientCert)
	{
		this.clientCert = clientCert;
	}

	public void setCryptCert(X509Certificate cryptCert)
	{
		this.cryptCert = cryptCert;
	}

	public void setSignerId(String signerId)
	{
		this.signerId = signerId;
	}
	
	public void setDecryptedSignedMessage(Object signedMessage) {
		this.signedMessage = signedMessage;
	}
	
	public void setSignedDataKey(String signedDataKey) {
		this.signedDataKey = signedDataKey;
	}
	
	public void setTimestampedHash(String timestampedHash) {
		this.timestampedHash = timestampedHash;
	}
	
	/**
	 * Add one optional LDAP attribute. Same name can not appear
	 * twice (i.e. if it appears it will be rewritten in table).
	 * 
	 * Use getLdapAttribute to read it.
	 */
	public void setLdapAttribute(String ldapAtt, String attValue) {
		// The table is created on first use, so getLdapAttribute returns null while no attribute
		// has been added.
		if (optionalLdapAtt == null)
			optionalLdapAtt = new Hashtable<String, String>();
		// Hashtable rejects a null name or value with a NullPointerException. A repeated name
		// replaces the earlier value.
		optionalLdapAtt.put(ldapAtt, attValue);
	}
	
	/**
	 * Set table containing LDAP attribute names and corresponding attribute values.
	 */
	public void setAllLdapAttributes(Hashtable<String, String> atts) {
		// Keeps the caller's table itself, so later changes to it show through here. Passing null
		// removes all attributes.
		optionalLdapAtt = atts;
	}

	public void setTimeOfSigning(Date timeOfSigning) {
		this.timeOfSigning = timeOfSigning;
	}
	
	
	/**
	 * @return the signed message set by setDecryptedSignedMessage, or null.
	 */
	public Object getDecryptedSignedMessage() {
		return signedMessage;
	}
	
	/**
	 * An SMIMESigned message yields its content together with the signature, as text. A String or
	 * byte[] message is returned Base64-encoded. Any other type, including null, yields null.
	 */
	public String getDecryptedSignedData() throws IOException, MessagingException {
		if (signedMessage instanceof SMIMESigned) {
			SMIMESigned smimeSignedMessage = (SMIMESigned) signedMessage;
			MimeBodyPart smimeBodyPart = (MimeBodyPart) smimeSignedMessage.getContentWithSignature();
			// Without this header the body part's stream is not decoded, so the raw transferred
			// text is read. This also changes the part held in signedMessage.
			smimeBodyPart.removeHeader("Content-Transfer-Encoding");
			InputStream smimeContent = smimeBodyPart.getInputStream();
			ByteArrayOutputStream smimeContentOut = new ByteArrayOutputStream();
			
			int read;
			try {
				while ((read = smimeContent.read()) != -1) {
					smimeContentOut.write(read);
				}
			} finally {
				smimeContent.close();
			}
		
			return new String(smimeContentOut.toByteArray());
		} else if (signedMessage instanceof String) {
			String stringSigned = (String) signedMessage;
			
			// The string is turned into bytes with the platform default charset before encoding.
			return new String(Base64.encode(stringSigned.getBytes()));
		} else if (signedMessage instanceof byte[]) {
			byte[] byteSigned = (byte[])signedMessage;
			return new String(Base64.encode(byteSigned));
		}
		return null;
	}


	public Object getVerifiedMessage()
	{
		return verifiedMessage;
	}
	
	
	/**
	 * A byte[] is returned as the same array, and a String is encoded with the platform default
	 * charset. A MimeBodyPart goes through getMimeContent. Any other type, or null, returns null.
	 */
	public byte[] getVerifiedByteData() throws IOException, MessagingException {
		if (verifiedMessage instanceof byte[]) {
			return (byte[]) verifiedMessage;
		}  else if (verifiedMessage instanceof MimeBodyPart) {
			return getMimeContent();	
		} else if (verifiedMessage instanceof String) {
			return ((String)verifiedMessage).getBytes();
		} else {
			return null;
		}
		
	}
	
	/**
	 * Content that is a stream is read whole. For a multipart, only the first part marked as an
	 * attachment is returned. Any other content, such as a String, gives null, as does a multipart
	 * with no attachment.
	 */
	private byte[] getMimeContent() throws IOException, MessagingException {
		MimeBodyPart body = (MimeBodyPart) verifiedMessage;
		// each call of getContent opens the content anew: take it once
		Object content = body.getContent();
		if (content instanceof InputStream) {
			ByteArrayOutputStream receivedData = new ByteArrayOutputStream();
			InputStream bodyStream = (InputStream) content;
			
			byte[] bRead = new byte[1024];
			int iRead;
			try {
				while((iRead = bodyStream.read(bRead)) != -1) {
					receivedData.write(bRead, 0, iRead);
				}
			} finally {
				bodyStream.close();
			}
			return receivedData.toByteArray();
			
		} else if (content instanceof MimeMultipart) {
			MimeMultipart mBody = (MimeMultipart) content;
			for (int i = 0; i < mBody.getCount(); i++) {
				String dis = mBody.getBodyPart(i).getDisposition();
				// The comparison ignores case. Parts with no disposition are skipped.
				if ("attachment".equalsIgnoreCase(dis)) {
					ByteArrayOutputStream receivedData = new ByteArrayOutputStream();
					InputStream bodyPartStream = mBody.getBodyPart(i).getInputStream();					
					
					byte[] bRead = new byte[1024];
					int iRead = 0;
					try {
						while ((iRead = bodyPartStream.read(bRead)) != -1) {
							receivedData.write(bRead, 0, iRead);
						}
					} finally {
						bodyPartStream.close();
					}
					return receivedData.toByteArray();
				} 
			}
		}
		
		return null;
	}

	public Status getStatus()
	{
		return status;
	}
	
	public String getComment()
	{
		return comment;
	}
	
	public String getSignerId()
	{
		return signerId;
	}
	
	public X509Certificate getClientCert()
	{
		return clientCert;
	}

	
	public X509Certificate getCryptCert()
	{
		return cryptCert;
	}

	/**
	 * @return - DN of certificate send to client or null if certificate does not exist in msg.
	 */
	public String getClientCertDN()
	{
		if (clientCert == null)
			return null;
		else
		{
			return clientCert.getSubjectDN().toString();
		}
	}

	public String getClientCertIssuerDN()
	{
		if (clientCert == null)
			return null;
		else
		{
			return clientCert.getIssuerDN().toString();
		}
	}
	
	/**
	 * Return the key of the stored signed data, as set by setSignedDataKey.
	 */
	public String getSignedDataKey() {
		return signedDataKey;
	}

	/**
	 * Return the timestamped hash of the message, as set by setTimestampedHash.
	 */	
	public String getTimestampedHash() {
		return timestampedHash;
	}
	
	/**
	 * Return the LDAP attribute identified by its name.
	 */
	public String getLdapAttribute(String ldapAtt) {
		if (optionalLdapAtt == null)
			return null;
		return optionalLdapAtt.get(ldapAtt);
	}
	
	public Date getTimeOfSigning() {
		return timeOfSigning;
	}

	/**
	 * Produces day:month:year with colons and a 24-hour clock. Formatting a null timeOfSigning
	 * throws a NullPointerException.
	 */
	public String getFormatedTimeOfSigning() {
		SimpleDateFormat sdf = new SimpleDateFormat("dd:MM:yyyy HH:mm:ss");
		return sdf.format(timeOfSigning);
	}
	
	/**
	 * Ekstrak parametara iz DN-a Clijenta
	 */
	public Map<String, Object> getCertAtt() {
		// The map is assigned before parsing and then kept. If parsing fails, for example because
		// no client certificate is set yet, the empty or partial map stays cached and is never
		// rebuilt.
		if (clientAtt == null) {
			try {
				clientAtt = new Hashtable<String, Object>();
				X509Name names = new X509Name(getClientCert().getSubjectDN().getName());
				Vector oid = names.getOIDs();
				Vector value = names.getValues();
				String sym;
				// If the OID and value counts differ, the map stays empty.
				if (oid.size() == value.size()) {
					for (int i = 0; i < oid.size(); i++) {
						// An OID missing from DefaultSymbols gives a null key, which Hashtable
						// rejects. The catch below then ends the loop, keeping only the entries
						// added so far. A repeated symbol, such as two OU values, keeps the last
						// value.
						sym = ((String)X509Name.DefaultSymbols.get(oid.get(i)));
						clientAtt.put(sym, value.get(i));
					}
				}
			} catch (Exception ex) {
				// ex ignored
			}
		}
		return clientAtt;
	}
	
	/**
	 * Calling this builds and caches the certificate attribute map as a side effect.
	 */
	public String toString()
	{
		String s = "Verification Result:" + "\n" + 
			"Status: " + getStatus() + "\n" + 
			"Comment: " + getComment() + "\n" + 
			"Certificate attributes: "+ getCertAtt() +"\n" +
			"Signer id: " + getSignerId() + "\n";

		if (verifiedMessage == null)
			return s;
		// Binary messages are left out of the text.
		if (verifiedMessage instanceof byte[])
			return s;
		else
			s += "Message:\n" + verifiedMessage.toString() + ".";
		
		return s;
	}
	
	/**
	 * Type of signature that is used for signing document:
	 * CMS or XMLDSIG
	 */
	public CryptoGenerator.SignatureType getSignatureType() {
		return this.signatureType;
	}
	
	public void setSignatureType(CryptoGenerator.SignatureType signatureType) {
		this.signatureType = signatureType;
	}
}
