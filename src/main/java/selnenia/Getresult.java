/*
 * Performs the file encryption and decryption requested through the shared Store state. The
 * constructor reads the action, paths and folder flag from Store, runs encryptCipher or
 * decryptCipher, and writes the returned status string back with Store.setCipherStatus. Encryption
 * makes a fresh AES key for each file and encrypts the contents through doCrypto. It then appends
 * that key, RSA-encrypted with the certificate's public key and hex-encoded, to the end of the
 * .enc output. Decryption uses the private key held in Store to read that tail, recover the AES
 * key, copy the body to a temporary file and decrypt the copy into the output folder.
 */
package selnenia;

import com.sun.java.swing.plaf.windows.WindowsLookAndFeel;

import selnenia.core.Loader;
import selnenia.core.Signerresponse;
import selnenia.core.Websigner;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileFilter;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.nio.channels.FileChannel;
import java.security.KeyStore;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.cert.Certificate;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.Enumeration;
import java.util.StringTokenizer;

import javax.crypto.Cipher;
import javax.crypto.CipherOutputStream;
import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;
import javax.crypto.spec.SecretKeySpec;
import javax.swing.JOptionPane;
import javax.swing.UIManager;

public class Getresult {

    String action = null;
    String input = null;
    String output = null;
    String dscpath = null;
    Signerresponse signerresponse;
    boolean isFolder;
    static EVault fileencdec = new EVault();

    /**
     * Class Constructor
     * @param response
     */
    public Getresult(Signerresponse response)
    {
        signerresponse = response;
        try
        {
            // If the Windows look and feel can't be set, the failure is only logged, so the
            // dialogs keep the default look and the operation still runs.
            UIManager.setLookAndFeel(new WindowsLookAndFeel());

        } catch (Exception ex)
        {
            System.out.println("Exception while adding Windows Look and Feel");
        }
        // These Store values must be set before construction, and EVault.performCipher sets all of
        // them first; a null action throws NullPointerException at the comparison below.
        action = Store.getAction();
        input = Store.getInput();
        output = Store.getOutput();
        dscpath = Store.getDscpath();
        isFolder = Store.isFolder;
        String status = "";
        if (action.equalsIgnoreCase("encrypt"))
        {
            // For encryption the loader is hidden before any work starts. For decryption it stays
            // visible until an early exit inside decryptCipher or the shared hide after this
            // branch.
            Store.getLoader().setVisible(false);
            status = encryptCipher(input, isFolder, output, dscpath);
            Store.setCipherStatus(status);
            System.out.println(status);
        }
        else if (action.equalsIgnoreCase("decrypt"))
        {
            status = decryptCipher(input, isFolder, output);
            Store.setCipherStatus(status);
            System.out.println(status);
        }
        else
        {
            // Any action other than encrypt or decrypt, compared case-insensitively, only records
            // this message and touches no files.
            Store.setCipherStatus("Selected action type is not valid");
            System.out.println("Selected action type is not valid");
        }
        // Runs on every path, including the encrypt branch where the loader was already hidden.
        Store.getLoader().setVisible(false);
    }

