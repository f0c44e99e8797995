/*
 * A Windows certificate store for this package. It returns this package's entry and table types.
 * Its table comes from selnenia.core.Util, so filtering uses the certificate details and type held
 * by Store.
 */
package selnenia.core;

import javax.swing.JFrame;

public class WindowsStore extends taldenex.WindowsStore implements WebsignerKeystore {

    @Override
    public KeystoreEntry getKeyStoreEntry(String alias, JFrame parentFrame) {
        return withPrivateKey(new KeystoreEntry(loadedKeyStore, alias), alias);
    }

    @Override
    public TableEntriesBean getTableEntries(boolean enableExpiryCheck, String regexFilterIssuerName) {
        return keepAliases(() -> Util.getTableEntries(loadedKeyStore, enableExpiryCheck, regexFilterIssuerName));
    }
}
