package selnenia;

import java.security.PrivateKey;

/**
 * Class to store the required Decryptor Data Properties
 */
public class Store {

    /**
     * Every field is static, so one set of values is shared by the whole process and outlives any
     * single operation; a value left from one run stays until a setter or direct write replaces
     * it. This field is package-private with no accessor, so only classes in selnenia can reach
     * it.
     */
    static EVault applet;
    /**
     * Fields are public, so code can write them directly without going through these setters; both
     * paths change the same value.
     */
    public static EvaultLoader loader;
    /**
     * Starts as an empty string rather than null, so getCipherStatus returns "" until first set,
     * unlike the other string fields, which return null.
     */
    public static String cipherStatus = "";
    public static boolean statusflag = false;
    /**
     * Defaults to false, so the input counts as not a folder until setisfolderFlag(true) is
     * called.
     */
    public static boolean isFolder;
    public static String action = null;
    public static String input = null;
    public static String output = null;
    public static String dscpath = null;
    /**
     * Stays referenced here until setPassword replaces it.
     */
    public static String password = null;
    public static String error =null;
    /**
     * Held as text, separate from the int count below; updating one does not change the other.
     */
    public static String encCount=null;
    public static String decCount=null;
    public static int count = 0;
    /**
     * Holds the same key object passed to setPrivatekey, and getPrivatekey returns that reference;
     * null until set.
     */
    public static PrivateKey pkey=null;
    public static String certificateDetails;
    public static String certType;

    /**
     * Sets the Certificate Details
     * @param certificateDetails Certificate Details
     */
    public static void setCertificateDetails(String certificateDetails){
        Store.certificateDetails = certificateDetails;
    }

    /**
     * Return the Certificate Details
     * @return  Certificate Details
     */
    public static String getCertificateDetails(){
        return certificateDetails;
    }

    /**
     * Function that used to set Loader
     * @param loader
     */
    public static void setLoader(EvaultLoader loader){
        Store.loader = loader;
    }

    /**
     * Function that returns the Loader
     * @return loader
     */
    public static EvaultLoader getLoader(){
        return loader;
    }

    /**
     * Function that used to set Cipher Status
     * @param cipherStatus Status of the cipher operation
     */
    public static void setCipherStatus(String cipherStatus)
    {
            Store.cipherStatus = cipherStatus;
    }

    /**
     * Function that returns current Status of cipher operation
     * @return cipherStatus
     */
    public static String getCipherStatus()
    {
            return cipherStatus;
    }

    /**
     * Function that used to set the Status Flag
     * @param value status
     */
    public static void setStatusflag(boolean value)
    {
            statusflag = value;
    }

    /**
     * Function that returns current Status flag
     * @return statusflag
     */
    public static boolean getStatusflag()
    {
            return statusflag;
    }

    /**
     * Function that used to set the folder flag of the input
     * @param value status of input
     */
    public static void setisfolderFlag(boolean value)
    {
            isFolder = value;
    }

    /**
     * Function that returns current folder flag of the input
     * @return isFolder flag
     */
    public static boolean getisfolderFlag()
    {
            return isFolder;
    }

    /**
     * Last call wins; passing null clears the stored key.
     */
    public static void setPrivatekey(PrivateKey key)
    {
            pkey = key;
    }

    public static PrivateKey getPrivatekey()
    {
            return pkey;
    }

    public static int getCount()
    {
            return count;
    }

    public static void setCount(int count)
    {
            Store.count = count;
    }

    public static String getEncCount()
    {
            return encCount;
    }

    public static void setEncCount(String encCount)
    {
            Store.encCount = encCount;
    }

    public static String getDecCount()
    {
            return decCount;
    }

    public static void setDecCount(String decCount)
    {
            Store.decCount = decCount;
    }

    public static String getError()
    {
            return error;
    }

    public static void setError(String error)
    {
            Store.error = error;
    }

    /**
     * Function that returns current Action
     * @return action
     */
    public static String getAction()
    {
            return action;
    }

    /**
     * Function that used to set the Action type
     * @param action action type
     */
    public static void setAction(String action)
    {
            Store.action = action;
    }

    /**
     * Function that returns current input
     * @return input
     */   
    public static String getInput()
    {
            return input;
    }

    /**
     * Function that used to set the input
     * @param input path
     */
    public static void setInput(String input)
    {
            Store.input = input;
    }

    /**
     * Function that returns current output
     * @return output
     */   
    public static String getOutput()
    {
            return output;
    }

    /**
     * Function that used to set the output
     * @param output path
     */
    public static void setOutput(String output)
    {
            Store.output = output;
    }

    /**
     * Function that returns current certificate path
     * @return certificate path
     */   
    public static String getDscpath()
    {
            return dscpath;
    }

    /**
     * Function that used to set the certificate path
     * @param dscpath path
     */
    public static void setDscpath(String dscpath)
    {
            Store.dscpath = dscpath;
    }

    /**
     * Function that returns current password
     * @return password
     */   
    public static String getPassword()
    {
            return password;
    }

    /**
     * Function that used to set the password
     * @param password value
     */
    public static void setPassword(String password)
    {
            Store.password = password;
    }

    /**
     * Function that returns current type of the certificate
     * @return certificate type
     */
    public static String getcertType()
    {
        return certType;
    }

    /**
     * Function that used to set the type of the certificate
     * @param type certificate type
     */
    public static void setcertType(String type)
    {
        certType = type;
    }

}
