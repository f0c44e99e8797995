package zalreza.sign;

import java.util.List;

import javax.swing.JFrame;

/**
 * This interface specifies the methods for working with any keystore
 */
public interface WebsignerKeystore {
	/**
	 * Opens the store. A null return means failure; callers in this package pass null for both
	 * arguments.
	 */
	public String init(String type, char[] password);

	public List<String> getAliasesList();

	/**
	 * The returned alias must come from getAliasesList(). The result may be null.
	 */
	public KeystoreEntry getKeyStoreEntry(final String alias, final JFrame parentFrame) throws CancelException;

	public TableEntriesBean getTableEntries(boolean expiryValid, String regexFilter, String certificateType, String certificateClass);
}
