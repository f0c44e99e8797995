/*
 * Applet entry points that gather signing settings and hand them to two signing flows through
 * static setters. setF16Request fills F16SignerDetails with source, merge, output, CSV and image
 * paths and then creates an F16Signer, while setSMTPRequest adds mail settings to the same holder.
 * For the other flow, setPDFProperties and setSignatureProperties only store values in fields;
 * open then derives selection flags from them, copies everything into SignerDetails and runs
 * WebsignerPrivilegedAction as a privileged action. The getters read progress counters and final
 * status back from those holders.
 */
package taldenex;

import F16.F16Loader;
import F16.F16Signer;
import F16.F16SignerDetails;

import java.security.AccessController;

import javax.swing.JApplet;

import pro.signer.SignerDetails;

public class Signeroffline  extends JApplet {
	
	/**
	 * Passed to WebsignerPrivilegedAction in open; the settings themselves go through the static
	 * setters of SignerDetails.
	 */
	private SignerDetails signerDetails = new SignerDetails();
	private String tsaURL;
	/*PDF Properties*/
	String ownerpassword=null;
	String reason=null;
	String location=null;
	String imagepath=null;
	String inputdirectory=null;
	String outputdirectory=null;
	String selectpage=null;
	String pagenumbers=null;
	String verticallocation=null;
	String horizontallocation=null;
	String leftlocation=null;
	String bottomlocation=null;
	String pagelevelselection=null;
	String height=null;
	String width=null;
	String csvPath;
	byte[] scandata=null;
	boolean pageselection;
	boolean showsignature;
	boolean locationselected;
	boolean coordinateselected;
	boolean multiplesigning;
	boolean passwordprotection;
	boolean isFolder;
	boolean scan;
	String allowed;
	boolean expirycheck=true;
	String filterissuername=null;
	String watermarkDetails;
	String dbpass[]=new String[100];
	String dbpdf[]=new String[100];
	/**
	 * One progress window shared by both request kinds; each request shows it and sets its status
	 * text.
	 */
	F16Loader loader=new F16Loader();
	@Override
	
	public void init() {
    super.init();
    System.out.println("Init of Applet");
    }

	public void setF16Request(String certificateDetails, String source1, String source2, String mergeDestination,
			String signDestination, String imagePath, String csvPath,String reason,String location,String pagelevelSelection) {

		F16SignerDetails.setImageLoader(loader);
		F16SignerDetails.setApplet(this);
		loader.setVisible(true);
		loader.change("Initiating signing request....");
		// Certificate details come as serial~issuer CN; an empty string leaves both parts empty,
		// which Util.getTableEntries treats as accepting any certificate.
		String[] details = { "", "" };
		if (!certificateDetails.isEmpty()) {
			details = certificateDetails.split("~");
		}
		SignerDetails.setUserSN(details[0]);
		SignerDetails.setUserICN(details[1]);
		SignerDetails.setCertType("DSC");
		// F16 requests use a DSC certificate with expiry check off, an empty issuer-name filter
		// and the TSA URL set to none.
		SignerDetails.setexpirycheck(false);
		SignerDetails.setfilterissuername("");
		SignerDetails.settsaURL("none");

		F16SignerDetails.setSource1(source1);
		F16SignerDetails.setSource2(source2);
		F16SignerDetails.setCsvpath(csvPath);
		F16SignerDetails.setMergedPath(mergeDestination);
		F16SignerDetails.setSignedpath(signDestination);
		F16SignerDetails.setPagelevelSelection(pagelevelSelection);
		F16SignerDetails.setSignatureImage(imagePath);
		
		F16SignerDetails.setReason(reason);
		F16SignerDetails.setLocation(location);

		System.out.println("Configured F16 signer");
		new F16Signer();

	}
	public void setSMTPRequest(boolean sendmail,boolean isNativeMail,String host ,String username,String password,String from,String subject,String content){

		F16SignerDetails.setSendMail(sendmail);
		
		// SMTP host, credentials and sender are stored only for native mail; subject and content
		// are stored either way.
		if(isNativeMail){
			F16SignerDetails.setIsnativeMail(isNativeMail);
			F16SignerDetails.setSmtpHost(host);
			F16SignerDetails.setSmtpUsername(username);
			F16SignerDetails.setSmtpPassword(password);
			F16SignerDetails.setSmtpFromID(from);
			F16SignerDetails.setMailsubject(subject);
			F16SignerDetails.setMailContent(content);
		}
		else{
			F16SignerDetails.setIsnativeMail(isNativeMail);
			F16SignerDetails.setMailsubject(subject);
			F16SignerDetails.setMailContent(content);
		}
		
	}
	
	
	public void setPDFProperties(String InputDirectory,String OutputDirectory,String Password,String Imagepath, 
			String isfolder,String Multiplesigning,String csvpath,String tsaurl,String watermark,boolean showSignature)
	{
		System.out.println("Initaiating PDF settings");
		inputdirectory=InputDirectory;
		outputdirectory=OutputDirectory;
		ownerpassword=Password;
		imagepath=Imagepath;
		// Boolean.parseBoolean gives true only for "true" in any letter case, so null or any other
		// text means false.
		isFolder=Boolean.parseBoolean(isfolder);
		multiplesigning=Boolean.parseBoolean(Multiplesigning);
		csvPath=csvpath;
		tsaURL=tsaurl;
		watermarkDetails=watermark;
		showsignature=showSignature;
	}
	
