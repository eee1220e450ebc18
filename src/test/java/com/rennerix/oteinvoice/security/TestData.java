package com.rennerix.oteinvoice.security;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyStore;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.concurrent.Callable;

/**
 * The signed test invoice, its variants and a trust store for the tests.
 */
public final class TestData {

    /**
     * This is a relative path, so the tests must run from the project folder.
     */
    public static final File INVOICE = new File("src/test/resources/invoices/invoice.xml");

    /**
     * Writes the test invoice, with the text from replaced by to, as the named file in dir.
     */
    public static File variant(File dir, String name, String from, String to) throws Exception {
        String text = new String(Files.readAllBytes(INVOICE.toPath()), StandardCharsets.UTF_8);
        File file = new File(dir, name);
        // Parent folders are created so that names such as "sub/sub.xml" work.
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), text.replace(from, to).getBytes(StandardCharsets.UTF_8));
        return file;
    }

    /** The certificate of a PEM file in src/test/resources. */
    public static X509Certificate certificate(String name) throws Exception {
        try (InputStream is = new FileInputStream("src/test/resources/" + name)) {
            return (X509Certificate) CertificateFactory.getInstance("X.509").generateCertificate(is);
        }
    }

    /**
     * Runs the call with java.home pointing at a folder whose lib/security/cacerts trusts only the
     * given certificates, and with no CA cached by OCSPClient.
     */
    public static <T> T withTrusted(Callable<T> call, X509Certificate... trusted) throws Exception {
        // The folder is left in place after the call.
        File home = Files.createTempDirectory("jdk").toFile();
        File security = new File(home, "lib/security");
        security.mkdirs();
        KeyStore keyStore = KeyStore.getInstance("JKS");
        // Loading from null gives an empty key store, ready for entries.
        keyStore.load(null, null);
        for (int i = 0; i < trusted.length; i++) {
            keyStore.setCertificateEntry("ca" + i, trusted[i]);
        }
        try (OutputStream out = new FileOutputStream(new File(security, "cacerts"))) {
            // The store is written with this password.
            keyStore.store(out, "changeit".toCharArray());
        }
        String javaHome = System.getProperty("java.home");
        // The cache is cleared before and after, so no CA from another java.home stays cached
        // across calls.
        OCSPClient.m_hashInstances.clear();
        System.setProperty("java.home", home.getPath());
        try {
            return call.call();
        } finally {
            // Restored in finally, so a failing call does not leave the fake java.home for later
            // tests.
            System.setProperty("java.home", javaHome);
            OCSPClient.m_hashInstances.clear();
        }
    }
}
