package norvonix;

/**
 * Inputs of one signing request. tbs is fixed at construction. Every other field stays null or
 * false until its setter runs.
 */
public class WebsignerRequest {

    String tbs;
    String tbd;
    boolean enableExpiryCheck;
    boolean isfolder;
    /**
     * @param isfolder the isfolder to set
     */
    public void setIsfolder(boolean isfolder) {
        this.isfolder = isfolder;
    }

    /**
     * @return the isfolder
     */
    public boolean isIsfolder() {
        return isfolder;
    }
    /**
     * Stays null when open() got a null or blank issuer name, so a value set through open() is
     * never blank.
     */
    String regexFilterIssuerName;
    private String certificateType;
    private String certificateClass;
    private String certificateDetails;

    /**
     * @param tbd the tbd to set
     */
    public void setTbd(String tbd) {
        this.tbd = tbd;
    }

    /**
     * @return the tbd
     */
    public String getTbd() {
        return tbd;
    }
    /**
     * @param certificateDetails the certificateDetails to set
     */
    public void setCertificateDetails(String certificateDetails) {
        this.certificateDetails = certificateDetails;
    }

    /**
     * @return the certificateDetails
     */
    public String getCertificateDetails() {
        return certificateDetails;
    }
    /**
     * tbs has no setter, so signing different data needs a new request.
     */
    public WebsignerRequest(String tbs) {
        this.tbs = tbs;
    }

    public String getTbs() {
        return tbs;
    }

    public String getRegexFilterIssuerName() {
        return regexFilterIssuerName;
    }

    public boolean isEnableExpiryCheck() {
        return enableExpiryCheck;
    }

    public void setEnableExpiryCheck(boolean enableExpiryCheck) {
        this.enableExpiryCheck = enableExpiryCheck;
    }

    public void setRegexFilterIssuerName(String regexFilterIssuerName) {
        this.regexFilterIssuerName = regexFilterIssuerName;
    }


    /**
     * @param certificateType the certificateType to set
     */
    public void setCertificateType(String certificateType) {
        this.certificateType = certificateType;
    }

    /**
     * @return the certificateType
     */
    public String getCertificateType() {
        return certificateType;
    }
     /**
     * @return the certificateClass
     */
    public String getCertificateClass() {
        return certificateClass;
    }

    /**
     * @param certClass the certificateClass to set
     */
    public void setCertificateClass(String certClass) {
        this.certificateClass = certClass;
    }
}
