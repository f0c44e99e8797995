package testutil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.KeyStore;
import java.security.cert.Certificate;
import java.security.cert.X509Certificate;
import java.util.Date;

import org.bouncycastle.asn1.x509.KeyUsage;
import org.bouncycastle.asn1.x509.X509Extensions;
import org.bouncycastle.jce.X509Principal;
import org.bouncycastle.x509.X509V3CertificateGenerator;

/**
 * Key stores that the stand-in store's certificates can't give: a serial longer than 64 bits, a key
 * of another size.
 */
public final class Certificates {

    /** A serial of 121 bits, as current CAs give. */
    public static final BigInteger LONG_SERIAL = new BigInteger("123456789abcdef0123456789abcdef", 16);

    /**
     * Only static members, so it is never instantiated.
     */
    private Certificates() {
    }

    /** A PKCS#12 store in the Windows-store stand-in's password with the key entry "signer". */
    public static KeyStore longSerialStore() throws Exception {
        // 2048-bit RSA with digital signature as its only key usage.
        return store("signer", 2048, LONG_SERIAL, KeyUsage.digitalSignature);
    }

    /** A PKCS#12 store in the Windows-store stand-in's password with one self-signed RSA key entry. */
    public static KeyStore store(String alias, int bits, BigInteger serial, int keyUsage) throws Exception {
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        generator.initialize(bits);
        KeyPair pair = generator.generateKeyPair();
        X509V3CertificateGenerator certificate = new X509V3CertificateGenerator();
        certificate.setSerialNumber(serial);
        // Issuer and subject are the same name, so the certificate is self-signed.
        X509Principal name = new X509Principal("CN=" + alias + ", O=Test, C=IN");
        certificate.setIssuerDN(name);
        certificate.setSubjectDN(name);
        // Valid from one day back (86400000 ms) for 365 days, so a small clock difference does not
        // make it not yet valid.
        certificate.setNotBefore(new Date(System.currentTimeMillis() - 86400000L));
        certificate.setNotAfter(new Date(System.currentTimeMillis() + 86400000L * 365));
        certificate.setPublicKey(pair.getPublic());
        certificate.setSignatureAlgorithm("SHA256withRSA");
        // Marked critical, so a reader that checks key usage must honour it.
        certificate.addExtension(X509Extensions.KeyUsage, true, new KeyUsage(keyUsage));
        X509Certificate x509 = certificate.generate(pair.getPrivate());
        KeyStore store = KeyStore.getInstance("PKCS12");
        // Loading with nulls creates the empty store that entries can be set in.
        store.load(null, null);
        // "changeit" is also the password the store is saved with and read back by.
        store.setKeyEntry(alias, pair.getPrivate(), "changeit".toCharArray(), new Certificate[] { x509 });
        return store;
    }

    /** Points the Windows-store stand-in at the store, saved in the folder; returns the path it read before. */
    public static String useAsWindowsStore(KeyStore store, File folder) throws Exception {
        File file = new File(folder, "windows.p12");
        try (OutputStream out = new FileOutputStream(file)) {
            store.store(out, "changeit".toCharArray());
        }
        // Returns the earlier path, or null if none was set, so callers can restore it.
        return System.setProperty("windows.store", file.getPath());
    }
}
