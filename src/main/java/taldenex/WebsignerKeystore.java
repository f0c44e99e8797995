/*
 * Defines a certificate store for the signing dialog: opening it, listing aliases, fetching one
 * key entry, and building filtered table entries.
 */
package taldenex;

import java.util.List;

import javax.swing.JFrame;

public interface WebsignerKeystore {

    public String init(String name, char[] password);

    public List<String> getAliasesList();

    public KeystoreEntry getKeyStoreEntry(String alias, JFrame parent) throws CancelException;
     public TableEntriesBean getTableEntries(boolean expiringSoon, String filterIssuer);
}
