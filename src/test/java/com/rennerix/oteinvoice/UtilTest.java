/*
 * Checks helpers shared by the viewer: text lookup with its key fallback, InvoiceValue texts, hex
 * and Base64 encoding of bytes, and certificate helpers run on the signature of a test invoice.
 */
package com.rennerix.oteinvoice;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import com.rennerix.common.util.MainResources;
import com.rennerix.oteinvoice.enums.base.InvoiceValue;
import com.rennerix.oteinvoice.enums.base.InvoiceValueType;
import com.rennerix.oteinvoice.security.TestData;
import com.rennerix.oteinvoice.security.util.Base64;
import com.rennerix.oteinvoice.security.util.Base64Coder;
import com.rennerix.oteinvoice.security.util.LUtils;
import com.rennerix.oteinvoice.security.util.X509Utils;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.security.cert.X509Certificate;

import org.junit.Test;

public class UtilTest {

    @Test
    public void textsFallBackToTheKey() {
        MainResources resources = MainResources.getResource();
        assertEquals("no.such.key", resources.getString("no.such.key"));
        // tree.document fills {0} with the argument, as processXML does with doc-id.
        assertEquals("Document INV-1", resources.getString("tree.document", "INV-1"));

        // no text for the invoice type: the text of the value without it
        assertEquals("Credit note", new InvoiceValue(InvoiceValueType.DOCUMENT_TYPE, "CNO", "invoice").getI18nValue());
        InvoiceValue unknown = new InvoiceValue(InvoiceValueType.DOCUMENT_TYPE, "ZZZ", "invoice");
        // A value with no text at all comes back as its lookup key, and the one-argument form
        // returns the given default instead.
        assertEquals("invoice.enum.document.doc-type.ZZZ", unknown.getI18nValue());
        assertEquals("-", unknown.getI18nValue("-"));
    }

    @Test
    public void bytesAreWrittenAsHexAndBase64() throws Exception {
        // Each byte becomes two upper-case hex digits, joined by colons: 0x0A, 0xFF and 0 give 0A,
        // FF and 00.
        assertEquals("0A:FF:00", LUtils.toByteString(new byte[] {0x0A, (byte) 0xFF, 0}));

        byte[] data = new byte[100];
        for (int i = 0; i < data.length; i++) {
            // i * 7 wraps in the byte cast: i = 40 gives 280 - 256 = 24, so the 100 bytes cover
            // many different values.
            data[i] = (byte) (i * 7);
        }
        String encoded = new String(Base64Coder.encode(data), StandardCharsets.US_ASCII);
        // Whitespace is stripped first, so line breaks in Base64Coder's output don't fail the
        // comparison with the JDK encoder.
        assertEquals(java.util.Base64.getEncoder().encodeToString(data), encoded.replaceAll("\\s", ""));
        assertArrayEquals(data, Base64Coder.decode(encoded.getBytes(StandardCharsets.US_ASCII)));
        // fed one byte at a time, the padding included
        Base64Coder coder = new Base64Coder();
        ByteArrayOutputStream decoded = new ByteArrayOutputStream();
        for (byte b : encoded.getBytes(StandardCharsets.US_ASCII)) {
            // The bytes returned by each call are collected; put together, they must equal the
            // original data.
            decoded.write(coder.fromBase64Update(b));
        }
        assertArrayEquals(data, decoded.toByteArray());
        assertArrayEquals(data, Base64.decode(Base64.encode(data)));
    }

    @Test
    public void certificateHelpers() throws Exception {
        X509Certificate signer = X509Utils.getXMLSignature(TestData.INVOICE.getPath()).getKeyInfo().getX509Certificate();
        // SHA-1 fingerprint of the signer's certificate, written with toByteString.
        assertEquals("27:D3:F1:72:52:11:45:B5:E2:90:22:12:F1:22:5F:BF:A6:1C:98:BF",
                LUtils.toByteString(X509Utils.getCertificateFingerprint(signer, "SHA-1")));
        assertEquals("7ea0322e5515b7045f364bb2eb0baa5123e76382", X509Utils.getIssuerId(signer));
        X509Certificate withoutKeyId = TestData.certificate("noaki.pem");
        // For this certificate, getIssuerId returns the issuer's distinguished name.
        assertEquals(withoutKeyId.getIssuerDN().getName(), X509Utils.getIssuerId(withoutKeyId));
    }
}
