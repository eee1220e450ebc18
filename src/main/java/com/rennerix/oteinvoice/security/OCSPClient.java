/*
 * Finds the certificate of one certificate authority in the platform key stores and checks client
 * certificates against that authority's certificate revocation list. getInstance caches one
 * OCSPClient per authority in a shared table, keyed by the subject key identifier or, if that
 * lookup fails, by the issuer DN name. Each lookup constructor scans every alias of the
 * Windows-ROOT and JKS cacerts stores, keeps the matching X.509 entry, and loads the CRL file
 * named in configuration through updateCRL. checkCertStatus then reads the current CRL under
 * m_crlAccessLock, so updateCRL can swap in a newer list while checks run.
 */
package com.rennerix.oteinvoice.security;

import com.rennerix.common.util.Config;
import com.rennerix.common.util.MainResources;
import com.rennerix.oteinvoice.security.util.LUtils;
import com.rennerix.oteinvoice.security.util.X509Utils;

import java.io.ByteArrayInputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigInteger;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.Principal;
import java.security.cert.Certificate;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509CRL;
import java.security.cert.X509CRLEntry;
import java.security.cert.X509Certificate;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.List;

import org.apache.log4j.Logger;
import org.bouncycastle.asn1.ASN1InputStream;
import org.bouncycastle.asn1.ASN1OctetString;
import org.bouncycastle.asn1.ASN1Sequence;
import org.bouncycastle.asn1.x509.CRLReason;
import org.bouncycastle.asn1.x509.SubjectKeyIdentifier;
import org.bouncycastle.asn1.x509.TBSCertificateStructure;
import org.bouncycastle.asn1.x509.X509Extension;
import org.bouncycastle.asn1.x509.X509Extensions;

/** OCSP Client class - checks client certificates against the CRL of one CA.
 * The CA certificate is looked up in the Windows-ROOT and JKS cacerts key stores,
 * either by its subject key identifier or by its subject DN.
 * Current version is valid for X509 certification only.
 * One instance is kept per CA (see getInstance).
 */
public class OCSPClient {
	
	/** Logger */
    private static final Logger LOGGER = Logger.getLogger(OCSPClient.class);

	/** Instance container for singleton objects
     */
    protected static Hashtable<String, OCSPClient> m_hashInstances = new Hashtable<String, OCSPClient>();

////////////////////////////////////////////////////////////////////////////////////////////////////////
// Constructors
////////////////////////////////////////////////////////////////////////////////////////////////////////

    /** Constructor
     */
    protected OCSPClient() throws SecurityException {
        // Both lookup constructors call this first, so every instance logs its creation before any
        // key store is opened.
        LOGGER.debug("Contructing new instance.");
    }