	public void setSignatureProperties(String Reason,String Location,String Pagelevelselection,String Verticallocation,String Horizontallocation,String Leftlocation,
			String Bottomlocation,String Signaturewidth,String Signatureheight)
	{
		System.out.println("Initaiating Signature settings");
		reason=Reason;
		location=Location;
		pagelevelselection=Pagelevelselection;
		verticallocation=Verticallocation;
		horizontallocation=Horizontallocation;
		leftlocation=Leftlocation;
		bottomlocation=Bottomlocation;
		width=Signaturewidth;
		height=Signatureheight;
	}
	
	
	/**
	 * Must run after setPDFProperties and setSignatureProperties, since ownerpassword,
	 * pagelevelselection and leftlocation are compared with equals and are null before then.
	 */
	public void open(String certificateDetails,String certificateType,String allowedvalue,String selectpagevalue,String pagenumbervalue) 
	{
		
		System.out.println("Initiating Applet");
		// Counters are reset first so getPagecount and getDocumentcount report only this run.
		SignerDetails.setTotaldocument(0);
		SignerDetails.setSignedDocumentcount(0);
		SignerDetails.setSignedcount(0);

		F16SignerDetails.setImageLoader(loader);
		loader.setVisible(true);
		loader.change("Initiating signing request....");
		String[] details = { "", "" };
		if (!certificateDetails.isEmpty()) {
			details = certificateDetails.split("~");
		}
		SignerDetails.setUserSN(details[0]);
		SignerDetails.setUserICN(details[1]);
		SignerDetails.setCertType("DSC");
		scan=false;
		allowed=allowedvalue;
		selectpage=selectpagevalue;
		pagenumbers=pagenumbervalue;
		passwordprotection=false;
		pageselection=false;
		locationselected=false;
		coordinateselected=false;

		if(scan){
			scandata=null;
		}

		// Any non-empty owner password turns on password protection.
		if(!ownerpassword.equals(""))
			passwordprotection=true;       
		else
			passwordprotection=false;

		if(!pagelevelselection.equals("")){
			pageselection=true;      
		}
		else{
			pageselection=false;
		}

		// Placement mode applies only without page-level selection: an empty leftlocation picks
		// location mode, else an empty verticallocation picks coordinates, and with both filled
		// neither flag is set. In main, "1->425,330,545,380;" is non-empty, so both flags stay
		// false.
		if(pageselection==false){

			if(leftlocation.equals("")){
				locationselected=true;
				coordinateselected=false;
			}
			else if(verticallocation.equals("")){
				locationselected=false;
				coordinateselected=true;
			}
		}

		signerDetails.setApplet(this);
		SignerDetails.setWatermark(watermarkDetails);
		SignerDetails.setCsvpath(csvPath);

		SignerDetails.setSource(isFolder);
		SignerDetails.setTotal(allowed);
		SignerDetails.setScan(scan);
		SignerDetails.setScandata(scandata);

		SignerDetails.setPassword(ownerpassword);
		SignerDetails.setReason(reason);
		SignerDetails.setLocation(location);
		SignerDetails.setImagePath(imagepath);
		SignerDetails.setInputdirectory(inputdirectory);
		SignerDetails.setOutputdirectory(outputdirectory);

		SignerDetails.setPageSelection(pageselection);
		SignerDetails.setShowSignature(showsignature);
		SignerDetails.setSelectPage(selectpage);
		SignerDetails.setPageNumber(pagenumbers);
		SignerDetails.setLocationSelected(locationselected);
		SignerDetails.setVerticalLocation(verticallocation);
		SignerDetails.setHorizontalLocation(horizontallocation);
		SignerDetails.setCoordinatesSelected(coordinateselected);
		SignerDetails.setLeftLocation(leftlocation);
		SignerDetails.setBottomLocation(bottomlocation);
		SignerDetails.setPageLevelSelection(pagelevelselection);
		SignerDetails.setMultipleSigning(multiplesigning);
		SignerDetails.setPasswordProtection(passwordprotection);
		SignerDetails.setWidth(width);
		SignerDetails.setHeight(height);
		SignerDetails.settsaURL(tsaURL);

		// AccessController.doPrivileged runs the action with this code's own permissions rather
		// than its callers', after every setting above is in place.
		WebsignerPrivilegedAction websignerPrivilegedAction = new WebsignerPrivilegedAction(signerDetails);
		AccessController.doPrivileged(websignerPrivilegedAction);



	}


