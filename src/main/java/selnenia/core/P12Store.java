/*
 * Opens a PKCS12 keystore file with a password, lists its entries for display, and hands out the
 * certificate and private key for a chosen alias. Call init first: it fills loadedKeyStore, which
 * getTableEntries, getKeyStoreEntry and getCertificate all read. getTableEntries also records the
 * alias list that getAliasesList returns, so a row index from the table maps to an alias in that
 * list. Recovering a private key prompts for its password through a modal PasswordDialog, asking
 * again after each wrong password until the user cancels.
 */
package selnenia.core;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.PrivateKey;
import java.security.UnrecoverableKeyException;
import java.security.cert.Certificate;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.JFrame;

/**
 * Concrete P12 Store
 *
 * This will be used to Init a PKCS12 keystore file (.p12, .pfx file)
 *
 */
public class P12Store implements WebsignerKeystore {

    /**
     * Null until getTableEntries succeeds; after that it holds the aliases in the same order as
     * the returned table rows.
     */
    private List<String> aliasesList = null;

    /**
     * Set only when init loads the file and the password succeeds; a failed init leaves any
     * earlier keystore in place.
     */
    private KeyStore loadedKeyStore = null;

    public P12Store() {        
    }

    @Override
    public List<String> getAliasesList() {
        return aliasesList;
    }

    /**
     * Builds the table through Util and keeps its alias list as a side effect; on a
     * KeyStoreException it returns null and leaves aliasesList as it was.
     */
    @Override
    public TableEntriesBean getTableEntries(boolean enableExpiryCheck, String regexFilterIssuerName) {
        try {
            TableEntriesBean tableEntries = Util.getTableEntries(loadedKeyStore, enableExpiryCheck, regexFilterIssuerName);
            aliasesList = tableEntries.getAliases();
            return tableEntries;
        } catch (KeyStoreException ex) {
            ex.printStackTrace();
        }        
        return null;
    }   

    /**
     * The dialog is modal, so setVisible blocks until OK, cancel, Escape or window close hides it.
     * OK returns the typed characters, and cancel throws CancelException so callers can stop the
     * whole operation.
     */
    public static char[] askPassword(JFrame parentFrame, String message) throws CancelException {
        PasswordDialog passwordDialog = new PasswordDialog(parentFrame, message);
        passwordDialog.setVisible(true);
        char[] pass = null;
        if (passwordDialog.getSelectedOption().equalsIgnoreCase(PasswordDialog.OPTION_OK)) {
            pass = passwordDialog.getPassword();
            passwordDialog.dispose();
        } else if (passwordDialog.getSelectedOption().equalsIgnoreCase(PasswordDialog.OPTION_CANCEL)) {
            passwordDialog.dispose();
            throw new CancelException();
        }
        return pass;
    }

    /**
     * Returns "success" or null, never an exception. A missing file and a wrong password (load
     * fails) both give null.
     */
    @Override
    public String init(String absolutePath, char[] password) {
        FileInputStream fis = null;
        try {
            fis = new FileInputStream(absolutePath);
        } catch (FileNotFoundException ex) {
            ex.printStackTrace();
            return null;
        }                                       
        try {
            // load reads the whole stream, so the stream is closed right after; the catch closes
            // it on the failure path.
            KeyStore keystore = KeyStore.getInstance("PKCS12");
            keystore.load(fis, password);
            fis.close();
            loadedKeyStore = keystore;
            return "success";
        } catch (Exception ex) {
            ex.printStackTrace();
            try {
                fis.close();
            } catch (IOException ex1) {
                ex1.printStackTrace();
                fis = null;
            }
            return null;
        }        
    }
    /**
     * Builds the entry for the alias from the loaded keystore, then fills in its private key,
     * which may prompt the user one or more times.
     */
    @Override
    public KeystoreEntry getKeyStoreEntry(String alias, JFrame parentFrame) throws CancelException {
       
        KeystoreEntry keystoreEntry = new KeystoreEntry(loadedKeyStore, alias);
        if (keystoreEntry != null) {
            keystoreEntry.setPrivateKey(getPrivateKey(alias, parentFrame));
            return keystoreEntry;
        }
        return null;        
    }

    /**
     * Loops until getKey returns a key. A wrong password makes getKey throw or return null, which
     * is logged, and the user is asked again. Cancel escapes the loop as a CancelException, and a
     * null password ends it with a null result.
     */
    private PrivateKey getPrivateKey(String alias, JFrame parentFrame) throws CancelException {
        PrivateKey privateKey = null;
        char[] password = null;
        while (privateKey == null) {
            password = askPassword(parentFrame, "Password Required");
            // askPassword gives null only when the dialog closed with neither OK nor CANCEL
            // recorded.
            if (password == null) {
                System.out.println("Retry..");
                break;
            }
            try {
                privateKey = (PrivateKey) loadedKeyStore.getKey(alias, password);
            } catch (KeyStoreException ex) {
                Logger.getLogger(P12Store.class.getName()).log(Level.SEVERE, null, ex);
            } catch (NoSuchAlgorithmException ex) {
                Logger.getLogger(P12Store.class.getName()).log(Level.SEVERE, null, ex);
            } catch (UnrecoverableKeyException ex) {
                Logger.getLogger(P12Store.class.getName()).log(Level.SEVERE, null, ex);
            }
            if (privateKey != null) {
                return privateKey;
            } else {
                System.out.println("Retrying to get password...");
            }
        }
        return null;
    }
    
       /**
        * Returns null when the alias has no certificate or the keystore lookup throws; the
        * exception is only logged.
        */
       public Certificate getCertificate(String alias) {
        Certificate certificate = null;
        try {
            certificate = loadedKeyStore.getCertificate(alias);
        } catch (KeyStoreException ex) {  
            Logger.getLogger(WindowsStore.class.getName()).log(Level.SEVERE, null, ex);
        }
        return certificate;
    }

}
