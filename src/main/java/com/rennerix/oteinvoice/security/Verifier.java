package com.rennerix.oteinvoice.security;

import com.rennerix.common.util.MainResources;
import com.rennerix.oteinvoice.security.util.LUtils;
import com.rennerix.oteinvoice.security.util.X509Utils;

import java.io.IOException;
import java.security.cert.CertificateExpiredException;
import java.security.cert.CertificateNotYetValidException;
import java.security.cert.X509Certificate;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.mail.MessagingException;

import org.apache.log4j.Logger;
import org.apache.xml.security.Init;
import org.apache.xml.security.signature.XMLSignature;
import org.apache.xml.security.signature.XMLSignatureException;
import org.bouncycastle.asn1.x509.AuthorityKeyIdentifier;
import org.w3c.dom.Document;

/**
 * Checks enveloped XML signatures and the signer's certificate. Each step that passes is reported
 * to eventHandler.
 */
public class Verifier
{
	private static final Logger LOGGER = Logger.getLogger(Verifier.class);

	/**
	 * Registered user defined event handling implementation.
	 */
	protected SecurityEventHandler eventHandler = new DummyEventHandling();

	

	/**
	 * Verifies client signature contained in XMLSignature object using the certificate passed in args.
	 * 
	 * @param sig The signature for verification.
	 * @param cert The certificate to verify against.
	 * 
	 * @throws SecurityException if signature verification fails or an error occurs during
	 * signature verification.
	 */
	public void verifySignature(XMLSignature sig, X509Certificate cert) throws SecurityException, XMLSignatureException {
		// This checks only the signature value against the given key. Whether the certificate is
		// trusted is checked separately.
		if (!sig.checkSignatureValue(cert.getPublicKey())) {
			// if signature is not verified throw SecurityException.
			SecurityException notVerified = new SecurityException(SecurityException.DeviceType.VERIFIER, 
					SecurityException.OperationType.MESSAGE_NOT_VERIFIED,
					MainResources.getResource().getString("Verifier.verifyMessage.badSignature"));
			throw notVerified; 
		}
	}
	
	
	/**
	 * Verifies an enveloped XML signature and the signer's certificate, using the
	 * "date-time" attribute of the document element as the date to check.
	 *
	 * @param envelopedXml Enveloped XMLSignature message.
	 * @param verifySignature whether the signature value is checked.
	 * @return A SecurityResult with the signed content set as the verified message.
	 */
	public SecurityResult verifyXmlSignature(Document envelopedXml, 
		boolean verifySignature)
	throws SecurityException
	{
		return verifyXmlSignature(envelopedXml, verifySignature, null);
	}
	
	
	
	/**
	 * Verifies an enveloped XML signature and the signer's certificate.
	 *
	 * @param envelopedXml Enveloped XMLSignature message.
	 * @param verifySignature whether the signature value is checked.
	 * @param dateToCheck date the certificate must be valid on; if null, the
	 * "date-time" attribute of the document element is used.
	 * @return A SecurityResult with the signed content set as the verified message.
	 * @throws SecurityException
	 */
	public SecurityResult verifyXmlSignature(Document envelopedXml, 
			boolean verifySignature, Date dateToCheck)
		throws SecurityException	{
		try
		{	
			// The XML security library has to be initialised before any signature is read.
			if (!Init.isInitialized()) 
			{
				Init.init();
			}
			
			SecurityResult verification = new SecurityResult();
			// get XMLSignature object from message
			XMLSignature sig = X509Utils.getXMLSignature(envelopedXml);
			// get X509Certificate from message
			X509Certificate cert = X509Utils.getX509Certificate(sig);
			
			// verify Signature value.
			if (verifySignature) {
				verifySignature(sig, cert);
			}
			
			// set verified message
			for (int i = 0; i < sig.getSignedInfo().getSignedContentLength(); i++) {
				boolean thisOneWasSigned = sig.getSignedInfo().getVerificationResult(i); 
				if (thisOneWasSigned) {
					verification.setVerifiedMessage(sig.getSignedInfo().getSignedContentItem(i));
				}
			}
			
			// set date-time used for checking certificate
			if (dateToCheck == null) {
				// A missing or malformed attribute fails to parse and is reported as
				// MESSAGE_NOT_VERIFIED with the badDate message.
				String attDateTime = envelopedXml.getDocumentElement().getAttribute("date-time");
				// There is no time zone in the pattern, so the value is read in the default zone.
				// Parsing reads from the start, so any trailing text is ignored.
				SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'hh:mm:ss");

				try
				{
					dateToCheck = sdf.parse(attDateTime);
				}
				catch (ParseException ex)
				{
					LOGGER.error("Cannot parse date-time.", ex);
					SecurityException notVerified = new SecurityException(SecurityException.DeviceType.VERIFIER, 
							SecurityException.OperationType.MESSAGE_NOT_VERIFIED,
							MainResources.getResource().getString("Verifier.verifyMessage.badDate"));
					throw notVerified; 
				}
			}
			
			verifyCertificate(verification, dateToCheck, cert);
			LOGGER.debug("verifyXmlSignature(" + envelopedXml + "): " + "Message verified OK.");
			return verification;
		}
		catch (SecurityException exSec)
		{
			// Security exceptions are logged and rethrown unchanged. Anything else is wrapped
			// below as MESSAGE_UNABLE_VERIFY.
			LOGGER.error("Unable to verify CMSSignedData. Security: " + exSec.getDeviceType() + 
				", operation: " + exSec.getOperationType() +
				", detail message: " + exSec.getMessage(), exSec);
			throw exSec;
		}
		catch (Exception ex)
		{
			LOGGER.error("Unable to verify XML Signature. Detail: " +ex.getMessage(), ex );
			throw new SecurityException(SecurityException.DeviceType.VERIFIER, 
				SecurityException.OperationType.MESSAGE_UNABLE_VERIFY, ex.getMessage());		
		}
	}

