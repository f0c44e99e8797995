/*
 * Bundles the certificate, chain and provider found under one alias in a loaded KeyStore, plus a
 * private key the caller adds later through setPrivateKey.
 */
package taldenex;

import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.PrivateKey;
import java.security.Provider;
import java.security.cert.Certificate;
import java.security.cert.X509Certificate;
import java.util.logging.Level;
import java.util.logging.Logger;

public class KeystoreEntry {
    private String alias = null;
    private PrivateKey privateKey = null;
    private X509Certificate certificate = null;
    private Certificate[] certificateChain = null;
    private Provider provider = null;
    
    /**
     * Looks up certificate, chain and provider in that order; a KeyStoreException is logged and
     * leaves the remaining fields null. A non-X509 certificate makes the cast throw an uncaught
     * ClassCastException.
     */
    public KeystoreEntry(KeyStore loadedKeystore, String alias){
        this.alias = alias;
        try {
            this.certificate = (X509Certificate)loadedKeystore.getCertificate(alias);
            certificateChain = loadedKeystore.getCertificateChain(alias);
            certificateChain = loadedKeystore.getCertificateChain(alias);
            provider = loadedKeystore.getProvider();
        } catch (KeyStoreException ex) {
            Logger.getLogger(KeystoreEntry.class.getName()).log(Level.SEVERE, null, ex);
        }
    }
    public String getAlias(){
        return alias;
    }
    public X509Certificate getCertificate(){
        return this.certificate;
    }
    public Certificate[] getCertificateChain(){
        return this.certificateChain;
    }
    public Provider getProvider(){
        return this.provider;
    }
    /**
     * True only once setPrivateKey has stored a non-null key; a missing alias gives a null
     * certificate, so it stays false.
     */
    public boolean isReady(){
        return privateKey != null && certificate != null && certificateChain != null && provider != null;
    }

    public PrivateKey getPrivateKey() {
        return privateKey;
    }

    public void setPrivateKey(PrivateKey privateKey) {
        this.privateKey = privateKey;
    }
    
    
}
