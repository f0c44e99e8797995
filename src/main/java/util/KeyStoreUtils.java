package util;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.Provider;
import java.security.Security;
import java.security.cert.CertificateException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;

import org.apache.log4j.Logger;

/**
 * Helpers that open keystores from the Windows store, a JKS or PKCS12 file, or a PKCS11 token, and
 * list their key entries.
 */
public class KeyStoreUtils {

    static Logger myLogger = Logger.getLogger(KeyStoreUtils.class.getName());

    /**
     * @return the Microsoft Windows CurrentKeyStore
     * @throws KeyStoreException
     */
    public static KeyStore getMSKeyStore() throws KeyStoreException
    {
        if (myLogger.isDebugEnabled()) 
        {
            myLogger.debug("getMSKeyStore method is started");
        }
        
        // Non-Windows platforms fail here, before the SunMSCAPI provider is looked up.
        if (OperatingSystem.isWindows() == false) 
        {
            myLogger.warn("throwing OS exception....");
            throw new KeyStoreException("Microsoft Key Store is only available on Windows platform.");
        }

        try 
        {
            // create a WINDOWS-MY keystore object
            KeyStore MSKeyStore = KeyStore.getInstance("WINDOWS-MY", "SunMSCAPI");
            // The WINDOWS-MY store is backed by the operating system's certificate store, so it is
            // loaded with no stream and no password.
            MSKeyStore.load(null, null);
            
            if (myLogger.isDebugEnabled()) 
            {
                myLogger.debug("getMSKeyStore method ends");
            }

            return MSKeyStore;
        } 
        catch (Exception e) 
        {
            // Any failure while opening the store is wrapped, with the cause's message added to
            // the text.
            throw new KeyStoreException("Unable to open the Windows KeyStore. " + e.getMessage(), e);
        }
    }

    /**
     * Creates a list of keys in the given keystore and returns a list of entries.
     *
     * @param ks the keystore to use
     * @return list of entries in the keystore
     */
    public static List<KeyStoreEntry> getTableEntries(KeyStore ks) throws KeyStoreException, CertificateException
    {
        try 
        {
            if (ks == null) 
            {
                // This exception is caught by the generic handler below and reaches the caller as
                // a KeyStoreException.
                throw new java.lang.NullPointerException("KeyStoreUtils: getTableEntries: Unexpected null pointer for keystore");
            }

            List<KeyStoreEntry> entries = new ArrayList<>();
            Enumeration<String> it = ks.aliases();
            while (it.hasMoreElements()) 
            {
                String alias = it.nextElement();
                // Only key entries are listed; aliases that hold just a trusted certificate are
                // skipped.
                if (ks.isKeyEntry(alias))
                {
                    entries.add(new KeyStoreEntry(ks, alias));
                }    
            }
            
            if (myLogger.isInfoEnabled()) 
            {
                myLogger.info("Found " + entries.size() + " entrie(s)");
            }

            return entries;
        } 
        catch (CertificateException ce) 
        {
            // Certificate failures keep their type. All other failures, including a null keystore,
            // become KeyStoreException.
            throw new CertificateException(ce);               
        }
        catch (Exception e) 
        {
            throw new KeyStoreException(e);
        }
    }

    /**
     * Loads the default JKS file
     *
     * @return File object of default JKS file
     */
    public static File getDefaultJKSKeyStore() throws KeyStoreException
    {
        // The store is looked for at "<user.home>/.keystore".
        String homeDirectory = System.getProperty("user.home");
        String defaultJKSName = ".keystore";
        File defaultJKSStore = new File(homeDirectory + "/" + defaultJKSName);
        
        // A missing file is not an error and gives null. A file that exists but cannot be read
        // throws.
        if (defaultJKSStore.exists() == false) 
        {
            return null;
        }

        if (defaultJKSStore.canRead() == false) 
        {
            throw new KeyStoreException("Cannot read default JKS file " + defaultJKSStore.getAbsolutePath());
        }

        return defaultJKSStore;
    }