    /**
     * Function to encrypt the file(s) / folder.
     * @param input Input Path
     * @param isfolder Boolean to check input is folder or not
     * @param output Output Path
     * @param dscpath Certificate Path
     * @return Actual status of the file encryption
     */
    public String encryptCipher(String input, boolean isfolder, String output, String dscpath)
    {
        // Checks run in order: input, then output folder, then certificate. Each failure shows a
        // dialog and returns a string starting with 'error - '. A single input must be a regular
        // file, and a folder input must be an existing directory.
        if (!isfolder)
        {
            File inputFile = new File(input);
            if (!inputFile.isFile())
            {
               JOptionPane.showMessageDialog(null, "Please select a valid file to encrypt", "emSigner", JOptionPane.ERROR_MESSAGE);
               return "error - Please select a valid file to encrypt";
            }
        }
        else
        {
            if (!(new File(input).isDirectory()))
            {
                JOptionPane.showMessageDialog(null, "Please select a valid directory", "emSigner", JOptionPane.ERROR_MESSAGE);
                return ("error - Please select a valid directory");
            }
        }
        File outputFolder = new File(output);
        if (!outputFolder.exists() || !outputFolder.isDirectory())
        {
            // If the folder can't be created, encryptFile later fails to open its output stream
            // and reports that file as failed.
            outputFolder.mkdirs();
        }
        // The certificate path must end in .cer in any case and be a regular file; for example
        // 'Cert.CER' passes and 'cert.pem' is rejected.
        if(!dscpath.toLowerCase().endsWith(".cer") || !(new File(dscpath)).isFile())
        {
            JOptionPane.showMessageDialog(null, "Please select a valid certificate", "emSigner", JOptionPane.ERROR_MESSAGE);
            return ("error - Please select a valid certificate");
        }
        // getCertFromFile returns null after showing its own dialog when reading or parsing fails,
        // and the null test below catches that.
        X509Certificate certificate = (X509Certificate)getCertFromFile(dscpath);
        if (certificate == null || !isEncryption(certificate))
        {
            JOptionPane.showMessageDialog(null, "Please select a valid encryption certificate", "emSigner", JOptionPane.ERROR_MESSAGE);
            return ("error - Please select a valid encryption certificate");
        }
        else
        {
            PublicKey encryptionkey = certificate.getPublicKey();
            boolean status = false;
            // Names of failed files are added under this header one per line, and the whole text
            // is returned if any file fails.
            String logreport = "files faile to encrypt :";
            if (!isfolder)
            {
                status = encryptFile(encryptionkey, input, output);
                if (status)
                {
                    // A success string carries the number of files processed after the tilde: 1
                    // here, or the folder's file count in the loop below.
                    return ("success~1");
                }
                else
                {
                    return (logreport + "\n" + new File(input).getName());
                }
            }
            else
            {
                // Only regular files directly inside the folder are taken; subfolders are neither
                // encrypted nor descended into.
                FileFilter fileFilter = new FileFilter()
                {
                    public boolean accept(File pathname)
                    {
                        return pathname.isFile();
                    }
                };
                File[] filestoEncrypt = new File(input).listFiles(fileFilter);
                // An empty folder, or one holding only subfolders, is reported with a dialog and
                // an error string.
                if (filestoEncrypt.length > 0)
                {
                    Loader tray = new Loader(null);
                    tray.setVisible(true);
                    boolean finalsuccess = true;
                    for (int i=0; i<filestoEncrypt.length; i++)
                    {
                        status = encryptFile(encryptionkey, filestoEncrypt[i].toString(), output);
                        // The tray text uses the zero-based index, so with 5 files it reads '0/5'
                        // after the first file and '4/5' after the last. Store.setCount gets i + 1
                        // and ends at 5, which is the value EVault.getcount returns.
                        tray.change(i + "/" + filestoEncrypt.length + " file(s) processed");
                        Store.setCount(i + 1);
                        // A failed file doesn't stop the loop, so the remaining files are still
                        // encrypted.
                        if (!status)
                        {
                            finalsuccess = false;
                            logreport = logreport + "\n" + filestoEncrypt[i].getName();
                        }
                    }
                    tray.setVisible(false);
                    if (finalsuccess)
                    {
                        return ("success~" + filestoEncrypt.length);
                    }
                    else
                    {
                        return (logreport);
                    }
                }
                else
                {
                    JOptionPane.showMessageDialog(null, "Sorry! Unable to encrypt. It seems this is an empty folder.", "emSigner", JOptionPane.ERROR_MESSAGE);
                    return ("error - Please select a valid directory");
                }
            }
        }
    }

