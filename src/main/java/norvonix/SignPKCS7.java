/*
 * Entry point for a browser-hosted signing request. open packs the caller's certificate filters
 * and data into a WebsignerRequest and creates a WebsignerResponse bound to this applet. It hands
 * both, with the progress loader, to a WebsignerPrivilegedAction run through
 * AccessController.doPrivileged. The getters then read the signature and signer certificate
 * details back from that shared response, so they depend on open having run first; main shows this
 * order with a fixed pause before reading.
 */
package norvonix;

import java.security.AccessController;

import javax.swing.JApplet;

public class SignPKCS7 extends JApplet {

    private String jsSubmit = null;
    private String jsCancel = null;
    WebsignerRequest websignerRequest;
    WebsignerResponse websignerResponse;
    PKCS7Loader loader = new PKCS7Loader();
    boolean paramEnableExpiryCheck;
    String paramRegexFilterIssuerName;
    String certificateClass;


    String certificateType;
    boolean isFolder;

    @Override
    public void init() {
       super.init();
       System.out.println("Init of Applet");
    }

   /**
    * Each call replaces the previous request and response, so later getter calls report only the
    * latest run. The loader is shown before any work begins, so its progress text is visible
    * during the privileged action.
    */
   public void open(String certDetails,String tbs, String tbd, boolean isfolder,  boolean expirycheck, String issuername, String certificateClass, String certificateType) {

       loader.setVisible(true);
        loader.change("Initiating Signing request....");
       System.out.println("Initiating Signing request....");
        paramEnableExpiryCheck=expirycheck;
        paramRegexFilterIssuerName=issuername;
        websignerRequest = new WebsignerRequest(tbs);
        websignerRequest.setTbd(tbd);
        websignerRequest.setEnableExpiryCheck(paramEnableExpiryCheck);
        websignerRequest.setCertificateType(certificateType);
        websignerRequest.setCertificateClass(certificateClass);
        websignerRequest.setCertificateDetails(certDetails);
        websignerRequest.setIsfolder(isfolder);

        // A blank or whitespace-only filter, such as "  " (trimmed length 0), is not passed on, so
        // the request's issuer filter stays null.
        if (paramRegexFilterIssuerName != null && paramRegexFilterIssuerName.trim().length() > 0) {
            websignerRequest.setRegexFilterIssuerName(paramRegexFilterIssuerName);
        }

        websignerResponse = new WebsignerResponse(this);

        WebsignerPrivilegedAction websignerPrivilegedAction = new WebsignerPrivilegedAction(websignerRequest, websignerResponse,loader);

        AccessController.doPrivileged(websignerPrivilegedAction);

    }

    /**
     * Returns "" rather than null when no signature is present. Like the other getters, it throws
     * NullPointerException if open has never been called, because websignerResponse is still null
     * then.
     */
    public String getGeneratedSignature() {

        if (websignerResponse.getSignature() != null) {
            System.out.println("signature is : "+ websignerResponse.getSignature());
            return websignerResponse.getSignature();
        }

        return "";
    }

    public String getCommonNameOfSigner() {

        if (websignerResponse.getCommonName() != null) {
            System.out.println("common name is : " + websignerResponse.getCommonName());
            return websignerResponse.getCommonName();
        }

        return "";
    }

     /**
      * Unlike the signature and common-name getters, this getter and the following issuer and date
      * getters return null when the value is absent.
      */
     public String getSerialNumber() {

        if (websignerResponse.getSerialNumber() != null) {
            return websignerResponse.getSerialNumber();
        }

        return null;
    }

     public String getIssuerCommonName() {

        if (websignerResponse.getIssuerCommonName() != null) {
            return websignerResponse.getIssuerCommonName();
        }

        return null;
    }

      public String getIssuedDate() {

        if (websignerResponse.getIssuedDate() != null) {
            return websignerResponse.getIssuedDate();
        }

        return null;
    }

      public String getExpiryDate() {

        if (websignerResponse.getExpiryDate() != null) {
            return websignerResponse.getExpiryDate();
        }

        return null;
    }

    /**
     * Calls open with sample arguments, then sleeps five seconds before reading the issuer and
     * serial from the response.
     */
    public static void main(String[] args) {
        SignPKCS7 websignerApplet = new SignPKCS7();
        websignerApplet.open("2775~Example Trust Sub CA for Class 2 Individual 2015",
                "op8S4kLbr6N3GIgPNe4Oh6d7Y4S1sl5828kaSr+VR7I=", "test.pdf",false,true,"","0","DSC");
        try
        {
            Thread.sleep(5000);
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
        System.out.println("IssuerCommonName--"+websignerApplet.getIssuerCommonName());
        System.out.println("SerialNumber--"+websignerApplet.getSerialNumber());
    }
}