	/**
	 * Proveri sertifikat klijenta. Ukoliko je sertifikat dobar ukljuci
	 * informaciju o njemu u verification objekat.
	 * @param verification
	 * @param dateToCheck
	 * @param cert
	 * @throws IOException
	 * @throws SecurityException
	 * @throws MessagingException
	 */
	private void verifyCertificate(SecurityResult verification, Date dateToCheck, 
			X509Certificate cert) throws IOException, SecurityException, 
			MessagingException {
		
		// The certificate is stored first because the events below read it back from the result.
		verification.setClientCert(cert);
		// The event order is MESSAGE_VERIFIED, then CERT_VALID, then CERT_CA_VALID. A handler may
		// see the earlier events even when a later check throws. The data passed here may be null
		// if the verified message is null or of a type getVerifiedByteData does not handle.
		eventHandler.statusChanged(SecurityResult.Status.MESSAGE_VERIFIED, 
				verification.getVerifiedByteData());
		
		// check if certificate is valid at a given point in time.
		checkCertValidity(cert, dateToCheck, verification);
		eventHandler.statusChanged(SecurityResult.Status.CERT_VALID, 
				verification.getClientCert().toString().getBytes());

		
		// Prekontrolisati da li je sertifikat potpisan od strane CA.
		if (checkCertSignature(cert) == null)
		{
			SecurityException notCASigned = new SecurityException(SecurityException.DeviceType.VERIFIER, 
					SecurityException.OperationType.CERT_NOT_CA_SIGNED,
					MainResources.getResource().getString("Verifier.verifyMessage.caNotTrusted"));
			throw notCASigned; 
		}		
		
		eventHandler.statusChanged(SecurityResult.Status.CERT_CA_VALID, 
								verification.getClientCertIssuerDN().getBytes());
		
		// The status is set only after every check passes, so on any exception it stays null. The
		// final code is 0, not one of the 1xx codes.
		verification.setStatus(SecurityResult.Status.MESSAGE_PROCESSED);
		verification.setComment(MainResources.getResource().getString("Verifier.verifyMessage.ok"));
		
		return;
	}
	
