/*
 * Describes one key store entry as a table row: its alias, subject and issuer common names, serial
 * number and expiry date. The certificate is read once in the constructor, and any entry that
 * lacks an X.509 certificate is rejected. The name getters parse the subject or issuer on every
 * call through X500Parser.
 */
package util;

import java.math.BigInteger;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.cert.Certificate;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.Date;

import taldenex.X500Parser;

/**
 * One key entry of a key store, as a row of KeyStoreTable shows it.
 */
public class KeyStoreEntry {

    private final String alias;
    private final X509Certificate certificate;

    public KeyStoreEntry(KeyStore keyStore, String alias) throws KeyStoreException, CertificateException {
        this.alias = alias;
        Certificate entryCertificate = keyStore.getCertificate(alias);
        // An unknown alias yields a null certificate, which also fails instanceof, so it is
        // rejected with the same exception.
        if (!(entryCertificate instanceof X509Certificate)) {
            throw new CertificateException("The entry " + alias + " holds no X.509 certificate");
        }
        this.certificate = (X509Certificate) entryCertificate;
    }

    public String getAlias() {
        return alias;
    }

    public String getSubjectCN() {
        // Null when the subject name has no CN attribute.
        return new X500Parser(certificate.getSubjectX500Principal()).getCN();
    }

    public BigInteger getSrlNo() {
        return certificate.getSerialNumber();
    }

    public String getIssuerCN() {
        return new X500Parser(certificate.getIssuerX500Principal()).getCN();
    }

    public Date getExpirationDate() {
        return certificate.getNotAfter();
    }
}