    /**
     * Function to decrypt the file(s) / folder.
     * @param input Input Path
     * @param isfolder Boolean to check input is folder or not
     * @param output Output Path
     * @return Actual status of the file decryption
     */
    public String decryptCipher(String input, boolean isfolder, String output)
    {
        File[] filestoDecrypt = null;

        // A single input must end in '.enc', and the check is case-sensitive. For a folder, only
        // regular files ending in '.enc' are collected. Each early exit hides the Store loader
        // itself before showing its dialog.
        if (!isfolder)
        {
            File inputFile = new File(input);
            if (!inputFile.isFile() || !inputFile.getName().endsWith(".enc"))
            {
               Store.getLoader().setVisible(false);
               JOptionPane.showMessageDialog(null, "Please select a valid file to decrypt", "emSigner", JOptionPane.ERROR_MESSAGE);
               return "error - Please select a valid file to decrypt";
            }
        }
        else
        {
            if (!(new File(input).isDirectory()))
            {
                Store.getLoader().setVisible(false);
                JOptionPane.showMessageDialog(null, "Please select a valid directory", "emSigner", JOptionPane.ERROR_MESSAGE);
                return ("error - Please select a valid directory");
            }
            FileFilter fileFilter = new FileFilter()
            {
                public boolean accept(File pathname)
                {
                    return pathname.isFile() && pathname.getName().endsWith(".enc");
                }
            };
            filestoDecrypt = new File(input).listFiles(fileFilter);
            if (!(filestoDecrypt.length > 0))
            {
                Store.getLoader().setVisible(false);
                JOptionPane.showMessageDialog(null, "Sorry! Unable to decrypt. It seems this is an empty folder.", "emSigner", JOptionPane.ERROR_MESSAGE);
                return ("error - Please select a valid directory");
            }
        }
        File outputFolder = new File(output);
        if (!outputFolder.exists() || !outputFolder.isDirectory())
        {
            outputFolder.mkdirs();
        }
        // Websigner is built from the input path before anything is decrypted. A signer status of
        // '-1' ends the method with the bare string '-1' and shows no dialog here.
        Websigner sign=new Websigner(input);
        PrivateKey decryptionkey = Store.getPrivatekey();
        if(sign.getSignerStatus().equalsIgnoreCase("-1"))
        {
            return "-1";
        }
        // A null key means Store.setPrivatekey has not supplied one; the final else branch reports
        // this case.
        if (decryptionkey != null)
        {
            boolean status = false;
            String logreport = "files failed to decrypt :";
            if (!isfolder)
            {
                // Any failure of a single file is reported as a wrong certificate, whatever
                // decryptFile's actual error was; the specific message is left in
                // Store.getError().
                status = decryptFile(input, output, decryptionkey);
                if (status)
                {
                    return ("success~1");
                }
                else
                {
                    JOptionPane.showMessageDialog(null, "Sorry! Invalid certificate\n" +
                                                        "It seems this isn't the certificate used for encrypting this file.\n" +
                                                        "To decrypt please use the same certificate which was used for encrptying this file.", "emSigner", JOptionPane.ERROR_MESSAGE);
                    return ("error - " + logreport + "\n" + (new File(input)).getName());
                }
            }
            else
            {
                Loader tray = new Loader(null);
                tray.setVisible(true);
                boolean finalsuccess = true;
                for (int i=0; i<filestoDecrypt.length; i++)
                {
                    status = decryptFile(filestoDecrypt[i].toString(), output, decryptionkey);
                    // The tray and count follow the same zero-based versus one-based pattern as in
                    // encryptCipher.
                    tray.change(i + "/" + filestoDecrypt.length + " file(s) processed");
                    Store.setCount(i + 1);
                    if (!status)
                    {
                        finalsuccess = false;
                        logreport = logreport + "\n" + filestoDecrypt[i].getName();
                    }
                }
                tray.setVisible(false);
                if (finalsuccess)
                {
                    return ("success~" + filestoDecrypt.length);
                }
                else
                {
                    JOptionPane.showMessageDialog(null, "Sorry! Invalid certificate\n" +
                                                        "It seems this isn't the certificate used for encrypting these file.\n" +
                                                        "To decrypt please use the same certificate which was used for encrptying these file.", "emSigner", JOptionPane.ERROR_MESSAGE);
                    // The dialog above is shown once for the whole folder, and the returned text
                    // lists every file that failed.
                    return ("error - " + logreport);
                }
            }
        }
        else
        {
            JOptionPane.showMessageDialog(null, "Sorry! Encryption Certificate Missing, Please import your encryption certificate " +
                                                "and click on Process to proceed with decyption", "emSigner", JOptionPane.ERROR_MESSAGE);
            return "error - Unable to fetch certificate";
        }
    }