    /** Constructor
     * @param szCAIdentifier subject key identifier of the CA certificate
     * @throws SecurityException
     */
    protected OCSPClient(String szCAIdentifier) throws SecurityException {

        this();
        FileInputStream cacertsStream = null;
        
        try {
        	// A missing cacerts file throws FileNotFoundException here, which the generic catch
        	// below turns into OCSP_UNABLE_LOAD before any store is scanned.
        	cacertsStream = new FileInputStream(getCaCertsPath());
        	List<KeyStore> keyStores = getKeyStore(cacertsStream);
        	for (KeyStore keyStore: keyStores) {
	            Enumeration aliases = keyStore.aliases();
	            while(aliases.hasMoreElements()) {
	                String alias = (String)aliases.nextElement();
	                Certificate cert = keyStore.getCertificate(alias);
	                // Non-X.509 entries are skipped because only X.509 certificates carry the
	                // subject key identifier parsed below.
	                if(!"X.509".equals(cert.getType())) {
	                    continue;
	                }
	                X509Certificate caCert = (X509Certificate)cert;
	
	                byte[] keyID = null;
	                try {
	                    // The TBS part is parsed with Bouncy Castle; a certificate without
	                    // extensions or without a subject key identifier fails somewhere in this
	                    // block, lands in the catch, and the alias is skipped.
	                    ByteArrayInputStream bIn = new ByteArrayInputStream(caCert.getTBSCertificate());
	                    ASN1InputStream dIn = new ASN1InputStream(bIn);
	                    ASN1Sequence seq = (ASN1Sequence) dIn.readObject();
	                    TBSCertificateStructure tbsCert = new TBSCertificateStructure(seq);
	
	                    X509Extensions exts = tbsCert.getExtensions();
	                    X509Extension ext = exts.getExtension(X509Extensions.SubjectKeyIdentifier);
	                    // The extension value is an OCTET STRING that wraps the DER-encoded key
	                    // identifier, so it is parsed a second time to reach the identifier bytes.
	                    ByteArrayInputStream bInOct = new ByteArrayInputStream(ext.getValue().getOctets());
	                    ASN1InputStream dInOct = new ASN1InputStream(bInOct);
	                    SubjectKeyIdentifier subj = new SubjectKeyIdentifier((ASN1OctetString)dInOct.readObject());
	                    keyID=subj.getKeyIdentifier();
	                }
	                catch(Exception ex) {
	                    LOGGER.debug("CA certificate (profile " + alias + ") doesn't contain SubjectKeyIdentifier");
	                    continue;
	                }
	
	                String szCurrProfID = null;
	                if (keyID == null) {
	                    LOGGER.debug("CA certificate (profile " + alias + ") doesn't contain SubjectKeyIdentifier");
	                    continue;
	                }
	                // subject key identifier found
	                szCurrProfID = LUtils.toByteString(keyID);
	                
	                // The comparison ignores case, so the caller's identifier string may differ
	                // from LUtils.toByteString output only in letter case.
	                if (szCurrProfID.equalsIgnoreCase(szCAIdentifier))
	                {
	                    // If the configuration has no such property, m_crlPath stays null and this
	                    // instance never checks revocation.
	                    m_crlPath = Config.getProperties().getProperty("security.OCSPClient.CRL_FileName");
	                    m_caCert = caCert;
	                    m_caCertConfigSuffix = alias;
	                    // This break leaves only the alias loop of the current store; the next
	                    // store is still scanned, and a later match there replaces these three
	                    // fields.
	                    break;
	                }
	            }
        	}
            // m_caCert is still null only when no alias in any store matched the identifier.
            if(m_caCert==null)
            {
                throw new SecurityException(SecurityException.DeviceType.OCSP_CLIENT, SecurityException.OperationType.OCSP_CA_NOT_FOUND,
                                            MainResources.getResource().getString("OCSPClient.newInstance.noCA", szCAIdentifier));
            }            

            // This identifier is the same key getInstance stores the instance under.
            m_caCertKey = szCAIdentifier;
            // An empty configured path still turns checking on, but updateCRL then leaves m_crl
            // null, so every later checkCertStatus call fails with CERT_UNABLE_VERIFY.
            if(m_crlPath!=null) {
                m_bCheckCRL = true;
                updateCRL(m_crlPath);
            }
        }
        catch(SecurityException e) {
            // Security exceptions, such as OCSP_CA_NOT_FOUND or a CRL load failure, are logged and
            // rethrown unchanged so getInstance can catch them and fall back to the DN lookup.
            String szError = "Singleton OCSPClient init error: " + e.getMessage();
            LOGGER.debug(szError);
            throw e;
        }
        catch(Exception e) {
            String szError = MainResources.getResource().getString("OCSPClient.newInstance.init") + e.getMessage();
            LOGGER.debug(szError);
            throw new SecurityException(SecurityException.DeviceType.OCSP_CLIENT, SecurityException.OperationType.OCSP_UNABLE_LOAD,
                                        szError);
        }
        finally {
        	// The stream is closed on every path; a failure to close is ignored because the stores
        	// have already been loaded or the constructor is already failing.
        	if (cacertsStream != null) {
        		try {
        			cacertsStream.close();
        		}
        		catch (IOException ioEx) {
        		
        		}
        	}
        }

    }
	
