package taldenex;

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
 * @class : P12Store
 * P12Store class implements WebsignerKeystore methods related to getting filtered certificate and keystore entry.
 * @method : init
 * @method : getKeyStoreEntry
 * @method : askPassword shows a dialog for getting the password.
 */
public class P12Store implements WebsignerKeystore{
    private List<String> aliasesList = null;
    private KeyStore loadedKeyStore = null;
   
    @Override
    public List<String> getAliasesList(){
        return aliasesList;
    } 

    /**
     * getTableEntries method gets the filtered certificate entries of the loaded keystore.
     * 
     * @param enableExpiryCheck
     * @param regexFilterIssuerName
     * @return 
     */
    @Override
    public TableEntriesBean getTableEntries(boolean enableExpiryCheck, String regexFilterIssuerName){
        try { 
            final TableEntriesBean tableEntries = Util.getTableEntries(loadedKeyStore, enableExpiryCheck, regexFilterIssuerName);
            this.aliasesList = tableEntries.getAliases();
            return tableEntries;
        } catch (KeyStoreException ex) {
            ex.printStackTrace();
            return null;
        }
    }
    
    /**
     * This method shows a dialog for password and returns the password.
     * 
     * @return 
     */
    public static char[] askPassword(JFrame parentFrame, String message) throws CancelException {        
        PasswordDialog passwordDialog = new PasswordDialog(parentFrame, message);
        passwordDialog.setVisible(true);
        char pass[] = null;
        if(PasswordDialog.OPTION_OK.equalsIgnoreCase(passwordDialog.getSelectedOption())){
            pass = passwordDialog.getPassword();
            passwordDialog.dispose();
        } else if(PasswordDialog.OPTION_CANCEL.equalsIgnoreCase(passwordDialog.getSelectedOption())){
            passwordDialog.dispose();
            throw new CancelException();
        }
        return pass;
    }
    
    /**
     * @method : loads the PKCS12 keystore based on password and filepath.
     * 
     * @param absolutePath is the path of the PKCS12 file stored in system.
     * @param password is the password for the PKCS12 file.
     * @return String success.
     */  
    @Override
    public String init(String absolutePath, char [] password){ 
        KeystoreEntry keystoreEntry = null;
        FileInputStream fis = null;
        try {
            fis = new FileInputStream(absolutePath);            
        } catch (FileNotFoundException ex) {
            ex.printStackTrace();
            return null;
        }
        
        try {
            KeyStore keystore = KeyStore.getInstance("PKCS12");
            keystore.load(fis, password);
            fis.close();
            this.loadedKeyStore = keystore;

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
        return  "success";
    } 
     
   /**
    * @method : getKeyStoreEntry
    * 
    * @param alias
    * @param parentFrame
    * @return keystoreEntry
    * @throws CancelException 
    */
    @Override
    public KeystoreEntry getKeyStoreEntry(String alias, JFrame parentFrame) throws CancelException{
        KeystoreEntry keystoreEntry = new KeystoreEntry(this.loadedKeyStore, alias); 
       
        if(keystoreEntry != null){
            keystoreEntry.setPrivateKey(getPrivateKey(alias, parentFrame));
            return keystoreEntry;
        }
        return null;
    }
    
    /**
     * @method : getPrivateKey method gets the private key of the certificate,
     * asking for the password until the key can be recovered.
     * 
     * @param alias
     * @param parentFrame
     * @return privateKey
     * @throws CancelException 
     */ 
    private PrivateKey getPrivateKey(String alias, JFrame parentFrame) throws CancelException {
        PrivateKey privateKey = null;
        char[] password = null;
        while (true) {
            password = askPassword(parentFrame, "Password Required");
            if (password == null) {     
                System.out.println("Retry..");
                break;
            } else {
                try {
                    privateKey = (PrivateKey) this.loadedKeyStore.getKey(alias, password);
                } catch (KeyStoreException ex) {
                    Logger.getLogger(P12Store.class.getName()).log(Level.SEVERE, null, ex);
                } catch (NoSuchAlgorithmException ex) {
                    Logger.getLogger(P12Store.class.getName()).log(Level.SEVERE, null, ex);
                } catch (UnrecoverableKeyException ex) {
                    Logger.getLogger(P12Store.class.getName()).log(Level.SEVERE, null, ex);
                }               
            }
            if (privateKey != null) {
                break;
            }
            System.out.println("Retrying to get password...");
        }
        return privateKey;
    }

   /**
    * @method : getCertificate method gets the certificate from the keystore.
    * 
    * @param alias
    * @return certificate
    */ 
    public Certificate getCertificate(String alias){
        Certificate certificate = null;
         try {
            certificate = loadedKeyStore.getCertificate(alias);
        } catch (KeyStoreException ex) {
            Logger.getLogger(WindowsStore.class.getName()).log(Level.SEVERE, null, ex);
        }
         return certificate;
    }
     
}
