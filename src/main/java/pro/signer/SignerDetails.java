/*
 * Keeps the signing settings and run counters in static fields, so every part of the program that
 * uses this class reads and writes one shared copy of each value. Each setting has a getter and a
 * setter that only return or assign the field. Nothing validates, copies or resets a value, so
 * whatever was set last stays in place for as long as the class stays loaded. The public fields
 * can also be written directly, which bypasses the setters. The one exception is the applet field,
 * which belongs to each instance and so needs an object of this class.
 */
package pro.signer;

import taldenex.Loader;
import taldenex.Signeroffline;
import taldenex.Websigner;

import java.awt.Point;

public class SignerDetails
{
    
    /**
     * This is the only non-static field, so each SignerDetails object holds its own Signeroffline.
     * By contrast, one call to setLoader or setLoaderApplet changes the value that every caller
     * sees.
     */
    Signeroffline applet;
    /**
     * These two fields have package access with no modifier, so code outside pro.signer reaches
     * them only through getLoaderApplet and getLoader.
     */
    static taldenex.Websigner loaderApplet;
    static Loader loader;
    /**
     * Booleans without an initializer start as false and Strings without one start as null, so any
     * reader that runs before its setter must handle false and null.
     */
    public static boolean pageSelection;
    public static boolean showSignature;
    public static String selectPage = null;
    public static String pageNumber = null;
    public static boolean locationSelected;
    public static String verticalLocation = null;
    public static String horizontalLocation = null;
    public static String leftLocation = null;
    public static String bottomLocation = null;
    public static boolean coordinatesSelected;
    public static String imagePath = null;
    public static String pageLevelSelection = null;
    public static boolean passwordProtection;
    public static boolean multipleSigning;
    public static String inputdirectory = null;
    public static String outputdirectory = null;
    public static String password = null;
    public static String reason = null;
    public static String location = null;
    /**
     * The setter stores the caller's array as it is, so later changes to that array show up here
     * too.
     */
    public static byte[] scandata = null;
    public static boolean expirycheck = false;
    public static String filterissuername = null;
    /**
     * Height and width are kept as text, with defaults of 50 and 120. Readers must parse them, and
     * setHeight or setWidth will store any string, including one that is not a number.
     */
    public static String height = "50";
    public static String width = "120";
    public static boolean scan = false;
    /**
     * This value is read and written through getTotal and setTotal, not through accessors named
     * after the field.
     */
    public static String allowed = "infy";
    /**
     * The counters start at 0 and change only through their setters or direct writes. No method
     * increments them, so callers must compute the next value and set it.
     */
    public static int signed = 0;
    public static int signeddocument = 0;
    public static int totaldocument = 0;
    public static boolean XLSenabled = false;
    /**
     * The PDF array and the password array are set separately, and nothing here makes their
     * lengths match.
     */
    public static String[] dbpdf;
    public static String[] dbpass;
    /**
     * Point is mutable and stored by reference, so changing the object returned by
     * getAppletLocation moves the stored location as well.
     */
    public static Point appletlocation;
    public static String tsaurl;
    /**
     * This field is set by setSource and read by getSource.
     */
    public static boolean isFolder;
    public static String userSN;
    public static String userICN;
    public static String certType;
    public static String csvpath;
    public static String watermark;
    public static boolean overwrite = false;
    public static String pdffilter;
    public static int totalpdfcount;
    /**
     * This field is a String rather than a boolean, and it stays null until setCancelPressed runs.
     */
    public static String cancelPressed;

    
    public static void setOverwrite(boolean flag)
    {
     overwrite = flag;   
    }
    
    public static boolean isOverwrite()
    {
      return overwrite;
    }
    
    public static void setTotalpdfcount(int count)
    {
        totalpdfcount = count;
    }
    
    public static int getTotalpdfcount()
    {
        return totalpdfcount;
    }
    
    public static void setPdffilter(String filterpdf)
    {
        pdffilter = filterpdf;
    }
    
    public static String getPdffilter()
    {
        return pdffilter;
    }
    
    public static void setLoader(Loader loaderapp)
    {
    	loader = loaderapp;
    }
    
    public static Loader getLoader()
    {
        return loader;
    }
    
