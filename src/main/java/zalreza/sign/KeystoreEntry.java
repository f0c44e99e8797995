/*
 * Package-local KeystoreEntry built on norvonix's, passing store and alias unchanged.
 */
package zalreza.sign;

import java.security.KeyStore;

public class KeystoreEntry extends norvonix.sign.KeystoreEntry {

    public KeystoreEntry(KeyStore loadedKeystore, String alias) {
        super(loadedKeystore, alias);
    }
}
