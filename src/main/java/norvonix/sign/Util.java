package norvonix.sign;

import java.security.KeyStore;
import java.security.KeyStoreException;

public class Util extends taldenex.Util {

    /**
     * The key entries that pass the filters; details "serial~issuer CN" pick one certificate,
     * which becomes the alias name.
     */
    public static TableEntriesBean getTableEntries(String details, KeyStore keystore, boolean enableExpiryCheck,
            String regexFilterIssuerName, String certificateType, String certificateClass) throws KeyStoreException {
        // The first two parts of the split details go to the base filter.
        String[] userDetails = splitDetails(details);
        TableEntriesBean tableEntries = getTableEntries(new TableEntriesBean(), userDetails[0], userDetails[1], keystore,
                enableExpiryCheck, regexFilterIssuerName, certificateType, certificateClass);
        // With no matching entry the alias name stays null.
        if (!tableEntries.getAliases().isEmpty()) {
            tableEntries.setAliasName(tableEntries.getAliases().get(0));
        }
        return tableEntries;
    }
}
