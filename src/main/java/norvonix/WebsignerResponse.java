/*
 * A plain holder of what signing hands back. The applet is fixed at construction; the signature
 * and certificate details start null and are filled by setters, then read back by the caller.
 */
package norvonix;

import javax.swing.JApplet;

/**
 * What the signing dialog hands back to the applet: the signature and the signer's certificate.
 */
public class WebsignerResponse {

    private final JApplet applet;
    private String signature;
    private String commonName;
    private String serialNumber;
    private String issuerCommonName;
    /**
     * Dates are kept as text in whatever form the setter is given.
     */
    private String issuedDate;
    private String expiryDate;

    public WebsignerResponse(JApplet applet) {
        this.applet = applet;
    }

    public JApplet getApplet() {
        return applet;
    }

    public String getSignature() {
        return signature;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    public String getCommonName() {
        return commonName;
    }

    public void setCommonName(String commonName) {
        this.commonName = commonName;
    }

    public String getSerialNumber() {
        return serialNumber;
    }

    public void setSerialNumber(String serialNumber) {
        this.serialNumber = serialNumber;
    }

    public String getIssuerCommonName() {
        return issuerCommonName;
    }

    public void setIssuerCommonName(String issuerCommonName) {
        this.issuerCommonName = issuerCommonName;
    }

    public String getIssuedDate() {
        return issuedDate;
    }

    public void setIssuedDate(String issuedDate) {
        this.issuedDate = issuedDate;
    }

    public String getExpiryDate() {
        return expiryDate;
    }

    public void setExpiryDate(String expiryDate) {
        this.expiryDate = expiryDate;
    }
}