    /**
     * Function to Load the Private Key details from PKCS12 File.
     * @param pkcsPath PKCS12 File Path
     * @param pkcsPassword PKCS12 File Password
     * @return Private Key details.
     */
    public PrivateKey getPrivateKey(String pkcsPath, String pkcsPassword)
    {
    // Loads the PKCS12 file and returns the first key entry in alias order, using the same
    // password for the store and the key. Returns null when there is no key entry, or when loading
    // fails, in which case a dialog is shown.
    PrivateKey privateKey = null;
            try
            {
                KeyStore ks = KeyStore.getInstance("PKCS12");
                try (FileInputStream in = new FileInputStream(pkcsPath)) {
                    ks.load(in, pkcsPassword.toCharArray());
                }
                Enumeration<String> aliases = ks.aliases();
                while (aliases.hasMoreElements())
                {
                    String alias = aliases.nextElement();
                    if (ks.isKeyEntry(alias))
                    {
                        privateKey = (PrivateKey) ks.getKey(alias, pkcsPassword.toCharArray());
                        break;
                    }
                }
            }
            catch (Exception e)
            {
                JOptionPane.showMessageDialog(null, "Error while reading privatekey", "emSigner", JOptionPane.ERROR_MESSAGE);
                System.out.println(e + "e^3001:Error reading the PvKey.");
            }

        return privateKey;
    }

    /**
     * Function to check the validity of certificate for encryption
     * @param cert File certificate
     * @return boolean Status to say is the certificate valid for encryption or not
     */
    public boolean isEncryption(X509Certificate cert)
    {
        boolean status = false;
        // getKeyUsage returns null when the certificate has no key usage extension, and that
        // counts as not suitable.
        boolean[] keyUsage = cert.getKeyUsage();
        // In X.509 KeyUsage order, index 2 is keyEncipherment and index 3 is dataEncipherment, and
        // either one is enough. A certificate with only digitalSignature (index 0) is rejected.
        if (keyUsage != null && (keyUsage[2] || keyUsage[3]))
        {
            status = true;
        }
        return status;
    }

    /**
     * Funtion to get the public key certificate from the .cer file
     * @param path .cer certificate path.
     */
    public static Certificate getCertFromFile(String path)
    {
        // Reads the file into memory and parses one certificate with CertificateFactory. On any
        // failure it shows a dialog and returns null.
        Certificate certificate = null;
        FileInputStream fis = null;
        InputStream is = null;
        try
        {
            fis = new FileInputStream(path);
            // The buffer is sized from available(), and the bytes from a single read call are the
            // ones parsed.
            byte[] certBytes = new byte[fis.available()];
            fis.read(certBytes);
            is = new ByteArrayInputStream(certBytes);
            CertificateFactory cf = CertificateFactory.getInstance("X509");
            certificate = cf.generateCertificate(is);
        }
         catch (Exception e)
        {
            JOptionPane.showMessageDialog(null, "Error while reading the publickey", "emSigner", JOptionPane.ERROR_MESSAGE);
            System.out.println(e + "e^3004:Error reading the PbKey.");
        }
        finally
        {
            // Both streams are closed here. A failure while closing only shows a dialog and
            // doesn't change the certificate returned.
            try
            {
                if (fis != null)
                {
                    fis.close();
                }
                if (is != null)
                {
                    is.close();
                }
            }
            catch (IOException e)
            {
                JOptionPane.showMessageDialog(null, "Error while reading te publickey", "emSigner", JOptionPane.ERROR_MESSAGE);
                fis = null;
                is = null;
            }
        }

        return certificate;
    }

