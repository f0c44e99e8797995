package norvonix.sign;

import java.util.List;

import javax.swing.JFrame;

/**
 * A key store that the signing dialog lists certificates of and takes keys from.
 */
public interface WebsignerKeystore {

    /**
     * A null result means the store failed to open.
     */
    public String init(String name, char[] password);

    public List<String> getAliasesList();

    /**
     * Implementations may declare fewer exceptions; the Windows store's version throws no
     * CancelException.
     */
    public KeystoreEntry getKeyStoreEntry(String alias, JFrame parentFrame) throws CancelException;

    /**
     * The Windows store passes the filter arguments on unchanged.
     */
    public TableEntriesBean getTableEntries(String details, boolean enableExpiryCheck, String regexFilterIssuerName,
            String certificateType, String certificateClass);
}
