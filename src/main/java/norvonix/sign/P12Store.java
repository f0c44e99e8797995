/*
 * Loads a PKCS#12 key file and serves its contents to the signing flow. init must succeed first,
 * because it sets the keystore that every other method reads. getTableEntries delegates
 * certificate filtering to Util and remembers the resulting aliases. getKeyStoreEntry builds an
 * entry for a chosen alias and attaches its private key, prompting for the password through a
 * modal PasswordDialog until the key unlocks, a null password comes back or the user cancels.
 */
package norvonix.sign;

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

public class P12Store implements WebsignerKeystore {

    /**
     * Null until getTableEntries succeeds; a failed call keeps the earlier list.
     */
    private List<String> aliasesList = null;
    private KeyStore loadedKeyStore = null;

    @Override
    public List<String> getAliasesList() {
        return aliasesList;
    }

    /**
     * On KeyStoreException this returns null and leaves aliasesList as it was.
     */
    @Override
    public TableEntriesBean getTableEntries(String details,boolean enableExpiryCheck,String regexFilterIssuerName,String certificateType,String certificateClass) {
        TableEntriesBean tableEntries = null;
        try {
            tableEntries =  Util.getTableEntries(details,loadedKeyStore, enableExpiryCheck, regexFilterIssuerName,certificateType,certificateClass);
            aliasesList = tableEntries.getAliases();
        } catch (KeyStoreException ex) {
            ex.printStackTrace();
            return null;
        }
        return tableEntries;
    }
    /**
     * The dialog is modal, so setVisible(true) blocks until PasswordDialog hides itself. OK
     * returns the typed characters, and Cancel becomes a CancelException for the caller.
     */
    public static char[] askPassword(JFrame parentFrame,String message)throws CancelException
    {
        PasswordDialog pd=new PasswordDialog(parentFrame,message);
        pd.setVisible(true);
        char password[]=null;
        if(pd.getSelectedOption().equalsIgnoreCase(PasswordDialog.OPTION_OK))
        {
            password=pd.getPassword();
            pd.dispose();

        }
        else if(pd.getSelectedOption().equalsIgnoreCase(PasswordDialog.OPTION_CANCEL))
        {
            pd.dispose();
          throw new CancelException();

        }

        return password;
    }

    /**
     * Returns "success" only when the file opens and loads as PKCS12 with the given password. A
     * missing file or a failed load returns null and leaves any previously loaded keystore in
     * place.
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
                KeyStore ks= KeyStore.getInstance("PKCS12");
                ks.load(fis, password);
                fis.close();

                loadedKeyStore = ks;
                return "success";

            } catch (Exception ex) {
                ex.printStackTrace();
                try {
                    fis.close();
                } catch (IOException ex1) {
                    ex1.printStackTrace();
                    fis = null;
                }
            }


        return null;
    }

   

    /**
     * Needs init to have loaded a keystore; a CancelException from the password prompt passes
     * straight out to the caller.
     */
    @Override
    public KeystoreEntry getKeyStoreEntry(String alias,JFrame parentFrame)throws CancelException {
        KeystoreEntry keystoreEntry = new KeystoreEntry(loadedKeyStore, alias);
        if (keystoreEntry != null) {
            keystoreEntry.setPrivateKey(getPrivateKey(alias,parentFrame));
            return keystoreEntry;
        } else {
            return null;
        }
    }

    private PrivateKey getPrivateKey(String alias,JFrame parentFrame)throws CancelException {
        PrivateKey pvkey = null;
        char pass[] = null;

        // keep asking until the password unlocks the key
        while (pvkey == null) {
            pass = askPassword(parentFrame,"Password Required");

            // A null password is the only way the loop ends without a key, and the method then
            // returns null.
            if (pass == null) {
                System.out.println("Retry..");
                break;
            }

            // A wrong password usually surfaces as UnrecoverableKeyException, which is only
            // logged; pvkey stays null and the loop prompts again. getKey also returns null for an
            // alias that has no key entry, which likewise repeats the prompt.
            try {
                pvkey = (PrivateKey) loadedKeyStore.getKey(alias, pass);

            } catch (KeyStoreException ex) {

                Logger.getLogger(P12Store.class.getName()).log(Level.SEVERE, null, ex);
            } catch (NoSuchAlgorithmException ex) {

                Logger.getLogger(P12Store.class.getName()).log(Level.SEVERE, null, ex);
            } catch (UnrecoverableKeyException ex) {

                Logger.getLogger(P12Store.class.getName()).log(Level.SEVERE, null, ex);
            }

            if (pvkey != null) {
                return pvkey;
            }

            System.out.println("Retrying to get password...");

        }
        return null;


    }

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
