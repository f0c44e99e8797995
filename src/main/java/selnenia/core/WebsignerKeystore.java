package selnenia.core;

import javax.swing.JFrame;

/**
 * A key store that the decryption dialog lists certificates of and takes keys from.
 */
public interface WebsignerKeystore extends taldenex.WebsignerKeystore {

    @Override
    public KeystoreEntry getKeyStoreEntry(String alias, JFrame parentFrame) throws CancelException;

    /**
     * Covariant return: narrows the result to selnenia.core.TableEntriesBean.
     */
    @Override
    public TableEntriesBean getTableEntries(boolean enableExpiryCheck, String regexFilterIssuerName);
}