    /**
     * Function to encrypted the specific file
     * @param pubkey File Public key
     * @param inputFile Input Path
     * @param outputFileFolder Output Path
     * @return Actual status of the file encryption
     */
    public boolean encryptFile(PublicKey pubkey, String inputFile, String outputFileFolder)
    {
    // Writes '<output folder>/<input name>.enc', so 'a.pdf' becomes 'a.pdf.enc', holding the AES
    // ciphertext followed by the hex key tail. The flag starts true, and only the first failure in
    // a call stores its message through Store.setError; later failures just keep the flag false.
    boolean encryptionSuccess = true;
    File fileName = null;
            try
            {
                fileName = new File(inputFile);
                FileInputStream fis = new FileInputStream(fileName);
                File f = new File(outputFileFolder);
                if (!f.isDirectory())
                {
                    f.mkdirs();
                }
                FileOutputStream fos = new FileOutputStream(outputFileFolder + "/" + fileName.getName() + ".enc");
                Cipher encryptCipherAES = null;
                SecretKey secKeyEnc = null;
                try
                {
                    // A new AES key is made for every file, with the provider's default key size
                    // and the default transformation for 'AES'.
                    secKeyEnc = KeyGenerator.getInstance("AES").generateKey();
                    encryptCipherAES = Cipher.getInstance("AES");
                    encryptCipherAES.init(Cipher.ENCRYPT_MODE, secKeyEnc);
                }
                catch(Exception e)
                {
                    if(encryptionSuccess){
                    Store.setError("Error while generating the SymKey");}
                    System.out.println("e^1004:Error while generating the SymKey.");
                    encryptionSuccess = false;
                }
                // doCrypto closes both fis and fos when it finishes, which is why the key tail is
                // written through a new stream below.
                doCrypto(fis, fos, encryptCipherAES);
                byte[] encSymKey = null;
                try
                {
                    Cipher encryptCipherRSA = Cipher.getInstance("RSA");
                    encryptCipherRSA.init(Cipher.ENCRYPT_MODE, pubkey);
                    encSymKey = encryptCipherRSA.doFinal(secKeyEnc.getEncoded());
                }
                catch (Exception e)
                {
                    if(encryptionSuccess){
                    Store.setError("Error while encrypting Symmetric key");}
                    encryptionSuccess = false;
                    System.out.println("e^1006:Error while encrypting the SymKey.");
                }
                // The RSA-encrypted symmetric key is appended as hex to the end of the encrypted file
                String encSymData = Hex.toHex(encSymKey);
                File encFile = new File(outputFileFolder + "/" + fileName.getName() + ".enc");
                // Append mode keeps the ciphertext just written and adds the key tail after it,
                // the layout decryptFile expects.
                fos = new FileOutputStream(encFile, true);
                fos.write(encSymData.getBytes());
                fos.close();
            }
            catch (Exception e)
            {
                // This outer catch covers I/O errors such as an unreadable input or an unwritable
                // output. fileName is assigned first, so its name is there for the message.
                if(encryptionSuccess){
                Store.setError("Error occured while Encrypting file " + fileName.getName() );}
                encryptionSuccess = false;
            }

        return encryptionSuccess;
    }