	/** Constructor
     * @param issuer cunstructor by Issuer Distinguised Name
     * @throws SecurityException
     */
    protected OCSPClient(Principal issuer) throws SecurityException {

        this();
        FileInputStream cacertsStream = null;

        try {
            cacertsStream = new FileInputStream(getCaCertsPath());
            List<KeyStore> keyStores = getKeyStore(cacertsStream);
            for (KeyStore keyStore: keyStores) {
	            Enumeration aliases = keyStore.aliases();
	            while(aliases.hasMoreElements()) {
	                String alias = (String)aliases.nextElement();
	                Certificate cert = keyStore.getCertificate(alias);
	                if(!"X.509".equals(cert.getType())) {
	                    continue;
	                }
	                X509Certificate caCert = (X509Certificate) keyStore.getCertificate(alias);
	
	                // A CA matches when its subject DN string equals the issuer name exactly, so
	                // two DNs that mean the same thing but are written differently do not match.
	                if(issuer != null && caCert.getIssuerDN()!=null &&
	                        caCert.getSubjectDN().getName().equals(issuer.getName()))
	                {
	                    m_crlPath = Config.getProperties().getProperty("security.OCSPClient.CRL_FileName");
	                    m_caCert = caCert;
	                    m_caCertConfigSuffix = alias;
	                    break;
	                }
	            }
            }

            if(m_caCert==null)
            {
                throw new SecurityException(SecurityException.DeviceType.OCSP_CLIENT, SecurityException.OperationType.OCSP_CA_NOT_FOUND,
                                            MainResources.getResource().getString("OCSPClient.newInstance.noCAwithDN",
                                            issuer.getName()));
            }
            // The issuer name becomes the cache key, matching the key getInstance uses for the DN
            // lookup.
            m_caCertKey = issuer.getName();

            if(m_crlPath!=null) {
                m_bCheckCRL = true;
                updateCRL(m_crlPath);
            }
        }
        catch(SecurityException e) {
            String szError = "Singleton OCSPClient init error: " + e.getMessage();
            LOGGER.debug(szError);
            throw e;
        }
        catch(Exception e) {
            String szError = MainResources.getResource().getString("OCSPClient.newInstance.init") + e.getMessage();
            LOGGER.error(szError, e);
            throw new SecurityException(SecurityException.DeviceType.OCSP_CLIENT, SecurityException.OperationType.OCSP_UNABLE_LOAD,
                                        szError);
        }
        finally {
        	if (cacertsStream != null) {
        		try {
        			cacertsStream.close();
        		}
        		catch (IOException ioEx) {
        		
        		}
        	}
        }
    }

    /** Static class call to get the singleton OCSPClient for a CA, looked up by key identifier or issuer DN
     */
    public static OCSPClient getInstance(String szCAIdentifier, Principal issuerDN) throws SecurityException {

        // The table holds keys of both kinds, so the cache is checked first by identifier and then
        // by DN name.
        if(m_hashInstances.containsKey(szCAIdentifier))
        {
            return m_hashInstances.get(szCAIdentifier);
        }

        if(m_hashInstances.containsKey(issuerDN.getName()))
        {
            return m_hashInstances.get(issuerDN.getName());
        }

        synchronized(m_hashInstances)
        {
            try {
                // The identifier lookup is tried first; any exception from it, not only
                // CA-not-found, leads to the DN lookup in the catch.
                OCSPClient ocspClient = new OCSPClient(szCAIdentifier);
                // An instance is cached only after its constructor succeeds, so a failed lookup is
                // retried in full on the next call.
                m_hashInstances.put(szCAIdentifier, ocspClient);
                LOGGER.debug("OCSPClient has been registered for identifier: " + szCAIdentifier);
                LOGGER.debug("Actual number of OCSPClient's instances" + Integer.toString(m_hashInstances.size()));
                return ocspClient;
            }
            catch(Exception ex) {
                // try to find by DN
                LOGGER.debug("OCSPClient doesn't found CA with identifier: " + szCAIdentifier + ". Try to find by Issuer DN.");

                // If the DN lookup also fails, its SecurityException leaves getInstance and
                // nothing is cached.
                OCSPClient ocspClient = new OCSPClient(issuerDN);

                m_hashInstances.put(issuerDN.getName(), ocspClient);
                LOGGER.debug("OCSPClient has been registered for DN: " + issuerDN.getName());
                LOGGER.debug("Actual number of OCSPClient's instances" + Integer.toString(m_hashInstances.size()));
                return ocspClient;
            }
        }

    }


