/*
 * Stand-in for the Windows certificate store provider (SunMSCAPI), which only Windows JREs hold.
 * Its "Windows-MY" key store is backed by the PKCS#12 file that the system properties
 * windows.store and windows.store.password name (stubs/make-store.sh makes one); getKey ignores
 * the password passed in, as Windows asks for the PIN itself. It also serves the RSA signatures
 * that callers ask of it by name, computed by the JDK's own RSA signature.
 */
package sun.security.mscapi;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.GeneralSecurityException;
import java.security.InvalidKeyException;
import java.security.Key;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.KeyStoreSpi;
import java.security.PrivateKey;
import java.security.Provider;
import java.security.PublicKey;
import java.security.Signature;
import java.security.SignatureException;
import java.security.SignatureSpi;
import java.security.cert.Certificate;
import java.util.Date;
import java.util.Enumeration;

public class SunMSCAPI extends Provider {

    public SunMSCAPI() {
        super("SunMSCAPI", "1.0", "Windows certificate store stand-in");
        // Only these three services are registered here, while the JDK's SunMSCAPI also serves
        // Windows-ROOT, more signature algorithms and an RSA cipher, so any request for those
        // fails in this stub.
        put("KeyStore.Windows-MY", WindowsMY.class.getName());
        put("Signature.SHA256withRSA", SHA256withRSA.class.getName());
        put("Signature.SHA1withRSA", SHA1withRSA.class.getName());
    }

    private static char[] storePassword() {
        return System.getProperty("windows.store.password", "changeit").toCharArray();
    }

    public static class WindowsMY extends KeyStoreSpi {
        private KeyStore store;

        @Override
        public void engineLoad(InputStream stream, char[] password) throws IOException {
            String path = System.getProperty("windows.store");
            if (path == null) {
                throw new IOException("The system property windows.store names no key store");
            }
            try (InputStream in = new FileInputStream(path)) {
                store = KeyStore.getInstance("PKCS12");
                store.load(in, storePassword());
            } catch (GeneralSecurityException ex) {
                throw new IOException(ex);
            }
        }

        @Override
        public Key engineGetKey(String alias, char[] password) {
            if (alias == null) {
                return null;
            }
            try {
                return store.getKey(alias, storePassword());
            } catch (GeneralSecurityException ex) {
                return null;
            }
        }

        @Override
        public Certificate[] engineGetCertificateChain(String alias) {
            if (alias == null) {
                return null;
            }
            try {
                return store.getCertificateChain(alias);
            } catch (KeyStoreException ex) {
                return null;
            }
        }

        @Override
        public Certificate engineGetCertificate(String alias) {
            if (alias == null) {
                return null;
            }
            try {
                return store.getCertificate(alias);
            } catch (KeyStoreException ex) {
                return null;
            }
        }

        @Override
        public Date engineGetCreationDate(String alias) {
            try {
                return store.getCreationDate(alias);
            } catch (KeyStoreException ex) {
                return null;
            }
        }

        @Override
        public Enumeration<String> engineAliases() {
            try {
                return store.aliases();
            } catch (KeyStoreException ex) {
                throw new IllegalStateException(ex);
            }
        }

        @Override
        public boolean engineContainsAlias(String alias) {
            return engineGetCertificate(alias) != null;
        }

        @Override
        public int engineSize() {
            try {
                return store.size();
            } catch (KeyStoreException ex) {
                return 0;
            }
        }

        @Override
        public boolean engineIsKeyEntry(String alias) {
            try {
                return store.isKeyEntry(alias);
            } catch (KeyStoreException ex) {
                return false;
            }
        }

        @Override
        public boolean engineIsCertificateEntry(String alias) {
            try {
                return store.isCertificateEntry(alias);
            } catch (KeyStoreException ex) {
                return false;
            }
        }

        @Override
        public String engineGetCertificateAlias(Certificate cert) {
            try {
                return store.getCertificateAlias(cert);
            } catch (KeyStoreException ex) {
                return null;
            }
        }

        @Override
        public void engineSetKeyEntry(String alias, Key key, char[] password, Certificate[] chain) throws KeyStoreException {
            // The entry goes only into the in-memory PKCS#12 copy and is gone on the next load,
            // while the real provider writes it into the Windows store.
            store.setKeyEntry(alias, key, storePassword(), chain);
        }

        @Override
        public void engineSetKeyEntry(String alias, byte[] key, Certificate[] chain) throws KeyStoreException {
            store.setKeyEntry(alias, key, chain);
        }

        @Override
        public void engineSetCertificateEntry(String alias, Certificate cert) throws KeyStoreException {
            store.setCertificateEntry(alias, cert);
        }

        @Override
        public void engineDeleteEntry(String alias) throws KeyStoreException {
            store.deleteEntry(alias);
        }

        @Override
        public void engineStore(OutputStream stream, char[] password) {
            // This stub throws on every call, while the real provider accepts a null stream and
            // writes nothing.
            throw new UnsupportedOperationException("The Windows store is saved by Windows");
        }
    }

    /** An RSA signature by name, handed on to the JDK's SunRsaSign provider. */
    public abstract static class RsaSignature extends SignatureSpi {
        private final Signature signature;

        protected RsaSignature(String algorithm) {
            try {
                signature = Signature.getInstance(algorithm, "SunRsaSign");
            } catch (GeneralSecurityException ex) {
                throw new IllegalStateException(ex);
            }
        }

        @Override
        protected void engineInitVerify(PublicKey publicKey) throws InvalidKeyException {
            signature.initVerify(publicKey);
        }

        @Override
        protected void engineInitSign(PrivateKey privateKey) throws InvalidKeyException {
            signature.initSign(privateKey);
        }

        @Override
        protected void engineUpdate(byte b) throws SignatureException {
            signature.update(b);
        }

        @Override
        protected void engineUpdate(byte[] b, int off, int len) throws SignatureException {
            signature.update(b, off, len);
        }

        @Override
        protected byte[] engineSign() throws SignatureException {
            return signature.sign();
        }

        @Override
        protected boolean engineVerify(byte[] sigBytes) throws SignatureException {
            return signature.verify(sigBytes);
        }

        @Override
        @Deprecated
        protected void engineSetParameter(String param, Object value) {
            throw new UnsupportedOperationException();
        }

        @Override
        @Deprecated
        protected Object engineGetParameter(String param) {
            throw new UnsupportedOperationException();
        }
    }

    public static final class SHA256withRSA extends RsaSignature {
        public SHA256withRSA() {
            super("SHA256withRSA");
        }
    }

    public static final class SHA1withRSA extends RsaSignature {
        public SHA1withRSA() {
            super("SHA1withRSA");
        }
    }
}