	/**
	 * Checks that the client certificate is valid on the given date.
	 * @param clientCert
	 * @param toCheck
	 * @throws SecurityException
	 */
	protected void checkCertValidity(X509Certificate clientCert, Date toCheck,
			SecurityResult vResult) throws SecurityException
	{
		// The check cannot run without a date, so a null date is reported as CERT_NOT_VALID with
		// its own message.
		if (toCheck == null)
		{
			SecurityException certNotValid = new SecurityException(SecurityException.DeviceType.VERIFIER, 
					SecurityException.OperationType.CERT_NOT_VALID,
					MainResources.getResource().getString("Verifier.verifyMessage.certNoDate"));
			// without a date to check against the certificate cannot be validated.
			throw certNotValid; 
		}
		try
		{
			// Expired and not-yet-valid certificates are reported as separate operation types.
			clientCert.checkValidity(toCheck);
		}
		catch (CertificateExpiredException ex)
		{
			SecurityException certNotValid = new SecurityException(SecurityException.DeviceType.VERIFIER, 
					SecurityException.OperationType.CERT_NOT_VALID,
					MainResources.getResource().getString("Verifier.verifyMessage.certNotValid"));
			// if certificate is not valid for the check day throw SecurityException.
			throw certNotValid; 
		}
		catch (CertificateNotYetValidException ex)
		{
			SecurityException certNotValid = new SecurityException(SecurityException.DeviceType.VERIFIER, 
					SecurityException.OperationType.CERT_NOT_YET_VALID,
					MainResources.getResource().getString("Verifier.verifyMessage.certNotYetValid"));
			// if certificate is not yet valid for the check day throw SecurityException.
			throw certNotValid; 
		}
	}
	
	
	/**
	 * 
	 * @param clientCert
	 * @return Null ukoliko nije moguće proveriti sertifikat nekim od poznatih CA,
	 * ili ukoliko neka operacija nije uspešna.
	 * U suprotnom metoda vraća sufiks konfiguracije za taj CA.
	 */
	public String checkCertSignature(X509Certificate clientCert)
	{
		// This never throws. Every failure is logged at debug level and turned into a null return.
		OCSPClient ocspClient = null;
		String caConfigSuffix = null;
		try
		{
			AuthorityKeyIdentifier authID = X509Utils.getAuthKey(clientCert);
			// An empty profile id is used when the certificate has no authority key identifier.
			String szCurrProfID = "";
			if ((authID != null) && (authID.getKeyIdentifier() != null))
			{
				szCurrProfID = LUtils.toByteString(authID.getKeyIdentifier());
			}
			// Varijacija da postoji više konfiguracionih fajlova za različite CA.
			ocspClient = OCSPClient.getInstance(szCurrProfID,
								clientCert.getIssuerDN());
			// Ukoliko sertifikat nije dobar biće bačen exception.
			clientCert.verify(ocspClient.getThisProfileCA().getPublicKey());
			// Treba mi samo suffiks
			caConfigSuffix  = ocspClient.getCaCertConfigSuffix();
		}
		catch (Exception e)
		{
			String szError = "";
			if (clientCert != null)
			{
				szError = "Unable check certificate against CA. DN: " + 
					clientCert.getSubjectDN().getName() + ". Detail:  " + e.getMessage();
			}
			else
			{
				szError = "Unable check certificate against CA. DN: N/A " + e.getMessage();
			}
			LOGGER.debug(szError);
		}
		// Vrati sufiks cfg fajla za ovaj CA.
		return caConfigSuffix;
	}
	
	
	/**
	 * Picks the OCSP client the same way checkCertSignature does, then asks it for the certificate
	 * status.
	 */
	protected void checkCertStatusByOCSP(X509Certificate clientCert, 
		SecurityResult verification) throws SecurityException
	{
		OCSPClient ocspClient = null;
		try
		{
			AuthorityKeyIdentifier authID = X509Utils.getAuthKey(clientCert);
			String szCurrProfID = "";
			
			if ((authID != null) && (authID.getKeyIdentifier() != null))
			{
				szCurrProfID = LUtils.toByteString(authID.getKeyIdentifier());
			}			

			ocspClient = OCSPClient.getInstance(szCurrProfID,
									clientCert.getIssuerDN());
			ocspClient.checkCertStatus(clientCert, verification);
		}
		catch (SecurityException exSec)
		{
			// Rethrown so that the catch below does not rewrap it as CERT_UNABLE_VERIFY.
			throw exSec;
		}
		catch (Exception ex)
		{
			String szDN = "";
			if (clientCert != null)
			{
				szDN =clientCert.getSubjectDN().toString();
			}	
			String szOptionalText = "Unable check certificate by OCSPClient. DN: " 
				+ szDN + " Detail" + ex.getMessage();
		
			SecurityException certNotVerif = new SecurityException(SecurityException.DeviceType.VERIFIER, 
					SecurityException.OperationType.CERT_UNABLE_VERIFY, 
					szOptionalText);
			throw certNotVerif;
		}
	}		

}