    /**
     * Check against the CRL if certificate is revoked or suspended (suspended reason code 6)
     * @param clientCert
     * @param verification
     * @throws SecurityException if certificate is revoked, suspended or cannot be verified
     */
    public void checkCertStatus(X509Certificate clientCert, SecurityResult verification) throws SecurityException {
        String szOptionalText = "";
        try {
            if(m_bCheckCRL) {
                X509CRL myCRL = null;
                // Only the reference is copied under the lock; the lookup below runs on this
                // snapshot, so a concurrent updateCRL cannot change the list mid-check.
                synchronized(m_crlAccessLock)
                {
                    if(m_crl==null) {
                        // should not occure
                        throw new SecurityException(SecurityException.DeviceType.OCSP_CLIENT, SecurityException.OperationType.CERT_UNABLE_VERIFY,
                                                    MainResources.getResource().getString("OCSPClient.newInstance.crlDefined") +
                                                    m_caCert.getSubjectDN().getName());
                    }
                    myCRL = m_crl;
                }

                // The lookup uses the serial number alone, against the CRL of this instance's CA;
                // a null entry means the certificate is not listed.
                X509CRLEntry revCert = myCRL.getRevokedCertificate(clientCert.getSerialNumber());
                if(revCert==null) {
                    szOptionalText = "Certificate is valid";
                    LOGGER.debug(szOptionalText);
                    return;
                }

                BigInteger reasonCode = X509Utils.getCRLReasonCode(revCert);
                String szRevocationDate;
                // SimpleDateFormat is not thread-safe, so the shared formatter is used under its
                // own monitor.
                synchronized(m_DateFormat) {
                    szRevocationDate = m_DateFormat.format(revCert.getRevocationDate());
                }
                // Only the certificateHold reason is reported as suspension; every other reason
                // code, including unspecified, is reported as revocation.
                if(reasonCode.intValue()==CRLReason.certificateHold) {
                    szOptionalText = "Certificate has been suspended at " + szRevocationDate +
                                        " . It is not possible to use it. User dname: &2" + clientCert.getSubjectDN().getName();
                    LOGGER.debug(szOptionalText);
                    SecurityException certSusp = new SecurityException(SecurityException.DeviceType.OCSP_CLIENT, SecurityException.OperationType.CERT_SUSPENDED,
                                                MainResources.getResource().getString("OCSPClient.certStatus.certSuspended"));
                    throw certSusp;
                }
                else {
                    szOptionalText = "Certificate has been revoked at " + szRevocationDate +
                                        " . It is not possible to use it. User dname: &2" + clientCert.getSubjectDN().getName();
                    LOGGER.debug(szOptionalText);
                    SecurityException certRev = new SecurityException(SecurityException.DeviceType.OCSP_CLIENT, SecurityException.OperationType.CERT_REVOKED,
                                                MainResources.getResource().getString("OCSPClient.certStatus.certRevoked"));
                    throw certRev;
                }
            }
            // Reached only when CRL checking is off, in which case every certificate passes
            // without a lookup.
            return;
        }
        catch(SecurityException exSec) {
            LOGGER.error("Unable to check certificate against OCSP. Security: " + exSec.getDeviceType()  +
                         ", operation: " + exSec.getOperationType() + ", detail message: " + exSec.getMessage(), exSec);
            // Rethrown unchanged so callers still see CERT_SUSPENDED, CERT_REVOKED or
            // CERT_UNABLE_VERIFY as the operation type.
            throw(exSec);
        }
        catch(Exception e) {
            LOGGER.error(e.getMessage(), e);
            // A null clientCert fails at the serial number lookup and ends up here, which is why
            // the DN falls back to "unknown".
            String szDname = "unknown";
            if(clientCert!=null)
            {
                szDname = clientCert.getSubjectDN().toString();
            }
            String szMessage = "It is not possible to verify certificate. DN: " + szDname + ", detail: " + e.getMessage();
            LOGGER.error(szMessage, e);
            SecurityException certUnableVerif = new SecurityException(SecurityException.DeviceType.OCSP_CLIENT, SecurityException.OperationType.CERT_UNABLE_VERIFY,
                                                    MainResources.getResource().getString("OCSPClient.certStatus.unableVerify"));
            throw certUnableVerif;
        }
    }

    /**
     * Return my  CA certificate
     */
    public X509Certificate getThisProfileCA()
    {
        return m_caCert;
    }

    public String getThisProfileKey()
    {
        // Returns the key this instance is cached under: the subject key identifier or the issuer
        // DN name, depending on which lookup constructor succeeded.
        return m_caCertKey;
    }

    public String getCaCertConfigSuffix() {
        // Returns the key store alias of the matched CA certificate entry.
        return m_caCertConfigSuffix;
    }