    public static void setTotaldocument(int tot)
    {
        totaldocument = tot;
    }

    public static int getTotaldocument()
    {
        return totaldocument;
    }
    
     public static void setWatermark(String wtmark)
    {
        watermark = wtmark;
    }
    
    public static String getWatermark()
    {
        return watermark;
    }

    /**
     * Returns the stored Point object itself, not a copy of it.
     */
    public static Point getAppletLocation() {
		return appletlocation;
	}
    public static void setAppletLocation(Point applet) {
		appletlocation = applet;
	}
    
    /**
     * These accessors are instance methods because applet is an instance field, so they need a
     * SignerDetails object.
     */
    public Signeroffline getApplet() {
        return applet;
    }
    
    public void setApplet(Signeroffline signer) {
        applet = signer;
    }

    public static Websigner getLoaderApplet() {
		return loaderApplet;
	}

	public static void setLoaderApplet(Websigner websigner) {
		loaderApplet = websigner;
	}

	public static void setXLSEnabled(boolean val)
    {
    	XLSenabled = val;
    }
    
    public static boolean isXLSEnabled()
    {
    	return XLSenabled;
    }

    /**
     * The array reference is kept as passed, and getdbPDF hands back that same array.
     */
    public static void setdbPDF(String[] set)
    {
    	 dbpdf = set;
    }
    
    public static String[] getdbPDF()
    {
    	 return dbpdf;
    }
    
    public static void setdbPass(String[] set)
    {
    	dbpass = set;
    }
    
    public static String[] getdbPass()
    {
    	return dbpass;
    }
    
    /**
     * Returns the allowed field, default infy, and not totaldocument, which getTotaldocument
     * returns.
     */
    public static String getTotal()
    {
    	return allowed;
    }
    
    public static void setTotal(String n)
    {
    	allowed = n;
    }
    
    /**
     * signed and signeddocument are separate counters, and each has its own getter and setter.
     */
    public static int getSignedcount()
    {
    	return signed;
    }
    
    public static void setSignedcount(int n)
    {
    	signed = n;
    }
    
    public static int getSignedDocumentcount()
    {
    	return signeddocument;
    }
    
    public static void setSignedDocumentcount(int p)
    {
    	signeddocument = p;
    }
    
    public static String getWidth()
    {
    	return width;
    }
    
    public static void setWidth(String w)
    {
    	width = w;
    }
    
    public static String getHeight()
    {
    	return height;
    }
    
    public static void setHeight(String h)
    {
    	height = h;
    }

    public static String getInputdirectory() {
        return inputdirectory;
    }

    /**
     * The parameter shadows the static field, so the class name is needed here. Without it, the
     * line would assign the parameter to itself and leave the field unchanged.
     */
    public static void setInputdirectory(String inputdirectory) {
        SignerDetails.inputdirectory = inputdirectory;
    }

    public static String getOutputdirectory() {
        return outputdirectory;
    }

    public static void setOutputdirectory(String outputdirectory) {
        SignerDetails.outputdirectory = outputdirectory;
    }

    public static String getPassword() {
        return password;
    }

    /**
     * The password is kept as a plain String in a static field until it is set again.
     */
    public static void setPassword(String password) {
        SignerDetails.password = password;
    }

    public static String getReason() {
        return reason;
    }

    public static void setReason(String reason) {
        SignerDetails.reason = reason;
    }

    public static String getLocation() {
        return location;
    }

    public static void setLocation(String location) {
        SignerDetails.location = location;
    }

    public static boolean isPageSelection() {
        return pageSelection;
    }

    public static void setPageSelection(boolean pageSelection) {
        SignerDetails.pageSelection = pageSelection;
    }

    public static boolean isShowSignature() {
        return showSignature;
    }

    public static void setShowSignature(boolean showSignature) {
        SignerDetails.showSignature = showSignature;
    }

    public static String getSelectPage() {
        return selectPage;
    }

    public static void setSelectPage(String selectPage) {
        SignerDetails.selectPage = selectPage;
    }

    public static String getPageNumber() {
        return pageNumber;
    }

    public static void setPageNumber(String pageNumber) {
        SignerDetails.pageNumber = pageNumber;
    }

