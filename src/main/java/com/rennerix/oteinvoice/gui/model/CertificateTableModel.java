/*
 * Builds the rows of a certificate detail table. The constructor runs init once, which checks the
 * document signature read from filename and then the XML signature of the parsed document. It then
 * formats the certificate's subject, validity dates, issuer, serial number and SHA-1 fingerprint
 * into a map keyed by row number. getValueAt pairs a localized label in column 0 with the
 * precomputed text in column 1, so no verification runs while the table is painted. Each check
 * catches its own exception and stores the message, so a failing step does not stop later rows
 * from being filled.
 */
package com.rennerix.oteinvoice.gui.model;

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
import java.util.Map;

import org.apache.log4j.Logger;
import org.apache.xml.security.signature.XMLSignature;

/**
 * Model tabulky zobrazujici udaje o certifikatu.
 */
public class CertificateTableModel extends DetailTableModel {

    /**
     * When null, init fills nothing and every value cell returns null, leaving only the labels
     * visible.
     */
    private X509Certificate cert;
    private String filename;
    private Verifier verifier;
    private static final Logger LOGGER = Logger.getLogger(CertificateTableModel.class);

    /**
     * Maps each row number to its display text; init fills it once, for keys 0 to 7.
     */
    private Map<Integer, String> values;

    /**
     * Konstruktor.
     *
     * @param cert     certifikat, jehoz vlastnosti se budou formatovane zobrazovat v tabulce.
     * @param filename jmeno souboru, ze ktereho se nacita dokument pro overeni podpisu.
     */
    public CertificateTableModel(X509Certificate cert, String filename) {
        this.cert = cert;
        this.filename = filename;
        this.verifier = new Verifier();

        values = new HashMap<Integer, String>();
        // Java runs all instance field initializers, including sdf declared below, before the
        // constructor body, so init can use sdf here.
        init();
    }

    /**
     * Day.month.year with 24-hour time, used by the two validity rows.
     */
    private SimpleDateFormat sdf = new SimpleDateFormat("dd.MM.yyyy HH:mm:ss");

    private void init() {
        if (cert != null) {
            String value = null;
            try {
                //overi podpis dokumentu
                XMLSignature sign = X509Utils.getXMLSignature(filename);
                // The verifier gets the certificate carried in the signature's KeyInfo, not the
                // cert field. Any exception thrown while reading the file or verifying ends up in
                // the catch below.
                verifier.verifySignature(sign, sign.getKeyInfo().getX509Certificate());
                // Reached only if nothing above threw.
                value = "OK";
            } catch (Exception ex) {
                LOGGER.error(ex.getMessage(), ex);
                // The row then shows the exception's own message, which is null for exceptions
                // created without one.
                value = ex.getMessage();
            }
            values.put(0, value);

            try {
                //overi podpis certifikatu
                verifier.verifyXmlSignature(XMLProcessor.getDocument(filename), false);
                value = "OK";
            } catch (Exception ex) {
                LOGGER.error(ex.getMessage(), ex);
                value = ex.getMessage();
            }
            values.put(1, value);
            //nastavi podrobnosti o certifikatu
            value = cert.getSubjectDN().getName();
            values.put(2, value);
            Date date = cert.getNotBefore();
            // A missing date becomes an empty string rather than null, so the cell shows blank
            // text.
            value = date == null ? "" : sdf.format(date);
            values.put(3, value);
            date = cert.getNotAfter();
            value = date == null ? "" : sdf.format(date);
            values.put(4, value);
            value = cert.getIssuerDN() == null ? "" : cert.getIssuerDN().toString();
            values.put(5, value);
            value = cert.getSerialNumber() == null ? "" : cert.getSerialNumber().toString();
            values.put(6, value);
            try {
                // Computes the SHA-1 fingerprint bytes, Base64-encodes them and passes the result
                // through LUtils.toByteString to get the displayed text.
                value = LUtils.toByteString(Base64.encode(X509Utils.getCertificateFingerprint(cert, "SHA-1")));
            } catch (Exception ex) {
                LOGGER.error("Cannot calculated certificate fingerprint.", ex);
                // Falls back to a localized message so that row 7 still gets text when the
                // fingerprint cannot be computed.
                value = MainResources.getResource().getString("invoice.exception.cert.fingerprint");
            }
            values.put(7, value);
        }
    }

    @SuppressWarnings("javadoc")
    @Override
    public int getRowCount() {
        // Eight rows whether or not cert is set, matching map keys 0 to 7 and the label cases.
        return 8;
    }

    @SuppressWarnings("javadoc")
    @Override
    public Object getValueAt(int rowIndex, int columnIndex) {
        if (columnIndex == 0) {
            switch (rowIndex) {
                case 0:
                    return MainResources.getResource().getString("invoice.table.cert.checkSign");
                case 1:
                    return MainResources.getResource().getString("invoice.table.cert.checkCert");
                case 2:
                    return MainResources.getResource().getString("invoice.table.cert.subject");
                case 3:
                    return MainResources.getResource().getString("invoice.table.cert.validFrom");
                case 4:
                    return MainResources.getResource().getString("invoice.table.cert.validTo");
                case 5:
                    return MainResources.getResource().getString("invoice.table.cert.issuer");
                case 6:
                    return MainResources.getResource().getString("invoice.table.cert.sn");
                case 7:
                    return MainResources.getResource().getString("invoice.table.cert.fingerprint");
                default:
                    break;
            }
        } else if (columnIndex == 1) {
            if (cert != null) {
                // A plain map lookup; a row outside 0 to 7 yields null.
                return values.get(rowIndex);
            }
        }
        return null;
    }
}
