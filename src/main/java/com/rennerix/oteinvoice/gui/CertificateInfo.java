/*
 * Collects display strings about a signing certificate and the signed XML file it came with into a
 * map keyed by the KEY_ constants. The constructor stores the certificate and file name, creates a
 * Verifier and runs init at once, so the map is filled when construction returns, or stays empty
 * when either argument is null. Two signature checks on the file each store "OK" or the failing
 * exception's message. The certificate's subject, validity dates, issuer, serial number and
 * fingerprint are stored as text.
 */
package com.rennerix.oteinvoice.gui;

import com.rennerix.common.util.MainResources;
import com.rennerix.oteinvoice.security.Verifier;
import com.rennerix.oteinvoice.security.util.Base64;
import com.rennerix.oteinvoice.security.util.LUtils;
import com.rennerix.oteinvoice.security.util.X509Utils;
import com.rennerix.oteinvoice.xml.XMLProcessor;

import java.security.cert.X509Certificate;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;

import org.apache.log4j.Logger;
import org.apache.xml.security.signature.XMLSignature;

public class CertificateInfo extends HashMap<String, String> {

    public final static String KEY_IS_VALID_DATE = "validDate";

    public final static String KEY_IS_VALID_CERT = "validCert";

    public final static String KEY_SUBJECT = "subject";

    public final static String KEY_VALID_DATE_FROM = "dateFrom";

    public final static String KEY_VALID_DATE_TO = "dateTo";

    public final static String KEY_ISSUER = "issuer";

    public final static String KEY_SERIAL_NUMBER = "serialNumber";

    public final static String KEY_FINGERPRINT = "fingerprint";

    private X509Certificate cert;

    private String filename;

    private Verifier verifier;

    private static final Logger LOGGER = Logger.getLogger(CertificateInfo.class);

    public CertificateInfo(X509Certificate cert, String filename) {
        this.cert = cert;
        this.filename = filename;
        this.verifier = new Verifier();
        this.init();
    }

    /**
     * Declared after the constructor, but field initializers run before the constructor body, so
     * init can already use it; it formats both validity dates as day.month.year
     * hours:minutes:seconds.
     */
    private SimpleDateFormat sdf = new SimpleDateFormat("dd.MM.yyyy HH:mm:ss");

    private void init() {
        if (cert != null && filename != null) {
            String value = null;

            // verify date
            try {
                // Checks the signature with the certificate taken from the file's own key info,
                // not the cert given to the constructor; a failure is logged and its message
                // becomes the stored value.
                XMLSignature sign = X509Utils.getXMLSignature(this.filename);
                this.verifier.verifySignature(sign, sign.getKeyInfo().getX509Certificate());
                value = "OK";
            } catch (Exception ex) {
                CertificateInfo.LOGGER.error(ex.getMessage(), ex);
                value = ex.getMessage();
            }

            this.put(KEY_IS_VALID_DATE, value);
            // verify cert
            try {
                // Runs the Verifier's document-level check on the parsed file; as above, the
                // stored value is "OK" or the exception message.
                this.verifier.verifyXmlSignature(XMLProcessor.getDocument(this.filename), false);
                value = "OK";
            } catch (Exception ex) {
                CertificateInfo.LOGGER.error(ex.getMessage(), ex);
                value = ex.getMessage();
            }
            this.put(KEY_IS_VALID_CERT, value);

            value = this.cert.getSubjectDN().getName();
            this.put(KEY_SUBJECT, value);

            Date date = this.cert.getNotBefore();
            // A missing date is stored as an empty string rather than formatted.
            value = date == null ? "" : this.sdf.format(date);
            this.put(KEY_VALID_DATE_FROM, value);
            date = this.cert.getNotAfter();
            value = date == null ? "" : this.sdf.format(date);
            this.put(KEY_VALID_DATE_TO, value);

            value = this.cert.getIssuerDN() == null ? "" : this.cert.getIssuerDN().toString();
            this.put(KEY_ISSUER, value);

            value = this.cert.getSerialNumber() == null ? "" : this.cert.getSerialNumber().toString();
            this.put(KEY_SERIAL_NUMBER, value);

            try {
                // The SHA-1 fingerprint bytes are Base64-encoded and then passed through
                // LUtils.toByteString; if any step throws, a localized error text is stored
                // instead, so the fingerprint key is still set.
                value = LUtils.toByteString(Base64.encode(X509Utils.getCertificateFingerprint(this.cert, "SHA-1")));
            } catch (Exception ex) {
                CertificateInfo.LOGGER.error("Cannot calculated certificate fingerprint.", ex);
                value = MainResources.getResource().getString("invoice.exception.cert.fingerprint");
            }
            this.put(KEY_FINGERPRINT, value);

        }
    }

}