    public static boolean isLocationSelected() {
        return locationSelected;
    }

    public static void setLocationSelected(boolean locationSelected) {
        SignerDetails.locationSelected = locationSelected;
    }

    public static String getVerticalLocation() {
        return verticalLocation;
    }

    public static void setVerticalLocation(String verticalLocation) {
        SignerDetails.verticalLocation = verticalLocation;
    }

    public static String getHorizontalLocation() {
        return horizontalLocation;
    }

    public static void setHorizontalLocation(String horizontalLocation) {
        SignerDetails.horizontalLocation = horizontalLocation;
    }

    public static String getLeftLocation() {
        return leftLocation;
    }

    public static void setLeftLocation(String leftLocation) {
        SignerDetails.leftLocation = leftLocation;
    }

    public static String getBottomLocation() {
        return bottomLocation;
    }

    public static void setBottomLocation(String bottomLocation) {
        SignerDetails.bottomLocation = bottomLocation;
    }

    public static boolean isCoordinatesSelected() {
        return coordinatesSelected;
    }

    public static void setCoordinatesSelected(boolean coordinatesSelected) {
        SignerDetails.coordinatesSelected = coordinatesSelected;
    }

    public static String getImagePath() {
        return imagePath;
    }

    public static void setImagePath(String imagePath) {
        SignerDetails.imagePath = imagePath;
    }

    public static String getPageLevelSelection() {
        return pageLevelSelection;
    }

    public static void setPageLevelSelection(String pageLevelSelection) {
        SignerDetails.pageLevelSelection = pageLevelSelection;
    }

    public static boolean isPasswordProtection() {
        return passwordProtection;
    }

    public static void setPasswordProtection(boolean passwordProtection) {
        SignerDetails.passwordProtection = passwordProtection;
    }

    public static boolean isMultipleSigning() {
        return multipleSigning;
    }

    public static void setMultipleSigning(boolean multipleSigning) {
        SignerDetails.multipleSigning = multipleSigning;
    }
    
    /**
     * Unlike most flags here, this one has an explicit false initializer, but the starting value
     * is the same.
     */
    public static boolean isexpirycheck() {
        return expirycheck;
    }

    public static void setexpirycheck(boolean check) {
        expirycheck = check;
    }
    
    public static String getfilterissuername()
    {
    	return filterissuername;
    }
    
    public static void setfilterissuername(String filter)
    {
    	filterissuername = filter;
    }
    public static void setScan(boolean val)
    {
    	scan = val;
    }
    
    public static boolean isScan()
    {
    	return scan;
    }
    
    /**
     * Stores the caller's array without copying it, so a null argument clears the scan data.
     */
    public static void setScandata(byte[] dat)
    {
    	scandata = dat;
    }
    
    public static byte[] getScandata()
    {
    	return scandata;
    }
    
    public static String gettsaURL()
    {
    	return tsaurl;
    }
    
    public static void settsaURL(String url)
    {
    	tsaurl = url;
    }
    
    /**
     * The method is named setSource, but it sets isFolder, and getSource reads the same flag.
     */
    public static void setSource(boolean flag)
    {
    	isFolder = flag;
    }
    
    public static boolean getSource()
    {
    	return isFolder;
    }
    
    public static void setUserSN(String sn)
    {
    	userSN = sn;
    }
    
    public static String getUserSN()
    {
    	return userSN;
    }
    
    public static void setUserICN(String icn)
    {
    	userICN = icn;
    }
    
    public static String getUserICN()
    {
    	return userICN;
    }
    
    public static void setCertType(String type)
    {
    	certType = type;
    }
    
    public static String getCertType()
    {
    	return certType;
    }
    
    public static void setCsvpath(String path)
    {
    	csvpath = path;
    }
    
    public static String getCsvpath()
    {
    	return csvpath;
    }
    
    /**
     * Returns null if setCancelPressed has never been called.
     */
    public static String getCancelPressed()
    {
        return cancelPressed;
    }
    
    public static void setCancelPressed(String cancelPressed)
    {
        SignerDetails.cancelPressed = cancelPressed;
    }
    
    
    
}
