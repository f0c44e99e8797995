package selnenia;

import selnenia.core.Signerresponse;

import java.security.AccessController;

import javax.swing.JApplet;

/**
 * All performCipher arguments arrive as strings, including the folder flag.
 */
public class EVault extends JApplet{

    String action = null;
    String input = null;
    String output = null;
    String dscpath = null;
    String password = null;
    String count = null;
    boolean isFolder;
    EvaultLoader loader = new EvaultLoader();

    /**
     * This method is the initialise function
     */
    @Override
    public void init() {
        super.init();
    }

    /**
     *
     * @param certDetails Certificate Details
     * @param actiontype Requested Action Type
     * @param source Input Path
     * @param destination Output Path
     * @param certificatepath Certificate Path
     * @param isfolder Boolean to check input is folder or not
     * @param certificateType Certificate Type
     */
    public void performCipher(String certDetails, String actiontype, String source, String destination, String certificatepath, String isfolder, String certificateType)
    {
        loader.setVisible(true);
        loader.change("Initiating Evault request....");
        System.out.println("Initiating Evault request....");
        Signerresponse response = new Signerresponse(this);
        input = source;
        output = destination;
        dscpath = certificatepath;
        // parseBoolean gives true only for "true" in any letter case, while null or any other text
        // gives false and the input is treated as a single file.
        isFolder = Boolean.parseBoolean(isfolder);
        action = actiontype;
        // Store is filled before the privileged action runs, and each call overwrites the values
        // left by the previous call.
        Store.setLoader(loader);
        Store.setCertificateDetails(certDetails);
        Store.setAction(action);
        Store.setDscpath(dscpath);
        Store.setInput(input);
        Store.setOutput(output);
        Store.setcertType(certificateType);
        Store.setisfolderFlag(isFolder);
        FileEncDecPrivilegedaction fileEncDecPrivilegedAction = new FileEncDecPrivilegedaction(response);
        // doPrivileged runs the action with this applet's own permissions, so the file work does
        // not depend on the permissions of the calling page script.
        AccessController.doPrivileged(fileEncDecPrivilegedAction);
    }

    /**
     * Function to return the count of the loop operation.
     * @return Current operation statistics count.
     */
    public int getcount()
    {
        return Store.getCount();
    }

    /**
     * Function to return the status of the cipher operation on the files / folder.
     * @return Cipher status.
     */
    public String getStatus()
    {
        return Store.getCipherStatus();
    }
    public static void main(String arg [])
    {
        EVault obj = new EVault();
        obj.init();
        obj.performCipher("", "decrypt", "E:/emsignertest/enc/bulk/", "E:/emsignertest/dec", "E:/emsignertest/enc/Example Sub CA for Class 3 Organisation 2014.cer", "true", "ENC");
    }
}
