/*
 * A Windows certificate store for this package. It returns this package's entry and table types,
 * filtering by issuer pattern, certificate type and class.
 */
package zalreza.sign;

import javax.swing.JFrame;

public class WindowsStore extends taldenex.WindowsStore implements WebsignerKeystore {

    @Override
    public KeystoreEntry getKeyStoreEntry(String alias, JFrame parentFrame) {
        return withPrivateKey(new KeystoreEntry(loadedKeyStore, alias), alias);
    }

    @Override
    public TableEntriesBean getTableEntries(boolean enableExpiryCheck, String regexFilterIssuer, String certificateType,
            String certificateClass) {
        // Both user details are passed as empty strings, so no serial or issuer is supplied; only
        // the filters shape the table.
        return keepAliases(() -> Util.getTableEntries(new TableEntriesBean(), "", "", loadedKeyStore, enableExpiryCheck,
                regexFilterIssuer, certificateType, certificateClass));
    }
}
