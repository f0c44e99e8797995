/*
 * A Windows certificate store for this package. It reuses the parent's key reading and alias
 * keeping, but returns this package's entry and table types. It also passes the certificate
 * details, type and class filters to this package's Util.
 */
package norvonix.sign;

import javax.swing.JFrame;

public class WindowsStore extends taldenex.WindowsStore implements WebsignerKeystore {

    @Override
    public KeystoreEntry getKeyStoreEntry(String alias, JFrame parentFrame) {
        return withPrivateKey(new KeystoreEntry(loadedKeyStore, alias), alias);
    }

    @Override
    public TableEntriesBean getTableEntries(String details, boolean enableExpiryCheck, String regexFilterIssuerName,
            String certificateType, String certificateClass) {
        return keepAliases(() -> Util.getTableEntries(details, loadedKeyStore, enableExpiryCheck, regexFilterIssuerName,
                certificateType, certificateClass));
    }
}
