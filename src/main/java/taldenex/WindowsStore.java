/*
 * Gives certificates and private keys from the Windows personal store. init opens the store and
 * must run before anything else, because loadedKeyStore stays null until then. getTableEntries
 * builds a filtered table through Util and keepAliases keeps its aliases. getKeyStoreEntry reads a
 * key without a password. Subclasses reuse keepAliases and withPrivateKey with their own entry and
 * table types.
 */
package taldenex;

import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.PrivateKey;
import java.security.cert.Certificate;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.JFrame;

/**
 * WindowsStore gives the certificates and keys of the Windows certificate store (Windows-MY).
 */
public class WindowsStore implements WebsignerKeystore {

    /**
     * Protected so subclasses can pass the opened store to their own Util and KeystoreEntry calls.
     */
    protected KeyStore loadedKeyStore = null;
    /**
     * Null until a table is built; a failed build leaves the earlier list in place.
     */
    private List<String> aliasesList = null;

    /**
     * Opens the store as util.KeyStoreUtils.getMSKeyStore does; null when it cannot.
     */
    @Override
    public String init(String name, char[] password) {
        try {
            // The SunMSCAPI provider exists only on Windows JREs; elsewhere this throws and init
            // returns null.
            KeyStore keystore = KeyStore.getInstance("WINDOWS-MY", "SunMSCAPI");
            // The Windows store takes no stream or password; its contents come from the system.
            keystore.load(null, null);
            loadedKeyStore = keystore;
            return "success";
        } catch (Exception ex) {
            Logger.getLogger(WindowsStore.class.getName()).log(Level.SEVERE, null, ex);
            return null;
        }
    }

    @Override
    public List<String> getAliasesList() {
        // Returns the kept list itself, matching the rows of the last table built.
        return aliasesList;
    }

    @Override
    public TableEntriesBean getTableEntries(boolean enableExpiryCheck, String regexFilterIssuerName) {
        return keepAliases(() -> Util.getTableEntries(loadedKeyStore, enableExpiryCheck, regexFilterIssuerName));
    }

    /**
     * Keeps the aliases of the table that the source gives; null when the store fails.
     */
    protected <T extends TableEntriesBean> T keepAliases(TableSource<T> source) {
        // TableSource lets each subclass supply its own Util call while sharing the alias keeping
        // and error handling.
        try {
            T tableEntries = source.get();
            // Stored only after the source succeeds.
            aliasesList = tableEntries.getAliases();
            return tableEntries;
        } catch (KeyStoreException ex) {
            ex.printStackTrace();
            return null;
        }
    }

    protected interface TableSource<T> {
        T get() throws KeyStoreException;
    }

    /**
     * Windows asks for the PIN itself, so the key is read without a password.
     */
    @Override
    public KeystoreEntry getKeyStoreEntry(String alias, JFrame parentFrame) {
        return withPrivateKey(new KeystoreEntry(loadedKeyStore, alias), alias);
    }

    protected <T extends KeystoreEntry> T withPrivateKey(T keystoreEntry, String alias) {
        try {
            // A null password lets Windows prompt for a PIN if the key needs one.
            keystoreEntry.setPrivateKey((PrivateKey) loadedKeyStore.getKey(alias, null));
        } catch (GeneralSecurityException ex) {
            Logger.getLogger(WindowsStore.class.getName()).log(Level.SEVERE, null, ex);
        }
        return keystoreEntry;
    }

    public Certificate getCertificate(String alias) {
        try {
            // KeyStore gives null for an alias it does not hold.
            return loadedKeyStore.getCertificate(alias);
        } catch (KeyStoreException ex) {
            Logger.getLogger(WindowsStore.class.getName()).log(Level.SEVERE, null, ex);
            return null;
        }
    }
}