	/**
	 * Signed count kept in SignerDetails, reset to 0 at the start of open.
	 */
	public int getPagecount(){
		return SignerDetails.getSignedcount();
	}


	public int getDocumentcount(){
		return SignerDetails.getSignedDocumentcount();
	}

	public int getTotalCount(){
		return SignerDetails.getTotalpdfcount();
	}

	public String getF16Status(){
		return F16SignerDetails.getFinalStatus();
	}

	/**
	 * Drives the non-F16 flow in the required order: PDF properties, signature properties, then
	 * open.
	 */
	public static void main(String[] args) {
		String InputDirectory="E:/emsignertest/lasttest/error/";
		String OutputDirectory="E:/emsignertest/output/";
		String Password="";
		String Imagepath="C:/Users/Public/Pictures/Sample Pictures/signature 2.jpg";
		String isfolder="true";
		String Multiplesigning="false";
		String csvpath="C:/Users/sampleuser/Desktop/sample2.csv";
		String tsaurl="none";

		
		String Reason="test";
		String Location="test";
		String Pagelevelselection="1->425,330,545,380;";
		String Verticallocation="";
		String Horizontallocation="";
		String Leftlocation="";
		String Bottomlocation="";
		String Signaturewidth="";
		String Signatureheight="";
		
		String watermark="";
		try
		{
			Signeroffline get = new Signeroffline();
			get.setPDFProperties(InputDirectory, OutputDirectory, Password, Imagepath, isfolder, Multiplesigning, csvpath, tsaurl, watermark,true);
			get.setSignatureProperties(Reason, Location, Pagelevelselection, Verticallocation, Horizontallocation, Leftlocation, Bottomlocation, Signaturewidth, Signatureheight);
			get.open("","DSC","infy" , "specify", "2");
		}
		catch(Exception ex)
		{
			ex.printStackTrace();
		}
	}

	
}
