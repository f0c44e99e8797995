package selnenia.core;

import selnenia.Store;

import java.security.KeyStore;
import java.security.KeyStoreException;

public class Util extends taldenex.Util {

    /**
     * The key entries that pass the filters, with the certificate details and type that EVault
     * stored.
     */
    public static TableEntriesBean getTableEntries(KeyStore keystore, boolean enableExpiryCheck,
            String regexFilterIssuerName) throws KeyStoreException {
        // Uses elements 0 and 1, so splitDetails must return at least two elements, or this throws
        // ArrayIndexOutOfBoundsException.
        String[] userDetails = splitDetails(Store.getCertificateDetails());
        return getTableEntries(new TableEntriesBean(), userDetails[0], userDetails[1], keystore, enableExpiryCheck,
                regexFilterIssuerName, Store.getcertType(), null);
    }
}
