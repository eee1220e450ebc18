/*
 * Tests Verifier and CertificateInfo against the signed test invoice and edited copies of it. Each
 * failure case asserts that the exception message equals the localized text stored under a
 * resource key, so renaming a key or changing its text breaks these tests. Variants are made by
 * plain text replacement on the invoice file and then parsed into fresh documents. Trust checks
 * run inside TestData.withTrusted, which points java.home at a temporary trust store and clears
 * OCSPClient.m_hashInstances before and after, so CAs cached by one test do not reach another.
 */
package com.rennerix.oteinvoice.security;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.rennerix.common.util.MainResources;
import com.rennerix.oteinvoice.gui.CertificateInfo;
import com.rennerix.oteinvoice.security.util.X509Utils;
import com.rennerix.oteinvoice.xml.XMLProcessor;

import java.io.File;
import java.security.cert.X509Certificate;
import java.util.concurrent.Callable;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.w3c.dom.Document;
import org.w3c.dom.Node;

public class VerifierTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * JUnit creates a new test instance for each test method, so each test gets its own Verifier.
     */
    private final Verifier verifier = new Verifier();

    private static String text(String key) {
        return MainResources.getResource().getString(key);
    }

    /**
     * fail throws an AssertionError, which is an Error, so this catch does not trap it and a call
     * that returns normally still fails the test. Any Exception that is thrown must carry exactly
     * the resource text.
     */
    private static void assertFails(String key, Callable<?> call) {
        try {
            call.call();
            fail("expected: " + text(key));
        } catch (Exception ex) {
            assertEquals(text(key), ex.getMessage());
        }
    }

    /**
     * Each call rewrites v.xml in the temporary folder, but the file is parsed at once, so
     * documents from earlier calls in the same test stay as they were.
     */
    private Document variant(String from, String to) throws Exception {
        return XMLProcessor.getDocument(TestData.variant(folder.getRoot(), "v.xml", from, to).getPath());
    }

    @Test
    public void goodInvoiceOfTrustedCaIsOkTwice() throws Exception {
        X509Certificate ca = TestData.certificate("ca.pem");
        String path = TestData.INVOICE.getPath();
        X509Certificate cert = X509Utils.getXMLSignature(path).getKeyInfo().getX509Certificate();
        // The CertificateInfo is built inside withTrusted so that its trust check sees only ca,
        // stored under the alias ca0.
        CertificateInfo info = TestData.withTrusted(() -> new CertificateInfo(cert, path), ca);
        assertEquals("OK", info.get(CertificateInfo.KEY_IS_VALID_DATE));
        assertEquals("OK", info.get(CertificateInfo.KEY_IS_VALID_CERT));
        assertEquals("O=Test, CN=OTE Test Signer", info.get(CertificateInfo.KEY_SUBJECT));
    }

    @Test
    public void changedContentBreaksTheSignatureValue() throws Exception {
        Document doc = variant("Electricity May", "Electricity June");
        assertFails("Verifier.verifyMessage.badSignature", () -> {
            verifier.verifyXmlSignature(doc, true);
            return null;
        });
    }

    @Test
    public void signatureAndCertificateMustBeThereOnce() throws Exception {
        Document doc = XMLProcessor.getDocument(TestData.INVOICE.getPath());
        Node signature = doc.getElementsByTagNameNS("*", "Signature").item(0);
        doc.getDocumentElement().appendChild(signature.cloneNode(true));
        // Appending a deep copy of the first Signature leaves two Signature elements in the
        // document.
        assertFails("Verifier.verifyXmlSignature.manySignatures", () -> verifier.verifyXmlSignature(doc, false));
        doc.getDocumentElement().removeChild(signature);
        // The clone was appended last, so after the original is removed, removing the last child
        // leaves no Signature at all.
        doc.getDocumentElement().removeChild(doc.getDocumentElement().getLastChild());
        assertFails("Verifier.verifyXmlSignature.noSignature", () -> verifier.verifyXmlSignature(doc, false));

        Document noCertificate = XMLProcessor.getDocument(TestData.INVOICE.getPath());
        Node keyInfo = noCertificate.getElementsByTagNameNS("*", "KeyInfo").item(0);
        keyInfo.getParentNode().removeChild(keyInfo);
        assertFails("Verifier.verifyXmlSignature.noCertificate", () -> verifier.verifyXmlSignature(noCertificate, false));
    }

    @Test
    public void certificateMustBeValidAtTheInvoiceDateTime() throws Exception {
        // This is the exact attribute text in the invoice. The replacements move the date after
        // the certificate's validity, move it before that validity, and put it in a form the date
        // parser rejects.
        String dateTime = "date-time=\"2026-06-15T10:30:00\"";
        Document expired = variant(dateTime, "date-time=\"2036-01-01T10:30:00\"");
        assertFails("Verifier.verifyMessage.certNotValid", () -> verifier.verifyXmlSignature(expired, false));
        Document early = variant(dateTime, "date-time=\"2024-12-31T10:30:00\"");
        assertFails("Verifier.verifyMessage.certNotYetValid", () -> verifier.verifyXmlSignature(early, false));
        Document unparsable = variant(dateTime, "date-time=\"15.6.2026\"");
        assertFails("Verifier.verifyMessage.badDate", () -> verifier.verifyXmlSignature(unparsable, false));
    }

    @Test
    public void certificateOfUntrustedCaIsRefused() throws Exception {
        Document doc = XMLProcessor.getDocument(TestData.INVOICE.getPath());
        X509Certificate other = TestData.certificate("noaki.pem");
        // Only the other certificate is trusted, so the invoice's CA from ca.pem is missing from
        // the store. The exception leaves withTrusted only after java.home has been restored.
        assertFails("Verifier.verifyMessage.caNotTrusted",
                () -> TestData.withTrusted(() -> verifier.verifyXmlSignature(doc, true), other));
    }

    @Test
    public void caIsFoundByAuthorityKeyIdOrByIssuerName() throws Exception {
        X509Certificate ca = TestData.certificate("ca.pem");
        X509Certificate signer = X509Utils.getXMLSignature(TestData.INVOICE.getPath()).getKeyInfo().getX509Certificate();
        X509Certificate withoutKeyId = TestData.certificate("noaki.pem");
        TestData.withTrusted(() -> {
            // ca0 is the alias that withTrusted gives the first trusted certificate. The cache-key
            // checks show which lookup found the CA: the key-id string for the signer and the
            // issuer DN name for the second certificate.
            assertEquals("ca0", verifier.checkCertSignature(signer));
            assertTrue(OCSPClient.m_hashInstances.containsKey("7E:A0:32:2E:55:15:B7:04:5F:36:4B:B2:EB:0B:AA:51:23:E7:63:82"));
            assertEquals("ca0", verifier.checkCertSignature(withoutKeyId));
            assertTrue(OCSPClient.m_hashInstances.containsKey(withoutKeyId.getIssuerDN().getName()));
            return null;
        }, ca);
    }
}
