/*
 * Signs batches of PDF files with a caller-supplied private key and certificate chain, reading
 * every setting from static SignerDetails getters. sign turns the settings into a signature box,
 * optional per-page boxes and a page list. It then gathers PDFs from a folder and its direct
 * subfolders, or takes one file. For each file it checks the pages, charges a page allowance,
 * calls PdfSigner.sign and writes the result. In password mode each file is first encrypted with
 * iText's PdfEncryptor. setpageConfiguration must run before the page setup is read, static
 * counters persist across calls, and CSVconfiguration repeats the setup to match per-file owner
 * passwords.
 */
package pro.signer;

import com.itextpdf.text.DocumentException;
import com.itextpdf.text.Rectangle;
import com.itextpdf.text.pdf.PdfEncryptor;
import com.itextpdf.text.pdf.PdfReader;

import taldenex.Anchor;
import taldenex.Loader;
import taldenex.Signeroffline;
import taldenex.Websigner;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.URL;
import java.security.PrivateKey;
import java.security.cert.Certificate;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.JOptionPane;

import org.apache.log4j.Logger;
import org.apache.log4j.xml.DOMConfigurator;

import util.GUIUtils;
import util.KeyStoreUtils;
import util.PdfSigner;

public class Signer {
    
    static int filesProcessed = 0;
    /**
     * Filled by sign with the name of every PDF found. In the plain branch a name is put back if
     * writing fails for any reason other than a locked file. Its size becomes pdfCount and later
     * unsignedCount, and the folder-mode failure report hands the remaining names to
     * Applet.setFiles.
     */
    List<String> unsignedNames ;
    static int refusedCount=0;
    /**
     * Stays empty until a read fails with the bad.user.password message, and nothing here clears
     * it. On a reused instance, an earlier run's value still steers the password-branch summary
     * after the loop.
     */
    String readError="";
    static int pdfCount=0;
    /**
     * pdfCount is the number of directory entries seen in the last run; unsignedCount is how many of those
     * were left unsigned. They feed the "(unsignedCount/pdfCount) documents signing failed" message.
     */
    static int unsignedCount=0;
    /**
     * The logger is obtained under the KeyStoreUtils class name, so entries from this class are
     * filed under that category in the log4j configuration.
     */
    static Logger myLogger = Logger.getLogger(KeyStoreUtils.class.getName());
    /**
     * The single box handed to PdfSigner.sign. It is set by the page-level, named-location or
     * coordinate settings in sign, and stays null when none of them applies.
     */
    Rectangle signRectangle = null;
    /**
     * Page numbers, counted from 1, to sign in the current file. It is built once from the
     * page-level, First or Specify settings, but rebuilt per file for Last, Add New, All, Even and
     * Odd. In those modes it holds the previous file's pages until the next file has been read.
     */
    int[] signatureOnPage = null;
    /**
     * Holds the part before the arrow of each page-level entry, e.g. "1,3" from
     * "1,3->Bottom,Right". Both sign and CSVconfiguration append to this instance list, and
     * neither clears it.
     */
    List<String> signatureOnPages = new ArrayList<String>();
    String alias = null;
    PrivateKey privateKey = null;
    Certificate[] certificateChain = null;
    String ownerPassword = null;
    /**
     * Shared per-file streams. In the password branch, baos receives the encrypted copy and bais
     * reads it back for PdfSigner. In the plain branch, bais holds the file's own bytes and baos
     * receives the signed output.
     */
    ByteArrayInputStream bais = null;
    ByteArrayOutputStream baos = null;
    boolean pageSelection;
    String selectPage;
    String pageNumber;
   boolean locationSelected;
   String verticalLocation;
   String horizontalLocation;
   String leftLocation;
   String bottomLocation;
   boolean coordinatesSelected;
   String imagePath;
   String pageLevelSelection;
   boolean passwordProtection;
   boolean multipleSigning;
   boolean showSignature;
   String inputdirectory;
   String outputdirectory;
   String reason;
   String location;
   String width;
   String height;
   /**
    * Static running total of pages charged against the SignerDetails.getTotal allowance across all
    * files and calls. It only grows.
    */
   static int total=0;
   /**
    * Set once a file's pages would exceed the allowance. It is static and never reset here, so
    * every later file, in this run or a later one, first shows the Validity Expired dialog.
    */
   static boolean expired;
   Anchor anchor = new Anchor();
   /**
    * Passed to PdfSigner.sign as its last argument. Only the coordinate setting in sign sets it to
    * true, and nothing in this class sets it back.
    */
   boolean isloc=false;
   StringBuffer buffer = new StringBuffer();
   Signeroffline signeroffline = new Signeroffline();
   /**
    * Single-button label array used by the dialogs that offer only an OK choice.
    */
   String[] options={"OK"};
   /**
    * Public flag raised after any successful sign in sign. This class never lowers it.
    */
   public boolean disableSubmit=false;
    /**
     * Runs one signing pass with the caller's key and chain, so SignerDetails must be filled
     * before the call. It returns early, after a dialog, for a missing image, empty page-level
     * text, bad Specify numbers, an empty input folder, a declined allowance prompt or a canceled
     * status. Results go to disk, to SignerDetails counters, and to the public and static fields.
     */
    public void sign(PrivateKey priv,Certificate[] chain) throws FileNotFoundException, IOException{
    	new Websigner();
    	Loader tray =new Loader();
    	// The Loader is handed to SignerDetails before any use. This same object is then shown,
    	// updated through tray.change and disposed within this method.
    	SignerDetails.setLoader(tray);
    	// unsignedNames starts with every entry name from the input. Names are removed as files are signed, so
    	// whatever is left at the end is reported as failed.
    	unsignedNames=new ArrayList<String>();
    	Applet applet = new Applet();
        boolean noPagesToSign = false;
        // Reset at the start of every run. Only a canceled status from PdfSigner.sign sets it to
        // "true", just before returning.
        SignerDetails.setCancelPressed("false");
    	// Configures log4j from the log4j/log4j.xml classpath resource, located through GUIUtils's
    	// class loader. This happens on every call, before any logging below.
    	URL resource = GUIUtils.class.getClassLoader().getResource("log4j/log4j.xml");
    	DOMConfigurator.configure(resource);
    	ownerPassword = SignerDetails.getPassword();
    	reason = SignerDetails.getReason();
    	location = SignerDetails.getLocation();
    	imagePath = SignerDetails.getImagePath();
    	inputdirectory = SignerDetails.getInputdirectory();
    	outputdirectory = SignerDetails.getOutputdirectory();
    	// With no output folder set, a folder run writes to SignedPDF inside the input folder:
    	// /data/in becomes /data/in/SignedPDF/. For a single file, the file name in the path is
    	// replaced: /data/in/a.pdf becomes /data/in//SignedPDF/. String.replace changes every
    	// occurrence of that name in the path.
    	if((outputdirectory==null)||(outputdirectory.equals(""))){
    		if(SignerDetails.getSource()){
        	outputdirectory = inputdirectory+"/"+"SignedPDF/";
    		}
        	else
        	{
        		outputdirectory = inputdirectory.replace(new File(inputdirectory).getName(),"/SignedPDF/");
        	}
    	}
    	multipleSigning = SignerDetails.isMultipleSigning();
    	passwordProtection = SignerDetails.isPasswordProtection();
    	width = SignerDetails.getWidth();
    	height = SignerDetails.getHeight();
     	
        // Only a null or empty width triggers the defaults, and then both values are set: 120 by
        // 50 here. A set width with a null height reaches Integer.parseInt(null), which throws
        // NumberFormatException out of sign.
        if(width==null||width.isEmpty())
        {
        	width="120";
        	height="50";
        	System.out.println("Entered into default width and height");
        }
       
        int boxWidth = Integer.parseInt(width);
        int boxHeight= Integer.parseInt(height);
       // Must run before the checks below, because it fills selectPage, pageNumber, the location
       // fields and pageLevelSelection.
       setpageConfiguration();
       privateKey = priv;
       certificateChain = chain;
       int x1=0;
   	int x2= 0;
   	int y1=0;
   	int y2=0;
   	List<Rectangle> rList = new ArrayList<Rectangle>();
   	int counter = 0;
        // An image path that is set but does not exist ends the run before any file is touched. A
        // null or empty path means no image.
        if((imagePath!=null)&&(!imagePath.equals(""))){
        	if(!(new File(imagePath).exists())){
        		JOptionPane.showOptionDialog(null, "Selected image is not at the location.", "emSigner",JOptionPane.OK_CANCEL_OPTION, JOptionPane.INFORMATION_MESSAGE, null, null, null);
        		return;
        	}
        }
        // pageLevelSelection is non-null only when setpageConfiguration has taken the
        // page-selection branch on this instance.
        if(pageLevelSelection!=null){
        if(pageLevelSelection.equals("")){
        	JOptionPane.showOptionDialog(null, "You forgot to enter the page numbers in page level selection. So please enter the page numbers", "emSigner",JOptionPane.OK_CANCEL_OPTION, JOptionPane.INFORMATION_MESSAGE, null, options, options[0]);
    		return;
    	}
        // Format: "pages->vertical,horizontal" or "pages->x1,y1,x2,y2", entries separated by ';'
        String[] pageLevel = pageLevelSelection.split(";");
        String pages[] = null;
        String signingLocation[] = null;
        String pageLocations[] = null;
        // Each entry adds one rectangle per page number before the arrow. With a 120 by 50 box,
        // "1,3->Bottom,Right" raises counter by 2, adds two Rectangles (425,100,545,150) and puts
        // "1,3" in signatureOnPages. An entry without "->" makes pages[1] throw
        // ArrayIndexOutOfBoundsException.
        for(String st : pageLevel){
        	pages = st.split("->");
        	signatureOnPages.add(pages[0]);
        	pageLocations = pages[0].split(",");
        	for(int i=0;i< pageLocations.length;i++){
        	counter++;
        	
        	signingLocation = pages[1].split(","); 
        	// Two words pick a named spot. x is 25, 225 or 425 for Left, Center or Right; y is
        	// 100, 425 or 725 for Bottom, Middle or Top; the box size gives the far corner.
        	// Unknown words add no rectangle while counter still rises, so rList can end up
        	// shorter than signatureOnPage.
        	if(signingLocation.length==2){
        		if(signingLocation[0].equalsIgnoreCase("Bottom")){
        			if(signingLocation[1].equalsIgnoreCase("Left")){
        				rList.add(new Rectangle(25, 100, 25+boxWidth, 100+boxHeight));
        			}
        			else if(signingLocation[1].equalsIgnoreCase("Right")){
        				rList.add(new Rectangle(425, 100, 425+boxWidth, 100+boxHeight));
        			}
        			else if(signingLocation[1].equalsIgnoreCase("Center")){
        				rList.add(new Rectangle(225, 100, 225+boxWidth, 100+boxHeight));
        			}
        		}
        		else if(signingLocation[0].equalsIgnoreCase("Middle")){
        		
        			if(signingLocation[1].equalsIgnoreCase("Left")){
        				rList.add(new Rectangle(25, 425, 25+boxWidth, 425+boxHeight));
        			}
        			else if(signingLocation[1].equalsIgnoreCase("Right")){
        				rList.add(new Rectangle(425, 425, 425+boxWidth, 425+boxHeight));
        			}
        			else if(signingLocation[1].equalsIgnoreCase("Center")){
        				rList.add(new Rectangle(225, 425, 225+boxWidth, 425+boxHeight));
        			}
        		}
        		else if(signingLocation[0].equalsIgnoreCase("Top")){
        		
        			if(signingLocation[1].equalsIgnoreCase("Left")){
        				rList.add(new Rectangle(25, 725, 25+boxWidth, 725+boxHeight));
        			}
        			else if(signingLocation[1].equalsIgnoreCase("Right")){
        				rList.add(new Rectangle(425, 725, 425+boxWidth, 725+boxHeight));
        			}
        			else if(signingLocation[1].equalsIgnoreCase("Center")){
        				rList.add(new Rectangle(225, 725, 225+boxWidth, 725+boxHeight));
        			}
        		}
        	}
        	else if(signingLocation.length==4){
        		rList.add(new Rectangle(Integer.parseInt(signingLocation[0]), Integer.parseInt(signingLocation[1]), Integer.parseInt(signingLocation[2]), Integer.parseInt(signingLocation[3])));
        	}
        	}
        }
        // counter equals the total number of page numbers across all entries, so the flattened
        // array fits exactly. For example, "1,3->...;5->..." gives [1,3,5] in entry order, lined
        // up by index with rList.
        signatureOnPage = new int[counter];
        String tempPageArray[] = null;
        int i=0;
        for(String page : signatureOnPages){
        	tempPageArray = page.split(",");
        	if(tempPageArray.length>0){
        		for(int j=0;j<tempPageArray.length;j++){
        			signatureOnPage[i] = Integer.parseInt(tempPageArray[j]);
        			i++;
        		}
        	}
        	else{
        		signatureOnPage[i] = Integer.parseInt(page);
        		i++;
        	}
        }
        // In page-level mode the single box is fixed at (350,200,475,260), whatever the width and
        // height settings say.
        signRectangle = new Rectangle(350,200,475,260);
        }
         // For a named location with a 120 by 50 box, Center and Middle give (225,425,345,475). A
         // null or unknown horizontal word leaves x1 at 0, and an unknown vertical word leaves y1
         // at 0. Top is 665 here, not the 725 used by page-level entries.
         if(locationSelected){
        if(horizontalLocation!=null&&horizontalLocation.equalsIgnoreCase("Left")){
        	x1=25;
        }
        else if(horizontalLocation!=null&&horizontalLocation.equalsIgnoreCase("Center")){
        	x1=225;
        }
        else if(horizontalLocation!=null&&horizontalLocation.equalsIgnoreCase("Right")){
        	x1=425;
        }
        x2=x1+boxWidth;
        if(verticalLocation!=null&&verticalLocation.equalsIgnoreCase("Bottom")){
        	y1=100;
        }
        else if(verticalLocation!=null&&verticalLocation.equalsIgnoreCase("Middle")){
        	y1=425;
        }
        else if(verticalLocation!=null&&verticalLocation.equalsIgnoreCase("Top")){
        	y1=665;
        }
        y2=y1+boxHeight;
        signRectangle = new Rectangle(x1,y1,x2,y2);
         }
        else if(coordinatesSelected){
        	// The coordinates are the left and bottom values, and the far corner is x1+boxWidth,
        	// y1-boxHeight. For example, left 100 and bottom 300 with a 120 by 50 box give
        	// Rectangle(100,300,220,250). Non-numeric text throws NumberFormatException.
        	x1 = Integer.parseInt(leftLocation);
        	y1 = Integer.parseInt(bottomLocation);
        	signRectangle = new Rectangle(x1,y1,x1+boxWidth,y1-boxHeight);
            isloc=true;
        }
        List<Integer> pagesToBeSignedList = new ArrayList<Integer>();
        // First replaces any page-level page list with the single page 1.
        if((selectPage!=null)&&selectPage.equalsIgnoreCase("First")){
       
        	signatureOnPage = new int[1];
        	signatureOnPage[0]=1;
        }
        else if((selectPage!=null)&&(selectPage.equalsIgnoreCase("Specify"))){
        	// For Specify, tokens are trimmed, values of 0 or less are dropped and duplicates are
        	// kept once in first-seen order, so " 3, 1,3,0" gives [3,1]. Any non-numeric token
        	// shows a dialog and ends the run. A null pageNumber leaves signatureOnPage as it was.
        	if(pageNumber!=null){
        	String st[] = pageNumber.split(",");
        	int i = 0;
        	for(String string : st){
        		try{
        		int pageToBeSigned = Integer.parseInt(string.trim());
        		if((pageToBeSigned>0)&&(!pagesToBeSignedList.contains(pageToBeSigned))){
        			pagesToBeSignedList.add(pageToBeSigned);
        		}
        		}
        		catch(NumberFormatException e){
                 JOptionPane.showOptionDialog(null, "Enter the valid page numbers in proper format", "emSigner",JOptionPane.OK_CANCEL_OPTION, JOptionPane.INFORMATION_MESSAGE, null, null, null);
        		  return;
        		}
        	}
        	if(pagesToBeSignedList!=null){
        		signatureOnPage = new int[pagesToBeSignedList.size()];
        		for(int pageToSign : pagesToBeSignedList){
        			signatureOnPage[i]=pageToSign;
        			i++;
        		}
        		}
        	} 
        	}
        // In password mode each file is encrypted with the owner password before signing, and
        // PdfSigner receives the encrypted copy rather than the original bytes.
        if((passwordProtection)){
        	noPagesToSign = false;
        	
          
        File inputFolder = new File(inputdirectory);
        File []inputFolderFiles =null;
        // getSource true means inputdirectory is a folder to scan. False means it is a single
        // file, wrapped in a one-element array so the same loop serves both cases.
        if(SignerDetails.getSource())
        {
        inputFolderFiles = inputFolder.listFiles();
        }
        else
        {
        	inputFolderFiles=new File[1];
        	inputFolderFiles[0]=inputFolder;
        }
        int count = 0;
        int totalNoOfFiles = 0;
        String errorMessage = null;
        StringBuilder sbInvalidPageNos = new StringBuilder();
        StringBuilder sbEncryptedSignedPdfs = new StringBuilder();
        // An empty folder yields a zero-length array and the run stops here. A path that cannot be
        // listed yields null, and reading its length throws NullPointerException.
        if(inputFolderFiles.length==0){
        	myLogger.error("There is no pdfs in the selected folder");
        	JOptionPane.showOptionDialog(null, "There is no pdfs in the input folder. Please select the correct folder", "emSigner",JOptionPane.OK_CANCEL_OPTION, JOptionPane.INFORMATION_MESSAGE, null, null, null);
        	return;
        }
        boolean validPages = false;
        String status = "";
        int filesToSign=0;
        List<File> templist=new ArrayList<File>();
        // Only one level of subfolders is scanned. unsignedNames and templist receive the name of every PDF,
        // including those of the subfolders.
        for(int i =0;i<inputFolderFiles.length;i++){
       // A name passes if it ends in pdf in any case, e.g. Report.PDF. The test does not require a
       // dot before the suffix.
       if(inputFolderFiles[i].isFile()&&(inputFolderFiles[i].getName().toLowerCase().endsWith("pdf"))){    
    	   templist.add(inputFolderFiles[i]);
    	   unsignedNames.add(inputFolderFiles[i].getName());
    	   filesToSign++;
       }
       else if(inputFolderFiles[i].isDirectory())
                {
                       File [] subfiles=inputFolderFiles[i].listFiles();
                       for(int k=0;k<subfiles.length;k++)
                       {
                       if(subfiles[k].isFile()&&(subfiles[k].getName().toLowerCase().endsWith("pdf"))){    
                    	   templist.add(subfiles[k]);
                    	   unsignedNames.add(subfiles[k].getName());
                    	   filesToSign++;
                       }

           }
        }
        }
       // pdfCount counts the PDFs, so the final "x/pdfCount" ratio is measured against them.
       pdfCount=unsignedNames.size();
       SignerDetails.setTotalpdfcount(pdfCount);
       // From here on, inputFolderFiles holds only the collected PDFs, so the loop index no longer
       // matches positions in the original folder listing.
       inputFolderFiles=templist.toArray(new File[templist.size()]);
       String pdfFilter=SignerDetails.getPdffilter();
       // A non-empty PDF filter keeps only files whose name equals it, ignoring case. That can
       // include same-named files from different subfolders. pdfCount, set above, still counts
       // every PDF found.
       if(pdfFilter!=null&&pdfFilter.length()>0){
       List<File> filterlist =new ArrayList<File>();
       for(int temp=0;temp<inputFolderFiles.length;temp++){
    	   if(inputFolderFiles[temp].getName().equalsIgnoreCase(SignerDetails.getPdffilter())){
    	
    		filterlist.add(inputFolderFiles[temp]);
       }
       }
       inputFolderFiles=filterlist.toArray(new File[filterlist.size()]);
       }
        if(myLogger.isInfoEnabled()){
            myLogger.info("No of files to be signed is : "+filesToSign);
        }
        if(filesToSign>0)
        { tray.setVisible(true);
        }
        for(int i =0;i<inputFolderFiles.length;i++){
        // filesProcessed keeps rising across calls because it is static, while filesToSign is per run. The
        // later "filesProcessed==filesToSign" checks therefore only line up on the first run.
        filesProcessed++;
        
            if(inputFolderFiles[i].isFile()&&(inputFolderFiles[i].getName().toLowerCase().endsWith("pdf"))){
                // Once expired is set, each later file shows this dialog and stores count. The
                // loop still goes on, and the file is still processed.
                if(expired){
               	 String s="Validity Expired while signing. "+count+" PDF signed successfully";
               	tray.dispose();
               	JOptionPane.showOptionDialog(null, s, "emSigner",JOptionPane.OK_CANCEL_OPTION, JOptionPane.INFORMATION_MESSAGE, null, null, null);
               	 SignerDetails.setSignedDocumentcount(count);
               	 
               	 } 
                validPages = true;
                String fileName = inputFolderFiles[i].getAbsolutePath();
               totalNoOfFiles++;
                PdfReader reader = null;
                // This first PdfReader is used only to learn the page count and to sort out
                // unreadable files, with iText's IOException message text deciding the outcome.
                // Header errors and bad-password files are skipped with status failure; anything
                // else is logged and skipped.
                try{
                     reader = new PdfReader(fileName);
                }catch(IOException e){
                	if(e.getMessage().equalsIgnoreCase("No message found for pdf.header.not.found")){
                          myLogger.error("Following pdf i.e "+inputFolderFiles[i].getName()+" is not a supported file type or the file has been damaged.");
                          myLogger.info("Following pdf "+inputFolderFiles[i].getName()+" is not a supported file type or the file has been damaged.");
                          status="failure";
                          continue;
                	}
                 else if(e.getMessage().equalsIgnoreCase("No message found for bad.user.password")){
                	 // readError records that a password-protected input was met. The summary after the
                	 // loop uses it to choose which failure message to show.
                	 readError=e.getMessage();
                	 sbEncryptedSignedPdfs.append(inputFolderFiles[i].getName()+"\n");
                	status="failure";
                	continue;
                 }		
                else{
                	myLogger.error(e.getMessage(),e);
                	continue;
                }
                }
				
                int totalPages = reader.getNumberOfPages();
                int q = 0;
                // Per-file modes recompute the pages from this file's page count. With 5 pages,
                // Last and Add New give [5], All gives [1..5], Even [2,4] and Odd [1,3,5]. A
                // one-page file gives an empty Even list, which the checks below reject.
                if((selectPage!=null)&&(selectPage.equalsIgnoreCase("Last")||selectPage.equalsIgnoreCase("Add New"))){
               
                	signatureOnPage = new int[1];
                	signatureOnPage[0]=totalPages;
                }
                else if((selectPage!=null)&&selectPage.equalsIgnoreCase("All")){
                	signatureOnPage = new int[totalPages];
                	int k=1;
                	for(int j=0;j<signatureOnPage.length;j++){
                		signatureOnPage[j]=k;
                		k++;
                	}
                }
                else if((selectPage!=null)&&(selectPage.equalsIgnoreCase("Even"))){
                	List<Integer> evenPagesList = new ArrayList<Integer>();
                	for(int p=1;p<=totalPages;p++){
                		if(p%2==0){
                			evenPagesList.add(p);
                		}
                	}
                	signatureOnPage = new int[evenPagesList.size()];
                	for(int evenPage : evenPagesList){
                		signatureOnPage[q]=evenPage;
                		q++;
                	}
                }
                else if((selectPage!=null)&&(selectPage.equalsIgnoreCase("Odd"))){
                	List<Integer> oddPagesList = new ArrayList<Integer>();
                	for(int p=1;p<=totalPages;p++){
                		if(p%2!=0){
                			oddPagesList.add(p);
                		}
                	}
                	signatureOnPage = new int[oddPagesList.size()];
                	for(int oddPage : oddPagesList){
                		signatureOnPage[q]=oddPage;
                		q++;
                	}
                }
                // Any page outside 1..totalPages rejects the whole file. For example, [1,3] on a
                // 2-page file fails on 3, adds the name to sbInvalidPageNos and skips signing. An
                // empty list also rejects the file.
                for(int r=0;r<signatureOnPage.length;r++){
                		if(signatureOnPage[r]<1||signatureOnPage[r]>totalPages){
                        validPages = false;
                        sbInvalidPageNos.append(inputFolderFiles[i].getName()+"\n");
                        break;
                		}
                }
                if(signatureOnPage.length==0){
                	validPages = false;
                }
                if(validPages){
                    byte[] pdfBytes = null;
                    FileInputStream is = null;
                    // The value from available() is used as the file size and filled by one read
                    // call. The bytes are then parsed again by a second PdfReader for encryption,
                    // and a read or parse failure logs and skips the file.
                    try {
                        is = new FileInputStream(fileName);
                        pdfBytes = new byte[is.available()];

                        is.read(pdfBytes);
                    } catch (Exception ex) {
                        myLogger.error(ex.getMessage(), ex);
                        continue;
                    } finally {
                        if (is != null) {
                            try {
                                is.close();
                            } catch (IOException e) {
                            	myLogger.error(e.getMessage(), e);
                            }
                        }
                    }
                    PdfReader pdfReader = null;
                    try {
                        pdfReader = new PdfReader(pdfBytes);
                    } catch (IOException e) {
                    	myLogger.error(e.getMessage(), e);
                    	continue;
                    }
                   baos = new ByteArrayOutputStream();
                   // The owner password is copied character by character into an equal string.
                   // That string becomes both encryption passwords and is what PdfSigner gets to
                   // open the encrypted copy. A null owner password throws NullPointerException
                   // here.
                   char[] cArray = ownerPassword.toCharArray();
                   StringBuilder sb = new StringBuilder();
                   for(char c : cArray){
                	   sb.append(c);
                   }
                    try {
                         // Encrypts the file into baos, passing the boolean and the integer
                         // straight to iText. Any DocumentException or IOException is logged and
                         // the file is skipped.
                         PdfEncryptor.encrypt(pdfReader, baos, true,
                                 sb.toString(), sb.toString(), 2052);
                   } catch (DocumentException e) {
                    	 myLogger.error(e.getMessage(), e);
                    	 continue;
                    } catch (IOException e) {
                    	 myLogger.error(e.getMessage(), e);
                    	 continue;
                    }
                    byte[] bytes = baos.toByteArray();
                     bais =
                            new ByteArrayInputStream(bytes);
                    String outputTargetDirectory = outputdirectory;
                    ByteArrayOutputStream os = new ByteArrayOutputStream();
					boolean success=false;
				
                    // Limited licence: only sign as many pages as are still allowed
                    if(!SignerDetails.getTotal().equalsIgnoreCase("infy"))
            	{
            	// Worked example: allowance 10, earlier total 7, and a file needing 5 pages. total
            	// becomes 12 and difference -2, so allowed is set to 2, the prompt offers 2 pages,
            	// and YES keeps the first 2 page numbers. expired is set either way, NO ends the
            	// run, and total keeps the full charge.
            	int allowed=Integer.parseInt(SignerDetails.getTotal());
            	total+=signatureOnPage.length;
            	int difference = allowed - total;
            	if(difference<0)
            	{
            	allowed=-(difference);
            	int choice=JOptionPane.showConfirmDialog(null, "You have left with only "+allowed+" pages. Continue ??",
    					"Alert",JOptionPane.YES_NO_OPTION);
            	expired=true;
            	if(choice==JOptionPane.YES_OPTION)
            	{
            		int newlength[]=new int[allowed];
            		System.arraycopy( signatureOnPage, 0, newlength, 0, allowed );
            		signatureOnPage=newlength;
            	}
            	else
            	{
            		return;
            	}
            	}
            	}
                    // Both branches call PdfSigner.sign with the same box, pages and rList,
                    // differing only in the multipleSigning flag. Each then branches on the
                    // returned status string, ignoring case.
                    if(multipleSigning){
                    	status = new PdfSigner().sign( bais,os,privateKey,certificateChain, sb.toString(), true, showSignature, 
                    			signRectangle, signatureOnPage, reason, location, imagePath,rList, "",isloc);  
                    	// A canceled status hides the progress window and ends the whole run,
                    	// leaving every remaining file unsigned.
                    	if(status.equalsIgnoreCase("canceled")){
                    		SignerDetails.setCancelPressed("true");
                    		tray.setVisible(false);
                    		return ;	
                    	}
                    	else if(status.equalsIgnoreCase("success")){
                    			 try{
                          	        	FileOutputStream fos=null;
                          	        	// When overwrite is on, the signed bytes replace the input
                          	        	// file. Otherwise they go to the output folder plus the
                          	        	// file name. mkdir creates only the last folder level, and
                          	        	// the path is the same whether it succeeds or not, so a
                          	        	// missing parent shows up as FileNotFoundException in the
                          	        	// catch.
                          	        	if((outputTargetDirectory!=null)&&(outputTargetDirectory.equals(""))){
                          	        		fos=new FileOutputStream(outputTargetDirectory+"/"+inputFolderFiles[i].getName());
                          	        	}
                          	        	else{
                          	        		if(SignerDetails.isOverwrite()){
                              	        		fos=new FileOutputStream(inputFolderFiles[i]);
                              	        	}
                              	        	else{
	                              	        	String dirPath=outputTargetDirectory;
	                              	        	File dir=new File(dirPath);
	                              	        	if(!dir.exists()){
	                              	        		success=dir.mkdir();
	                              	        	}
	                              	        	if(success){
	                              	        		fos=new FileOutputStream(dirPath+"/"+inputFolderFiles[i].getName());
	                              	        	}
	                              	        	else{
	                              	        		fos=new FileOutputStream(dirPath+"/"+inputFolderFiles[i].getName());
	                              	        	}
                             	        	}
                          	        	}
                             	        fos.write(os.toByteArray());
                               	        fos.close();
                               	    	}catch(FileNotFoundException fe){
                               	    		// A FileNotFoundException message has the form "path
                               	    		// (reason)", so the reason is the text between the
                               	    		// first ( and the last ). For example, "out.pdf
                               	    		// (Access is denied)" gives Access is denied. Only the
                               	    		// in-use reason gets a dialog; every failure here
                               	    		// skips the file and keeps its name in unsignedNames.
                               	    		errorMessage = fe.getMessage().substring(fe.getMessage().indexOf("(")+1 , fe.getMessage().lastIndexOf(")"));
                               	    		if(errorMessage!=null&&errorMessage.equalsIgnoreCase("The process cannot access the file because it is being used by another process")){
                               	    			myLogger.error("Following pdf i.e "+fileName+" is opened. So please close that file.");
                               	    			String s="Sorry! the pdf i.e "+fileName+" is already opened. So please close that file.";
                               	    			                               	    			
                               	    			tray.dispose();
                               	    			JOptionPane.showOptionDialog(null,s, "emSigner",JOptionPane.OK_CANCEL_OPTION, JOptionPane.INFORMATION_MESSAGE, null, null, null);
                               	    			continue;
                               	    		}
                               	    		myLogger.error(fe.getMessage(), fe);
                               	    		continue;
                               	      }
                          	   myLogger.info("Following pdf "+inputFolderFiles[i].getName()+" is signed successfully");
                          	   // Progress shows the next count over filesToSign; with three PDFs,
                          	   // the first success shows 1/3.
                          	   tray.change((count+1)+"/"+filesToSign+" PDF(s) signed");
                               count++;
                               // Removing the name marks the file as done, so unsignedNames ends up holding
                               // only names still needing attention.
                               unsignedNames.remove(inputFolderFiles[i].getName());
                               disableSubmit=true;
                    		
                    	}
                    	else if(status.equalsIgnoreCase("failure")){
                    		// A failure status stops the whole loop, so later files are not tried
                    		// and their names stay in unsignedNames.
                    		break;
                    	}
                    	else if(status.equalsIgnoreCase("e1002")){
                    	}
                    	 else if(status.equalsIgnoreCase("e1001")){
                    		// refusedCount is static and counts documents refused with e1001 across
                    		// runs.
                    		refusedCount++;
                    		// In folder or noPagesToSign mode, a refusal shows nothing. In
                    		// single-file mode the progress window closes and a dialog names the
                    		// document.
                    		if(SignerDetails.getSource()||noPagesToSign)
                    		{
                    		}
                    		else
                    		{
                    		tray.dispose();
                    		// unsignedNames.get(i) indexes the list of names, which is not aligned with the
                    		// filtered array once names have been removed or subfolders expanded.
                    		String msg="Sorry! ("+unsignedNames.get(i)+") signing failed due to signing feature is not enabled for the document."+"\n"+"Please try again by choosing suitable template.";
                    		    
                    		JOptionPane.showOptionDialog(null,msg, "emSigner",JOptionPane.OK_CANCEL_OPTION, JOptionPane.INFORMATION_MESSAGE, null, options, options[0]);
                    		continue;
                    		}
                    	}
                    	 // In folder mode, once any document has been refused, the pass that
                    	 // brings filesProcessed to filesToSign skips the stream closing at the
                    	 // end of the block.
                    	 if(refusedCount!=0 &&filesProcessed==(filesToSign)&&SignerDetails.getSource()&&!noPagesToSign)
                    	 {
                    		 continue;
                    	 }
                    	
                    	
                    }
                    else{
                    	// The single-signature call takes the same arguments as above, except for
                    	// the false flag.
                    	status = new PdfSigner().sign( bais, os, privateKey,certificateChain, sb.toString(), false, showSignature,  
             	                 signRectangle, signatureOnPage, reason, location, imagePath, rList, "", isloc);
                    	 if(status.equalsIgnoreCase("canceled")){
                     		SignerDetails.setCancelPressed("true");
                     		tray.setVisible(false);
                     		return ;	
                     	}
                    	if(status.equalsIgnoreCase("success")){
                    				 try{
                    		        	FileOutputStream fos=null;
                    		        	if((outputTargetDirectory!=null)&&(outputTargetDirectory.equals(""))){
                    		        		fos=new FileOutputStream(outputTargetDirectory+"/"+inputFolderFiles[i].getName());
                    		        	}
                    		        	else{
                    		        		if(SignerDetails.isOverwrite()){
                    		        		fos=new FileOutputStream(inputFolderFiles[i]);
                                        	}
                                        	else{
	                                        	String dirPath=outputTargetDirectory;
	                                        	File dir=new File(dirPath);
	                                        	if(!dir.exists()){
	                                        		success=dir.mkdir();
	                                        	}
	                                        	if(success){
	                                        		fos=new FileOutputStream(dirPath+"/"+inputFolderFiles[i].getName());
	                                        	}
	                                        	else{
	                                        		fos=new FileOutputStream(dirPath+"/"+inputFolderFiles[i].getName());
	                                        	}
                                        	}
                		        	}
                                	fos.write(os.toByteArray());
                                    fos.close();
                                	}catch(FileNotFoundException fe){
                                		errorMessage = fe.getMessage().substring(fe.getMessage().indexOf("(")+1 , fe.getMessage().lastIndexOf(")"));
                                		if(errorMessage!=null&&errorMessage.equalsIgnoreCase("The process cannot access the file because it is being used by another process")){
                                			myLogger.error("Following pdf i.e "+fileName+" is opened. So please close that file.");
                                			String s="Sorry! the pdf i.e "+fileName+" is already opened. So please close that file.";
                                			tray.dispose();
                                			JOptionPane.showOptionDialog(null,s, "emSigner",JOptionPane.OK_CANCEL_OPTION, JOptionPane.INFORMATION_MESSAGE, null, null, null);
                                			continue;
                                		}
                                		myLogger.error(fe.getMessage(), fe);
                                		continue;
                                	}
                             myLogger.info("Following pdf "+inputFolderFiles[i].getName()+" is signed successfully");
                             unsignedNames.remove(inputFolderFiles[i].getName());
                             tray.change((count+1)+"/"+filesToSign+" PDF(s) signed");
                             count++;
                             disableSubmit=true;
                    		 
                    	}
                    	else if(status.equalsIgnoreCase("failure")){
                    		break;
                    	}
                    	else if(status.equalsIgnoreCase("e1002")){
                    		tray.dispose();
                    		String msg=inputFolderFiles[i].getName()+" cannot be edited.";
                    		JOptionPane.showOptionDialog(null, msg, "emSigner",JOptionPane.OK_CANCEL_OPTION, JOptionPane.INFORMATION_MESSAGE, null, null, null);
                    		continue;
                    	}
                    	else if(status.equalsIgnoreCase("e1001")){
                    		refusedCount++;
                    		if(SignerDetails.getSource()||noPagesToSign)
                    		{
                    		}
                    		else
                    		{
                    		tray.dispose();	
                    		String msg="Sorry! ("+unsignedNames.get(i)+") signing failed due to signing feature is not enabled for the document."+"\n"+"Please try again by choosing suitable template.";
                    			
                    		JOptionPane.showOptionDialog(null,msg, "emSigner",JOptionPane.OK_CANCEL_OPTION, JOptionPane.INFORMATION_MESSAGE,null,options, options[0]);
                    		break;
                        	
                        	}
                    		
                    	}
                    		
                    	if(refusedCount!=0 &&filesProcessed==(filesToSign)&&SignerDetails.getSource()&&!noPagesToSign)
                    	 {
                    		continue;
                    	 }
                	
                    	
                    }
                  
                    // Closes the three per-file streams after each handled file, logging any error
                    // instead of stopping.
                    try{
                    	bais.close();
                    	baos.close();
                    	os.close();
                    }catch(IOException e){
                    	myLogger.error(e.getMessage(), e);
                    }
            		
                }
                
                }
             
        }
            // The final progress text reports count over filesToSign just before the window is
            // disposed.
            myLogger.info(count+" PDFs are encrypted and signed successfully.");
            tray.change(count+"/"+filesToSign+" PDF(s) signed");
            tray.dispose();
        SignerDetails.setSignedDocumentcount(count);
        System.out.println("total count======="+">"+count);
        // Checks the last signatureOnPage value. When no read failed on a password and the list is
        // null or empty, single-file mode shows a mismatch dialog naming the last unsigned name
        // and returns, skipping the final report. Folder mode goes on.
        if(((!readError.contains("bad.user.password"))&&signatureOnPage==null)||((!readError.contains("bad.user.password"))&&signatureOnPage.length==0)){
        	tray.dispose();
        	String s="";
        	if(SignerDetails.getSource())
        	{
        	}
        	else
        	{
        	// Only the last remaining name in unsignedNames is shown, because each loop pass overwrites s.
        	Iterator i = unsignedNames.iterator();
        	while(i.hasNext())
        	{
        		 s=i.next().toString();
        	}
        	String error="Sorry! ("+s+")  document signing failed due to document template mismatch."+"\n"+"Please try again by choosing suitable template.";
        	JOptionPane.showOptionDialog(null,error, "emSigner",JOptionPane.OK_CANCEL_OPTION, JOptionPane.INFORMATION_MESSAGE,null,options, options[0]);
        	return;
        	}
        }
        // Invalid page numbers get a mismatch dialog only in single-file mode. In folder mode the
        // names stay in unsignedNames for the final report.
        if((!sbInvalidPageNos.toString().equals(""))&&(!SignerDetails.getSource())){
            if(myLogger.isInfoEnabled()){
                myLogger.info("Following pdfs are not signed because page numbers are invalid"+"\n"+sbInvalidPageNos.toString());
            }
        Iterator it = unsignedNames.iterator();
        String ms="";
        while(it.hasNext())
        {
           ms= it.next().toString();
        }
        tray.dispose();
       
        String error="Sorry! ("+ms+") document signing failed due to document template mismatch."+"\n"+"Please try again by choosing suitable template.";
        JOptionPane.showOptionDialog(null,error, "emSigner",JOptionPane.OK_CANCEL_OPTION, JOptionPane.INFORMATION_MESSAGE,null,options, options[0]);
        }
        // Files skipped for needing a password are listed in the log. In single-file mode the
        // dialog names the one input file.
        if(!sbEncryptedSignedPdfs.toString().equalsIgnoreCase("")){
        	if(myLogger.isInfoEnabled()){
                myLogger.info("Following pdfs are encrypted and signed. Therefore you cannot sign it again"+"\n"+sbEncryptedSignedPdfs.toString());
        	} 
        	String m = null;
        	int j=inputFolderFiles.length;
        	SignerDetails.getSignedcount();
		if(SignerDetails.getSource())
                {
                }
                else
                {
        	String msg="Sorry! Signing failed. It seems ( "+inputFolderFiles[0].getName()+") is a password protected document which is not supported for signing.";
		tray.dispose();
        	JOptionPane.showOptionDialog(null,msg, "emSigner",JOptionPane.OK_CANCEL_OPTION, JOptionPane.INFORMATION_MESSAGE,null,options, options[0]);
        	}
        
        }
        }
        else{
        	// In the plain branch, files are signed as they are: PdfSigner receives the raw bytes,
        	// ownerPassword, and EVAL as its text argument.
        	noPagesToSign = false;
        File folder = new File(inputdirectory);
        File [] listOfFiles= null;
        if(SignerDetails.getSource())
        {
         listOfFiles = folder.listFiles();
        }
        else
        {
        	listOfFiles = new File[1];
        	listOfFiles[0]=folder;
        }
        int count = 0;
        int totalNoOfFiles = 0;
        String errorMessage = null;
        // Unlike the password branch, a null listing is tolerated here. Collection is skipped,
        // pdfCount becomes 0, and listOfFiles becomes the empty templist.
        if((listOfFiles!=null)&&(listOfFiles.length==0)){
        	myLogger.error("There is no pdfs in the input folder. Please select the correct folder.");
        	String msg="There is no pdfs in the input folder. Please select the correct folder.";
        	JOptionPane.showOptionDialog(null, msg, "emSigner",JOptionPane.OK_CANCEL_OPTION, JOptionPane.INFORMATION_MESSAGE, null, null, null);
        	return;
        	
        }
        StringBuilder sbInvalidPageNos = new StringBuilder();
        boolean validPages = false;
        String status = "";
        int filesToSign=0;
        List<File> templist=new ArrayList<File>();
        if(listOfFiles!=null){
        for(int i =0;i<listOfFiles.length;i++){
            if(listOfFiles[i].isFile()&&(listOfFiles[i].getName().toLowerCase().endsWith("pdf"))){    
         	   templist.add(listOfFiles[i]);
         	   unsignedNames.add(listOfFiles[i].getName());
         	   filesToSign++;
            }
                        
                        else if(listOfFiles[i].isDirectory())
                        {
                               File [] subfiles=listOfFiles[i].listFiles();
                               for(int k=0;k<subfiles.length;k++)
                               {
                            	   if(subfiles[k].isFile()&&(subfiles[k].getName().toLowerCase().endsWith("pdf"))){    
                                	   templist.add(subfiles[k]);
                                	   unsignedNames.add(subfiles[k].getName());
                                	   filesToSign++;
                                   }

                   }
                }
        }
        pdfCount=unsignedNames.size();
        SignerDetails.setTotalpdfcount(pdfCount);
       listOfFiles=templist.toArray(new File[templist.size()]);
      
       String pdfFilter=SignerDetails.getPdffilter();
       if(pdfFilter!=null&&pdfFilter.length()>0){
       List<File> filterlist =new ArrayList<File>();
       for(int temp=0;temp<listOfFiles.length;temp++){
    	   if(listOfFiles[temp].getName().equalsIgnoreCase(SignerDetails.getPdffilter())){
    	
    		filterlist.add(listOfFiles[temp]);
        }
        }
       listOfFiles=filterlist.toArray(new File[filterlist.size()]);
       }
        if(myLogger.isInfoEnabled()){
            myLogger.info("No of Files to be signed is "+filesToSign);
        }
        if(filesToSign>0)
        { 
        	tray.setVisible(true);
        }
        int filecantsign = 0;
        for(int i =0;i<listOfFiles.length;i++){
            filesProcessed++;
            validPages = true;
            if(listOfFiles[i].isFile()&&(listOfFiles[i].getName().toLowerCase().endsWith("pdf"))){
                if(expired){
               	 String s="Validity Expired while signing. "+count+" PDF signed successfully";
               	 tray.dispose();
               	 JOptionPane.showMessageDialog(null,s);
               	 SignerDetails.setSignedDocumentcount(count);
                 } 
                String fileName = listOfFiles[i].getAbsolutePath();
                totalNoOfFiles++;
                PdfReader reader = null;
                try{
                     reader = new PdfReader(fileName);
                } catch(IOException e){
                    // A header error skips the file with status failure. In single-file mode a
                    // bad-password error shows a dialog; in folder mode it falls through to the
                    // skip below.
                    if(e.getMessage().equalsIgnoreCase("No message found for pdf.header.not.found")){
                        myLogger.info("Following pdf "+listOfFiles[i].getName()+" is not a supported file type or the file has been damaged.");
                        status="failure";
                        continue;
                    }
                    else if(e.getMessage().equalsIgnoreCase("No message found for bad.user.password")){                           
                    	// For a password-protected input in single-file mode, the dialog names the
                    	// entry from unsignedNames and the file is skipped.
                    	if(SignerDetails.getSource()||noPagesToSign)
                    	{
                    	}
                    	else
                    	{
                    		tray.dispose();
                    	String msg="Sorry! Signing failed. It seems ("+unsignedNames.get(i)+") is a password protected document which is not supported for signing.";
                    	JOptionPane.showOptionDialog(null,msg, "emSigner",JOptionPane.OK_CANCEL_OPTION, JOptionPane.INFORMATION_MESSAGE,null,options, options[0]);
                    	continue;
                    	}
                    	
                    }
                    // Every other unreadable file is skipped.
                    if(filesProcessed!=(filesToSign)&&SignerDetails.getSource()||filesProcessed==(filesToSign)&&SignerDetails.getSource()&&!noPagesToSign)
                    	{
                    	continue;
                    	}
                    continue;
                }
                // Same per-file page modes as the password branch, recomputed from this file's
                // page count.
                int totalPages = reader.getNumberOfPages();
                int q = 0;
                if((selectPage!=null)&&(selectPage.equalsIgnoreCase("Last")||selectPage.equalsIgnoreCase("Add New"))){
                	signatureOnPage = new int[1];
                	signatureOnPage[0]=totalPages;
                }
                else if((selectPage!=null)&&selectPage.equalsIgnoreCase("All")){
                	signatureOnPage = new int[totalPages];
                	int k=1;
                	for(int j=0;j<signatureOnPage.length;j++){
                		signatureOnPage[j]=k;
                		k++;
                	}
                }
                else if((selectPage!=null)&&(selectPage.equalsIgnoreCase("Even"))){
                	List<Integer> evenPagesList = new ArrayList<Integer>();
                	for(int p=1;p<=totalPages;p++){
                		if(p%2==0){
                			evenPagesList.add(p);
                		}
                	}
                	signatureOnPage = new int[evenPagesList.size()];
                	for(int evenPage : evenPagesList){
                		signatureOnPage[q]=evenPage;
                		q++;
                	}
                }
                else if((selectPage!=null)&&(selectPage.equalsIgnoreCase("Odd"))){
                	List<Integer> oddPagesList = new ArrayList<Integer>();
                	for(int p=1;p<=totalPages;p++){
                		if(p%2!=0){
                			oddPagesList.add(p);
                		}
                	}
                	signatureOnPage = new int[oddPagesList.size()];
                	for(int oddPage : oddPagesList){
                		signatureOnPage[q]=oddPage;
                		q++;
                	}
                }
                // In single-file mode, a null or empty page list ends the run with a mismatch
                // dialog naming the last unsigned name. In folder mode, such a file is only marked
                // invalid below.
                if(((signatureOnPage==null)||(signatureOnPage.length==0))&&(!SignerDetails.getSource()))
                {
              
                String ms="";
                Iterator it = unsignedNames.iterator();
                while(it.hasNext())
                {
                   ms= it.next().toString();
                }
                tray.dispose();
                
                String error="Sorry! ("+ms+") document signing failed due to document template mismatch."+"\n"+"Please try again by choosing suitable template.";
                JOptionPane.showOptionDialog(null,error, "emSigner",JOptionPane.OK_CANCEL_OPTION, JOptionPane.INFORMATION_MESSAGE,null,options, options[0]);
                return;
                }
                if((signatureOnPage!=null)&&(signatureOnPage.length>0)){
                for(int p=0;p<signatureOnPage.length;p++){
            		if(signatureOnPage[p]<1||signatureOnPage[p]>totalPages){
                    validPages = false; 
                    sbInvalidPageNos.append(listOfFiles[i].getName()+"\n");
                    
                    break;
            		}
                    
                }
                }
                if(signatureOnPage.length==0){
                	validPages = false;
                }
                if((signatureOnPage!=null)&&validPages){
                    byte[] pdfBytes = null;
                    // Unlike the password branch, a read error here logs and returns from sign.
                    // That skips every remaining file and the final report.
                    try{
                        FileInputStream fis = new FileInputStream(fileName);
                        pdfBytes = new byte[fis.available()];
                        fis.read(pdfBytes);
                        fis.close();

                    } catch(Exception ex){
                    	myLogger.error(ex.getMessage(), ex);
                        return;
                    }
                    bais =
                            new ByteArrayInputStream(pdfBytes);
                    baos = new ByteArrayOutputStream();
                    
                    // Limited licence: only sign as many pages as are still allowed
                    if(!SignerDetails.getTotal().equalsIgnoreCase("infy"))
                	{
                	// Same allowance arithmetic as the password branch: on YES, the overrun
                	// becomes the number of page entries kept, and NO ends the run.
                	int allowed=Integer.parseInt(SignerDetails.getTotal());
                	total+=signatureOnPage.length;
                	int difference = allowed - total;
                	if(difference<0)
                	{
                	allowed=-(difference);
                	int choice=JOptionPane.showConfirmDialog(null, "You have left with only "+allowed+" pages.  Continue ??",
        					"Alert",JOptionPane.YES_NO_OPTION);
                	expired=true;
                	if(choice==JOptionPane.YES_OPTION)
                	{
                		int newlength[]=new int[allowed];
                		System.arraycopy( signatureOnPage, 0, newlength, 0, allowed );
                		signatureOnPage=newlength;
                	}
                	else
                	{
                		return;
                	}
                	}
                	}
                    
                    // In this branch a success only updates unsignedNames and progress. count is
                    // raised at the end of the block, and the signed bytes in baos are written
                    // after it.
                    if(multipleSigning){  
                    	status = new PdfSigner().sign( bais,baos,privateKey,certificateChain, ownerPassword, true, showSignature,  
         	                 signRectangle, signatureOnPage, reason, location, imagePath,rList,"EVAL",isloc);   
                    	if(status.equalsIgnoreCase("canceled")){
                    		SignerDetails.setCancelPressed("true");
                    		tray.setVisible(false);
                    		return ;	
                    	}
                    	else if(status.equalsIgnoreCase("success")){
                    		myLogger.info("Following pdf i.e "+listOfFiles[i].getName()+" is signed successfully");
                    		unsignedNames.remove(listOfFiles[i].getName());
                    		 tray.change((count+1)+"/"+filesToSign+" PDF(s) signed");
                    		 
                    		disableSubmit = true;
                    		
                    	}
                    	else if(status.equalsIgnoreCase("failure")){
                    		break;                    	
                    	}
                    	else if(status.equalsIgnoreCase("e1002")){
                    		 // Here the refusal code checked is e1002, and it raises refusedCount.
                    		 // In folder mode the file is skipped unless it is the last entry. In
                    		 // single-file mode a dialog is shown and the loop stops.
                    		 refusedCount++;
                    		 
                    		if(SignerDetails.getSource()||noPagesToSign)
                     		{
                     		}
                     		else
                     		{
                     		tray.dispose();	
                     		String msg="Sorry! ("+unsignedNames.get(i)+") signing failed due to signing feature is not enabled for the document."+"\n"+"Please try again by choosing suitable template.";
                         		
                     		JOptionPane.showOptionDialog(null,msg, "emSigner",JOptionPane.OK_CANCEL_OPTION, JOptionPane.INFORMATION_MESSAGE,null,options, options[0]);
                     		
                     		break;
                         	
                         	}
                            	if(filesProcessed!=(filesToSign) && SignerDetails.getSource())
                        	{
                        	continue;
                        	}
                     		
                    	}
                    	// On the last folder entry, after earlier refusals, a non-success status
                    	// skips writing.
                    	if(refusedCount!=0 &&filesProcessed==(filesToSign)&&SignerDetails.getSource()&&!noPagesToSign&& !status.equalsIgnoreCase("success"))
                    	{
                    		continue;
                    	}
                    	// Only a success is counted. A later write failure for a locked file takes
                    	// it back at the catch below.
                    	if(!status.equalsIgnoreCase("success"))
                    	{
                    		continue;
                    	}
                    	count++;
                    } 
                    else{
                    	// The single-signature call differs from the one above only in the false
                    	// flag.
                    	status=new PdfSigner().sign( bais,baos,privateKey,certificateChain, ownerPassword,false, showSignature,  
              	                 signRectangle, signatureOnPage, reason, location, imagePath,rList,"EVAL",isloc);
                    	 if(status.equalsIgnoreCase("canceled")){
                     		SignerDetails.setCancelPressed("true");
                     		tray.setVisible(false);
                     		return ;	
                     	}
                    	if(status.equalsIgnoreCase("success")){
                    		disableSubmit = true;
                    		 unsignedNames.remove(listOfFiles[i].getName());
                    		myLogger.info("Following pdf i.e"+listOfFiles[i].getName()+" is signed successfully");
                    		tray.change((count+1)+"/"+filesToSign+" PDF(s) signed");
                    		
                    		
                    	}
                    	else if(status.equalsIgnoreCase("failure")){
                    		break;
                    	}
                    	else if(status.equalsIgnoreCase("e1002")){
                    		
                    		// In folder or noPagesToSign mode, the file is skipped unless it is
                    		// the last entry. Single-file mode shows the dialog and falls through
                    		// to the checks below, which skip the file because the status is not
                    		// success.
                    		refusedCount++;
                    		
                    		if(SignerDetails.getSource()||noPagesToSign)
                     		{
                            	if(filesProcessed!=(filesToSign) && SignerDetails.getSource())
                        	{
                        	continue;
                        	}
                     		}
                     		else
                     		{
                     		tray.dispose();
                     	String msg="Sorry! ("+unsignedNames.get(i)+") signing failed due to signing feature is not enabled for the document."+"\n"+"Please try again by choosing suitable template.";
                     			
                     		JOptionPane.showOptionDialog(null,msg, "emSigner",JOptionPane.OK_CANCEL_OPTION, JOptionPane.INFORMATION_MESSAGE,null,options, options[0]);
                     		
                     	
                        	}
                    	}
                    	
                    	// This is the same end-of-folder skip as above, but keyed on unsignedNames still
                    	// holding unsigned names instead of refusedCount.
                    	if(unsignedNames.size()!=0 &&filesProcessed==(filesToSign) && !noPagesToSign && SignerDetails.getSource()&& !status.equalsIgnoreCase("success"))
                    	{
                    		continue;
                    	}
                    	if(!status.equalsIgnoreCase("success"))
                    	{
                    		continue;
                    	}
                    	count++;
                    }
                    // Only a successful signature reaches here and is written.
                    byte[] signedBytes = baos.toByteArray();
                    
                    try{
                    	bais.close();
                    	baos.close();
                    }catch(IOException e){
                       myLogger.error(e.getMessage(), e);
                    }
                    
                    // Overwrite writes back into the input file. Otherwise the output folder gets
                    // one mkdir attempt, and the same target name is used either way.
                    try{
                    	FileOutputStream fos = null;
                    	boolean success=false;
                        String outputTargetDirectory = outputdirectory;
                        if (outputTargetDirectory != null&&outputTargetDirectory.equalsIgnoreCase("")) {
                        	
                            fos = new FileOutputStream(outputTargetDirectory+"/" + listOfFiles[i].getName());
                        } else if(SignerDetails.isOverwrite()){
                        fos = new FileOutputStream(listOfFiles[i]);
                        		
                        	}
                        else
                        {
                        	String dirPath=outputTargetDirectory;
                        	File dir=new File(dirPath);
                        	if(!dir.exists()){
                        		success=dir.mkdir();
                        	}
                        	if(success){
                        		fos=new FileOutputStream(dirPath+"/"+listOfFiles[i].getName());
                        	}
                        	else{
                        		fos=new FileOutputStream(dirPath+"/"+listOfFiles[i].getName());
                        	}
                        
                        }
                        fos.write(signedBytes);
                        fos.close();
                        
                    } catch(FileNotFoundException fe){
                    	// count is taken back in both cases, since it was raised before writing.
                    	// Only the non-lock case puts the name back into unsignedNames, so a
                    	// locked file is left out of the final failure list.
                    	errorMessage = fe.getMessage().substring(fe.getMessage().indexOf("(")+1 , fe.getMessage().lastIndexOf(")"));
                    	if(errorMessage!=null&&errorMessage.equalsIgnoreCase("The process cannot access the file because it is being used by another process")){
                    		tray.dispose();
                    		String msg="Sorry! It seems the document ("+listOfFiles[i].getName()+") is opened. Please close and try signing it again.";
                            JOptionPane.showOptionDialog(null,msg, "emSigner",JOptionPane.OK_CANCEL_OPTION, JOptionPane.INFORMATION_MESSAGE,null,null, null);

                    		count--;
                    	}
                    	else{
                    		myLogger.error(fe.getMessage(), fe);
                    		unsignedNames.add(listOfFiles[i].getName());
                    		count--;
                    	}
                    
                    } catch(Exception ex) {
                    // Any other exception while writing ends sign without the summary dialogs or
                    // the failure report.
                    myLogger.error(ex.getMessage(), ex);
                    return;
                    } 
         		}
               
            }
        }
        }
            myLogger.info(count+" PDFs are signed successfully.");
            tray.dispose();
        	System.out.println("total count====="+"=>"+count);
        SignerDetails.setSignedDocumentcount(count);
        // The log wording differs for one and for several signed PDFs. The progress text is count
        // plus one over filesToSign, e.g. count 3 with filesToSign 4 passes 4/4.
        if(count==1){
        	 myLogger.info(count+" PDF is signed successfully.");
        	tray.change(count+1+"/"+filesToSign +" PDF(s) signed");
        }
        if(count>1){
       	 myLogger.info(count+" PDFs are signed successfully.");
        	tray.change(count+1+"/"+filesToSign +" PDF(s) signed");
        }
        // Invalid-page results produce a dialog only in single-file mode; the dialog names the
        // last name left in unsignedNames.
        if((!sbInvalidPageNos.toString().equalsIgnoreCase(""))&&!noPagesToSign){
        	if(SignerDetails.getSource())
        	{
        	}
        	else
        	{
        	Iterator i = unsignedNames.iterator();
        	String m="";
        	while(i.hasNext())
        	{
        		 m=i.next().toString();
        	}
         
            String msg="Sorry! ("+m+") documents signing failed due to document template mismatch"+"\n"+"Please try again by choosing suitable template.";
            myLogger.info("Following pdfs are not signed because page numbers are invalid"+"\n"+sbInvalidPageNos.toString());
            tray.dispose();
            JOptionPane.showOptionDialog(null,msg, "emSigner",JOptionPane.OK_CANCEL_OPTION, JOptionPane.INFORMATION_MESSAGE,null,options, options[0]);
        	}
        }
            
            
        }
        // Whatever PDF is still in unsignedNames is counted as failed here.
        unsignedCount=unsignedNames.size();
        
        
        // In folder mode with any name left, the summary goes through Applet: 2 unsigned out of 7
        // found gives (2/7), and the remaining names are handed over. Single-file mode reports
        // through the dialogs above instead.
        if(SignerDetails.getSource() && unsignedNames.size()!=0 && unsignedCount!=0)
        {
        	tray.dispose();
                
                
                String msg="Sorry! ("+unsignedCount+"/"+pdfCount+") documents signing failed."+"\n"+"This may have occurred due to one of the following reasons: "+"\n" +"o  Signing feature is not enabled for the document(s)"+"\n"+"o  Password protected document(s) which is not supported"+"\n"+"o  Due to document template mismatch";
                applet.fetchMsg(msg);
                applet.setMsg();
                applet.setFiles(unsignedNames);
                applet.mailFailedFiles(" ");
                applet.setVisible(true);
        }
        tray.dispose();
        myLogger.debug("Proceed method ends");
    }
    /**
     * Copies the page and position settings from SignerDetails. With page selection on, only
     * pageLevelSelection is read and the other fields keep this instance's earlier values. With it
     * off, pageLevelSelection keeps its earlier value, which is null on a fresh instance.
     * showSignature is read in both cases.
     */
    public void setpageConfiguration(){
    	pageSelection=SignerDetails.isPageSelection();
    	showSignature = SignerDetails.isShowSignature();
    	if(!pageSelection){
    		selectPage=SignerDetails.getSelectPage();
    	 pageNumber=SignerDetails.getPageNumber();
        locationSelected=SignerDetails.isLocationSelected();
        verticalLocation=SignerDetails.getVerticalLocation();
        horizontalLocation=SignerDetails.getHorizontalLocation();
           leftLocation=SignerDetails.getLeftLocation();
           bottomLocation=SignerDetails.getBottomLocation();
           coordinatesSelected=SignerDetails.isCoordinatesSelected();
           
      	}
    	else{
    		pageLevelSelection = SignerDetails.getPageLevelSelection(); 
    	
    	}
		
		
		
    }
    