    /**
     * Loads a JKS keystore
     *
     * @param JKSFile The JKS file containing the keystore
     * @param password The password to load the keystore (optional)
     * @return KeyStore instance
     * @throws KeyStoreException
     */
    public static KeyStore getJKSStore(File JKSFile, char [] password) throws KeyStoreException 
    {
        try 
        {
            // This KeyStoreException is caught by the generic handler below and wrapped in another
            // KeyStoreException.
            if (JKSFile.canRead() == false) 
            {
                throw new KeyStoreException("Cannot read the file " + JKSFile.getAbsolutePath());
            }

            // create a JKS keystore object            
            KeyStore ks = KeyStore.getInstance("JKS");
            try (FileInputStream fis = new FileInputStream(JKSFile))
            {
                // Both branches hand the password to load unchanged. For JKS, a null password
                // loads the store without checking its integrity.
                if (password == null) 
                {
                    ks.load(fis, null);
                } 
                else 
                {
                    ks.load(fis, password);
                }
            }
            
            return ks;
        } 
        catch (IOException IOE) 
        {
            // KeyStore.load reports a wrong password as an IOException, so a bad password gives
            // null here rather than an exception. Callers must check for null.
            return null;
        } 
        catch (Exception e) 
        {
            throw new KeyStoreException(e);
        }
    }

    /**
     * Loads a PKCS12 keystore
     *
     * @param PKCS12File The PKCS12 file containing the keystore
     * @param password The password to load the keystore (optional)
     * @return KeyStore instance
     * @throws KeyStoreException
     */
    public static KeyStore getPKCS12Store(File PKCS12File, char[] password) throws KeyStoreException 
    {
        if (myLogger.isDebugEnabled()) 
        {
            myLogger.debug("getPKCS12Store method started");
        }
        
        try 
        {
            if (PKCS12File.canRead() == false) 
            {
                throw new KeyStoreException("Cannot read the file " + PKCS12File.getAbsolutePath());
            }

            KeyStore ks = KeyStore.getInstance("PKCS12");
            try (FileInputStream fis = new FileInputStream(PKCS12File))
            {
                if (password == null) 
                {
                    ks.load(fis, null);
                } 
                else 
                {
                    ks.load(fis, password);
                }
            }

            if (myLogger.isDebugEnabled()) 
            {
                myLogger.debug("getPKCS12Store method ends");
            }

            return ks;
        } 
        catch (IOException ioe) 
        {
            // Unlike the JKS loader, an I/O failure or a wrong password is logged before null is
            // returned.
            myLogger.error(ioe.getMessage(), ioe);
            return null;
        }
        catch (Exception e) 
        {
            throw new KeyStoreException(e);
        }
    }

    /**
     * Loads a PKCS11 keystore
     *
     * @param PKCS11LibFile The PKCS11 library file
     * @param password The password to use the token represented by this
     * action's keystore
     * @param tokenName The name of the pkcs11 token
     * @return the PKCS11 keystore instance
     * @throws KeyStoreException
     */
    public static KeyStore getPKCS11Store(File PKCS11LibFile, char [] password, String tokenName) throws KeyStoreException 
    {
        try 
        {
            if (PKCS11LibFile.canRead() == false) 
            {
                throw new KeyStoreException("Cannot read the file " + PKCS11LibFile.getAbsolutePath());
            }

            // Write a temporary SunPKCS11 configuration naming the token and its library
            File PKCS11ConfigFile = File.createTempFile("pkcs11_config", "conf");
            Debug.println("config temp file" + PKCS11ConfigFile.getAbsolutePath());

            BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(PKCS11ConfigFile)));
            // SunPKCS11 reads the "name" and "library" lines from this file. The name also becomes
            // part of the provider name, as "SunPKCS11-<name>".
            writer.write(String.format("name = %s\n", tokenName));
            writer.write(String.format("library = %s\n", PKCS11LibFile.getPath()));
            // The writer must be closed so the content is flushed before the provider reads the
            // file.
            writer.close();
            Provider PKCS11SunProv = Security.getProvider("SunPKCS11").configure(PKCS11ConfigFile.getPath());

            KeyStore ks = KeyStore.getInstance("PKCS11", PKCS11SunProv);
            // The provider has already read the configuration in configure, so the temporary
            // file can be removed here.
            PKCS11ConfigFile.delete();
            if (password == null) 
            {
                // A PKCS11 store has no backing stream. The password is used as the token PIN.
                ks.load(null, null);
            } 
            else 
            {
                ks.load(null, password);
            }
            return ks;
        } 
        catch (IOException e) 
        {
            // I/O failures, including a rejected PIN, give null rather than an exception.
            return null;
        }
        catch (Exception e) 
        {
            throw new KeyStoreException(e);
        }
    }

}