    /**
     * Call when CRL are reload and set new version of CRL for reference
     * @param crlPath Path to CRL file
     * @throws SecurityException
     */
    public synchronized void updateCRL(String crlPath) throws SecurityException {
        try {
            // The CRL file is parsed while m_crlAccessLock is held, so checkCertStatus calls wait
            // until parsing ends rather than see a partly built list.
            synchronized(m_crlAccessLock) {
                X509CRL theCrl = null;
                // If the SUN provider or the X.509 factory is unavailable, the exception is
                // wrapped as OCSP_UNABLE_UPDATE below.
                CertificateFactory certFact = CertificateFactory.getInstance("X.509", "SUN");
                if((crlPath!=null)&&!crlPath.equals("")) {
                    InputStream crlStream = new FileInputStream(crlPath);
                    try {
                        theCrl = (X509CRL)certFact.generateCRL(crlStream);
                    }
                    finally {
                        // The stream is closed even when parsing throws.
                        crlStream.close();
                    }
                    LOGGER.debug("Updating CRL number: " + m_DateFormat.format(theCrl.getThisUpdate()) +
                                 "  " + theCrl.getIssuerDN());
                }
                else {
                    theCrl = null;
                }
                // m_crl is assigned only after a successful parse, so a failed update keeps the
                // previous list; a null or empty path clears it.
                m_crl = theCrl;
            }
        }
        catch(Exception e) {
            String szError = MainResources.getResource().getString("OCSPClient.newInstance.crlError") + e.getMessage();
            LOGGER.error(szError, e);
            throw new SecurityException(SecurityException.DeviceType.OCSP_CLIENT, SecurityException.OperationType.OCSP_UNABLE_UPDATE,
                                        szError);
        }
    }

////////////////////////////////////////////////////////////////////////////////////////////////////////
// My objects
////////////////////////////////////////////////////////////////////////////////////////////////////////

    /** CA Certificate which checks this module */
    protected X509Certificate m_caCert = null;
    /**
     * Alias of the matched key store entry, set with m_caCert.
     */
    protected String m_caCertConfigSuffix = null;
    /**
     * Cache key of this instance in m_hashInstances.
     */
    protected String m_caCertKey = null;

    /** CRL of this CA Certificate */
    protected X509CRL m_crl = null;

    /** CRL file path from configuration */
    protected String m_crlPath = null;

    /** Indicate that we try to check against CRL too */
    protected boolean m_bCheckCRL = false;

    protected String m_securityDeviceName;

    /** Lock CRL object while somebody use it */
    protected Object m_crlAccessLock = new Object();

	/** Date formatter */
	private final SimpleDateFormat m_DateFormat = new SimpleDateFormat("dd.MM.yyyy HH:mm:ss");
	
	/** Load list of KeyStores 
	* @param fileCaCerts Stream of the JKS cacerts key store
	* @return List of KeyStore 
	*/
	protected List<KeyStore> getKeyStore(InputStream fileCaCerts) throws KeyStoreException, IOException, NoSuchAlgorithmException, CertificateException {
		// Stores are added in order, Windows-ROOT first, so the constructors scan it before
		// cacerts.
		ArrayList<KeyStore> keyStores = new ArrayList<KeyStore>();
		//Windows-ROOT
		try {
            KeyStore keyStore = KeyStore.getInstance("Windows-ROOT");
            // A null stream and password load the platform store; only KeyStoreException is caught
            // below, so other load failures propagate to the constructor.
            keyStore.load(null, null);
            keyStores.add(keyStore);
		} catch(KeyStoreException keyExc) {
			// On platforms without this store type, the error is logged and only the JKS store is
			// returned.
			LOGGER.error("Windows-ROOT keystore not found", keyExc);
        }
		
		//JKS
		try {
			KeyStore keyStore = KeyStore.getInstance("JKS");
            // A load failure that is not a KeyStoreException, such as an IOException from a
            // corrupt file, propagates and becomes OCSP_UNABLE_LOAD in the constructor.
            keyStore.load(fileCaCerts, "changeit".toCharArray());
            keyStores.add(keyStore);
		} catch(KeyStoreException keyExc) {
			LOGGER.error("cacerts keystore cannot be opened", keyExc);
        }
		// The list can be empty if both store types are unavailable; the constructors then find no
		// CA and throw OCSP_CA_NOT_FOUND.
		return keyStores;
	}
	
	private String getCaCertsPath() {
		String fileSep = System.getProperty("file.separator");
		// Builds the default cacerts path of the running JRE; for example, java.home
		// /usr/lib/jvm/jre gives /usr/lib/jvm/jre/lib/security/cacerts.
		String cacertsPath = System.getProperty("java.home") + fileSep + "lib" + fileSep + "security" + fileSep + "cacerts";
		return cacertsPath;
	}
}