    /**
     * Prepares a run like sign, using per-file owner passwords from the parallel arrays
     * SignerDetails.getdbPDF and getdbPass. It shows the progress window at once, builds the same
     * boxes and page lists, and counts only top-level PDFs. It then matches each entry's name
     * against the configured names, and its closing dialogs depend on count, status, validPages
     * and sbInvalidPageNos.
     */
    public void CSVconfiguration(PrivateKey priv,Certificate[] chain) {
    	Loader tray =new Loader();
    	SignerDetails.setLoader(tray);
    	tray.setVisible(true);
      	URL resource = GUIUtils.class.getClassLoader().getResource("log4j/log4j.xml");
    	DOMConfigurator.configure(resource);
    	String[] config = SignerDetails.getdbPDF();
    	String[] pass = SignerDetails.getdbPass();
    	reason = SignerDetails.getReason();
    	location = SignerDetails.getLocation();
    	imagePath = SignerDetails.getImagePath();
    	inputdirectory = SignerDetails.getInputdirectory();
    	outputdirectory = SignerDetails.getOutputdirectory();
    	if((outputdirectory==null)||(outputdirectory.equals(""))){
    		// As in sign, the default SignedPDF folder is inside a folder, or beside a single file.
    		outputdirectory = (SignerDetails.getSource() ? inputdirectory : new File(inputdirectory).getParent())+"/"+"SignedPDF/";
    	}
    	     
    	multipleSigning = SignerDetails.isMultipleSigning();
    	width = SignerDetails.getWidth();
    	height = SignerDetails.getHeight();
        // The defaults here are 120 by 60, unlike the 120 by 50 used in sign.
        if(width==null||width.isEmpty())
        {
        	width="120";
        	height="60";
        	System.out.println("Entered into default width and height");
        }
        int boxWidth = Integer.parseInt(width);
        int boxHeight= Integer.parseInt(height);
        setpageConfiguration();
        privateKey = priv;
        certificateChain = chain;
        int x1=0;
    	int x2= 0;
    	int y1=0;
    	int y2=0;
    	List<Rectangle> rList = new ArrayList<Rectangle>();
    	int counter = 0;
         // Shows the chosen image path in a dialog before checking that the file exists.
         if((imagePath!=null)&&(!imagePath.equals(""))){
         	JOptionPane.showMessageDialog(null, "image selected"+imagePath);
         	if(!(new File(imagePath).exists())){
         		JOptionPane.showOptionDialog(null, "Selected image is not at the location.", "emSigner",JOptionPane.OK_CANCEL_OPTION, JOptionPane.INFORMATION_MESSAGE, null, null, null);
         		return;
         	}
         }
         if(pageLevelSelection!=null){
         if(pageLevelSelection.equals("")){
         	JOptionPane.showOptionDialog(null, "You forgot to enter the page numbers in page level selection. So please enter the page numbers", "emSigner",JOptionPane.OK_CANCEL_OPTION, JOptionPane.INFORMATION_MESSAGE, null, null, null);
     		return;
     	}
         // Same page-level parsing as in sign: counter, rList, signatureOnPages and
         // signatureOnPage are built the same way.
         String[] pageLevel = pageLevelSelection.split(";");
         String pages[] = null;
         String signingLocation[] = null;
         String pageLocations[] = null;
         for(String st : pageLevel){
         	pages = st.split("->");
         	signatureOnPages.add(pages[0]);
         	pageLocations = pages[0].split(",");
         	for(int i=0;i< pageLocations.length;i++){
         	counter++;
         	
         	signingLocation = pages[1].split(","); 
         	if(signingLocation.length==2){
         		if(signingLocation[0].equalsIgnoreCase("Bottom")){
         			if(signingLocation[1].equalsIgnoreCase("Left")){
         				rList.add(new Rectangle(25, 100, 25+boxWidth, 100+boxHeight));
         			}
         			else if(signingLocation[1].equalsIgnoreCase("Right")){
         				rList.add(new Rectangle(425, 100, 425+boxWidth, 100+boxHeight));
         			}
         			else if(signingLocation[1].equalsIgnoreCase("Center")){
         				rList.add(new Rectangle(225, 100, 225+boxWidth, 100+boxHeight));
         			}
         		}
         		else if(signingLocation[0].equalsIgnoreCase("Middle")){
         		
         			if(signingLocation[1].equalsIgnoreCase("Left")){
         				rList.add(new Rectangle(25, 425, 25+boxWidth, 425+boxHeight));
         			}
         			else if(signingLocation[1].equalsIgnoreCase("Right")){
         				rList.add(new Rectangle(425, 425, 425+boxWidth, 425+boxHeight));
         			}
         			else if(signingLocation[1].equalsIgnoreCase("Center")){
         				rList.add(new Rectangle(225, 425, 225+boxWidth, 425+boxHeight));
         			}
         		}
         		else if(signingLocation[0].equalsIgnoreCase("Top")){
         		
         			if(signingLocation[1].equalsIgnoreCase("Left")){
         				rList.add(new Rectangle(25, 725, 25+boxWidth, 725+boxHeight));
         			}
         			else if(signingLocation[1].equalsIgnoreCase("Right")){
         				rList.add(new Rectangle(425, 725, 425+boxWidth, 725+boxHeight));
         			}
         			else if(signingLocation[1].equalsIgnoreCase("Center")){
         				rList.add(new Rectangle(225, 725, 225+boxWidth, 725+boxHeight));
         			}
         		}
         	}
         	else if(signingLocation.length==4){
         		rList.add(new Rectangle(Integer.parseInt(signingLocation[0]), Integer.parseInt(signingLocation[1]), Integer.parseInt(signingLocation[2]), Integer.parseInt(signingLocation[3])));
         	}
         	}
         }
         signatureOnPage = new int[counter];
         String tempPageArray[] = null;
         int i=0;
         for(String page : signatureOnPages){
         	tempPageArray = page.split(",");
         	if(tempPageArray.length>0){
         		for(int j=0;j<tempPageArray.length;j++){
         			signatureOnPage[i] = Integer.parseInt(tempPageArray[j]);
         			i++;
         		}
         	}
         	else{
         		signatureOnPage[i] = Integer.parseInt(page);
         		i++;
         	}
         }
         signRectangle = new Rectangle(350,200,475,260);
         }
          // Same named-location positions as sign, with Top at 665.
          if(locationSelected){
         if(horizontalLocation!=null&&horizontalLocation.equalsIgnoreCase("Left")){
         	x1=25;
         }
         else if(horizontalLocation!=null&&horizontalLocation.equalsIgnoreCase("Center")){
         	x1=225;
         }
         else if(horizontalLocation!=null&&horizontalLocation.equalsIgnoreCase("Right")){
         	x1=425;
         }
         x2=x1+boxWidth;
         if(verticalLocation!=null&&verticalLocation.equalsIgnoreCase("Bottom")){
         	y1=100;
         }
         else if(verticalLocation!=null&&verticalLocation.equalsIgnoreCase("Middle")){
         	y1=425;
         }
         else if(verticalLocation!=null&&verticalLocation.equalsIgnoreCase("Top")){
         	y1=665;
         }
         y2=y1+boxHeight;
         signRectangle = new Rectangle(x1,y1,x2,y2);
          }
         else if(coordinatesSelected){
         	x1 = Integer.parseInt(leftLocation);
         	y1 = Integer.parseInt(bottomLocation);
         	// Here the coordinate box grows upward from the bottom value (y1+boxHeight), while sign
         	// subtracts boxHeight. The same coordinates therefore give different boxes in the two
         	// methods.
         	signRectangle = new Rectangle(x1,y1,x1+boxWidth,y1+boxHeight);
         	
         }
         List<Integer> pagesToBeSignedList = new ArrayList<Integer>();
         // First and Specify behave as in sign: First gives [1], and Specify keeps positive,
         // first-seen page numbers or ends the run on a non-numeric token.
         if((selectPage!=null)&&selectPage.equalsIgnoreCase("First")){
        
         	signatureOnPage = new int[1];
         	signatureOnPage[0]=1;
         }
         else if((selectPage!=null)&&(selectPage.equalsIgnoreCase("Specify"))){
         	if(pageNumber!=null){
         	String st[] = pageNumber.split(",");
         	int i = 0;
         	for(String string : st){
         		try{
         		int pageToBeSigned = Integer.parseInt(string.trim());
         		if((pageToBeSigned>0)&&(!pagesToBeSignedList.contains(pageToBeSigned))){
         			pagesToBeSignedList.add(pageToBeSigned);
         		}
         		}
         		catch(NumberFormatException e){
         		  System.out.println("Invalid page numbers are entered i.e "+pageNumber);
         		
                  JOptionPane.showOptionDialog(null, "Enter the valid page numbers in proper format", "emSigner",JOptionPane.OK_CANCEL_OPTION, JOptionPane.INFORMATION_MESSAGE, null, null, null);
         		  return;
         		}
         	}
         	if(pagesToBeSignedList!=null){
         		signatureOnPage = new int[pagesToBeSignedList.size()];
         		for(int pageToSign : pagesToBeSignedList){
         			signatureOnPage[i]=pageToSign;
         			i++;
         		}
         		}
         	} 
         	}
         File inputFolder = new File(inputdirectory);
         File []inputFolderFiles =null;
         // getSource again picks between listing a folder and wrapping a single file in a
         // one-element array.
         if(SignerDetails.getSource())
         {
         inputFolderFiles = inputFolder.listFiles();
         }
         else
         {
         	inputFolderFiles=new File[1];
         	inputFolderFiles[0]=inputFolder;
         }
         boolean validPages = true;
         String status = "";
         int filesToSign=0;
         File folder = new File(inputdirectory);
         File [] listOfFiles= folder.listFiles();
         int count = 0;
         int totalNoOfFiles = 0;
         String errorMessage = null;
         StringBuilder sbInvalidPageNos = new StringBuilder();
         StringBuilder sbEncryptedSignedPdfs = new StringBuilder();
         if(inputFolderFiles.length==0){
         	myLogger.error("There is no pdfs in the selected folder");
         	JOptionPane.showOptionDialog(null, "There is no pdfs in the input folder. Please select the correct folder", "emSigner",JOptionPane.OK_CANCEL_OPTION, JOptionPane.INFORMATION_MESSAGE, null, null, null);
         	return;
         	
         }
         // Counts only PDFs directly in the input, not in subfolders, and shows that count in a
         // dialog.
         for(int i =0;i< inputFolderFiles.length;i++){
             if(inputFolderFiles[i].isFile()&&(inputFolderFiles[i].getName().toLowerCase().endsWith("pdf"))){
                 filesToSign++;
             }
         }
         if(myLogger.isInfoEnabled()){
             myLogger.info("No of files to be signed is : "+filesToSign);
         }
         if(filesToSign>0)
         {
            String msg="No of Files to be signed is "+filesToSign;
            JOptionPane.showOptionDialog(null, msg, "emSigner",JOptionPane.OK_CANCEL_OPTION, JOptionPane.INFORMATION_MESSAGE, null, null, null);
         }
         
         // Pick the owner password configured for each file, if any
         for(int i =0;i< inputFolderFiles.length;i++){
             // An expired allowance shows this dialog for each entry without stopping the loop.
             if(expired){
               	 String s="Validity Expired while signing. "+count+" PDF signed successfully";
               	 JOptionPane.showOptionDialog(null, s, "emSigner",JOptionPane.OK_CANCEL_OPTION, JOptionPane.INFORMATION_MESSAGE, null, null, null);
               	 SignerDetails.setSignedDocumentcount(count);
                 } 
         	// config and pass are parallel arrays: a name equal to config[k] takes pass[k] as
         	// ownerPassword and sets passwordProtection. Each non-matching entry before it sets
         	// passwordProtection to false. After the loop, passwordProtection reflects the last
         	// entry and ownerPassword the last match; an empty config leaves both unchanged.
         	for(int k=0;k<config.length;k++){
         		if(inputFolderFiles[i].getName().equals(config[k])){
         			passwordProtection=true;
         			ownerPassword = pass[k];
         			break;
         			
         		}
         		else
         		{
         			passwordProtection=false;
         		}
         		
         	}
         }

         SignerDetails.setSignedDocumentcount(count);
         // No page check in this method rejects a file, so validPages stays true and the "does not
         // match" dialog does not appear.
         if((!status.equalsIgnoreCase("failure"))&&validPages&&(count==0)){
             JOptionPane.showOptionDialog(null, "Failed to sign the files. "+status, "emSigner",JOptionPane.OK_CANCEL_OPTION, JOptionPane.INFORMATION_MESSAGE, null, null, null);
             
         }if(!validPages)
         { tray.dispose();
         JOptionPane.showOptionDialog(null, "Created profile does not match with input file"+status, "emSigner",JOptionPane.OK_CANCEL_OPTION, JOptionPane.INFORMATION_MESSAGE, null, null, null);
         }
         // A count of one and a count of more than one get different log and dialog wording.
         if(count==1){
        	 myLogger.info(count+" PDF is signed successfully.");
        	tray.change(count+1+" PDF[s] signed");
        	JOptionPane.showOptionDialog(null, " PDF is signed successfully.", "emSigner",JOptionPane.OK_CANCEL_OPTION, JOptionPane.INFORMATION_MESSAGE, null, null, null);
         }
         if(count>1){
        	 myLogger.info(count+" PDFs are signed successfully.");
        	JOptionPane.showOptionDialog(null, count+" PDFs are signed sucessfully.", "emSigner",JOptionPane.OK_CANCEL_OPTION, JOptionPane.INFORMATION_MESSAGE, null, null, null);
         }
         
         // Lists every name gathered in sbInvalidPageNos below the mismatch text in one dialog.
         if(!sbInvalidPageNos.toString().equalsIgnoreCase("")){
             myLogger.info("Following pdfs are not signed because page numbers are invalid"+"\n"+sbInvalidPageNos.toString());
             String error="Sorry! document(s) not signed due to document template mismatch.\nPlease try again by choosing suitable template.";
             String  msg = error+"\n"+sbInvalidPageNos.toString();
         	JOptionPane.showOptionDialog(null, msg, "emSigner",JOptionPane.OK_CANCEL_OPTION, JOptionPane.INFORMATION_MESSAGE, null, null, null);
         }
          tray.dispose();
     }
    
}