    /**
     * Function to Dcrypted the specific file
     * @param inputFile Input Path
     * @param outputFileFolder Output Path
     * @param privkey Private key used for decryption
     * @return Actual status of the file decryption
     */
    public boolean decryptFile(String inputFile, String outputFileFolder, PrivateKey privkey)
    {
        // Steps: read the key tail, RSA-decrypt it into the AES key, copy the body to
        // '<input>org', then decrypt that copy into the output folder. Several steps catch their
        // own exception, clear the flag and carry on, so a later step may throw into the outer
        // catch. Only the first message in each call reaches Store.setError.
        boolean decrypted = true;
        String orgFileName = "";
        FileInputStream fis = null;
        FileOutputStream fos = null;
            try
            {
                File file = null;
                try
                {
                    file = new File(inputFile);
                }
                catch (Exception e)
                {
                    if(decrypted){
                    Store.setError("Error while reading Encrypted file");}
                    decrypted = false;

                }
                    Cipher decryptCipherRSA = null;
                    try
                    {
                        decryptCipherRSA = Cipher.getInstance("RSA");
                    }
                    catch (Exception e)
                    {
                        if(decrypted){
                        Store.setError("Error while initiating RSA keys");}
                        decrypted = false;

                    }
                    decryptCipherRSA.init(Cipher.DECRYPT_MODE, privkey);
                    // The last characters hold the hex-encoded, RSA-encrypted symmetric key: two for
                    // each byte of the key's modulus (512 for RSA 2048)
                    InputStream f = new FileInputStream(file);
                    int n = 2 * decryptCipherRSA.getOutputSize(0);
                    // Skips straight to the first character of the tail; for a 10,512-byte file
                    // with n = 512, it skips 10,000 bytes.
                    f.skip(file.length() - n);
                    StringBuffer sbf = new StringBuffer();
                    for (int i = 0; i < n; i++)
                    {
                        // Each byte read is cast to a char, matching the tail that encryptFile
                        // wrote from a String's bytes.
                        sbf = sbf.append((char) f.read());
                    }
                    f.close();
                    byte[] symKey = Hex.toByteArr(sbf.toString());
                    try
                    {
                    // With a private key that doesn't match the encrypting certificate, doFinal
                    // throws here, and this is the failure that the callers' 'invalid certificate'
                    // dialogs report.
                    symKey = decryptCipherRSA.doFinal(symKey);
                    }
                    catch (Exception e)
                    {
                    if(decrypted){
                    Store.setError("Error while decrypting files - " + e.getLocalizedMessage());}
                    decrypted = false;

                    }
                    Cipher decryptCipherAES = null;
                    try
                    {
                        SecretKey secKeyDec = new SecretKeySpec(symKey, "AES");
                        decryptCipherAES = Cipher.getInstance("AES");
                        decryptCipherAES.init(Cipher.DECRYPT_MODE, secKeyDec);
                    }
                    catch (Exception e)
                    {
                        if(decrypted){Store.setError("Error while generating the Symmetric key.");}
                        decrypted = false;
                    }
                    // The body, everything before the tail, is copied to a sibling file whose name
                    // adds 'org' to the input path, so the AES stream reads only ciphertext. For
                    // example, 'x.pdf.enc' of 10,512 bytes with n = 512 gives 'x.pdf.encorg' of
                    // 10,000 bytes.
                    FileChannel in
                            = new RandomAccessFile(inputFile, "r").getChannel();
                    FileChannel out
                            = new RandomAccessFile(inputFile + "org", "rw").getChannel();
                    long contentLength = file.length() - n;
                    out.transferFrom(in, 0, contentLength);
                    out.close();
                    in.close();
                    String fileNamewithEncExtn = "";
                    try
                    {
                        // Keeps the last '/'-separated token; getName holds no directory part, so
                        // this is normally the whole name.
                        String fileName = file.getName() + "org";
                        StringTokenizer st = new StringTokenizer(fileName, "/");
                        while (st.hasMoreElements())
                        {
                            fileNamewithEncExtn = st.nextToken();
                        }
                    }
                    catch (Exception e)
                    {
                    if(decrypted){
                    Store.setError("Error while getting filename " + file.getName());}
                    decrypted = false;

                    }
                    try
                    {
                        // Removes the 7 characters of '.encorg' to get back the original name, so
                        // 'x.pdf.encorg' becomes 'x.pdf'. Callers only pass names ending in
                        // '.enc'.
                        orgFileName = fileNamewithEncExtn.substring(0, fileNamewithEncExtn.length() - (".encorg").length());
                    }
                    catch (Exception e)
                    {
                    if(decrypted){
                    Store.setError("Error while getting filename with/o enc" + file.getName());}
                    decrypted = false;
                    }
                    try
                    {
                        File f1 = new File(outputFileFolder);
                        if (!f1.isDirectory())
                        {
                            f1.mkdirs();
                        }
                        // A file with the same name already in the output folder is overwritten.
                        fos = new FileOutputStream(outputFileFolder + "/" + orgFileName);
                    }
                    catch (Exception e)
                    {
                    if(decrypted){
                    Store.setError("Error while writing the file name " + file.getName());}
                    decrypted = false;
                    }

                    fis = new FileInputStream(new File(inputFile + "org"));
                    // doCrypto closes both the temporary copy and the output stream.
                    doCrypto(fis, fos, decryptCipherAES);
            } catch (Exception e) {
                // On failure, both streams are closed and the partial output and the temporary
                // copy are deleted. Any exception during this cleanup is ignored, including a
                // close on a stream that was never opened.
                if(decrypted){
                Store.setError("Error while decrypting the file name ");}
                decrypted = false;
                try {
                    fos.close();
                    fis.close();
                    String fname = outputFileFolder + "/" + orgFileName;
                    File duplicate = new File(fname);
                    duplicate.delete();
                    String infname = inputFile + "org";
                    duplicate = new File(infname);
                    duplicate.delete();
                } catch (Exception ee) {
                    
                }

            }
            // The temporary copy is removed on every path that reaches this point, after success
            // or failure.
            File dup = new File(inputFile + "org");
            if (dup.exists()) {
                dup.delete();
            }

        return decrypted;
 

    }
    /**
     * Streams all of 'in' through the cipher into 'out' in 1024-byte chunks until read returns -1.
     * The first write has length zero, so the loop can write before it reads. The finally block
     * closes 'in' and the CipherOutputStream, which finishes the cipher and closes 'out', so
     * callers can't reuse either stream.
     */
    public static void doCrypto(InputStream in, OutputStream out, Cipher cipher) throws IOException
    {
        CipherOutputStream cos = new CipherOutputStream(out, cipher);
        byte[] baChunck = new byte[1024];
        int nRead = 0;
        try
        {
            while (nRead >= 0)
            {
                cos.write(baChunck, 0, nRead);
                nRead = in.read(baChunck);
            }
        }
        finally
        {
            in.close();
            cos.close();
        }
    }
}
