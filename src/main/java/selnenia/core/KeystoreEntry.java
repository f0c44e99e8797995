/*
 * Package-local KeystoreEntry that passes the store and alias straight to its parent.
 */
package selnenia.core;

import java.security.KeyStore;

public class KeystoreEntry extends taldenex.KeystoreEntry {

    public KeystoreEntry(KeyStore loadedKeystore, String alias) {
        super(loadedKeystore, alias);
    }
}
