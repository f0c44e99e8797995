/*
 * Holds process-wide signing settings as static fields with static getters and setters, so all
 * code shares one copy without making an instance. The values are file paths, signing options with
 * a Signeroffline reference, mail settings, and two status flags. Nothing here checks or resets a
 * value: a getter returns what the last setter stored, or the field's default if no setter has
 * run. Code that stores a value must therefore run before code that reads it.
 */
package F16;

import taldenex.Signeroffline;

public class F16SignerDetails {

    /**
     * Loader returned by getImageLoader; null until setImageLoader runs.
     */
    static F16Loader imageLoader;
    /**
     * Last stored status text; null before the first setFinalStatus call.
     */
    static String finalStatus;
    /**
     * Path strings, each null until its setter runs; the class never checks that a path exists or
     * differs from the others.
     */
    static String source1;
    static String source2;
    static String csvpath;
    static String mergedPath;
    static String signedpath;

    /**
     * Reference returned by getApplet; null until setApplet runs.
     */
    static Signeroffline applet;
    /**
     * Signing inputs kept exactly as passed; the password stays a plain String until a setter
     * overwrites it.
     */
    static String password;
    static String pagelevelSelection;
    static String signatureImage;
    static String reason;
    static String location;

    public static void setImageLoader(F16Loader imageLoader) {
        F16SignerDetails.imageLoader = imageLoader;
    }

    public static F16Loader getImageLoader() {
        return imageLoader;
    }

    public static void setFinalStatus(String finalStatus) {
        F16SignerDetails.finalStatus = finalStatus;
    }

    public static String getFinalStatus() {
        return finalStatus;
    }

    public static void setCsvpath(String csvpath) {
        F16SignerDetails.csvpath = csvpath;
    }

    public static void setMergedPath(String mergedPath) {
        F16SignerDetails.mergedPath = mergedPath;
    }

    public static void setSignedpath(String signedpath) {
        F16SignerDetails.signedpath = signedpath;
    }

    public static void setSource1(String source1) {
        F16SignerDetails.source1 = source1;
    }

    public static void setSource2(String source2) {
        F16SignerDetails.source2 = source2;
    }

    public static String getCsvpath() {
        return csvpath;
    }

    public static String getMergedPath() {
        return mergedPath;
    }

    public static String getSignedpath() {
        return signedpath;
    }

    public static String getSource1() {
        return source1;
    }

    public static String getSource2() {
        return source2;
    }

    public static void setApplet(Signeroffline applet) {
        F16SignerDetails.applet = applet;
    }

    public static void setLocation(String location) {
        F16SignerDetails.location = location;
    }

    public static void setPagelevelSelection(String pagelevelSelection) {
        F16SignerDetails.pagelevelSelection = pagelevelSelection;
    }

    public static void setPassword(String password) {
        F16SignerDetails.password = password;
    }

    public static void setReason(String reason) {
        F16SignerDetails.reason = reason;
    }

    public static void setSignatureImage(String signatureImage) {
        F16SignerDetails.signatureImage = signatureImage;
    }

    public static String getLocation() {
        return location;
    }

    public static String getPagelevelSelection() {
        return pagelevelSelection;
    }

    public static String getPassword() {
        return password;
    }

    public static String getReason() {
        return reason;
    }

    public static String getSignatureImage() {
        return signatureImage;
    }

    public static Signeroffline getApplet() {
        return applet;
    }

    //email settings
    static String smtpHost = "";
    /**
     * Mail strings start empty rather than null, so their getters return null only if a caller
     * passes null to a setter.
     */
    static String smtpUsername = "";
    static String smtpPassword = "";
    static String smtpFromID = "";
    static String mailsubject = "";
    static String mailContent = "";
    /**
     * Both mail switches start false, so neither is on until its setter enables it.
     */
    static boolean isnativeMail = false;
    static boolean sendMail = false;

    public static void setSendMail(boolean sendMail) {
        F16SignerDetails.sendMail = sendMail;
    }

    public static boolean isSendMail() {
        return sendMail;
    }

    public static void setMailContent(String mailContent) {
        F16SignerDetails.mailContent = mailContent;
    }

    public static void setMailsubject(String mailsubject) {
        F16SignerDetails.mailsubject = mailsubject;
    }

    public static void setSmtpFromID(String smtpFromID) {
        F16SignerDetails.smtpFromID = smtpFromID;
    }

    public static void setSmtpHost(String smtpHost) {
        F16SignerDetails.smtpHost = smtpHost;
    }

    public static void setSmtpPassword(String smtpPassword) {
        F16SignerDetails.smtpPassword = smtpPassword;
    }

    public static void setSmtpUsername(String smtpUsername) {
        F16SignerDetails.smtpUsername = smtpUsername;
    }

    public static String getMailContent() {
        return mailContent;
    }

    public static String getMailsubject() {
        return mailsubject;
    }

    public static String getSmtpFromID() {
        return smtpFromID;
    }

    public static String getSmtpHost() {
        return smtpHost;
    }

    public static String getSmtpPassword() {
        return smtpPassword;
    }

    public static String getSmtpUsername() {
        return smtpUsername;
    }

    public static void setIsnativeMail(boolean isnativeMail) {
        F16SignerDetails.isnativeMail = isnativeMail;
    }

    public static boolean isIsnativeMail() {
        return isnativeMail;
    }
    /**
     * Public, so it can be read or written directly as well as through isThreadStop and
     * setThreadStop; both routes reach the same static field, which starts false.
     */
    public static boolean threadStop = false; 
    /**
     * Has no initializer, but as a static boolean it still starts false.
     */
    public static boolean csvStatus;

    public static boolean isThreadStop() {
        return threadStop;
    }

    public static void setThreadStop(boolean threadStop) {
        F16SignerDetails.threadStop = threadStop;
    }

    public static boolean isCsvStatus() {
        return csvStatus;
    }

    public static void setCsvStatus(boolean csvStatus) {
        F16SignerDetails.csvStatus = csvStatus;
    }
    
}
